/*
 * Tests the gallery from end to end. Before each test, DevMountUtil is rebuilt on this test's
 * storage. open() starts the drone with the files asked for, launches the app and opens
 * FolderActivity from the start screen. A page is found by its folderType among the activity's
 * fragments, and its list is read through folderTimeAdapter, whose head list holds one date for
 * each day that has files. Card pages reach the drone over FTP, which the tests follow through the
 * drone's log lines. Shares and mail leave the app as intents collected in host.outside, with the
 * real intent inside under EXTRA_INTENT.
 */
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The gallery (FolderActivity from the start screen's Album), with files put in the app's folders and on the drone's card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * One day in milliseconds; the L makes the product a long, so n * DAY in daysBack is also
     * computed as a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Unit 0, and the FlightScreen helper provides the host, the settings and the waits for every
     * test here.
     */
    private final FlightScreen s = new FlightScreen(0);

    /** The app's folders in this test's storage (DevMountUtil keeps them process-wide, and the tests of a class share a process). */
    @Before
    public void storage() throws Exception {
        // The singleton field is cleared by reflection, so the next getInstance builds it again
        // with this test's context and storage instead of an earlier test's.
        java.lang.reflect.Field instance = DevMountUtil.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        DevMountUtil.getInstance(s.context);
        // open() waits for "-1080P" in this value, so a value left over from an earlier test would
        // end that wait too soon.
        s.settings.setPlatformData("N/A"); // until the drone announces its camera
    }

    @After
    public void close() throws Exception {
        // If a flight screen is in front, waits for any photo in progress, then leaves the app and
        // stops the drone.
        s.close();
    }

    /** Starts the drone stand-in and the app, puts the files, and opens the gallery. */
    private void open(String... files) throws Exception {
        s.host.step("drone:start=HS175D");
        // The file steps run after the drone starts and before the launch, so the files already
        // exist when the gallery first lists them.
        for (String f : files) s.host.step("file:" + f);
        s.host.launch();
        s.host.step("tap:submit_tv");
        s.host.step("allow");
        // The start screen is left only after the platform data contains "-1080P".
        s.until(20000, () -> s.host.front() instanceof StartUpActivity && s.settings.getPlatformData().contains("-1080P")); // its camera known
        s.host.step("tap:file_btn");
        s.until(4000, () -> s.host.front() instanceof FolderActivity);
    }

    /** The page of the folder type (1 phone photos, 0 phone videos, 3 card photos, 2 card videos). */
    private FolderBaseFragment page(int type) {
        // Searches every attached fragment, not only the page on screen, and returns the first one
        // with a matching folderType; if none matches, the test fails.
        for (Object f : ((FolderActivity) s.host.front()).getSupportFragmentManager().getFragments()) {
            if (f instanceof FolderBaseFragment && ((FolderBaseFragment) f).folderType == type) return (FolderBaseFragment) f;
        }
        throw new AssertionError("no page " + type);
    }

    /** Waits until the page has listed n items (its "Loading…" gone). */
    private void loaded(FolderBaseFragment p, int n) throws InterruptedException {
        // Both conditions are needed, because the count alone could match an old list while
        // "Loading…" is still shown.
        s.until(8000, () -> p.contentTv.getVisibility() != View.VISIBLE && names(p).size() == n);
    }

    private List<String> names(FolderBaseFragment p) {
        List<String> names = new ArrayList<>();
        // The names come in the adapter's order, which is the order the page shows them.
        p.folderTimeAdapter.getGalleryInfoList().forEach(g -> names.add(g.getName()));
        return names;
    }

    /** The row of the item at this index of the page's list (scrolled into view). */
    private View row(FolderBaseFragment p, int index) throws Exception {
        // The item index is turned into the adapter position before scrolling, and the wait covers
        // the layout pass that binds the row's holder.
        int position = p.folderTimeAdapter.getViewTagPosition(index);
        p.baseRecyclerView.scrollToPosition(position);
        s.until(6000, () -> p.baseRecyclerView.findViewHolderForAdapterPosition(position) != null);
        return p.baseRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(String id) {
        // String.valueOf turns a null text into "null" instead of failing here.
        return String.valueOf(((TextView) s.host.find(id)).getText());
    }

    private List<String> screen() {
        // All texts in the front activity's window, in view order.
        return AppRunner.texts(s.host.front().getWindow().getDecorView());
    }

    private List<String> dialog() {
        // Returns an empty list when no dialog is open, so the containment checks fail as
        // assertions instead of throwing.
        return s.host.dialog() == null ? new ArrayList<>() : AppRunner.texts(s.host.dialog().getWindow().getDecorView());
    }

    private static String daysBack(int n) {
        // Formats the moment n days ago with TimeUtil.getData, the same form the head lists are
        // compared in; n = 0 is today.
        return TimeUtil.getData(System.currentTimeMillis() - n * DAY);
    }

    @Test
    public void phonePhotosGroupByDateNewestFirstAndTheSelectedOnesAreDeleted() throws Exception {
        // Three phone photos, whose dates fall on today and the two days before, as the head list
        // checked below shows.
        open("photo=3");
        FolderBaseFragment p = page(1);
        loaded(p, 3);
        List<String> names = names(p);
        assertEquals(Arrays.asList(daysBack(0), daysBack(1), daysBack(2)), p.folderTimeAdapter.getHeadList());

        // select_tv turns on selection mode, so a click on a row selects it instead of opening it.
        s.host.step("tap:select_tv");
        row(p, 1).performClick();
        assertEquals("1 selected", text("create_num_tv"));
        // select_all_tv toggles: the first tap selects all 3 and the second clears them.
        s.host.step("tap:select_all_tv");
        assertEquals("3 selected", text("create_num_tv"));
        s.host.step("tap:select_all_tv");
        assertEquals("0 selected", text("create_num_tv"));
        // Deleting with nothing selected is refused with a toast.
        s.host.step("tap:delete_tv");
        assertEquals("Please select files", FlightScreen.toast());

        // Selects the middle photo, dated one day back, again.
        row(p, 1).performClick();
        s.host.step("tap:delete_tv");
        assertTrue(dialog().contains("Delete this file?"));
        s.host.step("tap:submit_tv");
        // Only the selected file is removed from disk; the list drops it, and drops its date head
        // too, because it was that day's only photo.
        assertFalse(new File(DevMountUtil.getDir(1), names.get(1)).exists());
        assertTrue(new File(DevMountUtil.getDir(1), names.get(0)).exists());
        assertEquals(Arrays.asList(names.get(0), names.get(2)), names(p));
        assertEquals(Arrays.asList(daysBack(0), daysBack(2)), p.folderTimeAdapter.getHeadList());
    }

    @Test
    public void theDroneCardIsListedOverFtpDownloadedCancelledAndDeleted() throws Exception {
        // Two photos and one video on the drone's card; page 3 lists the photos from the card's
        // thumbnail folder.
        open("card-photo=2", "card-video=1");
        s.host.step("tap:photo_sd_tv");
        FolderBaseFragment photos = page(3);
        loaded(photos, 2);
        assertEquals(Arrays.asList("IMG_0001.jpg", "IMG_0002.jpg"), names(photos));
        assertEquals(Arrays.asList(daysBack(0), daysBack(1)), photos.folderTimeAdapter.getHeadList());

        // The list is fetched over FTP, and the drone logs the LIST of the thumbnail folder.
        s.droneSaid("ftp: LIST /mnt/thumb/photo/");
        row(photos, 0).findViewById(R.id.download_img).performClick();
        File photo = new File(DevMountUtil.getSDPath(1), "IMG_0001.jpg");
        // The download is complete once the local copy in getSDPath(1) has the same length as the
        // card file.
        s.until(8000, () -> photo.exists() && photo.length() == new File(s.host.drone.card.mnt, "photo/IMG_0001.jpg").length());
        loaded(photos, 2); // listed again

        s.host.step("tap:select_tv");
        // In selection mode the second card photo is selected, deleted and confirmed, and the
        // drone reports which file it removed and which it kept.
        row(photos, 1).performClick();
        s.host.step("tap:delete_tv");
        s.host.step("tap:submit_tv");
        s.droneSaid("card: deleted [IMG_0002.jpg], left [IMG_0001.jpg]");
        assertEquals(Arrays.asList("IMG_0001.jpg"), names(photos));
        // Only today's head is left.
        assertEquals(Arrays.asList(daysBack(0)), photos.folderTimeAdapter.getHeadList());

        s.host.step("tap:video_sd_tv");
        FolderBaseFragment videos = page(2);
        loaded(videos, 1);
        // Clicking a card video that has not been downloaded starts a download, shown in a
        // progress layout.
        row(videos, 0).performClick();
        View progress = videos.getView().findViewById(R.id.download_layout);
        s.until(4000, () -> progress.getVisibility() == View.VISIBLE);
        // Cancelling hides the progress at once, and 3 s later no local file exists.
        videos.getView().findViewById(R.id.cancel_btn).performClick();
        assertEquals(View.GONE, progress.getVisibility());
        s.host.waitFor(3000);
        assertFalse(new File(DevMountUtil.getSDPath(0), "VID_0001.mp4").exists());
        row(videos, 0).performClick(); // again, to the end
        File video = new File(DevMountUtil.getSDPath(0), "VID_0001.mp4");
        // The second download runs until the local file has the card file's full length.
        s.until(10000, () -> video.length() == new File(s.host.drone.card.mnt, "video/VID_0001.mp4").length());
        s.host.waitFor(500);
        loaded(videos, 1);
        // Once the video is downloaded, a click opens it in ScalePlayerActivity instead of
        // downloading it.
        row(videos, 0).performClick();
        s.until(4000, () -> s.host.front() instanceof ScalePlayerActivity);
    }

    @Test
    public void aPhotoOpensFullScreenSwipesShowsItsInfoAndIsDeleted() throws Exception {
        open("photo=2");
        FolderBaseFragment p = page(1);
        loaded(p, 2);
        List<String> names = names(p);
        row(p, 0).performClick();
        s.until(4000, () -> s.host.front() instanceof ImagePagerActivity);
        // The pager shows the first photo's name with the position "1/2", and after moving to item
        // 1 it shows "2/2".
        assertTrue(screen().containsAll(Arrays.asList(names.get(0), "1/2")));
        ((androidx.viewpager.widget.ViewPager) s.host.find("hacky_view_pager")).setCurrentItem(1);
        // idle lets the page change be laid out before the texts are read.
        s.host.idle();
        assertTrue(screen().containsAll(Arrays.asList(names.get(1), "2/2")));

        s.host.step("tap:info_img");
        File second = new File(DevMountUtil.getDir(1), names.get(1));
        // The size in KiB with two decimals; for example, 5120 bytes gives "5.00k".
        String size = new java.text.DecimalFormat("0.00").format(second.length() / 1024f) + "k";
        // The info lists the date one day back, the pixel size 320*240, that size and the type
        // jpg.
        assertTrue(dialog().toString(), dialog().containsAll(Arrays.asList(daysBack(1), "320*240", size, "jpg")));
        s.host.step("tap:constraint_layout");
        s.host.step("tap:delete_img");
        s.host.step("tap:submit_tv");
        // A confirmed delete removes the file and returns to the gallery, which then lists a
        // single photo.
        assertFalse(second.exists());
        s.until(4000, () -> s.host.front() instanceof FolderActivity);
        loaded(p, 1);
    }

    @Test
    public void aFullScreenPhotoZoomsUnderTwoFingers() throws Exception {
        open("photo=1@1920x1080"); // the drone camera's size: the view shows it at up to 160 dpi, here 1 px a px
        FolderBaseFragment p = page(1);
        loaded(p, 1);
        row(p, 0).performClick();
        s.until(4000, () -> s.host.front() instanceof ImagePagerActivity);
        com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView image = (com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView) s.host.find("recycler_view");
        // getSWidth is the width of the source image, known once the file's size has been read.
        s.until(8000, () -> image.getSWidth() == 1920); // its size read
        File screen = File.createTempFile("i10", ".png");
        screen.deleteOnExit();
        s.host.step("screenshot:" + screen); // the screen drawn again: the view then loads its tiles
        s.until(8000, image::isReady);
        // The scale once the image is fitted to the view; the pinch below is measured against it.
        float fitted = image.getScale();
        // The first finger goes down at 40 % of the width and stays there; the second, at 60 %,
        // moves 160 px to the right.
        s.host.step("drag:recycler_view@0.4,0.5=0,0");
        s.host.step("drag:recycler_view#2@0.6,0.5=160,0"); // 160 px apart to 320
        // The distance between the fingers doubles, so the scale must double: 2 × fitted, within
        // 0.01.
        assertEquals(2 * fitted, image.getScale(), 0.01f);
    }

    @Test
    public void aVideoPlaysPausesSeeksZoomsAndShowsItsInfo() throws Exception {
        open("video=1");
        s.host.step("tap:video_tv");
        FolderBaseFragment p = page(0);
        loaded(p, 1);
        String path = p.folderTimeAdapter.getGalleryInfoList().get(0).getPath();
        // Gives the shadow media player a length of 60 000 ms for this file, which the time text
        // shows as 01:00.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(path),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0));
        row(p, 0).performClick();
        s.until(4000, () -> s.host.front() instanceof ScalePlayerActivity);
        s.host.step("tap:control_img");
        // Waits until 2 s have played.
        s.until(4000, () -> text("time_tv").equals("00:02/01:00"));
        s.host.step("tap:control_img"); // pause
        // After 1.5 s in pause the time has not changed.
        s.host.waitFor(1500);
        assertEquals("00:02/01:00", text("time_tv"));
        // The bar's width in px, so the drag below can cover a quarter of it.
        int width = s.host.find("video_seekbar").getWidth();
        s.host.step("drag:video_seekbar@0.5,0.5=" + width / 4 + ",0");
        s.host.step("release:video_seekbar");
        s.until(4000, () -> text("time_tv").startsWith("00:4")); // from the middle on a quarter: 45 s

        s.host.step("tap:info_img");
        // The info dialog lists 1920*1080 and "0:03".
        assertTrue(dialog().toString(), dialog().containsAll(Arrays.asList("1920*1080", "0:03")));
        s.host.step("tap:constraint_layout");

        s.host.step("drag:surface_view@0.4,0.5=0,0"); // pinch: two fingers, one moving away
        s.host.step("drag:surface_view#2@0.6,0.5=200,0");
        float[] m = new float[9];
        ((android.view.TextureView) s.host.find("surface_view")).getTransform(null).getValues(m);
        // MSCALE_X of the texture view's transform above 1.2 shows that the pinch zoomed the
        // video.
        assertTrue("zoomed " + m[android.graphics.Matrix.MSCALE_X], m[android.graphics.Matrix.MSCALE_X] > 1.2f);
    }

    @Test
    public void upToNineSelectedItemsAreSharedThroughTheFileProvider() throws Exception {
        // Ten photos, one more than the share limit.
        open("photo=10");
        FolderBaseFragment p = page(1);
        loaded(p, 10);
        s.host.step("tap:select_tv");
        s.host.step("tap:select_all_tv");
        s.host.step("tap:share_tv");
        assertEquals("You can share up to 9 files at once", FlightScreen.toast());
        // Clicking row 0 in selection mode deselects it, leaving 9 selected.
        row(p, 0).performClick();
        s.host.step("tap:share_tv");
        // The share leaves the app as an intent recorded in host.outside, with the send itself
        // inside it under EXTRA_INTENT.
        s.until(4000, () -> !s.host.outside.isEmpty());
        android.content.Intent share = s.host.outside.get(0).getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND_MULTIPLE, share.getAction());
        List<android.net.Uri> uris = share.getParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM);
        assertEquals(9, uris.size());
        // Since row 0 is deselected, the first shared item is the list's second photo, given as a
        // content uri from the app's provider under SYMA/photos.
        assertEquals("content://com.hy.syma.provider/external_files/SYMA/photos/" + names(p).get(1), uris.get(0).toString());
    }

    @Test
    public void getBackSendsTheEmailAndHidesAfterTheFifthTap() throws Exception {
        // Starts the tap count at 3.
        s.settings.setClickGetFree(3);
        open();
        s.host.step("tap:getback");
        // Confirming sends the mail intent; the count rises to 4 and the button stays visible.
        s.host.step("tap:submit_tv");
        s.until(4000, () -> !s.host.outside.isEmpty());
        android.content.Intent mail = s.host.outside.get(0).getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList("support@mail.example"), Arrays.asList(mail.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL)));
        assertEquals(4, s.settings.getClickGetFree());
        assertEquals(View.VISIBLE, s.host.find("getback").getVisibility());
        s.host.step("tap:getback");
        // Cancelling still counts, and at 5 the button is hidden.
        s.host.step("tap:cancel_tv");
        assertEquals(5, s.settings.getClickGetFree());
        assertEquals(View.GONE, s.host.find("getback").getVisibility());
    }

    @Test
    public void onPlatform10TheCardIsListedAndFetchedUnderMntSdcard() throws Exception {
        // The property is set only around open, where the drone starts, and is cleared in finally
        // even if open fails, so no later test sees it.
        System.setProperty("syma.drone.camera", "A17S");
        try {
            open("card-photo=1");
        } finally {
            System.clearProperty("syma.drone.camera");
        }
        s.host.step("tap:photo_sd_tv");
        FolderBaseFragment photos = page(3);
        loaded(photos, 1);
        // With this camera the thumbnails are listed under /mnt/sdcard/thumb/photo/, and the
        // download changes directory to /mnt/sdcard/photo/.
        s.droneSaid("ftp: LIST /mnt/sdcard/thumb/photo/");
        row(photos, 0).findViewById(R.id.download_img).performClick();
        s.droneSaid("ftp: CWD /mnt/sdcard/photo/");
        s.until(8000, () -> new File(DevMountUtil.getSDPath(1), "IMG_0001.jpg").exists());
    }

    @Test
    public void aCardReportReachingEitherStartScreenLeavesTheLinkReceiving() throws Exception {
        // Collects throwables from any thread that has no handler of its own; the list is safe to
        // add to from other threads.
        List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            open();
            // Back from the gallery to the start screen.
            s.host.step("back");
            // The card report reaches the app on the start screen, and the wait gives it time to
            // be handled.
            s.host.drone.report();
            s.droneSaid("tcp: REPORT 0");
            s.host.waitFor(500);
            // Switches the drone to HS790, which brings up StartUp70Activity; its card report is
            // sent the same way.
            s.host.step("drone:start=HS790");
            s.until(20000, () -> s.host.front() instanceof StartUp70Activity && s.settings.getPlatformData().startsWith("HS790"));
            s.host.drone.report();
            s.droneSaid("tcp: REPORT 0");
            s.host.waitFor(500);
            // Neither report may have led to an uncaught throwable.
            assertEquals(new ArrayList<>(), uncaught);
        } finally {
            // Restores the previous handler so this one does not outlive the test.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
