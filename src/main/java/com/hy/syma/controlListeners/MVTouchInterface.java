/*
 * Callback that receives a classified gesture kind together with the touch position it ended at.
 */
package com.hy.syma.controlListeners;

public interface MVTouchInterface {
    enum MVDiretion {
        TRUN_LEFT,
        TRUN_RIGHT,
        CLICK_SINGLE,
        CLICK_DOUBLE
    }

    void onAction(MVDiretion diretion, float eventX, float eventY);
}
