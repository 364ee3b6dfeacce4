/*
 * Hosts two RockerControlView joysticks and places each one wherever a finger first lands on its
 * half of the screen. It tracks one pointer id for each side, forwards moves to that joystick in
 * the joystick's own coordinates, and on release sends it back to a set home position. Motion
 * events pass to the joysticks through onSuperTouchEvent as RockerEvent objects. A handler message
 * and the isDoubleHide and doubleDown flags form a double-hide mode: both joysticks show only once
 * both sides are pressed, and they hide again five seconds after both fingers lift.
 */
package com.hy.syma.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.hy.syma.model.RockerEvent;

public class RockerControlSuperView extends FrameLayout {
    public static final String TAG = "RockerControlSuperView";

    private RockerControlView leftJoyView; // 左侧控制图
    private RockerControlView rightJoyView; // 右侧控制图
    private float leftSetx, leftSety; //左侧控制图放置位置
    private float rightSetx, rightSety;
    private int leftCenterX;
    private int rightCenterX;
    private int centerY;
    private int centerX;
    private static final long TIME = 200;// 隐藏控制杆的动画时间
    private Animation showAnim; // 显示控制杆动画
    private Animation hideAnim; // 隐藏控制杆动画
    /**
     * Gates only some of the log calls; the others log every time.
     */
    private final boolean isDebug = true; // 调试开关
    private boolean isInView = true; // 位置是否固定在当前page内
    /**
     * Hides each joystick when its finger lifts and shows it on the next press. Nothing shown here
     * sets it to true.
     */
    private boolean isHide = false; // 控制杆是否处于隐藏状态
    private boolean isDoubleHide = false; // 双头模式是否隐藏控制杆
    /**
     * True once both joysticks have been shown in double-hide mode; until then moves are ignored
     * and the show animation is not started again.
     */
    private boolean doubleDown = false;//用于记录控制杆显示动画执行情况

    public RockerControlSuperView(Context context) {
        this(context, null);
    }

    public RockerControlSuperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RockerControlSuperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        showAnim = new AlphaAnimation(0f, 1f);
        showAnim.setDuration(TIME);

        hideAnim = new AlphaAnimation(1f, 0f);
        hideAnim.setDuration(TIME);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Picks up the joysticks, then records the points used for placement and for the home
     * positions: the middle of the view, and a quarter and three quarters of its width.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        init();
        centerX = width / 2;
        centerY = height / 2;
        leftCenterX = width / 4;
        rightCenterX = width * 3 / 4;
    }

    /**
     * Checks only that child 0 is a RockerControlView. With a single child, getChildAt(1) gives
     * null, rightJoyView stays null and onTouchEvent declines every event. Joysticks already
     * assigned through the setters are kept.
     */
    private void init() { // 取出前两个子view作为左右遥杆
        if (getChildCount() <= 0) {
            if (isDebug) {
                Log.e(TAG, "getChildCount() <= 0");
            }
            return;
        }
        if (!(getChildAt(0) instanceof RockerControlView)) {
            if (isDebug) {
                Log.e(TAG, "getChildAt(0) != JoystickControlView");
            }
            return;
        }
        if (leftJoyView == null) {
            leftJoyView = (RockerControlView) getChildAt(0);
        }
        if (rightJoyView == null) {
            rightJoyView = (RockerControlView) getChildAt(1);
        }
        Log.e(TAG, "joyView =" + leftJoyView + "/" + rightJoyView);
    }

    public void setLeftJoystickControlView(RockerControlView leftJoyView) { //自定义设置控制杆
        this.leftJoyView = leftJoyView;
    }

    public void setRightJoystickControlView(RockerControlView rightJoyView) { //自定义设置控制杆
        this.rightJoyView = rightJoyView;
    }

    /**
     * Pointer ids, not pointer indices, of the fingers that own the left and right joystick; -1
     * means that side is free.
     */
    private int leftIndex = -1;
    private int rightIndex = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until both joysticks exist, no touch is handled, and returning false on ACTION_DOWN
        // stops the rest of the gesture from arriving.
        if (leftJoyView == null || rightJoyView == null) {
            return false;
        }
        try {
            Log.e(TAG, "ACTION:" + (event.getAction() & MotionEvent.ACTION_MASK) + "-- x = " + event.getX() + " y = " + event.getY() + "; index:" + event.getActionIndex() + "; indexId:" + event.getPointerId(event.getActionIndex()));
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    int index = event.getActionIndex();
                    // Ignores presses within half a joystick width of either edge, measured with
                    // the right joystick's width for both sides. Example: width 1000 and joystick
                    // 200 reject x below 100 or above 900.
                    if (event.getX(index) > getWidth() - rightJoyView.getWidth() / 2 || event.getX(index) < rightJoyView.getWidth() / 2) {
                        return false;
                    }
                    // A press on a side that already has a finger is ignored, but it still cancels
                    // the pending hide below.
                    if (event.getX(index) > centerX && rightIndex == -1) {
                        rightIndex = event.getPointerId(index);
                        // Centres the joystick on the finger, then keeps it inside the right half.
                        // Example: width 1000, joystick 200, press at x 550 gives 450, which is
                        // raised to 500.
                        rightSetx = event.getX(index) - rightJoyView.getWidth() / 2;
                        rightSety = event.getY(index) - rightJoyView.getHeight() / 2;
                        if (isInView) {
                            if (rightSetx < centerX) {
                                rightSetx = centerX;
                            }
                            if (rightSety < 0) {
                                rightSety = 0;
                            }
                            if (rightSetx + rightJoyView.getWidth() > getWidth()) {
                                rightSetx = getWidth() - rightJoyView.getWidth();
                            }
                            if (rightSety + rightJoyView.getHeight() > getHeight()) {
                                rightSety = getHeight() - rightJoyView.getHeight();
                            }
                        }
                        rightJoyView.setX(rightSetx);
                        rightJoyView.setY(rightSety);
                        if (isHide) {
                            rightJoyView.clearAnimation();
                            rightJoyView.startAnimation(showAnim);
                            rightJoyView.setVisibility(VISIBLE);
                        }
                        Log.i(TAG, "rightIndex:" + rightIndex);
                        // The joystick gets a press at its own centre, so it starts from rest and
                        // not at the raw touch point.
                        rightJoyView.onSuperTouchEvent(new RockerEvent(MotionEvent.ACTION_DOWN,
                                rightJoyView.getCenterX(), rightJoyView.getCenterY()));
                    } else if (event.getX(index) <= centerX && leftIndex == -1) {
                        leftIndex = event.getPointerId(index);
                        leftSetx = event.getX(index) - leftJoyView.getWidth() / 2;
                        leftSety = event.getY(index) - leftJoyView.getHeight() / 2;
                        if (isInView) {
                            if (leftSetx < 0) {
                                leftSetx = 0;
                            }
                            if (leftSety < 0) {
                                leftSety = 0;
                            }
                            // Keeps the left joystick entirely left of the middle line.
                            if (leftSetx + leftJoyView.getWidth() > centerX) {
                                leftSetx = centerX - leftJoyView.getWidth();
                            }
                            if (leftSety + leftJoyView.getHeight() > getHeight()) {
                                leftSety = getHeight() - leftJoyView.getHeight();
                            }
                        }
                        leftJoyView.setX(leftSetx);
                        leftJoyView.setY(leftSety);
                        if (isHide) {
                            leftJoyView.clearAnimation();
                            leftJoyView.startAnimation(showAnim);
                            leftJoyView.setVisibility(VISIBLE);
                        }
                        Log.i(TAG, "leftIndex:" + leftIndex);
                        leftJoyView.onSuperTouchEvent(new RockerEvent(MotionEvent.ACTION_DOWN,
                                leftJoyView.getCenterX(), leftJoyView.getCenterY()));
                    }
                    if (handler.hasMessages(MSG_HIDE_VIEW)) {
                        handler.removeMessages(MSG_HIDE_VIEW);
                    }
                    // In double-hide mode, both joysticks appear only once both sides hold a
                    // finger, and only once for each hide cycle.
                    if (!doubleDown && isDoubleHide && leftIndex != -1 && rightIndex != -1) { //如果动画执行完才允许执行新的动画
                        leftJoyView.clearAnimation();
                        leftJoyView.startAnimation(showAnim);
                        leftJoyView.setVisibility(VISIBLE);
                        rightJoyView.clearAnimation();
                        rightJoyView.startAnimation(showAnim);
                        rightJoyView.setVisibility(VISIBLE);

                        doubleDown = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE: //活动时候
                    if (isDebug) {
                        Log.e(TAG, "ACTION_MOVE " + isDoubleHide + " ; " + doubleDown);
                    }
                    // In double-hide mode, moves are dropped until both joysticks have been shown.
                    if (isDoubleHide && !doubleDown) {
                        break;
                    }
                    // Each finger's position is made relative to its joystick's top-left corner.
                    // Example: joystick at x 600 and finger at 720 give 120.
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        try {
                            if(event.getPointerId(i) == leftIndex){
                                float x = leftJoyView.getX();
                                float y = leftJoyView.getY();
                                leftJoyView.onSuperTouchEvent(new RockerEvent(MotionEvent.ACTION_MOVE, event.getX(i) - x, event.getY(i) - y));
                            } else if (event.getPointerId(i) == rightIndex) {
                                float x = rightJoyView.getX();
                                float y = rightJoyView.getY();
                                Log.e(TAG, "ACTION_DOWN -- x = " + event.getX() + " y = " + event.getY());
                                rightJoyView.onSuperTouchEvent(new RockerEvent(MotionEvent.ACTION_MOVE, event.getX(i) - x, event.getY(i) - y));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    // For ACTION_CANCEL the pointer id does not matter: both sides that hold a
                    // finger are released.
                    int upIndex = event.getPointerId(event.getActionIndex());
                    if (upIndex == leftIndex || ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL && leftIndex != -1)) { //如果是左边遥感
                        // Home position: the joystick's getCenterX and getCenterY are subtracted
                        // from the point at a quarter of the width and half the height.
                        leftSetx = leftCenterX - leftJoyView.getCenterX();
                        leftSety = centerY - leftJoyView.getCenterY();
                        leftJoyView.setX(leftSetx);
                        leftJoyView.setY(leftSety);
                        leftJoyView.onSuperTouchEvent(new RockerEvent(MotionEvent.ACTION_UP, 0, 0));

                        if (isHide) {
                            leftJoyView.clearAnimation();
                            leftJoyView.startAnimation(hideAnim);
                            leftJoyView.setVisibility(INVISIBLE);
                        }
                        leftIndex = -1;
                    }
                    if (upIndex == rightIndex || ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL && rightIndex != -1)) { //如果是右边遥感
                        // Same return for the right joystick, aimed at three quarters of the
                        // width.
                        rightSetx = rightCenterX - rightJoyView.getCenterX();
                        rightSety = centerY - rightJoyView.getCenterY();
                        rightJoyView.setX(rightSetx);
                        rightJoyView.setY(rightSety);
                        rightJoyView.onSuperTouchEvent(new RockerEvent(MotionEvent.ACTION_UP, 0, 0));
                        if (isHide) {
                            rightJoyView.clearAnimation();
                            rightJoyView.startAnimation(hideAnim);
                            rightJoyView.setVisibility(INVISIBLE);
                        }
                        rightIndex = -1;
                    }
                    if (isDoubleHide && leftIndex == -1 && rightIndex == -1) { //两个手指都抬起了
                        // Any press before the delay ends removes this message, so the hide
                        // happens only after five seconds with no finger down.
                        handler.sendEmptyMessageDelayed(MSG_HIDE_VIEW, 5000);//延时5秒后隐藏遥杆
                    }

                    break;

            }
        } catch (IllegalArgumentException e) {
            // Pointer lookups throw IllegalArgumentException for a pointer index that is not
            // valid; the event is still consumed.
            e.printStackTrace();
        }

        return true;
    }

    private final int MSG_HIDE_VIEW = 1;

    /**
     * Handles the delayed hide: both joysticks fade out, and doubleDown is cleared so the next
     * press with both fingers shows them again.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_VIEW) {
                leftJoyView.clearAnimation();
                leftJoyView.startAnimation(hideAnim);
                leftJoyView.setVisibility(INVISIBLE);

                rightJoyView.clearAnimation();
                rightJoyView.startAnimation(hideAnim);
                rightJoyView.setVisibility(INVISIBLE);

                doubleDown = false;
            }
        }
    };

    /**
     * Touches both joysticks, so it needs them assigned first, either through layout or the
     * setters. Switching the mode clears any pending hide and makes the visibility of both
     * joysticks match the new mode at once.
     */
    public void setDoubleHideMode(boolean mode) {
        isDoubleHide = mode;
        doubleDown = false;
        handler.removeMessages(MSG_HIDE_VIEW);
        if (isDoubleHide) {
            leftJoyView.setVisibility(INVISIBLE);
            rightJoyView.setVisibility(INVISIBLE);
        } else {
            leftJoyView.setVisibility(VISIBLE);
            rightJoyView.setVisibility(VISIBLE);
        }
    }
}
