/*
 * Builds flight-control frames and sends them. Each public send method has SDLActivity fill the
 * given info object's byte array. If the lgPro instance's CntState() is 5, the bytes go to its
 * DataForward; otherwise they go over UDP through one shared DatagramPacket. The protocol field
 * picks the UDP framing: 4 puts a HyHeader in front, and for base info it also respaces the bytes
 * and appends an XOR checksum. Every UDP send goes through the synchronized
 * changeSendDatagramPacketAndSend, and each boolean send method returns true whether or not the
 * send worked.
 */
package com.hy.syma.fly;

import com.hy.syma.fly.util.FlyDataSendUtil;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.libsdl.app.FlySendBaseInfo;
import org.libsdl.app.FlySendCircleInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.FlySendWayPointInfo;
import org.libsdl.app.SDLActivity;

public class FlySendDisposable {

    private static final String TAG = "FlySendDisposable";
    private static final boolean debug = false;
    /**
     * Sets the UDP framing: 4 adds a HyHeader. In sendBaseInfo, 1 sends getData() while any other
     * value sends getData2() raw. Elsewhere, 1 and other values both send raw.
     */
    private int protocol = 1;

    private static FlySendInfo flySendInfo;
    private boolean isTag = false;
    private boolean isWait = false;
    private DatagramSocket datagramSocket;
    private DatagramPacket sendDatagramPacket;
    /**
     * Its CntState() decides, in each send method, whether bytes go to DataForward (state 5) or to
     * UDP.
     */
    private lgPro mPro = lxSigPro.getLogicInstance();

    public FlySendDisposable(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
        byte[] sendBuffer = new byte[1024];
        try {
            // Sends go to FlyControlManager.URL on port 19798, and the 1024-byte buffer is
            // replaced by setData on every send. If the host lookup fails, the packet stays null
            // and changeSendDatagramPacketAndSend drops every UDP send.
            sendDatagramPacket = new DatagramPacket(sendBuffer, sendBuffer.length, InetAddress.getByName(FlyControlManager.URL), 19798);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces only the socket used by later UDP sends; the destination packet is kept.
     */
    public void setDatagramSocket(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    /*
    基本数据
     */
    public boolean sendBaseInfo(FlySendBaseInfo flySendBaseInfo) {
        // In state 5 the base frame is laid out again in a 20-byte array with a checksum and
        // forwarded, never sent over UDP.
        if(mPro.CntState() == 5){
            SDLActivity.getFlySendBaseData3(flySendBaseInfo);
            byte[] data = flySendBaseInfo.getData3();
            // Byte 2 is set to 0x10 before the checksum is taken, so the checksum covers the new
            // value. data must hold at least 11 bytes, since bytes 1 to 10 are read.
            data[2] = (byte) 0x10;
            // XOR checksum over bytes 1..10
            int sum = data[1] ^ data[2] ^ data[3];
            sum ^= data[4];
            sum ^= data[5];
            sum ^= data[6];
            sum ^= data[7];
            sum ^= data[8];
            sum ^= data[9];
            sum ^= data[10];
            // Bytes are sign-extended to int before the XOR, so masking keeps only the low eight
            // bits. For example, 0x80 ^ 0x01 is -127 as an int and 0x81 after masking.
            sum &= 0xff;
            byte[] data2 = new byte[20];
            data2[19] = (byte) sum;
            // Resulting layout: bytes 0 to 2 stay at 0 to 2, indices 3 to 10 stay zero, the rest
            // of data starts at 11, and the checksum sits at 19. An 11-byte data fills 11 to 18.
            System.arraycopy(data, 0, data2, 0, 3);
            System.arraycopy(data, 3, data2, 11, data.length - 3);
            mPro.DataForward(data2, data2.length);
        } else {
            if(protocol == 1) {
                SDLActivity.getFlySendBaseData(flySendBaseInfo);
                changeSendDatagramPacketAndSend(flySendBaseInfo.getData());
            } else if(protocol == 4) {
                SDLActivity.getFlySendBaseData2(flySendBaseInfo);
                byte[] data = flySendBaseInfo.getData2();
                /** regular **/
                int pktType = FlySendRunnable.Type.regularPkt.ordinal();
                int pkt_len = data.length;
                /** regular **/
                /** 封装包头 **/
                HyHeader hyPktHeader = new HyHeader();
                hyPktHeader.setMagic(72);
                hyPktHeader.setType(pktType);
                hyPktHeader.setPkt_offs(4);
                // The header length counts everything after the header: 3 leading bytes, an 8-byte
                // zero gap, the remaining pkt_len-3 bytes and the checksum, which comes to
                // pkt_len+9.
                hyPktHeader.setPkt_len(pkt_len + 9);
                /** 封装包体 **/
                byte[] regularParamHead = hyPktHeader.getByte();
                // Byte 2 becomes 0x0f before the XOR over bytes 1 to 9, so data needs at least 10
                // bytes.
                data[2] = (byte) 0x0f;
                // XOR checksum over bytes 1..9
                int sum = data[1] ^ data[2] ^ data[3];
                sum ^= data[4];
                sum ^= data[5];
                sum ^= data[6];
                sum ^= data[7];
                sum ^= data[8];
                sum ^= data[9];
                sum &= 0xff;
                // Sized as a 4-byte header plus pkt_len+9. With pkt_len 10 the array is 23 bytes:
                // data[0..2] lands at 4 to 6, 7 to 14 stay zero, data[3..9] goes to 15 to 21, and
                // the checksum to 22.
                byte[] regularParamData = new byte[pkt_len + 13];
                byte[] regularParamSum = new byte[1];
                regularParamSum[0] = (byte) sum;
                System.arraycopy(regularParamHead, 0, regularParamData, 0, regularParamHead.length);
                System.arraycopy(data, 0, regularParamData, regularParamHead.length, 3);
                System.arraycopy(data, 3, regularParamData, regularParamHead.length + 11, data.length - 3);
                System.arraycopy(regularParamSum, 0, regularParamData, pkt_len + 12, regularParamSum.length);
                changeSendDatagramPacketAndSend(regularParamData);
            } else {
                // Any protocol other than 1 and 4 sends the getData2() bytes as they are, with no
                // header or checksum.
                SDLActivity.getFlySendBaseData2(flySendBaseInfo);
                changeSendDatagramPacketAndSend(flySendBaseInfo.getData2());
            }
        }
        return true;
    }

    /*
    航线数据
     */
    public boolean sendCircleInfo(FlySendCircleInfo flySendCircleInfo){
        // Circle data is never respaced or checksummed here; it differs from the source bytes only
        // by the header added under protocol 4.
        if(mPro.CntState() == 5) {
            SDLActivity.getFlySendCircleData(flySendCircleInfo);
            mPro.DataForward(flySendCircleInfo.getData(), flySendCircleInfo.getData().length);
        } else if(protocol == 4) {
            SDLActivity.getFlySendCircleData(flySendCircleInfo);
            byte[] data = flySendCircleInfo.getData();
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
            // Reserves four bytes ahead of the payload, so this relies on getByte() returning
            // exactly four bytes.
            byte[] regularParamData = new byte[pkt_len + 4];
            System.arraycopy(regularParamHead, 0, regularParamData, 0, regularParamHead.length);
            System.arraycopy(data, 0, regularParamData, regularParamHead.length, data.length);
            changeSendDatagramPacketAndSend(regularParamData);
        } else {
            SDLActivity.getFlySendCircleData(flySendCircleInfo);
            changeSendDatagramPacketAndSend(flySendCircleInfo.getData());
        }
        return true;
    }

    /*
    每一个航点数据
     */
    public boolean sendWayPointInfo(FlySendWayPointInfo flySendWayPointInfo){
        // Routes the same three ways as sendCircleInfo: state 5 forwards, protocol 4 adds the
        // header, and anything else sends raw.
        if(mPro.CntState() == 5) {
            SDLActivity.getFlySendWayPointData(flySendWayPointInfo);
            mPro.DataForward(flySendWayPointInfo.getData(), flySendWayPointInfo.getData().length);
        } else if(protocol == 4) {
            SDLActivity.getFlySendWayPointData(flySendWayPointInfo);
            byte[] data = flySendWayPointInfo.getData();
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
            changeSendDatagramPacketAndSend(regularParamData);
        } else {
            SDLActivity.getFlySendWayPointData(flySendWayPointInfo);
            changeSendDatagramPacketAndSend(flySendWayPointInfo.getData());
        }
        return true;
    }

    /*
    组合后的数据
    */
    public void sendDataNotHead(byte[] data) {
        // Bytes go out as given, with no header even under protocol 4, so any framing must already
        // be in data.
        if(mPro.CntState() == 5){
            mPro.DataForward(data, data.length);
        }else {
            changeSendDatagramPacketAndSend(data);
        }
    }

    public void release() {
        // Releases the SDLActivity send data; the GPS and Remote ID loops call the same method
        // when they stop.
        SDLActivity.releaseFlySendData();
    }

    /**
     * Wraps caller bytes the same way sendCircleInfo does, except that nothing is filled in by
     * SDLActivity first.
     */
    public boolean sendData(byte[] byteArrays) {
        if(mPro.CntState() == 5){
            mPro.DataForward(byteArrays, byteArrays.length);
        } else {
            if(protocol == 1) {
                changeSendDatagramPacketAndSend(byteArrays);
            } else if(protocol == 4){
                /** 定义包类型 **/
                /** regular **/
                int pktType = FlySendRunnable.Type.regularPkt.ordinal();
                int pkt_len = byteArrays.length;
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
                System.arraycopy(byteArrays, 0, regularParamData, regularParamHead.length, byteArrays.length);
                changeSendDatagramPacketAndSend(regularParamData);
            }else {
                changeSendDatagramPacketAndSend(byteArrays);
            }
        }
        return true;
    }

    /**
     * All UDP sends share one packet, so this is synchronized; otherwise another thread could swap
     * the data between setData and the send. With a null packet the data is silently dropped, and
     * an IOException is only printed.
     */
    public synchronized void changeSendDatagramPacketAndSend(byte[] data){
        if(sendDatagramPacket != null) {
            sendDatagramPacket.setData(data);
            sendDatagramPacket.setLength(data.length);
            try {
                FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No CntState check here, so XL base data always goes over UDP, with a header only under
     * protocol 4.
     */
    public boolean sendXLBaseInfo(FlySendBaseInfo flySendBaseInfo) {
        if(protocol == 4) {
            SDLActivity.getFlySendXLBaseData(flySendBaseInfo);
            byte[] data = flySendBaseInfo.getDataXL();
            /** 定义包类型 **/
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
            changeSendDatagramPacketAndSend(regularParamData);
        } else {
            SDLActivity.getFlySendXLBaseData(flySendBaseInfo);
            changeSendDatagramPacketAndSend(flySendBaseInfo.getDataXL());
        }
        return true;
    }
}
