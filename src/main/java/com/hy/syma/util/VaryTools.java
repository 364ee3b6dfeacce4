package com.hy.syma.util;

import android.opengl.Matrix;

import java.util.Arrays;
import java.util.Stack;

/**
 * Model matrix with a save stack, plus a camera (view) and a projection matrix. The final matrix
 * is projection * camera * model.
 */
public class VaryTools {

    private final float[] mMatrixCamera = new float[16];
    private final float[] mMatrixProjection = new float[16];
    private float[] mMatrixCurrent = new float[16];
    private final Stack<float[]> mStack = new Stack<>();

    public VaryTools() {
        Matrix.setIdentityM(mMatrixCamera, 0);
        Matrix.setIdentityM(mMatrixProjection, 0);
        Matrix.setIdentityM(mMatrixCurrent, 0);
    }

    /**
     * Saves the model matrix and starts a new one from identity, so the transforms that follow
     * describe one placement on their own.
     */
    public void pushMatrix() {
        mStack.push(Arrays.copyOf(mMatrixCurrent, 16));
        Matrix.setIdentityM(mMatrixCurrent, 0);
    }

    /** Restores the last saved model matrix. */
    public void popMatrix() {
        if (!mStack.isEmpty()) mMatrixCurrent = mStack.pop();
    }

    /** Restores the model matrix saved first and empties the stack. */
    public void clearStack() {
        if (!mStack.isEmpty()) mMatrixCurrent = mStack.firstElement();
        mStack.clear();
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(mMatrixCurrent, 0, x, y, z);
    }

    /** Rotates by angle degrees about the axis (x, y, z). */
    public void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(mMatrixCurrent, 0, angle, x, y, z);
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(mMatrixCurrent, 0, x, y, z);
    }

    public void setCamera(float ex, float ey, float ez, float cx, float cy, float cz,
                          float ux, float uy, float uz) {
        Matrix.setLookAtM(mMatrixCamera, 0, ex, ey, ez, cx, cy, cz, ux, uy, uz);
    }

    public void frustum(float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(mMatrixProjection, 0, left, right, bottom, top, near, far);
    }

    public void ortho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(mMatrixProjection, 0, left, right, bottom, top, near, far);
    }

    /** Perspective projection with fovy in degrees. */
    public void perspective(float fovy, float aspect, float near, float far) {
        Matrix.perspectiveM(mMatrixProjection, 0, fovy, aspect, near, far);
    }

    public float[] getFinalMatrix() {
        float[] viewModel = new float[16];
        float[] ans = new float[16];
        Matrix.multiplyMM(viewModel, 0, mMatrixCamera, 0, mMatrixCurrent, 0);
        Matrix.multiplyMM(ans, 0, mMatrixProjection, 0, viewModel, 0);
        return ans;
    }
}
