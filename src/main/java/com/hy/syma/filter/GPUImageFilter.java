package com.hy.syma.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.hy.syma.model.GPUImageYUVInfo;
import com.hy.syma.model.MVBuoyInfo;
import com.hy.syma.model.MVScaleParam;
import com.hy.syma.util.OpenGlUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.libsdl.app.MVFringeTextureInfo;

/**
 * Base filter: one GLES20 program that draws the planar YUV frame (tex_y, tex_u and tex_v on
 * texture units 0, 1 and 2) through the "textureTransform" matrix. Uniform changes are queued with
 * runOnDraw and run on the GL thread at the next draw, after the program is in use.
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 textureTransform;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = textureTransform*position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    /**
     * Limited-range BT.601 YUV to RGB, the same conversion the YUV filters beside this one use.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER = "precision mediump float;\n" +
            "uniform sampler2D tex_y;\n" +
            "uniform sampler2D tex_u;\n" +
            "uniform sampler2D tex_v;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    float y = 1.164*(texture2D(tex_y, textureCoordinate).r - 0.0625);\n" +
            "    float u = texture2D(tex_u, textureCoordinate).r - 0.5;\n" +
            "    float v = texture2D(tex_v, textureCoordinate).r - 0.5;\n" +
            "    gl_FragColor = vec4(y + 1.596023559570*v, y - 0.3917694091796875*u - 0.8129730224609375*v, y + 2.017227172851563*u, 1.0);\n" +
            "}";

    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<>();
    private final String mVertexShader;
    private final String mFragmentShader;
    public int mGLProgId;
    public int mGLAttribPosition;
    public int mGLUniformTexture;
    public int mGLAttribTextureCoordinate;
    public int mTextureTransformMatrixLocation;
    private final int[] mYUVUniforms = new int[3];
    public int mOutputWidth;
    public int mOutputHeight;
    public boolean mIsInitialized;

    /**
     * The matrix set by setTextureTransformMatrix times the scale matrix, and the same with x
     * mirrored. Identity until a matrix is set.
     */
    public float[] mTextureTransformMatrix = new float[16];
    public float[] mTextureTransformFlipMatrix = new float[16];
    private float[] mBaseMatrix = new float[16];
    private final float[] mScaleMatrix = new float[16];
    private boolean mFlipVertical;

    /**
     * Scale and offset applied after the transform matrix, see setScaleMatrix.
     */
    public MVScaleParam gpuScaleParam = new MVScaleParam(1, 0, 0);
    public Bitmap bitmap;
    public Bitmap bitmapBuoy;
    protected List<MVBuoyInfo> mvBuoyInfos = new ArrayList<>();
    protected MVFringeTextureInfo mFringeTextureInfo;
    protected GPUImageInterface mGPUImageInterface;
    private int fringeIndex = 0;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(final String vertexShader, final String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
        Matrix.setIdentityM(mBaseMatrix, 0);
        Matrix.setIdentityM(mScaleMatrix, 0);
        updateMatrices();
    }

    /**
     * Builds the program on the current GL context. Tasks queued before this call are dropped:
     * their uniform locations belonged to no program, and the values are uploaded again by
     * onInit/onInitialized.
     */
    public final void init(Context context) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.clear();
        }
        onInit();
        mIsInitialized = true;
        onInitialized();
    }

    public void onInit() {
        mGLProgId = OpenGlUtils.loadProgram(mVertexShader, mFragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mTextureTransformMatrixLocation = GLES20.glGetUniformLocation(mGLProgId, "textureTransform");
        mYUVUniforms[0] = GLES20.glGetUniformLocation(mGLProgId, "tex_y");
        mYUVUniforms[1] = GLES20.glGetUniformLocation(mGLProgId, "tex_u");
        mYUVUniforms[2] = GLES20.glGetUniformLocation(mGLProgId, "tex_v");
        mIsInitialized = true;
    }

    public void onInitialized() {
    }

    public final void destroy() {
        mIsInitialized = false;
        GLES20.glDeleteProgram(mGLProgId);
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(final int width, final int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /**
     * Draws with the x-mirrored matrix when isFlipAction is set; flipVertical and isTakePhoto each
     * turn the picture upside down (a photo is read back bottom row first), so both together
     * cancel.
     */
    public void onDraw(GPUImageYUVInfo yuvInfo, FloatBuffer cubeBuffer, FloatBuffer textureBuffer,
                       boolean isFlipAction, boolean flipVertical, boolean isTakePhoto) {
        mFlipVertical = flipVertical != isTakePhoto;
        onDraw(yuvInfo, cubeBuffer, textureBuffer, isFlipAction);
        mFlipVertical = false;
    }

    /**
     * @param isFlip draw with mTextureTransformFlipMatrix instead of mTextureTransformMatrix
     */
    public void onDraw(GPUImageYUVInfo yuvInfo, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, boolean isFlip) {
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        if (!mIsInitialized || yuvInfo == null || !yuvInfo.isInit()) {
            return;
        }
        float[] matrix = isFlip ? mTextureTransformFlipMatrix : mTextureTransformMatrix;
        if (mFlipVertical) {
            matrix = matrix.clone();
            Matrix.scaleM(matrix, 0, 1f, -1f, 1f);
        }
        GLES20.glUniformMatrix4fv(mTextureTransformMatrixLocation, 1, false, matrix, 0);
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        int[][] ids = {yuvInfo.getyTexId(), yuvInfo.getuTexId(), yuvInfo.getvTexId()};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[i][0]);
            GLES20.glUniform1i(mYUVUniforms[i], i);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Called after the frame textures are bound and before the quad is drawn, so subclasses can
     * bind further textures and attributes.
     */
    protected void onDrawArraysPre() {
    }

    protected void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    public int getProgram() {
        return mGLProgId;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    protected void setInteger(final int location, final int intValue) {
        runOnDraw(() -> GLES20.glUniform1i(location, intValue));
    }

    protected void setFloat(final int location, final float floatValue) {
        runOnDraw(() -> GLES20.glUniform1f(location, floatValue));
    }

    protected void setFloatVec2(final int location, final float[] arrayValue) {
        runOnDraw(() -> GLES20.glUniform2fv(location, 1, arrayValue, 0));
    }

    protected void setFloatVec4(final int location, final float[] arrayValue) {
        runOnDraw(() -> GLES20.glUniform4fv(location, 1, arrayValue, 0));
    }

    protected void setFloatArray(final int location, final float[] arrayValue) {
        runOnDraw(() -> GLES20.glUniform1fv(location, arrayValue.length, arrayValue, 0));
    }

    protected void setUniformMatrix3f(final int location, final float[] matrix) {
        runOnDraw(() -> GLES20.glUniformMatrix3fv(location, 1, false, matrix, 0));
    }

    public void setTextureTransformMatrix(float[] matrix) {
        mBaseMatrix = matrix.clone();
        updateMatrices();
    }

    /**
     * Scales the drawn quad by getScale() about its centre and moves it by getX(), getY().
     */
    public void setScaleMatrix(MVScaleParam scaleParam) {
        Matrix.setIdentityM(mScaleMatrix, 0);
        Matrix.translateM(mScaleMatrix, 0, scaleParam.getX(), scaleParam.getY(), 0f);
        Matrix.scaleM(mScaleMatrix, 0, scaleParam.getScale(), scaleParam.getScale(), 1f);
        updateMatrices();
    }

    private void updateMatrices() {
        float[] m = new float[16];
        Matrix.multiplyMM(m, 0, mBaseMatrix, 0, mScaleMatrix, 0);
        float[] flip = m.clone();
        Matrix.scaleM(flip, 0, -1f, 1f, 1f);
        mTextureTransformMatrix = m;
        mTextureTransformFlipMatrix = flip;
    }

    public void setFringeIndex(int fringeIndex) {
        this.fringeIndex = fringeIndex;
    }

    public void setFringeTextures(MVFringeTextureInfo fringeTextureInfo) {
        mFringeTextureInfo = fringeTextureInfo;
    }

    public void setmGPUImageInterface(GPUImageInterface gpuImageInterface) {
        mGPUImageInterface = gpuImageInterface;
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null && bitmap.isRecycled()) return;
        this.bitmap = bitmap;
    }

    public void setBitmapBuoy(Bitmap bitmap) {
        if (bitmap != null && bitmap.isRecycled()) return;
        this.bitmapBuoy = bitmap;
    }

    /**
     * Uploads bitmapBuoy again; this filter has no overlay texture, the three-input filters do.
     */
    public void setBitmapBuoy() {
    }

    public void refreshBitmapBuoy() {
        setBitmapBuoy();
    }

    public List<MVBuoyInfo> getMvBuoyInfos() {
        return mvBuoyInfos;
    }

    public void setMvBuoyInfos(List<MVBuoyInfo> mvBuoyInfos) {
        this.mvBuoyInfos = mvBuoyInfos == null ? new ArrayList<>() : mvBuoyInfos;
    }

    /**
     * Redraws the buoys (each bitmap into its rect at its alpha) onto bitmapBuoy, which must be
     * mutable, clearing what was there.
     */
    public void drawCanvas() {
        if (bitmapBuoy == null || bitmapBuoy.isRecycled() || !bitmapBuoy.isMutable()) return;
        Canvas canvas = new Canvas(bitmapBuoy);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (MVBuoyInfo info : mvBuoyInfos) {
            Bitmap b = info.getBitmap();
            if (b == null || b.isRecycled() || info.getRectf() == null) continue;
            paint.setAlpha((int) (info.getAlpha() * 255));
            canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), info.getRectf(), paint);
        }
    }

    public void releaseBitmapBuoy() {
        if (bitmapBuoy != null && !bitmapBuoy.isRecycled()) bitmapBuoy.recycle();
        bitmapBuoy = null;
    }

    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        bitmap = null;
    }
}
