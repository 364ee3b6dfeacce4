/*
 * Walks a new user through support from the start screen, with host.desk playing the support desk:
 * the feedback and replacement forms and the order in which they refuse bad input, the request
 * list and its unread badge, the regional email, the call, the gift mail, the policy pages from
 * both start screens, refused permissions, and a form rebuilt while the camera is out. Each test
 * begins with openSupport, which leaves the app on the support hub; send taps the form's button
 * and waits for one toast; last reads the newest intent the app sent outside itself, which the
 * host records in host.outside. Tickets and uploads are read back from the desk's lists.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.hy.syma.host.AppRunner;
import com.hy.syma.host.DeskStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Support as a new user meets it from the start screen, with the support desk stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    /**
     * Every step, wait and text read goes through this FlightScreen and its host.
     */
    private final FlightScreen app = new FlightScreen(0);
    private final AppRunner host = app.host;

    /** The desk stand-in, the app from its launcher, the start screen's support hub. */
    private void openSupport() throws Exception {
        app.settings.setLanguage("en"); // SettingHelper outlives each test's app
        // The desk is started before the launch, so the forms and the request list can reach it
        // from the first screen.
        host.step("desk:start");
        host.launch();
        host.step("tap:submit_tv");
        host.step("allow");
        // Waits up to 8 s for the start screen before tapping facebook_btn, the start screen's way
        // into the support hub.
        app.until(8000, () -> host.front() instanceof StartUpActivity);
        host.step("tap:facebook_btn");
    }

    @After
    public void close() throws Exception {
        // The host is closed after each test, including tests that fail.
        host.close();
    }

    /**
     * Taps send and waits up to 4 s for exactly this toast text; a form that shows another message
     * or none does not pass.
     */
    private void send(String expectedToast) throws Exception {
        host.step("tap:send");
        app.until(4000, () -> expectedToast.equals(FlightScreen.toast()));
    }

    @Test
    public void feedbackSendsTheFormAndThePhotoStillAttached() throws Exception {
        openSupport();
        host.step("tap:feedback_layout");
        host.step("type:email_et=pilot@example.org");
        host.step("type:order_number_et=A-1001");
        host.step("type:describe_et=The gimbal drifts left");
        host.step("tap:check_privacy_select");
        host.step("tap:photo_tv");
        host.step("tap:select1"); // taken with the camera, then removed
        host.step("photo");
        // The camera photo gives one upload, and send turns enabled only once it is done; the
        // album photo then makes the second upload.
        app.until(4000, () -> host.desk.uploads.size() == 1 && host.find("send").isEnabled());
        host.step("tap:delete_img1");
        host.step("tap:photo_tv");
        host.step("tap:select3"); // picked from the album
        host.step("photo");
        // The name shown for the album photo is kept to check the ticket's only attachment, so the
        // deleted camera photo is not sent.
        String picked = app.text("photo_tv");
        app.until(4000, () -> host.desk.uploads.size() == 2 && host.find("send").isEnabled());
        host.step("tap:send");
        app.until(4000, () -> host.front() instanceof ReportSuccessActivity);

        DeskStandIn.Ticket ticket = host.desk.tickets.get(0);
        assertEquals("pilot@example.org", ticket.email);
        // The description joins the three fields with their labels, each on its own line and in
        // form order; startsWith leaves room for what follows.
        assertTrue(ticket.description, ticket.description.startsWith(
                "Email:pilot@example.org\nOrder number:A-1001\nDescribe your question:The gimbal drifts left\n"));
        assertEquals(1, ticket.attachments.size());
        assertEquals(picked, ticket.attachments.get(0).name);
        host.step("tap:check_tv");
        // The request list shows the ticket's number, subject and status as one line of text.
        app.until(4000, () -> AppRunner.texts(host.front().getWindow().getDecorView()).contains("#1 HS GPS V5 question (new)"));
    }

    @Test
    public void theFeedbackFormRefusesWithoutConsentAnEmptyFieldOrABadEmail() throws Exception {
        openSupport();
        host.step("tap:feedback_layout");
        host.step("type:email_et=");
        // Consent is checked first: the email is still empty, yet the consent toast comes before
        // the email one.
        send("Please tick the box to agree first");
        host.step("tap:check_privacy_select");
        send("Please enter your e-mail");
        host.step("type:email_et=pilot@example");
        // An address with no dot after the at sign is refused, while the next one, with a dot,
        // passes on to the order number.
        send("Invalid e-mail address");
        host.step("type:email_et=pilot@example.org");
        // An empty order number gives the invalid toast, not a request to enter one.
        send("Invalid order number");
        host.step("type:order_number_et=A-1001");
        send("Please describe the problem");
        // After every refusal the form stays open and the desk has no ticket.
        assertTrue(host.front() instanceof ReportActivity);
        assertTrue(host.desk.tickets.isEmpty());
    }

    @Test
    public void aReplacementRequestMakesItsTicketAndTheBadgeFollowsTheDesksUnreadAnswers() throws Exception {
        openSupport();
        // The replacement form asks for no consent and no description: once email and order number
        // pass, send goes through.
        host.step("tap:replacement_layout");
        host.step("type:email_et=");
        send("Please enter your e-mail");
        host.step("type:email_et=pilot@example");
        send("Invalid e-mail address");
        host.step("type:email_et=pilot@example.org");
        send("Invalid order number");
        assertTrue(host.desk.tickets.isEmpty());
        host.step("type:order_number_et=A-1002");
        host.step("tap:send");
        app.until(4000, () -> host.front() instanceof ReportSuccessActivity);
        DeskStandIn.Ticket ticket = host.desk.tickets.get(0);
        // The subject joins the product name and the kind of request.
        assertEquals("HS GPS V5 replacement", ticket.subject);
        assertTrue(ticket.description, ticket.description.startsWith("Email:pilot@example.org\nOrder number:A-1002\n"));

        host.step("tap:check_tv"); // the request list, read at the desk
        app.until(4000, () -> AppRunner.texts(host.front().getWindow().getDecorView()).contains("#1 HS GPS V5 replacement (new)"));
        // Two replies to ticket 1 make two unread answers; the badge shows 2 on the support hub
        // and again on the start screen after another back.
        host.step("desk:reply=1");
        host.step("desk:reply=1");
        host.step("back");
        assertTrue(host.front() instanceof SupportActivity);
        assertEquals("2", app.text("red_ball"));
        host.step("back");
        assertEquals("2", app.text("red_ball"));
    }

    @Test
    public void theHubOpensTheRequestListTheRegionalEmailAndTheCall() throws Exception {
        openSupport();
        host.step("tap:online_layout");
        // With no ticket at the desk the list shows its empty text.
        app.until(4000, () -> AppRunner.texts(host.front().getWindow().getDecorView()).contains("No requests yet"));
        host.step("back");
        host.step("tap:email_layout");
        host.step("tap:support-us@support.example");
        // The email tap goes out as an intent that carries the mail in EXTRA_INTENT, a SENDTO with
        // the region's address; the call tap is a direct ACTION_CALL with tel data.
        Intent mail = last().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[] {"support-us@support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        host.step("tap:phone_layout");
        host.step("tap:phone_tv");
        assertEquals(Intent.ACTION_CALL, last().getAction());
        assertEquals("tel:+15550100", last().getDataString());

        // An HS790 drone version makes the next launch open StartUp70Activity, whose hub is
        // reached through my_img and support_layout.
        app.settings.setDroneVersion("HS790"); // the other start screen's hub
        host.step("launch");
        app.until(6000, () -> host.front() instanceof StartUp70Activity);
        host.step("tap:my_img");
        host.step("tap:support_layout");
        assertTrue(host.front() instanceof SupportActivity);
    }

    @Test
    public void aGiftIsClaimedByEmailToTheRegionsAddress() throws Exception {
        openSupport();
        host.step("back");
        host.step("tap:gift_img"); // hidden while the campaign is off; its listener stays
        app.until(4000, () -> host.find("Free spare battery") != null);
        // The gift mail carries the offer's title as its subject and the region's battery address.
        host.step("tap:Free spare battery");
        Intent mail = last().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"battery@support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Free spare battery", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Switching the stored language to Japanese changes the address the same gift is mailed
        // to.
        app.settings.setLanguage("ja");
        host.step("back");
        host.step("tap:gift_img");
        app.until(4000, () -> host.find("Free spare battery") != null);
        host.step("tap:Free spare battery");
        mail = last().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"battery-jp@support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void thePolicyAndTheUserNoticeOpenWithTheirTitlesFromBothStartScreens() throws Exception {
        openSupport();
        host.step("back");
        for (String[] link : new String[][] {{"privacy_policy_tv", "Privacy Policy"}, {"user_tv", "User Agreement"}}) {
            host.step("tap:" + link[0]);
            // The first text in the window is the page's title.
            assertEquals(link[1], AppRunner.texts(host.front().getWindow().getDecorView()).get(0));
            host.step("back");
        }
        app.settings.setDroneVersion("HS790");
        host.step("launch");
        app.until(6000, () -> host.front() instanceof StartUp70Activity);
        // Each pair is a spot along user_terms_tv and the title the page it opens must show.
        for (String[] link : new String[][] {{"0.1", "Privacy Policy"}, {"0.9", "User Agreement"}}) {
            host.step("drag:user_terms_tv@" + link[0] + ",0.5=0,0"); // a tap on that part of the line
            host.step("release:user_terms_tv");
            assertTrue(host.front() instanceof PolicyActivity);
            assertEquals(link[1], AppRunner.texts(host.front().getWindow().getDecorView()).get(0));
            host.step("back");
        }
    }

    @Test
    public void aCallOrCameraRefusedForGoodIsNotAskedForAgain() throws Exception {
        openSupport();
        // With both permissions denied, the app asks once; after deny no request is left pending,
        // so it does not ask again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        host.step("tap:phone_layout");
        host.step("tap:phone_tv");
        host.step("deny");
        assertNull(host.pendingPermissions());
        host.step("tap:feedback_layout");
        host.step("tap:photo_tv");
        host.step("tap:select1");
        host.step("deny");
        assertNull(host.pendingPermissions());
    }

    @Test
    public void aPhotoTakenWhileTheFormWasRebuiltIsAttached() throws Exception {
        openSupport();
        host.step("tap:feedback_layout");
        host.step("tap:photo_tv");
        host.step("tap:select1"); // the camera app opens
        // The top activity is rebuilt while the camera is out; the result then reaches the new
        // ReportActivity with request code 1, RESULT_OK and no data intent, yet a png name must
        // show.
        host.stack.get(host.stack.size() - 1).recreate(); // the system rebuilds the form meanwhile
        ((ReportActivity) host.front()).onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(app.text("photo_tv"), app.text("photo_tv").endsWith(".png"));
    }

    /** What the app opened last outside itself. */
    private Intent last() {
        return host.outside.get(host.outside.size() - 1);
    }
}
