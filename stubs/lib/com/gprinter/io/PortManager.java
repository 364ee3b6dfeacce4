/* Stand-in for the Gprinter printer SDK (com.gprinter.*, not served): a port to a printer. */
package com.gprinter.io;

import com.gprinter.bean.PrinterDevices;

import java.io.IOException;
import java.util.Vector;

public abstract class PortManager {
    public abstract boolean openPort();
    public abstract boolean closePort();
    public abstract boolean getConnectStatus();
    public abstract boolean writeDataImmediately(Vector<Byte> data) throws IOException;
    public abstract PrinterDevices getPrinterDevices();
}
