package com.hy.syma.modelFilter;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

import org.libsdl.app.MVFringeTextureInfo;

/**
 * Normal blend: the second input (a premultiplied bitmap) is laid over the picture at the base
 * alpha (params: alpha). setFringeTextures takes the info's base alpha.
 */
public class GPUImageTFringeNormalFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "vec3 effect(vec2 uv) {\n" +
            "    vec4 c2 = texture2D(inputImageTexture2, textureCoordinate2) * params.x;\n" +
            "    return c2.rgb + rgb(uv) * (1.0 - c2.a);\n" +
            "}";

    public GPUImageTFringeNormalFilter() {
        super(BODY, 18, 1.0f);
    }

    @Override
    public void setFringeTextures(MVFringeTextureInfo fringeTextureInfo) {
        super.setFringeTextures(fringeTextureInfo);
        setParam(0, fringeTextureInfo.getBaseAlpha());
    }
}
