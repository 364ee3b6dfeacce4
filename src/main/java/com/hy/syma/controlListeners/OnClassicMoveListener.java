package com.hy.syma.controlListeners;

/**
 * Callbacks from the classic control. ClassicMoveListener treats moveType 2 as a yaw offset and 1
 * as a release.
 */
public interface OnClassicMoveListener {
    /**
     * 摇杆运动坐标变换时调用的回调函数
     *
     * @param moveType 移动类型
     * @param ratio    移动值
     */
    void onMoveChange(int moveType, float ratio);

    void onRoll();

    void onUp();
}
