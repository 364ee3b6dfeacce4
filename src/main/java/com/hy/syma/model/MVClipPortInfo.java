package com.hy.syma.model;

/**
 * The part of the picture shown in a viewport, in texture coordinates. The default (0, 1, 1, 0)
 * is the whole picture: bottom is the v of the lower quad edge (1) and top that of the upper
 * edge (0).
 */
public class MVClipPortInfo {
    private float left;
    private float bottom;
    private float right;
    private float top;

    public MVClipPortInfo(float left, float bottom, float right, float top) {
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
    }

    public float getLeft() {
        return left;
    }

    public float getBottom() {
        return bottom;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }

    @Override
    public String toString() {
        return "MVClipPortInfo{left=" + left + ", bottom=" + bottom + ", right=" + right + ", top=" + top + '}';
    }
}
