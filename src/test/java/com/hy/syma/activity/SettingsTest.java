/*
 * Drives the start screen's settings (SettingActivity) through the host's steps and checks that
 * choices survive a relaunch and reach the flight screen's units, that a language tap restarts
 * into the start screen in that locale, that a 5G region and a platform-10 image ratio are sent to
 * the drone and read back, and that the hidden version and the exit button work. Before each test,
 * openSettings starts the drone, launches the app, answers the first-start dialog and the
 * permission prompt, waits for the start screen to show a firmware version and opens settings.
 * Tests read stored values through screen.settings, next to what the views show.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.hy.syma.tcp.TcpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start screen's settings (SettingActivity) with the drone stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own FlightScreen and host.
     */
    private final FlightScreen screen = new FlightScreen(1);

    @Before
    public void openSettings() throws Exception {
        // English is stored before the launch, so the texts asserted below, such as the region
        // names and the flight screen's units, are read in that locale.
        screen.settings.setLanguage("en");
        screen.settings.setDetectionMode(1); // as the flight screen keeps it
        // The drone is started before the app launches; the two steps after the launch answer the
        // first-start dialog and the permission prompt in the order they appear.
        screen.host.step("drone:start=HS175D");
        screen.host.launch();
        screen.host.step("tap:submit_tv");
        screen.host.step("allow");
        startScreenThenSettings();
    }

    @After
    public void close() throws Exception {
        screen.close();
        // Only the image-ratio test sets this property, and system properties outlive a test in
        // the same JVM, so it is cleared here.
        System.clearProperty("syma.drone.camera");
    }

    private void startScreenThenSettings() throws Exception {
        // A digit in the firmware version shows the drone has answered; settings opened earlier
        // would miss the drone's parameters.
        screen.until(15000, () -> screen.host.front() instanceof StartUpActivity && screen.text("firmware_version_tv").matches(".*\\d.*"));
        screen.host.step("tap:setting_btn");
    }

    @Test
    public void choicesStayAfterALaunchAndTheFlightScreenFollowsTheUnit() throws Exception {
        // Each id is one choice tapped on the settings screen; after the relaunch every one must
        // still be selected, and meter_tv must not be, since foot_tv was chosen instead.
        String[] chosen = {"right_hand_tv", "record_off_tv", "tips_off_tv", "stabilitation_test_tv", "foot_tv"};
        for (String id : chosen) screen.host.step("tap:" + id);
        screen.host.step("back");
        Activity before = screen.host.front();
        screen.host.step("launch");
        // Comparing against the earlier activity makes the wait pass only on the StartUpActivity
        // the relaunch built.
        screen.until(15000, () -> screen.host.front() instanceof StartUpActivity && screen.host.front() != before);
        screen.host.step("tap:setting_btn");
        for (String id : chosen) assertTrue(id, screen.host.find(id).isSelected());
        assertFalse(screen.host.find("meter_tv").isSelected());
        // The taps are also stored: acc mode on and stabilisation 2, while the detection mode
        // keeps the 1 set in openSettings.
        assertTrue(screen.settings.getAccMode());
        assertEquals(2, screen.settings.getStabilitation());
        assertEquals("kept, not overwritten by the settings screen", 1, screen.settings.getDetectionMode());
        screen.host.step("back");
        screen.host.step("tap:ready_fly_tv");
        // The flight screen's vertical distance and speed end in ft and ft/s, following the foot
        // unit picked in settings.
        screen.until(10000, () -> screen.host.front() instanceof MainActivity && screen.text("tv_vertical").endsWith("ft"));
        assertTrue(screen.text("tv_sleep_v_text"), screen.text("tv_sleep_v_text").endsWith("ft/s"));
    }

    @Test
    public void aLanguageRestartsIntoTheStartScreenInItsLocaleAndIsNamed() throws Exception {
        // Each row is the view tapped, the locale's language code and the name the settings screen
        // shows for it.
        String[][] languages = {{"fr_tv", "fr", "Français"}, {"it_tv", "it", "Italiano"}, {"es_tv", "es", "Español"}};
        for (String[] language : languages) {
            Activity settings = screen.host.front();
            screen.host.step("tap:language_tv");
            screen.host.step("tap:" + language[0]);
            // No wait is needed: the language tap alone brings the start screen back, already in
            // the new locale.
            assertTrue(screen.host.front() instanceof StartUpActivity);
            assertEquals(language[1], screen.host.front().getResources().getConfiguration().getLocales().get(0).getLanguage());
            screen.host.step("tap:setting_btn");
            // After the restart, settings open as a new activity, not the one kept before the tap.
            assertTrue(screen.host.front() != settings);
            assertEquals(language[2], screen.text("language_tv"));
        }
    }

    @Test
    public void aFiveGRegionGoesToTheDroneWhichReportsItBack() throws Exception {
        assertEquals("hidden in Japan, where a new phone is placed", View.GONE, screen.host.find("area_select_ll").getVisibility());
        screen.host.step("back");
        // Moving the phone near latitude 22.5 replaces the first position; the wait for a stored
        // latitude under 30 shows it was taken before settings reopen with the region row visible.
        screen.host.step("phone:22.5431,114.0579");
        screen.until(6000, () -> screen.settings.getPhoneLat() < 30);
        screen.host.step("tap:setting_btn");
        assertEquals(View.VISIBLE, screen.host.find("area_select_ll").getVisibility());
        assertEquals("2.4G", screen.text("area_name"));
        screen.host.step("tap:area_layout");
        screen.host.step("tap:USA(5G)");
        // The drone must have received SWITCH_5G with region 2; the channel is left open by
        // matching only up to its key.
        screen.droneSaid("tcp: SWITCH_5G {\"region\":2,\"channel\":");
        screen.host.step("back");
        screen.host.step("tap:setting_btn"); // asks the drone for its parameters again
        // The region comes back in the drone's camera info, and only then does the settings screen
        // name it.
        screen.until(6000, () -> screen.settings.getCameraInfo().getRegion() == 2);
        screen.host.step("back");
        screen.host.step("tap:setting_btn");
        assertEquals("USA(5G)", screen.text("area_name"));
    }

    @Test
    public void theImageRatioOfAPlatformTenCameraGoesToTheDrone() throws Exception {
        // Hidden for the default camera; with syma.drone.camera set to A17S the restarted drone
        // reports platform 10 and the row shows.
        assertEquals(View.GONE, screen.host.find("image_ratio_layout").getVisibility());
        screen.host.step("back");
        System.setProperty("syma.drone.camera", "A17S");
        screen.host.step("drone:start=HS175D");
        screen.until(15000, () -> screen.settings.getPlatform() == 10);
        screen.host.step("tap:setting_btn");
        assertEquals(View.VISIBLE, screen.host.find("image_ratio_layout").getVisibility());
        screen.host.step("tap:image_ratio_tv2");
        // Picking the second ratio sends FOLLOW_MODEL with a 4096 by 3072 size; after the drone
        // answers RESULT 0 the stored ratio is 1.
        screen.droneSaid("tcp: FOLLOW_MODEL {\"W\":4096,\"H\":3072,\"Type\":18} -> RESULT 0");
        assertEquals(1, screen.settings.getImageRatio());
        screen.host.step("back");
        screen.host.step("tap:setting_btn");
        assertTrue(screen.host.find("image_ratio_tv2").isSelected());
    }

    @Test
    public void theTitleTappedFiveTimesShowsThePlatformVersionAndExitClosesTheApp() throws Exception {
        // Four taps leave the version empty; the fifth shows it, so the count is exact.
        for (int i = 0; i < 4; i++) screen.host.step("tap:title_tv");
        assertEquals("", screen.text("version"));
        screen.host.step("tap:title_tv");
        assertTrue(screen.text("version"), screen.text("version").contains("A9-1080P"));
        // Exit empties the activity stack and stops the TcpManager service.
        screen.host.step("tap:iv_exit_btn");
        assertTrue(screen.host.stack.isEmpty());
        assertEquals(TcpManager.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
