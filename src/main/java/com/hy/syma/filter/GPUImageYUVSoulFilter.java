/*
 * Produces a ghosting effect on a YUV frame. The shader converts Y, U and V to RGB at the pixel
 * and at a coordinate pulled toward the centre by 1/scale, mixes the two, then lays a third
 * texture over the result. mScale comes from the constructor or setmScale and reaches the scale
 * uniform. onInit looks the uniform up and replays the stored value, so a scale given before
 * initialization still applies.
 */
package com.hy.syma.filter;

import android.opengl.GLES20;

public class GPUImageYUVSoulFilter extends GPUImageYUVThreeInputFilter {
    // The coefficient of scale
    private float mScale;

    /**
     * With scale 1.0 the scaled sample equals the source sample, so the mix leaves the frame
     * unchanged apart from the overlay.
     */
    public GPUImageYUVSoulFilter() {
        this(1.0f);
    }

    public GPUImageYUVSoulFilter(float scale) {
        super("attribute vec4 position;" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "attribute vec4 inputTextureCoordinate3;\n" +
                "uniform mat4 textureTransform;\n" +
                "varying vec2 textureCoordinate;" +
                "varying vec2 textureCoordinate3;" +
                "void main() {" +
                "gl_Position = textureTransform*position;" +
                "textureCoordinate = inputTextureCoordinate.xy;" +
                "textureCoordinate3 = inputTextureCoordinate3.xy;" +
                "}", SOUL_FRAGMENT_SHADER);
        // Only stored here, because the uniform location does not exist until onInit, which
        // uploads this value.
        this.mScale = scale;
    }

    /**
     * fract wraps coordinates into 0..1, so a sample pushed past an edge reads from the opposite
     * side. Scaling about the centre enlarges the copy: with scale 1.5, u = 0.8 becomes 0.5 + 0.3
     * / 1.5 = 0.7. The mix weight 0.5 * (0.6 - fract(scale)) is 0.3 at whole-number scales and
     * falls to 0.05 at 1.5. The overlay step adds the third texture's colour, with the blended
     * colour weighted by 1 minus that texture's alpha.
     */
    private static final String SOUL_FRAGMENT_SHADER = "precision highp float;" +
            "uniform float scale;\n" +
            "uniform sampler2D inputImageTexture3;\n" +
            "varying vec2 textureCoordinate3;\n" +
            "uniform sampler2D tex_y;" +
            "uniform sampler2D tex_u;" +
            "uniform sampler2D tex_v;" +
            "varying vec2 textureCoordinate;" +
            "float r,g,b;\n" +
            " float y,u,v;\n" +
            "float r1,g1,b1;\n" +
            " float y1,u1,v1;\n" +
            "//公式转码\n" +
            "void getRgbByYuv(in float y, in float u, in float v, inout float r, inout float g, inout float b){  \n" +
            "    //\n" +
            "    y = 1.164*(y - 0.0625);\n" +
            "    u = u - 0.5;\n" +
            "    v = v - 0.5;\n" +
            "    //\n" +
            "    r = y + 1.5960235595700*v;\n" +
            "    g = y - 0.3917694091796875*u - 0.8129730224609375*v;\n" +
            "    b = y + 2.017227172851563*u;\n" +
            "}" +
            "void main() {" +
            "     vec2 uv = textureCoordinate.xy;\n" +
            "    y = texture2D(tex_y, fract(uv)).r;\n" +
            "    u = texture2D(tex_u, fract(uv)).r;\n" +
            "    v = texture2D(tex_v, fract(uv)).r;\n" +
            "    getRgbByYuv(y, u, v, r, g, b);\n" +
            "\n" +
            "     // 输入纹理\n" +
            "    vec4 sourceColor  = vec4(r,g,b, 1.0);" +
            "      // 将纹理坐标中心转成(0.0, 0.0)再做缩放\n" +
            "     vec2 center = vec2(0.5, 0.5);\n" +
            "     uv -= center;\n" +
            "     uv = uv / scale;\n" +
            "     uv += center;\n" +
            "     // 缩放纹理\n" +
            "    y1 = texture2D(tex_y, fract(uv)).r;\n" +
            "    u1 = texture2D(tex_u, fract(uv)).r;\n" +
            "    v1 = texture2D(tex_v, fract(uv)).r;\n" +
            "    getRgbByYuv(y1, u1, v1, r1, g1, b1);\n" +
            "     vec4 scaleColor = vec4(r1,g1,b1, 1.0); \n" +
            "     // 线性混合\n" +
            "      lowp vec4 outputColor2 = mix(sourceColor, scaleColor, 0.5 * (0.6 - fract(scale)));\n" +
            "     lowp vec4 c3 = texture2D(inputImageTexture3, textureCoordinate3);\n" +
            "     lowp vec4 outputColor3;\n" +
            "     outputColor3.r = c3.r + outputColor2.r * outputColor2.a * (1.0 - c3.a);\n" +
            "     outputColor3.g = c3.g + outputColor2.g * outputColor2.a * (1.0 - c3.a);\n" +
            "     outputColor3.b = c3.b + outputColor2.b * outputColor2.a * (1.0 - c3.a);\n" +
            "     outputColor3.a = c3.a + outputColor2.a * (1.0 - c3.a);\n" +
            "     gl_FragColor = outputColor3 ;\n" +
            "}";

    /**
     * Plain YUV-to-RGB conversion with neither scaling nor overlay, at mediump precision rather
     * than highp.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER = "" +
            "precision mediump float;" +
            "uniform sampler2D tex_y;" +
            "uniform sampler2D tex_u;" +
            "uniform sampler2D tex_v;" +
            "varying vec2 textureCoordinate;" +
            "//公式转码\n" +
            "void getRgbByYuv(in float y, in float u, in float v, inout float r, inout float g, inout float b){  \n" +
            "    //\n" +
            "    y = 1.164*(y - 0.0625);\n" +
            "    u = u - 0.5;\n" +
            "    v = v - 0.5;\n" +
            "    //\n" +
            "    r = y + 1.5960235595700*v;\n" +
            "    g = y - 0.3917694091796875*u - 0.8129730224609375*v;\n" +
            "    b = y + 2.017227172851563*u;\n" +
            "}" +
            "void main() { " +
            "   float r,g,b;\n" +
            "    float y = texture2D(tex_y, textureCoordinate).r;\n" +
            "    float u = texture2D(tex_u, textureCoordinate).r;\n" +
            "    float v = texture2D(tex_v, textureCoordinate).r;\n" +
            "    getRgbByYuv(y, u, v, r, g, b);\n" +
            "\n" +
            "    gl_FragColor = vec4(r,g,b, 1.0); }";

    /**
     * Filled by onInit; until then setmScale only stores the value.
     */
    private int mScaleLocation;

    @Override
    public void onInit() {
        super.onInit();
        // The name must match the scale uniform in SOUL_FRAGMENT_SHADER. Otherwise the lookup
        // returns -1 and uploads are ignored.
        mScaleLocation = GLES20.glGetUniformLocation(getProgram(), "scale");
        mIsInitialized = true;
        // Replays the value from the constructor or an earlier setter call now that the location
        // is known; mIsInitialized is set first so this call uploads.
        setmScale(this.mScale);
    }

    /**
     * Always records the value, and uploads it through setFloat only after initialization.
     */
    public void setmScale(float mScale) {
        this.mScale = mScale;
        if (mIsInitialized) {
            setFloat(mScaleLocation, this.mScale);
        }
    }
}
