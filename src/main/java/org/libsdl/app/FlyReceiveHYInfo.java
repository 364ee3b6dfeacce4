/*
 * Holds one decoded telemetry record as plain int fields next to the raw frame bytes it came from.
 * Other code fills it through the setters, or through the package-private fields from inside
 * org.libsdl.app, and reads it back through the getters. Nothing here parses data, so the int
 * fields and the bytes change independently of each other. The raw bytes feed three derived views:
 * getHexString falls back to a hex rendering of them, getData wraps their length and hex text, and
 * getID tags the current clock time with the second byte. Several fields start at 1 or -1 rather
 * than 0, so a fresh object does not read as an all-zero report.
 */
package org.libsdl.app;

import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.TimeUtil;
import com.zendesk.util.StringUtils;

import java.util.Arrays;

public class FlyReceiveHYInfo {

    /**
     * These carry the same values as the pair in FlyReceiveInfo, so code holding either class
     * compares against identical numbers.
     */
    public static final int FLY_START = 1; // 执行起飞
    public static final int FLY_STOP = 0; // 降落完覆盖原指令

    /**
     * Returns the stored string when StringUtils reports it non-empty. Otherwise it rebuilds the
     * hex text from data on every call, so the result follows later setData calls. With the
     * default "" and setData never called, the fallback is handed whatever data holds, including
     * null.
     */
    public String getHexString() {
        return StringUtils.isEmpty(this.hexString) ? ConverterUtil.bytes2Hex(this.data) : this.hexString;
    }

    /**
     * A non-empty value pins getHexString to this text even if data changes later. Storing a value
     * StringUtils treats as empty brings back the form derived from data.
     */
    public void setHexString(String hexString) {
        this.hexString = hexString;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getAttitudeRoll() {
        return AttitudeRoll;
    }

    public void setAttitudeRoll(int attitudeRoll) {
        AttitudeRoll = attitudeRoll;
    }

    public int getAttitudePitch() {
        return AttitudePitch;
    }

    public void setAttitudePitch(int attitudePitch) {
        AttitudePitch = attitudePitch;
    }

    public int getAttitudeYaw() {
        return AttitudeYaw;
    }

    public void setAttitudeYaw(int attitudeYaw) {
        AttitudeYaw = attitudeYaw;
    }

    /**
     * Reads 1 on a fresh object because the field is initialized to 1, while BaroInitOk,
     * MagInitOk, GpsInitOk and FlowInitOk read 0; FlyReceiveInfo starts InsInitOk at 0.
     */
    public int getInsInitOk() {
        return InsInitOk;
    }

    public void setInsInitOk(int insInitOk) {
        InsInitOk = insInitOk;
    }

    public int getBaroInitOk() {
        return BaroInitOk;
    }

    public void setBaroInitOk(int baroInitOk) {
        BaroInitOk = baroInitOk;
    }

    public int getMagInitOk() {
        return MagInitOk;
    }

    public void setMagInitOk(int magInitOk) {
        MagInitOk = magInitOk;
    }

    public int getGpsInitOk() {
        return GpsInitOk;
    }

    public void setGpsInitOk(int gpsInitOk) {
        GpsInitOk = gpsInitOk;
    }

    public int getFlowInitOk() {
        return FlowInitOk;
    }

    public void setFlowInitOk(int flowInitOk) {
        FlowInitOk = flowInitOk;
    }

    public int getInsCalib() {
        return InsCalib;
    }

    public void setInsCalib(int insCalib) {
        InsCalib = insCalib;
    }

    public int getMagXYCalib() {
        return MagXYCalib;
    }

    public void setMagXYCalib(int magXYCalib) {
        MagXYCalib = magXYCalib;
    }

    public int getMagZCalib() {
        return MagZCalib;
    }

    public void setMagZCalib(int magZCalib) {
        MagZCalib = magZCalib;
    }

    /**
     * Per the field comment, 100 means success, -1 means failure and anything else is progress, so
     * the 0 of a fresh object falls in the progress case.
     */
    public int getCalibProgress() {
        return CalibProgress;
    }

    public void setCalibProgress(int calibProgress) {
        CalibProgress = calibProgress;
    }

    public int getBatVal() {
        return BatVal;
    }

    public void setBatVal(int batVal) {
        BatVal = batVal;
    }

    public int getLowBat() {
        return LowBat;
    }

    public void setLowBat(int lowBat) {
        LowBat = lowBat;
    }

    public int getTempOver() {
        return TempOver;
    }

    public void setTempOver(int tempOver) {
        TempOver = tempOver;
    }

    public int getCurrOver() {
        return CurrOver;
    }

    public void setCurrOver(int currOver) {
        CurrOver = currOver;
    }

    public int getArmed() {
        return Armed;
    }

    public void setArmed(int armed) {
        Armed = armed;
    }

    public int getFlyMode() {
        return FlyMode;
    }

    public void setFlyMode(int flyMode) {
        FlyMode = flyMode;
    }

    public int getGoHomeStatu() {
        return GoHomeStatu;
    }

    public void setGoHomeStatu(int goHomeStatu) {
        GoHomeStatu = goHomeStatu;
    }

    public int getPhoto() {
        return Photo;
    }

    public void setPhoto(int photo) {
        Photo = photo;
    }

    public int getCamera() {
        return Camera;
    }

    public void setCamera(int camera) {
        Camera = camera;
    }

    public int getVideoOn() {
        return VideoOn;
    }

    public void setVideoOn(int videoOn) {
        VideoOn = videoOn;
    }

    public int getTakeoff() {
        return Takeoff;
    }

    public void setTakeoff(int takeoff) {
        Takeoff = takeoff;
    }

    public int getAutoLand() {
        return AutoLand;
    }

    public void setAutoLand(int autoLand) {
        AutoLand = autoLand;
    }

    public int getLandFinish() {
        return LandFinish;
    }

    public void setLandFinish(int landFinish) {
        LandFinish = landFinish;
    }

    public int getGpsNum() {
        return GpsNum;
    }

    public void setGpsNum(int gpsNum) {
        GpsNum = gpsNum;
    }

    public int getGpsFine() {
        return GpsFine;
    }

    public void setGpsFine(int gpsFine) {
        GpsFine = gpsFine;
    }

    public int getGpsQuality() {
        return GpsQuality;
    }

    public void setGpsQuality(int gpsQuality) {
        GpsQuality = gpsQuality;
    }

    public int getMode_gps() {
        return mode_gps;
    }

    public void setMode_gps(int mode_gps) {
        this.mode_gps = mode_gps;
    }

    public int getRcFastMode() {
        return RcFastMode;
    }

    public void setRcFastMode(int rcFastMode) {
        RcFastMode = rcFastMode;
    }

    public int getPTZadj() {
        return PTZadj;
    }

    public void setPTZadj(int PTZadj) {
        this.PTZadj = PTZadj;
    }

    public int getRFFollow() {
        return RFFollow;
    }

    public void setRFFollow(int rfFollow) {
        RFFollow = rfFollow;
    }

    /**
     * Returns -1 until set, which lies outside the 0 to 3 codes listed on the field.
     */
    public int getUserModel() {
        return this.UserModel;
    }

    public void setUserModel(int userModel) {
        this.UserModel = userModel;
    }

    public int getGaleWarn() {
        return GaleWarn;
    }

    public void setGaleWarn(int galeWarn) {
        GaleWarn = galeWarn;
    }

    /**
     * Stores the array reference as given, with no copy. getHexString, getData and getID read it
     * at call time, so later writes into the caller's array show up in them.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Returns a description rather than the array: for two bytes it yields "{ length = 2, bytes =
     * 0x" followed by the helper's hex text and " }". It reads data.length directly, so it throws
     * NullPointerException when setData was never called.
     */
    public String getData() {
        return "{ length = " + this.data.length + ", bytes = 0x" + ConverterUtil.bytes2Hex(this.data) + " }";
    }

    /**
     * The time part comes from the system clock at the moment of the call, not from the frame, so
     * two calls on the same object can give different strings. data must hold at least two bytes;
     * a shorter array throws ArrayIndexOutOfBoundsException and null throws NullPointerException.
     */
    public String getID() {
        return TimeUtil.getData3(System.currentTimeMillis()) + " - Log ID:" + ConverterUtil.byte2Hex(this.data[1]);
    }

    public int getMagError() {
        return magError;
    }

    public void setMagError(int magError) {
        this.magError = magError;
    }

    public int getMagstatus() {
        return magstatus;
    }

    public void setMagstatus(int magstatus) {
        this.magstatus = magstatus;
    }

    public int getRFval() {
        return RFval;
    }

    public void setRFval(int RFval) {
        this.RFval = RFval;
    }

    public int getSpecialfly() {
        return specialfly;
    }

    public void setSpecialfly(int specialfly) {
        this.specialfly = specialfly;
    }

    public int getMaggus() {
        return maggus;
    }

    public void setMaggus(int maggus) {
        this.maggus = maggus;
    }

    public int getYawstick() {
        return Yawstick;
    }

    public void setYawstick(int yawstick) {
        Yawstick = yawstick;
    }

    public int getCameraset() {
        return cameraset;
    }

    public void setCameraset(int cameraset) {
        this.cameraset = cameraset;
    }

    public int getNav_initializing() {
        return nav_initializing;
    }

    public void setNav_initializing(int nav_init) {
        this.nav_initializing = nav_init;
    }

    public int getTime_to_go() {
        return time_to_go;
    }

    public void setTime_to_go(int time_to_go) {
        this.time_to_go = time_to_go;
    }

    public int getImuCalib() {
        return imuCalib;
    }

    public void setImuCalib(int imuCalib) {
        this.imuCalib = imuCalib;
    }

    @Override
    public String toString() {
        // Prints every field of the class. hexString appears as stored, so it is empty unless
        // setHexString was called, unlike getHexString, which falls back to data. Arrays.toString
        // prints data as signed decimal bytes, so 0xA0 shows as -96, and it prints "null" when no
        // array was set.
        return "FlyReceiveInfo{" +
                "hexString='" + hexString + '\'' +
                ", data=" + Arrays.toString(data) +
                ", AttitudeRoll=" + AttitudeRoll +
                ", AttitudePitch=" + AttitudePitch +
                ", AttitudeYaw=" + AttitudeYaw +
                ", InsInitOk=" + InsInitOk +
                ", BaroInitOk=" + BaroInitOk +
                ", MagInitOk=" + MagInitOk +
                ", GpsInitOk=" + GpsInitOk +
                ", FlowInitOk=" + FlowInitOk +
                ", InsCalib=" + InsCalib +
                ", MagXYCalib=" + MagXYCalib +
                ", MagZCalib=" + MagZCalib +
                ", CalibProgress=" + CalibProgress +
                ", BatVal=" + BatVal +
                ", LowBat=" + LowBat +
                ", TempOver=" + TempOver +
                ", CurrOver=" + CurrOver +
                ", Armed=" + Armed +
                ", FlyMode=" + FlyMode +
                ", GoHomeStatu=" + GoHomeStatu +
                ", Photo=" + Photo +
                ", Camera=" + Camera +
                ", VideoOn=" + VideoOn +
                ", Takeoff=" + Takeoff +
                ", AutoLand=" + AutoLand +
                ", LandFinish=" + LandFinish +
                ", GpsNum=" + GpsNum +
                ", GpsFine=" + GpsFine +
                ", GpsQuality=" + GpsQuality +
                ", mode_gps=" + mode_gps +
                ", RcFastMode=" + RcFastMode +
                ", PTZadj=" + PTZadj +

                ", RFFollow=" + RFFollow +
                ", UserModel=" + UserModel +
                ", GaleWarn=" + GaleWarn +
                ", temperature=" + temperature +
                ", nav_initializing=" + nav_initializing +
                ", time_to_go=" + time_to_go +
                ", imuCalib=" + imuCalib +
                ", magError=" + magError +
                ", magstatus=" + magstatus +
                ", RFval=" + RFval +
                ", specialfly=" + specialfly +
                ", maggus=" + maggus +
                ", Yawstick=" + Yawstick +
                ", cameraset=" + cameraset +
                '}';
    }

    /**
     * This field is public, like data, so code outside the package can assign it without
     * setHexString. The "" default makes getHexString derive its text from data until a value is
     * set.
     */
    public String hexString = "";
    /**原始数据*/
    public byte[] data;
    /**姿态情况*/
    int AttitudeRoll;//横滚===
    /**
     * The three attitude angles are kept as the ints the caller stores; this class applies no
     * scale or unit to them.
     */
    int AttitudePitch;//俯仰===
    int AttitudeYaw;//偏航===

    /**姿态控制器状态：0：初始化不成功，1：初始化成功*/
    int InsInitOk = 1;//初始化===
    /**姿态控制器状态：0：初始化不成功，1：初始化成功*/
    int BaroInitOk;//气压计===
    /**姿态控制器状态：0：初始化不成功，1：初始化成功*/
    int MagInitOk;//磁强计===
    /**姿态控制器状态：0：初始化不成功，1：初始化成功*/
    int GpsInitOk;//Gps模块===
    /**姿态控制器状态：0：初始化不成功，1：初始化成功*/
    int FlowInitOk;//视觉模块===

    /**姿态控制器状态：0：未校准，1：校准*/
    int InsCalib = 1;//加速度校准===
    /**姿态控制器状态：0：未校准，1：校准*/
    int MagXYCalib = 1;//磁场校正===
    /**姿态控制器状态：0：未校准，1：校准*/
    int MagZCalib = 1;//磁场校正===
    /**姿态控制器状态：100：校准成功，-1：校准失败，other：校准进度*/
    int CalibProgress;//===

    /**
     * BatVal starts at 0 and LowBat at -1 here, whereas FlyReceiveInfo starts both at -1.
     */
    int BatVal = 0;// 电池值===
    int LowBat = -1;// 低电压报警===
    int TempOver;// 温度超限===
    int CurrOver;// 电流超限===

    int Armed;//0：上锁，1：解锁===
    int FlyMode;//0：自稳1：姿态2：返航3：迫降4：远程控制===
    int GoHomeStatu;//0：未返航，1：返航中===
    int Photo;//0:拍照随动关，1：拍照随动开===
    /**摄像机状态：0：未开启，1：开启==*/
    int Camera;//摄像机=
    /**视频开启状态：0：未开启，1：开启===*/
    int VideoOn;//视频开启=
    /**电机解锁状态：0：未解锁，1：解锁====*/
    int Takeoff;//电机解锁=
    /**自动降落状态：0：未开启，1：开启，2：着陆===*/
    int AutoLand;//自动降落=
    /**降落完成状态：0：未降落，1：降落完成===*/
    int LandFinish;//降落完成=
    /**
     * The field comment calls this an unsigned 8-bit count. An int holds the full 0 to 255 range
     * without going negative, which a Java byte would not.
     */
    int GpsNum = 0;// gps数量===8位无符号数
    int GpsFine;// gps定位精确度===单位：mm
    /**
     * Starts at 0, inside its 0 to 10 range; FlyReceiveInfo starts it at -1, outside that range.
     */
    int GpsQuality = 0;// gps质量===级别(0-10)

    /**
     * Per its comment this uses the FlyMode codes. It starts at -1, which matches none of them
     * until a setter runs.
     */
    int mode_gps = -1;// GPS飞行模式===同FlyMode
    int RcFastMode; //0：手自锁定 1：自动锁定 0：手动 1：自稳 2：定高 3：定点 4：绕点 5: 一键返航
    int PTZadj;//0：开启，1：关闭===

    /**遥控器开关跟随模式*/
    int RFFollow;//===
    /**APP遥控目标模式*/
    int UserModel = -1;// 0: 常规飞行,1 ：磁北目标,2:GPS目标,3:360度飞行===
    int GaleWarn;//大风计数值===
    int temperature;// MCU温度===
    /**
     * nav_initializing through cameraset start at 0 and carry no unit or code list in this class.
     * toString still prints each of them.
     */
    int nav_initializing;
    int time_to_go;
    int imuCalib;
    int magError;
    int magstatus; // magstatus  一共0,1,2,3,  其中 2，3报故障
    int RFval;
    int specialfly;
    int maggus;
    int Yawstick;
    int cameraset;
}
