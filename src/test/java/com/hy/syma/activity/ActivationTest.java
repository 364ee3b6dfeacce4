/*
 * Activates the app once through ServerStart, checks the record the server keeps for it, then
 * launches again and waits for the online report.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's activation at start, with the drone and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    private ServerStart start;

    @After
    public void leave() throws Exception {
        start.close();
    }

    @Test
    public void theNextStartsActivateTheAppInThePhonesCountryAndReportItOnline() throws Exception {
        start = new ServerStart();
        // Returns the id under which the server stored the app.
        int appId = start.activate();
        JSONObject app = start.host.server.apps.get(appId);
        assertEquals("CN", app.getString("position"));
        assertEquals("Shenzhen", app.getString("city"));
        // The factory id the app sent matches the one in its settings.
        assertEquals(start.screen.settings.getPlatformFactoryId(), app.getInt("platformFactoryId"));

        start.host.launch();
        start.screen.until(8000, () -> start.host.server.lines.contains("app " + appId + " online"));
        // The second launch reports the same id online and adds no second app.
        assertEquals("activated once", 1, start.host.server.apps.size());
    }
}
