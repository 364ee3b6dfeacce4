/*
 * Receives drag deltas, the start point and velocity of a fling, and a scale factor together with
 * its focal point.
 */
package com.hy.syma.gestures;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
