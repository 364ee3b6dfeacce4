package com.hy.syma.filter;

/**
 * Punchy colour: a smoothstep S-curve on each channel for contrast, then the saturation is
 * scaled by params.x around the luminance.
 */
public class GPUImageTPunch2Filter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    vec3 c = clamp(rgb(uv), 0.0, 1.0);\n" +
            "    c = c * c * (3.0 - 2.0 * c);\n" +
            "    return mix(vec3(luma(c)), c, params.x);\n" +
            "}";

    public GPUImageTPunch2Filter() {
        super(BODY, 1, 1.3f);
    }

    public void setSaturation(float saturation) {
        setParam(0, saturation);
    }
}
