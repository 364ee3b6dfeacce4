package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.FlySendInfo;
import org.robolectric.RobolectricTestRunner;

/** The flight screen of the HS175D-like drones, opened from the start screen, against the drone stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every test assigns this before doing anything else, because switchDroneOff calls close on it
     * without a null check.
     */
    private FlightScreen screen;

    /**
     * JUnit runs this after each test, including a failed one.
     */
    @After
    public void switchDroneOff() throws Exception {
        screen.close();
    }

    @Test
    public void opensFromReadyToFlyAndShowsTheDroneConnectedWithItsCardAndGps() throws Exception {
        screen = new FlightScreen(1);
        screen.open("HS175D");
        screen.until(6000, () -> screen.text("sd_info").equals("29.72G/29.72G"));
        screen.until(4000, () -> screen.text("tv_mode_info").equals("GPS mode"));
    }

    @Test
    public void takeOffIsRefusedWhileTheMotorsAreLocked() throws Exception {
        screen = new FlightScreen(1);
        MainActivity main = screen.open("HS175D");
        screen.host.step("tap:take_off_and_landing_layout");
        // With the motors locked, the tap only shows this toast and opens no slide-to-confirm
        // dialog.
        assertEquals("Unlock the motors before take-off", FlightScreen.toast());
        assertFalse("no slide-to-confirm", screen.dialog().contains("Slide"));
        FlySendInfo sent = main.getFlySendInfo();
        // The send state's auto take-off flag staying 0 shows that the refused tap changed nothing
        // that goes to the drone.
        assertEquals(0, sent.getAutoTakeoff());
    }

    @Test
    public void theCardShowsItsSpaceAndFormats() throws Exception {
        screen = new FlightScreen(1);
        screen.open("HS175D");
        screen.host.step("tap:sd_layout");
        assertTrue(screen.dialog(), screen.dialog().contains("Format the SD card?"));
        // Confirms the format dialog; the success toast must follow.
        screen.host.step("tap:submit_tv");
        screen.until(4000, () -> "SD card formatted".equals(FlightScreen.toast()));
        // Passes once the dialog has closed or no longer shows the formatting progress.
        screen.until(4000, () -> screen.dialog().isEmpty() || !screen.dialog().contains("Formatting"));
    }

    @Test
    public void backEndsTheFlightScreenAndReturnsToTheStartScreen() throws Exception {
        screen = new FlightScreen(1);
        MainActivity main = screen.open("HS175D");
        screen.host.step("tap:main_back_iv");
        // Back must bring the start screen to the front, destroy the flight activity, and leave
        // the start screen showing the firmware version.
        screen.until(4000, () -> screen.host.front() instanceof StartUpActivity);
        assertTrue("the flight screen has ended", main.isDestroyed());
        assertEquals("Firmware version:1.2.6", screen.text("firmware_version_tv"));
    }

    @Test
    public void compassCalibrationReachesTheDroneAndShowsItsSteps() throws Exception {
        screen = new FlightScreen(1);
        screen.open("HS175D");
        screen.answerCompassPrompt(true);
        screen.droneSaid("compass calibration");
        // The calibration dialog must pass through Step 1 and then Step 2 before the success toast
        // appears.
        screen.until(6000, () -> screen.dialog().startsWith("Step 1"));
        screen.until(6000, () -> screen.dialog().startsWith("Step 2"));
        screen.until(6000, () -> "Compass calibration successful".equals(FlightScreen.toast()));
    }

    @Test
    public void settingsKeepTheLimitsInFeetAndSendThemToTheDroneInMetres() throws Exception {
        screen = new FlightScreen(0); // feet
        screen.open("HS175D");
        screen.answerCompassPrompt(false);
        screen.host.step("tap:main_set_img");
        // The range is shown in feet: 30 m × 3.2808 ≈ 98 ft and 100 m × 3.2808 ≈ 328 ft.
        assertTrue(screen.dialog(), screen.dialog().contains("Range: 98-328 ft"));
        screen.host.step("tap:novice_mode_iv"); // novice mode off: the highest limits
        // Lowers the height from the highest value, 328 ft, by one foot to 327.
        screen.host.step("tap:iv_height_sub");
        screen.host.step("tap:tips_closs_btn");
        assertEquals("Saved", FlightScreen.toast());
        assertEquals(327, screen.settings.getDefHeight());
        // 1148 ft is about 350 m (350 × 3.2808 ≈ 1148.3).
        assertEquals(1148, screen.settings.getDefRadius());
        assertFalse(screen.settings.isNoviceMode());
        // The metre values are truncated, not rounded: 327 / 3.2808 ≈ 99.7 gives 99, and 1148 /
        // 3.2808 ≈ 349.9 gives 349.
        screen.droneSaid("udp: limits height 99 m, distance 349 m");
    }

    @Test
    public void theStartScreenSendsTheLimitsInFeetToTheDroneInMetres() throws Exception {
        screen = new FlightScreen(0); // feet
        // The feet limits are stored before the app launches, so the start screen is the one that
        // sends them.
        screen.settings.setDefHeight(327);
        screen.settings.setDefRadius(1148);
        screen.host.step("drone:start=HS175D");
        screen.host.launch();
        screen.host.step("tap:submit_tv");
        screen.host.step("allow");
        // A digit in the firmware text shows the start screen has heard from the drone. The long
        // bound covers launch, confirmation and the permission grant.
        screen.until(30000, () -> screen.host.front() instanceof StartUpActivity && screen.text("firmware_version_tv").matches(".*\\d.*"));
        screen.until(30000, () -> !screen.lastDroneLine("udp: limits height 99 m, distance 349 m").isEmpty());
    }

    @Test
    public void inPhotoModeTheShutterSendsThePhotoCommand() throws Exception {
        screen = new FlightScreen(1);
        screen.open("HS175D");
        screen.answerCompassPrompt(false);
        screen.host.step("tap:video_img"); // the shutter, in photo mode as the screen opens
        screen.droneSaid("photo 1");
    }

    @Test
    public void theShutterRecordsOnTheDroneAndTakesItsPhotos() throws Exception {
        screen = new FlightScreen(1);
        screen.open("HS175D");
        screen.answerCompassPrompt(false);
        screen.droneSaid("tcp: CMD_GET_VIDEO_STATUS"); // the live video runs: the preview asks the recording state
        screen.host.step("tap:take_photos_img"); // video mode
        screen.host.step("tap:video_img"); // the shutter starts recording
        screen.droneSaid("camera: recording on");
        // The record timer must count up second by second.
        screen.until(6000, () -> screen.text("record_time_tv").equals("TF:00:01"));
        screen.until(6000, () -> screen.text("record_time_tv").equals("TF:00:02"));
        screen.host.step("tap:video_img"); // and stops it
        screen.droneSaid("camera: recording off");
        screen.host.step("tap:take_photos_img"); // photo mode
        // Back in photo mode, the same shutter tap must send the capture command instead of a
        // recording toggle.
        screen.host.step("tap:video_img");
        screen.droneSaid("tcp: VID_ENC_CAPTURE -1 -> RESULT 0");
    }
}
