/*
 * Callback handed the raw byte content of an Mga result.
 */
package com.hy.syma.interfaces;

public interface MgaResultInterface {
    void onGetMgaResult(byte[] content);
}
