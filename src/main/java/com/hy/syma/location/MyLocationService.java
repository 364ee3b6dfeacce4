/*
 * Android service that follows the phone's location and feeds it to flight control. onCreate stops
 * unless fine or coarse location permission is granted; otherwise it seeds the fields from the
 * last known fix and registers locationListener for GPS updates, which onDestroy removes. Each
 * update is turned into integers of 1e-7 degree in flySendGPSInfo, pushed through
 * FlyControlManager, stored in LocationHelper and sent to UdpRemoteIdThread. The first fix from
 * either path is saved to SettingHelper and handed to locate once, and cheak derives the magnetic
 * declination once from whatever position the fields hold.
 */
package com.hy.syma.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.hy.syma.R;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.helper.FlyInfoHelper;
import com.hy.syma.helper.LocationHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.remoteId.UdpRemoteIdThread;
import com.hy.syma.util.LocationUtil;
import com.hy.syma.util.ToastUtil;

import java.util.List;

import org.libsdl.app.FlySendGPSInfo;

public class MyLocationService extends Service {

    private final String TAG = "MyLocationService";
    private final boolean debug = true;
    private LocationHelper locationHelper;
    private FlyControlManager flyControlManager;

    /**
     * Latest position in degrees plus altitude, from the last known fix or the newest update;
     * cheak reads them.
     */
    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * One object reused for every update; only its follow latitude and longitude are set here.
     */
    private FlySendGPSInfo flySendGPSInfo;
    private SettingHelper settingHelper;
    /**
     * Set after cheak's first run, so the declination is worked out once per service instance.
     */
    private boolean getMagneticDeclinationFlag = false;
    /**
     * Set by whichever of onCreate and the listener sees a fix first, so the phone position is
     * stored and located only once.
     */
    private boolean save = false;
    private UdpRemoteIdThread udpRemoteIdThread;

    public void notifyFlyGPSCommand() {
        flyControlManager.updateFlySendGPSInfo(flySendGPSInfo);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        this.udpRemoteIdThread = UdpRemoteIdThread.getInstance();
        settingHelper = SettingHelper.getInstance(this);
        // Without either location permission onCreate returns here: flyControlManager,
        // locationHelper and flySendGPSInfo stay null and no listener is registered.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        flyControlManager = FlyControlManager.getInstance();
        locationHelper = LocationHelper.getInstance(this);
        flySendGPSInfo = new FlySendGPSInfo();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 获取所有可用的位置提供器
        List<String> providerList = locationManager.getProviders(true);
        String locationProvider = null;
        // Provider preference is network, then GPS, then passive; the choice is logged.
        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else {
            locationProvider = LocationManager.PASSIVE_PROVIDER;
        }
        if (debug)
            Log.d(TAG, "locationProvider: " + locationProvider);

        // 获取Location
        Location location = locationManager.getLastKnownLocation("gps");
        // The last known fix is tried from GPS, then network, then passive; with none, the fields
        // stay 0.
        if (location == null){
            location = locationManager.getLastKnownLocation("network");
            if (location == null){
                location = locationManager.getLastKnownLocation("passive");
            }
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            altitude = location.getAltitude();
            // The phone's altitude at start is recorded as the takeoff height.
            FlyInfoHelper.getInstance().setTakeoff_height((float)altitude);
            if (!save){
                save = true;
                settingHelper.setPhoneLat((float) latitude);
                settingHelper.setPhoneLon((float) longitude);
                locate(latitude, longitude);
            }
            // A fix with altitude and latitude both 0 is treated as empty and not passed to
            // LocationHelper.
            if (altitude!=0 || latitude!=0){
                locationHelper.setLatLon(altitude,latitude,longitude);
            }
            if (debug)
                Log.d(TAG, "last location:" + location.getLatitude() + " , " + location.getLongitude() + " , " + location.getAltitude());
        }
        // 注册位置监听器
        locationManager.requestLocationUpdates("gps", 200,
                0, locationListener);
    }

    @Override
    public void onDestroy() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // Runs even when onCreate returned early and never registered the listener.
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    public void cheak(){
        //磁偏角实时获取
        if (!getMagneticDeclinationFlag){
            // Uses whatever position the fields hold at call time, 0 before any fix, with the
            // current time in milliseconds.
            GeomagneticField geomagneticField = new GeomagneticField((float) latitude,(float) longitude,(float) altitude, System.currentTimeMillis());
            float declination = geomagneticField.getDeclination();
            // Rounded to whole degrees: -5.6 becomes -6, which the log shows as 354 after adding
            // 360.
            int magneticDeclination = Math.round(declination);
            Log.e(TAG, "declination=" + declination + ";  magneticDeclination:" + (magneticDeclination + 360));
            // Only a changed value is saved and shown in a toast.
            if (settingHelper.getDeclination() != magneticDeclination){
                settingHelper.setDeclination(magneticDeclination);
                ToastUtil.showToast(this, getResources().getString(R.string.declination_update)+ ": " + magneticDeclination);
            }
            getMagneticDeclinationFlag = true;
        }
    }

    /**
     * The country, province and city of the first fix, which the app's activation sends
     * (OKHttpUtil.appActivate): LocationUtil.setLocation asks the map service, off the main thread.
     */
    private void locate(double latitude, double longitude) {
        new Thread(() -> LocationUtil.setLocation(settingHelper, latitude, longitude)).start();
    }

    private LocationListener locationListener = new LocationListener() {
        /**
         * 位置信息变化时触发
         */
        public void onLocationChanged(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            altitude = location.getAltitude();
            Log.d(TAG, "onLocationChanged: " + latitude + "," + longitude);
            // Degrees times 1e7, truncated to int: 22.5 becomes 225000000; 180 degrees gives
            // 1.8e9, still inside int range.
            flySendGPSInfo.setFollowGpsLat(new Double(latitude * 1e7).intValue());
            flySendGPSInfo.setFollowGpsLon(new Double(longitude * 1e7).intValue());
            notifyFlyGPSCommand();
            if (altitude!=0 || latitude!=0){
                locationHelper.setLatLon(altitude,latitude,longitude);
            }
            if (!save){
                save = true;
                settingHelper.setPhoneLat((float) latitude);
                settingHelper.setPhoneLon((float) longitude);
                locate(latitude, longitude);
            }
            // Every update, the first included, also goes to the remote ID thread.
            udpRemoteIdThread.send(location);

        }

        /**
         * provider失效时触发
         */
        public void onProviderDisabled(String provider) {
        }

        /**
         * provider被激活时触发
         */
        public void onProviderEnabled(String provider) {
        }

        /**
         * provider状态变化时触发
         */
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
}
