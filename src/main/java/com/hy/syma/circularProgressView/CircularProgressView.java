/*
 * Draws a progress ring with one Paint and one reused bounds rectangle. Styled attributes set the
 * starting state, falling back to integer resources and the theme accent colour. Two
 * ValueAnimators drive the drawing. In determinate mode one moves shownProgress toward progress,
 * and onDraw turns it into a sweep. In indeterminate mode a repeating one moves
 * indeterminateFraction from 0 to 1, and onDraw derives both rotation and sweep from it. Attaching
 * to a window starts animation when autostart is set; detaching cancels both animators.
 */
package com.hy.syma.circularProgressView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.hy.syma.R;

/**
 * A progress ring. Determinate: an arc from startAngle covering progress / maxProgress of the
 * circle, moving to a new value over animSyncDuration. Indeterminate: an arc that turns once per
 * animDuration while growing and shrinking animSteps times per turn.
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private float maxProgress;
    /**
     * The value actually drawn. It lags progress while progressAnimator runs, so getProgress
     * returns the target rather than what is on screen.
     */
    private float shownProgress;
    private boolean indeterminate;
    private boolean autostart;
    private float thickness;
    private int color;
    private float startAngle;
    private int animDuration;
    private int animSyncDuration;
    private int animSteps;
    /**
     * Position within one indeterminate turn, from 0 to 1. It is written by the animator and read
     * only by onDraw.
     */
    private float indeterminateFraction;
    private ValueAnimator progressAnimator;
    private ValueAnimator indeterminateAnimator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView, defStyleAttr, 0);
        // Attributes missing from the layout fall back to integer resources, widened to float.
        progress = a.getFloat(R.styleable.CircularProgressView_cpv_progress, res.getInteger(R.integer.cpv_default_progress));
        maxProgress = a.getFloat(R.styleable.CircularProgressView_cpv_maxProgress, res.getInteger(R.integer.cpv_default_max_progress));
        // The default thickness is 4dp converted for the screen density, e.g. 12 px at density 3.
        thickness = a.getDimension(R.styleable.CircularProgressView_cpv_thickness,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, res.getDisplayMetrics()));
        indeterminate = a.getBoolean(R.styleable.CircularProgressView_cpv_indeterminate, false);
        autostart = a.getBoolean(R.styleable.CircularProgressView_cpv_animAutostart, true);
        startAngle = a.getFloat(R.styleable.CircularProgressView_cpv_startAngle, res.getInteger(R.integer.cpv_default_start_angle));
        animDuration = a.getInteger(R.styleable.CircularProgressView_cpv_animDuration, res.getInteger(R.integer.cpv_default_anim_duration));
        animSyncDuration = a.getInteger(R.styleable.CircularProgressView_cpv_animSyncDuration, res.getInteger(R.integer.cpv_default_anim_sync_duration));
        animSteps = a.getInteger(R.styleable.CircularProgressView_cpv_animSteps, res.getInteger(R.integer.cpv_default_anim_steps));
        color = a.getColor(R.styleable.CircularProgressView_cpv_color, accentColor(context));
        a.recycle();
        shownProgress = progress;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    private static int accentColor(Context context) {
        TypedValue value = new TypedValue();
        // Only a theme attribute that resolves to a literal colour is used. Any other value type,
        // or a missing attribute, falls back to the fixed colour.
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.parseColor("#2196F3");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square of the smaller side so the arc is a circle: 300x200 becomes 200x200.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half the thickness keeps the whole
        // stroke inside the padding.
        float inset = thickness / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        paint.setColor(color);
        paint.setStrokeWidth(thickness);
        if (indeterminate) {
            // The sweep ranges from 30 to 270 degrees. |sin(pi*steps*f)| is 0 at f = k/steps and 1
            // halfway between. With animSteps 3 the arc grows and shrinks three times per turn,
            // reaching 270 at f = 1/6.
            float sweep = 30f + 240f * (float) Math.abs(Math.sin(Math.PI * animSteps * indeterminateFraction));
            canvas.drawArc(bounds, startAngle + 360f * indeterminateFraction, sweep, false, paint);
        } else if (maxProgress > 0) {
            canvas.drawArc(bounds, startAngle, 360f * shownProgress / maxProgress, false, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autostart) startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Sets the value; the arc moves to it over animSyncDuration.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // In indeterminate mode the value is only stored. It appears once the view turns
        // determinate, because startAnimation copies it into shownProgress.
        if (indeterminate) return;
        // Starting from the current shownProgress lets a new value continue from where the arc is
        // now instead of jumping.
        if (progressAnimator != null) progressAnimator.cancel();
        progressAnimator = ValueAnimator.ofFloat(shownProgress, progress);
        progressAnimator.setDuration(animSyncDuration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(animation -> {
            shownProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        progressAnimator.start();
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    /**
     * No animation here; the arc redraws immediately at the new proportion.
     */
    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        boolean changed = this.indeterminate != indeterminate;
        this.indeterminate = indeterminate;
        // Switching modes restarts from fraction 0. Setting the same mode again leaves a running
        // animation untouched.
        if (changed) resetAnimation();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public float getThickness() {
        return thickness;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
        invalidate();
    }

    /**
     * Starts the turning arc when indeterminate, or shows the current progress at once.
     */
    public void startAnimation() {
        // This also cancels a running progress animation, so in determinate mode the arc snaps
        // straight to progress.
        stopAnimation();
        if (indeterminate) {
            indeterminateAnimator = ValueAnimator.ofFloat(0f, 1f);
            // Clamped to at least 1 ms, since setDuration rejects negative values and a
            // zero-length cycle would not turn.
            indeterminateAnimator.setDuration(Math.max(animDuration, 1));
            indeterminateAnimator.setInterpolator(new LinearInterpolator());
            // Runs until stopAnimation cancels it, either directly or when the view is detached.
            indeterminateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            indeterminateAnimator.addUpdateListener(animation -> {
                indeterminateFraction = (float) animation.getAnimatedValue();
                invalidate();
            });
            indeterminateAnimator.start();
        } else {
            shownProgress = progress;
            invalidate();
        }
    }

    public void stopAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if (indeterminateAnimator != null) {
            indeterminateAnimator.cancel();
            indeterminateAnimator = null;
        }
    }

    public void resetAnimation() {
        // Restarting at fraction 0 puts the indeterminate arc back at startAngle instead of its
        // last angle.
        indeterminateFraction = 0f;
        startAnimation();
    }
}
