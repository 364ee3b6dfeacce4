package com.hy.syma.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hy.syma.helper.SettingHelper;
import com.hy.syma.host.AppRunner;
import com.hy.syma.util.DevMountUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** A new user opens the flight screen as the manifest starts the app: launcher, start screen, ready_fly_tv. */
class FlightScreen {
    static {
        if (System.getProperty("syma.drone") == null) System.setProperty("syma.drone", "127.0.0.2");
    }

    final Context context = RuntimeEnvironment.getApplication();
    final SettingHelper settings = SettingHelper.getInstance(context);
    final AppRunner host = new AppRunner();

    /** Stored choices of a new user (SettingHelper is a process-wide singleton). */
    FlightScreen(int unit) {
        settings.setCheckPolicy(false);
        settings.setCheckPrivacy(false);
        settings.setRejectPermission(false);
        settings.setDroneVersion("");
        settings.setUnit(unit);
        settings.setNoviceMode(true);
        settings.setDefHeight(30);
        settings.setDefRadius(30);
    }

    /** Starts the drone stand-in, the app, and the flight screen until it shows the drone connected. */
    MainActivity open(String model) throws Exception {
        host.step("drone:start=" + model);
        host.launch();
        host.step("tap:submit_tv");
        host.step("allow");
        until(30000, () -> host.front() instanceof StartUpActivity && text("firmware_version_tv").matches(".*\\d.*"));
        host.step("tap:ready_fly_tv");
        until(30000, () -> host.front() instanceof MainActivity && "Drone connected".equals(toast()));
        return (MainActivity) host.front();
    }

    /** The HS790's start screen, then its flight screen (Main70Activity) by start. */
    Main70Activity open70() throws Exception {
        host.step("drone:start=HS790");
        host.launch();
        host.step("tap:submit_tv");
        host.step("allow");
        until(30000, () -> host.front() instanceof StartUp70Activity && host.find("start") != null);
        host.step("tap:start");
        until(30000, () -> host.front() instanceof Main70Activity);
        return (Main70Activity) host.front();
    }

    /**
     * The flight screen first asks to confirm its notice; a second later it offers to calibrate the
     * compass (the drone stand-in is linked and not flying), which is accepted or cancelled.
     */
    void answerCompassPrompt(boolean calibrate) throws Exception {
        until(6000, () -> dialog().startsWith("Calibrate the compass before the first flight?"));
        host.step("tap:submit_tv");
        until(6000, () -> dialog().startsWith("Calibrate the compass now?"));
        host.step(calibrate ? "tap:submit_tv" : "tap:cancel_tv");
    }

    /** Slides the knob of the open slide-to-confirm dialog from its start to the end. */
    void slide() throws Exception {
        until(4000, () -> host.find("view_dialog_slideunlock") != null && host.find("view_dialog_slideunlock").getWidth() > 0);
        View slider = host.find("view_dialog_slideunlock"); // drawn as on the phone (take-off gives it no text)
        slider.draw(new Canvas(Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888)));
        int width = host.find("view_dialog_slideunlock").getWidth();
        host.step("drag:view_dialog_slideunlock@0.02,0.5=" + width + ",0"); // the knob at its left end
        host.step("release:view_dialog_slideunlock");
    }

    /** Take-off from the take-off/landing button and its slide-to-confirm; the drone takes off. */
    void takeOff() throws Exception {
        until(6000, () -> host.drone.lines.stream().anyMatch(l -> l.startsWith("remote controller unlock -> armed")));
        // Tapped again, as a user would, until the unlocked state has reached the app.
        for (int tries = 0; tries < 5 && host.find("view_dialog_slideunlock") == null; tries++) {
            host.step("tap:take_off_and_landing_layout");
            for (int i = 0; i < 15 && host.find("view_dialog_slideunlock") == null; i++) host.waitFor(100);
        }
        slide();
        droneSaid("take-off");
    }

    /** Unlocked from the remote, takes off by the slide and climbs on the on-screen sticks (palm mode) to the height. */
    void climbOnSticks(float metres) throws Exception {
        host.step("drone:unlock");
        takeOff();
        droneSaid("hovering");
        host.step("drag:rocker_left_view=0,0");
        host.step("drag:rocker_right_view=0,0");
        host.step("drag:rocker_left_view=0,-60");
        until(15000, () -> number("tv_vertical") >= metres);
        host.step("release:rocker_left_view");
        host.step("release:rocker_right_view");
    }

    /** Waits until the drone stand-in reports a line that starts with the text. */
    void droneSaid(String start) throws InterruptedException {
        until(8000, () -> host.drone.lines.stream().anyMatch(l -> l.startsWith(start)));
    }

    /** The drone stand-in's last line that starts with the text, or "". */
    String lastDroneLine(String start) {
        String last = "";
        for (String l : host.drone.lines) if (l.startsWith(start)) last = l;
        return last;
    }

    /** FlightScreen.open's steps, with time for a busy machine, until the live view shows the drone's first frame. */
    MainActivity openWithLiveVideo() throws Exception {
        for (String folder : new String[] {DevMountUtil.BASE_VIDEO, DevMountUtil.BASE_PHOTO}) { // files of earlier tests
            File[] old = folder(folder).listFiles();
            if (old != null) for (File f : old) before.add(f.getName());
        }
        host.step("drone:start=HS175D");
        host.launch();
        host.step("tap:submit_tv");
        host.step("allow");
        until(60000, () -> host.front() instanceof StartUpActivity && text("firmware_version_tv").matches(".*\\d.*"));
        host.step("tap:ready_fly_tv");
        until(30000, () -> host.front() instanceof MainActivity);
        MainActivity main = (MainActivity) host.front();
        // the live view is shown once the first frame has been handed to the render thread
        until(30000, () -> liveView(main.getWindow().getDecorView()) != null && liveView(main.getWindow().getDecorView()).getAlpha() == 1f);
        return main;
    }

    static SurfaceView liveView(View v) {
        if (v instanceof SurfaceView) return (SurfaceView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SurfaceView s = liveView(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    private final Set<String> before = new HashSet<>();

    private static File folder(String folder) {
        return new File(DevMountUtil.getAvailablePath() + File.separator + "SYMA" + folder);
    }

    /** A file with the ending that this screen has written into the app's folder (videos, photos), or null. */
    File added(String folder, String ext) {
        File[] files = folder(folder).listFiles((d, name) -> name.endsWith(ext) && !before.contains(name));
        return files != null && files.length > 0 ? files[0] : null;
    }

    /** Leaves the app (its activities end and stop listening to the link) and switches the drone off. */
    void close() throws InterruptedException {
        // a photo the flight screen is taking is saved and shown before the user leaves, as on a phone
        if (!host.stack.isEmpty() && (host.front() instanceof MainActivity || host.front() instanceof Main70Activity)) {
            Activity front = host.front();
            until(8000, () -> !(Boolean) ReflectionHelpers.getField(front, "isTakingPhoto"));
            host.waitFor(300);
        }
        host.close();
    }

    /** Lets the app run until the condition holds, failing after the given time. */
    void until(long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; screen: " + AppRunner.texts(host.front().getWindow().getDecorView())
                    + (host.dialog() != null ? " dialog: " + AppRunner.texts(host.dialog().getWindow().getDecorView()) : "")
                    + " toast: " + toast(), System.currentTimeMillis() < end);
            host.waitFor(100);
        }
    }

    /** The text of the latest toast (the app shows its toasts in a view of its own). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return String.valueOf(ShadowToast.getTextOfLatestToast());
        List<String> texts = AppRunner.texts(t.getView());
        return texts.isEmpty() ? "" : texts.get(0);
    }

    String text(String id) {
        View v = host.find(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** The number a text view shows, without its unit. */
    float number(String id) {
        String t = text(id).replaceAll("[^0-9.-]", "");
        return t.isEmpty() ? Float.NaN : Float.parseFloat(t);
    }

    /** The open dialog's texts, or "" with none. */
    String dialog() {
        return host.dialog() == null ? "" : String.join("|", AppRunner.texts(host.dialog().getWindow().getDecorView()));
    }
}
