/*
 * Carries one song's metadata as a serializable bean, with a plain getter and setter for each
 * field. The only derived value is getFilePath, which turns the stored relative path into a full
 * HTTP address on each call.
 */
package org.libsdl.app;

import java.io.Serializable;

/**
 * 歌曲
 */
public class MusicInfo implements Serializable {

    private int id;

    private String name;

    /** 作者*/
    private String author;
    /** 来源*/
    private String album;
    /** 缩略图*/
    private String thumbPath;
    /** 文件路径*/
    private String filePath;
    /** 时长*/
    private long duration;


    /** 热门*/
    private int hot;
    /** 音质*/
    private int quality;
    /** 比特率*/
    private int bitrate;
    /** 文件类型*/
    private int basicType;
    /** 列表类型*/
    private int listType;
    private String UUID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getBasicType() {
        return basicType;
    }

    public void setBasicType(int basicType) {
        this.basicType = basicType;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * Builds the address from the scheme, the host in system property syma.media (or its default
     * when unset), port 8081 and the stored path. The property is read on every call. The result
     * differs from what setFilePath stored, so passing it back into setFilePath would add a second
     * prefix. A null path ends the address with the text null.
     */
    public String getFilePath() {
        return "http://" + System.getProperty("syma.media", "media.example") + ":8081/"+filePath;
    }

    /**
     * Stores only the relative part; getFilePath adds the host prefix when the value is read.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Prints the raw stored path, not the address that getFilePath returns.
     */
    @Override
    public String toString() {
        return "MusicInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", author='" + author + '\'' +
                ", album='" + album + '\'' +
                ", thumbPath='" + thumbPath + '\'' +
                ", filePath='" + filePath + '\'' +
                ", duration=" + duration +
                ", hot=" + hot +
                ", quality=" + quality +
                ", bitrate=" + bitrate +
                ", basicType=" + basicType +
                ", listType=" + listType +
                ", UUID='" + UUID + '\'' +
                '}';
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }
}
