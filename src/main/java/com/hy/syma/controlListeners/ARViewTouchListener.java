/*
 * Turns touches on the AR view into zoom, pan and swipe callbacks. A two-finger move changes a
 * zoom factor, kept between 1 and 50, once the spacing between the fingers changes by a thirtieth
 * of the view diagonal. A one-finger move pans a centre offset once the finger travels a fortieth
 * of the view width or height. Lifting the finger reports an upward swipe, a downward swipe or a
 * tap point. Pinch, pan and setScale share the scale, offset and half-size fields, and each
 * applied change ends in onScale with the offset normalized by scale and view size. In follow mode
 * 7, every lift also sends the tap point to the native layer.
 */
package com.hy.syma.controlListeners;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hy.syma.adapter.MVARAdapter;
import com.hy.syma.arControl.EGLARThread;

import org.libsdl.app.SDLActivity;

public class ARViewTouchListener implements View.OnTouchListener {

    private final String TAG = "ARViewTouchListener";

    private final boolean debug = false;

    private float arEventX, arEventY;
    private EGLARThread eglarThread;
    private MVARAdapter mvarAdapter;
    private boolean isARScaleState;
    private float arLastDistance = -1;
    /**
     * Gesture thresholds fixed in the constructor. The pinch spacing must change by a thirtieth of
     * the diagonal. A drag must exceed width/40 or height/40, which use integer division, so a
     * 1080-pixel width gives 27.
     */
    private double mixDist, mixXDist, mixYDist;
    /**
     * The first finger's y position and time, recorded on ACTION_DOWN. ACTION_UP compares them
     * with the lift to tell a swipe from a tap.
     */
    private float downEventY;
    /**
     * Set from outside. Only the value 7 is checked here, in ACTION_UP.
     */
    private int followMode;
    private long downTime;

    public int getFollowMode() {
        return followMode;
    }

    public void setFollowMode(int followMode) {
        this.followMode = followMode;
    }

    /**
     * View size in pixels. All zoom and pan limits are derived from it.
     */
    private int width, height;

    /**
     * Starts the half-size at half the view, which matches scale 1 with a centred offset. These
     * assignments run after the field initializers, so they replace the zeros given at the
     * declaration.
     */
    public ARViewTouchListener(EGLARThread eglarThread, MVARAdapter mvarAdapter, int width, int height) {
        this.eglarThread = eglarThread;
        this.mvarAdapter = mvarAdapter;
        this.width = width;
        this.height = height;
        mixDist = Math.sqrt(width * width + height * height) / 30.0;
        mixXDist = width / 40;
        mixYDist = height / 40;
        translationX = width / 2;
        translationY = height / 2;
    }

    /**
     * 表示2个手指之间的距离
     */
    private float oldScaleDist = 0, newScaleDist = 0;

    /**
     * Mutable x/y pair used as the drag anchor.
     */
    private class Point {

        private float x;

        private float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * The finger position the last pan was measured from. (0,0) stands for no anchor, so a finger
     * exactly at the top-left corner starts a new anchor instead of panning.
     */
    private Point translationPoint = new Point(0, 0);
    /**
     * oldScale is the scale the current offset was computed for. A new scale multiplies the offset
     * by scale/oldScale, so the same image point stays in view.
     */
    private float scale = 1, oldScale = 1;
    /**
     * translationX/Y hold half the scaled content size. centerX/Y is the pan offset in scaled
     * pixels, kept within ±(translationX - width/2) so the view stays inside the content.
     */
    private int translationX = 0, translationY = 0, centerX = 0, centerY = 0;

    private OnMatrixListener onMatrixListener;

    public void setOnMatrixEvent(OnMatrixListener onMatrixListener) {
        this.onMatrixListener = onMatrixListener;
    }

    /**
     * Applies a zoom set from code, using the same clamping and offset math as a pinch. When no
     * listener is set nothing is stored, and getScale keeps the old value. Example: width 1000 at
     * scale 2 gives translationX 1000 and an offset range of ±500, and centerX 500 reports tmpX =
     * 500 / 2 / 1000 * 2 = 0.5.
     */
    public void setScale(float scale) {
        // Clearing the anchor makes the next one-finger move start a fresh drag instead of jumping
        // by its distance from the old anchor.
        translationPoint.setX(0);
        translationPoint.setY(0);
        if (onMatrixListener != null) {
            if (scale < 1) {
                scale = 1;
            } else if (scale > 50) {
                scale = 50;
            }
            translationX = (int) (width / 2 * scale);
            translationY = (int) (height / 2 * scale);
            centerX = (int) (centerX / this.oldScale * scale);
            centerY = (int) (centerY / this.oldScale * scale);
            if (centerX < -(translationX - width / 2)){
                centerX = -(translationX - width / 2);
            } else if (centerX > translationX - width / 2){
                centerX = translationX - width / 2;
            }
            if (centerY < -(translationY - height / 2)) {
                centerY = -(translationY - height / 2);
            } else if (centerY > translationY - height / 2 ) {
                centerY = translationY - height / 2;
            }
            // Divides the offset by scale and by half the view size. The y value is negated
            // because screen y grows downward.
            float tmpX = centerX / scale / width * 2;
            float tmpY = -centerY / scale / height * 2;
            onMatrixListener.onScale(scale, tmpX, tmpY);
            this.scale = scale;
            oldScale = scale;
        }
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masked actions are compared here because pointer down and up codes carry the pointer
        // index in their upper bits.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            oldScaleDist = 0;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                arEventX = event.getX();
                downEventY = event.getY();
                downTime = System.currentTimeMillis();
                isARScaleState = event.getPointerCount() > 1;
                break;
            case MotionEvent.ACTION_MOVE:
                arEventY = event.getX();
                int num = event.getPointerCount();
                // Without the render thread the move is consumed, but neither zoom nor pan
                // changes.
                if (eglarThread == null) {
                    return true;
                }
                if (num == 2) {
                    // A pinch clears the drag anchor, so a finger left on the screen afterwards
                    // starts a new drag.
                    translationPoint.setX(0);
                    translationPoint.setY(0);
                    // The first two-finger move only records a baseline spacing. Any finger
                    // landing or lifting resets it to 0.
                    if (oldScaleDist == 0) {
                        oldScaleDist = spacing(event);
                    } else {
                        newScaleDist = spacing(event);
                        // The baseline only advances once the threshold is passed, so a slow pinch
                        // builds up against it instead of being lost in small steps.
                        if (Math.abs(newScaleDist - oldScaleDist) >= mixDist) {
                            if (onMatrixListener != null) {
                                // Example: at scale 2, spacing going from 300 to 450 pixels gives
                                // 2 * 450 / 300 = 3.
                                scale = scale * newScaleDist / oldScaleDist;
                                if (scale < 1) {
                                    scale = 1;
                                } else if (scale > 50) {
                                    scale = 50;
                                }
                                translationX = (int) (width / 2 * scale);
                                translationY = (int) (height / 2 * scale);
                                centerX = (int) (centerX / this.oldScale * scale);
                                centerY = (int) (centerY / this.oldScale * scale);
                                if (centerX < -(translationX - width / 2)){
                                    centerX = -(translationX - width / 2);
                                } else if (centerX > translationX - width / 2){
                                    centerX = translationX - width / 2;
                                }
                                if (centerY < -(translationY - height / 2)) {
                                    centerY = -(translationY - height / 2);
                                } else if (centerY > translationY - height / 2 ) {
                                    centerY = translationY - height / 2;
                                }
                                float tmpX = centerX / scale / width * 2;
                                float tmpY = -centerY / scale / height * 2;
                                Log.w("onTouchEvent", "translation:" + translationX + " centerX:" + (centerX) + " tmpX:" + (tmpX) + " tmpY:" + (tmpY) + " scale:" + scale);
                                onMatrixListener.onScale(scale, tmpX, tmpY);
                                oldScale = scale;
                            }
                            oldScaleDist = newScaleDist;
                        }
                    }
                } else if (num == 1) {
                    if (translationPoint.getX() == 0 && translationPoint.getY() == 0) {
                        translationPoint.setX(event.getX());
                        translationPoint.setY(event.getY());
                    } else {
                        float disX = event.getX() - translationPoint.getX();
                        float disY = event.getY() - translationPoint.getY();
                        boolean isReady = false;
                        // Below the threshold the anchor is kept, so small moves add up until one
                        // of them exceeds it.
                        if (Math.abs(disX) > mixXDist || Math.abs(disY) > mixYDist) {
                            isReady = true;
                        }
                        if (onMatrixListener != null && isReady) {
                            float tmpX = 0;
                            float tmpY = 0;
                            // Finger travel is doubled before it is applied. Example: width 1000
                            // at scale 2 allows centerX in ±500. With centerX 400 and disX 80, the
                            // doubled 160 exceeds 1000 - (500 + 400) = 100, so centerX is clamped
                            // to 500.
                            disX = disX * 2;
                            if (disX < 0) {
                                if (translationX < Math.abs(centerX + disX) + width / 2) {
                                    centerX = width / 2 - translationX;
                                } else {
                                    centerX = (int) (centerX + disX);
                                }
                            } else {
                                if (disX > translationX - (width / 2 + centerX)) {
                                    centerX = translationX - width / 2;
                                }else
                                    centerX = (int) (centerX + disX);
                            }
                            disY = disY * 2;
                            if (disY < 0) {
                                if (translationY < Math.abs(centerY + disY) + height / 2) {
                                    centerY = height / 2 - translationY;
                                } else {
                                    centerY = (int) (centerY + disY);
                                }
                            } else {
                                if (disY > translationY - (height / 2 + centerY)) {
                                    centerY = translationY - height / 2;
                                }else
                                    centerY = (int) (centerY + disY);
                            }
                            tmpX = centerX / scale / width * 2;
                            tmpY = -centerY / scale / height * 2;
                            onMatrixListener.onScale(scale, tmpX, tmpY);
                            // The anchor moves only after a pan has been applied.
                            translationPoint.setX(event.getX());
                            translationPoint.setY(event.getY());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Positive when the finger moved up; speed is in pixels per millisecond. Example:
                // down at y 800 and up at y 600 after 500 ms gives 200 pixels at 0.4, which is an
                // upward swipe. The reverse gives -0.4, a downward swipe. Anything else is a tap
                // at the lift point.
                float moveDistance = downEventY - event.getY();
                long time = System.currentTimeMillis() - downTime;
                if (moveDistance > 50 && moveDistance * 1.0f / time > 0.2){
                    // These three calls do not check onMatrixListener, so it must be set before
                    // the first finger lifts.
                    onMatrixListener.onSlideToTop();
                } else if (moveDistance < 50 && moveDistance * 1.0f / time < -0.2){
                    onMatrixListener.onSlideToBottom();
                } else{
                    onMatrixListener.onTouchUp((int)event.getX(), (int)event.getY());
                }
                // Resetting the baseline and the anchor makes the next gesture start from scratch.
                oldScaleDist = 0;
                translationPoint.setX(0);
                translationPoint.setY(0);
                // 跟随模式 7：点击选定跟踪目标
                if (followMode == 7){
                    SDLActivity.nativeSetKcfClick((int)event.getX(), (int)event.getY());
                }

                break;
        }
        return true;
    }

    /**
     * Straight-line distance between the first two pointers. It is only called when exactly two
     * pointers are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * onScale receives the scale in 1..50 and offsets as fractions of half the scaled content, at
     * most 1 - 1/scale in size, with y positive upward. The other three methods report how a touch
     * ended.
     */
    public interface OnMatrixListener{
        /**
         * postTranslate matrix
         * @param scale 放大倍数
         * @param tmpX 平移x距离
         * @param tmpY  平移y距离
         */
        void onScale(float scale, float tmpX, float tmpY);

        void onTouchUp(int x, int y);

        void onSlideToTop();

        void onSlideToBottom();

    }
}
