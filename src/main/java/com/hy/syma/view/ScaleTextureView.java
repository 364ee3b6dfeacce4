/*
 * Applies pinch zoom and drag pan directly to this TextureView's transform matrix. A detector from
 * VersionedGestureDetector reads the raw touches and calls back onScale, onDrag and onFling.
 * onScale keeps the accumulated scale within 1..15 and rescales the pan offset; onDrag moves the
 * offset within bounds derived from the scaled size. Each applies the change to the matrix with
 * setTransform. A fling is only logged.
 */
package com.hy.syma.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;

import com.hy.syma.gestures.GestureDetector;
import com.hy.syma.gestures.OnGestureListener;
import com.hy.syma.gestures.VersionedGestureDetector;

public class ScaleTextureView extends TextureView implements OnGestureListener {


    private final String TAG = "ScaleTextureView";
    private GestureDetector mScaleDragDetector;

    /**
     * Transform shared by onScale and onDrag; each changes it incrementally and then reapplies it.
     */
    Matrix matrix;


    private float scale = 1;//当前缩放因子
    private float oldScale = 1;//原始缩放因子

    /**
     * Half the scaled width and height; the pan offset may move within ±(half extent - half view
     * size), which is zero until zoomed in.
     */
    private int tmpTranslationX = 0;
    private int tmpTranslationY = 0;
    private int centerX = 0;
    private int centerY = 0;


    public ScaleTextureView(Context context) {
        super(context);
        init(context);

    }

    public ScaleTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(final Context context) {

        // Create Gesture Detectors...
        mScaleDragDetector = VersionedGestureDetector.newInstance(context, this);
        // Matrix.setTranslate replaces the whole matrix, so the transform installed here is a
        // translation of (1,1) with unit scale.
        matrix = new Matrix();
        matrix.setScale(1, 1);
        matrix.setTranslate(1, 1);
        setTransform(matrix);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        tmpTranslationX = getWidth() / 2;
        tmpTranslationY = getHeight() / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.i(TAG, "onTouchEvent event.getAction():" + ev.getAction());
        return mScaleDragDetector.onTouchEvent(ev);
    }


    @Override
    public void onDrag(float dx, float dy) {
        Log.i(TAG, "onDrag dx:" + dx + " dy:" + dy);
        // Drags are ignored during a pinch, at scale 1, and when both deltas are under one pixel.
        if (mScaleDragDetector.isScaling() || scale == 1 || (dx < 1 && dx > -1) && (dy < 1 && dy > -1)) {
            return;
        }
        // The offset before clamping is kept so the matrix is moved only by the change actually
        // allowed.
        int startX = centerX;
        int startY = centerY;
        if (dx < 0) {
            if (tmpTranslationX < Math.abs(centerX + dx) + getWidth() / 2) {
                centerX = getWidth() / 2 - tmpTranslationX;
            } else {
                centerX += dx;
            }
        } else {
            if (dx > (tmpTranslationX - (getWidth() / 2 + centerX))) {
                centerX = tmpTranslationX - getWidth() / 2;
            } else {
                centerX += dx;
            }
        }


        if (dy < 0) {
            if (tmpTranslationY < Math.abs(centerY + dy) + getHeight() / 2) {
                centerY = getHeight() / 2 - tmpTranslationY;
            } else {
                centerY += dy;
            }
        } else {
            if (dy > (tmpTranslationY - (getHeight() / 2 + centerY))) {
                centerY = tmpTranslationY - getHeight() / 2;
            } else {
                centerY += dy;
            }
        }


        // tmpX and tmpY are only logged; the matrix moves by the clamped change in centerX and centerY.
        float tmpX = centerX / scale / getWidth() * 2;
        float tmpY = -centerY / scale / getHeight() * 2;
        Log.i(TAG, " translationX:" + tmpTranslationX + " x:" + dx + " ||| centerX: " + centerX + " scale:" + scale + " tmpX:" + tmpX + " tmpY:" + tmpY);
        matrix.postTranslate(centerX - startX, centerY - startY);
        setTransform(matrix);

    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        Log.i(TAG, "onFling startX:" + startX + " startY:" + startY
                + " velocityX:" + velocityX + " velocityY:" + velocityY);

    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Example: scale 2 with factor 1.2 gives 2.4, and the matrix is post-scaled by 1.2 around
        // the view centre.
        scale *= scaleFactor;


        //方放到一定程度，不能产生偏移
        if (scale < 1) {
            scale = 1;
            // setScale resets the whole matrix, which also drops any pan translation.
            matrix.setScale(1, 1);

        } else if (scale > 15) {
            scale = 15;
            // Scaling by 15/oldScale lands exactly on the cap, which relies on oldScale holding
            // the last applied scale.
            matrix.postScale(scale / oldScale, scale / oldScale, getWidth() / 2f, getHeight() / 2f);
        } else {
            matrix.postScale(scaleFactor, scaleFactor, getWidth() / 2f, getHeight() / 2f);
        }
        tmpTranslationX = (int) (getWidth() / 2 * scale);
        tmpTranslationY = (int) (getHeight() / 2 * scale);

        // The offset grows with the zoom, e.g. centerX 100 at scale 2 becomes 150 at scale 3.
        centerX = (int) (centerX / oldScale * scale);
        centerY = (int) (centerY / oldScale * scale);
        setTransform(matrix);
        Log.i(TAG, "onScale: " + scaleFactor + "----" + scale);
        oldScale = scale;
    }

}
