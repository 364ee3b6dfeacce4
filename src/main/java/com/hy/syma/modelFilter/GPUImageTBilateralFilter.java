/*
 * Per-pixel bilateral blur written as GLSL: the constructor passes the shader body, an effect
 * number and two default params to GPUImageYUVEffectFilter, which evaluates effect(uv) for each
 * pixel. The centre sample enters the sum at weight 0.18, so the divisor wsum never falls below
 * 0.18, even when every neighbour is rejected.
 */
package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Bilateral blur: neighbours along both axes, spacing pixels apart, weigh less the more their
 * colour differs from the centre (params: colour factor, spacing).
 */
public class GPUImageTBilateralFilter extends GPUImageYUVEffectFilter {
    /**
     * Each neighbour starts with distance weight g (0.15, 0.12, 0.09, 0.06 for i = 1..4), cut
     * linearly by colour distance: with params.x = 4, a difference of 0.1 gives 0.15 * 0.6 = 0.09
     * at i = 1, and any difference of 0.25 or more gives 0.
     */
    private static final String BODY = "void acc(vec3 c, vec3 s, float g, inout vec3 sum, inout float wsum) {\n" +
            "    float w = g * (1.0 - min(distance(c, s) * params.x, 1.0));\n" +
            "    sum += s * w;\n" +
            "    wsum += w;\n" +
            "}\n" +
            "vec3 effect(vec2 uv) {\n" +
            "    vec3 c = rgb(uv);\n" +
            "    vec3 sum = c * 0.18;\n" +
            "    float wsum = 0.18;\n" +
            "    for (int i = 1; i <= 4; i++) {\n" +
            "        float g = 0.18 - 0.03 * float(i);\n" +
            "        vec2 o = float(i) * params.y * texelSize;\n" +
            "        acc(c, rgb(uv + vec2(o.x, 0.0)), g, sum, wsum);\n" +
            "        acc(c, rgb(uv - vec2(o.x, 0.0)), g, sum, wsum);\n" +
            "        acc(c, rgb(uv + vec2(0.0, o.y)), g, sum, wsum);\n" +
            "        acc(c, rgb(uv - vec2(0.0, o.y)), g, sum, wsum);\n" +
            "    }\n" +
            "    return sum / wsum;\n" +
            "}\n";

    public GPUImageTBilateralFilter() {
        super(BODY, 15, 4.0f, 2.0f);
    }
}
