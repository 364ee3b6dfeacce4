/*
 * Robolectric tests that drive the app through a FlightScreen that is joined to a Wi-Fi network
 * and an EIS drone, then check what the camera side recorded. Each test first runs startScreen,
 * which launches the app, answers the first prompts and waits for the firmware text. The tests
 * then tap views by id through screen.host. They poll the camera's lines, its photo and video maps
 * or the drone's lines with screen.until until the expected effect shows. The @After method closes
 * the screen after every test.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hy.syma.util.DevMountUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vendor-camera drone: the phone on the Wi-Fi "HolyStoneEIS-…", the camera SDK talking to the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VendorCameraTest {

    /**
     * JUnit makes a new instance for each test, so each test builds its own screen.
     */
    private final FlightScreen screen = new FlightScreen(1);

    @After
    public void close() throws Exception {
        screen.close();
    }

    /** The start screen with the camera connected (lgPro state 5): its model and firmware. */
    private void startScreen() throws Exception {
        // The network and the drone are set up before launch. The two steps after launch answer
        // the first-run dialog and the permission request.
        screen.host.wifi("HolyStoneEIS-1234");
        screen.host.step("drone:start=EIS");
        screen.host.launch();
        screen.host.step("tap:submit_tv");
        screen.host.step("allow");
        screen.until(15000, () -> screen.text("firmware_version_tv").endsWith("v1.4.2.7"));
    }

    /**
     * Polls for up to 8 s until a line logged by the camera starts with the given text. A prefix
     * is used because lines carry more after their fixed start, such as a file name after "photo "
     * or "delete ".
     */
    private void cameraSaid(String start) throws InterruptedException {
        screen.until(8000, () -> screen.host.camera.lines.stream().anyMatch(l -> l.startsWith(start)));
    }

    @Test
    public void theStartScreenShowsTheCameraDrone() throws Exception {
        startScreen();
        // The shown model and the stored drone version must both read LG, so the screen and the
        // settings agree.
        assertEquals("LG", screen.text("drone_model_tv"));
        assertEquals("LG", screen.settings.getDroneVersion());
    }

    @Test
    public void theFlightScreenPlaysTakesOnePhotoAndRecordsOntoTheCard() throws Exception {
        startScreen();
        screen.host.step("tap:ready_fly_tv");
        screen.answerCompassPrompt(false);
        // The stream must be running before the shutter is used.
        cameraSaid("stream on");
        screen.host.step("tap:video_img"); // the shutter, in photo mode
        cameraSaid("photo ");
        screen.host.waitFor(1500); // the control frame's photo bit has come and gone
        // A single shutter press must leave exactly one stored photo once the bit has cleared.
        assertEquals(1, screen.host.camera.photos.size());
        screen.host.step("tap:take_photos_img"); // video mode
        screen.host.step("tap:video_img");
        cameraSaid("recording on");
        // Recording must run until the timer shows one second before the stop tap.
        screen.until(6000, () -> screen.text("record_time_tv").endsWith("00:01"));
        screen.host.step("tap:video_img");
        cameraSaid("video ");
        // The second tap stops recording and must leave one stored video.
        assertEquals(1, screen.host.camera.videos.size());
        assertTrue(screen.host.drone.lines.contains("udp: first frame of type 0x0a, 16 payload bytes")); // through the camera's serial port
    }

    @Test
    public void theSettingsPanelOpensAndItsLevelCalibrationReachesTheDrone() throws Exception {
        startScreen();
        screen.host.step("tap:ready_fly_tv");
        screen.answerCompassPrompt(false);
        screen.host.step("tap:main_set_img");
        // The settings panel opens in the background, so a tap made before calibrate_tv3 exists
        // would find nothing. The test waits up to 4 s for the view.
        screen.until(4000, () -> screen.host.find("calibrate_tv3") != null);
        screen.host.step("tap:calibrate_tv3");
        // Waits for the drone's log to show the level calibration command.
        screen.droneSaid("level calibration");
    }

    @Test
    public void theGalleryListsDownloadsAndDeletesTheCardsPhotos() throws Exception {
        startScreen();
        // A minimal JPEG-shaped payload: the start and end markers around three bytes. The same
        // array backs both card entries, so the download can be compared byte for byte.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        screen.host.camera.photos.put("20261216120000.jpg", photo);
        screen.host.camera.photos.put("20261216120005.jpg", photo);
        screen.host.step("tap:file_btn");
        screen.host.step("tap:photo_sd_tv");
        screen.until(8000, () -> screen.host.find("download_img") != null);
        screen.host.step("tap:download_img"); // the newest first
        // The copy is expected under the greater of the two names, in the folder from
        // DevMountUtil.getSDPath(1).
        File copy = new File(DevMountUtil.getSDPath(1), "20261216120005.jpg");
        // The download is written in the background, so the test polls on the file length first.
        // Equal length does not prove equal content, which is why the bytes are compared next.
        screen.until(8000, () -> copy.length() == photo.length);
        assertArrayEquals(photo, Files.readAllBytes(copy.toPath()));
        screen.until(4000, () -> screen.host.find("Original") != null); // the list shows the copy
        screen.host.step("tap:select_tv");
        screen.host.step("tap:select_all_img");
        // Select-all must mark both card photos before delete is tapped.
        screen.until(4000, () -> screen.host.find("2 selected") != null);
        screen.host.step("tap:delete_img");
        // Deleting asks for confirmation, so the test waits for the dialog's submit_tv before
        // tapping it.
        screen.until(4000, () -> screen.host.find("submit_tv") != null);
        screen.host.step("tap:submit_tv");
        cameraSaid("delete 20261216120000.jpg");
        cameraSaid("delete 20261216120005.jpg"); // every selected one
        // The card map must be empty once both deletes were logged.
        assertTrue(screen.host.camera.photos.isEmpty());
    }

    @Test
    public void withTheCameraGoneTheStartScreenClearsTheDroneInfo() throws Exception {
        startScreen();
        screen.host.step("drone:stop");
        // Stopping the drone must reset the stored model to N/A and remove the version text, which
        // contains "v1." while the camera is connected.
        screen.until(8000, () -> "N/A".equals(screen.settings.getDroneModel()) && !screen.text("firmware_version_tv").contains("v1."));
    }
}
