/*
 * Holds two independent planar YUV frame slots, a primary one and an "Other" one, that share one
 * width and height. Each slot has Y, U and V byte buffers, single-element texture id arrays and
 * two status flags. allocate must run first, because it sizes every buffer and resets the ids and
 * flags, and putData, putDataOther and release all dereference the buffers it creates. putData and
 * putDataOther split one frame array into the three planes and rewind each buffer for reading;
 * only putData raises hasData, which release lowers again. The getters hand out the live arrays
 * and buffers, so a caller that writes into them changes this object's state.
 */
package com.hy.syma.model;

import java.nio.ByteBuffer;

public class GPUImageYUVInfo {


    private int width;
    private int height;

    /**
     * 是否初始化完毕
     */
    private boolean isInit;
    /**
     * 是否设置完毕 YUV数据参数
     */
    private boolean isTexParameterf;
    private int[] yTexId = new int[1];
    private int[] uTexId = new int[1];
    private int[] vTexId = new int[1];

    private ByteBuffer yData;
    private ByteBuffer uData;
    private ByteBuffer vData;


    /**
     * Calling this again replaces every buffer and resets every id and flag. For 640x480 each Y
     * buffer gets 307200 bytes, and each U and V buffer gets 76800. Odd sizes truncate the quarter
     * planes: 5x3 gives 15 and 3.
     */
    public void allocate(int width, int height) {

        this.width = width;
        this.height = height;
        // -1 is the reset value for each texture id, and it is written into whichever array the
        // setters last installed.
        yTexId[0] = -1;
        uTexId[0] = -1;
        vTexId[0] = -1;
        yTexIdOther[0] = -1;
        uTexIdOther[0] = -1;
        vTexIdOther[0] = -1;
        isTexParameterfOther = false;
        isTexParameterf = false;
        isInitOther = false;
        isInit = false;

        yData = ByteBuffer.allocate(width * height);
        uData = ByteBuffer.allocate(width * height / 4);
        vData = ByteBuffer.allocate(width * height / 4);

        yDataOther = ByteBuffer.allocate(width * height);
        uDataOther = ByteBuffer.allocate(width * height / 4);
        vDataOther = ByteBuffer.allocate(width * height / 4);

    }

    private int[] yTexIdOther = new int[1];
    private int[] uTexIdOther = new int[1];
    private int[] vTexIdOther = new int[1];

    private ByteBuffer yDataOther;
    private ByteBuffer uDataOther;
    private ByteBuffer vDataOther;

    /**
     * 是否设置完毕 YUV数据参数
     */
    private boolean isTexParameterfOther;

    /**
     * 是否初始化完毕
     */
    private boolean isInitOther;

    public int[] getyTexIdOther() {
        return yTexIdOther;
    }

    public void setyTexIdOther(int[] yTexIdOther) {
        this.yTexIdOther = yTexIdOther;
    }

    public boolean isTexParameterfOther() {
        return isTexParameterfOther;
    }

    public void setTexParameterfOther(boolean texParameterfOther) {
        isTexParameterfOther = texParameterfOther;
    }

    public boolean isInitOther() {
        return isInitOther;
    }

    public void setInitOther(boolean initOther) {
        isInitOther = initOther;
    }

    public int[] getuTexIdOther() {
        return uTexIdOther;
    }

    public int[] getvTexIdOther() {
        return vTexIdOther;
    }

    public ByteBuffer getyDataOther() {
        return yDataOther;
    }

    public ByteBuffer getuDataOther() {
        return uDataOther;
    }

    public ByteBuffer getvDataOther() {
        return vDataOther;
    }

    public boolean isTexParameterf() {
        return isTexParameterf;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public void setTexParameterf(boolean texParameterf) {
        isTexParameterf = texParameterf;
    }

    public int[] getyTexId() {
        return yTexId;
    }

    public void setyTexId(int[] yTexId) {
        this.yTexId = yTexId;
    }

    public int[] getuTexId() {
        return uTexId;
    }

    public void setuTexId(int[] uTexId) {
        this.uTexId = uTexId;
    }

    public int[] getvTexId() {
        return vTexId;
    }

    public void setvTexId(int[] vTexId) {
        this.vTexId = vTexId;
    }

    public ByteBuffer getyData() {
        return yData;
    }

    public void setyData(ByteBuffer yData) {
        this.yData = yData;
    }

    public ByteBuffer getuData() {
        return uData;
    }

    public void setuData(ByteBuffer uData) {
        this.uData = uData;
    }

    public ByteBuffer getvData() {
        return vData;
    }

    public void setvData(ByteBuffer vData) {
        this.vData = vData;
    }

    /**
     * Expects the full Y plane, then the quarter-size U plane, then the V plane, so the frame must
     * be at least width*height*3/2 bytes. For 640x480, U starts at 307200 and V at 384000. A
     * shorter frame makes put throw IndexOutOfBoundsException, and any extra bytes past the V
     * plane are ignored.
     */
    public void putData(byte[] frame) {
        yData.clear();
        yData.put(frame, 0, width * height);
        // put leaves the position at the end of the plane. Rewinding to 0 lets readers take the
        // plane from its start, while the limit stays at capacity, which equals the plane size.
        yData.position(0);

        uData.clear();
        uData.put(frame, width * height, width * height / 4);
        uData.position(0);

        vData.clear();
        vData.put(frame, width * height * 5 / 4, width * height / 4);
        vData.position(0);

        hasData = true;
    }

    /**
     * Same split as putData but into the second buffers; hasData is untouched, so it reflects only
     * the primary slot.
     */
    public void putDataOther(byte[] frame) {
        yDataOther.clear();
        yDataOther.put(frame, 0, width * height);
        yDataOther.position(0);

        uDataOther.clear();
        uDataOther.put(frame, width * height, width * height / 4);
        uDataOther.position(0);

        vDataOther.clear();
        vDataOther.put(frame, width * height * 5 / 4, width * height / 4);
        vDataOther.position(0);

    }

    /**
     * clear resets only each buffer's position and limit; the old bytes stay until the next put.
     */
    public void release() {
        hasData = false;
        yData.clear();
        uData.clear();
        vData.clear();

        yDataOther.clear();
        uDataOther.clear();
        vDataOther.clear();
    }

    private boolean hasData = false;

    public boolean isHasData() {
        return hasData;
    }
}
