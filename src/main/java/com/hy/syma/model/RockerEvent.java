package com.hy.syma.model;

/**
 * A touch handed from the two-stick view to one stick: action (MotionEvent) and position.
 */
public class RockerEvent {
    private final int action;
    private final float x;
    private final float y;

    public RockerEvent(int action, float x, float y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }

    public int getAction() {
        return action;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
