package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;

import android.media.MediaCodec;

import com.hy.syma.egl.VideoEncoder;
import com.hy.syma.host.HostAacEncoder;
import com.hy.syma.host.HostEncoder;
import com.hy.syma.util.DevMountUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A video recorded on the phone from the drone's live stream, with "record audio" on (in a JVM of its own: a fresh app process). */
@RunWith(RobolectricTestRunner.class)
public class PhoneRecordingTest {
    private final FlightScreen screen = new FlightScreen(1);

    @After
    public void switchDroneOff() throws Exception {
        screen.close();
    }

    @Test
    public void aVideoRecordedOnThePhoneWithSoundLandsInTheVideoFolder() throws Exception {
        screen.settings.setRecordAudio(true);
        screen.openWithLiveVideo();
        screen.host.step("tap:take_photos_img"); // video mode
        screen.host.step("tap:video_img");
        VideoEncoder encoder = ReflectionHelpers.getField(screen.host.front(), "videoEncoder");
        MediaCodec codec = ReflectionHelpers.getField(encoder, "mEncoder");
        screen.until(20000, () -> screen.text("record_time_tv").equals("TF:00:02"));
        screen.until(20000, () -> HostAacEncoder.heard() > 0); // AacEncode codes what the microphone hears
        screen.host.step("tap:video_img");
        screen.until(20000, () -> playable(screen.added(DevMountUtil.BASE_VIDEO, ".mp4")));
        screen.until(20000, () -> !encoder.isAlive());
        // each frame the encoder coded is in the file, the last ones too
        assertEquals(HostEncoder.coded(codec), (int) ReflectionHelpers.getField(encoder, "mp4FrameCount"));
    }

    /** The file starts with the codec config (SPS) and holds a key frame (IDR): a video that plays from its start. */
    private static boolean playable(File video) {
        try {
            String h264 = video == null ? "" : new String(Files.readAllBytes(video.toPath()), StandardCharsets.ISO_8859_1);
            return h264.startsWith("\0\0\0\1\u0067") && h264.contains("\0\0\0\1\u0065");
        } catch (IOException e) {
            return false;
        }
    }
}
