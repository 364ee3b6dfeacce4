package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.gdx.Gdx;
import com.hy.syma.arControl.ARGame;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.filter.GPUImageBinaryFilter;
import com.hy.syma.filter.GPUImageTPunch1Filter;
import com.hy.syma.filter.GPUImageYUVTLookupFilter;
import com.hy.syma.filter.GPUImageYUVThreeInputFilter;
import com.hy.syma.helper.MVMusicHelper;
import com.hy.syma.host.ServerStandIn;
import com.hy.syma.util.DevMountUtil;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The flight screen's live view drawn on the phone (EGLARThread), and the photos and videos the phone makes of it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMediaTest {
    private FlightScreen screen;

    @After
    public void switchDroneOff() throws Exception {
        if (screen != null) screen.close();
    }

    private MainActivity openWithLiveVideo() throws Exception {
        screen = new FlightScreen(1);
        return screen.openWithLiveVideo();
    }

    @Test
    public void aPhotoReadBackFromTheRenderThreadLandsInThePhotoFolder() throws Exception {
        openWithLiveVideo();
        screen.host.step("tap:video_img"); // photo mode as the screen opens
        screen.until(30000, () -> screen.added(DevMountUtil.BASE_PHOTO, ".jpg") != null && screen.added(DevMountUtil.BASE_PHOTO, ".jpg").length() > 0);
    }

    @Test
    public void splitScreenCountsReachTheRenderThread() throws Exception {
        MainActivity main = openWithLiveVideo();
        screen.host.step("tap:mv_img"); // MV mode
        screen.host.step("tap:mv_filter_img"); // its screen list beside the filters
        screen.until(30000, () -> ((RecyclerView) screen.host.find("mv_screen_view")).findViewHolderForAdapterPosition(3) != null);
        screen.host.step("item:mv_screen_view=3");
        assertEquals(3, main.getGLARThread().getCount());
        screen.host.step("tap:vr_img"); // VR: two pictures
        assertEquals(1, main.getGLARThread().getCount());
    }

    @Test
    public void aChosenFilterIsTheOneTheRenderThreadDrawsWith() throws Exception {
        MainActivity main = openWithLiveVideo();
        screen.host.step("tap:mv_img");
        screen.host.step("tap:mv_filter_img"); // the filter list: one per named filter
        screen.until(30000, () -> ((RecyclerView) screen.host.find("mv_filter_view")).findViewHolderForAdapterPosition(10) != null);
        // the render thread takes a filter once its surface is set up (it drops one chosen before)
        screen.until(30000, () -> (Boolean) ReflectionHelpers.getField(main.getGLARThread(), "isInitParam"));
        screen.host.step("item:mv_filter_view=10");
        screen.until(30000, () -> ReflectionHelpers.getField(main.getGLARThread(), "mFilter") instanceof GPUImageBinaryFilter);
    }

    /** Records 2 s in MV mode with a local track; the new clip is in the video folder and opens in the preview playlist. */
    @Test
    public void anMvRecordingWithLocalMusicLandsInTheVideoFolderAndThePreviewPlaysAndDeletesIt() throws Exception {
        openWithLiveVideo();
        screen.host.step("tap:mv_img"); // MV mode
        screen.host.step("tap:mv_name_tv"); // its music picker: the copied local tracks
        screen.until(30000, () -> screen.host.find("Use") != null);
        screen.host.step("tap:Use");
        screen.until(30000, () -> screen.text("mv_name_tv").equals("Sunrise"));
        screen.host.step("tap:mv_video_img"); // recorded through eglRenderer, timed by the 15 s track
        screen.until(20000, () -> screen.text("mv_record_time_tv").equals("2s"));
        screen.host.step("tap:mv_video_img");
        screen.until(20000, () -> screen.added(DevMountUtil.BASE_VIDEO, ".mp4") != null && screen.added(DevMountUtil.BASE_VIDEO, ".mp4").length() > 200);
        File clip = screen.added(DevMountUtil.BASE_VIDEO, ".mp4");
        screen.until(30000, () -> screen.host.dialog() != null && screen.host.find("submit_tv") != null); // "Recording will stop. Continue?"
        screen.host.step("tap:submit_tv");
        screen.until(30000, () -> screen.host.front() instanceof PreviewActivity && screen.text("index_total_tv").equals("0/1")); // playing, 1 s
        screen.host.step("tap:delete_img"); // the only clip: the file goes and the list closes
        screen.until(30000, () -> screen.host.front() instanceof MainActivity);
        assertEquals(false, clip.exists());
    }

    @Test
    public void anMvRecordingWithOnlineMusicPlaysTheDownloadedTrack() throws Exception {
        ServerStandIn server = new ServerStandIn(); // the maker's music list and files
        server.start();
        try {
            openWithLiveVideo();
            screen.host.step("tap:mv_img");
            screen.host.step("tap:mv_name_tv");
            screen.until(30000, () -> screen.host.find("Online") != null);
            screen.host.step("tap:Online"); // MusicOnlineFragment lists the server's page
            screen.until(15000, () -> screen.host.find("Download") != null);
            screen.host.step("tap:Download");
            screen.until(15000, () -> screen.host.find("Use") != null);
            screen.host.step("tap:Use");
            screen.until(30000, () -> screen.text("mv_name_tv").equals("15_Sunrise"));
            screen.host.step("tap:mv_video_img");
            MediaPlayer player = ReflectionHelpers.getField(MVMusicHelper.getInstance(screen.context), "mediaPlayer");
            screen.until(30000, () -> player.isPlaying());
            String track = DevMountUtil.getInstance(screen.context).getMusicPath() + "1_15_Sunrise.aac"; // its seconds, its name
            assertEquals(DataSource.toDataSource(track), ((ShadowMediaPlayer) Shadow.extract(player)).getDataSource());
            assertTrue(new File(track).length() > 0);
            screen.until(20000, () -> screen.text("mv_record_time_tv").equals("1s"));
            screen.host.step("tap:mv_video_img");
            screen.until(20000, () -> screen.added(DevMountUtil.BASE_VIDEO, ".mp4") != null && screen.added(DevMountUtil.BASE_VIDEO, ".mp4").length() > 200);
            // the saving dialog hands on the gallery list the encoder stored (Gson), and offers its preview
            screen.until(20000, () -> screen.dialog().contains("Recording will stop. Continue?"));
            screen.host.step("tap:submit_tv");
            screen.until(30000, () -> screen.host.front() instanceof PreviewActivity);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aChosenArModelLoadsFromTheCopiedFolderAndPlaysItsMusic() throws Exception {
        ReflectionHelpers.setStaticField(DevMountUtil.class, "INSTANCE", null); // it keeps an earlier test's files folder, where the launcher would copy ARModel
        openWithLiveVideo();
        screen.host.step("tap:ar_img"); // the AR list
        screen.until(30000, () -> ((RecyclerView) screen.host.find("mv_ar_view")).findViewHolderForAdapterPosition(1) != null);
        screen.host.step("item:mv_ar_view=1"); // Break dance: files/ARModel/data/break/breakdance1.g3db
        ARGame game = (ARGame) Gdx.app.getApplicationListener();
        screen.until(20000, () -> ReflectionHelpers.<List<?>>getField(game, "arModelInstanceList").size() == 1);
        screen.until(30000, () -> {
            MediaPlayer player = ReflectionHelpers.getField(MVMusicHelper.getInstance(screen.context), "mediaPlayer");
            return player != null && player.isPlaying() && ((ShadowMediaPlayer) Shadow.extract(player)).getDataSource()
                    .equals(DataSource.toDataSource(screen.context.getFilesDir() + "/ARModel/music/Pretty_Boy.aac"));
        });
    }

    @Test
    public void theHs790FlightScreenSetsUpItsMvLists() throws Exception {
        screen = new FlightScreen(1);
        screen.open70();
        screen.host.step("tap:mv_img");
        screen.host.step("tap:mv_filter_img"); // the screen list beside the filters, set up by initMVView
        screen.until(30000, () -> ((RecyclerView) screen.host.find("mv_screen_view")).findViewHolderForAdapterPosition(3) != null);
    }

    @Test
    public void visionFollowShowsTheDetectedSquareAndATapPicksIt() throws Exception {
        MainActivity main = openWithLiveVideo();
        screen.host.step("drone:gps=off"); // indoors the drone holds its place by its camera (mode_gps 2), as vision follow needs
        for (int i = 0; i < 50 && !screen.dialog().contains("Frame the person"); i++) {
            screen.host.step("tap:iv_master_track_btn");
            screen.host.waitFor(200);
        }
        screen.host.step("tap:submit_tv");
        // the tracker's box of the stand-in's bright square reaches the render thread as a detection (blue)
        screen.until(30000, () -> ReflectionHelpers.<Boolean>getField(main.getGLARThread(), "mIsShowSquare")
                && ReflectionHelpers.<Boolean>getField(main.getGLARThread(), "mIsShowBlue"));
        screen.host.step("drag:main_layout=0,0"); // a tap on the live view picks it: tracked (red)
        screen.host.step("release:main_layout");
        screen.until(30000, () -> ReflectionHelpers.<Boolean>getField(main.getGLARThread(), "mIsShowSquare")
                && !ReflectionHelpers.<Boolean>getField(main.getGLARThread(), "mIsShowBlue"));
    }

    @Test
    public void palmModeShowsTheDetectedSquare() throws Exception {
        System.setProperty("syma.drone.palm", "true"); // a camera with palm control (function bit 16)
        MainActivity main;
        try {
            main = openWithLiveVideo();
        } finally {
            System.clearProperty("syma.drone.palm");
        }
        screen.answerCompassPrompt(false); // its dialogs out of the way
        screen.host.step("drone:gps=off"); // palm mode, too, needs mode_gps 2
        for (int i = 0; i < 50 && !screen.dialog().contains("Show your open palm"); i++) {
            screen.host.step("tap:palm_img");
            screen.host.waitFor(200);
        }
        screen.host.step("tap:submit_tv"); // follow mode 5: the tracker's box reaches the render thread's squares
        screen.until(30000, () -> ReflectionHelpers.<Boolean>getField(main.getGLARThread(), "mIsShowSquare")
                && ReflectionHelpers.<List<?>>getField(main.getGLARThread(), "gpuImageBlueSquareFilters").size() == 1);
    }

    @Test
    public void aPinchOnTheLiveViewZoomsWhatTheRenderThreadDraws() throws Exception {
        MainActivity main = openWithLiveVideo();
        screen.host.step("drag:main_layout@0.4,0.5=0,0"); // two fingers 0.2 of the width apart...
        screen.host.step("drag:main_layout#2@0.6,0.5=0,0");
        int d = (int) (0.3f * screen.host.find("main_layout").getWidth());
        screen.host.step("drag:main_layout=-" + d + ",0"); // ...to 0.8 of it: 4 times
        screen.host.step("drag:main_layout#2=" + d + ",0");
        screen.until(30000, () -> ReflectionHelpers.<float[]>getField(main.getGLARThread(), "finalMatrix") != null
                && Math.abs(ReflectionHelpers.<float[]>getField(main.getGLARThread(), "finalMatrix")[5] - 4f) < 0.01f);
    }

    @Test
    public void filtersAreSelectedById() {
        // fixed filters first; the other ids up to the lookup table's length decode a lookup image; beyond it none
        Context context = RuntimeEnvironment.getApplication();
        GPUImageFilterFactory factory = GPUImageFilterFactory.getInstance(context);
        assertTrue(factory.getFilterById(context, 0) instanceof GPUImageYUVThreeInputFilter);
        assertTrue(factory.getFilterById(context, 10) instanceof GPUImageBinaryFilter);
        assertTrue(factory.getFilterById(context, 11) instanceof GPUImageYUVTLookupFilter);
        assertTrue(factory.getFilterById(context, 17) instanceof GPUImageTPunch1Filter);
        assertEquals(null, factory.getFilterById(context, 19));
    }
}
