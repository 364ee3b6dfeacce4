/*
 * Launches the app as a new user and follows LauncherActivity through the privacy dialog, the
 * permission request, the asset copy into files/sound, and the hand-off to a start screen. newUser
 * clears the stored privacy, policy and permission choices and the drone version before each test.
 * The tests then drive AppRunner with steps such as taps, allow and back, and frontWithin polls
 * until the expected start screen is in front. In these tests, an empty drone version ends on
 * StartUpActivity and a stored HS790 ends on StartUp70Activity.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import com.hy.syma.helper.SettingHelper;
import com.hy.syma.host.AppRunner;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: LauncherActivity from the manifest's launcher, as a new user meets it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A new runner is made for each test. A second launch within a test reuses it, so that launch
     * sees what the first one stored.
     */
    private final AppRunner host = new AppRunner();

    /** A new user; SettingHelper is a process-wide singleton, so its stored choices are cleared. */
    @Before
    public void newUser() {
        SettingHelper settings = SettingHelper.getInstance(context);
        settings.setCheckPolicy(false);
        settings.setCheckPrivacy(false);
        settings.setRejectPermission(false);
        settings.setDroneVersion("");
    }

    @Test
    public void acceptingPrivacyAsksPermissionsCopiesAssetsAndOpensTheStartScreenOnce() throws Exception {
        host.launch();
        assertNotNull("privacy dialog", host.dialog());
        host.step("tap:submit_tv");
        assertTrue(SettingHelper.getInstance(context).isCheckPrivacy());
        assertNotNull("permissions asked", host.pendingPermissions());
        host.step("allow");
        // Checked 300 ms after allow, well inside the launcher's delay.
        host.waitFor(300);
        assertEquals("waits about 1.25 s", LauncherActivity.class, host.front().getClass());
        frontWithin(15000, StartUpActivity.class);
        // By the time the start screen shows, the copy must have put at least one file into
        // files/sound.
        assertTrue(new File(context.getFilesDir(), "sound").list().length > 0);

        // Accepting privacy was stored, so the relaunch shows no dialog.
        host.launch();
        assertNull("next launch skips the dialog", host.dialog());
    }

    @Test
    public void cancellingGoesOnWithoutPermissionsAndAsksAgainNextLaunch() throws Exception {
        // A stored HS790 sends the launcher to StartUp70Activity even though permissions are never
        // granted.
        SettingHelper.getInstance(context).setDroneVersion("HS790");
        host.launch();
        host.step("tap:cancel_tv");
        assertFalse(SettingHelper.getInstance(context).isCheckPrivacy());
        // Cancel stores nothing and starts no permission request, yet the start screen still
        // opens.
        assertNull(host.pendingPermissions());
        frontWithin(8000, StartUp70Activity.class);

        host.launch();
        assertNotNull(host.dialog());
    }

    @Test
    public void leavingWhileTheAssetsAreCopiedOpensNoStartScreen() throws Exception {
        host.launch();
        host.step("tap:submit_tv");
        host.step("allow");
        host.step("back");
        File sound = new File(context.getFilesDir(), "sound");
        // The copy is complete once files/sound holds as many entries as the sound asset folder.
        // sound.list() is null until the folder exists, so that case keeps the loop waiting.
        int all = context.getAssets().list("sound").length;
        long end = System.currentTimeMillis() + 30000;
        while ((sound.list() == null || sound.list().length < all) && System.currentTimeMillis() < end) host.waitFor(100);
        host.waitFor(2000); // the copy's last step and its message
        // An empty stack shows that the launcher closed and that the end of its copy opened no
        // start screen.
        assertTrue("no screen opened after the launcher was left", host.stack.isEmpty());
    }

    @Test
    public void aRebuiltLauncherShowsOnePrivacyDialogThatWorks() throws Exception {
        host.launch();
        host.stack.get(0).recreate(); // the system rebuilds the screen while the dialog is open
        host.idle();
        // After recreate, exactly one of the shown dialogs may still be showing: the rebuilt
        // screen must neither add a second dialog nor leave the old one up.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        host.step("tap:submit_tv");
        // The submit button of the surviving dialog must still lead to the permission request.
        assertNotNull("permissions asked", host.pendingPermissions());
    }

    /** Lets the app run until the screen in front is of the class (the asset copy may be slow). */
    private void frontWithin(long millis, Class<?> screen) throws InterruptedException {
        // Waits in 100 ms steps until the class matches or the time runs out. It then asserts
        // once, so a timeout fails with both class names in the message.
        long end = System.currentTimeMillis() + millis;
        while (host.front().getClass() != screen && System.currentTimeMillis() < end) host.waitFor(100);
        assertEquals(screen, host.front().getClass());
    }
}
