package com.hy.syma.controlListeners;

/**
 * Position-only callback. It carries no event type, unlike OnMoveChangeListener.
 */
public interface OnSensoryLeftChangeListener {
    /**
     * 摇杆运动坐标变换时调用的回调函数
     *
     * @param x        水平移动坐标
     * @param y        垂直位移坐标
     */
    void onMoveChange(float x, float y);
}
