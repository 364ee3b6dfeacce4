/*
 * Builds an emboss effect by feeding a 3x3 convolution kernel to the parent filter, with one
 * intensity value setting all the non-centre weights. The constructor only stores the intensity.
 * onInit then pushes it into the kernel, and setFringeTextures can replace it, along with the
 * contrast, from texture parameters.
 */
package com.hy.syma.modelFilter;

import org.libsdl.app.MVFringeTextureInfo;

/**
 * 浮雕滤镜
 */

public class GPUImageTEmbossFilter extends GPUImageT3x3ConvolutionFilter {

    private   float mIntensity;

    public GPUImageTEmbossFilter() {
        this(0.0f);
    }

    public GPUImageTEmbossFilter(float intensity) {
        mIntensity=intensity;
        setFringeIndex(7);
    }

    /**
     * The constructor stores mIntensity without building a kernel, so the kernel is first set here
     * once the parent has initialised.
     */
    @Override
    public void onInit() {
        super.onInit();
        setIntensity(mIntensity);
    }

    /**
     * Reads the first two entries of the texture's extra parameters, so that array must hold at
     * least two values.
     */
    @Override
    public void setFringeTextures(MVFringeTextureInfo textureInfo) {
        super.setFringeTextures(textureInfo);
        setIntensity(textureInfo.getFilterOtherParam()[0]);
        setbContrast(textureInfo.getFilterOtherParam()[1]);
    }

    /**
     * With intensity 1 the kernel is -2 -1 0 / -1 1 1 / 0 1 2. The weights always add up to 1, so
     * flat areas keep their colour while edges running from top left to bottom right are lightened
     * on one side and darkened on the other. With intensity 0 only the centre weight is left,
     * which leaves the image unchanged.
     */
    public void setIntensity(float intensity) {
        mIntensity=intensity;

        float matrix[]=new float[9];
        matrix[0]=-mIntensity * 2.0f;
        matrix[1]=-mIntensity;
        matrix[2]=0.0f;
        matrix[3]=-mIntensity;
        matrix[4]=1.0f;
        matrix[5]=mIntensity;
        matrix[6]=0.0f;
        matrix[7]=mIntensity;
        matrix[8]=mIntensity * 2.0f;
        setConvolutionKernel(matrix);
    }

    public float getIntensity() {
        return mIntensity;
    }
}
