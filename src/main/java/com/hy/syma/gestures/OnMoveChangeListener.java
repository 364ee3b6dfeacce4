package com.hy.syma.gestures;

/**
 * 拖动事件监听接口
 */
public interface OnMoveChangeListener {

    /**
     * PhotoAttachView拖动事件监听
     *
     * @param direction 拖动方向
     * @param dx        x轴方向增量
     * @param dy        y轴方向增量
     */
    void onMoveChange(int direction, float dx, float dy);
}
