/*
 * Maps left-stick positions onto the yaw and accelerate channels of a shared FlySendInfo. It
 * pushes that object to FlyControlManager after every event. Releasing the stick returns both
 * channels to 128. Yaw is scaled by the adjustable percent, while accelerate always uses full
 * scale. With debug set, every event is logged.
 */
package com.hy.syma.controlListeners;

import android.util.Log;
import android.view.MotionEvent;

import com.hy.syma.fly.FlyControlManager;

import org.libsdl.app.FlySendInfo;

/**
 * 左摇杆移动事件
 */
public class RockerLeftMoveListener implements OnMoveChangeListener {

    private static final boolean debug = true;

    private FlySendInfo flySendInfo;

    private float percent = .6f;

    public RockerLeftMoveListener(FlySendInfo flySendInfo) {
        this.flySendInfo = flySendInfo;
    }

    @Override
    public void onMoveChange(int eventType, float x, float y) {
        if (eventType == MotionEvent.ACTION_UP) {
            flySendInfo.setYaw(128);
            flySendInfo.setAccelerate(128);
        } else {
            flySendInfo.setYaw(changeToPercent(x, percent));
            flySendInfo.setAccelerate(changeToPercent(y, 1));
        }
        if (debug)
            Log.i("RockerLeftMoveListener", "rollLeftImg  x:" + x + "/y:" + y +
                    " ch_x:" + changeToPercent(x, percent) + " ch_y:" + changeToPercent(y, 1));
        FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    /**
     * @param value 待转化0 - 255
     * @return 转化后结果
     */
    private int changeToPercent(float value, float percent) {
        if (value > 128) {//虚拟坐标系切换成标准坐标系
            value = (value - 196) * 128 * percent / 60 + 128;
        } else if (value < 128) {
            value = 128 - (60 - value) * 128 * percent / 60;
        }
        return (int) value;
    }
}
