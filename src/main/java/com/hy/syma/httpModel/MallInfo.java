/*
 * Mutable data holder for one shop entry, filled through its setters. CenterMallInfo, which Gson
 * fills from the server's JSON, extends it without adding fields, so both share these fields,
 * accessors and this toString.
 */
package com.hy.syma.httpModel;

/**
 * One shop entry of a platform: a picture, a title and the page it links to.
 */
public class MallInfo {
    private int id;
    private String image;
    private String title;
    private String url;
    /**
     * Like id, platformId reads 0 when it was never set.
     */
    private int platformId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    /**
     * Lists all five fields. CenterMallInfo does not override this, so its entries also print with
     * the MallInfo prefix.
     */
    @Override
    public String toString() {
        return "MallInfo{" +
                "id=" + id +
                ", image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", platformId=" + platformId +
                '}';
    }
}
