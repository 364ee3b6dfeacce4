/*
 * Opens the 70-series flight screen so it writes .txt logs into the folder DevMountUtil gives,
 * logs in through the server with an account added before the test, and opens the flight record
 * list in CenterActivity. The first listed .txt log is opened through its share icon:
 * ShowLogActivity must show its name and its exact text, which names the drone. Sharing from there
 * must send an ACTION_SEND whose stream URI uses the app's provider authority and reads back the
 * file's bytes.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.activity2.CenterActivity;
import com.hy.syma.host.AppRunner;
import com.hy.syma.host.ServerStandIn;
import com.hy.syma.util.DevMountUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account center's logs, after a flight screen wrote them and a login through the server stand-in.
 * Alone in its class (one JVM): DevMountUtil keeps the folders of the first app it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemLogTest {
    static {
        // The static block runs when the class loads, before the fields build the app, so the
        // server address is set first unless given on the command line.
        if (System.getProperty("syma.server") == null) System.setProperty("syma.server", "127.0.0.3");
    }

    private final FlightScreen screen = new FlightScreen(1);
    private final AppRunner host = screen.host;

    @Before
    public void server() throws Exception {
        // Logged out, so user_img opens the login form instead of the center.
        screen.settings.setLogin(false);
        host.server = new ServerStandIn();
        host.server.start();
        // The account the login uses; its password matches the one typed below.
        host.server.users.put("anna@example.org", new JSONObject().put("id", 7).put("platform", "email").put("password", "abcd1234"));
    }

    @After
    public void leave() throws Exception {
        host.close();
    }

    @Test
    public void theLogsTheFlightScreenWroteAreListedShownAndShared() throws Exception {
        screen.open70();
        File folder = new File(DevMountUtil.getInstance(screen.context).getDBPath());
        // File.list gives null for a folder that is missing, hence the null check before the
        // length.
        screen.until(20000, () -> folder.list((dir, name) -> name.endsWith(".txt")) != null && folder.list((dir, name) -> name.endsWith(".txt")).length > 0);
        host.step("back");
        host.step("tap:user_img");
        host.step("type:phone_email_et=anna@example.org");
        host.step("type:password_et=abcd1234");
        host.step("tap:login_tv");
        screen.until(5000, () -> host.front() instanceof CenterActivity);
        host.step("tap:flight_recode_tv");
        RecyclerView list = (RecyclerView) host.find("recyclerView");
        // The list holds every file in the folder, not only the .txt logs.
        assertEquals(folder.list().length, list.getAdapter().getItemCount());
        File log = null;
        // Only rows already laid out are searched, and the loop stops at the first .txt one, whose
        // share icon is clicked.
        for (int i = 0; i < list.getChildCount() && log == null; i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(com.hy.syma.R.id.title_tv)).getText().toString();
            if (name.endsWith(".txt")) {
                log = new File(folder, name);
                list.getChildAt(i).findViewById(com.hy.syma.R.id.share_img).performClick();
            }
        }
        // Runs the queued work, so the click's ShowLogActivity is in front before the checks.
        host.idle();
        assertTrue(host.front() instanceof ShowLogActivity);
        assertEquals(log.getName(), screen.text("pdf_title"));
        assertEquals("as written", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8), screen.text("tv"));
        assertTrue(screen.text("tv").contains("HS790"));

        host.step("tap:share_img");
        Intent send = host.outside.get(host.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.hy.syma.provider", uri.getAuthority());
        assertEquals(log.getName(), uri.getLastPathSegment());
        // Reading the URI through the content resolver must return the very bytes of the log file.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(log.toPath()), screen.context.getContentResolver().openInputStream(uri).readAllBytes()));
    }
}
