/*
 * Int codes for clip transitions, storyboard playback modes and speeds; the MV3 transition set
 * reuses the values 0 to 7 apart from the CUT_TO set.
 */
package com.hy.syma.constants;

public class MVConstant {
    // 转换方式
    public static final int CUT_TO_NORMAL = 0;
    public static final int CUT_TO_SOUL_OUT = 1;//逐渐消失
    public static final int CUT_TO_SHAKE = 2;//摇动
    public static final int CUT_TO_SUN_LIGHT = 3;//阳光
    public static final int CUT_TO_RANDOM_BLOCK = 4;//随机方块

    // 镜头回放
    public static final int STORYBOARD_NORMAL = 0;
    /**
     * STORYBOARD_BACK_TIME and STORYBOARD_SPEED_4 are both 4, so the value alone cannot tell them
     * apart.
     */
    public static final int STORYBOARD_BACK_TIME = 4;
    public static final int STORYBOARD_SLOWLY = 256;

    public static final int STORYBOARD_SPEED_2 = 2;
    public static final int STORYBOARD_SPEED_4 = 4;
    public static final int STORYBOARD_SPEED_8 = 8;

    public static final int STORYBOARD_SHOCK = 3;

    public static final int MV3_CUT_TO_DEFAULT = 0;
    public static final int MV3_CUT_TO_SIMPLE = 1;
    public static final int MV3_CUT_TO_SILPE = 2;
    public static final int MV3_CUT_TO_DEVIL = 3;
    public static final int MV3_CUT_TO_MATH = 4;
    public static final int MV3_CUT_TO_ALPHA = 5;
    public static final int MV3_CUT_TO_MOVE = 6;
    public static final int MV3_CUT_TO_GAUSSIAN_BLUR = 7;

}
