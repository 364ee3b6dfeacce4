/* Stand-in for the AMap SDK (com.amap.api, not served by any registry): map data model only,
 * the map: keeps its markers, circles and lines, the camera position and map type, and tells
 * the listeners about camera moves, clicks and marker clicks. Nothing is rendered. */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Overlay;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every marker, circle and line in one list that each overlay is built with, and asks the
 * view to redraw after each change. A camera update replaces the position at once and cancels any
 * finish still pending, calling that callback's onCancel. It then reports the change and, after
 * the duration, the finish by posting to the main looper, so listeners hear of them only once that
 * looper runs. dispatchClick checks marker icons from the end of the list backwards through the
 * projection, and still reports a map click unless a marker listener returns true.
 */
public class AMap {
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_NIGHT = 3,
            MAP_TYPE_NAVI = 4, MAP_TYPE_BUS = 5;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    private final TextureMapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener onMapClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;
    private Runnable pendingFinish;
    private CancelableCallback pendingCallback;

    AMap(TextureMapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        return add(new Marker(overlays, options));
    }

    public Circle addCircle(CircleOptions options) {
        return add(new Circle(overlays, options));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline(overlays, options));
    }

    private <T extends Overlay> T add(T o) {
        synchronized (overlays) {
            overlays.add(o);
        }
        view.postInvalidate();
        return o;
    }

    /** Removes every marker, circle and line. */
    public void clear() {
        List<Overlay> all;
        synchronized (overlays) {
            all = new ArrayList<>(overlays);
        }
        for (Overlay o : all) o.remove();
        view.postInvalidate();
    }

    public List<Marker> getMapScreenMarkers() {
        List<Marker> list = new ArrayList<>();
        synchronized (overlays) {
            for (Overlay o : overlays) if (o instanceof Marker) list.add((Marker) o);
        }
        return list;
    }

    public void setMapType(int type) { mapType = type; view.postInvalidate(); }
    public int getMapType() { return mapType; }
    public UiSettings getUiSettings() { return uiSettings; }
    public CameraPosition getCameraPosition() { return camera; }
    public Projection getProjection() { return new Projection(camera, view.getWidth(), view.getHeight()); }
    public void setOnMapClickListener(OnMapClickListener l) { onMapClickListener = l; }
    public void setOnCameraChangeListener(OnCameraChangeListener l) { onCameraChangeListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { onMarkerClickListener = l; }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        changeCamera(update, durationMs, callback);
    }

    /** The camera takes its new place at once; the finish is reported after the duration. */
    private void changeCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        if (pendingFinish != null) {
            main.removeCallbacks(pendingFinish);
            pendingFinish = null;
            if (pendingCallback != null) pendingCallback.onCancel();
        }
        camera = update.step.apply(camera);
        final CameraPosition now = camera;
        view.postInvalidate();
        main.post(() -> {
            if (onCameraChangeListener != null) onCameraChangeListener.onCameraChange(now);
        });
        pendingCallback = callback;
        pendingFinish = () -> {
            pendingFinish = null;
            pendingCallback = null;
            if (onCameraChangeListener != null) onCameraChangeListener.onCameraChangeFinish(now);
            if (callback != null) callback.onFinish();
        };
        main.postDelayed(pendingFinish, Math.max(0, durationMs));
    }

    /** A tap at screen point (x, y): the topmost visible marker whose icon covers it, else the map. */
    void dispatchClick(int x, int y) {
        Projection projection = getProjection();
        List<Marker> markers = getMapScreenMarkers();
        for (int i = markers.size() - 1; i >= 0 && onMarkerClickListener != null; i--) {
            Marker m = markers.get(i);
            if (!m.isVisible() || m.getIcon() == null) continue;
            android.graphics.Point p = projection.toScreenLocation(m.getPosition());
            float left = p.x - m.getAnchorU() * m.getIcon().getWidth(), top = p.y - m.getAnchorV() * m.getIcon().getHeight();
            if (x >= left && x <= left + m.getIcon().getWidth() && y >= top && y <= top + m.getIcon().getHeight()) {
                if (onMarkerClickListener.onMarkerClick(m)) return;
                break;
            }
        }
        if (onMapClickListener != null) onMapClickListener.onMapClick(projection.fromScreenLocation(new android.graphics.Point(x, y)));
    }
}
