/*
 * Describes one chunk of a data stream: a 13-byte little-endian header with a data type, current
 * packet index, last packet index and data length, followed by the payload. The payload comes
 * either from a ByteBuffer or from a byte array, and each setter also sets datalen to its size.
 * The reading constructors parse only the 13-byte header and never the payload. The two package
 * methods emit the header followed by datalen payload bytes, and release drops the payload
 * references once the chunk has been sent.
 */
package com.hy.syma.usb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class USBAoaStream {


    private int datatype;
    private int currentpacket;
    private int lastpacket;
    private int datalen;
    private ByteBuffer payload;
    private byte[] payloadBytes;
    /**
     * Header size only; the serialized form is length plus datalen bytes.
     */
    public static final int length = 13;
    
    public USBAoaStream()
    {

    }

    /**
     * A buffer without exactly 13 bytes remaining leaves every field at 0. The payload must be
     * attached afterwards with a setter.
     */
    public USBAoaStream(ByteBuffer heart)
    {
        if (heart.remaining() != length)
        {
            return;
        }
        heart.order(ByteOrder.LITTLE_ENDIAN);
        // No 0xff mask is applied, so data types 128-255 become negative here, while the
        // byte-array constructor keeps them positive.
        datatype = heart.get();
        currentpacket = heart.getInt();
        lastpacket = heart.getInt();
        datalen = heart.getInt();
    }

    public USBAoaStream(byte[] buffer)
    {
        if(buffer.length != length)
            return;

        datatype = buffer[0] & 0xff;
        // Each 4-byte field is assembled least significant byte first, matching what package2bytes
        // writes.
        currentpacket = ((buffer[4] & 0xff) << 24) | ((buffer[3] & 0xff) << 16) | ((buffer[2] & 0xff) << 8) | (buffer[1] & 0xff);
        lastpacket    = ((buffer[8] & 0xff) << 24) | ((buffer[7] & 0xff) << 16) | ((buffer[6] & 0xff) << 8) | (buffer[5] & 0xff);
        datalen       = ((buffer[12] & 0xff) << 24) | ((buffer[11] & 0xff) << 16) | ((buffer[10] & 0xff) << 8) | (buffer[9] & 0xff);

    }

    /**
     * payloadBytes is preferred when both payloads are set. Otherwise the ByteBuffer must be
     * array-backed, and its bytes are copied from array index 0, ignoring its position. For
     * example, with setPayloadBytes(new byte[100]) the result is 113 bytes long, and bytes 9..12
     * are 0x64,0,0,0.
     */
    public byte[] package2bytes()
    {
        byte[] heart = new byte[length + datalen];
        heart[0] = (byte)datatype;
        heart[1] = (byte)(currentpacket & 0xff);
        heart[2] = (byte)((currentpacket >> 8) & 0xff);
        heart[3] = (byte)((currentpacket >> 16) & 0xff);
        heart[4] = (byte)((currentpacket >> 24) & 0xff);
        heart[5] = (byte)(lastpacket & 0xff);
        heart[6] = (byte)((lastpacket >> 8) & 0xff);
        heart[7] = (byte)((lastpacket >> 16) & 0xff);
        heart[8] = (byte)((lastpacket >> 24) & 0xff);
        heart[9] = (byte)(datalen & 0xff);
        heart[10] = (byte)((datalen >> 8) & 0xff);
        heart[11] = (byte)((datalen >> 16) & 0xff);
        heart[12] = (byte)((datalen >> 24) & 0xff);
        if(payloadBytes != null){
            System.arraycopy(payloadBytes,0,heart,13,datalen);
        }else
        {
            System.arraycopy(payload.array(),0,heart,13,datalen);
        }
        return heart;
    }

    /**
     * The ByteBuffer payload is preferred here, which is the opposite of package2bytes.
     */
    public ByteBuffer package2buffer()
    {
        ByteBuffer heart = ByteBuffer.allocate(length + datalen);
        heart.order(ByteOrder.LITTLE_ENDIAN); 
        heart.put((byte)datatype);
        heart.putInt(currentpacket);
        heart.putInt(lastpacket);
        heart.putInt(datalen); 
        // put(payload) moves the payload's position to its limit. The position must be reset
        // before the chunk is packaged again, or no payload bytes are written.
        if(payload != null)
            heart.put(payload);
        else
            heart.put(payloadBytes);
        heart.flip();
        return heart;
    }

    //getter and setter
    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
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

    public int getDatalen() {
        return datalen;
    }

    public void setDatalen(int datalen) {
        this.datalen = datalen;
    }

    public ByteBuffer getPayload() {
        return payload;
    }

    public void setPayload(ByteBuffer payload) {
        this.payload = payload;
        // datalen follows the bytes remaining at this moment, so the buffer should already be
        // positioned and limited to the data to send.
        datalen = payload.remaining();
    }

    public byte[] getPayloadBytes() {
        return payloadBytes;
    }

    public void setPayloadBytes(byte[] payloadBytes) {
        this.payloadBytes = payloadBytes;
        this.datalen = payloadBytes.length;
    }

    /**
     * clear resets only the buffer's position and limit; it does not erase the contents. Nulling
     * both fields means any package call after this needs a new payload.
     */
    public void release(){

        this.payloadBytes = null;
        if(this.payload != null) {
            this.payload.clear();
            this.payload = null;
        }
        
    }

    @Override
    public String toString() {
        return "USBAoaStream{" +
                "datatype=" + datatype +
                ", currentpacket=" + currentpacket +
                ", lastpacket=" + lastpacket +
                ", datalen=" + datalen +
                '}';
    }
}
