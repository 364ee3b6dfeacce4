/*
 * Gathers app-wide constants: intent and dialog extra keys, control and detection mode codes,
 * flight table and column names, file extension and type codes, video stream ids, OTA firmware
 * file names, handler message codes and transfer status codes. The one method, getPermissions,
 * picks between two permission arrays by the running API level. Several fields are non-final
 * statics (checkPermissionSucceed, SIGN, VER, the OTA_ names and both permission arrays), so any
 * code can change them and every later reader sees the change.
 */
package com.hy.syma.constants;

import android.Manifest;
import android.os.Build;

public class Constant {
	public static final String AAC_TYPE = "aac_type";
	/**
	 * Not final: it starts true and holds whatever value was last written by any code.
	 */
	public static boolean checkPermissionSucceed = true;// 记录是否APP权限就绪
	public static final String INTENT_EXTRA_TYPE = "file_type";// 文件类型
	public static final String INTENT_EXTRA_DETECTED = "file_detected";
	public static final String INTENT_EXTRA_IMAGE_URLS = "image_urls";// 大图URL地址列表
	public static final String INTENT_EXTRA_IMAGE_INDEX = "image_index";// 当前位置
	public static final String EXTRA_DIALOG_IS_CUSTOM_KEY = "extra_dialog_is_custom";

	public static String SIGN = "HS GPS V5";
	public static final int CONTROL_CLASSIC = 0;// 普通摇杆
	public static final int CONTROL_SOMATOSENSORY = 1;// 体感摇杆
	public static final int CONTROL_ROCKER = 2;// 虚拟摇杆
	public static final int PROTOCOL_A9 = 4;
	/**
	 * Test a ScanResult SSID against the unquoted prefixes and a WifiInfo.getSSID value against
	 * the SSID_WIFI_ forms, because getSSID wraps a UTF-8 name in double quotes; for example
	 * "\"H8_1234\"" starts with SSID_WIFI_H8 but not with SSID_SCAN_RESULT_H8.
	 */
	public static final String SSID_SCAN_RESULT_H8 = "H8_";
	public static final String SSID_SCAN_RESULT_M8 = "M8_";
	public static final String SSID_SCAN_RESULT_SHOX = "shoX_";
	public static final String SSID_WIFI_H8 = "\"H8_";
	public static final String SSID_WIFI_M8 = "\"M8_";
	public static final String SSID_WIFI_SHOX = "\"shoX_";


	/**
	 * The four booleans carry only two values, so HAND_RIGHT equals MODE_MASTER and HAND_LEFT
	 * equals MODE_FLIGHT; a stored flag alone cannot tell which pair it was set from.
	 */
	public static final boolean HAND_RIGHT = true;// 右手
	public static final boolean HAND_LEFT = false;// 左手
	public static final boolean MODE_MASTER = true;// 左手主模式
	public static final boolean MODE_FLIGHT = false;// 飞手模式

	public static final int FOLLOW_DIRECTION_FREE = 0;// 自由跟随
	public static final int FOLLOW_DIRECTION_HORIZONTAL = 1;// 平向所在位置跟随
	public static final int PERSPECTIVE_FORWARE = 0;// 前视
	public static final int PERSPECTIVE_DOWN = 1;// 俯视
	public static final int DETECTION_MODE_MASTER = 0;// 人模式
	public static final int DETECTION_MODE_FLIGHT = 1;// 车模式
	public static final int DETECTION_MODE_MANUAL = 2;// 手动模式
	public static final int DETECTION_MODE_VR = 3;// 自拍
	public static final int DETECTION_MODE_TRAIL = 4;// 追踪
	public static final int DETECTION_MODE_PALM = 5;// 手掌
	public static final int DETECTION_MODE_BOXFACE = 6;// 跟人（框人）
	public static final int DETECTION_MODE_MASTER_CLICK = 7;// 跟随如果处于停止状态, 点击图片后, 就重新进入跟随状态
	public static final int DETECTION_MODE_FACE_TAKEOFF = 8;// 懒人模式(人脸起飞)

	public static final String APP_ID_WX = "YOUR_WX_APP_ID";

	public static final int RESULT_SUCCESS = 0;// 成功
	public static final int RESULT_FAIL = 1;// 失败

	public static final String RESULT = "RESULT";
	public static final String REPORT = "REPORT";
	public static final String PARAM = "PARAM";
	public static final String CMD = "CMD";
	public static final String TYPE_720P = "720P";
	public static final String TYPE_VGA = "VGA";

	public static final String FILE_DIR = "SYMA";
	// 飞行记录数据库配置
	public static final String DATABASE_NAME = "flyInfo.db";
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_NAME = "fly_table";
	public static final String TABLE_NAME_4 = "fly_table_4";

	/**
	 * Column names for the flight tables; every one except the id column begins with "f_".
	 */
	public static final String DB_ID = "id";
	public static final String DB_DATE = "f_date";
	public static final String DB_LOCAT = "f_location";
	public static final String DB_TIME = "f_time";
	public static final String DB_DISTANCE = "f_distance";
	public static final String DB_ALTITUDE = "f_altitude";
	public static final String DB_SPEED = "f_speed";
	public static final String DB_GPX = "f_gpx";
	public static final String DB_PHOTO = "f_photo";
	public static final String DB_VIDEO = "f_video";
	public static final String DB_NETWORK_ID = "f_network_id";
	public static final String DB_START_TIME = "f_start_time";
	public static final String DB_APP_ID = "f_app_id";

	/**
	 * String.endsWith is case-sensitive, so four forms cover .jpeg and .jpg in lower and upper
	 * case; a name ending ".Jpg" still matches none of them.
	 */
	public static final String BASE_PHOTO_EXT = ".jpeg";
	public static final String BASE_PHOTO_EXT1 = ".jpg";
	public static final String BASE_PHOTO_EXT2 = ".JPEG";
	public static final String BASE_PHOTO_EXT3 = ".JPG";
	public static final String BASE_VIDEO_EXT = ".mp4";
	public static final String BASE_H264_EXT = ".h264";
	/**
	 * FILE_VIDEO_SD and FILE_VIDEO_CARD are both 2, and FILE_PICTURE_SD and FILE_VIDEO_H264 are
	 * both 3, so an int holding 2 or 3 does not say which was meant, and one switch cannot list
	 * both members of a pair as case labels.
	 */
	public static final int FILE_VIDEO = 0;
	public static final int FILE_PICTURE = 1;
	public static final int FILE_VIDEO_SD = 2;
	public static final int FILE_PICTURE_SD = 3;
	public static final int FILE_VIDEO_CARD = 2;
	public static final int FILE_VIDEO_H264 = 3;//h264格式录像，VGA

	public static final String MIME_TYPE = "video/avc";
	public static final String SPS_FRAME = "00000001674d001fe5402802d880";
	public static final String SPS_FRAME_VGA = "00000001674d001fe540501e88";
	public static final String SPS_FRAME_BOTTOM = "00000001674d001fe540780b62";
	public static final String PPS_FRAME = "0000000168ee3112";
	public static final String SPS_CODEC = "0000000167640029ac1b1a805005ba01e1108a70";
	public static final String PPS_CODEC = "0000000168ea43cb";

	/**
	 * Together these give a 1280 by 720 frame, the size named by TYPE_720P.
	 */
	public static final int HEIGHT = 720;
	public static final int WIDTH = 1280;

	public static final int LIVE555_URL_ID = 0;
	public static final int LIVE555_URL_A9_FRONT_ID = 1;
	public static final int LIVE555_URL_A9_BOTTOM_ID = 2;
	public static final int LIVE555_H265_URL_ID = 3;
	// ///////////////////////////OTA升级////////////////////////////
	public static String VER = "2.0";

	public static String OTA_PARENT = "Firmware";
	public static String OTA_ROOTFS = "rootfs.squashfs";
	public static String OTA_UIMAGE = "uImage";

	/**
	 * Each model's file name is the base name plus its postfix: "uImage" + "_m8_" gives
	 * OTA_M8_UIMAGE and "rootfs.squashfs" + "_m8_" gives OTA_M8_ROOTFS; the A7 and H8 groups
	 * follow the same rule, so a new model needs a parent folder and all three strings kept in
	 * step.
	 */
	public static String OTA_M8_PARENT = "mFirmware";
	public static String OTA_M8_UIMAGE = "uImage_m8_";
	public static String OTA_M8_ROOTFS = "rootfs.squashfs_m8_";
	public static String OTA_M8_POSTFIX = "_m8_";

	public static String OTA_A7_4M_PARENT = "aFirmware_4M";
	public static String OTA_A7_4M_UIMAGE = "uImage_a7_4m_";
	public static String OTA_A7_4M_ROOTFS = "rootfs.squashfs_a7_4m_";
	public static String OTA_A7_4M_POSTFIX = "_a7_4m_";

	public static String OTA_A7_8M_PARENT = "aFirmware_8M";
	public static String OTA_A7_8M_UIMAGE = "uImage_a7_8m_";
	public static String OTA_A7_8M_ROOTFS = "rootfs.squashfs_a7_8m_";
	public static String OTA_A7_8M_POSTFIX = "_a7_8m_";

	public static String OTA_H8_PARENT = "hFirmware";
	public static String OTA_H8_UIMAGE = "uImage_h8_";
	public static String OTA_H8_ROOTFS = "rootfs.squashfs_h8_";
	public static String OTA_H8_POSTFIX = "_h8_";

	/**
	 * These hold the same values as OTA_UIMAGE and OTA_ROOTFS but are separate fields, so
	 * reassigning one does not change the other.
	 */
	public static String OTA_FILE_NAME_UIMAGE = "uImage";
	public static String OTA_FILE_NAME_ROOTFS = "rootfs.squashfs";

	// region 动画对话框
	public static final String EXTRA_DIALOG_ID_KEY = "extra_dialog_id";
	public static final String EXTRA_DIALOG_TITLE_KEY = "extra_dialog_title_key";
	public static final String EXTRA_DIALOG_MESSAGE_KEY = "extra_dialog_message_key";
	public static final String EXTRA_DIALOG_STEAM_INDEX = "extra_dialog_steam_index";
	public static final String EXTRA_DIALOG_IMAGE_DATA = "extra_dialog_steam_data";
	public static final String EXTRA_DIALOG_RECORD_DATA = "extra_dialog_record_data";
	public static final String EXTRA_DIALOG_CANELABLE_KEY = "extra_dialog_cancelable";
	public static final String EXTRA_DIALOG_RECORD_INDEX = "extra_dialog_record_index";
	public static final String EXTRA_DIALOG_SHOW_UPDATE_HOME_KEY = "EXTRA_DIALOG_SHOW_UPDATE_HOME_KEY";
	public static final String EXTRA_DIALOG_SCREEN = "extra_dialog_screen";
	public static final String EXTRA_DIALOG_RATIO_INDEX = "EXTRA_DIALOG_RATIO_INDEX";

	/**
	 * 0x1101 to 0x1105 are 4353 to 4357 in decimal, one distinct value each, so a handler can
	 * switch on them without overlap.
	 */
	public static final int MSG_SHOW_DIALOG_TIPS = 0x1101;
	public static final int MSG_CLOSE_DIALOG_TIPS = 0x1102;
	public static final int MSG_SHOW_LONG_TIPS = 0x1103;
	public static final int MSG_PTZ_STATUS_INFO = 0x1104;
	public static final int MSG_SHOW_SHORT_TIPS = 0x1105;

	/**
	 * Alpha uses the 0 to 255 scale: 192 is about 75 percent opaque and 125 about 49 percent.
	 */
	public static final int ALPHA_CENTER = 192;// 虚拟摇杆激活的透明度
	public static final int BG_ALPHA = 125;// 描边透明度
	public static final boolean release = true;
	public static final boolean removeNet = true;
	public static final int OBB_RESULT_READY = 0;
	public static final int OBB_RESULT_DOWNLOAD = 1;
	public static final int OBB_RESULT_FALSE = -1;

	/**
	 * Multiply metres by this factor for feet, so the 30 m default height is about 98.4 ft; divide
	 * to go back.
	 */
	public static final double UNIT_M_TO_FT = 3.28083992004394531250;
	public static final int FLY_DEF_HEIGHT = 30;
	public static final int FLY_DEF_RADIUS = 30;
	public static final int FLY_DEF_GOHOME_HEIGHT = 30;

	/**
	 * SFTP and FTP codes reuse 0 to 5 in the same order, so a bare code does not say which kind of
	 * transfer it reports.
	 */
	public static final int SFTP_DISCONNECT_SUCCESS = 0;
	public static final int SFTP_CONNECT_FAIL = 1;
	public static final int SFTP_CONNECT_SUCCESS = 2;
	public static final int SFTP_DOWNLOAD_FAIL = 3;
	public static final int SFTP_DOWNLOAD_SUCCESS = 4;
	public static final int SFTP_DOWNLOAD_LOADING = 5;

	public static final int FTP_DISCONNECT_SUCCESS = 0;
	public static final int FTP_CONNECT_FAIL = 1;
	public static final int FTP_CONNECT_SUCCESS = 2;
	public static final int FTP_UPLOAD_FAIL = 3;
	public static final int FTP_UPLOAD_SUCCESS = 4;
	public static final int FTP_UPLOAD_LOADING = 5;

	public static final int VIDEO_720P = 0;
	public static final int VIDEO_1080P = 1;
	public static final int VIDEO_4K = 2;
	public static final int VIDEO_VGA = 3;

	public static final int PORT_MODEL = 10;

	public static final int MODE_ZERO = 0;
	public static final int MODE_ONE = 1;

    /**
     * The array is returned by reference from getPermissions, so a caller that writes into it
     * changes the list for all later callers.
     */
    public static  String[] permissions = new String[]{

        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.CAMERA
        };

    public static String[] old_permissions = new String[]{

        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
         };

    public static final String EXTRA_LOGIN_LAUNCH = "extra_login_LAUNCH";
    public static final String EXTRA_LOGIN_LAUNCH_BACK = "extra_login_LAUNCH_back";
    public static final String EXTRA_LOGIN_NAME = "extra_login_name";
    public static final String EXTRA_LOGIN_TYPE = "extra_login_type";

    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_MODE = "extra_mode";

    /**
     * The choice rests only on SDK_INT at call time; from API 31 the nine-entry list adds audio,
     * Bluetooth, phone and camera to the two location permissions both arrays share.
     */
    public static String[] getPermissions(){

            // API level 31 and above get the full list with BLUETOOTH_SCAN and
            // BLUETOOTH_CONNECT. Levels below 31 get just the two location permissions.
            if(Build.VERSION.SDK_INT>=31) {
                return permissions;
            }else {
                return  old_permissions;
            }
    };

}
