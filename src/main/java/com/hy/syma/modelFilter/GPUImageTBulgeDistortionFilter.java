package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Bulge at the centre: inside radius the picture is magnified, most at the centre (params:
 * radius, scale).
 */
public class GPUImageTBulgeDistortionFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    vec2 d = uv - vec2(0.5);\n" +
            "    float dist = length(d);\n" +
            "    if (dist < params.x) {\n" +
            "        float p = 1.0 - ((params.x - dist) / params.x) * params.y;\n" +
            "        d *= p * p;\n" +
            "    }\n" +
            "    return rgb(d + vec2(0.5));\n" +
            "}\n";

    public GPUImageTBulgeDistortionFilter() {
        super(BODY, 4, 0.25f, 0.5f);
    }
}
