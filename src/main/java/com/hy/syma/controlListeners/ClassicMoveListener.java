/*
 * Feeds joystick events into MainActivity's flight data. Move type 2 sets yaw, move type 1
 * re-centres it at 128, and every move then asks the activity to send the command. Roll and up
 * events go straight to the activity.
 */
package com.hy.syma.controlListeners;

import com.hy.syma.activity.MainActivity;

/**
 * 摇杆移动事件
 */
public class ClassicMoveListener implements OnClassicMoveListener {
    private static final String TAG = "ClassicMoveListener";
    private static final boolean debug = false;

    private MainActivity mainActivity;

    public ClassicMoveListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onMoveChange(int moveType, float value) {
        if (moveType == 2) {
            // The value is offset around the centre 128, so -30 gives yaw 98.
            mainActivity.getFlySendInfo().setYaw((int) (value + 128));

        } else if (moveType == 1) {
            mainActivity.getFlySendInfo().setYaw(128);
        }
        mainActivity.notifyFlyCommand();
    }

    @Override
    public void onRoll() {
        mainActivity.onRollListener();
    }

    @Override
    public void onUp() {
        mainActivity.doubleUpTouch();
    }
}
