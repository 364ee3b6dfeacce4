/*
 * Turns a frame held as three single-channel YUV planes into RGB, softens it with a weighted
 * cross-shaped blur, and lays a third texture over the result. The two shader sources go to the
 * three-input base class. onInit then looks up uniform locations in the linked program, and
 * onInitialized writes the step offsets and the blur spread into them. The spread lives in
 * mBlurSize and can change later through setmBlurSize or setFringeTextures, but its uniform write
 * only reaches blurSize once onInit has stored that location.
 */
package com.hy.syma.modelFilter;

import android.opengl.GLES20;

import com.hy.syma.filter.GPUImageYUVThreeInputFilter;

import org.libsdl.app.MVFringeTextureInfo;

public class GPUImageTGaussianBlurFilter extends GPUImageYUVThreeInputFilter {
  /**
   * Transforms the position by textureTransform and forwards the three input coordinates
   * unchanged. It also builds two sets of offset coordinates at one and two steps either side of
   * textureCoordinate, one step being (firstWidthOffset, firstHeightOffset) for the first set and
   * (secondWidthOffset, secondHeightOffset) for the second. The fragment stage below places its
   * samples using blurSize.
   */
  public static final String FEATHER_VERTEX_SHADER = ""
          + "attribute vec4 position;\n"
          + "attribute vec4 inputTextureCoordinate;\n"
          + "attribute vec4 inputTextureCoordinate2;\n"
          + "attribute vec4 inputTextureCoordinate3;\n"
          + "uniform mat4 textureTransform;\n"
          + "const int SHIFT_SIZE = 2;\n"
          + "uniform highp float firstWidthOffset;\n"
          + "uniform highp float firstHeightOffset;\n"
          + "uniform highp float secondWidthOffset;\n"
          + "uniform highp float secondHeightOffset;\n"
          + "varying vec4 firstBlurCoordinates[SHIFT_SIZE]; \n"
          + "varying vec4 secondBlurCoordinates[SHIFT_SIZE]; \n"
          + "varying vec2 textureCoordinate;\n"
          + "varying vec2 textureCoordinate2;\n"
          + "varying vec2 textureCoordinate3;\n"
          + " \n"
          + "void main()\n"
          + "{\n"
          + "    gl_Position = textureTransform*position;\n"
          + "    textureCoordinate = inputTextureCoordinate.xy;\n"
          + "    textureCoordinate2 =inputTextureCoordinate2.xy;\n"
          + "    textureCoordinate3 =inputTextureCoordinate3.xy;\n"
          + "  // 偏移步距\n"
          + "    vec2 firstSingleStepOffset = vec2(firstWidthOffset, firstHeightOffset);\n"
          + "    vec2 secondSingleStepOffset = vec2(secondWidthOffset, secondHeightOffset);\n"
          + "    // 记录偏移坐标\n"
          + "    for (int i = 0; i < SHIFT_SIZE; i++) {\n"
          + "        firstBlurCoordinates[i] = vec4(textureCoordinate.xy - float(i + 1) * firstSingleStepOffset,\n"
          + "                  textureCoordinate.xy + float(i + 1) * firstSingleStepOffset);\n"
          + "        secondBlurCoordinates[i] = vec4(textureCoordinate.xy - float(i + 1) * secondSingleStepOffset,\n"
          + "                  textureCoordinate.xy + float(i + 1) * secondSingleStepOffset);\n"
          + "    }\n"
          + "}";

  /**
   * yuvToVec4 reads one coordinate from tex_y, tex_u and tex_v, and getRgbByYuv turns them into
   * RGB, luma scaled by 1.164 after subtracting 0.0625 and chroma centred on 0.5. main takes nine
   * taps along x and nine along y, blurSize apart, weighted 0.05, 0.09, 0.12, 0.15, 0.18 mirrored.
   * Each line of taps sums to 1.0, so halving the total averages the two directions and leaves
   * alpha at exactly 1.0. normalBlend puts inputImageTexture3 on top: where its alpha is 0 the
   * blur shows through unchanged, where it is 1 only its RGB remains.
   */
  public static final String FEATHER_FILTER_FRAGMENT_SHADER = ""
          + "precision mediump float;"
          + "uniform sampler2D tex_y;"
          + "uniform sampler2D tex_u;"
          + "uniform sampler2D tex_v;"
          + "const int SHIFT_SIZE = 2;\n"
          + "varying vec4 firstBlurCoordinates[SHIFT_SIZE]; \n"
          + "varying vec4 secondBlurCoordinates[SHIFT_SIZE]; \n"
          + "varying vec2 textureCoordinate;"
          + "uniform sampler2D inputImageTexture3;\n"
          + "varying vec2 textureCoordinate3;\n"
          + "uniform float blurSize;\n"
          + "void getRgbByYuv(in float y, in float u, in float v, inout float r, inout float g, inout float b){  \n"
          + "    //\n"
          + "    y = 1.164*(y - 0.0625);\n"
          + "    u = u - 0.5;\n"
          + "    v = v - 0.5;\n"
          + "    //\n"
          + "    r = y + 1.596023559570*v;\n"
          + "    g = y - 0.3917694091796875*u - 0.8129730224609375*v;\n"
          + "    b = y + 2.017227172851563*u;\n"
          + "}\n"
          + "vec4 yuvToVec4(vec2 uv,float alpha){\n"
          + "    float r,g,b,y,u,v;\n"
          + "    y = texture2D(tex_y, uv).r;\n"
          + "    u = texture2D(tex_u, uv).r;\n"
          + "    v = texture2D(tex_v, uv).r;\n"
          + "    getRgbByYuv(y, u, v, r, g, b);\n"
          + "    return vec4(r,g,b, alpha); }\n"
          + "vec4 feather(){\n"
          + "   float radius=pow(0.5, 2.0);\n"
          + "   vec2 center= vec2(0.5,0.5);\n"
          + "   float dx = center.x - textureCoordinate.x;\n"
          + "   float dy = center.y - textureCoordinate.y;\n"
          + "   float dstSq = pow(dx, 2.0) + pow(dy, 2.0);\n"
          + "   if(dstSq > radius){\n"
          + "       return yuvToVec4(textureCoordinate,0.0);\n"
          + "   }else{\n"
          + "       return yuvToVec4(textureCoordinate,1.0);\n"
          + "   }\n"
          + "}\n"
          + " vec4 normalBlend(vec4 outputColor1,vec4 outputColor3){\n"
          + "     lowp vec4 dstOutputColor;\n"
          + "     dstOutputColor.r = outputColor3.r + outputColor1.r * outputColor1.a * (1.0 - outputColor3.a);\n"
          + "     dstOutputColor.g = outputColor3.g + outputColor1.g * outputColor1.a * (1.0 - outputColor3.a);\n"
          + "     dstOutputColor.b = outputColor3.b + outputColor1.b * outputColor1.a * (1.0 - outputColor3.a);\n"
          + "     dstOutputColor.a = outputColor3.a + outputColor1.a * (1.0 - outputColor3.a);\n"
          + "      return dstOutputColor;\n"
          + "}\n"
          + "void main() {\n"
          + "    lowp vec4 currentColor =yuvToVec4(textureCoordinate,1.0);\n"
          + "    mediump vec3 fistSum = currentColor.rgb;\n"
          + "    mediump vec3 secondSum = currentColor.rgb;\n"
          + "    vec4 sum = vec4(0.0);\n"
          + "    // blur in y (vertical)\n"
          + "    // take nine samples, with the distance blurSize between them\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x - 4.0*blurSize, textureCoordinate.y),1.0) * 0.05;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x - 3.0*blurSize, textureCoordinate.y),1.0) * 0.09;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x - 2.0*blurSize, textureCoordinate.y),1.0) * 0.12;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x - blurSize, textureCoordinate.y),1.0) * 0.15;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x, textureCoordinate.y),1.0) * 0.18;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x + blurSize, textureCoordinate.y),1.0) * 0.15;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x + 2.0*blurSize, textureCoordinate.y),1.0) * 0.12;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x + 3.0*blurSize, textureCoordinate.y),1.0) * 0.09;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x + 4.0*blurSize, textureCoordinate.y),1.0) * 0.05;\n\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x, textureCoordinate.y - 4.0*blurSize),1.0) * 0.05;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x, textureCoordinate.y - 3.0*blurSize),1.0) * 0.09;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x, textureCoordinate.y - 2.0*blurSize),1.0) * 0.12;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x, textureCoordinate.y - blurSize),1.0) * 0.15;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x, textureCoordinate.y),1.0) * 0.18;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x, textureCoordinate.y + blurSize),1.0) * 0.15;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x, textureCoordinate.y + 2.0*blurSize),1.0) * 0.12;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x, textureCoordinate.y + 3.0*blurSize),1.0) * 0.09;\n"
          + "    sum+= yuvToVec4(vec2(textureCoordinate.x, textureCoordinate.y + 4.0*blurSize),1.0) * 0.05;\n"
          + "    vec4 outputColor1 = sum/2.0;\n"
          + "    lowp vec4 outputColor3 = texture2D(inputImageTexture3, textureCoordinate3);\n"
          + "    gl_FragColor = normalBlend(outputColor1,outputColor3) ;\n"
          + "}\n";
  /**
   * Tap spacing in texture-coordinate units, kept so onInitialized can apply it once the program
   * exists.
   */
  private float mBlurSize;
  /**
   * Uniform locations filled in by onInit; until then they hold Java's default 0, so earlier
   * setFloat calls do not target these uniforms.
   */
  private int firstWidthLocation;
  private int firstHeightLocation;
  private int secondWidthLocation;
  private int secondHeightLocation;
  private int blurLocation;

  /**
   * Default spacing of 0.003 puts the outermost taps 4 × 0.003 = 0.012 from the sampled point.
   */
  public GPUImageTGaussianBlurFilter() {
    this(0.003f);
  }

  /**
   * Records the spacing without writing any uniform, because the locations are not known until
   * onInit runs.
   */
  public GPUImageTGaussianBlurFilter(float blurSize) {
    super(FEATHER_VERTEX_SHADER, FEATHER_FILTER_FRAGMENT_SHADER);
    mBlurSize = blurSize;
    setFringeIndex(11);
  }


  /**
   * The lookups run after super.onInit() so getProgram() refers to the program being queried; GL
   * returns -1 for any name that is not an active uniform, and writes to -1 are ignored.
   */
  @Override
  public void onInit() {
    super.onInit();
    firstWidthLocation = GLES20.glGetUniformLocation(getProgram(), "firstWidthOffset");
    firstHeightLocation = GLES20.glGetUniformLocation(getProgram(), "firstHeightOffset");
    secondWidthLocation = GLES20.glGetUniformLocation(getProgram(), "secondWidthOffset");
    secondHeightLocation = GLES20.glGetUniformLocation(getProgram(), "secondHeightOffset");
    blurLocation = GLES20.glGetUniformLocation(getProgram(), "blurSize");
  }

  /**
   * Both step offsets are axis-aligned, (1280, 0) for the first and (0, 720) for the second.
   * blurSize receives whatever mBlurSize holds now, so a spacing stored by setmBlurSize before
   * initialisation is applied at this point.
   */
  @Override
  public void onInitialized() {
    super.onInitialized();
    setFloat(firstWidthLocation, 1280.0f);
    setFloat(firstHeightLocation, 0.0f);
    setFloat(secondWidthLocation, 0.0f);
    setFloat(secondHeightLocation, 720.0f);
    setFloat(blurLocation, mBlurSize);
  }

  /**
   * The base class handles the fringe textures first; element 0 of getFilterOtherParam() then
   * becomes the tap spacing, and an empty array throws ArrayIndexOutOfBoundsException before the
   * spacing changes.
   */
  @Override
  public void setFringeTextures(final MVFringeTextureInfo mvFringInfo) {
    super.setFringeTextures(mvFringInfo);
    float filterOtherParam = mvFringInfo.getFilterOtherParam()[0];
    setmBlurSize(filterOtherParam);
  }

  /**
   * Stores the spacing as well as writing the uniform, so a later onInitialized re-applies the
   * same value.
   */
  public void setmBlurSize(float mBlurSize) {
    this.mBlurSize = mBlurSize;
    setFloat(blurLocation, mBlurSize);
  }
}
