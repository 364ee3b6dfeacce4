/* Stand-in for the AMap SDK (com.amap.api, not served by any registry): map data model only,
 * a circle. */
package com.amap.api.maps.model;

import java.util.List;

public final class Circle extends Overlay {
    private LatLng center;
    private double radius;
    private int fillColor, strokeColor;
    private float strokeWidth;

    public Circle(List<? super Overlay> owner, CircleOptions o) {
        super(owner);
        center = o.center;
        radius = o.radius;
        fillColor = o.fillColor;
        strokeColor = o.strokeColor;
        strokeWidth = o.strokeWidth;
    }

    public LatLng getCenter() { return center; }
    public void setCenter(LatLng center) { this.center = center; }
    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }
    public int getFillColor() { return fillColor; }
    public int getStrokeColor() { return strokeColor; }
    public float getStrokeWidth() { return strokeWidth; }

}
