/*
 * Formats a byte array as lowercase hex text: two digits per byte, each followed by a space; null
 * gives an empty string.
 */
package com.hy.syma.remoteId.utils;

public class CommonUtil {

    private static final String HEX = "0123456789abcdef";

    public static String bytesToHexString(byte[] raw) {
        if (raw == null) {
            return "";
        }
        final StringBuilder hex = new StringBuilder(2 * raw.length);
        for (final byte b : raw) {
            // Masking before the shift keeps negative bytes in range: (byte)0xA0 is -96, -96 &
            // 0xF0 is 0xA0, and shifting by 4 gives 10, so 'a' is written, then '0'; {0x1F,
            // (byte)0xA0} becomes "1f a0 " with a trailing space.
            hex.append(HEX.charAt((b & 0xF0) >> 4)).append(HEX.charAt((b & 0x0F)));
            hex.append(" ");
        }
        return hex.toString();
    }
}
