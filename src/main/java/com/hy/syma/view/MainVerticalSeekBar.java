/*
 * Draws a vertical slider as one bitmap thumb whose position reflects progress out of max, and
 * turns touch Y into progress when touch is enabled. onDraw sizes the thumb from the view width on
 * the first draw, then places it with max at the top and 0 at the bottom. Down and move events
 * set, clamp and report progress. A release with centre reset on animates progress to max/2 and
 * reports 50 at once. The bitmap is decoded at construction, recycled on detach and decoded again
 * on attach if it was cleared.
 */
package com.hy.syma.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hy.syma.R;

/**
 * 上下操作条
 */
public class MainVerticalSeekBar extends View {
    private Bitmap bitmap;
    private Paint paint;
    private int progress, max;
    private Rect rect;
    private RectF rectF;
    /**
     * Distance in pixels the thumb top can travel; 0 means not yet measured, so onDraw computes
     * it.
     */
    private float realHeight;
    private OnSeekBarChangeListener onSeekBarChangeListener;
    /**
     * Off by default, so touches are consumed but ignored until it is enabled.
     */
    private boolean canTouch = false;
    private boolean resetCenter = false;
    private float circleHeight;
    private int rectHalfHeight;
    /**
     * Kept so that a new down or move can cancel a running return to centre.
     */
    private ValueAnimator valueAnimatorResetY;

    public MainVerticalSeekBar(Context context) {
        this(context, null);
    }

    public MainVerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progress = 0;
        max = 100;
        realHeight = 0;
        rectHalfHeight = 0;
        init();
    }

    public boolean isCanTouch() {
        return canTouch;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public boolean isResetCenter() {
        return resetCenter;
    }

    public void setResetCenter(boolean resetCenter) {
        this.resetCenter = resetCenter;
    }

    /**
     * Stored as given; only touch input is clamped to 0..max.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // rect covers the whole bitmap and serves as the source rectangle when drawing.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eptz_yuan);
        rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        rectF = new RectF();
        rectHalfHeight = rect.bottom >> 1;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (realHeight == 0) {
            rectF.top = rect.top;
            rectF.bottom = rect.bottom;
            // The thumb spans the middle 5/7 of the width and is as tall as that span; for width
            // 70 this gives left 10, right 60 and height 50.
            rectF.left = getWidth() * 1f / 7f;
            rectF.right = getWidth() * 6f / 7f;

            circleHeight = getWidth() * 5f / 7f;

            // Subtracting the thumb height keeps the thumb inside the view at progress 0; view
            // height 300 gives 250.
            realHeight = getHeight() - circleHeight;
        }
        // With max 100 and realHeight 250, progress 100 puts the top at 0, progress 50 at 125 and
        // progress 0 at 250.
        rectF.top = (max - progress) * 1.f / max * realHeight;
        rectF.bottom = rectF.top + circleHeight;
        canvas.drawBitmap(bitmap, rect, rectF, paint);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canTouch) {
            // Masking drops the pointer index, so only the action kind is compared.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    eventInvalidate(event, false);
                    break;
                case MotionEvent.ACTION_UP:
                    eventInvalidate(event, true);
            }
        }
        // Returning true keeps the rest of the gesture coming to this view even while touch is
        // disabled.
        return true;
    }

    private void eventInvalidate(MotionEvent event, boolean isUp) {
        // Without centre reset, a release is handled like a move and uses the release Y.
        if (isUp && resetCenter) {
            resetTB();
            if (null != onSeekBarChangeListener) {
                // Reports 50 immediately, before the animation runs and whatever max is.
                onSeekBarChangeListener.onTrackingTouch(50);
            }
        } else {
            if (null != valueAnimatorResetY) {
                valueAnimatorResetY.cancel();
            }
            // Progress is measured from the bottom: height 300 and y 60 give (1 - 0.2) * 100 = 80,
            // and the cast truncates.
            progress = (int) ((1 - event.getY() / getHeight()) * max);
            Log.d(MainVerticalSeekBar.class.getName(), "event.getY():" + event.getY() + " progress:" + progress);
            // Dragging past the view gives a Y below 0 or above the height, which would push
            // progress outside 0..max.
            if (progress >= max) {
                progress = max;
            } else if (progress <= 0) {
                progress = 0;
            }
            invalidate();
            if (null != onSeekBarChangeListener) {
                onSeekBarChangeListener.onTrackingTouch(progress);
            }
        }
    }

    private void resetTB() {
        // Animates from the current progress to max / 2 over 200 ms, truncating each frame to int
        // and redrawing; the listener is not called per frame.
        valueAnimatorResetY = new ValueAnimator();
        valueAnimatorResetY.setFloatValues(progress, max / 2);
        valueAnimatorResetY.setDuration(200);
        valueAnimatorResetY.start();
        valueAnimatorResetY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = ((Number) animation.getAnimatedValue()).intValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads the bitmap cleared in onDetachedFromWindow; rect keeps the size taken in init.
        if (null == bitmap) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eptz_yuan);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            // Cleared so that the next attach decodes it again.
            bitmap = null;
        }
    }

    public interface OnSeekBarChangeListener {
        //触摸滑动时调用
        void onTrackingTouch(int progress);
    }

    public OnSeekBarChangeListener getOnSeekBarChangeListener() {
        return onSeekBarChangeListener;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }
}
