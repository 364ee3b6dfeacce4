/*
 * Draws a pill-shaped track with a circular knob that the user drags horizontally to switch
 * between lock and unlock. The constructor reads colors, hint text, optional bitmaps, the starting
 * state and the direction from XML attributes. onMeasure sizes the view, places the knob and its
 * hit rectangle from that state and direction, then computes the text baselines. onTouchEvent
 * starts a drag only when the press lands on the knob, moves it through setCircleX, and on release
 * snaps it to one end with a 200 ms animation. Each state change goes through
 * callStateChangeListenter, which filters repeats before notifying the listener.
 */
package com.hy.syma.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hy.syma.R;

/**
 * 水平滚动的解锁控件
 */
public class SlideUnlockView extends View {
    public static final String TAG = "SlideUnlockView";

    /**
     * 滑动方向
     */
    private int orientation = ORIENTATION_RIGHT;
    /**
     * With RIGHT the knob rests at the left end while locked and reaches unlock at the right end;
     * LEFT mirrors this.
     */
    public static final int ORIENTATION_LEFT = 0;
    public static final int ORIENTATION_RIGHT = 1;

    /**
     * 状态
     */
    private int currentState = STATE_LOCK;
    /**
     * STATE_MOVING is reported while dragging but is never stored in lastState, so the listener
     * filter compares against the last settled lock or unlock state.
     */
    public static final int STATE_LOCK = 0x00;
    public static final int STATE_UNLOCK = 0x01;
    public static final int STATE_MOVING = 0x02;

    /**
     * 圆圈半径
     */
    private int cR = 0;

    /**
     * 圆圈中心点 坐标
     * cx根据动画变化
     */
    private int cX = 0;
    /**
     * onMeasure sets cY to cR, centering the knob vertically; during a drag cX is clamped to the
     * range [cR, width - cR].
     */
    private int cY = 0;

    /**
     * 圆圈颜色
     */
    private int circleColor;
    /**
     * 滑动轨道颜色
     */
    private int slideColor;
    /**
     * 字体颜色
     */
    private int textColor;

    /**
     * 文字
     */
    private String text = "";

    /**
     * 文字字体大小
     */
    private float textSize;

    /**
     * 文字基线坐标
     */
    private int baseLine = 0;

    /**
     * 指示器
     */
    private String pointer = "";
    /**
     * 指示器X坐标
     */
    private int poinX = 0;

    /**
     * 指示器Y坐标
     */
    private int pointerBaseLine = 0;

    /**
     * 控件宽高
     */
    private int width;
    /**
     * When a background bitmap is set these take its pixel size; otherwise they come from the
     * measure specs.
     */
    private int height;

    /**
     * 控件圆角矩形
     */
    private RectF roundRect;

    /**
     * 圆(判定区域，检测点击位置是否在圆中)
     */
    private Rect circle;

    /**
     * 画笔
     */
    private Paint mPaint;
    private TextPaint mTextPaint;
    /**
     * Paint for the pointer: white, centered, 20sp, used for both the text and the bitmap form.
     */
    private TextPaint mPointerPaint;

    /**
     * When set, this bitmap replaces the drawn round-rect track and also fixes the view's size in
     * onMeasure.
     */
    private Bitmap slideBackground;
    /**
     * When set, this replaces the pointer text; initBaseLine centers it on the knob's resting spot
     * at the unlock end.
     */
    private Bitmap pointerImg;
    /**
     * When true, onDraw repaints the track color from the start edge up to the knob, covering the
     * hint text and pointer the knob has passed.
     */
    private boolean isSlideHideHint = true;

    /**
     * Gates the Log.e calls in measuring and touch handling.
     */
    private boolean isDeBug = false;

    /**
     * 滑动轨道圆角矩形
     */
    private RectF roundRected;
    /**
     * Fills the track when there is no background bitmap, and fills the strip behind the knob.
     */
    private Paint mSlidePaint;

    /**
     * 圆圈动画
     */
    private ValueAnimator circleValueAnimator;

    /**
     * 手指是否触摸在圆圈上
     */
    private boolean isCircleMove = false;

    /**
     * 上一次的状态
     */
    private int lastState = STATE_LOCK;

    /**
     * Stays null until set; while it is null, state changes are still tracked but nobody is
     * notified.
     */
    private StateChangeListenter mStateChangeListenter;

    /**
     * Used by sp2px and dp2px to read the display metrics.
     */
    private Context mContext;

    /**
     * Attributes are read only when attrs is non-null; otherwise the colors, text size and bitmaps
     * keep their Java defaults. init() always runs last.
     */
    public SlideUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideUnlockView);
            circleColor = typedArray.getColor(R.styleable.SlideUnlockView_circleColor,
                    0xFFFFFFFF);
            slideColor = typedArray.getColor(R.styleable.SlideUnlockView_slideBackgroundColor,
                    0xFFFFFFFF);
            textColor = typedArray.getColor(R.styleable.SlideUnlockView_textColor,
                    0xFF000000);
            if (typedArray.hasValue(R.styleable.SlideUnlockView_textString)) {
                text = typedArray.getString(R.styleable.SlideUnlockView_textString);
            }
            // The default is 16sp converted through sp2px; for example, at scaledDensity 2.0 this
            // gives 16 * 2 + 0.5, truncated to 32 px.
            textSize = typedArray.getDimension(R.styleable.SlideUnlockView_textSize, sp2px(16));
            // A resource id of 0 means the attribute is absent, so the bitmap stays null and
            // onDraw falls back to shapes and text.
            int resource = typedArray.getResourceId(R.styleable.SlideUnlockView_slideBackground, 0);
            if (0 != resource) {
                slideBackground = BitmapFactory.decodeResource(getResources(), resource);
            }
            resource = typedArray.getResourceId(R.styleable.SlideUnlockView_pointerImg, 0);
            if (0 != resource) {
                pointerImg = BitmapFactory.decodeResource(getResources(), resource);
            }

            // The starting state from XML decides which end onMeasure places the knob at.
            int currentState = typedArray.getInteger(R.styleable.SlideUnlockView_currentState, STATE_LOCK);
            if (currentState >= STATE_LOCK || currentState <= STATE_MOVING) {
                this.currentState = currentState;
            }

            int orientation = typedArray.getInt(R.styleable.SlideUnlockView_orientation, ORIENTATION_RIGHT);
            if (orientation >= ORIENTATION_LEFT || orientation <= ORIENTATION_RIGHT) {
                this.orientation = orientation;
            }
            // Recycled only after every attribute has been read.
            typedArray.recycle();
        }
        // Runs after the attributes are read so the paints pick up the configured colors and text
        // size.
        init();
    }

    /**
     * Chains to the three-argument constructor with null attrs and a style of 0.
     */
    public SlideUnlockView(Context context) {
        this(context, null);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化
     */
    private void init() {
        // Paints the knob and is also used to draw the background bitmap.
        mPaint = new Paint();
        mPaint.setColor(circleColor);
        mPaint.setAntiAlias(true);

        mTextPaint = new TextPaint();
        // Centered alignment makes the x passed to drawText the middle of the hint text.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(textColor);

        /**
         * 滑动颜色背景
         */
        mSlidePaint = new Paint();
        mSlidePaint.setColor(slideColor);
        mSlidePaint.setAntiAlias(true);

        mPointerPaint = new TextPaint();
        mPointerPaint.setColor(Color.WHITE);
        mPointerPaint.setAntiAlias(true);
        mPointerPaint.setTextSize(sp2px(20));
        mPointerPaint.setTextAlign(Paint.Align.CENTER);

        // 初始化圆角矩形
        circle = new Rect();
        roundRect = new RectF();

        // Reused on every frame for the strip behind the knob, so onDraw does not allocate.
        roundRected = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The bitmap's size takes priority over the measure specs, so the layout width and height
        // are ignored when a background image is set.
        if (null != slideBackground) {
            width = slideBackground.getWidth();
            height = slideBackground.getHeight();
        } else {
            width = getMeasureWidth(widthMeasureSpec);
            height = getMeasureHeight(heightMeasureSpec);
        }
        // 设置整个控件的大小
        setMeasuredDimension(width, height);

        if (isDeBug) {
            Log.e(TAG, "width = " + width);
            Log.e(TAG, "height = " + height);
        }

        // The radius is half the height, so the knob fills the track vertically; for example, a
        // height of 100 gives cR 50.
        cR = height >> 1;

        // Lock and moving states put the knob at the start end, and unlock puts it at the far end.
        // For example, with width 500, height 100 and RIGHT: locked gives cX 50 with circle
        // (0,0,100,100); unlocked gives cX 450 with circle (400,0,500,100).
        switch (currentState) {
            case STATE_LOCK:
                if (orientation == ORIENTATION_RIGHT) {
                    cX = cR;
                    cY = cR;
                    circle.set(0, 0, height, height);
                } else {
                    cX = width - cR;
                    cY = cR;
                    circle.set(width - (cR << 1), 0, width, height);
                }
                roundRect.set(0, 0, width, height);
                break;
            case STATE_UNLOCK:
                if (orientation == ORIENTATION_RIGHT) {
                    cX = width - cR;
                    cY = cR;
                    circle.set(width - (cR << 1), 0, width, height);
                    roundRect.set(0, 0, width, height);
                } else {
                    cX = cR;
                    cY = cR;
                    circle.set(0, 0, height, height);
                    roundRect.set(0, 0, width, height);
                }

                break;
            case STATE_MOVING:
                if (orientation == ORIENTATION_RIGHT) {
                    cX = cR;
                    cY = cR;
                    circle.set(0, 0, height, height);
                } else {
                    cX = width - cR;
                    cY = cR;
                    circle.set(width - (cR << 1), 0, width, height);
                }
                roundRect.set(0, 0, width, height);
                break;
            default:
                roundRect.set(0, 0, width, height);
                break;
        }

        // Must come after width, height and cR are known, because the baselines and pointer
        // position depend on all three.
        initBaseLine();
    }

    /**
     * EXACTLY uses the spec size, and AT_MOST caps a 50dp default at the spec. For example, at
     * density 3 the default is 150 px, and an AT_MOST spec of 120 yields 120.
     */
    private int getMeasureHeight(int measureSpec) {

        int defaultValue = dp2px(50);

        int specSize = MeasureSpec.getSize(measureSpec);

        int result;
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                // 明确指出了
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:// 一般是 wrap_content
                result = Math.min(defaultValue, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = (int) mPaint.measureText("") + getPaddingTop() + getPaddingBottom();
                break;
        }

        return result;
    }


    /**
     * Same scheme as the height, with a 250dp default.
     */
    private int getMeasureWidth(int measureSpec) {

        int defaultValue = dp2px(250);

        int specSize = MeasureSpec.getSize(measureSpec);

        int result;
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultValue, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = (int) mPaint.measureText("") + getPaddingLeft() + getPaddingRight();
                break;
        }

        return result;
    }

    /**
     * Draw order matters: track, hint text, pointer, optional covering strip, then the knob last
     * so it stays on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fills with fully transparent color before drawing.
        canvas.drawColor(Color.parseColor("#00000000"));

        /**
         * 绘制滑动轨道
         */
        if (null != slideBackground) {
            canvas.drawBitmap(slideBackground, 0, 0, mPaint);
        } else {
            canvas.drawRoundRect(roundRect, cR, cR, mSlidePaint);
        }

        /**
         * 绘制滑动文字
         */
        canvas.drawText(text, width * 2 / 3, baseLine, mTextPaint);

        /**
         * 绘制指示器
         */
        if (null != pointerImg) {
            // The bitmap is drawn with its top-left corner at (poinX, pointerBaseLine). The text
            // fallback instead treats poinX as its center and pointerBaseLine as its baseline,
            // which matches how initBaseLine computes each.
            canvas.drawBitmap(pointerImg, poinX, pointerBaseLine, mPointerPaint);
        } else {
            canvas.drawText(pointer, poinX, pointerBaseLine, mPointerPaint);
        }


        /**
         * 绘制滑动轨道圆角矩形
         */
        if (isSlideHideHint) {
            // For RIGHT the strip runs from 0 to the knob's right edge, drawn only once cX is at
            // least 2 * cR (e.g. 100 when the height is 100). The early return draws the knob here
            // so it is not drawn twice.
            if (orientation == ORIENTATION_RIGHT && cX >= (cR << 1)) {
                roundRected.set(0, 0, cX + cR, height);
                canvas.drawRoundRect(roundRected, cR, cR, mSlidePaint);
                canvas.drawCircle(cX, cY, cR, mPaint);
                return;
            }
            // For LEFT the strip runs from the knob's left edge to the right side, with the same
            // threshold measured from the right. The knob is then drawn below.
            if (orientation == ORIENTATION_LEFT && width - cX >= (cR << 1)) {
                roundRected.set(cX - cR, 0, width, height);
                canvas.drawRoundRect(roundRected, cR, cR, mSlidePaint);
            }
        }


        //绘制圆圈
        canvas.drawCircle(cX, cY, cR, mPaint);
    }


    private void initBaseLine() {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // This centers the font's top-to-bottom box, since top is negative. For example, height
        // 100, top -40 and bottom 10 give 50 + 20 - 5 = 65.
        baseLine = (int) ((height >> 1) - top / 2 - bottom / 2);

        if (null != pointerImg) {
            // The pointer sits at the knob's unlock-end center (width - cR for RIGHT, cR for
            // LEFT); subtracting half the bitmap width centers the image there.
            poinX = orientation == ORIENTATION_RIGHT ? width - cR : cR;
            poinX -= pointerImg.getWidth() >> 1;
            // Vertical top offset that centers the bitmap in the track.
            pointerBaseLine = ((height - pointerImg.getHeight()) >> 1);
        } else {
            poinX = orientation == ORIENTATION_RIGHT ? width - cR : cR;
            // The text pointer's baseline uses the same centering formula, taking its font metrics
            // from mTextPaint.
            Paint.FontMetrics pointerFontMetrics = mTextPaint.getFontMetrics();
            float pointerTop = pointerFontMetrics.top;
            float pointerBottom = pointerFontMetrics.bottom;
            pointerBaseLine = (int) ((height >> 1) - pointerTop / 2 - pointerBottom / 2);
        }
    }

    /**
     * Always returns true so the view keeps receiving MOVE and UP after any DOWN, including
     * presses outside the knob.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // setCircleX keeps the hit rectangle aligned with the knob, so a drag begins only
                // when the press lands inside the knob's bounding square.
                if (circle.contains((int) event.getX(), (int) event.getY())) {
                    if (isDeBug) {
                        Log.e(TAG, "焦点落在圆内");
                    }
                    isCircleMove = true;
                } else {
                    if (isDeBug) {
                        Log.e(TAG, "焦点落在圆外");
                    }
                    isCircleMove = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDeBug) {
                    Log.e(TAG, "ACTION_MOVE");
                }
                if (isCircleMove) {
                    if (isDeBug) {
                        Log.e(TAG, "正在滑动");
                    }
                    int cx = (int) event.getX();
                    // Clamps the finger x so the knob never leaves the track. For example, with
                    // width 500 and cR 50, x 10 becomes 50 and x 480 becomes 450.
                    cx = cx < cR ? cR : cx;
                    cx = cx > width - cR ? width - cR : cx;

                    setCircleX(cx);
                    // Sent on every move, but only the first one notifies the listener, because
                    // currentState is already MOVING after that.
                    callStateChangeListenter(STATE_MOVING);
                }
                break;
            case MotionEvent.ACTION_UP:
                // UP is handled whether or not a drag started, so any release snaps the knob and
                // reports lock or unlock from the current cX.
                isCircleMove = false;
                /**
                 * 圆圈回弹
                 */
                int endCircelX = cR;
                if (orientation == ORIENTATION_RIGHT) {
                    // Unlocks only within 10dp of the far end. For example, with width 500, cR 50
                    // and density 2, cX must exceed 430; otherwise the knob springs back to 50.
                    if (cX > width - cR - dp2px(10)) {
                        endCircelX = width - cR;
                        callStateChangeListenter(STATE_UNLOCK);
                        startCircleValueAnimator(cX, endCircelX);
                    } else {
                        endCircelX = cR;
                        callStateChangeListenter(STATE_LOCK);
                        startCircleValueAnimator(cX, endCircelX);
                    }
                } else {
                    // Mirror of the RIGHT case: with cR 50 and density 2, cX must be below 70 to
                    // unlock.
                    if (cX < cR + dp2px(10)) {
                        endCircelX = cR;
                        callStateChangeListenter(STATE_UNLOCK);
                        startCircleValueAnimator(cX, endCircelX);
                    } else {
                        endCircelX = width - cR;
                        callStateChangeListenter(STATE_LOCK);
                        startCircleValueAnimator(cX, endCircelX);
                    }
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 开启圆圈动画
     */
    private void startCircleValueAnimator(int start, int end) {
        // Cancels any running snap first so two animators do not fight over cX.
        if (null != circleValueAnimator) {
            circleValueAnimator.cancel();
            circleValueAnimator = null;
        }
        circleValueAnimator = new ValueAnimator();
        // Interpolates integer x values from start to end over 200 ms. Each frame goes through
        // setCircleX, so the hit rectangle follows the animation.
        circleValueAnimator.setIntValues(start, end);
        circleValueAnimator.setDuration(200);
        circleValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setCircleX(value);
            }
        });
        circleValueAnimator.start();
    }

    private void setCircleX(int cx) {
        this.cX = cx;
        // The hit rectangle is rebuilt around the new x on every change, before the redraw is
        // requested.
        circle.set(cx - cR, 0, cx + cR, height);
        invalidate();
    }

    /**
     * 回调
     *
     * @param newState
     */
    private void callStateChangeListenter(int newState) {
        // Notifies only when a listener is set, the new state differs from the current one, and it
        // differs from the last settled state. For example, from locked: the drag reports MOVING,
        // and releasing short of the end gives LOCK, which is not reported because lastState is
        // already LOCK.
        if (null != mStateChangeListenter && newState != currentState) {
            if (lastState != newState) {
                mStateChangeListenter.onStateChange(newState);
            }
        }
        // Keeps lastState at the last lock or unlock so short drags that return to the same state
        // stay silent.
        if (newState != STATE_MOVING) {
            lastState = newState;
        }
        // currentState is updated even when no listener is set or the callback was skipped.
        currentState = newState;
    }

    /**
     * 设置slide状态监听
     *
     * @param stateChangeListenter
     */
    public void setStateChangeListenter(StateChangeListenter stateChangeListenter) {
        mStateChangeListenter = stateChangeListenter;
    }

    /**
     * 获取当前监听对象
     *
     * @return StateChangeListenter
     */
    public StateChangeListenter getStateChangeListenter() {
        return mStateChangeListenter;
    }

    /**
     * 状态改变监听
     */
    public interface StateChangeListenter {
        /**
         * 状态切换回调
         *
         * @param state
         */
        public void onStateChange(int state);
    }

    public int sp2px(float spVal) {
        // Adds 0.5 before truncating to round to the nearest pixel; for example, 20sp at
        // scaledDensity 2.625 gives 52.5 + 0.5, which is 53.
        return (int) (spVal * mContext.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public int dp2px(float dpVal) {
        // Same rounding with density; for example, 50dp at density 3 gives 150.
        return (int) (dpVal * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置文字
     *
     * @param text
     */
    public void setTextString(String text) {
        // Only triggers a redraw; the size and baselines computed in onMeasure stay as they are.
        this.text = text;
        invalidate();
    }
}
