/*
 * Holds the parameters of one particle. The caller fills them in groups through setPosition,
 * setxParams, setyParams and the plain setters, and reads them back through getters. No value is
 * derived here, and any field left unset reads 0.
 */
package com.hy.syma.model;

/**
 * One particle: life from startTime to endTime (alpha key at alphaKeyTime), start position x, y,
 * z, alpha and point size. setxParams/setyParams give per axis the start scale, the turn (v, in
 * degrees), the acceleration (a) and a fourth value: the time of one full turn for x and the turn
 * about z for y.
 */
public class BaseParticleInfo {
    /**
     * Nothing here checks that endTime comes after startTime or that alphaKeyTime lies between
     * them.
     */
    private int startTime;
    private int endTime;
    private int alphaKeyTime;
    private float x;
    private float y;
    private float z;
    /**
     * alpha and pointSize have no range checks in this class.
     */
    private float alpha;
    private float pointSize;
    private float scaleWidth;
    private float scaleHeight;
    private float vx;
    private float vy;
    private float vz;
    private float ax;
    private float ay;
    private float rotateTime;

    /**
     * The fourth x value is stored in rotateTime, not in an acceleration field.
     */
    public void setxParams(float scaleWidth, float vx, float ax, float rotateTime) {
        this.scaleWidth = scaleWidth;
        this.vx = vx;
        this.ax = ax;
        this.rotateTime = rotateTime;
    }

    /**
     * The fourth y value is stored in vz. The turn about z is therefore set together with the y
     * parameters and has no setter of its own.
     */
    public void setyParams(float scaleHeight, float vy, float ay, float vz) {
        this.scaleHeight = scaleHeight;
        this.vy = vy;
        this.ay = ay;
        this.vz = vz;
    }

    /**
     * All three axes are set in one call; there are no separate position setters.
     */
    public void setPosition(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getAlphaKeyTime() {
        return alphaKeyTime;
    }

    public void setAlphaKeyTime(int alphaKeyTime) {
        this.alphaKeyTime = alphaKeyTime;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    public float getScaleWidth() {
        return scaleWidth;
    }

    public float getScaleHeight() {
        return scaleHeight;
    }

    public float getVx() {
        return vx;
    }

    public float getVy() {
        return vy;
    }

    public float getVz() {
        return vz;
    }

    public float getAx() {
        return ax;
    }

    public float getAy() {
        return ay;
    }

    public float getRotateTime() {
        return rotateTime;
    }

    /**
     * Joins each axis group with slashes, e.g. v=30.0/0.0/90.0 reads as vx/vy/vz and a=1.0/2.0 as
     * ax/ay.
     */
    @Override
    public String toString() {
        return "BaseParticleInfo{startTime=" + startTime + ", endTime=" + endTime + ", alphaKeyTime=" + alphaKeyTime
                + ", x=" + x + ", y=" + y + ", z=" + z + ", alpha=" + alpha + ", pointSize=" + pointSize
                + ", scale=" + scaleWidth + "/" + scaleHeight + ", v=" + vx + "/" + vy + "/" + vz
                + ", a=" + ax + "/" + ay + ", rotateTime=" + rotateTime + '}';
    }
}
