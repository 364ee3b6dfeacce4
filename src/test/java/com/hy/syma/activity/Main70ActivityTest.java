package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HS790 start screen and flight screen, from the launcher, against the drone stand-in as an HS790. */
@RunWith(RobolectricTestRunner.class)
public class Main70ActivityTest {
    private FlightScreen screen;

    @Before
    public void toTheStartScreen() throws Exception {
        screen = new FlightScreen(1);
        screen.settings.setDroneVersion("HS790"); // a user who has flown an HS790 before
        screen.host.step("drone:start=HS790");
        screen.host.launch();
        screen.host.step("tap:submit_tv");
        screen.host.step("allow");
        screen.until(8000, () -> screen.host.front() instanceof StartUp70Activity);
    }

    @After
    public void switchDroneOff() throws Exception {
        screen.close();
    }

    /** Start, then the flight screen shown with the drone linked (its card's space on the OSD). */
    private Main70Activity start() throws Exception {
        screen.host.step("tap:start");
        screen.until(8000, () -> screen.host.front() instanceof Main70Activity && screen.text("sd_info").contains("G/"));
        return (Main70Activity) screen.host.front();
    }

    @Test
    public void startOpensOneFlightScreenHoweverOftenItIsTapped() throws Exception {
        View start = screen.host.find("start");
        start.performClick();
        start.performClick();
        screen.host.idle();
        assertEquals(1, screen.host.stack.stream().filter(c -> c.get() instanceof Main70Activity).count());
    }
}
