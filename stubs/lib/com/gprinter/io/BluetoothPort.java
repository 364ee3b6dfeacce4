/* Stand-in for the Gprinter printer SDK (com.gprinter.*, not served): the Bluetooth port. It opens
 * the serial-port (SPP) RFCOMM socket of the device with the printer's MAC address and writes the
 * print jobs to it; the printer at the other end is a device (on the runner's phone, its stand-in). */
package com.gprinter.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.gprinter.bean.PrinterDevices;

import java.io.IOException;
import java.util.UUID;
import java.util.Vector;

public class BluetoothPort extends PortManager {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final PrinterDevices devices;
    private BluetoothSocket socket;

    public BluetoothPort(PrinterDevices devices) {
        this.devices = devices;
    }

    @Override
    public boolean openPort() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(devices.getMacAddress())) return false;
        try {
            socket = adapter.getRemoteDevice(devices.getMacAddress()).createRfcommSocketToServiceRecord(SERIAL_PORT);
            socket.connect();
            return true;
        } catch (IOException | SecurityException e) {
            socket = null;
            return false;
        }
    }

    @Override
    public boolean closePort() {
        try {
            if (socket != null) socket.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            socket = null;
        }
    }

    @Override
    public boolean getConnectStatus() {
        BluetoothSocket s = socket;
        return s != null && s.isConnected();
    }

    @Override
    public boolean writeDataImmediately(Vector<Byte> data) throws IOException {
        BluetoothSocket s = socket;
        if (s == null) throw new IOException("printer " + devices.getMacAddress() + " not connected");
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = data.get(i);
        s.getOutputStream().write(bytes);
        s.getOutputStream().flush();
        return true;
    }

    @Override public PrinterDevices getPrinterDevices() { return devices; }
}
