/* Stand-in for the AMap SDK (com.amap.api, not served by any registry): map data model only,
 * a camera change: computes the new position from the current one. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Step {
        CameraPosition apply(CameraPosition current);
    }

    final Step step;

    CameraUpdate(Step step) {
        this.step = step;
    }
}
