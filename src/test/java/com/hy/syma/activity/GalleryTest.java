package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.hy.syma.R;
import com.hy.syma.fragment.FolderBaseFragment;
import com.hy.syma.host.AppRunner;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The gallery (FolderActivity from the start screen's Album), with files put in the app's folders and on the drone's card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private final FlightScreen s = new FlightScreen(0);

    @After
    public void close() {
        s.close();
    }

    /** Starts the drone stand-in and the app, puts the files, and opens the gallery. */
    private void open(String... files) throws Exception {
        s.host.step("drone:start=HS175D");
        for (String f : files) s.host.step("file:" + f);
        s.host.launch();
        s.host.step("tap:submit_tv");
        s.host.step("allow");
        s.until(8000, () -> s.host.front() instanceof StartUpActivity && s.host.drone.lines.stream().anyMatch(l -> l.startsWith("tcp: app connected")));
        s.host.step("tap:file_btn");
        s.until(4000, () -> s.host.front() instanceof FolderActivity);
    }

    /** The page of the folder type (1 phone photos, 0 phone videos, 3 card photos, 2 card videos). */
    private FolderBaseFragment page(int type) {
        for (Object f : ((FolderActivity) s.host.front()).getSupportFragmentManager().getFragments()) {
            if (f instanceof FolderBaseFragment && ((FolderBaseFragment) f).folderType == type) return (FolderBaseFragment) f;
        }
        throw new AssertionError("no page " + type);
    }

    /** Waits until the page has listed n items (its "Loading…" gone). */
    private void loaded(FolderBaseFragment p, int n) throws InterruptedException {
        s.until(8000, () -> p.contentTv.getVisibility() != View.VISIBLE && names(p).size() == n);
    }

    private List<String> names(FolderBaseFragment p) {
        List<String> names = new ArrayList<>();
        p.folderTimeAdapter.getGalleryInfoList().forEach(g -> names.add(g.getName()));
        return names;
    }

    /** The row of the item at this index of the page's list (scrolled into view). */
    private View row(FolderBaseFragment p, int index) throws Exception {
        int position = p.folderTimeAdapter.getViewTagPosition(index);
        p.baseRecyclerView.scrollToPosition(position);
        s.until(6000, () -> p.baseRecyclerView.findViewHolderForAdapterPosition(position) != null);
        return p.baseRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(String id) {
        return String.valueOf(((TextView) s.host.find(id)).getText());
    }

    private List<String> dialog() {
        return s.host.dialog() == null ? new ArrayList<>() : AppRunner.texts(s.host.dialog().getWindow().getDecorView());
    }

    private static String daysBack(int n) {
        return TimeUtil.getData(System.currentTimeMillis() - n * DAY);
    }

    @Test
    public void phonePhotosGroupByDateNewestFirstAndTheSelectedOnesAreDeleted() throws Exception {
        open("photo=3");
        FolderBaseFragment p = page(1);
        loaded(p, 3);
        List<String> names = names(p);
        assertEquals(Arrays.asList(daysBack(0), daysBack(1), daysBack(2)), p.folderTimeAdapter.getHeadList());

        s.host.step("tap:select_tv");
        row(p, 1).performClick();
        assertEquals("1 selected", text("create_num_tv"));
        s.host.step("tap:select_all_tv");
        assertEquals("3 selected", text("create_num_tv"));
        s.host.step("tap:select_all_tv");
        assertEquals("0 selected", text("create_num_tv"));
        s.host.step("tap:delete_tv");
        assertEquals("Please select files", FlightScreen.toast());

        row(p, 1).performClick();
        s.host.step("tap:delete_tv");
        assertTrue(dialog().contains("Delete this file?"));
        s.host.step("tap:submit_tv");
        assertFalse(new File(DevMountUtil.getDir(1), names.get(1)).exists());
        assertTrue(new File(DevMountUtil.getDir(1), names.get(0)).exists());
        assertEquals(Arrays.asList(names.get(0), names.get(2)), names(p));
        assertEquals(Arrays.asList(daysBack(0), daysBack(2)), p.folderTimeAdapter.getHeadList());
    }

    @Test
    public void theDroneCardIsListedOverFtpDownloadedCancelledAndDeleted() throws Exception {
        open("card-photo=2", "card-video=1");
        s.host.step("tap:photo_sd_tv");
        FolderBaseFragment photos = page(3);
        loaded(photos, 2);
        assertEquals(Arrays.asList("IMG_0001.jpg", "IMG_0002.jpg"), names(photos));
        assertEquals(Arrays.asList(daysBack(0), daysBack(1)), photos.folderTimeAdapter.getHeadList());

        row(photos, 0).findViewById(R.id.download_img).performClick();
        File photo = new File(DevMountUtil.getSDPath(1), "IMG_0001.jpg");
        s.until(8000, () -> photo.exists() && photo.length() == new File(s.host.drone.card.mnt, "photo/IMG_0001.jpg").length());
        loaded(photos, 2); // listed again

        s.host.step("tap:select_tv");
        row(photos, 1).performClick();
        s.host.step("tap:delete_tv");
        s.host.step("tap:submit_tv");
        s.droneSaid("card: deleted [IMG_0002.jpg], left [IMG_0001.jpg]");
        assertEquals(Arrays.asList("IMG_0001.jpg"), names(photos));
        assertEquals(Arrays.asList(daysBack(0)), photos.folderTimeAdapter.getHeadList());

        s.host.step("tap:video_sd_tv");
        FolderBaseFragment videos = page(2);
        loaded(videos, 1);
        row(videos, 0).performClick();
        View progress = videos.getView().findViewById(R.id.download_layout);
        s.until(4000, () -> progress.getVisibility() == View.VISIBLE);
        videos.getView().findViewById(R.id.cancel_btn).performClick();
        assertEquals(View.GONE, progress.getVisibility());
        s.host.waitFor(3000);
        assertFalse(new File(DevMountUtil.getSDPath(0), "VID_0001.mp4").exists());
        row(videos, 0).performClick(); // again, to the end
        File video = new File(DevMountUtil.getSDPath(0), "VID_0001.mp4");
        s.until(10000, () -> video.length() == new File(s.host.drone.card.mnt, "video/VID_0001.mp4").length());
        s.host.waitFor(500);
        loaded(videos, 1);
        row(videos, 0).performClick();
        s.until(4000, () -> s.host.front() instanceof ScalePlayerActivity);
    }
}
