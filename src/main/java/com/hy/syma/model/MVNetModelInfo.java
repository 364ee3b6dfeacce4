/*
 * Plain holder for an MV description built from network data: image, music and big-image paths, a
 * title, a duration, particle image paths, per-particle float arrays, two bitmap lists and cycle
 * tables for particles and textures. It has no logic. Every field starts null or zero, and the
 * getters return the stored lists and arrays themselves, so callers share them and can change
 * them.
 */
package com.hy.syma.model;

import java.util.List;

public class MVNetModelInfo {
    private String imgPath;
    /**
     * like  memory.{name}
     */
    private String title;
    private String musicPath;
    /**
     * mv时长
     */
    private int duration;
    /**
     *  生成 粒子的素材路径
     */
    private List<String> particleImgPaths;
    /**
     *粒子信息
     */
    private List<float[]> particleInfos;
    /**
     * Two separate MVBitmapInfo lists with independent setters, both null until set.
     */
    private List<MVBitmapInfo> mvBitmapInfos;
    private List<MVBitmapInfo> mvBigBitmapInfos;
    /***
     * 粒子的大图路径
     */
    private String bigImgPath;

    /**
     * The holder places no rule on the length or contents of these int arrays.
     */
    private List<int []> cycles;

    /**
     * 粒子的每一个循环 持续时间
     */
    private int particleCycle;

    /**
     * 每张图片在每秒中的 循环播放
     */
    private List<int []> textureInfoCycles;

    /**
     * RRT 特效的拼接字符串的切割集合
     */
    private List<String> textureInfoStrs;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<String> getParticleImgPaths() {
        return particleImgPaths;
    }

    public void setParticleImgPaths(List<String> particleImgPaths) {
        this.particleImgPaths = particleImgPaths;
    }

    public List<float[]> getParticleInfos() {
        return particleInfos;
    }

    public void setParticleInfos(List<float[]> particleInfos) {
        this.particleInfos = particleInfos;
    }

    public List<MVBitmapInfo> getMvBitmapInfos() {
        return mvBitmapInfos;
    }

    public void setMvBitmapInfos(List<MVBitmapInfo> mvBitmapInfos) {
        this.mvBitmapInfos = mvBitmapInfos;
    }

    public List<MVBitmapInfo> getMvBigBitmapInfos() {
        return mvBigBitmapInfos;
    }

    public void setMvBigBitmapInfos(List<MVBitmapInfo> mvBigBitmapInfos) {
        this.mvBigBitmapInfos = mvBigBitmapInfos;
    }

    public String getBigImgPath() {
        return bigImgPath;
    }

    public void setBigImgPath(String bigImgPath) {
        this.bigImgPath = bigImgPath;
    }

    /**
     * Returns the live list, so editing its arrays changes this object's state.
     */
    public List<int[]> getCycles() {
        return cycles;
    }

    public void setCycles(List<int[]> cycles) {
        this.cycles = cycles;
    }

    public int getParticleCycle() {
        return particleCycle;
    }

    public void setParticleCycle(int particleCycle) {
        this.particleCycle = particleCycle;
    }

    /**
     * textureInfoCycles and textureInfoStrs are separate lists; nothing here makes their lengths
     * match.
     */
    public List<int[]> getTextureInfoCycles() {
        return textureInfoCycles;
    }

    public void setTextureInfoCycles(List<int[]> textureInfoCycles) {
        this.textureInfoCycles = textureInfoCycles;
    }

    public List<String> getTextureInfoStrs() {
        return textureInfoStrs;
    }

    public void setTextureInfoStrs(List<String> textureInfoStrs) {
        this.textureInfoStrs = textureInfoStrs;
    }
}
