/*
 * Subset of LiveInterface: follow start, frame bytes, detect state and network type.
 */
package com.hy.syma.interfaces;

public interface LiveListener {
    void onStartFollow();
    void onGetFrame(byte[] frame);
    void onGetResult(int detectState);

    void onSetNetType(int netType);
}
