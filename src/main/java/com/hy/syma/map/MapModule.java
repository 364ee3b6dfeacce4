package com.hy.syma.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

/**
 * One map provider. The owner forwards activity lifecycle calls to it and reads positions in the
 * provider's coordinates.
 */
public abstract class MapModule {

    public Context context;
    public boolean updatePhoneLocation = true;

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onSaveInstanceState(Bundle outState);

    /**
     * MainMapModule ignores the returned view and uses getMapView instead.
     */
    public abstract View initMap(OnMapStatusInterface mapStatus);

    /**
     * addMarker
     * @param lat 标记点的纬度
     * @param lng 标记点的经度
     * @param flyLat 飞机的纬度
     * @param flyLng 飞机的经度
     * @param num 标记图片资源
     */
    public abstract void addMarker(final double lat, final double lng, final double flyLat, final double flyLng, final int num);

    public abstract void clearMap();
    /**
     * @param clearFlyMarker
     */
    public abstract void clearPath(boolean clearFlyMarker);

    public abstract void onDestroy();
    /**
     * Callers read latitude at index 0 and longitude at index 1 of the result.
     */
    public abstract double[] CoordinateConverter(double gps_lat, double gps_lon);

    /**
     * 设置地图中心点
     * @param lat 纬度
     * @param lng 经度
     */
    public abstract void setMapConter(double lat, double lng);
    /**
     * 刷新用户位置
     * @param take_off_lat 起飞点的纬度
     * @param take_off_lng 起飞点的经度
     * @param phone_lat 手机的纬度
     * @param phone_lng 手机的经度
     */
    public abstract void refreshPhoneLatLng(double take_off_lat, double take_off_lng, double phone_lat, double phone_lng, int fly_maxRadius);

    /**
     * updatePolyline
     * @param fly_lat 飞机的纬度
     * @param fly_lng 飞机的经度
     */
    public abstract void updatePolyline(double fly_lat, double fly_lng);

    /**
     * @param fly_lat 飞机的纬度
     * @param fly_lng 飞机的经度
     * @param home_lat 起飞点的纬度
     * @param home_lng 起飞点的经度
     */
    public abstract void updateTakeOffPolyline(double fly_lat, double fly_lng, double home_lat, double home_lng);

    /**
     * @param isgoHome 是否回家
     */
    public abstract void setGoHome(boolean isgoHome);

    /**
     * 刷新飞机位置
     * @param fly_lat 飞机的纬度
     * @param fly_lng 飞机的经度
     */
    public abstract void refreshFlyLatLng(double fly_lat, double fly_lng, float distance, boolean blank);

    public abstract void addPolyline(double phoneTakeOffLat, double phoneTakeOffLng, double phoneLat, double phoneLng);
    public abstract void setZoom(double lat, double lon, float ratio);
    /**
     * MainMapModule picks the numbered marker image from this count.
     */
    public abstract int getMarkersSize();
    public abstract float getZoom();
    /**
     * MainMapModule passes true only while the map is big.
     */
    public abstract void setMapHasMove(boolean mapHasMove);

    public int remoteResId;
    public int homeResId;

    /**
     * MainMapModule passes the converted fly_lat and fly_lng, despite the parameter names.
     */
    public abstract Point getFlyLatlng(double gps_fly_lat, double gps_fly_lng);
    public abstract void onChangeMapMode(int mapMode);

    /**
     * 获取地图中心点
     */
    public abstract double[] getMapCenter();

    public abstract View getMapView();
}
