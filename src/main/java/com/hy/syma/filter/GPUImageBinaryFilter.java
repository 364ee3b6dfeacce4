package com.hy.syma.filter;

/**
 * Two-tone picture: white where the luminance reaches the threshold, black elsewhere.
 */
public class GPUImageBinaryFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    return vec3(step(params.x, luma(rgb(uv))));\n" +
            "}";

    public GPUImageBinaryFilter(float threshold) {
        super(BODY, 1, threshold);
    }

    public void setThreshold(float threshold) {
        setParam(0, threshold);
    }
}
