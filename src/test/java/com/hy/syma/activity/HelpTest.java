/*
 * Drives the app from its launcher to a model's start screen and checks that the help entries open
 * the right screens, PDF manuals and web links. Each test first calls start, which sets the
 * language and stored drone model, starts the drone as that model, accepts the privacy dialog and
 * permissions, and waits for the expected start screen. manualShown finds the PDFView by walking
 * the front screen's view tree with pdf. opened taps a view and reads the next intent Robolectric
 * recorded. Each test gets its own FlightScreen, which close shuts after the test.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manuals, help videos and explanation screens of the start screens, with the drone stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with a fresh
     * FlightScreen, and close ends it afterwards.
     */
    private final FlightScreen screen = new FlightScreen(1);

    @After
    public void close() throws Exception {
        screen.close();
    }

    /**
     * The language is set before launch, so English screens load the _en manual. The drone is
     * started as the same model as the stored version, so the launcher ends on startScreen.
     */
    private void start(String model, Class<?> startScreen) throws Exception {
        screen.settings.setLanguage("en");
        screen.settings.setDroneVersion(model);
        screen.host.step("drone:start=" + model);
        screen.host.launch();
        screen.host.step("tap:submit_tv");
        screen.host.step("allow");
        // The 15 s limit leaves room for the asset copy that the launcher runs before it opens the
        // start screen.
        screen.until(15000, () -> startScreen.isInstance(screen.host.front()));
    }

    /** Waits until the screen's PDF viewer shows the manual, which the viewer copied from the assets. */
    private void manualShown(String name) throws Exception {
        // Both conditions must hold: the viewer must exist and must have loaded its one page.
        // Calling getPageCount alone would throw while the front screen has no PDFView yet.
        screen.until(8000, () -> pdf(screen.host.front().getWindow().getDecorView()) != null
                && pdf(screen.host.front().getWindow().getDecorView()).getPageCount() == 1);
        // The cache file is named after the asset plus -pdfview.pdf, so operation_en.pdf leaves
        // operation_en.pdf-pdfview.pdf. Its presence shows that the viewer read this asset.
        assertTrue(name, new File(screen.context.getCacheDir(), name + "-pdfview.pdf").exists());
    }

    /**
     * Depth-first search. It returns v itself if v is a PDFView, otherwise the first match among
     * its children in order, or null when there is none. The instanceof test in the loop condition
     * ends the loop at once for views that are not groups.
     */
    private static PDFView pdf(View v) {
        if (v instanceof PDFView) return (PDFView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            PDFView p = pdf(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    /** Taps the view and returns the web address that the app asked the phone to open. */
    private String opened(String id) {
        screen.host.find(id).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so each call reads the
        // intent started by this tap.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void explanationScreensOpenFromTheStartScreenAndGoBack() throws Exception {
        start("HS175D", StartUpActivity.class);
        // Each pair is the view to tap and the simple class name of the screen it must open. Every
        // screen is left with back except the last one, where caozuo_tv goes on to
        // ActionVideoActivity, so the loop ends there.
        String[][] explanations = {{"explain_control_tv", "ExplainAppActivity"}, {"explain_5g_tv", "Explain5GActivity"}, {"explain_app_tv", "ActionActivity"}};
        for (String[] e : explanations) {
            screen.host.step("tap:" + e[0]);
            assertEquals(e[1], screen.host.front().getClass().getSimpleName());
            screen.host.step(e[0].equals("explain_app_tv") ? "tap:caozuo_tv" : "back");
        }
        assertEquals(ActionVideoActivity.class, screen.host.front().getClass());
        assertEquals("https://youtu.be/tluIua8iMqE", opened("hs175d_tv"));
        // Two backs are needed: the first leaves ActionVideoActivity for ActionActivity, and the
        // second returns to the start screen.
        screen.host.step("back");
        screen.host.step("back");
        assertEquals(StartUpActivity.class, screen.host.front().getClass());
    }

    @Test
    public void theStartScreensHelpAndOperatingInstructionsOpenTheManualOfTheLanguage() throws Exception {
        start("HS175D", StartUpActivity.class);
        screen.host.step("tap:explain_app_tv");
        screen.host.step("tap:jieshao_tv");
        assertEquals(HelpActivity.class, screen.host.front().getClass());
        // English was set in start, so the help screen loads the _en manual.
        manualShown("operation_en.pdf");
        screen.host.step("back");
        screen.host.step("back");
        // The start screen's own instructions entry opens ShowPDFActivity, not HelpActivity.
        screen.host.step("tap:operating_instruction_tv");
        assertEquals(ShowPDFActivity.class, screen.host.front().getClass());
        screen.host.step("back");
        screen.host.step("tap:setting_btn");
        screen.host.step("tap:language_tv");
        screen.host.step("tap:chinese_tv"); // restarts into the start screen in Chinese
        screen.host.step("tap:explain_app_tv");
        screen.host.step("tap:jieshao_tv");
        manualShown("operation.pdf");
        // Deleting the cached copy means the next manualShown proves that ShowPDFActivity copies
        // the Chinese manual itself, instead of finding the copy HelpActivity left behind.
        new File(screen.context.getCacheDir(), "operation.pdf-pdfview.pdf").delete();
        screen.host.step("back");
        screen.host.step("back");
        screen.host.step("tap:operating_instruction_tv");
        manualShown("operation.pdf");
    }

    @Test
    public void theHS790HelpOpensItsManualAndTheHelpVideo() throws Exception {
        start("HS790", StartUp70Activity.class);
        screen.host.step("tap:help");
        screen.host.step("tap:app_help");
        // On the HS790 start screen, app_help goes straight to ShowPDFActivity.
        assertEquals(ShowPDFActivity.class, screen.host.front().getClass());
        manualShown("790APP指引.pdf");
        screen.host.step("back");
        // After back, help_video opens an embedded-video link through an ACTION_VIEW intent.
        assertTrue(opened("help_video").startsWith("https://www.youtube.com/embed/"));
    }
}
