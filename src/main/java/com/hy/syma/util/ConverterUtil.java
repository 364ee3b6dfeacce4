package com.hy.syma.util;

/**
 * Hex text of bytes and back.
 */
public class ConverterUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** The byte in hex without leading zero, e.g. 0x0a gives "a" and 0xf0 gives "f0". */
    public static String byte2Hex(byte b) {
        return Integer.toHexString(b & 0xFF);
    }

    /** Every byte as two hex digits followed by a blank, e.g. "58 a0 03 ". */
    public static String bytes2Hex(byte[] bytes) {
        return bytes == null ? "" : bytes2Hex(bytes, bytes.length);
    }

    /** Like bytes2Hex(byte[]) for at most the first max bytes. */
    public static String bytes2Hex(byte[] bytes, int max) {
        if (bytes == null) {
            return "";
        }
        int len = Math.min(max, bytes.length);
        StringBuilder sb = new StringBuilder(len * 3);
        for (int i = 0; i < len; i++) {
            sb.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]).append(' ');
        }
        return sb.toString();
    }

    /** Every byte as two hex digits, no blanks, e.g. "58a003". */
    public static String bytes2HexNoBlank(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /** Hex text (blanks allowed, either case) to bytes; null or empty text gives an empty array. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        hex = hex.replace(" ", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return bytes;
    }
}
