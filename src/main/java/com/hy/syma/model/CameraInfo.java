/*
 * Describes a camera's capabilities. The four-argument constructor parses a platform string into
 * platform, resolution, frame size, a function bit mask and per-camera descriptors, choosing one
 * of three layouts by length and field count; the isSupport methods then test single bits of
 * function. toJSON and parseJSONString round-trip every field through one key set, with
 * parseJSONString starting from the no-argument constructor and filling each field through its
 * setter. The private string parsers depend on call order, because the descriptor classification
 * reads platform.
 */
package com.hy.syma.model;

import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraInfo implements Serializable {
    public static final String TAG = "CameraInfo";
    public static final boolean debug = false;
    /**
     * JSON keys shared by toJSON and parseJSONString; changing one changes both, and JSON already
     * written under the old key will no longer parse.
     */
    protected static String FIRMWARE_VERSION = "firmwareVersion";
    protected static String PROTOCOL_VERSION = "protocolVersion";
    protected static String WIDTH = "width";
    protected static String HEIGHT = "height";
    protected static String PLATFORM = "platform";
    protected static String RESOLUTION = "resolution";
    protected static String FUNCTION = "function";
    protected static String DESC_VERSION = "descVersion";
    protected static String WIFI_MODE = "wifiMode";
    protected static String CAMERA_NUMBER = "cameraNumber";
    protected static String CAMERA_DESC = "cameraDesc";
    protected static String NOR_VERSION = "norVersion";
    protected static String PRORO_VERSION = "protoVersion";
    protected static String ENC_VERSION = "encVersion";
    protected static String USER_DESC = "userDesc";
    protected static String CHILD = "child";
    protected static String IS_HAVE_DESC = "isHaveDesc";
    protected static String PLATFORM_DATA = "platformData";
    protected static String IS_HAS_SWITCH = "isHasSwitch";
    protected static String IS_WIDE_CAMERA = "isWideCamera";
    protected static String REGION = "region";
    protected static String CUR_CSI = "cur_csi";
    protected static String CODE_MODEL = "codeModel";

    /**
     * These values are stored in JSON as plain ints and restored by setPlatform(int), so their
     * numbering must stay stable for data written earlier.
     */
    public static final int PLATFORM_H8 = 0;
    public static final int PLATFORM_M8 = 1;
    public static final int PLATFORM_A7 = 2;
    public static final int PLATFORM_A9 = 4;
    public static final int PLATFORM_A6 = 5;
    public static final int PLATFORM_A7S = 8;
    public static final int PLATFORM_A18 = 9;
    public static final int PLATFORM_A17S = 10;
    public static final int PLATFORM_A15 = 6;
    public static final int PLATFORM_A17 = 7;

    public static final int RESOLUTION_VGA = 0;
    public static final int RESOLUTION_720P = 1;
    public static final int RESOLUTION_1080P = 2;
    /**
     * Also tested as a function bit by isSupportVGA; it is not compared with the resolution field.
     */
    public static final int VGA_MODEL = 64;

    /**
     * Bit flags tested against function, one bit per isSupport method. Example: function 18
     * (FOLLOW 2 | PALMCONTROL 16) makes isSupportFollow and isSupportPalmControl true and every
     * other check false.
     */
    public static final int GPS = 1;
    public static final int FOLLOW = 2;
    public static final int GESTURE = 4;
    public static final int PALMCONTROL = 16;
    public static final int FRAME_IN_FRAME = 32;
    public static final int BINOCULAR = 8;
    public static final int GESTURE_RECORD = 128;
    public static final int GESTURE_RECORD_PALM = 256;
    public static final int EPTZ = 512;
    public static final int STABILIZATION = 1024;
    public static final int MV = 2048;
    public static final int MAX_LONG_DISTANCE = 1 << 18;
    public static final int CHANGE_5G = 1 << 19;
    public static final int RECORD_CONFIG = 1 << 27;
    private int resolution;
    private int width;
    private int height;
    private float firmwareVersion;
    private double protocolVersion;
    private int platform;
    private int function;
    private int descVersion;
    private int wifiMode;
    private int cameraNumber;
    /**
     * One descriptor code per camera, filled from the platform string or from JSON; null when
     * unknown, and written to JSON as -1.
     */
    private int[] cameraDesc;
    private int norVersion;
    private int protoVersion;
    private int encVersion;
    private int userDesc;
    private int child;// 是否支持 子设备
    private boolean isHaveDesc;// 是否支持 DESC 协议
    private boolean isHasSwitch; // 是否支持 切换 双目 画中画
    /**
     * Result of checkWideCamera for the last descriptor parsed: 0, WIDE_CAMERA, TWO_CAMERA or
     * BINOCULAR_CAMERA.
     */
    private int isWide; // 是否是广角
    private String platfromData;
    private int region;
    private int cur_csi = 0;
    private int codeModel;

    public static final int VERSION_NO_ENC = 10003;


    /**
     * Starts at 1280x720; parseJSONString then overwrites width and height from the JSON.
     */
    public CameraInfo() {
        width = 1280;
        height = 720;
    }


    public boolean isSupportRecordConfig() {
        return (function  & RECORD_CONFIG) != 0;
    }

    public int getCodeModel() {
        return codeModel;
    }

    public void setCodeModel(int codeModel) {
        this.codeModel = codeModel;
    }

    public boolean isHasSwitch() {
        return isHasSwitch;
    }

    public void setHasSwitch(boolean hasSwitch) {
        isHasSwitch = hasSwitch;
    }

    public double getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(double protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * Tests the CHANGE_5G bit of function.
     */
    public boolean isSupportChangeChannel(){
        return (function  & CHANGE_5G) != 0;
    }
    public boolean isSupportFollow() {
        return (function & FOLLOW) != 0;
    }

    public boolean isSupportVGA() {
        return (function & VGA_MODEL) != 0;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setFunction(int function){
        this.function = function;
    }

    public int getDescVersion() {
        return descVersion;
    }

    public void setDescVersion(int descVersion) {
        this.descVersion = descVersion;
    }

    public int getWifiMode() {
        return wifiMode;
    }

    public void setWifiMode(int wifiMode) {
        this.wifiMode = wifiMode;
    }

    public int getCameraNumber() {
        return cameraNumber;
    }

    public boolean isSupportPalmControl() {
        return (function & PALMCONTROL) != 0;
    }

    public boolean isSupportFrameInFrame() {
        return (function & FRAME_IN_FRAME) != 0;
    }

    public boolean isSupportGestureRecord() {
        return (function & GESTURE_RECORD) != 0;
    }

    public boolean isSupportPalmGestureRecord(){return  (function & GESTURE_RECORD_PALM) != 0;}

    public boolean isSupportEPTZ(){
        return (function & EPTZ) != 0;
    }

    public boolean isSupportMV(){
        return (function & MV) != 0;
    }

    public boolean isSupportLongDistance(){
        return (function & MAX_LONG_DISTANCE) != 0;
    }


    public void setCameraNumber(int cameraNumber) {
        this.cameraNumber = cameraNumber;
    }

    public int[] getCameraDesc() {
        return cameraDesc;
    }

    /**
     * Accepts what parseJSONString reads under cameraDesc. Null, or the -1 that toJSON writes for
     * a missing array, clears the field; anything else is turned to text and parsed as a JSON
     * array of ints. Text that fails to parse also leaves the field null.
     */
    public void setCameraDesc(Object cameraDesc) {
        try {
            if (cameraDesc == null || cameraDesc.equals(-1)) {
                this.cameraDesc = null;
                return;
            }
            JSONArray jsonArray = new JSONArray(String.valueOf(cameraDesc));
            this.cameraDesc = new int[jsonArray.length()];
            for (int i = 0; i < this.cameraDesc.length; i++) {
                try {
                    // A JSONException on one element leaves that slot at 0 and the loop continues
                    // with the rest.
                    this.cameraDesc[i] = (int) jsonArray.get(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.cameraDesc = null;
        }
    }

    public int getNorVersion() {
        return norVersion;
    }

    public void setNorVersion(int norVersion) {
        this.norVersion = norVersion;
    }

    public int getProtoVersion() {
        return protoVersion;
    }

    public boolean isStabilization() {
        return (function & STABILIZATION) != 0;
    }

    public void setProtoVersion(int protoVersion) {
        this.protoVersion = protoVersion;
    }

    public int getEncVersion() {
        return encVersion;
    }

    public void setEncVersion(int encVersion) {
        this.encVersion = encVersion;
    }

    public int getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(int userDesc) {
        this.userDesc = userDesc;
    }

    public int getChild() {
        return child;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public boolean isHaveDesc() {
        return isHaveDesc;
    }

    public void setHaveDesc(boolean haveDesc) {
        isHaveDesc = haveDesc;
    }

    /**
     * Parses the platform string. Longer than 10 characters, it is split on '-': more than 15
     * parts is protocol 2, otherwise the 1.1 layout, where every field from wifiMode on sits one
     * index earlier. Anything 10 characters or shorter is protocol 1.0, read as two platform
     * letters followed by the resolution. A non-numeric field throws NumberFormatException and a
     * null string throws NullPointerException, both out of the constructor.
     */
    public CameraInfo(float firmwareVersion, String platformInfo, int region, int cur_csi) {
        width = 1280;
        height = 720;
        this.firmwareVersion = firmwareVersion;
        this.platfromData = platformInfo;
        if(platformInfo.length() > 10){
            String[] temp = platformInfo.split("-");
            // Parts 4 and 13 are not read; child, isHasSwitch and codeModel are set only in this
            // layout.
            if(temp.length > 15) {
                protocolVersion = 2;
                setResolution(temp[1]);
                function = Integer.parseInt(temp[2]);
                descVersion = Integer.parseInt(temp[3]);
                wifiMode = Integer.parseInt(temp[5]);
                cameraNumber = Integer.parseInt(temp[6]);
                norVersion = Integer.parseInt(temp[8]);
                protoVersion = Integer.parseInt(temp[9]);
                encVersion = Integer.parseInt(temp[10]);
                userDesc = Integer.parseInt(temp[11]);
                child = Integer.parseInt(temp[12]) ;
                isHasSwitch = Integer.parseInt(temp[15]) == 1;
                // setPlatform must run before setCameraDesc, because checkWideCamera reads
                // platform to classify every A6 descriptor as binocular.
                setPlatform(temp[0], norVersion);
                setCameraDesc(cameraNumber, temp[7]);
                codeModel = Integer.parseInt(temp[14]);
            }else{
                protocolVersion = 1.1;
                setResolution(temp[1]);
                function = Integer.parseInt(temp[2]);
                if(platformInfo.equals("A7-720P-6-1-1-2-00020003-2-1-1-4")){ // 该 A7-720P 设备使用固定功能值
                    function = 398;
                }
                descVersion = Integer.parseInt(temp[3]);
                wifiMode = Integer.parseInt(temp[4]);
                cameraNumber = Integer.parseInt(temp[5]);
                norVersion = Integer.parseInt(temp[7]);
                protoVersion = Integer.parseInt(temp[8]);
                encVersion = Integer.parseInt(temp[9]);
                userDesc = Integer.parseInt(temp[10]);
                setPlatform(temp[0], norVersion);
                setCameraDesc(cameraNumber, temp[6]);
            }
            isHaveDesc = true;
            getFunction();
        }else{
            protocolVersion = 1.0;
            // A string shorter than two characters throws StringIndexOutOfBoundsException here. A
            // prefix other than H8, M8 or A7 leaves platform at its default 0, the same value as
            // PLATFORM_H8.
            String plat =  platformInfo.substring(0,2);
            if(plat.equals("H8")){
                platform = PLATFORM_H8;
            }else if(plat.equals("M8")){
                platform = PLATFORM_M8;
            }else if(plat.equals("A7")){
                platform = PLATFORM_A7;
            }
            String res = platformInfo.substring(2,platformInfo.length());
            // Example: "A7720P" gives PLATFORM_A7 at 1280x720, while "A7VGA" or any other suffix
            // falls to 640x480. The resolution field is not set in this layout and stays 0.
            if(res.equals("720P")) {
                width = 1280;
                height = 720;
            }else{
                width = 640;
                height = 480;
            }
            isHaveDesc = false;
        }
        // region and cur_csi are taken as given in all three layouts.
        this.region = region;
        this.cur_csi = cur_csi;

    }

    /**
     * Builds a minimal instance with no descriptor data; function stays 0, so every isSupport
     * check and isStabilization return false.
     */
    public CameraInfo(int platform,int width, int height){
        this.platform = platform;
        this.width = width;
        this.height = height;
        isHaveDesc = false;
    }

    public void getFunction(){
    }

    /**
     * Maps the platform token to its constant, accepting both letter cases where both are listed;
     * an unknown token falls back to PLATFORM_M8.
     */
    private void setPlatform(String platform, int norVersion) {
        switch (platform) {
            case "H8":
                this.platform = PLATFORM_H8;
                break;
            case "M8":
                this.platform = PLATFORM_M8;
                break;
            case "A7":
                this.platform = PLATFORM_A7;
                break;
            case "A6":
                this.platform = PLATFORM_A6;
                break;
            case "A15":
                this.platform = PLATFORM_A15;
                break;
            case "A17":
                this.platform = PLATFORM_A17;
                break;
            case "A9":
            case "A9s":
                this.platform = PLATFORM_A9;
                break;
            case "A7S":
            case "A7s":
                this.platform = PLATFORM_A7S;
                break;
            case "A18":
            case "A18T":
                this.platform = PLATFORM_A18;
                break;
            case "A18P":
            case "A17S":
            case "A17s":
                this.platform = PLATFORM_A17S;
                break;
            default:
                this.platform = PLATFORM_M8;
                break;
        }
    }

    /**
     * Sets the resolution code and the matching frame size together; 2K and 4K share the 1080P
     * code but report 2048x1088. An unknown token changes nothing, which keeps the constructor's
     * 1280x720 with resolution 0 (RESOLUTION_VGA).
     */
    private void setResolution(String resolution) {
        switch (resolution) {
            case "VGA":
                this.resolution = RESOLUTION_VGA;
                this.width = 640;
                this.height = 480;
                break;
            case "720P":
                this.resolution = RESOLUTION_720P;
                this.width = 1280;
                this.height = 720;
                break;
            case "2K":
            case "4K":
                this.resolution = RESOLUTION_1080P;
                this.width = 2048;
                this.height =  1088;
                break;
            case "1080P":
                this.resolution = RESOLUTION_1080P;
                this.width = 1920;
                this.height = 1080;
                break;
            default:
                break;
        }
    }

    /**
     * Reads the descriptor field as fixed 4-digit decimal groups, one group per camera. Example on
     * a non-A6 platform: cameraNumber 2 and "00140004" give {14, 4}, and isWide ends as
     * WIDE_CAMERA because only the last group's result is kept. A field shorter than 4 x
     * cameraNumber characters throws StringIndexOutOfBoundsException.
     */
    private void setCameraDesc(int cameraNumber, String temp) {
        Log.e(TAG, "cameraDesc[" + cameraNumber + "]:" + temp);
        this.cameraDesc = new int[cameraNumber];
        int first = 0;
        int last = 4;
        for (int i = 0; i < this.cameraDesc.length; i++) {
            this.cameraDesc[i] = Integer.parseInt(temp.substring(first, last));
            first += 4;
            last += 4;
            Log.i(TAG, "cameraDesc[" + i + "]:" + this.cameraDesc[i]);
            isWide = checkWideCamera(cameraDesc[i]);
        }
    }

    private static final int  WIDE_CAMERA = 1;// 鱼眼 广角
    private static final int  TWO_CAMERA = 2;// 两个 标准头
    private static final int  BINOCULAR_CAMERA = 3;// 双目

    /**
     * A6 overrides every descriptor. Otherwise 14 returns TWO_CAMERA before the wide test, so only
     * 4, 9 and 16 reach WIDE_CAMERA; any other code gives 0.
     */
    private int checkWideCamera(int desc) {
        if(platform == PLATFORM_A6){// A6 全部判定 为 双目
            return BINOCULAR_CAMERA;
        }
        if(desc == 14){
            return TWO_CAMERA;
        }
        if(desc == 4 || desc == 9 || desc == 14 || desc == 16){
            return WIDE_CAMERA;
        }
        return 0;
    }

    public int isWide() {
        return isWide;
    }

    /**
     * Stores the value as given, with no check against the camera codes.
     */
    public void setWide(int wideCamera) {
        isWide = wideCamera;
    }

    public String getPlatfromData() {
        return platfromData;
    }

    public void setPlatfromData(String platfromData) {
        this.platfromData = platfromData;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public float getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(float firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getCur_csi() {
        return cur_csi;
    }

    public void setCur_csi(int CSI) {
        this.cur_csi = CSI;
    }

    /**
     * Writes every field under the shared keys. A null cameraDesc becomes -1 so that
     * setCameraDesc(Object) can restore null on reading, and protocolVersion is stored as a double
     * so that 1.1 survives the round trip.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(FIRMWARE_VERSION, firmwareVersion);
        json.put(PROTOCOL_VERSION, protocolVersion);
        json.put(WIDTH, width);
        json.put(HEIGHT, height);
        json.put(PLATFORM, platform);
        json.put(RESOLUTION, resolution);
        json.put(FUNCTION, function);
        json.put(DESC_VERSION, descVersion);
        json.put(WIFI_MODE, wifiMode);
        json.put(CAMERA_NUMBER, cameraNumber);
        JSONArray cameraDescJSON = new JSONArray();
        if (cameraDesc != null) {
            for (int i = 0; i < cameraDesc.length; i++) {
                cameraDescJSON.put(i, cameraDesc[i]);
            }
            json.put(CAMERA_DESC, cameraDescJSON);
        } else {
            json.put(CAMERA_DESC, -1);
        }
        json.put(NOR_VERSION, norVersion);
        json.put(PRORO_VERSION, protoVersion);
        json.put(ENC_VERSION, encVersion);
        json.put(USER_DESC, userDesc);
        json.put(CHILD, child);
        json.put(IS_HAVE_DESC, isHaveDesc);
        json.put(IS_HAS_SWITCH, isHasSwitch);
        json.put(IS_WIDE_CAMERA, isWide);
        json.put(PLATFORM_DATA, platfromData);
        json.put(REGION, region);
        json.put(CUR_CSI, cur_csi);
        json.put(CODE_MODEL, codeModel);
        return json;
    }

    /**
     * Inverse of toJSON. getInt, getDouble, getBoolean and getString throw JSONException when a
     * key is missing or has the wrong type, so JSON lacking any one key, codeModel for example,
     * cannot be read. isWide is taken as stored, not recomputed from the descriptors.
     */
    public static CameraInfo parseJSONString(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.setFirmwareVersion((float) json.getDouble(FIRMWARE_VERSION));
        cameraInfo.setProtocolVersion(json.getDouble(PROTOCOL_VERSION));
        cameraInfo.setWidth(json.getInt(WIDTH));
        cameraInfo.setHeight(json.getInt(HEIGHT));
        cameraInfo.setPlatform(json.getInt(PLATFORM));
        // The int overload of setResolution is chosen here, so width and height come only from
        // their own keys, not from the resolution code.
        cameraInfo.setResolution(json.getInt(RESOLUTION));
        cameraInfo.setFunction(json.getInt(FUNCTION));
        cameraInfo.setDescVersion(json.getInt(DESC_VERSION));
        cameraInfo.setWifiMode(json.getInt(WIFI_MODE));
        cameraInfo.setCameraNumber(json.getInt(CAMERA_NUMBER));
        cameraInfo.setCameraDesc(json.get(CAMERA_DESC));
        cameraInfo.setNorVersion(json.getInt(NOR_VERSION));
        cameraInfo.setProtoVersion(json.getInt(PRORO_VERSION));
        cameraInfo.setEncVersion(json.getInt(ENC_VERSION));
        cameraInfo.setUserDesc(json.getInt(USER_DESC));
        cameraInfo.setHaveDesc(json.getBoolean(IS_HAVE_DESC));
        cameraInfo.setHasSwitch(json.getBoolean(IS_HAS_SWITCH));
        cameraInfo.setChild(json.getInt(CHILD));
        cameraInfo.setWide(json.getInt(IS_WIDE_CAMERA));
        cameraInfo.setPlatfromData(json.getString(PLATFORM_DATA));
        cameraInfo.setRegion(json.getInt(REGION));
        cameraInfo.setCur_csi(json.getInt(CUR_CSI));
        cameraInfo.setCodeModel(json.getInt(CODE_MODEL));
        return cameraInfo;
    }

    @Override
    public String toString() {
        return "CameraInfo{" +
                "firmwareVersion=" + firmwareVersion +
                ", protocolVersion=" + protocolVersion +
                ", width=" + width +
                ", height=" + height +
                ", platform=" + platform +
                ", resolution=" + resolution +
                ", function=" + function +
                ", descVersion=" + descVersion +
                ", wifiMode=" + wifiMode +
                ", cameraNumber=" + cameraNumber +
                ", cameraDesc=" + Arrays.toString(cameraDesc) +
                ", norVersion=" + norVersion +
                ", protoVersion=" + protoVersion +
                ", encVersion=" + encVersion +
                ", userDesc=" + userDesc +
                ", child=" + child +
                ", isHaveDesc=" + isHaveDesc +
                ", isHasSwitch=" + isHasSwitch +
                ", isWide=" + isWide +
                ", platformData=" + platfromData +
                ", region=" + region +
                ", cur_csi=" + cur_csi +
                ", codeModel=" + codeModel +
                '}';
    }
}
