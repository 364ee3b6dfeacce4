/*
 * Holds one decoded flight-status record as int fields with getter and setter pairs, plus a hex
 * string of the frame. Unlike FlyReceiveHYInfo it keeps no raw bytes, so getHexString returns only
 * what a caller stored. Callers fill it through the setters, or through the package-private fields
 * from inside org.libsdl.app, and read it back. No method derives one field from another, so every
 * field changes on its own. Beyond the HY field set it adds roll, pitch, thro, yaw and firstlock,
 * plus a later group from TofInitOk to propeller_fail. Many fields start at -1, 1 or 3 instead of
 * 0, so a fresh object differs from an all-zero report.
 */
package org.libsdl.app;

public class FlyReceiveInfo {

    public static final int FLY_START = 1; // 执行起飞
    public static final int FLY_STOP = 0; // 降落完覆盖原指令

    public int getSpecialfly() {
        return specialfly;
    }

    public void setSpecialfly(int specialfly) {
        this.specialfly = specialfly;
    }

    public int getRFval() {
        return RFval;
    }

    public void setRFval(int RFval) {
        this.RFval = RFval;
    }

    public int getMagError() {
        return magError;
    }

    public void setMagError(int magError) {
        this.magError = magError;
    }

    public int getMaggus() {
        return maggus;
    }

    public void setMaggus(int maggus) {
        this.maggus = maggus;
    }

    public int getMagstatus() {
        return magstatus;
    }

    public void setMagstatus(int magstatus) {
        this.magstatus = magstatus;
    }

    /**
     * Returns the field as stored: "" until set, and never a hex rendering of bytes, since this
     * class keeps none to fall back on.
     */
    public String getHexString() {
        return hexString;
    }

    /**
     * Whatever is stored here, empty or not, is returned unchanged by getHexString and printed by
     * toString.
     */
    public void setHexString(String hexString) {
        this.hexString = hexString;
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
     * Reads 0 on a fresh object here, whereas the HY class starts it at 1. In this class,
     * TofInitOk is the init flag that starts at 1.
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

    public int getCameraset() {
        return cameraset;
    }

    public void setCameraset(int cameraset) {
        this.cameraset = cameraset;
    }

    public int getFirstlock() {
        return firstlock;
    }

    public void setFirstlock(int firstlock) {
        this.firstlock = firstlock;
    }

    /**
     * roll, pitch, thro and yaw are separate fields from AttitudeRoll, AttitudePitch and
     * AttitudeYaw, so setting one group never changes the other.
     */
    public int getRoll() {
        return roll;
    }

    public void setRoll(int roll) {
        this.roll = roll;
    }

    public int getPitch() {
        return pitch;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public int getThro() {
        return thro;
    }

    public void setThro(int thro) {
        this.thro = thro;
    }

    public int getYaw() {
        return yaw;
    }

    public void setYaw(int yaw) {
        this.yaw = yaw;
    }

    public int getGaleWarn() {
        return GaleWarn;
    }

    public void setGaleWarn(int galeWarn) {
        GaleWarn = galeWarn;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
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

    /**
     * Reads 1 before any setter runs, like InsCalib, MagXYCalib and MagZCalib, while the other
     * init flags read 0.
     */
    public int getTofInitOk() {
        return TofInitOk;
    }

    public void setTofInitOk(int tofInitOk) {
        TofInitOk = tofInitOk;
    }

    /**
     * Reads -1 until set; no code list is given for this field in the class.
     */
    public int getIndoorMode() {
        return IndoorMode;
    }

    public void setIndoorMode(int indoorMode) {
        IndoorMode = indoorMode;
    }
    /**
     * The accessors from here down to propeller_fail have no matching entry in toString, so their
     * values never appear in its output.
     */
    public int getHome_reset() {
        return home_reset;
    }

    public void setHome_reset(int home_reset) {
        this.home_reset = home_reset;
    }

    public int getHome_diff() {
        return home_diff;
    }

    public void setHome_diff(int home_diff) {
        this.home_diff = home_diff;
    }

    public int getCruise_fly() {
        return cruise_fly;
    }

    public void setCruise_fly(int cruise_fly) {
        this.cruise_fly = cruise_fly;
    }

    public int getNeed_120_confirm() {
        return need_120_confirm;
    }

    public void setNeed_120_confirm(int need_120_confirm) {
        this.need_120_confirm = need_120_confirm;
    }

    public int getPower_overload() {
        return power_overload;
    }

    public void setPower_overload(int power_overload) {
        this.power_overload = power_overload;
    }

    public int getSp_heading() {
        return sp_heading;
    }

    public void setSp_heading(int sp_heading) {
        this.sp_heading = sp_heading;
    }

    public int getPropeller_fail() {
        return propeller_fail;
    }

    public void setPropeller_fail(int propeller_fail) {
        this.propeller_fail = propeller_fail;
    }

    /**
     * Lists hexString through PTZadj, then magError through yaw. GaleWarn, temperature,
     * nav_initializing, time_to_go, imuCalib and every field declared after yaw are left out. The
     * "\n" before CalibProgress splits the output across two lines.
     */
    @Override
    public String toString() {
        return "FlyReceiveInfo{" +
                "hexString='" + hexString + '\'' +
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
                "\n, CalibProgress=" + CalibProgress +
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

                ", magError=" + magError +
                ", magstatus=" + magstatus +
                ", RFval=" + RFval +
                ", specialfly=" + specialfly +
                ", maggus=" + maggus +
                ", cameraset=" + cameraset +
                ", firstlock=" + firstlock +
                ", roll=" + roll +
                ", pitch=" + pitch +
                ", thro=" + thro +
                ", yaw=" + yaw +
                '}';
    }

    /**
     * This field is public, so code outside the package can assign it without setHexString. Its ""
     * default is what getHexString and toString show until a value is stored.
     */
    public String hexString = "";
    /**姿态情况*/
    int AttitudeRoll;//横滚===
    int AttitudePitch;//俯仰===
    int AttitudeYaw;//偏航===

    /**姿态控制器状态：0：初始化不成功，1：初始化成功*/
    int InsInitOk;//初始化===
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
     * BatVal starts at -1 here but at 0 in FlyReceiveHYInfo, so code reading both classes sees
     * different values before any setter runs.
     */
    int BatVal = -1;// 电池值===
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
     * Starts at -1, a value no count can take, so an unset object is distinguishable from one that
     * reported zero satellites.
     */
    int GpsNum = -1;// gps数量===
    int GpsFine;// gps定位精确度===
    /**
     * Starts at -1, outside the 0 to 10 range in its comment.
     */
    int GpsQuality = -1;// gps质量===级别(0-10)

    int mode_gps = -1;// GPS飞行模式===
    /**
     * Starts at 3, which appears only in the second code list of the comment. A fresh object
     * therefore reports that code rather than 0.
     */
    int RcFastMode = 3; //0：手自锁定 1：自动锁定 0：手动 1：自稳 2：定高 3：定点 4：绕点 5: 一键返航
    int PTZadj;//0：开启，1：关闭===
    int GaleWarn;
    int temperature;// MCU温度===
    /**
     * Starts at 1, while the HY class starts the same field at 0.
     */
    int nav_initializing = 1;
    int time_to_go;
    int imuCalib;
    int magError;
    /**
     * Starts at 3, which the field comment counts among the fault values. A fresh object therefore
     * reports a fault until a setter stores a received value.
     */
    int magstatus=3; // magstatus  一共0,1,2,3,  其中 2，3报故障
    int RFval;
    int specialfly;
    int maggus;
    int cameraset;
    /**
     * firstlock and the four fields after it are printed last in toString; all of them start at 0.
     */
    int firstlock;
    int roll;
    int pitch;
    int thro;
    int yaw;
    /**
     * These two differ from 0 at construction: TofInitOk reads 1 and IndoorMode reads -1 until
     * set.
     */
    int TofInitOk = 1;
    int IndoorMode = -1;
    /**
     * home_reset through propeller_fail start at 0. Like TofInitOk and IndoorMode, they are
     * reached only through their accessors or package access, since toString prints none of them.
     */
    int home_reset;
    int home_diff;
    int cruise_fly;
    int need_120_confirm;
    int power_overload;
    int sp_heading;
    int propeller_fail;
}
