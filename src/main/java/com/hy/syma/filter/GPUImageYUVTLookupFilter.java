package com.hy.syma.filter;

import android.graphics.Bitmap;

/**
 * Colour grading through a 512x512 lookup image of 8x8 tiles, 64x64 each (blue picks the tile,
 * red and green the texel). The lookup image is the second input (unit 3); intensity mixes the
 * graded colour with the original.
 */
public class GPUImageYUVTLookupFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    vec3 c = clamp(rgb(uv), 0.0, 1.0);\n" +
            "    float blue = c.b * 63.0;\n" +
            "    vec2 q1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));\n" +
            "    vec2 q2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));\n" +
            "    vec2 t = 0.5 / 512.0 + (63.0 / 512.0) * c.rg;\n" +
            "    vec3 n1 = texture2D(inputImageTexture2, q1 * 0.125 + t).rgb;\n" +
            "    vec3 n2 = texture2D(inputImageTexture2, q2 * 0.125 + t).rgb;\n" +
            "    return mix(c, mix(n1, n2, fract(blue)), params.x);\n" +
            "}";

    public GPUImageYUVTLookupFilter(Bitmap lookupBitmap, float intensity) {
        super(BODY, 1, intensity);
        // onInit uploads this field as the second input texture.
        bitmap = lookupBitmap;
    }

    public void setIntensity(float intensity) {
        setParam(0, intensity);
    }
}
