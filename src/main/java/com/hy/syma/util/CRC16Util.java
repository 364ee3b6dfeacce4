package com.hy.syma.util;

/**
 * CRC-16/CCITT-FALSE (polynomial 0x1021, initial value 0xFFFF, no reflection, no final xor), the
 * check value the flight controller puts big-endian into its 0x50 frames. "123456789" gives 0x29B1.
 */
public class CRC16Util {

    public static int calculate(byte[] data) {
        return calculate(data, 0, data.length);
    }

    public static int calculate(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
