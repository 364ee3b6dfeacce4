package com.hy.syma.controlListeners;

/**
 * Shared joystick callback. Most implementations read x and y as values centred on 128.
 */
public interface OnMoveChangeListener {
    /**
     * 摇杆运动坐标变换时调用的回调函数
     *
     * @param eventType 手指触摸屏幕事件类型（ACTION_DOWN，ACTION_MOVE，ACTION_UP）
     * @param x         水平移动坐标
     * @param y         垂直位移坐标
     */
    void onMoveChange(int eventType, float x, float y);
}
