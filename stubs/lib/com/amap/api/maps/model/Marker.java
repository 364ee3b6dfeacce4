/* Stand-in for the AMap SDK (com.amap.api, not served by any registry): map data model only,
 * a marker: position, icon, anchor, rotation, alpha (following a running AlphaAnimation),
 * visibility. */
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public final class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f, anchorV = 1f, rotateAngle, alpha = 1f;
    private boolean visible = true;
    private Animation animation;

    public Marker(List<? super Overlay> owner, MarkerOptions options) {
        super(owner);
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public void setRotateAngle(float angle) { rotateAngle = angle; }
    public float getRotateAngle() { return rotateAngle; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** The set alpha, or the animated one while an animation runs. */
    public float getAlpha() {
        Animation a = animation;
        if (a != null && a.glAnimation != null && a.glAnimation.isRunning()) {
            return a.glAnimation.valueAt(android.os.SystemClock.uptimeMillis());
        }
        return alpha;
    }

    public void setAnimation(Animation animation) { this.animation = animation; }

    public boolean startAnimation() {
        if (animation == null) return false;
        animation.start();
        return true;
    }

    public void destroy() { remove(); }
}
