package com.hy.syma.model;

/**
 * A viewport in the 1280x720 reference layout: origin x, y (from the bottom left, as for
 * glViewport) and size.
 */
public class MVViewPortInfo {
    private int x;
    private int y;
    private int width;
    private int height;

    public MVViewPortInfo(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "MVViewPortInfo{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + '}';
    }
}
