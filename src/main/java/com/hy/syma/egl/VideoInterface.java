/*
 * Recorder callbacks; VideoEncoder calls only onInsufficientMp4Space, when no output path is
 * available.
 */
package com.hy.syma.egl;

public interface VideoInterface {

    void onError();

    void onInsufficientH264Space();

    void onInsufficientMp4Space();

}
