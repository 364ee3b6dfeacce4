/*
 * Classifies each one-finger touch sequence by its horizontal travel alone. DOWN records the start
 * point, MOVE tracks the current point, and UP reports TRUN_LEFT, TRUN_RIGHT or CLICK_SINGLE with
 * the last position to the registered MVTouchInterface. That interface must be set before the
 * first UP, because it is called without a null check.
 */
package com.hy.syma.controlListeners;

import android.view.MotionEvent;
import android.view.View;

public class MVTouchListener implements View.OnTouchListener {


    /**
     * Start point of the current touch, recorded on ACTION_DOWN.
     */
    private float mPosX;
    private float mPosY;
    /**
     * These are reset to the DOWN point and updated on MOVE. A tap with no MOVE reports the
     * DOWN point.
     */
    private float mCurPosX;
    private float mCurPosY;
    private long firstClick = 0;
    private long secondClick = 0;
    private int count = 0;

    public void setMvTouchListener(MVTouchInterface mvTouchListener) {
        this.mvTouchInterface = mvTouchListener;
    }

    private MVTouchInterface mvTouchInterface;

    /**
     * Horizontal travel, in pixels, that a touch must exceed to count as a swipe. Vertical travel
     * is ignored.
     */
    private final static int MIN_LENGTH = 200;
    private final int totalTime = 1000;

    public MVTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosX = event.getX();
                mPosY = event.getY();
                mCurPosX = mPosX;
                mCurPosY = mPosY;
                break;
            case MotionEvent.ACTION_MOVE:
                mCurPosX = event.getX();
                mCurPosY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at x 100 and up at x 350 is +250, which exceeds 200 and reports
                // TRUN_LEFT. A move to x 250 is a click.
                if (mCurPosX - mPosX > 0
                        && (Math.abs(mCurPosX - mPosX) > MIN_LENGTH)) {
                    mvTouchInterface.onAction(MVTouchInterface.MVDiretion.TRUN_LEFT, mCurPosX, mCurPosY);
                } else if (mCurPosX - mPosX < 0
                        && (Math.abs(mCurPosX - mPosX) > MIN_LENGTH)) {
                    mvTouchInterface.onAction(MVTouchInterface.MVDiretion.TRUN_RIGHT, mCurPosX, mCurPosY);
                } else {
                    mvTouchInterface.onAction(MVTouchInterface.MVDiretion.CLICK_SINGLE, mCurPosX, mCurPosY);
                }

                break;
        }

        // Returning true on DOWN is what makes the view deliver the MOVE and UP events of the same
        // gesture.
        return true;
    }


}
