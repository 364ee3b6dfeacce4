/*
 * Writes numbers lowest byte first, so intToBytes(0x12345678) gives 78 56 34 12. Float and double
 * go through their IEEE 754 bit patterns, so the bytes are the exact raw encoding.
 */
package com.hy.syma.util;

/**
 * Numbers to little-endian bytes, as the drone's Remote ID frames carry them.
 */
public class DataTypeToBytesUtil {

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    public static byte[] floatToBytes(float value) {
        return intToBytes(Float.floatToIntBits(value));
    }

    public static byte[] doubleToBytes(double value) {
        return longToBytes(Double.doubleToLongBits(value));
    }
}
