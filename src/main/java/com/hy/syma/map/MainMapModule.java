/*
 * Drives the map area of an aircraft control screen. It owns one MapModule (AMap by default,
 * replaceable by a Google one) and feeds it phone, take-off and aircraft coordinates. Raw fixes
 * arrive through locationChange (pushed by LocationHelper), updateTakeOffLocation and
 * refreshFlyLatLng. Fixes inside the region GPSUtil recognises are run through the module's
 * CoordinateConverter before they are stored, and others are kept as given. Map taps either
 * enlarge the mini map or, on the big map in drawing mode, append a WayPoint and a marker.
 * changeMapSize toggles the mini and full views by swapping layout params between the map
 * container and mainLayout.
 */
package com.hy.syma.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.MapsInitializer;
import com.hy.syma.R;
import com.hy.syma.helper.LocationHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.model.WayPoint;
import com.hy.syma.util.GPSUtil;
import com.hy.syma.util.MapMathUtil;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses adjust behaviour through the protected hooks resetFlyLocation, setFindPath and
 * isNeedLocationHelper, which do nothing or return true in this class.
 */
public class MainMapModule implements LocationHelper.LocationHelerCallBack {

    private final boolean debug = false;
    /**
     * Log tag used by changeMapSize.
     */
    private final String TAG = "MainMapModule";
    protected Context context;
    protected ConstraintLayout mapParentLayout;
    protected ConstraintLayout mainControlLayout;
    protected ConstraintLayout mainLayout;
    protected MapModule mapModule;
    protected ConstraintLayout.LayoutParams mapLayoutParams;
    protected ConstraintLayout.LayoutParams imgLayoutParams;
    protected LocationHelper locationHelper;
    /**
     * 航路点数量上限
     */
    protected final int maxPointSize = 31;
    /**
     * The same pair of marker images is passed to every AMapModule or GMapModule built here,
     * including on each map switch.
     */
    protected final int REMOTE_RES_ID = R.drawable.dianbg;
    protected final int HOME_RES_ID = R.drawable.home_img;
    /**
     * is Amap Display
     */
    public boolean mIsAmapDisplay = true;
    /**
     * True while the map sits in its small frame. Taps then only enlarge it, and switchToBigMap
     * and switchToMinMap flip this flag before calling changeMapSize.
     */
    public boolean miniMapFlag = true;
    /**
     * 拖点事件标记
     */
    protected boolean drawPathFlag = false;
    /**
     * 只允许拖动一个点
     * 然后重置为false
     */
    protected boolean drawOneFlag = false;
    protected boolean deleteFlag = false;
    /**
     * 默认飞行高度
     */
    protected int def_hight = 0;
    /**
     * 默认飞行速度
     */
    protected int def_speed = 5;
    /**
     * 默认停留时间
     */
    protected int def_standing = 0;
    /**
     * 最大距离
     */
    protected int def_maxRadius = 800;
    /**
     * 最大飞行高度
     */
    protected int def_maxHight = 120;
    /**
     * 当前飞行最大半径
     */
    protected int fly_maxRadius = 200;
    /**
     * 起飞点坐标
     */
    protected double take_off_lat;
    protected double take_off_lng;
    /**
     * 手机当前的位置
     * 经纠偏后的点
     */
    protected double phone_lat;
    protected double phone_lng;
    /**
     * 航路点
     */
    protected List<WayPoint> wayPoints = new ArrayList<>();
    /**
     * 最远距离
     */
    protected float maxDistance = 0;
    /**
     * 总距离
     **/
    protected float totalDistance = 0;
    /**
     * 点和点的最小距离
     */
    protected int minLength = 50;
    /**
     * Frame sizes recorded on the first enlargement. minWidth, minHeight and the two margins
     * describe the small map frame, and width and height describe the full frame of mainLayout. A
     * zero minWidth or minHeight means nothing has been recorded yet.
     */
    protected int minWidth;
    protected int minHeight;
    protected int leftMargin;
    protected int bottomMargin;
    protected int width;
    protected int height;
    /**
     * 手机真实位置
     * 未经纠偏算法
     */
    protected double gps_phone_lat;
    protected double gps_phone_lng;
    /**
     * 飞机真实位置
     * 未经纠偏算法
     */
    protected double gps_fly_lat;
    protected double gps_fly_lng;
    /**
     * 飞机位置
     * 经纠偏后
     */
    protected double fly_lat;
    protected double fly_lng;
    /**
     * Recreated and submitted each time a module reports onMapReady.
     */
    private Thread drawDeAreaThread;

    /**
     * Builds the default AMap module and registers the callbacks through initMap before its view
     * is attached. The module's onCreate is not called here, so the host must forward its
     * lifecycle through onCreate. If LocationHelper already holds a fix (lat and lon both
     * non-zero), it is applied at once through locationChange, before this object is registered
     * for later fixes.
     */
    public MainMapModule(Context context, ConstraintLayout mapParentLayout,
                         ConstraintLayout mainControlLayout, ConstraintLayout mainLayout) {
        this.context = context;
        this.mapParentLayout = mapParentLayout;
        this.mainLayout = mainLayout;
        this.mainControlLayout = mainControlLayout;
        mapModule = new AMapModule(context, REMOTE_RES_ID, HOME_RES_ID);
        initMap();
        mapParentLayout.addView(mapModule.getMapView());
        // The parents' own LayoutParams objects are kept; changeMapSize changes these same
        // instances and then re-applies them.
        mapLayoutParams = (ConstraintLayout.LayoutParams) mapParentLayout.getLayoutParams();
        imgLayoutParams = (ConstraintLayout.LayoutParams) mainLayout.getLayoutParams();
        miniMapFlag = true;
        resetFront(true);
        // phone_lat and phone_lng still hold their default 0 here, since no fix has been applied
        // yet.
        mapModule.setMapConter(phone_lat, phone_lng);
        // Subclasses that return false skip LocationHelper here, but reset still fetches the
        // helper regardless.
        if(isNeedLocationHelper()){
            locationHelper = LocationHelper.getInstance(context);
            if (locationHelper.getLat() != 0 && locationHelper.getLon() != 0) {
                locationChange(locationHelper.getAlt(), locationHelper.getLat(), locationHelper.getLon());
            }
            locationHelper.setLocationHelerCallBack(this);
        }
    }

    /**
     * This must be called by the host after construction. The map switches call onCreate(null) on
     * their new modules themselves.
     */
    public void onCreate(Bundle savedInstanceState) {
        mapModule.onCreate(savedInstanceState);
    }

    /**
     * Moves the existing map view into new containers without rebuilding the module. The view must
     * currently have a parent, because it is detached before being added to mapParentLayout. The
     * layout params are re-read from the new containers.
     */
    public void reset(ConstraintLayout mapParentLayout, ConstraintLayout mainControlLayout, ConstraintLayout mainLayout) {
        this.mapParentLayout = mapParentLayout;
        this.mainLayout = mainLayout;
        this.mainControlLayout = mainControlLayout;
        ViewGroup parent = (ViewGroup) mapModule.getMapView().getParent();
        parent.removeView(mapModule.getMapView());
        mapParentLayout.addView(mapModule.getMapView());
        mapLayoutParams = (ConstraintLayout.LayoutParams) mapParentLayout.getLayoutParams();
        imgLayoutParams = (ConstraintLayout.LayoutParams) mainLayout.getLayoutParams();
        locationHelper = LocationHelper.getInstance(context);
        miniMapFlag = true;
    }

    /**
     * In this class only fly_maxRadius is read. It bounds way-point taps and is passed to
     * refreshPhoneLatLng; the other two values are only stored.
     */
    public void setFence(int def_maxRadius, int def_maxHight, int fly_maxRadius) {
        this.def_maxRadius = def_maxRadius;
        this.def_maxHight = def_maxHight;
        this.fly_maxRadius = fly_maxRadius;
    }

    /**
     * 更新起飞点
     *
     * @param gps_take_off_lat
     * @param gps_take_off_log
     */
    public void updateTakeOffLocation(double gps_take_off_lat, double gps_take_off_log, boolean dont_search) {
        // A fix of (0,0) is treated as no fix, so the previous take-off point is kept.
        if (gps_take_off_lat == 0 && gps_take_off_log == 0) {
            return;
        }
        // Inside the region isInArea accepts, the raw fix is converted by the current module,
        // which returns [lat, lng]. Elsewhere it is used unconverted.
        if (GPSUtil.isInArea(gps_take_off_lat, gps_take_off_log)) {
            double[] gps02 = mapModule.CoordinateConverter(gps_take_off_lat, gps_take_off_log);
            take_off_lat = gps02[0];
            take_off_lng = gps02[1];
        } else {
            take_off_lat = gps_take_off_lat;
            take_off_lng = gps_take_off_log;
        }
        // Redraws the phone and take-off overlay with the new take-off point and the current
        // fly_maxRadius.
        refreshPhoneLatLng();
    }

    public double getPhone_lat() {
        return phone_lat;
    }

    public void setPhone_lat(double phone_lat) {
        this.phone_lat = phone_lat;
    }

    public double getPhone_lng() {
        return phone_lng;
    }

    public void setPhone_lng(double phone_lng) {
        this.phone_lng = phone_lng;
    }


    public double getFly_lat() {
        return fly_lat;
    }

    public double getFly_lng() {
        return fly_lng;
    }

    public void onResume() {
        mapModule.onResume();
    }

    public void onPause() {
        mapModule.onPause();
    }

    /**
     * Zeroing fly_lat and fly_lng means getFlyLatlng and findDrone see (0,0) until the next real
     * aircraft fix. A map switch then skips its aircraft redraw, because refreshFlyLatLng ignores
     * (0,0).
     */
    public void clearPath() {
        wayPoints.clear();
        mapModule.clearPath(true);
        fly_lat = 0;
        fly_lng = 0;
    }

    /**
     * Both points must already be in the map's coordinate system, so callers store converted
     * values before calling this.
     */
    protected void refreshPhoneLatLng() {
        mapModule.refreshPhoneLatLng(take_off_lat, take_off_lng, phone_lat, phone_lng, fly_maxRadius);
    }

    public void setGoHome(boolean isGoHome) {
        mapModule.setGoHome(isGoHome);
    }

    /**
     * @param flyLatitude  未经纠偏算法的lat
     * @param flyLongitude
     */
    public void refreshFlyLatLng(double flyLatitude, double flyLongitude, boolean isFromRC) {
        // A fix of (0,0) counts as no fix and is dropped.
        if (flyLatitude == 0 && flyLongitude == 0) {
            return;
        }
        // With isFromRC true the values are stored exactly as given: the raw gps_fly pair is left
        // alone and no conversion runs. The map switches rely on this to re-push the already
        // converted fly_lat and fly_lng without converting them a second time.
        if (!isFromRC) {
            gps_fly_lat = flyLatitude;
            gps_fly_lng = flyLongitude;
        }

        if (!isFromRC && GPSUtil.isInArea(flyLatitude, flyLongitude)) {
            double[] gps02 = mapModule.CoordinateConverter(flyLatitude, flyLongitude);
            fly_lat = gps02[0];
            fly_lng = gps02[1];
        } else {
            fly_lat = flyLatitude;
            fly_lng = flyLongitude;
        }
        // Overridable hook that acts on the new position; it does nothing in this class.
        resetFlyLocation();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapModule.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        mapModule.onDestroy();
    }

    /**
     * Registers the tap and ready callbacks on the current module. Each map switch calls this
     * again for its new module before onCreate.
     */
    public void initMap() {
        mapModule.initMap(new OnMapStatusInterface() {
            @Override
            public void OnMapClick(double lat, double lng) {
                // A tap on the mini map only enlarges it. Way points are placed only on the big
                // map while drawPathFlag or drawOneFlag is set.
                if (miniMapFlag) {
                    switchToBigMap();
                } else {
                    if (drawPathFlag || drawOneFlag) {
                        // At the 31-point cap (FlyControlManager sends indexes 0 to 30), drawing
                        // mode ends and the click adds nothing.
                        if (wayPoints.size() == maxPointSize) {
                            changePathFlag(false);
                            return;
                        }
                        // drawOneFlag replaces the whole path with this single point. The flag is
                        // cleared at the end of the click whether or not the point was accepted.
                        if (drawOneFlag) {
                            clearPath();
                        }
                        resetFlyLocation();

                        // The tap is accepted only within fly_maxRadius of the phone. For example,
                        // with the default fly_maxRadius of 200, a tap at distance 250 from the
                        // phone shows a toast and adds nothing.
                        if (MapMathUtil.getDistance(phone_lat, phone_lng, lat, lng) <= fly_maxRadius) {
                            // The image is chosen by the module's marker count; with at most 31
                            // points it stays inside the 50-image table.
                            mapModule.addMarker(lat, lng, fly_lat, fly_lng,
                                    getImageResoure(mapModule.getMarkersSize()));
                            // The point takes the current defaults for height, speed and standing
                            // time, which are 0, 5 and 0 unless a subclass changes them.
                            wayPoints.add(new WayPoint(lat, lng, def_hight, def_speed, def_standing));
                        } else {
                            ToastUtil.showToast(context, R.string.route_exceeds_max_distance);
                        }
                        drawOneFlag = false;
                    }
                }
            }

            @Override
            public void onMapReady() {
                // Panning is enabled only on the big map. The phone overlay is redrawn and the
                // view is centred on the phone once the map can draw.
                setMapHasMove(!miniMapFlag);
                refreshPhoneLatLng();
                mapModule.setMapConter(phone_lat, phone_lng);
                // The thread is handed to ThreadManagerHelper rather than started here.
                drawDeAreaThread = new Thread(new DrawDeAreaRunnable());
                ThreadManagerHelper.getInstance().sumbit(drawDeAreaThread);
            }

            @Override
            public void onCameraChange(double lat, double lng) {
            }
        });
    }

    /**
     * Passes the stored, already converted aircraft position to the module, which returns it as a
     * Point.
     */
    public Point getFlyLatlng() {
        return mapModule.getFlyLatlng(fly_lat, fly_lng);
    }

    protected void setMapHasMove(boolean hasMove) {
        mapModule.setMapHasMove(hasMove);
    }

    /**
     * Runs after every aircraft position update and before each accepted drawing tap is placed.
     */
    protected void resetFlyLocation() {
    }

    protected boolean isNeedLocationHelper(){
        return true;
    }
    /**
     * In mini mode the map container is raised above mainLayout; otherwise mainLayout is raised
     * above it. mainControlLayout is raised last in both cases, so the controls stay on top.
     */
    protected void resetFront(boolean isMiniMap) {
        //设置地图为最上层
        if (isMiniMap) {
            mapParentLayout.bringToFront();
            mainControlLayout.bringToFront();
        } else {
            mainLayout.bringToFront();
            mainControlLayout.bringToFront();
        }
    }

    /**
     * Swaps size and margins between the map container and mainLayout. For example, take a small
     * map of 300x200 at margins (20,20) and a mainLayout of 1920x1080. Enlarging first records
     * those values, then makes mainLayout 300x200 at (20,20) and the map 1920x1080 at (0,0).
     * Shrinking restores the original arrangement.
     */
    protected void changeMapSize(boolean miniFlag) {
        Log.d(TAG, "changeMapSize miniFlag:" + miniFlag);
        // Panning is allowed only on the big map.
        setMapHasMove(!miniFlag);
        if (miniFlag) {
            mapLayoutParams.width = minWidth;
            mapLayoutParams.height = minHeight;
            mapLayoutParams.leftMargin = leftMargin;
            mapLayoutParams.bottomMargin = bottomMargin;
            mapParentLayout.setLayoutParams(mapLayoutParams);

            imgLayoutParams.width = width;
            imgLayoutParams.height = height;
            imgLayoutParams.leftMargin = 0;
            imgLayoutParams.bottomMargin = 0;
            mainLayout.setLayoutParams(imgLayoutParams);
            // Shrinking also ends both drawing modes, so taps after the next enlargement add
            // nothing until drawing is turned on again.
            changePathFlag(false);
            drawOneFlag = false;
        } else {
            //small to large
            if (minWidth == 0 || minHeight == 0) {
                minWidth = mapLayoutParams.width;
                minHeight = mapLayoutParams.height;
                leftMargin = mapLayoutParams.leftMargin;
                bottomMargin = mapLayoutParams.bottomMargin;
                width = imgLayoutParams.width;
                height = imgLayoutParams.height;
            }
            imgLayoutParams.width = minWidth;
            imgLayoutParams.height = minHeight;
            imgLayoutParams.leftMargin = leftMargin;
            imgLayoutParams.bottomMargin = bottomMargin;
            mainLayout.setLayoutParams(imgLayoutParams);

            mapLayoutParams.width = width;
            mapLayoutParams.height = height;
            mapLayoutParams.leftMargin = 0;
            mapLayoutParams.bottomMargin = 0;
            mapParentLayout.setLayoutParams(mapLayoutParams);
        }
        // resetFront reads miniMapFlag, not miniFlag, so callers must flip the flag before
        // calling, as both switchTo methods do.
        resetFront(miniMapFlag);
    }

    /**
     * Destroys the current module and builds an AMap one in its place. As in the Google switch,
     * onCreate and onResume are called on the new module here.
     */
    public void changeToAmapView() {
        // The old view is removed and its module destroyed before the replacement is built, so the
        // container holds one map view at a time.
        if (mapModule != null) {
            mapParentLayout.removeView(mapModule.getMapView());
            mapModule.onDestroy();
        }
        mapModule = new AMapModule(context, REMOTE_RES_ID, HOME_RES_ID);
        initMap();
        mapModule.onCreate(null);
        mapModule.onResume();
        // The new view is appended after the other children, so resetFront must follow to restore
        // the layer order.
        mapParentLayout.addView(mapModule.getMapView());
        resetFront(miniMapFlag);
        refreshPhoneLatLng();
        // Re-sends the stored, converted aircraft position with isFromRC true so it is not
        // converted again.
        refreshFlyLatLng(fly_lat, fly_lng, true);
        mIsAmapDisplay = true;
    }

    /**
     * locationChange calls this when Google Play services are unavailable. It is empty here, so
     * mIsAmapDisplay stays true and the next out-of-area fix repeats the same check.
     */
    public void changeToBaiduMapView() {
    }

    /**
     * Does the same teardown and rebuild as changeToAmapView, but with a GMapModule. Here the flag
     * is cleared first and the aircraft is refreshed before the phone overlay.
     */
    public void changeToGoogleMapView() {
        mIsAmapDisplay = false;
        if (mapModule != null) {
            mapParentLayout.removeView(mapModule.getMapView());
            mapModule.onDestroy();
        }
        mapModule = new GMapModule(context, REMOTE_RES_ID, HOME_RES_ID);
        initMap();
        mapModule.onCreate(null);
        mapModule.onResume();
        mapParentLayout.addView(mapModule.getMapView());
        resetFront(miniMapFlag);
        refreshFlyLatLng(fly_lat, fly_lng, true);
        refreshPhoneLatLng();
    }

    public boolean checkGooglePlayServices() {
        // Only a SUCCESS result from MapsInitializer counts as Google maps being usable.
        return MapsInitializer.initialize(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Returns the live list, so changes made by callers count toward OnMapClick's size check.
     */
    public List<WayPoint> getWayPoints() {
        return wayPoints;
    }

    public void onChangeMapMode(int mapType) {
        mapModule.onChangeMapMode(mapType);
    }

    /**
     * Codes callers may pass to onChangeMapMode; this class forwards them to the module unchanged.
     */
    public static final int MAP_TYPE_NORMAL = 1;

    public static final int MAP_TYPE_SATELLITE = 2;

    public static final int MAP_TYPE_NIGHT = 3;

    @Override
    public void locationChange(double alt, double gps_phone_lat, double gps_phone_lng) {
        // A phone fix of (0,0) is ignored and leaves the previous position in place.
        if (gps_phone_lat == 0 && gps_phone_lng == 0) {
            return;
        }
        this.gps_phone_lat = gps_phone_lat;
        this.gps_phone_lng = gps_phone_lng;
        // Outside the region isInAreaAndTW accepts, the fix is kept raw. While AMap is still
        // showing, the map is switched and the method returns; the switch itself redraws the phone
        // overlay with this fix. Once mIsAmapDisplay is false, later out-of-area fixes continue
        // below.
        if (!GPSUtil.isInAreaAndTW(gps_phone_lat, gps_phone_lng)) {
            phone_lat = gps_phone_lat;
            phone_lng = gps_phone_lng;
            if (mIsAmapDisplay) {
                if (checkGooglePlayServices()) {
                    changeToGoogleMapView();
                } else {
                    changeToBaiduMapView();
                }
                return;
            }
        } else {
            double[] gps02 = mapModule.CoordinateConverter(gps_phone_lat, gps_phone_lng);
            phone_lat = gps02[0];
            phone_lng = gps02[1];
        }
        // Only the mini map follows the phone; on the big map the user's view is left where it is.
        if (miniMapFlag) {
            mapModule.setMapConter(phone_lat, phone_lng);
        }

        // The overlay is not redrawn while drawing or once any way point exists. For example, with
        // 3 points placed, the phone overlay stays as it is until clearPath empties the list.
        if (drawPathFlag || drawOneFlag) {

        } else {
            if (wayPoints.size() == 0) {
                refreshPhoneLatLng();
            }
        }
    }

    public void onClickPen() {
        // Toggles multi-point drawing without touching drawOneFlag.
        drawPathFlag = !drawPathFlag;
    }

    public void changePathFlag(boolean drawPathFlag) {
        this.drawPathFlag = drawPathFlag;
    }

    public void switchToMinMap() {
        // Does nothing on the mini map. Taps that OnClickUtil.isFastClick reports as too quick are
        // dropped before the flag is flipped.
        if (miniMapFlag) {
            return;
        } else {
            if (OnClickUtil.isFastClick()) {
                return;
            }

            changeMapSize(miniMapFlag = !miniMapFlag);
        }
    }

    public void switchToBigMap() {
        // Mirror of switchToMinMap: acts only on the mini map and drops taps that isFastClick
        // reports as too quick.
        if (miniMapFlag) {
            if (OnClickUtil.isFastClick()) {
                return;
            }
            changeMapSize(miniMapFlag = !miniMapFlag);
        } else {
            return;
        }
    }

    public void findDrone() {
        // Centres on the converted aircraft position, which is (0,0) after clearPath, then runs
        // the setFindPath hook.
        mapModule.setMapConter(fly_lat, fly_lng);
        setFindPath();
    }

    protected void setFindPath() {

    }

    public void findPhone() {
        mapModule.setMapConter(phone_lat, phone_lng);
    }

    public double getGps_phone_lat() {
        return gps_phone_lat;
    }

    public double getGps_phone_lng() {
        return gps_phone_lng;
    }

    public double getGps_fly_lat() {
        return gps_fly_lat;
    }

    public double getGps_fly_lng() {
        return gps_fly_lng;
    }

    /**
     * 按航路点序号取标记图片，超出范围返回 -1
     */
    private int getImageResoure(int index) {
        // Index n maps to image number n+1; for example, a marker count of 4 gives dianbg_05.
        switch (index) {
            case 0: return R.drawable.dianbg_01;
            case 1: return R.drawable.dianbg_02;
            case 2: return R.drawable.dianbg_03;
            case 3: return R.drawable.dianbg_04;
            case 4: return R.drawable.dianbg_05;
            case 5: return R.drawable.dianbg_06;
            case 6: return R.drawable.dianbg_07;
            case 7: return R.drawable.dianbg_08;
            case 8: return R.drawable.dianbg_09;
            case 9: return R.drawable.dianbg_10;
            case 10: return R.drawable.dianbg_11;
            case 11: return R.drawable.dianbg_12;
            case 12: return R.drawable.dianbg_13;
            case 13: return R.drawable.dianbg_14;
            case 14: return R.drawable.dianbg_15;
            case 15: return R.drawable.dianbg_16;
            case 16: return R.drawable.dianbg_17;
            case 17: return R.drawable.dianbg_18;
            case 18: return R.drawable.dianbg_19;
            case 19: return R.drawable.dianbg_20;
            case 20: return R.drawable.dianbg_21;
            case 21: return R.drawable.dianbg_22;
            case 22: return R.drawable.dianbg_23;
            case 23: return R.drawable.dianbg_24;
            case 24: return R.drawable.dianbg_25;
            case 25: return R.drawable.dianbg_26;
            case 26: return R.drawable.dianbg_27;
            case 27: return R.drawable.dianbg_28;
            case 28: return R.drawable.dianbg_29;
            case 29: return R.drawable.dianbg_30;
            case 30: return R.drawable.dianbg_31;
            case 31: return R.drawable.dianbg_32;
            case 32: return R.drawable.dianbg_33;
            case 33: return R.drawable.dianbg_34;
            case 34: return R.drawable.dianbg_35;
            case 35: return R.drawable.dianbg_36;
            case 36: return R.drawable.dianbg_37;
            case 37: return R.drawable.dianbg_38;
            case 38: return R.drawable.dianbg_39;
            case 39: return R.drawable.dianbg_40;
            case 40: return R.drawable.dianbg_41;
            case 41: return R.drawable.dianbg_42;
            case 42: return R.drawable.dianbg_43;
            case 43: return R.drawable.dianbg_44;
            case 44: return R.drawable.dianbg_45;
            case 45: return R.drawable.dianbg_46;
            case 46: return R.drawable.dianbg_47;
            case 47: return R.drawable.dianbg_48;
            case 48: return R.drawable.dianbg_49;
            case 49: return R.drawable.dianbg_50;
            default: return -1;
        }
    }

    private static final int STROKE_WIDTH = 1;
    private static final int COLOR_STROKE = Color.argb(255, 255, 0, 0);
    private static final int COLOR_FILL = Color.argb(25, 255, 0, 0);

    private class DrawDeAreaRunnable implements Runnable {
        @Override
        public void run() {
        }
    }
}
