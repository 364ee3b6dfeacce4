/*
 * Models the 16-byte header that starts every packet in this USB exchange, holding a fixed name
 * tag, version, payload length, packet type, direction and error code. A header is either built
 * from a packet type and then serialized with package2bytes or package2buffer, or parsed from 16
 * received bytes by one of the two reading constructors. Both paths use the same little-endian
 * layout: name at 0-5, version at 6, length at 7-10, type at 11, direction at 12, error code at
 * 13, and reserved bytes at 14-15.
 */
package com.hy.syma.usb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class USBAoaHead {


    private String  Name;
   

    private int Ver;

    /**
     * Length of the data that follows the header; it stays 0 after the packet-type constructor
     * until setPackLength is called.
     */
    private int packLength ;
    private int PacketType;
    private int Direction;
    private int ErrorCode ; 
    private int Reserved = 0;

    public static final int length = 16;
    
    public USBAoaHead(int packettype)
    {
        Name = "HYUSB2";
        Ver = 1;
        PacketType = packettype;
        Direction = 0;
        ErrorCode = 0;
    }
    /**
     * Reads the fields in wire order and leaves the last 2 reserved bytes unread. If the buffer
     * does not have exactly 16 bytes remaining, every field keeps its default value, and Name
     * stays null.
     */
    public USBAoaHead(ByteBuffer header)
    {
        if (header.remaining() != length)
        {
            return;
        }
        // This changes the byte order of the caller's buffer, not a copy of it.
        header.order(ByteOrder.LITTLE_ENDIAN);
        byte[] name = new byte[6];
        header.get(name);
        Name = new String(name);
        Ver = header.get() & 0xff;
        packLength = header.getInt();
        PacketType = header.get() & 0xff;
        Direction = header.get() & 0xff;
        ErrorCode = header.get() & 0xff;
    }

    /**
     * Decodes the same layout by hand, so the result does not depend on any buffer's byte order.
     * An array that is not exactly 16 bytes long leaves the fields at their defaults.
     */
    public USBAoaHead(byte[] buffer)
    {
        if (buffer.length != length )
        {
            return;
        }
        byte[] bbuffer = new byte[6];
        System.arraycopy(buffer,0,bbuffer,0,6);
        Name = new String(bbuffer);
        Ver = buffer[6] & 0xff; 
        // Little-endian assembly, least significant byte first: bytes 7..10 = 0x10,0x00,0x00,0x00
        // give 16.
        packLength = ((buffer[10] & 0xff) << 24) | ((buffer[9] & 0xff) << 16) | ((buffer[8] & 0xff) << 8) | (buffer[7] & 0xff);
        PacketType = buffer[11] &0xff; 
        Direction = buffer[12] &0xff; 
        ErrorCode = buffer[13] &0xff; 
    }


    /**
     * Byte offsets hold only if Name encodes to exactly 6 bytes in the platform charset. Bytes
     * 14-15 are left at zero, and Reserved is not written here.
     */
    public byte[] package2bytes()
    {
        byte[] header = new byte[length];
        byte[] name =  Name.getBytes();
        System.arraycopy(name,0,header,0,name.length); 
        header[6] = (byte)Ver;
        header[7] = (byte)(packLength & 0xff);
        header[8] = (byte)((packLength >> 8) & 0xff);
        header[9] = (byte)((packLength >> 16) & 0xff);
        header[10] = (byte)((packLength >> 24) & 0xff);
        header[11] = (byte)PacketType;
        header[12] = (byte)Direction;
        header[13] = (byte)ErrorCode;
        return header;
    }

    public ByteBuffer package2buffer()
    {
        ByteBuffer head = ByteBuffer.allocate(length);
        head.order(ByteOrder.LITTLE_ENDIAN);
        // A Name longer or shorter than 6 bytes shifts every later field, so the receiver would
        // parse them from the wrong offsets.
        head.put(Name.getBytes());
        head.put((byte)Ver);
        head.putInt(packLength);
        head.put((byte)PacketType);
        head.put((byte)Direction);
        head.put((byte)ErrorCode);
        // Only the low byte of Reserved is kept, sign-extended into the 2-byte slot; the default 0
        // writes two zero bytes.
        head.putShort((short) (byte) Reserved);
        // Flip sets the limit to 16 and the position to 0, so the returned buffer is ready to be
        // written out.
        head.flip();
        return head;
    }


    //getter and setter
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getVer() {
        return Ver;
    }

    public void setVer(int ver) {
        Ver = ver;
    }

    public int getPackLength() {
        return packLength;
    }

    public void setPackLength(int packLenth) {
        this.packLength = packLenth;
    }

    public int getPacketType() {
        return PacketType;
    }

    public void setPacketType(int packetType) {
        PacketType = packetType;
    }

    public int getDirection() {
        return Direction;
    }

    public void setDirection(int direction) {
        Direction = direction;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorcode) {
        this.ErrorCode = errorcode;
    }

    public int getReserved() {
        return Reserved;
    }

    public void setReserved(int reserved) {
        this.Reserved = reserved;
    }

    @Override
    public String toString() {
        return "USBAoaHead{" +
                "Name='" + Name + '\'' +
                ", Ver=" + Ver +
                ", PacketType=" + PacketType +
                ", Direction=" + Direction +
                ", ErrorCode=" + ErrorCode +
                ", Reserved=" + Reserved +
                '}';
    }
}
