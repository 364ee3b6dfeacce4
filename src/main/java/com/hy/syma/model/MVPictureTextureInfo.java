/*
 * Groups the placement data for one picture texture: an array of scale params, source viewport and
 * clip lists, a texture viewport, dynamic buoy positions and one static buoy. The lists start
 * empty and the texture viewport is built from (0,0,1280,720), while gpuScaleParams and
 * staticMVBuoyInfo start null.
 */
package com.hy.syma.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MVPictureTextureInfo {
    /**
     * 公式的 数组
     */
    private MVScaleParam[] gpuScaleParams;
    /**
     * 视口方位
     */
    private List<MVViewPortInfo> srcViewPort = new ArrayList<>();
    /**
     * 顶点特效
     */
    private List<MVClipPortInfo> srcClipPort = new ArrayList<>();
    /**
     * 视口方位
     */
    private MVViewPortInfo textureViewPort = new MVViewPortInfo(0,0,1280,720);
    /**
     * 浮漂初始位置
     */
    private List<MVBuoyInfo> dynamicMVBuoyInfo = new ArrayList<>();
    /**
     * 静态浮漂 基础位置信息
     *  定位于 srcBitmaps 为1280*720的尺寸的位置坐标
     *  坐标 和 缩放是一一配对出现的
     *  x y 坐标为图片样性位置，scaleU,和scaleV 代表图片的宽高缩放比例
     */
    private MVBuoyInfo staticMVBuoyInfo;

    /**
     * Returns the array itself, which is null until set.
     */
    public MVScaleParam[] getGpuScaleParams() {
        return gpuScaleParams;
    }

    public void setGpuScaleParams(MVScaleParam[] gpuScaleParams) {
        this.gpuScaleParams = gpuScaleParams;
    }

    public List<MVViewPortInfo> getSrcViewPort() {
        return srcViewPort;
    }

    public void setSrcViewPort(List<MVViewPortInfo> srcViewPort) {
        this.srcViewPort = srcViewPort;
    }

    /**
     * Each instance gets its own default viewport object, so changing the returned one affects
     * only this instance.
     */
    public MVViewPortInfo getTextureViewPort() {
        return textureViewPort;
    }

    public void setTextureViewPort(MVViewPortInfo textureViewPort) {
        this.textureViewPort = textureViewPort;
    }

    public List<MVBuoyInfo> getDynamicMVBuoyInfo() {
        return dynamicMVBuoyInfo;
    }

    public void setDynamicMVBuoyInfo(List<MVBuoyInfo> dynamicMVBuoyInfo) {
        this.dynamicMVBuoyInfo = dynamicMVBuoyInfo;
    }

    public MVBuoyInfo getStaticMVBuoyInfo() {
        return staticMVBuoyInfo;
    }

    public void setStaticMVBuoyInfo(MVBuoyInfo staticMVBuoyInfo) {
        this.staticMVBuoyInfo = staticMVBuoyInfo;
    }

    /**
     * Arrays.toString prints the scale params element by element, and prints null while the array
     * is unset.
     */
    @Override
    public String toString() {
        return "MVPictureTextureInfo{" +
                "srcViewPort=" + srcViewPort +
                ", srcClipPort=" + srcClipPort +
                ", gpuScaleParams=" + Arrays.toString(gpuScaleParams) +
                ", textureViewPort=" + textureViewPort +
                ", dynamicMVBuoyInfo=" + dynamicMVBuoyInfo +
                ", staticMVBuoyInfo=" + staticMVBuoyInfo +
                '}';
    }

    /**
     * These accessors for the clip list sit after toString but pair with srcViewPort. Both lists
     * start empty, yet the setters accept any value, including null.
     */
    public List<MVClipPortInfo> getSrcClipPort() {
        return srcClipPort;
    }

    public void setSrcClipPort(List<MVClipPortInfo> srcClipPort) {
        this.srcClipPort = srcClipPort;
    }
}
