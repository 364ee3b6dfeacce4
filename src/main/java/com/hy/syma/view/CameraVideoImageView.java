/*
 * Image button that holds a camera/video state code and an optional listener for state changes.
 * The only shown state change is resetVideoView, which moves any non-camera state to video-init
 * and swaps in the start icon. onTouchEvent consumes every touch without calling the superclass,
 * so its own click handling does not run.
 */
package com.hy.syma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.hy.syma.R;

public class CameraVideoImageView extends AppCompatImageView {

    private final static String TAG = "CameraVideoImageView";


    //初始化
    public final static int STATE_CAMERA = 0;

    public final static int STATE_VIDEO_INIT = 1;

    // 正在录像

    public final static int STATE_VIDEO_DOING = 2;
    //中间状态
    public final static int STATE_CAMERA_TO_VIDEO = 3;

    public final static int STATE_VIDEO_DOING_TO_INIT = 4;

    /**
     * 当前状态，默认为初始状态
     */
    private int state = STATE_CAMERA;
    /**
     * 临时状态
     */
    private int tmpState;

    //状态改变接口
    private CameraVideoInterface cameraVideoInterface;


    /* 拍照区域面积比例 */
    private final static float PERCENTTAGE_CAMERA = 0.57f;
    /* 录像区域面积比例 */
    private final static float PERCENTTAGE_VIDEO = 0.43f;

    /** 是否可以触摸  **/
    private boolean isTouchEnable=false;

    //中间状态，为状态过渡做一些准备
    public final static int STATE_VIDEO_INIT_TO_DOING = 5;
    public final static int STATE_VIDEO_TO_CAMERA = 6;


    public CameraVideoImageView(Context context) {
        super(context);
    }

    public CameraVideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 用来通知监听者的状态改变
    private void notifyListener(int tmpState) {
        if (cameraVideoInterface != null) {
            cameraVideoInterface.onStateChangeListener(tmpState);
        }
    }

    public void setTouchEnable(boolean touchEnable) {
        isTouchEnable = touchEnable;
    }

    //非拍照状态时重置为录像初始状态
    public void resetVideoView() {
        if(state != STATE_CAMERA) {
            state = STATE_VIDEO_INIT;
            setImageResource(R.drawable.btn_video_start);
        }
    }

    public void setCameraVideoInterface(CameraVideoInterface cameraVideoInterface) {
        this.cameraVideoInterface = cameraVideoInterface;
    }


    /**
     * view的状态变化时的回调接口
     */
    public interface CameraVideoInterface {
        void onStateChangeListener(int state);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims each event without further handling.
        return true;
    }
}
