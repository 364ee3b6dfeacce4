/*
 * Wraps a Google Maps MapView for a flight-control screen. It draws the phone marker with an
 * accuracy circle, a home marker, an aircraft marker turned by yaw, planned waypoints joined by
 * blue lines, a red flown track, and a green line from home to the phone. initMap must run first:
 * it builds the view and requests the map asynchronously. onMapReady then stores the GoogleMap,
 * applies the settings and listeners, and notifies the status interface. Waypoint markers and blue
 * lines are kept index-aligned, so line i ends at waypoint i. Methods that read googlemap without
 * a null check expect the map to be ready.
 */
package com.hy.syma.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.hy.syma.R;
import com.hy.syma.util.MapMathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 谷歌地图
 * Google Map module
 */
public class GMapModule extends MapModule implements OnMapReadyCallback {
    private final String TAG = "GMapModule";
    protected GoogleMap googlemap;
    protected MapView mGoogleMapView;
    /**
     * Receives the map-ready, click and camera-move callbacks; set in initMap before the map
     * exists.
     */
    OnMapStatusInterface onMapStatusInterface;
    /**
     * Obtained in setMap, so it stays null until the map is ready; setMapHasMove checks for that.
     */
    protected UiSettings googleMapSet;
    private final boolean debug = false;


    private Marker pMarker;//用于代表我们的手机
    private Marker flyMarker;//用于代表飞机
    private Circle circle;
    /**
     * Distance threshold in the units returned by MapMathUtil.getDistance. updatePolyline uses it
     * both to decide when a waypoint is reached and when to move the start of the first line.
     */
    private int markerRadio = 3;//当飞机距离前方的航点小于这个值的时候 删除该航点
    /**
     * Index i here pairs with index i in polylines; any removal must happen in both lists.
     */
    private ArrayList<Marker> markers = new ArrayList<>();//航点
    private List<Polyline> polylines = new ArrayList<>();//连接航点的连接线


    /**
     * Kept apart from the waypoint lines so clearPath(false) can wipe the plan but keep the flown
     * track.
     */
    private List<Polyline> flyLines = new ArrayList<>();//红色代表飞过的轨迹
    /**
     * Set by addMarker for the first waypoint and moved by updatePolyline; compared against the
     * aircraft position to limit redraws.
     */
    private LatLng polylinesStartLatlng;//第一个航点的连接线的起点坐标
    private Marker takeOffMarker;//起飞点
    private Polyline takeOffPolyline; //起飞点到手机的连线


    /**
     * Stores the icon resource ids for the phone and home markers; no map or view is created here.
     */
    public GMapModule(Context mContext, int remoteResId, int homeResId) {
        context = mContext;
        this.remoteResId = remoteResId;
        this.homeResId = homeResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * Lifecycle calls are forwarded only once initMap has created the view; exceptions are printed
     * and swallowed.
     */
    @Override
    public void onResume() {
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPause() {
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Overlays are cleared before the view is destroyed.
     */
    @Override
    public void onDestroy() {
        if (googlemap != null) {
            googlemap.clear();
        }
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onSaveInstanceState(outState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override

    public void clearPath(boolean cleanflyLines) {

        for (Marker tmpMarker : markers) {

            tmpMarker.remove();

        }
        for (Polyline tmpMarker : polylines) {

            tmpMarker.remove();

        }
        markers.clear();
        polylines.clear();

        if (cleanflyLines) {
            for (Polyline tmpMarker : flyLines) {

                tmpMarker.remove();

            }
            flyLines.clear();
        }

    }

    @Override
    public void clearMap() {
        clearPath(true);
        if (googlemap != null) {
            googlemap.clear();
        }
        pMarker = null;
        flyMarker = null;
        takeOffMarker = null;
        if (circle != null) {
            circle = null;
        }
        takeOffPolyline = null;
    }

    @Override
    public void refreshPhoneLatLng(final double home_lat, final double home_lng, final double newPhoneLat, final double newPhoneLon, int accuracy) {
        //更新我们手机的位置信息
        if (googlemap != null) {
            // Home counts as set only when latitude or longitude is above 1 in magnitude. Otherwise
            // any existing home marker is removed.
            if (Math.abs(home_lat) > 1 || Math.abs(home_lng) > 1) {
                LatLng pMarkerLatLng = new LatLng(home_lat, home_lng);
                if (takeOffMarker == null) {
                    takeOffMarker = googlemap.addMarker(new MarkerOptions().position(pMarkerLatLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), this.homeResId))));
                } else {
                    takeOffMarker.setPosition(pMarkerLatLng);
                }
            } else {
                if (takeOffMarker != null) {
                    takeOffMarker.remove();
                    takeOffMarker = null;
                }
            }
            if (updatePhoneLocation) {
                LatLng pMarkerLatLng = new LatLng(newPhoneLat, newPhoneLon);
                if (pMarker == null) {
                    pMarker = googlemap.addMarker(new MarkerOptions().position(pMarkerLatLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), this.remoteResId))));
                } else {
                    pMarker.setPosition(pMarkerLatLng);
                }

                // The circle radius is the accuracy value in meters; later calls move it and
                // resize it.
                if (circle == null) {
                    circle = googlemap.addCircle(new CircleOptions().center(pMarkerLatLng).radius(accuracy).fillColor(Color.argb(50, 236, 236, 236)).strokeColor(Color.argb(50, 40, 40, 40)).strokeWidth(15));
                } else {
                    circle.setCenter(pMarkerLatLng);
                    circle.setRadius(accuracy);
                }

            }
        }
    }

    @Override
    public void refreshFlyLatLng(final double newLat, final double newLon, float newYaw, boolean moveCemara) {
        //更新飞机位置信息
        if (googlemap != null) {
            LatLng fMarkerLatLng = new LatLng(newLat, newLon);
            if (flyMarker == null) {
                flyMarker = googlemap.addMarker(new MarkerOptions().position(fMarkerLatLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon03))));
                flyMarker.setAnchor(0.5f, 0.5f);
            } else {
                flyMarker.setPosition(fMarkerLatLng);
            }

            flyMarker.setRotation(-newYaw);
            if (moveCemara) {
                setMapConter(newLat, newLon);
            }
        }
    }

    /**
     * Removes waypoint index and its incoming line, then reattaches the line that now sits at
     * index. Example: waypoints A,B,C with lines home→A, A→B, B→C; removing index 0 leaves B,C,
     * and line A→B becomes position→B.
     */
    public void remoteMarkerByIndex(int index, double newPhoneLat, double newPhoneLon) {
        Marker delMarker = markers.get(index);
        markers.remove(delMarker);
        delMarker.remove();

        Polyline delPolyline = polylines.get(index);
        polylines.remove(delPolyline);
        delPolyline.remove();

        // Reconnection is only needed when a waypoint followed the removed one.
        if (markers.size() > index) {
            Polyline mPolyline = polylines.get(index);
            List<LatLng> points = new ArrayList<>();
            if (index > 0) {
                points.add(markers.get(index - 1).getPosition());
                points.add(markers.get(index).getPosition());
            } else {
                points.add(new LatLng(newPhoneLat, newPhoneLon));
                points.add(markers.get(index).getPosition());
            }
            mPolyline.setPoints(points);
        }
    }

    @Override
    public void updatePolyline(final double lat, final double lon) {
        if (markers.size() > 0) {
            //距离，小于markerRadio  remotMark 改变线的起点
            LatLng mLatLng = markers.get(0).getPosition();
            if (MapMathUtil.getDistance(mLatLng.latitude, mLatLng.longitude, lat, lon) < markerRadio) {
                remoteMarkerByIndex(0, lat, lon);
            }
            //距离  大于markerRadio  controlMapLine改变线的起点
            else if (MapMathUtil.getDistance(polylinesStartLatlng.latitude, polylinesStartLatlng.longitude, lat, lon)
                    > markerRadio) {
                Polyline mPolyline = polylines.get(0);
                List<LatLng> points = new ArrayList<>();
                polylinesStartLatlng = new LatLng(lat, lon);
                points.add(polylinesStartLatlng);
                points.add(markers.get(0).getPosition());
                mPolyline.setPoints(points);
            }
            mGoogleMapView.invalidate();
        }
    }

    @Override
    public double[] CoordinateConverter(double lat, double lng) {
        return new double[]{lat, lng};
    }

    @Override
    public View initMap(OnMapStatusInterface onMapStatusInterface) {
        this.onMapStatusInterface = onMapStatusInterface;
        mGoogleMapView = new MapView(context);

        mGoogleMapView.onCreate(null);
        mGoogleMapView.getMapAsync(this);
        return mGoogleMapView;
    }

    /**
     * Applies the map type chosen earlier, hides the compass, and forwards map clicks and camera
     * moves to the status interface.
     */
    private void setMap() {
        googlemap.setMapType(tmpMapModeType);
        googleMapSet = googlemap.getUiSettings();

        googleMapSet.setCompassEnabled(false);
        googlemap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                onMapStatusInterface.OnMapClick(latLng.latitude, latLng.longitude);
            }
        });
        googlemap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //返回true，消费点击事件，不执行默认的移动到中心和弹出infowindow
                return true;
            }
        });
        googlemap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // Reports the camera target on each move, so the listener follows panning as it
                // happens.
                double[] center = getMapCenter();
                onMapStatusInterface.onCameraChange(center[0], center[1]);
            }
        });
    }


    @Override
    public Point getFlyLatlng(double newLat, double newLon) {
        LatLng latLng = new LatLng(newLat, newLon);
        return googlemap.getProjection().toScreenLocation(latLng);
    }


    protected Polyline drawPath(LatLng start, LatLng end) {
        Polyline mPolyline = googlemap.addPolyline(
                new PolylineOptions().add(start).add(end)
                        .width(6f)
                        .color(Color.argb(200, 21, 168, 252)));

        return mPolyline;
    }

    protected Polyline drawPath(LatLng start, LatLng end, int color) {
        Polyline mPolyline = googlemap.addPolyline(
                new PolylineOptions().add(start).add(end)
                        .width(6f)
                        .color(color));
        return mPolyline;
    }


    @Override
    public void setGoHome(boolean has) {

    }


    @Override
    public void setMapHasMove(boolean hasMove) {
        if (googleMapSet != null) {
            googleMapSet.setRotateGesturesEnabled(false);
            googleMapSet.setTiltGesturesEnabled(false);
            googleMapSet.setScrollGesturesEnabled(hasMove);
        }
    }


    @Override
    public double[] getMapCenter() {
        return new double[]{googlemap.getCameraPosition().target.latitude, googlemap.getCameraPosition().target.longitude};
    }


    @Override
    public void setMapConter(final double mLatitude, final double mLongitude) {
        LatLng target = new LatLng(mLatitude, mLongitude);
        if (googlemap != null) {
            googlemap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 19));
        }
    }

    @Override
    public float getZoom() {
        return googlemap.getCameraPosition().zoom;
    }

    @Override
    public void setZoom(double latitude, double longitude, float zoom) {
        LatLng target = new LatLng(latitude, longitude);
        googlemap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
    }


    /**
     * Remembered so setMap can apply a mode chosen before the map was ready; 1 equals
     * GoogleMap.MAP_TYPE_NORMAL.
     */
    int tmpMapModeType = 1;

    @Override
    public void onChangeMapMode(int MapModeType) {
        if (googlemap != null) {
            googlemap.setMapType(MapModeType);
        }
        tmpMapModeType = MapModeType;
    }

    @Override
    public int getMarkersSize() {
        return markers.size();
    }

    @Override
    public void addMarker(double newPhoneLat, double newPhoneLon, double home_lat, double home_lon, int resId) {
        LatLng markerPoint = new LatLng(newPhoneLat, newPhoneLon);
        markers.add(googlemap.addMarker(new MarkerOptions().position(markerPoint).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), resId)))));

        if (markers.size() > 1) {
            polylines.add(drawPath(markers.get(markers.size() - 2).getPosition(), markerPoint, Color.argb(200, 21, 168, 252)));
        } else {
            polylinesStartLatlng = new LatLng(home_lat, home_lon);
            polylines.add(drawPath(new LatLng(home_lat, home_lon), markerPoint, Color.argb(200, 21, 168, 252)));
        }
    }


    @Override
    public void addPolyline(final double newLat, final double newLon, final double last_lat, final double last_lon) {
        getMapView().post(new Runnable() {
            @Override
            public void run() {
                Polyline tmpLine = drawPath(new LatLng(last_lat, last_lon), new LatLng(newLat, newLon), Color.argb(200, 255, 0, 0));
                flyLines.add(tmpLine);
            }
        });
    }

    @Override
    public View getMapView() {
        return mGoogleMapView;
    }

    @Override
    public void updateTakeOffPolyline(double last_lat, double last_lon, double newPhoneLat, double newPhoneLon) {
        if ((last_lat == 0 && last_lon == 0) || (newPhoneLat == 0 && newPhoneLon == 0)) {//置0 则不画线
            return;
        }
        if (takeOffPolyline == null) {
            takeOffPolyline = drawPath(new LatLng(last_lat, last_lon), new LatLng(newPhoneLat, newPhoneLon), Color.argb(200, 0, 255, 0));
        } else {
            polylines.remove(takeOffPolyline);
            takeOffPolyline.remove();
            takeOffPolyline = drawPath(new LatLng(last_lat, last_lon), new LatLng(newPhoneLat, newPhoneLon), Color.argb(200, 0, 255, 0));
        }

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        googlemap = googleMap;
        setMap();
        onMapStatusInterface.onMapReady();
    }
}
