/*
 * Holds one camera adjustment as plain floats: rotation angles about the X, Y and Z axes plus
 * moves left-right, front-back and up-down. ARGame applies the vertical move and the direction
 * rotations to its camera as relative steps added to the current pose, not as absolute positions.
 */
package com.hy.syma.arBase;

public class ARCameraInfo {

    private float rotateX;

    private float rotateY;
    private float rotateZ;

    //左右移动
    private float moveLR;
    //前后移动
    private float moveFB;
    //上下移动
    private float moveUD;


    private boolean isLeftTag;


    public ARCameraInfo() {
    }

    /**
     * Sets only the Y rotation and vertical move, in that argument order; the other four floats
     * stay 0.
     */
    public ARCameraInfo(float rotateY, float moveUD) {
        this.moveUD = moveUD;
        this.rotateY = rotateY;
    }

    /**
     * Move-only variant: all three rotation angles stay 0.
     */
    public ARCameraInfo(float moveLR, float moveFB, float moveUD) {
        this.moveLR = moveLR;
        this.moveFB = moveFB;
        this.moveUD = moveUD;
    }

    /**
     * 沿x轴旋转
     */
    public float getRotateX() {
        return rotateX;
    }

    public void setRotateX(float rotateX) {
        this.rotateX = rotateX;
    }

    /**
     * 沿y轴旋转
     */
    public float getRotateY() {
        return rotateY;
    }

    public void setRotateY(float rotateY) {
        this.rotateY = rotateY;
    }

    /**
     * 沿z轴旋转
     */
    public float getRotateZ() {
        return rotateZ;
    }

    public void setRotateZ(float rotateZ) {
        this.rotateZ = rotateZ;
    }

    /**
     * 左右移动
     */

    public float getMoveLR() {
        // ARGame splits this value in two for its input controller: a flag that is true when it is
        // negative, and its absolute value.
        return moveLR;
    }

    public void setMoveLR(float moveLR) {
        this.moveLR = moveLR;
    }
    /**
     * 前后移动
     */

    public float getMoveFB() {
        return moveFB;
    }

    public void setMoveFB(float moveFB) {
        this.moveFB = moveFB;
    }
    /**
     * 按y轴 上下移动
     */

    public float getMoveUD() {
        return moveUD;
    }

    public void setMoveUD(float moveUD) {
        this.moveUD = moveUD;
    }

}
