package com.hy.syma.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.hy.syma.util.OpenGlUtils;

import java.nio.FloatBuffer;

/**
 * Draws an RGBA bitmap (a watermark or frame) over what is already on the surface. Android
 * bitmaps are premultiplied, which matches the ONE, ONE_MINUS_SRC_ALPHA blending of the caller.
 */
public class GPUImageRGBInputTwoFilter extends GPUImageFilter {
    private static final String RGB_FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    private int mTextureId = OpenGlUtils.NO_TEXTURE;
    private Bitmap bitmap1;

    public GPUImageRGBInputTwoFilter() {
        super(NO_FILTER_VERTEX_SHADER, RGB_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mTextureId = OpenGlUtils.NO_TEXTURE;
        if (bitmap1 != null) setBitmap1(bitmap1);
    }

    /**
     * Uploads the bitmap at the next draw; it is kept so a re-init uploads it again.
     */
    public void setBitmap1(final Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return;
        bitmap1 = bitmap;
        runOnDraw(() -> {
            if (!bitmap.isRecycled()) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                mTextureId = OpenGlUtils.loadTexture(bitmap, mTextureId, false);
            }
        });
    }

    /**
     * Removes the bitmap; nothing is drawn until a new one is set.
     */
    public void resetBitmaps() {
        bitmap1 = null;
        runOnDraw(this::deleteTexture);
    }

    private void deleteTexture() {
        if (mTextureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            mTextureId = OpenGlUtils.NO_TEXTURE;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteTexture();
    }

    /**
     * Same orientation rules as GPUImageFilter.onDraw: isFlipAction mirrors x, flipVertical and
     * isTakePhoto each turn the picture upside down.
     */
    public void onDraw(FloatBuffer cubeBuffer, FloatBuffer textureBuffer, boolean isFlipAction,
                       boolean flipVertical, boolean isTakePhoto) {
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        if (!mIsInitialized || mTextureId == OpenGlUtils.NO_TEXTURE) return;
        float[] matrix = (isFlipAction ? mTextureTransformFlipMatrix : mTextureTransformMatrix).clone();
        if (flipVertical != isTakePhoto) Matrix.scaleM(matrix, 0, 1f, -1f, 1f);
        GLES20.glUniformMatrix4fv(mTextureTransformMatrixLocation, 1, false, matrix, 0);
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        GLES20.glUniform1i(mGLUniformTexture, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
