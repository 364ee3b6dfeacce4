/* Stand-in for the AMap SDK (com.amap.api, not served by any registry): map data model only,
 * the map view. The map renderer is not rebuilt: it draws a plain background; a tap reports the
 * tapped marker to the marker click listener, or else the tapped coordinate to the click listener;
 * a drag pans the camera when scroll gestures are on. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class TextureMapView extends FrameLayout {
    private final AMap map;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this);
        setWillNotDraw(false);
    }

    public AMap getMap() { return map; }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap_lat")) {
            LatLng t = new LatLng(savedInstanceState.getDouble("amap_lat"), savedInstanceState.getDouble("amap_lng"));
            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(t, savedInstanceState.getFloat("amap_zoom"), 0, 0)));
        }
    }

    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDouble("amap_lat", c.target.latitude);
        outState.putDouble("amap_lng", c.target.longitude);
        outState.putFloat("amap_zoom", c.zoom);
    }

    /** Like a map surface, it fills the room its parent gives it, also when it is added without layout params. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == AMap.MAP_TYPE_SATELLITE ? Color.rgb(40, 50, 40) : Color.rgb(242, 239, 233));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) > slop) dragging = true;
                if (dragging && map.getUiSettings().isScrollGesturesEnabled()) {
                    Point centre = new Point(getWidth() / 2 - Math.round(e.getX() - lastX),
                            getHeight() / 2 - Math.round(e.getY() - lastY));
                    CameraPosition c = map.getCameraPosition();
                    LatLng target = map.getProjection().fromScreenLocation(centre);
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, c.zoom, c.tilt, c.bearing)));
                }
                lastX = e.getX();
                lastY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    map.dispatchClick(Math.round(e.getX()), Math.round(e.getY()));
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(e);
    }
}
