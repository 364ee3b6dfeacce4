package com.hy.syma.arBase;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the first config with exactly the requested colour sizes and at least the requested
 * depth and stencil sizes, renderable with the given OpenGL ES client version.
 */
public class ComponentSizeChooser implements GLSurfaceView.EGLConfigChooser {
    private static final String TAG = "ComponentSizeChooser";
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_OPENGL_ES3_BIT_KHR = 0x40;

    protected final int mRedSize;
    protected final int mGreenSize;
    protected final int mBlueSize;
    protected final int mAlphaSize;
    protected final int mDepthSize;
    protected final int mStencilSize;
    private final int[] mConfigSpec;

    public ComponentSizeChooser(int eglContextClientVersion, int redSize, int greenSize, int blueSize,
                                int alphaSize, int depthSize, int stencilSize) {
        mRedSize = redSize;
        mGreenSize = greenSize;
        mBlueSize = blueSize;
        mAlphaSize = alphaSize;
        mDepthSize = depthSize;
        mStencilSize = stencilSize;
        mConfigSpec = new int[]{
                EGL10.EGL_RED_SIZE, redSize,
                EGL10.EGL_GREEN_SIZE, greenSize,
                EGL10.EGL_BLUE_SIZE, blueSize,
                EGL10.EGL_ALPHA_SIZE, alphaSize,
                EGL10.EGL_DEPTH_SIZE, depthSize,
                EGL10.EGL_STENCIL_SIZE, stencilSize,
                EGL10.EGL_RENDERABLE_TYPE, eglContextClientVersion >= 3 ? EGL_OPENGL_ES3_BIT_KHR : EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE};
    }

    /**
     * Returns null (and logs) when no config matches.
     */
    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] num = new int[1];
        if (!egl.eglChooseConfig(display, mConfigSpec, null, 0, num) || num[0] <= 0) {
            Log.e(TAG, "no EGL config matches");
            return null;
        }
        EGLConfig[] configs = new EGLConfig[num[0]];
        egl.eglChooseConfig(display, mConfigSpec, configs, num[0], num);
        for (EGLConfig config : configs) {
            if (config == null) continue;
            int d = attrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
            int s = attrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
            if (d >= mDepthSize && s >= mStencilSize
                    && attrib(egl, display, config, EGL10.EGL_RED_SIZE) == mRedSize
                    && attrib(egl, display, config, EGL10.EGL_GREEN_SIZE) == mGreenSize
                    && attrib(egl, display, config, EGL10.EGL_BLUE_SIZE) == mBlueSize
                    && attrib(egl, display, config, EGL10.EGL_ALPHA_SIZE) == mAlphaSize) {
                return config;
            }
        }
        Log.e(TAG, "no EGL config with the exact colour sizes");
        return null;
    }

    private static int attrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}
