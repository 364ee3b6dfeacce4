/*
 * Holds one sample of a flight track: a geographic position with an optional elevation and a time,
 * plus the aircraft telemetry recorded with it, such as battery values, speeds, satellite counts,
 * attitude angles, home point and status flags. Every field is read and written through plain
 * getters and setters with no validation, so any value, including out-of-range coordinates, is
 * stored exactly as given. distanceTo is the only computation; it combines the great-circle
 * distance between two points with their elevation gap. toString prints every field in declaration
 * order.
 */
package com.hy.syma.gpx.model;

import java.util.Date;

/**
 * Class representing a position in GPX files. Contains location and time.
 *
 */
public class TrackPoint {
    /** Latitude in degree */
    private double latitude;
    /** Longitude in degree */
    private double longitude;
    /** Elevation in meters */
    private Double elevation;
    /** Time in UTC */
    private Date time;
    /**电量*/
    private float level;
    /**飞行距离*/
    private float distance;
    /**飞行速度*/
    private float speed;
    /**飞行高度*/
    private float Velocity;
    /**电池电量*/
    private float batValue;
    /**卫星个数*/
    private int GpsNum;
    /**卫星质量*/
    private int GpsFine;
    /**GPS状态*/
    private int ModeGPS;
    /**解锁状态*/
    private int Armed;
    /**飞行状态*/
    private int FlyMode;
    /**横滚角*/
    private float roll;
    /**俯仰角*/
    private float pitch;
    /**偏航角*/
    private float yaw;
    /**手机方向角*/
    private int phoneheading;
    /**返航点经度*/
    private double AirplaneLonHome;
    /**返航点纬度*/
    private double AirplaneLatHome;
    /**INS校准*/
    private int InsCalib;
    /**磁羅盤X,Y校准值*/
    private int MagXYCalib;
    /**磁羅盤Z校准值*/
    private int MagZCalib;
    /**低电量*/
    private int LowBat;
    /**磁场干扰*/
    private int MagInterference;
    /**定时拍照*/
    private int takePhoto;
    /**定时录像*/
    private int takeVideo;

    /**
     * Leaves elevation and time null and every numeric field at zero; set latitude and longitude
     * before calling distanceTo, which reads those fields directly.
     */
    public TrackPoint() {
    }

    /**
     * Sets only position and time; all telemetry fields stay zero. A null elevation is allowed and
     * makes distanceTo ignore height whenever this point is involved.
     */
    public TrackPoint(double latitude, double longitude, Double elevation, Date time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
        this.time = time;
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getVelocity() {
        return Velocity;
    }

    public void setVelocity(float velocity) {
        Velocity = velocity;
    }

    public float getBatValue() {
        return batValue;
    }

    public void setBatValue(float batValue) {
        this.batValue = batValue;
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

    public int getModeGPS() {
        return ModeGPS;
    }

    public void setModeGPS(int modeGPS) {
        ModeGPS = modeGPS;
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

    public float getRoll() {
        return roll;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public int getPhoneheading() {
        return phoneheading;
    }

    public void setPhoneheading(int phoneheading) {
        this.phoneheading = phoneheading;
    }

    public double getAirplaneLonHome() {
        return AirplaneLonHome;
    }

    public void setAirplaneLonHome(double airplaneLonHome) {
        AirplaneLonHome = airplaneLonHome;
    }

    public double getAirplaneLatHome() {
        return AirplaneLatHome;
    }

    public void setAirplaneLatHome(double airplaneLatHome) {
        AirplaneLatHome = airplaneLatHome;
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

    public int getLowBat() {
        return LowBat;
    }

    public void setLowBat(int lowBat) {
        LowBat = lowBat;
    }

    public int getMagInterference() {
        return MagInterference;
    }

    public void setMagInterference(int magInterference) {
        MagInterference = magInterference;
    }

    public int getTakePhoto() {
        return takePhoto;
    }

    public void setTakePhoto(int takePhoto) {
        this.takePhoto = takePhoto;
    }

    public int getTakeVideo() {
        return takeVideo;
    }

    public void setTakeVideo(int takeVideo) {
        this.takeVideo = takeVideo;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Double getElevation() {
        return elevation;
    }

    public void setElevation(Double elevation) {
        this.elevation = elevation;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    /**
     * Returns the distance in metres from this point to p, using the haversine formula on a sphere
     * of radius 6371 km and, when both points have an elevation, adding the height difference as a
     * right-angle leg. p must not be null. Example: two points one degree of latitude apart on the
     * same meridian give about 111195 m; with elevations 100 and 500 the result grows to about
     * 111196 m.
     */
    public double distanceTo(TrackPoint p) {
        //Mean earth radius in kilometres
        final double earthRadiusKm = 6371;

        // Differences are taken as p minus this and converted to radians; their sign does not
        // matter because each is used only inside a squared sine.
        double dLat = Math.toRadians(p.latitude - latitude);
        double dLon = Math.toRadians(p.longitude - longitude);

        // x is the haversine term, sin²(dLat/2) plus the cosines of both latitudes times
        // sin²(dLon/2); it runs from 0 for identical points to 1 for antipodal ones.
        double x = Math.sin(dLat / 2.0) * Math.sin(dLat / 2.0)
                + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(p.latitude))
                * Math.sin(dLon / 2.0) * Math.sin(dLon / 2.0);
        // y is the central angle in radians; taking atan2 of sqrt(x) and sqrt(1 - x) keeps the
        // result accurate both for very close and for nearly opposite points.
        double y = 2 * Math.atan2(Math.sqrt(x), Math.sqrt(1 - x));
        // Radius in kilometres times the angle gives kilometres, and the factor 1000 turns that
        // into metres so it can be combined with elevations in metres below.
        double d = earthRadiusKm * y * 1000;

        // If either elevation is null, the surface distance is returned unchanged.
        if (p.elevation != null && this.elevation != null) {
            double h = p.elevation - this.elevation;
            // Treats ground distance and height difference as the legs of a right triangle: 300 m
            // along the ground and 400 m of climb give 500 m.
            d = Math.sqrt(Math.pow(d, 2) + Math.pow(h, 2));
        }

        return d;
    }

    @Override
    public String toString() {
        // Labels mirror the field names exactly, including capitalised ones such as Velocity and
        // GpsNum; time is printed through Date.toString, which formats in the JVM default time
        // zone.
        return "TrackPoint{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", elevation=" + elevation +
                ", time=" + time +
                ", level=" + level +
                ", distance=" + distance +
                ", speed=" + speed +
                ", Velocity=" + Velocity +
                ", batValue=" + batValue +
                ", GpsNum=" + GpsNum +
                ", GpsFine=" + GpsFine +
                ", ModeGPS=" + ModeGPS +
                ", Armed=" + Armed +
                ", FlyMode=" + FlyMode +
                ", roll=" + roll +
                ", pitch=" + pitch +
                ", yaw=" + yaw +
                ", phoneheading=" + phoneheading +
                ", AirplaneLonHome=" + AirplaneLonHome +
                ", AirplaneLatHome=" + AirplaneLatHome +
                ", InsCalib=" + InsCalib +
                ", MagXYCalib=" + MagXYCalib +
                ", MagZCalib=" + MagZCalib +
                ", LowBat=" + LowBat +
                ", MagInterference=" + MagInterference +
                ", takePhoto=" + takePhoto +
                ", takeVideo=" + takeVideo +
                '}';
    }
}
