package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * The picture shrunk by scale in the middle over a Gaussian-blurred copy of itself filling the
 * frame (params: scale, blur spacing in pixels).
 */
public class GPUImageTBgGaussionBlurFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 blur(vec2 uv) {\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = -4; i <= 4; i++) {\n" +
            "        float w = 0.18 - 0.03 * abs(float(i));\n" +
            "        sum += rgb(uv + vec2(float(i) * params.y * texelSize.x, 0.0)) * w;\n" +
            "        sum += rgb(uv + vec2(0.0, float(i) * params.y * texelSize.y)) * w;\n" +
            "    }\n" +
            "    return sum / 2.04;\n" +
            "}\n" +
            "vec3 effect(vec2 uv) {\n" +
            "    vec2 inner = (uv - 0.5) / max(params.x, 0.01) + 0.5;\n" +
            "    if (inner.x >= 0.0 && inner.x <= 1.0 && inner.y >= 0.0 && inner.y <= 1.0) {\n" +
            "        return rgb(inner);\n" +
            "    }\n" +
            "    return blur(uv);\n" +
            "}\n";

    public GPUImageTBgGaussionBlurFilter() {
        super(BODY, 26, 0.8f, 3.0f);
    }
}
