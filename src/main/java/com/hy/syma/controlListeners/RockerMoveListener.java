/*
 * Sends joystick positions to the native layer as a translation, truncating to int and inverting
 * y.
 */
package com.hy.syma.controlListeners;

import org.libsdl.app.SDLActivity;

/**
 * 摇杆移动事件
 */
public class RockerMoveListener implements OnMoveChangeListener {

    private static final boolean debug = false;

    @Override
    public void onMoveChange(int eventType, float x, float y) {
        SDLActivity.nativeSetTranslation((int)x, (int)y * (-1));
    }
}
