/*
 * Collects raw sensor axes, attitude angles, init flags, position, temperature, altitude, battery
 * and current readings as package-private ints, plus a hex text field. Each has a getter and
 * setter that store and return the value unchanged. Callers fill the object through the setters
 * and read it back through the getters or through toString. toString dumps the int values as
 * semicolon-separated lines, grouped the way the declarations are, and leaves out hexString.
 */
package org.libsdl.app;

public class FlyReceiveTmpInfo {
    /**
     * Public and also exposed through getHexString and setHexString, so code can change it either
     * way. It starts as an empty string rather than null, so the getter returns a non-null value
     * until someone sets null.
     */
    public String hexString = "";

    public String getHexString() {
        return hexString;
    }

    public void setHexString(String hexString) {
        this.hexString = hexString;
    }

    //imuRawDataFrame 信息
    int gyro_x;
    int gyro_y;

    /**
     * 陀螺仪x轴脉冲信号
     */
    public int getGyro_x() {
        return gyro_x;
    }

    public void setGyro_x(int gyro_x) {
        this.gyro_x = gyro_x;
    }

    public int getGyro_y() {
        return gyro_y;
    }

    public void setGyro_y(int gyro_y) {
        this.gyro_y = gyro_y;
    }

    public int getGyro_z() {
        return gyro_z;
    }

    public void setGyro_z(int gyro_z) {
        this.gyro_z = gyro_z;
    }

    /**
     * gyro_z is declared here, after its accessors. Together with gyro_x and gyro_y it makes up
     * the three values on the first line of toString.
     */
    int gyro_z;
    /**
     * Like every int field here, these default to 0, so a getter cannot tell a value that was
     * never set from a real 0.
     */
    int acc_x;
    int acc_y;
    int acc_z;
    int mag_x;
    int mag_y;
    int mag_z;
    /**
     * This BatVal belongs to this class only; setting the BatVal of FlyReceiveInfo2 does not
     * change it.
     */
    int BatVal;
    int GpsNum;


    //gpdateFrame2 信息

    int AttitudeRoll;
    int AttitudePitch;

    int AttitudeYaw;
    int InsInitOk;
    int BaroInitOk;
    int MagInitOk;
    int GpsInitOk;
    int FlowInitOk;
    /**
     * Longitude and latitude are stored and returned exactly as set; this class applies no scaling
     * to them.
     */
    int AirplaneLon;
    int AirplaneLat;
    int temperature;
    int baro_alt;
    int GpsFine;
    int GpsQuality;

    //电压电流
    int current1;
    int current2;

    @Override
    public String toString() {
        // Each "\n" is followed by a space, so every line after the first is indented by one
        // character. current1 and current2 are added to the last line with no newline after them.
        // Every value prints as a plain decimal int.
        return "gyro_x:" + gyro_x + "; gyro_y:" + gyro_y + "; gyro_z:" + gyro_z + ";\n" +
                " acc_x:" + acc_x + "; acc_y:" + acc_y + "; acc_z:" + acc_z + ";\n" +
                " mag_x:" + mag_x + "; mag_y:" + mag_y + "; mag_z:" + mag_z + ";\n" +
                " BatVal:" + BatVal + "; GpsNum:" + GpsNum + "; AttitudeRoll:" + AttitudeRoll + "; AttitudePitch:" + AttitudePitch + "; AttitudeYaw:" + AttitudeYaw + ";\n" +
                " InsInitOk:" + InsInitOk + "; BaroInitOk:" + BaroInitOk + "; MagInitOk:" + MagInitOk + "; GpsInitOk:" + GpsInitOk + "; FlowInitOk:" + FlowInitOk + ";\n" +
                " AirplaneLon:" + AirplaneLon + "; AirplaneLat:" + AirplaneLat + "; temperature:" + temperature + "; baro_alt:" + baro_alt + ";\n" +
                " GpsFine:" + GpsFine + "; GpsQuality:" + GpsQuality +
                "; current1:" + current1 +
                "; current2:" + current2
                ;
    }

    public int getAcc_x() {
        return acc_x;
    }

    public void setAcc_x(int acc_x) {
        this.acc_x = acc_x;
    }

    public int getAcc_y() {
        return acc_y;
    }

    public void setAcc_y(int acc_y) {
        this.acc_y = acc_y;
    }

    public int getAcc_z() {
        return acc_z;
    }

    public void setAcc_z(int acc_z) {
        this.acc_z = acc_z;
    }

    public int getMag_x() {
        return mag_x;
    }

    public void setMag_x(int mag_x) {
        this.mag_x = mag_x;
    }

    public int getMag_y() {
        return mag_y;
    }

    public void setMag_y(int mag_y) {
        this.mag_y = mag_y;
    }

    public int getMag_z() {
        return mag_z;
    }

    public void setMag_z(int mag_z) {
        this.mag_z = mag_z;
    }

    public int getBatVal() {
        return BatVal;
    }

    public void setBatVal(int batVal) {
        BatVal = batVal;
    }

    public int getGpsNum() {
        return GpsNum;
    }

    public void setGpsNum(int gpsNum) {
        GpsNum = gpsNum;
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

    public int getAirplaneLon() {
        return AirplaneLon;
    }

    public void setAirplaneLon(int airplaneLon) {
        AirplaneLon = airplaneLon;
    }

    public int getAirplaneLat() {
        return AirplaneLat;
    }

    public void setAirplaneLat(int airplaneLat) {
        AirplaneLat = airplaneLat;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getBaro_alt() {
        return baro_alt;
    }

    public void setBaro_alt(int baro_alt) {
        this.baro_alt = baro_alt;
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

    public int getCurrent1() {
        return current1;
    }

    public void setCurrent1(int current1) {
        this.current1 = current1;
    }

    public int getCurrent2() {
        return current2;
    }

    public void setCurrent2(int current2) {
        this.current2 = current2;
    }

    public static final int FLY_START = 1;
    public static final int FLY_STOP = 0;
}
