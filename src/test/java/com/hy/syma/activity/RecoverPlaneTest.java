package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.hy.syma.activity2.CenterActivity;
import com.hy.syma.activity2.recover.RecoverPlaneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lost-plane finder shows where the drone was last seen and hands that place to a map app. It
 * opens from the personal center (CenterActivity), which the app opens only after a login; here the
 * center is opened directly once the flight screen has seen the drone.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoverPlaneTest {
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

    @Test
    public void theLastPositionGoesToTheMapApp() throws Exception {
        MainActivity main = screen.open("HS175D");
        screen.until(10000, () -> screen.lastDroneLine("gps fix").length() > 0);
        screen.until(8000, () -> main.fly_lat > 1); // the drone's position reaches the flight screen
        screen.host.front().startActivity(new Intent(screen.host.front(), CenterActivity.class));
        screen.host.follow(); // the flight screen pauses and keeps the drone's position
        screen.host.step("tap:recover_plane_tv");
        screen.until(6000, () -> screen.host.front() instanceof RecoverPlaneActivity);
        String shown = screen.text("search_position_tv");
        assertTrue(shown, shown.matches("Last position: N/A\nLongitude: 113\\.9\\d+\nLatitude: 22\\.49\\d+"));

        screen.host.step("tap:find_by_map");
        assertEquals("No map app installed", FlightScreen.toast());

        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(screen.context.getPackageManager()).installPackage(maps);
        screen.host.find("find_by_map").performClick(); // not a step: the runner would take the intent
        Intent navigation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", navigation.getPackage());
        String latitude = shown.replaceAll("(?s).*Latitude: ", "").substring(0, 6);
        assertTrue(navigation.getDataString(), navigation.getDataString().startsWith("google.navigation:q=" + latitude));
    }
}
