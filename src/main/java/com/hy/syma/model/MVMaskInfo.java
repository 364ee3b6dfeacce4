package com.hy.syma.model;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * A shape (path filled with paint) drawn over the picture from frame startTime to frame endTime.
 */
public class MVMaskInfo {
    private Path path;
    private Paint paint;
    private int startTime;
    private int endTime;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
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
