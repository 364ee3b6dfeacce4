package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Keeps the colour of pixels whose luminance reaches the threshold and turns the rest black
 * (params: threshold).
 */
public class GPUImageTLuminanceThresholdFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    vec3 c = rgb(uv);\n" +
            "    return c * step(params.x, luma(c));\n" +
            "}\n";

    public GPUImageTLuminanceThresholdFilter() {
        super(BODY, 10, 0.5f);
    }
}
