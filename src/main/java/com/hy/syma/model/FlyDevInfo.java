/*
 * Stores the drone model name and software version as strings, both starting as empty strings, so
 * reading either before it is set returns "" rather than null.
 */
package com.hy.syma.model;

public class FlyDevInfo {
    // 飞行器型号, 飞行器软件版本号
    private String DroneName = "";
    private String DroneVer = "";

    public String getDroneName() {
        return DroneName;
    }

    public void setDroneName(String droneName) {
        DroneName = droneName;
    }

    public String getDroneVer() {
        return DroneVer;
    }

    public void setDroneVer(String droneVer) {
        DroneVer = droneVer;
    }


    @Override
    public String toString() {
        return "FlyDevInfo{" +
                "DroneName='" + DroneName + '\'' +
                ", DroneVer='" + DroneVer + '\'' +
                '}';
    }
}
