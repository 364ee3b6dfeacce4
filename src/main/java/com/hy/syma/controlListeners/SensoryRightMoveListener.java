/*
 * Writes x and y, truncated to int, straight into the roll and pitch of the activity's flight
 * data, then asks the activity to send the command. There is no scaling and no re-centring on
 * release.
 */
package com.hy.syma.controlListeners;

import com.hy.syma.activity.MainActivity;

/**
 * 右摇杆移动事件
 */
public class SensoryRightMoveListener implements OnSensoryRightChangeListener {

    public static final String TAG = "SensoryRightListener";
    private static final boolean debug = false;

    private MainActivity mainActivity;

    public SensoryRightMoveListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onMoveChange(float x, float y) {
        mainActivity.getFlySendInfo().setRoll((int)x);
        mainActivity.getFlySendInfo().setPitch((int)y);
        mainActivity.notifyFlyCommand();
    }
}
