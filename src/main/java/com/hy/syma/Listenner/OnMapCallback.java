/*
 * Callbacks a map component raises for touch release, drone distances and marker taps.
 */
package com.hy.syma.Listenner;

public interface OnMapCallback {
    void onTouchUp();

    void onCalculateDistance(float HomeToDroneDistance, float UserToDroneDistance);

    void onMarkerClick(int index);
}
