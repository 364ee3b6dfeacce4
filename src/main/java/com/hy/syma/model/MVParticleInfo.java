/*
 * Describes one particle effect: a source bitmap, an image path, a resource id, a list of
 * BaseParticleInfo entries and an alpha list, all reached through plain accessors.
 */
package com.hy.syma.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 粒子特效描述子
 */
public class MVParticleInfo  {
    /**
     * Key under which MVModelInfo.toJson stores the particle list; being static, it is not
     * serialized by Gson.
     */
    public static final transient String JSON_KEY = "MV_PARTICLE_INFO";

    /**
     * 素材 自定义变量
     */
    private Bitmap bitmap;
    /**
     * imgPath 图片 路径
     */
    private String thumbnailPath;
    /**
     * 资源的id，默认是-1
     */
    private int rawId = -1;

    /**
     * 1:发射器类型2:同时发射个数 3:生命值4:持续时间(发射事件)
     * 5:发射初始位置(x,y)6:初始方向7:方向变化(x,y)8:发射粒子类型
     * 9:**despBitmap
     */
    private List<BaseParticleInfo> mvParticleInfoList = new ArrayList<>();

    /**
     * There is no setter, so callers add alpha values through the list that getAlphaList returns.
     */
    private List<Float> alphaList = new ArrayList<>();

    /**
     * rawId stays -1 until it is set.
     */
    public void setRawId(int rawId) {
        this.rawId = rawId;
    }

    public int getRawId() {
        return rawId;
    }

    public List<Float> getAlphaList() {
        return alphaList;
    }

    public List<BaseParticleInfo> getMvParticleInfoList() {
        return mvParticleInfoList;
    }

    public void setMvParticleInfoList(List<BaseParticleInfo> mvParticleInfoList) {
        this.mvParticleInfoList = mvParticleInfoList;
    }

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
