package com.hy.syma.util;

/**
 * Texture coordinates for the quad CUBE = {-1,-1, 1,-1, -1,1, 1,1}. With no rotation the
 * bottom-left vertex takes v = 1, so texture row 0 is shown at the top.
 */
public class TextureRotationUtil {

    public static final float[] TEXTURE_NO_ROTATION = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    private TextureRotationUtil() {
    }

    /**
     * Each quarter turn maps (u, v) to (v, 1 - u); the flips then mirror u and/or v.
     */
    public static float[] getRotation(final Rotation rotation, final boolean flipHorizontal,
                                      final boolean flipVertical) {
        float[] coords = TEXTURE_NO_ROTATION.clone();
        for (int i = 0; i < coords.length; i += 2) {
            for (int turn = 0; turn < rotation.ordinal(); turn++) {
                float u = coords[i];
                coords[i] = coords[i + 1];
                coords[i + 1] = 1.0f - u;
            }
            if (flipHorizontal) coords[i] = 1.0f - coords[i];
            if (flipVertical) coords[i + 1] = 1.0f - coords[i + 1];
        }
        return coords;
    }
}
