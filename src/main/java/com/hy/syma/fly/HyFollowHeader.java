/*
 * Extends the 11-byte control header with the corners of the follow box, giving the 19-byte header
 * FlySendRunnable puts before follow payloads for non-1006 cameras. getByte writes the control
 * bytes first, then SX, SY, EX and EY.
 */
package com.hy.syma.fly;

/*
 *  SX     看到的体感开始位置，坐标原点在图像中心（在手机中），单位：像素
 *  SY     同上
 *  EX     同上
 *  EY     同上
 */

public class HyFollowHeader {

    /**
     * Supplies bytes 0 to 10 of getByte.
     */
    private HyCtrlHeader hy_ctrl_hdr;
    private int SX;
    private int SY;
    private int EX;
    private int EY;

    public HyCtrlHeader getHy_ctrl_hdr() {
        return hy_ctrl_hdr;
    }

    public void setHy_ctrl_hdr(HyCtrlHeader hy_ctrl_hdr) {
        this.hy_ctrl_hdr = hy_ctrl_hdr;
    }

    public int getSX() {
        return SX;
    }

    public void setSX(int SX) {
        this.SX = SX;
    }

    public int getSY() {
        return SY;
    }

    public void setSY(int SY) {
        this.SY = SY;
    }

    public int getEX() {
        return EX;
    }

    public void setEX(int EX) {
        this.EX = EX;
    }

    public int getEY() {
        return EY;
    }

    public void setEY(int EY) {
        this.EY = EY;
    }

    /**
     * Each coordinate becomes two bytes, low byte first, so only its low 16 bits survive: SX = 300
     * gives 0x2C, 0x01 and SX = -1 gives 0xFF, 0xFF. hy_ctrl_hdr and its HyHeader must both be
     * set.
     */
    public byte[] getByte() {
        return new byte[]{
                (byte) hy_ctrl_hdr.getHy_hdr().getMagic(),
                (byte) hy_ctrl_hdr.getHy_hdr().getType(),
                (byte) hy_ctrl_hdr.getHy_hdr().getPkt_offs(),
                (byte) hy_ctrl_hdr.getHy_hdr().getPkt_len(),
                (byte) hy_ctrl_hdr.getRoll_offs(),
                (byte) hy_ctrl_hdr.getPitch_offs(),
                (byte) hy_ctrl_hdr.getThro_offs(),
                (byte) hy_ctrl_hdr.getYaw_offs(),
                (byte) hy_ctrl_hdr.getChk_offs(),
                (byte) hy_ctrl_hdr.getChk_type(),
                (byte) hy_ctrl_hdr.getChk_len(),
                (byte) (SX & 0xFF),
                (byte) ((SX >> 8) & 0xFF),
                (byte) (SY & 0xFF),
                (byte) ((SY >> 8) & 0xFF),
                (byte) (EX & 0xFF),
                (byte) (EX >> 8 & 0xFF),
                (byte) (EY & 0xFF),
                (byte) (EY >> 8 & 0xFF)
        };
    }
}
