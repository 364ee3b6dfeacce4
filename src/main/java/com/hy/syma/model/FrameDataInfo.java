package com.hy.syma.model;

/**
 * A frame buffer and the number of its bytes that hold data.
 */
public class FrameDataInfo {
    private final byte[] bytes;
    private final int size;

    public FrameDataInfo(byte[] bytes, int size) {
        this.bytes = bytes;
        this.size = size;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getSize() {
        return size;
    }
}
