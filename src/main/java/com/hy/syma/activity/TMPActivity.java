package com.hy.syma.activity;
import android.hardware.SensorManager;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.hy.syma.adapter.LogAdapter;
import com.hy.syma.adapter.MVFilterAdapter;
import com.hy.syma.controlListeners.ARViewTouchListener;
import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.db.FlyRecorderInfo;
import com.hy.syma.decoder.HYMediaCodecCallback;
import com.hy.syma.egl.EGLRenderer;
import com.hy.syma.encoder.MediaCodecManager;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fly.FlySendRemoteIdRunnable;
import com.hy.syma.fragment.DetectionFragment;
import com.hy.syma.fragment.MainFlySetFragment;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.map.MapActivity;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.ChannelModel;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.mv.MusicObservable;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.view.HelperGridsView;
import com.hy.syma.view.HomeLayout;
import com.hy.syma.view.ImageLinearLayout;
import java.nio.ByteBuffer;
import java.util.List;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlySendBaseInfo;
import org.libsdl.app.FlySendCircleInfo;
import org.libsdl.app.FlySendControl;
import org.libsdl.app.FlySendGPSInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.FlySendWayPointInfo;

/*
 * This file is one section of the TMPActivity class. It declares the constants
 * and instance fields for the activity's message codes, speed and mode settings,
 * flight and camera state, and the views it works with. The methods that use
 * these members are in the other sections.
 */
public class TMPActivity extends MapActivity {
    /**
     * 判断飞机位置初始化返回类型
     */
    public static final int HOME_TYPE_BY_DRONE = 1;
    /**
     * These values are public, so other classes may compare against them. They run 1 to 4 and none
     * is 0, so an int that was never assigned cannot be mistaken for a home type.
     */
    public static final int HOME_TYPE_BY_RC = 2;
    public static final int HOME_TYPE_BY_TAKE_OFF = 3;
    public static final int HOME_TYPE_BY_MAP = 4;


    /**
     * This is static and not final, so an assignment changes it for every instance and the value
     * lasts until the process ends.
     */
    private static int TIME_INTERNAL = 30;
    private static final int SEEK_SCALE_PROGRESS = 100;//进度条
    /**
     * The menu modes are 1 to 4. Any int field holding one of them starts at 0, which is none of
     * these modes.
     */
    private static final int MENU_MODE_ROUND = 1;//绕圈
    private static final int MENU_MODE_TRACK = 2;
    private static final int MENU_MODE_DRAW = 3;
    private static final int MENU_MODE_QUICK_SHOTS = 4;
    private static final int NON_GPS_FLY_HEIGHT = 15;
    /**
     * This starts at 0 until a detection mode is assigned.
     */
    private int detectionMode;//检测模式

    /**
     * This is static and mutable like TIME_INTERNAL, so changing it affects every instance.
     */
    private static boolean debug = true;
    /**
     * This field is public, static and not final, so any class can change it and every instance
     * sees the new value. Reassigning it affects flights started from any instance.
     */
    public static int followMode = 4;
    /**
     * Log output from this class appears under this tag, not under the class name, so filter logs
     * by this string.
     */
    private static final String TAG = "Main70Activity";
    /**
     * Every MSG_ code below shares one number space and must stay distinct from all the others,
     * because a receiver can tell messages apart only by this value. The numbers are neither in
     * order nor contiguous, so check the whole list before choosing a new one, including the
     * public codes further down.
     */
    private static final int MSG_NOTIFY_SDL_START = 0;
    private static final int MSG_UPDATE_TIME = 1;
    private static final int MSG_UPDATE_BLACK_BG = 2;//处理黑色背景
    private static final int MSG_UPDATE_FRAME = 3;
    private static final int MSG_TAKEOFF_ONE_KEY = 4;
    private static final int MSG_FLY_SEND_EMERGENCY_LAND = 5;
    private static final int MSG_FLY_SEND_ROLL = 6;
    private static final int MSG_FLY_SEND_GESTURE = 7;
    private static final int MSG_FLY_SEND_ALT_HOLD = 8;
    private static final int MSG_FLY_SEND_LIGHT = 9;
    private static final int MSG_LAND_ONE_KEY = 10;
    private static final int MSG_UNLOCK_KEY = 11;
    private static final int MSG_FLY_RECEIVE_LOWBAT = 12;
    private static final int MSG_FLY_RECEIVE_FLY_MODE = 13;
    private static final int MSG_FLY_SEND_GYRO_ADJUST = 16;
    private static final int MSG_FLY_RECEIVE_ALT_HOLD = 17;
    private static final int MSG_FLY_RECEIVE_BATVAL = 18;
    private static final int MSG_FLY_RECEIVE_CALIBRATE = 19;
    private static final int MSG_FLY_RECEIVE_CURROVER = 20;
    private static final int MSG_FLY_RECEIVE_FOLLOW = 21;
    private static final int MSG_FLY_RECEIVE_HEADLESS = 22;//无头模式
    private static final int MSG_FLY_RECEIVE_LANDED = 23;
    private static final int MSG_FLY_RECEIVE_MOTOR_RUNNING = 24;//电机运行中
    private static final int MSG_FLY_RECEIVE_TO_CAMERA = 25;
    private static final int MSG_FLY_RECEIVE_UNLOCK = 26;
    private static final int MSG_FLY_RECEIVE_GPSDATA = 27;//gps状态接收
    private static final int MSG_FLY_RECEIVE_GPSINFODATA = 28;
    private static final int MSG_FLY_RECEIVE_GPS_FINE_UPDATE = 29;//更新gps信息
    private static final int MSG_FLY_RECEIVE_GPS_QUALITY = 30;
    private static final int MSG_FLY_RECEIVE_RC_FASE_MODE = 31;
    private static final int MSG_FLY_RECEIVE_TAKEOFF = 32;//起飞
    private static final int MSG_TCP_CONNECTED = 33;
    private static final int MSG_TAKE_PHOTO_FROM_JNI = 34;//从jni拍照
    private static final int MSG_TAKE_PHOTO_SHOW_SCREEN = 35;//显示拍照屏幕
    private static final int MSG_TAKE_PHOTO_DISMISS_SCREEN = 36;
    private static final int MSG_TAKE_PHOTO_SHOW_NUMBER = 37;
    private static final int MSG_TCP_BREAK = 38;
    private static final int MSG_RECORD_FAIL_BY_SPACE = 39;//存储空间不足
    private static final int MSG_TAKE_PHOTO_FAIL_BY_SPACE = 40;
    private static final int MSG_RESTART_RECORD = 41;
    /**
     * This code is public, unlike most codes around it, so other classes may use it. Its value is
     * part of what they rely on and must not change on this side alone. As a compile-time constant
     * it is copied into those classes when they are built, so they need rebuilding after any
     * change.
     */
    public static final int MSG_FLY_RECEIVE_TAKE_OFF_GPSDATA = 307;
    private static final int MSG_FLY_RECEIVE_GPS_MODE_UPDATE = 42;//更新gps飞行器状态
    private static final int MSG_FLY_RECEIVE_USER_MODEL = 43;
    private static final int MSG_GPS_TRACK_OPEN = 64;
    private static final int MSG_CLOSE_GPS_MODE = 65;
    private static final int MSG_FLY_RECEIVE_BASE_DATA = 66;
    private static final int MSG_GPS_CIRCLE_OPEN = 67;
    private static final int MSG_SEND_WAY_POINT_TIME_OVER = 68;
    private static final int MSG_SEND_WAY_POINT_OK = 69;
    private static final int MSG_GPS_WAY_POINT_OPEN = 70;
    private static final int MSG_OVER_MAX_DISTANCE = 72;
    private static final int MSG_SWITCH_CAMERA = 73;
    private static final int MSG_GPS_GO_HOME_OPEN = 74;
    private static final int MSG_GPS_GO_HOME = 71;
    private static final int MSG_LOW_BAT_ALARM = 85;
    private static final int MSG_HIDE_SHADE = 83;
    private static final int MSG_SHOW_SHADE = 82;
    private static final int MSG_WIFI_RSSI_CHANGE = 81;
    private static final int MSG_DELAY = 80;
    private static final int MSG_DISMISS_PROGRESS_FRAGMENT = 56;
    private static final int MSG_TAKE_PHOTO_END = 84;
    private static final int MSG_RECORD_END = 86;
    private static final int MSG_RECORD_START = 278;
    private static final int MSG_RECORD_STOP = 279;
    private static final int MSG_FLY_RECEIVE_ZOOM_IN_OUT = 280;
    private static final int MSG_UPDATE_BAT = 281;
    private static final int MSG_FLY_RECEIVE_GPSDATA_H_2 = 276;
    private static final int MSG_FLY_RECEIVE_GPSDATA_V_2 = 277;

    private static final int MSG_FLY_RECEIVE_RC_SWITCH_CAMERA = 87;
    private static final int MSG_ON_START_FOLLOW = 88;
    private static final int MSG_FLY_RECEIVE_GPS_MODE = 89;//接收GPS模式
    private static final int MSG_CLOSE_ZOOM_TIPS = 96;//解除缩放提醒
    private static final int MSG_GPS_FOLLOW_DELAY_TIPS = 97;//GPS跟随延时提示
    private static final int MSG_SD_TIPS = 98;//SD卡提示
    private static final int MSG_START_PROGRESS = 99;//开始进度条
    private static final int MSG_STOP_PROGRESS = 100;//停止进度条
    private static final int MSG_FLY_RECEIVE_GPSDATA_S = 101;
    private static final int MSG_FLY_RECEIVE_GPSDATA_W = 102;
    private static final int MSG_FLY_RECEIVE_GPSDATA_V = 103;
    private static final int MSG_FLY_RECEIVE_GPSDATA_H = 104;
    private static final int MSG_FLY_RECEIVE_GPSDATA_SPEED_V = 105;
    private static final int MSG_FLY_RECEIVE_GPSDATA_SPEED_H = 112;
    private static final int MSG_DOWNLOAD_PROGRESS = 113;//下载进度
    private static final int MSG_GPUIMAGEVIEW_SHOW = 114;//GPUImageview显示了
    private static final int MSG_FLY_FACE_TAKEOFF = 115;
    private static final int MSG_MEDIACODEC_MP4_PLIST = 116;
    private static final int MSG_NCNN_DETECT_TIME = 117;
    private static final int MSG_FLY_ATTITUDE_YAW = 118;
    private static final int MSG_FLY_ATTITUDE = 119;
    private static final int MSG_UPDATE_SD_INFO = 120;//更新sd卡信息
    private static final int MSG_TF_FORMAT_RESULT = 121;//TF卡格式化
    private static final int MSG_UPDATE_CAMERA_PARAM = 129;
    private static final int MSG_TAKE_PHOTO_STATUS_END = 130;
    private static final int MSG_UPLOAD_LOG = 134;//上传日志


    private static final int MSG_IN_RECORD = 146;
    private static final int MSG_MAG_STATUS_UPDATE = 147;
    private static final int MSG_MAG_ERROR = 148;

    private static final int MSG_CALIBRATE_SUCCESS = 149;
    private static final int MSG_UPDATE_RF_VAL = 150;
    private static final int MSG_HIDE_TIPS = 151;
    private static final int MSG_READY_TO_FLY = 152;

    private static final int MSG_SPECIAL_FLY = 153;
    private static final int MSG_VIDEO_RECORD = 59;//视频录制
    private static final int MSG_QUIT_MASTER_JNI = 58;
    private static final int MSG_LIVE_PLAY_ENABLE_FALSE = 57;
    private static final int MSG_START_TCP_THREAD = 55;
    private static final int MSG_FLY_RECEIVE_CONTROL_CAMERA = 53;
    private static final int MSG_FLY_RECEIVE_CONTROL_RECORD = 54;
    private static final int MSG_ON_GET_FRAME = 52;
    private static final int MSG_PALM_FROM_JNI = 51;
    private static final int MSG_TCP_PALM = 50;
    private static final int MSG_LIVE_PLAY_FAIL = 49;
    private static final int MSG_TEST = 48;
    private static final int MSG_SIGNAL_WEAK = 265;
    private static final int MSG_UPDATE_REMOTE_ID_LOCATEION_DATA = 272;
    private static final int MSG_UPDATE_REMOTE_ID_UAS_ID = 273;
    private static final int MSG_UPDATE_REMOTE_ID_INFO = 274;
    private static final int MSG_FLY_REMOTE_BAT = 275;
    private static final int MSG_ATTITUDE_ERROR = 264;
    private static final int MSG_UPDATE_ATTITUDE = 263;
    private static final int MSG_ON_GET_SYS_PARAM_GET = 262;

    private static final int MSG_SPEECH_RECOGNIZER = 256;
    private static final int MSG_SPEECH_RECOGNIZER_ERROR = 257;
    private static final int MSG_VOICE_PITCH = 258;
    private static final int MSG_VOICE_ROLL = 259;
    private static final int MSG_AVO_SAFE = 137;
    /**
     * These are public and follow the same rules as MSG_FLY_RECEIVE_TAKE_OFF_GPSDATA: keep each
     * value unique and unchanged unless every user of it is rebuilt.
     */
    public static final int MSG_OADIS_TIPS = 291;
    public static final int MSG_GET_FLY_DEVICEID_INFO = 292;//接收设备id信息
    public static final int MSG_UPDATE_MAG = 293;
    public static final int MSG_UPDATE_MAG_IMG = 294;
    private static final int MSG_AVO_DANGE_END = 144;
    /**
     * 自动测试
     */
    private static final int MSG_AUTO_TEST = 145;
    /**
     * These are public codes; the same uniqueness and rebuild rules apply.
     */
    public static final int MSG_CALIBRATE_START = 295;
    public static final int MSG_CALIBRATE_FAIL = 296;
    public static final int MSG_FLY_REMOTE_SIGNAL = 297;
    public static final int MSG_FLY_RECEIVE_PREFLIGHT_CHECK = 304;
    public static final int MSG_CLOSE_TIPS_DIALOG = 305;

    /**
     * This is public; the same uniqueness and rebuild rules apply.
     */
    public static final int MSG_FLY_RECEIVE_HOME_RESET = 306;
    private static final int MSG_SET_CHANNEL_SUCCESS = 308;
    private static final int MSG_SET_CHANNEL_FAIL = 309;
    private static final int MSG_PROPELLER_FAIL = 310;
    private static final int MSG_POWER_OVERLOAD = 311;
    private static final int MSG_TCP_RESET = 260;//TCP断开重连
    /**
     * These are public; the same uniqueness and rebuild rules apply.
     */
    public static final int MSG_LOW_BAT_RETURN = 288;
    public static final int MSG_LOW_BAT_LAND = 289;
    public static final int MSG_BAT_EXTREMELY_LOW = 290;//电量极低

    private boolean hasFocus;
    private int fps;
    private int lastFps;
    private int dataCount;
    private int lastDataCount;
    private int modelCount;
    private int markerIndex;
    private long lastModelTime;
    /**
     * This field is package-private, like calibrateDialog, magStatusDialog, detectionFragment,
     * mainFlySetFragment and channelList. Classes in com.hy.syma.activity can read and write these
     * directly, so a change of type or meaning reaches beyond this class.
     */
    long lastFrame;
    private static final int SPEED_SIXTH = 1;
    private static final int SPEED_THIRTY = 0;
    private static final int SPEED_HUNDRED = 1;
    private static final int SPEED_LOW = 38;
    private static final int SPEED_MIDDLE = 78;
    private static final int SPEED_HIGH = 128;
    private float last_distance;
    private static long mCount = 0;
    /**
     * mCount and mCodec are static, so they belong to the class and not to one activity. They
     * outlive a destroyed activity and are seen by every later instance. A codec left here stays
     * reachable after the activity ends. Release it and clear the field once it is no longer
     * needed, or the next instance will find the old one.
     */
    private static MediaCodec mCodec;
    private boolean isMVRandCut;
    private ImageLinearLayout ivMapDrawLayoutBtn, ivMapCircleLayoutBtn, ivGpsTrackBtn;
    private ImageView ivMapDrawBtn, ivMapCircleDirectionBtn;
    private ImageView ivClockwiseCircleBtn;
    private ImageView ivMapClearBtn;
    private ConstraintLayout ivMapDrawLayout, ivMapCircleLayout;
    private ImageLinearLayout controlBtn;
    private ImageView leftImg, folderImg, idIv;
    private ImageView ivBat,ivRFBat,backImg, ivCircleTips, ivDrawTips, ivMag;
    private ConstraintLayout gpsInfoLayout;
    private TextView altTv, lonTv, latTv, altSpeedTv, disSpeedTv, disTv;
    private TextView altSpeedTitle, disSpeedTitle, disTitle;
    private TextView lowBatTips, gpsTv, droneBatValue;
    private View cameraShade;
    private boolean lowFrameTipsFlag;
    private ConstraintLayout menuLayout;
    /**
     * This is protected so that subclasses can read and set the orientation flag.
     */
    protected boolean isPortrait;
    private boolean isTmpPortrait;
    private ImageView menuIv;
    private LinearLayout eptzRollLayout;
    private ConstraintLayout fullScreenTips;
    private ImageView flyTruco1Img, flyTruco2Img, flyTruco3Img, closeFull;
    private Button bt_switch;
    private LinearLayout dialogTipsLayout;
    private TextView landingTips;
    private TextView gpsLandingTips;
    private TextView locationInfoTv, frameTv;
    private Bundle bundle;
    private String flyTmpInfoStr;
    private RoundCornerProgressBar batPro;
    private RoundCornerProgressBar downloadProgress;
    private FlyRecorderInfo flyRecorderInfo;
    private UniversalDialog lowBatGohomeDlg;
    UniversalDialog calibrateDialog;
    UniversalDialog magStatusDialog;
    private ImageView mapGpsLandingLayout;
    private ConstraintLayout mapRightLayout, mapPositionLayout;
    private ConstraintLayout mapModeLayout;
    private ImageView mapModeSatelliteSelectImg, mapModeStandardSelectImg, mapModeMixSelectImg;

    private TextView gpsDataText;
    /**
     * keyFrame and byteBuffer start as null; code reading them before they are filled must handle
     * null.
     */
    private byte[] keyFrame;
    private ByteBuffer byteBuffer;
    private float initYaw;
    private boolean gpsTakeoffInit;
    /**
     * Holds one of the HOME_TYPE_ values. Until something assigns it, it reads 0, which matches
     * none of them.
     */
    private int homeType;
    private TextView gpsQualityTv;

    private CameraInfo cameraInfo;
    private ConstraintLayout mainTopLayout;
    private ImageView mainGpsInfoBtn;

    private MediaCodecManager mediaCodecManager;
    private int mediaCodecWidth;
    private int mediaCodecHeight;
    private String mp4Path;
    private FlyReceiveInfo flyReceiveInfo;
    private FlyReceiveInfo2 flyReceiveInfo2;
    private FlyReceiveBaseInfo flyReceiveBaseInfo;
    private FlyReceiveGPSInfo flyReceiveGPSInfo;

    private FlySendControl flySendControl;
    private FlySendInfo flySendInfo;
    private FlySendBaseInfo flySendBaseInfo;
    private FlySendGPSInfo flySendGPSInfo;
    private FlySendWayPointInfo flySendWayPointInfo;
    private FlySendCircleInfo flySendCircleInfo;//circle

    /**
     * This is a public static flag: one value shared by all instances and writable from any class.
     */
    public static boolean isMosaic;
    private String dbFile;
    private String LogFile;
    private FlyDBHelper flyDBHelper;
    private LogAdapter logAdapter;

    private String flyGpxPath;
    private float maxAltitude;
    private float maxDistance;
    private float maxSpeed;
    private HYMediaCodecCallback hyMediaCodecCallback;
    /**
     * The pool holds byte arrays by reference. An array taken from it may be reused once returned,
     * so do not keep a reference to it afterwards.
     */
    private SimpleDataPool<byte[]> framePool;
    private Thread hyMediaCodecThread;
    DetectionFragment detectionFragment;
    MainFlySetFragment mainFlySetFragment;
    private HelperGridsView helperGridsView;

    private FlyControlManager flyControlManager;
    private EGLRenderer eglRenderer;


    private View mVideoImg, mControlBtn, mZoomTipsBtn, mZoomTipsLayout;
    private View mStartFlyTruco, mShowRadarIv, mCloseFull, mFlyTruco1Img, mFlyTruco2Img, mFlyTruco3Img;
    private View mBtSwitch, mCircleImg, mSpeedImg, mTakePhotosImg, mPortImg, mSwitchCameraImg, mChangeCamera, mRecordVoiceBtn, mSearchRcImg, mSearchDroneImg, mSearchHomeImg, mRadarView2, mPtezImg, mSightCloseImg;
    private ImageView mainWifiIv;
    private View mMainLayout;
    private HomeLayout homeLayout;
    /**
     * This stays null until a wake lock is created, so release code must check for null first. A
     * lock that is acquired and never released keeps the device from sleeping as far as its level
     * allows.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private View mFindBtn;
    private SensorManager mSensorManager;
    private View mUpdatePositionTv, mUpdateHomeCancelImg;
    private View mMapPositionPlaneImg, mMapPositionLocationImg, mMapPositionImg, mMapModeImg;
    private View mMapModeStandardImg, mMapModeSatelliteImg, mMapModeMixImg;
    private FlySendRemoteIdRunnable flySendRemoteIdRunnable;
    private View mErrorIv, mIvBat,mSdInfoLayout,mMapGpsLandingLayout,mNightModelImg,mVrImg;
    private  View mArImg;
    private View mRemoteIdLayout;
    private View mTakeOffAndLandingLayout;
    private View mStuntFly;
    private View mIvGpsTrackBtn, mIvClockwiseRoundBtn, mIvMapRoundDirectionBtn, mIvMapRoundSendBtn, mIvMapDrawLayoutBtn, mIvMapDrawBtn;
    private View mIvMasterTrackBtn;
    private GPUImageFilterFactory gpuImageFilterManager;
    private View mIvMapClearBtn, mIvMapSendBtn, mMenuIv, mMvCancelImg, mTvMapDrawText, mMainBackIv,mBleIv;
    private View mMainGpsInfoBtn;
    private View mFolderImg,mPalmImg;
    private View mMainSetImg;
    private View mPortLayout;
    private View mFlightRecorderImg;
    private View mTvTips;
    private View mMvFileLayout,mMvPhotoImg,mMvVideoImg,mMvGameImg;//mv导航栏相关部分
    private View mMvImg,mMvRotateImg,mMvFilterImg,mMvNameTv,mMvRandImg,mMvDetectImg;//mv导航栏相关部分
    List<ChannelModel> channelList;

    private AccessoryUsbHelper accessoryUsbHelper;
    private Handler accessoryHandler;

    private View arView;
    private ARViewTouchListener arViewTouchListener;
    private String arMusicPath;
    private AnimationUtil animationUtil;
    private MusicManagerInfo musicManagerInfo;
    private MusicObservable musicObservable;
    private ConstraintLayout mvArLayout;
    private RecyclerView mvArView;
    private ImageView mvCancelImg, mvDetectImg, mvFileLayout, mvFilterImg;
    private TextView mvCurrentTimeTv, mvFilterNameTv;
    private MVFilterAdapter mvFilterAdapter;
}
