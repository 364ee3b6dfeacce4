/*
 * Runs a send loop that asks the native SDLActivity layer to fill the shared FlySendInfo with the
 * current flight command and sends it as a UDP datagram to FlyControlManager.URL port 19798
 * through FlyDataSendUtil. Rounds are separated by pauses of 10 to 500 ms. The protocol field
 * picks the native call and, for protocol 4, the framing: a 4-byte HyHeader, an 11-byte
 * HyCtrlHeader or a 19-byte HyFollowHeader goes in front of the payload. For camera proto version
 * 1006, a follow packet and an extra control packet can be sent in the same round. Setters called
 * from other threads steer the loop, and setTag(true) ends it and releases the native send data.
 */
package com.hy.syma.fly;

import com.hy.syma.fly.util.FlyDataSendUtil;
import com.hy.syma.model.CameraInfo;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.libsdl.app.FlySendControl;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;

/**
 * 发送命令给无人机
 */
@SuppressWarnings("all")
public class FlySendRunnable implements Runnable {
    private static final String TAG = FlySendRunnable.class.getSimpleName();
    private static final boolean debug = false;

    /**
     * Static, so every instance shares one FlySendInfo and one FlySendControl. Each constructor
     * call replaces both with new objects, and run reads them while holding the
     * FlySendRunnable.class lock.
     */
    private static FlySendInfo flySendInfo;                  //保存发送的数据
    private static FlySendControl flySendControl;                  //保存发送的数据

    private DatagramSocket datagramSocket;                      //发送通道
    /**
     * One packet object is reused for every datagram, and each send path sets its data and length
     * right before sending.
     */
    private DatagramPacket sendDatagramPacket;                  //需要发送的数据

    /**
     * Used by the fallback path in run: when its CntState() returns 5, commands are forwarded
     * through DataForward instead of UDP.
     */
    private lgPro mPro;                                          //access发送

    private final int HY_PROTOCOL_HEAD;

    /**
     * Written as the last payload byte of each 1006 follow frame; the byte cast keeps only its low
     * 8 bits, so the value on the wire wraps after 255.
     */
    private int visionCount;


    public FlySendRunnable(DatagramSocket datagramSocket) {
        HY_PROTOCOL_HEAD = 3;
        mPro = lxSigPro.getLogicInstance();
        visionCount = 0;
        flySendInfo = new FlySendInfo();
        flySendControl =  new FlySendControl();
        this.datagramSocket = datagramSocket;
        try {
            byte[] buf = new byte[1024];
            // Targets port 19798 with a 1024-byte placeholder buffer that the send paths replace;
            // if the host cannot be resolved, the exception is only printed and sendDatagramPacket
            // stays null.
            sendDatagramPacket = new DatagramPacket(buf, buf.length, InetAddress.getByName(FlyControlManager.URL), 19798);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

    }

    public void setDatagramSocket(DatagramSocket datagramSocket) {
        // Takes effect on the next send, since run reads the field every round.
        this.datagramSocket = datagramSocket;
    }

    public void setFlySendInfo(FlySendInfo info) {
        // Stores whatever copyFlySendInfo returns when called on the current shared FlySendInfo;
        // because the field is static, every instance sees the result.
        this.flySendInfo = flySendInfo.copyFlySendInfo(info);
    }

    public void setFlySendControl(FlySendControl fsc) {
        this.flySendControl = fsc;
    }

    /**
     * Values 1 and 4 select their own native calls in run; every other value, including the
     * default 2, takes the getFlySendData2 path.
     */
    private int protocol = 2;

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    //设置flySendInfo的length
    public void setFlySendInfoLength(int length) {
        // A nonzero length arms the UDP branch of run; setFlySendInfoLength(0) disarms it, so run
        // falls through to the CntState check or the 500 ms idle sleep.
        flySendInfo.setLength(length);
        flySendInfo.setSetLength(length != 0);
    }

    //设置是否发送数据
    private boolean isWait = false;

    public void setWait(boolean wait) {
        // True pauses both send branches of run, while the loop keeps polling every 500 ms.
        isWait = wait;
    }

    //是否停止
    private volatile boolean isTag = false;

    public void setTag(boolean isTag) {
        // Only checked at the top of each round, so the loop ends after the current round,
        // possibly after a sleep of up to 500 ms.
        this.isTag = isTag;
    }

    //是否在Tracker画面
    private boolean inTracker;

    public void setInTracker(boolean inTracker) {
        // For protocol 4, chooses the 11-byte control header framing, ahead of any vision-type
        // choice.
        this.inTracker = inTracker;
    }

    public boolean isTag() {
        return isTag;
    }

    //准备发送命令
    private CameraInfo cameraInfo;

    public void setCameraInfo(CameraInfo cameraInfo) {
        // Until a non-null CameraInfo is set, the UDP branch of run is skipped; proto version 1006
        // selects the A9HY data, the follow frame and the extra control packet.
        this.cameraInfo = cameraInfo;
    }

    @Override
    public void run() {
        while (!isTag) {
            // The class-level lock is held for the whole round, sleeps included, so other code
            // synchronizing on FlySendRunnable.class can wait up to 500 ms.
            synchronized (FlySendRunnable.class) {
                try {
                    // All three must hold for a UDP send: a camera is known, a nonzero length was
                    // set, and sending is not paused.
                    if (cameraInfo != null && flySendInfo.isSetLength() && !isWait) {
                        try {
                            if (protocol == 1) {
                                // Native code fills the plain data buffer, and the datagram length
                                // is taken from flySendInfo rather than from the array size.
                                SDLActivity.getFlySendData(flySendInfo);
                                sendDatagramPacket.setData(flySendInfo.getData());
                                sendDatagramPacket.setLength(flySendInfo.getLength());
                            } else if (protocol == 4) {
                                byte[] sendData = null;
                                // Proto version 1006 takes the A9HY payload; any other version
                                // takes the A9 payload.
                                if (cameraInfo != null && cameraInfo.getProtoVersion() == 1006) {
                                    SDLActivity.getFlySendDataA9HY(flySendInfo, false);
                                    sendData = flySendInfo.getDataA9hy();
                                } else {
                                    SDLActivity.getFlySendDataA9(flySendInfo);
                                    sendData = flySendInfo.getDataA9();
                                }

                                byte[] data;
                                int len;

                                // The 11-byte HyCtrlHeader has pkt_offs 11, equal to its own
                                // length, so the payload starts right after it. With a 12-byte
                                // payload, the header bytes are 0x48, 1 (ctrlPkt), 11, 12, 14, 15,
                                // 16, 17, 12, 0 (BCC), 10, and the datagram is 23 bytes.
                                if (inTracker) {
                                    int type_ = Type.ctrlPkt.ordinal();
                                    len = sendData.length;
                                    HyHeader hyHeader = new HyHeader();
                                    hyHeader.setMagic(0x48);
                                    hyHeader.setType(type_);
                                    hyHeader.setPkt_offs(11);
                                    hyHeader.setPkt_len(len);

                                    HyCtrlHeader hyCtrlHeader = new HyCtrlHeader();
                                    hyCtrlHeader.setHy_hdr(hyHeader);
                                    hyCtrlHeader.setRoll_offs(14);
                                    hyCtrlHeader.setPitch_offs(15);
                                    hyCtrlHeader.setThro_offs(16);
                                    hyCtrlHeader.setYaw_offs(17);
                                    hyCtrlHeader.setChk_offs(12);
                                    hyCtrlHeader.setChk_type(ChkType.BCC.ordinal()); //chk type
                                    hyCtrlHeader.setChk_len(len - 2);//data len
                                    data = hyCtrlHeader.getByte();
                                } else {
                                    byte[] followData;
                                    // Vision type 3 sends the payload as a regular packet behind a
                                    // plain 4-byte header whose pkt_offs 4 equals the header
                                    // length; other types carry follow data.
                                    if (flySendInfo.getVisionType() == 3) {
                                        //常规包

                                        int type_ = Type.regularPkt.ordinal();
                                        len = sendData.length;
                                        HyHeader hyHeader = new HyHeader();
                                        hyHeader.setMagic(0x48);
                                        hyHeader.setType(type_);
                                        hyHeader.setPkt_offs(4);
                                        hyHeader.setPkt_len(len);
                                        data = hyHeader.getByte();
                                    } else {
                                        if (cameraInfo == null || cameraInfo.getProtoVersion() != 1006) {
                                            // Non-1006 cameras carry the box inside the header.
                                            // Vision type 2 maps to BodyFollowPkt (ordinal 2) and
                                            // every other type to HandFollowPkt (3). The 19-byte
                                            // HyFollowHeader has pkt_offs 19, so the payload
                                            // follows directly.
                                            int type_ = flySendInfo.getVisionType() == 2 ? Type.BodyFollowPkt.ordinal() : Type.HandFollowPkt.ordinal();
                                            len = sendData.length;
                                            HyHeader hyHeader = new HyHeader();
                                            hyHeader.setMagic(0x48);
                                            hyHeader.setType(type_);
                                            hyHeader.setPkt_offs(19);
                                            hyHeader.setPkt_len(len);

                                            HyCtrlHeader hyCtrlHeader = new HyCtrlHeader();
                                            hyCtrlHeader.setHy_hdr(hyHeader);
                                            hyCtrlHeader.setRoll_offs(22);
                                            hyCtrlHeader.setPitch_offs(23);
                                            hyCtrlHeader.setThro_offs(24);
                                            hyCtrlHeader.setYaw_offs(25);
                                            hyCtrlHeader.setChk_offs(20);
                                            hyCtrlHeader.setChk_type(ChkType.BCC.ordinal()); //chk type
                                            hyCtrlHeader.setChk_len(len - 2);//data len

                                            HyFollowHeader hyFollowHeader = new HyFollowHeader();
                                            hyFollowHeader.setHy_ctrl_hdr(hyCtrlHeader);
                                            hyFollowHeader.setSX(flySendInfo.getSX());
                                            hyFollowHeader.setSY(flySendInfo.getSY());
                                            hyFollowHeader.setEX(flySendInfo.getEX());
                                            hyFollowHeader.setEY(flySendInfo.getEY());
                                            data = hyFollowHeader.getByte();
                                        } else {

                                            //发送follow协议消息
                                            followData = new byte[16];
                                            // For 1006 cameras, the box goes in a separate 16-byte
                                            // follow frame sent before the command. It is 15
                                            // little-endian bytes (six single bytes, four 16-bit
                                            // coordinates, one counter byte) plus a check byte.
                                            ByteBuffer buffer = ByteBuffer.allocate(15);
                                            buffer.order(ByteOrder.LITTLE_ENDIAN);
                                            buffer.put((byte) 0x68);//uint_8：包头
                                            buffer.put((byte) 0x0C);//uint_8：数据包长度
                                            buffer.put((byte) 0x0C);//uint_8：数据包长度
                                            buffer.put((byte) 0x01);//uint_8：发起者ID
                                            buffer.put((byte) flySendInfo.getVisionType());//uint_8：体感类型
                                            buffer.put((byte) 0x01);//uint_8：数据包类型
                                            buffer.putShort((short) flySendInfo.getSX());//uint_16：sx
                                            buffer.putShort((short) flySendInfo.getSY());//uint_16：sy
                                            buffer.putShort((short) flySendInfo.getEX());//uint_16：ex
                                            buffer.putShort((short) flySendInfo.getEY());//uint_16：ey
                                            buffer.put((byte) visionCount++);//uint_8：服务等级优先级
                                            ((Buffer) buffer).flip();
                                            buffer.get(followData, 0, 15);

                                            //计算和校验
                                            followData[15] = 0;
                                            // The XOR starts at index 1, so the leading 0x68 is
                                            // left out of the check byte.
                                            for (int i = 1; i < 15; i++) {
                                                followData[15] ^= followData[i];
                                            }
                                            followData[15] &= 0xFF;


                                            int followType = Type.regularPkt.ordinal();
                                            HyHeader hyHeader = new HyHeader();
                                            hyHeader.setMagic(0x48);
                                            hyHeader.setType(followType);
                                            hyHeader.setPkt_offs(4);
                                            hyHeader.setPkt_len(16);
                                            byte[] headerData = hyHeader.getByte();

                                            // The 4-byte header plus the 16-byte frame gives a
                                            // fixed 20-byte datagram, sent at once; the command
                                            // payload goes out as a second datagram later in the
                                            // same round.
                                            byte[] followPacket = new byte[20];
                                            System.arraycopy(headerData, 0, followPacket, 0, headerData.length);
                                            System.arraycopy(followData, 0, followPacket, headerData.length, 16);

                                            sendDatagramPacket.setData(followPacket);
                                            sendDatagramPacket.setLength(20);
                                            FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket);

                                            // The command payload then gets a plain regular
                                            // header, the same as in the vision type 3 case.
                                            int type_ = Type.regularPkt.ordinal();
                                            len = sendData.length;
                                            HyHeader hdr = new HyHeader();
                                            hdr.setMagic(0x48);
                                            hdr.setType(type_);
                                            hdr.setPkt_offs(4);
                                            hdr.setPkt_len(len);
                                            data = hdr.getByte();
                                        }
                                    }

                                }

                                byte[] buff;
                                // Joins the chosen header and the payload; len equals
                                // sendData.length on every path, so a 4-byte header and a 12-byte
                                // payload give a 16-byte datagram.
                                buff = new byte[data.length + len];
                                System.arraycopy(data, 0, buff, 0, data.length);
                                System.arraycopy(sendData, 0, buff, data.length, sendData.length);
                                sendDatagramPacket.setData(buff);
                                sendDatagramPacket.setLength(buff.length);
                            } else {
                                // Any protocol other than 1 and 4 uses the second data buffer and
                                // its stored length.
                                SDLActivity.getFlySendData2(flySendInfo);
                                sendDatagramPacket.setData(flySendInfo.getData2());
                                sendDatagramPacket.setLength(flySendInfo.getLength2());
                            }

                            FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket);

                            // For 1006 cameras, each command is followed 10 ms later by expanded
                            // control data fetched from native code. Only protocol 4 sends it,
                            // wrapped in a 4-byte regular header; other protocols fetch it without
                            // sending it.
                            if (cameraInfo != null && cameraInfo.getProtoVersion() == 1006) {

                                Thread.sleep(10);


                                SDLActivity.nativeGetFlySendControlExpand(flySendControl, flySendControl.getLength());

                                if (protocol == 4) {
                                    byte[] sendFlyControlData = null;
                                    sendFlyControlData = flySendControl.getData();
                                    int followType = Type.regularPkt.ordinal();
                                    HyHeader hyHeader = new HyHeader();
                                    hyHeader.setMagic(0x48);
                                    hyHeader.setType(followType);
                                    hyHeader.setPkt_offs(4);
                                    hyHeader.setPkt_len(sendFlyControlData.length);
                                    byte[] headerData = hyHeader.getByte();

                                    // The extra 4 matches the 4 bytes HyHeader.getByte returns, so
                                    // the buffer is filled exactly.
                                    byte[] followData = new byte[sendFlyControlData.length + 4];
                                    System.arraycopy(headerData, 0, followData, 0, headerData.length);
                                    System.arraycopy(sendFlyControlData, 0, followData, headerData.length, sendFlyControlData.length);

                                    sendDatagramPacket.setData(followData);
                                    sendDatagramPacket.setLength(followData.length);
                                    FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket);
                                }

                            } else {
                                // Other cameras pause 20 ms per round.
                                Thread.sleep(20);
                            }
                        } catch (Exception e) {
                            // Any exception while building or sending is printed, and the loop
                            // backs off for 500 ms before the next round.
                            e.printStackTrace();
                            Thread.sleep(500);
                        }
                    } else if (mPro.CntState() == 5 && !isWait) {
                        SDLActivity.getFlySendDataA9(flySendInfo);
                        mPro.DataForward(flySendInfo.getDataA9(), flySendInfo.getDataA9().length);
                        Thread.sleep(20);
                    } else {
                        // Nothing to send, so poll again after 500 ms.
                        Thread.sleep(500);
                    }
                } catch (InterruptedException e) {
                    // Interrupts are printed and swallowed, so only setTag(true) ends the loop.
                    e.printStackTrace();
                }
            }
        }
        // Runs once, after the loop's last round.
        SDLActivity.releaseFlySendData();
    }

    /**
     * The ordinals are what goes on the wire as the header type byte (regularPkt 0, ctrlPkt 1,
     * BodyFollowPkt 2, HandFollowPkt 3), so reordering the constants changes the bytes sent.
     */
    enum Type {
        regularPkt,
        ctrlPkt,
        BodyFollowPkt,
        HandFollowPkt,
        type_max,
    }

    /**
     * The ordinal becomes the check-type byte, and run only sends BCC (0).
     */
    enum ChkType {
        BCC,
        CRC16,
        chk_type_max,
    }
}
