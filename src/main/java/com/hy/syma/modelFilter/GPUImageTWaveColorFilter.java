package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Sound-wave colour split: red follows the wave, blue the opposite wave and green stays (params:
 * amplitude, frequency, speed).
 */
public class GPUImageTWaveColorFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    float w = sin(uv.x * params.y + time * params.z) * params.x;\n" +
            "    return vec3(rgb(vec2(uv.x, uv.y + w)).r, rgb(uv).g, rgb(vec2(uv.x, uv.y - w)).b);\n" +
            "}\n";

    public GPUImageTWaveColorFilter() {
        super(BODY, 24, 0.02f, 20.0f, 5.0f);
    }
}
