/*
 * Holds one segment's points in insertion order, together with four optional strings describing
 * where the recording came from. GpxWriter writes the strings into the segment's extensions and
 * GpxReader sets them back, and ones left null are omitted from the file.
 */
package com.hy.syma.gpx.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One GPX track segment: the points of one flight plus where they were recorded (client, Wi-Fi
 * name, app name and version).
 */
public class TrackSegment {
    private List<TrackPoint> points = new ArrayList<>();
    private String client;
    private String wifiname;
    private String appname;
    private String appversion;

    /**
     * Returns the list itself, so anything the caller adds to it becomes part of this segment.
     */
    public List<TrackPoint> getPoints() {
        return points;
    }

    public void addPoint(TrackPoint point) {
        points.add(point);
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getWifiname() {
        return wifiname;
    }

    public void setWifiname(String wifiname) {
        this.wifiname = wifiname;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }
}
