/* Stand-in for the AMap SDK (com.amap.api, not served by any registry): map data model only,
 * settings for a new line. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10f;
    int color = 0xFF000000;
    boolean dottedLine;

    public PolylineOptions add(LatLng point) { points.add(point); return this; }
    public PolylineOptions width(float width) { this.width = width; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions setDottedLine(boolean dotted) { this.dottedLine = dotted; return this; }
    public List<LatLng> getPoints() { return points; }
}
