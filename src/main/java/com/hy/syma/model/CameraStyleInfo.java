/*
 * Holds the chosen view layout as three int codes: a display style, a phone camera and a drone
 * camera, each meant to be one of the matching constant groups below. The constructor and setters
 * store values without checking them.
 */
package com.hy.syma.model;

public class CameraStyleInfo {
    public static final int CAMERA_STYLE_NULL = 0;//无
    public static final int CAMERA_STYLE_SMALL = 1;//小
    public static final int CAMERA_STYLE_BIG = 2;//大
    public static final int CAMERA_STYLE_THREE = 3;


    /**
     * Drone, phone and style codes overlap numerically, so a value only has meaning together with
     * the field it is stored in.
     */
    public static  final  int  DRONE_FRONT = 0;
    public static  final int  DRONE_BACK = 1;
    public static  final  int  DRONE_MINI_IN = 2;
    public static  final  int  DRONE_SPLIT = 3;


    public static  final int  PHONE_CLOSE = 0;
    public static  final int  PHONE_FRONT = 1;
    public static  final  int  PHONE_BACK = 2;

    private int cameraStyle;
    private int phoneCamera;
    private int droneCamera;


    public CameraStyleInfo(int cameraStyle,int phoneCamera ,int droneCamera ){
        this.cameraStyle = cameraStyle;
        this.phoneCamera = phoneCamera;
        this.droneCamera = droneCamera;
    }

    public int getCameraStyle() {
        return cameraStyle;
    }

    public void setCameraStyle(int cameraStyle) {
        this.cameraStyle = cameraStyle;
    }

    public int getPhoneCamera() {
        return phoneCamera;
    }

    public void setPhoneCamera(int phoneCamera) {
        this.phoneCamera = phoneCamera;
    }

    public int getDroneCamera() {
        return droneCamera;
    }

    public void setDroneCamera(int droneCamera) {
        this.droneCamera = droneCamera;
    }

    @Override
    public String toString() {
        return "CameraStyleInfo{" +
                " cameraStyle:" + cameraStyle + "phoneCamera:" + phoneCamera +
                "droneCamera:" + droneCamera + "}";
    }
}
