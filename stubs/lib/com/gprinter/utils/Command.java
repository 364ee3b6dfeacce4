/* Stand-in for the Gprinter printer SDK (com.gprinter.*, not served): printer command languages. */
package com.gprinter.utils;

public enum Command {
    ESC, TSC, CPCL, ZPL
}
