/*
 * Listener for data received from the aircraft: base, process, second process and GPS info
 * objects, plus integer results of way point and circle requests, which every implementer must
 * handle. The remote ID, Tmp process and device info callbacks have empty default bodies, so an
 * implementer overrides only those it needs.
 */
package com.hy.syma.interfaces;

import com.hy.syma.model.FlyDevInfo;
import com.hy.syma.remoteId.data.LocationData;

import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlyReceiveTmpInfo;
import org.libsdl.app.FlyRemoteIdInfo;

public interface FlyReceiveInterface {
    public void onFlyReceiveBaseData(FlyReceiveBaseInfo flyReceiveBaseInfo);
    public void onFlyReceiveProcess(FlyReceiveInfo flyReceiveInfo);

    public void onFlyReceiveProcess2(FlyReceiveInfo2 flyReceiveInfo2);

    void onFlyReceiveGPSData(FlyReceiveGPSInfo info);
    void onFlyReceiveWayPointResult(int result);
    void onFlyReceiveCircleResult(int result);

    default void onFlyRemoteIdInfo(FlyRemoteIdInfo remoteIdInfo){

    }

    default void onRemoteIdUpdateRemoteIdStatus(LocationData locationData){

    }
    default void onRemoteIdLifeCycle(boolean start){
    }

    default void onRemoteIdUpdateRemoteId(byte[] remoteId){

    }
    default void onRemoteIdPrintlnData(String s){

    }

    default void onFlyReceiveTmpProcess(FlyReceiveTmpInfo flyReceiveTmpInfo) {

    }

    default void onFlyDevInfo(FlyDevInfo flyDevInfo) {

    }

}
