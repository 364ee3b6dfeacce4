/*
 * Host stand-in: Robolectric plays the phone. This is not app code. It boots the app where Android
 * would (the manifest's launcher, inside its Application class), follows the activities and services
 * the app starts, walks a short script of user steps and prints the screen after each step.
 *
 * Steps (-Dsteps="a;b;c" or -Dscript=FILE, one step a line):
 *   tap:NAME        tap the view with id NAME, or else the visible view whose text is NAME
 *   type:NAME=TEXT  type TEXT into the view with id NAME
 *   wait:SECONDS    let time pass (the main looper and the app's threads run)
 *   back            press Back
 *   allow / deny    answer the system's permission request
 *   screenshot:FILE draw the screen into a PNG (where Robolectric's native graphics can draw)
 *   launch          start the app again from its launcher (the stored settings stay)
 *   drone:stop      switch the drone stand-in off (the app loses its link)
 *   drone:start     switch it on again; drone:start=HS790 or drone:start=HS175D switches it on as
 *                   that model
 *   drone:unlock    the drone's remote controller unlocks (or locks) the motors
 *   drone:rc=off    its remote controller off (drone:rc=on: on again)
 *   drone:gps=off   no GPS reception, as indoors (drone:gps=on: again); drone:battery=N: N percent
 *   drag:NAME=DX,DY a finger presses on view NAME (at its centre; NAME@FX,FY: at those fractions of
 *                   its size), moves by DX,DY px and stays down; a finger already on NAME moves on
 *   release:NAME    lifts the finger on view NAME
 *                   (NAME#2: a second finger on the same view, as for a pinch)
 *   phone:LAT,LON   the phone's position fix (GPS and network providers), as a phone reports it
 *   file:photo=N    N new photos in the app's photo folder, one day apart (file:video=N: videos);
 *                   file:card-photo=N / file:card-video=N: onto the drone stand-in's card (DroneCard)
 * -Ddrone=HS175D or -Ddrone=HS790 starts the drone stand-in (DroneStandIn) in this JVM before the
 * launch. The drone's address is the setting syma.drone, 127.0.0.2 (loopback) unless set.
 * The phone has 16 GB of free storage and an H.264 decoder for the drone's live video (HostDecoder).
 */
package com.hy.syma.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    static {
        // no run calls the drone's real address: the app and the drone stand-in meet on loopback
        if (System.getProperty("syma.drone") == null) System.setProperty("syma.drone", "127.0.0.2");
    }

    /** Live activities, the one in front last. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    /** The drone stand-in of -Ddrone or of the step drone:start, if any. */
    public DroneStandIn drone;
    public final Fingers fingers = new Fingers(this);
    /** What the app opened outside itself (share and e-mail choosers...), oldest first. */
    public final List<Intent> opened = new ArrayList<>();

    @Test
    public void run() throws Exception {
        List<String> steps = new ArrayList<>();
        String script = System.getProperty("script");
        if (script != null && !script.isEmpty()) steps.addAll(Files.readAllLines(Paths.get(script)));
        String inline = System.getProperty("steps");
        if (inline != null && !inline.isEmpty()) for (String s : inline.split(";")) steps.add(s);
        String model = System.getProperty("drone");
        if (model != null && !model.isEmpty()) step("drone:start=" + model);
        try {
            launch();
            print("launch");
            for (String step : steps) {
                step = step.trim();
                if (step.isEmpty() || step.startsWith("#")) continue;
                try {
                    step(step);
                } catch (Exception | AssertionError e) {
                    System.out.println("!! step failed: " + step + ": " + e);
                }
                print(step);
            }
        } finally {
            close();
        }
    }

    /**
     * Ends the run as leaving the app would: the activities are paused, stopped and destroyed (so
     * they stop listening to the drone link), then the services and the drone stand-in stop.
     */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            end(c);
        }
        stack.clear();
        for (Service s : services) s.onDestroy();
        services.clear();
        if (drone != null) drone.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void launch() {
        // The phone's media player: every sound the app loads plays for one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        HostDecoder.install(); // the phone's video decoder
        Application app = RuntimeEnvironment.getApplication();
        // the phone's storage: 32 GB, 16 GB of it free
        ShadowStatFs.registerStats("/", 8_000_000, 4_000_000, 4_000_000);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
        follow();
    }

    public void step(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "tap": {
                View v = find(arg);
                if (v == null) throw new AssertionError("no view " + arg);
                while (!v.hasOnClickListeners() && v.getParent() instanceof View && !v.isClickable()) v = (View) v.getParent();
                v.performClick();
                break;
            }
            case "type": {
                String name = arg.substring(0, arg.indexOf('='));
                View v = find(name);
                if (!(v instanceof EditText)) throw new AssertionError("no text field " + name);
                ((EditText) v).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            }
            case "wait":
                waitFor((long) (Double.parseDouble(arg) * 1000));
                break;
            case "back":
                front().onBackPressed();
                break;
            case "allow":
            case "deny":
                answerPermissions(verb.equals("allow"));
                break;
            case "screenshot":
                screenshot(arg);
                break;
            case "launch":
                launch();
                break;
            case "drone":
                if (arg.equals("stop")) {
                    if (drone != null) drone.stop();
                } else if (arg.startsWith("start")) {
                    String model = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : drone != null ? drone.model : "";
                    if (drone != null) drone.stop();
                    drone = new DroneStandIn(model);
                    drone.start();
                } else if (drone != null && (arg.equals("unlock") || arg.matches("(rc|gps|battery)=.*"))) {
                    if (arg.equals("unlock")) drone.rcUnlock();
                    else if (arg.startsWith("rc=")) drone.rc(arg.endsWith("=on"));
                    else if (arg.startsWith("gps=")) drone.gps(arg.endsWith("=on"));
                    else drone.battery(Double.parseDouble(arg.substring(8)));
                    waitFor(300); // the drone's next telemetry reaches the app
                } else {
                    throw new AssertionError("unknown step " + step);
                }
                break;
            case "drag":
            case "release":
                fingers.step(verb, arg);
                break;
            case "phone":
                phone(Double.parseDouble(arg.split(",")[0]), Double.parseDouble(arg.split(",")[1]));
                break;
            case "file": {
                String kind = arg.substring(0, arg.indexOf('='));
                int n = Integer.parseInt(arg.substring(arg.indexOf('=') + 1));
                if (!kind.matches("(card-)?(photo|video)")) throw new AssertionError("unknown step " + step);
                if (kind.startsWith("card-") && drone == null) throw new AssertionError("no drone stand-in");
                List<String> names = kind.startsWith("card-") ? drone.card.put(kind.endsWith("photo"), n) : MediaFiles.phone(kind.equals("photo"), n);
                System.out.println("   files: " + names);
                break;
            }
            default:
                throw new AssertionError("unknown step " + step);
        }
        idle();
    }

    /** The phone's position fix: the GPS and network providers report it to the app's listeners. */
    public void phone(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(lat);
            l.setLongitude(lon);
            l.setAccuracy(5);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).simulateLocation(l);
        }
    }

    /** Lets time pass in small slices so that the app's own threads and the main looper both run. */
    public void waitFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
        }
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Starts what the app asked for: activities (in front) and services; drops finished activities. */
    public void follow() {
        Application app = RuntimeEnvironment.getApplication();
        for (int guard = 0; guard < 20; guard++) {
            boolean changed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                start(next);
                changed = true;
            }
            Intent svc = shadowOf(app).getNextStartedService();
            if (svc != null) {
                startService(svc);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    pause(c);
                    if (i == stack.size() && !stack.isEmpty()) resume(stack.get(stack.size() - 1));
                    end(c);
                    changed = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (!changed) return;
        }
    }

    // Lifecycle of the activities below the front one, so that each callback runs once, in order.
    private final Set<ActivityController<?>> paused = new HashSet<>(), stopped = new HashSet<>();

    private void pause(ActivityController<?> c) {
        if (paused.add(c)) c.pause();
    }

    private void stop(ActivityController<?> c) {
        pause(c);
        if (stopped.add(c)) c.stop();
    }

    private void resume(ActivityController<?> c) {
        if (stopped.remove(c)) c.restart();
        if (paused.remove(c)) c.resume();
    }

    private void end(ActivityController<?> c) {
        stop(c);
        paused.remove(c);
        stopped.remove(c);
        try {
            c.destroy();
        } catch (IllegalArgumentException e) {
            // Robolectric keeps one receiver list for the whole app: a receiver object that two
            // activities registered is gone after the first one unregisters it
            System.out.println("   (" + c.get().getClass().getSimpleName() + ".onDestroy: " + e.getMessage() + ")");
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            ComponentName cn = intent.getComponent();
            if (cn == null) {
                android.content.pm.ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (ri == null || ri.activityInfo == null) {
                    if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) return;
                    opened.add(intent);
                    System.out.println("   (the app opened something outside it: " + intent + ")");
                    return;
                }
                cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            if (!stack.isEmpty()) pause(stack.get(stack.size() - 1));
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            c.setup();
            if (stack.size() > 1) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 2);
                if (!below.get().isFinishing()) stop(below);
            }
        } catch (ClassNotFoundException e) {
            System.out.println("!! no activity class " + intent);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            for (Service s : services) if (s.getClass() == cls) return;
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException e) {
            System.out.println("!! no service class " + intent);
        }
    }

    private Object answered;

    /** The system's permission request that the front activity made and nobody has answered yet. */
    public ShadowActivity.PermissionsRequest pendingPermissions() {
        if (stack.isEmpty()) return null;
        ShadowActivity.PermissionsRequest r = shadowOf(front()).getLastRequestedPermission();
        return r == answered ? null : r;
    }

    public void answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest r = pendingPermissions();
        if (r == null) throw new AssertionError("no permission request");
        answered = r;
        int[] results = new int[r.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        front().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    public Activity front() {
        return stack.get(stack.size() - 1).get();
    }

    /** The open dialog in front, if any. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** A view by id name or visible text, the open dialog first. */
    public View find(String name) {
        Activity a = front();
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        Dialog d = dialog();
        List<View> roots = new ArrayList<>();
        if (d != null && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        roots.add(a.getWindow().getDecorView());
        for (View root : roots) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v != null) return v;
            v = byText(root, name);
            if (v != null) return v;
        }
        return null;
    }

    private View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = byText(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String t = String.valueOf(((TextView) v).getText()).trim();
            if (!t.isEmpty()) out.add(t.length() > 80 ? t.substring(0, 80) + "…" : t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public void print(String step) {
        StringBuilder sb = new StringBuilder("== after ").append(step).append('\n');
        if (stack.isEmpty()) {
            sb.append("   (no activity: the app has closed)\n");
        } else {
            Activity a = front();
            sb.append("   activity: ").append(a.getClass().getName()).append('\n');
            sb.append("   texts: ").append(texts(a.getWindow().getDecorView())).append('\n');
            Dialog d = dialog();
            if (d != null && d.getWindow() != null) sb.append("   dialog: ").append(texts(d.getWindow().getDecorView())).append('\n');
            ShadowActivity.PermissionsRequest r = pendingPermissions();
            if (r != null) sb.append("   system asks for permissions: ").append(String.join(", ", r.requestedPermissions)).append(" (allow / deny)\n");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        Toast shown = ShadowToast.getLatestToast();
        if (toast == null && shown != null && shown.getView() != null) toast = String.join(" ", texts(shown.getView()));
        if (toast != null) sb.append("   last toast: ").append(toast).append('\n');
        System.out.print(sb);
    }

    public void screenshot(String file) throws Exception {
        View root = dialog() != null ? dialog().getWindow().getDecorView() : front().getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            System.out.println("   screenshot: the view has no size yet");
            return;
        }
        try {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + file);
        } catch (Throwable t) {
            System.out.println("   screenshot: Robolectric's native graphics can't draw here (" + t + ")");
        }
    }
}
