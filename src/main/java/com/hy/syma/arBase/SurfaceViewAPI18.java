/*
 * A SurfaceView that hands its rendering to a separate EGLARThread. The setters store the EGL
 * config chooser, context factory and window surface factory in package-private fields, which
 * EGLARHelper reads from the view when it builds its context and surfaces. setRenderer fills any
 * factory left unset with a default and then starts the thread, passing it a weak reference to the
 * view. The holder callbacks and the pause, resume, render-mode and render-request calls are all
 * forwarded to that thread. Only the callbacks check for a missing thread, so the other calls need
 * setRenderer to have run first.
 */
package com.hy.syma.arBase;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hy.syma.arControl.EGLARThread;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * SurfaceView rendered by an EGLARThread. setRenderer starts the thread; the surface callbacks
 * are passed to it as events (40 created, 41 size, 48 destroyed). The renderer draws the libGDX
 * scene after the video in every frame.
 */
public class SurfaceViewAPI18 extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Every instance in the process uses this one manager, and each render thread created here
     * receives it as its shared monitor.
     */
    public static final GLThreadManager sGLThreadManager = new GLThreadManager();

    public ARViewRenderer mRenderer;
    /**
     * Package-private so EGLARHelper can read it straight from the view. It stays null until a
     * setter or setRenderer fills it.
     */
    GLSurfaceView.EGLConfigChooser mEGLConfigChooser;
    EGLContextFactory mEGLContextFactory;
    EGLWindowSurfaceFactory mEGLWindowSurfaceFactory;
    /**
     * Read when setRenderer builds its defaults, and by the component-size overload at the moment
     * that overload is called. A later change therefore does not reach choosers or factories
     * already built.
     */
    private int mEGLContextClientVersion = 2;
    private EGLARThread mGLThread;

    public SurfaceViewAPI18(Context context) {
        super(context);
        // Registers the view for its own surface callbacks. Until setRenderer runs they are
        // dropped, because mGLThread is still null.
        getHolder().addCallback(this);
    }

    public SurfaceViewAPI18(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Must be called before setRenderer.
     */
    public void setEGLContextClientVersion(int version) {
        mEGLContextClientVersion = version;
    }

    public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser configChooser) {
        mEGLConfigChooser = configChooser;
    }

    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
                                    int depthSize, int stencilSize) {
        // The client version is captured here, so setEGLContextClientVersion must come before this
        // overload to take effect.
        mEGLConfigChooser = new ComponentSizeChooser(mEGLContextClientVersion, redSize, greenSize,
                blueSize, alphaSize, depthSize, stencilSize);
    }

    public void setEGLContextFactory(EGLContextFactory factory) {
        mEGLContextFactory = factory;
    }

    public void setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory factory) {
        mEGLWindowSurfaceFactory = factory;
    }

    /**
     * Sets the renderer and starts the render thread; call once. Factories not set before get
     * their defaults: RGB888 with a 16-bit depth buffer, a context of the client version, and
     * DefaultWindowSurfaceFactory.
     */
    public void setRenderer(ARViewRenderer renderer) {
        // mGLThread doubles as the "already called" flag; it is assigned only after all three
        // factories are filled in.
        if (mGLThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        if (mEGLConfigChooser == null) {
            mEGLConfigChooser = new SimpleEGLConfigChooser(mEGLContextClientVersion, true);
        }
        if (mEGLContextFactory == null) {
            mEGLContextFactory = new DefaultContextFactory(mEGLContextClientVersion);
        }
        if (mEGLWindowSurfaceFactory == null) {
            mEGLWindowSurfaceFactory = new DefaultWindowSurfaceFactory();
        }
        mRenderer = renderer;
        // The thread gets only a weak reference, so it does not keep the view alive. EGLARHelper
        // checks get() for null and then either skips its work or falls back to plain EGL calls.
        mGLThread = new EGLARThread(getContext(), sGLThreadManager, new WeakReference<>(this));
        mGLThread.start();
    }

    public EGLARThread getGLARThread() {
        return mGLThread;
    }

    /**
     * This and the forwarders below use mGLThread without a null check, so before setRenderer they
     * throw NullPointerException.
     */
    public void setRenderMode(int renderMode) {
        mGLThread.setRenderMode(renderMode);
    }

    public int getRenderMode() {
        return mGLThread.getRenderMode();
    }

    public void requestRender() {
        mGLThread.offerRequestRender();
    }

    public void onPause() {
        mGLThread.onPause();
    }

    public void onResume() {
        mGLThread.onResume();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A surface created before setRenderer is never reported to the thread, since the event is
        // dropped here.
        if (mGLThread != null) mGLThread.offerSurfaceCreated();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mGLThread != null) mGLThread.offerEGLOnSurfaceChange(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mGLThread != null) mGLThread.offerSurfaceDestroyed();
    }

    /**
     * Creates contexts of one OpenGL ES client version.
     */
    private static class DefaultContextFactory implements EGLContextFactory {
        /**
         * Key of the EGL context client-version attribute. createContext pairs it with
         * mClientVersion and ends the list with EGL_NONE.
         */
        private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        private final int mClientVersion;

        DefaultContextFactory(int clientVersion) {
            mClientVersion = clientVersion;
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            int[] attribs = {EGL_CONTEXT_CLIENT_VERSION, mClientVersion, EGL10.EGL_NONE};
            // Passing EGL_NO_CONTEXT as the share context means no objects are shared with another
            // context. A failed creation returns EGL_NO_CONTEXT, which EGLARHelper.start checks
            // for.
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }
}
