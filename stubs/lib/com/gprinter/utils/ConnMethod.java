/* Stand-in for the Gprinter printer SDK (com.gprinter.*, not served): ways to reach a printer. */
package com.gprinter.utils;

public enum ConnMethod {
    BLUETOOTH, USB, WIFI, SERIALPORT
}
