/*
 * Geometry helpers for map overlays: haversine ground distance between coordinates, plus
 * straight-line distance and angle between screen Points.
 */
package com.hy.syma.util;

import android.graphics.Point;

public class MapMathUtil {
    private static double EARTH_RADIUS = 6371.393;

    /**
     * Returns metres rounded to a whole number (km × 1000, then rounded); one degree of latitude
     * gives about 111202.
     */
    public static float getDistance(double lat1, double lng1, double lat2,
                                    double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);

        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 1000);
        return (float)s;
    }

    public static double getDistance(Point p0, Point p1){
        double dx = Math.abs(p0.x-p1.x);
        double dy = Math.abs(p0.y-p1.y);
        return Math.sqrt(dx*dx+dy*dy);
    }

    /**
     * Angle at vertex p0 between the rays to p1 and p2, in degrees from 0 to 180. Clamping cos
     * keeps acos from rounding just past ±1; a ray of zero length yields NaN.
     */
    public static double Angle(Point p0, Point p1, Point p2){
        double v1x = p1.x-p0.x;
        double v1y = p1.y-p0.y;
        double v2x = p2.x-p0.x;
        double v2y = p2.y-p0.y;
        double cos = (v1x*v2x+v1y*v2y)/Math.sqrt((v1x*v1x+v1y*v1y)*(v2x*v2x+v2y*v2y));
        if (cos >= 1d){return 0;}
        if (cos <= -1d){return 180;}
        double angle = Math.acos(cos)*180/Math.PI;
        if(angle < 180){
            return angle;
        }else{
            return 360-angle;
        }
    }

    private static double rad(double d){
        return d * Math.PI / 180.0;
    }
}
