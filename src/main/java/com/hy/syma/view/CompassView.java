/*
 * Draws a drone icon, rotated by the drone heading plus the phone heading, at a point offset from
 * a centre spot. onSizeChanged places the centre and radius and resets the icon to the centre.
 * setAllAngle turns a bearing and distance into a position through resetPostion and setOffset, and
 * onDraw paints the rotated bitmap there. The setters do not invalidate, so a new position shows
 * on the next redraw.
 */
package com.hy.syma.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.hy.syma.R;

public class CompassView extends View {

    private final String TAG = "CompassView";

    private Paint paint;
    private Paint bgPaint;

    /** 无人机图片  **/
    private Bitmap droneBitmap;
    //飞行器位置
    private float xPosition,yPosition;
    /** 控制点 **/
    private Rect controlRect;
    private Rect droneRect;
    private Rect viewRect;

    private Paint mainBgCircle;

    private Paint centerCircle;
    private Bitmap mainBgBitmap;
    private Rect mainRect;

    //中心位置x,y
    private float centerX,centerY;

    //偏移位置
    private float offset;

    //半径
    private float radius;

    private int style = 0;

    //手机的角度
    private float phoneAngle;
    //无人机的角度
    private float droneAngle;
    //方向角度
    private float angle;
    //距离
    private float distance;

    public CompassView(Context context) {
        super(context);
        init();
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }


    /**
     * 设置中心位置样式
     * 0时尺寸变化后中心位于高度的0.71处，其它值在中心；调用本方法时中心设为高度的一半
     * @param style
     */
    public void setStyle(int style) {
        // Before the first layout the height is zero, and a later onSizeChanged recomputes the
        // centre from style.
        this.style = style;
        this.centerY = getHeight()/2f;
    }

    public int getStyle() {
        return style;
    }

    /**
     * 设置无人机图片
     * @param resId
     */
    public void setDroneRes(int resId) {
        // The source rectangle is refreshed so that centring in onDraw uses the new bitmap's size.
        this.droneBitmap = BitmapFactory.decodeResource(getResources(),resId);
        controlRect = new Rect(0,0,droneBitmap.getWidth(),droneBitmap.getHeight());
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 400 by 600 view gives offset 40, radius 160 and, with style 0, centre (200, 426).
        int min = Math.min(w,h);
        int width = getWidth();
        int height = getHeight();
        offset = min/10f;
        centerX = width/2f;
        centerY = style == 0 ? height*0.71f: height/2f;
        xPosition = centerX;
        yPosition = centerY;
        radius = width/2f-offset;
    }

    private void init(){
        //画点的画笔
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        //画圈的背景画笔
        bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        bgPaint.setAntiAlias(true);

        droneBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.biao2);
        controlRect = new Rect(0,0,droneBitmap.getWidth(),droneBitmap.getHeight());
        droneRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(viewRect == null) {
            viewRect = new Rect(0,0,getWidth(),getHeight());
        }

        // Only left and top are set, placing the bitmap's middle on the current position.
        droneRect.left = (int) (xPosition - (controlRect.width()/2));
        droneRect.top = (int) (yPosition - (controlRect.height()/2));

        drawRotateBitmap(canvas,paint,droneBitmap,droneAngle + phoneAngle,droneRect.left,droneRect.top);
    }


    /**
     *
     * @param xF  x方向偏移比例（乘以半径）
     * @param yF  y方向偏移比例（乘以半径）
     */
    public void setOffset(float xF,float yF){
        // Screen y grows downward, so a positive yF moves up: xF 0.5 and yF 1 with radius 160 and
        // centre (200, 426) give (280, 266). Only the bottom edge is clamped.
        xPosition = centerX + xF * radius ;
        yPosition = centerY - yF*radius;
        if(yPosition > getHeight()) {
            yPosition = getHeight();
        }
    }

    public float getPhoneAngle() {
        return phoneAngle;
    }

    public void setPhoneAngle(float phoneAngle) {
        this.phoneAngle = phoneAngle;
    }

    public float getDroneAngle() {
        return droneAngle;
    }

    public void setDroneAngle(float droneAngle) {
        this.droneAngle = droneAngle;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setAllAngle(float phoneAngle, float droneAngle, float angle, float distance) {
        this.phoneAngle = phoneAngle;
        this.droneAngle = droneAngle;
        this.angle = angle;
        this.distance = distance;
        resetPostion();
    }

    private void resetPostion() {
        // The bearing is measured relative to the phone heading, and distance counts in radii:
        // angle 90, phone 0 and distance 0.5 puts the icon half a radius above the centre.
        double bearingRadians = Math.toRadians(angle - phoneAngle);
        float x = (float) (Math.cos(bearingRadians) * distance);
        float y = (float) (Math.sin(bearingRadians) * distance);
        setOffset(x,y);
    }

    /**
     * 把图片旋转 degrees 角度后绘制
     * @param canvas 画布
     * @param paint  画笔
     * @param drawable 要旋转的图片
     * @param degrees 角度
     * @param x  所画位置x
     * @param y  y
     */
    private void drawRotateBitmap(Canvas canvas,Paint paint,Bitmap drawable,float degrees,float x,float y){

        // Post-multiplied steps rotate about the bitmap's own middle, then place its top-left
        // corner at (x, y).
        Matrix matrix = new Matrix();
        /** 把图片中心移到原点  **/
        int centerx = drawable.getWidth()/2;
        int centery = drawable.getHeight()/2;
        matrix.postTranslate(-centerx,-centery);
        /** 旋转degree角 **/
        matrix.postRotate(degrees);
        /** 坐标轴移动回 **/
        matrix.postTranslate(x + centerx,y + centery);
        canvas.drawBitmap(drawable,matrix,paint);
    }

}
