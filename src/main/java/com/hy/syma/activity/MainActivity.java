package com.hy.syma.activity;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import com.gprinter.utils.CallbackListener;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.adapter.MVARAdapter;
import com.hy.syma.adapter.MVFilterAdapter;
import com.hy.syma.adapter.MVScreenAdapter;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.bluetooth.BlueToothDeviceFragment;
import com.hy.syma.controlListeners.ARViewTouchListener;
import com.hy.syma.controlListeners.RockerLeftMoveListener;
import com.hy.syma.controlListeners.RockerRightMoveListener;
import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.db.FlyRecorderInfo;
import com.hy.syma.decoder.HYMediaCodecCallback;
import com.hy.syma.egl.EGLRenderer;
import com.hy.syma.encoder.MediaCodecManager;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.encoder.RecordTask;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.DetectionFragment;
import com.hy.syma.fragment.MainFlySetFragment;
import com.hy.syma.fragment.PreviewFragment;
import com.hy.syma.fragment.SlideUnlockFragment;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.MVMusicHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.mv.MVMusicFragment;
import com.hy.syma.mv.MusicObservable;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.remoteId.RemoteIdInfo;
import com.hy.syma.remoteId.UdpRemoteIdThread;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.view.ArcView;
import com.hy.syma.view.CompassView;
import com.hy.syma.view.HelperGridsView;
import com.hy.syma.view.HomeLayout;
import com.hy.syma.view.MainVerticalSeekBar;
import com.hy.syma.view.RockerControlSuperView;
import com.hy.syma.view.RockerControlView;
import com.hy.syma.view.SensoryLeftView;
import com.hy.syma.view.TrailLayoutView;
import com.lgGlView.lgXxhView;
import com.lgProLib.lgPro;
import java.nio.ByteBuffer;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlyRemoteIdInfo;
import org.libsdl.app.FlySendBaseInfo;
import org.libsdl.app.FlySendCircleInfo;
import org.libsdl.app.FlySendControl;
import org.libsdl.app.FlySendGPSInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.FlySendWayPointInfo;

/**
 * This activity is the listener for every interface listed here, so each callback from those
 * sources reads and writes the same fields below. That state is therefore shared between them,
 * with no copy per source.
 */
public class MainActivity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener, ChangeFrameCallBack,
        UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface, TrailLayoutView.TrailListener,
        MusicObserver, CallbackListener, lgPro.Callback {

    private static final String TAG = "MainActivity";

    /**
     * Message codes for this activity. They are not in numeric order, and some numbers are skipped
     * (14 and 15 are unused), so search the whole list before adding a code. Two codes with the
     * same number cannot be told apart by whoever receives them.
     */
    private static final int MSG_UPDATE_TIME = 1;
    private static final int MSG_UPDATE_BLACK_BG = 2;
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
    private static final int MSG_GET_SD = 120;
    private static final int MSG_UPDATE_SD_INFO = 121;
    private static final int MSG_TF_FORMAT_RESULT = 128;

    private static final int MSG_TAKE_PHOTO_STATUS_END = 129;
    private static final int MSG_IN_RECORD = 130;
    private static final int MSG_FLY_RECEIVE_GPS_MODE_UPDATE = 42;
    private static final int MSG_FLY_RECEIVE_USER_MODEL = 43;
    private static final int MSG_TCP_PALM = 50;
    private static final int MSG_TEST = 48;
    private static final int MSG_ON_GET_FRAME = 52;
    private static final int MSG_FLY_RECEIVE_CONTROL_CAMERA = 53;
    private static final int MSG_FLY_RECEIVE_CONTROL_RECORD = 54;
    private static final int MSG_START_TCP_THREAD = 55;
    /**
     * Public, unlike most codes here, so code outside this class can post or match these values.
     * Renumbering them affects those users too.
     */
    public static final int MSG_LOW_BAT_RETURN = 288;
    public static final int MSG_LOW_BAT_LAND = 289;
    public static final int MSG_BAT_EXTREMELY_LOW = 290;

    /**
     * Public like the low-battery codes above. Its number must stay distinct from every private
     * code in this class.
     */
    public static final int MSG_OADIS_TIPS = 291;

    public static final int MSG_GET_FLY_DEVICEID_INFO = 292;
    private static final int MSG_LIVE_PLAY_FAIL = 49;
    private static final int MSG_LIVE_PLAY_ENABLE_FALSE = 57;
    private static final int MSG_QUIT_MASTER_JNI = 58;
    private static final int MSG_DISMISS_PROGRESS_FRAGMENT = 56;
    private static final int MSG_PALM_FROM_JNI = 51;
    private static final int MSG_ON_START_FOLLOW = 88;
    private static final int MSG_LOW_BAT_ALARM = 85;
    private static final int MSG_FLY_RECEIVE_RC_SWITCH_CAMERA = 87;
    private static final int MSG_FLY_RECEIVE_GPS_MODE = 89;
    private static final int MSG_FLY_RECEIVE_ZOOM_IN_OUT = 280;
    private static final int MSG_UPDATE_BAT = 281;

    /**
     * Public, static and not final, so any class can read or overwrite it. The value is shared by
     * all instances and outlives this activity; it starts at 1.
     */
    public static int followMode = 1;
    /**
     * Zero is also the value of Message.what when a message is sent without setting it. A handler
     * matching on this code would treat such a message as this one.
     */
    private static final int MSG_NOTIFY_SDL_START = 0;
    private static final int MSG_FLY_RECEIVE_GPSDATA_H = 104;

    private static final int MSG_CHANGE_FLY_TIPS = 277;
    private static final int MSG_RESET_FLY_TIPS = 278;
    private static final int MSG_FLY_REMOTE_BAT = 279;
    private static final int MSG_UPDATE_RF_VAL = 151;
    private static final int MSG_FLY_RECEIVE_RF_LOST_TIPS = 276;

    private static final int MSG_CALIBRATE_START = 273;
    private static final int MSG_CALIBRATE_SUCCESS = 272;
    private static final int MSG_CALIBRATE_FAIL = 274;

    private static final int MSG_MEDIACODEC_MP4_PLIST = 116;
    private static final int MSG_NCNN_DETECT_TIME = 117;
    private static final int MSG_FLY_ATTITUDE_YAW = 118;
    private static final int MSG_FLY_ATTITUDE = 119;
    private static final int MSG_GPS_WAY_POINT_OPEN = 70;
    private static final int MSG_GPS_TRACK_OPEN = 64;
    private static final int MSG_GPS_CIRCLE_OPEN = 67;
    private static final int MSG_SEND_WAY_POINT_TIME_OVER = 68;
    private static final int MSG_SEND_WAY_POINT_OK = 69;
    private static final int MSG_GPS_GO_HOME = 71;
    private static final int MSG_GPS_GO_HOME_OPEN = 74;
    private static final int MSG_OVER_MAX_DISTANCE = 72;
    private static final int MSG_ON_GET_SYS_PARAM_GET = 262;
    private static final int MSG_SWITCH_CAMERA = 73;
    private static final int MSG_FLY_FACE_TAKEOFF = 115;
    private static final int MSG_FLY_RECEIVE_GPSDATA_W = 102;
    private static final int MSG_FLY_RECEIVE_GPSDATA_V = 103;
    private static final int MSG_FLY_RECEIVE_GPSDATA_V_2 = 294;

    private static final int MSG_GPUIMAGEVIEW_SHOW = 114;

    private static final int MSG_FLY_RECEIVE_GPSDATA_S = 101;
    private static final int MSG_FLY_RECEIVE_GPSDATA_H_2 = 293;

    private static final int MSG_FLY_RECEIVE_GPSDATA_SPEED_H = 112;
    private static final int MSG_FLY_RECEIVE_GPSDATA_SPEED_V = 105;
    private static final int MSG_UPDATE_CAMERA_PARAM = 263;
    private static final int MSG_TCP_RESET = 260;
    private static final int MSG_SHOW_SHADE = 82;
    private static final int MSG_HIDE_SHADE = 83;
    private static final int MSG_TAKE_PHOTO_END = 84;
    private static final int MSG_START_PROGRESS = 99;
    private static final int MSG_STOP_PROGRESS = 100;
    private static final int MSG_CLOSE_ZOOM_TIPS = 96;
    private static final int MSG_SD_TIPS = 98;
    private static final int MSG_GPS_FOLLOW_DELAY_TIPS = 97;
    private static final int MSG_SIGNAL_WEAK = 265;
    private static final int MSG_WIFI_RSSI_CHANGE = 81;
    private static final int MSG_RECORD_END = 86;
    private static final int MSG_DOWNLOAD_PROGRESS = 113;
    private static final int MSG_RECORD_START = 295;
    private static final int MSG_RECORD_STOP = 296;
    private static final int MSG_FLY_RECORD_END = 304;
    /**
     * The SPEED values are a separate set from the MSG codes. 38 here also equals MSG_TCP_BREAK,
     * so a SPEED value must never be passed where a message code is expected. The three levels
     * rise from 38 to 78 to 128.
     */
    private static final int SPEED_LOW = 38;
    private static final int SPEED_MIDDLE = 78;
    private static final int SPEED_HIGH = 128;
    /**
     * Two of these share the value 1, so a comparison against either constant cannot tell which
     * one was chosen.
     */
    private static final int SPEED_HUNDRED = 1;
    private static final int SPEED_SIXTH = 1;
    private static final int SPEED_THIRTY = 0;
    private static final int NON_GPS_FLY_HEIGHT = 15;
    private static final int MSG_CLOSE_GPS_MODE = 65;
    private static final int MSG_FLY_RECEIVE_BASE_DATA = 66;


    private static final int MSG_DELAY = 80;


    private static final int MSG_UPDATE_REMOTE_ID_INFO = 152;
    private static final int MSG_SPECIAL_FLY = 153;

    private static final int MSG_MAG_STATUS_UPDATE = 147;
    private static final int MSG_MAG_ERROR = 148;
    private static final int MSG_UPDATE_REMOTE_ID_LOCATEION_DATA = 149;
    private static final int MSG_UPDATE_REMOTE_ID_UAS_ID = 150;
    private static final int MSG_UPDATE_REMOTE_ID_INFO_BLACK_FLY = 297;

    /**
     * Static, so the codec and the counter belong to the class rather than to one activity
     * instance. They outlive a recreated activity, and every live instance sees the same values.
     */
    private static MediaCodec mCodec;
    private static long mCount;

    /**
     * All of these floats start at 0. A running maximum kept in them rises above zero only after a
     * positive reading arrives. A series of readings that are all negative would leave the maximum
     * at 0.
     */
    private float last_altitude;
    private float last_distance;
    private float maxAltitude;
    private float maxDistance;
    private float maxSpeed;
    private MainVerticalSeekBar ptzView;
    private ImageView ptzUp, ptzDown;

    private ImageView droneIv;// 父无人机view
    private TextView altTv;// 高度指示
    private TextView latTv;// 纬度指示
    private TextView lonTv;// 经度指示

    private ImageView radarXian;// 雷达线

    private ImageView idIv;// 识别指示

    private boolean lowFrameTipsFlag;

    private ImageView ivCircleTips;

    private ConstraintLayout remoteIdInfoLayout;
    private View mRemoteIdLayout;
    private AnimationUtil animationUtil;

    private View mRadarView2;
    private CompassView radarView;
    private CompassView radarView2;

    private TextView statusTv;

    private View mShowRadarIv;

    private View mFolderImg;

    private View mMvFileLayout;

    private ImageView folderImg;

    private LinearLayout remoteIdLayout;

    private View mRidTv;
    private TextView rIdTv;
    // 识别的radar显示层
    private ConstraintLayout radarLayout;

    private View mMvGameImg;

    private View mMenuIv;

    private View mFlyTruco3Img;

    private View mFlyTruco2Img;

    private View mFlyTruco1Img;

    private ImageView flyTruco3Img;

    private ImageView flyTruco2Img;

    private ImageView flyTruco1Img;

    private View mZoomTipsLayout;

    private View mZoomTipsBtn;

    private RemoteIdInfo hyRemoteIdInfo;

    private Handler accessoryHandler;
    private int dataCount;
    private int fps;
    private ImageView ivMapDrawBtn;
    private ImageView ivMapClearBtn;

    private ImageView ivMapDrawLayoutBtn;
    private ConstraintLayout ivMapDrawLayout;

    private View mCircleImg;
    private View mFlightRecorderImg;
    private ImageView ivMapCircleLayoutBtn;
    private ConstraintLayout ivMapCircleLayout;

    private View mArImg;
    private View mPalmImg;

    private View mVrImg;

    private View cameraShade;

    private ImageView ivClockwiseCircleBtn;
    private View mIvClockwiseRoundBtn;
    private ImageView ivMapCircleDirectionBtn;
    private View mIvMapRoundDirectionBtn;
    private View mIvMapRoundSendBtn;
    private View mTvMapRoundText;
    //地图中开始或取消飞行环绕按钮
    private View mIvMapSendBtn;

    private View mVideoImg;

    private View mTakePhotosImg;
    private View arView;
    private ARViewTouchListener arViewTouchListener;
    private ImageView shareImg;
    private RecyclerView mvArView;
    private ImageView mvImg;
    private ImageView mvVideoImg;
    private ImageView mvRandImg;
    private ImageView mvRotateImg;
    private ImageView mvDetectImg;
    private ImageView mvGameImg;
    private ImageView mvFilterImg;
    private ImageView mvFileLayout;
    private ImageView backImg;
    private ImageView mvCancelImg;
    private ConstraintLayout mvArLayout;
    private TextView mvNameTv;
    /**
     * Starts false, so color cycling is off until turned on.
     */
    private boolean isMVRandCut = false; //mv变色
    private ImageView numberTv;
    private RecyclerView mvFilterView;

    private TextView mvFilterNameTv;
    /**
     * Starts false, so the first GPS takeoff sees the not-yet-initialized state.
     */
    private boolean gpsTakeoffInit = false;

    private ConstraintLayout ptzLayout;
    private TextView landingTips;
    private TextView gpsLandingTips;
    private TextView lowBatTips;
    private TextView lostRemoteTips;


    private View mapOccupied;

    /**
     * Starts false until the activity records that its window has focus.
     */
    private boolean hasFocus = false;
    private TextView gpsDataText;
    /**
     * Both arrays start null until filled. Anything that reads them must cope with the case where
     * nothing has been stored yet.
     */
    private byte[] sps;
    private byte[] pps;

    private ImageView sdImg;

    private View mSdLayout;
    private LinearLayout sdLayout;

    private ImageView ivBat;
    private ImageView ivRcBat;

    /**
     * Starts null, as does the buffer below. A reader must check for null before using either of
     * them.
     */
    private byte[] keyFrame;
    private ByteBuffer byteBuffer;

    private TextView sdInfo;
    private TextView recordTimeTv;
    private TextView mv_recordTimeTv;
    /**
     * Starts at 0 and only changes where the code assigns it, so each new recording needs its own
     * reset to start counting from zero.
     */
    private int recordTime = 0;

    private ImageView menuIv;
    private ConstraintLayout menuLayout;

    private TextView osdInfo;
    private RockerControlSuperView rockerSuperView;
    private RockerControlView rockerLeftView;
    private RockerControlView rockerRightView;
    private RockerRightMoveListener rockerRightMoveListener;
    private RockerLeftMoveListener rockerLeftMoveListener;

    private ImageView radarBg;
    private ImageView radarBg2;

    private ImageView ivDrawTips;

    private View mMainBackIv;
    private View mMainLayout;
    private View mErrorIv;

    private Bundle bundle;
    /**
     * Both times start at 0 until assigned. A duration computed from them before the first
     * assignment would be measured from 0 rather than from a real start.
     */
    private long startFlyTime;
    private long stopFlyTime;
    private ConstraintLayout gpsInfoLayout;
    private ImageView mainGpsInfoBtn;
    private View mMainGpsInfoBtn;
    private ConstraintLayout mainTopLayout;
    private SlideUnlockFragment slideUnlockFragment;
    private EGLRenderer eglRenderer;

    private View mBleIv;

    private View mTakeOffAndLandingLayout;
    private View mPtezImg;
    private View mBtSwitch;
    private ImageView mapGpsLandingLayout;
    private View mSpeedImg;
    private View mIvMapDrawBtn;
    private View mTvMapDrawText;
    private View mIvMapClearBtn;
    private View mIvGpsTrackBtn;
    private View mIvMasterTrackBtn;
    private View mMainSetImg;
    private View mMapGpsLandingLayout;
    private View mMvImg;
    private View mMvRandImg;
    private View mMvCancelImg;
    private View mMvRotateImg;
    private View mMvDetectImg;
    private View mMvFilterImg;
    private View mMvPhotoImg;
    private View mMvNameTv;
    private TextView mvTimeLongTv;

    private ImageView speedImg;

    private GPUImageFilterFactory gpuImageFilterManager;
    private ImageView mvLineImg;
    private Guideline mvVGuideLine;
    private ConstraintLayout mvLayout;
    private RecyclerView mvScreenView;
    private MVARAdapter mvarAdapter;
    private MVScreenAdapter mvScreenAdapter;
    private MVFilterAdapter mvFilterAdapter;
    /**
     * Starts at 0, so the first marker uses index 0 unless something sets it earlier.
     */
    private int markerIndex = 0;
    private SeekBar mvSeekBar;
    private TextView mvCurrentTimeTv;
    private ConstraintLayout dialogTipsLayout;

    private ArcView downloadProgress;
    private View mGpsInfoLayout;
    private BlueToothDeviceFragment blueToothDeviceFragment;
    private int mediaCodecWidth;
    private int mediaCodecHeight;

    private HomeLayout homeLayout;

    /**
     * Static and not final, so it starts true and any change made at run time applies to every
     * instance for the rest of the process.
     */
    private static boolean debug = true;
    /**
     * The count and the time below both start at 0, so a gap measured from lastModelTime before
     * its first assignment counts from 0.
     */
    private int modelCount = 0;
    private long lastModelTime;
    /**
     * Starts at 0 and keeps its value across photos until the code resets it.
     */
    private int photoCount = 0;
    private HelperGridsView helperGridsView;
    private FlySendWayPointInfo flySendWayPointInfo;
    private FlySendCircleInfo flySendCircleInfo;
    /**
     * No access modifier, so classes in the same package can reach this dialog directly, not only
     * through this activity.
     */
    UniversalDialog magStatusDialog;
    private ImageView ivGpsTrackBtn;
    private ImageView ivMasterTrackBtn;
    /**
     * Despite the constant-style name this is not final, so it can change at run time. Its
     * starting value is 30.
     */
    private static int TIME_INTERNAL = 30;

    private MediaCodecManager mediaCodecManager;
    private RecordTask recordTask;
    /**
     * Public and static with no initializer, so it starts false. Any class can flip it for all
     * instances at once.
     */
    public static boolean isMosaic;
    private SettingHelper settingHelper;

    /**
     * Explicitly null until music is chosen. Code that uses it must handle the case where no music
     * is set.
     */
    private MusicManagerInfo musicManagerInfo = null;


    private HYMediaCodecCallback hyMediaCodecCallback;
    private Thread hyMediaCodecThread;

    private CameraInfo cameraInfo;
    private ImageView ptezImg;
    private Button bt_switch;
    private ImageView palmImg;

    private View mMvVideoImg;
    private int detectionMode;
    /**
     * Package-private like the dialogs, so other classes in this package can see and replace this
     * fragment.
     */
    DetectionFragment detectionFragment;
    private PreviewFragment previewFragment;

    private FlySendInfo flySendInfo;

    private FlySendControl flySendControl;

    private FlyReceiveInfo flyReceiveInfo;

    private FlyReceiveGPSInfo flyReceiveGPSInfo;

    private FlyReceiveInfo2 flyReceiveInfo2;

    private FlySendBaseInfo flySendBaseInfo;

    private FlySendGPSInfo flySendGPSInfo;

    private FlyReceiveBaseInfo flyReceiveBaseInfo;

    private FlyDBHelper flyDBHelper;
    private FlyRecorderInfo flyRecorderInfo;
    private FlyControlManager flyControlManager;

    private SensorManager mSensorManager;
    /**
     * Second field of the same type as the one above. Each is set separately, so one may be null
     * while the other is not.
     */
    private SensorManager sensorManager;
    private SensorEventListener sensorEventListener;
    private PowerManager.WakeLock mWakeLock;

    // 飞控发送的 RemoteId 信息
    private FlyRemoteIdInfo flyRemoteIdInfo;

    private SensoryLeftView sensoryLeftView;

    private UdpRemoteIdThread.OnRemoteIdListener onRemoteIdListener;

    //帧率
    private TextView frameTv;
    private SimpleDataPool<byte[]> framePool;

    /**
     * Null until a path is set. Unlike mp4Path just below, it is spelled out as null, but both
     * start out null.
     */
    private String arMusicPath = null;
    private String mp4Path;

    private MVMusicFragment mvMusicFragment;
    private MVMusicHelper mvMusicHelper;
    private MusicObservable musicObservable;
    private AccessoryUsbHelper accessoryUsbHelper;
    private int lastFps;
    /**
     * Starts at 0 so the first comparison against the current data count has a baseline.
     */
    private int lastDataCount = 0;
    private MainFlySetFragment mainFlySetFragment;

    /**
     * Package-private, so any class in this package may reach this dialog.
     */
    UniversalDialog calibrateDialog;

    /**
     * Package-private, so the player view can be read from elsewhere in the package.
     */
    lgXxhView mPlyView;

}
