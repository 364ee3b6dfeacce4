/*
 * Host stand-in: the phone's touch screen for the runner's steps drag and release. This is not app
 * code. Fingers press on a view found by id name, move and lift; every event carries all fingers
 * held on that window and goes to the window's root, so the app's views get them as from a screen.
 */
package com.hy.syma.host;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Fingers {
    private static class Finger {
        String name;
        View root;
        float x, y;
        int id;
    }

    private final AppRunner host;
    private final List<Finger> down = new ArrayList<>();
    private long downTime;

    public Fingers(AppRunner host) {
        this.host = host;
    }

    /**
     * drag:NAME=DX,DY presses a finger at the centre of view NAME (NAME@FX,FY: at those fractions of
     * its width and height) unless a finger already holds it, then moves that finger by DX,DY px in
     * five moves and keeps it down. release:NAME lifts it. NAME#2 (#3...) is another finger on the
     * same view, for pinches.
     */
    public void step(String verb, String arg) throws InterruptedException {
        if (verb.equals("release")) {
            release(arg);
            return;
        }
        int eq = arg.lastIndexOf('=');
        if (eq < 0) throw new AssertionError("drag:NAME=DX,DY");
        String[] d = arg.substring(eq + 1).split(",");
        drag(arg.substring(0, eq), Float.parseFloat(d[0].trim()), Float.parseFloat(d[1].trim()));
    }

    public void drag(String target, float dx, float dy) throws InterruptedException {
        int at = target.indexOf('@');
        String name = at < 0 ? target : target.substring(0, at);
        Finger f = finger(name);
        if (f == null) {
            View v = host.find(name.replaceAll("#.*", "")); // NAME#2: another finger on the same view
            if (v == null) throw new AssertionError("no view " + name);
            for (int i = 0; i < 10 && (v.getWidth() == 0 || !v.isLaidOut()); i++) host.waitFor(100); // a new window draws first
            float fx = .5f, fy = .5f;
            if (at >= 0) {
                String[] p = target.substring(at + 1).split(",");
                fx = Float.parseFloat(p[0].trim());
                fy = Float.parseFloat(p[1].trim());
            }
            int[] loc = new int[2];
            v.getLocationInWindow(loc);
            f = new Finger();
            f.name = name;
            f.root = v.getRootView();
            f.x = loc[0] + fx * v.getWidth();
            f.y = loc[1] + fy * v.getHeight();
            f.id = freeId();
            down.add(f);
            send(f, held(f.root).size() == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN);
        }
        for (int i = 0; i < 5; i++) {
            f.x += dx / 5;
            f.y += dy / 5;
            send(f, MotionEvent.ACTION_MOVE);
        }
    }

    public void release(String name) {
        Finger f = finger(name);
        if (f == null) throw new AssertionError("no finger on " + name);
        send(f, held(f.root).size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP);
        down.remove(f);
    }

    private Finger finger(String name) {
        for (Finger f : down) if (f.name.equals(name)) return f;
        return null;
    }

    private List<Finger> held(View root) {
        List<Finger> on = new ArrayList<>();
        for (Finger f : down) if (f.root == root) on.add(f);
        return on;
    }

    private int freeId() {
        for (int id = 0; ; id++) {
            boolean used = false;
            for (Finger f : down) used |= f.id == id;
            if (!used) return id;
        }
    }

    private void send(Finger f, int action) {
        List<Finger> on = held(f.root);
        int n = on.size();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = on.get(i).id;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = on.get(i).x;
            coords[i].y = on.get(i).y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            action |= on.indexOf(f) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent e = MotionEvent.obtain(downTime, now, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        f.root.dispatchTouchEvent(e);
        e.recycle();
        host.idle();
    }
}
