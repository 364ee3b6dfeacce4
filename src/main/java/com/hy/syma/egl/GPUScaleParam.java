/*
 * Immutable holder of a maximum scale ratio and an x, y position, fixed in the constructor and
 * exposed only through getters.
 */
package com.hy.syma.egl;

public class GPUScaleParam {

    private float ratioMax, x, y;

    public GPUScaleParam(float ratioMax, float x, float y) {
        this.ratioMax = ratioMax;
        this.x = x;
        this.y = y;
    }

    public float getRatioMax() {
        return ratioMax;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
