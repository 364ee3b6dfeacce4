/*
 * Follows an HS790 user from the launcher to StartUp70Activity and into Main70Activity, and checks
 * the flight screen against what the drone reports and logs. toTheStartScreen stores HS790, starts
 * the drone as that model, accepts privacy and permissions, and waits for the start screen. Most
 * tests then call start to open the flight screen. Steps reach the app, the drone and the phone
 * through screen.host; droneSaid and lastDroneLine read the drone's log; screen.until polls the
 * shown texts. centreOnThePhone and image are shared helpers for the map position and for drawable
 * checks.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.hy.syma.R;
import com.hy.syma.map.AMapModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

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
        // Both conditions must hold: the front class and the card text on sd_info. The 15 s limit
        // covers the screen change and the first card report together.
        screen.until(15000, () -> screen.host.front() instanceof Main70Activity && screen.text("sd_info").contains("G/"));
        return (Main70Activity) screen.host.front();
    }

    @Test
    public void startOpensOneFlightScreenHoweverOftenItIsTapped() throws Exception {
        View start = screen.host.find("start");
        // Both clicks run before idle lets any screen open, yet the stack must still hold only one
        // Main70Activity.
        start.performClick();
        start.performClick();
        screen.host.idle();
        assertEquals(1, screen.host.stack.stream().filter(c -> c.get() instanceof Main70Activity).count());
    }

    @Test
    public void theOsdShowsTheDronesBatterySatellitesAndState() throws Exception {
        start();
        screen.until(6000, () -> "GPS mode".equals(screen.text("tv_tips")) && screen.number("gps_tv") >= 12);
        // The text and the icon are checked together because both follow the same battery report.
        // At 50 % a different drawable is expected, and the drone's voltage shows as 5.0V.
        screen.until(4000, () -> "100%".equals(screen.text("tv_bat")) && image("iv_bat") == R.drawable.f7mini_caokong_dianliang4);
        screen.host.step("drone:battery=50");
        screen.until(4000, () -> "50%".equals(screen.text("tv_bat")) && image("iv_bat") == R.drawable.f7mini_caokong_dianliang2_1);
        assertEquals("5.0V", screen.text("drone_bat_value"));
    }

    @Test
    public void takesOffFliesAwayInAStuntReturnsHomeAndLands() throws Exception {
        start();
        screen.host.step("drone:unlock");
        screen.takeOff();
        // Unlock must come before takeOff. The climb shows as a positive vertical speed before the
        // drone logs hovering and the height reaches 1.4 m.
        screen.until(5000, () -> screen.number("tv_speed_v_text") > 0); // climbing
        screen.droneSaid("hovering");
        screen.until(5000, () -> screen.number("tv_vertical") >= 1.4f);

        screen.host.step("tap:stunt_fly");
        screen.host.step("tap:fly_truco1_img"); // far fly, 30 m away from the pilot
        screen.host.step("tap:start_fly_truco");
        // The confirmation dialog must name the 30 m distance before submit sends the stunt.
        assertTrue(screen.dialog(), screen.dialog().contains("30m"));
        screen.host.step("tap:submit_tv");
        screen.droneSaid("stunt: far fly 30 m");
        screen.until(6000, () -> screen.number("tv_speed_h_text") > 0 && screen.number("tv_horizontal") >= 10);
        // The first hovering line came after take-off, so a second one marks the end of the stunt.
        screen.until(12000, () -> screen.host.drone.lines.stream().filter(l -> l.startsWith("hovering")).count() == 2);
        screen.until(4000, () -> screen.number("tv_horizontal") >= 29);

        screen.host.step("tap:map_gps_landing_layout");
        // screen.slide completes the confirmation that the landing panel opens, and the drone then
        // logs go-home.
        screen.slide();
        screen.droneSaid("go-home");
        screen.until(4000, () -> "Returning home".equals(screen.text("tv_tips")));
        // The order follows the drone: back within 1 m horizontally, then landed with the motors
        // locked, then a height of 0.
        screen.until(15000, () -> screen.number("tv_horizontal") <= 1);
        screen.until(20000, () -> screen.lastDroneLine("landed").startsWith("landed, motors locked"));
        screen.until(6000, () -> screen.number("tv_vertical") == 0);
    }

    @Test
    public void theSticksFlyThePalmModeDrone() throws Exception {
        start();
        screen.host.step("drone:gps=off"); // indoors
        // Waiting for 0 satellites makes sure the screen has seen GPS off before palm mode is
        // chosen.
        screen.until(6000, () -> screen.number("gps_tv") == 0);
        screen.host.step("tap:palm_img");
        screen.host.step("tap:submit_tv");
        screen.host.step("drone:unlock");
        screen.takeOff();
        screen.droneSaid("hovering");
        // The left stick is held at centre, the right stick is pushed up 60, then the left stick
        // is pushed up 60. The drone logs throttle 253 and pitch 203, with yaw and roll at the 128
        // centre, so left-stick up is throttle and right-stick up is pitch.
        screen.host.step("drag:rocker_left_view=0,0");
        screen.host.step("drag:rocker_right_view=0,-60");
        screen.host.step("drag:rocker_left_view=0,-60");
        screen.droneSaid("sticks: throttle 253, yaw 128, pitch 203, roll 128");
        screen.until(6000, () -> screen.number("tv_speed_v_text") > 0 && screen.number("tv_speed_h_text") > 0);
        // Releasing both sticks returns every channel to 128.
        screen.host.step("release:rocker_left_view");
        screen.host.step("release:rocker_right_view");
        screen.droneSaid("sticks: throttle 128, yaw 128, pitch 128, roll 128");
    }

    @Test
    public void findsPhoneAndDroneAndMovesTheHomePointOnlyNearTheDrone() throws Exception {
        Main70Activity main = start();
        // home_lat stays 0 until the drone's first home report, so the starting value is read only
        // after that report.
        screen.until(4000, () -> main.home_lat != 0);
        double home = main.home_lat;
        centreOnThePhone("22.5532,114.0580", "Lat:22.5532 Lon:114.058 11"); // 1.1 km north of the drone
        screen.host.step("tap:update_position_tv");
        // The map sits on a phone position 0.01° north of the drone, and the app refuses it with
        // the distance toast.
        assertEquals("The route exceeds the maximum distance", FlightScreen.toast());
        screen.host.step("tap:search_drone_img");
        screen.until(4000, () -> screen.text("location_info_tv").equals("Lat:22.5431 Lon:114.0579 0m"));

        screen.host.step("tap:main_set_img"); // the in-flight settings offer to move the home point
        assertEquals(View.VISIBLE, screen.host.find("main_set_layout").getVisibility());
        screen.host.step("tap:update_home_point_iv");
        assertEquals(View.VISIBLE, screen.host.find("update_home_layout").getVisibility());
        // A position 0.0001° north of the drone is within range, so this time the update dialog
        // appears.
        centreOnThePhone("22.5432,114.0580", "Lat:22.5432 Lon:114.058 15m");
        screen.host.step("tap:update_position_tv");
        assertTrue(screen.dialog(), screen.dialog().contains("Update the home point"));
        screen.host.step("tap:submit_tv");
        screen.droneSaid("home point 22.5432,114.058 (type 4)");
        // Half of the 0.0001° shift, 0.00005°, is enough to show that the new home came back
        // through the drone's frames.
        screen.until(4000, () -> main.home_lat > home + 0.00005); // the drone's GPS frames bring the home 11 m north
    }

    @Test
    public void theSpeedLevelReachesTheDroneAndTheMapFindsHomeAndDroneAndSwitchesItsMode() throws Exception {
        Main70Activity main = start();
        // The AMap is read from the map module so the test can check its camera target and map
        // type directly.
        AMap map = ((AMapModule) main.mapModule).aMap;
        screen.host.step("drone:rc=off"); // without its remote controller the app's speed level counts
        // lastDroneLine gives an empty string when no line matches, so the loop always taps at
        // least once, up to 20 times, 300 ms apart.
        for (int tries = 0; tries < 20 && !screen.lastDroneLine("speed mode").equals("speed mode 0"); tries++) {
            screen.host.step("tap:speed_img"); // 1 (high), then 0 once the telemetry says no remote controller
            screen.host.waitFor(300);
        }
        screen.droneSaid("speed mode 0");
        // One more tap raises the level from 0 to 1.
        screen.host.step("tap:speed_img");
        screen.until(4000, () -> screen.lastDroneLine("speed mode").equals("speed mode 1"));

        screen.host.step("drone:rc=on");
        for (int tries = 0; tries < 10 && MainActivity.miniMapFlag; tries++) { // the big map follows neither phone nor drone
            screen.host.step("map:0.5,0.5"); // taps faster than the guard are ignored
            screen.host.waitFor(500);
        }
        screen.host.step("drone:unlock"); // the take-off point is where the drone is unlocked
        // getTake_off_lat stays 0 until the unlock records the take-off point.
        screen.until(4000, () -> main.getTake_off_lat() != 0);
        centreOnThePhone("22.5532,114.0580", "Lat:22.5532 Lon:114.058 11");
        screen.host.step("tap:search_home_img");
        // A difference below 1e-6 degrees, about a tenth of a metre in latitude, counts as centred
        // on the take-off point.
        screen.until(4000, () -> Math.abs(map.getCameraPosition().target.latitude - main.getTake_off_lat()) < 1e-6);
        screen.takeOff(); // find_btn centres on the drone in flight
        screen.droneSaid("hovering");
        screen.host.step("tap:search_rc_img");
        // The phone was placed 0.01° north of the drone, so a camera target more than 0.005° north
        // of fly_lat tells the phone view apart from the drone view.
        screen.until(4000, () -> map.getCameraPosition().target.latitude > main.fly_lat + 0.005);
        screen.host.step("tap:find_btn");
        screen.until(4000, () -> Math.abs(map.getCameraPosition().target.latitude - main.fly_lat) < 1e-6);

        screen.host.step("tap:map_mode_img");
        screen.host.step("tap:map_mode_satellite_img");
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertEquals(View.VISIBLE, screen.host.find("map_mode_satellite_select_img").getVisibility());
        screen.host.step("tap:map_mode_mix_img");
        assertEquals(3, map.getMapType());
        screen.host.step("tap:map_mode_standard_img");
        assertEquals(AMap.MAP_TYPE_NORMAL, map.getMapType());
        // The choice is stored: returning to the standard map leaves getMapModelSelect at 1.
        assertEquals(1, screen.settings.getMapModelSelect());
    }

    @Test
    public void aTapOnTheLiveViewPicksTheVisionFollowTarget() throws Exception {
        Main70Activity main = start();
        screen.host.step("drone:gps=off"); // vision follow needs mode_gps 2
        // The track button is tapped up to 50 times, 200 ms apart, until the framing dialog
        // appears.
        for (int i = 0; i < 50 && !screen.dialog().contains("Frame the person"); i++) {
            screen.host.step("tap:iv_master_track_btn");
            screen.host.waitFor(200);
        }
        screen.host.step("tap:submit_tv");
        // The GL thread's flags are private and are read by reflection. mIsShowBlue set means the
        // picker is waiting, and mIsShowSquare set with mIsShowBlue clear means a target was
        // taken.
        screen.until(10000, () -> ReflectionHelpers.<Boolean>getField(main.getGLARThread(), "mIsShowBlue"));
        screen.host.step("drag:main_layout=0,0"); // a tap on the live view: tracked (red) once picked
        screen.host.step("release:main_layout");
        screen.until(10000, () -> ReflectionHelpers.<Boolean>getField(main.getGLARThread(), "mIsShowSquare")
                && !ReflectionHelpers.<Boolean>getField(main.getGLARThread(), "mIsShowBlue"));
    }

    @Test
    public void aLowBatteryReturnIsCountedDownAndCanBeCancelled() throws Exception {
        start();
        screen.host.step("drone:unlock");
        screen.takeOff();
        screen.droneSaid("hovering");
        screen.host.step("drone:battery=18");
        // The regex accepts any remaining count from 1 to 9, because the countdown may already
        // have moved when it is read.
        screen.until(4000, () -> screen.dialog().matches("Low battery: return home within [1-9] seconds\\?.*"));
        screen.host.step("tap:cancel_tv");
        screen.droneSaid("low-battery return cancelled");
        // dialog() gives an empty string when nothing is showing, so cancel must have closed the
        // countdown.
        assertEquals("", screen.dialog());
    }

    @Test
    public void cameraModesGimbalAndShutterReachTheDrone() throws Exception {
        start();
        screen.host.step("tap:night_model_img");
        screen.droneSaid("camera: 2K 25 fps");
        // Night mode switches the drone to 2K 25 fps, and the button's selected state follows.
        screen.until(4000, () -> screen.host.find("night_model_img").isSelected());
        screen.host.step("tap:change_camera"); // not in night mode
        screen.host.step("tap:port_layout"); // portrait leaves night mode
        screen.droneSaid("camera: 2K_V 30 fps");
        screen.until(4000, () -> !screen.host.find("night_model_img").isSelected());
        assertEquals(View.VISIBLE, screen.host.find("port_img").getVisibility());
        screen.host.step("tap:port_img"); // the screen turns to portrait: the portrait layout, its close button
        screen.host.step("turn");
        // After port_img and the device turn, the portrait layout is recognised by the drawable on
        // main_back_iv.
        assertEquals(R.drawable.guanbi, image("main_back_iv"));
        screen.host.step("tap:record_voice_btn");
        // Both the button's selected state and the stored audio setting must change.
        assertTrue("records sound", screen.host.find("record_voice_btn").isSelected() && screen.settings.getRecordAudio());
        screen.host.step("tap:port_layout");
        screen.droneSaid("camera: 1080P 30 fps");
        // Back on 1080P 30 fps, change_camera is sent over TCP exactly once, with csi_num 1.
        screen.host.step("tap:change_camera");
        screen.droneSaid("tcp: PERSPECTIVE {\"csi_num\":1} -> RESULT 0");
        assertEquals(1, screen.host.drone.lines.stream().filter(l -> l.startsWith("tcp: PERSPECTIVE")).count());

        screen.host.step("tap:ptez_img");
        assertEquals(View.VISIBLE, screen.host.find("scale_layout").getVisibility());
        screen.host.step("drag:ptz_up=0,0");
        // Holding ptz_up sends command 0x3e with byte 0x11. Releasing it sends byte 0x10, so the
        // wait reads the newest 0x3e line.
        screen.droneSaid("gimbal: command 0x3e, byte 0x11");
        screen.host.step("release:ptz_up");
        screen.until(4000, () -> screen.lastDroneLine("gimbal: command 0x3e").startsWith("gimbal: command 0x3e, byte 0x10"));

        screen.host.step("tap:take_photos_img"); // photo mode: the shutter takes photos on the drone's card
        // At most 10 shutter taps, 400 ms apart, until the drone logs photo 1.
        for (int tries = 0; tries < 10 && screen.lastDroneLine("photo 1").isEmpty(); tries++) { // taps faster than the guard are ignored
            screen.host.step("tap:video_img");
            screen.host.waitFor(400);
        }
        screen.droneSaid("photo 1");
    }

    @Test
    public void remoteIdShowsTheDronesDataAndSendsEmergencyAndBluetoothMode() throws Exception {
        start();
        screen.host.step("phone:22.5432,114.0580"); // the operator's position goes to the drone's Remote ID
        screen.droneSaid("remote id: operator at 22.54320,114.05800");
        screen.until(6000, () -> screen.text("uas_tv").startsWith("HS790") && "On the ground".equals(screen.text("status_tv")));
        // lat_tv shows the drone's latitude to four places, 22.5431, not the operator's 22.5432.
        assertEquals("22.5431", screen.text("lat_tv"));
        // The visibility is compared with its value before the tap, so the check holds whichever
        // way the panel starts.
        int shown = screen.host.find("remote_id_info_layout").getVisibility();
        screen.host.step("tap:remote_id_layout");
        assertTrue(screen.host.find("remote_id_info_layout").getVisibility() != shown);

        screen.host.step("tap:error_iv");
        assertEquals("Emergency stop sent", FlightScreen.toast());
        screen.droneSaid("remote id: emergency declared");
        // status_tv turns to Emergency once the drone's Remote ID data reports the emergency back.
        screen.until(6000, () -> "Emergency".equals(screen.text("status_tv")));

        screen.host.step("tap:ble_iv");
        assertTrue(screen.dialog(), screen.dialog().contains("Bluetooth mode"));
        screen.host.step("tap:submit_tv");
        assertEquals("Switched to Bluetooth mode", FlightScreen.toast());
        screen.droneSaid("remote id: Bluetooth mode");
        // said marks the log's length at the switch, so only lines written after it are counted.
        int said = screen.host.drone.lines.size();
        screen.until(6000, () -> screen.host.drone.lines.subList(said, screen.host.drone.lines.size()).stream()
                .filter(l -> l.startsWith("remote id: operator")).count() >= 2); // its answers since say so
        screen.host.step("tap:ble_iv");
        assertEquals("refused in Bluetooth mode", "", screen.dialog());
    }

    @Test
    public void backEndsTheFlightScreenAndItsLink() throws Exception {
        Main70Activity main = start();
        screen.host.step("tap:main_back_iv");
        // Back returns to StartUp70Activity, and the flight screen is destroyed rather than left
        // on the stack.
        screen.until(4000, () -> screen.host.front() instanceof StartUp70Activity);
        assertTrue("the flight screen has ended", main.isDestroyed());
    }

    /** The phone reports its fix (again, as phones do, until the app has taken it) and the map centres on it. */
    private void centreOnThePhone(String fix, String shown) throws Exception {
        // Up to 20 rounds. Each round sends the position, centres the map on the phone with
        // search_rc_img and waits 200 ms, and the loop stops once location_info_tv starts with
        // shown.
        for (int tries = 0; tries < 20 && !screen.text("location_info_tv").startsWith(shown); tries++) {
            screen.host.step("phone:" + fix);
            screen.host.step("tap:search_rc_img");
            screen.host.waitFor(200);
        }
        assertTrue(screen.text("location_info_tv"), screen.text("location_info_tv").startsWith(shown));
    }

    /**
     * Returns the resource id that the view's drawable was created from, read through
     * Robolectric's shadow, or 0 when the view has no drawable, for comparison with R.drawable
     * ids.
     */
    private int image(String id) {
        ImageView v = (ImageView) screen.host.find(id);
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
