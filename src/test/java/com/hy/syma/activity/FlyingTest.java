/*
 * Runs whole flight scenarios through FlightScreen. Before each test the app starts against the
 * HS175D drone, opens the flight screen and declines the compass calibration, and after each test
 * the drone is switched off. The tests act through host steps (taps, drags, drone commands), then
 * wait on the drone's log lines, the toasts, the screen texts and the resource ids of images. Each
 * take-off begins with "drone:unlock", because the remote's unlock is what lets the take-off
 * button open its slide dialog.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.hy.syma.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Flying from the flight screen against the drone stand-in, which is unlocked from its remote controller. */
@RunWith(RobolectricTestRunner.class)
public class FlyingTest {
    /**
     * A new FlightScreen for each test, so each test gets its own host and its own drone.
     */
    private FlightScreen screen;

    @Before
    public void openTheFlightScreen() throws Exception {
        // Stores unit 1 and a new user's novice defaults before the app starts.
        screen = new FlightScreen(1);
        screen.open("HS175D");
        // Declining the calibration lets every test go on from the flight screen without that
        // step.
        screen.answerCompassPrompt(false);
    }

    @After
    public void switchDroneOff() throws Exception {
        // If a photo is being taken, waits for it to finish, then leaves the app and switches the
        // drone off.
        screen.close();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the slide dialog is drawn as on the phone
    public void takesOffAndLandsBySlideToConfirmOnceTheRemoteHasUnlocked() throws Exception {
        screen.droneSaid("gps fix"); // the home point is recorded with a fix
        screen.host.step("drone:unlock");
        // The home point toast follows the unlock once the drone has reported its GPS position.
        screen.until(6000, () -> "Home point recorded".equals(FlightScreen.toast()));
        screen.takeOff();
        // Waits until the height readout reaches 1.4 m before it checks the button's flying state.
        screen.until(5000, () -> screen.number("tv_vertical") >= 1.4f);
        // The button is selected while flying, and the next tap on it, confirmed by the slide,
        // makes the drone land.
        assertTrue("flying", screen.host.find("take_off_and_landing_layout").isSelected());

        screen.host.step("tap:take_off_and_landing_layout");
        screen.slide();
        screen.droneSaid("landing");
        screen.droneSaid("landed, motors locked");
        // Landing ends with the height back at 0 and the button showing the take-off image again.
        screen.until(6000, () -> screen.number("tv_vertical") == 0 && image("take_off_and_landing_layout") == R.drawable.src_take_off);
        assertTrue("landed", !screen.host.find("take_off_and_landing_layout").isSelected());
    }

    @Test
    public void returnsHomeOnlyWithAGpsFix() throws Exception {
        screen.host.step("drone:unlock");
        screen.takeOff();
        // With GPS off, the screen switches to optical flow mode and answers the return-home tap
        // only with a toast.
        screen.host.step("drone:gps=off");
        screen.until(4000, () -> "Optical flow mode".equals(screen.text("tv_mode_info")));
        screen.host.step("tap:map_gps_landing_layout");
        assertEquals("GPS signal not accurate, this mode is not available", FlightScreen.toast());

        // Once GPS is back, the same tap sends go-home, and the tips show "Return home" until the
        // drone has landed and they are hidden.
        screen.host.step("drone:gps=on");
        screen.until(4000, () -> "GPS mode".equals(screen.text("tv_mode_info")));
        screen.host.step("tap:map_gps_landing_layout");
        screen.droneSaid("go-home");
        screen.until(4000, () -> "Return home".equals(screen.text("gps_landing_tips")));
        screen.droneSaid("landed, motors locked");
        screen.until(4000, () -> screen.host.find("gps_landing_tips").getVisibility() != View.VISIBLE);
    }

    @Test
    public void theOsdShowsTelemetryAndWarnsOfALowBattery() throws Exception {
        screen.until(6000, () -> image("main_gps_info_btn") == R.drawable.wifi4); // 12 satellites and more
        screen.until(6000, () -> "GPS mode".equals(screen.text("tv_mode_info"))); // after the speed notice
        // At 50 % the battery icon is feidianliang2, and at 15 % it becomes feidianliang0, shown
        // together with three low-battery texts.
        screen.host.step("drone:battery=50");
        screen.until(4000, () -> image("iv_bat") == R.drawable.feidianliang2);
        screen.host.step("drone:unlock");
        screen.takeOff();
        // tv_sleep_v_text is above 0 while the drone climbs, then 0 once the height is at least
        // 1.4 m, which means it is hovering.
        screen.until(6000, () -> screen.number("tv_sleep_v_text") > 0); // climbing
        screen.until(6000, () -> screen.number("tv_vertical") >= 1.4f && screen.number("tv_sleep_v_text") == 0);

        screen.host.step("drone:battery=15");
        screen.until(4000, () -> screen.host.find("low_bat_tips").isShown());
        assertEquals("Low battery", screen.text("low_bat_tips"));
        assertEquals("Low battery", screen.text("tips_tv"));
        assertEquals("Low battery: land or return home now.", screen.text("tv_bottom_tips"));
        assertEquals(R.drawable.feidianliang0, image("iv_bat"));
    }

    @Test
    public void theSpeedButtonSetsTheSpeedSentOnlyWithoutTheRemote() throws Exception {
        // While the remote is linked, the button only shows a toast.
        screen.host.step("tap:speed_img");
        assertEquals("Controlled by the remote controller", FlightScreen.toast());
        // With the remote off, tv_mode_info reports it disconnected, and from then on the taps on
        // speed_img change the speed.
        screen.host.step("drone:rc=off");
        screen.until(8000, () -> "Remote controller disconnected".equals(screen.text("tv_mode_info")));
        screen.host.step("tap:speed_img");
        screen.host.step("tap:speed_img");
        // droneSaid matches any earlier line, so this passes once either of the two taps has led
        // to speed mode 0; the image is then b50, and one more tap gives mode 1 with b100.
        screen.droneSaid("speed mode 0");
        assertEquals(R.drawable.b50, image("speed_img"));
        screen.host.step("tap:speed_img");
        screen.droneSaid("speed mode 1");
        assertEquals(R.drawable.b100, image("speed_img"));
    }

    @Test
    public void theGimbalSliderTiltsTheGimbalUpAndDown() throws Exception {
        // Dragging the slider 40 px up tilts the gimbal up and releasing it stops the tilt;
        // dragging 40 px down tilts it down.
        screen.host.step("drag:sensory_left_view=0,-40");
        screen.droneSaid("gimbal tilt up");
        screen.host.step("release:sensory_left_view");
        screen.droneSaid("gimbal tilt stop");
        screen.host.step("drag:sensory_left_view=0,40");
        screen.droneSaid("gimbal tilt down");
        screen.host.step("release:sensory_left_view");
        // droneSaid would already match the first "gimbal tilt stop", so the last gimbal line is
        // checked to see that the second release also stopped the tilt.
        screen.until(4000, () -> screen.lastDroneLine("gimbal tilt").equals("gimbal tilt stop"));
    }

    @Test
    public void inPalmModeTheOnScreenSticksFlyTheDrone() throws Exception {
        screen.host.step("drone:gps=off"); // indoors: the drone holds its place by its camera
        screen.until(4000, () -> "Optical flow mode".equals(screen.text("tv_mode_info")));
        // palm_img has to be confirmed with submit_tv, and after that the stick overlay
        // rocker_super_view is shown.
        screen.host.step("tap:palm_img");
        screen.host.step("tap:submit_tv");
        assertEquals(View.VISIBLE, screen.host.find("rocker_super_view").getVisibility());
        screen.host.step("drone:unlock");
        screen.takeOff();
        screen.droneSaid("hovering");

        // both thumbs down show the sticks; then the left one pushes the throttle up
        screen.host.step("drag:rocker_left_view=0,0");
        // The right stick is also pushed 60 px up, so pitch goes to full forward.
        screen.host.step("drag:rocker_right_view=0,-60");
        screen.host.step("drag:rocker_left_view=0,-60");
        // These are the full-up values from FlightRulesTest: throttle 253 and pitch 203, with yaw
        // and roll at the centre of 128.
        screen.droneSaid("sticks: throttle 253, yaw 128, pitch 203, roll 128");
        screen.until(6000, () -> screen.number("tv_sleep_v_text") > 0); // climbing
        // Horizontal speed and distance both above 0 show that the forward pitch took effect.
        screen.until(6000, () -> screen.number("tv_sleep_h_text") > 0 && screen.number("tv_horizontal") > 0); // and forward
        screen.host.step("release:rocker_left_view");
        screen.host.step("release:rocker_right_view");
        // Releasing both sticks sends every axis back to 128.
        screen.droneSaid("sticks: throttle 128, yaw 128, pitch 128, roll 128");
    }

    /**
     * Returns the resource id the view's drawable was created from, or 0 when there is no
     * drawable, so the tests can compare it with R.drawable ids.
     */
    private int image(String id) {
        ImageView v = (ImageView) screen.host.find(id);
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
