package com.hy.syma.httpModel;

/**
 * Paged query of the flight records of one app installation: size records from index start.
 */
public class FlightSearchInfo {
    private int appId;
    private int start;
    private int size;

    public FlightSearchInfo() {
    }

    public FlightSearchInfo(int appId, int start, int size) {
        this.appId = appId;
        this.start = start;
        this.size = size;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
