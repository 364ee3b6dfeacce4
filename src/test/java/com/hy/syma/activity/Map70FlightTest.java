package com.hy.syma.activity;

import com.amap.api.maps.model.Marker;
import com.hy.syma.map.AMapModule;
import com.hy.syma.util.GPSUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HS790 flight screen's map against the drone stand-in, with the phone's fix. */
@RunWith(RobolectricTestRunner.class)
public class Map70FlightTest {
    private FlightScreen screen;
    private Main70Activity main;

    @Before
    public void openTheFlightScreen() throws Exception {
        screen = new FlightScreen(1);
        screen.host.step("drone:start=HS790");
        screen.host.launch();
        screen.host.step("tap:submit_tv");
        screen.host.step("allow");
        screen.until(20000, () -> screen.host.front() instanceof StartUp70Activity && screen.host.find("start") != null);
        screen.host.step("tap:start");
        screen.until(20000, () -> screen.host.front() instanceof Main70Activity);
        main = (Main70Activity) screen.host.front();
        screen.host.step("phone:22.54325,114.05800"); // about 17 m north of the drone's home
    }

    @After
    public void switchDroneOff() throws Exception {
        screen.close();
    }

    @Test
    public void theMapShowsTheDroneAndThePhoneAndFollowsThePhone() throws Exception {
        screen.until(8000, () -> marker(22.54325, 114.05800) != null && marker(22.5431, 114.0579) != null);
        screen.host.step("wait:1"); // the phone's updates come at most every 200 ms
        screen.host.step("phone:22.54330,114.05810");
        screen.until(4000, () -> marker(22.54330, 114.05810) != null && marker(22.54325, 114.05800) == null);
    }

    /** The visible marker at this GPS position (shown in the map's own coordinates), or null. */
    private Marker marker(double lat, double lon) {
        double[] shown = GPSUtil.gps84_To_Gcj02(lat, lon);
        for (Marker m : ((AMapModule) main.mapModule).aMap.getMapScreenMarkers()) {
            if (Math.abs(m.getPosition().latitude - shown[0]) < 2e-6 && Math.abs(m.getPosition().longitude - shown[1]) < 2e-6) return m;
        }
        return null;
    }
}
