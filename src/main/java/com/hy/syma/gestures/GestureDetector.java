/*
 * Contract for a touch detector that takes motion events, reports whether a scale is in progress,
 * and notifies one listener.
 */
package com.hy.syma.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
