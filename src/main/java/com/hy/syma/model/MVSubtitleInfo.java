/*
 * Mutable holder for one subtitle. Drawing code fills it through the setters and reads back the
 * text, paint, colour, position and frame range.
 */
package com.hy.syma.model;

import android.graphics.Paint;

/**
 * A subtitle drawn from frame startTime to frame endTime: text at (textX, textY) with textPaint
 * over backgroundColor.
 */
public class MVSubtitleInfo {
    private String text;
    /**
     * The Paint is held by reference, so changing it elsewhere changes how this subtitle is drawn.
     */
    private Paint textPaint;
    /**
     * backgroundColor is a packed int colour, as Paint and Canvas use it, and is 0 until set.
     */
    private int backgroundColor;
    private float textX;
    private float textY;
    /**
     * startTime and endTime are frame numbers; nothing here checks their order.
     */
    private int startTime;
    private int endTime;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public void setTextPaint(Paint textPaint) {
        this.textPaint = textPaint;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public float getTextX() {
        return textX;
    }

    public void setTextX(float textX) {
        this.textX = textX;
    }

    public float getTextY() {
        return textY;
    }

    public void setTextY(float textY) {
        this.textY = textY;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
