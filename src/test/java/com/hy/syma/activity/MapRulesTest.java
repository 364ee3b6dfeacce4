/*
 * Robolectric tests for two things. The first is GPSUtil's region checks and its GPS-to-map
 * coordinate shift with its inverse. The second is FlyControlManager's way point upload. A local
 * UDP socket plays the drone. next() decodes each received frame, and the test acknowledges points
 * by index. It checks that a point is resent until acknowledged, then the next one follows, and
 * the send callback fires after the last.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.model.WayPoint;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.GPSUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.FlySendWayPointInfo;
import org.libsdl.app.SDLActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the map jobs rest on: where maps shift coordinates, and the way point acknowledgement loop. */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {
    static {
        // Sets the same address the way point test binds its socket to; a value already given on
        // the command line is kept.
        if (System.getProperty("syma.drone") == null) System.setProperty("syma.drone", "127.0.0.2");
    }

    @Test
    public void mainlandMapsAreShiftedAndTheShiftIsUndoneElsewhereNot() {
        assertTrue(GPSUtil.isInArea(22.5431, 114.0579)); // Shenzhen
        assertFalse(GPSUtil.isInArea(25.0330, 121.5654)); // Taipei: in the box with Taiwan only
        assertTrue(GPSUtil.isInAreaAndTW(25.0330, 121.5654));
        assertFalse(GPSUtil.isInAreaAndTW(35.6762, 139.6503)); // Tokyo
        assertFalse(GPSUtil.isInAreaAndTW(37.5665, 126.9780)); // Seoul
        assertFalse(GPSUtil.isInAreaAndTW(48.8566, 2.3522));
        // Outside the region the conversion returns its input unchanged, exactly (delta 0).
        assertArrayEquals(new double[] {48.8566, 2.3522}, GPSUtil.gps84_To_Gcj02(48.8566, 2.3522), 0);

        double[] shown = GPSUtil.gps84_To_Gcj02(39.9087, 116.3975); // Beijing moves some hundred metres
        double shift = GPSUtil.getDistance(39.9087, 116.3975, shown[0], shown[1]);
        assertTrue("shift " + shift, shift > 100 && shift < 1000);
        // Converting the shifted point back recovers the original to within 1e-8 degrees.
        assertArrayEquals(new double[] {39.9087, 116.3975}, GPSUtil.gcj02_To_Gps84(shown[0], shown[1]), 1e-8);
    }

    @Test
    public void eachWayPointIsResentUntilAcknowledgedThenTheNext() throws Exception {
        SettingHelper.getInstance(RuntimeEnvironment.getApplication());
        DevMountUtil.getInstance(RuntimeEnvironment.getApplication());
        try (DatagramSocket drone = new DatagramSocket(null)) {
            // The socket is created unbound, so address reuse can be set before bind.
            drone.setReuseAddress(true);
            drone.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), FlyControlManager.FLY_SERVER_PORT));
            // With the timeout, a missing frame makes receive throw and fail the test instead of
            // hanging.
            drone.setSoTimeout(3000);
            FlyControlManager manager = FlyControlManager.getInstance();
            AtomicBoolean over = new AtomicBoolean();
            manager.setFlyControlSendCallBack(() -> over.set(true));
            // The points are given in map coordinates; the frame must carry them back as GPS
            // (22.5433 × 1e7 = 225433000).
            double[] shown = GPSUtil.gps84_To_Gcj02(22.5433, 114.0581); // the map's point
            manager.sendWayPointInfo(Arrays.asList(new WayPoint(shown[0], shown[1], 20, 3, 2),
                    new WayPoint(shown[0], shown[1], 0, 5, 0)), 160);

            FlySendWayPointInfo p = next(drone);
            assertEquals(0, p.getPointNum());
            assertEquals(0, next(drone).getPointNum()); // again: not acknowledged yet
            assertEquals(225433000, p.getPointGpsLat(), 1); // sent as GPS, 1e-7 degrees
            assertEquals(1140581000, p.getPointGpsLon(), 1);
            // The first point's height 20 and speed 3 travel as tenths, 200 and 30.
            assertEquals(200, p.getPointAltitude()); // its height and speed in tenths
            assertEquals(30, p.getPointSpeed());
            assertEquals(2, p.getPointTime());

            manager.addWaySendOKIndex(0);
            // This loop also consumes the first point 1 frame it meets. The assertion below
            // therefore relies on point 1 being resent while it is unacknowledged.
            while (next(drone).getPointNum() == 0) { } // frames already on their way
            assertEquals(1, next(drone).getPointNum());
            assertFalse(over.get());
            manager.addWaySendOKIndex(1);
            // Polls every 20 ms for up to 3 s until the callback has run.
            long end = System.currentTimeMillis() + 3000;
            while (!over.get() && System.currentTimeMillis() < end) Thread.sleep(20);
            assertTrue("all acknowledged", over.get());
            // Stops the manager inside the try, before the socket closes.
            manager.shutDownNow();
        }
    }

    /** The next way point frame the drone receives (bare or behind the app's 0x48 header). */
    private static FlySendWayPointInfo next(DatagramSocket drone) throws Exception {
        while (true) {
            // A fresh 256-byte buffer for each datagram; a longer one would be cut short.
            byte[] b = new byte[256];
            DatagramPacket pk = new DatagramPacket(b, b.length);
            drone.receive(pk);
            // After a 0x48 header, the third byte gives the offset where the frame starts;
            // otherwise the frame starts at byte 0.
            int off = (b[0] & 0xff) == 0x48 ? b[2] & 0xff : 0;
            byte[] f = Arrays.copyOfRange(b, off, pk.getLength());
            int n = SDLActivity.checkFrame(f, f.length, true);
            // Frames that fail the check, and frames whose second byte is not 0x04, are skipped,
            // and the loop waits for the next datagram.
            if (n < 0 || (f[1] & 0xff) != 0x04) continue;
            FlySendWayPointInfo p = new FlySendWayPointInfo();
            // The payload is unpacked from byte 3, using the length the check returned.
            SDLActivity.unpackPayload(p, SDLActivity.SPEC_WAYPOINT, f, 3, n);
            return p;
        }
    }
}
