/*
 * Turns touch gestures on a GL surface into a zoom factor and a pan offset, and reports both
 * through OnMatrixListener.onScale. Two-finger moves change the scale in steps, kept between 1 and
 * 2, once the finger spacing has changed by a set share of the view diagonal. One-finger moves
 * shift the centre offset, multiplied by the zoom and kept inside the area by which the zoomed
 * content overhangs the view. Both paths share the finger baseline, pan anchor, scale and centre
 * fields. ACTION_UP clears only the baseline and anchor, and forwards the lift point to
 * SDLActivity when MainActivity.followMode is 7.
 */
package com.hy.syma.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.hy.syma.activity.MainActivity;

import java.util.ArrayList;

import org.libsdl.app.SDLActivity;

//缩放的glsurfaceview
public class GLScaleSurfaceView extends GLSurfaceView {
    /**
     * Finger spacing at the last accepted zoom step; 0 means no baseline, so the next two-finger
     * move only records one instead of zooming.
     */
    private float oldScaleDist;
    private float newScaleDist;
    /**
     * Smallest one-finger move per axis that counts as a pan: a fortieth of width or height, by
     * integer division, so 1080 px gives 27.
     */
    private double mixXDist;
    private double mixYDist;

    /**
     * Last accepted one-finger point; (0,0) means no anchor, which two-finger moves and ACTION_UP
     * set.
     */
    private Point translationPoint;
    /**
     * Minimum change in finger spacing before a zoom step fires: a thirtieth of the view diagonal,
     * about 73 px for 1920x1080.
     */
    private double mixDist;
    private float scale;
    private float oldScale;

    private int translationX;   //保存平移宽
    private int translationY;

    /**
     * Pan offset of the view centre in pixels, kept within plus or minus (translationX - width/2),
     * and likewise with height for y, so it is 0 at scale 1.
     */
    private int centerX;
    private int centerY;
    /**
     * Without a listener, scale and offsets never change, though the zoom baseline still advances.
     */
    private OnMatrixListener onMatrixListener;

    public GLScaleSurfaceView(Context context) {
        super(context);
        oldScaleDist = 0;
        newScaleDist = 0;
        translationPoint = new Point(0f, 0f);
        scale =1f;   //保存坐标点缩放的的大小
        oldScale = 1f;  //保存上一次缩放的的大小
        translationX = 0;
        translationY = 0;
        centerX =0;
        centerY =0;
    }

    /**
     * 资源初始化
     * @param context
     * @param attrs
     */
    public GLScaleSurfaceView(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
        oldScaleDist = 0;
        newScaleDist = 0;
        translationPoint = new Point(0f, 0f);
        scale =1f;
        oldScale = 1f;
        translationX = 0;
        translationY = 0;
        centerX =0;
        centerY =0;
    }

    public void setOnMatrixEvent(OnMatrixListener onMatrixListener) {
        this.onMatrixListener = onMatrixListener;
    }

    /**
     * Derives the gesture thresholds from the new size and resets translationX/Y to half the view,
     * their scale-1 value, leaving scale and offsets as they were.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mixDist = Math.sqrt(w * w + h * h) / 30;
        mixXDist = w/40;
        mixYDist = h/40;
        translationX = getWidth() /2;
        translationY = getHeight() /2;
    }

    /**
     * Matches only ACTION_MOVE and ACTION_UP from getAction(); pointer up/down actions carry a
     * pointer index and ACTION_DOWN is ignored, so the pan anchor comes from the first move.
     * Returning true keeps the gesture coming.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case (MotionEvent.ACTION_MOVE):
                if (event.getPointerCount() == 2) {//判断多点
                    // Clearing the anchor makes a pan after one finger lifts start fresh instead
                    // of jumping from a stale point.
                    translationPoint.setX(0);
                    translationPoint.setY(0);
                    if (oldScaleDist == 0) {
                        oldScaleDist = spacing(event);
                    } else {
                        newScaleDist = spacing(event);

                        if (Math.abs(newScaleDist - oldScaleDist) >= mixDist) {//限制灵敏度
                            // Scale is multiplied by the spacing ratio, then clamped to 1..2;
                            // scale 1.2 with spacing going from 300 to 400 gives 1.6.
                            if (null != onMatrixListener) {
                                //缩放监听回调
                                //计算坐标点缩放比例
                                scale=scale*newScaleDist / oldScaleDist;
                                //限制scale
                                if(scale<1f){
                                    scale=1f;
                                }else if(scale>2f){
                                    scale=2f;
                                }
                                //translation
                                translationX=(int) (getWidth() /2 *scale);
                                translationY = (int) (getHeight()/2 * scale);

                                // Both branches multiply the offset by 1 minus the size of the
                                // scale change, so 2 to 1.5 or 1.5 to 2 both give a factor of 0.5.
                                if(oldScale>scale){
                                    centerX = (int) (centerX*(1-oldScale+scale));
                                    centerY = (int) (centerY*(1-oldScale+scale));
                                }else{
                                    centerX = (int) (centerX*(1+oldScale-scale));
                                    centerY = (int) (centerY*(1+oldScale-scale));
                                }

                                // Clamps to the new overhang: width 1000 at scale 1.5 gives
                                // translationX 750, so centerX stays within -250..250.
                                if(centerX<-(translationX-getWidth()/2)){
                                    centerX = -(translationX-getWidth()/2);
                                }else if(centerX>(translationX-getWidth()/2)){
                                    centerX=(translationX-getWidth()/2);
                                }

                                if(centerY<-(translationY-getHeight()/2)){
                                    centerY = -(translationY-getHeight()/2);
                                }else if(centerY>(translationY-getHeight()/2)){
                                    centerY =(translationY-getHeight()/2);
                                }

                                // Divides by scale, then maps the width onto a span of 2; y is
                                // negated because screen y grows downward. centerX 500, scale 2,
                                // width 1000 gives 0.5.
                                float tmpX = centerX/scale/getWidth()*2;
                                float tmpY = -centerY/scale/getHeight()*2;
                                Log.w("onTouchEvent", "translation:"+translationX+" centerX:"+centerX+" tmpX:"+tmpX+" tmpY:"+tmpY+" scale:"+scale);
                                onMatrixListener.onScale(scale, tmpX,tmpY);

                                //更新平移历史数据记录oldScale
                                oldScale = scale;
                            }
                            // The baseline moves only after a step passes the threshold, so a slow
                            // pinch accumulates until it reaches mixDist.
                            oldScaleDist = newScaleDist;
                        }
                    }
                } else if (event.getPointerCount() == 1) {
                    //只有按下的时候有值
                    if(translationPoint.getX() ==0 &&translationPoint.getY()==0 ){
                        // A touch landing exactly on (0,0) is taken as no anchor and recorded
                        // again.
                        translationPoint.setX(event.getX());
                        translationPoint.setY(event.getY());
                    }else{
                        //移动一段距离再监听
                        boolean moveSuccess = false;
                        float dxDist = event.getX()-translationPoint.getX();
                        float dyDist = event.getY()-translationPoint.getY();
                        // Smaller moves stay pending because the anchor does not move, so they add
                        // up across events.
                        if(Math.abs(dxDist) >mixXDist || Math.abs(dyDist) >mixYDist){
                            moveSuccess=true;
                        }

                        if (null != onMatrixListener && moveSuccess) {
                            //限制移动边界
                            float x = dxDist*scale;
                            if(x<0){
                                // If the new offset's size would pass translationX - width/2, it
                                // snaps to the negative limit; at scale 1 that limit is 0, so
                                // panning has no effect.
                                if(translationX < (getWidth() /2+Math.abs(centerX+x))){
                                    centerX= getWidth() /2 - translationX;
                                }else {
                                    centerX=(int) (centerX+x);
                                }
                            }else{
                                // Rightward moves stop at the positive limit translationX -
                                // width/2.
                                if(x >(translationX-(getWidth() /2+centerX))){
                                    centerX = translationX-getWidth() /2;
                                }else {
                                    centerX=(int) (centerX+x);
                                }
                            }

                            float y = dyDist*scale;
                            if(y<0){
                                if(translationY < (getHeight() /2+Math.abs(centerY+y))){
                                    centerY= getHeight() /2 - translationY;
                                }else{
                                    centerY=(int) (centerY+y);
                                }
                            }else{
                                if(y >(translationY-(getHeight() /2+centerY))){
                                    centerY = translationY-getHeight() /2;
                                }else{
                                    centerY=(int) (centerY+y);
                                }
                            }

                            float tmpX = centerX/scale/getWidth()*2;
                            float tmpY = -centerY/scale/getHeight()*2;

                            Log.i("onTouchEvent"," translationX:"+translationX+" x:"+x +" ||| centerX: "+centerX+" scale:"+scale+" tmpX:"+tmpX);

                            onMatrixListener.onScale(scale, tmpX,tmpY);
                            //将上一次touch点 赋值给translationPoint
                            translationPoint.setX(event.getX());
                            translationPoint.setY(event.getY());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Scale and centre offset persist into the next gesture.
                oldScaleDist = 0;
                translationPoint.setX(0);
                translationPoint.setY(0);
                if (MainActivity.followMode == 7){//拖拽跟随
                    // The lift point goes to the native side in view pixels, truncated to int.
                    SDLActivity.nativeSetKcfClick((int)event.getX(),(int)event.getY());
                }
                break;
        }
        return true;
    }

    /**
     * Callers check for exactly two pointers before calling.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private float spacing(ArrayList<Point> data) {
        float x = data.get(0).getX() - data.get(1).getX();
        float y = data.get(0).getY() - data.get(1).getY();
        return (float) Math.sqrt(x * x + y * y);
    }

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

    /**
     * Receives a scale of 1..2 and the normalised offsets; zoom and pan share this one callback.
     */
    public interface OnMatrixListener {
        void onScale(float mScale, float transX, float transY);
    }
}
