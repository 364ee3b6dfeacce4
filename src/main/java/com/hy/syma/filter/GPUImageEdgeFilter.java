/*
 * Supplies the effect body for the YUV effect base filter: each pixel's luminance is sampled in a
 * 3×3 neighbourhood one texel apart, combined into horizontal and vertical Sobel sums, and the
 * gradient length is output where it reaches params.x, black elsewhere.
 */
package com.hy.syma.filter;

/**
 * Sobel edge detection on the luminance: edges whose gradient reaches the threshold are drawn
 * with their strength, white on black.
 */
public class GPUImageEdgeFilter extends GPUImageYUVEffectFilter {
    /**
     * A flat area gives gx = gy = 0, so black; with the left column at luminance 0 and the others
     * at 1, gx = 1 + 2 + 1 = 4 and gy = 0, so mag 4 passes any threshold up to 4.
     */
    private static final String BODY = "float lum(vec2 uv, float dx, float dy) {\n" +
            "    return luma(rgb(uv + vec2(dx, dy) * texelSize));\n" +
            "}\n" +
            "vec3 effect(vec2 uv) {\n" +
            "    float tl = lum(uv, -1.0, -1.0); float t = lum(uv, 0.0, -1.0); float tr = lum(uv, 1.0, -1.0);\n" +
            "    float l = lum(uv, -1.0, 0.0); float r = lum(uv, 1.0, 0.0);\n" +
            "    float bl = lum(uv, -1.0, 1.0); float b = lum(uv, 0.0, 1.0); float br = lum(uv, 1.0, 1.0);\n" +
            "    float gx = tr + 2.0 * r + br - tl - 2.0 * l - bl;\n" +
            "    float gy = bl + 2.0 * b + br - tl - 2.0 * t - tr;\n" +
            "    float mag = length(vec2(gx, gy));\n" +
            "    return vec3(step(params.x, mag) * mag);\n" +
            "}";

    public GPUImageEdgeFilter(float threshold) {
        super(BODY, 1, threshold);
    }

    public void setThreshold(float threshold) {
        setParam(0, threshold);
    }
}
