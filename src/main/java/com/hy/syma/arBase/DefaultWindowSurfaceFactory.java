/*
 * Implements EGLWindowSurfaceFactory with plain EGL10 calls. Window and video surfaces are both
 * made by eglCreateWindowSurface on the given native window with no attributes, so their width and
 * height arguments go unused; a pbuffer has no window and gets its size from the attribute list.
 * Each create method prints and swallows an IllegalArgumentException and then returns null, so a
 * caller must check the result for null.
 */
package com.hy.syma.arBase;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow, int width, int height) {
        EGLSurface result = null;
        try {
            result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public EGLSurface createVideoSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow, int width, int height) {
        EGLSurface result = null;
        try {
            // Same call as for a window surface: EGL takes no EGL_WIDTH or EGL_HEIGHT for a window
            // surface, whose size is that of the native window (the encoder's input surface).
            result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }
    @Override
    public EGLSurface createPbufferSurface(EGL10 egl, EGLDisplay display, EGLConfig config, int width, int height) {
        EGLSurface result = null;
        try {
            // EGL attribute lists are key/value pairs ended by EGL_NONE, e.g. 1280 by 720 gives
            // {EGL_WIDTH, 1280, EGL_HEIGHT, 720, EGL_NONE}.
            result = egl.eglCreatePbufferSurface(display, config, new int[] {
                    EGL10.EGL_WIDTH, width,
                    EGL10.EGL_HEIGHT, height,
                    EGL10.EGL_NONE
            });
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }
    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        // Unlike the create methods, this call catches nothing, so any exception reaches the
        // caller.
        egl.eglDestroySurface(display, surface);
    }

}
