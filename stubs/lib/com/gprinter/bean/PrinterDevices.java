/* Stand-in for the Gprinter printer SDK (com.gprinter.*, not served): a printer's connection
 * settings, made with its Build builder. */
package com.gprinter.bean;

import android.content.Context;

import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;
import com.gprinter.utils.ConnMethod;

public class PrinterDevices {
    private Context context;
    private ConnMethod connMethod;
    private String macAddress;
    private Command command;
    private CallbackListener callbackListener;

    public Context getContext() { return context; }
    public ConnMethod getConnMethod() { return connMethod; }
    public String getMacAddress() { return macAddress; }
    public Command getCommand() { return command; }
    public CallbackListener getCallbackListener() { return callbackListener; }

    @Override
    public String toString() {
        return "PrinterDevices{" + connMethod + " " + macAddress + " " + command + "}";
    }

    public static class Build {
        private final PrinterDevices d = new PrinterDevices();

        public Build setContext(Context context) { d.context = context; return this; }
        public Build setConnMethod(ConnMethod connMethod) { d.connMethod = connMethod; return this; }
        public Build setMacAddress(String macAddress) { d.macAddress = macAddress; return this; }
        public Build setCommand(Command command) { d.command = command; return this; }
        public Build setCallbackListener(CallbackListener l) { d.callbackListener = l; return this; }
        public PrinterDevices build() { return d; }
    }
}
