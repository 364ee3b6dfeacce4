package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;

import com.hy.syma.helper.SettingHelper;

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
        screen.settings.setBluetoothMac("");
        screen.open("HS175D");
        screen.answerCompassPrompt(false);
    }

    @After
    public void close() {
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
        screen.host.step("tap:rid_tv");
        assertEquals("The drone is not connected", FlightScreen.toast());
    }
}
