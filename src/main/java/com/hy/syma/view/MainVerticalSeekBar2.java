/*
 * Draws a vertical slider with a different thumb image, starting at progress 50 of max 85. The
 * thumb covers the middle third of the width, and the travel leaves a margin of a quarter of the
 * width. The thumb is drawn half that margin tall, so at progress 0 it stops above the bottom
 * edge. Every touch event first cancels a running reset. Down and move events set, clamp and
 * report progress, while a release with centre reset on animates to max/2 and reports 50. The
 * bitmap is recycled on detach and decoded again on attach if it was cleared or recycled.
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

public class MainVerticalSeekBar2 extends View {
    private Bitmap bitmap;
    private Paint paint;
    private int progress, max;
    private Rect rect;
    private RectF rectF;
    /**
     * Thumb travel in pixels; 0 means onDraw has not measured it yet.
     */
    private float realHeight;
    private OnSeekBarChangeListener onSeekBarChangeListener;
    /**
     * Off by default; touches are still consumed but change nothing.
     */
    private boolean canTouch = false;
    private boolean resetCenter = false;
    private float circleHeight;
    private int rectHalfHeight;
    /**
     * Held so that the next touch event can cancel a reset that is still running.
     */
    private ValueAnimator valueAnimatorResetY;

    public MainVerticalSeekBar2(Context context) {
        this(context, null);
    }

    public MainVerticalSeekBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainVerticalSeekBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With max 85, a progress of 50 is about 59 percent of the way up from the bottom.
        progress = 50;
        max = 85;
        realHeight = 0;
        rectHalfHeight = 0;
        init();
    }

    public boolean isCanTouch() {
        return canTouch;
    }

    public void setCanTouch(boolean canTouch) {
        Log.d(MainVerticalSeekBar2.class.getName(),"setCanTouch canTouch:" + canTouch);
        this.canTouch = canTouch;

    }

    public boolean isResetCenter() {
        return resetCenter;
    }

    public void setResetCenter(boolean resetCenter) {
        this.resetCenter = resetCenter;
    }

    public void setProgress(int progress) {
        // Not clamped here; only touch input is limited to 0..max.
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
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.du);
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
            // For width 90 the thumb spans 30 to 60, and circleHeight below is 22.5.
            rectF.left = getWidth() * 1f / 3f;
            rectF.right = getWidth() * 2f / 3f;

            circleHeight = getWidth() * 1f / 4f;

            // With height 300 and width 90, realHeight is 277.5.
            realHeight = getHeight() - circleHeight;
        }
        // For progress 50 of 85 the top is 35 / 85 * 277.5, about 114.3.
        rectF.top = (max - progress) * 1.f / max * realHeight;
        // The drawn height is half of circleHeight, 11.25 for width 90, so at progress 0 the
        // bottom sits at 288.75 of 300.
        rectF.bottom = rectF.top + circleHeight / 2f;
        canvas.drawBitmap(bitmap, rect, rectF, paint);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(MainVerticalSeekBar2.class.getName(),"event.getY():" + event.getY() + " canTouch:" + canTouch);
        if (canTouch) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    eventInvalidate(event, false);
                    break;
                case MotionEvent.ACTION_UP:
                    eventInvalidate(event, true);
            }
        }
        // Returning true keeps the gesture's later events coming here whether or not touch is
        // enabled.
        return true;
    }

    private void eventInvalidate(MotionEvent event, boolean isUp) {
        // Runs before every event, including the release, so a new reset starts from the current
        // progress.
        if (null != valueAnimatorResetY) {
            valueAnimatorResetY.cancel();
        }
        if (isUp && resetCenter) {
            resetTB();
            if (null != onSeekBarChangeListener) {
                // The listener gets 50 while the animation targets max / 2, which is 42 for max
                // 85.
                onSeekBarChangeListener.onTrackingTouch(50);
            }
        } else {
            // Height 300 and y 60 give 0.8 * 85 = 68 after truncation.
            progress = (int) ((1 - event.getY() / getHeight()) * max);
            Log.d(MainVerticalSeekBar2.class.getName(), "event.getY():" + event.getY() + " progress:" + progress);
            // A drag past the view edges would otherwise yield values above max or below 0.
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
        valueAnimatorResetY = new ValueAnimator();
        // Integer division: max 85 gives a target of 42; each frame is truncated to int and
        // redrawn.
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
        // Also reloads when the bitmap was recycled, not only when it is null.
        if (null == bitmap || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.du);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            // Cleared so that onAttachedToWindow decodes a fresh copy.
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
