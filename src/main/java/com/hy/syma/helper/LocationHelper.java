/*
 * Keeps the latest altitude, latitude and longitude passed to setLatLon and forwards each update
 * to one optional listener; getInstance hands out a single shared instance.
 */
package com.hy.syma.helper;

import android.content.Context;

public class LocationHelper {
    private final String TAG = "LocationHelper";
    private boolean debug = false;
    private Context context;
    private double altitude;
    private double latitude;
    private double longitude;

    public LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * Fields are stored before the listener runs, so it can read the new values through the
     * getters; the call is synchronous on the caller's thread.
     */
    public void setLatLon(double altitude, double latitude, double longitude) {
        this.altitude = altitude;
        this.latitude = latitude;
        this.longitude = longitude;
        if (locationHelerCallBack != null) {
            locationHelerCallBack.locationChange(altitude, latitude, longitude);
        }
    }

    public double getLat() {
        return latitude;
    }

    public double getLon() {
        return longitude;
    }

    public double getAlt() {
        return altitude;
    }

    private static LocationHelper locationHelper;
    /**
     * Only one listener is held; setting another replaces it, and null turns notification off.
     */
    public LocationHelerCallBack locationHelerCallBack;

    public LocationHelerCallBack getLocationHelerCallBack() {
        return locationHelerCallBack;
    }

    public void setLocationHelerCallBack(LocationHelerCallBack locationHelerCallBack) {
        this.locationHelerCallBack = locationHelerCallBack;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        if (locationHelper == null) {
            locationHelper = new LocationHelper(context);
        }
        return locationHelper;
    }

    public interface LocationHelerCallBack {
        public void locationChange(double altitude, double latitude, double longitude);
    }
}
