/*
 * Turns a view's touch events into drag, fling and scale callbacks on one OnGestureListener.
 * onTouchEvent first hands every event to the ScaleGestureDetector, then follows a single active
 * pointer. A drag starts only once that pointer is a touch slop away from the last anchored
 * position, and each later move reports its delta and re-anchors. A VelocityTracker obtained on
 * ACTION_DOWN collects the movements and is recycled on up or cancel, and a fling is only reported
 * on an ACTION_UP that ends a drag. Instances come from newInstance, which also sets the listener.
 */
package com.hy.syma.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Drag, fling and pinch detection for this package's GestureDetector: drags are reported once the
 * finger has moved past the touch slop, a fling when the finger leaves faster than the minimum
 * fling velocity, and scaling through android's ScaleGestureDetector.
 */
public class VersionedGestureDetector implements GestureDetector {

    /**
     * May be null or replaced at any time; every callback site checks it before calling.
     */
    private OnGestureListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final float touchSlop;
    private final float minimumVelocity;
    private VelocityTracker velocityTracker;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * -1 means no pointer is followed; ACTION_DOWN sets it and ACTION_UP or ACTION_CANCEL clears
     * it.
     */
    private int activePointerId = -1;
    /**
     * Cleared only by the next ACTION_DOWN, so a lift or a switch of finger keeps the current drag
     * going.
     */
    private boolean isDragging;

    public static GestureDetector newInstance(Context context, OnGestureListener listener) {
        GestureDetector detector = new VersionedGestureDetector(context);
        detector.setOnGestureListener(listener);
        return detector;
    }

    /**
     * Slop is in pixels and the minimum fling velocity in pixels per second, both scaled for the
     * device's density.
     */
    private VersionedGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Returning false tells the scale detector the event was not handled, so it keeps
                // accumulating the span until a usable factor arrives.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                if (listener != null) {
                    listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs before the switch on every event, so pinch tracking keeps working alongside the
        // single-pointer drag logic.
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex gives -1 when the followed pointer is not in this event (for
                // example with activePointerId still -1), and Math.max then falls back to the
                // first pointer.
                int index = Math.max(0, ev.findPointerIndex(activePointerId));
                float x = ev.getX(index);
                float y = ev.getY(index);
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;
                if (!isDragging) {
                    // The anchor is not moved before the slop is crossed, so the first delta
                    // includes the slop distance. Example with a slop of 8: a move of (3, 4) is 5
                    // away and does not start a drag; a later move to (6, 8) from the same anchor
                    // is 10 away, starts the drag and reports onDrag(6, 8).
                    isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (isDragging) {
                    if (listener != null) {
                        listener.onDrag(dx, dy);
                    }
                    // Re-anchoring makes each following delta relative to the previous reported
                    // position rather than to the touch-down point.
                    lastTouchX = x;
                    lastTouchY = y;
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // When the tracked finger goes up, follow another one from its position.
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == activePointerId) {
                    // ACTION_POINTER_UP means at least two pointers are down, so the other index
                    // always exists. Moving the anchor to that finger keeps the next drag delta
                    // from jumping by the distance between the fingers.
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newIndex);
                    lastTouchX = ev.getX(newIndex);
                    lastTouchY = ev.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (isDragging && velocityTracker != null) {
                    lastTouchX = ev.getX();
                    lastTouchY = ev.getY();
                    velocityTracker.addMovement(ev);
                    // 1000 gives velocities in pixels per second, the same unit as
                    // minimumVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vX = velocityTracker.getXVelocity();
                    float vY = velocityTracker.getYVelocity();
                    // Either axis alone reaching the minimum is enough; the fling gets the lift
                    // position and the velocities with their signs flipped.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity && listener != null) {
                        listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Shared by up and cancel; the tracker is recycled and nulled, and the null checks
                // above cover moves that arrive without a preceding down.
                activePointerId = -1;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            default:
                break;
        }
        return true;
    }
}
