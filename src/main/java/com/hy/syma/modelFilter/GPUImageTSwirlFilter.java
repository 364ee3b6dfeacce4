package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Swirl about the centre: points inside radius turn by angle * (1 - d / radius)^2 radians
 * (params: radius, angle).
 */
public class GPUImageTSwirlFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    vec2 d = uv - vec2(0.5);\n" +
            "    float dist = length(d);\n" +
            "    if (dist < params.x) {\n" +
            "        float p = (params.x - dist) / params.x;\n" +
            "        float a = p * p * params.y;\n" +
            "        d = vec2(d.x * cos(a) - d.y * sin(a), d.x * sin(a) + d.y * cos(a));\n" +
            "    }\n" +
            "    return rgb(d + vec2(0.5));\n" +
            "}\n";

    public GPUImageTSwirlFilter() {
        super(BODY, 3, 0.5f, 1.0f);
    }
}
