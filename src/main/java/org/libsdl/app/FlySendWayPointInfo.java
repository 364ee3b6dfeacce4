/*
 * Describes one waypoint as ints: position, number, altitude, speed and hold time, next to a
 * 16-byte data buffer, each with a plain getter and setter. No setter checks the ranges given in
 * the field comments. The class never writes the fields into the buffer either, so the caller must
 * both keep values in range and fill the bytes.
 */
package org.libsdl.app;

import java.util.Arrays;

public class FlySendWayPointInfo {

    private int length = 0x10;  //数据长度
    public byte[] getData() {
        return data;
    }
    /**
     * Replaces the buffer reference; length is not updated to match.
     */
    public void setData(byte[] data) {
        this.data = data;
    }
    @Override
    public String toString() {
        return "FlySendWayPointInfo{" +
                "PointGpsLon=" + PointGpsLon +
                ", PointGpsLat=" + PointGpsLat +
                ", PointNum=" + PointNum +
                ", PointAltitude=" + PointAltitude +
                ", PointSpeed=" + PointSpeed +
                ", PointTime=" + PointTime +
                ", data=" + Arrays.toString(data) +
                '}';
    }

    /**
     * Sized from length while it is 0x10 (16), which is declared above; setLength afterwards
     * changes the number only.
     */
    private byte[] data = new byte[length];
    int PointGpsLon;        //航点GPS经度，单位度，原始坐标系为84坐标系，放大1E8   度/100000000
    int PointGpsLat;         //航点GPS纬度，单位度，原始坐标系为84坐标系，放大1E8   度/100000000
    int PointNum;//航点号，1~254
    /**
     * Example: a waypoint 30 m up is stored as 3000, and a speed of 5 m/s is stored as 500, inside
     * the 0..800 range noted below.
     */
    int PointAltitude;//航点高度，单位：厘米
    int PointSpeed;//飞行速度，范围：0~800，单位：厘米/秒
    int PointTime;//航点停留时间，用于拍照，录像，请求调参等，约定，如果为255就是停留到下一个点，不能超时
    public int getPointGpsLon() {
        return PointGpsLon;
    }
    public void setPointGpsLon(int pointGpsLon) {
        PointGpsLon = pointGpsLon;
    }
    public int getPointGpsLat() {
        return PointGpsLat;
    }
    public void setPointGpsLat(int pointGpsLat) {
        PointGpsLat = pointGpsLat;
    }
    public int getPointNum() {
        return PointNum;
    }
    public void setPointNum(int pointNum) {
        PointNum = pointNum;
    }
    public int getPointAltitude() {
        return PointAltitude;
    }
    public void setPointAltitude(int pointAltitude) {
        PointAltitude = pointAltitude;
    }
    public int getPointSpeed() {
        return PointSpeed;
    }
    public void setPointSpeed(int pointSpeed) {
        PointSpeed = pointSpeed;
    }
    public int getPointTime() {
        return PointTime;
    }
    public void setPointTime(int pointTime) {
        PointTime = pointTime;
    }
    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
