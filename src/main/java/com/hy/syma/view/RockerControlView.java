/*
 * Draws a square joystick and turns touches into integer axis values for an OnMoveChangeListener;
 * the joystick is a background image scaled to the view, with a filled knob circle at the current
 * position. onSizeChanged works out the centre, the knob size and the radius the knob may travel.
 * A task posted from onMeasure then moves the knob to the top and bottom edges to record minY and
 * maxY, which both value getters use as their pixel range. Real MotionEvents and RockerEvents
 * passed to onSuperTouchEvent both go through move, which clamps the point onto the travel circle
 * and redraws. On release the knob animates back to centre on both axes, or only horizontally when
 * reset is disabled, and the next touch detaches the animators' update listeners so they stop
 * overwriting the position.
 */
package com.hy.syma.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hy.syma.R;
import com.hy.syma.controlListeners.OnMoveChangeListener;
import com.hy.syma.model.RockerEvent;

/**
 * 摇杆View
 *
 */
public class RockerControlView extends View {

    private static final String TAG = "RockerControlView";

    /**
     * View centre in pixels, set in onSizeChanged; move measures distance from it and both reset
     * animations end here.
     */
    private float centerX ;
    private float centerY ;
    /**
     * Output ranges passed to getXValue and getYValue on every report; setXData and setYData set
     * them, and they are zero until then.
     */
    int maxDX,minDX,maxDY,minDY;
    private boolean isMoveing;

    /**
     * 摇杆滑动的半径,可能通过这个属性来调整摇杆左右滑动和上下滑动的范围,摇杆滑动时只能在这个区域内进行移动,值越大,可移动范围变大
     */
    private float joystickRadius;
    private float xPosition;// 摇杆当前位置
    private float yPosition;

    /**
     * When false, onTouchEvent declines every event so the knob stops following the finger;
     * onSuperTouchEvent does not check it.
     */
    private boolean isCanTouch = true;
    /**
     * Chooses the release behaviour: true returns the knob to centre on both axes, false returns
     * only x and leaves y where it was let go.
     */
    private boolean isCanReset = true;
    private static boolean debug = false;

    private OnMoveChangeListener ocl;
    /**
     * Kept so that a new touch can detach their update listeners; each reset call replaces them
     * with fresh animators.
     */
    private ValueAnimator valueAnimatorResetX, valueAnimatorResetY;
    private ValueAnimator valueAnimatorMoveX, valueAnimatorMoveY;

    private DisplayMetrics dm = getResources().getDisplayMetrics();
    /**
     * Pixel sizes scaled by screen density, 2dp and 4dp; centerPaintSize becomes the stroke width
     * of the paints built in init.
     */
    private float directionPaintSize = (2*dm.density);
    private float centerPaintSize=4*dm.density;
    private float OFFSET_M_SIZE = directionPaintSize/2;
    private float OFFSET_C_SIZE = OFFSET_M_SIZE+centerPaintSize/2;

    /**
     * Sizes derived from the shorter side in onSizeChanged: offset is the gap between the knob's
     * travel and the view edge and sets the knob size, and offsetEmpty sets the width of the dead
     * zone around 128 in the getters.
     */
    private float offset, offsetEmpty, buttonRadius;

    /**
     * Knob y positions at the top and bottom of its travel, recorded by the task posted in
     * onMeasure; they are the pixel range both getters map from.
     */
    private float maxY,minY;

    private Paint mainBgCircle, mainCircle,centerCircle,centerYellowCircle;

    private Bitmap mainBgBitmap,centerCircleBitmap,centerCircleYellowBitmap;
    private Rect mainRect,viewRect, controlRect,controlYellowRect;
    private RectF controlRectF,controlYellowRectF;
    /**
     * Set on ACTION_DOWN; before the first down event no move event changes the knob.
     */
    private boolean hasMove = false;

    private Context context;

    public RockerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public RockerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RockerControlView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public boolean isMoveing() {
        return isMoveing;
    }

    public boolean isCanReset() {
        return isCanReset;
    }

    public void setCanReset(boolean canReset) {
        isCanReset = canReset;
    }

    public boolean isCanTouch() {
        return isCanTouch;
    }

    public void setCanTouch(boolean canTouch) {
        isCanTouch = canTouch;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getButtonRadius() {
        return buttonRadius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int smallDianmeter = Math.min(w, h);// 获取到屏幕宽高最小的值,保证摇杆是正方形
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float edgingWidth = 5;
        // Worked example for a 400px square: offset 80, offsetEmpty about 114.3, buttonRadius
        // (int)(200*0.25)=50, centre (200,200) and joystickRadius 120, so the knob centre can move
        // up to 120px from the view centre.
        offset = smallDianmeter / edgingWidth;
        offsetEmpty = smallDianmeter / 3.5f;
        buttonRadius = (int) (smallDianmeter / 2 * 0.25);
        // 获取当前View的中心位置
        centerX = viewWidth / 2.0f;
        centerY = viewHeight / 2.0f;
        xPosition = centerX;
        yPosition = centerX;
        // 摇杆的可移动半径为 当前View宽度(宽高相同)的一半减去"offset"
        joystickRadius = centerX - offset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(debug)
            Log.d("onMeasure","onMeasure");
        int measureWidth = measure(widthMeasureSpec);
        int measureHeight = measure(heightMeasureSpec);
        // Both sides take the smaller measured size, so the view is measured as a square and the
        // circular travel fits inside it.
        int minSize = Math.min(measureWidth,measureHeight);

        setMeasuredDimension(minSize, minSize); // 控件为正方形
        // 布局完成后计算摇杆在竖直方向上的最小和最大位置
        post(new Runnable() {
            @Override
            public void run() {
                float   tempX = xPosition;
                float   tempY = yPosition;
                // move clamps the top-middle point onto the travel circle, so yPosition becomes
                // centerY minus joystickRadius, 80 in the 400px example, and the bottom-middle
                // point gives 320; the saved position is then restored.
                move(getWidth()/2,0);
                minY = yPosition;
                move(getWidth()/2,getHeight());
                maxY = yPosition;
                if(debug)
                    Log.i("onMeasure","maxY="+maxY+",minY="+minY);
                move(tempX, tempY);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Decodes again only after onDetachedFromWindow has recycled and cleared the bitmaps; on
        // first attach init has already loaded them.
        if (mainBgBitmap == null) {
            mainBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_rocker);
        }
        if (centerCircleBitmap == null) {
            centerCircleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_rocker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycles the bitmaps and clears the references so that a later reattach decodes them
        // again.
        if(centerCircleBitmap != null && !centerCircleBitmap.isRecycled()){
            centerCircleBitmap.recycle();
            centerCircleBitmap = null;
        }
        if(mainBgBitmap != null && !mainBgBitmap.isRecycled()){
            mainBgBitmap.recycle();
            mainBgBitmap = null;
        }
    }

    private int measure(int measureSpec) {
        int result = 0;
        // Decode the measurement specifications.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // UNSPECIFIED falls back to 200 pixels; EXACTLY and AT_MOST both take the given size as it
        // is.
        if (specMode == MeasureSpec.UNSPECIFIED) {
            result = 200; //指定宽度200px
        } else {
            result = specSize; //只是用测量到的宽高
        }
        return result;
    }

    private void init() {

        mainBgCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainBgCircle.setColor(getResources().getColor(R.color.bg_hold_layout));
        mainBgCircle.setAlpha(125);
        mainBgCircle.setStyle(Paint.Style.FILL);
        mainBgCircle.setAntiAlias(true);

        mainCircle = new Paint();
        mainCircle.setColor(Color.WHITE);
        mainCircle.setAntiAlias(true);
        mainCircle.setStrokeWidth(centerPaintSize);
        mainCircle.setStyle(Paint.Style.STROKE);

        centerCircle = new Paint();
        centerCircle.setColor(Color.WHITE);
        centerCircle.setAntiAlias(true);
        centerCircle.setStrokeWidth(centerPaintSize);
        centerCircle.setStyle(Paint.Style.STROKE);
        centerCircle.setAlpha(192);

        centerYellowCircle = new Paint();
        centerYellowCircle.setColor(Color.WHITE);
        centerYellowCircle.setAntiAlias(true);
        centerYellowCircle.setStrokeWidth(centerPaintSize);
        centerYellowCircle.setStyle(Paint.Style.FILL);
        centerYellowCircle.setAlpha(192);


        // Decoded in the constructor so the first draw has a source image; mainRect covers the
        // whole bitmap and is the source rectangle in onDraw.
        mainBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_rocker);
        mainRect = new Rect(0,0,mainBgBitmap.getWidth(),mainBgBitmap.getHeight());

        centerCircleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_rocker);
        controlRect = new Rect(0,0,centerCircleBitmap.getWidth(),centerCircleBitmap.getHeight());
        controlRectF = new RectF();

        centerCircleYellowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_rocker);
        controlYellowRect = new Rect(0,0,centerCircleYellowBitmap.getWidth(),centerCircleBitmap.getHeight());
        controlYellowRectF = new RectF();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The destination rect is built at the first draw and rebuilt whenever the size changes.
        if (viewRect == null || viewRect.width() != getWidth() || viewRect.height() != getHeight()){
            viewRect = new Rect(0,0,getWidth(),getHeight());
        }
        controlRectF.left = xPosition-offset;
        controlRectF.top = yPosition-offset;
        controlRectF.right = xPosition+offset;
        controlRectF.bottom = yPosition+offset;

        //bg
        canvas.drawBitmap(mainBgBitmap,mainRect,viewRect,mainCircle);

        // The knob is a filled white circle of radius 0.7*offset at the knob position, which is
        // 56px in the 400px example.
        canvas.drawCircle(xPosition, yPosition, offset*0.7f, centerYellowCircle);

    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isCanTouch){
            return false;
        }
        // A down event arms hasMove; later move events shift the knob only after that.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hasMove = true;
        }
        if(debug)
            Log.d(TAG, "onTouchEvent "+event.getAction());
        // Release and cancel both end the gesture, and isCanReset picks which reset runs.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (isCanReset){
                if(debug)
                    Log.d(TAG, "onTouchEvent ACTION_UP reset");
                reset(); // 设置摇杆位置,使其回到中间位置
            }else {
                if(debug)
                    Log.d(TAG, "onTouchEvent ACTION_UP resetLR");
                resetLR();
            }

        } else {
            if (hasMove) {
                // Detaching the listeners stops a running return animation from writing xPosition
                // or yPosition, so the finger's position wins; the animator itself runs on with no
                // visible effect.
                if(valueAnimatorResetX != null)
                    valueAnimatorResetX.removeAllUpdateListeners();
                if(valueAnimatorResetY != null)
                    valueAnimatorResetY.removeAllUpdateListeners();

                if(debug)
                    Log.i(TAG, "onTouchEvent move");
                move(event.getX(), event.getY());
                if(debug)
                    Log.i(TAG, "onTouchEvent move end");
            }
        }
        // On ACTION_UP the values come from the position at release. The animated return to centre
        // only redraws and is never reported here. A cancelled touch is reported as a release.
        if (ocl!=null)
            ocl.onMoveChange(event.getAction() == MotionEvent.ACTION_CANCEL ? MotionEvent.ACTION_UP : event.getAction(),getXValue(minDX,maxDX),getYValue(minDY,maxDY));
        if(debug)
            Log.e(TAG, "onTouchEvent_end "+event.getAction()+" "+getXValue(minDX,maxDX)+" "+getYValue(minDY,maxDY));
        return true;
    }

    /**
     * Follows the same flow as onTouchEvent for events that do not come from the system, but it
     * ignores isCanTouch, treats only ACTION_UP as a release and passes the action to the listener
     * unchanged.
     */
    public boolean onSuperTouchEvent(RockerEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hasMove = true;
        }
        if(debug)
            Log.d(TAG, "onTouchEvent "+event.getAction());
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isCanReset){
                if(debug)
                    Log.d(TAG, "onTouchEvent ACTION_UP reset");
                reset(); // 设置摇杆位置,使其回到中间位置
            }else {
                if(debug)
                    Log.d(TAG, "onTouchEvent ACTION_UP resetLR");
                resetLR();
            }

        } else {
            if (hasMove) {
                if(valueAnimatorResetX != null)
                    valueAnimatorResetX.removeAllUpdateListeners();
                if(valueAnimatorResetY != null)
                    valueAnimatorResetY.removeAllUpdateListeners();

                if(debug)
                    Log.i(TAG, "onTouchEvent move");
                move(event.getX(), event.getY());
                if(debug)
                    Log.i(TAG, "onTouchEvent move end");
            }
        }
        if (ocl!=null)
            ocl.onMoveChange(event.getAction(),getXValue(minDX,maxDX),getYValue(minDY,maxDY));
        if(debug)
            Log.e(TAG, "onTouchEvent_end "+event.getAction()+" "+getXValue(minDX,maxDX)+" "+getYValue(minDY,maxDY));
        return true;
    }

    /**
     * 设置摇杆位置至初始位置,在用户松开摇杆后调用该方法
     */
    public void reset() {

        resetLR();
        resetTB();
    }

    private void resetLR(){
        if (debug)
            Log.w(TAG, "resetLR ");
        // Animates xPosition from its current value to centerX over 200ms and redraws on each
        // update; a getter called meanwhile reads the value part way through.
        valueAnimatorResetX = new ValueAnimator();
        valueAnimatorResetX.setFloatValues(xPosition, centerX);
        valueAnimatorResetX.setDuration(200);
        valueAnimatorResetX.start();


        valueAnimatorResetX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                xPosition = (Float) valueAnimator.getAnimatedValue();
                if(debug)
                    Log.w(TAG, "resetLR "+xPosition+" centerX "+centerX);
                invalidate();
            }
        });
    }

    private void resetTB(){
        if (debug)
            Log.w(TAG, "resetTB ");
        // Same as resetLR for the vertical axis, ending at centerY.
        valueAnimatorResetY = new ValueAnimator();
        valueAnimatorResetY.setFloatValues(yPosition, centerY);
        valueAnimatorResetY.setDuration(200);
        valueAnimatorResetY.start();

        valueAnimatorResetY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                yPosition = (Float) valueAnimator.getAnimatedValue();
                if(debug)
                    Log.w(TAG, "resetTB "+yPosition+" centerX "+centerY);
                invalidate();
            }
        });
    }

    /**
     * Returns true when the point lies farther from the centre than half of centerX, which is
     * 100px in the 400px example, so touches near the middle give false.
     */
    private boolean isCanDownMove(float x,float y){
        double radius = Math.sqrt((x - centerX) * (x - centerX)
                + (y - centerY) * (y - centerY));// 先计算触摸点到中心点距离
        if(debug)
            Log.w(TAG, "isCanDownMove: "+radius+" /"+centerX);
        if(radius>(centerX)/2){
            return true;
        }
        return false;
    }

    /**
     * 该方法是通过在主线程计算实现摇杆滑动
     *
     * @param x
     * @param y
     */
    public void move(float x, float y) {

        this.xPosition = x;//触摸点相对这个View的X坐标
        this.yPosition = y;//触摸点相对这个View的Y坐标
        double radius = Math.sqrt((x - centerX) * (x - centerX)
                + (y - centerY) * (y - centerY));// 触摸点到摇杆中心点距离
        // A point outside the travel circle is scaled along the same direction onto its edge; in
        // the 400px example, touching (200,0) is 200px away and gives y = (0-200)*120/200+200 =
        // 80.
        if (radius > joystickRadius) {// 触摸点超过摇杆移动范围半径,按比例缩放到边界上
            this.xPosition = (float) ((x - centerX) * joystickRadius / radius + centerX);
            this.yPosition = (float) ((y - centerY) * joystickRadius / radius + centerY);
        }
        invalidate();// 调用这个函数,使摇杆根据触摸点移动
    }

    /**
     * 获取当前X轴坐标值
     *
     * @return 范围为：
     * minDx to maxDx
     */
    public int getXValue(int minDx, int maxDx) {
        if(debug)
            Log.i(TAG, "rangPoxXXX:"+minDx+"  "+maxDx+"  "+xPosition+"  "+minY+"  "+maxY);
        int _xValue = 0;
        // Maps xPosition linearly from [minY, maxY] to [minDx, maxDx], so the vertical pixel range
        // also serves for x. With range 0..255 in the 400px example, the centre 200 gives
        // 255*120/240 = 127.5, which rounds to 128.
        _xValue = Math.round((minDx + (maxDx - minDx) * (xPosition-minY) / (maxY - minY)));
        // Values within offsetEmpty/2 of 128 snap to 128, a dead zone measured in output units: in
        // a 400px view this is about 57.1, so every value from 71 to 185 reads 128.
        if(Math.abs(_xValue-128)<offsetEmpty/2){
            _xValue = 128;
        }
        return _xValue;
    }

    /**
     * 获取当前Y轴坐标值
     *
     * @return 范围为：
     * minDy to maxDy
     */
    public int getYValue(int minDy, int maxDy) {
        int yValue = 0;
        // The mapping is inverted so that the top of the travel gives maxDy and the bottom gives
        // minDy: with range 0..255, yPosition 80 gives 255 and 320 gives 0.
        yValue = (int) Math.round((maxDy - minDy) - ((maxDy - minDy) * (yPosition-minY)/(maxY-minY)) + minDy);
        if(debug)
            Log.i(TAG, "rangeY:"+yValue);
        if(Math.abs(yValue-128)<offsetEmpty/2){
            yValue = 128;
        }
        return yValue;
    }

    /**
     * Both setters only store the range; nothing is redrawn or reported until the next touch
     * event.
     */
    public void setXData(int min,int max){
        minDX = min;
        maxDX = max;
    }
    public void setYData(int min,int max){
        minDY = min;
        maxDY = max;
    }

    public void setOnMoveChangeListener(OnMoveChangeListener onMoveChangeListener) {
        this.ocl = onMoveChangeListener;
    }

    /**
     * Expose the vertical travel limits in pixels; both are 0 until the task posted by onMeasure
     * has run.
     */
    public float getMin() {
        return minY;
    }

    public float getMax() {
        return maxY;
    }
}
