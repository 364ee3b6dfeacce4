/*
 * Splits one raw remote ID record into a three-byte header (magic, type, pkt_len) and its payload
 * bytes. main turns four fixed hex samples into bytes and passes each payload to
 * RemoteIdDataManager.processRemoteIdVendorIE.
 */
package com.hy.syma.remoteId;

/**
 *
 * Descr: 单条 Remote ID 数据的解析
 */
public class RemoteIdInfo {
    private int magic;
    private int type;
    /**
     * length
     */
    private int pkt_len;
    private byte[] data;


    private static final String obj1 = "52 00 19 42 00 48 44 75 0D 28 70 E7 43 01 00 00 00 00 00 00 00 FB 07 D5 8C AD A9 00 00 ";
    private static final String obj2 = "52 00 19 12 00 1A 00 00 B1 72 75 0D DD 3D E7 43 D0 07 D0 07 D0 07 00 00 87 22 00 00 00 ";
    private static final String obj3 = "52 00 19 02 12 4D 46 52 31 45 34 30 30 30 30 30 30 30 32 37 43 34 36 44 00 00 00 00 00 ";

    private static final String obj4 = "52 00 19 4d 42 00 48 44 75 0d 28 70 e7 43 01 00 00 00 00 00 00 00 fb 07 d5 8c ad a9 00 00 00 00 00 ";

    /**
     * Reads two hex characters per byte, for example "4d" gives 77. The string must have even
     * length and no spaces, which is why main strips spaces first; an odd length throws at charAt.
     */
    public static byte[] hexStringToByteArray(String str) {
        int len = str.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + (Character
                    .digit(str.charAt(i + 1), 16)));
        }
        return data;
    }


    public static void main(String[] args) {
        RemoteIdDataManager remoteIdDataManager = new RemoteIdDataManager(null);
        String[] objs = {obj1, obj2, obj3, obj4};
        for (int i = 0; i < 4; i++) {
            byte[] array = hexStringToByteArray(objs[i].replaceAll(" ",""));
            remoteIdDataManager.processRemoteIdVendorIE("xxx", 0L, new RemoteIdInfo(array).getData());
        }
    }

    public RemoteIdInfo(byte[] bytes) {
        // Header bytes are sign-extended into the int fields.
        magic = bytes[0];
        type = bytes[1];
        pkt_len = bytes[2];
        // data takes everything after the header, but only pkt_len bytes are copied. Example: 10
        // input bytes with pkt_len 5 give a 7-byte array whose last two bytes stay zero. A pkt_len
        // larger than the bytes available, or one above 127 that turns negative as a byte, makes
        // arraycopy throw.
        data = new byte[bytes.length - 3];
        byte len = (byte) pkt_len;
        System.arraycopy(bytes, 3, data, 0, len);
    }

    public void setData(byte[] bytes) {
        // Always copies exactly 25 bytes starting after the header, so the input needs at least 28
        // bytes. An existing array of length 25 is reused.
        if (data == null || data.length != 25){
            data = new byte[25];
        }
        System.arraycopy(bytes, 3, data, 0, 25);
    }

    public int getMagic() {
        return magic;
    }

    public void setMagic(int magic) {
        this.magic = magic;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPkt_len() {
        return pkt_len;
    }

    public void setPkt_len(int pkt_len) {
        this.pkt_len = pkt_len;
    }

    @Override
    public String toString() {
        return "RemoteIdInfo{" +
                "magic=" + magic +
                ", type=" + type +
                ", pkt_len=" + pkt_len +
                '}';
    }

    public RemoteIdInfo() {
    }

    public byte[] getData() {
        return data;
    }

}
