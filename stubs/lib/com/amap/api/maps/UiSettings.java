/* Stand-in for the AMap SDK (com.amap.api, not served by any registry): map data model only,
 * which controls and gestures the map view offers. */
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true, scrollGesturesEnabled = true,
            tiltGesturesEnabled = true, rotateGesturesEnabled = true;
    private int logoBottomMargin;

    public void setZoomControlsEnabled(boolean b) { zoomControlsEnabled = b; }
    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }
    public void setScrollGesturesEnabled(boolean b) { scrollGesturesEnabled = b; }
    public boolean isScrollGesturesEnabled() { return scrollGesturesEnabled; }
    public void setTiltGesturesEnabled(boolean b) { tiltGesturesEnabled = b; }
    public boolean isTiltGesturesEnabled() { return tiltGesturesEnabled; }
    public void setRotateGesturesEnabled(boolean b) { rotateGesturesEnabled = b; }
    public boolean isRotateGesturesEnabled() { return rotateGesturesEnabled; }
    public void setLogoBottomMargin(int px) { logoBottomMargin = px; }
    public int getLogoBottomMargin() { return logoBottomMargin; }
}
