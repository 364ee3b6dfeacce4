package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Water ripple spreading from the centre: pixels move along the radius by amplitude *
 * sin(distance * frequency - time * speed) (params: amplitude, frequency, speed).
 */
public class GPUImageTWaterWaveFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    vec2 d = uv - vec2(0.5);\n" +
            "    float dist = length(d);\n" +
            "    vec2 dir = dist > 0.0 ? d / dist : vec2(0.0);\n" +
            "    return rgb(uv + dir * sin(dist * params.y - time * params.z) * params.x);\n" +
            "}\n";

    public GPUImageTWaterWaveFilter() {
        super(BODY, 19, 0.01f, 40.0f, 4.0f);
    }
}
