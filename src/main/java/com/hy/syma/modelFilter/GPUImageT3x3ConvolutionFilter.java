package com.hy.syma.modelFilter;

import android.opengl.GLES20;

import com.hy.syma.filter.GPUImageYUVEffectFilter;

/**
 * 3x3 convolution of the frame. Kernel element row * 3 + column weighs the pixel at (column - 1,
 * row - 1), row -1 being the one above. The sum is then stretched around 0.5 by bContrast.
 */
public class GPUImageT3x3ConvolutionFilter extends GPUImageYUVEffectFilter {
    private static final String BODY = "uniform mediump mat3 convolutionMatrix;\n" +
            "uniform float bContrast;\n" +
            "vec3 effect(vec2 uv) {\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int r = 0; r < 3; r++) {\n" +
            "        for (int c = 0; c < 3; c++) {\n" +
            "            sum += rgb(uv + vec2(float(c - 1), float(r - 1)) * texelSize) * convolutionMatrix[r][c];\n" +
            "        }\n" +
            "    }\n" +
            "    return (sum - 0.5) * bContrast + 0.5;\n" +
            "}";

    private float[] mConvolutionKernel = {0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f};
    private float mContrast = 1f;
    private int mKernelLocation;
    private int mContrastLocation;

    /**
     * Starts with the identity kernel and contrast 1.
     */
    public GPUImageT3x3ConvolutionFilter() {
        super(BODY, 1);
    }

    @Override
    public void onInit() {
        super.onInit();
        mKernelLocation = GLES20.glGetUniformLocation(getProgram(), "convolutionMatrix");
        mContrastLocation = GLES20.glGetUniformLocation(getProgram(), "bContrast");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setConvolutionKernel(mConvolutionKernel);
        setbContrast(mContrast);
    }

    /**
     * @param convolutionKernel nine weights, row by row
     */
    public void setConvolutionKernel(final float[] convolutionKernel) {
        mConvolutionKernel = convolutionKernel.clone();
        if (mIsInitialized) setUniformMatrix3f(mKernelLocation, mConvolutionKernel);
    }

    public void setbContrast(float contrast) {
        mContrast = contrast;
        if (mIsInitialized) setFloat(mContrastLocation, mContrast);
    }
}
