/*
 * Pairs an EGLSurface with its kind and pixel size so window, video and pbuffer surfaces can be
 * told apart.
 */
package com.hy.syma.arBase;

import javax.microedition.khronos.egl.EGLSurface;

public class AREGLSurface {

    /**
     * Codes for the type field; they match EGLWindowSurfaceFactory's three create methods in this
     * order.
     */
    public static final int SURFACE_WINDOW = 0;
    public static final int SURFACE_VIDEO = 1;
    public static final int SURFACE_PBUFFFER = 2;

    private EGLSurface eglSurface;
    private int type;

    /**
     * Set only by the constructor, with no setters, so a new size needs a new object.
     */
    private int width, height;

    public AREGLSurface(EGLSurface eglSurface, int type, int width, int height) {
        this.eglSurface = eglSurface;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public EGLSurface getEglSurface() {
        return eglSurface;
    }

    public void setEglSurface(EGLSurface eglSurface) {
        this.eglSurface = eglSurface;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
