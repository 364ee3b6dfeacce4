/*
 * Measures milliseconds between calls: inject sets a mark, and show returns the time since the
 * mark and moves the mark to now.
 */
package com.hy.syma.arBase;

/**
 * 计算时间差
 */
public class TimeUtil {

    private static long duration = 0L;
    private static final boolean debug = true;

    public static void inject() {
        duration = System.currentTimeMillis();
    }

    public static long show() {
        long l = System.currentTimeMillis() - duration;
        duration = System.currentTimeMillis();
        return l;
    }

}
