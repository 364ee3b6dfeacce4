package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
        main = screen.open70();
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

    @Test
    public void theCircleIsSentAndFlown() throws Exception {
        climb();
        screen.host.step("tap:circle_img"); // sent straight away, anticlockwise
        screen.droneSaid("udp: circle round 22.5431");
        screen.droneSaid("circling"); // acknowledged, then the CircleFly pulse
        screen.until(6000, () -> screen.number("tv_horizontal") >= 4); // out on the circle
    }

    @Test
    public void wayPointsDrawnWithThePenAreSentAndFlown() throws Exception {
        climb();
        screen.host.step("tap:iv_map_draw_layout_btn"); // the big map with the draw panel
        screen.until(4000, () -> !MainActivity.miniMapFlag && main.mapModule.getMapView().getWidth() > 400);
        if (!screen.host.find("iv_map_draw_btn").isSelected()) screen.host.step("tap:iv_map_draw_btn"); // the pen on
        screen.host.step("map:0.55,0.5");
        screen.host.step("map:0.5,0.6");
        assertEquals(2, main.getWayPoints().size());
        screen.host.step("tap:iv_map_send_btn");
        screen.host.step("tap:submit_tv");
        screen.droneSaid("udp: waypoint 1 at");
        screen.droneSaid("flying to waypoint 0"); // after both acknowledgements, the PointFly pulse
    }

    @Test
    public void gpsFollowSendsThePhonesPositionAndTheDroneFollows() throws Exception {
        climb();
        screen.host.step("tap:iv_gps_track_btn");
        screen.droneSaid("udp: phone at 22.54325,114.058");
        screen.droneSaid("following the phone");
        screen.host.step("wait:1");
        screen.host.step("phone:22.54330,114.05805");
        screen.droneSaid("udp: phone at 22.5433,114.05805");
        screen.until(10000, () -> Math.abs(main.gps_fly_lat - 22.5433) < 2e-5); // the drone has come
    }

    @Test
    public void aPathDrawnInTrailModeGoesToTheDroneOnlyInFlight() throws Exception {
        screen.host.step("tap:mv_line_img"); // trail mode: the drawing view over the live view
        drawTrail();
        screen.host.step("wait:1");
        assertTrue(screen.host.drone.lines.stream().noneMatch(l -> l.startsWith("trail:"))); // on the ground: kept
        screen.host.step("drone:unlock");
        screen.takeOff();
        screen.droneSaid("hovering"); // flying: the screen reads Armed 2
        drawTrail();
        screen.droneSaid("trail: 11 points from (240, 120) to (765, 140)"); // x scaled by 1.5
        screen.host.step("tap:mv_line_img");
        assertEquals(View.INVISIBLE, screen.host.find("trail_view").getVisibility());
    }

    private void drawTrail() throws Exception {
        screen.host.step("drag:trail_view@0.2,0.3=200,100");
        screen.host.step("drag:trail_view=150,-80");
        screen.host.step("release:trail_view");
    }

    /** Takes off as indoors (palm mode: the on-screen sticks), climbs to 16 m and gets GPS again. */
    private void climb() throws Exception {
        screen.host.step("drone:gps=off");
        screen.until(6000, () -> screen.number("gps_tv") == 0);
        screen.host.step("tap:palm_img");
        screen.host.step("tap:submit_tv");
        screen.climbOnSticks(16);
        screen.host.step("drone:gps=on");
        screen.until(6000, () -> "GPS mode".equals(screen.text("tv_tips")) && main.gps_fly_lat != 0);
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
