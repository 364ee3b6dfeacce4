package com.hy.syma.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Leaving the app: Back on the start screen ends its process (a class of its own: the app's singletons are new). */
@RunWith(RobolectricTestRunner.class)
public class AppExitTest {

    private final FlightScreen screen = new FlightScreen(1);

    @Test
    public void backOnTheStartScreenEndsTheAppsProcess() throws Exception {
        screen.host.step("drone:start=HS175D");
        screen.host.launch();
        screen.host.step("tap:submit_tv");
        screen.host.step("allow");
        screen.until(30000, () -> screen.host.front() instanceof StartUpActivity);
        screen.host.step("back");
        assertTrue(screen.host.ended());
        screen.close();
    }
}
