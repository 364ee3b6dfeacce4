/*
 * Process-wide holder of the latest flight values. getInstance lazily creates the only instance
 * under the class lock, and every field is volatile, so a value set on one thread is visible to
 * readers on others. The fields are independent, and no method updates two of them together.
 */
package com.hy.syma.helper;

/**
 * The latest flight values shown in the drone info panel: position (degrees), height (m),
 * speeds (m/s), the phone's altitude at start and the take-off position.
 */
public class FlyInfoHelper {
    private static FlyInfoHelper flyInfoHelper;

    /**
     * Because lat and lng are set by separate calls, a reader between the two calls can see a new
     * latitude with an old longitude.
     */
    private volatile double lat;
    private volatile double lng;
    private volatile float height;
    private volatile float h_speed;
    private volatile float v_speed;
    private volatile float takeoff_height;
    /**
     * Kept apart from lat and lng; nothing in this class copies the current position into them.
     */
    private volatile double takeoffLat;
    private volatile double takeoffLng;

    /**
     * Synchronized so that threads calling it for the first time at once still end up with the
     * same instance.
     */
    public static synchronized FlyInfoHelper getInstance() {
        if (flyInfoHelper == null) {
            flyInfoHelper = new FlyInfoHelper();
        }
        return flyInfoHelper;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getH_speed() {
        return h_speed;
    }

    public void setH_speed(float h_speed) {
        this.h_speed = h_speed;
    }

    public float getV_speed() {
        return v_speed;
    }

    public void setV_speed(float v_speed) {
        this.v_speed = v_speed;
    }

    public float getTakeoff_height() {
        return takeoff_height;
    }

    public void setTakeoff_height(float takeoff_height) {
        this.takeoff_height = takeoff_height;
    }

    public double getTakeoffLat() {
        return takeoffLat;
    }

    public void setTakeoffLat(double takeoffLat) {
        this.takeoffLat = takeoffLat;
    }

    public double getTakeoffLng() {
        return takeoffLng;
    }

    public void setTakeoffLng(double takeoffLng) {
        this.takeoffLng = takeoffLng;
    }
}
