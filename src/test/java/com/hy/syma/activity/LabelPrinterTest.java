/*
 * Opens the HS175D flight screen with no remembered printer address and declines the compass
 * prompt, then checks the rid_tv printing flow. The first test chooses a paired Bluetooth printer,
 * checks that its address is stored, and sees the refusal while no serial is known. The second
 * test sends the drone's serial as a ZPL image label, taking the bytes from LabelPrinter.received
 * and decoding them dot by dot.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hy.syma.helper.SettingHelper;
import com.hy.syma.host.LabelPrinter;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** rid_tv on the flight screen prints the drone's Remote ID serial on a Bluetooth label printer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelPrinterTest {
    private FlightScreen screen;

    @Before
    public void openTheFlightScreen() throws Exception {
        screen = new FlightScreen(1);
        // An empty address means no printer is remembered, so the first rid_tv tap lists the
        // paired printers instead of printing.
        screen.settings.setBluetoothMac("");
        screen.open("HS175D");
        screen.answerCompassPrompt(false);
    }

    @After
    public void close() throws Exception {
        screen.close();
    }

    @Test
    public void picksAPairedPrinterConnectsAndSaysWhenThereIsNoSerialYet() throws Exception {
        screen.host.step("printer:Label=00:11:22:33:44:55");
        screen.host.step("tap:rid_tv");
        screen.until(4000, () -> screen.dialog().contains("00:11:22:33:44:55"));
        screen.host.step("tap:Label");
        screen.until(4000, () -> "Connected".equals(FlightScreen.toast()));
        assertEquals("00:11:22:33:44:55", SettingHelper.getInstance(screen.context).getBluetoothMac());
        // The printer is now connected, but before the drone reports a serial, a second tap only
        // shows a toast.
        screen.host.step("tap:rid_tv");
        assertEquals("The drone is not connected", FlightScreen.toast());
    }

    @Test
    public void printsTheDronesSerialAsAZplImageLabel() throws Exception {
        LabelPrinter printer = LabelPrinter.pair("Shop printer", "00:11:22:33:44:66");
        screen.host.step("phone:22.54325,114.05800"); // the Remote ID link starts with the phone's fix
        // Waits until the Remote ID panel shows the HS175D serial, so that there is something to
        // print.
        screen.until(8000, () -> screen.text("uas_tv").startsWith("HS175D"));
        screen.host.step("tap:rid_tv");
        screen.host.step("tap:Shop printer");
        screen.until(4000, () -> "Connected".equals(FlightScreen.toast()));
        screen.host.step("tap:rid_tv");
        screen.until(4000, () -> "Sent".equals(FlightScreen.toast()) && printer.received().length > 4000);

        // read as a ZPL printer does: a label, a field at 50,10, a binary graphic of 400 x 80 dots
        byte[] zpl = printer.received();
        // GFB,4000,4000,50 means 4000 data bytes, 4000 bytes in all, and 50 bytes per row. That
        // gives 50 x 8 = 400 dots across and 4000 / 50 = 80 rows.
        String head = "^XA\r\n^FO50,10^GFB,4000,4000,50,";
        assertEquals(head, new String(zpl, 0, head.length(), StandardCharsets.US_ASCII));
        // The tail must begin right after the 4000 graphic bytes and fill the rest of the data.
        assertEquals("^FS\r\n^XZ\r\n", new String(zpl, head.length() + 4000, zpl.length - head.length() - 4000, StandardCharsets.US_ASCII));
        int text = 0, edge = 0;
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 400; x++) {
                // Row y starts at byte y*50. Dot x is bit x%8 of byte x/8, counting from the most
                // significant bit. For example, x = 10 reads byte 1 with mask 0x20.
                boolean dot = (zpl[head.length() + y * 50 + x / 8] & (0x80 >> (x % 8))) != 0;
                if (!dot) continue;
                // A 40-dot margin on each side and a 10-dot margin at the top and bottom must stay
                // blank. Dots inside the 320 x 60 box count as text.
                if (x < 40 || x >= 360 || y < 10 || y >= 70) edge++;
                else text++;
            }
        }
        assertEquals("white paper around the text", 0, edge);
        assertTrue("the serial's dark strokes print as dots: " + text, text > 500);
    }
}
