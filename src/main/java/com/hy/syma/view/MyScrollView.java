/*
 * A NestedScrollView that ignores user touch while noScroll is true, its default, and can scroll
 * itself on a timer. startAutoPost schedules a task every 3 seconds that posts a step of rollSpeed
 * pixels to the UI thread. onScrollChanged resets the target to 0 once the child's bottom is
 * visible, so the next step restarts near the top. stopAutoPost cancels the task and returns to
 * the top.
 */
package com.hy.syma.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import java.util.Timer;
import java.util.TimerTask;

public class MyScrollView extends NestedScrollView {

    private boolean noScroll = true;
    private Timer timer;
    /**
     * Target scroll offset advanced on each tick; it is a float so that fractional steps add up.
     */
    private float scrollPosition = 0;
    /**
     * Overwritten in init.
     */
    private float rollSpeed = 0.5f;
    private TimerTask autoRollTask;
    private boolean autoScroll = false;//是否自动滚动

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timer = new Timer();
        init();
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public boolean isNoScroll() {
        return noScroll;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    /**
     * 初始化滚动速度(px)
     */
    private void init() {
        // 45 dp plus 1 px; at density 2 that is 91 px per tick.
        rollSpeed = dp2px(45) + 1;
        Log.i("MYScrollview", "rollSpeed:" + rollSpeed + "; ");
    }

    public static float dp2px(float dp) {
        // Uses the system display metrics rather than those of the view's context.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Not consuming the event lets the touch go back to the parent.
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Not intercepting lets child views handle the touches.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int scrollY = this.getScrollY();
        //滚动到底部时重置滚动位置
        View onlyChild = this.getChildAt(0);
        Log.i("MYScrollview", "onlyChild.getHeight:" + onlyChild.getHeight());
        // A child 1000 tall, a view 400 tall and scrollY 600 count as the bottom, so the next tick
        // scrolls to rollSpeed.
        if (onlyChild.getHeight() <= scrollY + this.getHeight()) {
            scrollPosition = 0;
        }
    }

    public void startAutoPost() {
        // The guard keeps repeated calls from scheduling a second task.
        if (autoRollTask == null) {
            autoRollTask = new TimerTask() {
                @Override
                public void run() {
                    // The view is scrolled on the UI thread, where onScrollChanged also resets
                    // scrollPosition.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            scrollPosition += rollSpeed;
                            scrollTo(0, (int) scrollPosition);
                        }
                    });
                }
            };
            // The first run comes after 1 ms, then every 3000 ms on the Timer's own thread.
            timer.schedule(autoRollTask, 1, 3000);
        }
    }

    public void stopAutoPost() {
        if (autoRollTask != null) {
            autoRollTask.cancel();
            autoRollTask = null;
            scrollPosition = 0;
            // Jumps back to the top; the Timer itself stays alive for a later start.
            scrollTo(0, (int) scrollPosition);
        }
    }
}
