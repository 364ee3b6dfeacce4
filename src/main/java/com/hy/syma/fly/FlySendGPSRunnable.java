/*
 * Streams follow-me GPS frames in a loop until stopped. On each turn, if not paused and both
 * follow latitude and longitude are nonzero, SDLActivity fills the shared FlySendGPSInfo. The
 * bytes are forwarded through lgPro when CntState() is 5, or otherwise sent over UDP, with a
 * HyHeader added under protocol 4. Turns that send pause about 200 ms, and idle or failed turns
 * about 500 ms. setTag(true) ends the loop, after which the SDLActivity send data is released.
 */
package com.hy.syma.fly;

import com.hy.syma.fly.util.FlyDataSendUtil;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.libsdl.app.FlySendGPSInfo;
import org.libsdl.app.SDLActivity;

public class FlySendGPSRunnable implements Runnable{

    private static final String TAG = "FlySendGPSRunnable";
    private static final boolean debug = false;
    /**
     * Stop flag read by run on each turn; it is volatile so a setTag call from another thread is
     * seen.
     */
    private volatile boolean isTag = false;
    /**
     * When true, each loop turn only idles for 500 ms.
     */
    private volatile boolean isWait = false;
    private DatagramSocket datagramSocket;
    private DatagramPacket sendDatagramPacket;
    private int protocol = 1;

    /**
     * Static, so it is shared by every instance, and both the constructor and setFlySendGPSInfo
     * replace it for all of them.
     */
    private static FlySendGPSInfo flySendGPSInfo;
    private lgPro mPro = lxSigPro.getLogicInstance();

    public FlySendGPSRunnable(DatagramSocket datagramSocket) {
        flySendGPSInfo = new FlySendGPSInfo();
        this.datagramSocket = datagramSocket;
        byte[] sendBuffer = new byte[1024];
        try {
            // If the lookup fails the packet stays null, so each UDP send in run throws and is
            // retried after 500 ms.
            sendDatagramPacket = new DatagramPacket(sendBuffer, sendBuffer.length, InetAddress.getByName(FlyControlManager.URL), 19798);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public void setDatagramSocket(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
    }

    public void setFlySendGPSInfo(FlySendGPSInfo flySendGPSInfo) {
        FlySendGPSRunnable.flySendGPSInfo = flySendGPSInfo;
    }

    public void setWait(boolean wait) {
        isWait = wait;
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
            // The class monitor is held for the whole turn. wait(200) in the state-5 branch
            // releases it, but the Thread.sleep pauses keep it held.
            synchronized (FlySendGPSRunnable.class) {
                try {
                    if(mPro.CntState() == 5){
                        // A zero latitude or longitude is treated as no position, so nothing is
                        // sent until both are set.
                        if(!isWait && flySendGPSInfo.getFollowGpsLat() != 0 && flySendGPSInfo.getFollowGpsLon() != 0) {
                            SDLActivity.getFlySendGPSData(flySendGPSInfo);
                            mPro.DataForward(flySendGPSInfo.getData(), flySendGPSInfo.getData().length);
                            FlySendGPSRunnable.class.wait(200);
                        }else{
                            Thread.sleep(500);
                        }
                    } else {
                        if(!isWait && flySendGPSInfo.getFollowGpsLat() != 0 && flySendGPSInfo.getFollowGpsLon() != 0) {
                            try {
                                if(protocol == 4) {
                                    SDLActivity.getFlySendGPSData(flySendGPSInfo);
                                    byte[] data = flySendGPSInfo.getData();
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
                                    byte[] regularParamData = new byte[pkt_len + 4];
                                    System.arraycopy(regularParamHead, 0, regularParamData, 0, regularParamHead.length);
                                    System.arraycopy(data, 0, regularParamData, regularParamHead.length, data.length);
                                    sendDatagramPacket.setData(regularParamData);
                                    sendDatagramPacket.setLength(regularParamData.length);
                                } else {
                                    SDLActivity.getFlySendGPSData(flySendGPSInfo);
                                    sendDatagramPacket.setData(flySendGPSInfo.getData());
                                    // Raw sends use getLength() rather than the array length, so
                                    // only that prefix of the array is sent.
                                    sendDatagramPacket.setLength(flySendGPSInfo.getLength());
                                }
                                FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket);
                                // An interrupt during this sleep is caught by the inner handler,
                                // which then sleeps 500 ms more.
                                Thread.sleep(200);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Thread.sleep(500);
                            }
                        }else{
                            Thread.sleep(500);
                        }
                    }
                } catch (InterruptedException e) {
                    // Interrupts are only printed, and the loop goes on until isTag is set.
                    e.printStackTrace();
                }
            }
        }
        SDLActivity.releaseFlySendData();
    }
}
