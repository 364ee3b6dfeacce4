/* Stand-in for the vendor camera SDK's entry point com.lgProLib.lxSigPro (not served): hands out the
 * one shared lgPro. */
package com.lgProLib;

public class lxSigPro {
    private static lgPro instance;

    public static synchronized lgPro getLogicInstance() {
        if (instance == null) instance = new lgPro();
        return instance;
    }
}
