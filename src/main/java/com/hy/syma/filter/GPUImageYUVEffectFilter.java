package com.hy.syma.filter;

import android.opengl.GLES20;
import android.os.SystemClock;

import com.hy.syma.model.GPUImageYUVInfo;

import java.nio.FloatBuffer;

import org.libsdl.app.MVFringeTextureInfo;

/**
 * Three-input YUV filter whose fragment shader is assembled around an effect body. The body
 * defines {@code vec3 effect(vec2 uv)} and may call {@code rgb(uv)} (the frame converted from the
 * tex_y/tex_u/tex_v planes) and {@code luma(c)}, and read the uniforms params (four effect
 * parameters), texelSize (one pixel in texture units) and time (seconds since the filter was
 * built). The result is clamped, then inputImageTexture3 is laid over it as premultiplied colour,
 * as in GPUImageYUVThreeInputFilter.
 */
public class GPUImageYUVEffectFilter extends GPUImageYUVThreeInputFilter {
    private static final String HEAD = "precision mediump float;\n" +
            "uniform sampler2D tex_y;\n" +
            "uniform sampler2D tex_u;\n" +
            "uniform sampler2D tex_v;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform sampler2D inputImageTexture3;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "varying vec2 textureCoordinate3;\n" +
            "uniform vec4 params;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform float time;\n" +
            "vec3 rgb(vec2 uv) {\n" +
            "    float y = 1.164*(texture2D(tex_y, uv).r - 0.0625);\n" +
            "    float u = texture2D(tex_u, uv).r - 0.5;\n" +
            "    float v = texture2D(tex_v, uv).r - 0.5;\n" +
            "    return vec3(y + 1.596023559570*v, y - 0.3917694091796875*u - 0.8129730224609375*v, y + 2.017227172851563*u);\n" +
            "}\n" +
            "float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n";
    private static final String TAIL = "\nvoid main() {\n" +
            "    vec3 c1 = clamp(effect(textureCoordinate), 0.0, 1.0);\n" +
            "    vec4 c3 = texture2D(inputImageTexture3, textureCoordinate3);\n" +
            "    gl_FragColor = vec4(c3.rgb + c1 * (1.0 - c3.a), 1.0);\n" +
            "}";

    protected final float[] params = new float[4];
    private final float[] texelSize = {1f / 1280f, 1f / 720f};
    private final long startTime = SystemClock.uptimeMillis();
    private int paramsLocation;
    private int texelSizeLocation;
    private int timeLocation;

    /**
     * @param defaults up to four initial values of params
     */
    public GPUImageYUVEffectFilter(String effectBody, int fringeIndex, float... defaults) {
        super(THREE_VERTEX_SHADER, HEAD + effectBody + TAIL);
        System.arraycopy(defaults, 0, params, 0, Math.min(4, defaults.length));
        setFringeIndex(fringeIndex);
    }

    @Override
    public void onInit() {
        super.onInit();
        paramsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
        texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texelSize");
        timeLocation = GLES20.glGetUniformLocation(getProgram(), "time");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloatVec4(paramsLocation, params.clone());
        setFloatVec2(texelSizeLocation, texelSize.clone());
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        if (width > 0 && height > 0) {
            texelSize[0] = 1f / width;
            texelSize[1] = 1f / height;
            if (mIsInitialized) setFloatVec2(texelSizeLocation, texelSize.clone());
        }
    }

    public void setParam(int index, float value) {
        params[index] = value;
        if (mIsInitialized) setFloatVec4(paramsLocation, params.clone());
    }

    public float getParam(int index) {
        return params[index];
    }

    /**
     * The first four values of getFilterOtherParam() become params.
     */
    @Override
    public void setFringeTextures(MVFringeTextureInfo fringeTextureInfo) {
        super.setFringeTextures(fringeTextureInfo);
        float[] other = fringeTextureInfo.getFilterOtherParam();
        for (int i = 0; other != null && i < Math.min(4, other.length); i++) {
            setParam(i, other[i]);
        }
    }

    @Override
    public void onDraw(GPUImageYUVInfo yuvInfo, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, boolean isFlip) {
        if (mIsInitialized) setFloat(timeLocation, (SystemClock.uptimeMillis() - startTime) / 1000f);
        super.onDraw(yuvInfo, cubeBuffer, textureBuffer, isFlip);
    }
}
