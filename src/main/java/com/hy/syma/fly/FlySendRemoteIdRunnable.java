/*
 * A singleton Runnable that sends Remote ID app-system frames over UDP at intervals.
 * setDatagramSocket must run before run, setCmd or setRemoteIdAppSystemInfo, because it creates
 * both the static RemoteIdAppSystemInfo and the destination packet. Unless paused, each turn has
 * SDLActivity fill that object's bytes, wraps them in a HyHeader whatever protocol is, logs them
 * and sends them. The thread then waits 200 ms, or 500 ms when paused or after a failure. Other
 * threads update the operator position on the same class monitor, and setTag(true) ends the loop.
 */
package com.hy.syma.fly;

import android.util.Log;

import com.hy.syma.fly.util.FlyDataSendUtil;
import com.hy.syma.remoteId.UdpRemoteIdThread;
import com.hy.syma.util.ConverterUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.libsdl.app.RemoteIdAppSystemInfo;
import org.libsdl.app.SDLActivity;

public class FlySendRemoteIdRunnable implements Runnable {

    private static final String TAG = "FlySendRemoteIdRunnable";
    private static final boolean debug = false;
    private volatile boolean isTag = false;
    private volatile boolean isWait = false;
    private DatagramSocket datagramSocket;
    private DatagramPacket sendDatagramPacket;
    private int protocol = 1;

    private static FlySendRemoteIdRunnable instance;
    private static UdpRemoteIdThread.OnRemoteIdListener onRemoteIdListener;
    private static RemoteIdAppSystemInfo remoteIdAppSystemInfo;

    /**
     * Creates the single instance lazily; being synchronized, two first callers cannot create two.
     */
    public static synchronized FlySendRemoteIdRunnable getInstance() {
        if (instance == null) {
            instance = new FlySendRemoteIdRunnable();
        }
        return instance;
    }

    public void setDatagramSocket(DatagramSocket datagramSocket) {
        // Each call replaces the shared info with a new object, dropping any command or position
        // set earlier.
        remoteIdAppSystemInfo = new RemoteIdAppSystemInfo();
        this.datagramSocket = datagramSocket;
        byte[] sendBuffer = new byte[1024];
        try {
            sendDatagramPacket = new DatagramPacket(sendBuffer, sendBuffer.length, InetAddress.getByName(FlyControlManager.URL), 19798);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public void setRemoteIdAppSystemInfo(RemoteIdAppSystemInfo remoteIdAppSystemInfo) {
        synchronized (FlySendRemoteIdRunnable.class) {
            // Copies only timestamp, operator latitude, altitude and longitude into the shared
            // object, rather than keeping the caller's. The class lock means run never packs a
            // half-updated position.
            FlySendRemoteIdRunnable.remoteIdAppSystemInfo.setTimestamp(remoteIdAppSystemInfo.getTimestamp());
            FlySendRemoteIdRunnable.remoteIdAppSystemInfo.setOperatorLatitude(remoteIdAppSystemInfo.getOperatorLatitude());
            FlySendRemoteIdRunnable.remoteIdAppSystemInfo.setOperatorAltitudeGeo(remoteIdAppSystemInfo.getOperatorAltitudeGeo());
            FlySendRemoteIdRunnable.remoteIdAppSystemInfo.setOperatorLongitude(remoteIdAppSystemInfo.getOperatorLongitude());
        }
    }

    public void setOnRemoteIdListener(UdpRemoteIdThread.OnRemoteIdListener onRemoteIdListener) {
        synchronized (this) {
            FlySendRemoteIdRunnable.onRemoteIdListener = onRemoteIdListener;
        }
    }

    public void setWait(boolean wait) {
        isWait = wait;
    }

    public void setCmd(int cmd) {
        // Writes the command straight into the shared info for the next loop turn to pack; this
        // throws NullPointerException if setDatagramSocket has not run.
        remoteIdAppSystemInfo.setAppCMD(cmd);
    }

    public void setTag(boolean tag) {
        isTag = tag;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    @Override
    public void run() {
        while (!isTag) {
            // wait() releases this monitor during each pause, which lets setRemoteIdAppSystemInfo
            // get in between sends.
            synchronized (FlySendRemoteIdRunnable.class) {
                try {
                    if (!isWait) {
                        try {
                            //获取Remote id needAppSystemInfo数据
                            SDLActivity.getRemoteIdAppSystemData(remoteIdAppSystemInfo);
                            byte[] data = remoteIdAppSystemInfo.getData();
                            /** regular **/
                            int pktType = FlySendRunnable.Type.regularPkt.ordinal();
                            int pkt_len = data.length;
                            /** regular **/
                            /** 封装包头 **/
                            HyHeader hyPktHeader = new HyHeader();
                            hyPktHeader.setMagic(72);
                            hyPktHeader.setType(pktType);
                            hyPktHeader.setPkt_offs(4);
                            hyPktHeader.setPkt_len(pkt_len);
                            /** 封装包体 **/
                            byte[] regularParamHead = hyPktHeader.getByte();
                            // Reserves four bytes ahead of the payload for the header, relying on
                            // getByte() returning exactly four bytes.
                            byte[] regularParamData = new byte[pkt_len + 4];
                            System.arraycopy(regularParamHead, 0, regularParamData, 0, regularParamHead.length);
                            System.arraycopy(data, 0, regularParamData, regularParamHead.length, data.length);
                            sendDatagramPacket.setData(regularParamData);
                            sendDatagramPacket.setLength(regularParamData.length);
                            // Logs every send: the info length, its payload, and the whole packet
                            // buffer in hex.
                            Log.i(TAG, "udp_send_data：" + remoteIdAppSystemInfo.getLength() + " " + ConverterUtil.bytes2Hex(remoteIdAppSystemInfo.getData()) + " \t " + ConverterUtil.bytes2Hex(sendDatagramPacket.getData()));
                            FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket);
                            FlySendRemoteIdRunnable.class.wait(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure, including a null packet when setDatagramSocket has not
                            // run, backs off 500 ms and is retried on the next turn.
                            FlySendRemoteIdRunnable.class.wait(500);
                        }
                    } else {
                        FlySendRemoteIdRunnable.class.wait(500);
                    }
                } catch (InterruptedException e) {
                    // Interrupts are only printed; only isTag stops the loop.
                    e.printStackTrace();
                }
            }
        }
        // Runs once after the loop ends, releasing the SDLActivity send data.
        SDLActivity.releaseFlySendData();
    }
}
