/*
 * Maps right-stick positions onto the roll and pitch of a shared FlySendInfo, both scaled with the
 * same percent. It pushes that object to FlyControlManager after each event. Releasing the stick
 * re-centres both at 128.
 */
package com.hy.syma.controlListeners;

import android.view.MotionEvent;

import com.hy.syma.fly.FlyControlManager;

import org.libsdl.app.FlySendInfo;

public class RockerRightMoveListener implements OnMoveChangeListener {

    private static final boolean debug = false;

    private FlySendInfo flySendInfo;

    private float percent = .6f;

    public RockerRightMoveListener(FlySendInfo flySendInfo) {
        this.flySendInfo = flySendInfo;
    }

    @Override
    public void onMoveChange(int eventType, float x, float y) {
        if (eventType == MotionEvent.ACTION_UP) {
            flySendInfo.setRoll(128);
            flySendInfo.setPitch(128);
        } else {
            flySendInfo.setRoll(changeToPercent(x));
            flySendInfo.setPitch(changeToPercent(y));
        }
        FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
    }

    /**
     * @param value 待转化0 - 255
     * @return 转化后结果
     */
    private int changeToPercent(float value) {
        if (value > 128) {//虚拟坐标系切换成标准坐标系
            value = (value - 196) * 128 * percent / 60 + 128;
        } else if (value < 128) {
            value = 128 - (60 - value) * 128 * percent / 60;
        }
        return (int) value;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
