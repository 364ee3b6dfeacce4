/* Stand-in for the Gprinter printer SDK (com.gprinter.*, not served): the Bluetooth port. A printer
 * is a device and none is attached here, so opening the port fails and nothing is written. */
package com.gprinter.io;

import com.gprinter.bean.PrinterDevices;

import java.io.IOException;
import java.util.Vector;

public class BluetoothPort extends PortManager {
    private final PrinterDevices devices;

    public BluetoothPort(PrinterDevices devices) {
        this.devices = devices;
    }

    @Override public boolean openPort() { return false; }
    @Override public boolean closePort() { return true; }
    @Override public boolean getConnectStatus() { return false; }

    @Override
    public boolean writeDataImmediately(Vector<Byte> data) throws IOException {
        throw new IOException("printer " + devices.getMacAddress() + " not connected");
    }

    @Override public PrinterDevices getPrinterDevices() { return devices; }
}
