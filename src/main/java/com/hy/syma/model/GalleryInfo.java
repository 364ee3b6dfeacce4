/*
 * Describes one gallery entry, an image or video file, by type, local path, display name,
 * duration, FTP path and optional size and bitmap, and can travel through an Android Parcel. Only
 * type, path, name and duration are written and read back, in that order. Every other field
 * returns to its default after a round trip. type starts at -1, so neither isTypeJpeg nor
 * isTypeMp4 holds until a setType runs.
 */
package com.hy.syma.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class GalleryInfo implements Parcelable {

    public static final int TYPE_JPG = 0;
    public static final int TYPE_MP4 = 1;


    private int type = -1;
    private String path;
    private boolean isSD;
    /**
     * 相册里显示的文件名称
     */
    private String name;
    /**
     * 视频持续时间
     */
    private long duration;

    /**
     * ftp上文件的路径
     */
    private String ftpPath;

    public String getFtpPath() {
        return ftpPath;
    }

    public void setFtpPath(String ftpPath) {
        this.ftpPath = ftpPath;
    }

    private boolean isEmpty = false;
    private long lastModified;

    public boolean isEmpty() {
        return isEmpty;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTypeJpeg() {
        return type == TYPE_JPG;
    }

    public boolean isTypeMp4() {
        return type == TYPE_MP4;
    }

    /**
     * Matching is by substring, and the mp4 test runs first, so "a.jpg.mp4" or "clip.mp4.tmp"
     * become TYPE_MP4. The mp4 test is lowercase only, so "CLIP.MP4" gets -1 while "IMG.JPG" gets
     * TYPE_JPG. A null name throws NullPointerException.
     */
    public void setType(String name) {
        if (name.contains(".mp4")) {
            type = TYPE_MP4;
        } else if (name.contains(".jpeg") || name.contains(".jpg") || name.contains(".JPEG") || name.contains(".JPG")) {
            type = TYPE_JPG;
        } else {
            type = -1;
        }
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * This is the only way to set isEmpty; path stays null and type stays -1.
     */
    public GalleryInfo(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public GalleryInfo() {

    }

    public GalleryInfo(int type, String path, String name, long duration, long lastModified) {
        this.type = type;
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.lastModified = lastModified;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Unlike setType, this checks path rather than name and only lowercase extensions, so ".JPG"
     * fails. A null path throws NullPointerException.
     */
    public boolean isChooseType() {
        return path.contains(".jpeg") || path.contains(".jpg") || path.contains(".mp4");
    }

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private Bitmap bitmap;

    public static final Creator<GalleryInfo> CREATOR = new Creator<GalleryInfo>() {
        @Override
        public GalleryInfo createFromParcel(Parcel source) {
            return new GalleryInfo(source);
        }

        @Override
        public GalleryInfo[] newArray(int size) {
            return new GalleryInfo[size];
        }
    };

    protected GalleryInfo(Parcel in) {
        // readByte widens the signed byte back to int, so -1 survives. The reads must keep
        // writeToParcel's order.
        this.type = in.readByte();
        this.path = in.readString();
        this.name = in.readString();
        this.duration = in.readLong();
    }

    public boolean isSD() {
        return isSD;
    }

    public void setSD(boolean SD) {
        isSD = SD;
    }

    @Override
    public String toString() {
        return "GalleryInfo{" +
                "type=" + type +
                ", path='" + path + '\'' +
                ", isSD='" + isSD + '\'' +
                ", name='" + name + '\'' +
                ", duration=" + duration +
                ", ftpPath='" + ftpPath + '\'' +
                ", lastModified=" + lastModified +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte cast keeps TYPE_JPG, TYPE_MP4 and -1 intact; a type outside -128..127 would
        // wrap.
        dest.writeByte((byte) this.type);
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeLong(this.duration);
    }
}
