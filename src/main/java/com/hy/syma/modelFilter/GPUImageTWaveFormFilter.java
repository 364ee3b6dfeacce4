package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Sound-wave distortion: each column is shifted vertically by amplitude * sin(x * frequency +
 * time * speed) (params: amplitude, frequency, speed).
 */
public class GPUImageTWaveFormFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    return rgb(vec2(uv.x, uv.y + sin(uv.x * params.y + time * params.z) * params.x));\n" +
            "}\n";

    public GPUImageTWaveFormFilter() {
        super(BODY, 23, 0.02f, 20.0f, 5.0f);
    }
}
