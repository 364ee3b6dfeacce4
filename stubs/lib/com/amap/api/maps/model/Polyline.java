/* Stand-in for the AMap SDK (com.amap.api, not served by any registry): map data model only,
 * a line through its points. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    private List<LatLng> points;
    private final float width;
    private final int color;
    private final boolean dottedLine;

    public Polyline(List<? super Overlay> owner, PolylineOptions o) {
        super(owner);
        points = new ArrayList<>(o.points);
        width = o.width;
        color = o.color;
        dottedLine = o.dottedLine;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public float getWidth() { return width; }
    public int getColor() { return color; }
    public boolean isDottedLine() { return dottedLine; }
}
