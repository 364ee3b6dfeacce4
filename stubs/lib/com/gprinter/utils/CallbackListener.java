/* Stand-in for the Gprinter Bluetooth printer SDK (com.gprinter.*, not served): connection events. */
package com.gprinter.utils;

import com.gprinter.bean.PrinterDevices;

public interface CallbackListener {
    void onConnecting();
    void onCheckCommand();
    void onSuccess(PrinterDevices printerDevices);
    void onReceive(byte[] data);
    void onFailure();
    void onDisconnect();
}
