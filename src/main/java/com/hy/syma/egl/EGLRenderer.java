package com.hy.syma.egl;

import com.hy.syma.arControl.EGLARThread;

/**
 * Passes recording requests to the render thread, which draws every frame into the encoder's
 * input surface while recording.
 */
public class EGLRenderer {
    private final EGLARThread eglARThread;

    public EGLRenderer(EGLARThread eglARThread) {
        this.eglARThread = eglARThread;
    }

    /**
     * @return true when the request was dropped because the render thread's queue was full
     */
    public boolean startVideo(VideoEncoder videoEncoder) {
        return eglARThread.offerVideoStart(videoEncoder);
    }

    public boolean stopVideo() {
        return eglARThread.offerVideoStop();
    }
}
