package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Pixelation: the picture is shown in square blocks of the given size in pixels (params: size).
 */
public class GPUImageTPixelationFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    vec2 size = max(params.x, 1.0) * texelSize;\n" +
            "    return rgb((floor(uv / size) + 0.5) * size);\n" +
            "}\n";

    public GPUImageTPixelationFilter() {
        super(BODY, 9, 20.0f);
    }
}
