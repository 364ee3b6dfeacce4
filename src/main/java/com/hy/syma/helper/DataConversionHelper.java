/*
 * Copies flight-status values from a FlyReceiveHYInfo into a FlyReceiveInfo one field at a time,
 * covering armed state, attitude angles, battery, GPS, compass, calibration and camera flags. Each
 * getter's result is handed straight to the matching setter, so this method itself converts,
 * scales and checks nothing.
 */
package com.hy.syma.helper;

import org.libsdl.app.FlyReceiveHYInfo;
import org.libsdl.app.FlyReceiveInfo;

/**
 * The single static method fills the target object in place and returns nothing, so the caller
 * keeps using its own FlyReceiveInfo instance and must create it beforehand. Both arguments are
 * dereferenced in the very first statement, so a null source or target throws NullPointerException
 * before any value is copied. Setter names follow the source spelling, such as Mode_gps, PTZadj
 * and GoHomeStatu, so a field added to one class needs a matching pair of calls here.
 */
public class DataConversionHelper {
    //数据转化
    public static void flyReceiveHyInfoToFlyReceiveInfo(FlyReceiveHYInfo FlyReceiveData, FlyReceiveInfo mFlyReceiveInfo) {
        //解锁状态
        mFlyReceiveInfo.setArmed(FlyReceiveData.getArmed());
        //横滚值
        mFlyReceiveInfo.setAttitudeRoll(FlyReceiveData.getAttitudeRoll());
        //起飞降落着陆状态
        mFlyReceiveInfo.setAutoLand(FlyReceiveData.getAutoLand());
        //俯仰值
        mFlyReceiveInfo.setAttitudePitch(FlyReceiveData.getAttitudePitch());
        //偏航值
        mFlyReceiveInfo.setAttitudeYaw(FlyReceiveData.getAttitudeYaw());
        //气压计初始化状态
        mFlyReceiveInfo.setBaroInitOk(FlyReceiveData.getBaroInitOk());
        //电池电量
        mFlyReceiveInfo.setBatVal(FlyReceiveData.getBatVal());
        //摄像头数据 0关 1开
        mFlyReceiveInfo.setCamera(FlyReceiveData.getCamera());
        //校准进度
        mFlyReceiveInfo.setCalibProgress(FlyReceiveData.getCalibProgress());
        //电流过大 0无过电流 1过电流
        mFlyReceiveInfo.setCurrOver(FlyReceiveData.getCurrOver());
        //飞行模式
        mFlyReceiveInfo.setFlyMode(FlyReceiveData.getFlyMode());
        //光流初始化状态
        mFlyReceiveInfo.setFlowInitOk(FlyReceiveData.getFlowInitOk());
        //GPS质量判断
        mFlyReceiveInfo.setGpsFine(FlyReceiveData.getGpsFine());
        //是否正在回家
        mFlyReceiveInfo.setGoHomeStatu(FlyReceiveData.getGoHomeStatu());
        //GPS初始化状态
        mFlyReceiveInfo.setGpsInitOk(FlyReceiveData.getGpsInitOk());
        //GPS卫星颗数
        mFlyReceiveInfo.setGpsNum(FlyReceiveData.getGpsNum());
        //GPS质量
        mFlyReceiveInfo.setGpsQuality(FlyReceiveData.getGpsQuality());
        //Hex码
        mFlyReceiveInfo.setHexString(FlyReceiveData.getHexString());
        //Ins校准
        mFlyReceiveInfo.setInsCalib(FlyReceiveData.getInsCalib());
        //Ins初始化状态
        mFlyReceiveInfo.setInsInitOk(FlyReceiveData.getInsInitOk());
        //地磁数据是否正常
        mFlyReceiveInfo.setMaggus(FlyReceiveData.getMaggus());
        //地磁错误 0为正常 1为磁场干扰过大
        mFlyReceiveInfo.setMagError(FlyReceiveData.getMagError());
        //降落完成
        mFlyReceiveInfo.setLandFinish(FlyReceiveData.getLandFinish());
        //LowBat
        mFlyReceiveInfo.setLowBat(FlyReceiveData.getLowBat());
        //MagXYCalib
        mFlyReceiveInfo.setMagXYCalib(FlyReceiveData.getMagXYCalib());
        //MagZCalib
        mFlyReceiveInfo.setMagZCalib(FlyReceiveData.getMagZCalib());
        //GPS模式
        mFlyReceiveInfo.setMode_gps(FlyReceiveData.getMode_gps());
        //地磁初始化
        mFlyReceiveInfo.setMagInitOk(FlyReceiveData.getMagInitOk());
        //地磁状态
        mFlyReceiveInfo.setMagstatus(FlyReceiveData.getMagstatus());
        //特技飞行
        mFlyReceiveInfo.setSpecialfly(FlyReceiveData.getSpecialfly());
        //拍照
        mFlyReceiveInfo.setPhoto(FlyReceiveData.getPhoto());
        //云台摇控的微调
        mFlyReceiveInfo.setPTZadj(FlyReceiveData.getPTZadj());
        //遥控快速模式
        mFlyReceiveInfo.setRcFastMode(FlyReceiveData.getRcFastMode());
        //RF的值
        mFlyReceiveInfo.setRFval(FlyReceiveData.getRFval());
        //是否起飞
        mFlyReceiveInfo.setTakeoff(FlyReceiveData.getTakeoff());
        //温度过高
        mFlyReceiveInfo.setTempOver(FlyReceiveData.getTempOver());
        //视频状态
        mFlyReceiveInfo.setVideoOn(FlyReceiveData.getVideoOn());
    }
}
