/*
 * Drives a shader uniform block from MVFringeTextureInfo. setFringeTextures copies the info's
 * values into Java fields, and upload queues GL writes of those fields through runOnDraw. onInit
 * looks up the uniform locations, and onInitialized calls upload once, so values set before
 * initialisation still reach the shader. After that, each setFringeTextures call uploads straight
 * away.
 */
package com.hy.syma.modelFilter;

import android.opengl.GLES20;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

import org.libsdl.app.MVFringeTextureInfo;

/**
 * The MV frame effect. Up to ten scaled, moved and turned copies of the picture (the scale slots
 * of MVFringeTextureInfo, twelve floats each) are mixed over it at their alpha inside their
 * limits, then the tone is adjusted: shadows, midtones and highlights shift the colour by
 * luminance band, followed by brightness and contrast.
 */
public class GPUImageTFringeFilter extends GPUImageYUVEffectFilter {
    /**
     * Must agree with the shader's loop bound of 10 and its scaleInfos[30] array of three vec4 per
     * slot.
     */
    private static final int SLOTS = 10;
    private static final String BODY = "uniform vec4 scaleInfos[30];\n" +
            "uniform float scaleLength;\n" +
            "uniform float brightness;\n" +
            "uniform float contrast;\n" +
            "uniform vec3 shadows;\n" +
            "uniform vec3 midtones;\n" +
            "uniform vec3 highlights;\n" +
            "vec3 effect(vec2 uv) {\n" +
            "    vec3 c = rgb(uv);\n" +
            "    for (int i = 0; i < 10; i++) {\n" +
            "        if (float(i) >= scaleLength) break;\n" +
            "        vec4 v0 = scaleInfos[i * 3];\n" +
            "        vec4 lim = scaleInfos[i * 3 + 1];\n" +
            "        vec4 v2 = scaleInfos[i * 3 + 2];\n" +
            "        float a = radians(v2.x);\n" +
            "        float m = v2.y == 0.0 ? 1.0 : v2.y;\n" +
            "        vec2 p = uv - v2.zw;\n" +
            "        p.x *= m;\n" +
            "        p = vec2(p.x * cos(a) + p.y * sin(a), p.y * cos(a) - p.x * sin(a));\n" +
            "        p.x /= m;\n" +
            "        p = (p + v2.zw - 0.5 - v0.zw) / max(v0.y, 0.0001) + 0.5;\n" +
            "        if (p.x >= lim.x && p.x <= lim.y && p.y >= lim.z && p.y <= lim.w) {\n" +
            "            c = mix(c, rgb(p), v0.x);\n" +
            "        }\n" +
            "    }\n" +
            "    float l = luma(clamp(c, 0.0, 1.0));\n" +
            "    float s = 1.0 - smoothstep(0.0, 0.5, l);\n" +
            "    float h = smoothstep(0.5, 1.0, l);\n" +
            "    c += (shadows * s + midtones * (1.0 - s - h) + highlights * h) * 0.3;\n" +
            "    return (c + brightness - 0.5) * contrast + 0.5;\n" +
            "}";

    /**
     * Twelve floats per slot, read by the shader as three vec4: alpha, scale, x and y offset; x
     * min, x max, y min, y max limits; angle in degrees, aspect factor (0 counts as 1), pivot x
     * and y.
     */
    private float[] scaleInfos = new float[SLOTS * 12];
    /**
     * Kept as a float because the shader compares it with float(i) and stops the loop at the first
     * slot index that reaches it.
     */
    private float scaleLength;
    private float brightness;
    private float contrast = 1f;
    private float[] shadows = new float[3];
    private float[] midtones = new float[3];
    private float[] highlights = new float[3];
    private int scaleInfosLocation, scaleLengthLocation, brightnessLocation, contrastLocation;
    private int shadowsLocation, midtonesLocation, highlightsLocation;

    /**
     * Starts neutral: no copies, brightness 0, contrast 1 and no colour shift.
     */
    public GPUImageTFringeFilter() {
        super(BODY, 1);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looks up each location in the program returned by getProgram(), so this must come after
        // super.onInit.
        scaleInfosLocation = GLES20.glGetUniformLocation(getProgram(), "scaleInfos");
        scaleLengthLocation = GLES20.glGetUniformLocation(getProgram(), "scaleLength");
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
        contrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
        shadowsLocation = GLES20.glGetUniformLocation(getProgram(), "shadows");
        midtonesLocation = GLES20.glGetUniformLocation(getProgram(), "midtones");
        highlightsLocation = GLES20.glGetUniformLocation(getProgram(), "highlights");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends whatever setFringeTextures stored before the filter was initialised.
        upload();
    }

    @Override
    public void setFringeTextures(MVFringeTextureInfo info) {
        super.setFringeTextures(info);
        float[] slots = info.getMVFringeScaleInfoToFloats();
        // Copies at most 120 floats. When the info's array is shorter, the later slots keep their
        // earlier values, but the shader skips any slot at or past scaleLength.
        System.arraycopy(slots, 0, scaleInfos, 0, Math.min(slots.length, scaleInfos.length));
        // Capped at SLOTS, since the shader cannot read more than ten slots.
        scaleLength = Math.min(info.getScaleInfoLength(), SLOTS);
        brightness = info.getBrightness();
        contrast = info.getContrast();
        // The clones keep later changes to the info's arrays from reaching these fields.
        shadows = info.getShowdows().clone();
        midtones = info.getMidtones().clone();
        highlights = info.getHighLights().clone();
        // Before initialisation the uniform locations are not yet known, so the upload waits for
        // onInitialized.
        if (mIsInitialized) upload();
    }

    private void upload() {
        // The queued lambda runs later, at draw time, so it captures a snapshot of the array and
        // the location instead of the live fields.
        final float[] slots = scaleInfos.clone();
        final int location = scaleInfosLocation;
        // Writes SLOTS * 3 = 30 vec4, which is all 120 floats, in one call.
        runOnDraw(() -> GLES20.glUniform4fv(location, SLOTS * 3, slots, 0));
        setFloat(scaleLengthLocation, scaleLength);
        setFloat(brightnessLocation, brightness);
        setFloat(contrastLocation, contrast);
        // The tone arrays are snapshotted for the same reason as the slots and are written as one
        // vec3 each.
        final float[][] tones = {shadows.clone(), midtones.clone(), highlights.clone()};
        final int[] locations = {shadowsLocation, midtonesLocation, highlightsLocation};
        runOnDraw(() -> {
            for (int i = 0; i < 3; i++) GLES20.glUniform3fv(locations[i], 1, tones[i], 0);
        });
    }
}
