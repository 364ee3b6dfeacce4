/*
 * Carries one flight's summary for an insert request, filled either from a stored FlyRecorderInfo
 * record or from individual values, and read back through getters. The three measurements are
 * stored as float but their getters return double.
 */
package com.hy.syma.httpModel;

import com.hy.syma.db.FlyRecorderInfo;

public class FlightInsertInfo {
    private int id;
    private String flyTime;
    private float maxDistance;
    private float maxHeight;
    private float maxSpeed;
    private int photoCount;
    private int recordCount;
    private String gpx;
    private int appId;
    public FlightInsertInfo(){}
    /**
     * Maps record fields whose names differ: network id to id, distance to maxDistance, altitude
     * to maxHeight, speed to maxSpeed and video count to recordCount.
     */
    public FlightInsertInfo(FlyRecorderInfo info){
        this.id = info.getNetworkId();
        this.flyTime = info.getStartFlyTime();
        this.maxDistance = info.getDistance();
        this.maxHeight = info.getAltitude();
        this.maxSpeed = info.getSpeed();
        this.photoCount = info.getPhotoCount();
        this.recordCount = info.getVideoCount();
        this.gpx =info.getGpx();
        this.appId =info.getAppId();
    }
    /**
     * Leaves id at 0 and gpx at null, so callers needing either must set them afterwards.
     */
    public FlightInsertInfo(String flyTime, float maxDistance, float maxHeight, float maxSpeed, int photoCount, int recordCount, int appId) {
        this.flyTime = flyTime;
        this.maxDistance = maxDistance;
        this.maxHeight = maxHeight;
        this.maxSpeed = maxSpeed;
        this.photoCount = photoCount;
        this.recordCount = recordCount;
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "FlightInsertInfo{" +
                "id=" + id +
                ", flyTime='" + flyTime + '\'' +
                ", maxDistance=" + maxDistance +
                ", maxHeight=" + maxHeight +
                ", maxSpeed=" + maxSpeed +
                ", photoCount=" + photoCount +
                ", recordCount=" + recordCount +
                ", gpx='" + gpx + '\'' +
                ", appId=" + appId +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFlyTime() {
        return flyTime;
    }

    public void setFlyTime(String flyTime) {
        this.flyTime = flyTime;
    }

    /**
     * Widening float to double keeps the float's exact value, so 0.1f reads back as
     * 0.10000000149011612 rather than 0.1; the same holds for the height and speed getters.
     */
    public double getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(float maxDistance) {
        this.maxDistance = maxDistance;
    }

    public double getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public String getGpx() {
        return gpx;
    }

    public void setGpx(String gpx) {
        this.gpx = gpx;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }
}
