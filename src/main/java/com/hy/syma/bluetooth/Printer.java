/*
 * Singleton that owns the current printer port. connect runs on the shared printer pool under the
 * instance lock: it closes any open port, opens a Bluetooth port and keeps that port only if it
 * opened. It reports connecting and then connected or failed, and close reports disconnected.
 * Every report goes through post, which calls the listener on the main looper.
 */
package com.hy.syma.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gprinter.bean.PrinterDevices;
import com.gprinter.io.BluetoothPort;
import com.gprinter.io.PortManager;
import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.ConnMethod;

/**
 * The one label printer of the app. connect opens the SDK port on a pool thread and reports the
 * SDK's result to the device's CallbackListener on the main thread; the open port is then used to
 * send print jobs.
 */
public class Printer {
    private static final String TAG = "Printer";
    /**
     * Double-checked locking; volatile ensures threads that skip the lock see a fully built
     * instance.
     */
    private static volatile Printer printer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on a pool thread and read from any thread. Readers copy it into a local first, so a
     * concurrent close cannot null it between their check and their call.
     */
    private volatile PortManager portManager;

    private Printer() {
    }

    public static Printer getInstance() {
        if (printer == null) {
            synchronized (Printer.class) {
                if (printer == null) {
                    printer = new Printer();
                }
            }
        }
        return printer;
    }

    public void connect(final PrinterDevices devices) {
        final CallbackListener listener = devices.getCallbackListener();
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // The lock makes overlapping connect tasks run one after another, so one task's
                // close-then-open cannot interleave with another's.
                synchronized (Printer.this) {
                    // The old port is closed, and its own device's listener told of the
                    // disconnect, before the new device is reported as connecting.
                    close();
                    post(listener, 0, devices);
                    // Any connection method other than Bluetooth leaves port null and is reported
                    // as a failure.
                    PortManager port = devices.getConnMethod() == ConnMethod.BLUETOOTH ? new BluetoothPort(devices) : null;
                    boolean open = port != null && port.openPort();
                    Log.i(TAG, "connect " + devices + ": " + open);
                    if (open) {
                        // A port that failed to open is never stored, so after a failure
                        // portManager stays null from the close above.
                        portManager = port;
                    }
                    post(listener, open ? 1 : 2, devices);
                }
            }
        });
    }

    public PortManager getPortManager() {
        return portManager;
    }

    public boolean getConnectState() {
        PortManager port = portManager;
        return port != null && port.getConnectStatus();
    }

    public void close() {
        PortManager port = portManager;
        // Cleared before closePort so getConnectState and getPortManager stop returning the port
        // at once.
        portManager = null;
        if (port != null) {
            port.closePort();
            PrinterDevices devices = port.getPrinterDevices();
            post(devices != null ? devices.getCallbackListener() : null, 3, devices);
        }
    }

    /**
     * event: 0 connecting, 1 connected, 2 failed, 3 disconnected.
     */
    private void post(final CallbackListener listener, final int event, final PrinterDevices devices) {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> {
            switch (event) {
                case 0:
                    listener.onConnecting();
                    break;
                case 1:
                    listener.onSuccess(devices);
                    break;
                case 2:
                    listener.onFailure();
                    break;
                default:
                    listener.onDisconnect();
                    break;
            }
        });
    }
}
