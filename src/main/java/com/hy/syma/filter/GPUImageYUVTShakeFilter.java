/*
 * Draws a colour-split shake effect on a frame held as separate Y, U and V textures, animated over
 * a repeating 24-frame cycle. Each onDraw steps two counters, derives a sampling offset and a zoom
 * from them, pushes the offset as the shader's offset uniform and the zoom through the inherited
 * scale matrix, then lets the parent draw. The fragment shader converts three shifted YUV samples
 * to RGB, builds one colour from their separate channels, and lays a third input texture over it.
 * setmOffset only stores values until onInit has run.
 */
package com.hy.syma.filter;

import android.opengl.GLES20;

import com.hy.syma.model.GPUImageYUVInfo;

import java.nio.FloatBuffer;

public class GPUImageYUVTShakeFilter extends GPUImageYUVThreeInputFilter {
    /**
     * Single RGB texture form of the same split: red comes from the coordinate minus u_Offset,
     * green from plus u_Offset, and blue and alpha from the unshifted sample.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER =
                    "precision mediump float;\n" +
                    "uniform sampler2D u_TextureUnit;\n" +
                    "varying vec2 v_TextureCoordinates;\n" +
                    " \n" +
                    "uniform float u_Offset;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    vec4 origin = texture2D(u_TextureUnit, v_TextureCoordinates);\n" +
                    "    vec4 green = texture2D(u_TextureUnit, vec2(v_TextureCoordinates.x + u_Offset,v_TextureCoordinates.y + u_Offset));\n" +
                    "    vec4 red = texture2D(u_TextureUnit, vec2(v_TextureCoordinates.x - u_Offset,v_TextureCoordinates.y - u_Offset));\n" +
                    "    gl_FragColor = vec4(red.x, green.y, origin.z, origin.w);\n" +
                    "}\n";

    public static final String SHAKE_FILTER_VERTEX_SHADER =
                    "attribute vec4 position;" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    "uniform mat4 textureTransform;\n" +
                    "varying vec2 textureCoordinate;" +
                    "void main() {" +
                    "gl_Position = textureTransform* vec4(position,0.1,1.0);" +
                    "textureCoordinate = inputTextureCoordinate.xy;" +
        "}";

    public static final String SHAKE_FILTER_VERTEX_SHADER_OLD =
                    "uniform mat4 uTexMatrix;\n" +
                    "attribute vec2 aPosition;\n" +
                    "attribute vec4 aTextureCoord;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform mat4 uMvpMatrix;\n" +
                    "void main(){\n" +
                    "    gl_Position = uMvpMatrix * vec4(aPosition,0.1,1.0);\n" +
                    "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                    "}";

    /**
     * Program given to the parent. Each of Y, U and V is read from the .r channel of its own
     * texture and converted with the video-range formula: y is scaled by 1.164 after removing the
     * 0.0625 black level, and u and v are centred on 0.5. Samples at the coordinate, at +offset
     * and at -offset on both axes give origin, green and red, and the output takes red.x, green.y
     * and origin.z with alpha 1.0. inputImageTexture3 is then composited on top as c3 + base * (1
     * - c3.a), so where c3.a is 1 only the overlay shows.
     */
    private static final String SHAKE_FRAGMENT_SHADER =
                    "precision mediump float;uniform float offset;\n" +
                    "uniform sampler2D tex_y;" +
                    "uniform sampler2D tex_u;" +
                    "uniform sampler2D tex_v;" +
                    "varying vec2 textureCoordinate;" +
                    "uniform sampler2D inputImageTexture3;\n" +
                    "varying vec2 textureCoordinate3;\n" +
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
                    "float r,g,b,y,u,v;\n" +
                    "float r1,g1,b1, y1,u1,v1;\n" +
                    "float r2,g2,b2,y2,u2,v2;\n" +
                    "    y = texture2D(tex_y, textureCoordinate).r;\n" +
                    "    u = texture2D(tex_u, textureCoordinate).r;\n" +
                    "    v = texture2D(tex_v,textureCoordinate).r;\n" +
                    "    getRgbByYuv(y, u, v, r, g, b);\n" +
                    "    vec4 origin  = vec4(r,g,b, 1.0); " +
                    "    y1 = texture2D(tex_y, vec2(textureCoordinate.x + offset,textureCoordinate.y + offset)).r;\n" +
                    "    u1 = texture2D(tex_u, vec2(textureCoordinate.x + offset,textureCoordinate.y + offset)).r;\n" +
                    "    v1 = texture2D(tex_v,vec2(textureCoordinate.x + offset,textureCoordinate.y + offset)).r;\n" +
                    "    getRgbByYuv(y1, u1, v1, r1, g1, b1);\n" +
                    "    vec4 green   = vec4(r1,g1,b1, 1.0); " +
                    "    y2 = texture2D(tex_y, vec2(textureCoordinate.x - offset,textureCoordinate.y - offset)).r;\n" +
                    "    u2 = texture2D(tex_u, vec2(textureCoordinate.x - offset,textureCoordinate.y - offset)).r;\n" +
                    "    v2 = texture2D(tex_v,vec2(textureCoordinate.x - offset,textureCoordinate.y - offset)).r;\n" +
                    "    getRgbByYuv(y2, u2, v2, r2, g2, b2);\n" +
                    "    vec4  red = vec4(r2,g2,b2, 1.0);" +
                    "      " +
                    "lowp vec4 outputColor2 = vec4(red.x, green.y, origin.z, origin.w);\n" +
                    "     lowp vec4 c3 = texture2D(inputImageTexture3, textureCoordinate3);\n" +
                    "     lowp vec4 outputColor3;\n" +
                    "     outputColor3.r = c3.r + outputColor2.r * outputColor2.a * (1.0 - c3.a);\n" +
                    "     outputColor3.g = c3.g + outputColor2.g * outputColor2.a * (1.0 - c3.a);\n" +
                    "     outputColor3.b = c3.b + outputColor2.b * outputColor2.a * (1.0 - c3.a);\n" +
                    "     outputColor3.a = c3.a + outputColor2.a * (1.0 - c3.a);\n" +
                    "     gl_FragColor = outputColor3 ;\n" +
                    "}";

    /**
     * Looked up in onInit; GLES gives -1 when the program has no active uniform named offset.
     */
    private int mOffsetLocation;


    /**
     * Source of the sampling offset (shakeIndex * 0.0002), moving between 0 and 48 in steps of
     * SHAKE_ADD.
     */
    private int shakeIndex=0;
    /**
     * Float, so shakeScaleIndex/8 in onDraw keeps fractions; it sets the zoom and decides when the
     * cycle turns.
     */
    private float shakeScaleIndex=0;
    /**
     * Step for both counters; it also fixes the turn point, which is when shakeScaleIndex exceeds
     * SHAKE_ADD*12.
     */
    private int SHAKE_ADD=4;


    /**
     * Kept so that onInit can upload an offset set before the program existed.
     */
    private float mOffset = 0.0f;
    public GPUImageYUVTShakeFilter() {
        super(
                SHAKE_FRAGMENT_SHADER);
    }

    @Override
    public void onDraw(GPUImageYUVInfo yuvInfo,  final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer, final boolean permutation) {
        setmOffset(shakeIndex * 0.0002f);
       // Zoom is 1 + shakeScaleIndex/8 * 0.01, computed from the value before this frame's step:
       // 1.0 on frame 0, 1.06 on frame 12 (48/8*0.01) and 1.115 on frame 23 (92), then back to 1.0
       // after the reset.
       gpuScaleParam.reset(shakeScaleIndex/8*0.01f+1,0,0);
        shakeScaleIndex+=SHAKE_ADD;
        // Frames 0 to 11 raise shakeIndex to 48 (offset 0.0096). From frame 12, once
        // shakeScaleIndex passes 48, it falls by 4 per frame. Once it is back to 0 both counters
        // restart, so the cycle repeats.
        if(shakeScaleIndex>SHAKE_ADD*12){
            shakeIndex -= SHAKE_ADD;
            // Clearing shakeScaleIndex as well is what lets the climb branch run again; otherwise
            // it would stay above 48 and shakeIndex would sit at 0.
            if(shakeIndex<=0){
                shakeIndex=0;
                shakeScaleIndex=0;
            }
        }else {
            shakeIndex += SHAKE_ADD;
        }
        setScaleMatrix(gpuScaleParam);

        // Runs after the offset and scale updates, so each frame is drawn with that frame's
        // values.
        super.onDraw(yuvInfo, cubeBuffer, textureBuffer,permutation);
    }

    @Override
    public void onInit() {
        // Runs first, because the uniform lookup below reads getProgram().
        super.onInit();
        shakeIndex=0;
        shakeScaleIndex=0;
        gpuScaleParam.reset(1,0,0);
        setScaleMatrix(gpuScaleParam);
        mOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "offset");
        // Set before setmOffset, so the stored offset is uploaded now rather than held back.
        mIsInitialized = true;
        setmOffset(mOffset);
    }

    /**
     * Uploads only after onInit. Earlier values wait in mOffset and are sent when onInit calls
     * this again.
     */
    public void setmOffset(final float offset) {
        mOffset = offset;
        if (mIsInitialized) {
            setFloat(mOffsetLocation, mOffset);
        }
    }
}
