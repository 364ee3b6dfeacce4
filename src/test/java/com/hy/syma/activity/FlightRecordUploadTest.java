/*
 * Flies once with ServerStart's drone and server, then follows the record FlyDBHelper stored. It
 * is sent only at the following launch, carries the app id and takes the server's id back as its
 * network id. A third launch does not send it again.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hy.syma.db.FlyDBHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upload of flight records to the server stand-in, after a flight with the drone stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FlightRecordUploadTest {
    private ServerStart start;

    @After
    public void leave() throws Exception {
        start.close();
    }

    @Test
    public void aFlightsRecordReachesTheServerAtTheNextStartOnce() throws Exception {
        start = new ServerStart();
        FlightScreen screen = start.screen;
        int appId = start.activate();
        start.host.step("tap:ready_fly_tv");
        // Waits for MainActivity and the connection toast together.
        screen.until(6000, () -> start.host.front() instanceof MainActivity && "Drone connected".equals(FlightScreen.toast()));
        screen.answerCompassPrompt(false);
        start.host.step("drone:unlock");
        screen.takeOff();
        start.host.waitFor(10_000); // records start at 10 s of flight
        start.host.step("tap:take_off_and_landing_layout");
        screen.slide();
        screen.droneSaid("landed, motors locked");
        FlyDBHelper records = FlyDBHelper.getInstance(screen.context);
        screen.until(5000, () -> records.queryData().size() == 1);
        // The record exists on the phone, but nothing was sent during the session.
        assertTrue(start.host.server.records.isEmpty());

        start.host.launch();
        screen.until(8000, () -> start.host.server.records.size() == 1);
        assertEquals(appId, start.host.server.records.get(0).getInt("appId"));
        // The local row keeps the id the server gave it.
        screen.until(5000, () -> records.queryData().get(0).getNetworkId() == start.host.server.records.get(0).optInt("id"));
        start.host.launch();
        screen.until(8000, () -> start.host.front() instanceof StartUpActivity);
        // A third launch that reaches the start screen still leaves only one record on the server.
        assertEquals("uploaded once", 1, start.host.server.records.size());
    }
}
