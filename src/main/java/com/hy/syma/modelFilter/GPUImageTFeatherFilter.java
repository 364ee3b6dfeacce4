package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Feathered circle: the picture fades to black between radius - softness and radius from the
 * centre (params: radius, softness).
 */
public class GPUImageTFeatherFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    float d = distance(uv, vec2(0.5));\n" +
            "    return rgb(uv) * (1.0 - smoothstep(params.x - params.y, params.x, d));\n" +
            "}\n";

    public GPUImageTFeatherFilter() {
        super(BODY, 2, 0.5f, 0.15f);
    }
}
