/* Stand-in for the AMap SDK (com.amap.api, not served by any registry): map data model only,
 * a marker animation; glAnimation is the running instance, made when the marker starts it. */
package com.amap.api.maps.model.animation;

import android.os.SystemClock;

public abstract class Animation {
    public static final int RESTART = 1, REVERSE = 2;

    public GLAnimation glAnimation;
    long duration = 500;
    int repeatCount, repeatMode = RESTART;

    public void setDuration(long duration) { this.duration = Math.max(1, duration); }
    public void setRepeatCount(int repeatCount) { this.repeatCount = repeatCount; }
    public void setRepeatMode(int repeatMode) { this.repeatMode = repeatMode; }

    abstract float from();
    abstract float to();

    public void start() {
        glAnimation = new GLAnimation(this, SystemClock.uptimeMillis());
    }

    /** A started animation: its value at a time, until it ends or is cancelled. */
    public static final class GLAnimation {
        private final float from, to;
        private final long start, duration;
        private final int repeatCount, repeatMode;
        private boolean cancelled;

        GLAnimation(Animation a, long start) {
            from = a.from();
            to = a.to();
            duration = a.duration;
            repeatCount = a.repeatCount;
            repeatMode = a.repeatMode;
            this.start = start;
        }

        public void cancel() { cancelled = true; }

        public boolean isRunning() {
            if (cancelled) return false;
            return repeatCount < 0 || SystemClock.uptimeMillis() - start < duration * (repeatCount + 1L);
        }

        public float valueAt(long now) {
            long elapsed = Math.max(0, now - start);
            long cycle = elapsed / duration;
            if (repeatCount >= 0 && cycle > repeatCount) return to;
            float f = (elapsed % duration) / (float) duration;
            if (repeatMode == REVERSE && (cycle & 1) == 1) f = 1 - f;
            return from + (to - from) * f;
        }
    }
}
