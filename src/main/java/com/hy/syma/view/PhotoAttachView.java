package com.hy.syma.view;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.hy.syma.gestures.DefaultOnDoubleTapListener;
import com.hy.syma.gestures.GestureDetector;
import com.hy.syma.gestures.OnGestureListener;
import com.hy.syma.gestures.OnMoveChangeListener;
import com.hy.syma.gestures.VersionedGestureDetector;

/**
 * Attaches pinch zoom, drag and double-tap zoom to an ImageView. The image is first fitted and
 * centred in the view (base matrix); the user's zoom and pan are kept in a second matrix, and the
 * product of both is shown. The image is kept covering the view where it is larger than it, and
 * centred where it is smaller.
 */
public class PhotoAttachView implements View.OnTouchListener, OnGestureListener, View.OnLayoutChangeListener {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_DOWN = 3;

    private static final long ZOOM_DURATION = 200;

    private final ImageView imageView;
    private final GestureDetector scaleDragDetector;
    private final android.view.GestureDetector tapDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];

    private float minScale = 1.0f;
    private float midScale = 1.75f;
    private float maxScale = 3.0f;

    private OnPhotoTapListener onPhotoTapListener;
    private OnViewTapListener onViewTapListener;
    private OnMoveChangeListener onMoveChangeListener;

    public PhotoAttachView(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDragDetector = VersionedGestureDetector.newInstance(imageView.getContext(), this);
        tapDetector = new android.view.GestureDetector(imageView.getContext(), new android.view.GestureDetector.SimpleOnGestureListener());
        tapDetector.setOnDoubleTapListener(new DefaultOnDoubleTapListener(this));
        update();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return onPhotoTapListener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return onViewTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    public void setOnMoveChangeListener(OnMoveChangeListener listener) {
        onMoveChangeListener = listener;
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMediumScale() {
        return midScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    /**
     * The user's zoom factor on top of the fitted image; 1 when not zoomed.
     */
    public float getScale() {
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /**
     * Where the image is drawn in the view, or null without a drawable.
     */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /**
     * Zooms to scale about the view point (focalX, focalY), in ZOOM_DURATION ms when animate is
     * set.
     */
    public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
        scale = Math.max(minScale, Math.min(maxScale, scale));
        if (!animate) {
            suppMatrix.postScale(scale / getScale(), scale / getScale(), focalX, focalY);
            checkAndDisplayMatrix();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration(ZOOM_DURATION);
        animator.addUpdateListener(a -> {
            float factor = (Float) a.getAnimatedValue() / getScale();
            suppMatrix.postScale(factor, factor, focalX, focalY);
            checkAndDisplayMatrix();
        });
        animator.start();
    }

    /**
     * Fits the drawable into the view again and drops the user's zoom and pan.
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (v.getParent() != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Keep the parent (a pager) from taking the drag while zoomed.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > minScale);
        }
        boolean handled = scaleDragDetector.onTouchEvent(ev);
        handled |= tapDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < minScale) {
            RectF rect = getDisplayRect();
            if (rect != null) {
                setScale(minScale, rect.centerX(), rect.centerY(), true);
            }
        }
        return handled;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scaleDragDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        if (onMoveChangeListener != null) {
            int direction = Math.abs(dx) >= Math.abs(dy)
                    ? (dx < 0 ? DIRECTION_LEFT : DIRECTION_RIGHT)
                    : (dy < 0 ? DIRECTION_UP : DIRECTION_DOWN);
            onMoveChangeListener.onMoveChange(direction, dx, dy);
        }
        if (imageView.getParent() != null && getScale() <= minScale) {
            imageView.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // The image stops where the finger left it; a fling adds no movement.
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        if ((scale < maxScale || scaleFactor < 1f) && (scale > minScale / 2 || scaleFactor > 1f)) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            suppMatrix.postTranslate(correction(rect.left, rect.right, viewWidth),
                    correction(rect.top, rect.bottom, viewHeight));
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * Shift along one axis that centres an image smaller than the view, or pulls a larger one
     * back so that it leaves no gap at either edge.
     */
    private static float correction(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    public interface OnPhotoTapListener {
        /**
         * x and y are fractions (0 to 1) of the shown image's width and height.
         */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
