/*
 * Process-wide holder of a list of PointDouble path points, reached through the lazily created
 * getInstance. getPath returns the live list and setPath replaces it, so clearPath and addPoint
 * act on whichever list was set last.
 */
package com.hy.syma.map;

import com.hy.syma.util.PointDouble;

import java.util.ArrayList;

public class MapPathHelper {
    private static MapPathHelper mapPathHelper;
    private ArrayList<PointDouble> path;

    public MapPathHelper() {
        path = new ArrayList<>();
    }

    public static synchronized MapPathHelper getInstance() {
        if (mapPathHelper == null) {
            mapPathHelper = new MapPathHelper();
        }
        return mapPathHelper;
    }

    public ArrayList<PointDouble> getPath() {
        return path;
    }

    public void setPath(ArrayList<PointDouble> path) {
        this.path = path;
    }

    public void clearPath() {
        path.clear();
    }

    public void addPoint(double lat, double lon) {
        path.add(new PointDouble(lat, lon));
    }


}
