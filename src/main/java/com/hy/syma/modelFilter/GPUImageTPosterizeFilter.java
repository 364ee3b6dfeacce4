package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Posterize: each channel is rounded to one of levels + 1 steps (params: levels, at least 2).
 */
public class GPUImageTPosterizeFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    float n = max(params.x, 2.0);\n" +
            "    return floor(clamp(rgb(uv), 0.0, 1.0) * n + 0.5) / n;\n" +
            "}\n";

    public GPUImageTPosterizeFilter() {
        super(BODY, 8, 10.0f);
    }
}
