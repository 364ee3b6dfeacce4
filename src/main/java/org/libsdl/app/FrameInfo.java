/*
 * Describes one video frame by start offset, size, time and an I-frame flag, and lets it cross
 * Android Parcels and be cloned. writeToParcel and the Parcel constructor must keep the same order
 * (size, time, flag byte, start), because a Parcel reads values back positionally. CREATOR
 * connects that constructor to the framework's unparceling.
 */
package org.libsdl.app;

import android.os.Parcel;
import android.os.Parcelable;

public class FrameInfo implements Parcelable, Cloneable {
    private int start;
    private int size;
    private int time;
    private boolean isIFrame;

    public FrameInfo() {
    }

    /**
     * time stays 0 and isIFrame false.
     */
    public FrameInfo(int size, int start) {
        this.size = size;
        this.start = start;
    }

    public FrameInfo(int size, int time, boolean isIFrame, int start) {
        this.size = size;
        this.time = time;
        this.isIFrame = isIFrame;
        this.start = start;
    }

    /**
     * start and time stay 0.
     */
    public FrameInfo(int size, boolean isIFrame) {
        this.size = size;
        this.isIFrame = isIFrame;
    }

    /**
     * Reads in the exact order writeToParcel wrote: size, time, one byte for the flag where any
     * nonzero value means true, then start. Reordering either side shifts every later value.
     */
    protected FrameInfo(Parcel in) {
        size = in.readInt();
        time = in.readInt();
        isIFrame = in.readByte() != 0;
        start = in.readInt();
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<FrameInfo> CREATOR = new Creator<FrameInfo>() {
        @Override
        public FrameInfo createFromParcel(Parcel in) {
            return new FrameInfo(in);
        }

        @Override
        public FrameInfo[] newArray(int size) {
            return new FrameInfo[size];
        }
    };

    /**
     * Returns a shallow copy of this frame info, or {@code null} if cloning fails.
     */
    @Override
    public Object clone() {
        // Every field is a primitive, so the shallow copy shares no state with the original.
        FrameInfo frameInfo = null;
        try {
            frameInfo = (FrameInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return frameInfo;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isIFrame() {
        return isIFrame;
    }

    public void setIFrame(boolean IFrame) {
        isIFrame = IFrame;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(size);
        parcel.writeInt(time);
        parcel.writeByte((byte) (isIFrame ? 1 : 0));
        parcel.writeInt(start);
    }

    @Override
    public String toString() {
        return "FrameInfo{" +
                "size=" + size +
                ", time=" + time +
                ", isIFrame=" + isIFrame +
                ", start=" + start +
                '}';
    }

}
