/*
 * Plain holder for one scanned device. All three values are strings, including the signal
 * strength, which the adapter shows with a dBm suffix. Each field stays null until it is set.
 */
package com.hy.syma.bluetooth;

/**
 * A Bluetooth device found while scanning: name, MAC address and signal strength (RSSI, dBm).
 */
public class BluetoothParameter {
    private String bluetoothName;
    private String bluetoothMac;
    private String bluetoothStrength;

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getBluetoothStrength() {
        return bluetoothStrength;
    }

    public void setBluetoothStrength(String bluetoothStrength) {
        this.bluetoothStrength = bluetoothStrength;
    }
}
