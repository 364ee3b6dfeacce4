/*
 * Bundles display parameters for an overlay image: alpha, scale, x and y shift, and visible-region
 * limits on each axis, plus a rotation angle, rotation centre and a multiple. toFloats packs the
 * first eight into a fixed-order array. angle, multiple, rotateX and rotateY are kept only as
 * fields with accessors and are left out of that array. The constructors differ only in how many
 * leading parameters they take, and fill the rest with scale 1, no shift and limits from 0 to 1.
 */
package org.libsdl.app;

public class MVFringeScaleInfo {
    private float alpha;//MV透明度，0.0f为全透明，1.0f为完全显示;
    private float scale;//放大倍数 1.0为原始倍数;
    /**
     * Example of the formula: a 50-pixel shift on a 1000-pixel-wide view gives 0.05.
     */
    private float moveX;//x平移,(float)dx/(float)width ;
    private float moveY;//y平移,(float)dy/(float)height ;
    private float xLimitStart;//x从左往右透明度限制，0.0f为从左边开始显示，1.0f为右边完全透明
    private float xLimitEnd;//x从左往右透明度限制，0.0f为从左边开始显示，1.0f为右边完全透明
    private float yLimitStart;//y从上往下透明度限制，0.0f为从上边开始显示，1.0f为下边完全透明
    private float yLimitEnd;//y从上往下透明度限制，0.0f为从上边开始显示，1.0f为下边完全透明
    private float angle; //角度
    /**
     * Only this field and the rotation centre have initializers, so every constructor leaves
     * multiple at 1.0 and the rotation centre at (0,0).
     */
    private float multiple = 1.0f;
    private float rotateX =0.0f;    //x旋转中心，（0，0）是左上角，（1，1）是右下角
    private float rotateY =0.0f;

    /**
     * Unlike the other constructors, this leaves alpha, scale and all four limits at 0. Scale is
     * therefore 0, and each axis has start and end limits both 0 until the setters change them.
     */
    public MVFringeScaleInfo() {

    }

    public float getRotateX() {
        return rotateX;
    }

    public float getRotateY() {
        return rotateY;
    }

    public void setRotateX(float rotateX) {
        this.rotateX = rotateX;
    }

    public void setRotateY(float rotateY) {
        this.rotateY = rotateY;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getMultiple() {
        return multiple;
    }

    public void setMultiple(float m) {
        this.multiple = m;
    }

    /**
     * scale 1, no shift, and both axes limited from 0 to 1; angle stays 0.
     */
    public MVFringeScaleInfo(float alpha) {
        this.alpha = alpha;
        this.scale = 1.0f;
        this.moveX = 0.0f;
        this.moveY = 0.0f;
        this.xLimitStart = 0.0f;
        this.xLimitEnd = 1.0f;
        this.yLimitStart = 0.0f;
        this.yLimitEnd = 1.0f;
    }

    public MVFringeScaleInfo(float alpha, float scale) {
        this.alpha = alpha;
        this.scale = scale;
        this.moveX = 0.0f;
        this.moveY = 0.0f;
        this.xLimitStart = 0.0f;
        this.xLimitEnd = 1.0f;
        this.yLimitStart = 0.0f;
        this.yLimitEnd = 1.0f;
    }

    public MVFringeScaleInfo(float alpha, float scale, float moveX, float moveY){
        this.alpha = alpha;
        this.scale = scale;
        this.moveX = moveX;
        this.moveY = moveY;
        this.xLimitStart = 0.0f;
        this.xLimitEnd = 1.0f;
        this.yLimitStart = 0.0f;
        this.yLimitEnd = 1.0f;
    }


    /**
     * Returns a new 8-element array in the order alpha, scale, moveX, moveY, xLimitStart,
     * xLimitEnd, yLimitStart, yLimitEnd. Each pass of the loop writes the same eight slots, so the
     * result matches a single set of assignments. For example, new MVFringeScaleInfo(0.5f) yields
     * [0.5, 1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 1.0].
     */
    public float[] toFloats() {
        float[] floats = new float[8];
        for (int i = 0; i < floats.length; i++) {
            floats[0] = alpha;
            floats[1] = scale;
            floats[2] = moveX;
            floats[3] = moveY;
            floats[4] = xLimitStart;
            floats[5] = xLimitEnd;
            floats[6] = yLimitStart;
            floats[7] = yLimitEnd;
        }
        return floats;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getMoveX() {
        return moveX;
    }

    public void setMoveX(float moveX) {
        this.moveX = moveX;
    }

    public float getMoveY() {
        return moveY;
    }

    public void setMoveY(float moveY) {
        this.moveY = moveY;
    }

    public float getxLimitStart() {
        return xLimitStart;
    }

    public void setxLimitStart(float xLimitStart) {
        this.xLimitStart = xLimitStart;
    }

    public float getxLimitEnd() {
        return xLimitEnd;
    }

    public void setxLimitEnd(float xLimitEnd) {
        this.xLimitEnd = xLimitEnd;
    }

    public float getyLimitStart() {
        return yLimitStart;
    }

    public void setyLimitStart(float yLimitStart) {
        this.yLimitStart = yLimitStart;
    }

    public float getyLimitEnd() {
        return yLimitEnd;
    }

    public void setyLimitEnd(float yLimitEnd) {
        this.yLimitEnd = yLimitEnd;
    }

    /**
     * rotateX and rotateY do not appear in this output.
     */
    @Override
    public String toString() {
        return "MVFringeScaleInfo{" +
                "alpha=" + alpha +
                ", scale=" + scale +
                ", moveX=" + moveX +
                ", moveY=" + moveY +
                ", xLimitStart=" + xLimitStart +
                ", xLimitEnd=" + xLimitEnd +
                ", yLimitStart=" + yLimitStart +
                ", yLimitEnd=" + yLimitEnd +
                ", angle=" + angle +
                ", multiple=" + multiple +
                '}';
    }
}
