/* Stand-in for the AMap SDK (com.amap.api, not served by any registry): map data model only,
 * makes camera changes. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(current -> position);
    }
}
