/* Stand-in for the AMap SDK (com.amap.api, not served by any registry): map data model only,
 * fades a marker from one alpha to another. */
package com.amap.api.maps.model.animation;

public class AlphaAnimation extends Animation {
    private final float fromAlpha, toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override float from() { return fromAlpha; }
    @Override float to() { return toAlpha; }
}
