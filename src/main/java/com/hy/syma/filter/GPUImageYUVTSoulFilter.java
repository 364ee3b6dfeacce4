/*
 * Draws a frame held as Y, U and V textures with a pulsing double-exposure effect. A copy zoomed
 * about the centre is blended over the plain frame, and two overlay textures are then composited
 * on top. Each onDraw turns a phase value into the scale through the inherited getInterpolation,
 * advances and wraps the phase, sends the scale uniform, and lets the parent draw. setmScale only
 * stores the value until onInit has run.
 */
package com.hy.syma.filter;

import android.opengl.GLES20;

import com.hy.syma.model.GPUImageYUVInfo;

import java.nio.FloatBuffer;

public class GPUImageYUVTSoulFilter extends GPUImageYUVThreeInputFilter {
    /**
     * Plain video-range YUV to RGB conversion with no effect, at alpha 1.0.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER = "precision mediump float;" +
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
                    "void main() {" +
                    "    float r,g,b;\n" +
                    "    float y = texture2D(tex_y, textureCoordinate).r;\n" +
                    "    float u = texture2D(tex_u, textureCoordinate).r;\n" +
                    "    float v = texture2D(tex_v, textureCoordinate).r;\n" +
                    "    getRgbByYuv(y, u, v, r, g, b);\n" +
                    "\n" +
                    "    gl_FragColor = vec4(r,g,b, 1.0); " +
                    "}";

    /**
     * All sampling goes through fract, so coordinates outside 0..1 wrap around. The zoomed sample
     * divides the distance from the centre by scale, so at scale 1.5 uv 0.8 reads 0.5 + 0.3/1.5 =
     * 0.7. The two colours are mixed with weight 0.5 * (0.6 - fract(scale)): 0.3 at scale 1.0 and
     * 0.05 at 1.5, so the zoomed copy weighs less as scale rises toward 1.6. inputImageTexture2
     * and then inputImageTexture3 are composited over the result as c + base * (1 - c.a).
     */
    private static final String SOUL_FRAGMENT_SHADER = "precision highp float;" +
                    "uniform sampler2D tex_y;\n" +
                    "uniform sampler2D tex_u;\n" +
                    "uniform sampler2D tex_v;\n" +
                    "uniform sampler2D inputImageTexture2;\n" +
                    "uniform sampler2D inputImageTexture3;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "varying vec2 textureCoordinate2;\n" +
                    "varying vec2 textureCoordinate3;\n" +
                    "uniform float scale;\n" +
                    "void getRgbByYuv(in float y, in float u, in float v, inout float r, inout float g, inout float b){  \n" +
                    "    y = 1.164*(y - 0.0625);\n" +
                    "    u = u - 0.5;\n" +
                    "    v = v - 0.5;\n" +
                    "    r = y + 1.5960235595700*v;\n" +
                    "    g = y - 0.3917694091796875*u - 0.8129730224609375*v;\n" +
                    "    b = y + 2.017227172851563*u;\n" +
                    "}" +
                    "void main() { " +
                    "float r,g,b, y,u,v;\n" +
                    " float r1,g1,b1,y1,u1,v1;\n" +
                    "     vec2 uv = textureCoordinate.xy;\n" +
                    "    y = texture2D(tex_y, fract(uv)).r;\n" +
                    "    u = texture2D(tex_u, fract(uv)).r;\n" +
                    "    v = texture2D(tex_v, fract(uv)).r;\n" +
                    "    getRgbByYuv(y, u, v, r, g, b);\n" +
                    "    vec4 sourceColor  = vec4(r,g,b, 1.0);\n" +
                    "      vec2 center = vec2(0.5, 0.5);\n" +
                    "     uv -= center;\n" +
                    "     uv = uv / scale;\n" +
                    "     uv += center;\n" +
                    "    y1 = texture2D(tex_y, fract(uv)).r;\n" +
                    "    u1 = texture2D(tex_u, fract(uv)).r;\n" +
                    "    v1 = texture2D(tex_v, fract(uv)).r;\n" +
                    "    getRgbByYuv(y1, u1, v1, r1, g1, b1);\n" +
                    "     vec4 scaleColor = vec4(r1,g1,b1, 1.0); " +
                    "\n" +
                    "     lowp vec4 textureColor = mix(sourceColor, scaleColor, 0.5 * (0.6 - fract(scale)));\n" +
                    "\t lowp vec4 c2 = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                    "     lowp vec4 outputColor2;\n" +
                    "     outputColor2.r = c2.r + textureColor.r * textureColor.a * (1.0 - c2.a);\n" +
                    "     outputColor2.g = c2.g + textureColor.g * textureColor.a * (1.0 - c2.a);\n" +
                    "     outputColor2.b = c2.b + textureColor.b * textureColor.a * (1.0 - c2.a);\n" +
                    "     outputColor2.a = c2.a + textureColor.a * (1.0 - c2.a);\n" +
                    "     lowp vec4 c3 = texture2D(inputImageTexture3, textureCoordinate3);\n" +
                    "     lowp vec4 outputColor3;\n" +
                    "     outputColor3.r = c3.r + outputColor2.r * outputColor2.a * (1.0 - c3.a);\n" +
                    "     outputColor3.g = c3.g + outputColor2.g * outputColor2.a * (1.0 - c3.a);\n" +
                    "     outputColor3.b = c3.b + outputColor2.b * outputColor2.a * (1.0 - c3.a);\n" +
                    "     outputColor3.a = c3.a + outputColor2.a * (1.0 - c3.a);\n" +
                    "     gl_FragColor = outputColor3 ;\n" +
                    "}";

    private int mScaleLocation;

    /**
     * Recomputed on every onDraw, so a value set elsewhere lasts only until the next frame.
     */
    private float mScale;

    /**
     * Animation phase passed to getInterpolation; it steps by 0.08 and wraps to 0.
     */
    private float mOffset;

    /**
     * The argument is stored, but onInit later sets mScale to 0 and onDraw recomputes it for each
     * frame.
     */
    public GPUImageYUVTSoulFilter(float scale) {
        // Shared with the no-argument constructor: transforms position by textureTransform and
        // passes the three texture coordinates through unchanged, one for each input texture.
        super(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "attribute vec4 inputTextureCoordinate2;\n" +
                        "attribute vec4 inputTextureCoordinate3;\n" +
                        "uniform mat4 textureTransform;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        "varying vec2 textureCoordinate3;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = textureTransform*position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                        "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
                        "}", SOUL_FRAGMENT_SHADER);
        mScale = scale;
    }

    public GPUImageYUVTSoulFilter() {
        super(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "attribute vec4 inputTextureCoordinate2;\n" +
                        "attribute vec4 inputTextureCoordinate3;\n" +
                        "uniform mat4 textureTransform;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        "varying vec2 textureCoordinate3;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = textureTransform*position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                        "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
                        "}", SOUL_FRAGMENT_SHADER);
        mScale = 1.0f;
        mOffset = 0.0f;
    }


    @Override
    public void onDraw(GPUImageYUVInfo yuvInfo,  final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer, final boolean permutation) {
        // Uses the phase from before this frame's step, so scale = 1 + 0.5 *
        // getInterpolation(phase); for example, an interpolation result of 0.5 gives 1.25.
        mScale = 1.0f + 0.5f * getInterpolation(mOffset);
        mOffset += 0.08f;
        // The phase runs 0, 0.08, ..., 0.88. Then 0.88 + 0.05 is still below 0.96, but the next
        // step reaches 0.96 and resets, giving a 12-frame cycle. With the 0.05 margin, any phase
        // from 0.91 up resets, so rounding in the repeated 0.08 sums cannot carry it past 0.96.
        if (mOffset + 0.05f >= 0.96f) {
            mOffset = 0.0f;
        }
        // Sent before super.onDraw, so this frame is drawn with the new scale.
        setmScale(mScale);

        super.onDraw(yuvInfo, cubeBuffer, textureBuffer,permutation);
    }

    @Override
    public void onInit() {
        super.onInit();
        // onDraw sets a new scale before every draw, so this 0 is replaced before the shader
        // divides by it.
        mScale = 0.0f;
        mOffset = 0.0f;
        mScaleLocation = GLES20.glGetUniformLocation(getProgram(), "scale");
        // Set before setmScale, so the value is uploaded now.
        mIsInitialized = true;
        setmScale(mScale);
    }

    /**
     * Uploads only once onInit has run. Values set earlier wait in mScale, but onInit overwrites
     * mScale with 0 first.
     */
    public void setmScale(float scale) {
        mScale = scale;
        if(mIsInitialized){
            setFloat(mScaleLocation, mScale);
        }
    }
}
