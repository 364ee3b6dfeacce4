/*
 * Checks the flight record rules without a drone. Rows put straight into FlyDBHelper are shown by
 * FlyRecorderActivity with their totals, a delete removes only the selected id, and a Track
 * written by GpxWriter reads back through GpxReader unchanged.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.R;
import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.db.FlyRecorderInfo;
import com.hy.syma.gpx.GpxReader;
import com.hy.syma.gpx.GpxWriter;
import com.hy.syma.gpx.model.Track;
import com.hy.syma.gpx.model.TrackPoint;
import com.hy.syma.gpx.model.TrackSegment;
import com.hy.syma.helper.SettingHelper;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The rules the flight records rest on: the totals over the stored flights, deletion by id, the GPX round trip. */
@RunWith(RobolectricTestRunner.class)
public class FlightRecordRulesTest {

    @Test
    public void theTotalsCoverTheStoredFlightsAndADeleteRemovesOnlyTheSelectedId() throws Exception {
        // The totals checked below end in m only with this unit set.
        SettingHelper.getInstance(RuntimeEnvironment.getApplication()).setUnit(1); // metres
        FlyDBHelper db = FlyDBHelper.getInstance(RuntimeEnvironment.getApplication());
        // Stored as ids 1, 2 and 3 with minutes 2, 1 and 3. Minutes, distances, photos and videos
        // add up in the totals, while altitude and speed give the peaks.
        store(db, "2", 40f, 12f, 5f, 3, 1);
        store(db, "1", 10f, 30f, 2f, 0, 0);
        store(db, "3", 25f, 8f, 7f, 1, 2);
        // Gives every source a 1000 ms duration so the shadow player can prepare the sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the button sound
        Activity screen = Robolectric.buildActivity(FlyRecorderActivity.class).setup().visible().get();
        RecyclerView rows = screen.findViewById(R.id.fly_recorder_rv);
        // Waits up to 100 rounds of 20 ms for all three rows, running the main looper each round.
        for (int i = 0; i < 100 && rows.getChildCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 3 flights, 2+1+3 = 6 min, 40+10+25 = 75 m, highest 30 m, fastest 7 m/s, 3+0+1 = 4 photos
        // and 1+0+2 = 3 videos.
        assertEquals("3|6min|75.0m|30.0m|7.0m/s|4|3", totals(screen));

        rows.getChildAt(1).performClick(); // the second flight
        // Deleting this flight takes away 1 min, 10 m, the 30 m peak and no photos or videos,
        // leaving 5 min, 65 m and a top altitude of 12 m.
        screen.findViewById(R.id.iv_delete).performClick();
        assertEquals("2|5min|65.0m|12.0m|7.0m/s|4|3", totals(screen)); // the peaks of the flights left
        List<FlyRecorderInfo> left = db.queryData();
        assertEquals(2, left.size());
        // The list's second row was id 2, so ids 1 and 3 remain, in that order.
        assertEquals(1, left.get(0).getId());
        assertEquals(3, left.get(1).getId());
    }

    @Test
    public void aTrackReadsBackWithEveryFieldItWasWrittenWith() {
        Track track = new Track();
        TrackSegment segment = new TrackSegment();
        segment.setClient("Android");
        // The quotes inside the name check that the writer escapes them and the reader restores
        // them.
        segment.setWifiname("\"HS790-5G\"");
        segment.setAppname("Syma");
        segment.setAppversion("1.0");
        track.addTrackSegment(segment);
        for (int i = 0; i < 2; i++) {
            // Each point moves 0.00001 degrees and 1 s from the one before, so the two points
            // differ.
            TrackPoint p = new TrackPoint(22.5 + i / 1e5, 113.9 - i / 1e5, 0d, new Date(1_700_000_000_123L + i * 1000));
            p.setLevel(1.5f + i);
            p.setDistance(3.2f);
            p.setBatValue(9.9f);
            p.setSpeed(4.7f);
            p.setVelocity(-0.8f);
            p.setFlyMode(1);
            p.setGpsNum(14);
            p.setGpsFine(1);
            p.setModeGPS(1);
            p.setArmed(2);
            p.setRoll(-12.5f);
            p.setPitch(20f);
            p.setYaw(-179f);
            p.setPhoneheading(90);
            p.setAirplaneLatHome(22.49694503);
            p.setAirplaneLonHome(113.90486389);
            p.setInsCalib(1);
            p.setMagXYCalib(2);
            p.setMagZCalib(3);
            p.setLowBat(1);
            p.setMagInterference(1);
            p.setTakePhoto(2);
            p.setTakeVideo(1);
            track.addPoint(p);
        }
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "flight.gpx").getPath();
        assertTrue(new GpxWriter(path).writeData(track));

        Track read = new GpxReader(path).readData();
        assertEquals(1, read.getSegments().size());
        TrackSegment back = read.getSegments().get(0);
        assertEquals("Android \"HS790-5G\" Syma 1.0",
                back.getClient() + " " + back.getWifiname() + " " + back.getAppname() + " " + back.getAppversion());
        assertEquals(2, back.getPoints().size());
        for (int i = 0; i < 2; i++) {
            // Compares the points by their toString text, field by field as far as toString shows
            // them.
            assertEquals(segment.getPoints().get(i).toString(), back.getPoints().get(i).toString());
        }
    }

    private static void store(FlyDBHelper db, String minutes, float distance, float altitude, float speed, int photos, int videos) {
        FlyRecorderInfo info = new FlyRecorderInfo();
        info.setDate("2026-12-16");
        // Latitude and longitude sit on two lines, the same form in which a list row shows a
        // location.
        info.setLocation("22.4970\n113.9050");
        db.insertData(info, minutes, distance, altitude, speed, photos, videos, 0);
    }

    private static String totals(Activity screen) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] {R.id.tv_location_count, R.id.tv_time_count, R.id.tv_distance_count, R.id.tv_altitude_max,
                R.id.tv_speed_max, R.id.tv_photo_count, R.id.tv_video_count}) {
            // Joins the seven texts with "|", with no separator before the first.
            sb.append(sb.length() > 0 ? "|" : "").append(((TextView) screen.findViewById(id)).getText());
        }
        return sb.toString();
    }
}
