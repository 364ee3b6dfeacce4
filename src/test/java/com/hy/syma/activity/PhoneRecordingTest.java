package com.hy.syma.activity;

import com.hy.syma.util.DevMountUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A video recorded on the phone from the drone's live stream (in a JVM of its own: a fresh app process). */
@RunWith(RobolectricTestRunner.class)
public class PhoneRecordingTest {
    private final FlightScreen screen = new FlightScreen(1);

    @After
    public void switchDroneOff() throws Exception {
        screen.close();
    }

    @Test
    public void aVideoRecordedOnThePhoneLandsInTheVideoFolder() throws Exception {
        screen.openWithLiveVideo();
        screen.host.step("tap:take_photos_img"); // video mode
        screen.host.step("tap:video_img");
        screen.until(20000, () -> screen.text("record_time_tv").equals("TF:00:02"));
        screen.host.step("tap:video_img");
        screen.until(20000, () -> screen.added(DevMountUtil.BASE_VIDEO, ".mp4") != null && screen.added(DevMountUtil.BASE_VIDEO, ".mp4").length() > 200);
    }
}
