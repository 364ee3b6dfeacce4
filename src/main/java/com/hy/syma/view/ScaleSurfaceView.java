/*
 * Turns touches on a SurfaceView into a zoom factor and a pan offset that a listener applies
 * elsewhere; the view's own drawing is not changed. Two-finger moves change the scale, clamped to
 * 1..2, in proportion to the change in finger spacing. One-finger moves pan, and both kinds of
 * move clamp the pixel offset in centerX and centerY so the scaled content still covers the view.
 * Both report through OnMatrixListener.onScale with the offset as a fraction of the view size. The
 * pinch baseline, pan anchor and scale persist across events and are reset on pointer and lift
 * events; a final lift can also send the tap position to native code.
 */
package com.hy.syma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.hy.syma.activity.MainActivity;

import java.util.ArrayList;

import org.libsdl.app.SDLActivity;

public class ScaleSurfaceView extends SurfaceView {

    /**
     * 缩放最小单位
     */
    public static final int SCALE_BASE = 1;
    private final String TAG = "ScaleSurfaceView";
    /**
     * 最小放大尺寸值
     */
    private double mixDist;
    /**
     * Pan thresholds for each axis, one fortieth of width and height; a one-finger move is acted
     * on only when its delta exceeds at least one of them.
     */
    private double mixXDist;
    private double mixYDist;
    /**
     * Zero means no pinch baseline yet, so the next two-finger move only records the spacing.
     */
    private float oldScaleDist = 0;//两指间原间距
    private float newScaleDist = 0;//两指间新间距
    /**
     * Anchor for one-finger panning; (0,0) is treated as "no anchor", so a finger exactly at the
     * view origin starts a new anchor rather than a pan.
     */
    private Point translationPoint = new Point(0, 0);//移动点

    private float scale = 1;//当前缩放因子
    private float oldScale = 1;//原始缩放因子

    /**
     * Half the width and height of the scaled content in pixels; the pan offset may range over
     * ±(translationX - width/2), which is zero at scale 1.
     */
    private int translationX = 0;
    private int translationY = 0;
    /**
     * Current pan offset in pixels, kept inside the bounds derived from translationX and
     * translationY.
     */
    private int centerX = 0;
    private int centerY = 0;

    private OnMatrixListener onMatrixListener;
    private OnTouchEventListener onTouchEventListener;
    //跟随模式下可点击区域的边界
    private int selectLeft;
    private int selectRight;
    private TouchUPListener touchUPListener;


    public TouchUPListener getTouchUPListener() {
        return touchUPListener;
    }

    public void setTouchUPListener(TouchUPListener touchUPListener) {
        this.touchUPListener = touchUPListener;
    }


    public ScaleSurfaceView(Context context) {
        super(context);
    }


    public ScaleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMatrixEvent(OnMatrixListener onMatrixListener) {
        this.onMatrixListener = onMatrixListener;
    }


    public void setOnTouchEventListener(OnTouchEventListener onTouchEventListener) {
        this.onTouchEventListener = onTouchEventListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 1080x1920 view: sqrt(1080² + 1920²) ≈ 2203, so a pinch must change the finger
        // spacing by about 73 px before it counts; mixXDist is 1080/40 = 27 px.
        mixDist = Math.sqrt(w * w + h * h) / 30;
        mixXDist = w / 40;
        mixYDist = h / 40;
        translationX = getWidth() / 2;
        translationY = getHeight() / 2;

        // Tap bounds used only when forwarding a lift in follow mode; selectRight comes from the
        // height and is compared with y.
        selectLeft = w/4;
        selectRight = h*3/4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The listener sees every raw event, whatever its action, before gesture handling runs.
        if (onTouchEventListener != null) {
            onTouchEventListener.onTouch(event);
        }
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_MOVE: {
                //双指移动和缩放
                if (event.getPointerCount() == 2) {
                    // Clearing the anchor during a pinch makes a later one-finger pan start from a
                    // fresh position instead of jumping.
                    translationPoint.setX(0);
                    translationPoint.setY(0);

                    if (oldScaleDist == 0) {
                        oldScaleDist = spacing(event);
                    } else if (Math.abs((newScaleDist = spacing(event)) - oldScaleDist) >= mixDist) {

                        if (onMatrixListener != null) {
                            //计算缩放因子
                            scale = scale*newScaleDist/oldScaleDist;
                            if(scale < 1){
                                scale = 1;
                            }else if(scale>2){
                                scale = 2;
                            }

                            //计算新位移
                            translationX = (int)((getWidth()/2)*scale);
                            translationY = (int)((getHeight()/2)*scale);
                            //计算新偏移量
                            //原始缩放 大于 当前缩放，即缩小
                            if(oldScale>scale){
                                centerX = (int) (centerX*(1-oldScale+scale));
                                centerY = (int) (centerY*(1-oldScale+scale));
                            }else{//原始缩放 小于 当前缩放，即放大
                                centerX = (int) (centerX*(1+oldScale-scale));
                                centerY = (int) (centerY*(1+oldScale-scale));
                            }

                            //方放到一定程度，不能产生偏移
                            if(centerX<-(translationX-getWidth()/2)){
                                centerX = -(translationX-getWidth()/2);
                            }else if(centerX>translationX-getWidth()/2){
                                centerX = translationX-getWidth()/2;
                            }
                            if(centerY<-(translationY-getHeight()/2)){
                                centerY = -(translationY-getHeight()/2);
                            }else if(centerY>translationY-getHeight()/2){
                                centerY = translationY-getHeight()/2;
                            }

                            // Offset as a fraction of half the view size, divided by scale:
                            // centerX 270 at scale 1.5 on 1080 px gives 270/1.5/1080*2 ≈ 0.33; y
                            // is negated.
                            float tmpX = centerX/scale/getWidth()*2;//放大缩小的偏移量
                            float tmpY = -centerY/scale/getHeight()*2;

                            Log.w("onTouchEvent", "translation:" + translationX + " centerX:" + centerX + " tmpX:" + tmpX + " tmpY:" +tmpY + " scale:" + scale);
                            onMatrixListener.onScale(scale, tmpX, tmpY);

                            // Kept so the next pinch step can compare the old and new scale.
                            oldScale = scale;
                        }

                        // The baseline only advances after a step of at least mixDist, so slow
                        // pinches accumulate until they cross the threshold.
                        oldScaleDist = newScaleDist;
                    }
                } else if (event.getPointerCount() == 1) {
                    //单指为移动
                    if (translationPoint.getX() == 0 && translationPoint.getY() == 0) {
                        translationPoint.setX(event.getX());
                        translationPoint.setY(event.getY());
                    } else {
                        //计算移动
                        float x = event.getX() - translationPoint.getX();
                        float y = event.getY() - translationPoint.getY();

                        boolean isMoved = false;
                        //最小识别区间
                        if (Math.abs(x) > mixXDist || Math.abs(y) > mixYDist) {
                            isMoved = true;
                        }

                        if (onMatrixListener != null && isMoved) {

                            //判断边界值
                            x = x*scale;
                            if(x<0){
                                // If the move would pass the lower bound the offset snaps to
                                // width/2 - translationX, e.g. -270 at scale 1.5 on 1080 px;
                                // otherwise the delta is added.
                                if(translationX<Math.abs(centerX+x)+getWidth()/2){
                                    centerX = getWidth()/2-translationX;
                                }else {
                                    centerX += x;
                                }
                            }else{
                                if(x>(translationX-(getWidth()/2+centerX))){
                                    centerX = translationX-getWidth()/2;
                                }else{
                                    centerX += x;
                                }
                            }

                            y = y*scale;

                            if(y<0){
                                if(translationY<Math.abs(centerY+y)+getHeight()/2){
                                    centerY = getHeight()/2-translationY;
                                }else {
                                    centerY += y;
                                }
                            }else{
                                if(y>(translationY-(getHeight()/2+centerY))){
                                    centerY = translationY-getHeight()/2;
                                }else{
                                    centerY += y;
                                }
                            }
                            float tmpX = centerX/scale/getWidth()*2;
                            float tmpY = -centerY/scale/getHeight()*2;
                            Log.i("onTouchEvent", " translationX:" + translationX+ " x:" + x + " ||| centerX: " + centerX + " scale:" + scale + " tmpX:" + tmpX);
                            onMatrixListener.onScale(scale, tmpX, tmpY);

                            // The anchor moves only after a reported pan, so small moves below the
                            // threshold add up against the old anchor.
                            translationPoint.setX(event.getX());
                            translationPoint.setY(event.getY());
                        }
                    }
                }

                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP: {
                // A finger joining or leaving restarts the pinch baseline.
                oldScaleDist = 0;
                break;
            }
            case MotionEvent.ACTION_UP: {
                oldScaleDist = 0;//两指间原间距
                translationPoint.setX(0);
                translationPoint.setY(0);

                // When MainActivity.followMode is 7, a lift with x past selectLeft and y above
                // selectRight sends the integer tap position to native code.
                if(MainActivity.followMode==7)
                {
                    if(event.getX()>selectLeft
                        &&event.getY() <selectRight)
                        SDLActivity.nativeSetKcfClick((int)event.getX(),(int)event.getY());
                }

                if(touchUPListener != null){
                    touchUPListener.onTouchUP();
                }


                break;
            }
        }
        // Returning true for every event keeps the full gesture stream coming to this view.
        return true;
    }


    /**
     * Distance between pointers 0 and 1; callers invoke it only when exactly two pointers are
     * down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private float spacing(ArrayList<Point> points) {
        float x = points.get(0).getX() - points.get(1).getX();
        float y = points.get(0).getY() - points.get(1).getY();
        return (float) Math.sqrt(x * x + y * y);

    }

    public interface OnTouchEventListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMatrixListener {
        /**
         * 缩放操作
         *
         * @param scale 缩放因子，默认是1
         * @param x x轴平移，值为相对屏幕宽度的比例
         * @param y y轴平移，值为相对屏幕高度的比例
         */
        void onScale(float scale, float x, float y);
    }

    public interface TouchUPListener {
        //up事件
        void onTouchUP();
    }

    /**
     * 用于替代PointF
     */
    private class Point {
        private float x;
        private float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }


}
