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
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.adapter.LogAdapter;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.controlListeners.ARViewTouchListener;
import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.db.FlyRecorderInfo;
import com.hy.syma.decoder.HYMediaCodecCallback;
import com.hy.syma.egl.EGLRenderer;
import com.hy.syma.encoder.MediaCodecManager;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fly.FlySendRemoteIdRunnable;
import com.hy.syma.fragment.DetectionFragment;
import com.hy.syma.fragment.MainFlySetFragment;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.ChannelModel;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.mv.MusicObservable;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.view.HelperGridsView;
import com.hy.syma.view.HomeLayout;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.TrailLayoutView;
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

/**
 * The activity is itself the listener for every interface listed here, so each callback lands on
 * this one instance and shares its fields.
 */
public class Main70Activity extends ARApplication implements OnMapCallback,
        TcpObserver, OnMediaCodecErrorListener, ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface, TrailLayoutView.TrailListener, MusicObserver {
    private static final String TAG = "Main70Activity";

    /**
     * Every MSG_ code in this class has a distinct value. They are not declared in numeric order
     * and the numbering has gaps, so check the whole list before picking a value for a new code. A
     * Message whose what is never set carries 0 and would read as this code.
     */
    private static final int MSG_NOTIFY_SDL_START = 0;
    ///屏幕常亮
    private PowerManager.WakeLock mWakeLock;
    private Handler accessoryHandler;
    private AccessoryUsbHelper accessoryUsbHelper;


    private LinearLayout eptzRollLayout;

    private ConstraintLayout mainTopLayout;

    /**
     * Static, so the flag is shared by every instance of this activity. It keeps its value when
     * the activity is recreated and resets only when the process starts again.
     */
    public static boolean isMosaic = false;

    /**
     * Static and shared like isMosaic. It starts at 4 on each process start, not on each activity
     * start.
     */
    public static int followMode = 4;

    private Bundle bundle;
    private View mTvTips;
    private View mTakeOffAndLandingLayout;

    private View mPortLayout;

    ///首页
    private HomeLayout homeLayout;

    //菜单
    private ConstraintLayout menuLayout;
    private ImageView menuIv;

    private ImageView backImg;
    private View mPortImg;
    private View mControlBtn;
    private ImageLinearLayout controlBtn;
    private TextView landingTips;
    private TextView lowBatTips;
    private LinearLayout dialogTipsLayout;

    private View mUpdateHomeCancelImg;

    private TextView gpsLandingTips;

    private View mMapGpsLandingLayout;
    private ImageView mapGpsLandingLayout;
    //地图
    private View mVrImg;
    private View mCloseFull;
    private ImageView closeFull;
    private ConstraintLayout mapRightLayout;

    private View mCircleImg;

    private ConstraintLayout mapPositionLayout;

    private View mFindBtn;
    private View mSearchHomeImg;
    private View mSearchDroneImg;
    private View mSearchRcImg;
    private View mSpeedImg;
    private View mArImg;
    private View mErrorIv;
    private View mBleIv;
    private View mBtSwitch;
    private View mMainGpsInfoBtn;
    private ImageView mainGpsInfoBtn;
    private View mMainBackIv;

    private View mFlightRecorderImg;
    private View mZoomTipsLayout;
    private View mZoomTipsBtn;
    private View mSightCloseImg;


    ///地图控制
    private View mMapModeImg;
    private View mMapModeMixImg;
    private View mMapModeSatelliteImg;
    private View mMapModeStandardImg;
    private ImageView mapModeMixSelectImg;
    private ImageView mapModeSatelliteSelectImg;
    private ImageView mapModeStandardSelectImg;
    private ConstraintLayout mapModeLayout;
    private View mMapPositionImg;
    private View mMapPositionPlaneImg;
    private View mMapPositionLocationImg;


    //ar播放器相关
    private ConstraintLayout mvArLayout;
    private RecyclerView mvArView;
    private ImageView mvDetectImg;
    private ImageView mvCancelImg;
    private TextView mvCurrentTimeTv;
    private ImageView mvFileLayout;
    private View arView;


    private View mRecordVoiceBtn;


    private View mIvMapSendBtn;
    private View mMainSetImg;
    private View mNightModelImg;
    private View mSwitchCameraImg;
    private View mPtezImg;
    private ImageView folderImg;
    private View mPalmImg;

    private ImageView flyTruco1Img;
    private ImageView flyTruco2Img;
    private ImageView flyTruco3Img;
    private View mFlyTruco1Img;
    private View mFlyTruco2Img;
    private View mFlyTruco3Img;
    private View mStartFlyTruco;
    private View mTakePhotosImg;


    ///飞行相关定义
    private View mStuntFly;

    //录制标识
    private View mVideoImg;
    private boolean isMVRandCut;

    private View cameraShade;

    private View mUpdatePositionTv;

    /**
     * Starts false on every new instance.
     */
    private boolean gpsTakeoffInit;
    private String flyTmpInfoStr;

    private View mShowRadarIv;

    private View mRadarView2;

    private View mMainLayout;
    private View mIvGpsTrackBtn;
    private View mIvClockwiseRoundBtn;
    private View mIvMasterTrackBtn;
    private View mIvMapClearBtn;
    private View mIvMapDrawBtn;
    private View mIvMapDrawLayoutBtn;
    private View mIvMapRoundDirectionBtn;
    private View mIvMapRoundSendBtn;
    private View mTvMapDrawText;

    private View mIvBat;

    private boolean hasFocus;
    /**
     * Package-private and null until assigned.
     */
    List<ChannelModel> channelList;
    //bat info
    private TextView droneBatValue;
    private ImageView ivBat;
    private ImageView ivRFBat;
    private ImageView ivMag;

    //main top
    private ImageView idIv;
    private ImageView mainWifiIv;


    //SD info
    private View mSdInfoLayout;
    private View mMvRotateImg;
    private View mMvPhotoImg;
    private View mMvFilterImg;
    private View mMvImg;
    private View mMvCancelImg;
    private View mMvDetectImg;
    private View mMvVideoImg;
    private View mMvRandImg;

    /**
     * Protected, so subclasses can read and set the orientation flag directly.
     */
    protected boolean isPortrait;
    /**
     * A separate orientation flag beside isPortrait. Keep the two apart when changing either one.
     */
    private boolean isTmpPortrait;

    /**
     * Public home-type codes 1 to 4. Other classes can read them directly, so renumbering changes
     * their meaning everywhere they are used.
     */
    public static final int HOME_TYPE_BY_DRONE = 1;
    public static final int HOME_TYPE_BY_RC = 2;
    public static final int HOME_TYPE_BY_TAKE_OFF = 3;
    public static final int HOME_TYPE_BY_MAP = 4;

    /**
     * Holds one of the HOME_TYPE_ values. It starts at 0, which matches none of them, until one is
     * assigned.
     */
    private int homeType;

    /**
     * Menu modes 1 to 4. They are private to this class and separate from the HOME_TYPE_ values
     * even though the numbers overlap.
     */
    private static final int MENU_MODE_ROUND = 1;
    private static final int MENU_MODE_TRACK = 2;
    private static final int MENU_MODE_DRAW = 3;
    private static final int MENU_MODE_QUICK_SHOTS = 4;


    private View mMenuIv;
    private View mMvNameTv;
    private View mMvFileLayout;
    private View mRemoteIdLayout;
    private View mMvGameImg;

    DetectionFragment detectionFragment;


    /**
     * Static and not final, so a change made through one instance is seen by every instance.
     */
    private static int TIME_INTERNAL = 30;
    private HYMediaCodecCallback hyMediaCodecCallback;
    private Thread hyMediaCodecThread;
    /**
     * Static, so a single codec reference is shared by all instances. It stays reachable after
     * this activity is destroyed unless it is set back to null.
     */
    private static MediaCodec mCodec;
    private EGLRenderer eglRenderer;
    private int mediaCodecWidth;
    private int mediaCodecHeight;
    private ByteBuffer byteBuffer;
    private int fps;
    private int lastFps;
    long lastFrame;

    UniversalDialog calibrateDialog;
    UniversalDialog magStatusDialog;
    private UniversalDialog lowBatGohomeDlg;
    /**
     * Pool of byte arrays, one typed store for frame data held by this instance.
     */
    private SimpleDataPool<byte[]> framePool;
    /**
     * Static counter shared across instances. It is not reset when a new activity instance is
     * created.
     */
    private static long mCount;

    private int markerIndex;
    private float last_distance;
    private MediaCodecManager mediaCodecManager;
    private float maxAltitude;
    private float maxSpeed;
    private float maxDistance;
    private int detectionMode;
    private FlyRecorderInfo flyRecorderInfo;
    private FlyDBHelper flyDBHelper;
    private String dbFile;
    private String LogFile;
    private String flyGpxPath;


    //debug
    private TextView altTv;
    private TextView disTv;
    private TextView altSpeedTv;
    private TextView disSpeedTv;
    private TextView frameTv;
    private TextView gpsTv;
    private TextView gpsQualityTv;
    /**
     * Three speed steps in ascending order: 38, 78, 128. 128 does not fit a signed Java byte; if
     * stored in a byte it becomes -128.
     */
    private static final int SPEED_LOW = 38;
    private static final int SPEED_MIDDLE = 78;
    private static final int SPEED_HIGH = 128;
    private static final int SPEED_HUNDRED = 1;
    private static final int SPEED_THIRTY = 0;
    private static final int SPEED_SIXTH = 1;
    private static final int SEEK_SCALE_PROGRESS = 100;
    private static final int NON_GPS_FLY_HEIGHT = 15;
    private AnimationUtil animationUtil;
    private TextView disTitle;
    private TextView altSpeedTitle;
    private TextView disSpeedTitle;
    private ImageView leftImg;
    private View mFolderImg;
    private View mChangeCamera;

    private RoundCornerProgressBar batPro;
    private RoundCornerProgressBar downloadProgress;


    private GPUImageFilterFactory gpuImageFilterManager;
    private int dataCount;
    private int lastDataCount;
    private String mp4Path;
    private FlySendRemoteIdRunnable flySendRemoteIdRunnable;
    MainFlySetFragment mainFlySetFragment;
    private boolean lowFrameTipsFlag;
    private static final int MSG_OVER_MAX_DISTANCE = 72;
    private LogAdapter logAdapter;

    private static final int MSG_SWITCH_CAMERA = 73;
    private static final int MSG_GPS_GO_HOME = 71;
    private static final int MSG_GPS_WAY_POINT_OPEN = 70;
    private static final int MSG_GPS_GO_HOME_OPEN = 74;
    private static final int MSG_SEND_WAY_POINT_TIME_OVER = 68;
    private static final int MSG_SEND_WAY_POINT_OK = 69;
    private static final int MSG_GPS_CIRCLE_OPEN = 67;
    private static final int MSG_FLY_RECEIVE_FLY_MODE = 13;
    private static final int MSG_FLY_SEND_GYRO_ADJUST = 16;
    private static final int MSG_FLY_RECEIVE_ALT_HOLD = 17;
    private static final int MSG_FLY_RECEIVE_BATVAL = 18;
    private static final int MSG_FLY_RECEIVE_CALIBRATE = 19;
    private static final int MSG_FLY_RECEIVE_CURROVER = 20;
    private static final int MSG_FLY_RECEIVE_FOLLOW = 21;
    private static final int MSG_FLY_RECEIVE_HEADLESS = 22;
    private static final int MSG_FLY_RECEIVE_LANDED = 23;
    private static final int MSG_FLY_RECEIVE_MOTOR_RUNNING = 24;
    private static final int MSG_FLY_RECEIVE_TO_CAMERA = 25;
    private static final int MSG_FLY_RECEIVE_UNLOCK = 26;
    private static final int MSG_FLY_RECEIVE_GPSDATA = 27;
    private static final int MSG_FLY_RECEIVE_GPSINFODATA = 28;
    private static final int MSG_FLY_RECEIVE_GPS_FINE_UPDATE = 29;
    private static final int MSG_FLY_RECEIVE_GPS_QUALITY = 30;
    private static final int MSG_FLY_RECEIVE_RC_FASE_MODE = 31;
    private static final int MSG_FLY_RECEIVE_TAKEOFF = 32;

    private static final int MSG_TCP_CONNECTED = 33;
    private static final int MSG_TAKE_PHOTO_FROM_JNI = 34;
    private static final int MSG_TAKE_PHOTO_SHOW_SCREEN = 35;
    private static final int MSG_TAKE_PHOTO_DISMISS_SCREEN = 36;
    private static final int MSG_TAKE_PHOTO_SHOW_NUMBER = 37;
    private static final int MSG_TCP_BREAK = 38;
    private static final int MSG_RECORD_FAIL_BY_SPACE = 39;
    private static final int MSG_TAKE_PHOTO_FAIL_BY_SPACE = 40;
    private static final int MSG_RESTART_RECORD = 41;
    private static final int MSG_FLY_RECEIVE_GPS_MODE_UPDATE = 42;
    private static final int MSG_FLY_RECEIVE_USER_MODEL = 43;
    private static final int MSG_TEST = 48;
    private static final int MSG_FLY_SEND_ALT_HOLD = 8;
    private static final int MSG_FLY_SEND_LIGHT = 9;
    private static final int MSG_LAND_ONE_KEY = 10;
    private static final int MSG_UNLOCK_KEY = 11;
    private static final int MSG_FLY_RECEIVE_LOWBAT = 12;
    private static final int MSG_FLY_SEND_GESTURE = 7;
    private static final int MSG_FLY_SEND_ROLL = 6;
    //send msg
    private static final int MSG_FLY_SEND_EMERGENCY_LAND = 5;
    private static final int MSG_TAKEOFF_ONE_KEY = 4;
    private static final int MSG_UPDATE_FRAME = 3;
    private static final int MSG_UPDATE_BLACK_BG = 2;
    private static final int MSG_UPDATE_TIME = 1;
    private static final int MSG_LIVE_PLAY_FAIL = 49;
    private static final int MSG_TCP_PALM = 50;
    private static final int MSG_PALM_FROM_JNI = 51;
    private static final int MSG_ON_GET_FRAME = 52;
    private static final int MSG_FLY_RECEIVE_CONTROL_CAMERA = 53;
    private static final int MSG_FLY_RECEIVE_CONTROL_RECORD = 54;
    private static final int MSG_START_TCP_THREAD = 55;
    private static final int MSG_DISMISS_PROGRESS_FRAGMENT = 56;
    private static final int MSG_ON_START_FOLLOW = 88;
    private static final int MSG_LIVE_PLAY_ENABLE_FALSE = 57;
    private static final int MSG_QUIT_MASTER_JNI = 58;
    private static final int MSG_VIDEO_RECORD = 59;
    private static final int MSG_LOW_BAT_ALARM = 85;
    private static final int MSG_RECORD_END = 86;
    private static final int MSG_TAKE_PHOTO_END = 84;
    private static final int MSG_HIDE_SHADE = 83;
    private static final int MSG_SHOW_SHADE = 82;
    private static final int MSG_WIFI_RSSI_CHANGE = 81;
    private static final int MSG_DELAY = 80;
    private static final int MSG_FLY_RECEIVE_GPS_MODE = 89;
    private static final int MSG_FLY_RECEIVE_RC_SWITCH_CAMERA = 87;
    private static final int MSG_CLOSE_GPS_MODE = 65;
    private static final int MSG_GPS_TRACK_OPEN = 64;
    private static final int MSG_FLY_RECEIVE_BASE_DATA = 66;
    private static final int MSG_CLOSE_ZOOM_TIPS = 96;
    private static final int MSG_SD_TIPS = 98;
    private static final int MSG_GPS_FOLLOW_DELAY_TIPS = 97;
    private static final int MSG_START_PROGRESS = 99;
    private static final int MSG_STOP_PROGRESS = 100;
    private static final int MSG_FLY_RECEIVE_GPSDATA_S = 101;
    private static final int MSG_FLY_RECEIVE_GPSDATA_W = 102;
    private static final int MSG_FLY_RECEIVE_GPSDATA_V = 103;
    private static final int MSG_FLY_RECEIVE_GPSDATA_H = 104;
    private static final int MSG_FLY_RECEIVE_GPSDATA_SPEED_V = 105;
    private static final int MSG_FLY_RECEIVE_GPSDATA_SPEED_H = 112;
    private static final int MSG_DOWNLOAD_PROGRESS = 113;
    private static final int MSG_GPUIMAGEVIEW_SHOW = 114;
    private static final int MSG_FLY_FACE_TAKEOFF = 115;
    private static final int MSG_MEDIACODEC_MP4_PLIST = 116;
    private static final int MSG_NCNN_DETECT_TIME = 117;
    private static final int MSG_FLY_ATTITUDE_YAW = 118;
    private static final int MSG_FLY_ATTITUDE = 119;
    private static final int MSG_TF_FORMAT_RESULT = 121;
    private static final int MSG_UPDATE_CAMERA_PARAM = 129;
    private static final int MSG_TAKE_PHOTO_STATUS_END = 130;
    private static final int MSG_UPLOAD_LOG = 134;
    private static final int MSG_AVO_SAFE = 137;
    private static final int MSG_AVO_DANGE_END = 144;
    private static final int MSG_AUTO_TEST = 145;
    private static final int MSG_IN_RECORD = 146;
    private static final int MSG_MAG_STATUS_UPDATE = 147;
    private static final int MSG_MAG_ERROR = 148;
    private static final int MSG_CALIBRATE_SUCCESS = 149;
    private static final int MSG_UPDATE_RF_VAL = 150;
    private static final int MSG_HIDE_TIPS = 151;
    private static final int MSG_READY_TO_FLY = 152;
    private static final int MSG_SPECIAL_FLY = 153;
    private SensorManager mSensorManager;
    private long lastModelTime;
    private HelperGridsView helperGridsView;
    //ar
    private ARViewTouchListener arViewTouchListener;

    private ConstraintLayout fullScreenTips;

    private static final int MSG_SPEECH_RECOGNIZER = 256;
    private static final int MSG_SPEECH_RECOGNIZER_ERROR = 257;
    private static final int MSG_VOICE_PITCH = 258;
    private static final int MSG_VOICE_ROLL = 259;
    private static final int MSG_TCP_RESET = 260;
    /**
     * Null until the first key frame is stored.
     */
    private byte[] keyFrame;
    private CameraInfo cameraInfo;

    private FlyControlManager flyControlManager;
    private FlyReceiveInfo flyReceiveInfo;
    private FlyReceiveInfo2 flyReceiveInfo2;
    private FlyReceiveBaseInfo flyReceiveBaseInfo;
    private FlyReceiveGPSInfo flyReceiveGPSInfo;
    private FlySendBaseInfo flySendBaseInfo;
    private FlySendInfo flySendInfo;
    private FlySendGPSInfo flySendGPSInfo;
    private FlySendControl flySendControl;
    private FlySendWayPointInfo flySendWayPointInfo;
    private FlySendCircleInfo flySendCircleInfo;
    private float initYaw;
    private static final int MSG_ON_GET_SYS_PARAM_GET = 262;
    private static final int MSG_UPDATE_ATTITUDE = 263;
    /**
     * Part of the 262 to 265 block. Any new code placed here must not collide with the 256 to 260
     * block above.
     */
    private static final int MSG_ATTITUDE_ERROR = 264;
    private static final int MSG_SIGNAL_WEAK = 265;
    private ConstraintLayout gpsInfoLayout;
    private ImageView ivMapDrawBtn;
    private ImageView ivMapCircleDirectionBtn;
    private ImageView ivClockwiseCircleBtn;
    private ConstraintLayout ivMapCircleLayout;
    private ImageLinearLayout ivMapCircleLayoutBtn;
    private ImageView ivCircleTips;
    private ImageView ivDrawTips;

    private ImageView ivMapClearBtn;
    private TextView gpsDataText;
    private TextView lonTv;
    private TextView latTv;

    /**
     * Declared apart from the other flight-receive codes at 13 to 32. Its value sits between the
     * 276 to 279 and 281 entries.
     */
    private static final int MSG_FLY_RECEIVE_ZOOM_IN_OUT = 280;

    private int modelCount;
    private String arMusicPath;
    private MusicManagerInfo musicManagerInfo;
    private MusicObservable musicObservable;
    /**
     * Static and initialised to true. It is shared by all instances and only reset when the
     * process starts again.
     */
    private static boolean debug = true;
    private static final int    MSG_UPDATE_BAT = 281;
    /**
     * Public static final int values are compile-time constants, so Java copies them into every
     * class that reads them. After changing a value, recompile those classes too, or they keep the
     * old number.
     */
    public static final int    MSG_LOW_BAT_RETURN = 288;
    public static final int    MSG_LOW_BAT_LAND = 289;
    public static final int    MSG_BAT_EXTREMELY_LOW = 290;
    public static final int    MSG_OADIS_TIPS = 291;
    public static final int    MSG_GET_FLY_DEVICEID_INFO = 292;
    public static final int    MSG_UPDATE_MAG = 293;
    public static final int    MSG_UPDATE_MAG_IMG = 294;
    public static final int    MSG_CALIBRATE_START = 295;
    public static final int    MSG_CALIBRATE_FAIL = 296;
    public static final int    MSG_FLY_REMOTE_SIGNAL = 297;
    /**
     * Declared here, but its value 120 sits between MSG_FLY_ATTITUDE (119) and
     * MSG_TF_FORMAT_RESULT (121). Search by value as well as by name before reusing a number.
     */
    private static final int    MSG_UPDATE_SD_INFO = 120;
    private ImageLinearLayout ivGpsTrackBtn;
    private ImageLinearLayout ivMapDrawLayoutBtn;
    private ConstraintLayout ivMapDrawLayout;
    /**
     * The 272 to 279 block covers remote ID, remote battery, second GPS height and speed, and
     * record start and stop. 280 and 281 are taken just above.
     */
    private static final int    MSG_UPDATE_REMOTE_ID_LOCATEION_DATA = 272;
    private static final int    MSG_UPDATE_REMOTE_ID_UAS_ID = 273;
    private static final int    MSG_UPDATE_REMOTE_ID_INFO = 274;
    private static final int    MSG_FLY_REMOTE_BAT = 275;
    private static final int    MSG_FLY_RECEIVE_GPSDATA_H_2 = 276;
    private static final int    MSG_FLY_RECEIVE_GPSDATA_V_2 = 277;
    private static final int    MSG_RECORD_START = 278;
    private static final int    MSG_RECORD_STOP = 279;
    private TextView locationInfoTv;
    /**
     * The 304 to 311 block is split between public and private codes. Only the public ones can be
     * read from other classes.
     */
    private static final int    MSG_POWER_OVERLOAD = 311;
    private static final int    MSG_PROPELLER_FAIL = 310;
    private static final int    MSG_SET_CHANNEL_SUCCESS = 308;
    private static final int    MSG_SET_CHANNEL_FAIL = 309;
    private Button bt_switch;
    /**
     * Public codes for other classes. They follow the same numbering and uniqueness rules as the
     * private MSG_ values.
     */
    public static final int    MSG_FLY_RECEIVE_PREFLIGHT_CHECK = 304;
    public static final int    MSG_CLOSE_TIPS_DIALOG = 305;
    public static final int    MSG_FLY_RECEIVE_HOME_RESET = 306;
    public static final int    MSG_FLY_RECEIVE_TAKE_OFF_GPSDATA = 307;
}
