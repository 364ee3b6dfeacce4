/*
 * Mutable record of one platform as the server describes it, with the default constructor and a
 * setter for each of its seven fields. toString prints them all, so a whole entry can be logged in
 * one call.
 */
package com.hy.syma.httpModel;

/**
 * Description of one platform (product line) on the server: name, style, tag and media.
 */
public class PlatformInfo {
    /**
     * id is the platform's own id, and clientId is a separate number; the two are not checked
     * against each other here.
     */
    private int id;
    private int clientId;
    /**
     * style and tag are plain ints with no range checked in this class, and they read 0 when
     * unset.
     */
    private int style;
    private int tag;
    private String platformName;
    /**
     * image and video hold the strings as received and stay null when absent.
     */
    private String image;
    private String video;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Override
    public String toString() {
        return "PlatformInfo{" +
                "id=" + id +
                ", clientId=" + clientId +
                ", style=" + style +
                ", tag=" + tag +
                ", platformName='" + platformName + '\'' +
                ", image='" + image + '\'' +
                ", video='" + video + '\'' +
                '}';
    }
}
