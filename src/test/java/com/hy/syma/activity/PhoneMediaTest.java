package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.util.DevMountUtil;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The flight screen's live view drawn on the phone (EGLARThread), and the photos and videos the phone makes of it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMediaTest {
    private FlightScreen screen;

    @After
    public void switchDroneOff() throws Exception {
        screen.close();
    }

    private MainActivity openWithLiveVideo() throws Exception {
        screen = new FlightScreen(1);
        // FlightScreen.open's steps, with time for a busy machine
        screen.host.step("drone:start=HS175D");
        screen.host.launch();
        screen.host.step("tap:submit_tv");
        screen.host.step("allow");
        screen.until(60000, () -> screen.host.front() instanceof StartUpActivity && screen.text("firmware_version_tv").matches(".*\\d.*"));
        screen.host.step("tap:ready_fly_tv");
        screen.until(30000, () -> screen.host.front() instanceof MainActivity);
        MainActivity main = (MainActivity) screen.host.front();
        // the live view is shown once the first frame has been handed to the render thread
        screen.until(30000, () -> liveView(main.getWindow().getDecorView()) != null && liveView(main.getWindow().getDecorView()).getAlpha() == 1f);
        return main;
    }

    private static SurfaceView liveView(View v) {
        if (v instanceof SurfaceView) return (SurfaceView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SurfaceView s = liveView(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    /** The largest file of the app's folder (videos or photos) with the extension, or null. */
    private File largest(String folder, String ext) {
        File dir = new File(DevMountUtil.getAvailablePath() + File.separator + "SYMA" + folder);
        File best = null;
        File[] files = dir.listFiles((d, name) -> name.endsWith(ext));
        if (files != null) for (File f : files) if (best == null || f.length() > best.length()) best = f;
        return best;
    }

    @Test
    public void aVideoRecordedOnThePhoneLandsInTheVideoFolder() throws Exception {
        openWithLiveVideo();
        screen.host.step("tap:take_photos_img"); // video mode
        screen.host.step("tap:video_img");
        screen.until(20000, () -> screen.text("record_time_tv").equals("TF:00:02"));
        screen.host.step("tap:video_img");
        screen.until(20000, () -> largest(DevMountUtil.BASE_VIDEO, ".mp4") != null && largest(DevMountUtil.BASE_VIDEO, ".mp4").length() > 200);
    }

    @Test
    public void aPhotoReadBackFromTheRenderThreadLandsInThePhotoFolder() throws Exception {
        openWithLiveVideo();
        screen.host.step("tap:video_img"); // photo mode as the screen opens
        screen.until(30000, () -> largest(DevMountUtil.BASE_PHOTO, ".jpg") != null && largest(DevMountUtil.BASE_PHOTO, ".jpg").length() > 0);
    }

    @Test
    public void splitScreenCountsReachTheRenderThread() throws Exception {
        MainActivity main = openWithLiveVideo();
        screen.host.step("tap:mv_img"); // MV mode
        screen.host.step("tap:mv_filter_img"); // its screen list beside the filters
        screen.until(10000, () -> ((RecyclerView) screen.host.find("mv_screen_view")).findViewHolderForAdapterPosition(3) != null);
        screen.host.step("item:mv_screen_view=3");
        assertEquals(3, main.getGLARThread().getCount());
        screen.host.step("tap:vr_img"); // VR: two pictures
        assertEquals(1, main.getGLARThread().getCount());
    }

    @Test
    public void anMvRecordingWithLocalMusicLandsInTheVideoFolder() throws Exception {
        recordMv();
    }

    @Test
    public void anMvRecordingOpensInThePreviewPlaylistWhichPlaysAndDeletesIt() throws Exception {
        recordMv();
        File clip = largest(DevMountUtil.BASE_VIDEO, ".mp4");
        screen.until(10000, () -> screen.host.dialog() != null && screen.host.find("submit_tv") != null); // "Recording will stop. Continue?"
        screen.host.step("tap:submit_tv");
        screen.until(10000, () -> screen.host.front() instanceof PreviewActivity && screen.text("index_total_tv").equals("0/1")); // playing, 1 s
        screen.host.step("tap:delete_img"); // the only clip: the file goes and the list closes
        screen.until(10000, () -> screen.host.front() instanceof MainActivity);
        assertEquals(false, clip.exists());
    }

    /** Records 2 s in MV mode with a local track, until the clip is in the video folder. */
    private void recordMv() throws Exception {
        openWithLiveVideo();
        screen.host.step("tap:mv_img"); // MV mode
        screen.host.step("tap:mv_name_tv"); // its music picker: the copied local tracks
        screen.until(10000, () -> screen.host.find("Use") != null);
        screen.host.step("tap:Use");
        screen.until(10000, () -> screen.text("mv_name_tv").equals("Sunrise"));
        screen.host.step("tap:mv_video_img"); // recorded through eglRenderer, timed by the 15 s track
        screen.until(20000, () -> screen.text("mv_record_time_tv").equals("2s"));
        screen.host.step("tap:mv_video_img");
        screen.until(20000, () -> largest(DevMountUtil.BASE_VIDEO, ".mp4") != null && largest(DevMountUtil.BASE_VIDEO, ".mp4").length() > 200);
    }
}
