/*
 * Tracks the drone, phone, home and take-off positions and draws them through a swappable
 * MapModule. Raw GPS fixes are stored as they arrive, then turned into map coordinates through
 * mapModule.CoordinateConverter when GPSUtil reports the point inside its area; otherwise the raw
 * values are used. Map taps build a waypoint list, limited by count and by distance from the
 * phone. The map switches between a small overlay and full screen by animating layout params
 * against the video layout. A broadcast receiver registered in onCreate updates the waypoint
 * radius. mapModule must be assigned (via initMapModule) before initMap or any drawing call.
 */
package com.hy.syma.map;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.MapsInitializer;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.helper.LocationHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.model.WayPoint;
import com.hy.syma.util.GPSUtil;
import com.hy.syma.util.MapMathUtil;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.util.PointDouble;
import com.hy.syma.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.libsdl.app.SDLActivity;

/**
 * Abstract base for the map screen; subclasses create the map module and react to camera moves and
 * size changes through the abstract hooks.
 */
abstract public class MapBaseActivity extends SDLActivity implements LocationHelper.LocationHelerCallBack {
    public static final String BROAD_ACTION = "com.hy.syma.RefreshRadiusBroadCastReceiver";
    public static final String BROAD_ACTION_NAME = "def_maxRadius";

    private static final String TAG = "MapActivity";

    /**
     * Static, so the small/large map state is shared by every instance; true means the map is the
     * small overlay.
     */
    public static boolean miniMapFlag = true;
    /**
     * Inner class, so it writes straight into the enclosing activity's def_maxRadius.
     */
    public class RefreshRadiusBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.w("fragment","RefreshRadiusBroadCastReceiver onReceive "+action);
            // Any other action is ignored; if the extra is missing, getIntExtra falls back to the
            // current def_maxRadius, leaving it unchanged.
            if(BROAD_ACTION.equals(action)){
                def_maxRadius = intent.getIntExtra(BROAD_ACTION_NAME, def_maxRadius);
                refreshPhoneLatLng();
            }
        }
    }

    private final boolean debug = true;

    public OnMapCallback onMapCallback;
    public MapModule mapModule;
    public LocationHelper locationHelper;

    /**
     * Home position, already in map coordinates after updateHomeLatLng.
     */
    public double home_lat,home_lng;
    public double take_off_lat,take_off_lng;

    /**
     * gps_fly_* hold the last raw drone fix, while fly_* hold the same point in map coordinates,
     * which every draw call uses.
     */
    public double gps_fly_lat,gps_fly_lng;
    public double fly_lat,fly_lng;
    public float fly_rotation;
    /**
     * phone_* are in map coordinates; gps_phone_* keep the raw fix from locationChange.
     */
    public double phone_lat,phone_lng;
    public double gps_phone_lat,gps_phone_lng;
    public ConstraintLayout mainControlLayout, mContainerLayout, SDInfoLayout, mainSetLayout;
    public ConstraintLayout mVideoLayout;
    public TextView findBtn;
    public FrameLayout mainLayout;
    public ImageView showRadarIv;

    public double getPhone_lat() {
        return phone_lat;
    }

    public void setPhone_lat(double phone_lat) {
        this.phone_lat = phone_lat;
    }

    public double getGps_fly_lat() {
        return gps_fly_lat;
    }

    public void setGps_fly_lat(double gps_fly_lat) {
        this.gps_fly_lat = gps_fly_lat;
    }

    public double getGps_fly_lng() {
        return gps_fly_lng;
    }

    public void setGps_fly_lng(double gps_fly_lng) {
        this.gps_fly_lng = gps_fly_lng;
    }

    public double getPhone_lng() {
        return phone_lng;
    }

    public void setPhone_lng(double phone_lng) {
        this.phone_lng = phone_lng;
    }

    public float getFly_rotation() {
        return fly_rotation;
    }

    public void setFly_rotation(float fly_rotation) {
        this.fly_rotation = fly_rotation;
        // Redraws the drone marker at once so the new heading shows without waiting for a position
        // update.
        resetFlyLocation(false);
    }

    /**
     * Waypoint cap checked in the map-click handler; a tap at this count is refused.
     */
    public final int maxPointSize = 10;
    public final int REMOTE_RES_ID = R.drawable.dianbg;
    public final int HOME_RES_ID = R.drawable.home_img;

    protected boolean initMainLayout = false;


    /**
     * width and height are the full-screen target size; minWidth and minHeight are captured at the
     * start of each resize animation as its start size.
     */
    public int width, height, minWidth, minHeight, rightMargin, bottomMargin;

    public ConstraintLayout.LayoutParams mapLayoutParams;
    public ConstraintLayout.LayoutParams imgLayoutParams;


    /**
     * Stays true until changeToGoogleMapView runs, so locationChange swaps the map module at most
     * once per activity.
     */
    public boolean mIsAmapDisplay = true;

    public void onResume() {
        super.onResume();
        if (mapModule != null) mapModule.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapModule != null) mapModule.onPause();
    }

    public void changeMapMode(int type) {
        if (mapModule != null) {
            mapModule.onChangeMapMode(type);
        }
    }

    /**
     * Removes waypoints and their markers but keeps the recorded flight trail in mapPathHelper;
     * upflag true redraws the drone from its stored map coordinates without converting again.
     */
    public void clearPath() {
        wayPoints.clear();
        mapModule.clearPath(false);
        refreshPhoneLatLng();
        refreshFlyLatLng(fly_lat, fly_lng, false, true);
    }

    /**
     * Unlike clearPath, also wipes everything on the map and the recorded trail history.
     */
    public void clearMap(){
        wayPoints.clear();
        mapModule.clearMap();
        mapPathHelper.clearPath();
        refreshPhoneLatLng();
        refreshFlyLatLng(fly_lat, fly_lng, false, true);
    }

    /**
     * drawPathFlag keeps adding a point on every tap; drawOneFlag adds a single point after
     * clearing the route, then turns itself off.
     */
    public boolean drawPathFlag = false;
    public boolean drawOneFlag = false;
    public boolean deleteFlag = false;
    /**
     * Height, speed and standing values copied into each new WayPoint.
     */
    public int def_hight = 0;
    public int def_speed = 5;
    public int def_standing = 0;
    /**
     * Largest allowed distance from the phone to a new waypoint, in the units
     * MapMathUtil.getDistance returns; the broadcast receiver can change it.
     */
    public int def_maxRadius = 30;
    public int def_maxHight = 30;
    public int map_maxRadius = 300;
    public List<WayPoint> wayPoints = new ArrayList<>();
    public float maxDistance = 0.0F;
    public float totalDistance = 0.0F;
    public int minLength = 50;
    /**
     * Does nothing until a map module exists; the radius drawn comes from fly_maxRadius.
     */
    public void refreshPhoneLatLng() {
        if (mapModule != null)
            mapModule.refreshPhoneLatLng(home_lat, home_lng, phone_lat, phone_lng, fly_maxRadius);
    }

    public void updateHomeLatLng(double lat, double lng) {
        // (0,0) is treated as no fix and ignored, so home keeps its last value.
        if (lat == 0 && lng == 0)return;
        // Inside the GPSUtil area the point is converted to map coordinates; outside it the raw
        // value is used unchanged.
        if (GPSUtil.isInArea(lat, lng)) {
            double[] doubles = mapModule.CoordinateConverter(lat, lng);
            home_lat = doubles[0];
            home_lng = doubles[1];
        } else {
            home_lat = lat;
            home_lng = lng;
        }
        refreshPhoneLatLng();
    }

    public double getTake_off_lat() {
        return take_off_lat;
    }

    public void setTakeOffLatLon(double lat, double lng) {
        // Uses isInAreaAndTW, the same test locationChange applies to the phone.
        if (GPSUtil.isInAreaAndTW(lat, lng)) {
            double[] doubles = mapModule.CoordinateConverter(lat, lng);
            take_off_lat = doubles[0];
            take_off_lng = doubles[1];
        } else {
            take_off_lat = lat;
            take_off_lng = lng;
        }
    }

    public double getTake_off_lng() {
        return take_off_lng;
    }

    /**
     * upflag false means latitude/longitude are a raw fix: they are saved as gps_fly_* and
     * converted when inside the area. upflag true means they are already map coordinates, as when
     * callers pass fly_lat/fly_lng back in; then nothing is converted and gps_fly_* stay as they
     * were.
     */
    public void refreshFlyLatLng(double latitude, double longitude, boolean feedback, boolean upflag) {

        if (latitude == 0 && longitude == 0)return;

        if (!upflag) {
            gps_fly_lat = latitude;
            gps_fly_lng = longitude;
        }

        // The previous position is kept so the segment from it to the new position can be drawn.
        double old_lat = fly_lat;
        double old_lng = fly_lng;
        if(!upflag && GPSUtil.isInArea(latitude, longitude)) {
            double[] doubles = mapModule.CoordinateConverter(latitude, longitude);
            fly_lat = doubles[0];
            fly_lng = doubles[1];
        }else{
            fly_lat = latitude;
            fly_lng = longitude;
        }

        if (isTakeOffed) {
            //起飞点
            mapModule.updateTakeOffPolyline(home_lat, home_lng, fly_lat, fly_lng);
            // Skips the segment while the old position is still (0,0), the first fix, so no line
            // is drawn from (0,0).
            if (old_lat != 0 || old_lng != 0) {
                mapModule.addPolyline(old_lat, old_lng, fly_lat, fly_lng);
                // Records the previous point, so the stored trail lags one point behind; the
                // current point is recorded on the next update.
                mapPathHelper.addPoint(old_lat, old_lng);

            }
        }
        // Feedback is forwarded only after take-off.
        resetFlyLocation(feedback && isTakeOffed);
    }

    /**
     * Restores the recorded trail: the drone is placed at its last point, then consecutive points
     * are joined on a pooled thread. Example: 3 points draw segments 0→1 and 1→2.
     */
    public void loadPath(){
        ArrayList<PointDouble> paths = mapPathHelper.getPath();
        if(!paths.isEmpty()) {
            PointDouble lastDot = paths.get(paths.size() - 1);

            fly_lat = lastDot.x;
            fly_lng = lastDot.y;

            ThreadManagerHelper.getInstance().sumbit(new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 1; i < paths.size(); i++) {
                        PointDouble pointA = paths.get(i);
                        PointDouble pointB = paths.get(i - 1);
                        mapModule.addPolyline(pointB.x, pointB.y, pointA.x, pointA.y);
                    }
                }
            }));
        }
    }

    /**
     * Asks the module to turn the current drone map coordinates into a Point.
     */
    public Point getFlyLatlng(){
        return mapModule.getFlyLatlng(fly_lat, fly_lng);
    }

    /**
     * Moves the drone marker and its heading, then updates the line that follows it.
     */
    public void resetFlyLocation(boolean feedback) {
        mapModule.refreshFlyLatLng(fly_lat, fly_lng, fly_rotation, feedback);
        mapModule.updatePolyline(fly_lat, fly_lng);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapModule.onSaveInstanceState(outState);
    }

    /**
     * Unregisters the receiver registered in onCreate; mapModule must be non-null here.
     */
    public void onDestroy() {
        super.onDestroy();
        mapModule.onDestroy();
        unregisterReceiver(refreshRadiusBroadCastReceiver);
    }

    /**
     * Singleton fetched in initMap, so clearMap and post-take-off updates need initMap to have run
     * first.
     */
    private MapPathHelper mapPathHelper;

    /**
     * Binds this activity's callbacks to the current module; changeToGoogleMapView calls it again
     * for each new module.
     */
    public void initMap() {
        Log.i(TAG, "initMap");
        mapPathHelper = MapPathHelper.getInstance();
        mapModule.initMap(new OnMapStatusInterface() {
            @Override
            public void OnMapClick(double latitude, double longitude) {
                // While the map is small, a tap only enlarges it and adds no point.
                if (miniMapFlag) {
                    switchToBigMap();
                } else if (drawPathFlag || drawOneFlag) {
                    // Checked before anything is cleared or added. At 10 points the tap is refused
                    // and continuous drawing ends, with onTouchUp telling the callback.
                    if (wayPoints.size() == maxPointSize) {
                        ToastUtil.showToast(MapBaseActivity.this, R.string.waypaint_cant_add);
                        drawPathFlag = false;
                        if(onMapCallback!=null)onMapCallback.onTouchUp();
                        return;
                    }
                    // Single-point mode empties the route first, so the route ends up with just
                    // this point if it is within range.
                    if (drawOneFlag) {
                        clearPath();
                    }
                    resetFlyLocation(false);
                    double distance = MapMathUtil.getDistance(phone_lat, phone_lng, latitude, longitude);
                    // Example: with def_maxRadius 30, a tap 25 from the phone adds a marker and
                    // waypoint, while one 45 away only shows the toast.
                    if (distance <= def_maxRadius) {
                        // The current marker count picks the numbered image, so the first marker
                        // gets index 0.
                        mapModule.addMarker(latitude, longitude, fly_lat, fly_lng, getImageResoure(mapModule.getMarkersSize()));
                        wayPoints.add(new WayPoint(latitude, longitude, def_hight, def_speed, def_standing));
                    } else {
                        ToastUtil.showToast(MapBaseActivity.this, R.string.route_exceeds_max_distance);
                    }
                    // Cleared whether or not the point was accepted; drawPathFlag stays on.
                    drawOneFlag = false;
                }
            }

            @Override
            public void onCameraChange(double lat, double lng) {
                updateDroneLocation();
                updateMapCenterLocation(lat, lng);
            }

            @Override
            public void onMarkerClick(int index) {
                if (onMapCallback != null) onMapCallback.onMarkerClick(index);
            }

            // The map can only be dragged when it is large; once ready it shows the phone and
            // centres on it.
            @Override
            public void onMapReady() {
                Log.i(TAG, "onMapReady");
                setMapHasMove(!miniMapFlag);
                refreshPhoneLatLng();
                mapModule.setMapConter(phone_lat, phone_lng);
            }
        });

    }

    /**
     * Subclasses create and assign mapModule here.
     */
    public abstract void initMapModule();

    protected abstract void changeToAmapView();

    public abstract void updateDroneLocation();

    public abstract void updateMapCenterLocation(double latitude, double longitude);

    /**
     * No-op if already small or if OnClickUtil reports a fast repeated click.
     */
    public void switchToMinMap() {

        if (miniMapFlag||OnClickUtil.isFastClick())return;
        miniMapFlag = !miniMapFlag;
        changeMapSize(miniMapFlag);
    }

    /**
     * Mirror of switchToMinMap: no-op if already large or on a fast click.
     */
    public void switchToBigMap() {

        if (!miniMapFlag||OnClickUtil.isFastClick())return;
        miniMapFlag = !miniMapFlag;
        changeMapSize(miniMapFlag);
    }

    public void setMapHasMove(boolean hasMove) {
        mapModule.setMapHasMove(hasMove);
    }

    /**
     * bringToFront puts each view on top in call order, so mainSetLayout ends topmost. true puts
     * the map container over the video and shows the SD info; false puts the video over the map
     * and hides it.
     */
    public void resetFront(boolean flag) {
        if (flag) {
            mainControlLayout.bringToFront();
            mContainerLayout.bringToFront();
            mainSetLayout.bringToFront();
            if (SDInfoLayout != null) {
                SDInfoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mainControlLayout.bringToFront();
            mVideoLayout.bringToFront();
            mainSetLayout.bringToFront();
            if (SDInfoLayout != null) {
                SDInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    public void findPhone() {
        mapModule.setMapConter(phone_lat, phone_lng);
    }

    public void findDrone() {
        mapModule.setMapConter(fly_lat, fly_lng);
    }

    /**
     * (0,0) means no take-off point is set, so nothing moves.
     */
    public void findTakeOff() {
        if (take_off_lat != 0 || take_off_lng != 0) {
            mapModule.setMapConter(take_off_lat, take_off_lng);
            setFindPath();
        }
    }

    /**
     * Same (0,0) guard as findTakeOff, for the home point.
     */
    public void findHome() {
        if (home_lat != 0 || home_lng != 0) {
            mapModule.setMapConter(home_lat, home_lng);
            setFindPath();
        }
    }

    /**
     * Empty hook called after centring on take-off or home; subclasses may override it.
     */
    public void setFindPath() {
    }

    public double[] getCenterLocationLatLng(){
        return mapModule.getMapCenter();
    }

    /**
     * flag true shrinks the map. The map container jumps to the video's current small size, then
     * the video grows from there to width×height over 200 ms. flag false does the reverse. Step
     * sizes use integer math: with the start at 320×180, target 1920×1080 and animated value 50,
     * the size is 320+1600*50/100 = 1120 by 180+900*50/100 = 630.
     */
    public void changeMapSize(boolean flag) {
        Log.d(TAG, "miniFlag:" + flag);

        setMapHasMove(!flag);
        /*** 动画效果Start ****/
        if (flag) {
            if (showRadarIv != null) {
                showRadarIv.setVisibility(View.VISIBLE);
            }
            findBtn.setVisibility(View.GONE);
            minWidth = imgLayoutParams.width;
            minHeight = imgLayoutParams.height;
            mapLayoutParams.width = minWidth;
            mapLayoutParams.height = minHeight;
            // The map takes the small size at once, before the video grows, so the two layouts
            // swap sizes.
            mContainerLayout.setLayoutParams(mapLayoutParams);

            ValueAnimator vaWidth = ValueAnimator.ofInt(0, 100);
            vaWidth.setDuration(200);
            vaWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (Integer) animation.getAnimatedValue();

                    imgLayoutParams.width = minWidth + (width - minWidth) * currentValue / 100;
                    imgLayoutParams.height = minHeight + (height - minHeight) * currentValue / 100;
                    mVideoLayout.setLayoutParams(imgLayoutParams);
                    Log.i(TAG, "getWindowManager5:" + width + "," + height + ": " + imgLayoutParams.width + "," + imgLayoutParams.height);

                    // mainLayout is given new params matching the video size on every frame.
                    mainLayout.setLayoutParams(new ConstraintLayout.LayoutParams(imgLayoutParams.width, imgLayoutParams.height));

                }
            });

            vaWidth.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            vaWidth.start();
            // Drawing modes end when the map is shrunk, so later taps cannot add points in the
            // small view.
            drawPathFlag = false;
            drawOneFlag = false;
        } else {
            if (showRadarIv != null) {
                showRadarIv.setVisibility(View.INVISIBLE);
            }
            findBtn.setVisibility(View.VISIBLE);
            // Reverse swap: the video takes the map's small size at once and the map container
            // grows.
            minWidth = mapLayoutParams.width;
            minHeight = mapLayoutParams.height;

            imgLayoutParams.width = minWidth;
            imgLayoutParams.height = minHeight;
            mVideoLayout.setLayoutParams(imgLayoutParams);
            mainLayout.setLayoutParams(new ConstraintLayout.LayoutParams(imgLayoutParams.width, imgLayoutParams.height));

            Log.i(TAG, "getWindowManager4:" + width + "," + height + ": " + imgLayoutParams.width + "," + imgLayoutParams.height);

            ValueAnimator vaWidth = ValueAnimator.ofInt(0, 100);
            vaWidth.setDuration(200);
            vaWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (Integer) animation.getAnimatedValue();

                    mapLayoutParams.width = minWidth + (width - minWidth) * currentValue / 100;
                    mapLayoutParams.height = minHeight + (height - minHeight) * currentValue / 100;

                    mContainerLayout.setLayoutParams(mapLayoutParams);
                }
            });

            vaWidth.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            vaWidth.start();
        }

        // Runs right after the animation starts, not when it ends, because the animator listeners
        // are empty; stacking and the callback use the new miniMapFlag.
        resetFront(miniMapFlag);
        changeMapSizeCallback(miniMapFlag);
        /*** 动画效果End ****/
    }

    abstract public void changeMapSizeCallback(boolean flag);


    /**
     * Order matters: the flag is cleared first so locationChange won't switch again. The old view
     * is removed and destroyed. The new module gets callbacks through initMap before onCreate and
     * onResume, then its view is added and restacked. Finally the stored map coordinates are
     * redrawn with upflag true so they are not converted a second time.
     */
    public void changeToGoogleMapView() {
        mIsAmapDisplay = false;
        if (mapModule != null) {
            mContainerLayout.removeView(mapModule.getMapView());
            mapModule.onDestroy();
        }
        mapModule = new GMapModule(this, REMOTE_RES_ID, HOME_RES_ID);
        initMap();
        mapModule.onCreate(null);
        mapModule.onResume();
        mContainerLayout.addView(mapModule.getMapView());
        resetFront(miniMapFlag);

        refreshFlyLatLng(fly_lat, fly_lng, true, true);
        refreshPhoneLatLng();
    }

    /**
     * Empty here; locationChange calls it when Google Play services are unavailable.
     */
    public void changeToBaiduMapView() {
    }
    /**
     * MapsInitializer.initialize returns a ConnectionResult code; only SUCCESS counts as
     * available.
     */
    public boolean checkGooglePlayServices() {
        int googlePlayServicesAvailable = MapsInitializer.initialize(this);
        if (googlePlayServicesAvailable == ConnectionResult.SUCCESS){
            return true;
        }
        return false;
    }

    public RefreshRadiusBroadCastReceiver refreshRadiusBroadCastReceiver;
    /**
     * Registers the radius receiver that onDestroy unregisters. On API 26 and above,
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshRadiusBroadCastReceiver = new RefreshRadiusBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROAD_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(refreshRadiusBroadCastReceiver,intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }else{
            this.registerReceiver(refreshRadiusBroadCastReceiver,intentFilter);
        }
        Log.d("fragment", "RefreshRadiusBroadCastReceiver onCreate ");
    }

    @Override
    public void locationChange(double accuracyRadius, double latitude, double longitude) {
        Log.e(TAG, "locationChange " + fly_lat + ", " + fly_lng);
        if (latitude == 0 && longitude == 0)return;
        gps_phone_lat = latitude;
        gps_phone_lng = longitude;
        if (!GPSUtil.isInAreaAndTW(latitude, longitude)) {
            phone_lat = latitude;
            phone_lng = longitude;
            if (mIsAmapDisplay) {
                Log.e(TAG, "changeToGoogleMapView");
                if (checkGooglePlayServices()){
                    changeToGoogleMapView();
                }else{
                    changeToBaiduMapView();
                }
                return;
            }
        }else{
            double[] outPint = mapModule.CoordinateConverter(latitude, longitude);
            phone_lat = outPint[0];
            phone_lng = outPint[1];
        }

        // Follows the phone only while the map is small and the drone has not taken off.
        if (miniMapFlag && !isTakeOffed()) {
            mapModule.setMapConter(phone_lat, phone_lng);
        }
        // Phone redraw is skipped while editing or while waypoints exist.
        if (!drawPathFlag && !drawOneFlag) {
            if (wayPoints.size() == 0) {
                refreshPhoneLatLng();
            }
        }
    }

    public boolean isTakeOffed = false;

    public View getMapView() {
        return mapModule.getMapView();
    }

    public List<WayPoint> getWayPoints() {
        return wayPoints;
    }
    /**
     * Radius passed to the module's phone/home drawing in refreshPhoneLatLng.
     */
    public int fly_maxRadius = 200;

    public boolean isTakeOffed() {
        return isTakeOffed;
    }

    /**
     * Redraws at once so the new radius shows immediately.
     */
    public void setFly_maxRadius(int fly_maxRadius) {
        this.fly_maxRadius = fly_maxRadius;
        refreshPhoneLatLng();
    }

    public void setTakeOffed(boolean takeOffed) {
        isTakeOffed = takeOffed;
    }

    /**
     * Maps marker index 0..49 to the numbered waypoint images; any other index returns -1.
     */
    public int getImageResoure(int index) {
        int id = -1;
        switch (index) {
            case 0:
                id = R.drawable.dianbg_01;
                break;
            case 1:
                id = R.drawable.dianbg_02;
                break;
            case 2:
                id = R.drawable.dianbg_03;
                break;
            case 3:
                id = R.drawable.dianbg_04;
                break;
            case 4:
                id = R.drawable.dianbg_05;
                break;
            case 5:
                id = R.drawable.dianbg_06;
                break;
            case 6:
                id = R.drawable.dianbg_07;
                break;
            case 7:
                id = R.drawable.dianbg_08;
                break;
            case 8:
                id = R.drawable.dianbg_09;
                break;
            case 9:
                id = R.drawable.dianbg_10;
                break;
            case 10:
                id = R.drawable.dianbg_11;
                break;
            case 11:
                id = R.drawable.dianbg_12;
                break;
            case 12:
                id = R.drawable.dianbg_13;
                break;
            case 13:
                id = R.drawable.dianbg_14;
                break;
            case 14:
                id = R.drawable.dianbg_15;
                break;
            case 15:
                id = R.drawable.dianbg_16;
                break;
            case 16:
                id = R.drawable.dianbg_17;
                break;
            case 17:
                id = R.drawable.dianbg_18;
                break;
            case 18:
                id = R.drawable.dianbg_19;
                break;
            case 19:
                id = R.drawable.dianbg_20;
                break;
            case 20:
                id = R.drawable.dianbg_21;
                break;
            case 21:
                id = R.drawable.dianbg_22;
                break;
            case 22:
                id = R.drawable.dianbg_23;
                break;
            case 23:
                id = R.drawable.dianbg_24;
                break;
            case 24:
                id = R.drawable.dianbg_25;
                break;
            case 25:
                id = R.drawable.dianbg_26;
                break;
            case 26:
                id = R.drawable.dianbg_27;
                break;
            case 27:
                id = R.drawable.dianbg_28;
                break;
            case 28:
                id = R.drawable.dianbg_29;
                break;
            case 29:
                id = R.drawable.dianbg_30;
                break;
            case 30:
                id = R.drawable.dianbg_31;
                break;
            case 31:
                id = R.drawable.dianbg_32;
                break;
            case 32:
                id = R.drawable.dianbg_33;
                break;
            case 33:
                id = R.drawable.dianbg_34;
                break;
            case 34:
                id = R.drawable.dianbg_35;
                break;
            case 35:
                id = R.drawable.dianbg_36;
                break;
            case 36:
                id = R.drawable.dianbg_37;
                break;
            case 37:
                id = R.drawable.dianbg_38;
                break;
            case 38:
                id = R.drawable.dianbg_39;
                break;
            case 39:
                id = R.drawable.dianbg_40;
                break;
            case 40:
                id = R.drawable.dianbg_41;
                break;
            case 41:
                id = R.drawable.dianbg_42;
                break;
            case 42:
                id = R.drawable.dianbg_43;
                break;
            case 43:
                id = R.drawable.dianbg_44;
                break;
            case 44:
                id = R.drawable.dianbg_45;
                break;
            case 45:
                id = R.drawable.dianbg_46;
                break;
            case 46:
                id = R.drawable.dianbg_47;
                break;
            case 47:
                id = R.drawable.dianbg_48;
                break;
            case 48:
                id = R.drawable.dianbg_49;
                break;
            case 49:
                id = R.drawable.dianbg_50;
                break;
        }
        return id;
    }
}
