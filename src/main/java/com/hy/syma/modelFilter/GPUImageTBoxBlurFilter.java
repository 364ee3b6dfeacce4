package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Fast horizontal blur: the mean of nine samples spread over +-radius pixels (params: radius).
 */
public class GPUImageTBoxBlurFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = -4; i <= 4; i++) {\n" +
            "        sum += rgb(uv + vec2(float(i) * params.x / 4.0 * texelSize.x, 0.0));\n" +
            "    }\n" +
            "    return sum / 9.0;\n" +
            "}\n";

    public GPUImageTBoxBlurFilter() {
        super(BODY, 12, 4.0f);
    }
}
