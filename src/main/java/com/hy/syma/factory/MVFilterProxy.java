/*
 * Keeps one shared, fixed array of frame and effect filters and hands them out by position, with
 * the FRINGE_ constants naming each position. The array is static and filled once when the class
 * initializes. Every caller therefore gets the same filter objects, and settings one caller
 * applies are seen by the next. Lookups check no bounds beyond Java's own, so valid positions are
 * 0 to 26.
 */
package com.hy.syma.factory;

import com.hy.syma.filter.GPUImageFilter;
import com.hy.syma.modelFilter.GPUImageTBgGaussionBlurFilter;
import com.hy.syma.modelFilter.GPUImageTBilateralFilter;
import com.hy.syma.modelFilter.GPUImageTBoxBlurFilter;
import com.hy.syma.modelFilter.GPUImageTBoxRGBBlurFilter;
import com.hy.syma.modelFilter.GPUImageTBulgeDistortionFilter;
import com.hy.syma.modelFilter.GPUImageTBulgePosterizeFilter;
import com.hy.syma.modelFilter.GPUImageTEmbossFilter;
import com.hy.syma.modelFilter.GPUImageTFeatherFilter;
import com.hy.syma.modelFilter.GPUImageTFourColorFilter;
import com.hy.syma.modelFilter.GPUImageTFringeFilter;
import com.hy.syma.modelFilter.GPUImageTFringeImageFilter;
import com.hy.syma.modelFilter.GPUImageTFringeNormalFilter;
import com.hy.syma.modelFilter.GPUImageTFringeSoftLightFilter;
import com.hy.syma.modelFilter.GPUImageTGaussianBlurFilter;
import com.hy.syma.modelFilter.GPUImageTLuminanceThresholdFilter;
import com.hy.syma.modelFilter.GPUImageTPixelationFilter;
import com.hy.syma.modelFilter.GPUImageTPosterizeFilter;
import com.hy.syma.modelFilter.GPUImageTRadialRotateFilter;
import com.hy.syma.modelFilter.GPUImageTRadialScaleThresFilter;
import com.hy.syma.modelFilter.GPUImageTSimpleBlurFilter;
import com.hy.syma.modelFilter.GPUImageTSwirlFilter;
import com.hy.syma.modelFilter.GPUImageTWaterWaveFilter;
import com.hy.syma.modelFilter.GPUImageTWaveColorFilter;
import com.hy.syma.modelFilter.GPUImageTWaveFilter;
import com.hy.syma.modelFilter.GPUImageTWaveFormFilter;

public class MVFilterProxy {
    private static MVFilterProxy mvFilterProxy;
    /**
     * Each constant is a position in gpuImageTFringeFilters. The declarations are not in numeric
     * order (SWIRL is 3, BULGE_DISTORTION is 4), so match each constant against the array order,
     * not this list.
     */
    public static final int FRINGE_NOMORL = 0;// 默认滤镜
    public static final int FRINGE_DEFAULT = 1;// 默认边框
    public static final int FRINGE_FEATHER = 2;// 羽化滤镜
    public static final int FRINGE_BULGE_DISTORTION = 4;// 缩放滤镜
    public static final int FRINGE_SWIRL = 3;// 漩涡滤镜
    public static final int FRINGE_WAVE = 6;// 波浪线滤镜
    public static final int FRINGE_SOFT_LIGHT = 5;// 柔光滤镜
    public static final int FRINGE_EMBOSS = 7;// 浮雕滤镜
    public static final int FRINGE_POSTERIZE = 8;// 色调滤镜
    public static final int FRINGE_PIXELATION = 9;// 像素化滤镜
    public static final int FRINGE_LUMINANCE_THRESHOLD = 10;// 明亮度界限滤镜
    public static final int FRINGE_GAUSSIAN_BLUR = 11;// 高斯模糊滤镜
    public static final int FRINGE_FAST_HORIZONTAL_BLUR = 12;// 快速模糊滤镜
    /**
     * Position 13 holds GPUImageTFringeImageFilter.
     */
    public static final int FRINGE_IMAGE_FILP_Y = 13;// 翻转滤镜
    public static final int FRINGE_FAST_RGB_BLUR = 14;// 快速RGB模糊滤镜
    public static final int FRINGE_BILATERAL_BLUR = 15;// 双边模糊滤镜
    public static final int FRINGE_RADIAL_ROTATE_BLUR = 16;// 旋转模糊滤镜
    public static final int FRINGE_FOUR_COLOR = 17;// 四色滤镜
    public static final int FRINGE_NORMAL_BLEND = 18;// 正常融合滤镜
    public static final int FRINGE_WATER_WAVE = 19;// 水波滤镜
    public static final int FRINGE_BULGE_POSTERIZE = 20;
    public static final int FRINGE_RADIAL_ROTATE_THRESHOLD = 21;// 旋转明亮度滤镜
    /**
     * Position 22 holds a second GPUImageTFringeFilter, a separate instance from the one at
     * FRINGE_DEFAULT.
     */
    public static final int FRINGE_POLAR_COORDINATES = 22;// 极坐标滤镜
    public static final int FRINGE_WAVE_FORM = 23;// 声波滤镜
    public static final int FRINGE_WAVE_COLOR = 24;// 声波色差滤镜
    public static final int FRINGE_SIMPLE_BLUR = 25;// 边框模糊滤镜
    public static final int FRINGE_BG_GAUSSIAN_BLUR = 26;// 背景高斯模糊滤镜

    /**
     * Lazy singleton with no synchronization. The instance carries no state of its own, since the
     * filters live in the static array.
     */
    public static MVFilterProxy getInstance() {
        if (mvFilterProxy == null)
            mvFilterProxy = new MVFilterProxy();
        return mvFilterProxy;
    }

    /**
     * Element order must stay in step with the FRINGE_ values above; inserting or removing one
     * entry shifts every later constant onto a different filter. All 27 filters are built here
     * when the class initializes.
     */
    private static GPUImageFilter[] gpuImageTFringeFilters = new GPUImageFilter[] {
            new GPUImageFilter(), new GPUImageTFringeFilter(),
            new GPUImageTFeatherFilter(), new GPUImageTSwirlFilter(),
            new GPUImageTBulgeDistortionFilter(),
            new GPUImageTFringeSoftLightFilter(), new GPUImageTWaveFilter(),
            new GPUImageTEmbossFilter(), new GPUImageTPosterizeFilter(),
            new GPUImageTPixelationFilter(),
            new GPUImageTLuminanceThresholdFilter(),
            new GPUImageTGaussianBlurFilter(), new GPUImageTBoxBlurFilter(),
            new GPUImageTFringeImageFilter(), new GPUImageTBoxRGBBlurFilter(),
            new GPUImageTBilateralFilter(), new GPUImageTRadialRotateFilter(),
            new GPUImageTFourColorFilter(), new GPUImageTFringeNormalFilter(),
            new GPUImageTWaterWaveFilter(),
            new GPUImageTBulgePosterizeFilter(),
            new GPUImageTRadialScaleThresFilter(), new GPUImageTFringeFilter(),
            new GPUImageTWaveFormFilter(), new GPUImageTWaveColorFilter(),
            new GPUImageTSimpleBlurFilter(),
            new GPUImageTBgGaussionBlurFilter() };

    /**
     * Returns the shared instance, not a copy; an index outside 0..26 throws
     * ArrayIndexOutOfBoundsException.
     */
    public GPUImageFilter getGPUImageFilter(int index) {
        return gpuImageTFringeFilters[index];
    }

}
