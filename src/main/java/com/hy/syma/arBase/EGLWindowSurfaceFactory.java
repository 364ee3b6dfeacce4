/*
 * Abstracts creating the three EGL surface kinds that AREGLSurface's type codes name (window,
 * video and pbuffer) and destroying them; the default implementation returns null when EGL rejects
 * the arguments.
 */
package com.hy.syma.arBase;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public interface EGLWindowSurfaceFactory {

    EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow, int width, int height);

    EGLSurface createVideoSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow, int width, int height);

    EGLSurface createPbufferSurface(EGL10 egl, EGLDisplay display, EGLConfig config, int width, int height);

    void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);

}
