/*
 * Holds one snapshot of status values as int fields, each read and written through its own getter
 * and setter, together with a raw byte array. No method here parses or checks anything: other code
 * fills the object field by field through the setters and reads it back, and each setter stores
 * whatever it is given. The byte array is used only for text output. getData renders its length
 * and hex form, getID pairs the current time with its second byte, and toString prints every field
 * plus the bytes.
 */
package org.libsdl.app;

import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.TimeUtil;

import java.util.Arrays;

public class FlyReceiveInfo2 {
    /**
     * Every value field is a package-private int, so any class in org.libsdl.app can also read and
     * write these fields directly and skip the accessors.
     */
    int MagInterference;//磁场干扰
    int BatVal;//电池电压
    int GpsQuality;//GPS 信号是否有效
    /**
     * Starts at -1, while most fields start at Java's default 0, so a reader sees -1 until
     * setUnlockFlowMode runs. The setter does not check the value against the ranges noted here.
     */
    int UnlockFlowMode = -1;//定点解锁拨杆量 小于1200 为地面站解锁  1200-1500   0-1200  1500-2000
    int BatPer;//电池电量百分比
    int IsUseLongDis;//是否本次使用远距离模式起飞
    /**
     * Distance and Height are set to 0 explicitly, which is the value an int field gets anyway.
     */
    int Distance = 0;//当前距离返航点距离
    int Height = 0;//当前飞行器距离 HOME 点的高度
    int RmoteVol;//遥控端电压
    int IMUAccFlag;//IMU 的适配性故障
    int YawRotate;//是否始终保持机头朝向，只调节俯仰与滚转（不调整偏航）
    int MagErr;//磁仪故障
    int HeighLimt;//飞行高度限制
    int DistanceLimit;//飞行距离限制
    int WiFiTestMode;//WiFi 测试模式
    int OAWarn;//是否有障碍物
    int OADis;//返回障碍物距离
    int OASensor;//避障器件故障
    int ZoomInOut;//是否支持遥控端变焦
    int AutoMode;//自动飞行期间，WIFI 端不可调整【油门杆】 小于1700自动飞
    int RtlStep;//返航进度
    int MagNeedCal;//磁仪是否需要校准
    /**
     * Starts at -1 rather than 0, like UnlockFlowMode, so getSportMode returns -1 until a setter
     * runs.
     */
    int SportMode = -1;//运动模式

    public int getSkyFlySta() {
        return SkyFlySta;
    }

    public void setSkyFlySta(int skyFlySta) {
        SkyFlySta = skyFlySta;
    }

    public int getFarFlySta() {
        return FarFlySta;
    }

    public void setFarFlySta(int farFlySta) {
        FarFlySta = farFlySta;
    }

    public int getSpiralSta() {
        return SpiralSta;
    }

    public void setSpiralSta(int spiralSta) {
        SpiralSta = spiralSta;
    }

    /**
     * SkyFlySta, FarFlySta and SpiralSta are declared after the accessors that use them. Java
     * resolves fields across the whole class, so this order changes nothing.
     */
    int SkyFlySta;
    int FarFlySta;

    int SpiralSta;

    @Override
    public String toString() {
        // Concatenates every field in a fixed order that differs from the declaration order. data
        // goes through Arrays.toString, which prints null for a null array instead of throwing, so
        // this method still works before setData is called, unlike getData and getID.
        return "FlyReceiveInfo2{" +
                "MagInterference=" + MagInterference +
                ", BatVal=" + BatVal +
                ", GpsQuality=" + GpsQuality +
                ", UnlockFlowMode=" + UnlockFlowMode +
                ", BatPer=" + BatPer +
                ", IsUseLongDis=" + IsUseLongDis +
                ", Distance=" + Distance +
                ", Height=" + Height +
                ", RmoteVol=" + RmoteVol +
                ", IMUAccFlag=" + IMUAccFlag +
                ", YawRotate=" + YawRotate +
                ", MagErr=" + MagErr +
                ", HeighLimt=" + HeighLimt +
                ", DistanceLimit=" + DistanceLimit +
                ", WiFiTestMode=" + WiFiTestMode +
                ", OAWarn=" + OAWarn +
                ", OADis=" + OADis +
                ", MagNeedCal=" + MagNeedCal +
                ", SportMode=" + SportMode +
                ", OASensor=" + OASensor +
                ", ZoomInOut=" + ZoomInOut +
                ", AutoMode=" + AutoMode +
                ", RtlStep=" + RtlStep +
                ", LongDisMode=" + LongDisMode +
                ", SkyFlySta=" + SkyFlySta +
                ", FarFlySta=" + FarFlySta +
                ", SpiralSta=" + SpiralSta +
                ", isSuperDisAndAlt=" + isSuperDisAndAlt +
                ", SuperDis=" + SuperDis +
                ", SuperAlt=" + SuperAlt +
                ", isInterpolation=" + isInterpolation +
                ", RealDis=" + RealDis +
                ", Low_bat_rtl=" + Low_bat_rtl +
                ", Low_bat_land=" + Low_bat_land +
                ", Bat_extremely_low=" + Bat_extremely_low +
                ", data=" + Arrays.toString(data) +
                '}';
    }

    /**
     * 飞行器距离 HOME 点的高度
     */
    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public int getUnlockFlowMode() {
        return UnlockFlowMode;
    }

    public void setUnlockFlowMode(int unlockFlowMode) {
        UnlockFlowMode = unlockFlowMode;
    }

    /**
     * 磁场干扰
     */
    public int getMagInterference() {
        return MagInterference;
    }

    public void setMagInterference(int magInterference) {
        MagInterference = magInterference;
    }

    /**
     * 电池电压
     */
    public int getBatVal() {
        return BatVal;
    }

    public void setBatVal(int batVal) {
        BatVal = batVal;
    }

    /**
     * GPS 信号是否有效
     */
    public int getGpsQuality() {
        return GpsQuality;
    }

    public void setGpsQuality(int gpsQuality) {
        GpsQuality = gpsQuality;
    }

    public int getBatPer() {
        return BatPer;
    }

    public void setBatPer(int batPer) {
        BatPer = batPer;
    }

    public int getIsUseLongDis() {
        return IsUseLongDis;
    }

    public void setIsUseLongDis(int isUseLongDis) {
        IsUseLongDis = isUseLongDis;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }


    /**
     * 遥控端电压
     */
    public int getRmoteVol() {
        return RmoteVol;
    }

    public void setRmoteVol(int rmoteVol) {
        RmoteVol = rmoteVol;
    }

    /**
     * IMU 的适配性故障
     */
    public int getIMUAccFlag() {
        return IMUAccFlag;
    }

    public void setIMUAccFlag(int IMUAccFlag) {
        this.IMUAccFlag = IMUAccFlag;
    }

    /**
     * 是否始终保持机头朝向，只调节俯仰与滚转（不调整偏航）
     */
    public int getYawRotate() {
        return YawRotate;
    }

    public void setYawRotate(int yawRotate) {
        YawRotate = yawRotate;
    }

    /**
     * 磁仪故障
     */
    public int getMagErr() {
        return MagErr;
    }

    public void setMagErr(int magErr) {
        MagErr = magErr;
    }

    /**
     * 飞行高度限制
     */
    public int getHeighLimt() {
        return HeighLimt;
    }

    public void setHeighLimt(int heighLimt) {
        HeighLimt = heighLimt;
    }

    public int getDistanceLimit() {
        return DistanceLimit;
    }

    public void setDistanceLimit(int distanceLimit) {
        DistanceLimit = distanceLimit;
    }

    public int getWiFiTestMode() {
        return WiFiTestMode;
    }

    public void setWiFiTestMode(int wiFiTestMode) {
        WiFiTestMode = wiFiTestMode;
    }

    /**
     * 是否有障碍物
     */
    public int getOAWarn() {
        return OAWarn;
    }

    public void setOAWarn(int OAWarn) {
        this.OAWarn = OAWarn;
    }

    /**
     * 避障器件故障
     */
    public int getOASensor() {
        return OASensor;
    }

    public void setOASensor(int OASensor) {
        this.OASensor = OASensor;
    }


    /**
     * 返回障碍物距离
     */
    public int getOADis() {
        return OADis;
    }

    public void setOADis(int OADis) {
        this.OADis = OADis;
    }

    /**
     * 是否支持遥控端变焦
     */
    public int getZoomInOut() {
        return ZoomInOut;
    }

    public void setZoomInOut(int zoomInOut) {
        ZoomInOut = zoomInOut;
    }

    /**
     * 自动飞行期间，WIFI 端不可调整【油门杆】 小于1700自动飞
     */
    public int getAutoMode() {
        return AutoMode;
    }

    public void setAutoMode(int autoMode) {
        AutoMode = autoMode;
    }

    /**
     * 返航进度
     */
    public int getRtlStep() {
        return RtlStep;
    }

    public void setRtlStep(int rtlStep) {
        RtlStep = rtlStep;
    }

    /**
     * 磁仪是否需要校准
     */
    public int getMagNeedCal() {
        return MagNeedCal;
    }

    public void setMagNeedCal(int magNeedCal) {
        MagNeedCal = magNeedCal;
    }

    /**
     * 运动模式
     */
    public int getSportMode() {
        return SportMode;
    }

    public void setSportMode(int sportMode) {
        SportMode = sportMode;
    }

    int isSuperDisAndAlt;

    public int getIsSuperDisAndAlt() {
        return isSuperDisAndAlt;
    }

    public void setIsSuperDisAndAlt(int isSuperDisAndAlt) {
        this.isSuperDisAndAlt = isSuperDisAndAlt;
    }

    /**
     * 4G飞行下，超视距标志  超视距距离
     */
    int SuperDis;

    public int getSuperDis() {
        return SuperDis;
    }

    public void setSuperDis(int superDis) {
        SuperDis = superDis;
    }

    /**
     * The only field with a positive start value: getSuperAlt returns 1000 until setSuperAlt
     * replaces it.
     */
    int SuperAlt = 1000;

    public int getSuperAlt() {
        return SuperAlt;
    }

    public void setSuperAlt(int superAlt) {
        SuperAlt = superAlt;
    }

    int LongDisMode;

    public int getLongDisMode() {
        return LongDisMode;
    }

    public void setLongDisMode(int longDisMode) {
        LongDisMode = longDisMode;
    }

    /**
     * 字节信息
     */
    byte[] data;

    /**
     * Keeps the caller's array itself, not a copy, so later writes to that array show up in
     * getData, getID and toString.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Returns a text summary, not the bytes. For a 3-byte array the result begins "{ length = 3,
     * bytes = 0x", followed by whatever ConverterUtil.bytes2Hex returns. Throws
     * NullPointerException if setData was never called or was given null.
     */
    public String getData() {
        return "{ length = " + data.length + ", bytes = 0x" + ConverterUtil.bytes2Hex(data) + " }";
    }

    /**
     * Builds a log label from the current clock, formatted by TimeUtil.getData3, and the hex of
     * data[1], the second byte, so two calls on the same object can return different text. setData
     * must come first with an array of at least two bytes, or data[1] throws NullPointerException
     * or ArrayIndexOutOfBoundsException.
     */
    public String getID() {
        return TimeUtil.getData3(System.currentTimeMillis()) + " - Log ID:" + ConverterUtil.byte2Hex(data[1]);
    }

    int isInterpolation;

    public int getIsInterpolation() {
        return isInterpolation;
    }

    public void setIsInterpolation(int isInterpolation) {
        this.isInterpolation = isInterpolation;
    }

    int RealDis;

    public int getRealDis() {
        return RealDis;
    }

    public void setRealDis(int realDis) {
        RealDis = realDis;
    }

    int Low_bat_rtl;

    public int getLow_bat_rtl() {
        return Low_bat_rtl;
    }

    public void setLow_bat_rtl(int low_bat_rtl) {
        Low_bat_rtl = low_bat_rtl;
    }

    int Low_bat_land;

    public int getLow_bat_land() {
        return Low_bat_land;
    }

    public void setLow_bat_land(int low_bat_land) {
        Low_bat_land = low_bat_land;
    }

    int Bat_extremely_low;

    public int getBat_extremely_low() {
        return Bat_extremely_low;
    }

    public void setBat_extremely_low(int bat_extremely_low) {
        Bat_extremely_low = bat_extremely_low;
    }
}
