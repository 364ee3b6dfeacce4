/*
 * Carries one render or surface event: an integer code taken from the constants here, plus an
 * optional payload as a parameter list, a single object or a byte array. Each constant has a
 * distinct value, so a receiver can dispatch on event alone.
 */
package com.hy.syma.egl;

import java.util.ArrayList;
import java.util.List;

public class EGLEvent {

    /**
     * EGLSurface创建
     */
    public static final int AR_CREATE_SURFACE = 39;
    /**
     * EGLSurface创建
     */
    public static final int AR_EGL_ON_SURFACE_CREATE = 40;
    public static final int AR_EGL_ON_SURFACE_CHANGE = 41;
    /**
     * EGLSurface销毁
     */
    public static final int AR_EGL_ON_SURFACE_DESTROYED = 48;
    public static final int SURFACE_ADD = 0;
    public static final int SURFACE_REMOVE = 1;
    /**
     * HYEGLSurfaceView 画面刷新
     */
    public static final int AR_ON_DRAW = 55;
    public static final int AR_ON_CAMERA_CHANGE = 56;
    public static final int AR_ON_LOAD_MODEL = 57;
    /**
     * 动画
     */
    public static final int AR_ON_ANIMATION_CHANGE = 64;
    /**
     * 放大模型
     */
    public static final int AR_ON_MODEL_SCALE = 65;
    /**
     * 旋转模型
     */
    public static final int AR_ON_MODEL_ROTATE = 66;
    public static final int AR_ON_MODEL_TRANSLATE = 67;
    public static final int RENDER_ADD_CAMERA_DATA = 35;
    public static final int RENDER_REQUEST = 3;
    /**
     * 渲染开始
     */
    public static final int RENDER_START = 2;
    /**
     * 渲染结束
     */
    public static final int RENDER_STOP = 4;
    public static final int RENDER_UPDTE_MVMODEL = 32;
    public static final int RENDER_REQUEST_PRESENTATION = 33;
    /**
     * 更换滤镜
     */
    public static final int RENDER_FILTER_CHANGE = 5;
    public static final int RENDER_FILTER_FRINGE_CHANGE = 34;
    public static final int RENDER_SQUARE = 16;
    public static final int RENDER_CHANGE_SIZE = 18;
    /**
     * 缩放
     */
    public static final int RENDER_SCALE = 9;
    /**
     * 释放
     */
    public static final int RENDER_RELEASE = 17;
    public static final int RENDER_FILTER_STATIC_CHARTLET = 19;
    public static final int RENDER_FILTER_DYNAMIC_CHARTLET = 20;
    public static final int RENDER_FILTER_EFFECT = 21;
    public static final int RENDER_FILTER_BITMAP3_BUOY = 22;
    public static final int RENDER_FILTER_BITMAP3_BUOY_SINGLE = 23;
    public static final int RENDER_FILTER_CHARTLET = 24;
    public static final int RENDER_REQUEST_CURRENT = 25;
    public static final int RENDER_TAKE_PHOTO = 6;
    public static final int RENDER_VIDEO_START = 7;
    public static final int RENDER_VIDEO_STOP = 8;
    /**
     * Fixed at construction; identifies which constant this event represents.
     */
    public final int event;
    /**
     * Created empty in the constructor, so callers can add to it without a null check.
     */
    public List<Object> params;
    /**
     * Single payload slot beside params; it stays null unless a caller sets it.
     */
    public Object param;
    /**
     * Byte payload, held until release clears it.
     */
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public EGLEvent(int event) {
        this.event = event;
        params = new ArrayList<>();
    }

    /**
     * Drops only the byte payload; event, params and param stay as they are.
     */
    public void release() {
        data = null;
    }
}
