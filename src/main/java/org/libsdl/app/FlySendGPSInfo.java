/*
 * Pairs a follow target's longitude and latitude, kept as ints, with a 12-byte data buffer. The
 * class never converts between the two, so callers set coordinates and bytes separately.
 */
package org.libsdl.app;

import java.util.Arrays;

public class FlySendGPSInfo {

    private int length = 0x0c;  //数据长度
    public byte[] getData() {
        return data;
    }
    public void setData(byte[] data) {
        this.data = data;
    }
    /**
     * The label printed is FlyGPSSendInfo, so log searches should use that string rather than the
     * class name.
     */
    @Override
    public String toString() {
        return "FlyGPSSendInfo{" +
                "FollowGpsLon=" + FollowGpsLon +
                ", FollowGpsLat=" + FollowGpsLat +
                ", data=" + Arrays.toString(data) +
                '}';
    }

    /**
     * Sized from length, declared above, so it holds 12 bytes; a later setLength leaves this array
     * unchanged.
     */
    private byte[] data = new byte[length];
    int FollowGpsLon;        //跟随物体位置经度
    int FollowGpsLat;         //跟随物体的WGS84 纬度
    public int getFollowGpsLon() {
        return FollowGpsLon;
    }
    public void setFollowGpsLon(int followGpsLon) {
        FollowGpsLon = followGpsLon;
    }
    public int getFollowGpsLat() {
        return FollowGpsLat;
    }
    public void setFollowGpsLat(int followGpsLat) {
        FollowGpsLat = followGpsLat;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
