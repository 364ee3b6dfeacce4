package com.hy.syma.util;

import com.hy.syma.model.CameraInfo;

/**
 * Drone model checks from the camera's platform string (SYS_PARAM_GET "platform"): its
 * customer (userDesc), child model and protocol fields, or, for short platform strings, the model
 * name itself (e.g. "HS790").
 */
public class DroneCheck {
    /** userDesc of Syma drones. */
    public static final int USER_SYMA = 4;
    public static final int CHILD_W1 = 101;
    public static final int CHILD_W4 = 104;
    /** protoVersion of flight controllers speaking the HY protocol (values in decimetres). */
    public static final int PROTO_HY = 1006;

    /** HY flight controllers take the XL base info and no height/distance limits. */
    public static boolean isHY(CameraInfo cameraInfo) {
        return cameraInfo != null && cameraInfo.getProtoVersion() == PROTO_HY;
    }

    public static boolean isSymaW1(CameraInfo cameraInfo) {
        return cameraInfo != null && cameraInfo.getUserDesc() == USER_SYMA && cameraInfo.getChild() == CHILD_W1;
    }

    public static boolean isSymaW4(CameraInfo cameraInfo) {
        return cameraInfo != null && cameraInfo.getUserDesc() == USER_SYMA && cameraInfo.getChild() == CHILD_W4;
    }

    /** The HS790: its model name is the platform string or the platform field of it. */
    public static boolean is790(CameraInfo cameraInfo) {
        if (cameraInfo == null || cameraInfo.getPlatfromData() == null) {
            return false;
        }
        String name = cameraInfo.getPlatfromData().split("-")[0].toUpperCase();
        return name.contains("790");
    }
}
