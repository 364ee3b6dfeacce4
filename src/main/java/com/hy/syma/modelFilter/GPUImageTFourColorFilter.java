package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Four small copies of the picture in a 2x2 grid, each tinted with its own colour (params: tint
 * strength).
 */
public class GPUImageTFourColorFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    vec2 q = floor(uv * 2.0);\n" +
            "    float l = luma(rgb(fract(uv * 2.0)));\n" +
            "    vec3 tint = q.x < 0.5 ? (q.y < 0.5 ? vec3(1.0, 0.2, 0.4) : vec3(0.2, 0.8, 1.0))\n" +
            "                          : (q.y < 0.5 ? vec3(1.0, 0.9, 0.1) : vec3(0.3, 1.0, 0.3));\n" +
            "    return mix(vec3(l), tint * l * 1.5, params.x);\n" +
            "}\n";

    public GPUImageTFourColorFilter() {
        super(BODY, 17, 1.0f);
    }
}
