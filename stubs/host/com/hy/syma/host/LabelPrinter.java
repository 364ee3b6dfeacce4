/*
 * Host stand-in: a Bluetooth label printer in range of the phone. This is not app code. A printer is a
 * device: this one is paired with the phone (the runner's step printer:NAME=MAC), answers the
 * phone's discovery, accepts the serial-port (RFCOMM) connection that ShadowHostBluetoothDevice
 * hands it, and keeps every byte it is sent, in memory and in the file target/printer-NAME.zpl.
 */
package com.hy.syma.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;

public class LabelPrinter {
    /** The printers in range, by MAC address. */
    public static final Map<String, LabelPrinter> IN_RANGE = new LinkedHashMap<>();

    public final String name, mac;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    private LabelPrinter(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    /** A printer paired with the phone (so the phone's Bluetooth is on) and switched on. */
    public static LabelPrinter pair(String name, String mac) {
        LabelPrinter p = new LabelPrinter(name, mac);
        IN_RANGE.put(mac, p);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        return p;
    }

    /** What the printer has been sent so far. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    /** The phone's discovery finds the printers in range, then ends. */
    public static void answerDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isDiscovering()) return;
        adapter.cancelDiscovery();
        for (LabelPrinter p : IN_RANGE.values()) {
            Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
            found.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(p.mac));
            found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50);
            RuntimeEnvironment.getApplication().sendBroadcast(found);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }

    /** The phone connected a serial-port socket to this printer: it reads what the app writes. */
    void accept(BluetoothSocket socket) {
        InputStream in = shadowOf(socket).getOutputStreamSink();
        Thread t = new Thread(() -> {
            byte[] buf = new byte[4096];
            try (FileOutputStream file = new FileOutputStream("target/printer-" + name + ".zpl", true)) {
                for (int n; (n = in.read(buf)) > 0; ) {
                    synchronized (this) {
                        received.write(buf, 0, n);
                    }
                    file.write(buf, 0, n);
                    file.flush();
                }
            } catch (IOException e) {
                // the connection closed
            }
        }, "printer " + name);
        t.setDaemon(true);
        t.start();
    }
}
