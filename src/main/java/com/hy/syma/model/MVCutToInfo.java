/*
 * Holds four ints, duration, rId, stateTag and loadState, and moves them through an Android
 * Parcel. writeToParcel and the Parcel constructor use the same fixed order, and the framework
 * uses CREATOR to rebuild instances and arrays of them.
 */
package com.hy.syma.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MVCutToInfo implements Parcelable {

    private int duration;
    private int rId;
    private int stateTag;
    private int loadState;

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    @Override
    public String toString() {
        return "MVCutToInfo{" +
                "duration=" + duration +
                ", rId=" + rId +
                ", stateTag=" + stateTag +
                ", loadState=" + loadState +
                '}';
    }

    public MVCutToInfo(int duration, int rId, int stateTag, int loadState) {
        this.duration = duration;
        this.rId = rId;
        this.stateTag = stateTag;
        this.loadState = loadState;
    }

    protected MVCutToInfo(Parcel in) {
        // The reads must mirror writeToParcel's order exactly. All four values are ints, so
        // swapping two lines on one side would silently exchange those values.
        duration = in.readInt();
        rId = in.readInt();
        stateTag = in.readInt();
        loadState = in.readInt();
    }

    public static final Creator<MVCutToInfo> CREATOR = new Creator<MVCutToInfo>() {
        @Override
        public MVCutToInfo createFromParcel(Parcel in) {
            return new MVCutToInfo(in);
        }

        @Override
        public MVCutToInfo[] newArray(int size) {
            return new MVCutToInfo[size];
        }
    };

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getrId() {
        return rId;
    }

    public void setrId(int rId) {
        this.rId = rId;
    }

    public int getStateTag() {
        return stateTag;
    }

    public void setStateTag(int stateTag) {
        this.stateTag = stateTag;
    }

    @Override
    public int describeContents() {
        // 0 declares that no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(duration);
        dest.writeInt(rId);
        dest.writeInt(stateTag);
        dest.writeInt(loadState);
    }
}
