/*
 * Holds six circle values (centre longitude and latitude, speed, altitude, radius and a count) as
 * ints, next to a 16-byte buffer and a length that starts at 16. The getters and setters copy
 * nothing and check nothing. The buffer and the length are separate fields, so calling setData
 * with an array of another size leaves getLength returning 16.
 */
package org.libsdl.app;

import java.util.Arrays;

public class FlySendCircleInfo {
    int CircleGpsLon;
    int CircleGpsLat;
    int CircleSpeed;
    int CircleAltitude;

    /**
     * Returns the held array itself, so a caller that fills it in place changes this object.
     * toString then shows those bytes through Arrays.toString.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    int CircleRadius;

    @Override
    public String toString() {
        return "FlySendCircleInfo{" +
                "CircleGpsLon=" + CircleGpsLon +
                ", CircleGpsLat=" + CircleGpsLat +
                ", CircleSpeed=" + CircleSpeed +
                ", CircleAltitude=" + CircleAltitude +
                ", CircleRadius=" + CircleRadius +
                ", CircleNumber=" + CircleNumber +
                ", data=" + Arrays.toString(data) +
                '}';
    }

    public int getCircleGpsLon() {
        return CircleGpsLon;
    }

    public void setCircleGpsLon(int circleGpsLon) {
        CircleGpsLon = circleGpsLon;
    }

    public int getCircleGpsLat() {
        return CircleGpsLat;
    }

    public void setCircleGpsLat(int circleGpsLat) {
        CircleGpsLat = circleGpsLat;
    }

    public int getCircleSpeed() {
        return CircleSpeed;
    }

    public void setCircleSpeed(int circleSpeed) {
        CircleSpeed = circleSpeed;
    }

    public int getCircleAltitude() {
        return CircleAltitude;
    }

    public void setCircleAltitude(int circleAltitude) {
        CircleAltitude = circleAltitude;
    }

    public int getCircleRadius() {
        return CircleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        CircleRadius = circleRadius;
    }

    public int getCircleNumber() {
        return CircleNumber;
    }

    public void setCircleNumber(int circleNumber) {
        CircleNumber = circleNumber;
    }

    int CircleNumber;

    private int length = 16;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    private byte[] data = new byte[16];

}
