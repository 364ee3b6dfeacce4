/*
 * Plain mutable holder for one flight record: each of its thirteen fields has a getter that
 * returns it and a setter that assigns it directly with no checks, so null strings and any
 * numbers, negative or zero, pass through unchanged. No other logic runs on the values; toString
 * lists every field in declaration order for logging.
 */
package com.hy.syma.db;

/**
 * One row of fly_table: a finished flight.
 */
public class FlyRecorderInfo {
    /**
     * The three int identifiers are kept independently and default to 0 until set, so 0 cannot be
     * told apart from an unassigned id.
     */
    private int id;
    private int networkId;
    private int appId;
    /**
     * All String fields stay null until their setters run.
     */
    private String gpx;
    private String date;
    private String startFlyTime;
    private String location;
    private String time;
    /**
     * Float measures and the two media counts default to 0 until set.
     */
    private float distance;
    private float altitude;
    private float speed;
    private int photoCount;
    private int videoCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getGpx() {
        return gpx;
    }

    public void setGpx(String gpx) {
        this.gpx = gpx;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartFlyTime() {
        return startFlyTime;
    }

    public void setStartFlyTime(String startFlyTime) {
        this.startFlyTime = startFlyTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    @Override
    public String toString() {
        // String concatenation renders an unset String field as null inside the quotes, e.g.
        // gpx='null', so the output never throws on missing values.
        return "FlyRecorderInfo{id=" + id + ", networkId=" + networkId + ", appId=" + appId + ", gpx='" + gpx
                + "', date='" + date + "', startFlyTime='" + startFlyTime + "', location='" + location
                + "', time='" + time + "', distance=" + distance + ", altitude=" + altitude + ", speed=" + speed
                + ", photoCount=" + photoCount + ", videoCount=" + videoCount + '}';
    }
}
