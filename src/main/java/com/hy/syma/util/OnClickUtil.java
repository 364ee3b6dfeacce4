/*
 * Debounces clicks against one shared timestamp. A call reports a fast click when less than the
 * minimum gap has passed, and only accepted clicks move the timestamp forward.
 */
package com.hy.syma.util;

/**
 * 描述：避免连续点击的工具类
 */

public class OnClickUtil {
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;// 两次点击间隔不能少于1000ms
    private static final int MIN_DELAY_LONG_TIME = 2000;// 两次点击间隔不能少于2000ms

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_DELAY_TIME) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }

    /**
     * Shares lastClickTime with isFastClick, so a click accepted by either method restarts the gap
     * for both.
     */
    public static boolean isFastClickLong() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_DELAY_LONG_TIME) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }
}
