/*
 * Models the 4-byte outer header (magic, type, payload offset, payload length) that prefixes every
 * protocol-4 datagram FlySendRunnable builds.
 */
package com.hy.syma.fly;

/*
 * magic        缺省0x48，包的起始字节
 * type         大包类型，用于区分多个大包，方便解析
 * pkt_offs     本大包包含数据的起始地址（即末尾指定的其他小包及控制包包头和数据在大包长度中对应的偏移地址）
 * pkt_len      大包数据包（非包头）长度
 */
public class HyHeader {
    private int magic;
    private int type;
    private int pkt_offs;
    private int pkt_len;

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

    public int getPkt_offs() {
        return pkt_offs;
    }

    public void setPkt_offs(int pkt_offs) {
        this.pkt_offs = pkt_offs;
    }

    public int getPkt_len() {
        return pkt_len;
    }

    public void setPkt_len(int pkt_len) {
        this.pkt_len = pkt_len;
    }

    /**
     * Each field keeps only its low 8 bits, so a payload longer than 255 bytes gets a wrapped
     * length; for example, 300 becomes 44.
     */
    public byte[] getByte() {
        return new byte[]{
                (byte) this.magic,
                (byte) this.type,
                (byte) this.pkt_offs,
                (byte) pkt_len,
        };
    }
}
