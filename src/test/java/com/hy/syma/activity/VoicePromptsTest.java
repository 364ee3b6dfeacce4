/*
 * Robolectric tests that start the app on a phone in a chosen locale and inspect which
 * voice-prompt files the SoundPool loaded and what was copied from the assets. loadedPrompts runs
 * to the start screen, reads the SoundPool out of SoundPoolHelper, and reads the id-to-path map
 * out of Robolectric's shadow of that pool. It returns the loaded file names. The locale tests
 * pick the language with @Config qualifiers. The default test checks that every sound asset was
 * copied at full size and that each manual opens.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.util.SparseArray;

import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.util.DevMountUtil;

import java.io.File;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The voice prompts and manuals among the assets, the non-ASCII names among them (GPS信号弱.mp3). */
@RunWith(RobolectricTestRunner.class)
public class VoicePromptsTest {

    private final FlightScreen screen = new FlightScreen(0);

    @After
    public void close() throws Exception {
        screen.close();
        // a new phone for the next test: these process-wide helpers keep the last one's files folder
        ReflectionHelpers.setStaticField(SoundPoolHelper.class, "soundPoolHelper", null);
        ReflectionHelpers.setStaticField(DevMountUtil.class, "INSTANCE", null);
    }

    private void start() throws Exception {
        screen.host.launch();
        screen.host.step("tap:submit_tv");
        // The two steps answer the first-run dialog and the permission request before the start
        // screen is awaited.
        screen.host.step("allow");
        screen.until(20000, () -> screen.host.front() instanceof StartUpActivity);
    }

    /** The start screen has loaded the prompts of the phone's language: each one is a copied file; returns their names. */
    private String loadedPrompts() throws Exception {
        start();
        // Both fields are private, so reflection is used: first the helper's SoundPool, then the
        // shadow's idToPaths map of each path passed to load.
        SoundPool pool = ReflectionHelpers.getField(SoundPoolHelper.getInstance(screen.context), "soundPool");
        SparseArray<String> paths = ReflectionHelpers.getField(shadowOf(pool), "idToPaths");
        // Exactly 23 entries are expected. More would mean prompts of two languages were loaded,
        // and fewer would mean some are missing.
        assertEquals("the prompts of one language", 23, paths.size());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < paths.size(); i++) {
            // Each loaded path must be a non-empty file, which shows the asset was copied out and
            // not merely registered.
            assertTrue(paths.valueAt(i), new File(paths.valueAt(i)).length() > 0);
            // Only the file name is kept, so callers match names whatever folder the copy landed
            // in.
            names.append(new File(paths.valueAt(i)).getName()).append(' ');
        }
        return names.toString();
    }

    @Test
    @Config(qualifiers = "zh")
    public void aChinesePhoneLoadsTheChinesePrompts() throws Exception {
        // With the zh qualifier, the prompt whose name is not ASCII must be among those loaded.
        assertTrue(loadedPrompts().contains("GPS信号弱.mp3"));
    }

    @Test
    @Config(qualifiers = "de")
    public void aGermanPhoneLoadsTheGermanPrompts() throws Exception {
        // German prompts carry a de_ prefix in their file names.
        assertTrue(loadedPrompts().contains("de_GPS模式.aac"));
    }

    @Test
    public void aStartCopiesEverySoundAssetAndTheManualsOpen() throws Exception {
        assertTrue(loadedPrompts().contains("Low_battery.mp3"));
        String[] sounds = screen.context.getAssets().list("sound");
        // More than 60 entries shows that the whole sound folder is present in the assets.
        assertTrue(sounds.length > 60);
        for (String name : sounds) {
            try (InputStream in = screen.context.getAssets().open("sound/" + name)) {
                // Each copy under filesDir/sound must have the asset's byte length. The asset name
                // is the failure message.
                assertEquals(name, in.readAllBytes().length, new File(screen.context.getFilesDir(), "sound/" + name).length());
            }
        }
        for (String manual : new String[] {"790APP指引.pdf", "operation.pdf", "operation_en.pdf"}) {
            try (InputStream in = screen.context.getAssets().open(manual)) {
                // The manuals are only checked to open and to be non-empty.
                assertTrue(manual, in.readAllBytes().length > 0);
            }
        }
    }
}
