/*
 * Models a control packet whose 25-byte header holds a 15-byte IP string, a little-endian 16-bit
 * port, and one byte each for ip type, command id, current packet and last packet. Little-endian
 * 16-bit crc16 and payload length complete the header. The two parsing constructors read only that
 * header, from a byte array or a ByteBuffer; the payload is attached afterwards with setPayload,
 * which also sets payloadlen. package2bytes and package2buffer write the header at the same
 * offsets followed by the payload, in 25 plus payloadlen bytes.
 */
package com.hy.syma.usb;

import com.hy.syma.util.ConverterUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class USBAoaControl {

    /**
     * Header size: 15 + 2 + 1 + 1 + 1 + 1 + 2 + 2 = 25 bytes, payload excluded.
     */
    public final static int length = 25;
    private String ipaddr;   //15 字节
    private int port;        // 2字节
    private int iptype;      //1 字节
    private int commandid;   //1字节
    private int currentpacket;   //1字节
    private int lastpacket;      //1字节
    private int crc16;           //2字节
    private int payloadlen;      //2字节
    private byte[] payload; //x

    public USBAoaControl() {
        super();
    }

    public USBAoaControl(byte[] data) {
        // Any other size leaves every field at its default, with ipaddr null.
        if (data.length != length) return;
        byte[] ipaddr_data = new byte[15];
        System.arraycopy(data, 0, ipaddr_data, 0, 15);
        // Decoded with the platform default charset; zero padding inside the 15 bytes stays in the
        // string as NUL characters.
        this.ipaddr = new String(ipaddr_data);

        // Low byte first: bytes 0x1B, 0x06 give 0x061B = 1563; masking with 0xFF keeps bytes above
        // 0x7F positive.
        this.port = ((data[15] & 0xFF) | ((data[16] & 0xFF) << 8));
        this.iptype = data[17] & 0xFF;
        this.commandid = data[18] & 0xFF;
        this.currentpacket = data[19] & 0xFF;
        this.lastpacket = data[20] & 0xFF;
        this.crc16 = (data[21] & 0xFF) | ((data[22] & 0xFF) << 8);
        this.payloadlen = (data[23] & 0xFF) | ((data[24] & 0xFF) << 8);
    }

    public USBAoaControl(ByteBuffer data) {
        // Needs exactly 25 bytes remaining; parsing advances the position by 25 and leaves the
        // caller's buffer set to little-endian.
        if (data.remaining() != length) return;
        // 设置字节序为小端
        data.order(ByteOrder.LITTLE_ENDIAN);
        byte[] ipaddrData = new byte[15];
        data.get(ipaddrData);
        this.ipaddr = new String(ipaddrData);

        // getShort and get are masked to unsigned values, as in the byte[] constructor. Port bytes
        // 0xFF 0xFF read as 65535 in both.
        this.port = data.getShort() & 0xFFFF;
        this.iptype = data.get() & 0xFF;
        this.commandid = data.get() & 0xFF;
        this.currentpacket = data.get() & 0xFF;
        this.lastpacket = data.get() & 0xFF;
        this.crc16 = data.getShort() & 0xFFFF;
        this.payloadlen = data.getShort() & 0xFFFF;
    }

    public byte[] package2bytes() {
        // Total size is header plus payload; for example, a 10-byte payload gives 35 bytes.
        int packetLength = payloadlen + length;
        byte[] data = new byte[packetLength];

        // Written from offset 0; a shorter address leaves the rest of the 15 bytes zero.
        byte[] ipaddr_data = this.ipaddr.getBytes();
        System.arraycopy(ipaddr_data, 0, data, 0, ipaddr_data.length);

        data[15] = (byte) (port & 0xFF);
        // The cast keeps only the low 8 bits, so this stores the high byte of the 16-bit port.
        data[16] = (byte) (port >> 8);


        data[17] = (byte) iptype;

        data[18] = (byte) commandid;

        data[19] = (byte) currentpacket;

        data[20] = (byte) lastpacket;

        data[21] = (byte) (crc16 & 0xFF);
        data[22] = (byte) (crc16 >> 8);


        data[23] = (byte) (payloadlen & 0xFF);
        data[24] = (byte) (payloadlen >> 8);


        // The payload goes right after the header at offset 25; with payloadlen set but no
        // payload, those bytes stay zero.
        if (payloadlen > 0 && payload != null) {
            System.arraycopy(payload, 0, data, length, payload.length);
        }
        return data;
    }

    public ByteBuffer package2buffer() {
        int packetLength = payloadlen + length;
        ByteBuffer buffer = ByteBuffer.allocate(packetLength);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        buffer.put(this.ipaddr.getBytes());
        // Jumps past the address field so the port lands at offset 15 for any address up to 15
        // bytes.
        buffer.position(15);
        buffer.putShort((short) this.port);
        buffer.put((byte) iptype);
        buffer.put((byte) commandid);
        buffer.put((byte) currentpacket);
        buffer.put((byte) lastpacket);
        buffer.putShort((short) crc16);
        buffer.putShort((short) payloadlen);
        if (payloadlen > 0 && payload != null) {
            buffer.put(this.payload);
        }

        // Sets the limit to the bytes written and the position to 0, so the result is ready to
        // read or send.
        buffer.flip();
        return buffer;
    }


    public String getIpaddr() {
        return ipaddr;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getIptype() {
        return iptype;
    }

    public void setIptype(int iptype) {
        this.iptype = iptype;
    }

    public int getCommandid() {
        return commandid;
    }

    public void setCommandid(int commandid) {
        this.commandid = commandid;
    }

    public int getCurrentpacket() {
        return currentpacket;
    }

    public void setCurrentpacket(int currentpacket) {
        this.currentpacket = currentpacket;
    }

    public int getLastpacket() {
        return lastpacket;
    }

    public void setLastpacket(int lastpacket) {
        this.lastpacket = lastpacket;
    }

    public int getCrc16() {
        return crc16;
    }

    public void setCrc16(int crc16) {
        this.crc16 = crc16;
    }

    public int getPayloadlen() {
        return payloadlen;
    }

    public void setPayloadlen(int payloadlen) {
        this.payloadlen = payloadlen;
    }

    public byte[] getPayload() {
        return payload;
    }

    /**
     * Keeps payloadlen in step with the array; a null argument throws NullPointerException.
     */
    public void setPayload(byte[] payload) {
        this.payloadlen = payload.length;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "USBAoaControl{" +
                "ipaddr='" + ipaddr + '\'' +
                ", port=" + port +
                ", iptype=" + iptype +
                ", commandid=" + commandid +
                ", currentpacket=" + currentpacket +
                ", lastpacket=" + lastpacket +
                ", crc16=" + crc16 +
                ", payloadlen=" + payloadlen +
                ", length=" + length +
                ", payload=" + ConverterUtil.bytes2Hex(payload) +
                '}';
    }
}
