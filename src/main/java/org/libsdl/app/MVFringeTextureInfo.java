/*
 * Holds the settings for one fringe texture filter: a preset level that sets brightness, contrast
 * and shadow, midtone and highlight offsets, plus an RGBA tint, base alpha, filter parameters and
 * a fixed set of scale slots. The constructor loads level FOUR through setLevel. addLevel and
 * oddLevel move the level one step and call setLevel again, which replaces the tone values and
 * drops any edits made through the setters. copyLevel takes another instance's tone values without
 * running setLevel. getMVFringeScaleInfoToFloats flattens the first scaleInfoLength scale slots
 * into one float array, twelve floats per slot.
 */
package org.libsdl.app;

import com.hy.syma.model.MVBuoyInfo;

import java.util.Arrays;

public class MVFringeTextureInfo {

    /**
     * Stays null until setMvBuoyInfos is called, and the getter passes that null on.
     */
    private MVBuoyInfo[] mvBuoyInfos = null;

    /** 基础透明度*/
    private float baseAlpha;
    /** 调整参数（基础透明度，其他参数）*/
    private float[] filterOtherParam;
    private int filterIndex = 1;//控制用那种滤镜
    /**
     * Current preset. The constructor sets it to FOUR, and addLevel and oddLevel move it only
     * within ZERO to EIGHT.
     */
    private FringeLevel fringeLevel;
    /** r通道*/
    private float red;
    /** g通道*/
    private float green;
    /** b通道*/
    private float blue;
    /** 透明度*/
    private float alpha;
    /** 亮度*/
    private float brightness;
    /** 对比度*/
    private float contrast;
    /**
     * Three floats each for shadows, midtones and highlights. setLevel assigns fresh arrays, so
     * arrays handed out earlier by the getters keep their old values.
     */
    private float[] showdows;
    private float[] midtones;
    private float[] highLights;

    /**
     * Allocated with twelve slots, but the constructor fills only the first ten; slots 10 and 11
     * stay null until replaced.
     */
    private MVFringeScaleInfo[] mvFringeScaleInfos;
    /**
     * Count of leading slots that getMVFringeScaleInfoToFloats packs. It must not exceed 10 while
     * slots 10 and 11 are null, or packing dereferences null, and it must not exceed the array
     * length.
     */
    private int scaleInfoLength = 0;

    private String bitmapPath;

    /**
     * Moves one level up and reloads that level's preset; at EIGHT it returns false and changes
     * nothing. From FOUR, for example, it moves to FIVE and sets brightness 0.2 and contrast 0.7.
     */
    public boolean addLevel(){
        if(fringeLevel.ordinal()==FringeLevel.values().length-1){
            return false;
        }else{
            fringeLevel = FringeLevel.values()[fringeLevel.ordinal()+1];
        }
        setLevel(fringeLevel);
        return true;
    }

    public void setRGBA(float r,float g,float b,float a) {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
    }

    public float getBaseAlpha() {
        return baseAlpha;
    }

    public void setBaseAlpha(float baseAlpha) {
        this.baseAlpha = baseAlpha;
    }

    public float getR() {
        return red;
    }

    public void setR(float r) {
        this.red = r;
    }

    public float getG() {
        return green;
    }

    public void setG(float g) {
        this.green = g;
    }

    public float getB() {
        return blue;
    }

    public void setB(float b) {
        this.blue = b;
    }

    public float getA() {
        return alpha;
    }

    public void setA(float a) {
        this.alpha = a;
    }

    /**
     * Mirrors addLevel: moves one level down and reloads that level's preset, or returns false
     * with no change at ZERO.
     */
    public boolean oddLevel(){
        if(fringeLevel==FringeLevel.ZERO){
            return false;
        }else{
            fringeLevel = FringeLevel.values()[fringeLevel.ordinal()-1];
        }
        setLevel(fringeLevel);
        return true;
    }
    public FringeLevel getFringeLevel() {
        return fringeLevel;
    }

    /**
     * Clones the three tone arrays so the two instances don't share them afterward. Brightness,
     * contrast and level are copied as they stand, and because setLevel is not called, values
     * edited on the source carry over.
     */
    public void copyLevel(MVFringeTextureInfo mvFringeTextureInfo){
        showdows = mvFringeTextureInfo.getShowdows().clone();
        midtones = mvFringeTextureInfo.getMidtones().clone();
        highLights = mvFringeTextureInfo.getHighLights().clone();
        contrast = mvFringeTextureInfo.getContrast();
        brightness = mvFringeTextureInfo.getBrightness();
        fringeLevel = mvFringeTextureInfo.getFringeLevel();
    }
    /**
     * Replaces brightness, contrast and all three tone arrays with the preset for item,
     * overwriting earlier setter edits. Every current constant has its own case; the default gives
     * neutral values of zero brightness, contrast 1 and zero offsets. A null item throws
     * NullPointerException when the switch reads it.
     */
    public void setLevel(FringeLevel item) {
        switch (item) {
            case ZERO:
                brightness = 0.130f;
                contrast = 1.250f;
                showdows = new float[]{0.200f, 0.000f, 0.400f};
                midtones = new float[]{0.000f, 0.000f, 0.200f};
                highLights = new float[]{0.000f, 0.000f, 0.000f};
                break;
            case ONE:
                brightness = 0.130f;
                contrast = 1.250f;
                showdows = new float[]{0.000f, 0.000f, 0.000f};
                midtones = new float[]{0.500f, 0.000f, 0.400f};
                highLights = new float[]{0.300f, 0.200f, 0.300f};
                break;
            case TWO:
                brightness = 0.076f;
                contrast = 1.240f;
                showdows = new float[]{0.400f, 0.000f, 0.400f};
                midtones = new float[]{0.000f, 0.080f, 0.000f};
                highLights = new float[]{0.150f, 0.000f, 0.400f};
                break;
            case THREE:
                brightness = 0.100f;
                contrast = 1.200f;
                showdows = new float[]{0.200f, 0.000f, 0.000f};
                midtones = new float[]{0.000f, 0.200f, 0.500f};
                highLights = new float[]{0.500f, 0.000f, 0.600f};
                break;
            case FOUR:
                brightness = 0.130f;
                contrast = 1.250f;
                showdows = new float[]{0.000f, 0.000f, 0.000f};
                midtones = new float[]{0f, 0f, 0f};
                highLights = new float[]{0.400f, 0f, 0.200f};
                break;
            case FIVE:
                //黄昏
                brightness = 0.200f;
                contrast = 0.700f;
                showdows =   new float[]{-0.120f, -0.060f, 0.400f};
                midtones =   new float[]{0.000f, -0.260f, 0.060f};
                highLights = new float[]{0.240f, 0.000f, -0.080f};
                break;
            case SIX:
                //复古
                brightness = 0.130f;
                contrast = 1.250f;
                showdows =   new float[]{0f, 0f, 0.500f};
                midtones =   new float[]{0f, 0f, 0.500f};
                highLights = new float[]{0f, 0f, 0f};
                break;
            case SEVEN:
                //墨绿
                brightness = 0.083f;
                contrast = 1.250f;
                showdows =   new float[]{0f, 0.300f, 0.300f};
                midtones =   new float[]{0f, 0f, 0.300f};
                highLights = new float[]{0.300f, 0.100f, 0f};
                break;
            case EIGHT:
                //晨曦
                brightness = 0.167f;
                contrast = 1.300f;
                showdows =   new float[]{0.300f, -0.400f, 0.300f};
                midtones =   new float[]{0.000f, 0f, -0.120f};
                highLights = new float[]{0.300f, 0f, -0.080f};
                break;
            default:
                brightness = 0.000f;
                contrast = 1f;
                showdows = new float[]{0.0f, 0.0f, 0.0f};
                midtones = new float[]{0.0f, 0.0f, 0.0f};
                highLights = new float[]{0f, 0f, 0f};
                break;
        }
    }

    /**
     * Order matters here, because addLevel and oddLevel step by ordinal; inserting or reordering
     * constants changes which preset each step reaches.
     */
    public enum FringeLevel {
        ZERO,
        ONE,
        TWO,
        THREE,
        FOUR,
        FIVE,
        SIX,
        SEVEN,
        EIGHT,
    }

    /**
     * Starts with level FOUR, ten zeroed filter parameters and base alpha 1. The loop fills slots
     * 0 to 9 of the twelve scale slots.
     */
    public MVFringeTextureInfo(){
        fringeLevel = FringeLevel.FOUR;
        setLevel(fringeLevel);
        scaleInfoLength = 0;
        mvFringeScaleInfos = new MVFringeScaleInfo[12];
        filterOtherParam = new float[10];
        baseAlpha = 1f;
        for(int i = 0;i<10;i++){
            mvFringeScaleInfos[i] = new MVFringeScaleInfo();
        }
    }

    public MVBuoyInfo[] getMvBuoyInfos() {
        return mvBuoyInfos;
    }

    public void setMvBuoyInfos(MVBuoyInfo[] mvBuoyInfos) {
        this.mvBuoyInfos = mvBuoyInfos;
    }

    /**
     * Returns the live array, not a copy, so edits made by the caller change this instance.
     */
    public float[] getFilterOtherParam() {
        return filterOtherParam;
    }

    public void setFilterOtherParam(float[] filterOtherParam) {
        this.filterOtherParam = filterOtherParam;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public int getScaleInfoLength() {
        return scaleInfoLength;
    }

    public void setScaleInfoLength(int scaleInfoLength) {
        this.scaleInfoLength = scaleInfoLength;
    }

    public MVFringeScaleInfo[] getMvFringeScaleInfos() {
        return mvFringeScaleInfos;
    }

    /**
     * Packs the first scaleInfoLength slots, twelve floats each, in getter order. The array size
     * is slots times 12, so every slot has room for its entry. Floats past the last packed entry
     * stay zero.
     */
    public float[] getMVFringeScaleInfoToFloats(){
        // With scaleInfoLength 2, the array still holds 12 times 12, that is 144 floats. Slot 0
        // fills indices 0 to 11, slot 1 fills 12 to 23, and slot 1's angle lands at index 12 + 8 =
        // 20.
        int step =12;
        float[] array = new float[mvFringeScaleInfos.length*step];
        int index = 0;
        for(int i = 0;i<scaleInfoLength;i++){
            array[index] = mvFringeScaleInfos[i].getAlpha();
            array[index+1] = mvFringeScaleInfos[i].getScale();
            array[index+2] = mvFringeScaleInfos[i].getMoveX();
            array[index+3] = mvFringeScaleInfos[i].getMoveY();
            array[index+4] = mvFringeScaleInfos[i].getxLimitStart();
            array[index+5] = mvFringeScaleInfos[i].getxLimitEnd();
            array[index+6] = mvFringeScaleInfos[i].getyLimitStart();
            array[index+7] = mvFringeScaleInfos[i].getyLimitEnd();
            array[index+8] = mvFringeScaleInfos[i].getAngle();
            array[index+9] = mvFringeScaleInfos[i].getMultiple();
            array[index+10] = mvFringeScaleInfos[i].getRotateX();
            array[index+11] = mvFringeScaleInfos[i].getRotateY();
            index += step;
        }
        return array;
    }

    public void setMvFringeScaleInfos(MVFringeScaleInfo[] mvFringeScaleInfos) {
        this.mvFringeScaleInfos = mvFringeScaleInfos;
    }

    /**
     * Covers only the tone values and scale slots; RGBA, base alpha and the filter fields are left
     * out, and unfilled slots print as null.
     */
    @Override
    public String toString() {
        return "MVFringeTextureInfo{" +
                "brightness=" + brightness +
                ", contrast=" + contrast +
                ", showdows=" + Arrays.toString(showdows) +
                ", midtones=" + Arrays.toString(midtones) +
                ", highLights=" + Arrays.toString(highLights) +
                ", scaleInfoLength=" + scaleInfoLength +
                ", mvFringeScaleInfos=" + Arrays.toString(mvFringeScaleInfos) +
                '}';
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getContrast() {
        return contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    /**
     * Returns the live array. A later setLevel replaces it rather than writing into it, so a
     * caller holding it keeps the old values.
     */
    public float[] getShowdows() {
        return showdows;
    }

    public void setShowdows(float[] showdows) {
        this.showdows = showdows;
    }

    public float[] getMidtones() {
        return midtones;
    }

    public void setMidtones(float[] midtones) {
        this.midtones = midtones;
    }

    public float[] getHighLights() {
        return highLights;
    }

    public void setHighLights(float[] highLights) {
        this.highLights = highLights;
    }
}
