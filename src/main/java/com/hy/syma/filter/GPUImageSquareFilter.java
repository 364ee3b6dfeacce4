/*
 * Keeps four corners of a quad in a native-order float buffer and draws them as a thick,
 * single-color outline. Either constructor fills that buffer, from the instance's default corners
 * or from the caller's array, plus an index buffer built from the shared six-entry index array.
 * The setVertexBuffer overloads later overwrite the corners, from pixel bounds or from raw floats.
 * onDraw binds mGLProgId and the position and transform locations inherited from GPUImageFilter,
 * so those must already be set up and a GL context must be current.
 */
package com.hy.syma.filter;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Draws a rectangle outline with a solid color shader.
 */
public class GPUImageSquareFilter extends GPUImageFilter{
    /**
     * Paints every fragment opaque red; the sampler and textureCoordinate are declared but never
     * read, so no texture needs binding.
     */
    public static final String FRAGMENT_SHADER_RED = " " +
            " varying highp vec2 textureCoordinate;\n" +
            "  \n" +
            "  uniform sampler2D inputImageTexture;\n" +
            "  \n" +
            "  void main()\n" +
            "  {\n" +
            "      gl_FragColor = vec4(1.0, 0.0,0.0, 1.0);\n" +
            "  }\n";
    /**
     * Same as the red shader but outputs opaque blue.
     */
    public static final String FRAGMENT_SHADER_BLUE = " " +
            " varying highp vec2 textureCoordinate;\n" +
            "  \n" +
            "  uniform sampler2D inputImageTexture;\n" +
            "  \n" +
            "  void main()\n" +
            "  {\n" +
            "      gl_FragColor = vec4(0.0, 0.0,1.0, 1.0);\n" +
            "  }\n";

    /**
     * Corners run top-left, top-right, bottom-right, bottom-left across the full -1..1 range, so
     * before the transform the outline traces the viewport edge.
     */
    public static final float[] triangleCoordsRed = {
            -1f, 1f, 0f,
            1f, 1f, 0,
            1f, -1f, 0,
            -1f, -1f, 0
    };
    /**
     * A narrow box, x 0.4 to 0.6 and y -0.8 to 0.5, listed top-right, top-left, bottom-left,
     * bottom-right; this order also walks the perimeter.
     */
    public static final float[] triangleCoordsBlue = {
            0.6f, 0.5f, 0f,
            0.4f, 0.5f, 0,
            0.4f, -0.8f, 0,
            0.6f, -0.8f, 0
    };
    /**
     * Default corners for the one-argument constructor, and the scratch array that the pixel-based
     * setVertexBuffer overwrites.
     */
    private float triangleCoords[] = {
            0.6f, 0.5f, 0f,
            0.4f, 0.5f, 0,
            0.4f, -0.8f, 0,
            0.6f, -0.8f, 0
    };
    /**
     * Drawn as a line strip, 0,1,2,2,3,0 gives edges 0-1, 1-2, a zero-length 2-2, 2-3 and 3-0,
     * closing the outline; corners must therefore come in perimeter order.
     */
    static short index[] = {
            0, 1, 2,
            2, 3, 0
    };
    private static final int COORDS_PER_VERTEX = 3;
    private final int vertexStride = COORDS_PER_VERTEX * 4;

    private ByteBuffer vertexByteBuffer;
    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;

    public GPUImageSquareFilter(final String fragmentShader) {
        super("attribute vec4 position;attribute vec4 inputTextureCoordinate;\nuniform mat4 textureTransform;\nvarying vec2 textureCoordinate;void main() {gl_Position = textureTransform*position;textureCoordinate = inputTextureCoordinate.xy;}",
                fragmentShader);
        // Four bytes per float; glVertexAttribPointer takes a direct buffer in native byte order.
        vertexByteBuffer = ByteBuffer.allocateDirect(triangleCoords.length * 4);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexByteBuffer.asFloatBuffer();
        // put leaves the position at the end, which onDraw rewinds before use.
        vertexBuffer.put(triangleCoords);

        ByteBuffer indexBuffer1 = ByteBuffer.allocateDirect(index.length * 2);
        indexBuffer1.order(ByteOrder.nativeOrder());
        indexBuffer = indexBuffer1.asShortBuffer();
        indexBuffer.put(index);
    }

    public GPUImageSquareFilter(final String fragmentShader, float[] vertexCoords) {
        super("attribute vec4 position;attribute vec4 inputTextureCoordinate;\nuniform mat4 textureTransform;\nvarying vec2 textureCoordinate;void main() {gl_Position = textureTransform*position;textureCoordinate = inputTextureCoordinate.xy;}",
                fragmentShader);
        // Capacity equals vertexCoords.length, so a later write of more floats than that throws
        // BufferOverflowException.
        vertexByteBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexByteBuffer.asFloatBuffer();
        vertexBuffer.put(vertexCoords);

        ByteBuffer indexBuffer1 = ByteBuffer.allocateDirect(index.length * 2);
        indexBuffer1.order(ByteOrder.nativeOrder());
        indexBuffer = indexBuffer1.asShortBuffer();
        indexBuffer.put(index);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    // Converts a pixel rectangle within a w x h area to normalized coordinates
    public void setVertexBuffer(int left, int top, int right, int bottom, int w, int h) {
        // Float division keeps odd sizes exact. Example: w=1080 gives halfW=540,
        // and left=270 maps to (270-540)/540 = -0.5. No Y flip is applied here, so top=0 maps to
        // -1.
        float halfW = w / 2f;
        float halfH = h / 2f;
        float startX = (left - halfW) / halfW;
        float startY = (top - halfH) / halfH;
        float endX = (right - halfW) / halfW;
        float endY = (bottom - halfH) / halfH;
        // This writes into this instance's own array. The per-instance
        // vertexBuffer must hold at least these 12 floats, or put overflows.
        triangleCoords[0] = startX;
        triangleCoords[1] = startY;
        triangleCoords[2] = 0;

        triangleCoords[3] = endX;
        triangleCoords[4] = startY;
        triangleCoords[5] = 0;

        triangleCoords[6] = endX;
        triangleCoords[7] = endY;
        triangleCoords[8] = 0;

        triangleCoords[9] = startX;
        triangleCoords[10] = endY;
        triangleCoords[11] = 0;
        // Rewinding makes the put overwrite the first 12 floats in place instead of continuing
        // after the previous put.
        vertexBuffer.position(0);
        vertexBuffer.put(triangleCoords);
    }

    public void setVertexBuffer(float[] vertexCoords) {
        Log.e("GPUImageSquareFilter", "GPUImageSquareFilter " + vertexBuffer.capacity() + " " + vertexCoords.length);
        // clear resets position to 0 and limit to capacity without erasing anything; a shorter
        // array leaves old trailing floats in place.
        vertexBuffer.clear();
        vertexBuffer.put(vertexCoords);
    }

    public void onDraw(final boolean tex2D) {
        GLES20.glUseProgram(mGLProgId);

        // GL reads from each buffer's current position, so both are rewound after any earlier put.
        vertexBuffer.position(0);
        indexBuffer.position(0);

        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
        float[] matrix = mTextureTransformMatrix.clone();
        // When tex2D is true the flipped matrix replaces the plain one, and the first clone is
        // discarded.
        if (tex2D) matrix = mTextureTransformFlipMatrix.clone();
        GLES20.glUniformMatrix4fv(mTextureTransformMatrixLocation, 1, false, matrix, 0);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        // Only the position attribute gets an array; inputTextureCoordinate is left unfed.
        GLES20.glVertexAttribPointer(mGLAttribPosition, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                vertexStride, vertexBuffer);
        GLES20.glLineWidth(6f);
        // Six unsigned-short indices drawn as 6-pixel-wide lines, limited to the widths the driver
        // supports.
        GLES20.glDrawElements(GLES20.GL_LINE_STRIP, index.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

    public void release() {
        // clear only resets position and limit; contents stay, so a later onDraw still reads the
        // old corners.
        vertexByteBuffer.clear();
        vertexBuffer.clear();
        indexBuffer.clear();
    }
}
