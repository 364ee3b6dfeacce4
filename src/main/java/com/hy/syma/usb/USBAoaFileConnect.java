/*
 * Models a file-connect packet: a 5-byte header with one request-type byte plus little-endian
 * 16-bit crc16 and payload length, followed by the payload. The int constructor builds an outgoing
 * request with crc16 zero, while the other two parse only the header. setPayload attaches a body
 * and its length before package2bytes or package2buffer write header plus payload.
 */
package com.hy.syma.usb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class USBAoaFileConnect {
    /**
     * Header size: 1 + 2 + 2 = 5 bytes.
     */
    public final static int length = 5;
    private int requestype;
    private int crc16;      //CRC检验数据
    private int payloadlen;
    private byte[] payload;

    public USBAoaFileConnect(int requestype) {
        this.requestype = requestype;
        this.crc16 = 0;
    }

    public USBAoaFileConnect(byte[] data) {
        // Any other size leaves all fields zero.
        if (data.length != length) return;
        this.requestype = (data[0] & 0xFF);
        this.crc16 = (data[1] & 0xFF) | ((data[2] & 0xFF) << 8);
        this.payloadlen = (data[3] & 0xFF) | ((data[4] & 0xFF) << 8);
    }

    public USBAoaFileConnect(ByteBuffer data) {
        if (data.remaining() != length) return;
        // 设置字节序为小端
        data.order(ByteOrder.LITTLE_ENDIAN);
        // Not masked, unlike the byte[] constructor: a byte 0x80 reads as -128 here but 128 there.
        this.requestype = data.get();
        this.crc16 = data.getShort() & 0xFFFF;
        this.payloadlen = data.getShort() & 0xFFFF;
    }

    public byte[] package2bytes() {
        int packetLength =payloadlen + length;
        byte[] buffer = new byte[packetLength];
        buffer[0] = (byte) requestype;
        // Each cast keeps the low 8 bits, so the 16-bit values are written low byte first.
        buffer[1] = (byte) crc16;
        buffer[2] = (byte) (crc16>>8);
        buffer[3] = (byte) payloadlen;
        buffer[4] = (byte) (payloadlen >>8);
        if (payloadlen > 0 && payload != null) {
            System.arraycopy(payload, 0, buffer, length, payload.length);
        }
        return buffer;
    }

    /**
     * The buffer is returned without flip, its position at the end of the written data; a reader
     * must flip it first.
     */
    public ByteBuffer package2buffer() {
        int packetLength = payloadlen + length;
        ByteBuffer buffer = ByteBuffer.allocate(packetLength);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) this.requestype);
        buffer.putShort((short) crc16);
        buffer.putShort((short) payloadlen);
        if (payloadlen > 0 && payload != null) {
            buffer.put(this.payload);
        }
        return buffer;
    }

    public int getRequestype() {
        return requestype;
    }

    public void setRequestype(int requestype) {
        this.requestype = requestype;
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


}
