/*
 * A BaseParticleInfo that adds a bitmap and a thumbnail path. JSON_KEY names its list in
 * MVModelInfo's JSON, and being static it is skipped by Gson.
 */
package com.hy.syma.model;

import android.graphics.Bitmap;

public class MVTextureInfo extends BaseParticleInfo {
    public static final transient String JSON_KEY = "MV_TEXTURE_INFO";
    private Bitmap bitmap;
    private String thumbnailPath;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
