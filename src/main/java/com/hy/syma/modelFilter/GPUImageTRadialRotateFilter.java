package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Rotation blur: the mean of nine copies turned about the centre over +-angle radians (params:
 * angle).
 */
public class GPUImageTRadialRotateFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    vec2 d = uv - vec2(0.5);\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = 0; i < 9; i++) {\n" +
            "        float a = (float(i) - 4.0) / 4.0 * params.x;\n" +
            "        sum += rgb(vec2(d.x * cos(a) - d.y * sin(a), d.x * sin(a) + d.y * cos(a)) + vec2(0.5));\n" +
            "    }\n" +
            "    return sum / 9.0;\n" +
            "}\n";

    public GPUImageTRadialRotateFilter() {
        super(BODY, 16, 0.05f);
    }
}
