package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.hy.syma.map.AMapModule;
import com.hy.syma.util.GPSUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The flight screen's map, way points, circle and GPS follow against the drone stand-in, with the phone's fix. */
@RunWith(RobolectricTestRunner.class)
public class MapFlightTest {
    private FlightScreen screen;
    private MainActivity main;

    @Before
    public void openTheFlightScreen() throws Exception {
        screen = new FlightScreen(1);
        main = screen.open("HS175D");
        screen.answerCompassPrompt(false);
        screen.host.step("phone:22.54325,114.05800"); // about 17 m north of the drone's home
    }

    @After
    public void switchDroneOff() throws Exception {
        screen.close();
    }

    @Test
    public void theMapShowsTheDroneAndThePhoneAndFollowsThem() throws Exception {
        screen.until(6000, () -> marker(22.54325, 114.05800) != null && marker(22.5431, 114.0579) != null);
        LatLng camera = map().aMap.getCameraPosition().target;
        assertEquals(main.phone_lat, camera.latitude, 1e-6); // the small map centres on the phone
        screen.host.step("wait:1"); // the phone walks on; its updates come at most every 200 ms
        screen.host.step("phone:22.54330,114.05810");
        screen.until(4000, () -> marker(22.54330, 114.05810) != null && marker(22.54325, 114.05800) == null);

        screen.host.step("tap:find_btn"); // centre on the drone
        screen.until(4000, () -> Math.abs(map().aMap.getCameraPosition().target.latitude - main.fly_lat) < 1e-6);
        screen.host.step("map:0.5,0.5"); // the small map grows
        screen.until(4000, () -> !MainActivity.miniMapFlag);
    }

    private AMapModule map() {
        return (AMapModule) main.mapModule;
    }

    /** The visible marker at this GPS position (shown in the map's own coordinates), or null. */
    private Marker marker(double lat, double lon) {
        double[] shown = GPSUtil.gps84_To_Gcj02(lat, lon);
        List<Marker> all = map().aMap.getMapScreenMarkers();
        for (Marker m : all) {
            if (Math.abs(m.getPosition().latitude - shown[0]) < 2e-6 && Math.abs(m.getPosition().longitude - shown[1]) < 2e-6) return m;
        }
        return null;
    }
}
