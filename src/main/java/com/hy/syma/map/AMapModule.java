/*
 * Draws a flight map on an AMap TextureMapView. initMap builds the view once and routes map
 * clicks, way point taps and camera moves to an OnMapStatusInterface, with camera targets passed
 * through GPSUtil.gcj02_To_Gps84. Way points sit in markers, parallel to polylines: line i runs
 * from point i-1, or from the start point for i = 0, to point i, and addMarker,
 * remoteMarkerByIndex and updatePolyline keep that pairing. Other markers show the takeoff point,
 * the phone with its radius circle and the aircraft; red flyLines and the green takeoff line are
 * kept apart from the route. mapView exists only after initMap.
 */
package com.hy.syma.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.hy.syma.R;
import com.hy.syma.util.GPSUtil;
import com.hy.syma.util.MapMathUtil;

import java.util.ArrayList;
import java.util.List;

public class AMapModule extends MapModule {

    public TextureMapView mapView;
    public AMap aMap;
    public UiSettings mUiSettings;

    /**
     * Distance threshold that updatePolyline compares with MapMathUtil.getDistance to decide a way
     * point is reached or the route start has moved.
     */
    private int markerRadio = 3;

    private LatLng polylinesStartLatlng;


    /**
     * Way point markers; index i matches polylines index i, the line that ends at that marker.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    private List<Polyline> polylines = new ArrayList<>();
    /**
     * Red aircraft-to-support lines from addPolyline, removed by clearPath(true), which clearMap
     * also calls.
     */
    private List<Polyline> flyLines = new ArrayList<>();
    private Marker takeOffMarker;
    private Marker pMarker;
    private Marker flyMarker;
    /**
     * Kept so setGoHome(false) can cancel the blinking started by setGoHome(true).
     */
    private AlphaAnimation alphaAnimation;
    private Circle circle;

    public AMapModule(Context context,int remoteResId,int homeResId){
        this.context = context;
        this.remoteResId = remoteResId;
        this.homeResId = homeResId;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();

    }

    @Override
    public void clearPath(boolean clearFly) {
        // Overlays are removed from the map one by one before the lists are emptied; way points
        // and route lines always go, flight lines only when clearFly is true.
        if(markers != null){
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
        if(polylines != null){
            for (Polyline polyline : polylines) {
                polyline.remove();
            }
            polylines.clear();
        }
        if(clearFly){
            if(flyLines != null){
                for (Polyline flyLine : flyLines) {
                    flyLine.remove();
                }
                flyLines.clear();
            }
        }

    }

    @Override
    public void clearMap() {
        clearPath(true);
        // aMap.clear wipes every overlay; nulling circle, pMarker and takeOffPolyline makes the
        // next refresh or update draw them anew, while takeOffMarker and flyMarker are re-added
        // only when isRemoved reports them gone.
        aMap.clear();
        if(circle != null){
            circle = null;
        }
        if(pMarker != null){
            pMarker = null;
        }
        if(takeOffPolyline != null){
            takeOffPolyline = null;
        }
    }

    @Override
    public void refreshPhoneLatLng(double takeOffLat, double takeOffLon, double phoneLat, double phoneLon, int radius) {
        // A takeoff point of exactly (0, 0) means none: its marker is destroyed and nulled.
        if(takeOffLat == 0 && takeOffLon == 0){
            if(takeOffMarker != null){
                takeOffMarker.destroy();
                takeOffMarker = null;
            }
        }else {
            LatLng newLatLng = new LatLng(takeOffLat, takeOffLon);
            // Moves the existing marker rather than adding another, re-adding it only if it was
            // removed.
            if (takeOffMarker != null && !takeOffMarker.isRemoved()) {
                takeOffMarker.setPosition(newLatLng);
            } else {
                takeOffMarker = aMap.addMarker(new MarkerOptions().
                        position(newLatLng).
                        icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), homeResId))));
            }
        }
        // updatePhoneLocation gates the phone marker and circle; when false they stay where they
        // were.
        if(updatePhoneLocation) {
            LatLng newLatLng = new LatLng(phoneLat, phoneLon);
            if (pMarker != null && !pMarker.isRemoved()) {
                pMarker.setPosition(newLatLng);
            } else {
                pMarker = aMap.addMarker(new MarkerOptions().
                        position(newLatLng).
                        icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), remoteResId))));
            }
            // The circle is added once, then re-centred and resized on later calls, so a changed
            // radius takes effect.
            if (circle == null) {
                circle = aMap.addCircle(new CircleOptions()
                        .center(newLatLng)
                        .radius(radius)
                        .fillColor(Color.argb(50, 236, 236, 236))
                        .strokeColor(Color.argb(50, 40, 40, 40))
                        .strokeWidth(15));
            } else {
                circle.setCenter(newLatLng);
                circle.setRadius(radius);
            }
        }
    }

    @Override
    public void setGoHome(boolean goHome) {
        if(takeOffMarker != null) {
            if (goHome) {
                // Fades the home marker from opaque to clear over 1000 ms, repeated 1000 times, so
                // it blinks for roughly 1000 seconds; nothing happens without a takeoff marker.
                alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(1000);
                alphaAnimation.setRepeatMode(1);
                alphaAnimation.setRepeatCount(1000);
                takeOffMarker.setAnimation(alphaAnimation);
                takeOffMarker.startAnimation();
            } else {
                // Cancels the running animation if one was started, then restores full opacity.
                if (alphaAnimation != null) {
                    if (alphaAnimation.glAnimation != null) {
                        alphaAnimation.glAnimation.cancel();
                    }
                }
                takeOffMarker.setAlpha(1.0f);
            }
        }
    }

    @Override
    public void refreshFlyLatLng(double flyLat, double flyLon, float roation, boolean move) {
        LatLng newLatLng = new LatLng(flyLat, flyLon);
        if (flyMarker != null && !flyMarker.isRemoved()) {
            flyMarker.setPosition(newLatLng);
        } else {
            flyMarker = aMap.addMarker(new MarkerOptions().
                    position(newLatLng).
                    icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon03))));
            // The centred anchor makes the icon rotate about the aircraft position.
            flyMarker.setAnchor(0.5f,0.5f);
        }
        Log.i("TAG", "refreshFlyLatLng rotation:" + roation);
        // Rotation is applied on every call, so the icon always shows the angle last passed in.
        flyMarker.setRotateAngle(roation);
        // move recentres the camera on the aircraft at zoom 19 through setMapConter.
        if (move) {
            setMapConter(flyLat, flyLon);
        }
    }

    @Override
    public double[] CoordinateConverter(double flyLat, double flyLon) {
        // Converts a GPS coordinate into AMap's coordinate system, returned as {latitude,
        // longitude}.
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(flyLat, flyLon));
        LatLng resultLatLng = converter.convert();
        return new double[]{resultLatLng.latitude, resultLatLng.longitude};
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Overlays are cleared before the view is destroyed.
        aMap.clear();
        mapView.onDestroy();
    }

    @Override
    public View initMap(OnMapStatusInterface onMapStatusInterface) {
        // Builds the view and listeners only on the first call; later calls reuse them but still
        // report onMapReady and return the same view.
        if (aMap == null) {
            mapView = new TextureMapView(context);
            aMap = mapView.getMap();
            aMap.setMapType(1);
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setLogoBottomMargin(-100);// 隐藏logo
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    onMapStatusInterface.OnMapClick(latLng.latitude, latLng.longitude);
                }
            });
            // A tap on a way point marker reports its index; the other markers take no taps.
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    int index = markers.indexOf(marker);
                    if (index >= 0) onMapStatusInterface.onMarkerClick(index);
                    // true tells AMap the tap was handled.
                    return index >= 0;
                }
            });
            // Both camera callbacks report the target through onCameraChange, so listeners get the
            // position during a move and at its end.
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    double[] latLon = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    onMapStatusInterface.onCameraChange(latLon[0], latLon[1]);
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    double[] latLon = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    onMapStatusInterface.onCameraChange(latLon[0], latLon[1]);
                }
            });
        }
        onMapStatusInterface.onMapReady();
        return mapView;
    }

    @Override
    public Point getFlyLatlng(double latitude, double longitude) {
        // Projects a coordinate to a screen pixel point under the current camera.
        return aMap.getProjection().toScreenLocation(new LatLng(latitude, longitude));
    }


    private Polyline drawPath(LatLng location1, LatLng location2){
        return aMap.addPolyline(new PolylineOptions().add(location1).add(location2).width(6).color(Color.argb(200, 0x15, 0xa8, 0xfc)).setDottedLine(true));
    }

    /**
     * Width 6 line between two points in the given colour, dotted when dot is true; callers keep
     * the returned Polyline to move or remove it.
     */
    private Polyline drawPath(LatLng location1, LatLng location2,int color, boolean dot){
        return aMap.addPolyline(new PolylineOptions().add(location1).add(location2).width(6).color(color).setDottedLine(dot));
    }
    @Override
    public void setMapHasMove(boolean is) {
        // Only panning follows the argument; tilt and rotate gestures are turned off on every
        // call.
        mUiSettings.setScrollGesturesEnabled(is);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
    }

    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback,boolean anim) {
        // Animates over 500 ms with the optional callback, or jumps at once when anim is false.
        if(anim) {
            aMap.animateCamera(update, 500, callback);
        }else{
            aMap.moveCamera(update);
        }
    }

    @Override
    public void setMapConter(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        // Always animates to zoom 19 with tilt and bearing 0, whatever the current zoom.
        changeCamera(
                CameraUpdateFactory
                        .newCameraPosition(new CameraPosition(latLng, 19, 0, 0)),
                null,true);
    }

    @Override
    public double[] getMapCenter() {
        // The camera target passes through GPSUtil.gcj02_To_Gps84 before being returned as
        // {latitude, longitude}.
        double[] result = GPSUtil.gcj02_To_Gps84(aMap.getCameraPosition().target.latitude, aMap.getCameraPosition().target.longitude);
        return result;
    }

    @Override
    public float getZoom() {
        return mapView.getMap().getCameraPosition().zoom;
    }

    @Override
    public void setZoom(double latitude, double longitude, float zoom) {
        LatLng latLng = new LatLng(latitude, longitude);
        // Same as setMapConter but with the caller's zoom level.
        changeCamera(
                CameraUpdateFactory
                        .newCameraPosition(new CameraPosition(latLng, zoom, 0, 0)),
                null,true);
    }

    @Override
    public void onChangeMapMode(int mapType) {
        // The type number goes to AMap unchanged.
        mapView.getMap().setMapType(mapType);

    }

    @Override
    public int getMarkersSize() {
        return markers.size();
    }

    @Override
    public void addMarker(double latitude, double longitude, double homeLatitude, double homeLongitude, int markerId) {
        LatLng newLatLong = new LatLng(latitude,longitude);
        markers.add(aMap.addMarker(new MarkerOptions().
                position(newLatLong).
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), markerId)))));
        // Each new way point gets a dotted blue line ending at it, the first from the home point
        // and later ones from the previous marker. Example: adding A then B gives home→A and A→B,
        // keeping polylines as long as markers.
        if(markers.size() > 1){
            polylines.add(drawPath(markers.get(markers.size() - 2).getPosition(), newLatLong,Color.argb(200, 0x15, 0xa8, 0xfc),true));
        }else{
            // The home point is used only for the first marker and becomes the route start.
            polylinesStartLatlng = new LatLng(homeLatitude, homeLongitude);
            polylines.add(drawPath(polylinesStartLatlng,newLatLong,Color.argb(200, 0x15, 0xa8, 0xfc),true));
        }
    }

    /**
     * Removes way point index and the line ending at it, then reconnects the following line.
     * Example: markers A, B, C with lines home→A, A→B, B→C; removing index 1 leaves home→A and
     * B→C, and the latter is repointed to A→C. Removing index 0 starts the next line at the given
     * own position. index must lie in 0..size-1, or ArrayList.get throws.
     */
    public void remoteMarkerByIndex(int index, double ownLatitude, double ownLongitude) {
        Marker marker = markers.get(index);
        markers.remove(marker);
        marker.remove();

        Polyline polyline = polylines.get(index);
        polylines.remove(polyline);
        polyline.remove();


        // Only when a marker followed the removed one is there a line to reconnect.
        if(markers.size() > index){
            Polyline temp = polylines.get(index);
            List<LatLng> tempLatLngs = new ArrayList<>();
            if(index > 0){
                tempLatLngs.add(markers.get(index - 1).getPosition());
                tempLatLngs.add(markers.get(index).getPosition());
            }else{
                tempLatLngs.add(new LatLng(ownLatitude, ownLongitude));
                tempLatLngs.add(markers.get(index).getPosition());
            }
            temp.setPoints(tempLatLngs);
        }
    }

    @Override
    public void updatePolyline(double latitude, double longitude) {
        // Nothing happens while there are no way points.
        if(markers.size() > 0){
            LatLng tempLatLng = markers.get(0).getPosition();
            // Coming within markerRadio of the first way point counts as reaching it: the point is
            // removed and the next line starts from this position.
            if(MapMathUtil.getDistance(tempLatLng.latitude, tempLatLng.longitude, latitude, longitude) < markerRadio){
                remoteMarkerByIndex(0, latitude, longitude);
            }else if(MapMathUtil.getDistance(polylinesStartLatlng.latitude, polylinesStartLatlng.longitude, latitude, longitude) > markerRadio){
                polylinesStartLatlng = new LatLng(latitude, longitude);
                Polyline temp = polylines.get(0);
                List<LatLng> tempLatlngs = new ArrayList<>();
                tempLatlngs.add(polylinesStartLatlng);
                tempLatlngs.add(markers.get(0).getPosition());
                temp.setPoints(tempLatlngs);
            }
            // The view is invalidated whenever way points exist, changed or not.
            mapView.invalidate();
        }
    }

    @Override
    public void addPolyline(double supportLatitude, double supportLongitude, double droneLatitude, double droneLongitude) {
        // Solid red line from aircraft to support point, appended to flyLines; earlier lines stay
        // until cleared.
        Polyline temp = drawPath(new LatLng(droneLatitude, droneLongitude),new LatLng(supportLatitude, supportLongitude), Color.argb(200, 255, 0x00, 0x00), false);
        flyLines.add(temp);
    }

    @Override
    public View getMapView() {
        // Null until initMap has run.
        return mapView;
    }
    /**
     * Green takeoff line, replaced whole on each update and nulled by clearMap so the next update
     * draws it fresh.
     */
    private Polyline takeOffPolyline;
    @Override
    public void updateTakeOffPolyline(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        // (0, 0) at either end means the point is unknown, and the line is left as it was.
        if((startLatitude == 0 && startLongitude == 0) || (endLatitude == 0 && endLongitude == 0)) {
            return;
        }
        if(takeOffPolyline == null){
            takeOffPolyline = drawPath(new LatLng(startLatitude, startLongitude),new LatLng(endLatitude, endLongitude), Color.argb(200, 0, 0xff, 0x00), false);
        }else{
            // The old line is taken off the map before the new one is drawn, so only one takeoff
            // line shows.
            takeOffPolyline.remove();
            Log.i("updateTakeOffPolyline","updateTakeOffPolyline: "+polylines.remove(takeOffPolyline));

            takeOffPolyline = drawPath(new LatLng(startLatitude, startLongitude),new LatLng(endLatitude, endLongitude), Color.argb(200, 0, 0xff, 0x00), false);
        }
    }
}
