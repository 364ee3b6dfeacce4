/*
 * Drives the app through AppRunner steps from a fresh start screen against ServerStandIn. It
 * covers registration with a code, login with wrong and right passwords, logout, password reset,
 * deregistration, the settings shown after login, the avatar and the language. Each test seeds the
 * server's users map through account, works the screens by view id, and checks both the visible
 * result and the state of the server or the settings.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.hy.syma.activity2.CenterActivity;
import com.hy.syma.activity2.login.LoginActivity;
import com.hy.syma.activity2.register.RegisterActivity;
import com.hy.syma.activity2.register.RegisterCheckActivity;
import com.hy.syma.host.AppRunner;
import com.hy.syma.host.ServerStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Accounts through the server stand-in, from the start screen as a new user meets it. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static {
        // Runs once when the class loads, before any setup; a value given from outside is kept.
        if (System.getProperty("syma.server") == null) System.setProperty("syma.server", "127.0.0.3");
    }

    private final FlightScreen screen = new FlightScreen(1);
    private final AppRunner host = screen.host;

    @Before
    public void startScreen() throws Exception {
        // Reset before each launch so that every test starts logged out, whatever the test before
        // it left behind.
        screen.settings.setLogin(false); // a process-wide singleton
        screen.settings.setLanguage("en");
        // Each test gets a new server, started before the app launches and calls it.
        host.server = new ServerStandIn();
        host.server.start();
        host.launch();
        // Taps submit and allows the prompt, then waits up to 8 s for StartUpActivity.
        host.step("tap:submit_tv");
        host.step("allow");
        screen.until(8000, () -> host.front() instanceof StartUpActivity);
    }

    @After
    public void leave() throws Exception {
        host.close();
    }

    /** A user the stand-in knows already, as if registered before. */
    private void account(String name, String password) throws Exception {
        // Puts the user straight into the server's users map; the id 7 comes back later as the
        // user ID in the settings.
        host.server.users.put(name, new JSONObject().put("id", 7).put("platform", "email").put("password", password));
    }

    /**
     * Expects the start screen in front; waiting for the login result is left to the caller.
     */
    private void loginFromStartScreen(String name, String password) throws Exception {
        host.step("tap:login_btn");
        host.step("type:phone_email_et=" + name);
        host.step("type:password_et=" + password);
        host.step("tap:login_tv");
    }

    @Test
    public void registersAnEmailWithItsMailedCodeAndRefusesARepeat() throws Exception {
        host.step("tap:login_btn");
        // Goes from the login screen to the register screen.
        host.step("tap:register_tv");
        host.step("type:phone_email_et=anna@example");
        host.step("tap:get_verification_tv");
        // The first address is refused on the phone; the empty request list shows that nothing
        // reached the server.
        assertEquals("Invalid e-mail address", FlightScreen.toast());
        assertTrue("nothing sent", host.server.requests.isEmpty());

        host.step("type:phone_email_et=anna@example.org");
        host.step("tap:get_verification_tv");
        screen.until(5000, () -> "Code sent".equals(FlightScreen.toast()));
        // Fills the code field with the code the server sent for this address.
        host.step("mail:verification_et");
        host.step("tap:register_tv");
        assertTrue(host.front() instanceof RegisterCheckActivity);
        host.step("type:password_et=abcd123");
        host.step("type:password_et1=abcd123");
        host.step("tap:register_tv");
        // Seven characters are one too few; the next try, with eight, goes through.
        assertEquals("The password must be 8 to 16 characters", FlightScreen.toast());
        host.step("type:password_et=abcd1234");
        host.step("type:password_et1=abcd1234");
        host.step("tap:register_tv");
        screen.until(5000, () -> host.front() instanceof LoginActivity);
        // The server stores the password as the form sent it.
        assertEquals("abcd1234", host.server.users.get("anna@example.org").getString("password"));

        host.step("tap:register_tv");
        host.step("type:phone_email_et=anna@example.org");
        host.step("tap:get_verification_tv");
        // A second registration of the same address fails at the code request, and the screen
        // stays on RegisterActivity.
        screen.until(5000, () -> "This account is already registered".equals(FlightScreen.toast()));
        assertTrue(host.front() instanceof RegisterActivity);
    }

    @Test
    public void logsInFromTheStartScreenTellsAWrongPasswordOrUnknownUserAndLogsOut() throws Exception {
        account("anna@example.org", "abcd1234");
        loginFromStartScreen("bob@example.org", "abcd1234");
        // An unknown address and a wrong password give different messages.
        screen.until(5000, () -> "This account does not exist".equals(FlightScreen.toast()));
        host.step("type:phone_email_et=anna@example.org");
        host.step("type:password_et=wrong1234");
        host.step("tap:login_tv");
        screen.until(5000, () -> "Wrong account or password".equals(FlightScreen.toast()));
        assertFalse(screen.settings.isLogin());

        host.step("type:password_et=abcd1234");
        host.step("tap:login_tv");
        screen.until(5000, () -> host.front() instanceof CenterActivity);
        assertEquals("anna@example.org", screen.text("user_name_tv"));
        // The 7 given in account reaches the settings after login.
        assertEquals(7, screen.settings.getUserID());

        host.step("tap:logout_tv");
        // Confirms the logout dialog.
        host.step("tap:submit_tv");
        assertTrue(host.front() instanceof LoginActivity);
        assertFalse(screen.settings.isLogin());
    }

    @Test
    public void theCenterAfterLoginSwitchesRecordAudioShowsTheVersionAndOpensItsLinks() throws Exception {
        account("anna@example.org", "abcd1234");
        loginFromStartScreen("anna@example.org", "abcd1234");
        screen.until(5000, () -> host.front() instanceof CenterActivity);
        boolean recordAudio = screen.settings.getRecordAudio();
        host.step("tap:clear_cash_img");
        // One tap flips both the stored setting and the view's selected state, whichever way they
        // were before.
        assertEquals(!recordAudio, screen.settings.getRecordAudio());
        assertEquals(!recordAudio, host.find("clear_cash_img").isSelected());
        assertEquals("1.0", screen.text("version_tv"));
        host.step("tap:flight_recode_tv");
        assertTrue(host.front() instanceof SystemLogActivity);
        // The flight record link opens SystemLogActivity, and Back returns to the center before
        // the language link is tried.
        host.step("back");
        host.step("tap:language_tv");
        assertTrue(host.front() instanceof com.hy.syma.activity2.language.LanguageActivity);
    }

    @Test
    public void resetsAForgottenPasswordWithTheMailedCodeAndLogsInWithTheNewOne() throws Exception {
        account("anna@example.org", "abcd1234");
        host.step("tap:login_btn");
        host.step("tap:forgot_password_tv");
        host.step("type:phone_email_et=anna@example.org");
        host.step("tap:get_verification_tv");
        screen.until(5000, () -> "Code sent".equals(FlightScreen.toast()));
        host.step("mail:verification_et");
        host.step("type:password_et=efgh5678");
        host.step("tap:register_tv");
        // The reset ends on LoginActivity, where the new password then logs in.
        screen.until(5000, () -> host.front() instanceof LoginActivity);
        host.step("type:phone_email_et=anna@example.org");
        host.step("type:password_et=efgh5678");
        host.step("tap:login_tv");
        screen.until(5000, () -> host.front() instanceof CenterActivity);
    }

    @Test
    public void deregisteringRemovesTheAccountFromTheServer() throws Exception {
        account("anna@example.org", "abcd1234");
        loginFromStartScreen("anna@example.org", "abcd1234");
        screen.until(5000, () -> host.front() instanceof CenterActivity);
        host.step("tap:avatar_img");
        host.step("tap:deregister_tv");
        host.step("tap:submit_tv");
        screen.until(5000, () -> host.front() instanceof LoginActivity);
        assertFalse(host.server.users.containsKey("anna@example.org"));
        assertFalse(screen.settings.isLogin());
    }

    @Test
    public void aChosenAvatarStaysAfterTheNextLaunch() throws Exception {
        account("anna@example.org", "abcd1234");
        loginFromStartScreen("anna@example.org", "abcd1234");
        screen.until(5000, () -> host.front() instanceof CenterActivity);
        host.step("tap:avatar_img");
        ((androidx.recyclerview.widget.RecyclerView) host.find("recycler_view")).getChildAt(2).performClick();
        host.idle();

        host.launch();
        screen.until(8000, () -> host.front() instanceof StartUpActivity);
        host.step("tap:login_btn");
        // After a new launch the login screen shows the same picture, touxiang3, and marks the
        // same row as selected.
        assertEquals(com.hy.syma.R.drawable.touxiang3, shadowOf(((ImageView) host.find("avatar_img")).getDrawable()).getCreatedFromResId());
        assertTrue(((androidx.recyclerview.widget.RecyclerView) host.find("recycler_view")).getChildAt(2).findViewById(com.hy.syma.R.id.avatar_img_select).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLanguageChosenInTheCenterRestartsTheAppFromItsLauncherInThatLocale() throws Exception {
        account("anna@example.org", "abcd1234");
        loginFromStartScreen("anna@example.org", "abcd1234");
        screen.until(5000, () -> host.front() instanceof CenterActivity);
        host.step("tap:language_tv");
        host.step("tap:language_card_view");
        host.step("item:language_list_rv=1"); // 简体中文, stored as its language code only
        // Picking the item restarts the app at once from LauncherActivity.
        assertTrue(host.front() instanceof LauncherActivity);
        assertEquals("the screens of the old language are gone", 1, host.stack.size());
        screen.until(8000, () -> host.front() instanceof StartUpActivity);
        assertEquals("zh", screen.settings.getLanguage());
        // The stored zh matches the LanguageType whose locale has the language zh, so the test
        // expects that type's locale rather than the Locale.forLanguageTag result, which has no
        // country.
        assertEquals(java.util.Locale.SIMPLIFIED_CHINESE, host.front().getResources().getConfiguration().getLocales().get(0));
    }
}
