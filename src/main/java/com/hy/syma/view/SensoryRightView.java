/*
 * Draws a square pad: a background bitmap filling the view and a circular knob whose radius is a
 * quarter of the shorter side, tinted yellow while a touch is held. Touches only change the knob
 * colour and trigger the return to centre. A down near the centre starts holding, a down farther
 * out is declined, and release animates both axes back; move events do not reposition the knob.
 * The knob is instead driven through invalidateXY. It shapes a pair of raw inputs into steps from
 * -4 to 4 and places the knob inside the limits minY and maxY found by the probe posted from
 * onMeasure. It then reports the scaled values to the OnSensoryRightChangeListener.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hy.syma.R;
import com.hy.syma.controlListeners.OnSensoryRightChangeListener;

public class SensoryRightView extends View {
    private static final String TAG = "SensoryRightView";
    /**
     * With this true, resetLR and resetTB log on start and on every animation frame, and
     * invalidateXY logs each call.
     */
    private static final boolean debug = true;

    //底盘画笔
    private Paint mainBgCircle;
    //底盘画笔
    private Paint mainCircle;
    //摇杆画笔
    private Paint centerCircle;
    //底盘大圆的半径
    private float mainRadius;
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
    private OnSensoryRightChangeListener ocl;

    int minDX;
    int maxDX;
    int minDY;
    int maxDY;

    /**
     * True from an accepted down until up; onDraw uses it to pick the knob colour.
     */
    private boolean isMoveing;

    private float directionPaintSize;
    private float centerPaintSize;
    private float OFFSET_M_SIZE;

    private float maxY;
    private float minY;

    public boolean isMoveing() {
        return isMoveing;
    }

    /**
     * When false, onTouchEvent returns false, so neither the hold state nor a reset is triggered.
     */
    private boolean isCanTouch = true;
    private ValueAnimator valueAnimatorResetX;
    private ValueAnimator valueAnimatorResetY;
    private Bitmap mainBgBitmap;
    private Bitmap centerCircleBitmap;
    private Rect mainRect;
    private RectF controlRectF;
    private Rect viewRect;
    private ValueAnimator valueAnimatorMoveX;
    private ValueAnimator valueAnimatorMoveY;


    public boolean isCanTouch() {
        return isCanTouch;
    }

    public void setCanTouch(boolean canTouch) {
        isCanTouch = canTouch;
    }

    private float offset;
    /**
     * This field initialiser runs after the super constructor and before each constructor body, so
     * the density-based sizes can read it.
     */
    private DisplayMetrics dm = getResources().getDisplayMetrics();
    public SensoryRightView(Context context) {
        super(context);
        directionPaintSize = 2 * dm.density;
        centerPaintSize = 4 * dm.density;
        OFFSET_M_SIZE = directionPaintSize / 2f;
        this.context = context;
        init();
    }

    private Context context;
    public SensoryRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        directionPaintSize = 2 * dm.density;
        centerPaintSize = 4 * dm.density;
        OFFSET_M_SIZE = directionPaintSize / 2f;
        this.context = context;
        init();
    }

    public SensoryRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        directionPaintSize = 2 * dm.density;
        centerPaintSize = 4 * dm.density;
        OFFSET_M_SIZE = directionPaintSize / 2f;
        this.context = context;
        init();
    }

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

        // Knob radius; a 400 x 400 view gives 100.
        offset = globalHeight/4f;

        centerX = width / 2f;
        centerY = height /2f;

        xPosition = centerX;
        // In the square view set by onMeasure, centerX equals centerY, so the knob starts at the
        // centre.
        yPosition = centerX;

        // Travel of the knob centre; for 400 x 400 it is 200 - 100 = 100, keeping the knob inside
        // the view.
        joystickRadius = (width/ 2f) - offset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d("onMeasure0","onMeasure");
        int size = Math.min(measure(widthMeasureSpec), measure(heightMeasureSpec));

        // Both sides take the smaller measured size, which is what lets the vertical limits also
        // serve as the horizontal range in invalidateXY and getXValue.
        setMeasuredDimension(size,size);
        // Deferred with post, so it uses the centre and travel radius set by onSizeChanged; with
        // 400 x 400 it records minY = 100 and maxY = 300, then restores the saved position.
        post(new Runnable() {
            @Override
            public void run() {
                float x = xPosition;
                float y = yPosition;

                move(SensoryRightView.this.getWidth() / 2, 0);
                minY = yPosition;
                move(SensoryRightView.this.getWidth() / 2, SensoryRightView.this.getHeight());
                maxY = yPosition;
                Log.i("onMeasure0","maxY="+maxY+",minY="+minY);
                move(x, y);
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("onMeasure0","onMeasure onAttachedToWindow:");
        // Only the background is reloaded after onDetachedFromWindow recycled it; the knob is
        // drawn as a circle, so no knob bitmap is needed for drawing.
        if(mainBgBitmap==null){
            mainBgBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bg_rocker);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("onMeasure0","onMeasure onDetachedFromWindow");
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
        // AT_MOST and EXACTLY take the offered size; only an unconstrained spec falls back to 200
        // px.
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

        mainBgBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bg_rocker) ;
        // Source rectangle covering the whole background bitmap, which drawBitmap scales to fill
        // viewRect.
        mainRect = new Rect(0,0,mainBgBitmap.getWidth(),mainBgBitmap.getHeight());
        controlRectF = new RectF();
    }


    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built from the size at the first draw and again after a size change.
        if(viewRect==null || viewRect.width()!=getWidth() || viewRect.height()!=getHeight()){
            viewRect = new Rect(0,0,getWidth(),getHeight());
        }
        controlRectF.left = xPosition-offset;
        controlRectF.top = yPosition-offset;
        controlRectF.right =xPosition+offset;
        controlRectF.bottom = yPosition+offset;

        canvas.drawBitmap(mainBgBitmap,mainRect,viewRect,mainBgCircle);
        // The paint is shared, so the colour is set on every draw rather than once in init.
        if(isMoveing)
            centerCircle.setColor(getResources().getColor(R.color.yellow));
        else
            centerCircle.setColor(Color.WHITE);
        canvas.drawCircle(xPosition, yPosition, offset, centerCircle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isCanTouch)
            return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false on down declines the whole gesture, so up never arrives and the hold
            // state and reset are not touched.
            if(isCanDownMove(event.getX(),event.getY()))
                return false;
            isMoveing = true;

        }
        else if(event.getAction() == MotionEvent.ACTION_UP) {
            // Clearing the flag before reset makes the next frames draw the knob white while it
            // returns.
            isMoveing = false;
            reset();
        }

        return true;
    }

    /**
     * True when the touch lies beyond half of centerX from the centre, e.g. a 400 px view gives a
     * threshold of 100, so a down 150 px away is declined.
     */
    private boolean isCanDownMove(float moveX,float moveY){
        double ratio = Math.sqrt((moveX - centerX) * (moveX - centerX) + (moveY - centerY) * (moveY - centerY));
        Log.w(TAG, "isCanDownMove: " + ratio+" /"+centerX);
        return ratio>centerX/2f;
    }


    /**
     * Both axes return together over the same 200 ms, so the knob travels in a straight line to
     * the centre.
     */
    public void reset(){
        resetLR();
        resetTB();
    }


    private void resetLR(){
        if(debug)
            Log.w(TAG, "resetLR ");
        // A new animator is created on each release; the listener added after start still receives
        // every frame, because updates arrive on later animation frames.
        valueAnimatorResetX = new ValueAnimator();
        valueAnimatorResetX.setFloatValues(xPosition,centerX);
        valueAnimatorResetX.setDuration(200);
        valueAnimatorResetX.start();
        valueAnimatorResetX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                xPosition = (float)animation.getAnimatedValue();
                if(debug)
                    Log.w(TAG, "resetLR "+xPosition+" centerX "+centerX);
                invalidate();
            }
        });
    }
    private void resetTB(){
        if(debug)
            Log.w(TAG, "resetTB ");
        valueAnimatorResetY = new ValueAnimator();
        valueAnimatorResetY.setFloatValues(yPosition,centerY);
        valueAnimatorResetY.setDuration(200);
        valueAnimatorResetY.start();
        valueAnimatorResetY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                yPosition = (float)animation.getAnimatedValue();
                if(debug)
                    Log.w(TAG, "resetTB "+yPosition+" centerX "+centerY);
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

        // Both coordinates follow the target, then are pulled back together onto the travel
        // circle, keeping the direction from the centre.
        xPosition = touchX;
        yPosition = touchY;

        double ratio = Math.sqrt((xPosition - centerX) * (xPosition - centerX) + (yPosition - centerY) * (yPosition - centerY));
       // 限制摇杆圆心在操控圆的范围内
        if(ratio > joystickRadius){
            // E.g. centre 200, radius 100, target (380, 200): ratio 180, x = 180 * 100 / 180 + 200
            // = 300.
            xPosition = (float) ((xPosition - centerX)*joystickRadius/ratio + centerX);
            yPosition = (float) ((yPosition - centerY)*joystickRadius/ratio + centerY);
        }
        invalidate();
    }

    public int getXValue(int min, int max) {
        Log.i(TAG, "rangPoxXXX:"+min+"  "+max+"  "+xPosition+"  "+minY+"  "+maxY);

        // Linear map over [minY, maxY] onto [min, max]; with minY 100, maxY 300, min 0, max 100, x
        // = 280 gives 90.
        return  Math.round(min+((xPosition-minY)*(max-min))/(maxY-minY));
  }

    /**
     * Inverted, so the top gives max: with the same limits and range, y = 280 gives 100 - 90 + 0 =
     * 10.
     */
    public int getYValue(int min,int max) {
//获取摇杆处于y轴的值   max,min代表摇杆所处y轴的范围值

        Log.i(TAG, "rangPoxYYY:"+min+"  "+max+"  "+yPosition+"  "+minY+"  "+maxY);

        return Math.round((max-min)-((yPosition-minY)*(max-min)/(maxY-minY))+min);

    }

    public void setXData(int minDX,int maxDX){
        this.minDX = minDX;
        this.maxDX = maxDX;
    }
    public void setYData(int minDY,int maxDY){
        this.minDY = minDY;
        this.maxDY = maxDY;
    }


    public void setOnMoveChangeListener(OnSensoryRightChangeListener ocl) {
        this.ocl = ocl;
    }

    /**
     * Raw values below 2 in size become 0; above that, 2 is subtracted, and anything beyond 6 is
     * held at 4, so each axis lands in -4 to 4 with no jumps at the edges.
     */
    public void invalidateXY(float x,float y){
        if(debug)
            Log.i(TAG,"invalidateXY0:"+x+" "+y+" "+minY+" "+maxY);

        float moveAbsX = Math.abs(x);
        float moveAbsY = Math.abs(y);
        // E.g. x = 3.5 gives 1.5, x = 6 gives 4, x = 9 gives 4 and x = -1 gives 0.
        if(moveAbsX>=2){
            if(x>0){
                if(x>4*1.5f) x = 4;
                else
                    x-=2;
            }else {
                if(x<-4*1.5f) x = -4;
                else
                    x+=2;
            }
        }else x = 0;
        if(moveAbsY>=2){
            if(y>0){
                if(y>4*1.5f) y = 4;
                else
                    y-=2;
            }else {
                if(y<-4*1.5f) y = -4;
                else
                    y+=2;
            }
        }else y = 0;
        if(debug)
            Log.w(TAG,"invalidateXY0:"+x+" "+y);
        // Skips the update until the posted probe has recorded both limits.
        if(minY>0&&maxY>0){
            // Steps map into the middle 80% of the travel: with minY 100 and maxY 300, step 0
            // gives 200, 4 gives 280, -4 gives 120 and 1.5 gives 230.
            float x1 = minY+(maxY-minY)/10*(x+5);
            float y1 = minY+(maxY-minY)/10*(y+5);
            move(x1,y1);
            if(null!=ocl) {
                Log.w(TAG, "invalidateXY:onMoveChange" + x1+" "+y1);
                // Reported values come from the knob position after move's clamp, not from x1 and
                // y1 directly.
                ocl.onMoveChange(getXValue(minDX,maxDX), getYValue(minDY,maxDY));
            }
        }
    }

    /**
     * Limits recorded by the probe posted from onMeasure; invalidateXY stays idle while they are
     * 0.
     */
    public float getMin(){
        return minY;
    }

    public float getMax(){
        return maxY;
    }

}
