package com.hy.syma.util;

import java.io.Serializable;

/**
 * A point of two doubles; for map positions x is the latitude and y the longitude.
 */
public class PointDouble implements Serializable {
    public double x;
    public double y;

    public PointDouble(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "PointDouble{x=" + x + ", y=" + y + '}';
    }
}
