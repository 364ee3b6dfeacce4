/*
 * Drives only throttle: y goes into accelerate as is, or 128 on release. Yaw is forced to 128 on
 * every event, and the activity is then told to send the flight command.
 */
package com.hy.syma.controlListeners;

import android.view.MotionEvent;

import com.hy.syma.activity.MainActivity;

/**
 * 左摇杆移动事件
 */
public class SensoryLeftMoveListener implements OnMoveChangeListener {

    private static final boolean debug = false;

    private MainActivity mainActivity;

    public SensoryLeftMoveListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onMoveChange(int eventType, float x, float y) {

        if (eventType == MotionEvent.ACTION_UP) {
            mainActivity.getFlySendInfo().setAccelerate(128);
        } else {
            mainActivity.getFlySendInfo().setAccelerate((int) y);
        }
        mainActivity.getFlySendInfo().setYaw(128);

        mainActivity.notifyFlyCommand();
    }
}
