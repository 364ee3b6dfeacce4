/*
 * Converts between WGS-84 and the GCJ-02 grid only for points that isInArea accepts, returning all
 * other points unchanged. The forward offset comes from delta, which evaluates two
 * polynomial-and-sine series about 105°E, 35°N and scales them to degrees on the ellipsoid given
 * by A and EE. The reverse has no closed form and is found by fixed-point iteration over the
 * forward offset. getDistance stands apart and applies the haversine formula on a sphere.
 */
package com.hy.syma.util;

/**
 * WGS-84 / GCJ-02 conversions and region checks. Coordinates are {latitude, longitude} in degrees.
 */
public class GPSUtil {
    private static final double PI = Math.PI;
    /**
     * A and EE feed only the offset formulas; EARTH_RADIUS is used only by getDistance.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double EARTH_RADIUS = 6378137.0;

    /** Mainland China, where maps use GCJ-02 (Taiwan excluded). */
    public static boolean isInArea(double lat, double lon) {
        // Taiwan lies inside the box and is removed here; both conversions depend on this check.
        return isInAreaAndTW(lat, lon) && !isTW(lat, lon);
    }

    /** The China box, Taiwan included; Japan and South Korea are cut out of it. */
    public static boolean isInAreaAndTW(double lat, double lon) {
        return lon >= 72.004 && lon <= 137.8347 && lat >= 0.8293 && lat <= 55.8271
                && !isJP(lat, lon) && !(lat >= 33.0 && lat <= 38.6 && lon >= 124.6 && lon <= 130.0);
    }

    public static boolean isTW(double lat, double lon) {
        return lat >= 21.8 && lat <= 25.4 && lon >= 119.3 && lon <= 122.1;
    }

    /** Japan: Hokkaido, Honshu/Shikoku/Kyushu and the Ryukyu islands. */
    public static boolean isJP(double lat, double lon) {
        return (lat >= 41.3 && lat <= 45.6 && lon >= 139.3 && lon <= 146.0)
                || (lat >= 33.0 && lat < 41.3 && lon >= 130.8 && lon <= 142.2)
                || (lat >= 30.0 && lat < 34.6 && lon >= 129.4 && lon < 130.8)
                || (lat >= 24.0 && lat < 30.0 && lon >= 122.9 && lon <= 131.5);
    }

    public static double[] gps84_To_Gcj02(double lat, double lon) {
        // Outside the area the input comes back in a new array, unchanged.
        if (!isInArea(lat, lon)) {
            return new double[]{lat, lon};
        }
        double[] d = delta(lat, lon);
        return new double[]{lat + d[0], lon + d[1]};
    }

    /** GCJ-02 to WGS-84, iterated until the forward conversion gives the input back. */
    public static double[] gcj02_To_Gps84(double lat, double lon) {
        if (!isInArea(lat, lon)) {
            return new double[]{lat, lon};
        }
        double wLat = lat, wLon = lon;
        // Each pass moves the guess by how far its forward conversion misses the target. The loop
        // stops once both errors are below 1e-9 degrees (about a tenth of a millimetre), and after
        // at most 10 passes.
        for (int i = 0; i < 10; i++) {
            double[] d = delta(wLat, wLon);
            double dLat = lat - (wLat + d[0]), dLon = lon - (wLon + d[1]);
            wLat += dLat;
            wLon += dLon;
            if (Math.abs(dLat) < 1e-9 && Math.abs(dLon) < 1e-9) {
                break;
            }
        }
        return new double[]{wLat, wLon};
    }

    /** Great-circle distance in metres. */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double rLat1 = Math.toRadians(lat1), rLat2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((rLat2 - rLat1) / 2), 2)
                + Math.cos(rLat1) * Math.cos(rLat2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        // min(1, ...) keeps asin inside its domain when rounding pushes sqrt(a) just above 1 for
        // nearly opposite points.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static double[] delta(double lat, double lon) {
        // The series take offsets from 105°E, 35°N, with x as longitude and y as latitude.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius of curvature A(1-EE)/magic^1.5 and by the parallel radius
        // A/sqrt(magic)·cos(lat), then turns radians into degrees with 180/PI.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLat, dLon};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
