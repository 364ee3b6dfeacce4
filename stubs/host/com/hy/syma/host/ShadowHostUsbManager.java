/*
 * Host stand-in: Robolectric's UsbManager shadow, with one difference. This is not app code. On a
 * phone, openAccessory gives a file descriptor on which each read returns one USB transfer from the
 * accessory and each write sends one; here it is the descriptor of a datagram socket connected to
 * the drone stand-in's accessory end (DroneUsbLink), so the app reads and writes the same frames.
 * Fd, the ParcelFileDescriptor shadow, hands that descriptor out. Both are registered in
 * com/hy/syma/robolectric.properties (the JVM opens sun.nio.ch to reach the socket's descriptor).
 */
package com.hy.syma.host;

import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.channels.DatagramChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;

@Implements(UsbManager.class)
public class ShadowHostUsbManager extends ShadowUsbManager {
    private static final Map<ParcelFileDescriptor, DatagramChannel> LINKS = new ConcurrentHashMap<>();

    @Implementation
    @Override
    protected ParcelFileDescriptor openAccessory(UsbAccessory accessory) {
        try {
            DatagramChannel link = DatagramChannel.open().connect(DroneUsbLink.address());
            link.write(java.nio.ByteBuffer.allocate(1)); // the accessory sees the phone open it
            ParcelFileDescriptor pfd = super.openAccessory(accessory);
            LINKS.put(pfd, link);
            return pfd;
        } catch (IOException e) {
            return null; // the accessory is not there
        }
    }

    @Implements(ParcelFileDescriptor.class)
    public static class Fd extends ShadowParcelFileDescriptor {
        @RealObject private ParcelFileDescriptor real;

        @Implementation
        @Override
        protected FileDescriptor getFileDescriptor() {
            DatagramChannel link = LINKS.get(real);
            return link != null ? ReflectionHelpers.getField(link, "fd") : super.getFileDescriptor();
        }

        @Implementation
        @Override
        protected void close() throws IOException {
            DatagramChannel link = LINKS.remove(real);
            if (link != null) link.close();
            super.close();
        }
    }
}
