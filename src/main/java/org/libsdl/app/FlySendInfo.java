/*
 * Carries the stick, trim, mode and one-shot command values of a flight control message as ints,
 * together with five byte buffers, one per message layout, of 13, 17, 17, 17 and 18 bytes. The
 * four stick axes start at 0x80, the trims at 0x20 and FastMode at 1. The stick setters fold 256
 * down to 255 so the value fits one unsigned byte. Nothing here encodes fields into the buffers;
 * callers read the getters and fill the array that matches the protocol in use. setNextSpeedLevel
 * cycles the speed level, and copyFlySendInfo transfers only the length settings to another
 * instance.
 */
package org.libsdl.app;

import java.util.Arrays;

public class FlySendInfo {

    public static final int TYPE_NONE = 3;//特技
    public static final int TYPE_MASTER = 2;//普通飞行操作
    public static final int TYPE_PALM = 1;//手掌起飞的操作
    /**
     * MAX_TWENTY evaluates to 20 and MAX_SIXTEEN to 16; lengthA9 below adds one to MAX_SIXTEEN,
     * giving 17.
     */
    public static final int MAX_TWENTY = 2 * 10;
    public static final int MAX_SIXTEEN = 2 * 8;
    public static final int MAX_LWGPS = 13;
    /**
     * These sizes are read once, when the arrays further down are created. setLength, setLength2
     * and setLength3 change only these numbers afterwards, never the arrays.
     */
    private int length = 13;//数据长度
    private int length2 = 17;//数据长度
    private int length3 = 17;//数据长度
    /**
     * lengthA9 and lengthA9_HY have no accessors, so only setDataA9 and setDataA9hy can change
     * those two buffers.
     */
    private int lengthA9 = MAX_SIXTEEN + 1;//数据长度
    private int lengthA9_HY = 18;//数据长度
    private int followType;//增加了类型
    private int followDirection;
    public int getFollowType() {
        return followType;
    }
    public void setFollowType(int followType) {
        this.followType = followType;
    }
    public int getFollowDirection() {
        return followDirection;
    }
    public void setFollowDirection(int followDirection) {
        this.followDirection = followDirection;
    }
    /**
     * Writes this object's isSetLength flag and length into info and returns that same info
     * object. No other field is copied: not length2, length3, the sticks, the modes or any buffer.
     * A null argument throws NullPointerException at the first setter call.
     */
    public FlySendInfo copyFlySendInfo(FlySendInfo info){
        info.setSetLength(isSetLength);
        info.setLength(length);
        return info;
    }
    public boolean isSetLength() {
        return isSetLength;
    }
    public void setSetLength(boolean isSetLength) {
        this.isSetLength = isSetLength;
    }
    private boolean isSetLength;//在初始化的时候设置长度

    public int getLength() {
        return length;
    }

    public int getLength2() {
        return length2;
    }

    public void setLength2(int length2) {
        this.length2 = length2;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLength3() {
        return length3;
    }

    public void setLength3(int length3) {
        this.length3 = length3;
    }

    private int speedLevel;//增加速度等级
    /**
     * Each buffer takes the length field's value at construction: 13, 17, 17, 17 and 18 bytes.
     * This depends on those fields being declared above, since field initializers run top to
     * bottom.
     */
    private byte[] data = new byte[length];//老的C1C1协议
    private byte[] data2 = new byte[length2];//老的C1C2（20cm）协议
    private byte[] data3 = new byte[length3];//ViewProFly 遥控器的新协议（17位）
    private byte[] dataA9 = new byte[lengthA9];//8cm协议
    private byte[] dataA9hy = new byte[lengthA9_HY];

    public byte[] getDataA9hy() {
        return dataA9hy;
    }

    public void setDataA9hy(byte[] dataA9hy) {
        this.dataA9hy = dataA9hy;
    }

    /**
     * Stick axes start at 0x80 (128), the middle of the 0..255 range a single unsigned byte can
     * carry.
     */
    private int roll = 0x80;
    private int pitch = 0x80;
    private int accelerate = 0x80;
    private int yaw = 0x80;
    /**
     * Trims start at 0x20 (32) and FastMode at 1. The mode, command and vision fields below
     * without an initializer start at 0.
     */
    private int TrimRoll = 0x20;
    private int TrimPitch = 0x20;
    private int FastMode = 0x01;
    private int CFMode;
    private int FlipMode;
    private int GpsMode;
    private int LevelCor;
    private int MagCor;
    private int LockUnlock;
    private int AutoTakeoff;
    private int AutoLand;
    private int GoHome;
    private int Stop;
    private int FollowMe;
    private int CircleFly;
    private int PointFly;
    private int Photo;
    private int Video;
    private int PTZ_H;  //云台向上
    private int PTZ_V; //云台向下
    private int CtrlPanel;//显示抬头，其余的看A3协议
    private int display;
    private int VisionFollow;
    private int Goaway;
    private int Turnaround;
    private int Fastup;
    int IMUCor;
    int Cruise;
    public int getSpeedLevel() {
        return speedLevel;
    }

    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }
    public int getVisionType() {
        return VisionType;
    }

    public void setVisionType(int visionType) {
        VisionType = visionType;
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

    private int VisionType; //视觉类型  0 关闭，1 视觉跟随，2 智趣拍摄,3巡线, 4飞行避障
    private int SX;
    private int SY;
    private int EX;
    private int EY;


    public int getRoll() {
        return roll;
    }

    /**
     * Only the exact value 256 is changed, to 255; any other value, negative or above 256
     * included, is stored as given. For example, 256 becomes 255 while 300 stays 300.
     */
    public void setRoll(int roll) {
        this.roll = roll == 256 ? 255 : roll;
    }

    public int getPitch() {
        return pitch;
    }

    /**
     * Same fold as setRoll: only 256 becomes 255.
     */
    public void setPitch(int pitch) {
        this.pitch = pitch == 256 ? 255 : pitch;
    }

    public int getAccelerate() {
        return accelerate;
    }

    /**
     * Same fold as setRoll: only 256 becomes 255.
     */
    public void setAccelerate(int accelerate) {
        this.accelerate = accelerate == 256 ? 255 : accelerate;
    }

    public int getYaw() {
        return yaw;
    }

    /**
     * Same fold as setRoll: only 256 becomes 255.
     */
    public void setYaw(int yaw) {
        this.yaw = yaw == 256 ? 255 : yaw;
    }

    /**
     * Returns the array itself, not a copy, so writes by the caller go straight into this object's
     * buffer.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Replaces the buffer reference; length is not updated, so getLength can differ from the new
     * array's size.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData2() {
        return data2;
    }

    /**
     * Like setData, this leaves length2 unchanged whatever the new array's size.
     */
    public void setData2(byte[] data2) {
        this.data2 = data2;
    }

    public byte[] getData3() {
        return data3;
    }

    /**
     * Like setData, this leaves length3 unchanged whatever the new array's size.
     */
    public void setData3(byte[] data3) {
        this.data3 = data3;
    }

    public int getTrimRoll() {
        return TrimRoll;
    }

    public void setTrimRoll(int trimRoll) {
        TrimRoll = trimRoll;
    }

    public int getTrimPitch() {
        return TrimPitch;
    }

    public void setTrimPitch(int trimPitch) {
        TrimPitch = trimPitch;
    }

    public int getFastMode() {
        return FastMode;
    }

    public void setFastMode(int fastMode) {
        FastMode = fastMode;
    }

    public int getCFMode() {
        return CFMode;
    }

    public void setCFMode(int cFMode) {
        CFMode = cFMode;
    }

    public int getFlipMode() {
        return FlipMode;
    }

    public void setFlipMode(int flipMode) {
        FlipMode = flipMode;
    }

    public int getGpsMode() {
        return GpsMode;
    }

    public void setGpsMode(int gpsMode) {
        GpsMode = gpsMode;
    }

    public int getLevelCor() {
        return LevelCor;
    }

    public void setLevelCor(int levelCor) {
        LevelCor = levelCor;
    }

    public int getMagCor() {
        return MagCor;
    }

    public void setMagCor(int magCor) {
        MagCor = magCor;
    }

    public int getLockUnlock() {
        return LockUnlock;
    }

    public void setLockUnlock(int lockUnlock) {
        LockUnlock = lockUnlock;
    }

    public int getAutoTakeoff() {
        return AutoTakeoff;
    }

    public void setAutoTakeoff(int autoTakeoff) {
        AutoTakeoff = autoTakeoff;
    }

    public int getAutoLand() {
        return AutoLand;
    }

    public void setAutoLand(int autoLand) {
        AutoLand = autoLand;
    }

    public int getGoHome() {
        return GoHome;
    }

    public void setGoHome(int goHome) {
        GoHome = goHome;
    }

    public int getStop() {
        return Stop;
    }

    public void setStop(int stop) {
        Stop = stop;
    }

    public int getFollowMe() {
        return FollowMe;
    }

    public void setFollowMe(int followMe) {
        FollowMe = followMe;
    }

    public int getCircleFly() {
        return CircleFly;
    }

    public void setCircleFly(int circleFly) {
        CircleFly = circleFly;
    }

    public int getPointFly() {
        return PointFly;
    }

    public void setPointFly(int pointFly) {
        PointFly = pointFly;
    }

    public int getPhoto() {
        return Photo;
    }

    public void setPhoto(int photo) {
        Photo = photo;
    }

    public int getVideo() {
        return Video;
    }

    public void setVideo(int video) {
        Video = video;
    }

    public int getPTZ_H() {
        return PTZ_H;
    }

    public void setPTZ_H(int pTZ_H) {
        PTZ_H = pTZ_H;
    }

    public int getPTZ_V() {
        return PTZ_V;
    }

    public void setPTZ_V(int pTZ_V) {
        PTZ_V = pTZ_V;
    }

    public int getCtrlPanel() {
        return CtrlPanel;
    }

    public void setCtrlPanel(int ctrlPanel) {
        CtrlPanel = ctrlPanel;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    @Override
    public String toString() {
        return "FlySendInfo{" +
                "speedLevel=" + speedLevel +
                ", data=" + Arrays.toString(data) +
                ", data2=" + Arrays.toString(data2) +
                ", data3=" + Arrays.toString(data3) +
                ", dataA9=" + Arrays.toString(dataA9) +
                ", length=" + length +
                ", length2=" + length2 +
                ", length3=" + length3 +
                ", lengthA9=" + lengthA9 +
                ", followType=" + followType +
                ", followDirection=" + followDirection +
                ", roll=" + roll +
                ", pitch=" + pitch +
                ", accelerate=" + accelerate +
                ", yaw=" + yaw +
                ", TrimRoll=" + TrimRoll +
                ", TrimPitch=" + TrimPitch +
                ", FastMode=" + FastMode +
                ", CFMode=" + CFMode +
                ", FlipMode=" + FlipMode +
                ", GpsMode=" + GpsMode +
                ", LevelCor=" + LevelCor +
                ", MagCor=" + MagCor +
                ", LockUnlock=" + LockUnlock +
                ", AutoTakeoff=" + AutoTakeoff +
                ", AutoLand=" + AutoLand +
                ", GoHome=" + GoHome +
                ", Stop=" + Stop +
                ", FollowMe=" + FollowMe +
                ", CircleFly=" + CircleFly +
                ", PointFly=" + PointFly +
                ", Photo=" + Photo +
                ", Video=" + Video +
                ", PTZ_H=" + PTZ_H +
                ", PTZ_V=" + PTZ_V +
                ", CtrlPanel=" + CtrlPanel +
                ", display=" + display +
                ", VisionFollow=" + VisionFollow +
                ", Goaway=" + Goaway +
                ", Turnaround=" + Turnaround +
                ", Fastup=" + Fastup +
                ", VisionType=" + VisionType +
                ", SX=" + SX +
                ", SY=" + SY +
                ", EX=" + EX +
                ", EY=" + EY +
                ", isSetLength=" + isSetLength +
                '}';
    }

    /**
     * Advances 0 to 1, 1 to 2 and 2 back to 0. setSpeedLevel accepts any int, and a level outside
     * 0..2 matches no case, so it stays as it is. For example, 5 remains 5 on every call.
     */
    public void setNextSpeedLevel() {
        switch (this.speedLevel) {
            case 0:
                this.speedLevel = 1;
                break;
            case 1:
                this.speedLevel = 2;
                break;
            case 2:
                this.speedLevel = 0;
                break;
        }
    }
    public byte[] getDataA9() {
        return dataA9;
    }

    /**
     * Replaces the array; toString keeps reporting lengthA9 as 17 regardless of the new array's
     * size.
     */
    public void setDataA9(byte[] dataA9) {
        this.dataA9 = dataA9;
    }

    public int getVisionFollow() {
        return VisionFollow;
    }

    public void setVisionFollow(int visionFollow) {
        VisionFollow = visionFollow;
    }

    public int getGoaway() {
        return Goaway;
    }

    public void setGoaway(int goaway) {
        Goaway = goaway;
    }

    public int getTurnaround() {
        return Turnaround;
    }

    public void setTurnaround(int turnaround) {
        Turnaround = turnaround;
    }

    public int getFastup() {
        return Fastup;
    }

    public void setFastup(int fastup) {
        Fastup = fastup;
    }

    public int getIMUCor() {
        return IMUCor;
    }

    public void setIMUCor(int IMUCor) {
        this.IMUCor = IMUCor;
    }

    public int getCruise() {
        return Cruise;
    }

    public void setCruise(int cruise) {
        Cruise = cruise;
    }
}
