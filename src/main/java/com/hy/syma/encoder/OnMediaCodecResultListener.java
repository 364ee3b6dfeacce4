/*
 * Callback contract for delivering an integer MediaCodec result code to a listener.
 */
package com.hy.syma.encoder;

// mediacodec成功码回调


public interface OnMediaCodecResultListener {
  public abstract void onMediaCodecResult(int resultCode);
}
