package com.hy.syma.map;

/**
 * Callbacks a MapModule delivers to the owner that passed it to initMap.
 */
public interface OnMapStatusInterface {
    /**
     * 地图加载完成回调
     */
    void onMapReady();
    void OnMapClick(double lat, double lon);

    /**
     * 用户移动地图
     * @param lat
     * @param lon
     */
    void onCameraChange(double lat, double lon);

    /**
     * A tap on the way point marker at this index; maps without marker taps never call it.
     */
    default void onMarkerClick(int index) {
    }
}
