/*
 * Mutable holder for decoding state: the current part index, a long progress value and whether
 * recording is active, all defaulting to zero or false.
 */
package com.hy.syma.model;

public class DecodeHandlerInfo {
    private int currentPart = 0;
    private long progress = 0;
    private boolean isRecording = false;

    public DecodeHandlerInfo() {
    }

    public DecodeHandlerInfo(int currentPart, long progress, boolean isRecording) {
        this.currentPart = currentPart;
        this.progress = progress;
        this.isRecording = isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public void setCurrentPart(int currentPart) {
        this.currentPart = currentPart;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getCurrentPart() {
        return currentPart;
    }

    public long getProgress() {
        return progress;
    }

    public boolean isRecording(){
        return isRecording;
    }

    /**
     * Overwrites all three fields at once. progress arrives as an int and is widened to long, so
     * values beyond the int range must go through setProgress instead.
     */
    public void reset(int currentPart, int progress, boolean isRecording){
        this.currentPart = currentPart;
        this.progress = progress;
        this.isRecording = isRecording;
    }
}
