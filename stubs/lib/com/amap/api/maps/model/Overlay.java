/* Stand-in for the AMap SDK (com.amap.api, not served by any registry): map data model only,
 * what markers, circles and lines share: they live in the map's list until removed. */
package com.amap.api.maps.model;

import java.util.List;

public abstract class Overlay {
    private final List<? super Overlay> owner;
    private boolean removed;

    protected Overlay(List<? super Overlay> owner) {
        this.owner = owner;
    }

    public void remove() {
        synchronized (owner) {
            owner.remove(this);
        }
        removed = true;
    }

    public boolean isRemoved() { return removed; }
}
