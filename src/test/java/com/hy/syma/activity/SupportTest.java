package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hy.syma.host.AppRunner;
import com.hy.syma.host.DeskStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Support as a new user meets it from the start screen, with the support desk stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    private final FlightScreen app = new FlightScreen(0);
    private final AppRunner host = app.host;

    /** The desk stand-in, the app from its launcher, the start screen's support hub. */
    private void openSupport() throws Exception {
        host.step("desk:start");
        host.launch();
        host.step("tap:submit_tv");
        host.step("allow");
        app.until(8000, () -> host.front() instanceof StartUpActivity);
        host.step("tap:facebook_btn");
    }

    @After
    public void close() {
        host.close();
    }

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
        app.until(4000, () -> host.desk.uploads.size() == 1 && host.find("send").isEnabled());
        host.step("tap:delete_img1");
        host.step("tap:photo_tv");
        host.step("tap:select3"); // picked from the album
        host.step("photo");
        String picked = app.text("photo_tv");
        app.until(4000, () -> host.desk.uploads.size() == 2 && host.find("send").isEnabled());
        host.step("tap:send");
        app.until(4000, () -> host.front() instanceof ReportSuccessActivity);

        DeskStandIn.Ticket ticket = host.desk.tickets.get(0);
        assertEquals("pilot@example.org", ticket.email);
        assertTrue(ticket.description, ticket.description.startsWith(
                "Email:pilot@example.org\nOrder number:A-1001\nDescribe your question:The gimbal drifts left\n"));
        assertEquals(1, ticket.attachments.size());
        assertEquals(picked, ticket.attachments.get(0).name);
        host.step("tap:check_tv");
        app.until(4000, () -> AppRunner.texts(host.front().getWindow().getDecorView()).contains("#1 HS GPS V5 question (new)"));
    }

    @Test
    public void theFeedbackFormRefusesWithoutConsentAnEmptyFieldOrABadEmail() throws Exception {
        openSupport();
        host.step("tap:feedback_layout");
        host.step("type:email_et=");
        send("Please tick the box to agree first");
        host.step("tap:check_privacy_select");
        send("Please enter your e-mail");
        host.step("type:email_et=pilot@example");
        send("Invalid e-mail address");
        host.step("type:email_et=pilot@example.org");
        send("Invalid order number");
        host.step("type:order_number_et=A-1001");
        send("Please describe the problem");
        assertTrue(host.front() instanceof ReportActivity);
        assertTrue(host.desk.tickets.isEmpty());
    }
}
