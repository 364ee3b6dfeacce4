package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The voice prompts and manuals among the assets, the non-ASCII names among them (GPS信号弱.mp3). */
@RunWith(RobolectricTestRunner.class)
public class VoicePromptsTest {

    private final FlightScreen screen = new FlightScreen(0);

    @After
    public void close() {
        screen.close();
    }

    @Test
    public void aStartCopiesEverySoundAssetAndTheManualsOpen() throws Exception {
        screen.host.launch();
        screen.host.step("tap:submit_tv");
        screen.host.step("allow");
        screen.until(20000, () -> screen.host.front() instanceof StartUpActivity);
        String[] sounds = screen.context.getAssets().list("sound");
        assertTrue(sounds.length > 60);
        for (String name : sounds) {
            try (InputStream in = screen.context.getAssets().open("sound/" + name)) {
                assertEquals(name, in.readAllBytes().length, new File(screen.context.getFilesDir(), "sound/" + name).length());
            }
        }
        for (String manual : new String[] {"790APP指引.pdf", "operation.pdf", "operation_en.pdf"}) {
            try (InputStream in = screen.context.getAssets().open(manual)) {
                assertTrue(manual, in.readAllBytes().length > 0);
            }
        }
    }
}
