package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Wavy lines: each row is shifted sideways by amplitude * sin(y * frequency + time * speed)
 * (params: amplitude, frequency, speed).
 */
public class GPUImageTWaveFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    return rgb(vec2(uv.x + sin(uv.y * params.y + time * params.z) * params.x, uv.y));\n" +
            "}\n";

    public GPUImageTWaveFilter() {
        super(BODY, 6, 0.01f, 30.0f, 3.0f);
    }
}
