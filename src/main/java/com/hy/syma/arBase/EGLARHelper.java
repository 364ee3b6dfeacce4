package com.hy.syma.arBase;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * One EGL context shared by several surfaces: the view's window (type 0), an encoder input
 * surface (type 1) and off-screen photo buffers (type 2), see AREGLSurface. The config chooser and
 * the context and surface factories come from the view. Failures are logged and leave the helper
 * without a context; later calls then do nothing.
 */
public class EGLARHelper {
    private static final String TAG = "EGLARHelper";

    private final WeakReference<SurfaceViewAPI18> mGLSurfaceViewWeakRef;
    private final List<AREGLSurface> mArEGLSurfaceList = new ArrayList<>();
    private EGL10 mEgl;
    private EGLDisplay mEglDisplay;
    private EGLConfig mEglConfig;
    private EGLContext mEglContext;

    public EGLARHelper(WeakReference<SurfaceViewAPI18> glSurfaceViewWeakRef) {
        mGLSurfaceViewWeakRef = glSurfaceViewWeakRef;
    }

    /**
     * Initialises the display and creates the context.
     */
    public void start() {
        try {
            mEgl = (EGL10) EGLContext.getEGL();
        } catch (LinkageError e) {
            // No native EGL on this host (e.g. a JVM test run): render nothing.
            Log.e(TAG, "EGL unavailable: " + e);
            return;
        }
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == null || mEglDisplay == EGL10.EGL_NO_DISPLAY
                || !mEgl.eglInitialize(mEglDisplay, new int[2])) {
            Log.e(TAG, "eglInitialize failed: " + mEgl.eglGetError());
            mEglDisplay = null;
            return;
        }
        SurfaceViewAPI18 view = mGLSurfaceViewWeakRef.get();
        if (view == null) {
            return;
        }
        mEglConfig = view.mEGLConfigChooser.chooseConfig(mEgl, mEglDisplay);
        mEglContext = mEglConfig == null ? null : view.mEGLContextFactory.createContext(mEgl, mEglDisplay, mEglConfig);
        if (mEglContext == null || mEglContext == EGL10.EGL_NO_CONTEXT) {
            Log.e(TAG, "createContext failed: " + mEgl.eglGetError());
            mEglContext = null;
        }
    }

    public GL createGL() {
        return mEglContext == null ? null : mEglContext.getGL();
    }

    /**
     * Creates a surface of the given type and size and makes it current. nativeWindow is the
     * encoder's Surface for type 1; type 0 uses the view's holder.
     *
     * @return the surface, or null when it could not be created
     */
    public AREGLSurface addSurface(int type, int width, int height, Object nativeWindow) {
        SurfaceViewAPI18 view = mGLSurfaceViewWeakRef.get();
        if (mEglContext == null || view == null) {
            return null;
        }
        EGLWindowSurfaceFactory factory = view.mEGLWindowSurfaceFactory;
        EGLSurface surface;
        if (type == AREGLSurface.SURFACE_WINDOW) {
            surface = factory.createWindowSurface(mEgl, mEglDisplay, mEglConfig, view.getHolder(), width, height);
        } else if (type == AREGLSurface.SURFACE_VIDEO) {
            surface = factory.createVideoSurface(mEgl, mEglDisplay, mEglConfig, nativeWindow, width, height);
        } else {
            surface = factory.createPbufferSurface(mEgl, mEglDisplay, mEglConfig, width, height);
        }
        if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
            Log.e(TAG, "create surface " + type + " failed: " + mEgl.eglGetError());
            return null;
        }
        AREGLSurface arEGLSurface = new AREGLSurface(surface, type, width, height);
        mArEGLSurfaceList.add(arEGLSurface);
        makeCurrentSurface(surface);
        return arEGLSurface;
    }

    public boolean makeCurrentSurface(EGLSurface surface) {
        if (mEglContext == null) return false;
        if (!mEgl.eglMakeCurrent(mEglDisplay, surface, surface, mEglContext)) {
            Log.w(TAG, "eglMakeCurrent failed: " + mEgl.eglGetError());
            return false;
        }
        return true;
    }

    /**
     * @return EGL_SUCCESS, or the EGL error of the swap (EGL_CONTEXT_LOST when the context is gone)
     */
    public int swapSurface(EGLSurface surface) {
        if (mEglContext == null) return EGL11.EGL_CONTEXT_LOST;
        if (!mEgl.eglSwapBuffers(mEglDisplay, surface)) {
            return mEgl.eglGetError();
        }
        return EGL10.EGL_SUCCESS;
    }

    /**
     * Destroys one surface. The caller removes it from getmArEGLSurfaceList().
     */
    public void destroySurface(AREGLSurface arEGLSurface) {
        SurfaceViewAPI18 view = mGLSurfaceViewWeakRef.get();
        if (mEglDisplay == null || arEGLSurface == null) return;
        mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        if (view != null) {
            view.mEGLWindowSurfaceFactory.destroySurface(mEgl, mEglDisplay, arEGLSurface.getEglSurface());
        } else {
            mEgl.eglDestroySurface(mEglDisplay, arEGLSurface.getEglSurface());
        }
    }

    /**
     * Destroys every surface and empties the list.
     */
    public void destroySurface() {
        for (Iterator<AREGLSurface> iterator = mArEGLSurfaceList.iterator(); iterator.hasNext(); ) {
            destroySurface(iterator.next());
            iterator.remove();
        }
    }

    /**
     * Destroys the context and releases the display.
     */
    public void finish() {
        if (mEglContext != null) {
            SurfaceViewAPI18 view = mGLSurfaceViewWeakRef.get();
            if (view != null) {
                view.mEGLContextFactory.destroyContext(mEgl, mEglDisplay, mEglContext);
            } else {
                mEgl.eglDestroyContext(mEglDisplay, mEglContext);
            }
            mEglContext = null;
        }
        if (mEglDisplay != null) {
            mEgl.eglTerminate(mEglDisplay);
            mEglDisplay = null;
        }
    }

    public EGLConfig getmEglConfig() {
        return mEglConfig;
    }

    public List<AREGLSurface> getmArEGLSurfaceList() {
        return mArEGLSurfaceList;
    }
}
