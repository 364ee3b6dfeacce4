/*
 * Sends a UDP packet over the USB accessory link while it is connected, otherwise through the
 * given DatagramSocket.
 */
package com.hy.syma.fly.util;

import com.hy.syma.usb.AccessoryUsbHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class FlyDataSendUtil {
    private static FlyDataSendUtil flyDataSendUtil;

    public static synchronized FlyDataSendUtil getInstance(){
        if(flyDataSendUtil==null){
            flyDataSendUtil = new FlyDataSendUtil();
        }
        return flyDataSendUtil;
    }
    public void sendData(DatagramSocket ds, DatagramPacket dp) throws IOException {
        AccessoryUsbHelper accessoryUsbHelper = AccessoryUsbHelper.getInstance();
        if(accessoryUsbHelper.isConnect()){
            // Copies the packet's whole backing array, ignoring its offset and length, and
            // forwards it with the packet's port.
            byte[] data = new byte[dp.getData().length];
            System.arraycopy(dp.getData(),0,data,0,data.length);
            accessoryUsbHelper.sendUdp(data,dp.getPort());
        }else{
            ds.send(dp);
        }
    }
}
