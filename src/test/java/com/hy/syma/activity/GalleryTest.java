package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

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

    private List<String> names(FolderBaseFragment p) {
        List<String> names = new ArrayList<>();
        p.folderTimeAdapter.getGalleryInfoList().forEach(g -> names.add(g.getName()));
        return names;
    }

    /** The row of the item at this index of the page's list (scrolled into view). */
    private View row(FolderBaseFragment p, int index) throws Exception {
        int position = p.folderTimeAdapter.getViewTagPosition(index);
        p.baseRecyclerView.scrollToPosition(position);
        s.host.idle();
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
        s.until(4000, () -> p.folderTimeAdapter.getGalleryInfoList().size() == 3);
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
}
