/*
 * A single shader body that warps the lookup position and then quantises the colour it samples.
 */
package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Bulge at the centre followed by posterize (params: radius, scale, levels).
 */
public class GPUImageTBulgePosterizeFilter extends GPUImageYUVEffectFilter {
    /**
     * Example with radius 0.25 and scale 0.5: at dist 0.125, p = 1 - 0.5 * 0.5 = 0.75 and d
     * shrinks by 0.5625, so the sample comes from nearer the centre. With n = 8, a channel of 0.3
     * becomes floor(2.9) / 8 = 0.25.
     */
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    vec2 d = uv - vec2(0.5);\n" +
            "    float dist = length(d);\n" +
            "    if (dist < params.x) {\n" +
            "        float p = 1.0 - ((params.x - dist) / params.x) * params.y;\n" +
            "        d *= p * p;\n" +
            "    }\n" +
            "    float n = max(params.z, 2.0);\n" +
            "    return floor(clamp(rgb(d + vec2(0.5)), 0.0, 1.0) * n + 0.5) / n;\n" +
            "}\n";

    public GPUImageTBulgePosterizeFilter() {
        super(BODY, 20, 0.25f, 0.5f, 8.0f);
    }
}
