package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;

import com.hy.syma.host.AppRunner;
import com.hy.syma.host.GeocoderStandIn;
import com.hy.syma.host.ServerStandIn;

/** The drone, the server and the map service's geocoder stand-ins around a new user's first starts. */
class ServerStart {
    static {
        if (System.getProperty("syma.server") == null) System.setProperty("syma.server", "127.0.0.3");
        if (System.getProperty("syma.geocoder") == null) System.setProperty("syma.geocoder", "127.0.0.4");
    }

    final FlightScreen screen = new FlightScreen(1);
    final AppRunner host = screen.host;
    final GeocoderStandIn geocoder = new GeocoderStandIn();

    ServerStart() throws Exception {
        screen.settings.setAppID(0);
        screen.settings.setLocationCountry("");
        host.server = new ServerStandIn();
        host.server.start();
        geocoder.start();
    }

    void close() {
        host.close();
        geocoder.stop();
    }

    /**
     * The first start links the drone (its platform and id) and the phone's position (its
     * country); the next start activates the app, which stores the id the server gives.
     */
    int activate() throws Exception {
        host.step("drone:start=HS175D");
        host.launch();
        host.step("tap:submit_tv");
        host.step("allow");
        screen.until(30000, () -> host.front() instanceof StartUpActivity && !"N/A".equals(screen.settings.getDeviceID()));
        assertEquals("nothing activated without the phone's country", 0, host.server.apps.size());
        host.phone(22.54, 114.06);
        screen.until(20000, () -> "CN".equals(screen.settings.getLocationCountry()));
        host.launch();
        screen.until(30000, () -> screen.settings.getAppID() > 0);
        return screen.settings.getAppID();
    }
}
