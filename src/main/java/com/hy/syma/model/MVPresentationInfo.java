/*
 * Holds one output chunk: a byte buffer, a second spare byte buffer and a presentation time in
 * microseconds. The setters store the given arrays without copying, so the caller and this object
 * share them.
 */
package com.hy.syma.model;

public class MVPresentationInfo {

    private byte[] outputBufferData;
    private long presentationTimeUs;
    private byte[] spareBufferData;

    public byte[] getOutputBufferData() {
        return outputBufferData;
    }

    public void setOutputBufferData(byte[] outputBufferData) {
        this.outputBufferData = outputBufferData;
    }

    public long getPresentationTimeUs() {
        return presentationTimeUs;
    }

    public void setPresentationTimeUs(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    public byte[] getSpareBufferData() {
        return spareBufferData;
    }

    public void setSpareBufferData(byte[] spareBufferData) {
        this.spareBufferData = spareBufferData;
    }
}
