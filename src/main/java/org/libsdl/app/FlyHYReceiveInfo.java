/*
 * Holds one decoded telemetry snapshot for an aircraft as a flat set of integer fields, plus a raw
 * byte array and a hex string. Each value has its own getter and setter, and many fields start at
 * a non-zero default. Three conversion methods copy chosen fields into FlyReceiveInfo,
 * FlyReceiveGPSInfo or FlyReceiveInfo2 objects that the caller supplies, and each returns that
 * same object. The conversions touch only this object and their argument. Along the way they
 * derive a magnetometer status code, divide the battery value by 10 and truncate the distance to
 * an int.
 */
package org.libsdl.app;

public class FlyHYReceiveInfo {
    public String hexString ="";
    /**
     * setData stores the caller's array reference as is, so later writes to that array show
     * through getData; the field is null until setData is called.
     */
    public byte[] data ;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     *                  姿态        数量
     * int8_t  roll;       [degree]     7个
     * int8_t  pitch;      [degree]
     * int8_t  yaw;        [degree]
     */

    /** roll [階] */
    int AttitudeRoll;
    /**
     * The attitude angles are held as Java ints, though the wire types above are int8_t.
     * getFlyReceiveInfo copies all three unchanged.
     */
    public int getAttitudeRoll() {
        return AttitudeRoll;
    }
    public void setAttitudeRoll(int attitudeRoll) {
        AttitudeRoll = attitudeRoll;
    }

    /** pitch [階] */
    int AttitudePitch;
    public int getAttitudePitch() {
        return AttitudePitch;
    }
    public void setAttitudePitch(int attitudePitch) {
        AttitudePitch = attitudePitch;
    }

    /** yaw [階] */
    int AttitudeYaw;
    public int getAttitudeYaw() {
        return AttitudeYaw;
    }
    public void setAttitudeYaw(int attitudeYaw) {
        AttitudeYaw = attitudeYaw;
    }


    /**
     *                  高度        数量
     * int16_t altitude;    [m]     4个
     */
    int Altitude = 1000 ;
    /**
     * Defaults to 1000, so an object whose altitude was never set reports 1000 rather than 0.
     * getFlyReceiveGPSInfo forwards it unchanged, and the target also defaults to 1000.
     */
    public int getAltitude() {
        return Altitude;
    }
    public void setAltitude(int altitude) {
        Altitude = altitude;
    }


    /**
     *                  距离        数量
     * int16_t distance;    [m]     2个
     */
    float Distance;

    /**
     * Kept as a float here, but getFlyReceiveGPSInfo casts it to int, which truncates toward zero:
     * 12.9 becomes 12 and -3.7 becomes -3.
     */
    public float getDistance() {
        return Distance;
    }

    public void setDistance(float distance) {
        Distance = distance;
    }

    /**
     *                  速度        数量
     * int8_t  speed;       [m/s]   1个
     */
    int Speed;

    /**
     * Speed and Velocity pass to FlyReceiveGPSInfo unchanged, with no unit conversion in this
     * class.
     */
    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }
    /** 上下速度 [m/s] */
    int Velocity;
    public int getVelocity() {
        return Velocity;
    }
    public void setVelocity(int velocity) {
        Velocity = velocity;
    }
    //[m/s] 风速
    int wind_speed;
    /**
     * Of the methods shown, only toString reads wind_speed; no conversion method copies it.
     */
    public int getWind_speed() {
        return wind_speed;
    }
    public void setWind_speed(int wind_speed) {
        this.wind_speed = wind_speed;
    }


    /**
     *                  GPS 位置    数量
     * int32_t lon;         [1e-7]  8个
     * int32_t lat;         [1e-7]
     */
    int AirplaneLon;
    /**
     * Coordinates are fixed-point integers in units of 1e-7 degree, so 1000000000 stands for
     * 100.0000000 degrees. The int range covers plus or minus 214.7 degrees, which is enough for
     * longitude.
     */
    public int getAirplaneLon() {
        return AirplaneLon;
    }
    public void setAirplaneLon(int airplaneLon) {
        AirplaneLon = airplaneLon;
    }
    int AirplaneLat;
    public int getAirplaneLat() {
        return AirplaneLat;
    }
    public void setAirplaneLat(int airplaneLat) {
        AirplaneLat = airplaneLat;
    }

    /**
     * Home coordinates use the same 1e-7 scale and go only to FlyReceiveGPSInfo, next to the live
     * position.
     */
    int AirplaneHomeLon;
    public int getAirplaneHomeLon() {
        return AirplaneHomeLon;
    }
    public void setAirplaneHomeLon(int airplaneHomeLon) {
        AirplaneHomeLon = airplaneHomeLon;
    }
    int AirplaneHomeLat;
    public int getAirplaneHomeLat() {
        return AirplaneHomeLat;
    }
    public void setAirplaneHomeLat(int airplaneHomeLat) {
        AirplaneHomeLat = airplaneHomeLat;
    }


    /**
     *                  磁場干涉狀態  數量
     * int8_t  mag;                 1個
     * 0: 無
     * 1: 關閉安全功能干擾磁場
     * 2: 關閉安全功能
     * 3: LED燈利用飛TA告知用戶磁場干涉，無飛TA請查看APP
     * */
    int MagInterfere;
    /**
     * Passed to FlyReceiveInfo2 through setMagInterference; the meanings of the codes are in the
     * comment above.
     */
    public int getMagInterfere() {
        return MagInterfere;
    }
    public void setMagInterfere(int magInterfere) {
        MagInterfere = magInterfere;
    }


    /**
     *                  電池 容量    數量
     * int16_t  bat;        [電池%] 8個
     * .../10 = val
     * */
    int BatVal = 0 ;
    /**
     * Starts at 0. getFlyReceiveInfo sends BatVal/10 with Java integer division (987 gives 98, 9
     * gives 0, -15 gives -1), while getFlyReceiveInfo2 sends the raw value.
     */
    public int getBatVal() {
        return BatVal;
    }
    public void setBatVal(int batVal) {
        BatVal = batVal;
    }
    int BatPer;
    /**
     * BatPer goes only to FlyReceiveInfo2, unscaled.
     */
    public int getBatPer() {
        return BatPer;
    }
    public void setBatPer(int batPer) {
        BatPer = batPer;
    }

    int RemoteBatVal;
    /**
     * Neither conversion method copies RemoteBatVal; only toString reads it.
     */
    public int getRemoteBatVal() {
        return RemoteBatVal;
    }
    public void setRemoteBatVal(int remoteBatVal) {
        RemoteBatVal = remoteBatVal;
    }
    int RemoteBatPer;
    /**
     * getFlyReceiveInfo2 passes this percentage to setRmoteVol.
     */
    public int getRemoteBatPer() {
        return RemoteBatPer;
    }
    public void setRemoteBatPer(int remoteBatPer) {
        RemoteBatPer = remoteBatPer;
    }

    /**
     *                  衛星頻號     數量
     * uint8_t  gps_num;           [個]   4個
     * */
    int GpsNum=0;
    /**
     * Starts at 0 and is copied unchanged into FlyReceiveInfo.
     */
    public int getGpsNum() {
        return GpsNum;
    }
    public void setGpsNum(int gpsNum) {
        GpsNum = gpsNum;
    }


    /** 0: 無定位(定位最慢) 1: 已定位(定位中，速度較慢)  2: 收斂定位(速度穩定) */
    int GpsFine;
    public int getGpsFine() {
        return GpsFine;
    }
    public void setGpsFine(int gpsFine) {
        GpsFine = gpsFine;
    }

    /**
     *                  GPS 訊號品質  數量
     * uint8_t  gps_s;            2階   5個
     * 0:未定位
     * 1:定位微弱
     * 2:定位，但不穩
     * 3:定位較好
     * 4:滿足定位要求*/
    int GpsQuality=0;
    /**
     * GpsQuality is sent to both FlyReceiveInfo and FlyReceiveInfo2.
     */
    public int getGpsQuality() {
        return GpsQuality;
    }
    public void setGpsQuality(int gpsQuality) {
        GpsQuality = gpsQuality;
    }

    /** -1:无效  0：机载gps  1：遥控器gps  2：遥控器和机载gps都有效 */
    int Mode_gps=-1;
    /**
     * Starts at -1, the "invalid" code, until a setter replaces it.
     */
    public int getMode_gps() {
        return Mode_gps;
    }
    public void setMode_gps(int mode_gps) {
        Mode_gps = mode_gps;
    }

    /**
     *                  遥控模式      数量
     * */
    int RcFastMode;
    public int getRcFastMode() {
        return RcFastMode;
    }
    public void setRcFastMode(int rcFastMode) {
        RcFastMode = rcFastMode;
    }


    /**
     *                  温度
     * int8_t  temp;        [degree]    1个
     * */
    int Temperature;
    /**
     * Only toString reads Temperature.
     */
    public int getTemperature() {
        return Temperature;
    }
    public void setTemperature(int temperature) {
        Temperature = temperature;
    }


    /**
     *                  剩余飞行时间 数量
     * uint32_t  time_to_go         [秒] 1个
     * */
    int time_to_go;
    /**
     * Declared uint32_t on the wire but held in a signed int; getFlyReceiveInfo forwards it
     * unchanged.
     */
    public int getTime_to_go() {
        return time_to_go;
    }
    public void setTime_to_go(int time_to_go) {
        this.time_to_go = time_to_go;
    }


    /** 1 - imu需要校准 0 - imu不需要校准 */
    int imuCalib;
    /**
     * The conversion methods never read imuCalib; the accelerometer flag that FlyReceiveInfo
     * receives is InsCalib.
     */
    public int getImuCalib() {
        return imuCalib;
    }
    public void setImuCalib(int imuCalib) {
        this.imuCalib = imuCalib;
    }

    /** 校准百分比 */
    int CalibProgress;
    public int getCalibProgress() {
        return CalibProgress;
    }
    public void setCalibProgress(int calibProgress) {
        CalibProgress = calibProgress;
    }

    /** -1:正常飞行  1:落地  0：普通低电量 */
    int LowBat=-1;
    /**
     * Starts at -1, which the comment above calls normal flight, so a fresh object does not show a
     * low-battery state.
     */
    public int getLowBat() {
        return LowBat;
    }
    public void setLowBat(int lowBat) {
        LowBat = lowBat;
    }

    /** 1:解锁  2：加锁  3：解锁中  4：上锁中 */
    int Armed;
    public int getArmed() {
        return Armed;
    }
    public void setArmed(int armed) {
        Armed = armed;
    }

    /**
     * 0: unknow;
     * 1: normal;
     * 2: position lock;
     * 3: gps mode;
     * 4: helper mode;
     * 5: return to home mode;
     */
    int FlyMode;
    public int getFlyMode() {
        return FlyMode;
    }
    public void setFlyMode(int flyMode) {
        FlyMode = flyMode;
    }

    /**
     *                  轉向共航狀態 數量
     * int8_t  gohome;         1個
     * 0: 未在共航中
     * 1: 方向未轉正到共航方向
     * 2: 開始共航 */
    int GoHomeStatus;
    public int getGoHomeStatus() {
        return GoHomeStatus;
    }
    public void setGoHomeStatus(int goHomeStatus) {
        GoHomeStatus = goHomeStatus;
    }


    /**
     *                  避障預警距離 數量
     * int8_t  obstcle_n;           1個
     * 0: 無障礙物(正常)
     * 1~250: 離障障物 m
     * 254: 前方後方無障礙物，左右側無法確定
     * 255: [前方後方開始減速避障]或[任一邊開始避障]*/
    int OADis;
    /**
     * Forwarded unchanged to FlyReceiveInfo2, so the special values 0, 254 and 255 arrive there as
     * they are, alongside distances in the range 1 to 250.
     */
    public int getOADis() {
        return OADis;
    }
    public void setOADis(int oADis) {
        OADis = oADis;
    }

    /** 0：正常  其它：拍摄方式 */
    int Photo;
    public int getPhoto() {
        return Photo;
    }
    public void setPhoto(int photo) {
        Photo = photo;
    }


    /**
     *                          相機縮放狀態   數量
     * int8_t  zoom;                        1個
     * 0: [無縮放功能(無獨立相機)]或[關閉縮放]
     * 1: [開啟縮放但向外(鏡頭變大)不達最大]或[縮放恢復正常]
     * 2: 開啟縮放向外達最大*/
    int ZoomInOut;
    public int getZoomInOut() {
        return ZoomInOut;
    }
    public void setZoomInOut(int zoomInOut) {
        ZoomInOut = zoomInOut;
    }

    /**
     *                          當進入一鍵返航時的返航步驟*/
    int RtlStep;
    public int getRtlStep() {
        return RtlStep;
    }
    public void setRtlStep(int rtlStep) {
        RtlStep = rtlStep;
    }


    /**
     *                          模式狀態， 造型隊形（狀態軟體無用，代表目前是否正在執行中）      數量
     * uint8_t  is_sky_ex_fly;     [三軸飛行] 1個 1=執行中
     * uint8_t  is_far_ex_fly;     [遠拍飛行] 1個 1=執行中
     * uint8_t  is_spi_ex_fly;     [環繞飛行] 1個 1=執行中
     * 當不在上述模式時，此值皆為0*/
    int SkyFlySta;
    public int getSkyFlySta() {
        return SkyFlySta;
    }
    public void setSkyFlySta(int skyFlySta) {
        SkyFlySta = skyFlySta;
    }

    int FarFlySta;
    public int getFarFlySta() {
        return FarFlySta;
    }
    public void setFarFlySta(int farFlySta) {
        FarFlySta = farFlySta;
    }

    int SpiraFlySta;
    public int getSpiraFlySta() {
        return SpiraFlySta;
    }
    public void setSpiraFlySta(int spiraFlySta) {
        SpiraFlySta = spiraFlySta;
    }

    /**
     * 0:清空状态  1：起飞 2：解锁中 3：上锁中 4：解锁故障 5：上锁故障*/
    int TryArm;
    /**
     * Only toString reads TryArm.
     */
    public int getTryArm() {
        return TryArm;
    }
    public void setTryArm(int tryArm) {
        TryArm = tryArm;
    }

    /** Ins初始化结果 -> 1:Success, 0:Fail */
    int InsInitOk = 1;
    /**
     * Each init flag starts at 1 (success), so an object that was never filled reports every
     * sensor as initialised. getFlyReceiveInfo copies the Ins, Baro, Mag, Gps and Flow flags.
     */
    public int getInsInitOk() {
        return InsInitOk;
    }
    public void setInsInitOk(int insInitOk) {
        InsInitOk = insInitOk;
    }
    /** Baro初始化结果 -> 1:Success, 0:Fail */
    int BaroInitOk = 1;
    public int getBaroInitOk() {
        return BaroInitOk;
    }
    public void setBaroInitOk(int baroInitOk) {
        BaroInitOk = baroInitOk;
    }

    /** Mag初始化结果 -> 1:Success, 0:Fail */
    int MagInitOk = 1;
    public int getMagInitOk() {
        return MagInitOk;
    }
    public void setMagInitOk(int magInitOk) {
        MagInitOk = magInitOk;
    }

    /** Gps初始化结果 -> 1:Success, 0:Fail */
    int GpsInitOk = 1;
    public int getGpsInitOk() {
        return GpsInitOk;
    }
    public void setGpsInitOk(int gpsInitOk) {
        GpsInitOk = gpsInitOk;
    }

    /** Flow初始化结果 -> 1:Success, 0:Fail */
    int FlowInitOk = 1;
    public int getFlowInitOk() {
        return FlowInitOk;
    }
    public void setFlowInitOk(int flowInitOk) {
        FlowInitOk = flowInitOk;
    }

    /** Tof初始化结果 -> 1:Success, 0:Fail */
    int TofInitOk = 1;
    public int getTofInitOk() {
        return TofInitOk;
    }
    public void setTofInitOk(int tofInitOk) {
        // TofInitOk is not copied by either conversion method.
        TofInitOk = tofInitOk;
    }


    //还可以返回的数据：
    /** int8_t ins_calib; //1 - Need to calibrate acc; 0 - No need to calibrate*/
    int InsCalib = 1;
    /**
     * Starts at 1, "needs calibration", and getFlyReceiveInfo forwards it unchanged.
     */
    public int getInsCalib() {
        return InsCalib;
    }
    public void setInsCalib(int insCalib) {
        InsCalib = insCalib;
    }

    /** int8_t mag_needCal; //1 - Need to calibrate mag; 0 - No need to calibrate*/
    int MagXYCalib=1;
    /**
     * Starts at 1, "needs calibration". Together with MagZCalib it decides the magstatus code that
     * getFlyReceiveInfo computes.
     */
    public int getMagXYCalib() {
        return MagXYCalib;
    }
    public void setMagXYCalib(int magXYCalib) {
        MagXYCalib = magXYCalib;
    }

    /**
     * Also starts at 1. getFlyReceiveInfo tests it only when MagXYCalib is not 0.
     */
    int MagZCalib = 1;
    public int getMagZCalib() {
        return MagZCalib;
    }
    public void setMagZCalib(int magZCalib) {
        MagZCalib = magZCalib;
    }

    int MagNeedCal;
    /**
     * Starts at 0 and goes only to FlyReceiveInfo2.
     */
    public int getMagNeedCal() {
        return MagNeedCal;
    }
    public void setMagNeedCal(int magNeedCal) {
        MagNeedCal = magNeedCal;
    }


    int Camera;
    public int getCamera() {
        return Camera;
    }
    public void setCamera(int camera) {
        Camera = camera;
    }




    int VideoOn;
    public int getVideoOn() {
        return VideoOn;
    }
    public void setVideoOn(int videoOn) {
        VideoOn = videoOn;
    }

    /** 0-finish 1-takeoff */
    int Takeoff;
    public int getTakeoff() {
        return Takeoff;
    }
    public void setTakeoff(int takeoff) {
        Takeoff = takeoff;
    }
    /** 1-auto land */
    int AutoLand;
    public int getAutoLand() {
        return AutoLand;
    }
    public void setAutoLand(int autoLand) {
        AutoLand = autoLand;
    }
    /** 0-not landing process 1-is landing process */
    int LandFinish;
    public int getLandFinish() {
        return LandFinish;
    }
    public void setLandFinish(int landFinish) {
        LandFinish = landFinish;
    }

    /** 0-NULL 1-Alarm  2-weak wind   3-medium wind   4-hight wind  5-force landing */
    int WindAlarm;
    public int getWindAlarm() {
        return WindAlarm;
    }
    public void setWindAlarm(int windAlarm) {
        WindAlarm = windAlarm;
    }

    /** 0-机器已经初始化, 安着场地了; 1-初始化未完成 */
    int nav_initializing=1;
    /**
     * Starts at 1, "initialisation not finished", until a setter clears it.
     */
    public int getNav_initializing() {
        return nav_initializing;
    }
    public void setNav_initializing(int nav_initializing) {
        this.nav_initializing = nav_initializing;
    }

    /**目前室内模式。1表示开启，0表示关闭*/
    int IndoorMode;
    public int getIndoorMode() {
        return IndoorMode;
    }
    public void setIndoorMode(int indoorMode) {
        IndoorMode = indoorMode;
    }

    /**高度限制 distance*/
    int HeightLimit;
    public int getHeightLimit() {
        return HeightLimit;
    }
    public void setHeightLimit(int heightLimit) {
        HeightLimit = heightLimit;
    }

    /** distance: 1-3000. 距离限制*/
    int DistanceLimit;
    /**
     * The comment above gives a range of 1 to 3000, but the setter stores any int without
     * checking; getFlyReceiveInfo2 forwards it as is.
     */
    public int getDistanceLimit() {
        return DistanceLimit;
    }
    public void setDistanceLimit(int distanceLimit) {
        DistanceLimit = distanceLimit;
    }

    /**   0-NO WARN; 1-SLOW_WARN; 2-HIGH_WARN */
    int OAWarn;
    public int getOAWarn() {
        return OAWarn;
    }
    public void setOAWarn(int oAWarn) {
        OAWarn = oAWarn;
    }

    /**   0- off; 1- on */
    int OASensor;
    public int getOASensor() {
        return OASensor;
    }
    public void setOASensor(int oASensor) {
        OASensor = oASensor;
    }

    /**   1- yes; 0-no */
    int Low_bat_rtl;
    /**
     * getFlyReceiveInfo2 forwards the three low-battery flags, Low_bat_rtl, Low_bat_land and
     * Bat_extremely_low, unchanged.
     */
    public int getLow_bat_rtl() {
        return Low_bat_rtl;
    }
    public void setLow_bat_rtl(int low_bat_rtl) {
        Low_bat_rtl = low_bat_rtl;
    }

    /**   1- yes; 0-no */
    int Low_bat_land;
    public int getLow_bat_land() {
        return Low_bat_land;
    }
    public void setLow_bat_land(int low_bat_land) {
        Low_bat_land = low_bat_land;
    }

    /**   0-NO;  1-YES */
    int Bat_extremely_low;
    public int getBat_extremely_low() {
        return Bat_extremely_low;
    }
    public void setBat_extremely_low(int bat_extremely_low) {
        Bat_extremely_low = bat_extremely_low;
    }
    /**   0-office place 1-others, 攝影古提示用  */
    int home_reset;
    public int getHome_reset() {
        return home_reset;
    }
    public void setHome_reset(int home_reset) {
        this.home_reset = home_reset;
    }



/**
 * home_diff has only a getter and setter here; toString does not include it.
 */
int home_diff;

    public int getHome_diff() {
        return home_diff;
    }

    public void setHome_diff(int home_diff) {
        this.home_diff = home_diff;
    }

    /**   1- yes; 0-no  巡航模式 */
    int cruise_fly;

    public int getCruise_fly() {
        return cruise_fly;
    }
    public void setCruise_fly(int cruise_fly) {
        this.cruise_fly = cruise_fly;
    }

    /**   1- yes; 0-no  需要进行120度确认 */
    int need_120_confirm;

    public int getNeed_120_confirm() {
        return need_120_confirm;
    }

    public void setNeed_120_confirm(int need_120_confirm) {
        this.need_120_confirm = need_120_confirm;
    }

   /**  power_overload, // 1: yes; 0: no */
    int power_overload;
    /**
     * Copied into FlyReceiveInfo as the last field set before the method returns.
     */
    public int getPower_overload() {
        return power_overload;
    }

    public void setPower_overload(int power_overload) {
        this.power_overload = power_overload;
    }
    /**   方向err  */
    int sp_heading;
    public int getSp_heading() {
        return sp_heading;
    }

    public void setSp_heading(int sp_heading) {
        this.sp_heading = sp_heading;
    }


    /**
     * Writes a subset of this snapshot into the caller's FlyReceiveInfo and returns that same
     * instance for chaining; passing null throws NullPointerException at the first setter. Fields
     * it does not set keep whatever values the target already held.
     */
    public FlyReceiveInfo getFlyReceiveInfo(FlyReceiveInfo flyReceiveInfo){
        flyReceiveInfo.setAttitudeRoll(getAttitudeRoll());
        flyReceiveInfo.setAttitudePitch(getAttitudePitch());
        flyReceiveInfo.setAttitudeYaw(getAttitudeYaw());

        flyReceiveInfo.setInsInitOk(getInsInitOk());
        flyReceiveInfo.setBaroInitOk(getBaroInitOk());
        flyReceiveInfo.setMagInitOk(getMagInitOk());
        flyReceiveInfo.setGpsInitOk(getGpsInitOk());
        flyReceiveInfo.setFlowInitOk(getFlowInitOk());

        flyReceiveInfo.setTime_to_go(getTime_to_go());
        // Derived code: 1 if XY needs calibration (MagXYCalib is 0), else 2 if MagZCalib is 0,
        // else 3 if the target's own MagZCalib is 0, else 0. Example: XY=1, Z=0 gives 2; XY=0, Z=0
        // gives 1, because the first branch wins.
        int magstatus=0;//磁校准状态
       if(getMagXYCalib()==0)
        {
            magstatus = 1;

        }else if(getMagZCalib()==0){
            magstatus = 2;

        }else if(flyReceiveInfo.getMagZCalib()==0){

            // This branch reads the target's previous MagZCalib, since setMagZCalib below has not
            // yet overwritten it. Reordering these lines would change which value it sees.
            magstatus = 3;
        }
        flyReceiveInfo.setMagstatus(magstatus);
        flyReceiveInfo.setInsCalib(getInsCalib());
        flyReceiveInfo.setMagXYCalib(getMagXYCalib());
        flyReceiveInfo.setMagZCalib(getMagZCalib());

        flyReceiveInfo.setCalibProgress(getCalibProgress());
        // Integer division by 10, so BatVal 455 is sent as 45 and the remainder is dropped.
        flyReceiveInfo.setBatVal(getBatVal()/10);
        flyReceiveInfo.setLowBat(getLowBat());

        flyReceiveInfo.setArmed(getArmed());
        flyReceiveInfo.setFlyMode(getFlyMode());
        // The target's setter is named setGoHomeStatu.
        flyReceiveInfo.setGoHomeStatu(getGoHomeStatus());
        flyReceiveInfo.setPhoto(getPhoto());

        flyReceiveInfo.setCamera(getCamera());
        flyReceiveInfo.setVideoOn(getVideoOn());
        flyReceiveInfo.setTakeoff(getTakeoff());
        flyReceiveInfo.setAutoLand(getAutoLand());
        flyReceiveInfo.setLandFinish(getLandFinish());

        flyReceiveInfo.setGpsNum(getGpsNum());
        flyReceiveInfo.setGpsFine(getGpsFine());
        flyReceiveInfo.setGpsQuality(getGpsQuality());

        flyReceiveInfo.setMode_gps(getMode_gps());
        flyReceiveInfo.setRcFastMode(getRcFastMode());
        flyReceiveInfo.setPower_overload(getPower_overload());
        return flyReceiveInfo;
    }
    /**
     * Fills the caller's FlyReceiveGPSInfo with position, home, altitude and motion values and
     * returns the same object; the values are copied as is, except Distance, which is truncated to
     * an int.
     */
    public FlyReceiveGPSInfo getFlyReceiveGPSInfo(FlyReceiveGPSInfo flyReceiveGPSInfo){
        flyReceiveGPSInfo.setAirplaneLon(getAirplaneLon());
        flyReceiveGPSInfo.setAirplaneLat(getAirplaneLat());

        flyReceiveGPSInfo.setAltitude(getAltitude());
        // The cast drops the fractional part, because the target stores Distance as an int.
        flyReceiveGPSInfo.setDistance((int) getDistance());
        flyReceiveGPSInfo.setSpeed(getSpeed());
        flyReceiveGPSInfo.setVelocity(getVelocity());
        flyReceiveGPSInfo.setAirplaneHomeLon(getAirplaneHomeLon());

        flyReceiveGPSInfo.setAirplaneHomeLat(getAirplaneHomeLat());
        return flyReceiveGPSInfo;
    }
    /**
     * Fills the caller's FlyReceiveInfo2 with status, limit and obstacle fields and returns it;
     * like the other conversions, it leaves fields it does not touch unchanged.
     */
    public FlyReceiveInfo2 getFlyReceiveInfo2(FlyReceiveInfo2 flyReceiveInfo2){

        flyReceiveInfo2.setMagInterference(getMagInterfere());
        // The raw value, not divided by 10 as in getFlyReceiveInfo, so the two targets can hold
        // different numbers for the same BatVal.
        flyReceiveInfo2.setBatVal(getBatVal());
        flyReceiveInfo2.setGpsQuality(getGpsQuality());
        flyReceiveInfo2.setBatPer(getBatPer());
        // Sends the remote controller's battery percentage, not RemoteBatVal, to setRmoteVol.
        flyReceiveInfo2.setRmoteVol(getRemoteBatPer());
        flyReceiveInfo2.setHeighLimt(getHeightLimit());
        flyReceiveInfo2.setDistanceLimit(getDistanceLimit());
        flyReceiveInfo2.setOAWarn(getOAWarn());
        flyReceiveInfo2.setOADis(getOADis());
        flyReceiveInfo2.setMagNeedCal(getMagNeedCal());
        flyReceiveInfo2.setOASensor(getOASensor());
        flyReceiveInfo2.setZoomInOut(getZoomInOut());
        flyReceiveInfo2.setRtlStep(getRtlStep());
        flyReceiveInfo2.setSkyFlySta(getSkyFlySta());
        flyReceiveInfo2.setFarFlySta(getFarFlySta());
        flyReceiveInfo2.setSpiralSta(getSpiraFlySta());
        flyReceiveInfo2.setLow_bat_rtl(getLow_bat_rtl());
        flyReceiveInfo2.setLow_bat_land(getLow_bat_land());
        flyReceiveInfo2.setBat_extremely_low(getBat_extremely_low());
        return flyReceiveInfo2;
    }

    @Override
    public String toString() {
        // Lists the scalar fields from AttitudeRoll through home_reset; data, hexString and the
        // fields declared after home_reset are left out.
        return "FlyHYReceiveInfo{" +
                "AttitudeRoll=" + AttitudeRoll +
                ", AttitudePitch=" + AttitudePitch +
                ", AttitudeYaw=" + AttitudeYaw +
                ", Altitude=" + Altitude +
                ", Distance=" + Distance +
                ", Speed=" + Speed +
                ", Velocity=" + Velocity +
                ", wind_speed=" + wind_speed +
                ", AirplaneLon=" + AirplaneLon +
                ", AirplaneLat=" + AirplaneLat +
                ", AirplaneHomeLon=" + AirplaneHomeLon +
                ", AirplaneHomeLat=" + AirplaneHomeLat +
                ", MagInterfere=" + MagInterfere +
                ", BatVal=" + BatVal +
                ", BatPer=" + BatPer +
                ", RemoteBatVal=" + RemoteBatVal +
                ", RemoteBatPer=" + RemoteBatPer +
                ", GpsNum=" + GpsNum +
                ", GpsFine=" + GpsFine +
                ", GpsQuality=" + GpsQuality +
                ", Mode_gps=" + Mode_gps +
                ", RcFastMode=" + RcFastMode +
                ", Temperature=" + Temperature +
                ", time_to_go=" + time_to_go +
                ", imuCalib=" + imuCalib +
                ", CalibProgress=" + CalibProgress +
                ", LowBat=" + LowBat +
                ", Armed=" + Armed +
                ", FlyMode=" + FlyMode +
                ", GoHomeStatus=" + GoHomeStatus +
                ", OADis=" + OADis +
                ", ZoomInOut=" + ZoomInOut +
                ", RtlStep=" + RtlStep +
                ", SkyFlySta=" + SkyFlySta +
                ", FarFlySta=" + FarFlySta +
                ", SpiraFlySta=" + SpiraFlySta +
                ", TryArm=" + TryArm +
                ", InsInitOk=" + InsInitOk +
                ", BaroInitOk=" + BaroInitOk +
                ", MagInitOk=" + MagInitOk +
                ", GpsInitOk=" + GpsInitOk +
                ", FlowInitOk=" + FlowInitOk +
                ", TofInitOk=" + TofInitOk +
                ", InsCalib=" + InsCalib +
                ", MagXYCalib=" + MagXYCalib +
                ", MagZCalib=" + MagZCalib +
                ", MagNeedCal=" + MagNeedCal +
                ", Photo=" + Photo +
                ", Camera=" + Camera +
                ", VideoOn=" + VideoOn +
                ", Takeoff=" + Takeoff +
                ", AutoLand=" + AutoLand +
                ", LandFinish=" + LandFinish +
                ", WindAlarm=" + WindAlarm +
                ", nav_initializing=" + nav_initializing +
                ", IndoorMode=" + IndoorMode +
                ", HeightLimit=" + HeightLimit +
                ", DistanceLimit=" + DistanceLimit +
                ", OAWarn=" + OAWarn +
                ", OASensor=" + OASensor +
                ", Low_bat_rtl=" + Low_bat_rtl +
                ", Low_bat_land=" + Low_bat_land +
                ", Bat_extremely_low=" + Bat_extremely_low +
                ", home_reset=" + home_reset +
                '}';
    }

}
