package com.hy.syma.activity;

import static org.junit.Assert.assertTrue;

import com.hy.syma.host.DroneUsbLink;
import com.hy.syma.usb.AccessoryUsbHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remote controller plugged into the phone's USB: the app opens as an HS790 and flies over the accessory. */
@RunWith(RobolectricTestRunner.class)
public class UsbLinkTest {
    private final FlightScreen screen = new FlightScreen(1);

    @After
    public void unplug() throws Exception {
        screen.close();
    }

    private boolean linkSaid(String start) {
        return screen.host.usbLink.lines.stream().anyMatch(l -> l.startsWith(start));
    }

    @Test
    public void attachingTheAccessoryFliesTheHs790OverUsb() throws Exception {
        screen.host.step("drone:start=HS790");
        screen.host.usb(true);
        screen.host.step("tap:submit_tv");
        screen.host.step("allow");
        screen.until(20000, () -> screen.host.front() instanceof StartUp70Activity && linkSaid("the phone opened the accessory"));
        // the heartbeat: the app has the bridge's versions and knows it paired with the drone
        screen.until(8000, () -> AccessoryUsbHelper.getInstance().getPairflag());
        assertTrue(AccessoryUsbHelper.getInstance().getVersion(), AccessoryUsbHelper.getInstance().getVersion().startsWith("hw(RC-1.0"));

        screen.host.step("tap:start");
        screen.until(15000, () -> screen.host.front() instanceof Main70Activity);
        // control frames and commands reach the drone through the accessory, telemetry comes back that way
        screen.until(15000, () -> linkSaid("first control frame, command id 0") && linkSaid("tcp command: {\"CMD\":0")
                && linkSaid("to the phone: first control frame, command id 0"));
        String bridge = DroneUsbLink.address().getHostString();
        screen.droneSaid("udp: control frames from /" + bridge);
        screen.until(8000, () -> screen.text("drone_bat_value").matches("[1-9][0-9.]*V"));

        screen.host.usb(false);
        screen.until(8000, () -> !AccessoryUsbHelper.getInstance().isConnect());
    }
}
