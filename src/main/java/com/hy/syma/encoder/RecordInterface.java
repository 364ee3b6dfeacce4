/*
 * Contract for receiving raw frames with their width and height; MediaCodecManager implements it.
 */
package com.hy.syma.encoder;

public interface RecordInterface { // record interface

    public abstract void onRecordFrame(int w, int h, byte[] nv21BytesFrame);
}
