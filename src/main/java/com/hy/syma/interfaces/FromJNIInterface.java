/*
 * Commands raised from native code: record start or stop, photo, take-off, quitMaster and palm
 * results.
 */
package com.hy.syma.interfaces;

public interface FromJNIInterface {
    /**
     * JNI传入开启录像的指令
     */
    void onRecordFromJni(int isRecord);

    /**
     * JNI传入拍照的指令
     */
    void onTakePhoto();

    /**
     * JNI传入起飞指令
     */
    void onTakeOff();

    void quitMaster();

    void onPalmResult(int type, int nIndex);

}
