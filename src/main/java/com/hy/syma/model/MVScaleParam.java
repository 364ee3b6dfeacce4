/*
 * Stores one placement transform: scale, x, y, angle and a multiple. Three constructors and reset
 * fill the fields. Every path except the five-argument constructor sets multiple to
 * SCALE_BASE_AFTER, and no setter exists for it.
 */
package com.hy.syma.model;

public class MVScaleParam {
    /**
     * Key under which MVModelInfo.toJson stores the scale list.
     */
    public static final String JSON_KEY = "MV_SCALE_PARAM";
    /**
     * 如果素材原图是 16:9的，则要进行16：9的 比列换算
     */
    public static final float SCALE_BASE_AFTER = 16.0f / 9.0f;
    private float scale;
    private float x;
    private float y;
    private float angle;
    private float multiple;

    /**
     * The default multiple is 16/9, about 1.7778.
     */
    public MVScaleParam(float scale, float x, float y, float angle) {
        this.scale = scale;
        this.x = x;
        this.y = y;
        this.angle = angle;
        this.multiple = SCALE_BASE_AFTER;
    }

    public MVScaleParam(float scale, float x, float y, float angle, float multiple) {
        this.scale = scale;
        this.x = x;
        this.y = y;
        this.angle = angle;
        this.multiple = multiple;
    }

    public MVScaleParam(float scale, float x, float y) {
        this.scale = scale;
        this.x = x;
        this.y = y;
        this.angle = 0;
        this.multiple = SCALE_BASE_AFTER;
    }

    /**
     * Sets all five fields, so a custom multiple given to the five-argument constructor is lost.
     * For example, after reset(1f, 0f, 0f), getMultiple returns about 1.7778 and getAngle returns
     * 0.
     */
    public void reset(float scale, float x, float y) {
        this.scale = scale;
        this.x = x;
        this.y = y;
        this.angle = 0;
        this.multiple = SCALE_BASE_AFTER;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getMultiple() {
        return multiple;
    }

    public float getAngle() {
        return angle;
    }

    public float getScale() {
        return scale;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "MVScaleParam{" +
                "scale=" + scale +
                ", x=" + x +
                ", y=" + y +
                ", angle=" + angle +
                ", multiple=" + multiple +
                '}';
    }
}
