/*
 * Receives telemetry datagrams on the shared flight socket and hands each one to the decoder until
 * it is told to stop. The manager can swap the socket with setDatagramSocket and end the loop with
 * setTag, after which SDLActivity.releaseFlyReceiveData runs once.
 */
package com.hy.syma.fly;

import com.hy.syma.fly.util.DecodeDataUtil;
import com.hy.syma.model.CameraInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.libsdl.app.SDLActivity;

public class FlyReceiveRunnable implements Runnable {

    private final static String TAG = "FlyReceiveRunnable";

    /**
     * Longer datagrams are cut to this size by the receive, and the rest is discarded.
     */
    private final static int RECEIVE_LEN = 42;

    private DecodeDataUtil decodeDataUtil;

    private DatagramPacket receiveDatagramPacket;
    private DatagramSocket datagramSocket;
    private volatile boolean isTag;

    private CameraInfo cameraInfo;
    private static final boolean debug = false;

    public FlyReceiveRunnable(DatagramSocket datagramSocket, DecodeDataUtil decodeDataUtil) {
        isTag = false;
        this.datagramSocket = datagramSocket;
        this.decodeDataUtil = decodeDataUtil;
    }

    public void setDatagramSocket(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
    }

    public void setTag(boolean tag) {
        isTag = tag;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    @Override
    public void run() {
        while (!isTag) {
            try {
                byte receiveBytes[] = new byte[RECEIVE_LEN];
                receiveDatagramPacket = new DatagramPacket(receiveBytes, RECEIVE_LEN, InetAddress.getByName(FlyControlManager.URL), FlyControlManager.FLY_SERVER_PORT);
                datagramSocket.receive(receiveDatagramPacket);
            } catch (IOException e) {
                continue;
            }

            byte[] receive = receiveDatagramPacket.getData();
            int length = receiveDatagramPacket.getLength();
            // getData returns the whole buffer, so the decoder relies on length for the bytes that
            // actually arrived.
            decodeDataUtil.checkData(receive, length);
        }
        SDLActivity.releaseFlyReceiveData();
    }
}
