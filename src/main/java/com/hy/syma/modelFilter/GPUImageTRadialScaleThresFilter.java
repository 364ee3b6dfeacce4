/*
 * Averages nine rotated samples, then blacks out any result whose luma falls below a threshold.
 */
package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Rotation blur over +-angle radians, then pixels darker than the threshold turn black (params:
 * angle, threshold).
 */
public class GPUImageTRadialScaleThresFilter extends GPUImageYUVEffectFilter {
    /**
     * The nine angles are spaced evenly from -params.x to +params.x. With the default of 0.1 they
     * are -0.1, -0.075 and so on up to 0.1. step gives 0 when the luma is below params.y, so those
     * pixels become black.
     */
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    vec2 d = uv - vec2(0.5);\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = 0; i < 9; i++) {\n" +
            "        float a = (float(i) - 4.0) / 4.0 * params.x;\n" +
            "        sum += rgb(vec2(d.x * cos(a) - d.y * sin(a), d.x * sin(a) + d.y * cos(a)) + vec2(0.5));\n" +
            "    }\n" +
            "    vec3 c = sum / 9.0;\n" +
            "    return c * step(params.y, luma(c));\n" +
            "}\n";

    public GPUImageTRadialScaleThresFilter() {
        super(BODY, 21, 0.1f, 0.4f);
    }
}
