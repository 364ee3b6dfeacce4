/*
 * Draws a YUV frame with an RGBA overlay composited on top, then remaps each colour channel
 * through its own lookup table, all in one GLSL pass. The constructor hands a vertex shader and
 * the fragment shader to the superclass. onInit then finds the colorMaps uniform in the program
 * and passes it the 768-entry table. For each pixel, the fragment shader converts Y, U and V to
 * RGB and blends the third texture over that colour. It then scales the blended red, green and
 * blue to 0..255 and looks each one up in its own 256-entry block of colorMaps. The static main
 * and the two intsToStr helpers build integer curves and format arrays as float-literal lists; the
 * constructor and onInit call none of them.
 */
package com.hy.syma.filter;

import android.opengl.GLES20;

public class GPUImageTPunch1Filter extends GPUImageYUVThreeInputFilter {
    /**
     * Y, U and V each come from the red channel of their own texture at textureCoordinate.
     * getRgbByYuv subtracts 0.0625 from Y and scales it by 1.164, and subtracts 0.5 from U and
     * from V, before applying the colour matrix. The overlay at textureCoordinate3 is blended with
     * the premultiplied over rule. For example, overlay red 0.25 with alpha 0.25 over a frame red
     * of 0.8 gives 0.25 + 0.8 * 0.75 = 0.85. Because the frame's alpha is 1.0, the blended alpha
     * comes out as 1.0 for any overlay alpha in 0..1.
     */
    public final static String PUNCH_FILTER_FRAGMENT_SHADER="" +
            "precision mediump float;" +
            "uniform sampler2D tex_y;" +
            "uniform sampler2D tex_u;" +
            "uniform sampler2D tex_v;" +
            "varying vec2 textureCoordinate;" +
            "uniform sampler2D inputImageTexture3;\n" +
            "varying vec2 textureCoordinate3;\n" +
            "uniform highp float colorMaps[768];\n" +
            "void getRgbByYuv(in float y, in float u, in float v, inout float r, inout float g, inout float b){  \n" +
            "    y = 1.164*(y - 0.0625);\n" +
            "    u = u - 0.5;\n" +
            "    v = v - 0.5;\n" +
            "    r = y + 1.596023559570*v;\n" +
            "    g = y - 0.3917694091796875*u - 0.8129730224609375*v;\n" +
            "    b = y + 2.017227172851563*u;\n" +
            "}\n" +
            "int clipColor(float color){\n" +
            "   float tmp=color*255.0;\n" +
            "   if(tmp>255.0){\n" +
            "       return 255; " +
            "  }else{\n" +
            "       if(tmp<0.0){\n" +
            "            return 0;\n" +
            "       }else{\n" +
            "           return int(tmp);\n" +
            "       }\n" +
            "   }\n" +
            "}\n" +
            "vec4 colorPunch(float colorR,float colorG,float colorB, float colorA){\n" +
            "   int tmpR=clipColor(colorR);\n" +
            "   int tmpG=clipColor(colorG)+256;\n" +
            "   int tmpB=clipColor(colorB)+512;\n" +
            "   return vec4(colorMaps[tmpR], " +
            "          colorMaps[tmpG], " +
            "          colorMaps[tmpB], " +
            "          colorA); \n" +
            "}\n" +
            "void main() {\n" +
            "     float r,g,b;\n" +
            "     float y = texture2D(tex_y, textureCoordinate).r;\n" +
            "     float u = texture2D(tex_u, textureCoordinate).r;\n" +
            "     float v = texture2D(tex_v, textureCoordinate).r;\n" +
            "     getRgbByYuv(y, u, v, r, g, b);\n" +
            "     lowp vec4 outputColor1  =vec4(r, g, b,1.0);  \n" +
            "     lowp vec4 outputColor3 = texture2D(inputImageTexture3, textureCoordinate3);\n" +
            "     lowp vec4 dstOutputColor;\n" +
            "     dstOutputColor.r = outputColor3.r + outputColor1.r * outputColor1.a * (1.0 - outputColor3.a);\n" +
            "     dstOutputColor.g = outputColor3.g + outputColor1.g * outputColor1.a * (1.0 - outputColor3.a);\n" +
            "     dstOutputColor.b = outputColor3.b + outputColor1.b * outputColor1.a * (1.0 - outputColor3.a);\n" +
            "     dstOutputColor.a = outputColor3.a + outputColor1.a * (1.0 - outputColor3.a);\n" +
            "     gl_FragColor = colorPunch(dstOutputColor.r,dstOutputColor.g,dstOutputColor.b,dstOutputColor.a);\n" +
            "}";
    /**
     * Location of the colorMaps uniform, set in onInit. glGetUniformLocation returns -1 when the
     * program has no active uniform of that name.
     */
    public int colorMapsLocation;
    /**
     * Filled in onInit, so it is null until onInit runs. For a channel value c in 0..255, the
     * shader reads index c for red, 256 + c for green and 512 + c for blue, so the layout must
     * keep that order. Entries are already in 0..1 (n / 255), the range written to gl_FragColor.
     */
    public float[] colorMaps;

    /**
     * The vertex shader multiplies each position by textureTransform but copies the three texture
     * coordinates through unchanged. The matrix therefore moves geometry only, never where the
     * textures are sampled.
     */
    public GPUImageTPunch1Filter() {
        super("" +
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
                "}", PUNCH_FILTER_FRAGMENT_SHADER);
    }

    /**
     * Looks up the uniform, builds a new table and uploads it. A second call replaces colorMaps
     * with a fresh array.
     */
    @Override
    public void onInit() {
        // Kept ahead of the uniform lookup, which queries whatever program getProgram() returns at
        // that point.
        super.onInit();
        // The name must match the uniform array declared in PUNCH_FILTER_FRAGMENT_SHADER exactly,
        // or the location is -1.
        colorMapsLocation = GLES20.glGetUniformLocation(getProgram(), "colorMaps");

        // Lookup tables: red at 0-255, green at 256-511, blue at 512-767
        colorMaps = new float[]{
                0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f / 255.0f, 1.0f / 255.0f,
                1.0f / 255.0f, 1.0f / 255.0f, 1.0f / 255.0f, 1.0f / 255.0f,
                2.0f / 255.0f, 2.0f / 255.0f, 2.0f / 255.0f, 2.0f / 255.0f,
                2.0f / 255.0f, 3.0f / 255.0f, 3.0f / 255.0f, 3.0f / 255.0f,
                3.0f / 255.0f, 4.0f / 255.0f, 4.0f / 255.0f, 4.0f / 255.0f,
                5.0f / 255.0f, 5.0f / 255.0f, 5.0f / 255.0f, 6.0f / 255.0f,
                6.0f / 255.0f, 7.0f / 255.0f, 7.0f / 255.0f, 8.0f / 255.0f,
                8.0f / 255.0f, 9.0f / 255.0f, 9.0f / 255.0f, 10.0f / 255.0f,
                10.0f / 255.0f, 11.0f / 255.0f, 11.0f / 255.0f, 12.0f / 255.0f,
                13.0f / 255.0f, 13.0f / 255.0f, 14.0f / 255.0f, 15.0f / 255.0f,
                16.0f / 255.0f, 16.0f / 255.0f, 17.0f / 255.0f, 18.0f / 255.0f,
                19.0f / 255.0f, 20.0f / 255.0f, 20.0f / 255.0f, 21.0f / 255.0f,
                22.0f / 255.0f, 23.0f / 255.0f, 24.0f / 255.0f, 25.0f / 255.0f,
                26.0f / 255.0f, 27.0f / 255.0f, 28.0f / 255.0f, 30.0f / 255.0f,
                31.0f / 255.0f, 32.0f / 255.0f, 33.0f / 255.0f, 34.0f / 255.0f,
                36.0f / 255.0f, 37.0f / 255.0f, 38.0f / 255.0f, 40.0f / 255.0f,
                41.0f / 255.0f, 43.0f / 255.0f, 44.0f / 255.0f, 45.0f / 255.0f,
                47.0f / 255.0f, 49.0f / 255.0f, 50.0f / 255.0f, 52.0f / 255.0f,
                54.0f / 255.0f, 55.0f / 255.0f, 57.0f / 255.0f, 59.0f / 255.0f,
                61.0f / 255.0f, 62.0f / 255.0f, 64.0f / 255.0f, 66.0f / 255.0f,
                68.0f / 255.0f, 70.0f / 255.0f, 72.0f / 255.0f, 74.0f / 255.0f,
                76.0f / 255.0f, 79.0f / 255.0f, 81.0f / 255.0f, 83.0f / 255.0f,
                85.0f / 255.0f, 88.0f / 255.0f, 90.0f / 255.0f, 92.0f / 255.0f,
                95.0f / 255.0f, 97.0f / 255.0f, 100.0f / 255.0f, 102.0f / 255.0f,
                105.0f / 255.0f, 108.0f / 255.0f, 110.0f / 255.0f, 113.0f / 255.0f,
                116.0f / 255.0f, 119.0f / 255.0f, 122.0f / 255.0f, 125.0f / 255.0f,
                128.0f / 255.0f, 131.0f / 255.0f, 134.0f / 255.0f, 137.0f / 255.0f,
                140.0f / 255.0f, 143.0f / 255.0f, 146.0f / 255.0f, 148.0f / 255.0f,
                151.0f / 255.0f, 154.0f / 255.0f, 156.0f / 255.0f, 159.0f / 255.0f,
                161.0f / 255.0f, 164.0f / 255.0f, 166.0f / 255.0f, 168.0f / 255.0f,
                171.0f / 255.0f, 173.0f / 255.0f, 175.0f / 255.0f, 177.0f / 255.0f,
                180.0f / 255.0f, 182.0f / 255.0f, 184.0f / 255.0f, 186.0f / 255.0f,
                188.0f / 255.0f, 190.0f / 255.0f, 192.0f / 255.0f, 194.0f / 255.0f,
                195.0f / 255.0f, 197.0f / 255.0f, 199.0f / 255.0f, 201.0f / 255.0f,
                202.0f / 255.0f, 204.0f / 255.0f, 206.0f / 255.0f, 207.0f / 255.0f,
                209.0f / 255.0f, 211.0f / 255.0f, 212.0f / 255.0f, 213.0f / 255.0f,
                215.0f / 255.0f, 216.0f / 255.0f, 218.0f / 255.0f, 219.0f / 255.0f,
                220.0f / 255.0f, 222.0f / 255.0f, 223.0f / 255.0f, 224.0f / 255.0f,
                225.0f / 255.0f, 226.0f / 255.0f, 228.0f / 255.0f, 229.0f / 255.0f,
                230.0f / 255.0f, 231.0f / 255.0f, 232.0f / 255.0f, 233.0f / 255.0f,
                234.0f / 255.0f, 235.0f / 255.0f, 236.0f / 255.0f, 236.0f / 255.0f,
                237.0f / 255.0f, 238.0f / 255.0f, 239.0f / 255.0f, 240.0f / 255.0f,
                240.0f / 255.0f, 241.0f / 255.0f, 242.0f / 255.0f, 243.0f / 255.0f,
                243.0f / 255.0f, 244.0f / 255.0f, 245.0f / 255.0f, 245.0f / 255.0f,
                246.0f / 255.0f, 246.0f / 255.0f, 247.0f / 255.0f, 247.0f / 255.0f,
                248.0f / 255.0f, 248.0f / 255.0f, 249.0f / 255.0f, 249.0f / 255.0f,
                250.0f / 255.0f, 250.0f / 255.0f, 251.0f / 255.0f, 251.0f / 255.0f,
                251.0f / 255.0f, 252.0f / 255.0f, 252.0f / 255.0f, 252.0f / 255.0f,
                253.0f / 255.0f, 253.0f / 255.0f, 253.0f / 255.0f, 253.0f / 255.0f,
                254.0f / 255.0f, 254.0f / 255.0f, 254.0f / 255.0f, 254.0f / 255.0f,
                254.0f / 255.0f, 1.0f, 1.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f,
                0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 0.0f,
                1.0f / 255.0f, 1.0f / 255.0f, 1.0f / 255.0f, 1.0f / 255.0f,
                2.0f / 255.0f, 2.0f / 255.0f, 2.0f / 255.0f, 2.0f / 255.0f,
                3.0f / 255.0f, 3.0f / 255.0f, 3.0f / 255.0f, 4.0f / 255.0f,
                4.0f / 255.0f, 4.0f / 255.0f, 5.0f / 255.0f, 5.0f / 255.0f,
                6.0f / 255.0f, 6.0f / 255.0f, 7.0f / 255.0f, 7.0f / 255.0f,
                8.0f / 255.0f, 8.0f / 255.0f, 9.0f / 255.0f, 9.0f / 255.0f,
                10.0f / 255.0f, 10.0f / 255.0f, 11.0f / 255.0f, 11.0f / 255.0f,
                12.0f / 255.0f, 13.0f / 255.0f, 13.0f / 255.0f, 14.0f / 255.0f,
                15.0f / 255.0f, 15.0f / 255.0f, 16.0f / 255.0f, 17.0f / 255.0f,
                18.0f / 255.0f, 18.0f / 255.0f, 19.0f / 255.0f, 20.0f / 255.0f,
                21.0f / 255.0f, 21.0f / 255.0f, 22.0f / 255.0f, 23.0f / 255.0f,
                24.0f / 255.0f, 25.0f / 255.0f, 26.0f / 255.0f, 27.0f / 255.0f,
                28.0f / 255.0f, 29.0f / 255.0f, 30.0f / 255.0f, 31.0f / 255.0f,
                32.0f / 255.0f, 33.0f / 255.0f, 34.0f / 255.0f, 35.0f / 255.0f,
                36.0f / 255.0f, 37.0f / 255.0f, 38.0f / 255.0f, 39.0f / 255.0f,
                40.0f / 255.0f, 41.0f / 255.0f, 42.0f / 255.0f, 43.0f / 255.0f,
                45.0f / 255.0f, 46.0f / 255.0f, 47.0f / 255.0f, 48.0f / 255.0f,
                50.0f / 255.0f, 51.0f / 255.0f, 52.0f / 255.0f, 53.0f / 255.0f,
                55.0f / 255.0f, 56.0f / 255.0f, 57.0f / 255.0f, 59.0f / 255.0f,
                60.0f / 255.0f, 61.0f / 255.0f, 63.0f / 255.0f, 64.0f / 255.0f,
                66.0f / 255.0f, 67.0f / 255.0f, 69.0f / 255.0f, 70.0f / 255.0f,
                72.0f / 255.0f, 73.0f / 255.0f, 75.0f / 255.0f, 76.0f / 255.0f,
                78.0f / 255.0f, 79.0f / 255.0f, 81.0f / 255.0f, 82.0f / 255.0f,
                84.0f / 255.0f, 86.0f / 255.0f, 87.0f / 255.0f, 89.0f / 255.0f,
                91.0f / 255.0f, 92.0f / 255.0f, 94.0f / 255.0f, 96.0f / 255.0f,
                98.0f / 255.0f, 99.0f / 255.0f, 101.0f / 255.0f, 103.0f / 255.0f,
                105.0f / 255.0f, 106.0f / 255.0f, 108.0f / 255.0f, 110.0f / 255.0f,
                112.0f / 255.0f, 114.0f / 255.0f, 116.0f / 255.0f, 118.0f / 255.0f,
                120.0f / 255.0f, 122.0f / 255.0f, 124.0f / 255.0f, 126.0f / 255.0f,
                128.0f / 255.0f, 130.0f / 255.0f, 132.0f / 255.0f, 134.0f / 255.0f,
                136.0f / 255.0f, 138.0f / 255.0f, 140.0f / 255.0f, 142.0f / 255.0f,
                144.0f / 255.0f, 146.0f / 255.0f, 148.0f / 255.0f, 150.0f / 255.0f,
                151.0f / 255.0f, 153.0f / 255.0f, 155.0f / 255.0f, 157.0f / 255.0f,
                158.0f / 255.0f, 160.0f / 255.0f, 162.0f / 255.0f, 164.0f / 255.0f,
                165.0f / 255.0f, 167.0f / 255.0f, 169.0f / 255.0f, 170.0f / 255.0f,
                172.0f / 255.0f, 174.0f / 255.0f, 175.0f / 255.0f, 177.0f / 255.0f,
                178.0f / 255.0f, 180.0f / 255.0f, 181.0f / 255.0f, 183.0f / 255.0f,
                184.0f / 255.0f, 186.0f / 255.0f, 187.0f / 255.0f, 189.0f / 255.0f,
                190.0f / 255.0f, 192.0f / 255.0f, 193.0f / 255.0f, 195.0f / 255.0f,
                196.0f / 255.0f, 197.0f / 255.0f, 199.0f / 255.0f, 200.0f / 255.0f,
                201.0f / 255.0f, 203.0f / 255.0f, 204.0f / 255.0f, 205.0f / 255.0f,
                206.0f / 255.0f, 208.0f / 255.0f, 209.0f / 255.0f, 210.0f / 255.0f,
                211.0f / 255.0f, 213.0f / 255.0f, 214.0f / 255.0f, 215.0f / 255.0f,
                216.0f / 255.0f, 217.0f / 255.0f, 218.0f / 255.0f, 219.0f / 255.0f,
                220.0f / 255.0f, 221.0f / 255.0f, 222.0f / 255.0f, 223.0f / 255.0f,
                224.0f / 255.0f, 225.0f / 255.0f, 226.0f / 255.0f, 227.0f / 255.0f,
                228.0f / 255.0f, 229.0f / 255.0f, 230.0f / 255.0f, 231.0f / 255.0f,
                232.0f / 255.0f, 233.0f / 255.0f, 234.0f / 255.0f, 235.0f / 255.0f,
                235.0f / 255.0f, 236.0f / 255.0f, 237.0f / 255.0f, 238.0f / 255.0f,
                238.0f / 255.0f, 239.0f / 255.0f, 240.0f / 255.0f, 241.0f / 255.0f,
                241.0f / 255.0f, 242.0f / 255.0f, 243.0f / 255.0f, 243.0f / 255.0f,
                244.0f / 255.0f, 245.0f / 255.0f, 245.0f / 255.0f, 246.0f / 255.0f,
                246.0f / 255.0f, 247.0f / 255.0f, 247.0f / 255.0f, 248.0f / 255.0f,
                248.0f / 255.0f, 249.0f / 255.0f, 249.0f / 255.0f, 250.0f / 255.0f,
                250.0f / 255.0f, 251.0f / 255.0f, 251.0f / 255.0f, 252.0f / 255.0f,
                252.0f / 255.0f, 252.0f / 255.0f, 253.0f / 255.0f, 253.0f / 255.0f,
                253.0f / 255.0f, 254.0f / 255.0f, 254.0f / 255.0f, 254.0f / 255.0f,
                254.0f / 255.0f, 1.0f, 1.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f,
                37.0f / 255.0f, 37.0f / 255.0f, 38.0f / 255.0f, 38.0f / 255.0f,
                39.0f / 255.0f, 39.0f / 255.0f, 40.0f / 255.0f, 40.0f / 255.0f,
                41.0f / 255.0f, 41.0f / 255.0f, 42.0f / 255.0f, 42.0f / 255.0f,
                43.0f / 255.0f, 43.0f / 255.0f, 44.0f / 255.0f, 44.0f / 255.0f,
                45.0f / 255.0f, 45.0f / 255.0f, 46.0f / 255.0f, 46.0f / 255.0f,
                47.0f / 255.0f, 47.0f / 255.0f, 48.0f / 255.0f, 48.0f / 255.0f,
                49.0f / 255.0f, 49.0f / 255.0f, 50.0f / 255.0f, 50.0f / 255.0f,
                51.0f / 255.0f, 51.0f / 255.0f, 52.0f / 255.0f, 52.0f / 255.0f,
                53.0f / 255.0f, 53.0f / 255.0f, 54.0f / 255.0f, 54.0f / 255.0f,
                55.0f / 255.0f, 55.0f / 255.0f, 56.0f / 255.0f, 56.0f / 255.0f,
                57.0f / 255.0f, 57.0f / 255.0f, 58.0f / 255.0f, 58.0f / 255.0f,
                59.0f / 255.0f, 59.0f / 255.0f, 60.0f / 255.0f, 60.0f / 255.0f,
                61.0f / 255.0f, 61.0f / 255.0f, 62.0f / 255.0f, 62.0f / 255.0f,
                63.0f / 255.0f, 63.0f / 255.0f, 64.0f / 255.0f, 64.0f / 255.0f,
                65.0f / 255.0f, 65.0f / 255.0f, 66.0f / 255.0f, 66.0f / 255.0f,
                67.0f / 255.0f, 67.0f / 255.0f, 68.0f / 255.0f, 68.0f / 255.0f,
                69.0f / 255.0f, 69.0f / 255.0f, 70.0f / 255.0f, 70.0f / 255.0f,
                71.0f / 255.0f, 71.0f / 255.0f, 72.0f / 255.0f, 72.0f / 255.0f,
                73.0f / 255.0f, 73.0f / 255.0f, 74.0f / 255.0f, 74.0f / 255.0f,
                75.0f / 255.0f, 75.0f / 255.0f, 76.0f / 255.0f, 76.0f / 255.0f,
                77.0f / 255.0f, 77.0f / 255.0f, 78.0f / 255.0f, 78.0f / 255.0f,
                79.0f / 255.0f, 79.0f / 255.0f, 80.0f / 255.0f, 80.0f / 255.0f,
                81.0f / 255.0f, 81.0f / 255.0f, 82.0f / 255.0f, 82.0f / 255.0f,
                83.0f / 255.0f, 83.0f / 255.0f, 84.0f / 255.0f, 84.0f / 255.0f,
                85.0f / 255.0f, 85.0f / 255.0f, 86.0f / 255.0f, 86.0f / 255.0f,
                87.0f / 255.0f, 87.0f / 255.0f, 88.0f / 255.0f, 88.0f / 255.0f,
                89.0f / 255.0f, 89.0f / 255.0f, 90.0f / 255.0f, 90.0f / 255.0f,
                91.0f / 255.0f, 91.0f / 255.0f, 92.0f / 255.0f, 92.0f / 255.0f,
                93.0f / 255.0f, 93.0f / 255.0f, 94.0f / 255.0f, 94.0f / 255.0f,
                95.0f / 255.0f, 95.0f / 255.0f, 96.0f / 255.0f, 96.0f / 255.0f,
                97.0f / 255.0f, 97.0f / 255.0f, 98.0f / 255.0f, 98.0f / 255.0f,
                99.0f / 255.0f, 99.0f / 255.0f, 100.0f / 255.0f, 100.0f / 255.0f,
                101.0f / 255.0f, 101.0f / 255.0f, 102.0f / 255.0f, 102.0f / 255.0f,
                103.0f / 255.0f, 103.0f / 255.0f, 104.0f / 255.0f, 104.0f / 255.0f,
                105.0f / 255.0f, 105.0f / 255.0f, 106.0f / 255.0f, 106.0f / 255.0f,
                107.0f / 255.0f, 107.0f / 255.0f, 108.0f / 255.0f, 108.0f / 255.0f,
                109.0f / 255.0f, 109.0f / 255.0f, 110.0f / 255.0f, 110.0f / 255.0f,
                111.0f / 255.0f, 111.0f / 255.0f, 112.0f / 255.0f, 112.0f / 255.0f,
                113.0f / 255.0f, 113.0f / 255.0f, 114.0f / 255.0f, 114.0f / 255.0f,
                115.0f / 255.0f, 115.0f / 255.0f, 116.0f / 255.0f, 116.0f / 255.0f,
                117.0f / 255.0f, 117.0f / 255.0f, 118.0f / 255.0f, 118.0f / 255.0f,
                119.0f / 255.0f, 119.0f / 255.0f, 120.0f / 255.0f, 120.0f / 255.0f,
                121.0f / 255.0f, 121.0f / 255.0f, 122.0f / 255.0f, 122.0f / 255.0f,
                123.0f / 255.0f, 123.0f / 255.0f, 124.0f / 255.0f, 124.0f / 255.0f,
                125.0f / 255.0f, 125.0f / 255.0f, 126.0f / 255.0f, 126.0f / 255.0f,
                127.0f / 255.0f, 127.0f / 255.0f, 128.0f / 255.0f, 128.0f / 255.0f,
                129.0f / 255.0f, 129.0f / 255.0f, 130.0f / 255.0f, 130.0f / 255.0f,
                131.0f / 255.0f, 131.0f / 255.0f, 132.0f / 255.0f, 132.0f / 255.0f,
                133.0f / 255.0f, 133.0f / 255.0f, 134.0f / 255.0f, 134.0f / 255.0f,
                135.0f / 255.0f, 135.0f / 255.0f, 136.0f / 255.0f, 136.0f / 255.0f,
                137.0f / 255.0f, 137.0f / 255.0f, 138.0f / 255.0f, 138.0f / 255.0f,
                139.0f / 255.0f, 139.0f / 255.0f, 140.0f / 255.0f, 140.0f / 255.0f,
                141.0f / 255.0f, 141.0f / 255.0f, 142.0f / 255.0f, 142.0f / 255.0f,
                143.0f / 255.0f, 143.0f / 255.0f, 144.0f / 255.0f, 144.0f / 255.0f,
                145.0f / 255.0f, 145.0f / 255.0f, 146.0f / 255.0f, 146.0f / 255.0f,
                147.0f / 255.0f, 147.0f / 255.0f, 148.0f / 255.0f, 148.0f / 255.0f,
                149.0f / 255.0f, 149.0f / 255.0f, 150.0f / 255.0f, 150.0f / 255.0f,
                151.0f / 255.0f, 151.0f / 255.0f, 152.0f / 255.0f, 152.0f / 255.0f,
                153.0f / 255.0f, 153.0f / 255.0f, 154.0f / 255.0f, 154.0f / 255.0f,
                155.0f / 255.0f, 155.0f / 255.0f, 156.0f / 255.0f, 156.0f / 255.0f,
                157.0f / 255.0f, 157.0f / 255.0f, 158.0f / 255.0f, 158.0f / 255.0f,
                159.0f / 255.0f, 159.0f / 255.0f, 160.0f / 255.0f, 160.0f / 255.0f,
                161.0f / 255.0f, 161.0f / 255.0f, 162.0f / 255.0f, 162.0f / 255.0f,
                163.0f / 255.0f, 163.0f / 255.0f, 164.0f / 255.0f, 164.0f / 255.0f};

        // The highest index the shader can read is 255 + 512 = 767, the last slot of the 768-float
        // uniform. The blue block follows offsetcurve from main, i / 2 + 37 over 255. It runs from
        // 37/255 at index 512 up to 164/255 at index 767. Inside the shader, clipColor turns 0.5
        // into 127.5, truncated to 127. colorPunch then reads colorMaps[127], colorMaps[383] and
        // colorMaps[639] for red, green and blue.
        setFloatArray(colorMapsLocation, colorMaps);
    }

    // Computes the curves behind colorMaps; the results are not output.
    public static void main(String[] args) {
        // S-curve on 0..255, built by cubing the distance to the nearer end and mirroring the
        // upper half back.
        int[] curve = new int[256];
        // S-curve of the same shape, using a square instead of a cube.
        int[] alphacurve = new int[256];
        // Straight line with slope one half, lifted by 37.
        int[] offsetcurve = new int[256];
        // Floating-point curve in 0..1, computed in fixed point with a scale of 10000.
        float[] s = new float[256];
        // Each index from 0 to 255 fills one entry of all four arrays in the same pass.
        for (int i = 0; i < 256; i++) {
            // val is the distance to the nearer end of 0..256, so upper-half inputs are folded
            // down before shaping and mirrored back afterwards. For example, i = 200 gives val 56.
            int val = i > 127 ? 256 - i : i;
            // Cubing and shifting by 14 maps val 128 to exactly 128, so both halves meet at the
            // midpoint. For example, i = 64 gives 262144 >> 14 = 16.
            int val1 = val * val * val >> 14;
            val1 = i > 127 ? 256 - val1 : val1;
            // The mirror yields 256 whenever the folded cube is 0. That happens for i from 231 to
            // 255, where val is 25 or less (25^3 = 15625 < 16384), so those values are clamped to
            // 255 to stay within a byte.
            val1 = val1 == 256 ? 255 : val1;
            curve[i] = val1;
            // Same fold with a square shifted by 7. For example, i = 64 gives 4096 >> 7 = 32, and
            // i = 128 gives 128.
            alphacurve[i] = (val * val) >> 7;
            alphacurve[i] = i > 127 ? 256 - alphacurve[i] : alphacurve[i];
            // Mirrored zeros become 256 here too. val is 11 or less for i from 245 to 255 (11^2 =
            // 121 < 128), so those entries are clamped to 255.
            alphacurve[i] = alphacurve[i] == 256 ? 255 : alphacurve[i];
            // Integer division halves i before adding the offset. For example, i = 0 gives 37, i =
            // 101 gives 50 + 37 = 87, and i = 255 gives 164.
            offsetcurve[i] = i / 2 + 37;
            // bc is the fixed-point scale: v spans 0..10000 and ctrl marks its midpoint, 5000.
            float bc = 10000;
            float v = 1f * i / 255 * bc;
            float ctrl = 0.5f * bc;
            // Inputs at or above the midpoint are reflected to 10000 - v, so the same cubic serves
            // both halves.
            boolean lowerHalf = v < ctrl;
            v = lowerHalf ? v : 1f * bc - v;
            // Dividing by ctrl three times gives (v / ctrl)^3. Since the folded v never exceeds
            // ctrl, this lies in 0..1, and the int cast truncates it.
            int cube = (int) (v * v * v / ctrl / ctrl / ctrl);
            // Lower-half results are used as they are; upper-half results are reflected back by
            // subtracting them from 10000.
            v = lowerHalf ? cube : 1f * bc - cube;
            // Caps v at the full scale of 10000 so that s stays at or below 1.
            v = v > 1f * bc ? 1f * bc : v;
            // Divides by bc to bring the value back to 0..1.
            s[i] = v / bc;
        }
    }

    /**
     * Formats each element divided by t as a float literal, separated by commas inside braces. The
     * division happens in double, so 128 with t = 255 prints 0.5019607843137255f, and an empty
     * array gives {}. A t of 0 produces Infinity or NaN text rather than an exception.
     */
    private static String intsToStr(float[] intArray, double t) {
        StringBuffer stringBuffer = new StringBuffer("{");
        for (int i = 0; i < intArray.length; i++) {
            // Appending the double quotient and then 'f' makes each element read as a Java float
            // literal.
            stringBuffer.append(intArray[i] / t).append('f');
            // Only elements before the last get a trailing comma, so the last one is followed
            // directly by the closing brace.
            if (i != intArray.length - 1) {
                stringBuffer.append(',');
            }
        }
        stringBuffer.append('}');
        return stringBuffer.toString();
    }

    /**
     * Gives the same output as the float overload. Each int is widened to double before the
     * division, so 37 with t = 255 gives about 0.145 instead of an integer quotient of 0.
     */
    private static String intsToStr(int[] intArray, double t) {
        StringBuffer stringBuffer = new StringBuffer("{");
        for (int i = 0; i < intArray.length; i++) {
            // Dividing by a double t keeps the fraction; for example, 164 / 255.0 is about 0.643.
            stringBuffer.append(intArray[i] / t).append('f');
            if (i != intArray.length - 1) {
                stringBuffer.append(',');
            }
        }
        // The closing brace is added even when the loop never runs, which keeps the output
        // balanced for empty input.
        stringBuffer.append('}');
        return stringBuffer.toString();
    }

}
