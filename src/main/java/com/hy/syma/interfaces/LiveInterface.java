/*
 * Receiver for YUV frames, detection time in milliseconds, detection square results, follow start,
 * frame bytes, detect state and network type.
 */
package com.hy.syma.interfaces;

public interface LiveInterface {
    void onSetYuvBuffer(int height, int width, byte[] yuvBuffer);
    void onNcnnDetectTime(int timeMs);
    void onSetDetectSquare(boolean isSet, boolean isDetect, int[] result);
    void onStartFollow();
    void onGetFrame(byte[] frame);
    void onGetResult(int detectState);

    void onSetNetType(int netType);
}
