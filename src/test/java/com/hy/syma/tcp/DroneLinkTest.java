/*
 * Robolectric tests that launch the app through AppRunner, start and stop a drone of a given model
 * with step commands, and check the start screens, stored settings and live flight values. Before
 * each test, the settings are reset to those of a first-run user and the process-wide decoder is
 * fed blank name and version frames. Only then is a new AppRunner made. until polls a condition
 * every 100 ms while the app runs, and text and number read views by id. pulse sets and clears
 * one-shot command bits on a FlySendInfo that the test has handed to FlyControlManager.
 */
package com.hy.syma.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hy.syma.activity.StartUp70Activity;
import com.hy.syma.activity.StartUpActivity;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fly.util.DecodeDataUtil;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.host.AppRunner;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.util.DevMountUtil;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start screens and the Wi-Fi link, run from the launcher against the drone stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DroneLinkTest {
    static {
        // The drone address is set only when absent, so a value given to the JVM wins. The static
        // block runs before any test builds the app.
        if (System.getProperty("syma.drone") == null) System.setProperty("syma.drone", "127.0.0.2");
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final SettingHelper settings = SettingHelper.getInstance(context);
    private AppRunner host;

    @Before
    public void newUser() {
        DevMountUtil.getInstance(context);
        // Every test starts as a user who has not accepted the policy or the privacy terms, with
        // no stored drone version and a device id of N/A.
        settings.setCheckPolicy(false);
        settings.setCheckPrivacy(false);
        settings.setRejectPermission(false);
        settings.setDroneVersion("");
        settings.setDeviceID("N/A");
        settings.setUnit(1);
        // This runs before the AppRunner is made, so the new app finds no drone left over in the
        // decoder.
        forgetTheLastDrone();
        host = new AppRunner();
    }

    @After
    public void leaveTheApp() {
        host.close();
        // Clearing the home position keeps it out of tests that do not set it.
        System.clearProperty("syma.drone.home");
    }

    /**
     * The flight decoder keeps the last drone's name and version for the process and stores them
     * only when they change; an app started anew has none, so blank ones are decoded here.
     */
    private static void forgetTheLastDrone() {
        DecodeDataUtil decoder = DecodeDataUtil.getInstance();
        // A proxy whose methods all return null absorbs any callbacks the blank frames raise. The
        // handle is set back to null afterwards.
        decoder.setFlyReceiveHandle((FlyReceiveInterface) Proxy.newProxyInstance(FlyReceiveInterface.class.getClassLoader(),
                new Class<?>[]{FlyReceiveInterface.class}, (proxy, method, args) -> null));
        // Each frame is 0x58, a type, a payload length of 14 or 8, and that many zero bytes. The
        // frames are passed through SDLActivity.seal before checkData.
        for (byte[] f : new byte[][]{SDLActivity.seal(new byte[]{0x58, (byte) 0x8a, 14, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}),
                SDLActivity.seal(new byte[]{0x58, (byte) 0x8e, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0})}) {
            decoder.checkData(f, f.length);
        }
        decoder.setFlyReceiveHandle(null);
    }

    @Test
    public void connectsAndShowsTheDronesFirmwareModelIdAndFlightInfo() throws Exception {
        // The home coordinates are set before the drone starts. They come back later as lat_tv and
        // lng_tv on the info panel.
        System.setProperty("syma.drone.home", "47.123450,8.543210");
        host.step("drone:start=HS175D");
        launchAsNewUser();
        until(20000, () -> text("firmware_version_tv").endsWith("1.2.6"));
        assertEquals("HS175D", text("drone_model_tv"));
        until(20000, () -> settings.getDeviceID().startsWith("HS175D"));
        until(20000, () -> "V1.02.05".equals(settings.getDroneVersionNum()));
        // After six taps on the firmware text, drone_version_tv is expected to show the model
        // together with the version number.
        for (int i = 0; i < 6; i++) host.step("tap:firmware_version_tv");
        assertTrue(text("drone_version_tv"), text("drone_version_tv").matches("UAV Ver:HS175D *\\(V1\\.02\\.05\\)"));

        host.step("tap:info_btn");
        // Either last digit is accepted, which allows one unit of rounding in the sixth decimal.
        until(20000, () -> text("lat_tv").equals("47.123451") || text("lat_tv").equals("47.123450"));
        assertEquals(8.54321, Double.parseDouble(text("lng_tv")), 1e-5);
        assertEquals(0, number("height_tv"), 0);

        // the drone is flown through the app's own sender: unlock pulse, take-off pulse, landing pulse
        FlySendInfo fly = new FlySendInfo();
        // The sender is given the test's FlySendInfo, so setting fields on it changes what the app
        // sends.
        FlyControlManager.getInstance().updateFlySendInfo(fly);
        pulse(fly::setLockUnlock, "unlock pulse -> armed");
        pulse(fly::setAutoTakeoff, "take-off");
        // The one-element array lets the lambda keep the highest vertical speed seen while
        // polling. The climb must show a positive speed by the time the height reaches 1.
        float[] climb = {0};
        until(20000, () -> {
            climb[0] = Math.max(climb[0], number("v_speed_tv"));
            return number("height_tv") >= 1;
        });
        assertTrue("climbing " + climb[0], climb[0] > 0);
        pulse(fly::setAutoLand, "landing");
        float[] sink = {0};
        // In the same way, the descent must show a negative speed by the time the height reads 0.
        until(20000, () -> {
            sink[0] = Math.min(sink[0], number("v_speed_tv"));
            return number("height_tv") == 0;
        });
        assertTrue("descending " + sink[0], sink[0] < 0);
    }

    @Test
    public void hs790SwitchesTheStartScreenAndBackAndTheNextLaunchOpensTheStoredOne() throws Exception {
        host.step("drone:start=HS790");
        launchAsNewUser();
        until(20000, () -> host.front() instanceof StartUp70Activity);
        assertEquals("HS790", settings.getDroneVersion());

        host.step("drone:start=HS175D");
        // Switching the running drone to HS175D must bring back StartUpActivity and store the new
        // version without a relaunch.
        until(20000, () -> host.front() instanceof StartUpActivity);
        assertEquals("HS175D", settings.getDroneVersion());

        host.step("drone:start=HS790");
        until(20000, () -> host.front() instanceof StartUp70Activity);
        // With no drone running, a relaunch must still open StartUp70Activity, based on the stored
        // version alone.
        host.step("drone:stop");
        host.launch();
        until(20000, () -> host.front() instanceof StartUp70Activity);
    }

    @Test
    public void withoutADroneTheStartScreenShowsNoFirmwareAndConnectsWhenOneAppears() throws Exception {
        launchAsNewUser();
        // The 1.5 s wait gives a connection time to form if one were going to.
        host.waitFor(1500);
        assertFalse(TcpObservable.getInstance(context).isConnect());
        // Without a drone, no digit may appear in the firmware text.
        assertFalse(text("firmware_version_tv"), text("firmware_version_tv").matches(".*\\d.*"));

        host.step("drone:start=HS175D");
        until(20000, () -> text("firmware_version_tv").endsWith("1.2.6"));
        assertTrue(TcpObservable.getInstance(context).isConnect());
    }

    private void launchAsNewUser() throws Exception {
        host.launch();
        host.step("tap:submit_tv");
        host.step("allow");
        // Either start screen is accepted, since the stored drone version decides which one opens.
        until(20000, () -> host.front() instanceof StartUpActivity || host.front() instanceof StartUp70Activity);
    }

    /** Lets the app run until the condition holds, failing after the given time. */
    private void until(long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // On a timeout, the message lists every text on the front window plus the stored model
            // and version.
            assertTrue("timed out; screen: " + AppRunner.texts(host.front().getWindow().getDecorView())
                            + " model " + settings.getDroneModel() + " version " + settings.getDroneVersionNum(),
                    System.currentTimeMillis() < end);
            host.waitFor(100);
        }
    }

    /** A one-shot command bit as the flight screens send it: set, held until the drone stand-in answers with a line that starts with the text, cleared. */
    private void pulse(IntConsumer bit, String answer) throws InterruptedException {
        bit.accept(1);
        until(20000, () -> host.drone.lines.stream().anyMatch(l -> l.startsWith(answer)));
        bit.accept(0);
        host.waitFor(200);
    }

    private String text(String id) {
        View v = host.find(id);
        // A missing view or one without text reads as an empty string rather than null.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private float number(String id) {
        // Every character except digits, dot and minus is removed before parsing, so unit text is
        // dropped. An empty result makes parseFloat throw.
        return Float.parseFloat(text(id).replaceAll("[^0-9.-]", ""));
    }
}
