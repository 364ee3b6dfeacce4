package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Border blur: sharp inside radius, blending into a 3x3 box blur with samples spacing pixels
 * apart towards the edges (params: radius, spacing).
 */
public class GPUImageTSimpleBlurFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 blur(vec2 uv) {\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = -1; i <= 1; i++) {\n" +
            "        for (int j = -1; j <= 1; j++) {\n" +
            "            sum += rgb(uv + vec2(float(i), float(j)) * params.y * texelSize);\n" +
            "        }\n" +
            "    }\n" +
            "    return sum / 9.0;\n" +
            "}\n" +
            "vec3 effect(vec2 uv) {\n" +
            "    float k = smoothstep(params.x, params.x + 0.2, distance(uv, vec2(0.5)));\n" +
            "    return mix(rgb(uv), blur(uv), k);\n" +
            "}\n";

    public GPUImageTSimpleBlurFilter() {
        super(BODY, 25, 0.35f, 3.0f);
    }
}
