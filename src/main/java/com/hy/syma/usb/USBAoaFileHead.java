/*
 * Models a file-head packet: a 4-byte header of little-endian 16-bit port and payload length,
 * followed by the payload. The parsing constructors read only the header from a byte array or
 * ByteBuffer. setPayload sets the body and its length, and package2bytes and package2buffer write
 * header then payload.
 */
package com.hy.syma.usb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class USBAoaFileHead {
    private int port;
    private int payloadlen;
    private byte[] payload;
    /**
     * Static and not final, so setLength changes the expected size for every instance, both in the
     * parsing checks and in packet sizes.
     */
    public static int length = 4;

    public USBAoaFileHead() {
        super();
    }

    public USBAoaFileHead(byte[] data) {
        if (data.length != length) return;
        // Bytes 0x1B, 0x06 give port 1563; both values are read unsigned, 0 to 65535.
        this.port = (data[0] & 0xFF) | ((data[1] & 0xFF) << 8);
        this.payloadlen = (data[2] & 0xFF) | ((data[3] & 0xFF) << 8);
    }

    public USBAoaFileHead(ByteBuffer data) {
        if (data.remaining() != length) return;
        // 设置字节序为小端
        data.order(ByteOrder.LITTLE_ENDIAN);
        this.port = data.getShort() & 0xFFFF;
        this.payloadlen = data.getShort() & 0xFFFF;
    }

    public byte[] package2bytes() {
        // For example, a 100-byte payload gives a 104-byte packet.
        int packetLength = length + payloadlen;
        byte[] buffer = new byte[packetLength];
        buffer[0] = (byte) port;
        buffer[1] = (byte) (port >> 8);
        buffer[2] = (byte) payloadlen;
        buffer[3] = (byte) (payloadlen >> 8);
        if (payloadlen > 0 && payload != null) {
            // The payload offset is fixed at 4, independent of length.
            System.arraycopy(payload, 0, buffer, 4, payload.length);
        }
        return buffer;
    }

    /**
     * Like the file-connect buffer, this one is returned unflipped, with its position after the
     * last byte written.
     */
    public ByteBuffer package2buffer() {
        int packetLength = payloadlen + length;
        // 申请数据长度
        ByteBuffer buffer = ByteBuffer.allocate(packetLength);
        // 设置字节序为小端
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) port);
        buffer.putShort((short) payloadlen);
        if (payloadlen > 0 && payload != null) {
            buffer.put(this.payload);
        }
        return buffer;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPayloadlen() {
        return payloadlen;
    }

    public void setPayloadlen(int payloadlen) {
        this.payloadlen = payloadlen;
    }

    public int getLength() {
        return length;
    }

    /**
     * An instance method that writes the shared static field.
     */
    public void setLength(int length) {
        USBAoaFileHead.length = length;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payloadlen = payload.length;
        this.payload = payload;
    }

    /**
     * Leaves out the payload.
     */
    @Override
    public String toString() {
        return "USBAoaFileHead{" +
                "port=" + port +
                ", payloadlen=" + payloadlen +
                '}';
    }

}
