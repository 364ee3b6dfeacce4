/*
 * Runs a whole flight on the Main70Activity screen, then follows the stored record through the
 * settings page totals, FlyRecorderNewActivity and its GPX file into FlyRecorderPlayActivity.
 * There play, pause and seek are checked, and at the end the record is deleted.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import com.hy.syma.activity.recorder.FlyRecorderPlayActivity;
import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.gpx.GpxReader;
import com.hy.syma.gpx.model.TrackPoint;
import com.hy.syma.gpx.model.TrackSegment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HS790 flight screen stores a flight with its GPX track; the records list opens it and replays it. */
@RunWith(RobolectricTestRunner.class)
public class FlightReplayTest {
    static {
        // Set when the class loads, before any test runs; the phone position used below is 0.0001
        // degrees from this point.
        System.setProperty("syma.drone.home", "22.5,113.9");
    }

    private FlightScreen screen;

    @Before
    public void newUser() {
        screen = new FlightScreen(1);
    }

    @After
    public void switchDroneOff() throws Exception {
        screen.close();
    }

    @Test
    public void aFlightIsReplayedFromItsTrackWithPlayPauseAndSeek() throws Exception {
        screen.host.step("drone:start=HS790");
        screen.host.launch();
        screen.host.step("tap:submit_tv");
        screen.host.step("allow");
        screen.until(30000, () -> screen.host.front() instanceof StartUp70Activity);
        screen.host.step("phone:22.5001,113.9001");
        screen.host.step("tap:start");
        // Waits until the first-frame line appears in the drone log, so that data is flowing.
        screen.until(30000, () -> screen.host.front() instanceof Main70Activity && screen.lastDroneLine("udp: first frame of type 0x2b").length() > 0);
        screen.host.step("drone:unlock");
        screen.takeOff();
        long start = System.currentTimeMillis();
        screen.droneSaid("hovering");
        // More than 11 s in the air, past the 10 s a record needs.
        screen.until(12000, () -> System.currentTimeMillis() - start > 11000);
        screen.host.step("tap:take_off_and_landing_layout");
        screen.droneSaid("landed, motors locked");
        screen.until(5000, () -> FlyDBHelper.getInstance(screen.context).queryData().size() == 1); // the flight is stored

        screen.host.step("tap:main_set_img");
        screen.host.step("tap:Follow"); // the track page's tab: its totals
        screen.until(4000, () -> "1".equals(screen.text("flights_tv")));
        // About 11 s of flight shows as 1 min.
        assertEquals("1 min", screen.text("flight_time_tv"));
        screen.host.step("tap:all_flight_records");
        screen.until(6000, () -> screen.host.front() instanceof FlyRecorderNewActivity && screen.host.find("item_tv_data") != null);
        assertEquals("1", screen.text("tv_location_count"));
        assertEquals("1", screen.text("item_tv_time"));
        // The row holds the path of its GPX file, which is read back here.
        String gpx = FlyDBHelper.getInstance(screen.context).queryData().get(0).getGpx();
        TrackSegment segment = new GpxReader(gpx).readData().getSegments().get(0);
        assertEquals("Android", segment.getClient());
        assertTrue(segment.getPoints().size() >= 8); // a point a second while flying
        float highest = 0;
        for (TrackPoint p : segment.getPoints()) {
            highest = Math.max(highest, p.getLevel());
            // Every point carries armed 2, a latitude within 0.001 of 22.5, a time and a battery
            // value above 9.
            assertEquals(2, p.getArmed());
            assertEquals(22.5, p.getLatitude(), 0.001);
            assertTrue(p.getTime() != null && p.getBatValue() > 9);
        }
        assertEquals(1.6, highest, 0.2); // the hover height

        screen.host.step("tap:item_tv_data");
        screen.until(6000, () -> screen.host.front() instanceof FlyRecorderPlayActivity);
        SeekBar progress = (SeekBar) screen.host.find("progress");
        // The replay runs on its own; progress past 20 shows that it has moved.
        screen.until(8000, () -> progress.getProgress() > 20);
        assertEquals("14", screen.text("gps_tv")); // the satellites of the point shown
        // One digit, a decimal digit and " m": a height under 2 m.
        assertTrue(screen.text("height_value_tv").matches("[01]\\.\\d m"));
        screen.host.step("tap:play_iv"); // pause
        screen.host.waitFor(1000);
        int paused = progress.getProgress();
        screen.host.waitFor(1000);
        // Two readings taken 1 s apart match, so the pause held.
        assertEquals(paused, progress.getProgress());
        progress.setProgress(10); // the finger lets the seek bar go at 10 %: the replay goes on from there
        // Calling setProgress from code does not call onStopTrackingTouch, so the test calls the
        // listener as a finger's release would.
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        // From 10 % the replay passes the paused position again, so it is playing once more.
        screen.until(8000, () -> progress.getProgress() > paused);

        screen.host.step("tap:back_img");
        screen.until(4000, () -> screen.host.front() instanceof FlyRecorderNewActivity);
        // Selects every row so that one delete clears the list, the totals and the table.
        screen.host.step("tap:tv_select_all");
        screen.host.step("tap:iv_delete");
        assertEquals(null, screen.host.find("item_tv_data"));
        assertEquals("0", screen.text("tv_location_count"));
        assertEquals(0, FlyDBHelper.getInstance(screen.context).queryData().size());
    }
}
