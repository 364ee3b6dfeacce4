/*
 * Host stand-in for the phone's window system towards SurfaceViews. This is not app code.
 * Robolectric's SurfaceView never gets a surface; a phone gives one to each SurfaceView shown in a
 * window and tells its holder's callbacks: created, changed (format and size, again when the size
 * changes) and destroyed when the view leaves the window. The runner calls update as it follows
 * the app.
 */
package com.hy.syma.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class HostSurfaces {
    /** Each SurfaceView that has a surface, with that surface's size. */
    private final Map<SurfaceView, int[]> shown = new WeakHashMap<>();

    void update(List<Activity> activities) {
        List<SurfaceView> views = new ArrayList<>();
        for (Activity a : activities) collect(a.getWindow().getDecorView(), views);
        for (SurfaceView v : new ArrayList<>(shown.keySet())) {
            if (!views.contains(v) || !v.isAttachedToWindow()) {
                shown.remove(v);
                for (SurfaceHolder.Callback c : callbacks(v)) c.surfaceDestroyed(v.getHolder());
            }
        }
        for (SurfaceView v : views) {
            if (!v.isAttachedToWindow() || v.getWidth() == 0 || v.getHeight() == 0) continue;
            int[] size = shown.get(v);
            if (size == null) {
                for (SurfaceHolder.Callback c : callbacks(v)) c.surfaceCreated(v.getHolder());
            }
            if (size == null || size[0] != v.getWidth() || size[1] != v.getHeight()) {
                shown.put(v, new int[]{v.getWidth(), v.getHeight()});
                for (SurfaceHolder.Callback c : callbacks(v)) c.surfaceChanged(v.getHolder(), PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
            }
        }
    }

    private static List<SurfaceHolder.Callback> callbacks(SurfaceView v) {
        return new ArrayList<>(shadowOf(v).getFakeSurfaceHolder().getCallbacks());
    }

    private static void collect(View v, List<SurfaceView> out) {
        if (v instanceof SurfaceView && v.getVisibility() == View.VISIBLE) out.add((SurfaceView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
