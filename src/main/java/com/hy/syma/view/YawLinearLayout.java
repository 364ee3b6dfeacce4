/*
 * Turns horizontal drags on this layout into scaled movement values for an OnClassicMoveListener,
 * once touch handling is enabled with setTouchEnable and movement reporting with setYawEnable.
 * onMeasure derives the full width and a horizontal dead zone of 30/256 of it. onTouchEvent
 * records the press point, ignores moves until the finger has left the dead zone, then follows
 * direction reversals. sendData maps pixel distances so the full width equals 128. On up or cancel
 * it sends a final ACTION_UP with 0 when a drag was reported, then calls onUp.
 */
package com.hy.syma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.hy.syma.controlListeners.OnClassicMoveListener;

public class YawLinearLayout extends LinearLayout {

    private static final String TAG = "YawLinearLayout";

    private static final int FLING_MIN_VELOCITY = 0;
    private static final int FLING_MIN_DISTANCE = 50;

    /**
     * 布局最大宽度
     */
    private float MAX = 0;

    private static final boolean debug = false;

    /**
     * 水平灵敏度(右滑状态下向左滑动距离大于该值时切换至初始位置，或者左滑状态下向右超过改制切换至初始状态)
     */
    private float MIN_X = 0;
    private float MIN_Y = 0;

    private static final boolean DIRECTION_RIGHT = true;
    private static final boolean DIRECTION_LEFT = false;
    /**
     * DIRECTION_RIGHT (true) or DIRECTION_LEFT (false), fixed by the first move past the dead zone
     * and flipped by reversals.
     */
    private boolean direction;

    /**
     * Both flags start false, so nothing is reported until the owner enables them.
     */
    private boolean isYawEnable = false;
    private boolean isTouchEnable = false;

    private OnClassicMoveListener onClassicMoveListener;


    public YawLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public YawLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YawLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private void init(Context context) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // MAX is the divisor in sendData. For example, a width of 1024 gives a dead zone MIN_X of
        // 120.
        MAX = MeasureSpec.getSize(widthMeasureSpec);
        MIN_X = MAX * 30 / 256;
        MIN_Y = MeasureSpec.getSize(heightMeasureSpec) / 3;
    }

    public void setOnClassicMoveListener(OnClassicMoveListener onClassicMoveListener) {
        this.onClassicMoveListener = onClassicMoveListener;
    }

    private float startX;
    private float startY;
    private float moveX;
    private float moveY;

    /**
     * True once a drag has passed the dead zone; cleared on up or cancel after the final ACTION_UP
     * is sent.
     */
    private boolean isStartX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here, including on DOWN, leaves the gesture to other views.
        if (!isTouchEnable)
            return false;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // The press only records the origin; nothing is sent to the listener yet.
                startX = event.getX();
                startY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isYawEnable)
                    break;

                // Moves at or beyond the layout's edges are dropped without updating any state.
                if (event.getX() <= 0 || event.getX() >= getWidth() || event.getY() <= 0 || event.getY() >= getHeight())
                    break;

                float xD = event.getX() - startX;
                // Dead zone check: with MIN_X 120 and startX 500, a move to 580 is ignored and a
                // move to 630 passes.
                if (Math.abs(xD) < MIN_X)
                    break;

                // The first move past the dead zone fixes the initial direction and the reference
                // point moveX.
                if (!isStartX) {
                    isStartX = true;
                    moveX = event.getX();
                    direction = xD > 0 ? DIRECTION_RIGHT : DIRECTION_LEFT;
                }
                float dx = event.getX() - moveX;
                // A reversal must travel more than MIN_X back from moveX; it then rebases startX
                // to the turning point and reports dx. For example, moving left with moveX 300, a
                // finger at 430 and MIN_X 120 flips to right and sends 130. Continuing in the same
                // direction reports xD, the offset from startX.
                if (!direction) { // 左滑
                    if (dx > MIN_X) { // 右滑的复原距离大于最小距离判定为右滑
                        direction = DIRECTION_RIGHT;
                        startX = moveX;
                        moveX = event.getX();
                        sendData(MotionEvent.ACTION_MOVE, dx);
                    } else if (dx < 0) { // 左滑状态下继续左滑
                        moveX = event.getX();
                        sendData(MotionEvent.ACTION_MOVE, xD);
                    }
                } else { // 右滑
                    if (dx > 0) { // 右滑状态下继续右滑
                        moveX = event.getX();
                        sendData(MotionEvent.ACTION_MOVE, xD);
                    } else if (dx < -MIN_X) { // 左滑的复原距离大于最小距离判定为左滑
                        direction = DIRECTION_LEFT;
                        startX = moveX;
                        moveX = event.getX();
                        sendData(MotionEvent.ACTION_MOVE, dx);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // ACTION_UP with 0 is sent only if a drag passed the dead zone, while onUp fires
                // on every UP or CANCEL.
                if (isStartX) {
                    sendData(MotionEvent.ACTION_UP, 0);
                    isStartX = false;
                }
                up();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Gates only MOVE handling; presses and releases are still processed, and onUp still fires.
     */
    public void setYawEnable(boolean yawEnable) {
        isYawEnable = yawEnable;
    }

    public boolean isTouchEnable() {
        return isTouchEnable;
    }

    public void setTouchEnable(boolean touchEnable) {
        isTouchEnable = touchEnable;
    }


    /**
     * Scales by 128 / MAX; for example, with MAX 1024 a 256 px drag sends 32 and a full-width drag
     * sends 128.
     */
    private void sendData(int action, float px) {
        if (onClassicMoveListener != null)
            onClassicMoveListener.onMoveChange(action, (px * 128) / MAX);
    }

    private void sendRoll() {
        if (onClassicMoveListener != null)
            onClassicMoveListener.onRoll();
    }

    /**
     * Called on every up or cancel that reaches this view while touch is enabled.
     */
    private void up() {
        if (onClassicMoveListener != null)
            onClassicMoveListener.onUp();
    }

}
