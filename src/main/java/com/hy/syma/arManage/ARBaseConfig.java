/*
 * Carries the placement settings for one model: a position offset vector, a scale, a y-rotation
 * range, a model file path and a duration. One constructor sets all but duration and the other
 * sets all five; an unset rotateYScope stays 0 and an unset duration stays -1, which are the "not
 * used" markers in the field docs. clone makes a shallow copy, so the copy and the original share
 * one Vector3.
 */
package com.hy.syma.arManage;

import com.badlogic.gdx.math.Vector3;

public class ARBaseConfig implements Cloneable{
    /**
     * 绕y轴旋转的角度范围
     * 0 代表不使用
     */
    private float rotateYScope = 0;

    /**
     * 持续时间，用于旋转的角度调用 和 其它持续性指令 单位 秒
     * -1 代表不使用
     */
    private float duration = -1;

    /**
     * Stored by reference by both the constructor and the setter, so changes to the vector are
     * seen by every holder.
     */
    private Vector3 soleTrnVector3;

    private float scale;

    private String g3dbPath;

    /**
     * Leaves scale at 0 and the vector and path null until the setters run.
     */
    public ARBaseConfig() {
    }

    public ARBaseConfig(Vector3 soleTrnVector3, float scale,float rotateYScope, String g3dbPath) {
        this.soleTrnVector3 = soleTrnVector3;
        this.scale = scale;
        this.rotateYScope = rotateYScope;
        this.g3dbPath = g3dbPath;
    }

    public ARBaseConfig(Vector3 soleTrnVector3, float scale,float rotateYScope, String g3dbPath,float duration) {
        // Reuses the four-field constructor, then replaces the -1 default of duration.
        this(soleTrnVector3,scale,rotateYScope,g3dbPath);
        this.duration = duration;
    }


    public Vector3 getSoleTrnVector3() {
        return soleTrnVector3;
    }

    public String getG3dbPath() {
        return g3dbPath;
    }

    public void setG3dbPath(String g3dbPath) {
        this.g3dbPath = g3dbPath;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getRotateYScope() {
        return rotateYScope;
    }

    public void setRotateYScope(float rotateYScope) {
        this.rotateYScope = rotateYScope;
    }

    public void setSoleTrnVector3(Vector3 soleTrnVector3) {
        this.soleTrnVector3 = soleTrnVector3;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {


        // Object.clone copies field values, so the Vector3 and the path string are shared with the
        // original.
        return super.clone();
    }

    @Override
    public String toString() {
        return "ARBaseConfig{" +
                "soleTrnVector3=" + soleTrnVector3 +
                ", scale=" + scale +
                ", rotateYScope=" + rotateYScope +
                ", g3dbPath='" + g3dbPath + '\'' +
                ", duration=" + duration +
                '}';
    }
}
