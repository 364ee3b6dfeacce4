package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Fast RGB blur: horizontal box blur with red taken offset pixels to the left and blue offset
 * pixels to the right (params: radius, offset).
 */
public class GPUImageTBoxRGBBlurFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 blur(vec2 uv) {\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = -4; i <= 4; i++) {\n" +
            "        sum += rgb(uv + vec2(float(i) * params.x / 4.0 * texelSize.x, 0.0));\n" +
            "    }\n" +
            "    return sum / 9.0;\n" +
            "}\n" +
            "vec3 effect(vec2 uv) {\n" +
            "    vec2 o = vec2(params.y * texelSize.x, 0.0);\n" +
            "    return vec3(blur(uv - o).r, blur(uv).g, blur(uv + o).b);\n" +
            "}\n";

    public GPUImageTBoxRGBBlurFilter() {
        super(BODY, 14, 4.0f, 6.0f);
    }
}
