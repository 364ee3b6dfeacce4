package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

import org.libsdl.app.MVFringeTextureInfo;

/**
 * Soft-light blend of a tint colour over the picture, mixed in by the tint's alpha (params: r, g,
 * b, a). setFringeTextures takes the tint from the info's R, G, B and A.
 */
public class GPUImageTFringeSoftLightFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    vec3 b = clamp(rgb(uv), 0.0, 1.0);\n" +
            "    vec3 o = params.rgb;\n" +
            "    vec3 s = mix(2.0 * b * o + b * b * (1.0 - 2.0 * o),\n" +
            "                 sqrt(b) * (2.0 * o - 1.0) + 2.0 * b * (1.0 - o), step(0.5, o));\n" +
            "    return mix(b, s, params.a);\n" +
            "}";

    public GPUImageTFringeSoftLightFilter() {
        super(BODY, 5, 1.0f, 0.8f, 0.6f, 0.5f);
    }

    @Override
    public void setFringeTextures(MVFringeTextureInfo fringeTextureInfo) {
        super.setFringeTextures(fringeTextureInfo);
        setParam(0, fringeTextureInfo.getR());
        setParam(1, fringeTextureInfo.getG());
        setParam(2, fringeTextureInfo.getB());
        setParam(3, fringeTextureInfo.getA());
    }
}
