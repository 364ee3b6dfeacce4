/*
 * Lists the packet type codes carried in the header's packet-type byte.
 */
package com.hy.syma.usb.constant;

public class AoaConstant {

    public static final  int PACKET_TYPE_HEART = 0;
    public static final int PACKET_TYPE_CONTROL = 1;
    public static final int PACKET_TYPE_FILE_STREAM_CONNECT = 2;
    public static final int PACKET_TYPE_STREAM = 3;
    public static final int PACKET_TYPE_UPLOAD = 4;
    public static final int PACKET_TYPE_FILE = 5;
    
}
