/*
 * Activity-based map host. It builds an AMap module with the same marker images and inserts its
 * view at index 0 of mContainerLayout, beneath the container's other children. It also registers
 * itself for phone fixes from LocationHelper. The map state and helpers it uses (mapModule,
 * miniMapFlag, fly_lat, resetFront and the rest) come from MapBaseActivity.
 */
package com.hy.syma.map;

import com.hy.syma.R;
import com.hy.syma.helper.LocationHelper;

public abstract class MapActivity extends MapBaseActivity implements LocationHelper.LocationHelerCallBack{

    private final boolean debug = true;
    private static final String TAG = "MapActivity";

    @Override
    public void initMapModule() {
        mapModule = new AMapModule(this, R.drawable.dianbg, R.drawable.home_img);
        initMap();
        mapModule.onCreate(null);
        mContainerLayout.addView(mapModule.getMapView(), 0);

        miniMapFlag = true;
        resetFront(true);
        mapModule.setMapConter(phone_lat, phone_lng);
        locationHelper = LocationHelper.getInstance(this);
        if (locationHelper.getLat() != 0 && locationHelper.getLon() != 0) {
            locationChange(locationHelper.getAlt(), locationHelper.getLat(), locationHelper.getLon());
        }
        locationHelper.setLocationHelerCallBack(this);
    }

    @Override
    protected void changeToAmapView() {
        if (mapModule != null) {
            // The old module is kept in a local so it can still be destroyed after its view is
            // detached.
            MapModule map = mapModule;
            mContainerLayout.removeView(mapModule.getMapView());
            map.onDestroy();
        }

        mapModule = new AMapModule(this, R.drawable.dianbg, R.drawable.home_img);
        initMap();
        mapModule.onCreate(null);
        mapModule.onResume();
        // Unlike initMapModule, the replacement view is appended last, and resetFront is then
        // called to reorder the layers.
        mContainerLayout.addView(mapModule.getMapView());

        resetFront(miniMapFlag);
        refreshPhoneLatLng();
        refreshFlyLatLng(fly_lat, fly_lng, true, true);
        mIsAmapDisplay = true;
    }
}
