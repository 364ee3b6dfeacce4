/*
 * Holds a waypoint's position, fixed by the constructor, plus three flight settings that can be
 * edited afterwards.
 */
package com.hy.syma.model;

/**
 * A waypoint in map coordinates with its height (m), speed (m/s) and hover time (s).
 */
public class WayPoint {
    /**
     * lat and lon have no setters, so moving a waypoint means creating a new one.
     */
    private double lat;
    private double lon;
    /**
     * height, speed and hoverTime are whole numbers, and no range is enforced here.
     */
    private int height;
    private int speed;
    private int hoverTime;

    public WayPoint(double lat, double lon, int height, int speed, int hoverTime) {
        this.lat = lat;
        this.lon = lon;
        this.height = height;
        this.speed = speed;
        this.hoverTime = hoverTime;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getHoverTime() {
        return hoverTime;
    }

    public void setHoverTime(int hoverTime) {
        this.hoverTime = hoverTime;
    }

    /**
     * Lists all five values for logging.
     */
    @Override
    public String toString() {
        return "WayPoint{lat=" + lat + ", lon=" + lon + ", height=" + height + ", speed=" + speed + ", hoverTime=" + hoverTime + '}';
    }
}
