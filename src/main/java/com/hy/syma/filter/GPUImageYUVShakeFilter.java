/*
 * Turns a YUV frame into a colour-split shake: the shader converts Y, U and V to RGB at three
 * positions. Red comes from a sample shifted by minus the offset on both axes, green from one
 * shifted by plus the offset, and blue and alpha from the unshifted pixel. The offset lives in
 * mOffset and reaches the shader's offset uniform through setmOffset. onInit looks up the uniform
 * and reapplies the stored value, so an offset set before initialization still takes effect.
 */
package com.hy.syma.filter;

import android.opengl.GLES20;

public class GPUImageYUVShakeFilter extends GPUImageFilter {

    public static final String SHAKE_FILTER_VERTEX_SHADER = "attribute vec4 position;" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 textureTransform;\n" +
            "varying vec2 textureCoordinate;" +
            "void main() {" +
            "gl_Position = textureTransform* vec4(position,0.1,1.0);" +
            "textureCoordinate = inputTextureCoordinate.xy;" +
            "}";

    /**
     * RGBA counterpart of the same channel split, read from a single texture with its own uniform
     * and varying names.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "uniform sampler2D u_TextureUnit;\n" +
            "varying vec2 v_TextureCoordinates;\n" +
            " \n" +
            "uniform float u_Offset;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    vec4 origin = texture2D(u_TextureUnit, v_TextureCoordinates);\n" +
            "    vec4 green = texture2D(u_TextureUnit, vec2(v_TextureCoordinates.x + u_Offset," +
            "v_TextureCoordinates.y + u_Offset));\n" +
            "    vec4 red = texture2D(u_TextureUnit, vec2(v_TextureCoordinates.x - u_Offset," +
            "v_TextureCoordinates.y - u_Offset));\n" +
            "    gl_FragColor = vec4(red.x, green.y, origin.z, origin.w);\n" +
            "}\n";

    public GPUImageYUVShakeFilter() {

        // SHAKE_FRAGMENT_SHADER is a static constant, so it is initialised before any instance
        // exists even though it is declared further down. The inline vertex stage multiplies
        // position by textureTransform and forwards the texture coordinate unchanged.
        super("attribute vec4 position;" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "uniform mat4 textureTransform;\n" +
                "varying vec2 textureCoordinate;" +
                "void main() {" +
                "gl_Position = textureTransform*position;" +
                "textureCoordinate = inputTextureCoordinate.xy;" +
                "}", SHAKE_FRAGMENT_SHADER);
    }

    /**
     * At 0 all three samples coincide and the output is the plain conversion with no split.
     */
    private float mOffset = 0f;
    /**
     * Only meaningful after onInit has queried it from the linked program.
     */
    private int mOffsetLocation;

    @Override
    public void onInit() {
        super.onInit();
        // The name must match the offset uniform in SHAKE_FRAGMENT_SHADER. On a mismatch the
        // lookup yields -1 and GL ignores uniform writes to -1, so the shake would silently stay
        // at the uniform's zero default.
        mOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "offset");
        // Set before the call below so that setmOffset uploads the value instead of only storing
        // it.
        mIsInitialized = true;
        setmOffset(mOffset);
    }

    /**
     * Always records the value. The upload through setFloat happens only once the program is
     * initialised; otherwise onInit replays the stored value later.
     */
    public void setmOffset(float mOffset) {
        this.mOffset = mOffset;
        if (mIsInitialized) {
            setFloat(mOffsetLocation, this.mOffset);
        }
    }

    public static final String SHAKE_FILTER_VERTEX_SHADER_OLD = "uniform mat4 uTexMatrix;\n" +
            "attribute vec2 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform mat4 uMvpMatrix;\n" +
            "void main(){\n" +
            "    gl_Position = uMvpMatrix * vec4(aPosition,0.1,1.0);\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}";

    /**
     * For offset 0.01 at (0.5, 0.5), red comes from (0.49, 0.49), green from (0.51, 0.51) and blue
     * from (0.5, 0.5). Near the edges the shifted coordinates leave 0..1, so what is sampled there
     * depends on the plane textures' wrap mode.
     */
    private static final String SHAKE_FRAGMENT_SHADER = "precision mediump float;" +
            "uniform float offset;\n" +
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
            "float r,g,b,y,u,v;\n" +
            "float r1,g1,b1, y1,u1,v1;\n" +
            "float r2,g2,b2,y2,u2,v2;\n" +
            "    y = texture2D(tex_y, textureCoordinate).r;\n" +
            "    u = texture2D(tex_u, textureCoordinate).r;\n" +
            "    v = texture2D(tex_v,textureCoordinate).r;\n" +
            "    getRgbByYuv(y, u, v, r, g, b);\n" +
            "    vec4 origin  = vec4(r,g,b, 1.0);" +
            "     y1 = texture2D(tex_y, vec2(textureCoordinate.x + offset,textureCoordinate" +
            ".y + offset)).r;\n" +
            "    u1 = texture2D(tex_u, vec2(textureCoordinate.x + offset,textureCoordinate" +
            ".y + offset)).r;\n" +
            "    v1 = texture2D(tex_v,vec2(textureCoordinate.x + offset,textureCoordinate" +
            ".y + offset)).r;\n" +
            "    getRgbByYuv(y1, u1, v1, r1, g1, b1);\n" +
            "    vec4 green   = vec4(r1,g1,b1, 1.0);" +
            "     y2 = texture2D(tex_y, vec2(textureCoordinate.x - offset,textureCoordinate" +
            ".y - offset)).r;\n" +
            "    u2 = texture2D(tex_u, vec2(textureCoordinate.x - offset,textureCoordinate" +
            ".y - offset)).r;\n" +
            "    v2 = texture2D(tex_v,vec2(textureCoordinate.x - offset,textureCoordinate" +
            ".y - offset)).r;\n" +
            "    getRgbByYuv(y2, u2, v2, r2, g2, b2);\n" +
            "    vec4  red = vec4(r2,g2,b2, 1.0);" +
            "     gl_FragColor= vec4(red.x, green.y, origin.z, origin.w);\n" +
            "}";
}
