/*
 * Host stand-in: Robolectric's BluetoothDevice shadow, with one difference. This is not app code. On a
 * phone a serial-port (RFCOMM) socket connects only to a device in range, and what the app writes
 * reaches that device: here the socket to a LabelPrinter in range is handed to it, and one to any
 * other address fails to connect. Registered in com/hy/syma/robolectric.properties.
 */
package com.hy.syma.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;

@Implements(BluetoothDevice.class)
public class ShadowHostBluetoothDevice extends ShadowBluetoothDevice {
    @RealObject private BluetoothDevice device;

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
        LabelPrinter printer = LabelPrinter.IN_RANGE.get(device.getAddress());
        if (printer != null) printer.accept(socket);
        else shadowOf(socket).setConnectException(new IOException("no device " + device.getAddress() + " in range"));
        return socket;
    }
}
