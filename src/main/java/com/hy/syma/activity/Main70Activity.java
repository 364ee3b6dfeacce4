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
import androidx.constraintlayout.widget.Guideline;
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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import com.hy.syma.R;
import com.hy.syma.constants.Config;
import com.hy.syma.fragment.ParameterFragment;
import com.hy.syma.helper.MVMusicHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.remoteId.RemoteIdInfo;
import com.hy.syma.remoteId.UdpRemoteIdThread;
import com.hy.syma.remoteId.data.LocationData;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.util.SendTcpUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.MainVerticalSeekBar;
import com.hy.syma.view.MarqueeTextView;
import java.util.ArrayList;
import java.util.function.Supplier;
import org.libsdl.app.SDLActivity;
import android.view.MotionEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.adapter.MVARAdapter;
import com.hy.syma.adapter.MVFilterAdapter;
import com.hy.syma.adapter.MVScreenAdapter;
import com.hy.syma.arManage.ARManageInfo;
import com.hy.syma.controlListeners.OnMoveChangeListener;
import com.hy.syma.factory.MVTextureFactory;
import com.hy.syma.model.MVPictureTextureInfo;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.view.CompassView;
import com.hy.syma.view.MainVerticalSeekBar2;
import com.hy.syma.view.SensoryLeftView;
import com.pl.wheelview.WheelView;
import java.io.File;
import android.content.pm.ActivityInfo;
import android.widget.SeekBar;
import android.widget.Toast;
import com.hy.syma.fragment.SlideUnlockFragment;
import com.hy.syma.mv.MVMusicFragment;
import com.hy.syma.util.MapMathUtil;
import com.hy.syma.util.StringUtil;
import com.hy.syma.util.TimeUtil;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.view.Gravity;
import android.widget.FrameLayout;
import com.hy.syma.fly.util.DecodeDataUtil;
import com.hy.syma.fragment.WayPointFragment;
import com.hy.syma.model.WayPoint;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.view.RockerControlView;
import android.content.res.Configuration;
import android.view.ViewGroup;
import com.hy.syma.HyApplication;
import com.hy.syma.controlListeners.RockerLeftMoveListener;
import com.hy.syma.controlListeners.RockerRightMoveListener;
import com.hy.syma.fragment.PreviewFragment;
import com.hy.syma.mv.MusicManager;
import com.hy.syma.udp.UdpThread;
import com.hy.syma.view.RockerControlSuperView;
import android.text.format.Time;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.hy.syma.arControl.ARGame;
import com.hy.syma.filter.GPUImageInterface;
import com.hy.syma.util.WindowDisplayUtil;
import org.libsdl.app.SDLMain;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Message;
import com.hy.syma.egl.VideoEncoder;
import com.hy.syma.encoder.RecordTask;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.DevMountUtil;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import org.libsdl.app.SDLSurface;
import com.hy.syma.model.JsonInfo;
import com.hy.syma.util.DroneCheck;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import com.hy.syma.model.FlyDevInfo;
import org.libsdl.app.FlyReceiveTmpInfo;
import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.net.wifi.WifiInfo;
import android.os.Environment;
import com.hy.syma.filter.GPUImageSquareInfo;
import com.hy.syma.helper.WifiHelper;
import com.hy.syma.model.AACInfo;
import java.io.OutputStream;
import java.util.Arrays;
import android.content.pm.PackageInfo;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import com.hy.syma.gpx.GpxWriter;
import com.hy.syma.gpx.model.Track;
import com.hy.syma.usb.USBAoaHeart;
import com.hy.syma.util.SystemUtil;
import com.hy.syma.view.MyScrollView;
import com.hy.syma.ota.FtpManager;
import com.hy.syma.util.FileUtil;
import com.hy.syma.util.MediaUtil;
import java.nio.IntBuffer;
import java.util.Calendar;
import com.bumptech.glide.load.DataSource;
import java.util.Date;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import android.hardware.SensorEvent;
import com.bumptech.glide.request.target.Target;
import java.util.Timer;
import java.util.TimerTask;
import com.hy.syma.gpx.model.TrackPoint;
import com.hy.syma.gpx.model.TrackSegment;
import com.bumptech.glide.Glide;
import com.hy.syma.map.MapBaseActivity;
import java.text.DecimalFormat;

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
    private SettingHelper settingHelper;
    private UdpRemoteIdThread udpRemoteIdThread;

    /**
     * Stays -1 until onCreate reads the stored unit; the settings dialog's onClose re-reads it.
     */
    private int unit = -1;
    private MVMusicHelper mvMusicHelper;

    private boolean isRecording;
    private ConstraintLayout updateHomeLayout;
    private ThreadManagerHelper threadManagerHelper;
    private MainVerticalSeekBar sightSeekBar;
    private ConstraintLayout radarLayout;
    private TcpObservable tcpObservable;
    private MarqueeTextView tvBottomTips;
    private Handler handler;

    private boolean isMax;
    private boolean initYawFlag;
    private int frameCountLow;
    private long controlCameraTime;
    private long controlRecordTime;
    private int ncnnTimeCount;
    private int ncnnCount;
    public float avoResult;
    public boolean avoDanger;
    public boolean avoBack;
    public boolean showCalibrateTips;
    UniversalDialog notConnectDlg;
    private PackageInfo packageInfo;
    private int maxHightSeekBarMax = 100;
    private Timer timer;
    private TimerTask bitrateTask;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private boolean showNotConnected = false;
    private LocationData locationData = new LocationData();
    private boolean loadMapPath = true;
    private boolean lowBatGohomeNotTipsFlag = false;

    public Main70Activity() {
        isLive555Preview = false;
        isMax = false;
        recordAudio = false;
        speedPercent = 0;
        initYawFlag = false;
        speedNumber = 78;
        accMode = false;
        isCheckNetType = false;
        inShowTips = false;
        frameCountLow = 0;
        signalLevel = 0;
        click = 0;
        trucoType = 2;
        isBottom = false;
        isStartTakePhotoThread = false;
        isAPPRecord = false;
        controlCameraTime = 0L;
        controlRecordTime = 0L;
        isError = false;
        isTestMosaic = false;
        menuModel = 0;
        isAnticlockwise = true;
        inSendWayPoint = false;
        isCirclePoint = false;
        initSWTitle = false;
        delayIFrame = false;
        isShowControl = false;
        last_altitude = 0.0F;
        isSaveYuv = false;
        testNum = 0;
        MV_STATE_PHOTO = false;
        MV_STATE_VIDEO = true;
        mvControlState = false;
        ncnnWidth = 0;
        ncnnTimeCount = 0;
        ncnnCount = 0;
        tempHeight = 0;
        switchCameraIndex = 0;
        last_state = -1;
        onLive = false;
        isHolder = false;
        showMiniFrame = false;
        isRotate = false;
        live555Count = 0L;
        lastSPS = "";
        openglESCount = 0L;
        mLive555Count = 0L;
        decodecCount = 0L;
        mDecodecCount = 0L;
        mOpenglESCount = 0L;
        isSetGPUImageView = false;
        sdlThread = null;
        avoResult = 0.0F;
        avoDanger = false;
        avoBack = false;
        timer = new Timer();
        showCalibrateTips = false;
        openDrawLayoutFlag = false;
        imageParamData = new ArrayList<>();
        imageSteamConfigIndex = -1;
        imageRatioConfigIndex = 0;
        recordFps = 25;
        // Every touch is consumed, but only the release leaves VR and full-screen mode.
        homeOnTouchLister = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (debug) {
                    Log.d("Main70Activity", "homeOnTouchLister；" + event.getAction());
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopVRModel();
                    stopFullScreen();
                }
                return true;
            }
        };
        recordParamData = new ArrayList<>();
        recordParamIndex = 0;
        // The handler is built here so it can reach this instance. Its no-argument constructor
        // binds it to the constructing thread's Looper, so all cases run on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        previewStart();
                        break;
                    case 1: {
                        // recording time tick
                        recordTime++;
                        // The counter advances once per second, so card info is requested every 2
                        // s while recording.
                        if (recordTime % 2 == 0) {
                            startTcpThread(Config.CARD_INFO_GET, -1);
                        }
                        // Without background music the time is shown as a clock. At 300 ticks the
                        // tick is not rescheduled here. Case 41 takes over and restarts recording,
                        // which splits recordings into 300-second segments.
                        if (musicManagerInfo == null) {
                            String time = TimeUtil.secToTime(recordTime);
                            recordTimeTv.setText(time);
                            mv_recordTimeTv.setText(time);
                            if (recordTime == 300) {
                                sendEmptyMessage(41);
                            } else {
                                handler.sendEmptyMessageDelayed(1, 1000L);
                            }
                        } else {
                            mvCurrentTimeTv.setText(recordTime + "s");
                            recordTimeTv.setText(recordTime + "s");
                            mv_recordTimeTv.setText(recordTime + "s");
                            // The seek bar stops one step short of the music length. Recording
                            // stops on the first tick past it. Example: a 30-second track stops
                            // recording at tick 31.
                            if (recordTime < musicManagerInfo.getTime()) {
                                mvSeekBar.setProgress(recordTime);
                            }
                            if (recordTime > musicManagerInfo.getTime()) {
                                recordStop(isAPPRecord, true, true, false);
                            } else {
                                handler.sendEmptyMessageDelayed(1, 1000L);
                            }
                        }
                        break;
                    }
                    case 3: {
                        // one-second tick: link quality, camera params and flight log
                        int frameCount = SDLActivity.getFrameCount();
                        SDLActivity.getTrackFPS();
                        startTcpCPUThread(Config.CMD_RK_CPU_TEMP_REPORT, 0);
                        // A zero frame count means no stream at all. Any pending low-signal
                        // warning is dropped rather than shown.
                        if (fps == 0) {
                            if (handler.hasMessages(MSG_SIGNAL_WEAK)) {
                                handler.removeMessages(MSG_SIGNAL_WEAK);
                            }
                        } else if (lastFps >= 10 && fps < 10) {
                            if (!handler.hasMessages(MSG_SIGNAL_WEAK)) {
                                handler.sendEmptyMessageDelayed(MSG_SIGNAL_WEAK, 2000L);
                            }
                        } else if (lastFps < 10 && fps >= 10) {
                            if (handler.hasMessages(MSG_SIGNAL_WEAK)) {
                                handler.removeMessages(MSG_SIGNAL_WEAK);
                            }
                            checkDialogTips();
                        }
                        // The counts are saved as last-second totals and then zeroed, so fps and
                        // dataCount always hold the current second only. The bitrate report and
                        // case 263 read the saved totals.
                        lastFps = fps;
                        fps = 0;
                        lastDataCount = dataCount;
                        dataCount = 0;
                        // This is retried on every tick until the camera parameters have been
                        // fetched once.
                        if (!initCameraParam && cameraInfo.isSupportRecordConfig()) {
                            getCameraParam(0, 0);
                        }
                        // Flight logging runs only while armed is 2 and a log file name exists.
                        // Track points also need the track and start time that case 26 sets when a
                        // flight begins.
                        if (flyReceiveInfo.getArmed() == 2 && dbFile != null) {
                            if (track != null && startFlyTime > 0L) {
                                // Coordinates arrive as degrees times 1e7. Example: 225432100
                                // becomes 22.54321.
                                TrackPoint point = new TrackPoint(flyReceiveGPSInfo.getAirplaneLat() / 1E07,
                                        flyReceiveGPSInfo.getAirplaneLon() / 1E07, 0d, new Date(System.currentTimeMillis()));
                                // Altitude carries an offset of 1000 and is in tenths. Example:
                                // raw 1250 becomes 25.0. Distance, battery, speed and velocity are
                                // also in tenths, and the attitude angles are in hundredths.
                                point.setLevel((flyReceiveGPSInfo.getAltitude() - 1000) / 10.0F);
                                point.setDistance(flyReceiveGPSInfo.getDistance() / 10.0F);
                                point.setBatValue(flyReceiveInfo.getBatVal() / 10.0F);
                                point.setSpeed(flyReceiveGPSInfo.getSpeed() / 10.0F);
                                point.setVelocity(flyReceiveGPSInfo.getVelocity() / 10.0F);
                                point.setFlyMode(flyReceiveInfo.getFlyMode());
                                point.setGpsNum(flyReceiveInfo.getGpsNum());
                                point.setGpsFine(flyReceiveInfo.getGpsFine());
                                point.setModeGPS(flyReceiveInfo.getMode_gps());
                                point.setArmed(flyReceiveInfo.getArmed());
                                point.setRoll(flyReceiveInfo.getAttitudeRoll() / 100.0F);
                                point.setPitch(flyReceiveInfo.getAttitudePitch() / 100.0F);
                                point.setYaw(flyReceiveInfo.getAttitudeYaw() / 100.0F);
                                point.setAirplaneLatHome(home_lat);
                                point.setAirplaneLonHome(home_lng);
                                point.setInsCalib(flyReceiveInfo.getInsCalib());
                                point.setMagXYCalib(flyReceiveInfo.getMagXYCalib());
                                point.setMagZCalib(flyReceiveInfo.getMagZCalib());
                                point.setLowBat(flyReceiveInfo.getLowBat());
                                point.setMagInterference(flyReceiveInfo.getMaggus());
                                point.setTakePhoto(photoCount);
                                point.setTakeVideo(videoCount);
                                track.addPoint(point);
                            }
                            // One text block is appended to the log file on every one-second tick
                            // while flying.
                            String context = "电池电压：" + flyReceiveInfo.getBatVal() / 10.0F + "V\n";
                            context += "电机状态：" + flyReceiveInfo.getArmed() + "  ";
                            context += "飞行模式：";
                            int flyMode = flyReceiveInfo.getFlyMode();
                            if (flyMode == 1) {
                                context += "返航  ";
                            } else if (flyMode == 2) {
                                context += "跟随  ";
                            } else if (flyMode == 3) {
                                context += "环绕  ";
                            } else if (flyMode == 4) {
                                context += "航点  ";
                            } else {
                                context += "手动操作  ";
                            }
                            context += "卫星颗数：" + flyReceiveInfo.getGpsNum() + "  ";
                            context += "GPS定位：" + (flyReceiveInfo.getGpsFine() == 0 ? "GPS没有定位" : "GPS已经定位") + "  ";
                            context += "定点模式：";
                            int mode_gps = flyReceiveInfo.getMode_gps();
                            if (mode_gps == 1) {
                                context += "GPS定点\n";
                            } else if (mode_gps == 2) {
                                context += "光流定点\n";
                            } else {
                                context += "非定点\n";
                            }
                            context += "横滚角：" + flyReceiveInfo.getAttitudeRoll() / 100.0F + "; ";
                            context += "俯仰角：" + flyReceiveInfo.getAttitudePitch() / 100.0F + "; ";
                            context += "偏航角：" + flyReceiveInfo.getAttitudeYaw() / 100.0F + "\n";
                            context += "距离起飞点高度：" + (flyReceiveGPSInfo.getAltitude() - 1000) + "m; ";
                            context += "距离起飞点距离：" + flyReceiveGPSInfo.getDistance() + "m\n";
                            context += "gps精度：" + flyReceiveInfo.getGpsQuality() / 100.0F + "m\n";
                            context += "飞机经纬度位置：" + flyReceiveGPSInfo.getAirplaneLat() / 1E07 + ","
                                    + flyReceiveGPSInfo.getAirplaneLon() / 1E07 + "\n\n";
                            StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, context);
                        }
                        if (frameCount >= 5) {
                            frameCountLow = 0;
                        }
                        // The tick reschedules itself. Removing message 3 stops the link check,
                        // the parameter retry and flight logging together.
                        sendEmptyMessageDelayed(3, 1000L);
                        break;
                    }
                    // Momentary commands are sent as 1 by the caller and then cleared back to 0 by
                    // a delayed message like this one. Each case only resets its own flag and
                    // resends the packet.
                    case 4:
                        flySendInfo.setAutoTakeoff(0);
                        notifyFlyCommand();
                        voiceTakeOff.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 5:
                        flySendInfo.setStop(0);
                        notifyFlyCommand();
                        break;
                    case 6:
                        flySendInfo.setFlipMode(0);
                        notifyFlyCommand();
                        break;
                    case 10:
                        flySendInfo.setAutoLand(0);
                        notifyFlyCommand();
                        voiceLanding.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 11:
                        flySendInfo.setLockUnlock(0);
                        notifyFlyCommand();
                        break;
                    case 12: {
                        int lowBat = flyReceiveInfo.getLowBat();
                        // lowBat values handled here: 1 starts the repeating alarm, 2 also stops
                        // recording, 10 closes the go-home dialog, and above 10 drives that
                        // dialog. Any other value only clears the battery animation.
                        if (lowBat == 1) {
                            batPro.setProgressColor(Color.RED);
                            ivBat.setImageResource(R.drawable.f7mini_caokong_dianliang1);
                            setTipsText(R.string.low_bat_tips2);
                            // The repeating alarm is queued only if none is pending, so repeated
                            // reports do not stack alarms.
                            if (!handler.hasMessages(85)) {
                                handler.sendEmptyMessage(85);
                            }
                            ivBat.startAnimation(animationUtil.getRecordAnim());
                            tvBottomTips.setText(getResources().getString(R.string.lowbat_roll_tips));
                            tvBottomTips.startScroll();
                            checkDialogTips();
                        } else if (lowBat == 2) {
                            batPro.setProgressColor(Color.RED);
                            ivBat.setImageResource(R.drawable.f7mini_caokong_dianliang1);
                            soundPoolHelper.playBatLow();
                            setTipsText(R.string.low_bat_tips2);
                            ivBat.startAnimation(animationUtil.getRecordAnim());
                            if (isRecording) {
                                recordStop(isAPPRecord, true, false, false);
                            }
                            checkDialogTips();
                        } else if (lowBat == 10) {
                            if (lowBatGohomeDlg != null) {
                                lowBatGohomeDlg.dismiss();
                                lowBatGohomeDlg = null;
                            }
                        } else if (lowBat > 10) {
                            // The go-home prompt appears at most once per unlock. Either button
                            // sets the flag, and case 26 clears it on the next unlock. Case 13
                            // also sets it when return-home starts.
                            if (!lowBatGohomeNotTipsFlag) {
                                if (lowBatGohomeDlg == null) {
                                    lowBatGohomeDlg = UniversalDialog.newInstance(Main70Activity.this,
                                            R.layout.dialog_gohome_tips, new int[]{R.id.cancel_tv, R.id.submit_tv})
                                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                                @Override
                                                public void onClickView(View view, int viewId, UniversalDialog dialog) {
                                                    // Cancel asks the drone to drop its automatic
                                                    // return. Submit sends a go-home pulse: 74 sets the
                                                    // flag, and 71 clears it one second later.
                                                    if (viewId == R.id.cancel_tv) {
                                                        flyControlManager.cancelAutoGoHome();
                                                        lowBatGohomeNotTipsFlag = true;
                                                    } else if (viewId == R.id.submit_tv) {
                                                        lowBatGohomeNotTipsFlag = true;
                                                        handler.sendEmptyMessage(74);
                                                        handler.sendEmptyMessageDelayed(71, 1000L);
                                                    }
                                                    lowBatGohomeDlg.dismiss();
                                                    lowBatGohomeDlg = null;
                                                }
                                            });
                                    lowBatGohomeDlg.show();
                                }
                                // The title number is 20 minus lowBat, refreshed on every report
                                // while the dialog is open. Example: lowBat 14 shows 6.
                                lowBatGohomeDlg.setTextForID(SDLActivity.getContext()
                                                .getString(R.string.go_home_time_tips_title, 20 - lowBat),
                                        R.id.title_tv);
                            }
                        } else {
                            ivBat.clearAnimation();
                        }
                        break;
                    }
                    case 13:
                        // Each fly mode, 1 to 4, selects its button when entered. When leaving,
                        // the button is deselected only if it was selected, so the exit tip and
                        // sound play once rather than on every report.
                        if (flyReceiveInfo.getFlyMode() == 1) {
                            StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "启动返航");
                            soundPoolHelper.playGoHome();
                            setTipsText(R.string.return_home, false);
                            mapGpsLandingLayout.setSelected(true);
                            // A return that has started answers any open low-battery prompt. The
                            // prompt is then kept from reappearing until the next unlock.
                            if (lowBatGohomeDlg != null) {
                                lowBatGohomeNotTipsFlag = true;
                                lowBatGohomeDlg.dismiss();
                                lowBatGohomeDlg = null;
                            }
                        } else if (mapGpsLandingLayout.isSelected()) {
                            StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "取消返航");
                            mapGpsLandingLayout.setSelected(false);
                            soundPoolHelper.playStopGoHome();
                            setTipsText(R.string.stop_return);
                        }
                        if (flyReceiveInfo.getFlyMode() == 2) {
                            StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "启动GPS跟随");
                            ivGpsTrackBtn.setSelected(true);
                            ivMapCircleLayoutBtn.setEnabled(false);
                            ivMapDrawLayoutBtn.setEnabled(false);
                            stuntFly.setEnabled(false);
                            menuIv.setImageResource(R.drawable.f7_gpsgensui_pre);
                            menuModel = 2;
                            setTipsText(R.string.follow_ready, false);
                            soundPoolHelper.playFollow();
                            tvBottomTips.setText(getResources().getString(R.string.gps_track_roll_tips));
                            tvBottomTips.startScroll();
                            if (handler.hasMessages(97)) {
                                handler.removeMessages(97);
                            }
                        } else if (ivGpsTrackBtn.isSelected()) {
                            StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "关闭GPS跟随");
                            ivGpsTrackBtn.setSelected(false);
                            soundPoolHelper.playCancelFollow();
                            setTipsText(R.string.exit_follow);
                        }
                        if (flyReceiveInfo.getFlyMode() == 3) {
                            StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "启动环绕");
                            setTipsText(R.string.start_surround, false);
                            ivMapCircleLayoutBtn.setSelected(true);
                            ivGpsTrackBtn.setEnabled(false);
                            ivMapDrawLayoutBtn.setEnabled(false);
                            stuntFly.setEnabled(false);
                            menuIv.setImageResource(R.drawable.f7_huanrao_pre);
                            tvBottomTips.setText(getResources().getString(R.string.round_roll_tips));
                            tvBottomTips.startScroll();
                            menuModel = 1;
                        } else if (ivMapCircleLayoutBtn.isSelected()) {
                            StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "取消环绕");
                            ivMapCircleLayoutBtn.setSelected(false);
                            setTipsText(R.string.surround_exit);
                        }
                        if (flyReceiveInfo.getFlyMode() == 4) {
                            StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "启动航点飞行");
                            setTipsText(R.string.start_waypaint, false);
                            ivMapDrawLayoutBtn.setSelected(true);
                            ivMapCircleLayoutBtn.setEnabled(false);
                            ivGpsTrackBtn.setEnabled(false);
                            stuntFly.setEnabled(false);
                            menuIv.setImageResource(R.drawable.f7_hangxian_pre);
                            tvBottomTips.setText(getResources().getString(R.string.waypoint_roll_tips));
                            tvBottomTips.startScroll();
                            menuModel = 3;
                        } else if (ivMapDrawLayoutBtn.isSelected()) {
                            ivMapDrawLayoutBtn.setSelected(false);
                            setTipsText(R.string.waypaint_exit);
                            clearPath();
                        }
                        // Any stunt status overrides the menu icon, even if a mode above set one
                        // first.
                        if (flyReceiveInfo2.getSkyFlySta() != 0
                                || flyReceiveInfo2.getFarFlySta() != 0
                                || flyReceiveInfo2.getSpiralSta() != 0
                                || flyReceiveInfo.getSpecialfly() != 0) {
                            menuIv.setImageResource(R.drawable.f7_texiao_pre);
                            menuModel = 4;
                        }
                        // The mode buttons are enabled again only when no mode above 1 and no
                        // stunt is active.
                        if (flyReceiveInfo.getFlyMode() <= 1
                                && flyReceiveInfo.getSpecialfly() == 0
                                && flyReceiveInfo2.getSkyFlySta() == 0
                                && flyReceiveInfo2.getFarFlySta() == 0
                                && flyReceiveInfo2.getSpiralSta() == 0) {
                            ivMapCircleLayoutBtn.setEnabled(true);
                            ivGpsTrackBtn.setEnabled(true);
                            ivMapDrawLayoutBtn.setEnabled(true);
                            stuntFly.setEnabled(true);
                            menuIv.setImageResource(R.drawable.src_790_menu);
                            menuModel = 0;
                        }
                        break;
                    case 16:
                        flySendInfo.setLevelCor(0);
                        notifyFlyCommand();
                        break;
                    case 18:
                        updatePlaneBatValue(flyReceiveInfo.getBatVal());
                        break;
                    case 23:
                        if (debug) {
                            Log.e("Main70Activity", "MSG_FLY_RECEIVE_LANDED tt");
                        }
                        if (flyReceiveInfo.getAutoLand() == 1) {
                            StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "降落");
                            soundPoolHelper.playLand();
                            setTipsText(R.string.descend);
                            takeOffAndLadingLayout.setSelected(true);
                        } else {
                            if (flyReceiveInfo.getArmed() != 0) {
                                soundPoolHelper.playCancelLand();
                            }
                            takeOffAndLadingLayout.setSelected(false);
                        }
                        break;
                    case 25:
                        if (debug) {
                            Log.v("Main70Activity", "MSG_FLY_RECEIVE_TO_CAMERA:" + flyReceiveInfo.getPhoto());
                        }
                        startTakePhotoThread(true);
                        break;
                    case 26:
                        // armed 1 is unlock, 0 is lock, and any other value is treated as flying.
                        // Elsewhere flying is tested as 2.
                        if (flyReceiveInfo.getArmed() == 1) {
                            StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "解锁");
                            soundPoolHelper.playUnlock();
                            setTipsText(R.string.unlock);
                            // The map is kept on unlock when menuModel is 2.
                            if (menuModel != 2) {
                                clearMap();
                            }
                            loadMapPath = false;
                            lowBatGohomeNotTipsFlag = false;
                            // The home point moves only when GPS position hold is reported
                            // (mode_gps 1). Otherwise only a toast is shown.
                            if (flyReceiveInfo.getMode_gps() == 1) {
                                setTakeOffLatLon(flyReceiveGPSInfo.getAirplaneLat() / 1E07,
                                        flyReceiveGPSInfo.getAirplaneLon() / 1E07);
                                updateHomeLatLng(flyReceiveGPSInfo.getAirplaneLat() / 1E07,
                                        flyReceiveGPSInfo.getAirplaneLon() / 1E07);
                                ToastUtil.showToast(Main70Activity.this,
                                        getString(R.string.gps_takeoff_update) + home_lat + "," + home_lng);
                            } else {
                                ToastUtil.showToast(Main70Activity.this, R.string.not_gps_takeoff, 1);
                            }
                            setTakeOffed(false);
                            takeOffAndLadingLayout.setImageResource(R.drawable.src_take_off);
                        } else if (flyReceiveInfo.getArmed() == 0) {
                            StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "上锁");
                            setTakeOffed(false);
                            takeOffAndLadingLayout.setImageResource(R.drawable.src_take_off);
                            saveFlyRecorder();
                        } else {
                            StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "启动飞行");
                            setTakeOffed(true);
                            // loadMapPath starts true and is cleared on every unlock. The saved
                            // path is therefore loaded only when flight is reported without an
                            // unlock seen first by this activity.
                            if (loadMapPath) {
                                loadPath();
                            }
                            takeOffAndLadingLayout.setImageResource(R.drawable.src_landing);
                            // There is one record per flight. It is created on the first flying
                            // report while no record exists, and later reports leave it alone.
                            if (flyRecorderInfo == null) {
                                // start a new flight record and GPX track
                                flyRecorderInfo = new FlyRecorderInfo();
                                startFlyTime = System.currentTimeMillis();
                                Calendar calendar = Calendar.getInstance();
                                // Calendar.MONTH is zero-based, hence the +1. Fields are not
                                // zero-padded, so January is 1.
                                String date = calendar.get(Calendar.YEAR) + "-"
                                        + (calendar.get(Calendar.MONTH) + 1) + "-"
                                        + calendar.get(Calendar.DAY_OF_MONTH);
                                flyRecorderInfo.setDate(date);
                                maxAltitude = 0.0F;
                                maxDistance = 0.0F;
                                maxSpeed = 0.0F;
                                videoCount = 0;
                                photoCount = 0;
                                // Setting dbFile also turns on the per-second text log in the
                                // one-second tick.
                                dbFile = System.currentTimeMillis() + ".txt";
                                track = new Track();
                                if (packageInfo == null) {
                                    packageInfo = SystemUtil.getPackageInfo(HyApplication.context);
                                }
                                flyGpxPath = DevMountUtil.getInstance(HyApplication.context).getSystemPath()
                                        + TimeUtil.getFileTime(new Date(startFlyTime)) + ".gpx";
                                TrackSegment segment = new TrackSegment();
                                segment.setClient("Android");
                                segment.setWifiname(WifiHelper.getInstance(HyApplication.context).getWifiInfo().getSSID());
                                segment.setAppversion(packageInfo.versionName);
                                segment.setAppname("" + HyApplication.context.getString(packageInfo.applicationInfo.labelRes));
                                track.addTrackSegment(segment);
                            }
                        }
                        break;
                    case 27:
                        Log.i("Main70Activity", "MSG_FLY_RECEIVE_GPSDATA DATA END");
                        // Maximum distance, altitude and speed are tracked only while armed is 2.
                        // All three are raw tenths, and altitude has its offset of 1000 removed.
                        if (flyReceiveInfo.getArmed() == 2) {
                            float distance = flyReceiveGPSInfo.getDistance() / 10.0F;
                            if (distance > maxDistance) {
                                maxDistance = distance;
                            }
                            float altitude = (flyReceiveGPSInfo.getAltitude() - 1000) / 10.0F;
                            if (altitude > maxAltitude) {
                                maxAltitude = altitude;
                            }
                            float speed = flyReceiveGPSInfo.getSpeed() / 10.0F;
                            if (speed > maxSpeed) {
                                maxSpeed = speed;
                            }
                        }
                        refreshFlyLatLng(flyReceiveGPSInfo.getAirplaneLat() / 1E07,
                                flyReceiveGPSInfo.getAirplaneLon() / 1E07, MapBaseActivity.miniMapFlag, false);
                        Log.i("Main70Activity", "MSG_FLY_RECEIVE_GPSDATA END");
                        break;
                    case 28: {
                        gpsTv.setText("" + flyReceiveInfo.getGpsNum());
                        // When indoorMode is 0 or more, it decides positioning on its own. Only a
                        // negative indoorMode falls back to mode_gps.
                        boolean gpsPositioned = flyReceiveInfo.getIndoorMode() >= 0
                                ? flyReceiveInfo.getIndoorMode() == 1
                                : flyReceiveInfo.getMode_gps() == 1;
                        // The 12, 9 and 6 satellite steps require positioning. Three or more
                        // satellites shows the second icon whether positioned or not.
                        if (flyReceiveInfo.getGpsNum() >= 12 && gpsPositioned) {
                            mainGpsInfoBtn.setImageResource(R.drawable.f7mini_caokong_feixing5);
                        } else if (flyReceiveInfo.getGpsNum() >= 9 && gpsPositioned) {
                            mainGpsInfoBtn.setImageResource(R.drawable.f7mini_caokong_feixing4);
                        } else if (flyReceiveInfo.getGpsNum() >= 6 && gpsPositioned) {
                            mainGpsInfoBtn.setImageResource(R.drawable.f7mini_caokong_feixing3);
                        } else if (flyReceiveInfo.getGpsNum() >= 3) {
                            mainGpsInfoBtn.setImageResource(R.drawable.f7mini_caokong_feixing2);
                        } else {
                            mainGpsInfoBtn.setImageResource(R.drawable.f7mini_caokong_feixing1);
                            // The weak-signal tip appears only when positioned with fewer than 3
                            // satellites.
                            if (gpsPositioned) {
                                setTipsText(R.string.signal_weak);
                            }
                        }
                        break;
                    }
                    case 29:
                        handler.sendEmptyMessage(151);
                        break;
                    case 30:
                        gpsQualityTv.setText("" + flyReceiveInfo.getGpsQuality());
                        break;
                    case 31:
                        // rcFastMode 0 selects stable speed 38, and 1 or 2 select sport speed 128.
                        // Any other value is reported as a remote disconnect and leaves the speed
                        // unchanged.
                        if (flyReceiveInfo.getRcFastMode() == 0) {
                            handler.sendEmptyMessage(150);
                            speedNumber = 38;
                            speedImg.setImageView(R.drawable.src_speed_60);
                            setTipsText(R.string.stable);
                        } else if (flyReceiveInfo.getRcFastMode() == 1 || flyReceiveInfo.getRcFastMode() == 2) {
                            handler.sendEmptyMessage(150);
                            speedNumber = 128;
                            speedImg.setImageView(R.drawable.src_speed_100);
                            setTipsText(R.string.sport);
                        } else {
                            ToastUtil.showToast(getApplicationContext(), R.string.rc_disconnect);
                        }
                        break;
                    case 32:
                        if (debug) {
                            Log.e("Main70Activity", "MSG_FLY_RECEIVE_TAKEOFF xxx");
                        }
                        soundPoolHelper.playFly();
                        setTipsText(R.string.fly);
                        break;
                    case 33: {
                        // This flag is set on connect, so case 38 never shows its dialog after a
                        // connection has been seen.
                        if (!showNotConnected) {
                            showNotConnected = true;
                        }
                        if (notConnectDlg != null) {
                            notConnectDlg.dismiss();
                            notConnectDlg = null;
                        }
                        // Stored camera info wins. Otherwise an SSID prefix picks a default
                        // 1280x720 profile. Android returns UTF-8 SSIDs in double quotes, which is
                        // why each prefix starts with a quote.
                        cameraInfo = settingHelper.getCameraInfo();
                        if (cameraInfo == null) {
                            WifiInfo wifiInfo = WifiHelper.getInstance(getApplicationContext()).getWifiInfo();
                            if (wifiInfo != null && wifiInfo.getSSID().startsWith("\"M8_")) {
                                cameraInfo = new CameraInfo(1, 1280, 720);
                            } else if (wifiInfo != null && wifiInfo.getSSID().startsWith("\"H8_")) {
                                cameraInfo = new CameraInfo(0, 1280, 720);
                            } else if (wifiInfo != null && wifiInfo.getSSID().startsWith("\"shoX_")) {
                                cameraInfo = new CameraInfo(0, 1280, 720);
                            }
                        }
                        // With no camera info the handler returns here, and none of the connect
                        // steps below run.
                        if (cameraInfo == null) {
                            return;
                        }
                        // Every platform except 0 previews through live555.
                        isLive555Preview = cameraInfo.getPlatform() != 0;
                        if (followMode == 0 && cameraInfo.getFirmwareVersion() == 16666.0F) {
                            mediaCodecWidth = 640;
                            mediaCodecHeight = 480;
                            SDLActivity.setPlatform(cameraInfo.getPlatform(), 640, 480);
                        } else {
                            if (cameraInfo.getPlatform() == 0) {
                                mediaCodecWidth = cameraInfo.getWidth();
                                mediaCodecHeight = cameraInfo.getHeight();
                            }
                            mediaCodecWidth = 1280;
                            mediaCodecHeight = 720;
                            if (cameraInfo.getPlatform() == 5) {
                                SDLActivity.setPlatform(cameraInfo.getPlatform(), cameraInfo.getWidth(), cameraInfo.getHeight());
                            }
                            Log.i("Main70Activity", "outputBufferIndex  MSG_TCP_CONNECTED:" + cameraInfo.getWidth()
                                    + " " + cameraInfo.getHeight());
                        }
                        startDateTcpThread();
                        accessoryUsbHelper.isConnect();
                        // Platforms 7, 9 and 10 query the stream format before control starts. All
                        // others start control at once.
                        if (cameraInfo.getPlatform() != 7 && cameraInfo.getPlatform() != 10 && cameraInfo.getPlatform() != 9) {
                            startControl();
                        } else {
                            if (debug) {
                                Log.i("Main70Activity", "查询码流类型");
                            }
                            isH265 = settingHelper.isStreamFormatH265();
                            Main70Activity.startTcpCheckStreamFormatThread(tcpObservable);
                        }
                        // Connecting raises the seek bar limits from their defaults of 100 and
                        // 350.
                        maxHightSeekBarMax = 500;
                        maxRadiusSeekBerMax = 4000;
                        updateRSSI();
                        startTcpThread(Config.CMD_MAINCAMERA_PIXEL_FPS_GET, -1);
                        startSetRatioThread(18, 0, 0);
                        flyControlManager.checkEptzVersion();
                        flySendBaseInfo.setMagDec(0);
                        flySendBaseInfo.setLimhigh(def_maxHight);
                        flySendBaseInfo.setLimdistance(def_maxRadius);
                        if (debug) {
                            Log.d("Main70Activity", "resetBaseInfo: getProtoVersion" + cameraInfo.getProtoVersion()
                                    + " getUserDesc " + cameraInfo.getUserDesc());
                        }
                        // For drones that DroneCheck.isHY accepts, height and distance limits are
                        // sent as 0 through the other base-info call.
                        if (DroneCheck.isHY(cameraInfo)) {
                            flySendBaseInfo.setLimhigh(0);
                            flySendBaseInfo.setLimdistance(0);
                            flyControlManager.sendXLBaseInfo(flySendBaseInfo);
                        } else {
                            flyControlManager.sendBaseInfo(flySendBaseInfo);
                        }
                        if (cameraInfo != null && (cameraInfo.getPlatform() != 2 || cameraInfo.getFirmwareVersion() >= 10008.0F)
                                && !isMVModelState()) {
                            // The music-video button is shown for any platform except 2, or for
                            // platform 2 from firmware 10008.
                            mvImg.setVisibility(View.VISIBLE);
                        }
                        if (cameraInfo.isSupportRecordConfig()) {
                            getCameraParam(0, 0);
                        }
                        if (cameraInfo.getPlatform() == 2 && cameraInfo.getFirmwareVersion() == 10208.0F) {
                            startTcpThread(Config.CFM_X_Y_UPDATE, 70, 10);
                        }
                        // Taken as a whole, this condition holds only for platform 7 or 9. The
                        // report starts one second after connecting and then repeats every second.
                        if ((cameraInfo.getPlatform() == 6 || cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 9)
                                && (cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 9)) {
                            if (bitrateTask != null) {
                                bitrateTask.cancel();
                            }
                            timer.schedule(bitrateTask = new TimerTask() {
                                @Override
                                public void run() {
                                    // This runs on the Timer thread, not the handler's thread. It
                                    // reads the per-second totals that the one-second tick copies
                                    // into lastFps and lastDataCount. Nothing is sent while
                                    // preview is off.
                                    if (isPreviewing()) {
                                        // report video bitrate (kbps) and frame rate to the drone
                                        int fpsNum = lastFps;
                                        // Integer division, so a count under 128 sends 0 kbps.
                                        // Only 16 bits fit in the packet, so anything above 65535
                                        // kbps loses its high bits.
                                        int kbps = lastDataCount * 8 / 1024;
                                        // The seven-byte packet holds the bitrate as a high byte
                                        // and then a low byte, the frame rate in one byte, and a
                                        // check byte that XORs those three. These sit between
                                        // fixed first and last bytes. Example: 128000 counted
                                        // bytes gives 1000 kbps, sent as 0x03 and 0xE8. At 25 fps
                                        // the check byte is 0x19 ^ 0xE8 ^ 0x03 = 0xF2.
                                        byte[] data = new byte[7];
                                        data[0] = (byte) 0x88;
                                        data[1] = 0x07;
                                        data[2] = (byte) (kbps >> 8 & 0xff);
                                        data[3] = (byte) (kbps & 0xff);
                                        // Frame rates above 255 wrap, because only the low byte is
                                        // sent.
                                        data[4] = (byte) (fpsNum & 0xff);
                                        data[5] = (byte) ((data[4] ^ (data[3] ^ data[2])) & 0xff);
                                        data[6] = (byte) 0x99;
                                        flyControlManager.sendOneDataNotHead(data);
                                    }
                                }
                            }, 1000L, 1000L);
                        }
                        onEptzTracking(50);
                        getWIFIChannelInfo();
                        break;
                    }
                    case 34:
                        // countdown before a timed photo
                        if (debug) {
                            Log.d("Main70Activity", "Android_JNI_OnTakePhoto MSG_TAKE_PHOTO_FROM_JNI");
                        }
                        photoNumber++;
                        // The countdown shows 1, 2 and 3, 800 ms apart. The photo is taken by case
                        // 37 800 ms after the 3.
                        if (photoNumber == 1) {
                            numberTv.setVisibility(View.VISIBLE);
                            numberTv.setImageResource(R.drawable.icon_1);
                            sendEmptyMessageDelayed(34, 800L);
                        } else if (photoNumber == 2) {
                            numberTv.setImageResource(R.drawable.icon_2);
                            sendEmptyMessageDelayed(34, 800L);
                        } else if (photoNumber == 3) {
                            photoNumber = -1;
                            numberTv.setImageResource(R.drawable.icon_3);
                            sendEmptyMessageDelayed(37, 800L);
                        }
                        break;
                    case 35: {
                        String path = (String) message.obj;
                        Glide.with(Main70Activity.this).asBitmap().load(path).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target,
                                                           DataSource source, boolean isFirstResource) {
                                // The thumbnail is shown only if the hide timer is still pending
                                // when the image arrives. A load that finishes after the 3-second
                                // window stays hidden.
                                if (hasMessages(36)) {
                                    shareImg.setVisibility(View.VISIBLE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                                        boolean isFirstResource) {
                                return false;
                            }
                        }).into(shareImg);
                        // Each new photo restarts the 3-second hide timer, so the thumbnail stays
                        // up until 3 s after the latest one.
                        if (hasMessages(36)) {
                            removeMessages(36);
                        }
                        sendEmptyMessageDelayed(36, 3000L);
                        break;
                    }
                    case 36:
                        shareImg.setVisibility(View.GONE);
                        break;
                    case 37:
                        numberTv.setVisibility(View.INVISIBLE);
                        startTakePhotoThread(false);
                        break;
                    case 38:
                        // The not-connected dialog is offered at most once per activity, and only
                        // when the user has not turned the tip off.
                        if (!showNotConnected) {
                            if (!tcpObservable.isConnect() && settingHelper.isConnectTips()) {
                                Log.i("Main70Activity", "显示未连接提示");
                                notConnectDlg = UniversalDialog.newInstance(SDLActivity.getContext(),
                                        R.layout.dialog_tcp_not_connect_tips,
                                        new int[]{R.id.submit_tv, R.id.check_tv, R.id.select_iv, R.id.select_tv})
                                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                            @Override
                                            public void onClickView(View view, int viewId, UniversalDialog dialog) {
                                                switch (viewId) {
                                                    case R.id.check_tv:
                                                        startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                                                        break;
                                                    case R.id.select_iv:
                                                        // A selected check box means "don't show again", so
                                                        // selecting it stores false for connect tips.
                                                        if (view.isSelected()) {
                                                            view.setSelected(false);
                                                            settingHelper.setConnectTips(true);
                                                        } else {
                                                            view.setSelected(true);
                                                            settingHelper.setConnectTips(false);
                                                        }
                                                        break;
                                                    case R.id.select_tv: {
                                                        View selectView = dialog.getViewForID(R.id.select_iv);
                                                        if (selectView.isSelected()) {
                                                            selectView.setSelected(false);
                                                            settingHelper.setConnectTips(true);
                                                        } else {
                                                            selectView.setSelected(true);
                                                            settingHelper.setConnectTips(false);
                                                        }
                                                        break;
                                                    }
                                                    case R.id.submit_tv:
                                                        dialog.dismiss();
                                                        notConnectDlg = null;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                            }
                                        });
                                notConnectDlg.show();
                            }
                            showNotConnected = true;
                        }
                        // On disconnect while previewing, control stops and TCP initialisation
                        // starts again.
                        if (isPreviewing()) {
                            stopControl();
                            startTcpInitThread();
                        }
                        break;
                    case 39:
                        ToastUtil.showToast(SDLActivity.getContext(), R.string.no_enough_storage_to_record);
                        break;
                    case 40:
                        ToastUtil.showToast(SDLActivity.getContext(), R.string.no_enough_storage_to_take_photo);
                        break;
                    case 41:
                        // This stops and immediately restarts recording with the same isAPPRecord
                        // value, starting a new segment.
                        recordStop(isAPPRecord, true, false, false);
                        ToastUtil.showToast(SDLActivity.getContext(), R.string.saved_and_rerecord);
                        recordStart(isAPPRecord, true);
                        break;
                    case 48:
                        test1.setText((String) message.obj);
                        break;
                    case 49:
                        liveStop();
                        liveStart();
                        if (debug) {
                            Log.e("Main70Activity", "MSG_LIVE_PLAY_FAIL:live555 fail");
                        }
                        break;
                    case 51:
                        if (isPreviewing()) {
                            if (debug) {
                                Log.d("Main70Activity", "startTcpThread " + message.arg1 + " " + message.arg2);
                            }
                            startTcpThread(Config.PALM, message.arg1, message.arg2);
                        }
                        break;
                    case 52:
                        previewStart();
                        break;
                    case 53:
                        if (debug) {
                            Log.i("Main70Activity", "MSG_FLY_RECEIVE_CONTROL_CAMERA:" + isTakingPhoto);
                        }
                        // A photo request from the drone first switches the UI to photo mode.
                        // cameraTakePic true means photo mode.
                        if (!cameraTakePic) {
                            takePhotosImg.setSelected(false);
                            videoImg.setImageResource(R.drawable.wf31_takephoto);
                            cameraTakePic = true;
                        }
                        // A second request while a photo is in progress is ignored.
                        if (!isTakingPhoto) {
                            startTakePhotoThread(true);
                        }
                        break;
                    case 54:
                        if (debug) {
                            Log.d("Main70Activity", "recordStart MSG_FLY_RECEIVE_CONTROL_RECORD:" + cameraTakePic);
                        }
                        if (cameraTakePic) {
                            takePhotosImg.setSelected(true);
                            videoImg.setImageResource(R.drawable.src_camera790);
                            cameraTakePic = false;
                        }
                        // The drone's record button toggles recording, but only while preview is
                        // running.
                        if (isPreviewing()) {
                            if (!isRecording) {
                                recordStart(true, false);
                            } else {
                                recordStop(true, false, false, false);
                            }
                        }
                        break;
                    case 55:
                        startTcpInitThread();
                        break;
                    case 56:
                        if (detectionFragment != null && detectionFragment.isVisible()) {
                            int contentId = ((Integer) message.obj).intValue() != -1
                                    ? R.string.adapt_phone_finished
                                    : R.string.adapt_phone_failed;
                            detectionFragment.showSubmitView();
                            detectionFragment.setContentView(contentId);
                        }
                        break;
                    case 58:
                        if (followMode == 7) {
                            chooseControlMode(controlMode, followMode, isShowControl);
                            setShowHideSelectTips(true);
                        }
                        break;
                    case 59:
                        if (debug) {
                            Log.d("Main70Activity", "MSG_VIDEO_RECORD controlRecordTime:" + isRecording);
                        }
                        if (cameraTakePic) {
                            takePhotosImg.setSelected(true);
                            videoImg.setImageResource(R.drawable.src_camera790);
                            cameraTakePic = false;
                        }
                        if (isPreviewing()) {
                            if (!isRecording) {
                                recordStart(false, false);
                            } else {
                                recordStop(false, false, false, false);
                            }
                        }
                        break;
                    case 64:
                        flySendInfo.setFollowMe(0);
                        notifyFlyCommand();
                        break;
                    case 65:
                        flySendInfo.setGpsMode(0);
                        notifyFlyCommand();
                        break;
                    case 66:
                        ToastUtil.showToast(Main70Activity.this, R.string.save_success);
                        break;
                    case 67:
                        flySendInfo.setCircleFly(0);
                        notifyFlyCommand();
                        break;
                    case 68:
                        inSendWayPoint = false;
                        flyControlManager.setSendOverTime();
                        ToastUtil.showToast(Main70Activity.this, R.string.send_time_out);
                        break;
                    case 69:
                        inSendWayPoint = false;
                        // Waypoint flight is started with a one-second pulse that case 70 clears.
                        flySendInfo.setPointFly(1);
                        notifyFlyCommand();
                        handler.sendEmptyMessageDelayed(70, 1000L);
                        break;
                    case 70:
                        flySendInfo.setPointFly(0);
                        notifyFlyCommand();
                        break;
                    case 71:
                        flySendInfo.setGoHome(0);
                        notifyFlyCommand();
                        break;
                    case 72:
                        ToastUtil.showToast(Main70Activity.this, R.string.route_exceeds_max_distance);
                        break;
                    case 73:
                        // Camera switching is refused during a photo, during recording, or when
                        // followMode is not 1. The checks run in that order, so only the first
                        // reason is shown.
                        if (!OnClickUtil.isFastClick() && tcpObservable.isConnect()) {
                            if (isStartTakePhotoThread) {
                                ToastUtil.showToast(Main70Activity.this, R.string.switch_camera_tips1);
                            } else if (isRecording) {
                                ToastUtil.showToast(Main70Activity.this, R.string.switch_camera_tips);
                            } else if (followMode != 1) {
                                ToastUtil.showToast(Main70Activity.this, R.string.open_vison_follow_tips);
                            } else {
                                switchCamera(switchCameraIndex);
                            }
                        }
                        break;
                    case 74:
                        flySendInfo.setGoHome(1);
                        notifyFlyCommand();
                        break;
                    case 81:
                        // signalLevel 1 to 4 picks an icon. Zero or any other value shows the
                        // lowest one.
                        switch (signalLevel) {
                            case 1:
                                mainWifiIv.setImageResource(R.drawable.f7mini_caokong_hd2);
                                break;
                            case 2:
                                mainWifiIv.setImageResource(R.drawable.f7mini_caokong_hd3);
                                break;
                            case 3:
                                mainWifiIv.setImageResource(R.drawable.f7mini_caokong_hd4);
                                break;
                            case 4:
                                mainWifiIv.setImageResource(R.drawable.f7mini_caokong_hd5);
                                break;
                            default:
                                mainWifiIv.setImageResource(R.drawable.f7mini_caokong_hd1);
                                break;
                        }
                        break;
                    case 82:
                        // The shutter shade flashes for 200 ms.
                        if (cameraShade.getVisibility() != View.VISIBLE) {
                            cameraShade.setVisibility(View.VISIBLE);
                        }
                        handler.sendEmptyMessageDelayed(MSG_HIDE_SHADE, 200L);
                        break;
                    case MSG_HIDE_SHADE:
                        cameraShade.setVisibility(View.INVISIBLE);
                        break;
                    case 84:
                        flySendInfo.setPhoto(0);
                        notifyFlyCommand();
                        break;
                    case 85:
                        // The alarm repeats every 30 s only while low battery is reported and
                        // armed is 2. The first report that fails the check ends the chain.
                        if (soundPoolHelper != null
                                && flyReceiveInfo != null
                                && flyReceiveInfo.getLowBat() > 0
                                && flyReceiveInfo.getArmed() == 2) {
                            try {
                                soundPoolHelper.playBatLow();
                                setTipsText(R.string.drone_low_voltage);
                                handler.sendEmptyMessageDelayed(85, 30000L);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("Main70Activity", "MSG_LOW_BAT_ALARM ERROR:" + e.toString());
                            }
                        }
                        break;
                    case 86: {
                        if (previewFragment != null) {
                            previewFragment.dismiss();
                        }
                        ArrayList galleryInfos = (ArrayList) message.obj;
                        UniversalDialog.newInstance(Main70Activity.this, R.layout.dialog_choice,
                                        new int[]{R.id.cancel_tv, R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int viewId, UniversalDialog dialog) {
                                        if (viewId == R.id.submit_tv) {
                                            // Confirming forwards the gallery list to case 116
                                            // with arg1 set to 1, which is the only value that
                                            // opens the preview screen.
                                            handler.sendMessage(handler.obtainMessage(116, 1, 0, galleryInfos));
                                        }
                                        dialog.dismiss();
                                    }
                                }).setTextForID(getString(R.string.record_end_tips), R.id.content_tv).show();
                        break;
                    }
                    case 87:
                        // PTZadj 1 switches to camera 0 unless isBottom is set. PTZadj 2 switches
                        // to camera 3 when the current index is not 0. Otherwise it switches to
                        // camera 1 if the firmware is above 10007 and frame-in-frame is supported.
                        if (flyReceiveInfo.getPTZadj() == 1) {
                            if (!isBottom) {
                                if (isRecording) {
                                    ToastUtil.showToast(Main70Activity.this, R.string.switch_camera_tips);
                                } else if (followMode != 1) {
                                    ToastUtil.showToast(Main70Activity.this, R.string.open_vison_follow_tips);
                                } else {
                                    switchCamera(0);
                                }
                            }
                        } else if (flyReceiveInfo.getPTZadj() == 2) {
                            if (switchCameraIndex != 0) {
                                if (isRecording) {
                                    ToastUtil.showToast(Main70Activity.this, R.string.switch_camera_tips);
                                } else if (followMode != 1) {
                                    ToastUtil.showToast(Main70Activity.this, R.string.open_vison_follow_tips);
                                } else {
                                    switchCamera(3);
                                }
                            } else if (cameraInfo != null && cameraInfo.getFirmwareVersion() > 10007.0F
                                    && cameraInfo.isSupportFrameInFrame()) {
                                if (isRecording) {
                                    ToastUtil.showToast(Main70Activity.this, R.string.switch_camera_tips);
                                } else if (followMode != 1) {
                                    ToastUtil.showToast(Main70Activity.this, R.string.open_vison_follow_tips);
                                } else {
                                    switchCamera(1);
                                }
                            }
                        }
                        break;
                    case 88:
                        setShowHideSelectTips(false);
                        if (isShowControl) {
                            rockerSuperView.setDoubleHideMode(true);
                            rockerSuperView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 89:
                        // An attitude-mode announcement on the ground is followed 3 s later by the
                        // ready-to-fly check in case 152.
                        if (flyReceiveInfo.getIndoorMode() == 0) {
                            if (flyReceiveInfo.getArmed() != 2) {
                                soundPoolHelper.playAttitudeModel();
                                handler.sendEmptyMessageDelayed(152, 3000L);
                            }
                        } else if (flyReceiveInfo.getIndoorMode() == 1) {
                            soundPoolHelper.playGpsModel();
                            handler.sendEmptyMessage(151);
                        } else if (flyReceiveInfo.getMode_gps() == 1) {
                            soundPoolHelper.playGpsModel();
                        } else if ((flyReceiveInfo.getMode_gps() == 2 || flyReceiveInfo.getMode_gps() == 0)
                                && flyReceiveInfo.getArmed() != 2) {
                            soundPoolHelper.playAttitudeModel();
                            handler.sendEmptyMessageDelayed(152, 3000L);
                        }
                        handler.sendEmptyMessage(151);
                        handler.sendEmptyMessage(28);
                        handler.sendEmptyMessage(151);
                        break;
                    case 96:
                        zoomTipsLayout.setVisibility(View.GONE);
                        break;
                    case 97:
                        UniversalDialog.newInstance(Main70Activity.this, R.layout.dialog_chick, new int[]{R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int viewId, UniversalDialog dialog) {
                                        soundPoolHelper.play(soundPoolHelper.buttomId);
                                        dialog.dismiss();
                                    }
                                }).setTextForID(getString(R.string.gps_follow_distance_tips), R.id.content_tv).show();
                        break;
                    case 98:
                        ToastUtil.showToast(getApplicationContext(), R.string.sd_memory);
                        break;
                    case 99:
                        downloadProgress.setProgress(10.0F);
                        downloadProgress.setVisibility(View.VISIBLE);
                        break;
                    case 100:
                        downloadProgress.setVisibility(View.INVISIBLE);
                        break;
                    case 103: {
                        float altitude = flyReceiveGPSInfo.getAltitude() - 1000;
                        // Protocol 1006 sends altitude in tenths, and the other protocols send
                        // whole units. The offset of 1000 is removed in both cases.
                        float value = cameraInfo != null && cameraInfo.getProtoVersion() == 1006 ? altitude / 10.0F : altitude;
                        setVerticalTextView(value);
                        break;
                    }
                    case 104: {
                        float distance = flyReceiveGPSInfo.getDistance();
                        float value = cameraInfo != null && cameraInfo.getProtoVersion() == 1006 ? distance / 10.0F : distance;
                        setHorizontalTextView(value);
                        break;
                    }
                    case 105:
                        altSpeedTv.setText(StringUtil.addSpeedUnit(unit, flyReceiveGPSInfo.getVelocity() / 10.0F));
                        tvSpeedV.setText(StringUtil.addSpeedUnit(unit, flyReceiveGPSInfo.getVelocity() / 10.0F));
                        break;
                    case 112:
                        disSpeedTv.setText(StringUtil.addSpeedUnit(unit, flyReceiveGPSInfo.getSpeed() / 10.0F));
                        tvSpeedH.setText(StringUtil.addSpeedUnit(unit, flyReceiveGPSInfo.getSpeed() / 10.0F));
                        break;
                    case 113:
                        if (downloadProgress.getVisibility() != View.VISIBLE) {
                            downloadProgress.setVisibility(View.VISIBLE);
                        }
                        downloadProgress.setProgress(message.arg1);
                        break;
                    case 114:
                        if (arView != null) {
                            // When more than one child is present, the first view is removed so
                            // the AR view is the one shown.
                            if (mainLayout.getChildCount() > 1) {
                                Log.i("Main70Activity", "live555 mainLayout.removeAllViews()");
                                mainLayout.removeViewAt(0);
                            }
                            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
                            Log.e("Main70Activity", "GPUImageRenderer setAlpha:");
                            arView.setAlpha(1.0F);
                        }
                        break;
                    case 116:
                        if (message.arg1 == 1) {
                            Intent intent = new Intent(Main70Activity.this, PreviewActivity.class);
                            intent.putExtras(message.getData());
                            ArrayList galleryInfos = (ArrayList) message.obj;
                            for (int index = 0; index < galleryInfos.size(); index++) {
                                if (debug) {
                                    Log.i("Main70Activity", "INTENT_EXTRA_IMAGE_URLS getBundle :"
                                            + ((GalleryInfo) galleryInfos.get(index)).toString());
                                }
                            }
                            intent.putParcelableArrayListExtra("image_urls", galleryInfos);
                            startActivity(intent);
                        }
                        break;
                    case 118:
                        // Yaw arrives in hundredths of a degree and is negated for the map icon.
                        // Example: 9000 becomes -90.
                        setFly_rotation(flyReceiveInfo.getAttitudeYaw() / -100.0F);
                        break;
                    case 120:
                        if (cameraInfo == null) {
                            break;
                        }
                        // From the array, only indexes 0 and 1 go to the SD display. Index 2 is
                        // the card status that picks which format prompt to show.
                        space = (int[]) message.obj;
                        updateSDInfo(space[0], space[1]);
                        // When the card status setting is off, an open format prompt is closed and
                        // no new one is offered.
                        if (!settingHelper.getCardStatus() && tfFormatDialog != null && tfFormatDialog.isAdded()) {
                            tfFormatDialog.dismiss();
                            tfFormatDialog = null;
                            break;
                        }
                        // The optional format prompt appears when status is 2 and index 1 divided
                        // by 1024 is above 20. Example: 21504 gives 21. Cancelling turns this
                        // prompt off for good.
                        if (space[2] == 2 && space[1] / 1024 > 20 && settingHelper.isTFTips()) {
                            tfFormatDialog = UniversalDialog.newInstance(SDLActivity.getContext(), R.layout.dialog_choice,
                                            new int[]{R.id.cancel_tv, R.id.submit_tv})
                                    .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                        @Override
                                        public void onClickView(View view, int viewId, UniversalDialog dialog) {
                                            if (viewId == R.id.cancel_tv) {
                                                settingHelper.setTFTips(false);
                                            } else if (viewId == R.id.submit_tv) {
                                                startTcpThread(Config.FORMAT, 2);
                                                showDetectionView(SDLActivity.getContext().getResources()
                                                        .getString(R.string.tf_format_in));
                                            }
                                            soundPoolHelper.play(soundPoolHelper.buttomId);
                                            dialog.dismiss();
                                            tfFormatDialog = null;
                                        }
                                    }).setTextForID(SDLActivity.getContext().getString(R.string.tf_format2), R.id.content_tv)
                                    .setTextForID(SDLActivity.getContext().getString(R.string.never_tips), R.id.cancel_tv);
                            tfFormatDialog.show();
                            break;
                        }
                        // Status 1 always prompts, and the prompt formats with argument 0.
                        if (space.length >= 3 && space[2] == 1) {
                            tfFormatDialog = UniversalDialog.newInstance(SDLActivity.getContext(), R.layout.dialog_choice,
                                            new int[]{R.id.cancel_tv, R.id.submit_tv})
                                    .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                        @Override
                                        public void onClickView(View view, int viewId, UniversalDialog dialog) {
                                            if (viewId == R.id.cancel_tv) {
                                                ToastUtil.showToast(Main70Activity.this, R.string.tf_format_cancel);
                                            } else if (viewId == R.id.submit_tv) {
                                                startTcpThread(Config.FORMAT, 0);
                                                showDetectionView(SDLActivity.getContext().getResources()
                                                        .getString(R.string.tf_format_in));
                                            }
                                            soundPoolHelper.play(soundPoolHelper.buttomId);
                                            dialog.dismiss();
                                            tfFormatDialog = null;
                                        }
                                    }).setTextForID(SDLActivity.getContext().getString(R.string.tf_format), R.id.content_tv);
                            tfFormatDialog.show();
                        }
                        break;
                    case 121:
                        // A result of 0 closes the progress view and rereads the card. Any other
                        // result retries the format with argument 1.
                        if (((Integer) message.obj).intValue() == 0) {
                            closeDetectionFragment();
                            ToastUtil.showToast(Main70Activity.this, R.string.tf_format_success);
                            startTcpThread(Config.CARD_INFO_GET, -1);
                        } else {
                            ToastUtil.showToast(Main70Activity.this, R.string.tf_format_fall);
                            startTcpThread(Config.FORMAT, 1);
                        }
                        break;
                    case 129:
                        recordParamData = (ArrayList) message.obj;
                        recordParamIndex = message.arg1;
                        break;
                    case 130:
                        if (isStartTakePhotoThread) {
                            isStartTakePhotoThread = false;
                        }
                        break;
                    case 134: {
                        DevMountUtil devMountUtil = DevMountUtil.getInstance(SDLActivity.getContext());
                        onWriteLogSystem(devMountUtil.getDBPath());
                        // The log is written every 5 s until message 134 is removed.
                        handler.sendEmptyMessageDelayed(134, 5000L);
                        break;
                    }
                    case 137:
                        if (debug) {
                            Log.i("Main70Activity", "MSG_AVO_SAFE");
                        }
                        avoDanger = false;
                        notifyFlyCommand();
                        break;
                    case 144:
                        if (debug) {
                            Log.i("Main70Activity", "MSG_AVO_DANGE_END");
                        }
                        avoBack = false;
                        getFlySendInfo().setPitch(128);
                        notifyFlyCommand();
                        break;
                    case 145:
                        startActivity(new Intent(Main70Activity.this, FolderActivity.class));
                        break;
                    case 146:
                        if (debug) {
                            Log.d("Main70Activity", "recordStart MSG_IN_RECORD:" + cameraTakePic);
                        }
                        if (cameraTakePic) {
                            takePhotosImg.setSelected(true);
                            videoImg.setImageResource(R.drawable.src_camera790);
                            cameraTakePic = false;
                        }
                        recordStart(true, false);
                        break;
                    case 147:
                        // compass calibration steps
                        if (flyReceiveInfo.getArmed() == 0) {
                            int step = ((Integer) message.obj).intValue();
                            if (step == 1) {
                                StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "罗盘水平校准");
                                if (magStatusDialog == null) {
                                    magStatusDialog = UniversalDialog.newInstance(SDLActivity.getContext(),
                                            R.layout.dialog_calibrate_mag, new int[0]);
                                    magStatusDialog.show();
                                    ((GifDrawable) ((GifImageView) magStatusDialog.getViewForID(R.id.gif_view))
                                            .getDrawable()).start();
                                }
                                setTipsText(R.string.compass_level_calibrate);
                                magStatusDialog.setTextForID(SDLActivity.getContext().getString(R.string.c_cal_0), R.id.tips1);
                                magStatusDialog.getViewForID(R.id.item1).setBackgroundResource(R.drawable.bg_while_circle);
                                magStatusDialog.getViewForID(R.id.item2).setBackgroundResource(R.drawable.bg_grey_circle);
                                ((GifImageView) magStatusDialog.getViewForID(R.id.gif_view))
                                        .setImageResource(R.mipmap.jiaozhun_h);
                            } else if (step == 2) {
                                setTipsText(R.string.compass_vertical_calibration);
                                StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "罗盘垂直校准");
                                if (magStatusDialog != null) {
                                    magStatusDialog.setTextForID(SDLActivity.getContext().getString(R.string.c_cal_1), R.id.tips1);
                                    magStatusDialog.getViewForID(R.id.item1).setBackgroundResource(R.drawable.bg_grey_circle);
                                    magStatusDialog.getViewForID(R.id.item2).setBackgroundResource(R.drawable.bg_while_circle);
                                    ((GifImageView) magStatusDialog.getViewForID(R.id.gif_view))
                                            .setImageResource(R.mipmap.jiaozhuan_s);
                                }
                            } else if (step == 3) {
                                if (magStatusDialog != null) {
                                    soundPoolHelper.playCompassCalibrateSuccess();
                                    setTipsText(R.string.calibration_okay);
                                    ((GifDrawable) ((GifImageView) magStatusDialog.getViewForID(R.id.gif_view))
                                            .getDrawable()).stop();
                                    magStatusDialog.dismiss();
                                    magStatusDialog = null;
                                }
                                // After step 3 the level-calibration dialog is offered once. Case
                                // 296 clears the flag on failure so it can be offered again.
                                if (!showCalibrateTips) {
                                    showCalibrateTips = true;
                                    setTipsText(R.string.place_the_drone);
                                    calibrateDialog = UniversalDialog.newInstance(SDLActivity.getContext(),
                                                    R.layout.dialog_calibrat,
                                                    new int[]{R.id.calibrate_btn, R.id.cancel_btn})
                                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                                @Override
                                                public void onClickView(View view, int viewId, UniversalDialog dialog) {
                                                    if (viewId == R.id.calibrate_btn) {
                                                        StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "水平校准");
                                                        // Level calibration is another one-second pulse,
                                                        // cleared by case 16.
                                                        flySendInfo.setLevelCor(1);
                                                        notifyFlyCommand();
                                                        handler.sendEmptyMessageDelayed(16, 1000L);
                                                        soundPoolHelper.play(soundPoolHelper.buttomId);
                                                        dialog.getViewForID(R.id.calibrate_btn).setEnabled(false);
                                                    } else if (viewId == R.id.cancel_btn) {
                                                        soundPoolHelper.play(soundPoolHelper.buttomId);
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });
                                    calibrateDialog.show();
                                }
                            }
                        }
                        break;
                    case 148:
                        if (flyReceiveInfo.getMagError() == 1) {
                            setTipsText(R.string.compass_is_interfered);
                        }
                        break;
                    case 149:
                        if (calibrateDialog != null) {
                            setTipsText(R.string.vertical_calibration_ok);
                            soundPoolHelper.playHorizontalCalibrateSuccess();
                            calibrateDialog.dismiss();
                            calibrateDialog = null;
                        }
                        break;
                    case 150:
                        // The remote's RF value is shown only when rcFastMode is not 3, the value
                        // is positive, and no remote voltage is reported.
                        if (flyReceiveInfo.getRcFastMode() != 3
                                && flyReceiveInfo.getRFval() > 0
                                && flyReceiveInfo2.getRmoteVol() <= 0) {
                            int rfValue = flyReceiveInfo.getRFval();
                            updateRemoteBatView(rfValue);
                        }
                        break;
                    case 151: {
                        if (!isPreviewing()) {
                            setTipsText(R.string.aoa_disconnect1, false);
                            break;
                        }
                        int gpsState;
                        // gpsState 0 is attitude mode, 1 is waiting for signal, and 2 is GPS mode.
                        // As in case 28, indoorMode decides when it is 0 or more.
                        if (flyReceiveInfo.getIndoorMode() >= 0) {
                            if (flyReceiveInfo.getIndoorMode() != 1) {
                                gpsState = 0;
                            } else if (flyReceiveInfo.getGpsFine() != 1) {
                                gpsState = 1;
                            } else {
                                gpsState = 2;
                            }
                        } else if (flyReceiveInfo.getMode_gps() != 1) {
                            if (flyReceiveInfo.getMode_gps() != 2) {
                                flyReceiveInfo.getMode_gps();
                            }
                            gpsState = 0;
                        } else if (flyReceiveInfo.getGpsFine() != 1) {
                            gpsState = 1;
                        } else {
                            gpsState = 2;
                        }
                        if (gpsState == 2) {
                            tvTips.setTextColor(Color.GREEN);
                            tvTips.clearAnimation();
                            setTipsText(R.string.gps_mode, false);
                        } else if (gpsState == 1) {
                            tvTips.setTextColor(Color.RED);
                            tvTips.startAnimation(animationUtil.getRecordAnim());
                            setTipsText(R.string.waiting_for_signal, false);
                        } else {
                            tvTips.setTextColor(Color.WHITE);
                            tvTips.clearAnimation();
                            setTipsText(R.string.attitude_mode, false);
                        }
                        break;
                    }
                    case 152:
                        if (flyReceiveInfo.getArmed() != 2) {
                            setTipsText(R.string.ready_to_fly);
                            soundPoolHelper.playCanFly();
                        }
                        break;
                    case 153:
                        // Stunt flight starts recording and locks the mode buttons. When it ends,
                        // recording stops, and the buttons unlock only if fly mode is also 0.
                        if (flyReceiveInfo.getSpecialfly() == 1) {
                            stuntFly.setSelected(true);
                            if (cameraTakePic) {
                                takePhotosImg.setSelected(true);
                                videoImg.setImageResource(R.drawable.src_camera790);
                                cameraTakePic = false;
                            }
                            if (debug) {
                                Log.d("Main70Activity", "recordStart MSG_SPECIAL_FLY:");
                            }
                            recordStart(true, false);
                            ivMapCircleLayoutBtn.setEnabled(false);
                            ivGpsTrackBtn.setEnabled(false);
                            ivMapDrawLayoutBtn.setEnabled(false);
                        } else {
                            stuntFly.setSelected(false);
                            recordStop(true, false, false, false);
                        }
                        if (flyReceiveInfo.getFlyMode() == 0 && flyReceiveInfo.getSpecialfly() == 0) {
                            ivMapCircleLayoutBtn.setEnabled(true);
                            ivGpsTrackBtn.setEnabled(true);
                            ivMapDrawLayoutBtn.setEnabled(true);
                            stuntFly.setEnabled(true);
                        }
                        break;
                    case 256:
                        recordVoiceBtn.setEnabled(true);
                        recordVoiceBtn.setSelected(true);
                        voiceTvLayout.setVisibility(View.VISIBLE);
                        break;
                    case 257:
                        recordVoiceBtn.setEnabled(true);
                        break;
                    case 258:
                        // Pitch is reset to 128, the same value case 144 writes when avoidance
                        // ends.
                        flySendInfo.setPitch(128);
                        notifyFlyCommand();
                        voiceForward.setTextColor(getResources().getColor(R.color.white));
                        voiceBackward.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 259:
                        flySendInfo.setRoll(128);
                        voiceLeft.setTextColor(getResources().getColor(R.color.white));
                        voiceRight.setTextColor(getResources().getColor(R.color.white));
                        notifyFlyCommand();
                        break;
                    case 260:
                        if (debug) {
                            Log.e("Main70Activity", "live MSG_TCP_RESET");
                        }
                        tcpObservable.shutdown();
                        break;
                    case 263: {
                        // Attitude arrives in hundredths, and integer division truncates. Example:
                        // 3150 becomes 31, which is out of the ±30 band.
                        int pitch = flyReceiveInfo.getAttitudePitch() / 100;
                        int roll = flyReceiveInfo.getAttitudeRoll() / 100;
                        // The heavy-wind toast is queued for 5 s while attitude stays beyond ±30
                        // with no stick input. Any in-band reading or stick input cancels it.
                        if (pitch <= 30 && pitch >= -30 && roll <= 30 && roll >= -30
                                || flyReceiveInfo.getRoll() != 0
                                || flyReceiveInfo.getPitch() != 0) {
                            if (handler.hasMessages(264)) {
                                handler.removeMessages(264);
                            }
                        } else {
                            handler.sendEmptyMessageDelayed(264, 5000L);
                        }
                        decimalFormat.format(lastDataCount * 8 / 1024.0F / 1024.0F);
                        break;
                    }
                    case 264:
                        ToastUtil.showToast(Main70Activity.this, R.string.heavy_wind);
                        break;
                    case MSG_SIGNAL_WEAK:
                        tipsLayout.setVisibility(View.VISIBLE);
                        tipsTv.setText(R.string.low_signal_pre);
                        setTipsText(R.string.low_signal);
                        break;
                    case 272: {
                        LocationData data = (LocationData) message.obj;
                        Log.i("Main70Activity", "remoteID MSG_UPDATE_REMOTE_ID_LOCATEION_DATA " + data.toString());
                        // Views are updated only for fields that changed, so repeated identical
                        // reports leave the UI untouched.
                        if (locationData.getStatus() != data.getStatus()) {
                            locationData.setStatus(data.getStatus().ordinal());
                            // Ordinals 0 to 2 are good states shown in green. Ordinals 3 and 4 are
                            // failures shown in red and deselect the ID icon.
                            switch (locationData.getStatus().ordinal()) {
                                case 0:
                                    statusTv.setTextColor(Color.GREEN);
                                    statusTv.setText(R.string.rid_success);
                                    idIv.setSelected(true);
                                    break;
                                case 1:
                                    statusTv.setTextColor(Color.GREEN);
                                    statusTv.setText(R.string.on_the_ground);
                                    idIv.setSelected(true);
                                    break;
                                case 2:
                                    statusTv.setTextColor(Color.GREEN);
                                    statusTv.setText(R.string.airborne);
                                    idIv.setSelected(true);
                                    break;
                                case 3:
                                    statusTv.setTextColor(Color.RED);
                                    statusTv.setText(R.string.emergency);
                                    idIv.setSelected(false);
                                    break;
                                case 4:
                                    statusTv.setTextColor(Color.RED);
                                    statusTv.setText(R.string.remote_id_system_has_failed);
                                    idIv.setSelected(false);
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (locationData.getLatitude() != data.getLatitude()) {
                            locationData.setLatitude(data.getLatitude());
                            latTv.setText("" + locationData.getLatitude());
                        }
                        if (locationData.getLongitude() != data.getLongitude()) {
                            locationData.setLongitude(data.getLongitude());
                            lonTv.setText("" + locationData.getLongitude());
                        }
                        if (locationData.getAltitudeGeodetic() != data.getAltitudeGeodetic()) {
                            locationData.setAltitudeGeodetic(data.getAltitudeGeodetic());
                            altTv.setText(StringUtil.addDistanceUnit(unit, (float) locationData.getAltitudeGeodetic()));
                        }
                        break;
                    }
                    case 273: {
                        // The ID bytes are decoded with the platform default charset.
                        String uasId = new String((byte[]) message.obj);
                        Log.i("Main70Activity", "remoteID MSG_UPDATE_REMOTE_ID_UAS_ID UASID:".concat(uasId));
                        if (!uasId.equals(uasIdTv.getText().toString())) {
                            uasIdTv.setText(uasId);
                            // arg1 0 means the ID came over UDP port 2333. Any other value means
                            // it came through the flight protocol.
                            uasTypeTv.setText(message.arg1 == 0 ? "UDP2333端口" : "飞控协议");
                        }
                        break;
                    }
                    case 274:
                        remoteIdInfo = (RemoteIdInfo) message.obj;
                        break;
                    case 275:
                        updateRemoteBatProView((Integer) message.obj);
                        break;
                    case 276: {
                        float distance = ((float[]) message.obj)[0];
                        // Protocol 1006 distances are in tenths, as in case 104. Altitude in case
                        // 277 is used as received.
                        float value = cameraInfo != null && cameraInfo.getProtoVersion() == 1006 ? distance / 10.0F : distance;
                        setHorizontalTextView(value);
                        break;
                    }
                    case 277: {
                        float altitude = ((float[]) message.obj)[0];
                        setVerticalTextView(altitude);
                        break;
                    }
                    case 278:
                        if (cameraTakePic) {
                            takePhotosImg.setSelected(true);
                            videoImg.setImageResource(R.drawable.src_camera790);
                            cameraTakePic = false;
                        }
                        if (debug) {
                            Log.d("Main70Activity", "recordStart MSG_RECORD_START:" + message.arg1);
                        }
                        recordStart(false, message.arg1 == 0);
                        break;
                    case 279:
                        Log.i("Main70Activity", "resetBaseInfo MSG_RECORD_STOP--- " + message.arg1);
                        recordStop(false, message.arg1 == 0, false, false);
                        break;
                    case 280: {
                        int incrementNumber = (Integer) message.obj;
                        Log.i("Main70Activity", "MSG_FLY_RECEIVE_ZOOM_IN_OUT " + incrementNumber);
                        if (incrementNumber > 0) {
                            // An increment of 1 zooms out by 100, and any larger value zooms in by
                            // 100. The result is clamped to 0 to max. Example: progress 50 with 1
                            // gives -50, which becomes 0.
                            int zoomNum = sightSeekBar.getProgress() + (incrementNumber == 1 ? -100 : 100);
                            int progress = 0;
                            if (zoomNum > sightSeekBar.getMax()) {
                                progress = sightSeekBar.getMax();
                            } else if (zoomNum >= 0) {
                                progress = zoomNum;
                            }
                            sightSeekBar.setProgress(progress);
                        }
                        break;
                    }
                    case 281:
                        updatePlaneBatView((Integer) message.obj, true);
                        break;
                    case 288:
                        if (((Integer) message.obj).intValue() == 1) {
                            showTipDialog(SDLActivity.getContext().getString(R.string.low_bat_return),
                                    R.drawable.bg_dialog_yellow, R.string.low_bat_return);
                        } else {
                            hideTipDialog(R.string.low_bat_return);
                        }
                        break;
                    case 289:
                        if (((Integer) message.obj).intValue() == 1) {
                            showTipDialog(SDLActivity.getContext().getString(R.string.low_bat_land),
                                    R.drawable.bg_dialog_yellow, R.string.low_bat_land);
                        } else {
                            hideTipDialog(R.string.low_bat_land);
                        }
                        break;
                    case 290:
                        if (((Integer) message.obj).intValue() == 1) {
                            showTipDialog(SDLActivity.getContext().getString(R.string.low_bat_extremely),
                                    R.drawable.bg_dialog_yellow, R.string.low_bat_extremely);
                        } else {
                            hideTipDialog(R.string.low_bat_extremely);
                        }
                        break;
                    case 292:
                        flySendInfo.setCtrlPanel(rockerSuperView.getVisibility() != View.VISIBLE ? 0 : 1);
                        notifyFlyCommand();
                        break;
                    case 293:
                        tvMag.setText("" + ((Integer) message.obj).intValue());
                        break;
                    case 294:
                        ivMag.setImageResource((Integer) message.obj);
                        break;
                    case 295:
                        if (calibrateDialog == null) {
                            calibrateDialog = UniversalDialog.newInstance(SDLActivity.getContext(), R.layout.dialog_calibrat,
                                    new int[]{R.id.calibrate_btn, R.id.cancel_btn});
                            calibrateDialog.show();
                        }
                        calibrateDialog.getViewForID(R.id.step).setVisibility(View.INVISIBLE);
                        calibrateDialog.getViewForID(R.id.cancel_btn).setVisibility(View.INVISIBLE);
                        calibrateDialog.getViewForID(R.id.calibrate_btn).setVisibility(View.INVISIBLE);
                        calibrateDialog.getViewForID(R.id.item_layout).setVisibility(View.INVISIBLE);
                        calibrateDialog.getViewForID(R.id.content_tv).setVisibility(View.INVISIBLE);
                        calibrateDialog.getViewForID(R.id.tips1).setVisibility(View.INVISIBLE);
                        calibrateDialog.setTextForID(getResources().getString(R.string.g_cal_1), R.id.tips2);
                        // The step number in the third tip is rewritten from 3 to 2 by plain text
                        // replacement, which changes every "3" in the string.
                        calibrateDialog.setTextForID(getResources().getString(R.string.g_cal_3).replace("3", "2"), R.id.tips3);
                        break;
                    case 296:
                        if (calibrateDialog != null) {
                            calibrateDialog.dismiss();
                            calibrateDialog = null;
                        }
                        ToastUtil.showToast(Main70Activity.this, R.string.cali_fail);
                        showCalibrateTips = false;
                        break;
                    case 297:
                        updateRcSignal((Integer) message.obj);
                        break;
                    case 304: {
                        // pre-flight check failures, one bit per item
                        int checkFlags = (Integer) message.obj;
                        // Bits 0 to 5 each select one pre-flight failure. Each failure shows a red
                        // tip and queues its own hide 2 s later. Higher bits are ignored. Example:
                        // 0x05 shows items 0 and 2.
                        if (checkFlags != 0) {
                            int[] tipIds = {R.string.pre_flight_check_0,
                                    R.string.pre_flight_check_1,
                                    R.string.pre_flight_check_2,
                                    R.string.pre_flight_check_3,
                                    R.string.pre_flight_check_4,
                                    R.string.pre_flight_check_5};
                            byte[] masks = {1, 2, 4, 8, 16, 32};
                            byte flags = (byte) (checkFlags & 0xff);
                            for (int index = 0; index < 6; index++) {
                                byte mask = masks[index];
                                if ((flags & mask) == mask) {
                                    showTipDialog(SDLActivity.getContext().getResources().getString(tipIds[index]),
                                            R.drawable.bg_dialog_red, tipIds[index]);
                                    sendMessageDelayed(handler.obtainMessage(305, Integer.valueOf(tipIds[index])), 2000L);
                                }
                            }
                        }
                        break;
                    }
                    case 305: {
                        long delay = hideTipDialog((Integer) message.obj);
                        if (delay != -1L) {
                            sendMessageDelayed(handler.obtainMessage(), delay);
                        }
                        break;
                    }
                    case 306:
                        soundPoolHelper.play(soundPoolHelper.updateHomeLocatId);
                        ToastUtil.showToast(Main70Activity.this,
                                getString(R.string.gps_takeoff_update) + home_lat + "," + home_lng);
                        break;
                    case 307:
                        // Home coordinates arrive as degrees times 1e7 in the two int args.
                        updateHomeLatLng(message.arg1 / 1E07, message.arg2 / 1E07);
                        break;
                    case 308:
                        getWIFIChannelInfo();
                        closeDetectionFragment();
                        ToastUtil.showToast(SDLActivity.getContext(), R.string.set_channel_success);
                        break;
                    case 309:
                        closeDetectionFragment();
                        ToastUtil.showToast(SDLActivity.getContext(), R.string.set_channel_fail);
                        break;
                    case 310:
                        if (((Integer) message.obj).intValue() == 1) {
                            showTipDialog(SDLActivity.getContext().getString(R.string.proeller_fail),
                                    R.drawable.bg_dialog_red, R.string.proeller_fail);
                        } else {
                            hideTipDialog(R.string.proeller_fail);
                        }
                        break;
                    case 311:
                        if (((Integer) message.obj).intValue() == 1) {
                            showTipDialog(SDLActivity.getContext().getString(R.string.power_overload),
                                    R.drawable.bg_dialog_yellow, R.string.power_overload);
                        } else {
                            hideTipDialog(R.string.power_overload);
                        }
                        break;
                    case 4353:
                        tipsLayout.setVisibility(View.VISIBLE);
                        tipsTv.setText((CharSequence) message.obj);
                        break;
                    case 4354:
                        checkDialogTips();
                        break;
                    case 4355:
                        ToastUtil.showToast(Main70Activity.this, ((Integer) message.obj).intValue(), 1);
                        break;
                    case 4356:
                        updatePtzStatusInfo((int[]) message.obj);
                        break;
                    case 4357:
                        ToastUtil.showToast(Main70Activity.this, ((Integer) message.obj).intValue());
                        break;
                    default:
                        break;
                }
            }
        };
        isBackPressed = false;
        newflyDevInfo = new FlyDevInfo();
        h264Init = false;
        outputStream = null;
        outFile = "";
        rssiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateRSSI();
            }
        };
        accelerometerValues = new float[3];
        magneticFieldValues = new float[3];
        listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Only TYPE_ORIENTATION events update the radar. Any other sensor registered with
                // this listener is ignored.
                if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                    // The orientation sensor's first value is the azimuth in degrees. It is
                    // negated and shifted by 90 before being passed to the radar. Example: azimuth
                    // 30 gives -120.
                    float phoneDirection = event.values[0] * -1.0F - 90.0F;
                    float flyDirection = flyReceiveInfo.getAttitudeYaw() / 100.0F;
                    float flyAngle = (float) getAngle(getPhone_lat(), getPhone_lng(), fly_lat, fly_lng);
                    // The phone-to-drone distance is divided by 300 to get the radar scale, in the
                    // units MapMathUtil.getDistance returns. Above 100 after scaling, the drone is
                    // drawn at the centre with angle 0. Between 1 and 100 it is pinned to the rim
                    // at 1. Example: 150 becomes 0.5.
                    float flyDistance = MapMathUtil.getDistance(getPhone_lat(), getPhone_lng(), fly_lat, fly_lng) / 300.0F;
                    if (flyDistance > 100.0F) {
                        flyAngle = 0.0F;
                        flyDistance = 0.0F;
                    } else if (flyDistance > 1.0F) {
                        flyDistance = 1.0F;
                    }
                    radarView.setAllAngle(phoneDirection, flyDirection, flyAngle, flyDistance);
                    radarView.invalidate();
                    radarBg.setRotation(phoneDirection);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        channelIndex = 0;
    }

    private void initFramePool() {
        // Every buffer this supplier creates is 819200 bytes.
        Supplier<byte[]> mBytes = () -> new byte[819200];
        // An existing pool is emptied before a new one replaces it, so calling this again does not
        // keep two sets of frame buffers.
        if (framePool != null)
            framePool.clear();
        framePool = new SimpleDataPool<>(mBytes, 5, 10, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingHelper = SettingHelper.getInstance(this);
        animationUtil = AnimationUtil.getInstance(this);
        tcpObservable = TcpObservable.getInstance(this);
        accessoryUsbHelper = AccessoryUsbHelper.getInstance();
        threadManagerHelper = ThreadManagerHelper.getInstance();
        musicObservable = MusicObservable.getInstance();
        gpuImageFilterManager = GPUImageFilterFactory.getInstance(this);

        flySendInfo = new FlySendInfo();
        flySendControl = new FlySendControl();
        flySendGPSInfo = new FlySendGPSInfo();
        flySendBaseInfo = new FlySendBaseInfo();
        flySendCircleInfo = new FlySendCircleInfo();

        flySendWayPointInfo = new FlySendWayPointInfo();

        flyReceiveInfo = new FlyReceiveInfo();
        flyReceiveInfo2 = new FlyReceiveInfo2();
        flyReceiveGPSInfo = new FlyReceiveGPSInfo();
        flyReceiveBaseInfo = new FlyReceiveBaseInfo();
        flyControlManager = FlyControlManager.getInstance();
        mvMusicHelper = MVMusicHelper.getInstance(this);
        flyDBHelper = FlyDBHelper.getInstance(this);
        // Must be set before setContentLayout, which passes state on to initAllView.
        state = savedInstanceState;
        // Binds all views, so it has to run before the view calls further down (changeShowMap,
        // showRIDMoreInfo and the rest).
        setContentLayout();
        initMVView();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        // Real metrics give the full display size without subtracting the status or navigation
        // bar.
        display.getRealMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        Log.i("Main70Activity", "getWindowManager1:" + width + "," + height);
        // Only created here; the screen stays bright just while the lock is held, and
        // ON_AFTER_RELEASE keeps it on a little longer after release.
        mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Main70Activity");
        onMapCallback = this;

        // Registered before the native stabilization call so callbacks from native code already
        // reach this activity.
        SDLActivity.setFromJNIInterface(this);
        SDLActivity.setLiveListener(this);
        SDLActivity.nativeSetStabilitation(settingHelper.getStabilitation());
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getBundle(savedInstanceState);
        controlMode = settingHelper.getControlMode();

        detectionMode = settingHelper.getDetectionMode();
        //判断是否要发送网络类型
        isCheckNetType = settingHelper.getNetFirst();
        unit = settingHelper.getUnit();
        accMode = settingHelper.getAccMode();
        def_maxRadius = settingHelper.getDefRadius();
        def_maxHight = settingHelper.getDefHeight();
        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();
        handler.sendEmptyMessage(29);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        recordParamData.add("2.7K,25FPS");
        recordParamData.add("2K_L,50FPS");
        recordParamData.add("2.7K_L,50FPS");
        recordParamData.add("4K,25FPS");
        imageParamData.add("720P@25FPS" + getString(R.string.default_s));
        imageParamData.add("720P@30FPS" + getString(R.string.fluid));
        imageParamData.add("2K@25FPS" + getString(R.string.high_resolution));
        //蓝牙语音连接广播接收
        BroadcastReceiver mSCOReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // A missing extra yields -1, which never matches CONNECTED and is ignored.
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    Log.i("Main70Activity", "BroadcastReceiver onReceive");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        // From API 34 a context-registered receiver needs an export flag; NOT_EXPORTED limits
        // senders to the system and this app.
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(mSCOReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mSCOReceiver, filter);
        }
        useBluetooth();
        /*
         * 设置RemoteID Info 的监听
         */
        udpRemoteIdThread = UdpRemoteIdThread.getInstance();
        onRemoteIdListener = new UdpRemoteIdThread.OnRemoteIdListener() {
            @Override
            public void onPrintlnData(String s) {

            }

            @Override
            public void onUpdateRemoteIdStatus(LocationData locationData) {
                // arg1 0 marks messages from this listener; onRemoteIdUpdateRemoteIdStatus sends
                // the same what with arg1 1, so the handler can tell the two sources apart.
                handler.obtainMessage(272, 0, 0, locationData).sendToTarget();

            }

            @Override
            public void onUpdateRemoteId(byte[] bytes) {
                // Same arg1 rule as above: 0 here, 1 from onRemoteIdUpdateRemoteId.
                handler.obtainMessage(273, 0, 0, bytes).sendToTarget();

            }

            @Override
            public void updateRidInfo(RemoteIdInfo remoteIdInfo) {
                // This overload leaves arg1 at 0.
                handler.obtainMessage(274, remoteIdInfo).sendToTarget();

            }

            @Override
            public void onLifeCycle(boolean isInActive) {
                if(handler != null) {
                    Log.d("Main70Activity", "updateRemoteIdState: isUnLockTakeOffTag " + isInActive);
                }
            }
        };
        udpRemoteIdThread.setOnRemoteIdListener(onRemoteIdListener);
        // Runs after setContentLayout, so in landscape this overrides the changeShowMap(false)
        // done there and the mini map ends up shown.
        changeShowMap(true);//默认显示小地图
        changeMapModelSelectView(settingHelper.getMapModelSelect());
        changeMapMode(settingHelper.getMapModelSelect());
        setFly_maxRadius(def_maxRadius);
        showRIDMoreInfo();//默认显示RID更多信息
        resetData();
        initFramePool();
    }

    @Override
    public void onRemoteIdUpdateRemoteIdStatus(LocationData locationData) {
        // When no handler exists yet the update is dropped.
        if(handler != null) {
            handler.obtainMessage(272, 1, 0, locationData).sendToTarget();
        }
    }

    @Override
    public void onRemoteIdUpdateRemoteId(byte[] bytes) {
        if(handler != null) {
            handler.obtainMessage(273, 1, 0, bytes).sendToTarget();
        }
    }

    private int controlMode;
    private boolean accMode;
    private boolean isCheckNetType;//Checking network type
    private View.OnTouchListener homeOnTouchLister;
    private int imageRatioConfigIndex;
    private int recordParamIndex;
    private int recordFps;
    private ArrayList<String> recordParamData;
    private ArrayList<String> imageParamData;
    private int imageSteamConfigIndex;

    private void initAllView(Bundle savedInstanceState) {
        initView();
        findBtn = findViewById(R.id.find_btn);
        initMapModule();
        initModeView();
        initRockerView();
        initSensoryView();

        homeLayout.setOnTouchListener(homeOnTouchLister);
        miniMapFlag = true;
        sightSeekBar.setCanTouch(true);
        sightSeekBar.setOnSeekBarChangeListener(progress -> scaleProgress(progress, false));
    }
    private void initSetting() {
        // Built once; later calls reuse the same fragment and its callbacks.
        if (mainFlySetFragment == null) {
            mainFlySetFragment = new MainFlySetFragment(this);
            mainFlySetFragment.onCreateView(mainSetLayout);
            mainFlySetFragment.setChannelCallBack(new MainFlySetFragment.ChannelCallBack() {
                @Override
                public boolean onChangeChannel(int oldChannel, int newChannel) {
                    // Checked in this order: a live connection, then the armed state; either
                    // failing returns false without sending anything.
                    if (!tcpObservable.isConnect()) {
                        ToastUtil.showToast(SDLActivity.getContext(), R.string.connect_device);
                        return false;
                    }
                    // An armed value of 2 refuses the change with the flying_cant message.
                    if (flyReceiveInfo.getArmed() == 2) {
                        ToastUtil.showToast(SDLActivity.getContext(), R.string.flying_cant);
                        return false;
                    }
                    SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_CHANNEL_SET, "channel", newChannel);
                    showDetectionView(SDLActivity.getContext().getResources().getString(R.string.set_channel_ing));
                    // Message 308 reaches the handler five seconds after the channel command is
                    // sent.
                    handler.sendEmptyMessageDelayed(308, 5000);
                    return true;
                }
            });
            mainFlySetFragment.setOnClickReViewListener(new ParameterFragment.OnClickReViewListener() {
                @Override
                public boolean onRecordClick(int index, String borderData) {
                    // Stream, ratio and record changes all require an active preview and no
                    // recording in progress.
                    if (!isPreviewing()) {
                        ToastUtil.showToast(Main70Activity.this, R.string.connect_device);
                        return false;
                    }
                    if (isRecording) {
                        ToastUtil.showToast(Main70Activity.this, R.string.switch_record_tips);
                        return false;
                    }
                    recordParamIndex = index;
                    changeRecordParam(borderData);
                    return true;
                }

                @Override
                public void onUpdateOSD() {
                    Main70Activity.this.updateOSD();
                }

                @Override
                public boolean onImageClick(int index, String data) {
                    if (!isPreviewing()) {
                        ToastUtil.showToast(Main70Activity.this, R.string.connect_device);
                        return false;
                    }
                    if (isRecording) {
                        ToastUtil.showToast(Main70Activity.this, R.string.switch_record_tips);
                        return false;
                    }
                    // Index to stream setting: 0 is 1280x720@25, 1 is 1280x720@30, 2 is
                    // 1280x720@40, 3 is 2048x1080@25. Any other index sends nothing yet is still
                    // stored and returned as accepted.
                    switch (index) {
                        case 0:
                            startSetSteamThread(1280, 720, 25);
                            // recordFps always matches the frame rate just sent.
                            recordFps = 25;
                            break;
                        case 1:
                            startSetSteamThread(1280, 720, 30);
                            recordFps = 30;
                            break;
                        case 2:
                            startSetSteamThread(1280, 720, 40);
                            recordFps = 40;
                            break;
                        case 3:
                            startSetSteamThread(2048, 1080, 25);
                            recordFps = 25;
                            break;

                    }
                    imageSteamConfigIndex = index;
                    updateOSD();
                    return true;
                }

                @Override
                public boolean onImageRatioClick(int index, String data) {
                    if (!isPreviewing()) {
                        ToastUtil.showToast(Main70Activity.this, R.string.connect_device);
                        return false;
                    }
                    if (isRecording) {
                        ToastUtil.showToast(Main70Activity.this, R.string.switch_record_tips);
                        return false;
                    }
                    // Index to ratio: 0 is 3840x2160, 1 is 4096x3072, 2 is 5700x3200. Other
                    // indexes send nothing but are still stored.
                    switch (index) {
                        case 0:
                            startSetRatioThread(18, 3840, 2160);
                            break;
                        case 1:
                            startSetRatioThread(18, 4096, 3072);
                            break;
                        case 2:
                            startSetRatioThread(18, 5700, 3200);
                            break;

                    }
                    imageRatioConfigIndex = index;
                    return true;
                }

                @Override
                public boolean onMagCalibrate() {
                    mainFlySetFragment.dismiss();
                    // The calibration flag is sent as 1, then cleared and sent again after 1000
                    // ms, so it acts as a one-second pulse on the same flySendInfo object.
                    flySendInfo.setMagCor(1);
                    FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
                    // new Handler() posts to the looper of the thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flySendInfo.setMagCor(0);
                            FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
                        }
                    }, 1000);
                    return true;
                }

                @Override
                public boolean onUpdateHomePoint() {
                    mainFlySetFragment.dismiss();
                    switchToBigMap();
                    // Everything except the map is hidden before the home-point layout is shown on
                    // top.
                    setAllViewVisibleButMap(View.INVISIBLE);
                    updateHomeLayout.setVisibility(View.VISIBLE);
                    mapRightLayout.setVisibility(View.INVISIBLE);
                    findDrone();
                    setHomeType(1);
                    return false;
                }

                @Override
                public boolean onLevelCalibrate() {
                    mainFlySetFragment.dismiss();
                    // Same one-second pulse as the magnetic calibration, using the level flag.
                    flySendInfo.setLevelCor(1);
                    FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flySendInfo.setLevelCor(0);
                            FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
                        }
                    }, 1000);
                    return true;
                }
            });
            mainFlySetFragment.setFindDroneCallBack(new MainFlySetFragment.FindDroneCallBack() {
                @Override
                public void onClickFind() {
                    mainFlySetFragment.dismiss();
                    // The live position is used only when latitude or longitude lies outside
                    // -1..1; a point such as 0.5, -0.3 falls back to the position stored in
                    // settingHelper.
                    if (fly_lat > 1 || fly_lat < -1 || fly_lng > 1 || fly_lng < -1) {
                        refreshFlyLatLng(fly_lat, fly_lng, true, true);
                    } else {
                        refreshFlyLatLng(settingHelper.getFlyLat(), settingHelper.getFlyLon(), true, true);
                    }
                    switchToBigMap();
                }

                @Override
                public void onShowCameraConfig() {
                    mainFlySetFragment.dismiss();
                }

                @Override
                public void onClose() {
                    // Re-reads every setting the dialog can change, then applies the radius before
                    // resetting helpers, data and the drawn path.
                    unit = settingHelper.getUnit();
                    if (settingHelper.getBottomTips()) {
                        tvBottomTips.setVisibility(View.VISIBLE);
                        tvBottomTips.startScroll();
                    } else {
                        tvBottomTips.setVisibility(View.GONE);
                    }
                    def_maxRadius = settingHelper.getDefRadius();
                    def_maxHight = settingHelper.getDefHeight();
                    setFly_maxRadius(def_maxRadius);
                    resetHelper();
                    resetData();
                    clearPath();
                }


            });
        }
    }

    public void scaleProgress(int size, boolean isMiniMap) {
        if(arViewTouchListener != null) {
            // size / 2 is integer division, so the scale steps every two units: size 5 gives 1 + 2
            // * 0.1 = 1.2, and sizes 0 and 1 both give 1.0.
            arViewTouchListener.setScale(1 + (size / 2) * 0.1f);
        }
    }

    private UdpRemoteIdThread.OnRemoteIdListener onRemoteIdListener;

    private void setContentLayout() {
        // The portrait layout is used only when isPortrait is already true when onCreate runs.
        if (isPortrait) {
            setContentView(R.layout.activity_new_main_70_port);
            // bindView must come before initAllView, which uses homeLayout and sightSeekBar.
            bindView(getWindow().getDecorView());
            initAllView(state);
            mContainerLayout.setVisibility(View.INVISIBLE);

            showRadarIv.setVisibility(View.INVISIBLE);
            radarLayout.setVisibility(View.INVISIBLE);
            setRecordAudioView(settingHelper.getRecordAudio(),false);
        } else {
            setContentView(R.layout.activity_new_main_70);
            bindView(getWindow().getDecorView());
            initAllView(state);
            // Landscape starts with the map hidden here; onCreate shows it again afterwards.
            changeShowMap(false);
        }
    }

    /**
     * 显示RID的更多信息
     */
    private void showRIDMoreInfo() {
        // Needs the views bound by setContentLayout; called from onCreate only after that has run.
        disTitle.setVisibility(View.VISIBLE);
        disTv.setVisibility(View.VISIBLE);
        disSpeedTitle.setVisibility(View.VISIBLE);
        disSpeedTv.setVisibility(View.VISIBLE);
        altSpeedTitle.setVisibility(View.VISIBLE);
        altSpeedTv.setVisibility(View.VISIBLE);
    }

    private Bundle state;
    private CompassView radarView;
    private MainVerticalSeekBar2 ptzView;
    private ImageView ptzUp, ptzDown;
    private ImageLinearLayout ptezImg;
    private ImageLinearLayout recordVoiceBtn;
    private ImageView rightImg;
    private WheelView paramWheel;
    private SensoryLeftView sensoryLeftView;

    private RecyclerView mvFilterView;// 滤镜
    private MVFilterAdapter mvFilterAdapter;

    private RecyclerView mvScreenView;// 贴图
    private MVScreenAdapter mvScreenAdapter;
    private MVARAdapter mvarAdapter;

    private ImageView mvFilterImg;
    private ConstraintLayout mvLayout;
    private boolean isBottom;
    private boolean isShowControl;
    private int switchCameraIndex;
    private boolean isRotate;

    private void initView()
    {
        mContainerLayout = findViewById(R.id.map_parent_layout);
        mVideoLayout = findViewById(R.id.video_layout);
        mainControlLayout = findViewById(R.id.main_control_layout);
        mainLayout = findViewById(R.id.main_layout);
        mapLayoutParams = (ConstraintLayout.LayoutParams) mContainerLayout.getLayoutParams();
        imgLayoutParams = (ConstraintLayout.LayoutParams) mVideoLayout.getLayoutParams();
        SDInfoLayout = findViewById(R.id.sd_info_layout);
        showRadarIv = findViewById(R.id.show_radar_iv);
        if (settingHelper.getBottomTips()) {
            tvBottomTips.startScroll();
        }else {
            tvBottomTips.setVisibility(View.GONE);
        }


        ivBat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startTcpCPUThread(Config.CMD_RK_CPU_TEMP_REPORT,0);
                // Returning false leaves the long press unconsumed, so a click listener on ivBat
                // can still run when the finger lifts.
                return false;
            }
        });

        radarView.setStyle(1);//设置罗盘风格
        radarView.setDroneRes(R.drawable.hs790_control_gesture1);//设置无人机图标

        ptzUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing sends the full value and releasing sends 50. Returning true consumes
                // the touch so the up event that recentres the control is still delivered.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onEptzTracking(100);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    onEptzTracking(50);
                }
                return true;
            }
        });
        ptzDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onEptzTracking(0);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    onEptzTracking(50);
                }
                return true;
            }
        });

        ptzView.setMax(85);

        ptezImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (eptzRollLayout!= null){
                    if (eptzRollLayout.getVisibility() != View.VISIBLE){
                        eptzRollLayout.setVisibility(View.VISIBLE);
                    }else {
                        eptzRollLayout.setVisibility(View.INVISIBLE);
                    }
                }
                return true;
            }
        });
        // Left sends 0, right sends 100, and release sends 50, which is the same neutral value the
        // pitch buttons use.
        leftImg.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onEptzLeftRight(0);
            }else if(event.getAction() == MotionEvent.ACTION_UP){
                onEptzLeftRight(50);
            }
            return true;
        });
        rightImg.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onEptzLeftRight(100);
            }else if(event.getAction() == MotionEvent.ACTION_UP){
                onEptzLeftRight(50);
            }
            return true;
        });

        // Heights run from 30m to 100m in 10m steps, and the default index 0 selects 30m.
        ArrayList<String> data = new ArrayList<>();
        data.add("30m");
        data.add("40m");
        data.add("50m");
        data.add("60m");
        data.add("70m");
        data.add("80m");
        data.add("90m");
        data.add("100m");
        paramWheel.setData(data);//设置数据
        paramWheel.setDefault(0);//设置默认选中
        // The wheel shows three items at a time.
        paramWheel.setItemNumber(3);//设置item项数，3则显示奇数项
    }

    /**
     * Sends the value both through flyControlManager, together with the current fast mode, and
     * through flySendInfo.
     */
    public void onEptzTracking(int progress){// 俯仰
        flyControlManager.eptzControl(progress, flyReceiveInfo.getRcFastMode());
        controlEPTZ(progress);
    }

    public void controlEPTZ(int progress){
        // 50 is the neutral point and sends 0. Values above 50 send 2 and values below send 1, so
        // the up button's 100 gives 2 and the down button's 0 gives 1.
        if(progress == 50){
            flySendInfo.setPTZ_V(0);
        }else{
            flySendInfo.setPTZ_V(progress > 50 ? 2 : 1);
        }
        notifyFlyCommand();
    }

    public void changeShowMap(boolean isShowMap){
        mContainerLayout.setVisibility(isShowMap ? View.VISIBLE : View.INVISIBLE);
        showRadarIv.setVisibility(isShowMap ? View.VISIBLE : View.INVISIBLE);
        if(isShowMap){
            showRadarIv.bringToFront();
        }
        // The radar and the map are never shown together. bringToFront keeps showRadarIv above the
        // map while the map is visible.
        radarLayout.setVisibility(isShowMap ? View.INVISIBLE : View.VISIBLE);
    }

    private void initSensoryView(){
        sensoryLeftView.setYData(0,255);
        sensoryLeftView.setCanTouch(true);
        sensoryLeftView.setOnMoveChangeListener(new OnMoveChangeListener() {
            @Override
            public void onMoveChange(int type, float x, float y) {
                Log.i("Main70Activity","onMoveChange y:"+y);
                if (type == MotionEvent.ACTION_UP) {
                    flySendInfo.setPTZ_V(0);
                } else {
                    // The y range is 0 to 255, set in initSensoryView, and 128 is the split.
                    // Exactly 128 still sends 1, and lifting the finger sends 0.
                    flySendInfo.setPTZ_V(y > 128 ? 2 : 1);
                }
                notifyFlyCommand();
            }
        });
    }

    private void initMVView(){
        // 1.设置滤镜
        mvFilterAdapter = new MVFilterAdapter(this, gpuImageFilterManager);
        mvFilterView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mvFilterView.setHasFixedSize(true);
        mvFilterView.setAdapter(mvFilterAdapter);
        // No item animator, so rebinding the list does not animate its rows.
        mvFilterView.setItemAnimator(null);
        mvFilterAdapter.notifyDataSetChanged();
        mvFilterAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks are ignored unless preview is running, because each change is queued on
                // the GL thread.
                if (isPreviewing()) {
                    // 切换滤镜
                    getGLARThread().offerFilterChange(gpuImageFilterManager.getFilterById(SDLActivity.getContext(), position));
                    // Any filter except position 0 switches the icon to its highlighted image.
                    mvFilterImg.setImageResource(position != 0 ? R.drawable.mv_filter_pre : R.drawable.mv_filter);
                }
            }
        });
        // 2. screen
        mvScreenAdapter = new MVScreenAdapter(this, new int[]{
                R.drawable.screen1, R.drawable.screen2, R.drawable.screen3,
                R.drawable.screen4, R.drawable.screen6, R.drawable.screen9
        });
        mvScreenView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mvScreenView.setHasFixedSize(true);
        mvScreenView.setAdapter(mvScreenAdapter);
        mvScreenView.setItemAnimator(null);
        mvScreenAdapter.notifyDataSetChanged();
        mvScreenAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isPreviewing()) {
                    // 切换贴图
                    if (getGLARThread().getFinalMatrixList().size() > 0) {//需要有模型在屏幕里才进行帖子的切换刷新
                        Log.d("Main70Activity", "mvScreenAdapter:" + position);
                        getGLARThread().offerFilterChartlet((MVPictureTextureInfo) MVTextureFactory.getTextureInfos().get(0));
                    }
                    getGLARThread().setCount(position);
                }
            }
        });
        // 3.模型
        mvarAdapter = new MVARAdapter(this);
        mvArView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mvArView.setHasFixedSize(true);
        mvArView.setAdapter(mvarAdapter);
        mvArView.setItemAnimator(null);

        mvarAdapter.setAROnItemClickListener(new MVARAdapter.AROnItemClickListener() {
            @Override
            public void onItemClick(int position, ARManageInfo manageInfo) {
                if (isPreviewing()) {
                    // Opening any model resets the sticker count to 0, so stickers and models are
                    // never active together.
                    if (getGLARThread().getCount() != 0) {
                        //只要开启模型就要停止贴图
                        getGLARThread().setCount(0);
                    }
                    // Position 0 shows the control views again and clears the music path. Any
                    // other position hides the controls and points the music path at the model's
                    // file under the app's files directory.
                    if (position > 0) {
                        // 3 秒内快速连续切换模型时的处理
                        long currentModelModify = System.currentTimeMillis();
                        // Only the first load in a 3-second window passes true. It then allows two
                        // more loads that pass false. For example, loads at 0 s, 1 s and 2 s pass
                        // true, false and false, and one at 2.5 s passes true again and restarts
                        // the window.
                        if (currentModelModify - lastModelTime < 3000 && modelCount > 0) {
                            getGLARThread().offerLoadModel(manageInfo, false);
                            modelCount--;
                        } else {
                            lastModelTime = currentModelModify;
                            modelCount = 2;
                            getGLARThread().offerLoadModel(manageInfo, true);
                        }
                        arMusicPath = getFilesDir().toString() + File.separator + manageInfo.getMusicPath();
                        // isShowControl keeps setControlView from being called again when the
                        // state has not changed.
                        if (isShowControl) {
                            isShowControl = false;
                            setControlView(View.INVISIBLE, false, true);
                        }
                        Log.i("Main70Activity", "arMusicPath："+arMusicPath);
                    } else {
                        if (!isShowControl) {
                            isShowControl = true;
                            setControlView(View.VISIBLE, false, true);
                        }
                        getGLARThread().offerLoadModel(manageInfo, true);
                        arMusicPath = null;
                    }
                }
            }
        });
        mvLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (isRotate) {
                    if (debug) {
                        Log.i("Main70Activity", "onTouch: " + event.getAction());
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (OnClickUtil.isFastClick()) {//双击
                                if (debug) {
                                    Log.i("Main70Activity", "onTouch isFastClick");
                                }
                                // A second touch-down soon enough to count as a fast click is sent
                                // to native code as event type 3 and consumed here. Coordinates
                                // are scaled from the view's width and height into a 1280x720
                                // space, so x=540 on a 1080-wide view becomes 640.
                                SDLActivity.nativeOnTouchEvent(3, (int) (event.getX() / width * 1280), (int) (event.getY() / height * 720));
                                return true;
                            }
                        // A down event that is not a fast click has no break, so it falls through
                        // and is sent with its own action code, like move and up.
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_UP:
                            SDLActivity.nativeOnTouchEvent(event.getAction(), (int) (event.getX() / width * 1280), (int) (event.getY() / height * 720));
                            return true;
                    }
                }

                return false;
            }
        });
    }

    private void initSwitchCameraView(){
        switchCameraIndex = settingHelper.getCameraId();
        // isBottom is true only when the stored camera id is 1.
        isBottom = switchCameraIndex == 1;
    }

    private void setRecordAudioView(boolean isStart,boolean notify){
        recordVoiceBtn.setSelected(isStart);
        // notify decides whether the new state is also saved in settings. Either way the button
        // shows it.
        if (notify) {
            settingHelper.setRecordAudio(isStart);
        }
    }
    private int speedPercent;
    private int click;
    private SlideUnlockFragment slideUnlockFragment;
    private int trucoType;
    private boolean isAnticlockwise;
    private int menuModel; // 1 环绕; 2 轨迹; 3 画图; 4 特技飞行
    private boolean inSendWayPoint;
    /**
     * Round height, speed and radius are multiplied by 10 when a circle command is built. A
     * cylinder value of 0 is sent unchanged.
     */
    private int def_round_hight = 0;
    private int def_round_speed = 5;
    private int def_round_radius = 5;
    private int def_round_cylinder = 0;
    private float last_altitude;
    private MVMusicFragment mvMusicFragment;
    private boolean isAPPRecord;
    private boolean cameraTakePic;
    private int testNum;
    private boolean isTrailModel;
    private TrailLayoutView trailLayoutView;

    public boolean openDrawLayoutFlag;
    private boolean isTakingPhoto;
    String nightCameraStr;
    String portCameraStr, lastCameraStr;
    private UniversalDialog tfFormatDialog;
    int channelIndex;
    private RemoteIdInfo remoteIdInfo;
    private TextView mvNameTv;
    private TextView mvTimeLongTv;
    private SeekBar mvSeekBar;
    private TextView test1;
    private ConstraintLayout remoteIdInfoLayout;
    private ImageView takePhotosImg;
    private ImageView videoImg;
    private ConstraintLayout zoomTipsLayout;
    private ConstraintLayout scaleLayout;
    private ImageView portImg;
    private ImageLinearLayout portLayout;
    private ImageView mvRandImg;
    private ImageView mvRotateImg;
    private ImageLinearLayout nightModelImg;
    private ImageLinearLayout stuntFly;
    private ImageView numberTv;

    /**
     * Single click dispatcher for the main flight screen, keyed by view id. Checks that reject a
     * tap show a toast and still play the button sound at the end.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            // 设置
            case R.id.main_set_img:
                // Settings cannot open while fly mode is 4. The same mode blocks a new waypoint
                // upload.
                if (flyReceiveInfo.getFlyMode() == 4) {
                    ToastUtil.showToast(this, R.string.waypaint_cant_set);
                    break;
                }
                initSetting();
                mainFlySetFragment.setChannelList(channelList);
                mainFlySetFragment.setChannelIndex(channelIndex);
                // This local Bundle hides the field of the same name. The keys, including the
                // upper-case ones, must match what MainFlySetFragment reads.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("extra_dialog_record_data", recordParamData);
                bundle.putInt("extra_dialog_record_index", recordParamIndex);
                bundle.putStringArrayList("extra_dialog_steam_data", imageParamData);
                bundle.putInt("extra_dialog_steam_index", imageSteamConfigIndex);
                bundle.putInt("EXTRA_DIALOG_RATIO_INDEX", imageRatioConfigIndex);
                bundle.putBoolean("extra_dialog_cancelable", true);
                bundle.putBoolean("EXTRA_DIALOG_SHOW_UPDATE_HOME_KEY", checkEnableUpdateHome());
                bundle.putInt("extra_dialog_screen", getResources().getConfiguration().orientation);
                mainFlySetFragment.setArguments(bundle);
                mainFlySetFragment.show();
                break;
            case R.id.iv_bat:
                testNum++;
                // From the fifth tap on the battery icon, every further tap resends the display
                // flag. Each tap also toggles the battery value text, whatever the count.
                if (testNum >= 5) {
                    flySendInfo.setDisplay(1);
                    notifyFlyCommand();
                }
                if (droneBatValue.getVisibility() != View.VISIBLE)
                    droneBatValue.setVisibility(View.VISIBLE);
                else {
                    droneBatValue.setVisibility(View.GONE);
                }
                break;
            case R.id.mv_line_img:
                if (isTrailModel) stopTrailModel();
                else startTrailModel();
                break;
            case R.id.mv_filter_img:
                if (debug) Log.d("Main70Activity", "mv FilterView:" + mvFilterView.getVisibility());
                // Opening the filter list hides the control panel first, so the two never overlap.
                if (isShowControl) {
                    isShowControl = false;
                    setControlView(View.INVISIBLE, false, false);
                }
                if (mvFilterView.getVisibility() == View.VISIBLE) {
                    mvFilterView.setVisibility(View.INVISIBLE);
                    mvScreenView.setVisibility(View.INVISIBLE);
                } else {
                    mvFilterView.setVisibility(View.VISIBLE);
                    mvScreenView.setVisibility(View.VISIBLE);
                }
                break;
            // 取消录像
            case R.id.mv_cancel_img:
                recordStop(false, true, false, true);
                setAllViewVisible(View.VISIBLE);
                mvLayout.setVisibility(View.INVISIBLE);
                break;
            // 清除已选音乐
            case R.id.mv_detect_img:
                // The chosen music can be cleared only when no recording is running, so the
                // soundtrack cannot change mid-recording.
                if (musicManagerInfo != null && !isRecording) {
                    musicManagerInfo = null;
                    mvNameTv.setText(R.string.choose_music);
                    mvDetectImg.setImageResource(R.drawable.mv_music);
                }
                break;
            case R.id.mv_file_layout:
            case R.id.folder_img:
                startActivity(new Intent(this, FolderActivity.class));
                break;
            // 旋转
            case R.id.mv_rotate_img:
                if (isPreviewing()) {
                    isRotate = !isRotate;
                    SDLActivity.setRotate(isRotate);
                    mvRotateImg.setSelected(isRotate);
                }
                break;
            case R.id.mv_rand_img:
                // The random-cut setting is frozen while recording.
                if (isRecording) break;
                if (!isMVRandCut) {
                    isMVRandCut = true;
                    mvRandImg.setImageResource(R.drawable.mv_rand_pre);
                } else {
                    isMVRandCut = false;
                    mvRandImg.setImageResource(R.drawable.mv_rand);
                }
                break;
            // 拍照
            case R.id.mv_photo_img:
                if (!isTakingPhoto) startTakePhotoThread(false);
                break;
            // 录像
            case R.id.mv_video_img:
                if (isPreviewing()) {
                    if (!isRecording) {
                        recordStart(false, true);
                    }else {
                        recordStop(false, true, true, false);
                    }
                }
                break;
            case R.id.main_back_iv:
                onBackPressed();
                break;
            case R.id.main_layout:
                switchToMinMap();
                return;
            // 特技飞行
            case R.id.stunt_fly:
                onClickStuntFly();
                menuLayout.setVisibility(View.INVISIBLE);
                break;
            // 寻找无人机
            case R.id.search_drone_img:
                findDrone();
                setHomeType(1);
                break;
            // 寻找我自己
            case R.id.search_rc_img:
                findPhone();
                setHomeType(2);
                break;
            case R.id.search_home_img:
                findTakeOff();
                setHomeType(3);
                break;
            case R.id.map_mode_img:
                // The map-mode and map-position panels exclude each other. Opening one closes the
                // other.
                if (mapModeLayout.getVisibility() == View.VISIBLE) {
                    mapModeLayout.setVisibility(View.INVISIBLE);
                } else {
                    mapPositionLayout.setVisibility(View.INVISIBLE);
                    mapModeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.map_position_img:
                if (mapPositionLayout.getVisibility() == View.VISIBLE) {
                    mapPositionLayout.setVisibility(View.INVISIBLE);
                } else {
                    mapModeLayout.setVisibility(View.INVISIBLE);
                    mapPositionLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.map_mode_standard_img:
                changeMapModelSelectView(1);
                changeMapMode(1);
                break;
            case R.id.map_mode_satellite_img:
                changeMapModelSelectView(2);
                changeMapMode(2);
                break;
            case R.id.map_mode_mix_img:
                changeMapModelSelectView(3);
                changeMapMode(3);
                break;
            case R.id.map_position_location_img:
                findPhone();
                break;
            case R.id.map_position_plane_img:
                findDrone();
                break;
            // 主人模式
            case R.id.iv_master_track_btn:
                // Master mode needs mode_gps 2, while GPS follow below needs mode_gps 1. Tapping
                // again while in mode 7 turns it off without a dialog.
                if (followMode != 7) {
                    if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 2) {
                        UniversalDialog universalDialog = UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    // While isBottom is set, master and palm mode are refused even
                                    // after the user confirms.
                                    if (isBottom) {
                                        ToastUtil.showToast(Main70Activity.this, R.string.open_vison_follow_tips);
                                    } else {
                                        // The control panel is switched on before the follow mode
                                        // changes, and trail mode is stopped. If the panel is
                                        // already selected, nothing is resent.
                                        if (!controlBtn.isSelected()) {
                                            controlBtn.setSelected(true);
                                            isShowControl = true;
                                            flySendInfo.setCtrlPanel(1);
                                            notifyFlyCommand();
                                            if (isTrailModel) {
                                                stopTrailModel();
                                            }
                                        }
                                        StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "开启主人模式");
                                        followMode = 7;
                                        chooseControlMode(controlMode, followMode,isShowControl);
                                        setFollowModel(followMode);
                                        setShowHideSelectTips(true);
                                        switchToMinMap();
                                        // A pending message 34 and a visible numberTv are cleared
                                        // together, so the count display does not outlive the mode
                                        // change.
                                        if (handler.hasMessages(34)) {
                                            handler.removeMessages(34);
                                            numberTv.setVisibility(View.INVISIBLE);
                                        }
                                        openGPSLayout(5);
                                        tvBottomTips.setText(getResources().getString(R.string.master_track_roll_tips));
                                        tvBottomTips.startScroll();
                                    }
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getString(R.string.master_follow_tips), R.id.content_tv);
                        universalDialog.show();
                    } else {
                        ToastUtil.showToast(this, R.string.vision_track_tips1);
                    }
                } else {
                    StringUtil.WriteXlsToFile(this, dbFile, "关闭主人模式");
                    followMode = 1;
                    chooseControlMode(controlMode, followMode, isShowControl);
                    setFollowModel(followMode);
                    if (handler.hasMessages(34)) {
                        handler.removeMessages(34);
                        numberTv.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            // GPS 跟随
            case R.id.iv_gps_track_btn:
                if (flyReceiveInfo.getFlyMode() == 2) {
                    stopGPSTrack();
                } else {
                    // These null checks come after getFlyMode() has already been called on the
                    // same object.
                    if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                        ToastUtil.showToast(Main70Activity.this, R.string.low_bat_cannot_open);
                    } else if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 1 && flyReceiveInfo.getGpsFine() == 1) {
                        // Checks run in order: low battery, GPS state and accuracy, altitude of at
                        // least 5, then distance of at most 50. Only the first failure is
                        // reported.
                        if (last_altitude < 5) {
                            // unit starts at -1, so every value other than 0, including the unset
                            // state, selects the "tips1" message.
                            if (unit == 0) {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_track_too_height_tips2);
                            } else {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_track_too_height_tips1);
                            }
                        } else if (last_distance > 50) {
                            if (unit == 0) {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_track_too_far_tips2);
                            } else {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_track_too_far_tips1);
                            }
                        } else {
                            flyControlManager.resumeGPS();
                            flySendInfo.setFollowMe(1);
                            notifyFlyCommand();
                            handler.sendEmptyMessageDelayed(64, 1000);
                            soundPoolHelper.play(soundPoolHelper.buttomId);
                            menuLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        ToastUtil.showToast(this, R.string.gps_track_tips);
                    }
                }
                break;
            case R.id.iv_clockwise_round_btn:  // 顺时针
                isAnticlockwise = false;
                ivMapCircleDirectionBtn.setSelected(false);
                ivClockwiseCircleBtn.setSelected(true);
                break;
            case R.id.iv_map_round_direction_btn:
                isAnticlockwise = true;
                ivMapCircleDirectionBtn.setSelected(true);
                ivClockwiseCircleBtn.setSelected(false);
                break;
            // 绕圈上传
            case R.id.iv_map_round_send_btn:
                UniversalDialog universalDialog_circle = UniversalDialog.newInstance(Main70Activity.this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int id, UniversalDialog dialog) {
                        if (id == R.id.submit_tv) {
                            soundPoolHelper.playStartCircle();
                            setTipsText(R.string.start_surround, false);
                            // The circle is centred on the aircraft's current GPS position, not on
                            // the phone or the home point.
                            flySendCircleInfo.setCircleGpsLat(flyReceiveGPSInfo.getAirplaneLat());
                            flySendCircleInfo.setCircleGpsLon(flyReceiveGPSInfo.getAirplaneLon());
                            // Direction is carried only by the sign, and the values are scaled by
                            // 10. The default speed 5 goes out as 50 clockwise or -50
                            // anticlockwise. The default radius 5 goes out as 50, and the default
                            // height 0 as 0.
                            flySendCircleInfo.setCircleSpeed(isAnticlockwise ? -def_round_speed * 10 : def_round_speed * 10);
                            flySendCircleInfo.setCircleAltitude(def_round_hight * 10);
                            flySendCircleInfo.setCircleRadius(def_round_radius * 10);
                            flySendCircleInfo.setCircleNumber(def_round_cylinder);
                            flyControlManager.sendCircleInfo(flySendCircleInfo);
                            ToastUtil.showToast(Main70Activity.this, R.string.sending);
                            if (ivMapCircleLayout.getVisibility() == View.VISIBLE) {
                                openGPSLayout(2);
                            }
                        }
                        soundPoolHelper.play(soundPoolHelper.buttomId);
                        dialog.dismiss();
                    }
                }).setTextForID(getString(R.string.fly_tips), R.id.content_tv);
                universalDialog_circle.show();
                break;
            case R.id.iv_map_clear_btn:
                flySendInfo.setGpsMode(1);
                notifyFlyCommand();
                handler.sendEmptyMessageDelayed(65, 1000);
                clearPath();
                break;
            // 手掌模式
            case R.id.palm_img:
                if (followMode != 5) {
                    if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 2) {
                        UniversalDialog universalDialog1 = UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    if (isBottom) {
                                        ToastUtil.showToast(Main70Activity.this, R.string.open_vison_follow_tips);
                                    } else {
                                        if (!controlBtn.isSelected()) {
                                            controlBtn.setSelected(true);
                                            isShowControl = true;
                                            flySendInfo.setCtrlPanel(1);
                                            notifyFlyCommand();
                                            if (isTrailModel) {
                                                stopTrailModel();
                                            }
                                        }
                                        StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "开启手掌控制模式");
                                        followMode = 5;
                                        soundPoolHelper.play(soundPoolHelper.buttomId);
                                        chooseControlMode(controlMode, followMode,isShowControl);
                                        setFollowModel(followMode);
                                        if (handler.hasMessages(34)) {
                                            handler.removeMessages(34);
                                            numberTv.setVisibility(View.INVISIBLE);
                                        }
                                        switchToMinMap();
                                        openGPSLayout(5);
                                        tvBottomTips.setText(getResources().getString(R.string.palm_track_roll_tips));
                                        tvBottomTips.startScroll();
                                    }
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getString(R.string.palm_follow_tips), R.id.content_tv);
                        universalDialog1.show();
                    } else {
                        ToastUtil.showToast(this, R.string.vision_track_tips1);
                    }
                } else {
                    StringUtil.WriteXlsToFile(this, dbFile, "关闭手掌控制模式");
                    followMode = 1;
                    chooseControlMode(controlMode, followMode, isShowControl);
                    setFollowModel(followMode);
                    if (handler.hasMessages(34)) {
                        handler.removeMessages(34);
                        numberTv.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.fly_truco1_img:
                selectTrucoType(1);
                break;
            case R.id.fly_truco2_img:
                selectTrucoType(2);
                break;
            //螺旋
            case R.id.fly_truco3_img:
                selectTrucoType(3);
                break;
            // 绕圈
            case R.id.circle_img:
                if (flyReceiveInfo.getFlyMode() == 3) {
                    stopGPSCircleRound();
                } else {
                    if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                        ToastUtil.showToast(Main70Activity.this, R.string.low_bat_cannot_open);
                    } else if (flyReceiveInfo != null && flyReceiveInfo.getGpsFine() != 1) {
                        ToastUtil.showToast(Main70Activity.this, R.string.not_accurate_cannot_open3);
                    } else {
                        if (last_altitude < 5) {
                            if (unit == 0) {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_circle_height_tips2);
                            } else {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_circle_height_tips1);
                            }
                        } else {
                            soundPoolHelper.playStartCircle();
                            setTipsText(R.string.start_surround, false);
                            flySendCircleInfo.setCircleGpsLat(flyReceiveGPSInfo.getAirplaneLat());
                            flySendCircleInfo.setCircleGpsLon(flyReceiveGPSInfo.getAirplaneLon());
                            // Same packet as the upload button above, with the same sign and ×10
                            // scaling. Here it is sent straight away, after the battery,
                            // GPS-accuracy and altitude checks.
                            flySendCircleInfo.setCircleSpeed(isAnticlockwise ? -def_round_speed * 10 : def_round_speed * 10);
                            flySendCircleInfo.setCircleAltitude(def_round_hight * 10);
                            flySendCircleInfo.setCircleRadius(def_round_radius * 10);
                            flySendCircleInfo.setCircleNumber(def_round_cylinder);
                            flyControlManager.sendCircleInfo(flySendCircleInfo);
                            ToastUtil.showToast(Main70Activity.this, R.string.sending);
                            menuLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
            case R.id.iv_map_draw_btn:
                drawPathFlag = !drawPathFlag;
                if (drawPathFlag) {
                    ivMapDrawBtn.setSelected(true);
                } else {
                    ivMapDrawBtn.setSelected(false);
                }
                break;
            case R.id.iv_map_draw_layout_btn:
                // A second tap closes the draw layout, as does any tap while fly mode is 4.
                if (flyReceiveInfo.getFlyMode() == 4 || ivMapDrawLayout.getVisibility() == View.VISIBLE) {
                    stopGPSMapDraw();
                } else {
                    if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                        ToastUtil.showToast(Main70Activity.this, R.string.low_bat_cannot_open);
                    } else if (flyReceiveInfo != null && flyReceiveInfo.getGpsFine() != 1) {
                        ToastUtil.showToast(Main70Activity.this, R.string.not_accurate_cannot_open2);
                    } else {
                        // Entry is gated by the live GPS altitude, while the upload button below
                        // checks last_altitude. Both use a threshold of 15.
                        if (flyReceiveGPSInfo.getAltitude() < 15) {
                            if (unit == 0) {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_height_tips2);
                            } else {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_height_tips1);
                            }
                        } else {
                            ivMapDrawLayoutBtn.setSelected(true);
                            menuLayout.setVisibility(View.INVISIBLE);
                            openDrawLayoutFlag = true;
                            changeShowMap(true);
                            // From the mini map, the big map is opened first. Otherwise the draw
                            // panel opens directly.
                            if (miniMapFlag) {
                                switchToBigMap();
                            } else {
                                openGPSLayout(1);
                            }
                            // Circle, GPS follow and stunt flight are disabled while the draw
                            // layout is open, so only one GPS mode can be started.
                            ivMapCircleLayoutBtn.setEnabled(false);
                            ivGpsTrackBtn.setEnabled(false);
                            stuntFly.setEnabled(false);
                            menuLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
            // 画图上传
            case R.id.iv_map_send_btn:
                if (last_altitude < 15) {
                    if (unit == 0) {
                        ToastUtil.showToast(Main70Activity.this, R.string.gps_height_tips2);
                    } else {
                        ToastUtil.showToast(Main70Activity.this, R.string.gps_height_tips1);
                    }
                } else if (inSendWayPoint || flyReceiveInfo.getFlyMode() == 4) {
                    ToastUtil.showToast(Main70Activity.this, R.string.sending);
                } else {
                    // Uploading with no drawn points only shows a prompt to draw.
                    if(getWayPoints().size() > 0){
                        UniversalDialog universalDialog2 = UniversalDialog.newInstance(Main70Activity.this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {

                                    // The callback is registered before sendWayPointInfo is
                                    // called, so the completion signal cannot arrive with no
                                    // listener set. On completion the pending message 68 is
                                    // removed and message 69 is posted instead.
                                    flyControlManager.setFlyControlSendCallBack(new FlyControlManager.FlyControlSendCallBack() {
                                        @Override
                                        public void sendWayPointOver() {
                                            if (handler.hasMessages(68)) {
                                                handler.removeMessages(68);
                                            }
                                            handler.sendEmptyMessage(69);
                                        }
                                    });
                                    flyControlManager.sendWayPointInfo(getWayPoints(), flyReceiveGPSInfo.getAltitude() -1000);
                                    // While this flag is true, the branch above refuses a new
                                    // upload and only shows the "sending" toast. The upload is
                                    // also refused while fly mode is 4.
                                    inSendWayPoint = true;
                                    ToastUtil.showToast(Main70Activity.this, R.string.sending);
                                    if (handler.hasMessages(68)) {
                                        handler.removeMessages(68);
                                    }
                                    // Message 68 is a 10 s fallback for an upload that never
                                    // reports completion. Any earlier copy is removed first, so
                                    // only one timeout is ever pending.
                                    handler.sendEmptyMessageDelayed(68, 1000 * 10);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getString(R.string.way_paint_tips), R.id.content_tv);
                        universalDialog2.show();
                    }else {
                        ToastUtil.showToast(Main70Activity.this, R.string.please_draw);
                    }
                }
                break;
            // 起飞和降落
            case R.id.take_off_and_landing_layout:
                // Armed state 0 blocks both take-off and landing, and the user is told to unlock
                // first.
                if (flyReceiveInfo.getArmed() == 0) {
                    ToastUtil.showToast(this, R.string.unlock_takeoff_tips);
                    break;
                }
                if (!isTakeOffed()) {
                    // Message 4 is posted 1 s after the take-off command is sent. While it is
                    // pending, further taps do nothing, so repeated taps cannot send the command
                    // twice.
                    if (!handler.hasMessages(4)) {
                        if (debug)
                            Log.i("Main70Activity", "take_off_layout up:" + flySendInfo.getAutoTakeoff());
                        slideUnlockFragment = new SlideUnlockFragment();
                        slideUnlockFragment.setSlideUnlockCallBack(new SlideUnlockFragment.SlideUnlockCallBack() {
                            @Override
                            public void slideUnlockResult() {
                                // Master mode is left before take-off is requested, so the two
                                // commands never go out together.
                                quitMaster(); // 退出主人模式
                                flySendInfo.setAutoTakeoff(1);
                                notifyFlyCommand();
                                handler.sendEmptyMessageDelayed(4, 1000);
                                stopFollowModeView();

                                mapModule.refreshPhoneLatLng(home_lat, home_lng, getPhone_lat(), getPhone_lng(), fly_maxRadius); // 刷新视图
                            }
                        });
                        slideUnlockFragment.show(getSupportFragmentManager(), "SlideUnlockFragment");
                    }
                } else {
                    if (debug) Log.i("Main70Activity", "take_off_layout down:" + flySendInfo.getLength());
                    // Message 10 guards landing in the same way: one auto-land command per second
                    // at most.
                    if (!handler.hasMessages(10)) {
                        quitMaster(); // 退出主人模式
                        flySendInfo.setAutoLand(1);
                        notifyFlyCommand();
                        handler.sendEmptyMessageDelayed(10, 1000);
                    }
                }
                break;
            case R.id.map_gps_landing_layout:
                // Tapping during go-home cancels it instead of starting it. The same gpsMode 1
                // command is used in both directions, and the follow-up message 65 comes 1 s
                // later.
                if (flyReceiveInfo != null && flyReceiveInfo.getFlyMode() == 1) { // go home状态
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    ToastUtil.showToast(this, R.string.cancel_go_home);
                } else {
                    if (flyReceiveInfo != null && flyReceiveInfo.getGpsFine() != 1) {
                        ToastUtil.showToast(this, R.string.not_accurate_cannot_open);
                    } else {
                        slideUnlockFragment = new SlideUnlockFragment();
                        slideUnlockFragment.setGohome(true);
                        slideUnlockFragment.setSlideUnlockCallBack(new SlideUnlockFragment.SlideUnlockCallBack() {
                            @Override
                            public void slideUnlockResult() {
                                flySendInfo.setGpsMode(1);
                                notifyFlyCommand();
                                // Three messages are queued at increasing delays: 65 at 500 ms, 74
                                // at 600 ms and 71 at 1600 ms. They are handled in that order.
                                handler.sendEmptyMessageDelayed(65, 500);
                                handler.sendEmptyMessageDelayed(74, 600);
                                handler.sendEmptyMessageDelayed(71, 1600);
                            }
                        });
                        slideUnlockFragment.show(getSupportFragmentManager(), "SlideUnlockFragment");
                    }
                }
                break;
            case R.id.ptez_img:
                if (scaleLayout.getVisibility() != View.VISIBLE) {
                    scaleLayout.setVisibility(View.VISIBLE);
                    ptezImg.setSelected(true);
                } else {
                    scaleLayout.setVisibility(View.INVISIBLE);
                    ptezImg.setSelected(false);
                }
                break;
            // 横竖切换
            case R.id.port_layout:
                if (isBottom) {
                    ToastUtil.showToast(this, R.string.open_vison_follow_tips1);
                } else if (isRecording) {
                    ToastUtil.showToast(this, R.string.recording_cant_change);
                } else {
                    // Leaving portrait restores the previous camera parameters and forces
                    // landscape. Entering portrait only applies the portrait parameters and shows
                    // port_img. The rotation itself happens when port_img is tapped.
                    if (portLayout.isSelected()) {
                        portLayout.setSelected(false);
                        portImg.setVisibility(View.INVISIBLE);
                        changeRecordParam(lastCameraStr);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        // Portrait and night mode exclude each other: turning portrait on
                        // deselects night mode, and turning night mode on deselects portrait.
                        nightModelImg.setSelected(false);
                        menuLayout.setVisibility(View.INVISIBLE);
                        portImg.setVisibility(View.VISIBLE);
                        portLayout.setSelected(true);
                        changeRecordParam(portCameraStr);
                    }
                    // The portrait choice is kept both in memory and in settings.
                    isTmpPortrait = portLayout.isSelected();
                    settingHelper.setPortraitMode(portLayout.isSelected());
                }
                break;
            case R.id.port_img:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            // 录音
            case R.id.record_voice_btn:
                setRecordAudioView(!recordVoiceBtn.isSelected(), true);
                break;
            // 相机切换
            case R.id.change_camera:
                // Switching cameras is allowed only while neither portrait nor night mode is
                // selected.
                if (!portImg.isSelected() && !nightModelImg.isSelected()) {
                    switchCamera(switchCameraIndex);
                }
                break;
            // 夜航模式
            case R.id.night_model_img:
                // Repeated taps within the long fast-click window are ignored, because changing
                // camera parameters is slow.
                if (OnClickUtil.isFastClickLong()) {
                    break;
                }
                if (isBottom) {
                    ToastUtil.showToast(this, R.string.open_vison_follow_tips1);
                } else if (isRecording) {
                    ToastUtil.showToast(this, R.string.switch_camera_tips);
                } else {
                    // When night mode is already selected, a tap restores the camera parameters
                    // that were in use before it.
                    if (nightModelImg.isSelected()) {
                        changeRecordParam(lastCameraStr);
                    } else {
                        portImg.setVisibility(View.INVISIBLE);
                        portLayout.setSelected(false);
                        changeRecordParam(nightCameraStr);
                    }
                }
                break;
            case R.id.update_home_cancel_img:
                switchToMinMap();
                setAllViewVisible(View.VISIBLE);
                break;
            case R.id.update_position_tv:
                double[] centerLocationLatLng = getCenterLocationLatLng();

                // The new home point must lie within def_maxRadius of the aircraft's current
                // position. If it does not, no confirm dialog is shown.
                if (MapMathUtil.getDistance(getGps_fly_lat(), getGps_fly_lng(), centerLocationLatLng[0], centerLocationLatLng[1]) > def_maxRadius) {
                    ToastUtil.showToast(this, getContext().getResources().getString(R.string.route_exceeds_max_distance));
                    break;
                }

                UniversalDialog universalDialog3 = UniversalDialog.newInstance(getContext(),
                        R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int id, UniversalDialog dialog) {
                        if (id == R.id.submit_tv) {
                            updateHomeLocation();
                        }
                        soundPoolHelper.play(soundPoolHelper.buttomId);
                        dialog.dismiss();
                    }
                }).setTextForID(getContext().getString(R.string.update_home_location_tips), R.id.content_tv);
                universalDialog3.show();
                break;
            case R.id.ble_iv:
                // The BLE switch is ignored while armed state is 2 or while the remote-ID type is
                // 4.
                if (flyReceiveInfo.getArmed() == 2
                        || (remoteIdInfo != null
                        && remoteIdInfo.getType() == 4)) {
                    break;
                }
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv,
                        R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    // The command is held for one second and then reset to 0, so
                                    // the thread only sees it during that window.
                                    udpRemoteIdThread.setCmd(2);
                                    handler.postDelayed(() -> udpRemoteIdThread.setCmd(0), 1000L);
                                    ToastUtil.showToast(Main70Activity.this, R.string.ble_model);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getString(R.string.change_to_ble_mode_tips), R.id.content_tv).show();
                break;
            case R.id.error_iv:
                // The emergency command is sent without confirmation and is held for one second,
                // like the BLE command.
                udpRemoteIdThread.setCmd(1);
                handler.postDelayed(() -> udpRemoteIdThread.setCmd(0), 1000L);
                ToastUtil.showToast(this, R.string.send_emergency);
                break;
            case R.id.remote_id_layout:

                if (remoteIdInfoLayout.getVisibility() != View.VISIBLE) {
                    remoteIdInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    remoteIdInfoLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.find_btn:
                // A stored fix counts only if at least one coordinate is outside ±1. When both lie
                // in (-1, 1), the last position saved in settings is used instead. For example,
                // (0.3, -0.2) falls back to settings, and (0.3, 113.9) is used as is.
                if (fly_lat > 1 || fly_lat < -1 || fly_lng > 1 || fly_lng < -1) {
                    refreshFlyLatLng(fly_lat, fly_lng, true, true);
                } else {
                    refreshFlyLatLng(settingHelper.getFlyLat(), settingHelper.getFlyLon(), true, true);
                }
                setFindPath();
                break;
            case R.id.tv_tips:
                // The first 11 taps only count up. From the 12th tap on, each tap toggles test1.
                if (click > 10) {
                    test1.setVisibility(test1.getVisibility() != View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
                } else {
                    click++;
                }
                break;
            case R.id.tv_map_draw_text:
                if (ivDrawTips.getVisibility() == View.VISIBLE) {
                    ivDrawTips.setVisibility(View.INVISIBLE);
                } else {
                    ivDrawTips.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.speed_img:
                // Speed can be changed only in RC fast mode 3, where it alternates between 0 and
                // 1. Modes 0–2 show a toast, and any other value does nothing.
                switch (flyReceiveInfo.getRcFastMode()) {
                    case 0:
                    case 1:
                    case 2:
                        ToastUtil.showToast(this, R.string.in_yaokong, Toast.LENGTH_SHORT);
                        break;
                    case 3:
                        speedPercent++;
                        if (speedPercent > 1) speedPercent = 0;
                        setSpeedTv(speedPercent);
                        break;
                }
                break;
            case R.id.start_fly_truco:
                switch (trucoType) {
                    case 1:
                        UniversalDialog universalDialog6 = UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    openFarFly();
                                    setTipsText(R.string.get_away, false);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getContext().getString(R.string.far_fly_tips, paramWheel.getSelectedText()), R.id.content_tv);
                        universalDialog6.show();
                        break;
                    case 2:
                        UniversalDialog universalDialog7 = UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    openSkyFly();
                                    setTipsText(R.string.cross_sky, false);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getContext().getString(R.string.sky_fly_tips, paramWheel.getSelectedText()), R.id.content_tv);
                        universalDialog7.show();
                        break;
                    case 3:
                        UniversalDialog universalDialog8 = UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    openSpiraFly();
                                    setTipsText(R.string.spiral, false);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getContext().getString(R.string.spira_fly_tips), R.id.content_tv);
                        universalDialog8.show();
                        break;
                }
                // onClickStuntFly() runs as soon as the dialog is shown, before the user confirms
                // or cancels. It also runs when trucoType matches none of the cases and no dialog
                // opens.
                onClickStuntFly();


                break;
            case R.id.sd_info_layout:
                // Formatting is offered only when camera info exists and the settings report a
                // card.
                if (cameraInfo != null && settingHelper.getCardStatus()) {
                    tfFormatDialog = UniversalDialog.newInstance(getContext(), R.layout.dialog_choice,
                            new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View view, int id, UniversalDialog dialog) {
                            if (id == R.id.submit_tv) {
                                startTcpThread(Config.FORMAT, 0);
                                showDetectionView(SDLActivity.getContext().getResources().getString(R.string.tf_format_in));
                            }
                            soundPoolHelper.play(soundPoolHelper.buttomId);
                            dialog.dismiss();
                            // The reference is cleared on dismiss, so a non-null tfFormatDialog
                            // means the format prompt is showing.
                            tfFormatDialog = null;
                        }
                    }).setTextForID(getContext().getString(R.string.tf_format_short), R.id.content_tv);
                    tfFormatDialog.show();
                }

                break;
            case R.id.close_full:
                stopFullScreen();
                break;
            case R.id.video_img:
                // In photo mode, a new photo starts only if none is in progress. Otherwise the tap
                // falls through to the sound. In video mode the tap toggles recording, but only
                // while previewing.
                if(cameraTakePic){
                    if(!isTakingPhoto){
                        startTakePhotoThread(false);
                        return;
                    }
                }else{
                    if (isPreviewing()) {
                        if (!isRecording) {
                            recordStart(false, true);
                        }else {
                            recordStop(false, true, false, false);
                        }
                    }
                }
                break;
            case R.id.radar_view2:
                changeShowMap(true);
                break;
            case R.id.show_radar_iv:
                changeShowMap(false);
                break;
            case R.id.zoom_tips_btn:
                zoomTipsLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.zoom_tips_layout:
                zoomTipsLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.sight_close_img:
                scaleLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ar_img:
                showARLayout();
                break;
            // 菜单
            case R.id.menu_iv:
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.setVisibility(View.INVISIBLE);
                } else {
                    // A non-zero menuModel means a mode is running. In that case the tap stops
                    // that mode and resets menuModel, instead of opening the menu.
                    if (menuModel == 0) {
                        menuLayout.setVisibility(View.VISIBLE);
                    } else {
                        switch (menuModel) {
                            case 1:
                                stopGPSCircleRound();
                                break;
                            case 2:
                                stopGPSTrack();
                                break;
                            case 3:
                                stopGPSMapDraw();
                                break;
                            case 4:
                                onClickStuntFly();
                                break;
                            default:
                                break;
                        }
                        menuModel = 0;
                    }
                }
                break;
            case R.id.mv_img: // MV
                if(isTrailModel){
                    stopTrailModel();
                }
                // At a codec width of 2000 or more, the MV screen does not open at all. Below
                // that, any running recording is stopped and the timers are reset to 0.
                if (mediaCodecWidth >= 2000) { // MV 录像不支持
                    ToastUtil.showToast(this, R.string.hd_not_mv);
                } else {
                    if (isRecording) {
                        recordStop(false, true, false, false);
                    }
                    mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                    mvTimeLongTv.setText(TimeUtil.secToTime(0));
                    // Views hidden here are shown again by the cancel button of the MV screen.
                    openGPSLayout(7);
                    setAllViewVisible(View.INVISIBLE);
                    mvLayout.setVisibility(View.VISIBLE);
                    mvSeekBar.setProgress(0);
                }
                break;
            case R.id.switch_camera_img:
                // A pending message 73 means a camera switch is already queued. Further taps are
                // dropped until it has been handled.
                if (cameraInfo != null && isPreviewing() && !handler.hasMessages(73)) {
                    handler.sendEmptyMessage(73);
                }
                break;
            case R.id.take_photos_img:
                if(isRecording){
                    recordStop(isAPPRecord, true, false, false);
                }
                // takePhotosImg is selected exactly when cameraTakePic is false. Any recording is
                // stopped before the mode flips.
                cameraTakePic = !cameraTakePic;
                if(cameraTakePic){
                    takePhotosImg.setSelected(false);
                    videoImg.setImageResource(R.drawable.wf31_takephoto);
                }else{
                    takePhotosImg.setSelected(true);
                    videoImg.setImageResource(R.drawable.src_camera790);
                }
                break;
            case R.id.vr_img:
                // VR mode starts only while previewing, in normal follow mode 1, with fly mode 0,
                // and from the mini map.
                if (isPreviewing() && followMode == 1 && flyReceiveInfo.getFlyMode() == 0 && miniMapFlag) {
                    if(isTrailModel){
                        stopTrailModel();
                    }
                    startVRModel();
                }
                break;
            // 选择音乐
            case R.id.mv_name_tv:
                // Any recording is stopped before the music picker opens.
                if(isRecording){
                    recordStop(false, true, false, false);
                }
                mvMusicFragment = new MVMusicFragment();
                Bundle args = new Bundle();
                args.putBoolean("extra_dialog_cancelable", true);
                mvMusicFragment.setArguments(args);
                mvMusicFragment.show(getSupportFragmentManager(), "MVMusicFragment");
                break;
            default:
                break;
        }
        // Every branch that ends with break plays the button sound here. The main_layout branch
        // and the photo-start path of video_img return early and stay silent. Confirm dialogs play
        // their own sound again when dismissed.
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }
    private ImageLinearLayout speedImg;
    private int maxRadiusSeekBerMax = 350;
    private int photoNumber;//拍照张数
    private int hightSeekBarMax = 100;
    private int speedSeekBarMax = 10;
    private int standingSeekBarMax = 100;
    private TextView tvBat;
    private TextView tvRFBat;
    private TextView tvHorizontal;//水平距离
    private TextView tvVertical;//垂直距离
    private boolean isH265;
    private ImageView rcSignalIv;
    private int followType;
    private int tempHeight;
    private int tempWidth;
    public BroadcastReceiver rssiReceiver;
    private RockerControlView rockerLeftView;
    private RockerControlView rockerRightView;

    private void stopGPSMapDraw() {
        // Only flight mode 4 is dropped back to GPS mode 1 here. The same 1-second delayed message
        // 65 follows, as in the other stop paths.
        if (flyReceiveInfo.getFlyMode() == 4) {
            flySendInfo.setGpsMode(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(65, 1000);
        }
        // The draw layout is closed through openGPSLayout(1), which toggles, so this runs only
        // while it is visible.
        if (ivMapDrawLayout.getVisibility() == View.VISIBLE) {
            openGPSLayout(1);
            openDrawLayoutFlag = false;
            ivMapDrawLayoutBtn.setSelected(false);
            ivMapCircleLayoutBtn.setEnabled(true);
            ivGpsTrackBtn.setEnabled(true);
            stuntFly.setEnabled(true);
        }
        menuIv.setImageResource(R.drawable.src_790_menu);
    }

    private void stopGPSCircleRound() {
        soundPoolHelper.playCancelCircle();
        setTipsText(R.string.surround_exit);
        flySendInfo.setGpsMode(1);
        notifyFlyCommand();
        handler.sendEmptyMessageDelayed(65, 1000);
        ToastUtil.showToast(this, R.string.cancel_circle);
        menuIv.setImageResource(R.drawable.src_790_menu);
    }

    /**
     * GPS sending is paused and inSendWayPoint cleared before GPS mode 1 is sent.
     */
    private void stopGPSTrack() {
        menuIv.setImageResource(R.drawable.src_790_menu);
        flyControlManager.pauseGPS();
        inSendWayPoint = false;
        flyControlManager.setSendOverTime();
        flySendInfo.setGpsMode(1);
        notifyFlyCommand();
        handler.sendEmptyMessageDelayed(65, 1000);
        ToastUtil.showToast(this, R.string.cancel_gps_follow);
    }

    //开启轨迹飞行模式
    private void startTrailModel() {
        // A pending message 34 and the visible count are cancelled only in follow mode 1.
        if (followMode == 1) {
            if (handler.hasMessages(34)) {
                handler.removeMessages(34);
                numberTv.setVisibility(View.INVISIBLE);
            }
        }
        isTrailModel = true;
        // Follow mode 4 is applied for the trail without assigning followMode here. stopTrailModel
        // reapplies followMode.
        chooseControlMode(controlMode, 4, isShowControl);
        setFollowModel(4);
        openGPSLayout(6);
        flyControlManager.setTracker(true);
    }

    //停止轨迹飞行模式
    private void stopTrailModel() {
        isTrailModel = false;
        chooseControlMode(controlMode, followMode, isShowControl);
        setFollowModel(followMode);
        openGPSLayout(7);
        flyControlManager.setTracker(false);
    }

    private void openGPSLayout(int operate) {
        switch (operate) {
            case 1://切换绘制布局
                // Case 1 toggles the draw layout, and drawPathFlag mirrors its visibility. Opening
                // it hides the circle layout.
                if (ivMapDrawLayout.getVisibility() != View.VISIBLE) {
                    ivMapDrawLayout.setVisibility(View.VISIBLE);
                    ivMapDrawBtn.setSelected(true);
                    ivMapCircleLayout.setVisibility(View.INVISIBLE);
                    drawPathFlag = true;
                } else {
                    ivMapDrawLayout.setVisibility(View.INVISIBLE);
                    ivMapDrawBtn.setSelected(false);
                    drawPathFlag = false;
                }
                break;
            case 2:
                // Opening the circle layout always resets the direction to anticlockwise.
                if (ivMapCircleLayout.getVisibility() != View.VISIBLE) {
                    ivMapCircleLayout.setVisibility(View.VISIBLE);
                    isAnticlockwise = true;
                    ivMapCircleDirectionBtn.setSelected(true);
                    ivClockwiseCircleBtn.setSelected(false);
                    ivMapDrawLayout.setVisibility(View.INVISIBLE);
                } else {
                    ivMapCircleLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                ivMapDrawLayout.setVisibility(View.INVISIBLE);
                ivMapCircleLayout.setVisibility(View.INVISIBLE);
                break;
            case 4:
                ivMapDrawLayout.setVisibility(View.INVISIBLE);
                ivMapCircleLayout.setVisibility(View.INVISIBLE);
                break;
            case 6: // trail flight: the path is drawn over the live view
                trailLayoutView.setVisibility(View.VISIBLE);
                break;
            case 7:
                ivMapDrawLayout.setVisibility(View.INVISIBLE);
                ivMapCircleLayout.setVisibility(View.INVISIBLE);
                trailLayoutView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onCalculateDistance(float distance, float allDistance) {
        if (debug) {
            Log.d("Main70Activity", "calculateDistance path distance: " + distance + "m; max distance: " + allDistance + "m");
        }
        // Path length is checked against maxRadiusSeekBerMax (350 by default), not def_maxRadius;
        // message 72 is posted on every callback while allDistance stays above it.
        if (allDistance > maxRadiusSeekBerMax) {
            handler.sendEmptyMessage(72);
        }
    }

    private void updatePlaneBatView(int powerValue, boolean isPlaneConnect) {//无人机电量
        tvBat.setText(powerValue + "%");
        batPro.setProgress(powerValue);
        // Text and progress always update, but the colour and icon change only while the plane is
        // connected. 40 percent and above is green, lower is yellow.
        if (isPlaneConnect) {
            if (powerValue >= 80) {
                batPro.setProgressColor(Color.GREEN);
                ivBat.setImageResource(R.drawable.f7mini_caokong_dianliang4);
            } else if (powerValue >= 60) {
                batPro.setProgressColor(Color.GREEN);
                ivBat.setImageResource(R.drawable.f7mini_caokong_dianliang3_1);
            } else if (powerValue >= 40) {
                batPro.setProgressColor(Color.GREEN);
                ivBat.setImageResource(R.drawable.f7mini_caokong_dianliang2_1);
            } else {
                batPro.setProgressColor(Color.YELLOW);
                ivBat.setImageResource(R.drawable.dianchi_hu_1);
            }

        }
    }

    /**
     * 无人机实际电压
     */
    private void updatePlaneBatValue(int batteryVoltage) {
        // Voltage arrives in tenths of a volt: 74 is shown as "7.4V".
        droneBatValue.setText((float) batteryVoltage / 10 + "V");
    }

    private void updateRemoteBatView(int batteryVoltage) {//遥控器电量
        // Thresholds are in tenths of a volt: 40, 38 and 36 stand for 4.0, 3.8 and 3.6 V. For
        // example, 39 shows the three-bar icon with "3.9v". Below 36 the text turns red and the
        // low-battery tip is shown.
        if (batteryVoltage >= 4 * 10) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang4);
        } else if (batteryVoltage >= 3.8 * 10) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang3);
        } else if (batteryVoltage >= 3.6 * 10) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang2);
        } else {
            tvRFBat.setTextColor(Color.RED);
            ivRFBat.setImageResource(R.drawable.dianliang1_2);
            setTipsText(R.string.rf_bat_low);
        }
        tvRFBat.setText((float) batteryVoltage / 10 + "v");
    }

    private void updateRemoteBatProView(int powerValue) {//遥控器电量百分比
        // Same four tiers as the voltage view, at 75, 50 and 25 percent. Below 25 the low-battery
        // tip is shown each time this runs.
        if (powerValue >= 75) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang4);
        } else if (powerValue >= 50) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang3);
        } else if (powerValue >= 25) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang2);
        } else {
            tvRFBat.setTextColor(Color.RED);
            ivRFBat.setImageResource(R.drawable.dianliang1_2);//电量低
            setTipsText(R.string.rf_bat_low);
        }
        tvRFBat.setText(powerValue + "%");
    }

    public void updateRcSignal(int level) {
        // Comparisons are strict, so exactly -70 falls to the second tier and anything at or below
        // -98 shows no signal.
        if (level > -70) {
            rcSignalIv.setImageResource(R.drawable.signal4g);
        } else if (level > -85) {
            rcSignalIv.setImageResource(R.drawable.signal3g);
        } else if (level > -93) {
            rcSignalIv.setImageResource(R.drawable.signal2y);
        } else if (level > -98) {
            rcSignalIv.setImageResource(R.drawable.signal1r);
        } else {
            rcSignalIv.setImageResource(R.drawable.signal0);
        }
    }

    @Override//点击路线上任意一点的回调
    public void onMarkerClick(int index) {
        markerIndex = index;
        // index must be a valid position in wayPoints.
        WayPoint wayPoint = wayPoints.get(markerIndex);
        int height = wayPoint.getHeight();
        int speed = wayPoint.getSpeed();
        int hoverTime = wayPoint.getHoverTime();
        final WayPointFragment wayPointFragment = new WayPointFragment();
        wayPointFragment.initData(height, speed, hoverTime);
        wayPointFragment.initSeekBarMax(hightSeekBarMax, speedSeekBarMax, standingSeekBarMax);
        wayPointFragment.setWayPointCallBack(new WayPointFragment.WayPointCallBack() {
            @Override
            public void wayPointResult(int height, int speed, int hoverTime) {
                if (debug) {
                    Log.i("Main70Activity", "wayPointResult:" + height + "," + speed + "," + hoverTime);
                }
                // markerIndex is read again when the dialog returns, so the result goes to the
                // marker most recently clicked at that moment, not necessarily the one this dialog
                // opened for. The index must be within wayPoints.
                WayPoint wayPoint = wayPoints.get(markerIndex);
                wayPoint.setHeight(height);
                wayPoint.setSpeed(speed);
                wayPoint.setHoverTime(hoverTime);
            }
        });
        wayPointFragment.show(getSupportFragmentManager(), "WayPointFragment");
    }

    @Override
    public void onTouchUp() {
        setMapHasMove(true);
        ivMapDrawBtn.setImageResource(R.drawable.hang_bi);
    }

    private void setHorizontalTextView(float distance) {
        // Any armed state other than 2 shows zero distance and also resets last_distance to zero.
        if (flyReceiveInfo.getArmed() != 2) {
            distance = 0;
        }
        disTv.setText(StringUtil.addDistanceUnit(unit, distance));
        tvHorizontal.setText(StringUtil.addDistanceUnit(unit, distance));
        // The warning fires only on the upward crossing of the limit minus 2. For example, with
        // def_maxRadius 100 it fires when the distance goes from 97.5 to 98, not again at 99.
        // Because a disarmed reading stores 0, it can fire again after re-arming.
        if (distance >= def_maxRadius - 2 && last_distance < def_maxRadius - 2) {
            soundPoolHelper.playMaxDistance();
            setTipsText(R.string.distance_limited);
        }
        last_distance = distance;
    }

    private void setVerticalTextView(float altitude) {
        if (flyReceiveInfo.getArmed() != 2) {
            altitude = 0;
        }
        tvVertical.setText(StringUtil.addDistanceUnit(unit, altitude));
        // Same one-shot crossing rule as the distance warning, against def_maxHight minus 2.
        if (altitude >= def_maxHight - 2 && last_altitude < def_maxHight - 2) {
            soundPoolHelper.playMaxHeight();
            setTipsText(R.string.height_limited);
        }
        last_altitude = altitude;
    }

    private void getCameraParam(final int initType, final int delay) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // delay is in milliseconds. If the sleep is interrupted, the request is still
                    // sent.
                    if (delay > 0) {
                        Thread.sleep(delay);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                tcpObservable.send(JsonUtil.createGetCameraParamJson(Config.CMD_CAMERA_RESO_FPS_GET, initType));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * Only control mode 2 shows or hides the rockers. Animation runs only when isFirst is set, and
     * speedImg is touched only in ePTZ mode.
     */
    private void setControlView(int visibility, boolean isEptzMode, boolean isFirst) {
        if (visibility == View.VISIBLE) {
            if (controlMode == 2) {
                if (isFirst) {
                    rockerLeftView.clearAnimation();
                    rockerLeftView.startAnimation(animationUtil.getBottomEnterAnim());
                    rockerRightView.clearAnimation();
                    rockerRightView.startAnimation(animationUtil.getBottomEnterAnim());
                }
                rockerLeftView.setVisibility(visibility);
                rockerRightView.setVisibility(visibility);
                if (isEptzMode) {
                    speedImg.clearAnimation();
                    speedImg.startAnimation(animationUtil.getRightEnterAnim());
                    speedImg.setVisibility(visibility);
                }
            }
        } else {
            if (controlMode == 2) {
                if (isFirst) {
                    rockerLeftView.clearAnimation();
                    rockerLeftView.startAnimation(animationUtil.getBottomExitAnim());
                    rockerRightView.clearAnimation();
                    rockerRightView.startAnimation(animationUtil.getBottomExitAnim());
                }
                rockerLeftView.setVisibility(visibility);
                rockerRightView.setVisibility(visibility);
                if (isEptzMode) {
                    speedImg.clearAnimation();
                    speedImg.startAnimation(animationUtil.getRightExitAnim());
                    speedImg.setVisibility(visibility);
                }
            }
        }
    }

    @Override
    public void switchToBigMap() {
        // Acts only when the map is currently small. Rapid repeat taps are ignored, and the flag
        // is flipped before the resize so changeMapSize sees the new state.
        if (!miniMapFlag) return;
        if (OnClickUtil.isFastClick()) return;
        miniMapFlag = !miniMapFlag;
        changeMapSize(miniMapFlag);
    }

    @Override
    public void changeMapSize(boolean flag) {
        super.changeMapSize(flag);
        // The map-mode panel is visible only in the large map.
        mapRightLayout.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
        if (flag && updateHomeLayout.getVisibility() == View.VISIBLE) {
            updateHomeLayout.setVisibility(View.INVISIBLE);
        }
        // Restores the drawing state kept in openDrawLayoutFlag; while drawing, circle, track and
        // stunt buttons stay disabled.
        if (!flag && openDrawLayoutFlag) {
            openGPSLayout(1);
            ivMapDrawLayoutBtn.setSelected(true);
            ivMapCircleLayoutBtn.setEnabled(false);
            ivGpsTrackBtn.setEnabled(false);
            stuntFly.setEnabled(false);
        }
        if (arView != null) {
            if (flag) {
                // In the mini map the video view is sized from the decoder's width and height.
                int[] size = getVideoWidthHeight(mediaCodecWidth, mediaCodecHeight);
                int surfaceWidth = size[0];
                int surfaceHeight = size[1];
                if (debug) {
                    Log.d("Main70Activity", "onSetYuvBuffer changeInputSize " + "previewStart:" + tempWidth + "; height:" + tempHeight + " surfaceWidth:" + surfaceWidth + " " + surfaceHeight);
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight, Gravity.CENTER);
                arView.setLayoutParams(lp);
            } else {
                // Expanding waits 500 ms before resizing the video view and reads imgLayoutParams
                // only when the runnable runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imgLayoutParams.width, imgLayoutParams.height, Gravity.CENTER);
                        arView.setLayoutParams(lp);
                    }
                }, 500);
            }
        }
        // The portrait image is shown only in the mini map, and only when isTmpPortrait is set.
        if (isTmpPortrait) {
            portImg.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void switchToMinMap() {
        Log.i("Main70Activity", "switchToMinMap: " + miniMapFlag);
        // Acts only when the map is currently large.
        if (miniMapFlag) return;
        if (OnClickUtil.isFastClick()) return;
        miniMapFlag = !miniMapFlag;
        changeMapSize(miniMapFlag);
        // The draw layout is hidden but openDrawLayoutFlag stays set, so changeMapSize(false)
        // reopens it on the next expand and disables the other GPS buttons again.
        if (openDrawLayoutFlag) {
            openGPSLayout(7);
            ivMapDrawLayoutBtn.setSelected(false);
            ivMapCircleLayoutBtn.setEnabled(true);
            ivGpsTrackBtn.setEnabled(true);
            stuntFly.setEnabled(true);
        }
        setAllViewVisible(View.VISIBLE);
    }

    public void notifyFlyCommand() {
        flyControlManager.updateFlySendInfo(flySendInfo);
    }

    public void updateFlySendControl(FlySendControl flySendControl) {
        flyControlManager.updateFlySendControl(flySendControl);
    }

    public void notifyFlyGPSCommand() {
        flyControlManager.updateFlySendGPSInfo(flySendGPSInfo);
    }

    private void getBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            // Saved state takes priority over intent extras. followMode is static, so when neither
            // bundle exists it keeps the value from an earlier instance (4 on first load).
            // "extra_mode" true maps to 0, false or absent maps to 1.
            followMode = bundle.getBoolean("extra_mode") ? 0 : 1;
        }
        if (debug)
            Log.d("Main70Activity", "followMode；" + followMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        DecodeDataUtil.getInstance().setContext(this);
        DecodeDataUtil.getInstance().setMainHandler(handler);
        live555Count = 0;
        if (debug) Log.v("Main70Activity", "onResume");

        isH265 = settingHelper.isStreamFormatH265();
        flyControlManager.resume(this);
        initAccessoryHandler();
        accessoryUsbHelper.setLiveListener(this);
        accessoryUsbHelper.setResultHandler(accessoryHandler);
        accessoryUsbHelper.setOnRemoteIdListener(onRemoteIdListener);
        resumeMenuView();
        tcpObservable.register(this);
        musicObservable.register(this);
        followType = settingHelper.getDetectionMode();
        int apiLevel = Build.VERSION.SDK_INT;
        // From API 34 the receiver is registered with RECEIVER_NOT_EXPORTED. Earlier levels use
        // the two-argument form.
        if (apiLevel >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(this.rssiReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.rssiReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        }
        startTcpThread(Config.SYS_PARAM_GET, -1);
        startTcpInitThread();
        startSensorListening();
        // Resetting to -1 drops values kept from before the pause, so the next readings from the
        // aircraft replace them.
        photoNumber = -1;
        flyReceiveInfo.setBatVal(-1);
        flyReceiveInfo.setLowBat(-1);
        handler.sendEmptyMessage(134);

        resetHelper();
    }

    private void resetHelper() {
        helperGridsView.setShowGrids(settingHelper.getHelperGrids());
        helperGridsView.setShowX(settingHelper.getHelperX());
        helperGridsView.setShowStar(settingHelper.getHelperStar());
        // isShow is read after the three flags are set, so visibility follows the current
        // settings.
        if (helperGridsView.isShow()) {
            helperGridsView.setVisibility(View.VISIBLE);
        } else {
            helperGridsView.setVisibility(View.INVISIBLE);
        }
    }

    private void useBluetooth() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The communication audio mode is set before starting Bluetooth SCO.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
    }

    private void changeMapModelSelectView(int newModel) {
        switch (newModel) {
            case 1:
                mapModeStandardSelectImg.setVisibility(View.VISIBLE);
                mapModeSatelliteSelectImg.setVisibility(View.INVISIBLE);
                mapModeMixSelectImg.setVisibility(View.INVISIBLE);

                break;
            case 2:
                mapModeStandardSelectImg.setVisibility(View.INVISIBLE);
                mapModeSatelliteSelectImg.setVisibility(View.VISIBLE);
                mapModeMixSelectImg.setVisibility(View.INVISIBLE);
                break;
            case 3:
                mapModeStandardSelectImg.setVisibility(View.INVISIBLE);
                mapModeSatelliteSelectImg.setVisibility(View.INVISIBLE);
                mapModeMixSelectImg.setVisibility(View.VISIBLE);
                break;
        }
        // The selection is stored even for values other than 1 to 3, which leave the markers
        // unchanged.
        settingHelper.setMapModelSelect(newModel);
    }

    public void onEptzLeftRight(int speed) {
        flyControlManager.eptzControlLeftRight(speed, flyReceiveInfo.getRcFastMode());
    }
    private ImageLinearLayout vrImg;
    private SimpleDataPool<byte[]> yuvPool;
    private TextView tvTips;
    private RockerControlSuperView rockerSuperView;
    private RockerLeftMoveListener rockerLeftMoveListener;
    private RockerRightMoveListener rockerRightMoveListener;

    private boolean isLive555Preview;

    private boolean inShowTips;
    private ImageView shareImg;

    private volatile boolean isStartTakePhotoThread;

    private boolean isBackPressed;

    // 分屏
    private boolean isSplitScreen;
    private boolean isFullScreen;
    private TcpInitThread tcpInitThread;

    private UdpThread udpThread;

    private PreviewFragment previewFragment;

    private View vSelectMasterLayout;
    private TextView tvSelectMasterTips;

    public void updatePtzStatusInfo(int[] ptz) {
        // Device value is scaled down by 100 with integer division and inverted against the bar
        // maximum, e.g. max 100 and ptz[1] 2500 gives progress 75. ptz needs at least two
        // elements.
        ptzView.setProgress(ptzView.getMax() - ptz[1] / 100);
    }

    @Override

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (debug) Log.v("Main70Activity", "onWindowFocusChanged:" + hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (debug) Log.i("Main70Activity", "HYAPP- onConfigurationChanged " + getResources().getConfiguration().orientation + "; back:" + isBackPressed);
        // Once back is pressed, rotations during finishing skip the layout rebuild, recording stop
        // and preview restart below.
        if (isBackPressed) {
            return;
        }
        // Recording is stopped before the layout is rebuilt and the preview restarted.
        if (isRecording) {
            recordStop(isAPPRecord, true, false, false);
        }
        // Any other orientation value leaves isPortrait unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        }

        setContentLayout();
        if (isTmpPortrait && isPortrait) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                backImg.setImageResource(com.hy.syma.R.drawable.guanbi);
            } else {
                backImg.setImageResource(com.hy.syma.R.drawable.f7mini_caokong_fanhui);
            }
        }

        if (isPortrait) {
            portLayout.setSelected(true);
        }

        HyApplication.getInstance().setPortrait(isPortrait);

        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include system decoration areas, so mainLayout and width/height cover the
        // whole physical display.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(mainLayout.getLayoutParams());
        ConstraintLayout.LayoutParams tempParams = new ConstraintLayout.LayoutParams(params);
        tempParams.width = w;
        tempParams.height = h;
        mainLayout.setLayoutParams(tempParams);
        width = w;
        height = h;
        Log.i("Main70Activity", "getWindowManager3:" + width + "," + height);

        changeAspectModel(w, h);
        // Restarting the preview makes it pick up the new size set by changeAspectModel.
        if (isPreviewing()) {
            previewStop();
            previewStart();
        }

        resetData();
    }

    @Override
    public void onPause() {
        if (debug) Log.v("Main70Activity", "onPause");

        DecodeDataUtil.getInstance().setContext(null);
        DecodeDataUtil.getInstance().setMainHandler(null);
        if (handler.hasMessages(134)) {
            handler.removeMessages(134);
        }
        accessoryUsbHelper.setLiveListener(null);
        accessoryUsbHelper.setResultHandler(null);

        stopSensorListening();

        // Position is stored only when latitude or longitude lies outside [-1, 1], so a fix near
        // zero on both axes never overwrites the saved one.
        if (fly_lat > 1 || fly_lat < -1 || fly_lng > 1 || fly_lng < -1) {
            settingHelper.setFlyLat((float) fly_lat);
            settingHelper.setFlyLon((float) fly_lng);
        }
        // rssiReceiver must be registered at this point; unregisterReceiver throws
        // IllegalArgumentException otherwise.
        unregisterReceiver(rssiReceiver);

        flyControlManager.pause();

        tcpObservable.unregister(this);
        musicObservable.unregister(this); // registered again on resume
        // Clears every pending message and posted runnable, including the delayed hide of
        // fullScreenTips.
        handler.removeCallbacksAndMessages(null);
        stopTcpInitThread();
        stopControl();
        // Stored as true only when followMode is 0.
        settingHelper.setMode(followMode == 0);

        isTakingPhoto = false;
        numberTv.setVisibility(View.INVISIBLE);
        shareImg.setVisibility(View.GONE);
        stopVRModel();
        stopFullScreen();
        closeDetectionFragment();
        if (previewFragment != null && previewFragment.isVisible()) {
            previewFragment.dismiss();
            previewFragment = null;
        }
        // Volatile, so a background photo loop sees the clear.
        isStartTakePhotoThread = false;

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (debug) Log.v("Main70Activity", "onDestroy");

        // With fly mode 4, GPS mode 1 is sent before teardown and message 65 is scheduled 1000 ms
        // later.
        if (flyReceiveInfo.getFlyMode() == 4) {
            flySendInfo.setGpsMode(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(65, 1000);
        }
        saveFlyRecorder();

        gpuImageFilterManager.release();
        mvMusicHelper.stop();
        List collectionList = MusicManager.getInstance(getApplicationContext()).getCollectInfos();

        if (debug) Log.v("Main70Activity", "onDestroy " + collectionList.size());
        settingHelper.setCollection(collectionList);

        handler.removeMessages(85);
        previewStop();
        // Either pool may be null; both are cleared after previewStop.
        if (yuvPool != null) {
            yuvPool.clear();
        }
        if (framePool != null) {
            framePool.clear();
        }
        timer.cancel();
        if (accessoryHandler != null) {
            accessoryHandler.getLooper().quitSafely();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // With a stored bundle, the superclass writes into that bundle instead of outState, so
        // outState gets none of its state.
        if (bundle == null) {
            super.onSaveInstanceState(outState);
        } else {
            super.onSaveInstanceState(bundle);
        }
    }

    private void setTipsText(int id, boolean isAuto) {
        tvTips.setText(id);
        // A pending clear is cancelled first, so the latest text always gets the full 3000 ms.
        if (handler.hasMessages(151)) {
            handler.removeMessages(151);
        }
        // Without isAuto the text stays until something else replaces it.
        if (isAuto)
            handler.sendEmptyMessageDelayed(151, 3000);
    }

    private void setTipsText(int id) {
        setTipsText(id, true);
    }


    @Override
    public void onBackPressed() {
        // Back is handled in priority order: leave split screen, leave full screen, rotate back
        // from temporary portrait, dismiss the settings fragment, then finish.
        if (isSplitScreen) {
            stopVRModel();
        } else if (isFullScreen) {
            stopFullScreen();
        } else {
            // In temporary portrait while previewing, back only rotates to landscape.
            if (isTmpPortrait && isPreviewing() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                return;
            }
            if (isPortrait) {
                // The field is not cleared here, so each later back press in portrait calls
                // dismiss again.
                if (mainFlySetFragment != null) {
                    mainFlySetFragment.dismiss();
                } else {
                    // Set before super so the configuration change during finishing returns early.
                    isBackPressed = true;
                    super.onBackPressed();
                }
            } else {
                isBackPressed = true;
                super.onBackPressed();
            }
        }
    }

    /**
     * 开启VR
     */
    private void startVRModel() {
        // Guarded so repeated calls do nothing; in follow mode 1 a pending message 34 is cancelled
        // and its number hidden.
        if (!isSplitScreen) {
            if (followMode == 1) {
                if (handler.hasMessages(34)) {
                    handler.removeMessages(34);
                    numberTv.setVisibility(View.INVISIBLE);
                }
            }
            isSplitScreen = true;
            setSplitScreen(true);

            openGPSLayout(7);
            setAllViewVisible(View.INVISIBLE);
            homeLayout.setIntercept(true);
            vrImg.setSelected(true);
            // Only the display mode changes; followMode keeps its value so stopVRModel can restore
            // it.
            setFollowModel(3);
            getGLARThread().setCount(1);
        }
    }

    /**
     * 关闭vr
     */
    private void stopVRModel() {
        if (isSplitScreen) {
            isSplitScreen = false;
            setSplitScreen(false);
            vrImg.setSelected(false);

            setAllViewVisible(View.VISIBLE);
            homeLayout.setIntercept(false);
            setFollowModel(followMode);
            getGLARThread().setCount(0);
        }
    }


    /**
     * 开启常屏模式
     */

    private void startFullScreen() {
        // Same guard and message 34 handling as startVRModel.
        if (!isFullScreen) {
            if (followMode == 1) {
                if (handler.hasMessages(34)) {
                    handler.removeMessages(34);
                    numberTv.setVisibility(View.INVISIBLE);
                }
            }
            fullScreenTips.setVisibility(View.VISIBLE);
            // Tips hide after 2000 ms; onPause removes this runnable if it is still pending.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fullScreenTips.setVisibility(View.GONE);
                }
            }, 2000);
            isFullScreen = true;
            openGPSLayout(7);
            setAllViewVisible(View.INVISIBLE);
            homeLayout.setIntercept(true);
            setFollowModel(3);
            closeFull.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭常屏
     */
    private void stopFullScreen() {
        if (isFullScreen) {
            isFullScreen = false;
            fullScreenTips.setVisibility(View.GONE);

            setAllViewVisible(View.VISIBLE);
            homeLayout.setIntercept(false);

            setFollowModel(followMode);
            closeFull.setVisibility(View.GONE);
        }
    }

    private void initModeView() {
        // 128 is the midpoint of the 0–255 stick range set in initRockerView, so every axis starts
        // centred with speed level 0.
        flySendInfo.setAccelerate(128);
        flySendInfo.setYaw(128);
        flySendInfo.setPitch(128);
        flySendInfo.setRoll(128);
        flySendInfo.setSpeedLevel(0);
        chooseControlMode(controlMode, followMode, isShowControl);
    }

    public void setShowHideSelectTips(boolean isShow) {
        if (isShow) {
            if (vSelectMasterLayout.getVisibility() != View.VISIBLE) {
                vSelectMasterLayout.setVisibility(View.VISIBLE);
                tvSelectMasterTips.setVisibility(View.VISIBLE);
            }
        } else {
            if (vSelectMasterLayout.getVisibility() != View.GONE) {
                vSelectMasterLayout.setVisibility(View.GONE);
                tvSelectMasterTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 切换控制模式
     */
    private void chooseControlMode(int controlMode, int followMode, boolean isShowControl) {
        if (debug) Log.i("Main70Activity", "chooseControlMode:" + controlMode + " visible:" + followMode);
        int visible = isShowControl ? View.VISIBLE : View.INVISIBLE;

        // Only control mode 2 changes rocker visibility; other modes leave it as it is.
        if (controlMode == 2) {
            if (visible == View.VISIBLE) {
                rockerSuperView.setDoubleHideMode(false);
            }
            rockerSuperView.setVisibility(visible);
        }
    }

    private void initRockerView() {
        // Both sticks report 0–255 on each axis.
        rockerLeftView.setXData(0, 255);
        rockerLeftView.setYData(0, 255);
        rockerLeftMoveListener = new RockerLeftMoveListener(flySendInfo);

        rockerRightView.setXData(0, 255);
        rockerRightView.setYData(0, 255);
        rockerRightMoveListener = new RockerRightMoveListener(flySendInfo);

        // accMode swaps which listener each stick drives.
        if (!accMode) {
            rockerLeftView.setOnMoveChangeListener(rockerLeftMoveListener);
            rockerRightView.setOnMoveChangeListener(rockerRightMoveListener);
        } else {
            rockerLeftView.setOnMoveChangeListener(rockerRightMoveListener);
            rockerRightView.setOnMoveChangeListener(rockerLeftMoveListener);
        }
        // Sticks start with touch disabled.
        rockerLeftView.setCanTouch(false);
        rockerRightView.setCanTouch(false);

        rockerSuperView.setLeftJoystickControlView(rockerLeftView);
        rockerSuperView.setRightJoystickControlView(rockerRightView);
    }


    public void doubleUpTouch() {
        if (debug) {
            Log.d("Main70Activity", "doubleUpTouch");
        }
        // a second touch within 200 ms turns the pending single-touch message into a double touch
        if (this.handler.hasMessages(80)) {
            this.handler.removeMessages(80);
            this.handler.sendEmptyMessage(73);
        } else {
            // Opens the 200 ms window checked above.
            this.handler.sendEmptyMessageDelayed(80, 200);
        }
    }

    /**
     * 翻滚
     *
     */
    public void onRollListener() {
        // Flip is sent only in follow mode 1, and message 6 blocks another flip for 1000 ms.
        if (followMode == 1 && !handler.hasMessages(6)) {
            flySendInfo.setFlipMode(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(6, 1000);
        }
    }

    public void changeRecordParam(String paramString) {
        if (isPreviewing()) {
            String[] param2 = paramString.split(",");
            String temp = param2[1];
            // Expects "size,fps" with three trailing characters after the rate, e.g.
            // "1280x720,30fps" gives "30fps", cut to "30", so fps 30. A string without a comma or
            // with a non-numeric rate throws. It is ignored unless previewing.
            int fps = Integer.parseInt(temp.substring(0, temp.length() - 3));
            setCameraParam(0, param2[0], fps);
        }
    }

    private void setCameraParam(final int type, final String size, final int fps) {
        // The send runs on a pool thread, not the caller's thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createSetCameraParamJson(Config.CMD_CAMERA_RESO_FPS_SET, type, size, fps));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    @Override
    public void onPointListener(final String data) {
        // Point data is forwarded only when the armed state is 2, otherwise dropped.
        if (flyReceiveInfo.getArmed() == 2) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    tcpObservable.send(data);
                }
            });
            ThreadManagerHelper.getInstance().sumbit(thread);
        }
    }

    private void startTcpInitThread() {
        if (debug) Log.i("Main70Activity", "startTcpInitThread " + hasFocus + " " + isLandscape() + " " + isPreviewing() + " " + inShowTips);
        // A running preview means the connection is up, so no new init thread is started.
        if (isPreviewing()) {
            return;
        }
        if (debug) Log.d("Main70Activity", "startTcpInitThread stopControl");
        if (tcpInitThread != null) {
            if (tcpInitThread.isTag()) {
                tcpInitThread.setTag(true);
                tcpInitThread = null;
            }
            // Any existing init thread causes the transport to be stopped before a new thread
            // starts.
            stopControl();
        }
        if (debug) Log.i("Main70Activity", "startTcpInitThread start");
        tcpInitThread = new TcpInitThread();
        tcpInitThread.start();
    }


    private void startControl() {
        if (debug) Log.i("Main70Activity", "startControl:");
        // Shares the activity lock with the synchronized stopControl, so starting and stopping the
        // transport never interleave.
        synchronized (this) {
            if (isLive555Preview) {
                liveStart();
            } else {
                udpStart();
            }
        }
    }

    private synchronized void stopControl() {
        if (isLive555Preview) {
            liveStop();
        } else {
            udpStop();
        }
        // Preview is stopped after either transport, whichever was active.
        previewStop();
    }

    private void stopTcpInitThread() {
        if (tcpInitThread != null) {
            if (debug) Log.v("Main70Activity", "stopTcpInitThread");
            // The flag tells the thread to stop; the reference is dropped without waiting for it
            // to end.
            tcpInitThread.setTag(true);
            tcpInitThread = null;
        } else {
            if (debug) Log.v("Main70Activity", "stopTcpInitThread xxxx");
        }
    }


    /**
     * udp
     */

    private void udpStart() {
        if (debug) {
            Log.i("Main70Activity", "udpStart");
        }
        // A new thread is created on every start; udpThread always refers to the latest.
        udpThread = new UdpThread(Main70Activity.this);
        udpThread.start();
    }

    private void udpStop() {
        if (udpThread != null) {
            if (debug) {
                Log.i("Main70Activity", "udpStop");
            }
            // The handler interface is detached before stopping, so no further callbacks reach the
            // activity.
            udpThread.setUdpHandlerInterface(null);
            udpThread.stopUdp();
            udpThread = null;
        }
    }
    private ImageView radarXian;
    private ImageView radarBg;
    private ImageView mvImg;
    private ImageView takeOffAndLadingLayout;
    private ConstraintLayout ptzLayout;

    private int photoCount;
    private boolean isSetGPUImageView;

    private int speedNumber;
    private TakePhotoThread takePhotoThread;
    private SDLMain sdlThread;

    private void previewStart() {
        if (debug) {
            Log.i("Main70Activity", "mWakeLock previewStart ");
        }
        ViewGroup.LayoutParams params = WindowDisplayUtil.getFullParams(this, mainLayout);
        setRect(0, 0, params.width, params.height);
        // Preview setup runs only while no SDL thread exists. previewStop joins the thread and
        // clears the reference, so the next call rebuilds the AR view, the listeners and the wake
        // lock from scratch.
        if (sdlThread == null) {

            // Removing any pending message 3 before sending it again keeps only one copy in the
            // queue when preview is restarted quickly.
            if (handler.hasMessages(3)) handler.removeMessages(3);
            handler.sendEmptyMessage(3);
            notifyFlyCommand();
            sdlThread = new SDLMain(followMode);
            sdlThread.start();

            // tempWidth and tempHeight remember the decoder size this surface was built for.
            tempWidth = mediaCodecWidth;
            tempHeight = mediaCodecHeight;
            if (debug) {
                Log.d("Main70Activity", "onSetYuvBuffer changeInputSize previewStart--------------");
            }

            int[] arr = getVideoWidthHeight(mediaCodecWidth, mediaCodecHeight);
            int surfaceWidth = arr[0];
            int surfaceHeight = arr[1];

            if (debug) {
                Log.d("Main70Activity", "onSetYuvBuffer changeInputSize previewStart:" + tempWidth + "; height:" + tempHeight + " surfaceWidth:" + surfaceWidth + " " + surfaceHeight);
            }
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight, Gravity.CENTER);
            // 设置模式
            if (isTmpPortrait || isPortrait) {
                setFollowModel(10);
            } else {
                setFollowModel(followMode);
            }
            // Requests 8 bits for each of red, green, blue and alpha, so the GL surface has a full
            // RGBA8888 colour buffer.
            AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
            config.b = 8;
            config.g = 8;
            config.r = 8;
            config.a = 8;
            config.useGLSurfaceView20API18 = true;

            arView = initializeForView(new ARGame(getContext(), null), config, new
                    int[]{mediaCodecWidth, mediaCodecHeight, surfaceWidth, surfaceHeight});
            Log.i("Main70Activity", "live555 surfaceWidth:" + surfaceWidth + "; width:" + params.width + " " + tempWidth);

            arView.setLayoutParams(layoutParam);
            arViewTouchListener = new ARViewTouchListener(getGLARThread(), mvarAdapter, width, height);
            arViewTouchListener.setOnMatrixEvent(new ARViewTouchListener.OnMatrixListener() {
                @Override
                public void onScale(float scale, float x, float y) {
                    if (debug) {
                        Log.i("Main70Activity", "onScale: " + scale + "; x:" + x + "; y:" + y);
                    }
                    getGLARThread().offerRenderScale(scale, x, y);
                }

                @Override
                public void onTouchUp(int action, int milliss) {
                    switchToMinMap();
                    hideFrameLayout(true);
                }

                @Override
                public void onSlideToTop() {
                    if (!isPortrait) {
                        startFullScreen();
                    }
                }

                @Override
                public void onSlideToBottom() {
                    if (!isPortrait) {
                        stopFullScreen();
                    }
                }
            });
            getGLARThread().setGpuImageInterface(new GPUImageInterface() {
                @Override
                public void onReadPixelRGBA(int dstWidth, int dstHeight, int left, int top, int width, int height, int format, int type, int fastArrayIndex) {
                    SDLActivity.nativeSetGLbindPixelBuffer(dstWidth, dstHeight, left, top, width, height, format, type, fastArrayIndex);
                }

                @Override
                public void onReadPixelRGBA(int width, int height, int[] buff) {
                    Log.i("Main70Activity", "TakePhotoThread onReadPixelRGBA:" + width + "," + height);
                    if (takePhotoThread != null) {
                        takePhotoThread.notifyTakePhoto(width, height, buff);
                    }
                }

                @Override
                public void onInitSurface() {
                    getGLARThread().offerFilterChange(gpuImageFilterManager.getCurrentGPUImageFilter());
                }
            });

            // The AR view joins the layout fully transparent, so it takes space and receives
            // touches but shows nothing until its alpha is raised.
            arView.setAlpha(0.0f);
            mainLayout.addView(arView);
            // The main layout is resized to the full width and height only once per activity,
            // guarded by initMainLayout.
            if (!initMainLayout) {
                ViewGroup.MarginLayoutParams arMarginParams = new ViewGroup.MarginLayoutParams(mainLayout.getLayoutParams());
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(arMarginParams);
                lp.width = width;
                lp.height = height;
                mainLayout.setLayoutParams(lp);
                initMainLayout = true;
            }
            getGLARThread().setYuvPool(yuvPool);
            if (getGLARThread() != null)
                getGLARThread().setFps(recordFps);
            isSetGPUImageView = true;

            // Acquired once per preview start. previewStop releases it only if it is held.
            mWakeLock.acquire();
            startTcpThread(Config.CMD_GET_VIDEO_STATUS, 0);


        }
        // This runs on every call. When the SDL thread already exists, arView and the listener
        // from the earlier call are reused.
        arView.setOnTouchListener(arViewTouchListener);

    }

    /**
     * Only a landscape activity in temporary portrait gets a letterboxed size; every other case
     * fills the screen. Example: height 1080 and a 720x1280 decoder give 1080 * 720 / 1280 = 607,
     * which is narrower than a 1920 width. The surface becomes 607x1080 and is centred by the
     * CENTER gravity.
     */
    private int[] getVideoWidthHeight(int mediaCodecWidth, int mediaCodecHeight) {
        int surfaceWidth;
        int surfaceHeight;
        if (!isPortrait && isTmpPortrait) {
            //顯示窄
            surfaceHeight = (int) ((height * mediaCodecWidth * 1.0f) / mediaCodecHeight);
            if (width > surfaceHeight) {
                //顯示窄
                surfaceWidth = surfaceHeight;
                surfaceHeight = height;
            } else if (width < surfaceHeight) {
                //超出寬
                surfaceWidth = width;
                surfaceHeight = (int) (width * mediaCodecHeight / mediaCodecWidth * 1.0f);
            } else {
                //完成滿屏
                surfaceWidth = width;
                surfaceHeight = height;
            }
        } else {
            //完成滿屏
            surfaceWidth = width;
            surfaceHeight = height;
        }
        return new int[]{surfaceWidth, surfaceHeight};
    }

    /**
     * Recording is stopped before the view and the native thread are torn down, so no frames are
     * written while the pipeline shuts down.
     */
    private void previewStop() {
        recordStop(isAPPRecord, true, false, false);
        if (arView != null) {
            setInitView(false);
        }
        if (sdlThread != null) {
            try {
                // quitSDL asks the native loop to end, and join waits for the thread to exit. The
                // reference is cleared even if the wait is interrupted.
                SDLActivity.quitSDL();
                sdlThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sdlThread = null;
        }
        // The isHeld check matters because releasing an under-locked wake lock throws a
        // RuntimeException.
        if (mWakeLock.isHeld()) mWakeLock.release();
    }

    private void initSDLParam() {
        isSplitScreen = false;
    }

    /**
     * Only states 0 and 1 are handled. 0 sets speed 38 with fast mode 0, and 1 sets speed 128 with
     * fast mode 1. Any other value changes nothing and sends no command.
     */
    private void setSpeedTv(int state) {

        switch (state) {
            case 0:
                speedNumber = 38;
                speedImg.setImageView(R.drawable.src_speed_60);
                flySendInfo.setFastMode(0);
                notifyFlyCommand();
                break;
            case 1:
                speedNumber = 128;
                speedImg.setImageView(R.drawable.src_speed_100);
                flySendInfo.setFastMode(1);
                notifyFlyCommand();
                break;
        }
    }

    public void closeDetectionFragment() {
        if (detectionFragment != null) {
            detectionFragment.dismiss();
            detectionFragment = null;
        }
    }

    /**
     * This is a no-op while not previewing. The requested state may be replaced by
     * checkFollowNetType, and the portrait indicator follows the returned value, shown only for
     * 10.
     */
    private void setFollowModel(int state) {
        if (debug) {
            Log.d("Main70Activity", "setFollowState:" + state);
        }
        if (isPreviewing()) {
            // 设置模式
            int result = checkFollowNetType(state);
            SDLActivity.nativeOpencvKcf(result, 0, 0, 0, 0);
            if (arViewTouchListener != null) arViewTouchListener.setFollowMode(result); // a tap in mode 7 picks the target
            notifyFlyCommand();
            if (result == 10) {
                portImg.setVisibility(View.VISIBLE);
                portLayout.setSelected(true);
            } else {
                portImg.setVisibility(View.INVISIBLE);
                portLayout.setSelected(false);
            }
        }
    }

    /**
     * Maps a requested follow state to the one actually used. Without camera info, or without a
     * description, the result is always 4. With follow support, states 0 and 7 stay as given, but
     * fall back to 4 when the net is not first and netType is negative. With palm support, 5
     * follows the same rule. A state of 1 becomes 4, and any other value passes through unchanged.
     */
    private int checkFollowNetType(int state) {
        final boolean isNetFirst = settingHelper.getNetFirst();
        final int netType = settingHelper.getNetType();
        // An already open detection dialog is dismissed when the net is first. Otherwise it shows
        // the adaptation result, failed when netType is -1.
        if (detectionFragment != null) {
            int resId;
            if (isNetFirst) {
                detectionFragment.dismiss();
                detectionFragment = null;
            } else {
                if (netType == -1) {
                    resId = R.string.adapt_phone_failed;
                } else {
                    resId = R.string.adapt_phone_finished;
                }
                detectionFragment.showSubmitView();
                detectionFragment.setContentView(resId);
            }
        }
        if (settingHelper.getCameraInfo() != null && settingHelper.getCameraInfo().isHaveDesc()) {
            if (settingHelper.getCameraInfo().isSupportFollow()
                    && (state == 0
                    || state == 7)) {
                if (isNetFirst) {
                    showDetectionView(getResources().getString(R.string.adapt_phone));
                } else {
                    if (netType < 0) {
                        state = 4;
                    }
                }
            } else if (settingHelper.getCameraInfo().isSupportPalmControl() && state == 5) {
                if (isNetFirst) {
                    showDetectionView(getResources().getString(R.string.adapt_phone));
                    state = 5;
                } else {
                    if (netType < 0) {
                        state = 4;
                    } else {
                        state = 5;
                    }
                }
            } else if (state == 8) {
                state = 8;
            } else if (state == 1) {
                state = 4;
            }
        } else {
            state = 4;
        }
        if (debug) {
            Log.w("Main70Activity", "followState:" + state);
        }
        return state;
    }

    /**
     * Running animations are cleared first so the new enter or exit animation replaces them
     * instead of stacking.
     */
    private void setAllViewVisible(int visible) {
        mainTopLayout.clearAnimation();
        mapGpsLandingLayout.clearAnimation();
        takePhotosImg.clearAnimation();
        videoImg.clearAnimation();
        menuIv.clearAnimation();
        SDInfoLayout.clearAnimation();
        folderImg.clearAnimation();
        getMapView().clearAnimation();

        if (visible == View.VISIBLE) {
            mainTopLayout.setAnimation(animationUtil.getTopEnterAnim());
            mapGpsLandingLayout.startAnimation(animationUtil.getLeftEnterAnim());
            menuIv.startAnimation(animationUtil.getLeftEnterAnim());
            if (cameraInfo != null) {
                // The mv button animates only on platforms other than 2, or on platform 2 from
                // firmware 10008 onward.
                if (cameraInfo.getPlatform() != 2 || cameraInfo.getFirmwareVersion() >= 10008.0f) {
                    mvImg.startAnimation(animationUtil.getLeftEnterAnim());
                }
            }

            getMapView().startAnimation(animationUtil.getLeftEnterAnim());
            takeOffAndLadingLayout.clearAnimation();
            takeOffAndLadingLayout.startAnimation(animationUtil.getLeftEnterAnim());
            // The rockers are animated and toggled only with follow mode 1, control mode 2 and
            // controls shown. Otherwise their visibility is left alone.
            if (followMode == 1 && controlMode == 2 && isShowControl) {
                rockerLeftView.clearAnimation();
                rockerLeftView.startAnimation(animationUtil.getBottomEnterAnim());
                rockerLeftView.setVisibility(visible);
                rockerRightView.clearAnimation();
                rockerRightView.startAnimation(animationUtil.getBottomEnterAnim());
                rockerRightView.setVisibility(visible);
            }
            takePhotosImg.startAnimation(animationUtil.getRightEnterAnim());
            videoImg.startAnimation(animationUtil.getRightEnterAnim());
            SDInfoLayout.startAnimation(animationUtil.getRightEnterAnim());
            folderImg.startAnimation(animationUtil.getRightEnterAnim());
        } else {
            mainTopLayout.startAnimation(animationUtil.getTopExitAnim());
            getMapView().startAnimation(animationUtil.getLeftEnterAnim());
            mapGpsLandingLayout.startAnimation(animationUtil.getLeftExitAnim());
            menuIv.startAnimation(animationUtil.getLeftExitAnim());
            takeOffAndLadingLayout.clearAnimation();
            takeOffAndLadingLayout.startAnimation(animationUtil.getLeftExitAnim());
            if (followMode == 1 && controlMode == 2 && isShowControl) {
                rockerLeftView.clearAnimation();
                rockerLeftView.startAnimation(animationUtil.getBottomExitAnim());
                rockerLeftView.setVisibility(visible);
                rockerRightView.clearAnimation();
                rockerRightView.startAnimation(animationUtil.getBottomExitAnim());
                rockerRightView.setVisibility(visible);
            }
            takePhotosImg.startAnimation(animationUtil.getRightExitAnim());
            videoImg.startAnimation(animationUtil.getRightExitAnim());
            SDInfoLayout.startAnimation(animationUtil.getRightExitAnim());
            folderImg.startAnimation(animationUtil.getRightExitAnim());
        }
        mainTopLayout.setVisibility(visible);
        getMapView().setVisibility(visible);
        // The menu is only ever hidden here, never shown.
        if (menuLayout.getVisibility() == View.VISIBLE && visible != View.VISIBLE)
            menuLayout.setVisibility(visible);
        folderImg.setVisibility(visible);
        menuIv.setVisibility(visible);
        showRadarIv.setVisibility(visible);
        if (visible == View.VISIBLE) showRadarIv.bringToFront();
        mapGpsLandingLayout.setVisibility(visible);
        takeOffAndLadingLayout.setVisibility(visible);
        SDInfoLayout.setVisibility(visible);
        gpsInfoLayout.setVisibility(visible);
        takePhotosImg.setVisibility(visible);
        videoImg.setVisibility(visible);
        // The sight seek bar follows the others only while the gimbal button is selected.
        if (ptezImg.isSelected()) {
            sightSeekBar.setVisibility(visible);
        }
        ptzLayout.setVisibility(visible);
        radarView.setVisibility(visible);
        radarXian.setVisibility(visible);
        radarBg.setVisibility(visible);
    }

    /**
     * The map view and the radar button always end up visible and on top, whatever the value
     * passed in.
     */
    private void setAllViewVisibleButMap(int visible) {
        setAllViewVisible(visible);
        getMapView().setVisibility(View.VISIBLE);
        showRadarIv.setVisibility(View.VISIBLE);
        showRadarIv.bringToFront();
    }

    private void resumeMenuView() {
        isSplitScreen = false;
    }

    /**
     * The dialog cannot be cancelled. Submitting clears the field, so checkFollowNetType no longer
     * treats it as open.
     */
    private void showDetectionView(final String content) {
        detectionFragment = new DetectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_title_key", content);
        bundle.putBoolean("extra_dialog_cancelable", false);
        detectionFragment.setArguments(bundle);
        detectionFragment.setOnSubmitClicked(new DetectionFragment.OnSubmitClicked() {
            @Override
            public void onViewClicked() {
                detectionFragment = null;
            }
        });
        detectionFragment.show(getSupportFragmentManager(), "DetectionFragment");
    }

    /**
     * The Thread object is only handed to the pool as a Runnable and is never started here. The
     * TCP send runs off the calling thread.
     */
    private void startTcpThread(final Config cmd, final int control) {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createJson(cmd, control));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    public static void startTcpCheckStreamFormatThread(final TcpObservable tcpObservable) {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createLiveFormat(1, ""));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    private void startTcpCPUThread(final Config cmd, final int control) {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createCPUJson(cmd, control));

            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    private void startDateTcpThread() {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                // The time is read when the task runs, not when it is queued.
                Time time = new Time();
                time.setToNow();
                int year = time.year;
                // Time.month is zero-based, so 1 is added to get 1 to 12. monthDay is already
                // 1-based.
                int month = time.month + 1;
                int day = time.monthDay;
                int hour = time.hour;
                int minute = time.minute;
                int second = time.second;
                tcpObservable.send(JsonUtil.createDateJson(Config.DATE_TIME_SET, year, month, day, hour, minute, second));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    private void startSetSteamThread(final int width, final int height, final int fps) {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createSetSteamJson(Config.CMD_MAINCAMERA_PIXEL_FPS_SET, width, height, fps));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    private void startSetRatioThread(final int type, final int width, final int height) {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createSetRatioJson(type, width, height));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    private void startTcpThread(final Config cmd, final String control, final int param) {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createParamJson(cmd, control, param));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    private void startTcpThread(final Config cmd, final int param1, final int param2) {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createPALMJson(cmd, param1, param2));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    /**
     * Ignored while a capture is in progress, while recording, or on a too-fast repeat click.
     * Message 84 follows after 500 ms. Message 130 after 3 s is sent only while previewing.
     */
    private void startTakePhotoThread(final boolean isAutoDetection) {
        if (debug)
            Log.d("Main70Activity", "startTakePhotoThread:" + isStartTakePhotoThread + " / " + settingHelper.getCardStatus() + " / " + isAutoDetection);
        if (!isStartTakePhotoThread && !isRecording && !OnClickUtil.isFastClickLong()) {
            flySendInfo.setPhoto(1);
            notifyFlyCommand();

            handler.sendEmptyMessageDelayed(84, 500);
            // The photo count only grows when armed reads 2.
            if (flyReceiveInfo.getArmed() == 2)
                photoCount = photoCount + 1;
            if (isPreviewing()) {
                handler.sendEmptyMessageDelayed(130, 3000);
                isStartTakePhotoThread = true;
                // ask the camera itself to capture, depending on platform and connection
                if (!accessoryUsbHelper.isConnect() || !isAutoDetection || (cameraInfo.getPlatform() == 2 && cameraInfo.getFirmwareVersion() == 100105.0f)) {
                    // On platform 6, auto detection captures on the camera only when the card
                    // status is false. A manual shot always captures. Platforms 7 and 9 always
                    // capture. Other platforms capture only for manual shots, and never on
                    // platform 0.
                    if (cameraInfo.getPlatform() == 6) {
                        if (isAutoDetection) {
                            if (!settingHelper.getCardStatus()) {
                                startTcpThread(Config.VID_ENC_CAPTURE, -1);
                            }
                        } else {
                            startTcpThread(Config.VID_ENC_CAPTURE, -1);
                        }
                    } else if (cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 9) {
                        startTcpThread(Config.VID_ENC_CAPTURE, -1);
                    } else {
                        if (cameraInfo.getPlatform() != 0 && !isAutoDetection) {
                            startTcpThread(Config.VID_ENC_CAPTURE, -1);
                        }
                    }
                }
                // The local frame grab runs on every preview capture, whether or not the camera
                // was asked to capture too.
                takePhotoThread = new TakePhotoThread();
                threadManagerHelper.sumbit(takePhotoThread);
            }
        }
    }

  private ImageView zoomAnimIv, palmImg, mvLineImg, mvGameImg;
  private ConstraintLayout voiceTvLayout;
  private TextView voiceTakeOff, voiceStop, voiceRight, voiceLeft, voiceLanding, voiceForward, voiceBackward;
  private TextView unLockText, uasTypeTv, uasIdTv, tvSpeedV, tvSpeedH, tvModeInfo, tvMapRoundText, tvMapDrawText,
          tvMag, statusTv, mvFilterNameTv;
  private Guideline mvVGuideLine;

  /**
   * Resolves every view reference from the given root and wires the shared click handler. Lookups
   * must run before the listener block, because that block dereferences the fields assigned here.
   * Calling this again with another root rebinds every field to that root's views. Views from the
   * earlier root keep the listeners already set on them.
   */
  private void bindView(View view) {
    ivMapDrawBtn = view.findViewById(R.id.iv_map_draw_btn);
    ivMapClearBtn = view.findViewById(R.id.iv_map_clear_btn);
    ivMapDrawLayoutBtn = view.findViewById(R.id.iv_map_draw_layout_btn);
    // radar_view2 is looked up here into radarView and again below into mRadarView2. Both refer to
    // one view, which also receives the shared click handler.
    radarBg = view.findViewById(R.id.radar_bg2);
    mvArLayout = view.findViewById(R.id.mv_ar_layout);
    mainSetLayout = view.findViewById(R.id.main_set_layout);
    radarView = view.findViewById(R.id.radar_view2);
    radarXian = view.findViewById(R.id.radar_xian);
    radarLayout = view.findViewById(R.id.radar_layout);
    myScrollView = view.findViewById(R.id.my_scroll_view);
    // This is the only explicit cast here. The other assignments rely on the generic findViewById
    // inferring the field's type. In both cases, a layout view whose class does not match the
    // field type throws ClassCastException at that assignment, not when the view is first used.
    dialogTipsLayout = (LinearLayout) view.findViewById(R.id.dialog_tips_layout);
    scaleLayout = view.findViewById(R.id.scale_layout);
    sightSeekBar = view.findViewById(R.id.sight_seek_bar);
    ivMapCircleDirectionBtn = view.findViewById(R.id.iv_map_round_direction_btn);
    ivClockwiseCircleBtn = view.findViewById(R.id.iv_clockwise_round_btn);
    mapGpsLandingLayout = view.findViewById(R.id.map_gps_landing_layout);
    menuIv = view.findViewById(R.id.menu_iv);
    tvMapRoundText = view.findViewById(R.id.tv_map_round_text);
    tvMapDrawText = view.findViewById(R.id.tv_map_draw_text);
    ivDrawTips = view.findViewById(R.id.iv_draw_tips);
    ivCircleTips = view.findViewById(R.id.iv_circle_tips);
    zoomTipsLayout = view.findViewById(R.id.zoom_tips_layout);
    zoomAnimIv = view.findViewById(R.id.zoom_anim_iv);
    homeLayout = view.findViewById(R.id.home_layout);

    mainTopLayout = view.findViewById(R.id.main_top_layout);
    ivMapDrawLayout = view.findViewById(R.id.iv_map_draw_layout);
    ivMapCircleLayout = view.findViewById(R.id.iv_map_round_layout);
    gpsInfoLayout = view.findViewById(R.id.gps_info_layout);
    remoteIdInfoLayout = view.findViewById(R.id.remote_id_info_layout);
    closeFull = view.findViewById(R.id.close_full);
    idIv = view.findViewById(R.id.id_iv);
    uasIdTv = view.findViewById(R.id.uas_tv);
    uasTypeTv = view.findViewById(R.id.uas_type_tv);
    statusTv = view.findViewById(R.id.status_tv);
    latTv = view.findViewById(R.id.lat_tv);
    lonTv = view.findViewById(R.id.lon_tv);
    altTv = view.findViewById(R.id.alt_tv);
    disTv = view.findViewById(R.id.dis_tv);
    disSpeedTv = view.findViewById(R.id.dis_speed_tv);
    altSpeedTv = view.findViewById(R.id.alt_speed_tv);

    disTitle = view.findViewById(R.id.dis_title);
    disSpeedTitle = view.findViewById(R.id.dis_speed_title);
    altSpeedTitle = view.findViewById(R.id.alt_speed_title);

    tipsLayout = view.findViewById(R.id.tips_layout);
    tipsTv = view.findViewById(R.id.tips_tv);

    mapRightLayout = view.findViewById(R.id.map_right_layout);
    mapPositionLayout = view.findViewById(R.id.map_position_layout);
    mapModeLayout = view.findViewById(R.id.map_mode_layout);
    mapModeStandardSelectImg = view.findViewById(R.id.map_mode_standard_select_img);
    mapModeSatelliteSelectImg = view.findViewById(R.id.map_mode_satellite_select_img);
    mapModeMixSelectImg = view.findViewById(R.id.map_mode_mix_select_img);
    gpsLandingTips = view.findViewById(R.id.gps_landing_tips);
    landingTips = view.findViewById(R.id.landing_tips);
    lowBatTips = view.findViewById(R.id.low_bat_tips);

    folderImg = view.findViewById(R.id.folder_img);
    tvBottomTips = view.findViewById(R.id.tv_bottom_tips);
    mainWifiIv = view.findViewById(R.id.main_wifi_iv);
    ivGpsTrackBtn = view.findViewById(R.id.iv_gps_track_btn);
    bt_switch = view.findViewById(R.id.bt_switch);
    ivMag = view.findViewById(R.id.iv_mag);
    tvMag = view.findViewById(R.id.tv_mag);
    videoImg = view.findViewById(R.id.video_img);
    vrImg = view.findViewById(R.id.vr_img);
    takePhotosImg = view.findViewById(R.id.take_photos_img);
    takeOffAndLadingLayout = view.findViewById(R.id.take_off_and_landing_layout);
    // main_back_iv is bound here as backImg and again below as mMainBackIv. Clicks on it go to
    // onViewClicked.
    backImg = view.findViewById(R.id.main_back_iv);
    speedImg = view.findViewById(R.id.speed_img);
    rockerLeftView = view.findViewById(R.id.rocker_left_view);
    rockerRightView = view.findViewById(R.id.rocker_right_view);
    mainGpsInfoBtn = view.findViewById(R.id.main_gps_info_btn);
    tvModeInfo = view.findViewById(R.id.tv_mode_info);
    palmImg = view.findViewById(R.id.palm_img);
    numberTv = view.findViewById(R.id.number_tv);
    shareImg = view.findViewById(R.id.share_img);
    frameTv = view.findViewById(R.id.frame_tv);
    recordTimeTv = view.findViewById(R.id.record_time_tv);
    mv_recordTimeTv = view.findViewById(R.id.mv_record_time_tv);
    controlBtn = view.findViewById(R.id.control_btn);
    // The id circle_img is bound to a field named for the map circle layout button. mCircleImg
    // below refers to the same view.
    ivMapCircleLayoutBtn = view.findViewById(R.id.circle_img);
    unLockText = view.findViewById(R.id.un_lock_text);
    tvVertical = view.findViewById(R.id.tv_vertical);
    tvHorizontal = view.findViewById(R.id.tv_horizontal);
    tvSpeedV = view.findViewById(R.id.tv_speed_v_text);
    tvSpeedH = view.findViewById(R.id.tv_speed_h_text);
    rcSignalIv = view.findViewById(R.id.rc_signal_iv);
    ivBat = view.findViewById(R.id.iv_bat);
    droneBatValue = view.findViewById(R.id.drone_bat_value);
    tvBat = view.findViewById(R.id.tv_bat);
    tvRFBat = view.findViewById(R.id.tv_rf_bat);
    ivRFBat = view.findViewById(R.id.iv_rf_bat);
    batPro = view.findViewById(R.id.bat_progress);
    gpsDataText = view.findViewById(R.id.gps_data_text);
    cameraShade = view.findViewById(R.id.camera_shade);

    vSelectMasterLayout = view.findViewById(R.id.v_select_master_layout);
    tvSelectMasterTips = view.findViewById(R.id.tv_select_master_tips);

    rockerSuperView = view.findViewById(R.id.rocker_super_view);
    mvFilterNameTv = view.findViewById(R.id.mv_filter_name_tv);
    mvFilterImg = view.findViewById(R.id.mv_filter_img);
    mvRandImg = view.findViewById(R.id.mv_rand_img);
    mvCancelImg = view.findViewById(R.id.mv_cancel_img);
    mvVGuideLine = view.findViewById(R.id.mv_v_guide_line);
    mvFileLayout = view.findViewById(R.id.mv_file_layout);
    osdInfo = view.findViewById(R.id.osd_info);
    mvNameTv = view.findViewById(R.id.mv_name_tv);
    mvSeekBar = view.findViewById(R.id.mv_seek_bar);
    mvCurrentTimeTv = view.findViewById(R.id.mv_current_time_tv);
    mvTimeLongTv = view.findViewById(R.id.mv_time_long_tv);
    mvFilterView = view.findViewById(R.id.mv_filter_view);
    mvScreenView = view.findViewById(R.id.mv_screen_view);
    mvGameImg = view.findViewById(R.id.mv_game_img);
    mvLineImg = view.findViewById(R.id.mv_line_img);
    mvLineImg.setOnClickListener(this::onViewClicked); // starts and stops trail flight
    trailLayoutView = view.findViewById(R.id.trail_view);
    trailLayoutView.setTrailListener(this); // a drawn path goes to onPointListener
    mvDetectImg = view.findViewById(R.id.mv_detect_img);
    mvVideoImg = view.findViewById(R.id.mv_video_img);
    stuntFly = view.findViewById(R.id.stunt_fly);
    // test1 is bound like the other fields. Its id must exist in the layout just as the others
    // must.
    test1 = view.findViewById(R.id.test1);
    sdInfo = view.findViewById(R.id.sd_info);
    tvTips = view.findViewById(R.id.tv_tips);
    gpsTv = view.findViewById(R.id.gps_tv);
    gpsQualityTv = view.findViewById(R.id.gps_quality_tv);
    locationInfoTv = view.findViewById(R.id.location_info_tv);
    updateHomeLayout = view.findViewById(R.id.update_home_layout);
    mvImg = view.findViewById(R.id.mv_img);
    mvRotateImg = view.findViewById(R.id.mv_rotate_img);
    mvLayout = view.findViewById(R.id.mv_layout);
    downloadProgress = view.findViewById(R.id.download_progress);
    sensoryLeftView = view.findViewById(R.id.sensory_left_view);
    mvArView = view.findViewById(R.id.mv_ar_view);
    menuLayout = view.findViewById(R.id.menu_layout);
    ptezImg = view.findViewById(R.id.ptez_img);
    portLayout = view.findViewById(R.id.port_layout);
    portImg = view.findViewById(R.id.port_img);
    ptzUp = view.findViewById(R.id.ptz_up);
    ptzDown = view.findViewById(R.id.ptz_down);
    trucolLayout = view.findViewById(R.id.trucol_layout);
    trucolParam = view.findViewById(R.id.trucol_param);
    paramWheel = view.findViewById(R.id.param_wheel);
    flyTruco1Img = view.findViewById(R.id.fly_truco1_img);
    flyTruco2Img = view.findViewById(R.id.fly_truco2_img);
    flyTruco3Img = view.findViewById(R.id.fly_truco3_img);
    nightModelImg = view.findViewById(R.id.night_model_img);
    recordVoiceBtn = view.findViewById(R.id.record_voice_btn);
    fullScreenTips = view.findViewById(R.id.full_screen_tips);
    helperGridsView = view.findViewById(R.id.helper_grids_view);
    voiceTvLayout = view.findViewById(R.id.voice_tv_layout);
    voiceForward = view.findViewById(R.id.voice_forward);
    voiceBackward = view.findViewById(R.id.voice_backward);
    voiceLeft = view.findViewById(R.id.voice_left);
    voiceRight = view.findViewById(R.id.voice_right);
    voiceTakeOff = view.findViewById(R.id.voice_take_off);
    voiceLanding = view.findViewById(R.id.voice_landing);
    voiceStop = view.findViewById(R.id.voice_stop);
    eptzRollLayout = view.findViewById(R.id.eptz_roll_layout);
    leftImg = view.findViewById(R.id.left_btn);
    rightImg = view.findViewById(R.id.right_btn);
    ptzLayout = view.findViewById(R.id.ptz_layout);
    ptzView = view.findViewById(R.id.ptz_view);

    // This second pass looks up ids that were already resolved into typed fields above, such as
    // main_back_iv, iv_map_draw_btn, control_btn and circle_img. findViewById returns the same
    // object for the same id, so the typed field and the m-prefixed field are two names for one
    // view. Setting visibility or an image through one name affects what the other shows and
    // clicks. If a layout holds two views with the same id, both lookups return the first match in
    // the tree. A listener can then end up on a different view than the one the id suggests.
    mMainBackIv = view.findViewById(R.id.main_back_iv);
    mIvMapDrawLayoutBtn = view.findViewById(R.id.iv_map_draw_layout_btn);
    mIvMapDrawBtn = view.findViewById(R.id.iv_map_draw_btn);
    mIvMapClearBtn = view.findViewById(R.id.iv_map_clear_btn);
    mIvMapRoundDirectionBtn = view.findViewById(R.id.iv_map_round_direction_btn);
    mBtSwitch = view.findViewById(R.id.bt_switch);
    mMainLayout = view.findViewById(R.id.main_layout);
    mSwitchCameraImg = view.findViewById(R.id.switch_camera_img);
    mIvGpsTrackBtn = view.findViewById(R.id.iv_gps_track_btn);
    mIvClockwiseRoundBtn = view.findViewById(R.id.iv_clockwise_round_btn);
    mStuntFly = view.findViewById(R.id.stunt_fly);
    mNightModelImg = view.findViewById(R.id.night_model_img);
    mTakeOffAndLandingLayout = view.findViewById(R.id.take_off_and_landing_layout);
    mTakePhotosImg = view.findViewById(R.id.take_photos_img);
    mVideoImg = view.findViewById(R.id.video_img);
    mPalmImg = view.findViewById(R.id.palm_img);
    mIvMasterTrackBtn = view.findViewById(R.id.iv_master_track_btn);
    mSpeedImg = view.findViewById(R.id.speed_img);
    mVrImg = view.findViewById(R.id.vr_img);
    mMainGpsInfoBtn = view.findViewById(R.id.main_gps_info_btn);
    mFolderImg = view.findViewById(R.id.folder_img);
    mTvTips = view.findViewById(R.id.tv_tips);
    mIvMapRoundSendBtn = view.findViewById(R.id.iv_map_round_send_btn);
    mIvMapSendBtn = view.findViewById(R.id.iv_map_send_btn);
    mFlightRecorderImg = view.findViewById(R.id.flight_recorder_img);
    mTvMapDrawText = view.findViewById(R.id.tv_map_draw_text);
    mMapGpsLandingLayout = view.findViewById(R.id.map_gps_landing_layout);
    mControlBtn = view.findViewById(R.id.control_btn);
    mMainSetImg = view.findViewById(R.id.main_set_img);
    mZoomTipsLayout = view.findViewById(R.id.zoom_tips_layout);
    mZoomTipsBtn = view.findViewById(R.id.zoom_tips_btn);
    mMvRotateImg = view.findViewById(R.id.mv_rotate_img);
    mFindBtn = view.findViewById(R.id.find_btn);
    mArImg = view.findViewById(R.id.ar_img);
    mIvBat = view.findViewById(R.id.iv_bat);
    mMvNameTv = view.findViewById(R.id.mv_name_tv);
    mMvFilterImg = view.findViewById(R.id.mv_filter_img);
    mMvRandImg = view.findViewById(R.id.mv_rand_img);
    mMvCancelImg = view.findViewById(R.id.mv_cancel_img);
    mMvVideoImg = view.findViewById(R.id.mv_video_img);
    mMvPhotoImg = view.findViewById(R.id.mv_photo_img);
    mMvGameImg = view.findViewById(R.id.mv_game_img);
    mMvImg = view.findViewById(R.id.mv_img);
    mMvDetectImg = view.findViewById(R.id.mv_detect_img);
    mMvFileLayout = view.findViewById(R.id.mv_file_layout);
    mSightCloseImg = view.findViewById(R.id.sight_close_img);
    mCircleImg = view.findViewById(R.id.circle_img);
    mMenuIv = view.findViewById(R.id.menu_iv);
    mPtezImg = view.findViewById(R.id.ptez_img);
    mRecordVoiceBtn = view.findViewById(R.id.record_voice_btn);
    mRadarView2 = view.findViewById(R.id.radar_view2);
    mShowRadarIv = view.findViewById(R.id.show_radar_iv);
    mSdInfoLayout = view.findViewById(R.id.sd_info_layout);
    mPortLayout = view.findViewById(R.id.port_layout);
    mPortImg = view.findViewById(R.id.port_img);
    mFlyTruco1Img = view.findViewById(R.id.fly_truco1_img);
    mFlyTruco2Img = view.findViewById(R.id.fly_truco2_img);
    mFlyTruco3Img = view.findViewById(R.id.fly_truco3_img);
    mStartFlyTruco = view.findViewById(R.id.start_fly_truco);
    mRemoteIdLayout = view.findViewById(R.id.remote_id_layout);
    mBleIv = view.findViewById(R.id.ble_iv);
    mErrorIv = view.findViewById(R.id.error_iv);
    mChangeCamera = view.findViewById(R.id.change_camera);
    mCloseFull = view.findViewById(R.id.close_full);
    mMapModeImg = view.findViewById(R.id.map_mode_img);
    mMapModeStandardImg = view.findViewById(R.id.map_mode_standard_img);
    mMapModeSatelliteImg = view.findViewById(R.id.map_mode_satellite_img);
    mMapModeMixImg = view.findViewById(R.id.map_mode_mix_img);
    mMapPositionImg = view.findViewById(R.id.map_position_img);
    mMapPositionPlaneImg = view.findViewById(R.id.map_position_plane_img);
    mMapPositionLocationImg = view.findViewById(R.id.map_position_location_img);
    mUpdateHomeCancelImg = view.findViewById(R.id.update_home_cancel_img);
    mUpdatePositionTv = view.findViewById(R.id.update_position_tv);
    mSearchDroneImg = view.findViewById(R.id.search_drone_img);
    mSearchRcImg = view.findViewById(R.id.search_rc_img);
    mSearchHomeImg = view.findViewById(R.id.search_home_img);

    // Each call below throws a NullPointerException if findViewById returned null for its field.
    // Every id in the block above must exist somewhere under the view passed in, or binding stops
    // at the first missing one. The listeners attached before it stay in place, and the fields
    // after it stay null. View.setOnClickListener also makes each view clickable, so non-button
    // views in this list, such as text views and whole layouts, start consuming taps. Each call
    // also replaces any listener set on that view earlier, and any later call elsewhere replaces
    // this one.
    mMainBackIv.setOnClickListener(this::onViewClicked);
    mIvMapDrawLayoutBtn.setOnClickListener(this::onViewClicked);
    mIvMapDrawBtn.setOnClickListener(this::onViewClicked);
    mIvMapClearBtn.setOnClickListener(this::onViewClicked);
    mIvMapRoundDirectionBtn.setOnClickListener(this::onViewClicked);
    mBtSwitch.setOnClickListener(this::onViewClicked);
    // main_layout gets a click listener like the controls. Because setOnClickListener makes it
    // clickable, taps that no child handles end in onViewClicked instead of passing beyond this
    // layout.
    mMainLayout.setOnClickListener(this::onViewClicked);
    mSwitchCameraImg.setOnClickListener(this::onViewClicked);
    mIvGpsTrackBtn.setOnClickListener(this::onViewClicked);
    mIvClockwiseRoundBtn.setOnClickListener(this::onViewClicked);
    mStuntFly.setOnClickListener(this::onViewClicked);
    mNightModelImg.setOnClickListener(this::onViewClicked);
    mTakeOffAndLandingLayout.setOnClickListener(this::onViewClicked);
    mTakePhotosImg.setOnClickListener(this::onViewClicked);
    mVideoImg.setOnClickListener(this::onViewClicked);
    mPalmImg.setOnClickListener(this::onViewClicked);
    mIvMasterTrackBtn.setOnClickListener(this::onViewClicked);
    mSpeedImg.setOnClickListener(this::onViewClicked);
    mVrImg.setOnClickListener(this::onViewClicked);
    mMainGpsInfoBtn.setOnClickListener(this::onViewClicked);
    mFolderImg.setOnClickListener(this::onViewClicked);
    // tv_tips is a text view that is made clickable here. tvTips above refers to the same view, so
    // hiding or showing the tip text also hides or shows this tap target.
    mTvTips.setOnClickListener(this::onViewClicked);
    mIvMapRoundSendBtn.setOnClickListener(this::onViewClicked);
    mIvMapSendBtn.setOnClickListener(this::onViewClicked);
    mFlightRecorderImg.setOnClickListener(this::onViewClicked);
    mTvMapDrawText.setOnClickListener(this::onViewClicked);
    mMapGpsLandingLayout.setOnClickListener(this::onViewClicked);
    mControlBtn.setOnClickListener(this::onViewClicked);
    mMainSetImg.setOnClickListener(this::onViewClicked);
    mZoomTipsLayout.setOnClickListener(this::onViewClicked);
    mZoomTipsBtn.setOnClickListener(this::onViewClicked);
    mMvRotateImg.setOnClickListener(this::onViewClicked);
    mFindBtn.setOnClickListener(this::onViewClicked);
    mArImg.setOnClickListener(this::onViewClicked);
    mIvBat.setOnClickListener(this::onViewClicked);
    mMvNameTv.setOnClickListener(this::onViewClicked);
    mMvFilterImg.setOnClickListener(this::onViewClicked);
    mMvRandImg.setOnClickListener(this::onViewClicked);
    mMvCancelImg.setOnClickListener(this::onViewClicked);
    mMvVideoImg.setOnClickListener(this::onViewClicked);
    mMvPhotoImg.setOnClickListener(this::onViewClicked);
    mMvGameImg.setOnClickListener(this::onViewClicked);
    mMvImg.setOnClickListener(this::onViewClicked);
    mMvDetectImg.setOnClickListener(this::onViewClicked);
    mMvFileLayout.setOnClickListener(this::onViewClicked);
    mSightCloseImg.setOnClickListener(this::onViewClicked);
    mCircleImg.setOnClickListener(this::onViewClicked);
    mMenuIv.setOnClickListener(this::onViewClicked);
    mPtezImg.setOnClickListener(this::onViewClicked);
    mRecordVoiceBtn.setOnClickListener(this::onViewClicked);
    mRadarView2.setOnClickListener(this::onViewClicked);
    mShowRadarIv.setOnClickListener(this::onViewClicked);
    mSdInfoLayout.setOnClickListener(this::onViewClicked);
    mPortLayout.setOnClickListener(this::onViewClicked);
    mPortImg.setOnClickListener(this::onViewClicked);
    mFlyTruco1Img.setOnClickListener(this::onViewClicked);
    mFlyTruco2Img.setOnClickListener(this::onViewClicked);
    mFlyTruco3Img.setOnClickListener(this::onViewClicked);
    mStartFlyTruco.setOnClickListener(this::onViewClicked);
    mRemoteIdLayout.setOnClickListener(this::onViewClicked);
    mBleIv.setOnClickListener(this::onViewClicked);
    mErrorIv.setOnClickListener(this::onViewClicked);
    mChangeCamera.setOnClickListener(this::onViewClicked);
    mCloseFull.setOnClickListener(this::onViewClicked);
    mMapModeImg.setOnClickListener(this::onViewClicked);
    mMapModeStandardImg.setOnClickListener(this::onViewClicked);
    mMapModeSatelliteImg.setOnClickListener(this::onViewClicked);
    mMapModeMixImg.setOnClickListener(this::onViewClicked);
    mMapPositionImg.setOnClickListener(this::onViewClicked);
    mMapPositionPlaneImg.setOnClickListener(this::onViewClicked);
    mMapPositionLocationImg.setOnClickListener(this::onViewClicked);
    mUpdateHomeCancelImg.setOnClickListener(this::onViewClicked);
    // The position text view gets the shared handler too, so tapping the text itself runs
    // onViewClicked with this view.
    mUpdatePositionTv.setOnClickListener(this::onViewClicked);
    mSearchDroneImg.setOnClickListener(this::onViewClicked);
    mSearchRcImg.setOnClickListener(this::onViewClicked);
    mSearchHomeImg.setOnClickListener(this::onViewClicked);
  }
    private int[] space;
    private RecordTask recordTask;
    private ImageView mvVideoImg;
    private VideoEncoder videoEncoder;
    private TextView recordTimeTv, mv_recordTimeTv;
    // record mov
    private int recordTime, videoCount;
    private boolean isFirstKeyFrame, recordAudio;
    private SDLSurface sdlSurface;

    private void recordStart(boolean isAPPRecord, boolean sendCommand) {
        if(!this.isPreviewing()) {
            return;
        } else {
            // refuse to record when the card has less than 10% free space
            if(this.settingHelper.getCardStatus() && (this.space == null || (float)this.space[0] * 1.0F / (float)this.space[1] < 0.1)) {
                this.handler.sendEmptyMessage(39);
                return;
            } else if(this.isRecording || this.isStartTakePhotoThread || OnClickUtil.isFastClickLong()) {
                return;
            } else {
                // Set before the command goes out and the encoder is built, so a repeated call is
                // stopped by the check above.
                this.isRecording = true;
                this.isAPPRecord = isAPPRecord;
                this.flySendInfo.setVideo(1);
                this.notifyFlyCommand();
                // This condition must stay identical to the one in recordStop so that every start
                // command sent over TCP is paired with a stop command.
                if(sendCommand && (!this.accessoryUsbHelper.isConnect() || !isAPPRecord) && (!isAPPRecord || this.cameraInfo.getPlatform() == 7 || this.cameraInfo.getPlatform() == 9)) {
                    this.startTcpThread(Config.VID_ENC_START, -1);
                }

                // videoCount grows only when getArmed() reads 2; it is never reset here.
                if(this.flyReceiveInfo.getArmed() == 2) {
                    ++this.videoCount;
                }

                String nextFileName = DevMountUtil.getInstance(this.getApplicationContext()).getNextFileName(0);
                // mp4Path is assigned before the null check, so it can hold null after a refused
                // start.
                this.mp4Path = nextFileName;
                if(nextFileName == null) {
                    this.handler.sendEmptyMessage(39);
                    return;
                } else {
                    if(!this.isMVModelState()) {
                        // Portrait, or temporary portrait, swaps the frame to 720x1280. MV mode
                        // below always uses 1280x720, whatever the orientation.
                        if(this.isPortrait || this.isTmpPortrait) {
                            this.videoEncoder = new VideoEncoder(this.getContext(), 720, 1280, false, null, null, this.recordFps);
                        } else {
                            this.videoEncoder = new VideoEncoder(this.getApplicationContext(), 1280, 720, false, null, null, this.recordFps);
                        }

                        // The GL thread owns the encoder from here, and recordStop ends it with
                        // offerVideoStop.
                        this.getGLARThread().offerVideoStart(this.videoEncoder);
                        // Separate audio capture runs only outside MV mode; recordStop ends it
                        // through setRecording(false).
                        if(this.recordAudio) {
                            this.recordTask = new RecordTask();
                            this.recordTask.execute(new Void[0]);
                        }

                        String tips;
                        // The version is compared as a float. A null cameraInfo falls through to
                        // the 720P tip.
                        if(this.cameraInfo != null && this.cameraInfo.getFirmwareVersion() >= 10008.0F) {
                            tips = this.getString(R.string.record_roll_tips, "2K");
                        } else {
                            tips = this.getString(R.string.record_roll_tips, "720P");
                        }

                        this.tvBottomTips.setText(tips);
                        this.tvBottomTips.startScroll();
                        this.recordTime = 0;
                        // recordTime restarts at 0, and the first message 1 is posted one second
                        // later; recordStop removes any pending one.
                        this.handler.sendEmptyMessageDelayed(1, 1000L);
                        this.videoImg.setSelected(true);
                        // The "TF:" prefix appears only while the card status is true.
                        if(this.settingHelper.getCardStatus()) {
                            this.recordTimeTv.setText("TF:" + TimeUtil.secToTime(this.recordTime));
                        } else {
                            this.recordTimeTv.setText(TimeUtil.secToTime(this.recordTime));
                        }

                        this.recordTimeTv.setVisibility(View.VISIBLE);
                    } else {
                        this.mvVideoImg.setImageResource(R.drawable.btn_video_suspended_pre);
                        // Music is passed to the encoder only when musicManagerInfo is set.
                        this.videoEncoder = new VideoEncoder(this.getApplicationContext(), 1280, 720, this.musicManagerInfo != null, this.musicManagerInfo, null, this.recordFps);
                        this.getGLARThread().offerVideoStart(this.videoEncoder);
                        this.recordTime = 0;
                        this.handler.sendEmptyMessageDelayed(1, 1000L);
                        if(this.settingHelper.getCardStatus()) {
                            this.mv_recordTimeTv.setText("TF:" + TimeUtil.secToTime(this.recordTime));
                        } else {
                            this.mv_recordTimeTv.setText(TimeUtil.secToTime(this.recordTime));
                        }

                        this.mv_recordTimeTv.setVisibility(View.VISIBLE);
                        if(this.musicManagerInfo != null) {
                            Log.e("Main70Activity", "mediaCodecManager:" + this.musicManagerInfo.toString());
                            // Random cut sizes the bar by getMaxCount() and shows times with
                            // secToTime. Otherwise the bar uses getTime() and both labels show
                            // plain seconds with an "s" suffix.
                            if(this.isMVRandCut) {
                                this.mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                                this.mvTimeLongTv.setText(TimeUtil.secToTime(this.musicManagerInfo.getMaxCount()));
                                this.mvSeekBar.setMax(musicManagerInfo.getMaxCount());
                            } else {
                                this.mvCurrentTimeTv.setText(this.musicManagerInfo.getTime() + "s");
                                this.mvTimeLongTv.setText(this.musicManagerInfo.getTime() + "s");
                                this.mvSeekBar.setMax(this.musicManagerInfo.getTime());
                            }

                            this.mvMusicHelper.start(this.musicManagerInfo.getLocalPath());
                        }
                    }

                }
            }
        }
    }
    /**
     * True only when the GL thread exists and is not flipping, the filter index is 0, the scale is
     * exactly 1.0, nothing is selected in the adapter, stabilisation is off and MV mode is not
     * showing.
     */
    private boolean notRunLocatFun() {
        boolean result;
        if(getGLARThread() != null && !getGLARThread().isFlipAction() && this.gpuImageFilterManager.getIndex() == 0 && this.arViewTouchListener.getScale() == 1.0F && this.mvarAdapter.getSelect() <= 0 && this.settingHelper.getStabilitation() <= 0 && !this.isMVModelState()) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * MV mode is read purely from the layout's current visibility, so INVISIBLE and GONE both
     * count as not MV. recordStop picks its branch from the visibility at stop time, not from the
     * visibility at start.
     */
    private boolean isMVModelState() {
        boolean result;
        if(this.mvLayout.getVisibility() == View.VISIBLE) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Does nothing apart from the log line unless a recording is running, so repeated calls are
     * harmless.
     */
    private void recordStop(boolean isAPPRecord, boolean sendCommand, boolean showPreview, boolean skipPreview) {
        Log.i("Main70Activity", "recordStop:" + sendCommand + " " + showPreview + " " + skipPreview);
        if(this.isRecording) {
            this.flySendInfo.setVideo(0);
            this.notifyFlyCommand();
            if(sendCommand && (!this.accessoryUsbHelper.isConnect() || !isAPPRecord) && (!isAPPRecord || this.cameraInfo.getPlatform() == 7 || this.cameraInfo.getPlatform() == 9)) {
                this.startTcpThread(Config.VID_ENC_STOP, -1);
            }

            this.isRecording = false;
            this.isFirstKeyFrame = false;
            // The video stop is offered in both modes, before the mode-specific UI reset.
            this.getGLARThread().offerVideoStop();
            if(!this.isMVModelState()) {
                if(this.recordTask != null) {
                    this.recordTask.setRecording(false);
                }

                this.handler.removeMessages(1);
                this.videoImg.setSelected(false);
                this.recordTimeTv.setText(TimeUtil.secToTime(this.recordTime));
                this.recordTimeTv.setVisibility(View.INVISIBLE);
                // In normal mode the stored gallery list is replaced with an empty one.
                SettingHelper.getInstance(this.getContext()).setGalleryInfo(new ArrayList<>());
            } else {
                this.mvVideoImg.setImageResource(R.drawable.btn_video_suspended);
                this.handler.removeMessages(1);
                this.mvMusicHelper.pause();
                this.mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                this.mvTimeLongTv.setText(TimeUtil.secToTime(0));
                this.mv_recordTimeTv.setText(TimeUtil.secToTime(this.recordTime));
                this.mv_recordTimeTv.setVisibility(View.INVISIBLE);
                this.mvSeekBar.setProgress(0);
                // skipPreview suppresses the saving dialog entirely; showPreview is only passed to
                // the fragment.
                if(!skipPreview) {
                    this.previewFragment = new PreviewFragment();
                    this.previewFragment.setShowPreview(showPreview);
                    this.previewFragment.setPreviewOnListener(new PreviewFragment.PreviewOnListener() {
                        @Override
                        public void setGallerys(ArrayList<GalleryInfo> galleryInfos, boolean isPhoto) {
                            // The gallery list is handed back through handler message 86 instead
                            // of being handled inside the callback.
                            Main70Activity.this.handler.sendMessage(Main70Activity.this.handler.obtainMessage(86, 0, 0, galleryInfos));
                        }
                    });
                    Bundle args = new Bundle();
                    args.putString("extra_dialog_title_key", this.getResources().getString(R.string.saving));
                    // The saving dialog cannot be dismissed by the user.
                    args.putBoolean("extra_dialog_cancelable", false);
                    this.previewFragment.setArguments(args);
                    this.previewFragment.show(this.getSupportFragmentManager(), "ProgressDialogFragment");
                }
            }

        }
    }

    /**
     * Previewing counts as true when either the SDL surface or the SDL thread exists.
     */
    private boolean isPreviewing() {
        return this.sdlSurface != null || this.sdlThread != null;
    }


    /**
     * Stretches the image to exactly width x height without keeping the aspect ratio, re-encodes
     * it as JPEG at quality 100, and overwrites the same path. The whole output is buffered in
     * memory first, so the source is fully read before the file is truncated. IO errors are only
     * printed.
     */
    public void compress(String filePath, int width, int height) {
        File file = new File(filePath);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outBitmap);
        canvas.drawBitmap(bitmap, null, new RectF(0, 0, width, height), null);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        outBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        try {
            FileOutputStream fos = new FileOutputStream(new File(filePath));
            fos.write(baos.toByteArray());

            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTakePhoto() {
        if (debug)
            Log.i("Main70Activity", "Android_JNI_OnTakePhoto onTakePhoto "
                    + isTakingPhoto+" "+photoNumber);
    }

    @Override
    public void onPalmResult(int info, int num) {
        if (debug) Log.d("Main70Activity", "onPalmResult " + info + " " + num);
    }

    @Override
    public void quitMaster() {
        if (debug) {
            Log.d("Main70Activity", "quitMaster");
        }
        if (handler != null) {
            handler.sendEmptyMessage(58);
        }
    }

    @Override
    public void onRecordFromJni(int info) {
        if (debug) {
            Log.d("Main70Activity", "onRecordFromJni：" + info);
        }
        if (cameraInfo != null) {
            // Only the first two conditions look at info. The userDesc 9 case and the userDesc 4
            // with child 1 case accept any info value.
            if ((info == 5 && cameraInfo.isSupportGestureRecord())
                    || ((info == 1 && cameraInfo.isSupportPalmGestureRecord()))
                    || (cameraInfo.isSupportGestureRecord()
                    && cameraInfo.getUserDesc() == 9)
                    || (cameraInfo.isSupportGestureRecord()
                    && cameraInfo.getUserDesc() == 4 && cameraInfo
                    .getChild() == 1)) {
                // Posts message 59 with arg1 = 1 only when no message 7 is pending and photoNumber
                // is negative.
                if (!handler.hasMessages(7) && photoNumber < 0) {
                    Message msg = handler.obtainMessage();
                    msg.arg1 = 1;
                    msg.what = 59;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void update(byte[] enDecodeDatas) {
        if (debug)
            Log.i("Main70Activity", "live555 checkEncData:" + ConverterUtil.bytes2Hex(enDecodeDatas) + " // " + enDecodeDatas.length
                    + " " + SDLActivity.isPassEnc());
        // Either isPassEnc() being true or a non-zero checkEncData result takes the failure path,
        // which posts message 55 and leaves the TCP init thread running.
        if (SDLActivity.isPassEnc()
                || SDLActivity.checkEncData(enDecodeDatas,
                enDecodeDatas.length) != 0) {
            if (debug)
                Log.w("Main70Activity", " live555 checkEncData:oh that is wrong!!");
            handler.sendEmptyMessage(55);
            return;
        }
        if (debug)
            Log.d("Main70Activity", " outputBufferIndex TcpInitThread MSG_TCP_CONNECTED" + ConverterUtil.bytes2Hex(enDecodeDatas));
        // On success, the init thread is stopped before message 33 is posted.
        stopTcpInitThread();
        handler.sendEmptyMessage(33);
    }
	private static long mCount = 0;
	private String wifiData;
	private boolean initCameraParam;


	/**
	 * *******************************************************************************
	 * 读取数据Json处理
	 * ******************************************************************************
	 */
	@Override
	public void updateJsonInfo(final JsonInfo jsonInfo) {

		if (jsonInfo.getReport() != 0) {
			// Config is looked up by ordinal: by cmd, unless cmd is -1, in which case by report.
			// Both must be valid indexes into Config.values(), or the lookup throws before the
			// switch.
			Config mConfig = jsonInfo.getCmd() == -1 ? Config.values()[jsonInfo.getReport()] : Config.values()[jsonInfo.getCmd()];
			switch (mConfig) {
				case DATE_TIME_SET:
					startTcpThread(Config.CARD_INFO_GET, -1);
					break;
				case FORMAT:
					handler.sendMessage(handler.obtainMessage(121,
							jsonInfo.getResult()));
					break;
				case CARD_INFO_GET:
					try {  JSONObject json = new JSONObject(jsonInfo.getParam());
						int online = json.optInt("online", 0);
						settingHelper.setCardStatus(online == 1);
						int totalSpace = 0;
						int freeSpace = 0;
						int usedSpace = 0;
						if (online == 1) {
							totalSpace = json.getInt("totalSpace");
							freeSpace = json.getInt("freeSpace");
							usedSpace = json.getInt("usedSpace");
							// Example: 500 free of 8000 total gives 0.0625, which is below 0.1, so
							// both low-space messages fire. If totalSpace is 0, the quotient is
							// NaN or Infinity, and neither value passes the check.
							float ff = freeSpace * 1.0f / totalSpace;
							if (ff < 0.1) {
								handler.sendEmptyMessage(39);
								handler.sendEmptyMessage(279);
							}
							if (debug)
								Log.i("Main70Activity", "updateJsonInfo totalSpace:" + totalSpace + "; freeSpace:" + freeSpace + "; freeSpace*1f/totalSpace:" + ff);
						}
						int format = json.optInt("format", 0);
						// The order is free, total, format. When the card is offline, both space
						// values stay 0.
						int[] cardData = new int[3];
						cardData[0] = freeSpace;
						cardData[1] = totalSpace;
						cardData[2] = format;
						handler.sendMessage(handler.obtainMessage(120, cardData));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case SYS_PARAM_GET:
					initSwitchCameraView();
					cameraInfo = settingHelper.getCameraInfo();
					// The start message is sent only when no preview is running, so a repeated
					// parameter report does not restart it.
					if (!isPreviewing()) {
						handler.sendEmptyMessage(33);
					}
					break;
				case PERSPECTIVE:
					if (debug)
						Log.d("Main70Activity", "updateJsonInfo PERSPECTIVE");
					// Reports that arrive before SYS_PARAM_GET has loaded cameraInfo are dropped.
					if (cameraInfo != null) {
						try {
							JSONObject json = new JSONObject(jsonInfo.getParam());
							int mode = json.getInt("cur_csi");
							cameraInfo.setCur_csi(mode);
							settingHelper.setCameraInfo(cameraInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The camera info is stored again even when parsing failed, which keeps
						// the rest of cameraInfo persisted.
						settingHelper.setCameraInfo(cameraInfo);

						if (cameraInfo.getFirmwareVersion() < 10007) {
							mCount = -1;
						}
					}
					break;
				case PALM:
//					手势拍照
					handler.sendMessage(handler.obtainMessage(50, jsonInfo.getResult()));
					break;
				case VID_ENC_CAPTURE:
					// The delayed message is sent only for these platform and firmware
					// combinations. Other cameras ignore the report.
					if ((cameraInfo.getPlatform() == 6 && cameraInfo.getFirmwareVersion() > 10108.08) || (cameraInfo.getPlatform() == 2 && cameraInfo.getFirmwareVersion() > 10206) || cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform()==9) {
						// Rescheduling message 130 collapses a burst of capture reports into one
						// message, sent 1500 ms after the last one.
						if (handler.hasMessages(130))
							handler.removeMessages(130);
						handler.sendEmptyMessageDelayed(130, 1500);
					}
					break;
				case MAX:

					handler.sendEmptyMessage(38);
					break;
				case CMD_CHANNEL_SET:
					handler.sendEmptyMessage(308);
					getWIFIChannelInfo();
					break;
				case CMD_MAINCAMERA_PIXEL_FPS_GET:
					if(debug) Log.i("Main70Activity", "CMD_MAINCAMERA_PIXEL_FPS_GET:"+jsonInfo.toString());
					try {  JSONObject json = new JSONObject(jsonInfo.getParam());
						int width = json.optInt("width");
						int height = json.optInt("height");
						int fps = json.optInt("fps");
						// A missing or zero fps keeps the previous recordFps, so the value passed
						// to setFps below is never 0 from this path.
						if(fps > 0) recordFps = fps;
						imageSteamConfigIndex = 0;
						// A 720 height with 25, 30 or 40 fps maps to 0, 1 or 2. Any other 720 fps,
						// and heights below 1080, stay at 0. A height of 1080 or more maps to 3 at
						// any fps.
						if(height == 720){
							if(fps == 25)
								imageSteamConfigIndex = 0;
							else if(fps == 30)
								imageSteamConfigIndex = 1;
							else if(fps == 40)
								imageSteamConfigIndex = 2;
						}else if(height >= 1080) {
							imageSteamConfigIndex = 3;
						}

						handler.post(new Runnable() {
							@Override
							public void run() {
								updateOSD();
							}
						});

						if(getGLARThread()!=null)
							getGLARThread().setFps(recordFps);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case CMD_CAMERA_RESO_FPS_SET:
					getCameraParam(0, 0);
					break;
				case FOLLOW_MODEL://图传修改分辨率
					try {
						if(!jsonInfo.getParam().isEmpty()){
							JSONObject json = new JSONObject(jsonInfo.getParam());
							int type = json.getInt("Type");
							if (type == 18) {
								int x = json.getInt("W");
								// Only Type 18 reports change the index: W of 5700 gives 2, W of
								// 4096 gives 1, and any other width gives 0. An empty param leaves
								// the index unchanged.
								if(x==5700) imageRatioConfigIndex=2;
								else if(x==4096) imageRatioConfigIndex=1;
								else imageRatioConfigIndex=0;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case CMD_GET_WIFI_SIGNAL_CONF: {
					try {
						JSONObject json = new JSONObject(jsonInfo.getParam());
						String info = json.getString("wifi_signal_config");
						analyzeWIFIChannel(info);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				case CMD_CAMERA_RESO_FPS_GET:
					// This is set before parsing, so it is true even when the reso array is empty
					// or the JSON fails to parse.
					initCameraParam = true;
					Log.i("Main70Activity", "CMD_CAMERA_RESO_FPS_GET:"+jsonInfo.toString());
					try {  JSONObject resultJson = new JSONObject(jsonInfo.getParam());
						JSONArray resoArray = resultJson.getJSONArray("reso");
						// With an empty reso array, message 129 is not sent and the stored mode
						// strings are left unchanged.
						if (resoArray.length() > 0) {
							String cur_reso = resultJson.optString("cur_reso");
							int cur_fps = resultJson.optInt("cur_fps");
							int index = 0;
							// This is built in the same "reso,fpsfps" shape as the list entries so
							// that the equals checks below line up. For example, reso "2K" with
							// fps 30 gives "2K,30fps".
							String curData = cur_reso + "," + cur_fps + "fps";
							ArrayList<String> cameraStrList = new ArrayList<String>();
							for (int i = 0; i < resoArray.length(); i++) {
								String reso = resoArray.getString(i);
								// Each reso name is also the key of its own fps array in the same
								// object.
								JSONArray fpsArray = resultJson.getJSONArray(reso);
								for (int j = 0; j < fpsArray.length(); j++) {
									final int fps = fpsArray.getInt(j);
									// Portrait and night modes only take their first frame rate
									if(reso.contains("2K_V")) {
										portCameraStr = reso + "," + fps + "fps";
										break;
									}
									else if(reso.equals("2K")) {
										nightCameraStr = reso + "," + fps + "fps";
										break;
									}
									else {
										// Entries match the current setting when the fps is equal
										// and the reso contains cur_reso as a substring, so a
										// later, longer name can overwrite the index. With no
										// match, the index stays 0. The index counts only normal
										// entries, not the 2K_V or 2K ones.
										if (cur_fps == fps &&  reso.contains( cur_reso )){
											index = cameraStrList.size();
										}
										cameraStrList.add(reso + "," + fps + "fps");
									}
								}
							}
							// lastCameraStr keeps the last normal mode, so switching back out of
							// night or portrait mode has something to restore.
							if(!curData.equals(nightCameraStr)&&!curData.equals(portCameraStr))
								lastCameraStr = curData;

							// The runnable reads nightCameraStr and portCameraStr when it runs on
							// the handler thread, not when it is posted.
							handler.post(new Runnable() {
								@Override
								public void run() {
									if(curData.equals(nightCameraStr)) {
										nightModelImg.setSelected(true);
										portLayout.setSelected(false);
									}else {
										if(!curData.equals(portCameraStr))
											lastCameraStr = curData;
										nightModelImg.setSelected(false);
									}
								}
							});
							handler.sendMessage(handler.obtainMessage(129, index, 0, cameraStrList));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case CMD_GET_VIDEO_STATUS:
					try {  JSONObject json = new JSONObject(jsonInfo.getParam());
						int mRecording = json.optInt("recording");
						if (mRecording == 1)
							handler.sendEmptyMessage(146);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case CMD_STREAM_FORMAT:
					if(debug) Log.i("Main70Activity", "CMD_STREAM_FORMAT:"+jsonInfo.toString());
					try {
						if(!jsonInfo.getParam().isEmpty()){
							JSONObject json = new JSONObject(jsonInfo.getParam());
							String type = json.getString("format");
							// Only the exact string "H265" selects H.265. Any other value,
							// including a lower-case one, selects the other format.
							if ("H265".equals(type)) {
								isH265 = true;
							}else {
								isH265 = false;
							}
							settingHelper.setStreamFormatH265(isH265);
							// Control starts only after a non-empty format report, so the stream
							// format is stored before it is used.
							startControl();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case CMD_RK_CPU_TEMP_REPORT:
					try {  JSONObject json = new JSONObject(jsonInfo.getParam());
						wifiData = jsonInfo.getParam();
						float temperature = Float.valueOf(json.optString("data"));
						// Recording is stopped only when all three conditions hold. Message 48
						// below is sent for every report, whatever the temperature.
						if (temperature > 108 && isRecording && settingHelper.getCardStatus()) {
							handler.obtainMessage(4357, R.string.temp_height_stop_record).sendToTarget();
							// 温度过高，执行录制停止命令
							recordStop(false, true, false, false);
						}
						handler.sendMessage(handler.obtainMessage(48, json.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}else{
			// A report of 0 carries card info without a command, so it is parsed the same way as
			// the CARD_INFO_GET case.
			try {  JSONObject json = new JSONObject(jsonInfo.getParam());
				int online = json.optInt("online", 0);
				settingHelper.setCardStatus(online == 1);
				int totalSpace = 0;
				int freeSpace = 0;
				if (online == 1) {
					totalSpace = json.getInt("totalSpace");
					freeSpace = json.getInt("freeSpace");
					int usedSpace = json.getInt("usedSpace");
					float ff = freeSpace * 1.0f / totalSpace;
					if (ff < 0.1) {
						handler.sendEmptyMessage(39);
						handler.sendEmptyMessage(279);
					}
					if(debug) Log.i("Main70Activity", "updateJsonInfo totalSpace:"+totalSpace+"; freeSpace:"+freeSpace+"; freeSpace*1f/totalSpace:"+ff);
				}
				int format = json.optInt("format", 0);
				int[] cardData = new int[3];
				cardData[0] =  freeSpace;
				cardData[1] = totalSpace;
				cardData[2] = format;
				handler.sendMessage(handler.obtainMessage(120,  cardData));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void sdlNotify() {
		handler.sendEmptyMessage(0);
	}

	public FlySendInfo getFlySendInfo() {
		return flySendInfo;
	}

	/**
	 * 接收到的数据处理
	 */
	@Override
	public void onFlyReceiveProcess(FlyReceiveInfo flyReceiveInfo_add) {
		// Only fields that changed are copied, and most copies send one handler message per
		// transition. Each field is set before its message is sent, so the handler reads the new
		// value.
		if(!flyReceiveInfo.equals(flyReceiveInfo_add)){
			flyReceiveInfo.setHexString(flyReceiveInfo_add.getHexString());

			if(flyReceiveInfo.getRoll() != flyReceiveInfo_add.getRoll()) {
				flyReceiveInfo.setRoll(flyReceiveInfo_add.getRoll());
			}
			if(flyReceiveInfo.getPitch() != flyReceiveInfo_add.getPitch()) {
				flyReceiveInfo.setPitch(flyReceiveInfo_add.getPitch());
			}

			if (flyReceiveInfo.getInsCalib() != flyReceiveInfo_add.getInsCalib()){
				// Only values 1 and 0 send a message. Any other value is stored without one.
				if (flyReceiveInfo_add.getInsCalib() == 1){
					handler.sendEmptyMessage(149);
				}else if(flyReceiveInfo_add.getInsCalib() == 0){
					handler.sendEmptyMessage(295);
				}
				flyReceiveInfo.setInsCalib(flyReceiveInfo_add.getInsCalib());
			}

			// Roll and pitch are written together when either one changes. Only a yaw change sends
			// message 118.
			if (flyReceiveInfo.getAttitudeRoll() != flyReceiveInfo_add.getAttitudeRoll()
					|| flyReceiveInfo.getAttitudePitch() != flyReceiveInfo_add.getAttitudePitch() ) {
				flyReceiveInfo.setAttitudeRoll(flyReceiveInfo_add.getAttitudeRoll());
				flyReceiveInfo.setAttitudePitch(flyReceiveInfo_add.getAttitudePitch());
			}
			if (flyReceiveInfo.getAttitudeYaw() != flyReceiveInfo_add.getAttitudeYaw()) {
				flyReceiveInfo.setAttitudeYaw(flyReceiveInfo_add.getAttitudeYaw());
				handler.sendEmptyMessage(118);
			}
			// This message goes out for every differing packet, even when no single field below
			// changes.
			handler.sendEmptyMessage(263);

			if (flyReceiveInfo.getCurrOver() != flyReceiveInfo_add.getCurrOver()) {
				flyReceiveInfo.setCurrOver(flyReceiveInfo_add.getCurrOver());
				handler.sendEmptyMessage(20);
			}

			if (flyReceiveInfo.getTime_to_go() != flyReceiveInfo_add.getTime_to_go()) {
				flyReceiveInfo.setTime_to_go(flyReceiveInfo_add.getTime_to_go());
			}

			if (flyReceiveInfo.getFlowInitOk() != flyReceiveInfo_add.getFlowInitOk()) {
				flyReceiveInfo.setFlowInitOk(flyReceiveInfo_add.getFlowInitOk());
			}

			if (flyReceiveInfo.getPhoto() != flyReceiveInfo_add.getPhoto()) {
				// Photo and camera send a message only on a transition to 1. A transition back to
				// 0 only updates the stored value.
				if (flyReceiveInfo_add.getPhoto() == 1) {
					handler.sendEmptyMessage(53);
				}
				flyReceiveInfo.setPhoto(flyReceiveInfo_add.getPhoto());
				if(debug) Log.d("Main70Activity", "flyReceiveInfo.getPhoto():"+flyReceiveInfo.getPhoto());
			}

			if (flyReceiveInfo.getCamera() != flyReceiveInfo_add.getCamera()) {
				if (flyReceiveInfo_add.getCamera() == 1) {
					handler.sendEmptyMessage(54);
				}
				// This logs the value from before the update, unlike the photo log above.
				if(debug) Log.i("Main70Activity", "flyReceiveInfo.getCamera():"+flyReceiveInfo.getCamera());
				flyReceiveInfo.setCamera(flyReceiveInfo_add.getCamera());
			}

			if( flyReceiveInfo.getVideoOn()!=flyReceiveInfo_add.getVideoOn()){
				if(debug) Log.i("Main70Activity", "flyReceiveInfo.getVideoOn():"+flyReceiveInfo.getVideoOn());
				flyReceiveInfo.setVideoOn(flyReceiveInfo_add.getVideoOn());
			}

			if (flyReceiveInfo.getArmed() != flyReceiveInfo_add.getArmed()) {
				flyReceiveInfo.setArmed(flyReceiveInfo_add.getArmed());
				handler.sendEmptyMessage(26);
			}

			if (flyReceiveInfo.getLowBat() != flyReceiveInfo_add.getLowBat()) {
				flyReceiveInfo.setLowBat(flyReceiveInfo_add.getLowBat());
				handler.sendEmptyMessage(12);
			}

			if( flyReceiveInfo.getHome_reset() != flyReceiveInfo_add.getHome_reset()){
				flyReceiveInfo.setHome_reset(flyReceiveInfo_add.getHome_reset());
				handler.sendEmptyMessage(306);
			}

			if (flyReceiveInfo.getBatVal() != flyReceiveInfo_add.getBatVal()) {
				flyReceiveInfo.setBatVal(flyReceiveInfo_add.getBatVal());
				handler.sendEmptyMessage(18);
			}

			if (flyReceiveInfo.getIndoorMode() != flyReceiveInfo_add.getIndoorMode()) {
				flyReceiveInfo.setIndoorMode(flyReceiveInfo_add.getIndoorMode());
				// Indoor mode and GPS mode share message 89, so the handler has to read both
				// fields.
				handler.sendEmptyMessage(89);
			}

			if (flyReceiveInfo.getMode_gps() != flyReceiveInfo_add.getMode_gps()) {
				flyReceiveInfo.setMode_gps(flyReceiveInfo_add.getMode_gps());
				handler.sendEmptyMessage(89);
			}

			if (flyReceiveInfo.getGpsFine() != flyReceiveInfo_add.getGpsFine()) {
				flyReceiveInfo.setGpsFine(flyReceiveInfo_add.getGpsFine());
				handler.sendEmptyMessage(29);
			}

			if (flyReceiveInfo.getFlyMode() != flyReceiveInfo_add.getFlyMode()) {
				flyReceiveInfo.setFlyMode(flyReceiveInfo_add.getFlyMode());
				handler.sendEmptyMessage(13);
			}

			if (flyReceiveInfo.getGpsQuality() != flyReceiveInfo_add.getGpsQuality()) {
				flyReceiveInfo.setGpsQuality(flyReceiveInfo_add.getGpsQuality());
				handler.sendEmptyMessage(30);
			}

			if (flyReceiveInfo.getGpsNum() != flyReceiveInfo_add.getGpsNum()) {
				flyReceiveInfo.setGpsNum(flyReceiveInfo_add.getGpsNum());
				handler.sendEmptyMessage(28);
			}

			if (flyReceiveInfo.getRcFastMode() != flyReceiveInfo_add.getRcFastMode()) {
				flyReceiveInfo.setRcFastMode(flyReceiveInfo_add.getRcFastMode());
				handler.sendEmptyMessage(31);
			}

			if (flyReceiveInfo.getPTZadj() != flyReceiveInfo_add.getPTZadj()) {
				flyReceiveInfo.setPTZadj(flyReceiveInfo_add.getPTZadj());
				// A PTZ change is reported only for the camera that DroneCheck.isSymaW1 accepts.
				// Otherwise it is just stored.
				if(DroneCheck.isSymaW1(cameraInfo)){
					handler.sendEmptyMessage(87);
				}
			}

			if (flyReceiveInfo.getMagError() != flyReceiveInfo_add.getMagError()) {
				flyReceiveInfo.setMagError(flyReceiveInfo_add.getMagError());
				handler.sendEmptyMessage(148);
			}

			if (flyReceiveInfo.getMagstatus() != flyReceiveInfo_add.getMagstatus()) {
				flyReceiveInfo.setMagstatus(flyReceiveInfo_add.getMagstatus());
				handler.sendMessage(handler.obtainMessage(147, flyReceiveInfo.getMagstatus()));
			}

			if (flyReceiveInfo.getRFval() != flyReceiveInfo_add.getRFval()) {
				flyReceiveInfo.setRFval(flyReceiveInfo_add.getRFval());
				handler.sendMessage(handler.obtainMessage(150, flyReceiveInfo.getRFval()));
			}

			if (flyReceiveInfo.getAutoLand() != flyReceiveInfo_add.getAutoLand()) {
				flyReceiveInfo.setAutoLand(flyReceiveInfo_add.getAutoLand());
				handler.sendEmptyMessage(23);
			}

			if (flyReceiveInfo.getSpecialfly() != flyReceiveInfo_add.getSpecialfly()) {
				flyReceiveInfo.setSpecialfly(flyReceiveInfo_add.getSpecialfly());
				handler.sendEmptyMessage(153);
			}

			if (flyReceiveInfo.getTakeoff() != flyReceiveInfo_add.getTakeoff()) {
				flyReceiveInfo.setTakeoff(flyReceiveInfo_add.getTakeoff());
				if(flyReceiveInfo.getTakeoff() == 1){//离地
					handler.sendEmptyMessage(32);
				}
			}

			if (flyReceiveInfo.getPower_overload() != flyReceiveInfo_add.getPower_overload()) {
				flyReceiveInfo.setPower_overload(flyReceiveInfo_add.getPower_overload());
				handler.obtainMessage(311,flyReceiveInfo.getPower_overload()).sendToTarget();
			}

			if (flyReceiveInfo.getPropeller_fail() != flyReceiveInfo_add.getPropeller_fail()) {
				flyReceiveInfo.setPropeller_fail(flyReceiveInfo_add.getPropeller_fail());
				handler.obtainMessage(310,flyReceiveInfo.getPropeller_fail()).sendToTarget();
			}
		}
	}

	/**
	 * 接收到的数据处理
	 */
	@Override
	public void onFlyReceiveBaseData(FlyReceiveBaseInfo flyReceiveBaseInfo_add) {
		if (!flyReceiveBaseInfo.equals(flyReceiveBaseInfo_add)) {
			flyReceiveBaseInfo.setName(flyReceiveBaseInfo_add.getName());
			// The name and version are persisted only when they are non-null. The cached copy
			// takes whatever arrives.
			if (flyReceiveBaseInfo.getName() != null)
				settingHelper.setDroneModel(flyReceiveBaseInfo.getName());
			flyReceiveBaseInfo.setVersion(flyReceiveBaseInfo_add.getVersion());
			if (flyReceiveBaseInfo.getVersion() != null)
				settingHelper.setDroneVersionNum(flyReceiveBaseInfo.getVersion());
			flyReceiveBaseInfo.setMaxdistance(flyReceiveBaseInfo_add.getMaxdistance());
			flyReceiveBaseInfo.setMaxhigh(flyReceiveBaseInfo_add.getMaxhigh());
			flyReceiveBaseInfo.setMaxpoint(flyReceiveBaseInfo_add.getMaxpoint());
			flyReceiveBaseInfo.setGohomehigh(flyReceiveBaseInfo_add.getGohomehigh());
			flyReceiveBaseInfo.setEnable_home_position_modify(flyReceiveBaseInfo_add.getEnable_home_position_modify());
			flyReceiveBaseInfo.setTakeoff_lat(flyReceiveBaseInfo_add.getTakeoff_lat());
			flyReceiveBaseInfo.setTakeoff_lon(flyReceiveBaseInfo_add.getTakeoff_lon());

			// The coordinates arrive as integer degrees times 10^7. For example, 313000000 /
			// 10000000.0 gives 31.3 degrees.
			setTakeOffLatLon(flyReceiveBaseInfo_add.getTakeoff_lat() / 10000000.0, flyReceiveBaseInfo_add.getTakeoff_lon() / 10000000.0);
		}
	}
    private FlyDevInfo newflyDevInfo;

    @Override
    public void onFlyReceiveGPSData(FlyReceiveGPSInfo flyReceiveGpsInfo) {
        // Each field group below is compared with the cached copy, copied into it, and only then
        // posted, so the handler always reads the new value from flyReceiveGPSInfo. Both objects
        // must be non-null.
        if(!flyReceiveGPSInfo.equals(flyReceiveGpsInfo)){
            //经纬度
            if(flyReceiveGpsInfo.getAirplaneLon() != flyReceiveGPSInfo.getAirplaneLon()
                    || flyReceiveGpsInfo.getAirplaneLat() != flyReceiveGPSInfo.getAirplaneLat()){
                flyReceiveGPSInfo.setAirplaneLon(flyReceiveGpsInfo.getAirplaneLon());
                flyReceiveGPSInfo.setAirplaneLat(flyReceiveGpsInfo.getAirplaneLat());
                handler.sendEmptyMessage(27);
            }

            //起飞点经纬度
            if(flyReceiveGpsInfo.getAirplaneHomeLon() != flyReceiveGPSInfo.getAirplaneHomeLon()
                    || flyReceiveGpsInfo.getAirplaneHomeLat() != flyReceiveGPSInfo.getAirplaneHomeLat()){
                flyReceiveGPSInfo.setAirplaneHomeLon(flyReceiveGpsInfo.getAirplaneHomeLon());
                flyReceiveGPSInfo.setAirplaneHomeLat(flyReceiveGpsInfo.getAirplaneHomeLat());
                // Home latitude and longitude travel as arg1 and arg2 of the message, not as its
                // object.
                handler.obtainMessage(307,flyReceiveGPSInfo.getAirplaneHomeLat(),flyReceiveGPSInfo.getAirplaneHomeLon()).sendToTarget();
            }
            //高度
            if(flyReceiveGpsInfo.getAltitude() !=  flyReceiveGPSInfo.getAltitude()){
                flyReceiveGPSInfo.setAltitude(flyReceiveGpsInfo.getAltitude());
                // Altitude, speed and distance are posted only when flyReceiveInfo2 is known and
                // super mode is off. Otherwise onFlyReceiveProcess2 sends message 276 or 277 from
                // its own values.
                if(flyReceiveInfo2 != null  && flyReceiveInfo2.getIsSuperDisAndAlt() != 1)
                    handler.sendEmptyMessage(103);
            }
            //速度
            if(flyReceiveGpsInfo.getVelocity() !=  flyReceiveGPSInfo.getVelocity()) {
                flyReceiveGPSInfo.setVelocity(flyReceiveGpsInfo.getVelocity());
                if(flyReceiveInfo2 != null  && flyReceiveInfo2.getIsSuperDisAndAlt() != 1)
                    handler.sendEmptyMessage(105);
            }
            //距离
            if(flyReceiveGpsInfo.getDistance() !=  flyReceiveGPSInfo.getDistance()) {
                flyReceiveGPSInfo.setDistance(flyReceiveGpsInfo.getDistance());
                // Distance and speed are also held back while the long-distance flag is 1, because
                // 276 then carries flyReceiveInfo2's distance.
                if(flyReceiveInfo2 != null  && flyReceiveInfo2.getIsUseLongDis() != 1
                        && flyReceiveInfo2.getIsSuperDisAndAlt() != 1)
                    handler.sendEmptyMessage(104);
            }
            if(flyReceiveGpsInfo.getSpeed() !=  flyReceiveGPSInfo.getSpeed()) {
                flyReceiveGPSInfo.setSpeed(flyReceiveGpsInfo.getSpeed());
                if(flyReceiveInfo2 != null  && flyReceiveInfo2.getIsUseLongDis() != 1
                        && flyReceiveInfo2.getIsSuperDisAndAlt() != 1)
                    handler.sendEmptyMessage(112);
            }
        }
    }

    @Override
    public void onFlyDevInfo(FlyDevInfo flyDevInfo) {
        Log.i("Main70Activity","onFlyDevInfo " + flyDevInfo.toString() + "; "+newflyDevInfo.toString());
        // The whole-object toString comparison skips repeated identical reports. newflyDevInfo
        // must already exist.
        if(!newflyDevInfo.toString ().equals(flyDevInfo.toString())) {
            if(!newflyDevInfo.getDroneName().equals(flyDevInfo.getDroneName())){
                newflyDevInfo.setDroneName(flyDevInfo.getDroneName());
                settingHelper.setDroneModel(flyDevInfo.getDroneName());
            }
            // An empty version is never stored, so a report without a version keeps the last saved
            // one.
            if(!flyDevInfo.getDroneVer().isEmpty() && !newflyDevInfo.getDroneVer().equals(flyDevInfo.getDroneVer())){
                newflyDevInfo.setDroneVer(flyDevInfo.getDroneVer());
                settingHelper.setDroneVersionNum(flyDevInfo.getDroneVer());
            }
            // The label is the name plus the version in brackets, for example "X" and "1.2" give
            // "X(1.2)". An empty version gives just "X".
            sendMSG(292, flyDevInfo.getDroneName()+(flyDevInfo.getDroneVer().isEmpty()?"":("(" +
                    flyDevInfo.getDroneVer() + ")")));
        }
    }

    /**
     * This re-posts every telemetry message so the UI redraws from the cached values.
     * flyReceiveInfo and flyReceiveInfo2 must be non-null.
     */
    public void resetData(){

        handler.sendEmptyMessage(103);

        handler.sendEmptyMessage(104);

        handler.sendEmptyMessage(112);

        handler.sendEmptyMessage(105);

        int batPer = flyReceiveInfo2.getBatPer();

        // A battery value of 0 or less is not shown as a number; message 18 is sent instead.
        if(batPer > 0) {
            sendMSG(281,batPer);
        } else {
            handler.sendEmptyMessage(18);
        }
        handler.sendEmptyMessage(28);

        // The remote value takes priority. The RF value is shown only when the remote value is not
        // positive.
        if(flyReceiveInfo2.getRmoteVol() > 0) {
            sendMSG(275,flyReceiveInfo2.getRmoteVol());
        }else if(flyReceiveInfo.getRFval() > 0) {
            sendMSG(150,flyReceiveInfo.getRFval());
        }
    }

    @Override
    public void onFlyReceiveCircleResult(int result){
        // The result value is not checked. Any circle result turns the circle flag on, sends the
        // command, and posts 67 one second later.
        flySendInfo.setCircleFly(1);
        notifyFlyCommand();
        handler.sendEmptyMessageDelayed(67,1000);
    }

    @Override
    public void onFlyReceiveWayPointResult(int result){
        // Acknowledged waypoint indices are stored once, so repeated acknowledgements of one point
        // do not add duplicates.
        if(debug)
            Log.i("Main70Activity","receiveWayPointInfo："+result);

        //添加回传索引
        if(flyControlManager.getWaySendOKIndexs().indexOf(Integer.valueOf(result)) == -1)
            flyControlManager.addWaySendOKIndex(result);
    }

    @Override
    public void onFlyReceiveTmpProcess(FlyReceiveTmpInfo flyReceiveTmpInfo){
        String tmpInfoStr = flyReceiveTmpInfo.toString ();
        // On the first call flyTmpInfoStr is null, so equals fails and message 48 is always posted
        // once.
        if(!tmpInfoStr.equals (flyTmpInfoStr)){
            flyTmpInfoStr = tmpInfoStr;
            handler.sendEmptyMessage (48);
        }
    }

    private void sendMSG(int messageID, Object obj){
        handler.sendMessage(handler.obtainMessage(messageID, obj));
    }

    @Override
    public void onFlyReceiveProcess2(FlyReceiveInfo2 flyReceiveInfo2){
        if (handler != null) {

            // Battery readings of 0 or less are ignored and the last positive value stays cached.
            if (flyReceiveInfo2.getBatPer() > 0 && flyReceiveInfo2.getBatPer() != this.flyReceiveInfo2.getBatPer()) {
                sendMSG(281, flyReceiveInfo2.getBatPer());
                this.flyReceiveInfo2.setBatPer(flyReceiveInfo2.getBatPer());
            }
            if(flyReceiveInfo2.getUnlockFlowMode() != this.flyReceiveInfo2.getUnlockFlowMode()){
                this.flyReceiveInfo2.setUnlockFlowMode(flyReceiveInfo2.getUnlockFlowMode());
                sendMSG(29,0);
            }
            if(this.flyReceiveInfo2.getLongDisMode() != flyReceiveInfo2.getLongDisMode()){
                this.flyReceiveInfo2.setLongDisMode(flyReceiveInfo2.getLongDisMode());
                sendMSG(43,0);
            }
            if(this.flyReceiveInfo2.getRtlStep() != flyReceiveInfo2.getRtlStep()){
                this.flyReceiveInfo2.setRtlStep(flyReceiveInfo2.getRtlStep());
                sendMSG(304,flyReceiveInfo2.getRtlStep());
            }
            if(this.flyReceiveInfo2.getRmoteVol() != flyReceiveInfo2.getRmoteVol()){
                this.flyReceiveInfo2.setRmoteVol(flyReceiveInfo2.getRmoteVol());
                sendMSG(275,flyReceiveInfo2.getRmoteVol());
            }

            // The two mode flags must be copied before the blocks below, because those blocks read
            // them from the cached object.
            if (flyReceiveInfo2.getIsUseLongDis() != this.flyReceiveInfo2.getIsUseLongDis()) {
                this.flyReceiveInfo2.setIsUseLongDis(flyReceiveInfo2.getIsUseLongDis());
            }

            if (flyReceiveInfo2.getIsSuperDisAndAlt() != this.flyReceiveInfo2.getIsSuperDisAndAlt()) {
                this.flyReceiveInfo2.setIsSuperDisAndAlt(flyReceiveInfo2.getIsSuperDisAndAlt());
            }

            if (this.flyReceiveInfo2.getIsUseLongDis() == 1 && this.flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {
                if (flyReceiveInfo2.getDistance() != this.flyReceiveInfo2.getDistance()) {
                    this.flyReceiveInfo2.setDistance(flyReceiveInfo2.getDistance());
                    // Speed is scaled by a tenth, so a raw speed of 35 is sent as 3.5.
                    sendMSG(276, new float[]{this.flyReceiveInfo2.getDistance() * 1.0f, flyReceiveGPSInfo.getSpeed() / 10.0f});
                }
            }
            if (this.flyReceiveInfo2.getIsSuperDisAndAlt() == 1) {
                if (flyReceiveInfo2.getSuperDis() != this.flyReceiveInfo2.getSuperDis()) {
                    this.flyReceiveInfo2.setSuperDis(flyReceiveInfo2.getSuperDis());
                    sendMSG(276, new float[]{this.flyReceiveInfo2.getSuperDis() * 1.0f, flyReceiveGPSInfo.getSpeed() / 10.0f});
                }
            }

            if (this.flyReceiveInfo2.getIsSuperDisAndAlt() == 1) {
                if (flyReceiveInfo2.getSuperAlt() != this.flyReceiveInfo2.getSuperAlt()) {
                    this.flyReceiveInfo2.setSuperAlt(flyReceiveInfo2.getSuperAlt());
                    // In super mode the altitude is shifted by 1000, so a raw 1150 is shown as
                    // 150.
                    sendMSG(277, new float[]{this.flyReceiveInfo2.getSuperAlt() - 1000, flyReceiveGPSInfo.getVelocity() / 10.0f});
                }
            }
            // Height is cached only outside super mode. A height that changed during super mode is
            // therefore posted when the mode ends.
            if(this.flyReceiveInfo2.getHeight() != flyReceiveInfo2.getHeight()){
                if (this.flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {
                    this.flyReceiveInfo2.setHeight(flyReceiveInfo2.getHeight());
                    // Outside super mode the offset is 100, so a raw height of 150 is shown as 50.
                    sendMSG(277, new float[]{this.flyReceiveInfo2.getHeight() - 100, flyReceiveGPSInfo.getVelocity() / 10.0f});
                }
            }

            if (this.flyReceiveInfo2.getGpsQuality() != flyReceiveInfo2.getGpsQuality()) {
                this.flyReceiveInfo2.setGpsQuality(flyReceiveInfo2.getGpsQuality());
            }

            if(this.flyReceiveInfo2.getMagInterference() != flyReceiveInfo2.getMagInterference()){
                int tempMagValue = flyReceiveInfo2.getMagInterference();
                // At 220 or above, message 148 is scheduled 5 s later, only if it is not already
                // pending. A later reading below 220 cancels it. For example, 250 schedules 148
                // and selects the orange icon.
                if(tempMagValue >= 220){
                    if(!handler.hasMessages(148)){
                        handler.sendEmptyMessageDelayed(148, 5000);
                    }
                }else{
                    if(handler.hasMessages(148)){
                        handler.removeMessages(148);
                    }
                }

                sendMSG(293, tempMagValue);
                // Icon bands: up to 200 is green, 201 to 300 is orange, above 300 is red.
                if(tempMagValue <= 100){
                    sendMSG(294, com.hy.syma.R.drawable.mag_green);
                }else if(tempMagValue <= 200){
                    sendMSG(294, com.hy.syma.R.drawable.mag_green);
                }else if(tempMagValue <= 300){
                    sendMSG(294, com.hy.syma.R.drawable.mag_orange);
                }else if(tempMagValue > 300){
                    sendMSG(294, com.hy.syma.R.drawable.mag_red);
                }

                this.flyReceiveInfo2.setMagInterference(tempMagValue);
            }

            if(this.flyReceiveInfo2.getOADis() != flyReceiveInfo2.getOADis()){
                this.flyReceiveInfo2.setOADis(flyReceiveInfo2.getOADis());
            }

            if(flyReceiveInfo2.getSportMode() != this.flyReceiveInfo2.getSportMode()){
                this.flyReceiveInfo2.setSportMode(flyReceiveInfo2.getSportMode());
                // This sends the OA warning as cached before the update below. If the warning also
                // changed, 291 is sent twice and the second carries the new value.
                sendMSG(291, this.flyReceiveInfo2.getOAWarn());
            }

            if (this.flyReceiveInfo2.getOAWarn() != flyReceiveInfo2.getOAWarn()) {
                this.flyReceiveInfo2.setOAWarn(flyReceiveInfo2.getOAWarn());
                sendMSG(291, this.flyReceiveInfo2.getOAWarn());
            }

            if (flyReceiveInfo2.getFarFlySta() != this.flyReceiveInfo2.getFarFlySta()) {
                this.flyReceiveInfo2.setFarFlySta(flyReceiveInfo2.getFarFlySta());
                // All three flight states follow one pattern: 1 sends 278, any other value sends
                // 279 and 151, and every change ends with 13.
                if (this.flyReceiveInfo2.getFarFlySta() == 1) {
                    sendMSG(278, 0);
                } else {
                    sendMSG(279, 0);
                    sendMSG(151, 0);
                }
                handler.sendEmptyMessage(13);
            }
            if (flyReceiveInfo2.getSkyFlySta() != this.flyReceiveInfo2.getSkyFlySta()) {
                this.flyReceiveInfo2.setSkyFlySta(flyReceiveInfo2.getSkyFlySta());
                if (this.flyReceiveInfo2.getSkyFlySta() == 1) {
                    sendMSG(278, 0);
                } else {
                    sendMSG(279, 0);
                    sendMSG(151, 0);
                }
                handler.sendEmptyMessage(13);
            }
            if (flyReceiveInfo2.getSpiralSta() != this.flyReceiveInfo2.getSpiralSta()) {
                this.flyReceiveInfo2.setSpiralSta(flyReceiveInfo2.getSpiralSta());
                if (this.flyReceiveInfo2.getSpiralSta() == 1) {
                    sendMSG(278, 0);
                } else {
                    sendMSG(279, 0);
                    sendMSG(151, 0);
                }
                handler.sendEmptyMessage(13);
            }
            if(this.flyReceiveInfo2.getZoomInOut() != flyReceiveInfo2.getZoomInOut()){
                this.flyReceiveInfo2.setZoomInOut(flyReceiveInfo2.getZoomInOut());
                sendMSG(280,flyReceiveInfo2.getZoomInOut());
            }
            if (this.flyReceiveInfo2.getLow_bat_rtl() != flyReceiveInfo2.getLow_bat_rtl()) {
                this.flyReceiveInfo2.setLow_bat_rtl(flyReceiveInfo2.getLow_bat_rtl());
                sendMSG(288, this.flyReceiveInfo2.getLow_bat_rtl());
            }
            if (flyReceiveInfo2.getLow_bat_land() != this.flyReceiveInfo2.getLow_bat_land()) {
                this.flyReceiveInfo2.setLow_bat_land(flyReceiveInfo2.getLow_bat_land());
                sendMSG(289, this.flyReceiveInfo2.getLow_bat_land());
            }
            if (flyReceiveInfo2.getBat_extremely_low() != this.flyReceiveInfo2.getBat_extremely_low()) {
                this.flyReceiveInfo2.setBat_extremely_low(flyReceiveInfo2.getBat_extremely_low());
                sendMSG(290, this.flyReceiveInfo2.getBat_extremely_low());
            }
        }
    }

    /**
     * Collects the names of non-encoder codecs that list HEVC or AVC. A codec listing both appears
     * twice.
     */
    private List<String> getSupportColorFormat(){
        if(debug)
            Log.i("Main70Activity", "getSupportColorFormat :" + MediaCodecList.getCodecCount());
        int count = MediaCodecList.getCodecCount();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++){
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!mediaCodecInfo.isEncoder()){
                String[] mimeTypes = mediaCodecInfo.getSupportedTypes();
                for(int j=0; j < mimeTypes.length; j++){
                    if(mimeTypes[j].equals("video/hevc") || mimeTypes[j].equals("video/avc")) {
                        list.add(mediaCodecInfo.getName());
                        if(debug)
                            Log.i("Main70Activity", " " + mediaCodecInfo.getName() + " supporting " + "video/hevc");
                    }
                }
            }
        }
        return list;
    }

    /**
     * 停止硬解
     */
    private void stopCodec() {
        // Teardown order matters. First the callback is released, then its thread is interrupted
        // and joined, and only then is the codec stopped. This keeps the thread from using a
        // stopped codec.
        if(hyMediaCodecCallback != null){
            hyMediaCodecCallback.relese();
            hyMediaCodecCallback = null;
        }

        if(hyMediaCodecThread != null){
            hyMediaCodecThread.interrupt();
            try {
                hyMediaCodecThread.join();
            } catch (InterruptedException e) {
                // If the join is interrupted, a RuntimeException is thrown before the codec is
                // stopped or released.
                throw new RuntimeException(e);
            }
            hyMediaCodecThread = null;
        }

        // mCodec is static, so releasing it here affects every instance of this activity.
        if(mCodec != null){
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
    }

    /**
     * 开启硬解
     */
    private void startCodec(){
        MediaFormat format = null;
        try {
            getSupportColorFormat();
            if(isH265){
                format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, mediaCodecWidth, mediaCodecHeight);
                format.setFeatureEnabled( "low-latency", true );
                // This asks for a decoder that also supports low latency. When no name comes back,
                // the default decoder for the type is used with a fresh format that does not
                // request the feature.
                String name = new MediaCodecList(MediaCodecList.ALL_CODECS).findDecoderForFormat(format);
                if(name != null && !name.isEmpty()){
                    mCodec = MediaCodec.createByCodecName(name);
                }else{
                    mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
                    format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, mediaCodecWidth, mediaCodecHeight);
                }
            }else{
                format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth, mediaCodecHeight);
                format.setFeatureEnabled( "low-latency", true );
                String name = new MediaCodecList(MediaCodecList.ALL_CODECS).findDecoderForFormat(format);
                if(name != null && !name.isEmpty()){
                    mCodec = MediaCodec.createByCodecName(name);
                }else{
                    mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                    format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth, mediaCodecHeight);
                }
            }
            if(debug)
                Log.i("Main70Activity"," live555 Start mediaCodecWidth:" + mediaCodecWidth + " " + mediaCodecHeight + "; isH265:" + isH265 + "; " + mCodec.getCodecInfo().getName() + "; ");

            // Both paths request planar YUV 4:2:0 output before configure.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);

            mCodec.configure(format, null, null, 0);

            // The decoding thread is started before the codec starts, so it is already running
            // when the first callbacks arrive.
            hyMediaCodecCallback = new HYMediaCodecCallback(mCodec, cameraInfo.getPlatform(), 52, handler, this);
            hyMediaCodecCallback.setH265(isH265);
            hyMediaCodecCallback.setFramePool(framePool);
            if(getGLARThread() != null) {
                getGLARThread().setFps(recordFps);
            }
            hyMediaCodecThread = new Thread(hyMediaCodecCallback);
            hyMediaCodecThread.start();

            mCodec.setCallback(hyMediaCodecCallback);
            mCodec.start();

            if(debug)
                Log.e("Main70Activity", "mCodec.start()");
        }catch (Exception e){
            e.printStackTrace();
            if(debug)
                Log.e("Main70Activity", "不支持硬解码 error:" + e.toString());
            try {
                //硬解失败时，使用软解
                if(isH265){
                    mCodec = MediaCodec.createByCodecName("OMX.google.hevc.decoder");
                    format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, mediaCodecWidth, mediaCodecHeight);
                }else{
                    mCodec = MediaCodec.createByCodecName("OMX.google.h264.decoder" );
                    format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth, mediaCodecHeight);
                }

                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                // csd-0 depends on the camera platform and the current sensor
                if(cameraInfo.getPlatform() == 4 || cameraInfo.getCur_csi() != 0){
                    format.setByteBuffer("csd-0", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("00000001674d001fe540780b62")));
                }else{
                    format.setByteBuffer("csd-0", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("00000001674d001fe5402802d880")));
                }
                format.setByteBuffer("csd-1", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("0000000168ee3112")));

                mCodec.configure(format, null, null, 0);
                hyMediaCodecCallback = new HYMediaCodecCallback(mCodec, cameraInfo.getPlatform(), 52,handler, this);
                hyMediaCodecThread = new Thread(hyMediaCodecCallback);
                hyMediaCodecCallback.setH265(isH265);
                hyMediaCodecThread.start();

                mCodec.setCallback(hyMediaCodecCallback);
                //Open mediaCodec decoder
                if(debug)
                    Log.i("Main70Activity", "mCodec：" + mCodec.getCodecInfo().getName());
                mCodec.start();
            } catch (IOException ex) {
                ex.printStackTrace();
                if(debug)
                    Log.e("Main70Activity", "软解码也不支持！ error:" + e.getMessage());
                return;
            }
        }
    }

    private void liveStart(){

        // A decoder is started only when none exists and the camera is known, so a repeated call
        // does not create a second decoder.
        if(mCodec == null && cameraInfo != null) {
            startCodec();
            // Debug mode is on exactly when the camera does not support long distance.
            boolean isRTSPDebug = cameraInfo == null || cameraInfo != null && !cameraInfo.isSupportLongDistance();
            // Platform 4 always uses mode 1, whatever the codec. Other platforms use 3 for H.265
            // and 0 for H.264.
            if (isH265 && cameraInfo.getPlatform() != 4){
                liveInit(3, "192.168.100.1", isRTSPDebug);
            }else if(cameraInfo != null && cameraInfo.getPlatform() == 4){
                liveInit(1, "192.168.100.1", isRTSPDebug);
            }else{
                liveInit(0, "192.168.100.1", isRTSPDebug);
            }
        }else{
            if(debug)
                Log.e("Main70Activity", "mCodec not null");
        }
    }
    private boolean isError;
    private WifiInfo wifiInfo;
    private int signalLevel;

    private boolean h264Init;
    private OutputStream outputStream;
    private String outFile;
    private byte[] sps;
    private byte[] pps;
    private String lastSPS;
    private boolean delayIFrame;
    private boolean showMiniFrame;
    private boolean isTestMosaic;
    private long decodecCount;
    private SensorEventListener listener;


    @Override
    public void onSetNetType(int netType) {
        settingHelper.setNetFirst(false);
        settingHelper.setNetType(netType);
        // Stores the choice first, then tells the UI thread through message 56 with the type as
        // its payload.
        handler.sendMessage(
                handler.obtainMessage(56, Integer.valueOf(netType))
        );
        if (debug)
            Log.w("Main70Activity", "onSetNetType netFirst:" + netType + " " + settingHelper.getNetFirst());
    }

    @Override
    public void onStartFollow() {
        if (debug)
            Log.w("Main70Activity", "onStartFollow");
        handler.sendEmptyMessage(88);
    }

    /**
     * Errors are only printed, never rethrown; with append false an existing file is truncated
     * before writing.
     */
    public static void saveFile(byte[] data, int offset, int length, String path, boolean append) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path, append);
            outputStream.write(data, offset, length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flush and close happen in finally, so the stream is released even when the write
            // fails.
            if (null != outputStream) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void saveH264(byte[] data) {
        if (debug)
            Log.w("Main70Activity", "saveH264:" + data.length);

        // The output file is created, and truncated, only on the first call; later calls reuse the
        // same stream.
        if (!h264Init) {
            outFile = Environment.getExternalStorageDirectory().getPath() + "/test.h264";
            try {
                outputStream = new FileOutputStream(outFile);
                if (debug)
                    Log.w("Main70Activity", "saveH264 outFile:" + outFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            h264Init = true;
        }
        try {
            outputStream.write(data, 0, data.length);
            outputStream.flush();
            if (debug)
                Log.w("Main70Activity", "saveH264 write data");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    //live555 连接错误回调
    @Override
    public void onGetResult(int result) {
        if (debug)
            Log.v("Main70Activity", "onGetResult:live555  /" + (result == 0));
        if (handler != null) {
            // Zero means success and is ignored; any other value triggers message 49.
            if (result != 0) {
                handler.sendEmptyMessage(49);
            }
        }

    }

    //live555 获取到视频帧
    @Override
    public void onGetFrame(byte[] buffer) {
        // Empty buffers are dropped here, so later code can always read buffer[0].
        if (isTestMosaic || buffer.length == 0) {
            if (debug)
                Log.d("Main70Activity", "live555:I am a mosaic");
            return;
        }

        // This is a watchdog. Every frame re-arms message 260, so it fires only after 20 s without
        // frames, and only when not in USB accessory mode.
        if (!accessoryUsbHelper.isUsbAccessoryModel()) {
            if (handler.hasMessages(260)) {
                handler.removeMessages(260);
            }
            handler.sendEmptyMessageDelayed(260, 20000);
        }


        // While the codec is missing or in error, frames are dropped. Message 262 throttles the
        // parameter request to at most once every 2 s.
        if (mCodec == null || isError) {
            if (!handler.hasMessages(262)) {
                handler.sendEmptyMessageDelayed(262, 2000);
                SendTcpUtil.startTcpThread(tcpObservable, Config.SYS_PARAM_GET, -1);
                if ((this.cameraInfo = settingHelper.getCameraInfo()) != null) {
                    if (!isPreviewing()) {
                        handler.sendEmptyMessage(33);
                    }

                }
            }
            return;
        }

        if (debug)
            Log.w("Main70Activity", "live555 mCount_xx :" + buffer[0] + " mCount: " + live555Count + " " + buffer.length);
        int count = buffer.length;
        dataCount += count;
        // live555Count tracks the H.264 start sequence: 0 means waiting for SPS (type 7), 1 means
        // SPS seen, 2 means PPS (type 8) seen, and then only an IDR (type 5) is let through. Any
        // new SPS restarts the count at 1.
        if (!isH265) {

            //H264判断是否是sps/pps/idr

            if (live555Count == 0 || ((byte) (buffer[0] & 0x1f)) == 7) {

                if (((byte) (buffer[0] & 0x1f)) == 7) {
                    live555Count = 1;
                } else {
                    return;
                }
                //  sps
            } else if (((byte) (buffer[0] & 0x1f)) == 8) {
                //  pps
                live555Count++;
            } else {
                //如果是sps pps已经收到，只接收关键帧
                if (live555Count == 2 || (delayIFrame)) {
                    // idr
                    if (((byte) (buffer[0] & 0x1f)) == 5) {
                        delayIFrame = false;
                    } else {
                        return;
                    }
                    live555Count++;
                }
            }

        } else {
            //H265判断是否是vps/sps/pps/idr

            if (live555Count == 0 || ((buffer[0] & 0x7E) >> 1) == 32) {
                if (((buffer[0] & 0x7E) >> 1) == 32) {
                    live555Count = 1;
                } else {
                    return;
                }
                //  sps
            } else if (((buffer[0] & 0x7E) >> 1) == 33) {
                String sps = ConverterUtil.bytes2Hex(buffer);
                if (lastSPS.isEmpty()) {
                    lastSPS = sps;
                } else {
                    // A changed H.265 SPS means new stream parameters, so the codec is restarted.
                    // The first SPS is only recorded.
                    if (!lastSPS.equals(sps)) {
                        lastSPS = sps;
                        stopCodec();
                        startCodec();
                    }
                }
                live555Count++;
            } else if (((buffer[0] & 0x7E) >> 1) == 34) {
                //  PPS
                live555Count++;
            } else {
                //如果是vps/sps/pps 已经收到，只接收关键帧
                if (live555Count == 3 || delayIFrame) {
                    //IDR_W_RADL 19
                    if (((buffer[0] & 0x7E) >> 1) == 19) {
                        delayIFrame = false;
                    } else {
                        return;
                    }
                    live555Count++;
                }
            }

        }

        try {
            fps++;
            // 加入起始码 0x00 0x00 0x00 0x01
            byte[] realData = framePool.borrowObject();
            System.arraycopy(buffer, 0, realData, 4, buffer.length);
            realData[0] = 0;
            realData[1] = 0;
            realData[2] = 0;
            realData[3] = 1;
            if (!isH265 && (realData[4] & 0x1F) == 7) {
                // 记录下最新的sps
                if (debug) {
                    Log.i("Main70Activity", "live555 new sps!" + ConverterUtil.bytes2Hex(realData));

                }
                // Once the stream is running, an SPS that differs from the previous one sets
                // isMosaic.
                byte[] newSps = Arrays.copyOf(realData, buffer.length + 4);
                if (live555Count > 0) {
                    if (!Arrays.equals(sps, newSps)) {
                        isMosaic = true;
                    }
                }
                sps = newSps;
            } else if (!isH265 && (realData[4] & 0x1F) == 8) {
                if (debug) {
                    Log.i("Main70Activity", "live555 new pps!" + ConverterUtil.bytes2Hex(realData));

                }
                pps = realData;
            }

            // A buffer passed to putData belongs to the decoder from then on. Otherwise it goes
            // straight back to the pool, so frames that arrive before the codec is ready are lost.
            if (hyMediaCodecCallback != null && hyMediaCodecCallback.isCodecReady()) {
                hyMediaCodecCallback.putData(realData, count + 4);
            } else {
                framePool.returnObject(realData);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (debug)
                Log.e("Main70Activity", "printStackTrace:" + e.getMessage());
            handler.sendEmptyMessage(57);
        }
    }

    //启动直播
    private void liveInit(int type, String ip, boolean isFlyPan) {
        if (accessoryUsbHelper.isConnect()) {
            String addr = "";
            // Type 0 is H.264, type 3 is H.265 and type 1 uses a different stream path. Any other
            // type leaves addr empty.
            switch (type) {
                case 0:
                    addr = "rtsp://rtsp_user:PASSWORD_PLACEHOLDER@" + ip + ":19200/HYSymaH264VideoSMS";
                    break;
                case 3:
                    addr = "rtsp://rtsp_user:PASSWORD_PLACEHOLDER@" + ip + ":19200/HYSymaH265VideoSMS";
                    break;
                case 1:
                    addr = "rtsp://" + ip + "/encavc0-stream";
                    break;
            }
            accessoryUsbHelper.connectFileOrStream(1, addr);

        } else {
            SDLActivity.liveInit(type, isFlyPan);
        }
    }

    @Override
    public void changeFrameSize(ByteBuffer texture, final int mWidth, final int mHeight) {
        // 4 is above both gate values (2 for H.264, 3 for H.265), so after a size change frames
        // are no longer held back for parameter sets.
        live555Count = 4;

        mediaCodecWidth = mWidth;
        mediaCodecHeight = mHeight;
        if (debug) {
            Log.i("Main70Activity", "set mediaCodecWidth:" + mediaCodecWidth + "," + mediaCodecHeight);

        }
        byteBuffer = texture;
        Supplier<byte[]> yuvFactory = () -> {
            Log.i("Main70Activity", "对象池 创建yuvFactory");
            // This is YUV 4:2:0 at 1.5 bytes per pixel. For example, 1280x720 gives 921600 * 3 / 2
            // = 1382400 bytes.
            return new byte[mWidth * mHeight * 3 / 2];
        };
        // The old pool is cleared and the GL thread gets the new one, so no buffer of the old size
        // is handed out again.
        if (yuvPool != null) {
            yuvPool.clear();
        }
        yuvPool = new SimpleDataPool<>(yuvFactory, 5, 20, mWidth * mHeight * 3 / 2);
        if (getGLARThread() != null) getGLARThread().setYuvPool(yuvPool);
        isMosaic = false;
        handler.sendEmptyMessage(52);
    }

    //live555关闭
    private void liveStop() {
        if (mCodec != null) {
            if (debug)
                Log.d("Main70Activity", "liveStop");
            // The native stream is shut down before the codec. If stopCodec throws, mCodec is set
            // to null so that onGetFrame takes the restart path.
            SDLActivity.liveShutDown();
            try {
                decodecCount = 0;
                stopCodec();

            } catch (Exception e) {
                e.printStackTrace();
                if (debug)
                    Log.d("Main70Activity", "top:" + e.toString());
                mCodec = null;
            }
            if (debug)
                Log.d("Main70Activity", "liveStop end");
        }
    }

    /*  设置解码后回调数据 */
    public void setYuvBufferToQueue(byte[] yuv) {
        if (getGLARThread() != null) {
            // One-shot flag: message 114 goes out only for the first frame after it is set.
            if (isSetGPUImageView) {
                isSetGPUImageView = false;
                handler.sendEmptyMessage(114);
            }
            getGLARThread().offerRequestRender(yuv);
        }
    }

    public void startSensorListening() {
        mSensorManager.registerListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopSensorListening() {
        mSensorManager.unregisterListener(listener);
    }

    /**
     * 选择音乐
     */
    @Override
    public void updateMusicManagerInfo(MusicManagerInfo musicManagerInfo) {
        this.musicManagerInfo = musicManagerInfo;
        if (mvMusicFragment != null && mvMusicFragment.isAdded()) {
            mvMusicFragment.dismiss();
        }
        if (musicManagerInfo != null) {
            mvNameTv.setText(musicManagerInfo.getName());
            mvDetectImg.setImageResource(com.hy.syma.R.drawable.mv_music_delect);
        }
    }

    @Override
    public void onSetDetectSquare(boolean isPlay, boolean isShowRect, int[] rectInfo) {
        if (getGLARThread() != null)
            getGLARThread().offerRequestSquare(new GPUImageSquareInfo(
                    isPlay,
                    isShowRect,
                    rectInfo
            ));
    }

    @Override
    public void onSetYuvBuffer(int width, int height, byte[] realData) {
        System.currentTimeMillis();
        byte[] yuv;
        if (byteBuffer != null) {
            // A frame is skipped until the decoder has written a whole frame. clear() resets the
            // position so the next frame is read from the start.
            if (byteBuffer.remaining() < width * height * 3 / 2) {
                return;
            }
            yuv = yuvPool.borrowObject();
            byteBuffer.get(yuv);
            byteBuffer.clear();
        } else if (realData != null) {
            yuv = yuvPool.borrowObject();
            // The copy length is the pool size from changeFrameSize, so realData must be at least
            // that long.
            System.arraycopy(realData, 0, yuv, 0, yuv.length);
        } else {
            return;
        }


        if (getGLARThread() != null) {
            // The GL thread learns the new size before the frame is queued. The layout change is
            // posted to the handler and reads tempWidth and tempHeight when it runs.
            if (tempWidth != width || tempHeight != height) {
                getGLARThread().offerChangeSize(width, height);
                tempWidth = width;
                tempHeight = height;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        changeAspectModel(tempWidth, tempHeight);
                    }
                });
            }
        }

        setYuvBufferToQueue(yuv);
        System.currentTimeMillis();
    }

    /**
     * 适配尺寸
     */
    public void changeAspectModel(int inputWidth, int inputHeight) {
        if (isPreviewing()) {

            if (debug) {
                Log.i("Main70Activity", "onSetYuvBuffer changeInputSize ---------------changeAspectModel");
            }
            int[] videoSize = getVideoWidthHeight(inputWidth, inputHeight);
            int width = videoSize[0], height = videoSize[1];
            if (debug) {
                Log.w("Main70Activity", "onSetYuvBuffer changeInputSize width:" + inputWidth + "; height:" + inputHeight + " surfaceWidth:" + width + " " + height);
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
            arView.setLayoutParams(params);

            // 切换为竖屏
            if (width < height) {
                if (!isPortrait) {
                    isTmpPortrait = true;
                }
                setFollowModel(10);
            } else {
                // 切换回横屏
                setFollowModel(followMode);
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("Main70Activity", "The selected resultCode is:" + resultCode
                + "; requestCode:" + requestCode);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1000:
                // Only the first entry of "paths" is used, and only if ".aac" appears anywhere in
                // its absolute path.
                List<String> mlist = data.getStringArrayListExtra("paths");
                Log.i("Main70Activity", "selected " + mlist.size());
                String cpath = data.getStringExtra("path");
                Log.i("Main70Activity", "The selected paths is:" + cpath);
                String path = mlist.get(0);
                Log.i("Main70Activity", "The selected path is:" + path);
                File music = new File(path);
                String suffixName = music.getAbsolutePath();
                if (suffixName.contains(".aac")) {
                    String name = music.getName().replace(".aac", "");
                    AACInfo aacInfo = new AACInfo(0, music.getAbsolutePath(), 20, name, music.getName());
                    if (debug)
                        Log.i("Main70Activity", "getAACListFrom aacInfo:" + aacInfo.toString());
                    updateMusicManagerInfo(new MusicManagerInfo(aacInfo));
                }
                break;
        }
    }

    /**
     * 切换镜头
     *
     * @param nIndex 0 到 3
     */
    private void switchCamera(int nIndex) {
        // Cases 0 and 1 choose the camera and wait for a fresh IDR. Cases 2 and 3 only toggle the
        // mini frame on index 0. Any other value resends the current index.
        switch (nIndex) {
            case 0:
                delayIFrame = true;
                isBottom = true;
                switchCameraIndex = 1;
                break;
            case 1:
                // Firmware exactly 10007 fails both this check and the check below.
                if (cameraInfo != null && cameraInfo.getFirmwareVersion() > 10007
                        && cameraInfo.isSupportFrameInFrame()) {
                    showMiniFrame = true;
                    switchCameraIndex = 2;
                } else {
                    switchCameraIndex = 0;
                }
                delayIFrame = true;
                isBottom = false;
                break;
            case 2:
                showMiniFrame = true;
                isBottom = false;
                switchCameraIndex = 0;
                break;
            case 3:
                showMiniFrame = false;
                isBottom = false;
                switchCameraIndex = 0;
                break;
            default:
                break;
        }
        startTcpThread(Config.PERSPECTIVE, "csi_num", switchCameraIndex);
        settingHelper.setCameraId(switchCameraIndex);
        // On firmware below 10007 the count becomes -1. This is neither 0 nor a gate value, so
        // frames are not held back until the next SPS or VPS sets it back to 1.
        if (cameraInfo != null && cameraInfo.getFirmwareVersion() < 10007) {
            live555Count = -1;
        }

    }

    private void showARLayout() {
        if (mvArLayout.getVisibility() == View.VISIBLE) {
            mvArLayout.setVisibility(View.INVISIBLE);
        } else {
            // The frame layout is hidden before the AR layout is shown.
            hideFrameLayout(false);
            mvArLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 更新信号强度
     */
    private void updateRSSI() {
        String ssid = (wifiInfo = WifiHelper.getInstance(this.getApplicationContext()).getWifiInfo()).getSSID();
        if (wifiInfo != null) {
            // With 5 levels, signalLevel ranges from 0 to 4.
            signalLevel = WifiManager.calculateSignalLevel(
                    wifiInfo.getRssi(), 5);
            int speed = wifiInfo.getLinkSpeed();
            Log.i("Main70Activity", "ssid=" + ssid + ",signalLevel=" + signalLevel
                    + ",speed=" + speed + ",units=Mbps");
            handler.sendEmptyMessage(81);
        }

    }
    private float[] accelerometerValues;
    private float[] magneticFieldValues;// 磁场传感器的数据
    private MyScrollView myScrollView;
    private TextView sdInfo;
    boolean initInfo;
    private ConstraintLayout tipsLayout;
    private ConstraintLayout trucolLayout;
    private TextView tipsTv;
    private long live555Count=0;
    private TextView osdInfo;

    private long startFlyTime;

    private long stopFlyTime;
    private Track track;


    /**
     * Each allTag gets at most one view. A repeated tag only restarts its timer and clears the
     * kept flag, without adding a second view.
     */
    public void showTipDialog(String msg, int type, int allTag){
        if(myScrollView.getVisibility()!=View.VISIBLE){
            myScrollView.setVisibility(View.VISIBLE);
        }
        long curDialogCreatTime = System.currentTimeMillis();
        if(dialogTipsLayout.getChildCount()>0) {
            for (int i = 0; i < dialogTipsLayout.getChildCount(); i++) {
                View view = dialogTipsLayout.getChildAt(i);
                if (view.getTag() != null && (Integer) view.getTag() == allTag)  {
                    view.findViewById(R.id.tips_dialog_tv).setTag(curDialogCreatTime);
                    view.findViewById(R.id.tips_dialog_img).setTag(false);
                    return;
                }
            }
        }
        View view = LayoutInflater.from(this).inflate(R.layout.item_tips_dialog, null);
        view.setTag(allTag);
        view.findViewById(R.id.item_dialog_bg).setBackgroundResource(type);
        if(type==R.drawable.bg_dialog_red) {
            view.findViewById(R.id.tips_dialog_img).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.tips_dialog_img).setVisibility(View.INVISIBLE);
        }
        TextView contentTv = view.findViewById(R.id.tips_dialog_tv);
        contentTv.setText(msg);
        contentTv.setTag(curDialogCreatTime);//标记对话框创建时间
        dialogTipsLayout.addView(view);
        Log.i("MYScrollview","view height:"+view.getHeight());
        // From four tips on, the list scrolls itself. hideTipDialog stops the scrolling once fewer
        // than four remain.
        if(dialogTipsLayout.getChildCount()>=4){
            myScrollView.startAutoPost();
        }
    }

    /**
     * Returns how many more milliseconds the tip must stay, or -1 once it was removed or no child
     * carries allTag. A tip shown for less than 2000 ms is kept and flagged through the tag of
     * tips_dialog_img, and the next call for the same tag removes it at once. For example, a tip
     * shown 500 ms ago returns 1500.
     */
    public long hideTipDialog(int allTag){
        if(dialogTipsLayout.getChildCount()>0) { //有界面显示
            long curDialogDestroyTime = System.currentTimeMillis();
            for (int i = 0; i < dialogTipsLayout.getChildCount(); i++) {
                View view = dialogTipsLayout.getChildAt(i);
                if (view.getTag() != null && (Integer) view.getTag() == allTag) { //匹配到View
                    if (view.findViewById(R.id.tips_dialog_img).getTag() != null &&
                            (boolean) view.findViewById(R.id.tips_dialog_img).getTag()) { //检查悬浮红框2秒到没，没到则继续显示2秒
                        dialogTipsLayout.removeView(view);
                        break;
                    } else {
                        // The text view's tag holds the creation time set in showTipDialog, so
                        // every child matched here must have been added there.
                        long diffTime = curDialogDestroyTime - (long) view.findViewById(R.id.tips_dialog_tv).getTag();
                        if (diffTime < 2000) { //显示时间少于两秒，在红色悬浮框显示两秒
                            view.findViewById(R.id.tips_dialog_img).setTag(true);
                            // This early return skips the scroll and visibility updates below,
                            // which run again on the later call that removes the view.
                            return 2000 - diffTime;
                        } else {
                            dialogTipsLayout.removeView(view);
                            break;
                        }
                    }
                }
            }
        }
        if(dialogTipsLayout.getChildCount()<4){
            myScrollView.stopAutoPost();
        }
        if(dialogTipsLayout.getChildCount()==0&&myScrollView.getVisibility()!=View.INVISIBLE){
            myScrollView.setVisibility(View.INVISIBLE);
        }
        return -1;
    }

    private void hideFrameLayout(boolean hasSharedOpen){
        mvArLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 停止跟随模式界面
     */
    private void stopFollowModeView() {
        // Switches to mode 1 before updating the controls and the follow model.
        followMode = 1;
        chooseControlMode(controlMode, 1, isShowControl);
        setFollowModel(followMode);
        // The countdown image is hidden only when a message 34 is still queued.
        if (handler.hasMessages(34)) {
            handler.removeMessages(34);
            numberTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 计算罗盘值变化
     */
    private void calculateOrientation() {
        float[] values = new float[3];
        float[] R = new float[9];
        // accelerometerValues and magneticFieldValues must both hold readings before this runs.
        SensorManager.getRotationMatrix(R, null, accelerometerValues,
                magneticFieldValues);
        SensorManager.getOrientation(R, values);
        // getOrientation gives the azimuth in values[0] in radians from -π to π, so degree runs
        // from -180 to 180.
        float degree = (float)Math.toDegrees(values[0]);
        Log.i("Main70Activity", "calculateOrientation:" + degree);
        radarBg.setRotation(degree);
    }

    /**
     * 获取角度
     */
    private double getAngle(double fx, double fy, double sx, double sy) {
        double radFx = fx / 180.0 * Math.PI;
        double radFy = fy / 180.0 * Math.PI;
        double radSx = sx / 180.0 * Math.PI;
        double radSy = sy / 180.0 * Math.PI;
        if (radFy == radSy) {
            if (radFx > radSx) {
                return 270.0;
            }
            if (radFx < radSx) {
                return 90.0;
            }
            return -1.0;
        }
        double sinSquare = Math.pow(Math.sin((radFx - radSx) / 2.0), 2.0) * 4.0;
        double diffY = radFy - radSy;
        // atan yields values from -90 to 90. The branches below move the result into the quadrant
        // given by the signs of the two differences.
        double dRotateAngle = Math.atan(Math.sqrt(sinSquare - Math.pow(Math.sin(diffY / 2.0) * (Math.cos(radFx) - Math.cos(radSx)), 2.0))
                / (Math.sin(Math.abs(diffY) / 2.0) * (Math.cos(radFx) + Math.cos(radSx)))) / Math.PI * 180.0;
        if (radFy > radSy) {
            if (radFx > radSx) {
                dRotateAngle += 180.0;
            } else {
                dRotateAngle = 180.0 - dRotateAngle;
            }
        } else if (radFx > radSx) {
            dRotateAngle = 360.0 - dRotateAngle;
        }
        return dRotateAngle;
    }

    /**
     * 刷新SDInfo
     *
     * @param sdLeftSpace
     */
    public void updateSDInfo(int sdLeftSpace, int sdSpace) {
        float use = sdLeftSpace * 1.0f/1024;
        String str1 = sdLeftSpace +"M";
        if(use>1){
            str1 = String.format("%.2f",use)+"G";
        }
        float total = sdSpace * 1.0f/1024;
        String str2 = sdSpace +"M";
        if(total>1){
            str2 = String.format("%.2f",total)+"G";
        }
        if(sdLeftSpace==0&&sdSpace==0) {
            sdInfo.setText(R.string.not_sd);
        }else{
            sdInfo.setText( str1 + "/" + str2);
        }
    }


    /**
     * 保存飞行日志
     */
    private void saveFlyRecorder(){
        if(flyRecorderInfo!=null&&startFlyTime>0){
            stopFlyTime = System.currentTimeMillis();
            //飞行时间达到10 秒
            int curFlyTimeSub = (int)((stopFlyTime-startFlyTime)/1000);
            if (curFlyTimeSub >=10) {
                flyRecorderInfo.setLocation(getPhone_lat()+","+getPhone_lng());
                flyRecorderInfo.setGpx(flyGpxPath);
                GpxWriter gpxWriter = new GpxWriter(flyGpxPath);
                gpxWriter.writeData(track);

                flyDBHelper.insertData(flyRecorderInfo,curFlyTimeSub/60>0?curFlyTimeSub/60+"":"1",maxDistance,maxAltitude,maxSpeed,photoCount,videoCount,settingHelper.getAppID());
            }
            // These are cleared for short flights too, so one flight is never written twice.
            flyRecorderInfo = null;
            startFlyTime = -1;
        }
    }

    /**
     * 更新OSD数据
     */
    private void updateOSD(){
        if(settingHelper.isShowOSD()&&imageSteamConfigIndex>=0&&imageSteamConfigIndex<imageParamData.size()) {
            String value = imageParamData.get(imageSteamConfigIndex);
            value = value.substring(0, value.indexOf("("));
            osdInfo.setText(value);
        }else{
            osdInfo.setText("");
        }
    }

    /**
     * 加载初始化信息
     */
    private  void loadInitInfo(){
        // Set before anything else so the device header is written only once per activity
        // instance.
        initInfo = true;
        String str = "";
        PackageInfo packageInfo = SystemUtil.getPackageInfo(this);
        str = str + "APP名称："+getString(packageInfo.applicationInfo.labelRes)+"; " + "版本号："+packageInfo.versionName+"\n";
        str = str + "手机型号：" + SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel()+"; "+
                "系统版本号："+SystemUtil.getSystemVersion()+"\n";
        str = str + "WiFi名称："+ WifiHelper.getInstance(this).getWifiInfo().getSSID()+"\n";
        str = str + "飞机型号："+settingHelper.getDroneModel()+"("+settingHelper.getDroneVersionNum()+")\n";
        str = str + "图传板版本号："+settingHelper.getFWVersion()+"; "+
                "标示序列号："+settingHelper.getPlatformData()+"\n";
        Log.i("loadInitInfo",str);
        StringUtil.WriteXlsToFile(DevMountUtil.getInstance(this).getDBPath(),str);
    }

    /**
     * 记录关键系统数据
     */
    public void onWriteLogSystem(String filePath){
        // Nothing is written while the battery reads 0, and the header is written with the first
        // record.
        if(flyReceiveInfo.getBatVal()>0) { //电池电量大于0时才记录
            if(!initInfo){
                loadInitInfo();
            }
            String tmp = "电池电量："+flyReceiveInfo.getBatVal()+"%"+"\n";
            tmp += "电机状态："+flyReceiveInfo.getArmed() +"  ";
            tmp += "飞行模式：";
            switch (flyReceiveInfo.getFlyMode()) {
                case 1:
                    tmp += "返航  ";
                    break;
                case 2:
                    tmp += "跟随  ";
                    break;
                case 3:
                    tmp += "环绕  ";
                    break;
                case 4:
                    tmp += "航点  ";
                    break;
                default:
                    tmp += "手动操作  ";
                    break;
            }
            tmp += "卫星颗数："+flyReceiveInfo.getGpsNum() +"  ";
            tmp += "GPS定位："+(flyReceiveInfo.getGpsFine()==0?"GPS没有定位":"GPS已经定位")+"  ";
            tmp += "定点模式：";
            switch (flyReceiveInfo.getMode_gps()){
                case 0:
                    tmp += "非定点\n";
                    break;
                case 1:
                    tmp += "GPS定点\n";
                    break;
                case 2:
                    tmp += "光流定点\n";
                    break;
                default:
                    tmp += "非定点\n";
                    break;

            }

            // Attitude arrives in hundredths of a degree, so 1250 becomes 12.5.
            tmp += "横滚角："+flyReceiveInfo.getAttitudeRoll()/100.0f + "; ";
            tmp += "俯仰角："+flyReceiveInfo.getAttitudePitch()/100.0f + "; ";
            tmp += "偏航角："+flyReceiveInfo.getAttitudeYaw()/100.0f + "\n";
            // Altitude comes in tenths of a metre with an offset of 1000, so 1250 becomes 25.0 m.
            // Distance is in tenths of a metre as well.
            tmp += "距离起飞点高度："+ (flyReceiveGPSInfo.getAltitude()-1000) / 10.0f +"m; ";
            tmp += "距离起飞点距离："+ flyReceiveGPSInfo.getDistance() / 10.0f + "m\n";
            // Latitude and longitude are scaled by 10^7, so 225000000 becomes 22.5.
            tmp += "飞机经纬度位置："+ flyReceiveGPSInfo.getAirplaneLat() / 10000000.0 + "," + flyReceiveGPSInfo.getAirplaneLon() / 10000000.0 + "\n\n";
            StringUtil.WriteXlsToFile(filePath,tmp);
        }
    }


    /**
     * While any stunt is active, a click only sends GPS mode 1 and posts message 65 after 1 s. The
     * stunt panel and the button state stay unchanged.
     */
    public void onClickStuntFly() {
        if( flyReceiveInfo2.getSkyFlySta() != 0 ||
                flyReceiveInfo2.getFarFlySta() != 0 || flyReceiveInfo2.getSpiralSta() != 0
                || flyReceiveInfo.getSpecialfly() != 0){
            flySendInfo.setGpsMode(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(65,1000);
            return;
        }
        if (trucolLayout.getVisibility() == View.VISIBLE) {
            trucolLayout.setVisibility(View.INVISIBLE);
        } else {
            trucolLayout.setVisibility(View.VISIBLE);
            selectTrucoType(2);
        }
        stuntFly.setSelected(!stuntFly.isSelected());
    }


    public void openFarFly() {
        // Protocol versions 1001 and 1002 use a 1-second pulse on flySendInfo, with GPS resumed
        // for its duration. Other versions use a 1.5-second pulse on flySendControl.
        if (cameraInfo.getProtoVersion() == 1001 || cameraInfo.getProtoVersion() == 1002) {
            flySendInfo.setGoaway(1);

            notifyFlyCommand();
            flyControlManager.resumeGPS();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setGoaway(0);
                    notifyFlyCommand();
                    flyControlManager.pauseGPS();
                }
            }, 1000);
            return;
        }
        flySendControl.setFarFly(1);
        // Wheel index 0 gives 30, and each further step adds 10. The value is reset to 0 together
        // with the flag when the pulse ends.
        flySendControl.setDis_setting((paramWheel.getSelected() + 3) * 10);
        flyControlManager.updateFlySendControl(flySendControl);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flySendControl.setFarFly(0);
                flySendControl.setDis_setting(0);
                flyControlManager.updateFlySendControl(flySendControl);
            }
        }, 1500);
    }


    public void openSkyFly() {
        // This follows the same two-protocol split and pulse lengths as openFarFly.
        if (cameraInfo.getProtoVersion() == 1001 || cameraInfo.getProtoVersion() == 1002) {
            flySendInfo.setFastup(1);

            notifyFlyCommand();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setFastup(0);
                    notifyFlyCommand();
                }
            }, 1000);
            return;
        }
        flySendControl.setSkyFly(1);
        flySendControl.setDis_setting((paramWheel.getSelected() + 3) * 10);
        flyControlManager.updateFlySendControl(flySendControl);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flySendControl.setSkyFly(0);
                flySendControl.setDis_setting(0);
                flyControlManager.updateFlySendControl(flySendControl);
            }
        }, 1500);
    }


    public void openSpiraFly() {
        if (cameraInfo.getProtoVersion() == 1001 || cameraInfo.getProtoVersion() == 1002) {
            flySendInfo.setTurnaround(1);

            notifyFlyCommand();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setTurnaround(0);
                    notifyFlyCommand();
                }
            }, 1000);
            return;
        }
        // Unlike the other two stunts, this sets no distance.
        flySendControl.setSpiraFly(1);
        flyControlManager.updateFlySendControl(flySendControl);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flySendControl.setSpiraFly(0);
                flyControlManager.updateFlySendControl(flySendControl);
            }
        }, 1500);
    }

    /**
     * Accessory messages are handled on their own thread. All view work is posted to handler so it
     * runs on that handler's thread.
     */
    private void initAccessoryHandler(){
        if (accessoryHandler != null) {
            accessoryHandler.getLooper().quitSafely();
        }
        HandlerThread recvThread = new HandlerThread("HeadPresenter.AccessoryHandlerThread");
        recvThread.start();
        accessoryHandler = new Handler(recvThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what){
                    // Each heartbeat updates the pairing tip and the RC version, then forwards the
                    // RSSI.
                    case -8: // 心跳数据
                        final USBAoaHeart newHeart = (USBAoaHeart) message.obj;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (newHeart.getPairflag() == 0) {
                                    live555Count = 0;
                                    // The text is compared first so repeated unpaired heartbeats
                                    // do not set the same tip again.
                                    if(!tvTips.getText().toString().equals(getResources().getString(R.string.connect_device))) {
                                        setTipsText(R.string.connect_device, false);
                                    }
                                } else {
                                    handler.sendEmptyMessage(151);
                                }
                                if(mainFlySetFragment!=null)
                                    mainFlySetFragment.updateRcVersion(accessoryUsbHelper.getVersion());
                            }
                        });
                        final int wifirssi = newHeart.getWifirssi();
                        // The RSSI travels boxed as an Integer in the obj of message 297.
                        handler.obtainMessage(297,wifirssi).sendToTarget();
                        break;
                    case -3: // AOA连接断开
                        // This is reset on the accessory thread before the tip is posted.
                        live555Count = 0;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setTipsText(R.string.aoa_disconnect1,false);
                                ToastUtil.showToast(Main70Activity.this,R.string.aoa_disconnect);
                            }
                        });
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 低电量提示
     */
    private void checkDialogTips() {
        if (tcpObservable.isConnect()) {
            if (flyReceiveInfo.getLowBat() == 1) {
                if (flyReceiveInfo.getArmed() == 2) {
                    tipsLayout.setVisibility(View.VISIBLE);
                    tipsTv.setText(R.string.low_bat_tips1_pre);
                }
            } else if (flyReceiveInfo.getLowBat() == 2) {
                if (flyReceiveInfo.getArmed() == 2) {
                    tipsLayout.setVisibility(View.VISIBLE);
                    tipsTv.setText(R.string.low_bat_tips2_pre);
                }
            } else {
                tipsLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            tipsLayout.setVisibility(View.INVISIBLE);
        }
    }
    private TextView trucolParam;

    @Override
    public void updateMapCenterLocation(double lat, double lng) {
        String latStr = StringUtil.getDoubleMaxDigits(lat, 6);
        String lngStr = StringUtil.getDoubleMaxDigits(lng, 6);
        // Distance is in meters, truncated to a whole number, e.g. 152.9 shows as "152m".
        int dis = (int) MapMathUtil.getDistance(lat, lng,
                getGps_fly_lat(), getGps_fly_lng());

        // Moving the map center switches the home type to 4, which is the type updateHomeLocation
        // sends.
        setHomeType(4);
        locationInfoTv.setText("Lat:" + latStr + " Lon:" + lngStr + " " + dis + "m");
    }

    public boolean checkEnableUpdateHome() {
        // Only the value 1 permits a home change; any other value refuses it.
        return flyReceiveBaseInfo.getEnable_home_position_modify() == 1;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    public void updateHomeLocation() {
        flyControlManager.updateHomeLocation(homeType,
                getCenterLocationLatLng());
    }


    /**
     * Runs off the calling thread because the FTP download blocks. Over a USB accessory link the
     * config is requested over TCP. Otherwise the FTP file is tried first, and TCP is the fallback
     * when the download fails or throws.
     */
    private void getWIFIChannelInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (accessoryUsbHelper.isConnect()) {
                    SendTcpUtil.startTcpThread(tcpObservable,
                            Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                } else {
                    FtpManager ftpManager = FtpManager.getInstance(SDLActivity.getContext());
                    try {
                        boolean result = ftpManager.download(-1, "/tmp/",
                                "acschan.conf", DevMountUtil.getAvailablePath(), null, 113);
                        if (result) {
                            String str = FileUtil.readToBuffer(DevMountUtil.getAvailablePath() + "/acschan.conf");
                            analyzeWIFIChannel(str);
                        } else {
                            SendTcpUtil.startTcpThread(tcpObservable,
                                    Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        SendTcpUtil.startTcpThread(tcpObservable,
                                Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                    }
                }
            }
        }).start();
    }

    private void analyzeWIFIChannel(String str) {
        if (debug) {
            Log.i("Main70Activity", "getWIFIChannelInfo str:" + str);
        }
        String[] lines = str.split("\n");
        channelList = new ArrayList<>();
        String curChannel = "N/A";
        for (int i = 0; i < lines.length; i++) {
            String lineStr = lines[i];
            if (debug) {
                Log.i("Main70Activity", "getWIFIChannelInfo lineText:" + lineStr);
            }
            // Blank lines and lines under 5 characters are skipped. So are "Ideal" lines, which
            // are not channel rows.
            if (lineStr.isEmpty() || lineStr.length() < 5) {
                continue;
            }
            if (lineStr.contains("Ideal")) {
                continue;
            }

            if (lineStr.contains("current channel")) {
                String[] lineTextArray = lineStr.split(" ");
                // A short "current channel" line ends parsing at once. channelIndex is left
                // unchanged and the list holds only the lines read so far.
                if (lineTextArray.length < 3) {
                    return;
                } else {
                    curChannel = lineTextArray[2];
                }
            } else {
                String[] lineTextArray = lineStr.split(" ");
                // Split is on single spaces, so repeated spaces leave empty tokens that still
                // count toward these indexes. Token 4, minus its colon, is the channel and token 8
                // is the value to clamp. Lines with fewer than 9 tokens are ignored.
                if (lineTextArray.length >= 9) {
                    if (debug) {
                        Log.i("Main70Activity", "getWIFIChannelInfo channel:" + lineTextArray[4]
                                + " " + lineTextArray[8]);
                    }
                    String channelStr = lineTextArray[4].replace(":", "");
                    float ber;
                    // Exponent notation such as "1e-05" is never parsed; it is taken as 0.001, the
                    // floor of the clamp below.
                    float tmp = lineTextArray[8].contains("e-") ? (float) 0.001 : Float.parseFloat(lineTextArray[8]);
                    // clamp the value to [0.001, 0.1]
                    ber = tmp < 0.001 ? 0.001f : tmp;
                    // Example: 0.5 is stored as 0.1 and 0.0002 as 0.001, so every stored value
                    // lies in [0.001, 0.1].
                    ber = ber > 0.1 ? 0.1f : ber;
                    // A non-numeric channel token makes parseInt throw. The list is then left
                    // partly filled and channelIndex keeps its old value.
                    ChannelModel channelModel = new ChannelModel(Integer.parseInt(channelStr), ber);
                    channelList.add(channelModel);
                    if (debug) {
                        Log.i("Main70Activity", "getWIFIChannelInfo channelModel:" + channelModel.toString());
                    }
                }
            }
        }

        int curCheckIndex = -1;
        // Matching is by text, so "6" matches channel 6 but "06" would not. The last match wins,
        // and -1 means the current channel is not in the list.
        for (int i = 0; i < channelList.size(); i++) {
            if (("" + channelList.get(i).getChannel()).equals(curChannel)) {
                curCheckIndex = i;
            }
        }
        channelIndex = curCheckIndex;
    }

    public void selectTrucoType(final int takeType) {
        // The old type's view must be deselected before trucoType is overwritten.
        getTrucoTypeView(trucoType).setSelected(false);
        getTrucoTypeView(takeType).setSelected(true);
        this.trucoType = takeType;

        // Types other than 1–3 leave the label and wheel as they were.
        switch (takeType) {
            case 1:
                trucolParam.setText(com.hy.syma.R.string.dis2);
                paramWheel.setVisibility(View.VISIBLE);
                break;
            case 2:
                trucolParam.setText(com.hy.syma.R.string.height2);
                paramWheel.setVisibility(View.VISIBLE);
                break;
            case 3:
                trucolParam.setText("");
                paramWheel.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public ImageView getTrucoTypeView(int trucoType) {
        switch (trucoType) {
            case 1:
                return flyTruco1Img;
            case 2:
                return flyTruco2Img;
            case 3:
                return flyTruco3Img;
        }
        // Unknown types fall back to the second image, so they still return a view.
        return flyTruco2Img;
    }

    @Override
    public void onNcnnDetectTime(final int time) {
    }

    public void resetAvoData() {
    }

    @Override
    public void onTakeOff() {

    }

    @Override
    public void onMediaCodecError(int err) {
    }


    private class TcpInitThread extends Thread {
        private boolean isTag;
        private byte[] dstData = new byte[17];

        /**
         * Fills the 17-byte payload once. run() resends the same bytes on each attempt.
         */
        public TcpInitThread() {
            super();
            dstData = SDLActivity.getEncData(dstData, dstData.length);
            if (debug) {
                Log.i("Main70Activity", "live555 TcpInitThread dst getEncData:" + ConverterUtil.bytes2Hex(dstData));
            }
        }

        public boolean isTag() {
            return isTag;
        }

        public void setTag(boolean isTag) {
            this.isTag = isTag;
        }

        @Override
        public void run() {
            super.run();
            if (debug) {
                Log.i("Main70Activity", "TcpInitThread；");
            }
            // While TCP is connected and the check has not passed, the payload is resent every 800
            // ms. On pass, message 33 is posted once and the loop ends. setTag(true) also stops it
            // within one sleep period. An interrupt only logs, and polling goes on.
            while (!isTag) {
                if (tcpObservable.isConnect()) {
                    if (SDLActivity.isPassEnc()) {
                        if (debug) {
                            Log.i("Main70Activity", "outputBufferIndex TcpInitThread live555 followMode；MSG_TCP_CONNECTED");
                        }
                        handler.sendEmptyMessage(33);
                        isTag = true;
                        break;
                    } else {
                        tcpObservable.send(dstData);
                    }
                }
                try {
                    sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class TakePhotoThread extends Thread {
        private boolean sendTcp = false;
        private int[] data;
        private int width;
        private int height;
        private Object lock = new Object();
        private boolean frameReady;

        public TakePhotoThread() {
        }

        /**
         * Fields are assigned before notify so the woken thread sees this frame.
         */
        public void notifyTakePhoto(int width, int height, int[] data) {
            this.data = data;
            this.width = width;
            this.height = height;
            synchronized (lock) {
                frameReady = true;
                lock.notify();
            }
        }

        public void setData(int[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            if (debug) {
                Log.i("Main70Activity", "TakePhotoThread start");
            }
            soundPoolHelper.play(soundPoolHelper.soudId);
            isTakingPhoto = true;
            boolean result = false;
            String name = settingHelper.getLastPicName();
            DevMountUtil.getInstance(SDLActivity.getContext());
            String path = DevMountUtil.getDir(1);

            if (debug) {
                Log.d("Main70Activity", "TakePhotoThread isBottom:" + isBottom + "," + settingHelper.getTakeHD());
            }

            // The camera-side file is fetched only when isBottom is false and HD capture is on.
            // Any other case, or a failed fetch, falls through to a frame grab from the GL thread.
            if (!isBottom && settingHelper.getTakeHD()) {
                try {
                    if (debug) {
                        Log.d("Main70Activity", "TakePhotoThread start ftp download");
                    }
                    // Message 99 is always paired with 100, on success and on exception alike.
                    handler.sendEmptyMessage(99);
                    FtpManager ftpManager = FtpManager.getInstance(Main70Activity.this);
                    int count = 0;
                    // Up to three attempts with a 1 s sleep before each, so a failed fetch waits
                    // at least 3 s before the fallback.
                    while (count < 3) {
                        sleep(1000);
                        String fileName = ftpManager.downloadLast(name, "/tmp/photo/", path, handler, 113);
                        if (debug) {
                            Log.d("Main70Activity", "TakePhotoThread ftp download name:" + fileName);
                        }
                        if (fileName != null && !fileName.isEmpty()) {
                            result = true;
                            // Platforms 6, 7 and 9 and portrait mode keep the downloaded file
                            // uncompressed.
                            if (cameraInfo.getPlatform() != 6 &&
                                    cameraInfo.getPlatform() != 7 &&
                                    cameraInfo.getPlatform() != 9) {
                                if (!isPortrait) {
                                    String photoName = path + "/" + fileName;
                                    compress(photoName, 2048, 1080);
                                }
                            }
                            MediaUtil.NofitySystemToPhoto(getApplicationContext(), path + fileName);
                            settingHelper.setLastPicName(fileName);
                            break;
                        }
                        count++;
                    }
                    handler.sendEmptyMessage(100);
                } catch (Exception e) {
                    Log.e("Main70Activity", "TakePhotoThread error:" + e.toString());
                    handler.sendEmptyMessage(100);
                }
            }
            if (debug) {
                Log.i("Main70Activity", "TakePhotoThread result:" + result);
            }
            if (!result) {
                String jpegPath = DevMountUtil.getInstance(Main70Activity.this)
                        .getNextFileName(1);
                if (debug) {
                    Log.i("Main70Activity", "TakePhotoThread jpegPath:" + jpegPath);
                }
                if (jpegPath != null) {
                    // Without a GL thread no frame can be grabbed. The busy flags are cleared here
                    // because the return skips the reset at the end.
                    if (getGLARThread() == null) {
                        isTakingPhoto = false;
                        isStartTakePhotoThread = false;
                        return;
                    } else {
                        if (debug) {
                            Log.i("Main70Activity", "TakePhotoThread take data");
                        }
                        if (isBottom) {
                            getGLARThread().offerStartTakePhoto(1280, 720);
                        } else {
                            getGLARThread().offerStartTakePhoto(1280, 720);
                        }
                        try {
                            // wait until notifyTakePhoto delivers the frame
                            synchronized (lock) {
                                while (!frameReady) {
                                    lock.wait();
                                }
                            }
                            if (debug) {
                                Log.i("Main70Activity", "TakePhotoThread create photo start");
                            }
                            // data must hold at least width*height ints, one ARGB pixel each, or
                            // copyPixelsFromBuffer throws.
                            Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            mBitmap.copyPixelsFromBuffer(IntBuffer.wrap(data));
                            File file = new File(jpegPath);
                            try (FileOutputStream photoOut = new FileOutputStream(file)) {
                                mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, photoOut);
                                MediaUtil.NofitySystemToPhoto(getApplicationContext(), jpegPath);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (debug) {
                                Log.i("Main70Activity", "TakePhotoThread create photo end");
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            if (handler != null) {
                                handler.sendEmptyMessage(40);
                            }
                        }
                    }

                } else if (handler != null) {
                    // Message 40 is sent when no output file name is available. It is also sent
                    // when the wait for the frame is interrupted.
                    handler.sendEmptyMessage(40);
                }
            }
            // Both flags are cleared on every normal exit so another capture can start.
            isTakingPhoto = false;
            isStartTakePhotoThread = false;
        }
    }
}
