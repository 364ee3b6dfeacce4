/*
 * Callback contract for reporting an integer MediaCodec error code to a listener.
 */
package com.hy.syma.encoder;

// mediacodec错误码回调

public interface OnMediaCodecErrorListener {
  public abstract void onMediaCodecError(int errorCode);
}
