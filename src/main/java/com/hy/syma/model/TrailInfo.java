/*
 * Describes one segment of a user-drawn trail, with an enum for its direction and a setter for
 * each measured value. Nothing in this class computes those values.
 */
package com.hy.syma.model;

/**
 * One segment of a drawn trail: turn angle, length, direction and the vector (x, y) with its tan.
 */
public class TrailInfo {
    /**
     * MIDDLE is a fifth value beside the four directions.
     */
    public enum TrailDirection {
        UP, DOWN, LEFT, RIGHT, MIDDLE
    }

    private double angle;
    private double distance;
    /**
     * direction is null until set.
     */
    private TrailDirection direction;
    /**
     * tan is stored on its own rather than derived from x and y, so whoever sets them must keep
     * the three consistent.
     */
    private float tan;
    private float x;
    private float y;

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public TrailDirection getDirection() {
        return direction;
    }

    public void setDirection(TrailDirection direction) {
        this.direction = direction;
    }

    public float getTan() {
        return tan;
    }

    public void setTan(float tan) {
        this.tan = tan;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "TrailInfo{angle=" + angle + ", distance=" + distance + ", direction=" + direction + ", tan=" + tan
                + ", x=" + x + ", y=" + y + '}';
    }
}
