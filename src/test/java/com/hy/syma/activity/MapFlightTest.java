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
        MainActivity.miniMapFlag = true; // as in a new app process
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

    @Test
    public void wayPointsDrawnOnTheMapAreEditedSentAndFlown() throws Exception {
        climb();
        screen.host.step("tap:iv_map_draw_layout_btn"); // the pen is on, the map big
        screen.until(4000, () -> !MainActivity.miniMapFlag && map().getMapView().getWidth() > 400);
        screen.host.step("map:0.55,0.5");
        screen.host.step("map:0.5,0.6");
        assertEquals(2, main.getWayPoints().size());
        assertEquals(2, map().getMarkersSize());

        screen.host.step("map:0.55,0.5"); // a tap on the first marker edits it
        screen.until(4000, () -> screen.host.find("hight_edit") != null);
        screen.host.step("type:hight_edit=20");
        screen.host.step("tap:tips_closs_btn");
        assertEquals(20, main.getWayPoints().get(0).getHeight());
        assertEquals(2, main.getWayPoints().size());

        screen.host.step("tap:iv_map_send_btn");
        screen.droneSaid("udp: waypoint 1 at");
        assertTrue(screen.lastDroneLine("udp: waypoint 0").contains("height 20.0 m, 5.0 m/s"));
        screen.droneSaid("flying to waypoint 0"); // after both acknowledgements, the PointFly pulse
        screen.until(8000, () -> map().getMarkersSize() == 1); // reached: its marker goes
        screen.droneSaid("route done");
        screen.host.step("tap:iv_map_clear_btn");
        assertEquals(0, main.getWayPoints().size());
        assertEquals(0, map().getMarkersSize());
    }

    @Test
    public void theCircleIsSentInTheChosenDirectionAndFlown() throws Exception {
        climb();
        screen.host.step("tap:circle_img"); // the circle panel opens anticlockwise
        screen.host.step("tap:iv_map_round_send_btn");
        screen.host.step("tap:submit_tv");
        screen.droneSaid("udp: circle round 22.5431");
        assertTrue(screen.lastDroneLine("udp: circle").contains("radius 5.0 m, anticlockwise at 5.0 m/s"));
        screen.droneSaid("circling"); // acknowledged, then the CircleFly pulse
        screen.until(6000, () -> screen.number("tv_horizontal") >= 4); // out on the circle

        screen.host.step("tap:iv_clockwise_round_btn");
        screen.host.step("tap:iv_map_round_send_btn");
        screen.host.step("tap:submit_tv");
        screen.until(6000, () -> screen.lastDroneLine("udp: circle").contains("m, clockwise at 5.0 m/s"));
    }

    @Test
    public void gpsFollowSendsThePhonesPositionAndTheDroneFollows() throws Exception {
        climb();
        screen.host.step("tap:iv_gps_track_btn");
        screen.host.step("tap:submit_tv");
        screen.droneSaid("udp: phone at 22.54325,114.058");
        screen.droneSaid("following the phone");
        screen.host.step("wait:1");
        screen.host.step("phone:22.54330,114.05805");
        screen.droneSaid("udp: phone at 22.5433,114.05805");
        screen.until(10000, () -> Math.abs(main.gps_fly_lat - 22.5433) < 2e-5); // the drone has come
    }

    @Test
    public void remoteIdGoesOutWithThePhonesPositionAndShowsTheDronesIdAndStatus() throws Exception {
        screen.droneSaid("remote id: operator at 22.54325,114.05800, command 0");
        screen.until(6000, () -> screen.text("uas_tv").startsWith("HS175D") && "On the ground".equals(screen.text("status_tv")));
        screen.host.step("tap:remote_id_layout");
        assertTrue(screen.host.find("remote_id_info_layout").isShown());
        screen.host.step("tap:error_iv"); // the operator declares an emergency
        screen.droneSaid("remote id: operator at 22.54325,114.05800, command 1");
        screen.until(4000, () -> "Emergency".equals(screen.text("status_tv")));
    }

    /** Takes off as indoors (palm mode: the on-screen sticks), climbs to 16 m and gets GPS again. */
    private void climb() throws Exception {
        screen.host.step("drone:gps=off");
        screen.until(4000, () -> "Optical flow mode".equals(screen.text("tv_mode_info")));
        for (int tries = 0; tries < 10 && screen.host.find("submit_tv") == null; tries++) { // again until the telemetry has come
            screen.host.step("tap:palm_img");
            screen.host.waitFor(300);
        }
        screen.host.step("tap:submit_tv");
        screen.climbOnSticks(16);
        screen.host.step("drone:gps=on");
        screen.until(4000, () -> "GPS mode".equals(screen.text("tv_mode_info")) && main.gps_fly_lat != 0);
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
