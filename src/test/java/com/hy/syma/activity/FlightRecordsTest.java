package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Flight records: a flight against the drone stand-in is stored by the flight screen, then listed, totalled and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FlightRecordsTest {
    static {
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

    /**
     * Indoors (palm mode, no GPS) the sticks take the drone up and forward; GPS comes back on the way,
     * a photo is taken, and it lands by the slide after more than 10 s in the air.
     */
    static void fly(FlightScreen screen) throws Exception {
        screen.host.step("drone:gps=off");
        screen.until(4000, () -> "Optical flow mode".equals(screen.text("tv_mode_info")));
        screen.host.step("tap:palm_img");
        screen.host.step("tap:submit_tv");
        screen.host.step("drone:unlock");
        screen.takeOff();
        long start = System.currentTimeMillis();
        screen.droneSaid("hovering");
        screen.host.step("drag:rocker_left_view=0,0");
        screen.host.step("drag:rocker_right_view=0,-60");
        screen.host.step("drag:rocker_left_view=0,-30");
        screen.host.step("drone:gps=on");
        screen.until(6000, () -> screen.number("tv_horizontal") > 10);
        screen.host.step("drag:rocker_left_view=0,30"); // the throttle back to the middle
        screen.host.step("tap:video_img"); // the shutter
        screen.droneSaid("photo 1");
        screen.until(12000, () -> System.currentTimeMillis() - start > 11000);
        screen.host.step("release:rocker_left_view");
        screen.host.step("release:rocker_right_view");
        screen.host.step("tap:take_off_and_landing_layout");
        screen.slide();
        screen.droneSaid("landed, motors locked");
    }

    @Test
    public void aFlightIsListedWithItsTotalsAndDeleted() throws Exception {
        screen.open("HS175D");
        screen.answerCompassPrompt(false);
        screen.host.step("phone:22.5001,113.9001");
        fly(screen);
        screen.until(4000, () -> !screen.host.find("take_off_and_landing_layout").isSelected());
        screen.host.step("tap:flight_recorder_img");
        screen.until(4000, () -> screen.host.front() instanceof FlyRecorderActivity && screen.host.find("item_tv_data") != null);

        assertEquals("1", screen.text("tv_location_count"));
        assertEquals("1min", screen.text("tv_time_count"));
        assertTrue(screen.text("item_tv_location"), screen.text("item_tv_location").matches("22\\.\\d{4}\n113\\.\\d{4}"));
        assertEquals("1", screen.text("item_tv_time"));
        assertEquals("1", screen.text("item_tv_photo"));
        assertEquals("0", screen.text("item_tv_video"));
        assertTrue(screen.number("item_tv_distance") > 10 && screen.number("item_tv_altitude") > 1.5f && screen.number("item_tv_speed") > 3);
        assertEquals(screen.text("item_tv_distance") + "m", screen.text("tv_distance_count"));

        screen.host.step("tap:item_tv_data"); // selects the row
        screen.host.step("tap:iv_delete");
        assertEquals(null, screen.host.find("item_tv_data"));
        assertEquals("0", screen.text("tv_location_count"));
        assertEquals("0min", screen.text("tv_time_count"));
    }
}
