/*
 * Draws a single-axis stick: a background bitmap across the middle of the view and a knob bitmap
 * that follows the finger vertically, while its horizontal position stays where onSizeChanged put
 * it. onSizeChanged fixes the centre, the knob half-size and the travel radius. The probe posted
 * from onMeasure then moves the knob to both ends to record minY and maxY, which getXValue and
 * getYValue need as their input range. onTouchEvent moves the knob on down and move events and
 * starts a 200 ms return on release or cancel. It reports every event to the OnMoveChangeListener,
 * with values scaled into the ranges from setXData and setYData.
 */
package com.hy.syma.view;

import android.animation.ValueAnimator;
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
import android.view.MotionEvent;
import android.view.View;

import com.hy.syma.R;
import com.hy.syma.controlListeners.OnMoveChangeListener;

public class SensoryLeftView extends View {
    private static final String TAG = "SensoryLeftView";
    private static final boolean debug = false;

    //底盘画笔
    private Paint mainBgCircle;
    //底盘画笔
    private Paint mainCircle;
    //摇杆画笔
    private Paint centerCircle;
    //底盘大圆的半径
    private float mainRadius;
    //摇杆的半径
    private float buttonRadius;
    //摇杆横坐标
    private float xPosition;
    //摇杆纵坐标
    private float yPosition;
    //摇杆可以移动的半径
    private float joystickRadius;
    //总布局中间点的横坐标
    private float centerX;
    //总布局中间点的纵坐标
    private float centerY;
    private OnMoveChangeListener ocl;
    private int xRaidus;
    private int yRaidus;

    int minDX;
    int maxDX;
    int minDY;
    int maxDY;

    private boolean isMoveing;

    private float directionPaintSize;
    private float centerPaintSize;
    private float OFFSET_M_SIZE;
    private float OFFSET_C_SIZE;

    private float maxY;
    private float minY;

    public boolean isMoveing() {
        return isMoveing;
    }

    /**
     * When false, onTouchEvent returns false without moving the knob or notifying the listener, so
     * the view declines the gesture.
     */
    private boolean isCanTouch = true;
    /**
     * Only the most recently started return animators are kept; onTouchEvent strips their update
     * listeners when a new touch arrives, so a return still running stops moving the knob.
     */
    private ValueAnimator valueAnimatorResetX;
    private ValueAnimator valueAnimatorResetY;
    private Bitmap mainBgBitmap;
    private Bitmap centerCircleBitmap;
    private Rect controlRect;
    private RectF controlRectF;
    private Rect viewRect;


    public boolean isCanTouch() {
        return isCanTouch;
    }

    public void setCanTouch(boolean canTouch) {
        isCanTouch = canTouch;
    }

    /**
     * Set in onSizeChanged as the integer part of a quarter of half the shorter side, e.g. shorter
     * side 300 gives 150 * 0.25 = 37.5, stored as 37; 0 before the first size change.
     */
    public float getButtonRadius() {
        return buttonRadius;
    }

    private float offset;
    /**
     * This field initialiser runs after the super constructor and before each constructor body, so
     * the density-based sizes below can read it.
     */
    private DisplayMetrics dm = getResources().getDisplayMetrics();
    public SensoryLeftView(Context context) {
        super(context);
        xRaidus = (int) (8 * dm.density);
        yRaidus = (int) (8 * dm.density);
        directionPaintSize = 2 * dm.density;
        centerPaintSize = 4 * dm.density;
        OFFSET_M_SIZE = directionPaintSize / 2f;
        OFFSET_C_SIZE = OFFSET_M_SIZE + centerPaintSize / 2f;
        this.context = context;
        init();
    }

    private Context context;
    public SensoryLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        xRaidus = (int) (8 * dm.density);
        yRaidus = (int) (8 * dm.density);
        directionPaintSize = 2 * dm.density;
        centerPaintSize = 4 * dm.density;
        OFFSET_M_SIZE = directionPaintSize / 2f;
        OFFSET_C_SIZE = OFFSET_M_SIZE + centerPaintSize / 2f;
        this.context = context;
        init();
    }

    public SensoryLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        xRaidus = (int) (8 * dm.density);
        yRaidus = (int) (8 * dm.density);
        directionPaintSize = 2 * dm.density;
        centerPaintSize = 4 * dm.density;
        OFFSET_M_SIZE = directionPaintSize / 2f;
        OFFSET_C_SIZE = OFFSET_M_SIZE + centerPaintSize / 2f;
        this.context = context;
        init();
    }

    /**
     * Chosen on release: true returns the knob vertically to centre; false animates only the
     * horizontal coordinate, which move never changes, so the knob keeps its height.
     */
    private boolean isCanReset = true;

    public boolean isCanReset() {
        return isCanReset;
    }

    public void setCanReset(boolean canReset) {
        isCanReset = canReset;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //底盘摇杆直径
        int globalHeight = Math.min(w,h);
        int width = getWidth();
        int height = getHeight();

        // Half the side of the square the knob bitmap is drawn in; for a 300 x 600 view it is 100,
        // so the knob is 200 px across.
        offset = globalHeight/3f;

        buttonRadius = (int) (globalHeight/2*0.25);
        centerX = width / 2f;
        centerY = height/2f;

        xPosition = centerX;
        yPosition = centerY;

        // Vertical travel from centre to the knob's centre; for 300 x 600 it is 300 - 100 = 200,
        // so the knob stays fully inside the height.
        joystickRadius = (height / 2f) - offset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(measure(widthMeasureSpec), measure(heightMeasureSpec));

        int width = measure(widthMeasureSpec);
        int height = measure(heightMeasureSpec);
        setMeasuredDimension(width,height);
        // Deferred with post, so the probe uses the centre and travel radius that onSizeChanged
        // sets during layout; it overwrites minY and maxY on every measure pass.
        post(new Runnable() {
            @Override
            public void run() {
                float x = xPosition;
                float y = yPosition;

                // Only the y argument matters to move; clamping gives the top limit, e.g. 300 -
                // 200 = 100 for the 300 x 600 example, and the bottom probe gives 500.
                move(SensoryLeftView.this.getWidth() / 2, 0);
                minY = yPosition;

                move(SensoryLeftView.this.getWidth() / 2, SensoryLeftView.this.getHeight());
                maxY = yPosition;
                // Restores the knob's height from before the probe; x is unaffected because move
                // ignores it.
                move(x, y);

            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Decoding is repeated here only because onDetachedFromWindow recycles and clears both
        // bitmaps; init already loaded them for the first attach.
        if(this.mainBgBitmap==null){
            this.mainBgBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f7mini_caokong_bianjiao2) ;
        }
        if(this.centerCircleBitmap==null){
            this.centerCircleBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f7mini_caokong_bianjiao1) ;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(this.centerCircleBitmap!=null&&!this.centerCircleBitmap.isRecycled()){
            this.centerCircleBitmap.recycle();
            this.centerCircleBitmap = null;
        }
        if(this.mainBgBitmap!=null&&!this.mainBgBitmap.isRecycled()){
            this.mainBgBitmap.recycle();
            this.mainBgBitmap = null;
        }
    }

    private int measure(int spec){
        int mode =  MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);


        int result = size;
        // AT_MOST and EXACTLY both take the size offered; only an unconstrained spec falls back to
        // 200 px.
        if(mode == MeasureSpec.UNSPECIFIED){
            result = 200;
        }
        return result;
    }

    private void init(){
        mainBgCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainBgCircle.setColor(getResources().getColor(R.color.bg_hold_layout));
        mainBgCircle.setAlpha(125);
        mainBgCircle.setStyle(Paint.Style.FILL);
        mainBgCircle.setAntiAlias(true);


        mainCircle = new Paint();
        mainCircle.setColor(Color.WHITE);
        mainCircle.setAntiAlias(true);
        mainCircle.setStrokeWidth(centerPaintSize);
        mainCircle.setStyle(Paint.Style.FILL);


        centerCircle = new Paint();
        centerCircle.setColor(Color.WHITE);
        centerCircle.setAntiAlias(true);
        centerCircle.setStrokeWidth(centerPaintSize);
        centerCircle.setStyle(Paint.Style.FILL);
        centerCircle.setAlpha(192);

        mainBgBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f7mini_caokong_bianjiao2) ;
        // Source rectangles cover each whole bitmap, so drawBitmap scales the full image into the
        // destination rectangle.
        mainRect = new Rect(0,0,mainBgBitmap.getWidth(),mainBgBitmap.getHeight());
        centerCircleBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f7mini_caokong_bianjiao1) ;
        controlRect = new Rect(0,0,centerCircleBitmap.getWidth(),centerCircleBitmap.getHeight());
        controlRectF = new RectF();
    }

    private Rect mainRect;

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built on the first draw and again after a size change. The background covers the middle
        // 60% of the width at full height.
        if(viewRect==null || viewRect.bottom != getHeight() || viewRect.right != (int)(getWidth()*0.8)){
            viewRect = new Rect((int)(getWidth()*0.2),0,(int)(getWidth()*0.8),getHeight());
        }
        // The knob is drawn in a square of side 2 * offset centred on the current position, so
        // part of it can cover the background edge at the travel limits.
        controlRectF.left = xPosition-offset;
        controlRectF.top = yPosition-offset;
        controlRectF.right =xPosition+offset;
        controlRectF.bottom = yPosition+offset;

        canvas.drawBitmap(mainBgBitmap,mainRect,viewRect,mainCircle);
        canvas.drawBitmap(centerCircleBitmap,controlRect,controlRectF,centerCircle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isCanTouch)
            return false;

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if(isCanReset)
                reset();
             else resetLR();
        }
        else{
            // Dropping the listeners freezes a return animation at its current frame; the next
            // move then places the knob at the finger.
            if(valueAnimatorResetX!=null)
                valueAnimatorResetX.removeAllUpdateListeners();
            if(valueAnimatorResetY!=null)
                valueAnimatorResetY.removeAllUpdateListeners();
            move(event.getX(), event.getY());
        }

        // Both values come from the same position, so the X value uses the vertical limits minY
        // and maxY as its input range.
        if (null != ocl){
            // Called for down, move, up and any other action alike, so the listener must use the
            // raw action to tell them apart. On up the values still reflect the release point, as
            // the 200 ms return has only just started. A cancelled touch is reported as up.
            ocl.onMoveChange(event.getAction() == MotionEvent.ACTION_CANCEL ? MotionEvent.ACTION_UP : event.getAction(), getXValue(minDX,maxDX), getYValue(minDY,maxDY));
        }

        return true;
    }

    /**
     * Only the vertical axis returns to centre.
     */
    public void reset(){
        resetTB();
    }


    private void resetLR(){
        // A new animator is created per release; starting before adding the listener still
        // delivers every frame, as updates arrive on later animation frames.
        valueAnimatorResetX = new ValueAnimator();
        valueAnimatorResetX.setFloatValues(xPosition,centerX);
        valueAnimatorResetX.setDuration(200);
        valueAnimatorResetX.start();
        valueAnimatorResetX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                xPosition = (float)animation.getAnimatedValue();
                invalidate();
            }
        });
    }
    private void resetTB(){
        valueAnimatorResetY = new ValueAnimator();
        valueAnimatorResetY.setFloatValues(yPosition,centerY);
        valueAnimatorResetY.setDuration(200);
        valueAnimatorResetY.start();
        valueAnimatorResetY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                yPosition = (float)animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * 移动摇杆时调用此函数
     * @param touchX
     * @param touchY
     */
    public void move(float touchX, float touchY){

        // Only the vertical coordinate follows the touch; with xPosition at centerX the distance
        // below is just the vertical offset.
        yPosition = touchY;

        double ratio = Math.sqrt((xPosition - centerX) * (xPosition - centerX) + (yPosition - centerY) * (yPosition - centerY));
       // 限制摇杆圆心在操控圆的范围内
        if(ratio > joystickRadius){
            // Scales the offset back onto the travel radius, e.g. centre 300, radius 200, touch at
            // 560: ratio 260, y = 260 * 200 / 260 + 300 = 500.
            yPosition = (float) ((yPosition - centerY)*joystickRadius/ratio + centerY);
        }

        invalidate();
    }

    public int getXValue(int min, int max) {
        // Linear map of the position over [minY, maxY] onto [min, max]; minY and maxY are both 0
        // until the posted probe has run.
        return  Math.round(min+((xPosition-minY)*(max-min))/(maxY-minY));
  }

    /**
     * Inverted map, so the top gives max: with minY 100, maxY 500, min 0, max 100, y = 100 gives
     * 100, y = 300 gives 50 and y = 500 gives 0.
     */
    public int getYValue(int min,int max) {
//获取摇杆处于y轴的值   max,min代表摇杆所处y轴的范围值
       return Math.round((max-min)-((yPosition-minY)*(max-min)/(maxY-minY))+min);

    }

    /**
     * Output range handed to getXValue on each touch event; both ends stay 0 until set.
     */
    public void setXData(int minDX,int maxDX){
        this.minDX = minDX;
        this.maxDX = maxDX;
    }
    public void setYData(int minDY,int maxDY){
        this.minDY = minDY;
        this.maxDY = maxDY;
    }


    public void setOnMoveChangeListener(OnMoveChangeListener ocl) {
        this.ocl = ocl;
    }

    /**
     * Limits recorded by the probe posted from onMeasure; 0 before it runs.
     */
    public float getMin(){
        return minY;
    }

    public float getMax(){
        return maxY;
    }


}
