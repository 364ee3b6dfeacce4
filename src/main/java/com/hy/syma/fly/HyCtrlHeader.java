/*
 * Holds the 11-byte control header that FlySendRunnable puts before a tracker or non-1006 follow
 * payload. It consists of the four HyHeader bytes, then the offsets of the four stick values, the
 * check offset, the check type and the checked length. Fields are filled through setters and
 * serialized by getByte.
 */
package com.hy.syma.fly;

/*
 *  roll_offs      右摇杆左右量
 *  pitch_offs     右摇杆前后量
 *  thro_offs      左摇杆前后量
 *  yaw_offs       左摇杆左右量
 */

public class HyCtrlHeader {

    /**
     * This nested header's four fields become the first four bytes of getByte.
     */
    private HyHeader hy_hdr;
    private int roll_offs;
    private int pitch_offs;
    private int thro_offs;
    private int yaw_offs;
    private int chk_offs;
    private int chk_type;
    private int chk_len;

    public HyHeader getHy_hdr() {
        return hy_hdr;
    }

    public void setHy_hdr(HyHeader hy_hdr) {
        this.hy_hdr = hy_hdr;
    }

    public int getRoll_offs() {
        return roll_offs;
    }

    public void setRoll_offs(int roll_offs) {
        this.roll_offs = roll_offs;
    }

    public int getPitch_offs() {
        return pitch_offs;
    }

    public void setPitch_offs(int pitch_offs) {
        this.pitch_offs = pitch_offs;
    }

    public int getThro_offs() {
        return thro_offs;
    }

    public void setThro_offs(int thro_offs) {
        this.thro_offs = thro_offs;
    }

    public int getYaw_offs() {
        return yaw_offs;
    }

    public void setYaw_offs(int yaw_offs) {
        this.yaw_offs = yaw_offs;
    }

    public int getChk_offs() {
        return chk_offs;
    }

    public void setChk_offs(int chk_offs) {
        this.chk_offs = chk_offs;
    }

    public int getChk_type() {
        return chk_type;
    }

    public void setChk_type(int chk_type) {
        this.chk_type = chk_type;
    }

    public int getChk_len() {
        return chk_len;
    }

    public void setChk_len(int chk_len) {
        this.chk_len = chk_len;
    }

    /**
     * Each int is cast to byte, keeping only its low 8 bits, so chk_len 300 would be sent as 44.
     * hy_hdr must be set first, or the call throws NullPointerException.
     */
    public byte[] getByte() {
        return new byte[]{
                (byte) hy_hdr.getMagic(),
                (byte) hy_hdr.getType(),
                (byte) hy_hdr.getPkt_offs(),
                (byte) hy_hdr.getPkt_len(),
                (byte) roll_offs,
                (byte) pitch_offs,
                (byte) thro_offs,
                (byte) yaw_offs,
                (byte) chk_offs,
                (byte) chk_type,
                (byte) chk_len
        };
    }
}
