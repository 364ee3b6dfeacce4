/*
 * Drives the map during recording playback. Each flight position passed to locationChange is
 * either converted or taken raw, drawn as a track segment from the previous position, and used to
 * recenter the map. Camera moves report the aircraft position back to the caller's Handler. The
 * constructor turns off full-screen map switching and phone-location updates before initMap
 * registers the map callbacks. fly_lat and fly_lng, shared with the parent class, carry the last
 * drawn position from one call to the next.
 */
package com.hy.syma.map;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.syma.util.GPSUtil;

public class RecorderPlayMapModule extends MainMapModule {
    private final String TAG = "RecorderPlayMapModule";
    private boolean debug = true;

    private Handler handler;
    /**
     * 'what' code of every message that resetFlyLocation sends to handler.
     */
    private int msg;


    public RecorderPlayMapModule(Context context, ConstraintLayout mapParentLayout, ConstraintLayout mapView, Handler handler, int msg){
        super(context, mapParentLayout, mapView, mapView);
        this.context = context;
        this.mapParentLayout = mapParentLayout;
        this.handler = handler;
        this.msg = msg;
        this.miniMapFlag = false;// 回放不全屏切换地图
        mapModule.updatePhoneLocation = false;
    }

    @Override
    public void initMap() {
        mapModule.initMap(new OnMapStatusInterface() {
            @Override
            public void onCameraChange(double lat, double lng) {
                resetFlyLocation();
            }

            @Override
            public void onMapReady() {
                // miniMapFlag is set false in the constructor, so this passes true unless
                // something changes the flag.
                setMapHasMove(!miniMapFlag);
                refreshPhoneLatLng();
            }

            @Override
            public void OnMapClick(double lat, double lng) {

            }
        });

    }
    @Override
    public void locationChange(double lat, double fly_init_lat, double fly_init_lng) {
        if(fly_init_lat == 0 && fly_init_lng == 0){
            return;// 飞机经纬度为0 不定位
        }
        // Kept before the update so the new segment starts at the last drawn point; a zero
        // previous coordinate, as on the first fix, skips the line and only recenters.
        double f_lat = fly_lat;
        double f_lng = fly_lng;

        if(debug)Log.e(TAG, "locationChange "+fly_lat+", "+fly_lng+";  new latlon:"+fly_init_lat + ", "+fly_init_lng);

        if(GPSUtil.isInAreaAndTW(fly_init_lat,fly_init_lng)){
            double[] latlon = mapModule.CoordinateConverter(fly_init_lat, fly_init_lng);
            fly_lat = latlon[0];
            fly_lng = latlon[1];
        }else{
            fly_lat = fly_init_lat;
            fly_lng = fly_init_lng;
            // Outside the area with the display flag set, the view switches map provider and
            // returns without drawing or recentering for this position.
            if(mIsAmapDisplay) {
                if(debug)Log.e(TAG,"changeToGoogleMapView");
                if (checkGooglePlayServices()) {
                    changeToGoogleMapView();
                } else {
                    changeToBaiduMapView();
                }
                return;
            }
        }


        if(debug)Log.e(TAG, "locationChange "+fly_lat+", "+fly_lng);


        if(f_lat != 0 && f_lng != 0) {
            mapModule.addPolyline(f_lat, f_lng, fly_lat, fly_lng);
        }
        mapModule.setMapConter(fly_lat, fly_lng);
    }

    @Override
    protected void resetFlyLocation() {
        if (handler != null) {
            handler.obtainMessage(msg, getFlyLatlng()).sendToTarget();
        }
    }

    @Override
    protected boolean isNeedLocationHelper() {
        return false;
    }
}
