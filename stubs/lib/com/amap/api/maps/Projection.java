/* Stand-in for the AMap SDK (com.amap.api, not served by any registry): map data model only,
 * screen pixels <-> coordinates for the current camera and view size, in Web Mercator with 256-px
 * tiles (bearing and tilt are not applied). */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, camera.zoom);
    }

    private static double[] toWorld(LatLng p, double size) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, p.latitude))));
        double x = (p.longitude + 180.0) / 360.0 * size;
        double y = (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    public Point toScreenLocation(LatLng p) {
        double size = worldSize();
        double[] w = toWorld(p, size), c = toWorld(camera.target, size);
        return new Point((int) Math.round(w[0] - c[0] + width / 2.0), (int) Math.round(w[1] - c[1] + height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double size = worldSize();
        double[] c = toWorld(camera.target, size);
        double x = c[0] + p.x - width / 2.0, y = c[1] + p.y - height / 2.0;
        double lng = x / size * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lng);
    }
}
