/*
 * Holds a set of flight-control settings as plain int fields next to a 12-byte data buffer, each
 * with a getter and setter. Nothing in the class packs the fields into the buffer or reads them
 * back out. Callers fill and read both sides themselves, so the buffer and the int fields stay in
 * step only if the caller keeps them so. toString prints everything together for logging.
 */
package org.libsdl.app;

import java.util.Arrays;

public class FlySendControl{
    private  int SkyFly;
    private  int FarFly;
    private  int SpiraFly;
    private int length = 0x0c;  //数据长度
    private int IndoorMode;                 //室内静坐模式  0:不静坐 1:静坐模式
    private int SportMode;
    /**
     * Allocated once from length while it is still 12 (0x0c). This works only because length is
     * declared above, since Java runs field initializers in textual order.
     */
    private byte[] data = new byte[length];
    private int visualOA;
    private int visualOAWarn;
    public int getSkyFly() {
        return SkyFly;
    }
    public void setSkyFly(int skyFly) {
        SkyFly = skyFly;
    }
    public int getFarFly() {
        return FarFly;
    }
    public void setFarFly(int farFly) {
        FarFly = farFly;
    }
    public int getSpiraFly() {
        return SpiraFly;
    }
    public void setSpiraFly(int spiraFly) {
        SpiraFly = spiraFly;
    }
    public int getLength() {
        return length;
    }
    /**
     * Changes only the stored number. The data array keeps its size, so getData still returns the
     * 12-byte array unless setData replaces it.
     */
    public void setLength(int length) {
        this.length = length;
    }
    public int getIndoorMode() {
        return IndoorMode;
    }

    public int getVisualOA() {
        return visualOA;
    }

    public void setVisualOA(int visualOA) {
        this.visualOA = visualOA;
    }

    public int getVisualOAWarn() {
        return visualOAWarn;
    }

    public void setVisualOAWarn(int visualOAWarn) {
        this.visualOAWarn = visualOAWarn;
    }

    public void setIndoorMode(int indoorMode) {
        IndoorMode = indoorMode;
    }
    /**
     * Returns the array itself, so bytes the caller writes into it land directly in this object's
     * buffer.
     */
    public byte[] getData() {
        return data;
    }
    /**
     * Replaces the buffer reference outright; length is not updated to match the new array.
     */
    public void setData(byte[] data) {
        this.data = data;
    }
    private  int CloseTx; //是否关传输：0不关，1、设备周期性发送关图传挡位消息给app、手机系统 2、消息中的倒计时 CloseTxCnt的倒数
    private  int CloseTxCnt;//关图传计时长度，单位秒S，移动端设定的时长
    public int getCloseTx() {
        return CloseTx;
    }
    public void setCloseTx(int closeTx) {
        CloseTx = closeTx;
    }
    public int getCloseTxCnt() {
        return CloseTxCnt;
    }
    public void setCloseTxCnt(int closeTxCnt) {
        CloseTxCnt = closeTxCnt;
    }
    public int getSportMode() {
        return SportMode;
    }
    public void setSportMode(int sportMode) {
        SportMode = sportMode;
    }

    public int getOnfirm_120m() {
        return onfirm_120m;
    }

    public void setOnfirm_120m(int onfirm_120m) {
        this.onfirm_120m = onfirm_120m;
    }

    private int onfirm_120m;
    private int dis_setting;

    public int getDis_setting() {
        return dis_setting;
    }

    public void setDis_setting(int dis_setting) {
        this.dis_setting = dis_setting;
    }

    /**
     * Joins every field, with data printed element by element through Arrays.toString; it only
     * reads state.
     */
    @Override
    public String toString() {
        return "FlySendControl{" +
                "data=" + Arrays.toString(data) +
                ", length=" + length +
                ", IndoorMode=" + IndoorMode +
                ", CloseTx=" + CloseTx +
                ", CloseTxCnt=" + CloseTxCnt +
                ", SportMode=" + SportMode +
                ", visualOA=" + visualOA +
                ", visualOAWarn=" + visualOAWarn +
                ", SkyFly=" + SkyFly +
                ", FarFly=" + FarFly +
                ", SpiraFly=" + SpiraFly +
                ", onfirm_120m=" + onfirm_120m +
                ", dis_setting=" + dis_setting +
                '}';
    }
}
