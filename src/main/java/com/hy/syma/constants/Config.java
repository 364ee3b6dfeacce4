package com.hy.syma.constants;

/**
 * Declaration order fixes ordinal(), so inserting, removing or reordering a constant moves every
 * later one. Append new commands after the last constant.
 */
public enum Config
{
    /** 相机参数获取 */
    SYS_PARAM_GET,/** 相机状态设置 */
    STATE_SET,/** 视频编码预览设置_启动 */
    VID_ENC_PREVIEW_ON,/** 视频编码预览设置_退出 */
    VID_ENC_PREVIEW_OFF,/** 视频编码开始 */
    VID_ENC_START,/** 视频编码停止 */
    VID_ENC_STOP,/** 视频编码暂停 */
    VID_ENC_PAUSE,/** 视频编码继续 */
    VID_ENC_RESUME,/** 视频编码时长设置 */
    VID_ENC_DURATION_SET,/** 延时摄影设置 */
    VID_ENC_TIME_LAPSE_SET,/** 慢动作设置 */
    VID_ENC_SLOW_SET,/** 视频抓拍 */
    VID_ENC_CAPTURE,/** 录音设置 */
    AUD_ENC_VOLUME_SET,/** 抓拍定时设置 */
    VID_ENC_CAPTURE_TIMER_SHOT_SET,/** 自动定时拍摄设置 */
    VID_ENC_CAPTURE_AUTO_SHOT_SET,/** 运动轨迹拍摄设置 */
    VID_ENC_CAPTURE_SPORT_ORBIT_SHOT_SET,/** 分辨率设置 */
    RESOLUTION_SET,/** 白平衡设置 */
    AUTO_AWB_SET,/** 曝光设置 */
    AE_SET,/** 增益设置 */
    AG_SET,/** 色相设置 */
    HUE_SET,/** 饱和度设置 */
    SATURATION_SET,/** 亮度设置 */
    BRIGHTNESS_SET,/** 对比度设置 */
    CONTRAST_SET,/** 锐度设置 */
    SHAPNESS_SET,/** ISO感光度设置 */
    ISO_SET,/** 镜像设置 */
    FLIP_SET,/** 自动对焦设置 */
    AUTO_FOCUS_SET,/** 视频帧率设置 */
    FRM_RATE_SET,/** 日期/时间设置 */
    DATE_TIME_SET,/** 重力感应设置 */
    GSENSOR_SET,/** 时间水印设置 */
    TIME_WATER_MARK_SET,/** LED灯设置 */
    LED_IND_SET,/** 光源频率设置 */
    LIGHT_FREQ_SET,/** 屏幕方向设置 */
    SCREEN_FLIP_SET,/** 车载模式设置 */
    VEHICLE_MODE_SET,/** 自动关机设置 */
    AUTO_PWR_OFF_SET,/** 自动屏幕保护设置 */
    AUTO_SCREEN_SAVER_SET,/** 恢复出厂设置 */
    /**
     * Ordinal 38; FIRMWARE_VERSION below has the same description but is a separate constant with
     * ordinal 73.
     */
    FACTORY_RESTORE_SET,/** 固件版本获取 */
    FIRMWARE_VERSION_GET,/** 设备关机 */
    PWR_OFF,/** 照片缩略图列表获取 */
    DISP_JPG_THUMB_LIST_DEC,/** 播放单张照片 */
    DISP_JPG,/** 解码视频缩略图列表 */
    DISP_VID_THUMB_LIST_DEC,/** 视频解码启动 */
    VID_DEC_START,/** 视频解码停止 */
    VID_DEC_STOP,/** 视频解码暂停 */
    VID_DEC_PAUSE,/** 视频解码继续 */
    VID_DEC_RESUME,/** 视频解码跳转 */
    VID_DEC_SEEK,/** 音频解码启动 */
    AUD_DEC_START,/** 音频解码停止 */
    AUD_DEC_STOP,/** 音频解码暂停 */
    AUD_DEC_PAUSE,/** 音频解码继续 */
    AUD_DEC_RESUME,/** 音频解码音量设置 */
    AUD_DEC_VOLUME_SET,/** 音频解码快进 */
    AUD_DEC_FF,/** 音频解码快退 */
    AUD_DEC_FB,/** 文件删除 */
    DEL_FILE,/** 删除所有文件 */
    DEL_ALL_FILE,/** 文件锁定 */
    LOCK_FILE,/** 锁定所有文件 */
    LOCK_ALL_FILE,/** 文件解锁 */
    UNLOCK_FILE,/** 解锁所有文件 */
    UNLOCK_ALL_FILE,/** 存储卡格式化 */
    FORMAT,/** 存储卡信息获取 */
    CARD_INFO_GET,/** 紧急录像设置 */
    MANUAL_LOCK,/** 录像时间获取 */
    RECORDING_TIME_GET,/** 播放时间获取 */
    PLAYING_TIME_GET,/** 网络断开 */
    NET_DISCONN,/** 网络SSID设置 */
    NET_SSID,/** 无线网络密码设置 */
    NET_PASSWORD,/** 初始设置录像数量 */
    ENC_CAPTURE_SET_NUM,/** 固件升级准备 */
    /**
     * Ordinal 71; the next constant, CFM_X_Y_UPDATE, is 72.
     */
    FIRMWARE_UPDATE,
    /** 辅助线设置 */
    CFM_X_Y_UPDATE,/** 固件版本获取 */
    FIRMWARE_VERSION,/** 指示灯状态设置 */
    IND_SD_STS_UPDATE,/** 视角 */
    PERSPECTIVE,/** 手掌 */
    PALM,/** 追踪 */
    TRAIL,/** 极速 */
    MAX,/** 双摄 */
    OPENPIP,
    /** 全员跟随 */
    FOLLOW_MODEL,
    /** 5G */
    SWITCH_5G,
    /** 星历 */
    AGPS_UPDATA,
    CMD_SAVE_FILE,/** 飞机登入 */
    CMD_COMMIT,/** 无人机检测云台key */
    CMD_UPDATE_STATUS,/** 云台状态 */
    CMD_LIVE_STATUS,/** mac请求 */
    CMD_MACADDR,/** 获取无人机id */
    CMD_GET_DEVICEID,/** 无人机绑定APP */
    CMD_BIND_APP_UDP,/** 无人机绑定APP状态 */
    CMD_BIND_APP_UDP_STATUS,/** 无人机硬件信息 获取 */
    CMD_GET_DRONE_CONF,/** 无人机硬件信息 设置 */
    CMD_SET_DRONE_CONF,/** 缩小图片获取 */
    CMD_GET_IMG_THUMBNAIL,/** 缩小视频地址 */
    CMD_GET_VIDEO_THUMBNAIL,/** 缩略图准备 */
    CMD_THUMBNAIL_PREPARE,/** 缩略图释放 */
    CMD_THUMBNAIL_RELEASE,/** 无人机拍一张照片 */
    CMD_IMG_RC_CAPTURE,/** 无人机拍摄视频 */
    CMD_VID_RC_START,/** 无人机停止拍摄视频 */
    CMD_VID_RC_STOP,/** 无人机视频状态 */
    CMD_GET_VIDEO_STATUS,/** 想连接的WIFI */
    CMD_STATION_ENABLE,/** WiFi登录名称 */
    CMD_STATION_NET_SSID,/** 连接WiFi */
    CMD_STATION_CONNECT,/** 无人机关闭station模式 */
    CMD_STATION_DISABLE,/** 无人机关闭地址模式 */
    CMD_AP_DISABLE,/** 无人机启动地址模式 */
    CMD_AP_ENABLE,/** 照片列表 */
    CMD_PHOTO_THUMB_LIST_GET,/** 照片缩略图 */
    CMD_PHOTO_THUMB_DATA_GET,/** 视频列表 */
    CMD_VIDEO_THUMB_LIST_GET,/** 视频缩略图 */
    CMD_VIDEO_THUMB_DATA_GET,/** 光学放大 */
    CMD_OPTICAL_PARAM_SET,
    /**
     * Placeholder suffixes equal the ordinal. Counting from SYS_PARAM_GET at 0, this is the 113th
     * constant, ordinal 112. Likewise CMD_145 is 145 and CMD_154 is 154, so the placeholders hold
     * later constants at their positions.
     */
    TMP_112,
    TMP_113,
    TMP_114,
    TMP_115,/** 灯显 */
    /**
     * Ordinal 116, sitting between TMP_115 and TMP_117.
     */
    CMD_RGB_LIGHTS_SET,
    TMP_117,
    TMP_118,
    TMP_119,
    TMP_120,
    TMP_121,
    TMP_122,
    TMP_123,
    TMP_124,
    TMP_125,/** 上下加照参数 */
    CMD_CAMERA_RESO_FPS_GET,/** 上下加照参数 */
    CMD_CAMERA_RESO_FPS_SET,
    CMD_SAVE,
    CMD_RELAY_PAIR_DISCONNECT,
    CMD_RELAY_SSID_UPDATE,
    CMD_FLASH_LED,
    CMD_RELAY_FIRWARE_UPDATE,
    CMD_RELAY_FIRWARE_VERSION,
    CMD_GET_RELAY_SSID,
    /**
     * Ordinal 135, a different constant from TMP_112..TMP_125.
     */
    CMD_TMP,
    CMD_RK_CPU_TEMP_REPORT,
    CMD_SET_LOG_LEVEL,
    CMD_STREAM_FORMAT,
    CMD_TMP_139,
    CMD_BINOCULAR_PARAM,
    CMD_RK_TURN_OFF_CONTROL,
    CMD_GET_RELAY_INFO,
    CMD_MAINCAMERA_PIXEL_FPS_GET,//主摄像头像素 帧率 获取
    CMD_MAINCAMERA_PIXEL_FPS_SET,//主摄像头像素 帧率 设置
    CMD_145,
    CMD_GET_LOG_LEVEL2,
    CMD_SET_LOG_LEVEL2,
    CMD_CHANNEL_SET,
    CMD_GET_PHOTO_CONF,
    CMD_PSEUDO_COLOR_CONF,
    CMD_PSEUDO_ZOOM_CONF,
    CMD_ADAPTIVE_BIT_RATE_CONF,
    CMD_BINOCULAR_OBSTACLE_CONF,
    CMD_154,
    CMD_155,
    CMD_156,
    CMD_157,
    CMD_158,
    CMD_159,
    CMD_160,
    CMD_161,
    CMD_GET_WIFI_SIGNAL_CONF,
    CMD_SET_C7_LOG_CONF,
    CMD_SET_CAMERA_ZOOM_CONF,    //相机变焦接口
    /**
     * Last constant, ordinal 165.
     */
    CMD_GET_CAMERA_SDP_CONF
}
