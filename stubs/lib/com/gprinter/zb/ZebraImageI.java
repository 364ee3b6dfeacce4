/* Stand-in for the Gprinter SDK's image type (com.gprinter.zb, not served). */
package com.gprinter.zb;

public interface ZebraImageI {
    int getWidth();
    int getHeight();
}
