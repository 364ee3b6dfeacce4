/*
 * Callbacks reporting a download's start, progress, finish and failure text.
 */
package com.hy.syma.hyclient;

public interface DownloadListener {
    void onStart();
    void onProgress(int progress);
    void onFinish();
    void onFail(String errorInfo);
}
