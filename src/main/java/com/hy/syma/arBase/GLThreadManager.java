package com.hy.syma.arBase;

import android.util.Log;

import com.hy.syma.arControl.EGLARThread;

import javax.microedition.khronos.opengles.GL10;

/**
 * Monitor shared by the render threads: they wait and notify on it and report here when they
 * exit or give up their EGL context.
 */
public class GLThreadManager {
    private static final String TAG = "GLThreadManager";
    private String mRenderer;
    private boolean mGLESDriverCheckComplete;

    public synchronized void threadExiting(EGLARThread thread) {
        Log.i(TAG, "exiting " + thread.getName());
        thread.mExited = true;
        notifyAll();
    }

    public synchronized void releaseEglContextLocked(EGLARThread thread) {
        notifyAll();
    }

    /**
     * Records the GL renderer string once, on the first context created.
     */
    public synchronized void checkGLDriver(GL10 gl) {
        if (!mGLESDriverCheckComplete && gl != null) {
            mRenderer = gl.glGetString(GL10.GL_RENDERER);
            Log.i(TAG, "GL renderer: " + mRenderer);
            mGLESDriverCheckComplete = true;
        }
    }

    public synchronized String getRenderer() {
        return mRenderer;
    }
}
