/*
 * Value object naming an effect and its duration for one part of an MV. Implementing Parcelable
 * lets it be written to and rebuilt from a Parcel.
 */
package com.hy.syma.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A storyboard effect of an MV part: which effect (filter index) and for how long. It can cross a
 * Parcel; the Parcel constructor reads in the order writeToParcel writes.
 */
public class MVEffectInfo implements Parcelable {
    private int duration;
    private int effectIndex;

    public MVEffectInfo(int duration, int effectIndex) {
        this.duration = duration;
        this.effectIndex = effectIndex;
    }

    /**
     * Reads duration first and effectIndex second. Swapping the order here or in writeToParcel
     * would silently exchange the two ints, with no error raised.
     */
    protected MVEffectInfo(Parcel in) {
        duration = in.readInt();
        effectIndex = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<MVEffectInfo> CREATOR = new Creator<MVEffectInfo>() {
        @Override
        public MVEffectInfo createFromParcel(Parcel in) {
            return new MVEffectInfo(in);
        }

        @Override
        public MVEffectInfo[] newArray(int size) {
            return new MVEffectInfo[size];
        }
    };

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getEffectIndex() {
        return effectIndex;
    }

    public void setEffectIndex(int effectIndex) {
        this.effectIndex = effectIndex;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(duration);
        dest.writeInt(effectIndex);
    }

    @Override
    public String toString() {
        return "MVEffectInfo{duration=" + duration + ", effectIndex=" + effectIndex + '}';
    }
}
