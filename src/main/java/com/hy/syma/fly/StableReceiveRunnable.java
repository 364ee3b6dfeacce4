/*
 * Loops on the given UDP socket, receiving datagrams of up to 200 bytes and passing each payload
 * with its real length to DecodeDataUtil.checkData. After setTag(true), the loop ends and the
 * native receive data is released.
 */
package com.hy.syma.fly;

import com.hy.syma.fly.util.DecodeDataUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.libsdl.app.SDLActivity;

/**
 * 接收信息
 */
@SuppressWarnings("all")
public class StableReceiveRunnable implements Runnable {
    private static final String TAG = StableReceiveRunnable.class.getSimpleName();
    private static final boolean debug = false;

    private String LogFile;
    private static final int RECEIVE_LEN = 200;  //需要接收数据的长度

    private DecodeDataUtil decodeDataUtil;                  //处理接收的数据
    private DatagramSocket datagramSocket;                  //接收数据的通道
    private DatagramPacket receiveDatagramPacket;           //接收的数据

    public StableReceiveRunnable(DatagramSocket datagramSocket, DecodeDataUtil decodeDataUtil) {
        this.decodeDataUtil = decodeDataUtil;
        this.datagramSocket = datagramSocket;
    }

    public void setDatagramSocket(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
    }

    //是否停止
    private volatile boolean isTag = false;

    public void setTag(boolean isTag) {
        this.isTag = isTag;
    }

    @Override
    public void run() {

        while (!isTag) {
            try {
                // A fresh buffer each round means checkData never sees its array overwritten by
                // the next receive; longer datagrams are cut to 200 bytes.
                byte[] bytes = new byte[RECEIVE_LEN];
                // receive() replaces this address and port with the sender's, so they do not
                // filter what arrives.
                receiveDatagramPacket = new DatagramPacket(bytes, bytes.length, InetAddress.getByName(FlyControlManager.URL), 19799);
                // Blocks until a datagram arrives, so the stop flag is only seen after the next
                // datagram or socket error.
                datagramSocket.receive(receiveDatagramPacket);
            } catch (IOException e) {
                // A failed receive is printed and skipped, and nothing is decoded that round.
                e.printStackTrace();
                continue;
            }
            byte[] data = receiveDatagramPacket.getData();
            int len = receiveDatagramPacket.getLength();
            decodeDataUtil.checkData(data, len);
        }
        SDLActivity.releaseFlyReceiveData();
    }

}
