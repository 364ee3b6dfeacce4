/*
 * Holds the server base URL, whose host can be overridden by the syma.server system property.
 */
package com.hy.syma.hyclient;

public class Constant {
    public static final String HOST_URL = "http://" + System.getProperty("syma.server", "app.vendor.example") + ":8081/";
}
