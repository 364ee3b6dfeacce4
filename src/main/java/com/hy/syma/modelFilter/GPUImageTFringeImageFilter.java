/*
 * Mirrors the picture vertically by sampling row 1 - y for row y.
 */
package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * Flips the picture upside down.
 */
public class GPUImageTFringeImageFilter extends GPUImageYUVEffectFilter {
    /**
     * The x coordinate passes through unchanged, so left and right stay where they are.
     */
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    return rgb(vec2(uv.x, 1.0 - uv.y));\n" +
            "}\n";

    public GPUImageTFringeImageFilter() {
        super(BODY, 13);
    }
}
