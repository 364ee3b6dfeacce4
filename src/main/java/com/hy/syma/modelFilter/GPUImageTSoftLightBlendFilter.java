/*
 * Converts a three-plane YUV frame to RGB, soft-light blends a second texture over it, then
 * composites a third texture on top. Only a fragment source is passed to the base class's
 * single-argument constructor, and the class adds no fields or uniforms of its own.
 */
package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVThreeInputFilter;

public class GPUImageTSoftLightBlendFilter extends GPUImageYUVThreeInputFilter {
  /**
   * Soft-light expression applied to plain RGBA samples of inputImageTexture and
   * inputImageTexture2.
   */
  public static final String SOFT_LIGHT_BLEND_FRAGMENT_SHADER_OLD =
          ""
                  + "varying highp vec2 textureCoordinate;\n"
                  + " varying highp vec2 textureCoordinate2;\n"
                  + "\n"
                  + " uniform sampler2D inputImageTexture;\n"
                  + " uniform sampler2D inputImageTexture2;\n"
                  + " \n"
                  + " void main()\n"
                  + " {\n"
                  + "     mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
                  + "     mediump vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
                  + "     \n"
                  + "     gl_FragColor = base * (overlay.a * (base / base.a) + (2.0 * overlay * (1.0 - (base / base.a)))) +            overlay * (1.0 - base.a) + base * (1.0 - overlay.a);\n"
                  + " }";

  /**
   * The base comes from the YUV planes with alpha fixed at 1.0, so base/base.a reduces to base and
   * the overlay*(1.0 - base.a) term drops out. Example: base 0.5 under an opaque 0.5 overlay gives
   * 0.5*(0.5 + 2*0.5*0.5) = 0.5. An overlay with colour and alpha 0 returns the base unchanged.
   * inputImageTexture3 then goes on top: its RGB is added to the blended colour scaled by the
   * blend's alpha and by 1 minus its own alpha.
   */
  public static final String SOFT_LIGHT_BLEND_FRAGMENT_SHADER = ""
          + "precision mediump float;"
          + "uniform sampler2D tex_y;"
          + "uniform sampler2D tex_u;"
          + "uniform sampler2D tex_v;"
          + "varying vec2 textureCoordinate;"
          + "uniform sampler2D inputImageTexture2;\n"
          + "uniform sampler2D inputImageTexture3;\n"
          + "varying vec2 textureCoordinate2;\n"
          + "varying vec2 textureCoordinate3;\n"
          + "//公式转码\n"
          + "void getRgbByYuv(in float y, in float u, in float v, inout float r, inout float g, inout float b){  \n"
          + "    //\n"
          + "    y = 1.164*(y - 0.0625);\n"
          + "    u = u - 0.5;\n"
          + "    v = v - 0.5;\n"
          + "    //\n"
          + "    r = y + 1.596023559570*v;\n"
          + "    g = y - 0.3917694091796875*u - 0.8129730224609375*v;\n"
          + "    b = y + 2.017227172851563*u;\n"
          + "}"

          + "void main() {"
          + "    float r,g,b;\n"
          + "    float y = texture2D(tex_y, textureCoordinate).r;\n"
          + "    float u = texture2D(tex_u, textureCoordinate).r;\n"
          + "    float v = texture2D(tex_v, textureCoordinate).r;\n"
          + "    getRgbByYuv(y, u, v, r, g, b);\n"
          + "\n"

          + "      mediump vec4 base  = vec4(r,g,b, 1.0);"
          + "      mediump vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
          + "     \n"
          + "     lowp vec4 outputColor1 = base * (overlay.a * (base / base.a) + (2.0 * overlay * (1.0 - (base / base.a)))) +            overlay * (1.0 - base.a) + base * (1.0 - overlay.a);\n"
          + "     lowp vec4 outputColor3 = texture2D(inputImageTexture3, textureCoordinate3);\n"
          + "     lowp vec4 dstOutputColor;\n"
          + "     dstOutputColor.r = outputColor3.r + outputColor1.r * outputColor1.a * (1.0 - outputColor3.a);\n"
          + "     dstOutputColor.g = outputColor3.g + outputColor1.g * outputColor1.a * (1.0 - outputColor3.a);\n"
          + "     dstOutputColor.b = outputColor3.b + outputColor1.b * outputColor1.a * (1.0 - outputColor3.a);\n"
          + "     dstOutputColor.a = outputColor3.a + outputColor1.a * (1.0 - outputColor3.a);\n"
          + "     gl_FragColor = dstOutputColor ;\n"
          + "}";

  /**
   * The base class has to bind the samplers this source names, tex_y, tex_u, tex_v,
   * inputImageTexture2 and inputImageTexture3, for the blend to read them.
   */
  public GPUImageTSoftLightBlendFilter() {
    super(SOFT_LIGHT_BLEND_FRAGMENT_SHADER);
  }
}
