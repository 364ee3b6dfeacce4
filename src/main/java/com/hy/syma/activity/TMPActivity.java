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
import android.content.BroadcastReceiver;
import android.content.pm.PackageInfo;
import android.hardware.SensorEventListener;
import android.net.wifi.WifiInfo;
import android.widget.SeekBar;
import androidx.constraintlayout.widget.Guideline;
import com.hy.syma.adapter.MVARAdapter;
import com.hy.syma.adapter.MVScreenAdapter;
import com.hy.syma.controlListeners.RockerLeftMoveListener;
import com.hy.syma.controlListeners.RockerRightMoveListener;
import com.hy.syma.egl.VideoEncoder;
import com.hy.syma.encoder.RecordTask;
import com.hy.syma.fragment.PreviewFragment;
import com.hy.syma.fragment.SlideUnlockFragment;
import com.hy.syma.gpx.model.Track;
import com.hy.syma.helper.MVMusicHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.model.FlyDevInfo;
import com.hy.syma.mv.MVMusicFragment;
import com.hy.syma.remoteId.RemoteIdInfo;
import com.hy.syma.remoteId.UdpRemoteIdThread;
import com.hy.syma.remoteId.data.LocationData;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.udp.UdpThread;
import com.hy.syma.view.CompassView;
import com.hy.syma.view.MainVerticalSeekBar;
import com.hy.syma.view.MainVerticalSeekBar2;
import com.hy.syma.view.MarqueeTextView;
import com.hy.syma.view.MyScrollView;
import com.hy.syma.view.RockerControlSuperView;
import com.hy.syma.view.RockerControlView;
import com.hy.syma.view.ScaleSurfaceView;
import com.hy.syma.view.SensoryLeftView;
import com.pl.wheelview.WheelView;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import org.libsdl.app.SDLMain;
import org.libsdl.app.SDLSurface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hy.syma.HyApplication;
import com.hy.syma.R;
import com.hy.syma.constants.Config;
import com.hy.syma.gpx.model.TrackPoint;
import com.hy.syma.gpx.model.TrackSegment;
import com.hy.syma.helper.WifiHelper;
import com.hy.syma.map.MapBaseActivity;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.DroneCheck;
import com.hy.syma.util.MapMathUtil;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.util.StringUtil;
import com.hy.syma.util.SystemUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.util.ToastUtil;
import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;
import org.libsdl.app.SDLActivity;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import android.util.DisplayMetrics;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.arManage.ARManageInfo;
import com.hy.syma.controlListeners.OnMoveChangeListener;
import com.hy.syma.factory.MVTextureFactory;
import com.hy.syma.fragment.ParameterFragment;
import com.hy.syma.util.SendTcpUtil;
import java.io.File;
import java.util.function.Supplier;
import android.content.pm.ActivityInfo;
import android.widget.Toast;
import android.media.AudioManager;
import android.view.Gravity;
import android.widget.FrameLayout;
import com.hy.syma.fragment.WayPointFragment;
import com.hy.syma.model.WayPoint;
import com.hy.syma.util.JsonUtil;
import android.content.res.Configuration;
import android.view.ViewGroup;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.hy.syma.filter.GPUImageInterface;
import com.hy.syma.fly.util.DecodeDataUtil;
import com.hy.syma.mv.MusicManager;
import com.hy.syma.util.WindowDisplayUtil;
import android.text.format.Time;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import com.hy.syma.util.ConverterUtil;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import com.hy.syma.model.JsonInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import org.libsdl.app.FlyReceiveTmpInfo;
import android.app.Activity;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.LayoutInflater;
import com.hy.syma.filter.GPUImageSquareInfo;
import com.hy.syma.model.AACInfo;
import java.util.Arrays;
import android.os.HandlerThread;
import com.hy.syma.gpx.GpxWriter;
import com.hy.syma.usb.USBAoaHeart;
import com.hy.syma.arControl.EGLARThread;
import com.hy.syma.ota.FtpManager;
import com.hy.syma.util.FileUtil;
import com.hy.syma.util.MediaUtil;
import java.nio.IntBuffer;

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
    private MainVerticalSeekBar sightSeekBar;//云台俯仰控制
    private MainVerticalSeekBar2 ptzView;
    private ImageView ptzUp;
    private ImageView ptzDown;
    private TextView tvMapRoundText;
    private TextView tvMapDrawText;
    int channelIndex;

    UniversalDialog notConnectDlg;
    private byte[] sps;
    private byte[] pps;
    private WifiInfo wifiInfo;
    private PackageInfo packageInfo;
    public BroadcastReceiver rssiReceiver;
    private ScaleSurfaceView surfaceView;
    private ImageView videoImg;
    private ImageView palmImg;
    private ImageView rcSignalIv;
    private Bundle state;
    private TakePhotoThread takePhotoThread;
    private boolean isLive555Preview;
    private RecordTask recordTask;
    private int speedNumber;
    private boolean isMax;
    private boolean recordAudio;
    private int speedPercent;
    private boolean initYawFlag;
    private boolean accMode;
    private boolean isCheckNetType;
    private int frameCountLow;
    private int signalLevel;
    private int click;
    private boolean isBottom;
    /**
     * Volatile makes a write from one thread visible to later reads on other threads. A check
     * followed by a set is still not atomic, so two threads can both see false before either
     * stores true.
     */
    private volatile boolean isStartTakePhotoThread;
    private boolean isAPPRecord;
    private long controlCameraTime;
    private long controlRecordTime;
    private boolean isTestMosaic;//测试马赛克状态
    private int menuModel;
    private boolean inSendWayPoint;
    private boolean initSWTitle;
    private boolean isShowControl;
    private float last_altitude;
    private boolean isSaveYuv;
    private int testNum;
    private boolean MV_STATE_PHOTO = false;
    private boolean MV_STATE_VIDEO = false;
    private boolean mvControlState = false;//动图控制界面显示的状态
    private RecyclerView mvScreenView;//自定义屏幕
    private RecyclerView mvFilterView;
    private ImageView mvImg;
    private ImageView mvVideoImg;
    private SeekBar mvSeekBar;
    private int ncnnWidth;
    private int ncnnTimeCount;
    private int ncnnCount;
    private int switchCameraIndex;
    private long live555Count;
    private long openglESCount;
    private long mLive555Count;
    private long decodecCount;
    private long mDecodecCount;
    private long mOpenglESCount;
    private boolean isSetGPUImageView;
    public float avoResult;
    public boolean avoDanger;
    public boolean avoBack;
    public boolean showCalibrateTips;
    private View.OnTouchListener homeOnTouchLister;
    private int recordParamIndex;
    private Handler handler;
    private float[] accelerometerValues;
    private float[] magneticFieldValues;

    private ImageView mvGameImg;
    private ConstraintLayout mvLayout;
    private ImageView mvLineImg;
    private MVMusicFragment mvMusicFragment;
    private MVMusicHelper mvMusicHelper;
    private TextView mvNameTv;
    private ImageView mvRandImg;
    private ImageView mvRotateImg;
    private MVScreenAdapter mvScreenAdapter;
    private TextView mvTimeLongTv;
    private Guideline mvVGuideLine;
    private TextView mv_recordTimeTv;
    private MVARAdapter mvarAdapter;
    private MyScrollView myScrollView;
    private ImageLinearLayout nightModelImg;
    private ImageView numberTv;
    private UdpRemoteIdThread.OnRemoteIdListener onRemoteIdListener;
    private TextView osdInfo;
    private WheelView paramWheel;
    private int photoCount;
    private ImageView portImg;
    private ImageLinearLayout portLayout;
    private PreviewFragment previewFragment;
    private ImageLinearLayout ptezImg;
    private ConstraintLayout ptzLayout;
    private ImageView radarBg;
    private ConstraintLayout radarLayout;
    private CompassView radarView;
    private ImageView radarXian;
    private int recordTime;
    private TextView recordTimeTv;
    private ImageLinearLayout recordVoiceBtn;
    private RemoteIdInfo remoteIdInfo;
    private ConstraintLayout remoteIdInfoLayout;
    private ImageView rightImg;
    private RockerLeftMoveListener rockerLeftMoveListener;
    private RockerControlView rockerLeftView;
    private RockerRightMoveListener rockerRightMoveListener;
    private RockerControlView rockerRightView;
    private RockerControlSuperView rockerSuperView;
    private ConstraintLayout scaleLayout;
    private TextView sdInfo;
    private SensorEventListener sensorEventListener;
    private SensorManager sensorManager;
    private SensoryLeftView sensoryLeftView;
    private SettingHelper settingHelper;
    private ImageView shareImg;
    private SlideUnlockFragment slideUnlockFragment;
    private int[] space;
    private ImageLinearLayout speedImg;
    private long startFlyTime;
    private TextView statusTv;
    private long stopFlyTime;
    private ImageLinearLayout stuntFly;
    private ImageView takeOffAndLadingLayout;
    private ImageView takePhotosImg;
    private TcpInitThread tcpInitThread;
    private TcpObservable tcpObservable;
    private int tempWidth;
    private TextView test1;
    private UniversalDialog tfFormatDialog;
    private ThreadManagerHelper threadManagerHelper;
    private Bundle tipsBundle;
    private UniversalDialog tipsDlg;
    private ConstraintLayout tipsLayout;
    private TextView tipsTv;
    private Track track;
    private ConstraintLayout trucolLayout;
    private TextView trucolParam;
    private TextView tvBat;
    private MarqueeTextView tvBottomTips;
    private TextView tvHorizontal;
    private TextView tvMag;
    private TextView tvModeInfo;
    private TextView tvRFBat;
    private TextView tvSelectMasterTips;
    private TextView tvSpeedH;
    private TextView tvSpeedV;
    private TextView tvTips;
    private TextView tvVertical;
    private TextView uasIdTv;
    private TextView uasTypeTv;
    private UdpRemoteIdThread udpRemoteIdThread;
    private UdpThread udpThread;
    private TextView unLockText;
    private ConstraintLayout updateHomeLayout;
    private View vSelectMasterLayout;
    private int videoCount;
    private VideoEncoder videoEncoder;
    private TextView voiceBackward;
    private TextView voiceForward;
    private TextView voiceLanding;
    private TextView voiceLeft;
    private TextView voiceRight;
    private TextView voiceStop;
    private TextView voiceTakeOff;
    private ConstraintLayout voiceTvLayout;
    private ImageLinearLayout vrImg;
    private SimpleDataPool<byte[]> yuvPool;
    private ImageView zoomAnimIv;
    private ConstraintLayout zoomTipsLayout;
    /**
     * These maxima are plain instance fields, not constants, so any code in this class may
     * overwrite them at run time.
     */
    private int hightSeekBarMax = 100;
    private int speedSeekBarMax = 10;
    private int standingSeekBarMax = 100;
    private int maxRadiusSeekBerMax = 350;
    private int maxHightSeekBarMax = 100;
    private int round_hightSeekBarMax = 100;
    private int round_speedSeekBarMax = 10;
    private int round_radiusSeekBerMax = 50;
    private int round_cylinderSeekBarMax = 10;
    private int unit = -1;
    /**
     * Each default is at or below the round_ maximum with the matching suffix. Speed is 5 of 10,
     * radius is 5 of 50, and hight and cylinder are 0 of 100 and 10. Lowering one of those maxima
     * under its default breaks that relation.
     */
    private int def_round_hight = 0;
    private int def_round_speed = 5;
    private int def_round_radius = 5;
    private int def_round_cylinder = 0;
    private boolean inShowTips;
    private int trucoType;
    private boolean isError;
    private boolean isAnticlockwise;
    private boolean isCirclePoint;
    private boolean delayIFrame;
    private int tempHeight;
    private int last_state;
    private boolean onLive;
    private boolean isHolder;
    private boolean showMiniFrame;
    private boolean isRotate;
    private String lastSPS;
    private SDLMain sdlThread;
    /**
     * A java.util.Timer runs its tasks one after another on a single background thread. That
     * thread stays alive until cancel() is called, and a task that throws stops the whole timer.
     */
    private Timer timer;
    public boolean openDrawLayoutFlag;
    private ArrayList<String> imageParamData;
    private int imageSteamConfigIndex;
    private int imageRatioConfigIndex;
    private int recordFps;
    private ArrayList<String> recordParamData;
    private boolean isBackPressed;
    private FlyDevInfo newflyDevInfo;
    private boolean h264Init;
    private OutputStream outputStream;
    private String outFile;
    private SensorEventListener listener;
    private final int gpsStandard = 4;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private final int GPS_MODE_WAY = 1, GPS_MODE_ROUND = 2, GPS_MODE_TRACK = 3, GPS_MODE_DRAW = 4,
            GPS_MODE_IN_VSION_FOLLOW = 5, GPS_MODE_IN_TRACK = 6, GPS_MODE_NONE = 7;

    private boolean showNotConnected = false;
    private LocationData locationData = new LocationData();
    private boolean isH265 = false;
    String nightCameraStr = "2K,30fps";
    String portCameraStr = "2K_V,30fps";
    String lastCameraStr = "4K,30fps";
    private SDLSurface sdlSurface = null;
    /**
     * True means the camera UI is in photo mode. The record paths set it to false before
     * recording.
     */
    private boolean cameraTakePic = true;
    private boolean isRecording = false;
    private boolean hasIFrame = false;
    private boolean isFirstKeyFrame = false;
    private boolean isSplitScreen = false;
    private boolean isFullScreen = false;
    private boolean isTrailModel = false;
    private boolean loadMapPath = true;
    private int followDirection = 0;
    boolean initInfo = false;
    private int controlMode = 0;
    private boolean initCameraParam = false;
    /**
     * When true, the low-battery go-home prompt is suppressed. It is cleared on each unlock.
     */
    private boolean lowBatGohomeNotTipsFlag = false;
    private int photoNumber = 0;
    private boolean isTakingPhoto = false;
    private int followType = 0;

    /**
     * Inherited state is reset here before the handler and listeners are created.
     */
    public TMPActivity() {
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
                            if (handler.hasMessages(265)) {
                                handler.removeMessages(265);
                            }
                        } else if (lastFps >= 10 && fps < 10) {
                            if (!handler.hasMessages(265)) {
                                handler.sendEmptyMessageDelayed(265, 2000L);
                            }
                        } else if (lastFps < 10 && fps >= 10) {
                            if (handler.hasMessages(265)) {
                                handler.removeMessages(265);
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
                            StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, context);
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
                                    lowBatGohomeDlg = UniversalDialog.newInstance(TMPActivity.this,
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
                            StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "启动返航");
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
                            StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "取消返航");
                            mapGpsLandingLayout.setSelected(false);
                            soundPoolHelper.playStopGoHome();
                            setTipsText(R.string.stop_return);
                        }
                        if (flyReceiveInfo.getFlyMode() == 2) {
                            StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "启动GPS跟随");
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
                            StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "关闭GPS跟随");
                            ivGpsTrackBtn.setSelected(false);
                            soundPoolHelper.playCancelFollow();
                            setTipsText(R.string.exit_follow);
                        }
                        if (flyReceiveInfo.getFlyMode() == 3) {
                            StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "启动环绕");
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
                            StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "取消环绕");
                            ivMapCircleLayoutBtn.setSelected(false);
                            setTipsText(R.string.surround_exit);
                        }
                        if (flyReceiveInfo.getFlyMode() == 4) {
                            StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "启动航点飞行");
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
                            StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "降落");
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
                            StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "解锁");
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
                                ToastUtil.showToast(TMPActivity.this,
                                        getString(R.string.gps_takeoff_update) + home_lat + "," + home_lng);
                            } else {
                                ToastUtil.showToast(TMPActivity.this, R.string.not_gps_takeoff, 1);
                            }
                            setTakeOffed(false);
                            takeOffAndLadingLayout.setImageResource(R.drawable.src_take_off);
                        } else if (flyReceiveInfo.getArmed() == 0) {
                            StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "上锁");
                            setTakeOffed(false);
                            takeOffAndLadingLayout.setImageResource(R.drawable.src_take_off);
                            saveFlyRecorder();
                        } else {
                            StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "启动飞行");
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
                            TMPActivity.startTcpCheckStreamFormatThread(tcpObservable);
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
                            timer.schedule(new TimerTask() {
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
                        Glide.with(TMPActivity.this).asBitmap().load(path).listener(new RequestListener<Bitmap>() {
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
                        ToastUtil.showToast(TMPActivity.this, R.string.save_success);
                        break;
                    case 67:
                        flySendInfo.setCircleFly(0);
                        notifyFlyCommand();
                        break;
                    case 68:
                        inSendWayPoint = false;
                        flyControlManager.setSendOverTime();
                        ToastUtil.showToast(TMPActivity.this, R.string.send_time_out);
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
                        ToastUtil.showToast(TMPActivity.this, R.string.route_exceeds_max_distance);
                        break;
                    case 73:
                        // Camera switching is refused during a photo, during recording, or when
                        // followMode is not 1. The checks run in that order, so only the first
                        // reason is shown.
                        if (!OnClickUtil.isFastClick() && tcpObservable.isConnect()) {
                            if (isStartTakePhotoThread) {
                                ToastUtil.showToast(TMPActivity.this, R.string.switch_camera_tips1);
                            } else if (isRecording) {
                                ToastUtil.showToast(TMPActivity.this, R.string.switch_camera_tips);
                            } else if (followMode != 1) {
                                ToastUtil.showToast(TMPActivity.this, R.string.open_vison_follow_tips);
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
                        handler.sendEmptyMessageDelayed(83, 200L);
                        break;
                    case 83:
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
                        UniversalDialog.newInstance(TMPActivity.this, R.layout.dialog_choice,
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
                                    ToastUtil.showToast(TMPActivity.this, R.string.switch_camera_tips);
                                } else if (followMode != 1) {
                                    ToastUtil.showToast(TMPActivity.this, R.string.open_vison_follow_tips);
                                } else {
                                    switchCamera(0);
                                }
                            }
                        } else if (flyReceiveInfo.getPTZadj() == 2) {
                            if (switchCameraIndex != 0) {
                                if (isRecording) {
                                    ToastUtil.showToast(TMPActivity.this, R.string.switch_camera_tips);
                                } else if (followMode != 1) {
                                    ToastUtil.showToast(TMPActivity.this, R.string.open_vison_follow_tips);
                                } else {
                                    switchCamera(3);
                                }
                            } else if (cameraInfo != null && cameraInfo.getFirmwareVersion() > 10007.0F
                                    && cameraInfo.isSupportFrameInFrame()) {
                                if (isRecording) {
                                    ToastUtil.showToast(TMPActivity.this, R.string.switch_camera_tips);
                                } else if (followMode != 1) {
                                    ToastUtil.showToast(TMPActivity.this, R.string.open_vison_follow_tips);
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
                        UniversalDialog.newInstance(TMPActivity.this, R.layout.dialog_chick, new int[]{R.id.submit_tv})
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
                            Intent intent = new Intent(TMPActivity.this, PreviewActivity.class);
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
                                                ToastUtil.showToast(TMPActivity.this, R.string.tf_format_cancel);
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
                            ToastUtil.showToast(TMPActivity.this, R.string.tf_format_success);
                            startTcpThread(Config.CARD_INFO_GET, -1);
                        } else {
                            ToastUtil.showToast(TMPActivity.this, R.string.tf_format_fall);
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
                        startActivity(new Intent(TMPActivity.this, FolderActivity.class));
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
                                StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "罗盘水平校准");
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
                                StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "罗盘垂直校准");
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
                                                        StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "水平校准");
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
                        ToastUtil.showToast(TMPActivity.this, R.string.heavy_wind);
                        break;
                    case 265:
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
                        ToastUtil.showToast(TMPActivity.this, R.string.cali_fail);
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
                        ToastUtil.showToast(TMPActivity.this,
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
                        ToastUtil.showToast(TMPActivity.this, ((Integer) message.obj).intValue(), 1);
                        break;
                    case 4356:
                        updatePtzStatusInfo((int[]) message.obj);
                        break;
                    case 4357:
                        ToastUtil.showToast(TMPActivity.this, ((Integer) message.obj).intValue());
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

    public void scaleProgress(int progress, boolean pc) {
        if (arViewTouchListener != null) {
            // progress / 2 is integer division, so odd values round down before scaling. Progress
            // 0 gives 1.0, 5 gives 1.2 and 20 gives 2.0.
            float scalex = progress / 2 * 0.1F + 1.0F;
            arViewTouchListener.setScale(scalex);
        }
    }
    /**
     * Calling this again clears the old pool before replacing it. Each supplied buffer is 800 *
     * 1024 = 819200 bytes.
     */
    private void initFramePool() {
        // 创建对象池，要求参数为一帧最大大小
        Supplier<byte[]> supplier = () -> new byte[800 * 1024];
        if (framePool != null) {
            framePool.clear();
        }
        framePool = new SimpleDataPool<>(supplier, 5, 10, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The portrait branch reads isPortrait and state. Both are fields, so they must hold their
        // values before onCreate reaches this call.
        setContentLayout();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display, system bars included. width and height are read
        // after the layout is set and are later used to scale touches.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        Log.i("Main70Activity", "getWindowManager1:" + width + "," + height);
    }

    public void onRemoteIdUpdateRemoteIdStatus(LocationData data) {
        if (handler != null) {
            // The message is posted only when handler exists; otherwise this update is dropped.
            handler.obtainMessage(272, 1, 0, data).sendToTarget();
        }
    }

    public void onRemoteIdUpdateRemoteId(byte[] bs) {
        if (handler != null) {
            // Same null check as above, sending the raw bytes as message 273.
            handler.obtainMessage(273, 1, 0, bs).sendToTarget();
        }
    }

    private void showRIDMoreInfo() {
        disTitle.setVisibility(View.VISIBLE);
        disTv.setVisibility(View.VISIBLE);
        disSpeedTitle.setVisibility(View.VISIBLE);
        disSpeedTv.setVisibility(View.VISIBLE);
        altSpeedTitle.setVisibility(View.VISIBLE);
        altSpeedTv.setVisibility(View.VISIBLE);
    }

    private void initAllView(Bundle savedInstanceState) {
        // 初始化各种图层
        initView();
        findBtn = findViewById(R.id.find_btn);
        // 地图
        initMapModule();
        miniMapFlag = true;
    }

    private void initSetting() {
        // The fragment and its callbacks are set up only on the first call. Later calls reuse the
        // same instance.
        if (mainFlySetFragment == null) {
            mainFlySetFragment = new MainFlySetFragment(this);
            mainFlySetFragment.onCreateView(mainSetLayout);
            mainFlySetFragment.setChannelCallBack(new MainFlySetFragment.ChannelCallBack() {
                @Override
                public boolean onChangeChannel(int isFre, int channel) {
                    SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_CHANNEL_SET, "channel", channel);
                    showDetectionView(SDLActivity.getContext().getResources().getString(R.string.set_channel_ing));
                    //发送一个延时操作
                    handler.sendEmptyMessageDelayed(308, 5000);
                    return true;
                }
            });
            mainFlySetFragment.setOnClickReViewListener(new ParameterFragment.OnClickReViewListener() {
                @Override
                public boolean onRecordClick(int recordParamIndex, String recordParamValue) {
                    // Record, stream and ratio changes all need a live preview and no recording in
                    // progress. Otherwise they show a toast and return false.
                    if (!isPreviewing()) {
                        ToastUtil.showToast(TMPActivity.this, R.string.connect_device);
                        return false;
                    }
                    if (isRecording) {
                        ToastUtil.showToast(TMPActivity.this, R.string.switch_record_tips);
                        return false;
                    }
                    TMPActivity.this.recordParamIndex = recordParamIndex;
                    changeRecordParam(recordParamValue);
                    return true;
                }

                @Override
                public void onUpdateOSD() {
                    updateOSD();
                }

                @Override
                public boolean onImageClick(int imageSteamConfigIndex, String imageSteamConfigValue) {
                    if (!isPreviewing()) {
                        ToastUtil.showToast(TMPActivity.this, R.string.connect_device);
                        return false;
                    }
                    if (isRecording) {
                        ToastUtil.showToast(TMPActivity.this, R.string.switch_record_tips);
                        return false;
                    }
                    // Each index picks a stream size and frame rate, and recordFps is kept equal
                    // to that rate. An index outside 0 to 3 sends nothing, but it is still stored
                    // and the OSD is still refreshed.
                    switch (imageSteamConfigIndex) {
                        case 0:
                            startSetSteamThread(1280, 720, 25);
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
                    TMPActivity.this.imageSteamConfigIndex = imageSteamConfigIndex;
                    updateOSD();
                    return true;
                }

                @Override
                public boolean onImageRatioClick(int imageRatioConfigIndex, String imageRatioConfigValue) {
                    if (!isPreviewing()) {
                        ToastUtil.showToast(TMPActivity.this, R.string.connect_device);
                        return false;
                    }
                    if (isRecording) {
                        ToastUtil.showToast(TMPActivity.this, R.string.switch_record_tips);
                        return false;
                    }
                    // An index outside 0 to 2 sends no ratio command, but it is still stored
                    // below.
                    switch (imageRatioConfigIndex) {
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
                    TMPActivity.this.imageRatioConfigIndex = imageRatioConfigIndex;
                    return true;
                }

                @Override
                public boolean onMagCalibrate() {
                    mainFlySetFragment.dismiss();
                    flySendInfo.setMagCor(1);
                    FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
                    // This sends a one-second pulse: the flag goes out as 1, then as 0 after 1000
                    // ms. The no-argument Handler posts to the looper of the calling thread.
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
                    flySendInfo.setLevelCor(1);
                    FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
                    // Same one-second pulse as the magnetometer calibration, using the level flag.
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
                    // A latitude and longitude both within ±1 are treated as having no live fix.
                    // The map then centres on the position stored by settingHelper.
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
                    // Closing the settings reloads unit, tips, radius and height from
                    // settingHelper. It then resets the helper, data and path so they start from
                    // the new values.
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

    private void setContentLayout(){
        // Portrait hides the map, the radar icon and the radar layout. It also shows the saved
        // record-audio setting without writing it back.
        if (isPortrait) {
            setContentView(R.layout.activity_new_main_70_port);
            bindView(getWindow().getDecorView());
            initAllView(state);
            mContainerLayout.setVisibility(View.INVISIBLE);
            showRadarIv.setVisibility(View.INVISIBLE);
            radarLayout.setVisibility(View.INVISIBLE);
            setRecordAudioView(settingHelper.getRecordAudio(), false);
        } else {
            setContentView(R.layout.activity_new_main_70);
            bindView(getWindow().getDecorView());
            initAllView(state);
        }
    }

    /**
     * 需要在地图控件初始化之前就进行初始化
     */
    private void initView() {
        mainSetLayout = findViewById(R.id.main_set_layout);
        mContainerLayout = findViewById(R.id.map_parent_layout);
        mVideoLayout = findViewById(R.id.video_layout);

        mainControlLayout = findViewById(R.id.main_control_layout);
        mainLayout = findViewById(R.id.main_layout);
        mapLayoutParams = (ConstraintLayout.LayoutParams) mContainerLayout.getLayoutParams();
        imgLayoutParams = (ConstraintLayout.LayoutParams) mVideoLayout.getLayoutParams();
        SDInfoLayout = findViewById(R.id.sd_info_layout);

        showRadarIv = findViewById(R.id.show_radar_iv);
    }

    public void onEptzTracking(int direction) {
        flyControlManager.eptzControl(direction, flyReceiveInfo.getRcFastMode());
        controlEPTZ(direction);
    }


    public void controlEPTZ(int direction) {
        // Direction 50 is the centre and stops the tilt. Values above 50 map to 2 and values below
        // map to 1.
        if (direction == 50) {
            flySendInfo.setPTZ_V(0);
        } else if (direction > 50) {
            flySendInfo.setPTZ_V(2);
        } else {
            flySendInfo.setPTZ_V(1);
        }
        notifyFlyCommand();
    }

    public void changeShowMap(boolean isChecked) {
        mContainerLayout.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        showRadarIv.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        if (isChecked) {
            // The radar icon is raised so it stays above the map while the map is shown.
            showRadarIv.bringToFront();
        }
        // The radar layout is always shown in the opposite state to the map.
        radarLayout.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
    }

    private void initSensoryView() {
        sensoryLeftView.setYData(0, 255);
        sensoryLeftView.setCanTouch(true);
        sensoryLeftView.setOnMoveChangeListener(new OnMoveChangeListener() {
            @Override
            public void onMoveChange(int action, float x, float y) {
                Log.i("Main70Activity", "onMoveChange y:" + y);
                if (action == 1) {
                    flySendInfo.setPTZ_V(0);
                } else {
                    // y runs from 0 to 255, as set on the view above. Values above 128 send 2,
                    // values up to 128 send 1, and action 1 resets to 0.
                    flySendInfo.setPTZ_V(y > 128 ? 2 : 1);
                }
                notifyFlyCommand();
            }
        });
    }

    private void initMVView() {
        mvFilterAdapter = new MVFilterAdapter(this, gpuImageFilterManager);
        mvFilterView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mvFilterView.setHasFixedSize(true);
        mvFilterView.setAdapter(mvFilterAdapter);
        mvFilterView.setItemAnimator(null);
        mvFilterAdapter.notifyDataSetChanged();
        mvFilterAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isPreviewing()) {
                    getGLARThread().offerFilterChange(gpuImageFilterManager.getFilterById(SDLActivity.getContext(),position));
                    // Any filter other than position 0 switches the icon to its active image.
                    mvFilterImg.setImageResource(position != 0 ? R.drawable.mv_filter_pre : R.drawable.mv_filter);
                }
            }
        });
        mvScreenAdapter = new MVScreenAdapter(this,
                new int[]{R.drawable.screen1, R.drawable.screen2, R.drawable.screen3, R.drawable.screen4, R.drawable.screen6, R.drawable.screen9});
        mvScreenView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mvScreenView.setHasFixedSize(true);
        mvScreenView.setAdapter(mvScreenAdapter);
        mvScreenView.setItemAnimator(null);
        mvScreenAdapter.notifyDataSetChanged();
        mvScreenAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isPreviewing()) {
                    // Changing the screen count first offers the first texture, but only when
                    // final matrices already exist.
                    if (getGLARThread().getFinalMatrixList().size() > 0) {
                        Log.d("Main70Activity", "mvScreenAdapter:" + position);
                        getGLARThread().offerFilterChartlet(MVTextureFactory.getTextureInfos().get(0));
                    }
                    getGLARThread().setCount(position);
                }
            }
        });
        mvarAdapter = new MVARAdapter(this);
        mvArView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mvArView.setHasFixedSize(true);
        mvArView.setAdapter(mvarAdapter);
        mvArView.setItemAnimator(null);
        mvarAdapter.setAROnItemClickListener(new MVARAdapter.AROnItemClickListener() {
            @Override
            public void onItemClick(int position, ARManageInfo arManageInfo) {
                if (isPreviewing()) {
                    // Choosing any AR item first sets the screen count back to 0.
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    if (position > 0) {
                        long tmpModelTime = System.currentTimeMillis();
                        // This throttles model loads. A load outside the 3000 ms window passes
                        // true and opens a window with two more loads that pass false. Clicks at 0
                        // s, 1 s and 2 s pass true, false, false; a fourth click at 2.5 s finds
                        // modelCount at 0, so it passes true and restarts the window.
                        if (tmpModelTime - lastModelTime < 3000 && modelCount > 0) {
                            getGLARThread().offerLoadModel(arManageInfo, false);
                            modelCount--;
                        } else {
                            lastModelTime = tmpModelTime;
                            modelCount = 2;
                            getGLARThread().offerLoadModel(arManageInfo, true);
                        }
                        // The music path points into the app files directory. Position 0 clears
                        // it.
                        arMusicPath = getFilesDir().toString() + File.separator + arManageInfo.getMusicPath();
                        if (isShowControl) {
                            isShowControl = false;
                            setControlView(View.INVISIBLE, false, true);
                        }
                        Log.i("Main70Activity", "arMusicPath：" + arMusicPath);
                    } else {
                        if (!isShowControl) {
                            isShowControl = true;
                            setControlView(View.VISIBLE, false, true);
                        }
                        getGLARThread().offerLoadModel(arManageInfo, true);
                        arMusicPath = null;
                    }
                }
            }
        });
        //处理接收滑动和单机事件
        mvLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches go to the native side only while isRotate is set. Otherwise the listener
                // returns false and leaves the event alone.
                if (isRotate) {
                    if (debug) {
                        Log.i("Main70Activity", "onTouch: " + event.getAction());
                    }
                    switch (event.getAction()) {
                        // A fast repeat ACTION_DOWN sends code 3 instead and breaks. Any other
                        // ACTION_DOWN falls through on purpose and is sent as it stands.
                        case MotionEvent.ACTION_DOWN:
                            if (OnClickUtil.isFastClick()) {
                                if (debug) {
                                    Log.i("Main70Activity", "onTouch isFastClick");
                                }
                                // Touch points are scaled from the real screen size in width and
                                // height to a 1280x720 space. On a 2340-pixel-wide screen, x =
                                // 1170 becomes 640.
                                SDLActivity.nativeOnTouchEvent(3, (int) (event.getX() / width * 1280), (int) (event.getY() / height * 720));
                                break;
                            }
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE:
                            SDLActivity.nativeOnTouchEvent(event.getAction(), (int) (event.getX() / width * 1280), (int) (event.getY() / height * 720));
                            break;
                        default:
                            // Other actions, such as cancel or extra pointers, are not consumed
                            // and pass on to other handlers.
                            return false;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void initSwitchCameraView() {
        switchCameraIndex = settingHelper.getCameraId();
        // Camera id 1 is the one treated as the bottom camera.
        isBottom = switchCameraIndex == 1;
    }

    /**
     * With update false, only the button state changes and the stored setting is left as it is.
     */
    private void setRecordAudioView(boolean tag, boolean update) {
        recordVoiceBtn.setSelected(tag);
        if (update) {
            settingHelper.setRecordAudio(tag);
        }
    }

    /**
     * Click handling for the main flight screen: one branch per view id. The click sound
     * plays afterwards unless a branch returns early.
     */
    private void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.zoom_tips_btn) {
            zoomTipsLayout.setVisibility(View.INVISIBLE);
        } else if (id == R.id.zoom_tips_layout) {
            zoomTipsLayout.setVisibility(View.INVISIBLE);
        } else if (id == R.id.main_set_img) {
            int flyMode = flyReceiveInfo.getFlyMode();
            // Settings are blocked in fly mode 4. Otherwise the dialog is rebuilt with fresh
            // arguments on every open.
            if (flyMode == 4) {
                ToastUtil.showToast(TMPActivity.this, R.string.waypaint_cant_set);
            } else {
                initSetting();
                mainFlySetFragment.setChannelList(channelList);
                mainFlySetFragment.setChannelIndex(channelIndex);

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("extra_dialog_record_data", recordParamData);
                bundle.putInt("extra_dialog_record_index", recordParamIndex);
                bundle.putStringArrayList("extra_dialog_steam_data", imageParamData);
                bundle.putInt("extra_dialog_steam_index", imageSteamConfigIndex);
                bundle.putInt("EXTRA_DIALOG_RATIO_INDEX", imageRatioConfigIndex);
                bundle.putBoolean("extra_dialog_cancelable", true);
                // The dialog is told the current screen orientation so that it can lay itself out
                // to match.
                bundle.putBoolean("EXTRA_DIALOG_SHOW_UPDATE_HOME_KEY", checkEnableUpdateHome());
                bundle.putInt("extra_dialog_screen", getResources().getConfiguration().orientation);
                mainFlySetFragment.setArguments(bundle);
                mainFlySetFragment.show();
            }
        } else if (id == R.id.palm_img) {
            // Mode 5 toggles: a second tap returns to mode 1. Entry needs getMode_gps() == 2 and
            // goes through a confirmation dialog.
            if (followMode == 5) {
                StringUtil.WriteXlsToFile(this, dbFile, "\u5173\u95ed\u624b\u638c\u63a7\u5236\u6a21\u5f0f");
                followMode = 1;
                chooseControlMode(controlMode, 1, isShowControl);
                setFollowModel(followMode);
                // Message 34 and numberTv belong together. Whenever the pending message is
                // cancelled, numberTv is hidden, or it would stay on screen with nothing left to
                // hide it.
                if (handler.hasMessages(34)) {
                    handler.removeMessages(34);
                    numberTv.setVisibility(View.INVISIBLE);
                }
            } else if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 2) {
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    if (isBottom) {
                                        ToastUtil.showToast(TMPActivity.this, R.string.open_vison_follow_tips);
                                    } else {
                                        // Entering this mode forces the control panel on and sends
                                        // that to the aircraft. Trail mode is then ended so that
                                        // the two never run together.
                                        if (!controlBtn.isSelected()) {
                                            controlBtn.setSelected(true);
                                            isShowControl = true;
                                            flySendInfo.setCtrlPanel(1);
                                            notifyFlyCommand();

                                            if (isTrailModel) {
                                                stopTrailModel();
                                            }
                                        }
                                        StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "\u5f00\u542f\u624b\u638c\u63a7\u5236\u6a21\u5f0f");
                                        // Set before chooseControlMode and setFollowModel, which
                                        // both read the new mode.
                                        followMode = 5;
                                        soundPoolHelper.play(soundPoolHelper.buttomId);
                                        chooseControlMode(controlMode, followMode, isShowControl);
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
                                // Plays for either dialog button. The dialog answers after the
                                // outer click has already played its own sound.
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        })
                        .setTextForID(getString(R.string.palm_follow_tips), R.id.content_tv)
                        .show();
            } else {
                ToastUtil.showToast(TMPActivity.this, R.string.vision_track_tips1);
            }
        } else if (id == R.id.iv_master_track_btn) {
            // Mode 7 toggles the same way as mode 5 and falls back to mode 1.
            if (followMode == 7) {
                StringUtil.WriteXlsToFile(this, dbFile, "\u5173\u95ed\u4e3b\u4eba\u6a21\u5f0f");
                followMode = 1;
                chooseControlMode(controlMode, 1, isShowControl);
                setFollowModel(followMode);
                if (handler.hasMessages(34)) {
                    handler.removeMessages(34);
                    numberTv.setVisibility(View.INVISIBLE);
                }
            } else if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 2) {
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    if (isBottom) {
                                        ToastUtil.showToast(TMPActivity.this, R.string.open_vison_follow_tips);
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
                                        StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "\u5f00\u542f\u4e3b\u4eba\u6a21\u5f0f");
                                        followMode = 7;
                                        chooseControlMode(controlMode, followMode, isShowControl);
                                        setFollowModel(followMode);
                                        setShowHideSelectTips(true);
                                        switchToMinMap();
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
                        })
                        .setTextForID(getString(R.string.master_follow_tips), R.id.content_tv)
                        .show();
            } else {
                ToastUtil.showToast(TMPActivity.this, R.string.vision_track_tips1);
            }
        } else if (id == R.id.menu_iv) {
            if (menuLayout.getVisibility() == View.VISIBLE) {
                menuLayout.setVisibility(View.INVISIBLE);
            } else {
                // A non-zero menuModel means a mode is running, and the menu button stops that
                // mode instead of opening the menu. The menu itself opens only from model 0.
                switch (menuModel) {
                    case 0:
                        menuLayout.setVisibility(View.VISIBLE);
                        break;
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
                        //特技
                        onClickStuntFly();
                        break;
                }
                // Reset in every case, so the next tap opens the menu.
                menuModel = 0;
            }
        } else if (id == R.id.circle_img) {
            // Fly mode 3 turns this button into a stop. Otherwise the circle starts only with no
            // low-battery flag, getGpsFine() == 1 and altitude of at least 5.
            if (flyReceiveInfo.getFlyMode() != 3) {
                if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                    ToastUtil.showToast(this, R.string.low_bat_cannot_open);
                } else if (flyReceiveInfo != null && flyReceiveInfo.getGpsFine() != 1) {
                    ToastUtil.showToast(this, R.string.not_accurate_cannot_open3);
                } else if (last_altitude < 5.0F) {//小于5米，不能打开
                    if (unit == 0) {
                        ToastUtil.showToast(this, R.string.gps_circle_height_tips2);
                    } else {
                        ToastUtil.showToast(this, R.string.gps_circle_height_tips1);
                    }
                } else {
                    soundPoolHelper.playStartCircle();
                    setTipsText(R.string.start_surround, false);
                    flySendCircleInfo.setCircleGpsLat(flyReceiveGPSInfo.getAirplaneLat());
                    flySendCircleInfo.setCircleGpsLon(flyReceiveGPSInfo.getAirplaneLon());
                    // Speed is the wheel value times ten, negated for anticlockwise. The default 5
                    // gives 50 clockwise or -50 anticlockwise.
                    flySendCircleInfo.setCircleSpeed(
                            isAnticlockwise ? def_round_speed * -10
                                    : def_round_speed * 10);

                    // Height, radius and count come from the round settings. With the defaults,
                    // height 0 gives 0 and radius 5 gives 50.
                    flySendCircleInfo.setCircleAltitude(def_round_hight * 10);
                    flySendCircleInfo.setCircleRadius(def_round_radius * 10);
                    flySendCircleInfo.setCircleNumber(def_round_cylinder);

                    flyControlManager.sendCircleInfo(flySendCircleInfo);

                    ToastUtil.showToast(this, R.string.sending);

                    menuLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                stopGPSCircleRound();
            }
        } else if (id == R.id.map_position_img) {
            if (mapPositionLayout.getVisibility() == View.VISIBLE) {
                mapPositionLayout.setVisibility(View.INVISIBLE);
            } else {
                mapModeLayout.setVisibility(View.INVISIBLE);
                mapPositionLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.map_position_plane_img) {
            findDrone();
        } else if (id == R.id.map_position_location_img) {
            findPhone();
        } else if (id == R.id.map_mode_img) {
            if (mapModeLayout.getVisibility() == View.VISIBLE) {
                mapModeLayout.setVisibility(View.INVISIBLE);
            } else {
                mapPositionLayout.setVisibility(View.INVISIBLE);
                mapModeLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.map_mode_standard_img) {
            changeMapModelSelectView(1);
            changeMapMode(1);
        } else if (id == R.id.map_mode_satellite_img) {
            changeMapModelSelectView(2);
            changeMapMode(2);
        } else if (id == R.id.map_mode_mix_img) {
            changeMapModelSelectView(3);
            changeMapMode(3);
        } else if (id == R.id.stunt_fly) {
            onClickStuntFly();
            menuLayout.setVisibility(View.INVISIBLE);
        } else if (id == R.id.ptez_img) {
            if (scaleLayout.getVisibility() != View.VISIBLE) {
                scaleLayout.setVisibility(View.VISIBLE);
                ptezImg.setSelected(true);
            } else {
                scaleLayout.setVisibility(View.INVISIBLE);
                ptezImg.setSelected(false);
            }
        } else if (id == R.id.sight_close_img) {
            scaleLayout.setVisibility(View.INVISIBLE);
        } else if (id == R.id.vr_img) {
            // VR needs preview running, follow mode 1, fly mode 0 and the small map. Trail mode is
            // stopped first.
            if (isPreviewing() && followMode == 1 && flyReceiveInfo.getFlyMode() == 0 && miniMapFlag) {
                if (isTrailModel) {
                    stopTrailModel();
                }
                startVRModel();
            }
        } else if (id == R.id.video_img) {
            if (cameraTakePic) {
                // The early return skips the trailing click sound when a photo starts. A tap
                // during a photo in progress falls through and still plays it.
                if (!isTakingPhoto) {
                    startTakePhotoThread(false);
                    return;
                }
            } else {
                if (isPreviewing()) {
                    if (!isRecording) {
                        recordStart(false, true);
                    } else {
                        recordStop(false, true, false, false);
                    }
                }
            }
        } else if (id == R.id.remote_id_layout) {
            if (remoteIdInfoLayout.getVisibility() != View.VISIBLE) {
                remoteIdInfoLayout.setVisibility(View.VISIBLE);
            } else {
                remoteIdInfoLayout.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.main_back_iv) {
            onBackPressed();
        } else if (id == R.id.change_camera) {
            // Ignored while portrait or night view is selected, since both of those set their own
            // camera parameters.
            if (!portImg.isSelected() && !nightModelImg.isSelected()) {
                switchCamera(switchCameraIndex);
            }
        } else if (id == R.id.switch_camera_img) {//左右镜头切换
            // Only one switch (message 73) can be pending at a time, so rapid taps queue at most
            // one switch.
            if (cameraInfo != null && isPreviewing() && !handler.hasMessages(73)) {
                handler.sendEmptyMessage(73);
            }
        } else if (id == R.id.night_model_img) {
            if (OnClickUtil.isFastClickLong()) {
                // too soon after the last click: only the click sound plays
            } else if (isBottom) {
                ToastUtil.showToast(this, R.string.open_vison_follow_tips1);
            } else if (isRecording) {
                ToastUtil.showToast(this, R.string.switch_camera_tips);
            } else if (nightModelImg.isSelected()) {//取消夜视
                changeRecordParam(lastCameraStr);
            } else {
                // Night view and portrait are exclusive: entering night view clears portrait.
                // Leaving night view restores lastCameraStr.
                portImg.setVisibility(View.INVISIBLE);
                portLayout.setSelected(false);

                changeRecordParam(nightCameraStr);
            }
        } else if (id == R.id.mv_detect_img) {
            // The music choice is cleared only while not recording, so a running MV keeps its
            // track.
            if (musicManagerInfo != null && !isRecording) {
                musicManagerInfo = null;
                mvNameTv.setText(R.string.choose_music);
                mvDetectImg.setImageResource(R.drawable.mv_music);
            }
        } else if (id == R.id.mv_rand_img) {
            if (!isRecording) {
                // The random-cut flag changes only while not recording.
                if (!isMVRandCut) {
                    isMVRandCut = true;
                    mvRandImg.setImageResource(R.drawable.mv_rand_pre);
                } else {
                    isMVRandCut = false;
                    mvRandImg.setImageResource(R.drawable.mv_rand);
                }
            }
        } else if (id == R.id.mv_cancel_img) {//结束录像
            recordStop(false, true, false, true);
            setAllViewVisible(View.VISIBLE);
            mvLayout.setVisibility(View.INVISIBLE);
        } else if (id == R.id.show_radar_iv) {
            changeShowMap(false);
        } else if (id == R.id.radar_view2) {
            changeShowMap(true);
        } else if (id == R.id.folder_img || id == R.id.mv_file_layout) {//文件夹
            startActivity(new Intent(this, FolderActivity.class));
        } else if (id == R.id.iv_map_draw_btn) {
            drawPathFlag = !drawPathFlag;
            if (drawPathFlag) {
                ivMapDrawBtn.setSelected(true);
            } else {
                ivMapDrawBtn.setSelected(false);
            }
        } else if (id == R.id.iv_map_round_direction_btn) {
            isAnticlockwise = true;
            ivMapCircleDirectionBtn.setSelected(true);
            ivClockwiseCircleBtn.setSelected(false);
        } else if (id == R.id.iv_clockwise_round_btn) {
            isAnticlockwise = false;
            ivMapCircleDirectionBtn.setSelected(false);
            ivClockwiseCircleBtn.setSelected(true);
        } else if (id == R.id.iv_map_draw_layout_btn) {
            // Fly mode 4 or an open draw layout makes this button close the draw mode.
            if (flyReceiveInfo.getFlyMode() == 4 || ivMapDrawLayout.getVisibility() == View.VISIBLE) {
                stopGPSMapDraw();
            } else if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                ToastUtil.showToast(this, R.string.low_bat_cannot_open);
            } else if (flyReceiveInfo != null && flyReceiveInfo.getGpsFine() != 1) {
                ToastUtil.showToast(this, R.string.not_accurate_cannot_open2);
            } else if (flyReceiveGPSInfo.getAltitude() < 15) {
                if (unit == 0) {
                    ToastUtil.showToast(this, R.string.gps_height_tips2);
                } else {
                    ToastUtil.showToast(this, R.string.gps_height_tips1);
                }
            } else {
                // set status selected.
                ivMapDrawLayoutBtn.setSelected(true);
                menuLayout.setVisibility(View.INVISIBLE);
                openDrawLayoutFlag = true;
                changeShowMap(true);
                if (miniMapFlag) {
                    switchToBigMap();
                } else {
                    openGPSLayout(1);
                }
                // The other map modes stay disabled while the draw layout is open.
                ivMapCircleLayoutBtn.setEnabled(false);
                ivGpsTrackBtn.setEnabled(false);
                stuntFly.setEnabled(false);

                menuLayout.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.map_gps_landing_layout) {
            // In fly mode 1 this button cancels the return without the slider, using the same
            // command and message 65.
            if (flyReceiveInfo != null && flyReceiveInfo.getFlyMode() == 1) {
                flySendInfo.setGpsMode(1);
                notifyFlyCommand();
                handler.sendEmptyMessageDelayed(65, 1000);

                ToastUtil.showToast(this, R.string.cancel_go_home);
            } else if (flyReceiveInfo != null && flyReceiveInfo.getGpsFine() != 1) {
                ToastUtil.showToast(this, R.string.not_accurate_cannot_open);

            } else {
                slideUnlockFragment = new SlideUnlockFragment();
                slideUnlockFragment.setGohome(true);
                slideUnlockFragment.setSlideUnlockCallBack(new SlideUnlockFragment.SlideUnlockCallBack() {
                    @Override
                    public void slideUnlockResult() {
                        flySendInfo.setGpsMode(1);
                        notifyFlyCommand();
                        // Follow-up messages after the return command: 65 at 500 ms, 74 at 600 ms,
                        // 71 at 1600 ms. They arrive in that order.
                        handler.sendEmptyMessageDelayed(65, 500);
                        handler.sendEmptyMessageDelayed(74, 600);
                        handler.sendEmptyMessageDelayed(71, 600 + 1000);
                    }
                });
                slideUnlockFragment.show(getSupportFragmentManager(), "SlideUnlockFragment");
            }
        } else if (id == R.id.main_layout) {
            switchToMinMap();
            // Returns before the click sound, so tapping the main view plays no sound.
            return;
        } else if (id == R.id.port_img) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (id == R.id.port_layout) {
            if (isBottom) {
                ToastUtil.showToast(this, R.string.open_vison_follow_tips1);
            } else if (isRecording) {
                ToastUtil.showToast(this, R.string.recording_cant_change);
            } else if (portLayout.isSelected()) {//取消竖屏
                portLayout.setSelected(false);
                portImg.setVisibility(View.INVISIBLE);
                changeRecordParam(lastCameraStr);
                // Only leaving portrait asks for landscape here. Entering portrait only switches
                // the record parameters.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                nightModelImg.setSelected(false);
                menuLayout.setVisibility(View.INVISIBLE);
                portImg.setVisibility(View.VISIBLE);
                portLayout.setSelected(true);
                changeRecordParam(portCameraStr);
            }
            // Stored after every branch, including the toast-only ones, so the saved portrait flag
            // always matches the button state.
            isTmpPortrait = portLayout.isSelected();
            settingHelper.setPortraitMode(portLayout.isSelected());
        } else if (id == R.id.error_iv) {
            // Command 1 is held for one second and then reset to 0. Each tap schedules its own
            // reset.
            udpRemoteIdThread.setCmd(1);
            handler.postDelayed(() -> udpRemoteIdThread.setCmd(0), 1000);
            ToastUtil.showToast(TMPActivity.this, R.string.send_emergency);

        } else if (id == R.id.ble_iv) {
            // The confirmation is offered only when getArmed() is not 2 and the remote ID type is
            // not 4, or when no remote ID info is known.
            if (flyReceiveInfo.getArmed() != 2 && (remoteIdInfo == null || remoteIdInfo.getType() != 4)) {
                UniversalDialog
                        .newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    // Command 2 follows the same one-second set-and-reset pattern
                                    // as command 1.
                                    udpRemoteIdThread.setCmd(2);
                                    handler.postDelayed(() -> udpRemoteIdThread.setCmd(0), 1000);
                                    ToastUtil.showToast(TMPActivity.this, R.string.ble_model);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        })
                        .setTextForID(getString(R.string.change_to_ble_mode_tips), R.id.content_tv)
                        .show();
            }
        } else if (id == R.id.mv_video_img) {
            if (isPreviewing()) {
                if (!isRecording) {
                    recordStart(false, true);
                } else {
                    recordStop(false, true, true, false);
                }
            }
        } else if (id == R.id.mv_rotate_img) {
            if (isPreviewing()) {
                // Rotation is sent to the video layer only while previewing.
                isRotate = !isRotate;
                SDLActivity.setRotate(isRotate);
                mvRotateImg.setSelected(isRotate);
            }
        } else if (id == R.id.mv_img) {
            if (isTrailModel) {
                stopTrailModel();
            }
            // MV mode is refused at a codec width of 2000 or more. Any recording is stopped before
            // the MV layout opens.
            if (mediaCodecWidth >= 2000) {
                ToastUtil.showToast(TMPActivity.this, R.string.hd_not_mv);
            } else {
                if (isRecording) {
                    recordStop(false, true, false, false);
                }
                mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                mvTimeLongTv.setText(TimeUtil.secToTime(0));
                openGPSLayout(7);
                setAllViewVisible(View.INVISIBLE);
                mvLayout.setVisibility(View.VISIBLE);
                mvSeekBar.setProgress(0);
            }
        } else if (id == R.id.mv_filter_img) {
            if (debug) Log.d("Main70Activity", "mv FilterView:" + mvFilterView.getVisibility());
            // The control panel is hidden before the filter lists toggle, so the two never show
            // together.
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
        } else if (id == R.id.mv_name_tv) {
            // Any recording is stopped before the music picker opens.
            if (isRecording) {
                recordStop(false, true, false, false);
            }
            mvMusicFragment = new MVMusicFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_dialog_cancelable", true);
            mvMusicFragment.setArguments(bundle);
            mvMusicFragment.show(getSupportFragmentManager(), "MVMusicFragment");

        } else if (id == R.id.mv_photo_img) {
            if (!isTakingPhoto) {
                startTakePhotoThread(false);
            }
        } else if (id == R.id.take_photos_img) {
            if (isRecording) {
                recordStop(isAPPRecord, true, false, false);
            }
            // The photo/video flag flips after any recording is stopped. The button shows selected
            // in video mode, not in photo mode.
            cameraTakePic = !cameraTakePic;
            if (cameraTakePic) { //拍照
                takePhotosImg.setSelected(false);
                videoImg.setImageResource(R.drawable.wf31_takephoto);
            } else {//摄影
                takePhotosImg.setSelected(true);
                videoImg.setImageResource(R.drawable.src_camera790);
            }
        } else if (id == R.id.record_voice_btn) {
            setRecordAudioView(!recordVoiceBtn.isSelected(), true);
        } else if (id == R.id.iv_map_round_send_btn) {
            UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View v, int viewId, UniversalDialog dialog) {
                            if (viewId == R.id.submit_tv) {
                                soundPoolHelper.playStartCircle();
                                setTipsText(R.string.start_surround, false);
                                flySendCircleInfo.setCircleGpsLat(flyReceiveGPSInfo.getAirplaneLat());
                                flySendCircleInfo.setCircleGpsLon(flyReceiveGPSInfo.getAirplaneLon());
                                // Same packet as the circle button builds, but centred on the
                                // aircraft's current GPS fix.
                                flySendCircleInfo.setCircleSpeed(
                                        isAnticlockwise ? def_round_speed * -10
                                                : def_round_speed * 10);
                                flySendCircleInfo.setCircleAltitude(def_round_hight * 10);
                                flySendCircleInfo.setCircleRadius(def_round_radius * 10);
                                flySendCircleInfo.setCircleNumber(def_round_cylinder);

                                flyControlManager.sendCircleInfo(flySendCircleInfo);

                                ToastUtil.showToast(TMPActivity.this, R.string.sending);

                                // Refreshes the GPS layout only when the circle panel is still
                                // open.
                                if (ivMapCircleLayout.getVisibility() == View.VISIBLE) {
                                    openGPSLayout(2);
                                }

                            }
                            soundPoolHelper.play(soundPoolHelper.buttomId);
                            dialog.dismiss();
                        }
                    })
                    .setTextForID(getString(R.string.fly_tips), R.id.content_tv)
                    .show();
        } else if (id == R.id.fly_truco1_img) {
            selectTrucoType(1);
        } else if (id == R.id.fly_truco2_img) {
            selectTrucoType(2);
        } else if (id == R.id.fly_truco3_img) {
            selectTrucoType(3);
        } else if (id == R.id.start_fly_truco) {
            switch (trucoType) {
                case 1:
                    UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                    if (viewId == R.id.submit_tv) {
                                        openFarFly();
                                        setTipsText(R.string.get_away, false);
                                    }
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                    dialog.dismiss();
                                }
                            })
                            .setTextForID(getContext().getString(R.string.far_fly_tips, paramWheel.getSelectedText()), R.id.content_tv)
                            .show();
                    break;
                case 2:
                    UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                    if (viewId == R.id.submit_tv) {
                                        openSkyFly();
                                        setTipsText(R.string.cross_sky, false);
                                    }
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                    dialog.dismiss();
                                }
                            })
                            .setTextForID(getContext().getString(R.string.sky_fly_tips, paramWheel.getSelectedText()), R.id.content_tv)
                            .show();
                    break;
                case 3:
                    UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                    if (viewId == R.id.submit_tv) {
                                        openSpiraFly();
                                        setTipsText(R.string.spiral, false);
                                    }
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                    dialog.dismiss();
                                }
                            })
                            .setTextForID(getContext().getString(R.string.spira_fly_tips), R.id.content_tv)
                            .show();
                    break;
            }
            // Runs as soon as the dialog is shown, before the user answers it, so the stunt panel
            // changes whatever the choice.
            onClickStuntFly();
        } else if (id == R.id.speed_img) {
            if (flyReceiveInfo.getRcFastMode() == 0 || flyReceiveInfo.getRcFastMode() == 1 || flyReceiveInfo.getRcFastMode() == 2) {
                ToastUtil.showToast(TMPActivity.this, R.string.in_yaokong, Toast.LENGTH_SHORT);
            } else if (flyReceiveInfo.getRcFastMode() == 3) {
                speedPercent++;
                // speedPercent cycles 0, 1, 0, and so on. It changes only in RC fast mode 3; modes
                // 0 to 2 only show a toast, and any other value does nothing.
                if (speedPercent > 1) {
                    speedPercent = 0;
                }
                setSpeedTv(speedPercent);
            }
        } else if (id == R.id.search_drone_img) {
            findDrone();
            setHomeType(1);
        } else if (id == R.id.search_rc_img) {
            findPhone();
            setHomeType(2);
        } else if (id == R.id.search_home_img) {
            findTakeOff();
            setHomeType(3);
        } else if (id == R.id.update_position_tv) {
            double[] centerLatLngInfo = getCenterLocationLatLng();
            double distance = MapMathUtil.getDistance(getGps_fly_lat(), getGps_fly_lng(), centerLatLngInfo[0], centerLatLngInfo[1]);
            // The new home point must lie within def_maxRadius of the aircraft's position.
            if (distance > def_maxRadius) {
                ToastUtil.showToast(this, getContext().getResources().getString(R.string.route_exceeds_max_distance));
            } else {
                UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    updateHomeLocation();
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        })
                        .setTextForID(getContext().getString(R.string.update_home_location_tips), R.id.content_tv)
                        .show();
            }
        } else if (id == R.id.update_home_cancel_img) {
            switchToMinMap();
            setAllViewVisible(View.VISIBLE);
        } else if (id == R.id.take_off_and_landing_layout) {
            if (flyReceiveInfo.getArmed() == 0) {
                ToastUtil.showToast(TMPActivity.this, R.string.unlock_takeoff_tips);
            } else if (!isTakeOffed()) {
                // A pending message 4 means a takeoff was sent less than a second ago. Until it
                // fires, further taps do nothing.
                if (!handler.hasMessages(4)) {
                    if (debug)
                        Log.i("Main70Activity", "take_off_layout up:" + flySendInfo.getAutoTakeoff());
                    slideUnlockFragment = new SlideUnlockFragment();
                    slideUnlockFragment.setSlideUnlockCallBack(new SlideUnlockFragment.SlideUnlockCallBack() {
                        @Override
                        public void slideUnlockResult() {
                            quitMaster();
                            // The takeoff command goes out only after the slider is completed.
                            // quitMaster runs first, so it has already finished before the
                            // aircraft takes off.
                            flySendInfo.setAutoTakeoff(1);
                            notifyFlyCommand();
                            handler.sendEmptyMessageDelayed(4, 1000);
                            stopFollowModeView();
                            // The phone marker is redrawn with the home point and maximum radius
                            // once takeoff is sent.
                            mapModule.refreshPhoneLatLng(home_lat, home_lng, getPhone_lat(), getPhone_lng(), fly_maxRadius);

                        }
                    });
                    slideUnlockFragment.show(getSupportFragmentManager(), "SlideUnlockFragment");
                }
            } else {
                if (debug)
                    Log.i("Main70Activity", "take_off_layout down:" + flySendInfo.getLength());
                // Message 10 guards landing the same way message 4 guards takeoff, so repeated
                // taps within one second send only one land command.
                if (!handler.hasMessages(10)) {
                    quitMaster();
                    flySendInfo.setAutoLand(1);
                    notifyFlyCommand();//自动降落
                    handler.sendEmptyMessageDelayed(10, 1000);
                }
            }
        } else if (id == R.id.sd_info_layout) {
            // Formatting is offered only with a camera connected and a card reported present.
            if (cameraInfo != null && settingHelper.getCardStatus()) {
                tfFormatDialog = UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    startTcpThread(Config.FORMAT, 0);
                                    showDetectionView(SDLActivity.getContext().getResources().getString(R.string.tf_format_in));
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                                // Cleared after either button, so a later tap on the card layout
                                // builds a new dialog.
                                tfFormatDialog = null;
                            }
                        })
                        .setTextForID(getContext().getString(R.string.tf_format_short), R.id.content_tv);
                tfFormatDialog.show();
            }
        } else if (id == R.id.ar_img) {
            showARLayout();
        } else if (id == R.id.close_full) {
            stopFullScreen();
        } else if (id == R.id.find_btn) {
            // without a usable drone position, fall back to the saved one
            if (!(fly_lat > 1.0) && !(fly_lat < -1.0) && !(fly_lng > 1.0) && !(fly_lng < -1.0)) {
                refreshFlyLatLng(settingHelper.getFlyLat(), settingHelper.getFlyLon(), true, true);
            } else {
                refreshFlyLatLng(fly_lat, fly_lng, true, true);
            }
            setFindPath();
        } else if (id == R.id.iv_bat) {
            testNum++;
            // testNum is never reset here. From the fifth tap on, every tap sends the display
            // command again.
            if (testNum >= 5) {
                flySendInfo.setDisplay(1);
                notifyFlyCommand();
            }
            // Hidden with GONE rather than INVISIBLE, so the value gives up its layout space.
            if (droneBatValue.getVisibility() != View.VISIBLE) {
                droneBatValue.setVisibility(View.VISIBLE);
            } else {
                droneBatValue.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_gps_track_btn) {
            if (flyReceiveInfo.getFlyMode() == 2) {
                stopGPSTrack();
            } else if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                ToastUtil.showToast(this, R.string.low_bat_cannot_open);
            } else if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 1 && flyReceiveInfo.getGpsFine() == 1) {
                // Track needs getMode_gps() == 1, a fine GPS fix, altitude of at least 5 and
                // distance of at most 50.
                if (last_altitude < 5.0F) {
                    if (unit == 0) {
                        ToastUtil.showToast(this, R.string.gps_track_too_height_tips2);
                    } else {
                        ToastUtil.showToast(this, R.string.gps_track_too_height_tips1);
                    }
                } else if (last_distance > 50.0F) {
                    if (unit == 0) {
                        ToastUtil.showToast(this, R.string.gps_track_too_far_tips2);
                    } else {
                        ToastUtil.showToast(this, R.string.gps_track_too_far_tips1);
                    }
                } else {
                    flyControlManager.resumeGPS();
                    flySendInfo.setFollowMe(1);
                    // Message 64 follows one second after the follow-me command.
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(64, 1000);
                    soundPoolHelper.play(soundPoolHelper.buttomId);
                    menuLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                ToastUtil.showToast(this, R.string.gps_track_tips);
            }
        } else if (id == R.id.iv_map_clear_btn) {
            flySendInfo.setGpsMode(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(65, 1000);
            clearPath();
        } else if (id == R.id.iv_map_send_btn) {
            // Waypoint sending needs last_altitude of at least 15. Fly mode 4 or an upload in
            // progress blocks a resend.
            if (last_altitude < 15.0F) {
                if (unit == 0) {
                    ToastUtil.showToast(this, R.string.gps_height_tips2);
                } else {
                    ToastUtil.showToast(this, R.string.gps_height_tips1);
                }
            } else if (inSendWayPoint || flyReceiveInfo.getFlyMode() == 4) {
                ToastUtil.showToast(this, R.string.sending);
            } else if (getWayPoints().size() > 0) {
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    // The completion callback is registered before the upload
                                    // starts, so a completion reported during the send still
                                    // reaches it. On completion it cancels the pending timeout
                                    // (message 68) and posts message 69.
                                    flyControlManager.setFlyControlSendCallBack(new FlyControlManager.FlyControlSendCallBack() {
                                        @Override
                                        public void sendWayPointOver() {
                                            if (handler.hasMessages(68)) {
                                                handler.removeMessages(68);
                                            }
                                            handler.sendEmptyMessage(69);
                                        }
                                    });
                                    // The altitude reported by the GPS info is passed with 1000
                                    // subtracted, so a reported 1500 reaches the waypoint upload
                                    // as 500.
                                    flyControlManager.sendWayPointInfo(getWayPoints(), flyReceiveGPSInfo.getAltitude() - 1000);
                                    // Set after the upload starts. While true, a second send tap
                                    // only shows the sending toast.
                                    inSendWayPoint = true;
                                    ToastUtil.showToast(TMPActivity.this, R.string.sending);
                                    // time out the upload if no completion arrives
                                    if (handler.hasMessages(68)) {
                                        handler.removeMessages(68);
                                    }
                                    // The ten-second timeout starts only after any older one is
                                    // removed, so only one message 68 is ever pending.
                                    handler.sendEmptyMessageDelayed(68, 10000);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        })
                        .setTextForID(getString(R.string.way_paint_tips), R.id.content_tv)
                        .show();
            } else {
                ToastUtil.showToast(this, R.string.please_draw);
            }
        } else if (id == R.id.tv_map_draw_text) {
            if (ivDrawTips.getVisibility() == View.VISIBLE) {
                ivDrawTips.setVisibility(View.INVISIBLE);
            } else {
                ivDrawTips.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tv_tips) {
            // more than ten taps toggle the test text
            if (click > 10) {
                test1.setVisibility(test1.getVisibility() != View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            } else {
                click++;
            }
        }
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }


    private void stopGPSMapDraw() {
        // In flyMode 4 the aircraft is sent GPS mode 1, and message 65 follows one second later.
        // The draw panel is only toggled when it is visible.
        if (flyReceiveInfo.getFlyMode() == 4) {//如果正在航点飞行，取消
            flySendInfo.setGpsMode(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(65, 1000);
            if (ivMapDrawLayout.getVisibility() == View.VISIBLE) {
                // openGPSLayout(1) toggles, so the panel's current visibility decides whether it
                // is shown or hidden.
                openGPSLayout(1);
                openDrawLayoutFlag = false;
                ivMapDrawLayoutBtn.setSelected(false);
                ivMapCircleLayoutBtn.setEnabled(true);
                ivGpsTrackBtn.setEnabled(true);
                stuntFly.setEnabled(true);
            }
        } else {
            if (ivMapDrawLayout.getVisibility() == View.INVISIBLE) {
                openGPSLayout(1);
                openDrawLayoutFlag = false;
                ivMapDrawLayoutBtn.setSelected(false);
                ivMapCircleLayoutBtn.setEnabled(true);
                ivGpsTrackBtn.setEnabled(true);
                stuntFly.setEnabled(true);
            }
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

    private void stopGPSTrack() {
        menuIv.setImageResource(R.drawable.src_790_menu);

        // Pauses GPS sending and clears the waypoint flag before mode 1 is sent, so both are set
        // before the command goes out.
        flyControlManager.pauseGPS();
        inSendWayPoint = false;
        flyControlManager.setSendOverTime();
        flySendInfo.setGpsMode(1);
        notifyFlyCommand();
        handler.sendEmptyMessageDelayed(65, 1000);

        ToastUtil.showToast(this, R.string.cancel_gps_follow);

    }

    private void startTrailModel() {
        // In follow mode 1, a pending message 34 is cancelled and its number view hidden before
        // tracking starts.
        if (followMode == 1) {
            if (handler.hasMessages(34)) {
                handler.removeMessages(34);
                numberTv.setVisibility(View.INVISIBLE);
            }
        }
        isTrailModel = true;
        // Trail runs under mode 4. stopTrailModel restores followMode rather than the mode shown
        // before.
        chooseControlMode(controlMode, 4, isShowControl);
        setFollowModel(4);
        openGPSLayout(6);
        flyControlManager.setTracker(true);
    }


    private void stopTrailModel() {
        isTrailModel = false;
        chooseControlMode(controlMode, followMode, isShowControl);
        setFollowModel(followMode);
        openGPSLayout(7);
        flyControlManager.setTracker(false);
    }

    /**
     * Cases 1 and 2 toggle their panel, and opening one hides the other. 3, 4 and 7 hide both. Any
     * other value, such as 6, changes nothing.
     */
    private void openGPSLayout(int whatValue) {
        switch (whatValue) {
            case 1:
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
                if (ivMapCircleLayout.getVisibility() != View.VISIBLE) {
                    ivMapCircleLayout.setVisibility(View.VISIBLE);
                    // Every reopen of the circle panel resets the direction to anticlockwise.
                    isAnticlockwise = true;
                    ivMapCircleDirectionBtn.setSelected(true);
                    ivClockwiseCircleBtn.setSelected(false);
                    ivMapDrawLayout.setVisibility(View.INVISIBLE);
                } else {
                    ivMapCircleLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
            case 4:
            case 7:
                ivMapDrawLayout.setVisibility(View.INVISIBLE);
                ivMapCircleLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }


    }

    public void onCalculateDistance(float length, float distance) {
        if (debug)
            Log.d("Main70Activity", "calculateDistance path distance: " + length + "m; max distance: " + distance + "m");
        // maxRadiusSeekBerMax is the limit here, 350 by default, compared with the meters in the
        // log line above.
        if (distance > maxRadiusSeekBerMax) {
            handler.sendEmptyMessage(72);
        }
    }


    private void updatePlaneBatView(int quantity, boolean atLaunched) {
        tvBat.setText(quantity + "%");
        batPro.setProgress(quantity);
        // Text and bar are always updated. Colour and icon change only when atLaunched is true.
        if (!atLaunched)
            return;
        if (quantity >= 80) {
            batPro.setProgressColor(Color.GREEN);
            ivBat.setImageResource(R.drawable.f7mini_caokong_dianliang4);
        } else if (quantity >= 60) {
            batPro.setProgressColor(Color.GREEN);
            ivBat.setImageResource(R.drawable.f7mini_caokong_dianliang3_1);
        } else if (quantity >= 40) {
            batPro.setProgressColor(Color.GREEN);
            ivBat.setImageResource(R.drawable.f7mini_caokong_dianliang2_1);
        } else {
            batPro.setProgressColor(Color.YELLOW);
            ivBat.setImageResource(R.drawable.dianchi_hu_1);
        }
    }

    private void updatePlaneBatValue(int batProgress) {
        // The value is in tenths of a volt: 74 shows as "7.4V".
        droneBatValue.setText((float) batProgress / 10 + "V");
    }

    private void updateRemoteBatView(int voltage) {
        if (voltage >= 40) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang4);
        } else if (voltage >= 38) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang3);
        } else if (voltage >= 36) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang2);
        } else {
            tvRFBat.setTextColor(Color.RED);
            ivRFBat.setImageResource(R.drawable.dianliang1_2);

            setTipsText(R.string.rf_bat_low);
        }
        // Tenths of a volt: 40 shows "4.0v". Below 36 the text turns red, and the tip is set again
        // on every low reading.
        tvRFBat.setText((float) voltage / 10 + "v");
    }

    private void updateRemoteBatProView(int progress) {
        // Percent in quarters. Below 25 it is red and the low-battery tip is raised.
        if (progress >= 75) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang4);
        } else if (progress >= 50) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang3);
        } else if (progress >= 25) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang2);
        } else {
            tvRFBat.setTextColor(Color.RED);
            ivRFBat.setImageResource(R.drawable.dianliang1_2);
            setTipsText(R.string.rf_bat_low);
        }

        tvRFBat.setText(progress + "%");
    }


    public void updateRcSignal(int rcQuantity) {
        // Higher values give more bars. The bounds are exclusive, so exactly -70 shows the second
        // icon.
        if (rcQuantity > -70) {
            rcSignalIv.setImageResource(R.drawable.signal4g);
        } else if (rcQuantity > -85) {
            rcSignalIv.setImageResource(R.drawable.signal3g);
        } else if (rcQuantity > -93) {
            rcSignalIv.setImageResource(R.drawable.signal2y);
        } else if (rcQuantity > -98) {
            rcSignalIv.setImageResource(R.drawable.signal1r);
        } else {
            rcSignalIv.setImageResource(R.drawable.signal0);
        }
    }


    public void onMarkerClick(int index) {
        markerIndex = index;
        WayPoint wayPoint = wayPoints.get(markerIndex);
        WayPointFragment wayPointFragment = new WayPointFragment();
        wayPointFragment.initData(wayPoint.getHeight(), wayPoint.getSpeed(), wayPoint.getHoverTime());
        wayPointFragment.initSeekBarMax(hightSeekBarMax, speedSeekBarMax, standingSeekBarMax);
        wayPointFragment.setWayPointCallBack(new WayPointFragment.WayPointCallBack() {
            @Override
            public void wayPointResult(int height, int speed, int hoverTime) {
                if (debug)
                    Log.i("Main70Activity", "wayPointResult:" + height + "," + speed + "," + hoverTime);
                // Looks the point up by markerIndex when the dialog returns, not when it opened.
                // The index must still be inside wayPoints.
                WayPoint wayPoint = wayPoints.get(markerIndex);
                wayPoint.setHeight(height);
                wayPoint.setSpeed(speed);
                wayPoint.setHoverTime(hoverTime);
            }
        });
        wayPointFragment.show(getSupportFragmentManager(), "WayPointFragment");
    }



    public void onTouchUp() {
        setMapHasMove(true);
        ivMapDrawBtn.setImageResource(R.drawable.hang_bi);
    }

    private void setHorizontalTextView(float altitude) {
        // Shows 0 unless getArmed() is 2. The zero also resets last_distance, so the limit alert
        // can fire again on the next flight.
        if (flyReceiveInfo.getArmed() != 2)
            altitude = (float) 0.00;

        disTv.setText(StringUtil.addDistanceUnit(unit, altitude));
        tvHorizontal.setText(StringUtil.addDistanceUnit(unit, altitude));
        // Fires once per crossing: only when the value reaches def_maxRadius - 2 from below (with
        // 100, the first reading of 98 or more). Dropping below and rising again fires it again.
        if (altitude >= def_maxRadius - 2 && last_distance < def_maxRadius - 2) {
            soundPoolHelper.playMaxDistance();
            setTipsText(R.string.distance_limited);
        }
        last_distance = altitude;
    }




    private void setVerticalTextView(float altitude) {
        if (flyReceiveInfo.getArmed() != 2)
            altitude = (float) 0.0;
        tvVertical.setText(StringUtil.addDistanceUnit(unit, altitude));
        // Same one-shot check against def_maxHight - 2. last_altitude is updated on every call,
        // even when unchanged.
        if (altitude >= def_maxHight - 2 && last_altitude < def_maxHight - 2) {
            soundPoolHelper.playMaxHeight();
            setTipsText(R.string.height_limited);
        }
        last_altitude = altitude;
    }

    private void getCameraParam(final int camera_id, final int ms) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The delay runs on a worker thread, so the UI thread is not held. An
                    // interrupt still lets the request go out.
                    if (ms > 0)
                        Thread.sleep(ms);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                tcpObservable.send(JsonUtil.createGetCameraParamJson(Config.CMD_CAMERA_RESO_FPS_GET, camera_id));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    private void setControlView(int visibility, boolean hasLeftSpeedImgView, boolean hasAnimation) {
        // Acts only in controlMode 2; other modes leave the views unchanged. clearAnimation stops
        // a running enter or exit animation before the new one starts.
        if (visibility == View.VISIBLE) {
            if (controlMode == 2) {
                if (hasAnimation) {
                    rockerLeftView.clearAnimation();
                    rockerLeftView.startAnimation(animationUtil.getBottomEnterAnim());
                    rockerRightView.clearAnimation();
                    rockerRightView.startAnimation(animationUtil.getBottomEnterAnim());
                }
                rockerLeftView.setVisibility(visibility);
                rockerRightView.setVisibility(visibility);
                // The speed button moves only when asked, and keeps its own state otherwise.
                if (hasLeftSpeedImgView) {
                    speedImg.clearAnimation();
                    speedImg.startAnimation(animationUtil.getRightEnterAnim());
                    speedImg.setVisibility(visibility);
                }
            }
        } else {
            if (controlMode == 2) {
                if (hasAnimation) {
                    rockerLeftView.clearAnimation();
                    rockerLeftView.startAnimation(animationUtil.getBottomExitAnim());
                    rockerRightView.clearAnimation();
                    rockerRightView.startAnimation(animationUtil.getBottomExitAnim());
                }
                rockerLeftView.setVisibility(visibility);
                rockerRightView.setVisibility(visibility);
                if (hasLeftSpeedImgView) {
                    speedImg.clearAnimation();
                    speedImg.startAnimation(animationUtil.getRightExitAnim());
                    speedImg.setVisibility(visibility);
                }
            }
        }
    }

    @Override
    public void switchToBigMap() {
        if (miniMapFlag) {
            // Ignores quick repeat taps. Runs only when the map is currently small.
            if (OnClickUtil.isFastClick()) {
                return;
            }
            miniMapFlag = !miniMapFlag;
            changeMapSize(miniMapFlag);
        }
    }

    @Override
    public void changeMapSize(boolean flag) {
        super.changeMapSize(flag);
        mapRightLayout.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
        // flag true means the small map. The side panel and the home-update layout are hidden
        // then.
        if (flag) {//缩小时
            if (updateHomeLayout.getVisibility() == View.VISIBLE)
                updateHomeLayout.setVisibility(View.INVISIBLE);
        } else {//放大时
            //缩小回来之前有绘制图
            if (openDrawLayoutFlag) {
                openGPSLayout(1);
                ivMapDrawLayoutBtn.setSelected(true);
                // Drawing disables circle, track and stunt, so only one GPS mode can be started at
                // a time.
                ivMapCircleLayoutBtn.setEnabled(false);
                ivGpsTrackBtn.setEnabled(false);
                stuntFly.setEnabled(false);
            }
        }
        if (arView != null) {
            if (flag) {
                // Small map: the video view takes the size from getVideoWidthHeight at once.
                int[] size = getVideoWidthHeight(mediaCodecWidth, mediaCodecHeight);
                int sw = size[0];
                int sh = size[1];
                if (debug)
                    Log.d("Main70Activity", "onSetYuvBuffer changeInputSize previewStart:" + tempWidth + "; height:" + tempHeight + " surfaceWidth:" + sw + " " + sh);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sw, sh, Gravity.CENTER);
                arView.setLayoutParams(layoutParams);
            } else {
                // Big map: applied 500 ms later, reading imgLayoutParams at that time rather than
                // now.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imgLayoutParams.width, imgLayoutParams.height, Gravity.CENTER);
                        arView.setLayoutParams(layoutParams);

                    }
                }, 500);

            }
        }
        if (isTmpPortrait)
            portImg.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void switchToMinMap() {
        Log.i("Main70Activity", "switchToMinMap: " + miniMapFlag);
        // Runs only when the map is currently big, with the same quick-tap guard.
        if (!miniMapFlag) {
            if (OnClickUtil.isFastClick()) {
                return;
            }
            miniMapFlag = !miniMapFlag;
            changeMapSize(miniMapFlag);


            // Hides the draw panel but leaves openDrawLayoutFlag set, so changeMapSize(false) can
            // reopen it when the map grows back.
            if (openDrawLayoutFlag) {
                //正在绘制航线时，关闭绘制布局并恢复其他按钮
                openGPSLayout(7);
                ivMapDrawLayoutBtn.setSelected(false);
                ivMapCircleLayoutBtn.setEnabled(true);
                ivGpsTrackBtn.setEnabled(true);
                stuntFly.setEnabled(true);
            }

            // setAllViewVisible(0) is called after the resize and panel reset.
            setAllViewVisible(0);

        }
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
            // A saved state wins over intent extras. extra_mode true gives 0; false or missing
            // gives 1. With no bundle at all, the static value is kept, 4 at first start.
            followMode = !bundle.getBoolean("extra_mode") ? 1 : 0;
        }
        if (debug) Log.d("Main70Activity", "followMode；" + followMode);
    }

    public void onEptzLeftRight(int speed) {
        flyControlManager.eptzControlLeftRight(speed, flyReceiveInfo.getRcFastMode());
    }

    public void updatePtzStatusInfo(int[] ptz) {
        // Integer division, then inverted. With max 100 and ptz[1] 2500, 2500 / 100 = 25, so
        // progress is 75. Needs an array of at least two entries.
        ptzView.setProgress(ptzView.getMax() - ptz[1] / 100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void resetHelper() {
        // Each helper overlay follows the saved settings. The view is hidden when none of them is
        // on.
        helperGridsView.setShowGrids(settingHelper.getHelperGrids());
        helperGridsView.setShowX(settingHelper.getHelperX());
        helperGridsView.setShowStar(settingHelper.getHelperStar());
        if (helperGridsView.isShow()) {
            helperGridsView.setVisibility(View.VISIBLE);
        } else {
            helperGridsView.setVisibility(View.INVISIBLE);
        }
    }


    private void useBluetooth() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Communication mode is set before SCO is started, so audio can be routed over the
        // Bluetooth SCO link.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
    }

    private void changeMapModelSelectView(int index) {
        // 1 standard, 2 satellite, 3 mix. Any other index leaves the markers as they are but is
        // still saved.
        switch (index) {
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

        settingHelper.setMapModelSelect(index);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (debug) Log.v("Main70Activity", "onWindowFocusChanged:" + hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (debug) {
            Log.i("Main70Activity", "HYAPP- onConfigurationChanged " +
                    getResources().getConfiguration().orientation + "; back:" + isBackPressed);
        }
        // Once back has been pressed, later orientation changes skip the relayout, the preview
        // restart and resetData.
        if (isBackPressed) return;

        // Any recording is stopped before the layout and preview are rebuilt, so a recording never
        // runs across an orientation change.
        if (isRecording) {
            recordStop(isAPPRecord, true, false, false);
        }

        // Any orientation other than landscape or portrait leaves isPortrait at its previous
        // value.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            isPortrait = false;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        }
        setContentLayout();

        if (isTmpPortrait && isPortrait) {
            backImg.setImageResource(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                    com.hy.syma.R.drawable.guanbi : com.hy.syma.R.drawable.f7mini_caokong_fanhui);
        }
        if (isPortrait) {
            portLayout.setSelected(true);
        }
        HyApplication.getInstance().setPortrait(isPortrait);

        // 获取屏幕的宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the main layout is sized to the whole
        // physical display. For example, a 2400x1080 panel in landscape gives 2400x1080.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int itmpWidth = displayMetrics.widthPixels;
        int itmpHeight = displayMetrics.heightPixels;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(mainLayout.getLayoutParams());
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(marginLayoutParams);
        lp.width = itmpWidth;
        lp.height = itmpHeight;
        mainLayout.setLayoutParams(lp);
        width = itmpWidth;
        height = itmpHeight;
        Log.i("Main70Activity", "getWindowManager3:" + width + "," + height);
        changeAspectModel(itmpWidth, itmpHeight);

        // The preview is stopped and started again so the surface size is recomputed from the new
        // width and height.
        if (isPreviewing()) {
            previewStop();
            previewStart();
        }
        resetData();
    }

    @Override
    public void onPause() {
        if (debug) {
            Log.v("Main70Activity", "onPause");
        }
        DecodeDataUtil.getInstance().setContext(null);
        DecodeDataUtil.getInstance().setMainHandler(null);
        if (handler.hasMessages(134)) {
            handler.removeMessages(134);
        }
        accessoryUsbHelper.setLiveListener(null);
        accessoryUsbHelper.setResultHandler(null);
        stopSensorListening();
        // Positions within one degree of 0,0 on both axes count as having no fix and are not
        // saved. For example, (0.4, -0.7) is skipped, while (22.5, 0.3) is saved because one axis
        // is outside the range.
        if (fly_lat > 1.0 || fly_lat < -1.0 || fly_lng > 1.0 || fly_lng < -1.0) {
            settingHelper.setFlyLat((float) fly_lat);
            settingHelper.setFlyLon((float) fly_lng);
        }
        // rssiReceiver must be registered when onPause runs, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(rssiReceiver);
        flyControlManager.pause();
        // This clears every pending message and posted runnable on the handler. That includes the
        // 3000 ms tip timer and the 2000 ms full-screen tips runnable, so none of them fire while
        // the activity is paused.
        handler.removeCallbacksAndMessages(null);
        stopTcpInitThread();
        stopControl();
        // Only followMode 0 is stored as true. Every other mode is stored as false.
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
        // The flag is volatile because it is read from another thread.
        isStartTakePhotoThread = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (debug) {
            Log.v("Main70Activity", "onDestroy");
        }
        // In fly mode 4, GPS mode 1 is sent before the screen closes, and message 65 is queued to
        // arrive 1000 ms later.
        if (flyReceiveInfo.getFlyMode() == 4) {
            flySendInfo.setGpsMode(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(65, 1000);
        }
        saveFlyRecorder();
        gpuImageFilterManager.release();
        mvMusicHelper.stop();
        List collectInfos = MusicManager.getInstance(getApplicationContext()).getCollectInfos();
        if (debug) {
            Log.v("Main70Activity", "onDestroy " + collectInfos.size());
        }
        settingHelper.setCollection(collectInfos);
        handler.removeMessages(85);
        previewStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (bundle != null) {
            outState = bundle;
        }
        super.onSaveInstanceState(outState);
    }

    private void setTipsText(int resId, boolean isDelay) {
        tvTips.setText(resId);
        // Any pending hide message is removed so the 3000 ms timer restarts with each new tip.
        // With isDelay false, the tip stays until it is replaced.
        if (handler.hasMessages(151)) {
            handler.removeMessages(151);
        }
        if (isDelay) {
            handler.sendEmptyMessageDelayed(151, 3000);
        }
    }


    /**
     * 显示轻提示
     */
    private void setTipsText(int resId) {
        setTipsText(resId, true);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: leave VR, leave full screen, rotate a portrait preview to
        // landscape, dismiss the settings fragment in portrait, and only then close the screen.
        if (isSplitScreen) {
            stopVRModel();
        } else if (isFullScreen) {
            stopFullScreen();
        } else {
            if (isTmpPortrait && isPreviewing() && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                if (isPortrait) {
                    if (mainFlySetFragment != null) {
                        mainFlySetFragment.dismiss();
                    } else {
                        // isBackPressed is set before finishing, so a rotation during the close is
                        // ignored by onConfigurationChanged.
                        isBackPressed = true;
                        super.onBackPressed();
                    }
                } else {
                    isBackPressed = true;
                    super.onBackPressed();
                }
            }
        }
    }

    private void startVRModel() {
        if (!isSplitScreen) {
            // A pending countdown (message 34) in follow mode 1 is cancelled and its number
            // hidden, so it cannot fire while in VR.
            if ((followMode == 1) && handler.hasMessages(34)) {
                handler.removeMessages(34);
                numberTv.setVisibility(View.INVISIBLE);
            }
            isSplitScreen = true;
            setSplitScreen(true);
            openGPSLayout(7);
            setAllViewVisible(View.INVISIBLE);
            homeLayout.setIntercept(true);
            vrImg.setSelected(true);
            // VR and full screen both switch to follow model 3. Leaving either one restores
            // followMode.
            setFollowModel(3);
            // VR sets the count to 1, and stopVRModel sets it back to 0.
            getGLARThread().setCount(1);
        }
    }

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

    private void startFullScreen() {
        if (!isFullScreen) {
            if ((followMode == 1) && handler.hasMessages(34)) {
                handler.removeMessages(34);
                numberTv.setVisibility(View.INVISIBLE);
            }
            fullScreenTips.setVisibility(View.VISIBLE);
            // The tips hide after 2000 ms unless onPause clears the handler first.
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
        // 128 is the centre of the 0 to 255 stick range, so every axis starts neutral and the
        // speed level starts at 0.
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

    private void chooseControlMode(int controlMode, int followMode, boolean onVisible) {
        if (debug) {
            Log.i("Main70Activity", "chooseControlMode:" + controlMode + " visible:" + followMode);
        }
        int visible = onVisible ? View.VISIBLE : View.INVISIBLE;
        // Only control mode 2 changes any view. Other values do nothing.
        switch (controlMode) {
            case 2:
                // Double-hide mode is turned off only when the sticks are being shown.
                if (visible == View.VISIBLE) rockerSuperView.setDoubleHideMode(false);
                rockerSuperView.setVisibility(visible);
                break;
        }
    }

    /**
     * 摇杆取值范围：0~255
     */
    private void initRockerView() {
        rockerLeftView.setXData(0, 255);
        rockerLeftView.setYData(0, 255);
        rockerLeftMoveListener = new RockerLeftMoveListener(flySendInfo);
        rockerRightView.setXData(0, 255);
        rockerRightView.setYData(0, 255);
        rockerRightMoveListener = new RockerRightMoveListener(flySendInfo);
        // With accMode set, the two sticks swap listeners: the left stick drives the right-hand
        // channels and the right stick drives the left-hand ones.
        if (!accMode) {
            rockerLeftView.setOnMoveChangeListener(rockerLeftMoveListener);
            rockerRightView.setOnMoveChangeListener(rockerRightMoveListener);
        } else {
            rockerLeftView.setOnMoveChangeListener(rockerRightMoveListener);
            rockerRightView.setOnMoveChangeListener(rockerLeftMoveListener);
        }
        // Both sticks start with touch disabled.
        rockerLeftView.setCanTouch(false);
        rockerRightView.setCanTouch(false);
        rockerSuperView.setLeftJoystickControlView(rockerLeftView);
        rockerSuperView.setRightJoystickControlView(rockerRightView);
    }

    public void doubleUpTouch() {
        if (debug) {
            Log.d("Main70Activity", "doubleUpTouch");
        }
        // This is double-tap detection. A second call within 200 ms of the first cancels message
        // 80 and sends 73. A single call lets 80 arrive after 200 ms.
        if (handler.hasMessages(80)) {
            handler.removeMessages(80);
            handler.sendEmptyMessage(73);
        } else {
            handler.sendEmptyMessageDelayed(80, 200);
        }
    }

    public void onRollListener() {
        // Message 6 acts as a 1000 ms lockout, so at most one flip command is sent per second, and
        // only in follow mode 1.
        if (followMode == 1 && !handler.hasMessages(6)) {
            flySendInfo.setFlipMode(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(6, 1000);
        }
    }

    /**
     * @param value 分辨率和帧率, 以逗号分隔
     */
    public void changeRecordParam(String value) {
        if (isPreviewing()) {// 视频已开启
            String[] params = value.split(",");
            String size = params[0];
            // The last three characters of the second field are dropped. For example,
            // "1280x720,30fps" gives size "1280x720" and fps 30. Input with fewer than two fields,
            // or a rate that is not a number once trimmed, throws.
            String fps = params[1].substring(0, params[1].length() - 3);
            setCameraParam(0, size, Integer.parseInt(fps));
        }
    }

    private void setCameraParam(final int cameraId, final String size, final int fps) {
        // The TCP send runs on a pooled thread rather than the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createSetCameraParamJson(Config.CMD_CAMERA_RESO_FPS_SET, cameraId, size, fps));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    public void onPointListener(final String data) {
        // Point data is sent only while the armed state is 2.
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
        if (debug) {
            Log.i("Main70Activity", "startTcpInitThread " + hasFocus
                    + " " + isLandscape() + " " + isPreviewing() + " " + inShowTips);
        }
        if (!isPreviewing()) {
            if (debug) {
                Log.d("Main70Activity", "startTcpInitThread stopControl");
            }
            if (tcpInitThread != null) {
                if (tcpInitThread.isTag()) {
                    tcpInitThread.setTag(true);
                    tcpInitThread = null;
                }
                // Control is stopped before a new init thread is started, so the old and new
                // connections never run together.
                stopControl();
            }
            if (debug) {
                Log.i("Main70Activity", "startTcpInitThread start");
            }
            tcpInitThread = new TcpInitThread();
            tcpInitThread.start();
        }
    }

    private void startControl() {
        if (debug) {
            Log.i("Main70Activity", "startControl:");
        }
        // This shares the activity lock with the synchronized stopControl, so a start and a stop
        // cannot interleave.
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
        previewStop();
    }

    private void stopTcpInitThread() {
        if (tcpInitThread != null) {
            if (debug) {
                Log.v("Main70Activity", "stopTcpInitThread");
            }
            tcpInitThread.setTag(true);
            tcpInitThread = null;
        } else if (debug) {
            Log.v("Main70Activity", "stopTcpInitThread xxxx");
        }
    }

    private void udpStart() {
        if (debug) {
            Log.i("Main70Activity", "udpStart");
        }
        udpThread.start();
    }

    private void udpStop() {
        if (udpThread != null) {
            if (debug) {
                Log.i("Main70Activity", "udpStop");
            }
            // The handler interface is cleared before stopping, so the stopping thread delivers
            // nothing to this activity.
            udpThread.setUdpHandlerInterface(null);
            udpThread.stopUdp();
            udpThread = null;
        }
    }

    private void previewStart() {
        if (debug) {
            Log.i("Main70Activity", "mWakeLock previewStart ");
        }
        ViewGroup.LayoutParams lpsurfaceView = WindowDisplayUtil.getFullParams(this, mainLayout);
        setRect(0, 0, lpsurfaceView.width, lpsurfaceView.height);
        // Only one render thread is created. Repeated calls just resize and reattach the touch
        // listener.
        if (sdlThread == null) {
            // Any queued message 3 is dropped so exactly one is pending.
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
            handler.sendEmptyMessage(3);
            notifyFlyCommand();
            sdlThread = new SDLMain(followMode);
            sdlThread.start();
            // 设置分辨率
            tempWidth = mediaCodecWidth;
            tempHeight = mediaCodecHeight;

            if (debug) {
                Log.d("Main70Activity", "onSetYuvBuffer changeInputSize previewStart--------------");
            }
            // 宽高比例设置
            int[] whType = getVideoWidthHeight(mediaCodecWidth, mediaCodecHeight);
            int surfaceWidth = whType[0];
            int surfaceHeight = whType[1];
            if (debug) {
                Log.d("Main70Activity", "onSetYuvBuffer changeInputSize previewStart:" + tempWidth + "; height:" + tempHeight + " surfaceWidth:" + surfaceWidth + " " + surfaceHeight);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight, Gravity.CENTER);
            // Portrait, whether temporary or real, uses follow model 10. Landscape uses
            // followMode.
            if (isTmpPortrait || isPortrait) {
                setFollowModel(10);
            } else {
                setFollowModel(followMode);
            }

            AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
            config.b = 8;
            config.g = 8;
            config.r = 8;
            config.a = 8;
            config.useGLSurfaceView20API18 = true;
            Log.i("Main70Activity", "live555 surfaceWidth:" + surfaceWidth + "; width:" + lpsurfaceView.width + " " + mediaCodecWidth);
            arView.setLayoutParams(params);
            // The touch listener captures width and height as they are now, so it is rebuilt
            // together with the render thread.
            arViewTouchListener = new ARViewTouchListener(getGLARThread(), mvarAdapter, width, height);
            arViewTouchListener.setOnMatrixEvent(new ARViewTouchListener.OnMatrixListener() {
                @Override
                public void onScale(float matrixFloats, float x, float y) {
                    if (debug) {
                        Log.i("Main70Activity", "onScale: " + matrixFloats + "; x:" + x + "; y:" + y);
                    }
                    getGLARThread().offerRenderScale(matrixFloats, x, y);
                }

                @Override
                public void onTouchUp(int width, int height) {
                    switchToMinMap();
                    hideFrameLayout(true);
                }

                @Override
                public void onSlideToTop() {
                    // Vertical swipes change full screen only in landscape.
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
                public void onReadPixelRGBA(int x, int y, int width, int height, int format, int type, int pixelStride, int rowPadding, int dataSize) {
                    SDLActivity.nativeSetGLbindPixelBuffer(x, y, width, height, format, type, pixelStride, rowPadding, dataSize);
                }

                @Override
                public void onReadPixelRGBA(int x, int y, int[] rgba) {
                    Log.i("Main70Activity", "TakePhotoThread onReadPixelRGBA:" + x + "," + y);
                    // A captured frame is passed on only while a photo thread exists.
                    if (takePhotoThread != null)
                        takePhotoThread.notifyTakePhoto(x, y, rgba);
                }


                @Override
                public void onInitSurface() {
                    // The current filter is reapplied each time the surface is created.
                    getGLARThread().offerFilterChange(gpuImageFilterManager.getCurrentGPUImageFilter());
                }
            });
            // The view is added fully transparent.
            arView.setAlpha(0.0f);
            mainLayout.addView(arView);
            // The main layout is resized to width and height only once, guarded by initMainLayout.
            if (!initMainLayout) {
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(mainLayout.getLayoutParams());
                ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(lp);
                lp2.width = width;
                lp2.height = height;
                mainLayout.setLayoutParams(lp2);
                initMainLayout = true;
            }
            getGLARThread().setYuvPool(yuvPool);
            if (getGLARThread() != null) {
                getGLARThread().setFps(recordFps);
            }
            isSetGPUImageView = true;
            // The wake lock is acquired once for each render thread created here.
            mWakeLock.acquire();
            startTcpThread(Config.CMD_GET_VIDEO_STATUS, 0);
        }
        // The listener is reattached on every call, including when the render thread already
        // exists.
        arView.setOnTouchListener(arViewTouchListener);
    }

    /**
     * 计算视频尺寸
     */
    private int[] getVideoWidthHeight(int width1, int height1) {
        int height;
        int resultWidth;
        // Fitting to the source aspect happens only in this landscape state; every other case
        // returns the full view size unchanged.
        if (!isPortrait && isTmpPortrait) {
            // Width the source would take at full view height, e.g. a 640x480 source in a
            // 1920x1080 view gives 1080*640/480 = 1440, so the result is 1440x1080.
            int widthScale = (int) (this.height * width1 * 1.00f / height1);
            if (width > widthScale) {
                resultWidth = widthScale;
                height = this.height;
            } else if (width < widthScale) {
                resultWidth = width;
                // width*height1/width1 is integer division, so the height truncates; e.g.
                // 2560x1080 in a 1920-wide view gives 1920*1080/2560 = 810.
                height = (int) (width * height1 / width1 * 1.00f);
            } else {
                resultWidth = width;
                height = this.height;
            }
        } else {
            resultWidth = width;
            height = this.height;
        }

        return new int[]{resultWidth, height};
    }

    private void previewStop() {
        // Recording is stopped before SDL quits, while the stream still exists.
        recordStop(isAPPRecord, true, false, false);
        if (sdlThread != null) {
            try {
                SDLActivity.quitSDL();
                // Waits for the SDL thread to end; if interrupted, the reference is cleared
                // anyway, so a later call skips this block.
                sdlThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sdlThread = null;
        }
        // Releasing a wake lock that is not held throws, hence the check.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }


    /**
     * 初始化sdl参数
     */
    private void initSDLParam() {
        isSplitScreen = false;
    }


    /**
     * 根据索引设置速度值
     *
     * @param index 索引值
     */
    private void setSpeedTv(int index) {
        switch (index) {
            case 0://60
                // 30 * 1.273 = 38.19, truncated to 38; any index other than 0 or 1 changes
                // nothing.
                speedNumber = (int) (30f * 1.273f);
                speedImg.setImageView(R.drawable.src_speed_60);
                flySendInfo.setFastMode(0);
                notifyFlyCommand();
                break;
            case 1://100
                speedNumber = 128;
                speedImg.setImageView(R.drawable.src_speed_100);
                flySendInfo.setFastMode(1);
                notifyFlyCommand();
                break;
        }
    }

    /**
     * 关闭显示检测fragment
     */
    public void closeDetectionFragment() {
        if (detectionFragment != null) {
            detectionFragment.dismiss();
            // Cleared so a second call does nothing.
            detectionFragment = null;
        }
    }

    /**
     * 设置跟随模式
     *
     * @param state 当前选择的跟随模式
     */
    private void setFollowModel(int state) {
        if (debug)
            Log.d("Main70Activity", "setFollowState:" + state);
        // Nothing is sent or changed unless a preview is running.
        if (isPreviewing()) {
            int currentFlowMode = checkFollowNetType(state);
            SDLActivity.nativeOpencvKcf(currentFlowMode, 0, 0, 0, 0);
            notifyFlyCommand();
            // Mode 10 only comes back when it was requested and camera info with a description
            // exists.
            if (currentFlowMode == 10) {
                portImg.setVisibility(View.VISIBLE);
                portLayout.setSelected(true);
            } else {
                portImg.setVisibility(View.INVISIBLE);
                portLayout.setSelected(false);
            }
        }
    }

    /**
     * 检测跟随模式，根据网络和是否支持选择合适的follow模式
     */
    private int checkFollowNetType(int state) {
        boolean netFirst = settingHelper.getNetFirst();
        int netType = settingHelper.getNetType();
        // An open detection dialog is dismissed when netFirst is set; otherwise it switches to the
        // submit view with the failed text for netType -1 or the finished text for any other
        // value.
        if (detectionFragment != null) {
            int resId;
            if (netFirst) {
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

        // Without camera info or a description every request falls back to mode 4.
        if (settingHelper.getCameraInfo() == null || !settingHelper.getCameraInfo().isHaveDesc()) {
            state = 4;
        } else if (settingHelper.getCameraInfo().isSupportFollow() && (state == 0 || state == 7)) {
            // With netFirst set the dialog is shown and the requested mode is returned unchanged;
            // without it a negative netType falls back to mode 4.
            if (netFirst) {
                showDetectionView(getResources().getString(R.string.adapt_phone));
            } else {
                if (netType < 0) {
                    state = 4;
                }
            }
        } else if (settingHelper.getCameraInfo().isSupportPalmControl() && state == 5) {
            if (netFirst) {
                showDetectionView(getResources().getString(R.string.adapt_phone));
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
        if (debug)
            Log.w("Main70Activity", "followState:" + state);
        return state;
    }

    /**
     * 控制所有UI显示和消失
     */
    private void setAllViewVisible(int visible) {
        // Running animations are cleared first so each view starts the new enter or exit animation
        // from its start.
        mainTopLayout.clearAnimation();
        mapGpsLandingLayout.clearAnimation();
        takePhotosImg.clearAnimation();
        videoImg.clearAnimation();
        menuIv.clearAnimation();
        SDInfoLayout.clearAnimation();
        folderImg.clearAnimation();
        getMapView().clearAnimation();
        if (visible == View.VISIBLE) {
            //rl
            mainTopLayout.setAnimation(animationUtil.getTopEnterAnim());
            mapGpsLandingLayout.startAnimation(animationUtil.getLeftEnterAnim());
            menuIv.startAnimation(animationUtil.getLeftEnterAnim());
            // mvImg animates only when camera info exists and the platform is not 2 or firmware is
            // at least 10008.
            if (cameraInfo != null && (cameraInfo.getPlatform() != 2 || cameraInfo.getFirmwareVersion() >= 10008)) {
                mvImg.startAnimation(animationUtil.getLeftEnterAnim());

            }
            getMapView().startAnimation(animationUtil.getLeftEnterAnim());
            takeOffAndLadingLayout.clearAnimation();
            takeOffAndLadingLayout.startAnimation(animationUtil.getLeftEnterAnim());
            // The rockers change only in follow mode 1 with control mode 2 and the manual layout
            // enabled; otherwise their visibility is left as is.
            if (followMode == 1 && controlMode == 2 && isShowControl) {
                rockerLeftView.clearAnimation();
                rockerLeftView.startAnimation(animationUtil.getBottomEnterAnim());
                rockerLeftView.setVisibility(visible);
                rockerRightView.clearAnimation();
                rockerRightView.startAnimation(animationUtil.getBottomEnterAnim());
                rockerRightView.setVisibility(visible);
            }
            //rr
            takePhotosImg.startAnimation(animationUtil.getRightEnterAnim());
            videoImg.startAnimation(animationUtil.getRightEnterAnim());
            SDInfoLayout.startAnimation(animationUtil.getRightEnterAnim());
            folderImg.startAnimation(animationUtil.getRightEnterAnim());

        } else {
            //rl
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
            //rr
            takePhotosImg.startAnimation(animationUtil.getRightExitAnim());
            videoImg.startAnimation(animationUtil.getRightExitAnim());
            SDInfoLayout.startAnimation(animationUtil.getRightExitAnim());
            folderImg.startAnimation(animationUtil.getRightExitAnim());

        }
        mainTopLayout.setVisibility(visible);
        getMapView().setVisibility(visible);
        // The menu is only ever hidden here, never shown.
        if (menuLayout.getVisibility() == View.VISIBLE && visible != View.VISIBLE) {
            menuLayout.setVisibility(visible);
        }
        folderImg.setVisibility(visible);

        menuIv.setVisibility(visible);
        showRadarIv.setVisibility(visible);
        // Brought to front so the radar button stays above the views shown with it.
        if (visible == View.VISIBLE) {
            showRadarIv.bringToFront();
        }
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
     * Everything is hidden or shown first, then the map and radar button are forced visible again.
     */
    private void setAllViewVisibleButMap(int visible) {
        setAllViewVisible(visible);
        getMapView().setVisibility(View.VISIBLE);
        showRadarIv.setVisibility(View.VISIBLE);
        showRadarIv.bringToFront();
    }

    /**
     * 恢复菜单窗口
     */
    private void resumeMenuView() {
        TMPActivity.this.initSDLParam();
    }

    private void showDetectionView(String str) {
        detectionFragment = new DetectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_title_key", str);
        // Not cancelable, so the dialog closes only through submit or a dismiss from code.
        bundle.putBoolean("extra_dialog_cancelable", false);
        detectionFragment.setArguments(bundle);
        detectionFragment.setOnSubmitClicked(new DetectionFragment.OnSubmitClicked() {
            @Override
            public void onViewClicked() {
                // Clearing the field on submit keeps checkFollowNetType and closeDetectionFragment
                // from touching a closed dialog.
                detectionFragment = null;
            }
        });
        detectionFragment.show(getSupportFragmentManager(), "DetectionFragment");
    }

    /**
     * 发送指令给摄像头执行相应动作
     */
    private void startTcpThread(final Config config, final int operation) {
        // The send runs as a task given to the thread helper, not on the caller's thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createJson(config, operation));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);

    }

    /**
     * Static, so the observable is passed in rather than taken from an instance.
     */
    public static void startTcpCheckStreamFormatThread(TcpObservable tcpObservable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createLiveFormat(1, ""));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    private void startTcpCPUThread(final Config config, final int control) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createCPUJson(config, control));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    private void startDateTcpThread() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The clock is read when the task runs, not when it is queued, in the device's
                // default time zone.
                Time time = new Time();
                time.setToNow();
                int year = time.year;
                // Time.month counts from 0, so January is sent as 1.
                int month = time.month + 1;
                int day = time.monthDay;
                int hour = time.hour;
                int min = time.minute;
                int sec = time.second;
                tcpObservable.send(JsonUtil.createDateJson(Config.DATE_TIME_SET, year, month, day, hour, min, sec));


            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * 设置分辨率
     */
    private void startSetSteamThread(final int index, final int streamIndex, final int comCbr) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createSetSteamJson(Config.CMD_MAINCAMERA_PIXEL_FPS_SET, index, streamIndex, comCbr));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * 设置视频比例
     */
    private void startSetRatioThread(final int command, final int ratio, final int streamIndex) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createSetRatioJson(command, ratio, streamIndex));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    private void startTcpThread(final Config config, final String operation1, final int operation) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createParamJson(config, operation1, operation));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);

    }

    private void startTcpThread(final Config config, final int x, final int y) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createPALMJson(config, x, y));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }


    /**
     * 启动拍照线程
     */
    private void startTakePhotoThread(boolean isSuportPhoto) {
        if (debug)
            Log.d("Main70Activity", "startTakePhotoThread:" + isStartTakePhotoThread + " / " + settingHelper.getCardStatus() + " / " + isSuportPhoto);
        // A second request is dropped while a capture is running, while recording, or when it
        // comes too soon after the last click.
        if (isStartTakePhotoThread || isRecording || OnClickUtil.isFastClickLong()) {
            return;
        }
        flySendInfo.setPhoto(1);
        notifyFlyCommand();
        handler.sendEmptyMessageDelayed(84, 500);
        // Only an armed value of 2 increments photoCount; the photo flag is still sent in every
        // other state.
        if (flyReceiveInfo.getArmed() == 2) {
            photoCount++;
        }
        if (isPreviewing()) {
            handler.sendEmptyMessageDelayed(130, 3000);
            // Set before the thread is submitted, so a repeat call made while the thread starts is
            // already refused.
            isStartTakePhotoThread = true;
            // && binds tighter than ||, so the last clause means platform 2 with firmware 100105
            // together; any one of the three conditions enters this branch.
            if (!accessoryUsbHelper.isConnect() || !isSuportPhoto
                    || cameraInfo.getPlatform() == 2 && cameraInfo.getFirmwareVersion() == 100105) {
                // Platform 6 captures over TCP unless the camera supports photos and getCardStatus
                // is true; platforms 7 and 9 always do; any other platform only when it is nonzero
                // and photos are unsupported.
                if (cameraInfo.getPlatform() == 6) {
                    if (isSuportPhoto) {
                        if (!settingHelper.getCardStatus()) {
                            startTcpThread(Config.VID_ENC_CAPTURE, -1);
                        }
                    } else {
                        startTcpThread(Config.VID_ENC_CAPTURE, -1);
                    }
                } else if (cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 9) {
                    startTcpThread(Config.VID_ENC_CAPTURE, -1);
                } else {
                    if (cameraInfo.getPlatform() != 0 && !isSuportPhoto) {
                        startTcpThread(Config.VID_ENC_CAPTURE, -1);
                    }
                }

            }
            takePhotoThread = new TakePhotoThread();
            threadManagerHelper.sumbit(takePhotoThread);
        }
    }

    /**
     * Resolves every view inside the given root. findViewById searches that view and its
     * descendants, so the root must already be inflated and hold these ids. An id that is not
     * under the root gives null, and that only shows up when the field is first used. The views
     * are resolved first and listeners attached last.
     */
    private void bindView(View view){
        ivMapDrawBtn = view.findViewById(com.hy.syma.R.id.iv_map_draw_btn);
        ivMapClearBtn = view.findViewById(com.hy.syma.R.id.iv_map_clear_btn);
        // The assignment casts the lookup result to the field type. If the layout element with
        // this id is another class, a ClassCastException is thrown here, not later. The same holds
        // for every typed field below, such as controlBtn and the RoundCornerProgressBar fields.
        ivMapDrawLayoutBtn = view.findViewById(com.hy.syma.R.id.iv_map_draw_layout_btn);
        radarBg = view.findViewById(com.hy.syma.R.id.radar_bg2);
        mvArLayout = view.findViewById(com.hy.syma.R.id.mv_ar_layout);
        // The view with the radar_view2 id goes into radarView. The listener further down is set
        // on mRadarView2, a separate field.
        radarView = view.findViewById(com.hy.syma.R.id.radar_view2);
        radarXian = view.findViewById(com.hy.syma.R.id.radar_xian);
        radarLayout = view.findViewById(com.hy.syma.R.id.radar_layout);
        myScrollView = view.findViewById(com.hy.syma.R.id.my_scroll_view);
        dialogTipsLayout = view.findViewById(com.hy.syma.R.id.dialog_tips_layout);
        scaleLayout = view.findViewById(com.hy.syma.R.id.scale_layout);
        sightSeekBar = view.findViewById(com.hy.syma.R.id.sight_seek_bar);
        // The field names say circle, but the ids say round. Search the layout by the id, not by
        // the field name. This applies here, on the next line, to ivMapCircleLayout and to
        // ivMapCircleLayoutBtn.
        ivMapCircleDirectionBtn = view.findViewById(com.hy.syma.R.id.iv_map_round_direction_btn);
        ivClockwiseCircleBtn = view.findViewById(com.hy.syma.R.id.iv_clockwise_round_btn);
        mapGpsLandingLayout = view.findViewById(com.hy.syma.R.id.map_gps_landing_layout);
        menuIv = view.findViewById(com.hy.syma.R.id.menu_iv);
        tvMapRoundText = view.findViewById(com.hy.syma.R.id.tv_map_round_text);
        tvMapDrawText = view.findViewById(com.hy.syma.R.id.tv_map_draw_text);
        ivDrawTips = view.findViewById(com.hy.syma.R.id.iv_draw_tips);
        ivCircleTips = view.findViewById(com.hy.syma.R.id.iv_circle_tips);
        zoomTipsLayout = view.findViewById(com.hy.syma.R.id.zoom_tips_layout);
        zoomAnimIv = view.findViewById(com.hy.syma.R.id.zoom_anim_iv);
        homeLayout = view.findViewById(com.hy.syma.R.id.home_layout);
        mainTopLayout = view.findViewById(com.hy.syma.R.id.main_top_layout);
        ivMapDrawLayout = view.findViewById(com.hy.syma.R.id.iv_map_draw_layout);
        ivMapCircleLayout = view.findViewById(com.hy.syma.R.id.iv_map_round_layout);
        gpsInfoLayout = view.findViewById(com.hy.syma.R.id.gps_info_layout);
        remoteIdInfoLayout = view.findViewById(com.hy.syma.R.id.remote_id_info_layout);
        closeFull = view.findViewById(com.hy.syma.R.id.close_full);
        idIv = view.findViewById(com.hy.syma.R.id.id_iv);
        uasIdTv = view.findViewById(com.hy.syma.R.id.uas_tv);
        uasTypeTv = view.findViewById(com.hy.syma.R.id.uas_type_tv);
        statusTv = view.findViewById(com.hy.syma.R.id.status_tv);
        latTv = view.findViewById(com.hy.syma.R.id.lat_tv);
        lonTv = view.findViewById(com.hy.syma.R.id.lon_tv);
        altTv = view.findViewById(com.hy.syma.R.id.alt_tv);
        disTv = view.findViewById(com.hy.syma.R.id.dis_tv);
        disSpeedTv = view.findViewById(com.hy.syma.R.id.dis_speed_tv);
        altSpeedTv = view.findViewById(com.hy.syma.R.id.alt_speed_tv);
        disTitle = view.findViewById(com.hy.syma.R.id.dis_title);
        disSpeedTitle = view.findViewById(com.hy.syma.R.id.dis_speed_title);
        altSpeedTitle = view.findViewById(com.hy.syma.R.id.alt_speed_title);
        tipsLayout = view.findViewById(com.hy.syma.R.id.tips_layout);
        tipsTv = view.findViewById(com.hy.syma.R.id.tips_tv);
        mapRightLayout = view.findViewById(com.hy.syma.R.id.map_right_layout);
        mapPositionLayout = view.findViewById(com.hy.syma.R.id.map_position_layout);
        mapModeLayout = view.findViewById(com.hy.syma.R.id.map_mode_layout);
        // These three selection images are separate fields from mMapModeStandardImg,
        // mMapModeSatelliteImg and mMapModeMixImg. The click listeners are attached to those
        // fields.
        mapModeStandardSelectImg = view.findViewById(com.hy.syma.R.id.map_mode_standard_select_img);
        mapModeSatelliteSelectImg = view.findViewById(com.hy.syma.R.id.map_mode_satellite_select_img);
        mapModeMixSelectImg = view.findViewById(com.hy.syma.R.id.map_mode_mix_select_img);
        gpsLandingTips = view.findViewById(com.hy.syma.R.id.gps_landing_tips);
        landingTips = view.findViewById(com.hy.syma.R.id.landing_tips);
        lowBatTips = view.findViewById(com.hy.syma.R.id.low_bat_tips);
        folderImg = view.findViewById(com.hy.syma.R.id.folder_img);
        tvBottomTips = view.findViewById(com.hy.syma.R.id.tv_bottom_tips);
        mainWifiIv = view.findViewById(com.hy.syma.R.id.main_wifi_iv);
        ivGpsTrackBtn = view.findViewById(com.hy.syma.R.id.iv_gps_track_btn);
        bt_switch = view.findViewById(com.hy.syma.R.id.bt_switch);
        ivMag = view.findViewById(com.hy.syma.R.id.iv_mag);
        tvMag = view.findViewById(com.hy.syma.R.id.tv_mag);
        videoImg = view.findViewById(com.hy.syma.R.id.video_img);
        vrImg = view.findViewById(com.hy.syma.R.id.vr_img);
        takePhotosImg = view.findViewById(com.hy.syma.R.id.take_photos_img);
        takeOffAndLadingLayout = view.findViewById(com.hy.syma.R.id.take_off_and_landing_layout);
        // The back image is looked up by the main_back_iv id. Its click is wired through
        // mMainBackIv.
        backImg = view.findViewById(com.hy.syma.R.id.main_back_iv);
        speedImg = view.findViewById(com.hy.syma.R.id.speed_img);
        rockerLeftView = view.findViewById(com.hy.syma.R.id.rocker_left_view);
        rockerRightView = view.findViewById(com.hy.syma.R.id.rocker_right_view);
        mainGpsInfoBtn = view.findViewById(com.hy.syma.R.id.main_gps_info_btn);
        tvModeInfo = view.findViewById(com.hy.syma.R.id.tv_mode_info);
        palmImg = view.findViewById(com.hy.syma.R.id.palm_img);
        numberTv = view.findViewById(com.hy.syma.R.id.number_tv);
        shareImg = view.findViewById(com.hy.syma.R.id.share_img);
        frameTv = view.findViewById(com.hy.syma.R.id.frame_tv);
        recordTimeTv = view.findViewById(com.hy.syma.R.id.record_time_tv);
        mv_recordTimeTv = view.findViewById(com.hy.syma.R.id.mv_record_time_tv);
        controlBtn = view.findViewById(com.hy.syma.R.id.control_btn);
        // The circle button uses the circle_img id, not a round id like the other circle views.
        ivMapCircleLayoutBtn = view.findViewById(com.hy.syma.R.id.circle_img);
        unLockText = view.findViewById(com.hy.syma.R.id.un_lock_text);
        tvVertical = view.findViewById(com.hy.syma.R.id.tv_vertical);
        tvHorizontal = view.findViewById(com.hy.syma.R.id.tv_horizontal);
        tvSpeedV = view.findViewById(com.hy.syma.R.id.tv_speed_v_text);
        tvSpeedH = view.findViewById(com.hy.syma.R.id.tv_speed_h_text);
        rcSignalIv = view.findViewById(com.hy.syma.R.id.rc_signal_iv);
        ivBat = view.findViewById(com.hy.syma.R.id.iv_bat);
        droneBatValue = view.findViewById(com.hy.syma.R.id.drone_bat_value);
        tvBat = view.findViewById(com.hy.syma.R.id.tv_bat);
        tvRFBat = view.findViewById(com.hy.syma.R.id.tv_rf_bat);
        ivRFBat = view.findViewById(com.hy.syma.R.id.iv_rf_bat);
        batPro = view.findViewById(com.hy.syma.R.id.bat_progress);
        gpsDataText = view.findViewById(com.hy.syma.R.id.gps_data_text);
        cameraShade = view.findViewById(com.hy.syma.R.id.camera_shade);
        vSelectMasterLayout = view.findViewById(com.hy.syma.R.id.v_select_master_layout);
        tvSelectMasterTips = view.findViewById(com.hy.syma.R.id.tv_select_master_tips);
        rockerSuperView = view.findViewById(com.hy.syma.R.id.rocker_super_view);
        mvFilterNameTv = view.findViewById(com.hy.syma.R.id.mv_filter_name_tv);
        mvFilterImg = view.findViewById(com.hy.syma.R.id.mv_filter_img);
        mvRandImg = view.findViewById(com.hy.syma.R.id.mv_rand_img);
        mvCancelImg = view.findViewById(com.hy.syma.R.id.mv_cancel_img);
        mvVGuideLine = view.findViewById(com.hy.syma.R.id.mv_v_guide_line);
        mvFileLayout = view.findViewById(com.hy.syma.R.id.mv_file_layout);
        osdInfo = view.findViewById(com.hy.syma.R.id.osd_info);
        mvNameTv = view.findViewById(com.hy.syma.R.id.mv_name_tv);
        mvSeekBar = view.findViewById(com.hy.syma.R.id.mv_seek_bar);
        mvCurrentTimeTv = view.findViewById(com.hy.syma.R.id.mv_current_time_tv);
        mvTimeLongTv = view.findViewById(com.hy.syma.R.id.mv_time_long_tv);
        mvFilterView = view.findViewById(com.hy.syma.R.id.mv_filter_view);
        mvScreenView = view.findViewById(com.hy.syma.R.id.mv_screen_view);
        mvGameImg = view.findViewById(com.hy.syma.R.id.mv_game_img);
        mvLineImg = view.findViewById(com.hy.syma.R.id.mv_line_img);
        mvDetectImg = view.findViewById(com.hy.syma.R.id.mv_detect_img);
        mvVideoImg = view.findViewById(com.hy.syma.R.id.mv_video_img);
        stuntFly = view.findViewById(com.hy.syma.R.id.stunt_fly);
        test1 = view.findViewById(com.hy.syma.R.id.test1);
        sdInfo = view.findViewById(com.hy.syma.R.id.sd_info);
        tvTips = view.findViewById(com.hy.syma.R.id.tv_tips);
        gpsTv = view.findViewById(com.hy.syma.R.id.gps_tv);
        gpsQualityTv = view.findViewById(com.hy.syma.R.id.gps_quality_tv);
        locationInfoTv = view.findViewById(com.hy.syma.R.id.location_info_tv);
        updateHomeLayout = view.findViewById(com.hy.syma.R.id.update_home_layout);
        mvImg = view.findViewById(com.hy.syma.R.id.mv_img);
        mvRotateImg = view.findViewById(com.hy.syma.R.id.mv_rotate_img);
        mvLayout = view.findViewById(com.hy.syma.R.id.mv_layout);
        downloadProgress = view.findViewById(com.hy.syma.R.id.download_progress);
        sensoryLeftView = view.findViewById(com.hy.syma.R.id.sensory_left_view);
        mvArView = view.findViewById(com.hy.syma.R.id.mv_ar_view);
        menuLayout = view.findViewById(com.hy.syma.R.id.menu_layout);
        ptezImg = view.findViewById(com.hy.syma.R.id.ptez_img);
        portLayout = view.findViewById(com.hy.syma.R.id.port_layout);
        portImg = view.findViewById(com.hy.syma.R.id.port_img);
        ptzUp = view.findViewById(com.hy.syma.R.id.ptz_up);
        ptzDown = view.findViewById(com.hy.syma.R.id.ptz_down);
        trucolLayout = view.findViewById(com.hy.syma.R.id.trucol_layout);
        trucolParam = view.findViewById(com.hy.syma.R.id.trucol_param);
        paramWheel = view.findViewById(com.hy.syma.R.id.param_wheel);
        flyTruco1Img = view.findViewById(com.hy.syma.R.id.fly_truco1_img);
        flyTruco2Img = view.findViewById(com.hy.syma.R.id.fly_truco2_img);
        flyTruco3Img = view.findViewById(com.hy.syma.R.id.fly_truco3_img);

        nightModelImg = view.findViewById(com.hy.syma.R.id.night_model_img);
        recordVoiceBtn = view.findViewById(com.hy.syma.R.id.record_voice_btn);

        fullScreenTips = view.findViewById(com.hy.syma.R.id.full_screen_tips);
        helperGridsView = view.findViewById(com.hy.syma.R.id.helper_grids_view);
        voiceTvLayout = view.findViewById(com.hy.syma.R.id.voice_tv_layout);
        voiceForward = view.findViewById(com.hy.syma.R.id.voice_forward);
        voiceBackward = view.findViewById(com.hy.syma.R.id.voice_backward);
        voiceLeft = view.findViewById(com.hy.syma.R.id.voice_left);
        voiceRight = view.findViewById(com.hy.syma.R.id.voice_right);
        voiceTakeOff = view.findViewById(com.hy.syma.R.id.voice_take_off);
        voiceLanding = view.findViewById(com.hy.syma.R.id.voice_landing);
        voiceStop = view.findViewById(com.hy.syma.R.id.voice_stop);

        eptzRollLayout = view.findViewById(com.hy.syma.R.id.eptz_roll_layout);
        // Field and id names differ here: leftImg is bound to left_btn.
        leftImg = view.findViewById(com.hy.syma.R.id.left_btn);
        rightImg = view.findViewById(com.hy.syma.R.id.right_btn);
        ptzLayout = view.findViewById(com.hy.syma.R.id.ptz_layout);
        ptzView = view.findViewById(com.hy.syma.R.id.ptz_view);

        mMainBackIv = view.findViewById(com.hy.syma.R.id.main_back_iv);
        mIvMapDrawLayoutBtn = view.findViewById(com.hy.syma.R.id.iv_map_draw_layout_btn);
        mIvMapDrawBtn = view.findViewById(com.hy.syma.R.id.iv_map_draw_btn);
        mIvMapClearBtn = view.findViewById(com.hy.syma.R.id.iv_map_clear_btn);
        mIvMapRoundDirectionBtn = view.findViewById(com.hy.syma.R.id.iv_map_round_direction_btn);
        mBtSwitch = view.findViewById(com.hy.syma.R.id.bt_switch);
        mMainLayout = view.findViewById(com.hy.syma.R.id.main_layout);
        mSwitchCameraImg = view.findViewById(com.hy.syma.R.id.switch_camera_img);
        mIvGpsTrackBtn = view.findViewById(com.hy.syma.R.id.iv_gps_track_btn);
        mIvClockwiseRoundBtn = view.findViewById(com.hy.syma.R.id.iv_clockwise_round_btn);
        mStuntFly = view.findViewById(com.hy.syma.R.id.stunt_fly);
        mNightModelImg = view.findViewById(com.hy.syma.R.id.night_model_img);
        mTakeOffAndLandingLayout = view.findViewById(com.hy.syma.R.id.take_off_and_landing_layout);
        mTakePhotosImg = view.findViewById(com.hy.syma.R.id.take_photos_img);
        mVideoImg = view.findViewById(com.hy.syma.R.id.video_img);
        mPalmImg = view.findViewById(com.hy.syma.R.id.palm_img);
        mIvMasterTrackBtn = view.findViewById(com.hy.syma.R.id.iv_master_track_btn);
        mSpeedImg = view.findViewById(com.hy.syma.R.id.speed_img);
        mVrImg = view.findViewById(com.hy.syma.R.id.vr_img);
        mMainGpsInfoBtn = view.findViewById(com.hy.syma.R.id.main_gps_info_btn);
        mFolderImg = view.findViewById(com.hy.syma.R.id.folder_img);
        mTvTips = view.findViewById(com.hy.syma.R.id.tv_tips);
        mIvMapRoundSendBtn = view.findViewById(com.hy.syma.R.id.iv_map_round_send_btn);
        mIvMapSendBtn = view.findViewById(com.hy.syma.R.id.iv_map_send_btn);
        mFlightRecorderImg = view.findViewById(com.hy.syma.R.id.flight_recorder_img);
        mTvMapDrawText = view.findViewById(com.hy.syma.R.id.tv_map_draw_text);
        mMapGpsLandingLayout = view.findViewById(com.hy.syma.R.id.map_gps_landing_layout);
        mControlBtn = view.findViewById(com.hy.syma.R.id.control_btn);
        mMainSetImg = view.findViewById(com.hy.syma.R.id.main_set_img);
        mZoomTipsLayout = view.findViewById(com.hy.syma.R.id.zoom_tips_layout);
        mZoomTipsBtn = view.findViewById(com.hy.syma.R.id.zoom_tips_btn);
        mMvRotateImg = view.findViewById(com.hy.syma.R.id.mv_rotate_img);
        mFindBtn = view.findViewById(com.hy.syma.R.id.find_btn);
        mArImg = view.findViewById(com.hy.syma.R.id.ar_img);
        mIvBat = view.findViewById(com.hy.syma.R.id.iv_bat);
        mMvNameTv = view.findViewById(com.hy.syma.R.id.mv_name_tv);
        mMvFilterImg = view.findViewById(com.hy.syma.R.id.mv_filter_img);
        mMvRandImg = view.findViewById(com.hy.syma.R.id.mv_rand_img);
        mMvCancelImg = view.findViewById(com.hy.syma.R.id.mv_cancel_img);
        mMvVideoImg = view.findViewById(com.hy.syma.R.id.mv_video_img);
        mMvPhotoImg = view.findViewById(com.hy.syma.R.id.mv_photo_img);
        mMvGameImg = view.findViewById(com.hy.syma.R.id.mv_game_img);
        mMvImg = view.findViewById(com.hy.syma.R.id.mv_img);
        mMvDetectImg = view.findViewById(com.hy.syma.R.id.mv_detect_img);
        mMvFileLayout = view.findViewById(com.hy.syma.R.id.mv_file_layout);
        mSightCloseImg = view.findViewById(com.hy.syma.R.id.sight_close_img);
        mCircleImg = view.findViewById(com.hy.syma.R.id.circle_img);
        mMenuIv = view.findViewById(com.hy.syma.R.id.menu_iv);
        mPtezImg = view.findViewById(com.hy.syma.R.id.ptez_img);
        mRecordVoiceBtn = view.findViewById(com.hy.syma.R.id.record_voice_btn);
        mRadarView2 = view.findViewById(com.hy.syma.R.id.radar_view2);
        mShowRadarIv = view.findViewById(com.hy.syma.R.id.show_radar_iv);
        mSdInfoLayout = view.findViewById(com.hy.syma.R.id.sd_info_layout);
        mPortLayout = view.findViewById(com.hy.syma.R.id.port_layout);
        mPortImg = view.findViewById(com.hy.syma.R.id.port_img);
        mFlyTruco1Img = view.findViewById(com.hy.syma.R.id.fly_truco1_img);
        mFlyTruco2Img = view.findViewById(com.hy.syma.R.id.fly_truco2_img);
        mFlyTruco3Img = view.findViewById(com.hy.syma.R.id.fly_truco3_img);
        mStartFlyTruco = view.findViewById(com.hy.syma.R.id.start_fly_truco);
        mRemoteIdLayout = view.findViewById(com.hy.syma.R.id.remote_id_layout);
        mBleIv = view.findViewById(com.hy.syma.R.id.ble_iv);
        mErrorIv = view.findViewById(com.hy.syma.R.id.error_iv);
        mChangeCamera = view.findViewById(com.hy.syma.R.id.change_camera);
        mCloseFull = view.findViewById(com.hy.syma.R.id.close_full);
        mMapModeImg = view.findViewById(com.hy.syma.R.id.map_mode_img);
        mMapModeStandardImg = view.findViewById(com.hy.syma.R.id.map_mode_standard_img);
        mMapModeSatelliteImg = view.findViewById(com.hy.syma.R.id.map_mode_satellite_img);
        mMapModeMixImg = view.findViewById(com.hy.syma.R.id.map_mode_mix_img);
        mMapPositionImg = view.findViewById(com.hy.syma.R.id.map_position_img);
        mMapPositionPlaneImg = view.findViewById(com.hy.syma.R.id.map_position_plane_img);
        mMapPositionLocationImg = view.findViewById(com.hy.syma.R.id.map_position_location_img);
        mUpdateHomeCancelImg = view.findViewById(com.hy.syma.R.id.update_home_cancel_img);
        mUpdatePositionTv = view.findViewById(com.hy.syma.R.id.update_position_tv);
        mSearchDroneImg = view.findViewById(com.hy.syma.R.id.search_drone_img);
        mSearchRcImg = view.findViewById(com.hy.syma.R.id.search_rc_img);
        mSearchHomeImg = view.findViewById(com.hy.syma.R.id.search_home_img);

        // Every listener passes only the clicked view to onViewClicked. That method has to tell
        // the sources apart by v alone, so a new clickable view needs a listener here and a case
        // in onViewClicked that recognises it.
        mMainBackIv.setOnClickListener((View v)->{
            onViewClicked(v);
        });
        mIvMapDrawLayoutBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mIvMapDrawBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mIvMapClearBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mIvMapRoundDirectionBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mBtSwitch.setOnClickListener((v)->{
            onViewClicked(v);
        });//切换视角
        // A child view with its own click listener consumes the tap. This layout only receives
        // taps that land outside its clickable children.
        mMainLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mSwitchCameraImg.setOnClickListener((v)->{
            onViewClicked(v);
        });

        mIvGpsTrackBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });

        mIvClockwiseRoundBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mStuntFly.setOnClickListener((v)->{
            onViewClicked(v);
        });//特技
        mNightModelImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//夜间模式
        mTakeOffAndLandingLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });//起飞降落
        mTakePhotosImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//拍照
        mVideoImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//录像
        mPalmImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mIvMasterTrackBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mSpeedImg.setOnClickListener((v)->{
            onViewClicked(v);
        });

        mVrImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//vr
        mMainGpsInfoBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mFolderImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        // setOnClickListener makes a view clickable. After this, tips and other text views
        // attached here take the touch and stop it from reaching the layout behind them.
        mTvTips.setOnClickListener((v)->{
            onViewClicked(v);
        });
        // This and the next listener share a comment, but they arrive in onViewClicked as
        // different views. The round send and the draw send are told apart only by v.
        mIvMapRoundSendBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });//地图发送
        mIvMapSendBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });//地图发送
        mFlightRecorderImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mTvMapDrawText.setOnClickListener((v)->{
            onViewClicked(v);
        });//地图绘图
        mMapGpsLandingLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });//gps自动降落
        mControlBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMainSetImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//设置菜单点击
        // Both the zoom tips layout and its button forward the click. A tap on the button is
        // consumed by the button, so the layout only gets taps outside it. The same split applies
        // to mPortLayout and mPortImg, and to mMvFileLayout and the controls inside it.
        mZoomTipsLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });//zoom提示框点击
        mZoomTipsBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });//zoom提示框点击
        mMvRotateImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//video旋转
        mFindBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });//寻找

        mArImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//ar打开关闭
        mIvBat.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvNameTv.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvFilterImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//filter提示框点击
        mMvRandImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvCancelImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvVideoImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvPhotoImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvGameImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvDetectImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvFileLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mSightCloseImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//视角矫正关闭按钮
        mCircleImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//环绕的开关
        mMenuIv.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mPtezImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//云台上下
        mRecordVoiceBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mRadarView2.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mShowRadarIv.setOnClickListener((v)->{
            onViewClicked(v);
        });

        mSdInfoLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mPortLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mPortImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        // The three truco images and the start button each forward their own view. Choosing an
        // image and starting are separate clicks.
        mFlyTruco1Img.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mFlyTruco2Img.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mFlyTruco3Img.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mStartFlyTruco.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mRemoteIdLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mBleIv.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mErrorIv.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mChangeCamera.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mCloseFull.setOnClickListener((v)->{
            onViewClicked(v);
        });
        // The mode image and the three mode choices all go to onViewClicked. The selection images
        // bound above are not wired here.
        mMapModeImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMapModeStandardImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMapModeSatelliteImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMapModeMixImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        // The position image and its plane and location choices follow the same pattern as the map
        // mode views.
        mMapPositionImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMapPositionPlaneImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMapPositionLocationImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mUpdateHomeCancelImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mUpdatePositionTv.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mSearchDroneImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mSearchRcImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mSearchHomeImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
    }

    public void compress(String imagePath, int widthPx, int heightPx) {
        // Scales the image to exactly widthPx by heightPx without keeping its aspect ratio. The
        // result overwrites the source file as JPEG at quality 100.
        Bitmap bitmapOld = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
        Bitmap bitmapNew = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapNew);
        canvas.drawBitmap(bitmapOld, null, new RectF(0, 0, widthPx, heightPx), null);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmapNew.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(imagePath));
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 录制短视屏
     */
    private void recordStart(boolean k1Record, boolean isKeep) {
        if (!isPreviewing())
            return;
        if (settingHelper.getCardStatus()) {
            // Multiplying by 1.0f keeps the division from being integer, so 3 and 40 give 0.075
            // and block recording instead of 0. A null space array also blocks it.
            if (space == null || 1.0f * space[0] / space[1] < 0.1) {
                handler.sendEmptyMessage(39);
                return;
            }

        }
        if (isRecording || isStartTakePhotoThread || OnClickUtil.isFastClickLong())
            return;
        // isRecording is set before the file name is fetched, and the busy checks above read it to
        // block a second start.
        isRecording = true;
        isAPPRecord = k1Record;
        flySendInfo.setVideo(1);
        notifyFlyCommand();
        if (isKeep) {
            // Sends VID_ENC_START unless this is a k1Record over a connected USB accessory. A
            // k1Record without USB sends it only on platforms 7 or 9. recordStop repeats the same
            // split for VID_ENC_STOP, so change both together.
            if (!(accessoryUsbHelper.isConnect() && k1Record) && (!k1Record || (cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 9))) {
                startTcpThread(Config.VID_ENC_START, -1);
            }
        }
        // videoCount counts only recordings started while getArmed() reports 2.
        if (flyReceiveInfo.getArmed() == 2) {
            videoCount++;
        }
        mp4Path = DevMountUtil.getInstance(getApplicationContext()).getNextFileName(0);
        if (mp4Path == null) {
            handler.sendEmptyMessage(39);
            return;
        }
        if (!isMVModelState()) {
            if (isPortrait || isTmpPortrait) {
                // Portrait recordings are encoded as 720x1280 and landscape ones as 1280x720.
                videoEncoder = new VideoEncoder(getContext(), 720, 1280, false, null, null, recordFps);
            } else {
                videoEncoder = new VideoEncoder(getApplicationContext(), 1280, 720, false, null, null, recordFps);
            }
            getGLARThread().offerVideoStart(videoEncoder);
            //添加录音
            if (recordAudio) {
                recordTask = new RecordTask();
                recordTask.execute();
            }
            // The tip shows "2K" for firmware version 10008 and above, otherwise "720P".
            String message = getString(R.string.record_roll_tips, cameraInfo != null && cameraInfo.getFirmwareVersion() >= 10008 ? "2K" : "720P");
            tvBottomTips.setText(message);
            tvBottomTips.startScroll();
            recordTime = 0;
            // Message 1, delayed by one second, drives the record time display. recordStop removes
            // it.
            handler.sendEmptyMessageDelayed(1, 1000);
            videoImg.setSelected(true);
            if (settingHelper.getCardStatus()) {
                recordTimeTv.setText("TF:" + TimeUtil.secToTime(recordTime));
            } else {
                recordTimeTv.setText(TimeUtil.secToTime(recordTime));
            }
            recordTimeTv.setVisibility(View.VISIBLE);

        } else {
            //mv控制
            mvVideoImg.setImageResource(R.drawable.btn_video_suspended_pre);

            // MV recordings are always 1280x720. Background music is passed to the encoder only
            // when musicManagerInfo is set.
            videoEncoder = new VideoEncoder(getApplicationContext(), 1280, 720, musicManagerInfo != null, musicManagerInfo,
                    null, recordFps);
            getGLARThread().offerVideoStart(videoEncoder);
            recordTime = 0;
            handler.sendEmptyMessageDelayed(1, 1000);
            if (settingHelper.getCardStatus()) {
                mv_recordTimeTv.setText("TF:" + TimeUtil.secToTime(recordTime));
            } else {
                mv_recordTimeTv.setText(TimeUtil.secToTime(recordTime));
            }
            mv_recordTimeTv.setVisibility(View.VISIBLE);
            if (musicManagerInfo != null) {
                Log.e("Main70Activity", "mediaCodecManager:" + musicManagerInfo.toString());
                // In random-cut mode the seek bar spans getMaxCount(); otherwise it spans
                // getTime() seconds.
                if (isMVRandCut) {
                    mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                    mvTimeLongTv.setText(TimeUtil.secToTime(musicManagerInfo.getMaxCount()));
                    mvSeekBar.setMax(musicManagerInfo.getMaxCount());
                } else {
                    mvCurrentTimeTv.setText(musicManagerInfo.getTime() + "s");
                    mvTimeLongTv.setText(musicManagerInfo.getTime() + "s");
                    mvSeekBar.setMax(musicManagerInfo.getTime());
                }
                mvMusicHelper.start(musicManagerInfo.getLocalPath());
            }
        }
    }

    /**
     * @return 当前是否没有启用翻转、滤镜、缩放、AR、防抖和MV等画面效果
     */
    private boolean notRunLocatFun() {
        // Returns false while the GL thread is null. Otherwise it is true only when flip, filter
        // index, zoom scale, AR selection, stabilisation and MV mode are all at their neutral
        // values.
        return (getGLARThread() != null && !getGLARThread().isFlipAction()) && gpuImageFilterManager.getIndex() == 0 && arViewTouchListener.getScale() == 1 && mvarAdapter.getSelect() <= 0 && settingHelper.getStabilitation() <= 0 && !isMVModelState();
    }

    private boolean isMVModelState() {
        // MV mode is read from the visibility of mvLayout, so hiding that layout switches
        // recording and stopping to the normal branch.
        return mvLayout.getVisibility() == View.VISIBLE;
    }

    private void recordStop(boolean k1Record, boolean isKeep, boolean longRecord, boolean isSwitch) {
        Log.i("Main70Activity", "recordStop:" + isKeep + " " + longRecord + " " + isSwitch);
        // Does nothing unless a recording is running, so calling it twice is harmless.
        if (isRecording) {
            flySendInfo.setVideo(0);
            notifyFlyCommand();
            if (isKeep) {
                if (accessoryUsbHelper.isConnect() && k1Record) {

                } else if (k1Record && cameraInfo.getPlatform() != 7 && cameraInfo.getPlatform() != 9) {

                } else {
                    startTcpThread(Config.VID_ENC_STOP, -1);
                }

            }
            isRecording = false;
            isFirstKeyFrame = false;
            //停止推流等操作
            getGLARThread().offerVideoStop();
            if (!isMVModelState()) {
                if (recordTask != null)
                    recordTask.setRecording(false);
                handler.removeMessages(1);
                videoImg.setSelected(false);
                recordTimeTv.setText(TimeUtil.secToTime(recordTime));
                recordTimeTv.setVisibility(View.INVISIBLE);


                // Stopping a normal recording resets the stored gallery list to empty.
                SettingHelper.getInstance(getContext()).setGalleryInfo(new ArrayList<>());


            } else {
                mvVideoImg.setImageResource(R.drawable.btn_video_suspended);
                handler.removeMessages(1);
                mvMusicHelper.pause();
                mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                mvTimeLongTv.setText(TimeUtil.secToTime(0));
                mv_recordTimeTv.setText(TimeUtil.secToTime(recordTime));
                mv_recordTimeTv.setVisibility(View.INVISIBLE);
                mvSeekBar.setProgress(0);
                //录制完成后展示录制预览界面
                if (!isSwitch) {
                    previewFragment = new PreviewFragment();
                    previewFragment.setShowPreview(longRecord);
                    previewFragment.setPreviewOnListener(new PreviewFragment.PreviewOnListener() {
                        @Override
                        public void setGallerys(ArrayList<GalleryInfo> data, boolean isFromMV) {
                            // Message 86 carries the gallery list in obj.
                            handler.sendMessage(handler.obtainMessage(86, 0, 0, data));
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_dialog_title_key", getResources().getString(R.string.saving));
                    bundle.putBoolean("extra_dialog_cancelable", false);
                    previewFragment.setArguments(bundle);
                    previewFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");

                }
            }
        }
    }

    private boolean isPreviewing() {
        // Preview counts as running when either the SDL surface or the SDL thread exists.
        return sdlSurface != null || sdlThread != null;
    }

    public void onTakePhoto() {
        if (debug) {
            Log.i("Main70Activity", "Android_JNI_OnTakePhoto onTakePhoto " + isTakingPhoto + " " + photoNumber);
        }
    }

    public void onPalmResult(int x, int y) {
        if (debug) {
            Log.d("Main70Activity", "onPalmResult " + x + " " + y);
        }
    }

    public void quitMaster() {
        if (debug) {
            Log.d("Main70Activity", "quitMaster");
        }
        if (handler != null) {
            // Message 58 is sent only once the handler exists.
            handler.sendEmptyMessage(58);
        }
    }

    public void onRecordFromJni(int mode) {
        if (debug) {
            Log.d("Main70Activity", "onRecordFromJni：" + mode);
        }
        // A gesture starts recording only when the camera supports the matching gesture, no
        // message 7 is pending and photoNumber is negative. Message 59 with arg1 = 1 carries the
        // request.
        if (cameraInfo != null && ((mode == 5 && cameraInfo.isSupportGestureRecord())
                || (mode == 1 && cameraInfo.isSupportPalmGestureRecord())
                || (cameraInfo.isSupportGestureRecord() && cameraInfo.getUserDesc() == 9)
                || (cameraInfo.isSupportGestureRecord() && cameraInfo.getUserDesc() == 4 && cameraInfo.getChild() == 1)) && !handler.hasMessages(7) && photoNumber < 0) {
            Message message = handler.obtainMessage();
            message.arg1 = 1;
            message.what = 59;
            handler.sendMessage(message);
        }
    }

    public  void  update(byte[] b ) {
        if (debug) {
            Log.i("Main70Activity", "live555 checkEncData:" + ConverterUtil.bytes2Hex(b) + " // " + b.length + " " + SDLActivity.isPassEnc());
        }
        // The link counts as connected only when the check is not bypassed and checkEncData
        // returns 0. Then the TCP init thread stops and message 33 is sent. Any other result,
        // including a bypassed check, sends message 55.
        if (!SDLActivity.isPassEnc() && SDLActivity.checkEncData(b, b.length) == 0) {
            if (debug) {
                Log.d("Main70Activity", " outputBufferIndex TcpInitThread MSG_TCP_CONNECTED" + ConverterUtil.bytes2Hex(b));
            }
            stopTcpInitThread();
            handler.sendEmptyMessage(33);
        } else {
            if (debug) {
                Log.w("Main70Activity", " live555 checkEncData:oh that is wrong!!");
            }
            handler.sendEmptyMessage(55);
        }
    }

    /**
     * Report 0 carries card space and is handled before the command lookup; any other report or
     * command picks a Config constant by ordinal.
     */
    public void updateJsonInfo(JsonInfo info) {
        int[] spaceInfo;
        // Same card-space handling as CARD_INFO_GET, so a change to one branch must be copied to
        // the other.
        if (info.getReport() == 0) {
            try {
                JSONObject param = new JSONObject(info.getParam());
                int free = 0;
                int total = 0;
                int cardonline = param.optInt("online", 0);
                settingHelper.setCardStatus(cardonline == 1);
                if (cardonline == 1) {
                    total = param.getInt("totalSpace");
                    free = param.getInt("freeSpace");
                    param.getInt("usedSpace");
                    // Float division never throws: total 0 gives NaN or Infinity, neither below
                    // 0.1, so no warning is sent. Example: free 500, total 8000 gives 0.0625,
                    // which sends 39 and 279.
                    float rate = free * 1.0f / total;
                    if (rate < 0.1) {
                        handler.sendEmptyMessage(39);
                        handler.sendEmptyMessage(279);
                    }
                    if (debug) {
                        Log.i("Main70Activity", "updateJsonInfo totalSpace:" + total + "; freeSpace:" + free + "; freeSpace*1f/totalSpace:" + rate);
                    }
                }
                // Message 120 carries [free, total, format]; with no card online free and total
                // stay 0.
                spaceInfo = new int[]{free, total, param.optInt("format", 0)};
                handler.sendMessage(handler.obtainMessage(120, spaceInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        // A cmd of -1 means the report number names the event. Either number must be a valid
        // Config ordinal, or values() throws ArrayIndexOutOfBoundsException.
        Config cmd = info.getCmd() == -1 ? Config.values()[info.getReport()] : Config.values()[info.getCmd()];
        switch (cmd) {
            case MAX:
                handler.sendEmptyMessage(38);
                break;
            case SYS_PARAM_GET:
                initSwitchCameraView();
                cameraInfo = settingHelper.getCameraInfo();
                if (!isPreviewing())
                    handler.sendEmptyMessage(33);
                break;
            case VID_ENC_CAPTURE:
                // Platforms 6 and 2 need firmware above their own thresholds; 7 and 9 qualify at
                // any version. Assumes cameraInfo is already set by SYS_PARAM_GET.
                if ((cameraInfo.getPlatform() == 6 && cameraInfo.getFirmwareVersion() > 10108.08)
                        || (cameraInfo.getPlatform() == 2 && cameraInfo.getFirmwareVersion() > 10206.0f)
                        || cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 9) {
                    // Dropping the pending 130 first means a burst of captures yields one 130, 1.5
                    // s after the last one.
                    if (handler.hasMessages(130)) {
                        handler.removeMessages(130);
                    }
                    handler.sendEmptyMessageDelayed(130, 1500);
                }
                break;
            case CARD_INFO_GET:
                try {
                    JSONObject param = new JSONObject(info.getParam());
                    int free = 0;
                    int total = 0;
                    int cardonline = param.optInt("online", 0);
                    settingHelper.setCardStatus(cardonline == 1);
                    if (cardonline == 1) {
                        total = param.getInt("totalSpace");
                        free = param.getInt("freeSpace");
                        param.getInt("usedSpace");
                        float rate = free * 1.0f / total;
                        if (rate < 0.1) {
                            handler.sendEmptyMessage(39);
                            handler.sendEmptyMessage(279);
                        }
                        if (debug) {
                            Log.i("Main70Activity", "updateJsonInfo totalSpace:" + total + "; freeSpace:" + free + "; freeSpace*1f/totalSpace:" + rate);
                        }
                    }
                    int[] spaceInfo2 = new int[]{free, total, param.optInt("format", 0)};
                    handler.sendMessage(handler.obtainMessage(120, spaceInfo2));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case PERSPECTIVE:
                //切换摄像头完成
                if (debug) {
                    Log.d("Main70Activity", "updateJsonInfo PERSPECTIVE");
                }

                // cameraInfo stays null until SYS_PARAM_GET has been handled, so an earlier
                // PERSPECTIVE reply is ignored.
                if (cameraInfo != null) {
                    try {
                        JSONObject js = new JSONObject(info.getParam());
                        cameraInfo.setCur_csi(js.getInt("cur_csi"));
                        settingHelper.setCameraInfo(cameraInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    settingHelper.setCameraInfo(cameraInfo);//更新setting中的当前摄像头数据
                    // Firmware below 10007 resets the shared counter to -1.
                    if (cameraInfo.getFirmwareVersion() < 10007) {
                        mCount = -1;
                    }
                }
                break;
            case DATE_TIME_SET:
                //芯片时间设置完毕
                startTcpThread(Config.CARD_INFO_GET, -1);
                break;

            case CMD_GET_VIDEO_STATUS:
                try {
                    JSONObject json = new JSONObject(info.getParam());
                    if (json.optInt("recording") == 1) {
                        handler.sendEmptyMessage(146);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_MAINCAMERA_PIXEL_FPS_GET:
                if (debug) {
                    Log.i("Main70Activity", "CMD_MAINCAMERA_PIXEL_FPS_GET:" + info.toString());
                }
                try {
                    JSONObject json = new JSONObject(info.getParam());
                    json.optInt("width");
                    int h = json.optInt("height");
                    int fps = json.optInt("fps");
                    // A missing or zero fps keeps the previous recordFps, so the GL thread is not
                    // given 0.
                    if (fps > 0) {
                        recordFps = fps;
                    }
                    // Index stays 0 (25fps) for 720 with any fps other than 25/30/40 and for any
                    // height other than 720 or at least 1080. Example: height 1080 at any fps
                    // gives 3.
                    imageSteamConfigIndex = 0; //25fps
                    if (h == 720) {
                        if (fps == 25) {
                            imageSteamConfigIndex = 0;
                        } else if (fps == 30) {
                            imageSteamConfigIndex = 1;
                        } else if (fps == 40) {
                            imageSteamConfigIndex = 2;
                        }
                    } else if (h >= 1080) {
                        imageSteamConfigIndex = 3;
                    }
                    // updateOSD runs on the handler's thread, not on the thread that delivered
                    // this reply.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateOSD();
                        }
                    });

                    if (getGLARThread() != null) {
                        getGLARThread().setFps(recordFps);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CHANNEL_SET:
                handler.sendEmptyMessage(308);
                getWIFIChannelInfo();
                break;
            case CMD_GET_WIFI_SIGNAL_CONF:
                try {
                    JSONObject json = new JSONObject(info.getParam());

                    analyzeWIFIChannel(json.getString("wifi_signal_config"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case FORMAT:
                handler.sendMessage(handler.obtainMessage(121, info.getResult()));
                break;
            case CMD_STREAM_FORMAT:
                if (debug) {
                    Log.i("Main70Activity", "CMD_STREAM_FORMAT:" + info.toString());
                }
                try {
                    // An empty param leaves isH265 and the saved format unchanged and does not
                    // call startControl.
                    if (!info.getParam().isEmpty()) {
                        JSONObject obj = new JSONObject(info.getParam());
                        String streamF = obj.getString("format");
                        // Only the exact string "H265" selects H.265; any other value, including
                        // lower case, clears the flag.
                        if ("H265".equals(streamF)) {
                            isH265 = true;
                        } else {
                            isH265 = false;
                        }
                        settingHelper.setStreamFormatH265(isH265);
                        startControl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PALM:
                handler.sendMessage(handler.obtainMessage(50, info.getResult()));
                break;

            case CMD_CAMERA_RESO_FPS_GET:
                initCameraParam = true;
                Log.i("Main70Activity", "CMD_CAMERA_RESO_FPS_GET:" + info.toString());
                try {
                    JSONObject json = new JSONObject(info.getParam());
                    // Each entry of "reso" names a key whose array lists its fps values.
                    JSONArray arr = json.getJSONArray("reso");
                    if (arr.length() > 0) {
                        String curReso = json.optString("cur_reso");
                        int curFps = json.optInt("cur_fps");
                        List<String> data = new ArrayList<>();
                        int current = 0;
                        final String curData = curReso + "," + curFps + "fps";
                        for (int i = 0; i < arr.length(); i++) {
                            String key = arr.getString(i);
                            JSONArray fpsArray = json.getJSONArray(key);
                            for (int j = 0; j < fpsArray.length(); j++) {
                                int fps = fpsArray.getInt(j);
                                // Portrait ("2K_V" anywhere in the key) and night (key exactly
                                // "2K") modes take only their first fps and are left out of the
                                // list. The portrait test must stay first, because it is the
                                // broader match.
                                if (key.contains("2K_V")) {
                                    portCameraStr = key + "," + fps + "fps";
                                    break;
                                } else if (key.equals("2K")) {
                                    nightCameraStr = key + "," + fps + "fps";
                                    break;
                                }
                                // Match uses contains, so curReso may be a substring of the key;
                                // the last match wins, and with none the selection stays 0.
                                // Example: keys 1080P:[25,30], current 1080P at 30 gives
                                // ["1080P,25fps","1080P,30fps"] with index 1.
                                if (curFps == fps && key.contains(curReso)) {
                                    current = data.size();
                                }

                                String d = key + "," + fps + "fps";
                                data.add(d);
                            }
                        }
                        // lastCameraStr keeps only a setting that is neither night nor portrait;
                        // the posted runnable checks again on the handler thread.
                        if (!(curData.equals(nightCameraStr)) && !(curData.equals(portCameraStr))) {
                            lastCameraStr = curData;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (curData.equals(nightCameraStr)) {
                                    nightModelImg.setSelected(true);
                                    portLayout.setSelected(false);
                                } else {
                                    if (!curData.equals(portCameraStr)) {
                                        lastCameraStr = curData;
                                    }
                                    nightModelImg.setSelected(false);
                                }
                            }
                        });
                        // arg1 is the selected index into the list carried in obj.
                        handler.sendMessage(handler.obtainMessage(129, current, 0, data));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CAMERA_RESO_FPS_SET:
                getCameraParam(0, 0);
                break;
            case CMD_RK_CPU_TEMP_REPORT:
                try {
                    JSONObject json = new JSONObject(info.getParam());
                    String temp = json.optString("data");
                    // "data" must be a numeric string; Float.valueOf rejects anything else with
                    // NumberFormatException, which this catch does not handle.
                    float currentTemp = Float.valueOf(temp);
                    // Recording is stopped only above 108.0 while recording with a card present;
                    // the temperature is reported in every case.
                    if (currentTemp > 108.0f && isRecording && settingHelper.getCardStatus()) {
                        handler.obtainMessage(4357, com.hy.syma.R.string.temp_height_stop_record).sendToTarget();
                        recordStop(false, true, false, false);
                    }
                    handler.sendMessage(handler.obtainMessage(48, temp));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case FOLLOW_MODEL:
                try {
                    if (!info.getParam().isEmpty()) {
                        JSONObject jsonObject = new JSONObject(info.getParam());
                        int type = jsonObject.getInt("Type");
                        // Only type 0x12 updates the ratio: width 5700 gives 2, 4096 gives 1, any
                        // other width gives 0. Other types keep the previous index.
                        if (type == 0x12) {
                            int w = jsonObject.getInt("W");
                            if (w == 5700) {
                                imageRatioConfigIndex = 2;
                            } else if (w == 4096) {
                                imageRatioConfigIndex = 1;
                            } else {
                                imageRatioConfigIndex = 0;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Message 0 is how the native side wakes the handler.
     */
    public void sdlNotify() {
        handler.sendEmptyMessage(0);
    }

    public FlySendInfo getFlySendInfo() {
        return flySendInfo;
    }

    /*
       回传状态处理反馈，接收并和上次状态比较，有不同就重新置对应状态同时发送对应的msg更新UI
     */
    public void onFlyReceiveProcess(FlyReceiveInfo info) {
        // Compares the whole snapshot; flyReceiveInfo must be non-null before the first frame.
        // Each field is stored before its message is sent, so handlers read the new value.
        if (!flyReceiveInfo.equals(info)) {
            flyReceiveInfo.setHexString(info.getHexString());
            if (flyReceiveInfo.getRoll() != info.getRoll()) {
                flyReceiveInfo.setRoll(info.getRoll());
            }
            if (flyReceiveInfo.getPitch() != info.getPitch()) {
                flyReceiveInfo.setPitch(info.getPitch());
            }
            if (flyReceiveInfo.getInsCalib() != info.getInsCalib()) {
                // Only the values 1 and 0 send a message; any other value is stored silently.
                if (info.getInsCalib() == 1) {
                    handler.sendEmptyMessage(149);
                } else if (info.getInsCalib() == 0) {
                    handler.sendEmptyMessage(295);
                }
                flyReceiveInfo.setInsCalib(info.getInsCalib());
            }

            // Roll and pitch attitude are stored together and send no message.
            if (flyReceiveInfo.getAttitudeRoll() != info.getAttitudeRoll() ||
                    flyReceiveInfo.getAttitudePitch() != info.getAttitudePitch()) {
                flyReceiveInfo.setAttitudeRoll(info.getAttitudeRoll());
                flyReceiveInfo.setAttitudePitch(info.getAttitudePitch());
            }
            if (flyReceiveInfo.getAttitudeYaw() != info.getAttitudeYaw()) {
                flyReceiveInfo.setAttitudeYaw(info.getAttitudeYaw());
                handler.sendEmptyMessage(118);
            }
            // Sent for every frame that differs in any field, not only when attitude changes.
            handler.sendEmptyMessage(263);
            if (flyReceiveInfo.getCurrOver() != info.getCurrOver()) {
                flyReceiveInfo.setCurrOver(info.getCurrOver());
                handler.sendEmptyMessage(20);
            }
            if (flyReceiveInfo.getFlowInitOk() != info.getFlowInitOk()) {
                flyReceiveInfo.setFlowInitOk(info.getFlowInitOk());
            }

            if (flyReceiveInfo.getPhoto() != info.getPhoto()) {
                // Only a change to 1 sends 53; a change back to 0 is stored silently.
                if (info.getPhoto() == 1) {
                    handler.sendEmptyMessage(53);
                }
                flyReceiveInfo.setPhoto(info.getPhoto());
                if (debug) {
                    Log.d("Main70Activity", "flyReceiveInfo.getPhoto():" + flyReceiveInfo.getPhoto());
                }
            }

            if ((flyReceiveInfo.getCamera()) != info.getCamera()) {

                if (info.getCamera() == 1) {
                    handler.sendEmptyMessage(54);
                }
                // Logs the previous value, because the store comes after.
                if (debug) {
                    Log.i("Main70Activity", "flyReceiveInfo.getCamera():" + flyReceiveInfo.getCamera());
                }
                flyReceiveInfo.setCamera(info.getCamera());
            }

            if ((flyReceiveInfo.getVideoOn()) != info.getVideoOn()) {
                if (debug) {
                    // Logs the previous value, because the store comes after.
                    Log.i("Main70Activity", "flyReceiveInfo.getVideoOn():" + flyReceiveInfo.getVideoOn());
                }
                flyReceiveInfo.setVideoOn(info.getVideoOn());

            }

            if (flyReceiveInfo.getArmed() != info.getArmed()) {
                flyReceiveInfo.setArmed(info.getArmed());
                handler.sendEmptyMessage(26);
            }

            if (flyReceiveInfo.getLowBat() != info.getLowBat()) {
                flyReceiveInfo.setLowBat(info.getLowBat());
                handler.sendEmptyMessage(12);
            }

            if (flyReceiveInfo.getHome_reset() != info.getHome_reset()) {
                flyReceiveInfo.setHome_reset(info.getHome_reset());
                handler.sendEmptyMessage(306);
            }

            if (flyReceiveInfo.getBatVal() != info.getBatVal()) {
                flyReceiveInfo.setBatVal(info.getBatVal());
                handler.sendEmptyMessage(18);
            }

            if (flyReceiveInfo.getIndoorMode() != info.getIndoorMode()) {
                flyReceiveInfo.setIndoorMode(info.getIndoorMode());
                handler.sendEmptyMessage(89);
            }

            // Indoor mode and GPS mode share message 89, so a handler cannot tell which one
            // changed.
            if (flyReceiveInfo.getMode_gps() != info.getMode_gps()) {
                flyReceiveInfo.setMode_gps(info.getMode_gps());
                handler.sendEmptyMessage(89);
            }

            if (flyReceiveInfo.getGpsFine() != info.getGpsFine()) {
                flyReceiveInfo.setGpsFine(info.getGpsFine());
                handler.sendEmptyMessage(29);
            }

            if (flyReceiveInfo.getFlyMode() != info.getFlyMode()) {
                flyReceiveInfo.setFlyMode(info.getFlyMode());
                handler.sendEmptyMessage(13);
            }

            if (flyReceiveInfo.getGpsQuality() != info.getGpsQuality()) {
                flyReceiveInfo.setGpsQuality(info.getGpsQuality());
                handler.sendEmptyMessage(30);
            }

            if (flyReceiveInfo.getGpsNum() != info.getGpsNum()) {
                flyReceiveInfo.setGpsNum(info.getGpsNum());
                handler.sendEmptyMessage(28);
            }

            if (flyReceiveInfo.getRcFastMode() != info.getRcFastMode()) {
                flyReceiveInfo.setRcFastMode(info.getRcFastMode());
                handler.sendEmptyMessage(31);
            }

            if (flyReceiveInfo.getPTZadj() != info.getPTZadj()) {
                flyReceiveInfo.setPTZadj(info.getPTZadj());
                // The new value is always stored; message 87 is sent only for the W1 model.
                if (DroneCheck.isSymaW1(cameraInfo)) {
                    handler.sendEmptyMessage(87);
                }
            }

            if (flyReceiveInfo.getMagError() != info.getMagError()) {
                flyReceiveInfo.setMagError(info.getMagError());
                handler.sendEmptyMessage(148);
            }

            if (flyReceiveInfo.getMagstatus() != info.getMagstatus()) {
                flyReceiveInfo.setMagstatus(info.getMagstatus());
                // The new value travels in the message object, so the handler need not read the
                // snapshot.
                handler.sendMessage(handler.obtainMessage(147, flyReceiveInfo.getMagstatus()));
            }

            if (flyReceiveInfo.getRFval() != info.getRFval()) {
                flyReceiveInfo.setRFval(info.getRFval());
                handler.sendMessage(handler.obtainMessage(150, flyReceiveInfo.getRFval()));
            }

            if (flyReceiveInfo.getAutoLand() != info.getAutoLand()) {
                flyReceiveInfo.setAutoLand(info.getAutoLand());
                handler.sendEmptyMessage(23);
            }

            if (flyReceiveInfo.getSpecialfly() != info.getSpecialfly()) {
                flyReceiveInfo.setSpecialfly(info.getSpecialfly());
                handler.sendEmptyMessage(153);
            }

            if (flyReceiveInfo.getTakeoff() != info.getTakeoff()) {
                flyReceiveInfo.setTakeoff(info.getTakeoff());

                // Only a change to 1 sends 32.
                if (flyReceiveInfo.getTakeoff() == 1) {
                    handler.sendEmptyMessage(32);
                }
            }

            if (flyReceiveInfo.getPower_overload() != info.getPower_overload()) {
                flyReceiveInfo.setPower_overload(info.getPower_overload());
                handler.obtainMessage(311, flyReceiveInfo.getPower_overload()).sendToTarget();
            }

            if (flyReceiveInfo.getPropeller_fail() != info.getPropeller_fail()) {
                flyReceiveInfo.setPropeller_fail(info.getPropeller_fail());
                handler.obtainMessage(310, flyReceiveInfo.getPropeller_fail()).sendToTarget();
            }


        }
    }

    public void onFlyReceiveBaseData(FlyReceiveBaseInfo info) {
        // Null name or version is still stored in the snapshot but is not written to settings.
        if (!flyReceiveBaseInfo.equals(info)) {
            flyReceiveBaseInfo.setName(info.getName());
            if (flyReceiveBaseInfo.getName() != null)
                settingHelper.setDroneModel(flyReceiveBaseInfo.getName());
            flyReceiveBaseInfo.setVersion(info.getVersion());
            if (flyReceiveBaseInfo.getVersion() != null)
                settingHelper.setDroneVersionNum(flyReceiveBaseInfo.getVersion());

            flyReceiveBaseInfo.setMaxdistance(info.getMaxdistance());
            flyReceiveBaseInfo.setMaxhigh(info.getMaxhigh());
            flyReceiveBaseInfo.setMaxpoint(info.getMaxpoint());
            flyReceiveBaseInfo.setGohomehigh(info.getGohomehigh());
            flyReceiveBaseInfo.setEnable_home_position_modify(info.getEnable_home_position_modify());
            flyReceiveBaseInfo.setTakeoff_lat(info.getTakeoff_lat());
            flyReceiveBaseInfo.setTakeoff_lon(info.getTakeoff_lon());
            // Coordinates arrive as fixed-point degrees with seven decimals: 225431234 becomes
            // 22.5431234.
            setTakeOffLatLon(info.getTakeoff_lat() / 10000000.0, info.getTakeoff_lon() / 10000000.0);
        }
    }

    /**
     * Only fields that differ from the cached copy trigger a message. The cache is written before
     * each send, so the receiver reads the new value.
     */
    public void onFlyReceiveGPSData(FlyReceiveGPSInfo fGPSInfo) {
        if(!flyReceiveGPSInfo.equals(fGPSInfo)) {
            if (fGPSInfo.getAirplaneLon() != flyReceiveGPSInfo.getAirplaneLon()
                    || fGPSInfo.getAirplaneLat() != flyReceiveGPSInfo.getAirplaneLat()) {
                flyReceiveGPSInfo.setAirplaneLon(fGPSInfo.getAirplaneLon());
                flyReceiveGPSInfo.setAirplaneLat(fGPSInfo.getAirplaneLat());
                handler.sendEmptyMessage(27);
            }

            if (fGPSInfo.getAirplaneHomeLon() != flyReceiveGPSInfo.getAirplaneHomeLon()
                    || fGPSInfo.getAirplaneHomeLat() != flyReceiveGPSInfo.getAirplaneHomeLat()) {
                flyReceiveGPSInfo.setAirplaneHomeLon(fGPSInfo.getAirplaneHomeLon());
                flyReceiveGPSInfo.setAirplaneHomeLat(fGPSInfo.getAirplaneHomeLat());
                // Home latitude and longitude travel in arg1 and arg2, in that order.
                handler.obtainMessage(307, flyReceiveGPSInfo.getAirplaneHomeLat(),flyReceiveGPSInfo.getAirplaneHomeLon()).sendToTarget();
            }

            if (fGPSInfo.getAltitude() != flyReceiveGPSInfo.getAltitude()) {
                flyReceiveGPSInfo.setAltitude(fGPSInfo.getAltitude());
                // Altitude and velocity messages are suppressed in super mode, where
                // onFlyReceiveProcess2 reports them as 277 instead.
                if(flyReceiveInfo2!=null && flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {
                    handler.sendEmptyMessage(103);
                }
            }

            if (fGPSInfo.getVelocity() != flyReceiveGPSInfo.getVelocity()) {
                flyReceiveGPSInfo.setVelocity(fGPSInfo.getVelocity());
                if(flyReceiveInfo2!=null && flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {
                    handler.sendEmptyMessage(105);
                }
            }

            if (fGPSInfo.getDistance() != flyReceiveGPSInfo.getDistance()) {
                flyReceiveGPSInfo.setDistance(fGPSInfo.getDistance());
                // Distance and speed are also suppressed in long-distance mode, where 276 carries
                // the distance.
                if(flyReceiveInfo2!=null && flyReceiveInfo2.getIsUseLongDis() != 1 && flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {
                    handler.sendEmptyMessage(104);
                }
            }
            if (fGPSInfo.getSpeed() != flyReceiveGPSInfo.getSpeed()) {
                flyReceiveGPSInfo.setSpeed(fGPSInfo.getSpeed());
                if(flyReceiveInfo2!=null && flyReceiveInfo2.getIsUseLongDis() != 1 && flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {
                    handler.sendEmptyMessage(112);
                }
            }
        }
    }

    public void onFlyDevInfo(FlyDevInfo fDevInfo) {

        Log.i("Main70Activity","onFlyDevInfo "+fDevInfo.toString() +"; "+newflyDevInfo.toString());
        // Whole objects are compared through toString, so any field change gets past this check.
        if(!newflyDevInfo.toString().equals(fDevInfo.toString())) {

            if(!newflyDevInfo.getDroneName().equals(fDevInfo.getDroneName())) {
                newflyDevInfo.setDroneName(fDevInfo.getDroneName());
                settingHelper.setDroneModel(fDevInfo.getDroneName());
            }
            // 设备版本
            if(!fDevInfo.getDroneVer().isEmpty() && !newflyDevInfo.getDroneVer().equals(fDevInfo.getDroneVer())) {
                newflyDevInfo.setDroneVer(fDevInfo.getDroneVer());
                settingHelper.setDroneVersionNum(fDevInfo.getDroneVer());
            }
            sendMSG(292,fDevInfo.getDroneName() + (fDevInfo.getDroneVer().isEmpty()?"":"("+fDevInfo.getDroneVer()+")"));

        }
    }

    /**
     * Re-sends every display message from the cached state. This reads flyReceiveInfo2 and
     * flyReceiveInfo without null checks, so both must be set before the call.
     */
    public void resetData() {
        handler.sendEmptyMessage(103);
        handler.sendEmptyMessage(104);
        handler.sendEmptyMessage(112);
        handler.sendEmptyMessage(105);
        int batPer = flyReceiveInfo2.getBatPer();
        if(batPer>0) {
            sendMSG(281, batPer);
        }
        else {
            handler.sendEmptyMessage(18);
        }
        handler.sendEmptyMessage(28);

        // 图像传输信号
        if(flyReceiveInfo2.getRmoteVol()>0) {
            sendMSG(275, flyReceiveInfo2.getRmoteVol());
        }
        else if(flyReceiveInfo.getRFval()>0) {
            sendMSG(150, flyReceiveInfo.getRFval());
        }
    }

    public void onFlyReceiveCircleResult(int result) {
        flySendInfo.setCircleFly(1);
        notifyFlyCommand();
        // 67 is posted 1000 ms after the circle command is sent.
        handler.sendEmptyMessageDelayed(67, 1000);
    }

    public void onFlyReceiveWayPointResult(int result) {
        if(debug) Log.i("Main70Activity", "receiveWayPointInfo：" + result);
        // Each waypoint index is recorded once; repeated acknowledgements are ignored.
        if(flyControlManager.getWaySendOKIndexs().indexOf(result)==-1) {
            flyControlManager.addWaySendOKIndex(result);
        }
    }

    public void onFlyReceiveTmpProcess(FlyReceiveTmpInfo fFlyReceiveTmpInfo) {
        String info = fFlyReceiveTmpInfo.toString();
        // The handler gets 48 only when the text form of the info changes.
        if(!info.equals(flyTmpInfoStr)) {
            flyTmpInfoStr = info;
            handler.sendEmptyMessage(48);
        }
    }

    private void sendMSG(int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /**
     * 接收2.0数据
     * @param fFlyReceiveInfo2
     */
    public void onFlyReceiveProcess2(FlyReceiveInfo2 fFlyReceiveInfo2) {
        // While handler is null the whole update is dropped and the cache is not touched either,
        // so the first update after that is compared against the old values.
        if(handler!=null) {
            // Zero or negative battery readings are ignored, so the last positive percentage stays
            // cached and shown.
            if(fFlyReceiveInfo2.getBatPer()>0 && fFlyReceiveInfo2.getBatPer() != flyReceiveInfo2.getBatPer()) {
                sendMSG(281, fFlyReceiveInfo2.getBatPer());
                flyReceiveInfo2.setBatPer(fFlyReceiveInfo2.getBatPer());
            }
            if (fFlyReceiveInfo2.getUnlockFlowMode() != flyReceiveInfo2.getUnlockFlowMode()) {
                flyReceiveInfo2.setUnlockFlowMode(fFlyReceiveInfo2.getUnlockFlowMode());
                sendMSG(29, 0);
            }

            if (flyReceiveInfo2.getLongDisMode() != fFlyReceiveInfo2.getLongDisMode()) {
                flyReceiveInfo2.setLongDisMode(fFlyReceiveInfo2.getLongDisMode());
                sendMSG(43, 0);
            }
            if (flyReceiveInfo2.getRtlStep() != fFlyReceiveInfo2.getRtlStep()) {
                flyReceiveInfo2.setRtlStep(fFlyReceiveInfo2.getRtlStep());
                sendMSG(304, fFlyReceiveInfo2.getRtlStep());
            }
            // 图像传输信号
            if (flyReceiveInfo2.getRmoteVol() != fFlyReceiveInfo2.getRmoteVol()) {
                flyReceiveInfo2.setRmoteVol(fFlyReceiveInfo2.getRmoteVol());
                sendMSG(275, fFlyReceiveInfo2.getRmoteVol());
            }

            // The two mode flags must be cached before the distance and height checks below,
            // because those checks read the cached flags and not the incoming ones.
            if (fFlyReceiveInfo2.getIsUseLongDis() != flyReceiveInfo2.getIsUseLongDis()) {
                flyReceiveInfo2.setIsUseLongDis(fFlyReceiveInfo2.getIsUseLongDis());
            }

            // 开启超远距离模式
            if (fFlyReceiveInfo2.getIsSuperDisAndAlt() != flyReceiveInfo2.getIsSuperDisAndAlt()) {
                flyReceiveInfo2.setIsSuperDisAndAlt(fFlyReceiveInfo2.getIsSuperDisAndAlt());
            }
            // 距离
            if (flyReceiveInfo2.getIsUseLongDis()==1 && flyReceiveInfo2.getIsSuperDisAndAlt() != 1 && fFlyReceiveInfo2.getDistance() != flyReceiveInfo2.getDistance()) {
                flyReceiveInfo2.setDistance(fFlyReceiveInfo2.getDistance());
                // Distance is sent as a float pair with speed scaled by ten, so distance 120 and
                // speed 42 give {120.0, 4.2}. This only fires in long-distance mode when super
                // mode is off.
                sendMSG(276, new float[]{flyReceiveInfo2.getDistance() * 1.0f, flyReceiveGPSInfo.getSpeed() / 10.0f});
            }
            if (flyReceiveInfo2.getIsSuperDisAndAlt() == 1 && fFlyReceiveInfo2.getSuperDis() != flyReceiveInfo2.getSuperDis()) {
                flyReceiveInfo2.setSuperDis(fFlyReceiveInfo2.getSuperDis());
                sendMSG(276, new float[]{flyReceiveInfo2.getSuperDis() * 1.0f, flyReceiveGPSInfo.getSpeed() / 10.0f});
            }

            // 超远距离模式
            if (flyReceiveInfo2.getIsSuperDisAndAlt() == 1 && fFlyReceiveInfo2.getSuperAlt() != flyReceiveInfo2.getSuperAlt()) {
                flyReceiveInfo2.setSuperAlt(fFlyReceiveInfo2.getSuperAlt());
                // Super mode reports altitude with an offset of 1000 and normal mode with an
                // offset of 100. For example, a super altitude of 1250 is shown as 250, and a
                // height of 150 as 50. Velocity is scaled by ten, so a raw 35 becomes 3.5.
                sendMSG(277, new float[]{flyReceiveInfo2.getSuperAlt() - 1000, flyReceiveGPSInfo.getVelocity() / 10.0f});
            }
            // 正常模式高度
            if (flyReceiveInfo2.getHeight() != fFlyReceiveInfo2.getHeight() && flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {
                flyReceiveInfo2.setHeight(fFlyReceiveInfo2.getHeight());
                sendMSG(277, new float[]{flyReceiveInfo2.getHeight() - 100, flyReceiveGPSInfo.getVelocity() / 10.0f});
            }

            // GPS信号强度
            if(flyReceiveInfo2.getGpsQuality() != fFlyReceiveInfo2.getGpsQuality()) {
                flyReceiveInfo2.setGpsQuality(fFlyReceiveInfo2.getGpsQuality());
            }

            // 磁干扰
            if(flyReceiveInfo2.getMagInterference() != fFlyReceiveInfo2.getMagInterference()) {
                int iMag = fFlyReceiveInfo2.getMagInterference();
                // At 220 or more, message 148 is scheduled once after 5000 ms; the hasMessages
                // check keeps repeated readings from restarting the delay. Dropping below 220
                // cancels any pending 148.
                if (iMag >= 220) {
                    if(!handler.hasMessages(148))
                        handler.sendEmptyMessageDelayed(148, 5000);
                } else {
                    if(handler.hasMessages(148))
                        handler.removeMessages(148);
                }
                sendMSG(293, iMag);
                // The icon is green up to 200, orange from 201 to 300 and red above 300. For
                // example, 250 shows orange and also leaves the 148 warning pending.
                if (iMag <= 100) {
                    sendMSG(294, com.hy.syma.R.drawable.mag_green);
                } else if (iMag <= 200) {
                    sendMSG(294, com.hy.syma.R.drawable.mag_green);
                } else if (iMag <= 300) {
                    sendMSG(294, com.hy.syma.R.drawable.mag_orange);
                } else if (iMag > 300) {
                    sendMSG(294, com.hy.syma.R.drawable.mag_red);
                }
                // The value is cached only after all messages are sent, so every branch above uses
                // the incoming iMag.
                flyReceiveInfo2.setMagInterference(iMag);
            }
            if (flyReceiveInfo2.getOADis() != fFlyReceiveInfo2.getOADis()){
                flyReceiveInfo2.setOADis(fFlyReceiveInfo2.getOADis());
            }

            if (fFlyReceiveInfo2.getSportMode() != flyReceiveInfo2.getSportMode()) {
                flyReceiveInfo2.setSportMode(fFlyReceiveInfo2.getSportMode());
                sendMSG(291, flyReceiveInfo2.getOAWarn());
            }
            if (flyReceiveInfo2.getOAWarn() != fFlyReceiveInfo2.getOAWarn()) {
                flyReceiveInfo2.setOAWarn(fFlyReceiveInfo2.getOAWarn());
                sendMSG(291, flyReceiveInfo2.getOAWarn());
            }

            // Far, sky and spiral states share one rule: entering sends 278, leaving sends 279 and
            // 151, and both cases end with 13.
            if (fFlyReceiveInfo2.getFarFlySta() != flyReceiveInfo2.getFarFlySta()) {
                flyReceiveInfo2.setFarFlySta(fFlyReceiveInfo2.getFarFlySta());
                if (flyReceiveInfo2.getFarFlySta() == 1) {
                    sendMSG(278, 0);
                } else {
                    sendMSG(279, 0);
                    sendMSG(151, 0);
                }
                handler.sendEmptyMessage(13);
            }

            if (fFlyReceiveInfo2.getSkyFlySta() != flyReceiveInfo2.getSkyFlySta()) {
                flyReceiveInfo2.setSkyFlySta(fFlyReceiveInfo2.getSkyFlySta());
                if (flyReceiveInfo2.getSkyFlySta() == 1) {
                    sendMSG(278, 0);
                } else {
                    sendMSG(279, 0);
                    sendMSG(151, 0);
                }
                handler.sendEmptyMessage(13);
            }

            if (fFlyReceiveInfo2.getSpiralSta() != flyReceiveInfo2.getSpiralSta()) {
                flyReceiveInfo2.setSpiralSta(fFlyReceiveInfo2.getSpiralSta());
                if (flyReceiveInfo2.getSpiralSta() == 1) {
                    sendMSG(278, 0);
                }  else {
                    sendMSG(279, 0);
                    sendMSG(151, 0);
                }
                handler.sendEmptyMessage(13);
            }

            if (fFlyReceiveInfo2.getZoomInOut() != flyReceiveInfo2.getZoomInOut()) {
                flyReceiveInfo2.setZoomInOut(fFlyReceiveInfo2.getZoomInOut());
                sendMSG(280, fFlyReceiveInfo2.getZoomInOut());
            }

            if (flyReceiveInfo2.getLow_bat_rtl() != fFlyReceiveInfo2.getLow_bat_rtl()) {
                flyReceiveInfo2.setLow_bat_rtl(fFlyReceiveInfo2.getLow_bat_rtl());
                sendMSG(288, flyReceiveInfo2.getLow_bat_rtl());
            }

            if (flyReceiveInfo2.getLow_bat_land() != fFlyReceiveInfo2.getLow_bat_land()) {
                flyReceiveInfo2.setLow_bat_land(fFlyReceiveInfo2.getLow_bat_land());
                sendMSG(289, flyReceiveInfo2.getLow_bat_land());
            }

            if (flyReceiveInfo2.getBat_extremely_low() != fFlyReceiveInfo2.getBat_extremely_low()) {
                flyReceiveInfo2.setBat_extremely_low(fFlyReceiveInfo2.getBat_extremely_low());
                sendMSG(290, flyReceiveInfo2.getBat_extremely_low());
            }
        }
    }
    /**
     * Collects the names of all decoders, never encoders, that accept either HEVC or AVC. A codec
     * listing both types is added twice.
     */
    private List<String> getSupportColorFormat() {
        if (debug) Log.i("Main70Activity", "getSupportColorFormat :" + MediaCodecList.getCodecCount());
        int numCodecs = MediaCodecList.getCodecCount();
        List<String> strings = new ArrayList<String>();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if(types[j].equals("video/hevc") || types[j].equals("video/avc"))
                {
                    strings.add(codecInfo.getName());
                    if (debug) Log.i("Main70Activity", " " + codecInfo.getName() + " supporting video/hevc");
                }


            }
        }
        return strings;
    }
    /**
     * The callback is released and its thread interrupted and joined before the codec is stopped.
     * An interrupt during the join surfaces as a RuntimeException.
     */
    private void stopCodec() {
        if(hyMediaCodecCallback!=null){
            hyMediaCodecCallback.relese();
            hyMediaCodecCallback = null;
        }
        if(hyMediaCodecThread!=null){
            hyMediaCodecThread.interrupt();
            try {
                hyMediaCodecThread.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            hyMediaCodecThread = null;
        }
        // mCodec is static, so this releases the codec for every instance, and liveStart will then
        // start a new one.
        if (mCodec != null) {
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
    }
    private void startCodec(){
        try {
            getSupportColorFormat();
            MediaFormat mediaFormat;
            if(isH265)
            {
                mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, (int)mediaCodecWidth/*width*/,(int) mediaCodecHeight /*height*/);
                mediaFormat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, true);
                // The format asks for low latency. If no decoder matches, the default decoder for
                // the type is used and the format is rebuilt without the low-latency flag.
                MediaCodecList rclist = new MediaCodecList(MediaCodecList.ALL_CODECS);
                String codeName = rclist.findDecoderForFormat(mediaFormat);
                if(codeName!=null && !codeName.isEmpty()) {
                    mCodec = MediaCodec.createByCodecName(codeName);
                }else {
                    mCodec = MediaCodec.createDecoderByType("video/hevc");
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, (int) mediaCodecWidth/*width*/, (int) mediaCodecHeight /*height*/);
                }
            }
            else
            {
                mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, (int)mediaCodecWidth/*width*/,(int) mediaCodecHeight /*height*/);
                mediaFormat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, true);
                MediaCodecList rclist = new MediaCodecList(MediaCodecList.ALL_CODECS);
                String codeName = rclist.findDecoderForFormat(mediaFormat);
                if(codeName!=null && !codeName.isEmpty()) {
                    mCodec = MediaCodec.createByCodecName(codeName);
                }else {
                    mCodec = MediaCodec.createDecoderByType("video/avc");
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, (int) mediaCodecWidth/*width*/, (int) mediaCodecHeight /*height*/);
                }
            }
            if (debug) Log.i("Main70Activity", " live555 Start mediaCodecWidth:" +  mediaCodecWidth+" "+ mediaCodecHeight+"; isH265:"+isH265+"; "+ mCodec.getCodecInfo().getName() + "; ");

            // Color format 19, YUV420 planar, is requested for output.
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar); // 19
            mCodec.configure(mediaFormat, null, null, 0);
            hyMediaCodecCallback.setH265(isH265);
            hyMediaCodecCallback.setFramePool(framePool);
            if(getGLARThread()!=null){
                getGLARThread().setFps(recordFps);
            }
            // The callback's thread runs before the codec is given the callback and started, so it
            // exists before the first codec event arrives.
            hyMediaCodecThread = new Thread(hyMediaCodecCallback);
            hyMediaCodecThread.start();
            mCodec.setCallback(hyMediaCodecCallback);
            mCodec.start();
            if (debug) Log.e("Main70Activity", "mCodec.start()");
        }
        catch (Exception e) {
            e.printStackTrace();
            if (debug) Log.e("Main70Activity", "不支持硬解码 error:" + e.toString());
            // Fall back to the software decoder with fixed codec-specific data
            try {
                MediaFormat mediaFormat;
                if(isH265)
                {
                    mCodec = MediaCodec.createByCodecName("OMX.google.hevc.decoder");
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, (int)mediaCodecWidth/*width*/,(int) mediaCodecHeight /*height*/);
                }
                else
                {
                    mCodec = MediaCodec.createByCodecName("OMX.google.h264.decoder");
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, (int)mediaCodecWidth/*width*/,(int) mediaCodecHeight /*height*/);
                }

                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar); // 19
                // The software decoder is configured with fixed codec-specific data. Which csd-0
                // is used depends only on the platform and the current CSI: platforms other than 4
                // with cur_csi 0 get the first sequence, and every other combination gets the
                // second.
                if(cameraInfo.getPlatform() != 4 && cameraInfo.getCur_csi()==0) {
                    byte[] bytes = ConverterUtil.hexStringToBytes("00000001674d001fe5402802d880");
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(bytes));
                }else{
                    byte[] bytes = ConverterUtil.hexStringToBytes("00000001674d001fe540780b62");
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(bytes));
                }
                // The same csd-1 is set on both branches above.
                mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("0000000168ee3112")));
                mCodec.configure(mediaFormat, null, null, 0);
                hyMediaCodecThread = new Thread(hyMediaCodecCallback);
                hyMediaCodecCallback.setH265(isH265);
                hyMediaCodecThread.start();
                mCodec.setCallback(hyMediaCodecCallback);

                if (debug) Log.i("Main70Activity", "mCodec："+ mCodec.getCodecInfo().getName());
                mCodec.start();
            } catch (IOException e1) {
                e1.printStackTrace();
                if (debug) Log.e("Main70Activity", "软解码也不支持！ error:" + e.getMessage());
            }
        }
    }

    private void liveStart(){
        // Only one codec is started at a time; a live codec makes this a no-op.
        if(mCodec==null && cameraInfo!=null) {
            startCodec();
            // This flag is passed on to liveInit as isSimulatedPixel.
            boolean nosupportLongDistance = cameraInfo==null || !cameraInfo.isSupportLongDistance();
            // Stream type is 3 for H.265 off platform 4, 1 on platform 4 and 0 otherwise. The
            // decoder is created before the stream is opened.
            if(isH265 && cameraInfo.getPlatform() != 4) {
                liveInit(3, "192.168.100.1", nosupportLongDistance);
            }else {
                if(cameraInfo!=null && cameraInfo.getPlatform()==4)
                    liveInit(1, "192.168.100.1", nosupportLongDistance);
                else
                    liveInit(0, "192.168.100.1", nosupportLongDistance);
            }
        }else{
            if(debug) Log.e("Main70Activity", "mCodec not null");
        }
    }


    // Over USB the stream is opened by URL; otherwise the native player is started
    private void liveInit(int type, String uri, boolean isSimulatedPixel) {
        if (!accessoryUsbHelper.isConnect()) {
            SDLActivity.liveInit(type, isSimulatedPixel);
        }else {
            String url ="";
            switch (type) {
                case 0:
                    url = "rtsp://USERNAME:PASSWORD@"+uri+":"+19200+ "/HYSymaH264VideoSMS";
                    break;
                case 1:
                    url = "rtsp://"+uri+"/encavc0-stream";
                    break;
                case 3:
                    url = "rtsp://USERNAME:PASSWORD@"+uri+":"+19200+ "/HYSymaH265VideoSMS";
                    break;
                default:
                    break;
            }


            accessoryUsbHelper.connectFileOrStream(1, url);
        }
    }


    /**
     * Called when the decoded frame size changes. Rebuilds the YUV pool so every pooled buffer
     * holds exactly one frame at the new size.
     */
    public void changeFrameSize(ByteBuffer frameBuffer, int width, int height) {
        // 4 is past both start-up gates below (2 for H.264, 3 for H.265), so only delayIFrame can
        // still hold frames back.
        live555Count = 4;
        mediaCodecWidth = width;
        mediaCodecHeight = height;
        if (debug)
            Log.i("Main70Activity", "set mediaCodecWidth:" + mediaCodecWidth + "," + mediaCodecHeight);

        byteBuffer = frameBuffer;


        // One YUV 4:2:0 frame is width*height*3/2 bytes. For example, 1280x720 gives 1,382,400
        // bytes.
        Supplier<byte[]> theSupplier = () -> new byte[(width * height * 3) / 2];
        if (null != yuvPool) {
            yuvPool.clear();
        }
        yuvPool = new SimpleDataPool<>(theSupplier, 5, 20, width * height * 3 / 2);

        // The GL thread must be given the new pool, or it keeps using buffers sized for the old
        // frame.
        if (null != getGLARThread()) {
            getGLARThread().setYuvPool(yuvPool);
        }

        // A new frame size starts clean, so any mosaic flag raised by an earlier SPS change is
        // cleared.
        isMosaic = false;
        handler.sendEmptyMessage(52);

    }

    private void liveStop() {
        if (mCodec != null) {
            if (debug)
                Log.d("Main70Activity", "liveStop");

            SDLActivity.liveShutDown();

            try {
                decodecCount = 0;
                stopCodec();
            } catch (Exception e) {
                e.printStackTrace();
                if (debug)
                    Log.d("Main70Activity", "top:" + e.toString());
                // After a failed stop the codec is dropped, so onGetFrame takes its "no codec"
                // path from then on.
                mCodec = null;
            }
            if (debug)
                Log.d("Main70Activity", "liveStop end");
        }
    }

    /**
     * live555获取流的返回状态
     *
     * @param code 返回码
     */
    public void onGetResult(int code) {  //根据连接结果进行操作
        if (debug) {
            boolean b = (code == 0);
            Log.v("Main70Activity", "onGetResult:live555  /" + b);
        }
        // Only a non-zero result code is treated as a failure and reported to the handler.
        if (handler != null && code != 0) {
            handler.sendEmptyMessage(49);
        }

    }

    public void onGetFrame(byte[] frame) {  //获取实时流信息

        // Empty frames are rejected before frame[0] is read.
        if (isTestMosaic || frame.length == 0) {
            if (debug)
                Log.d("Main70Activity", "live555:I am a mosaic");
            return;
        }

        //防止video超时设置
        if (!accessoryUsbHelper.isUsbAccessoryModel()) {
            // Each frame pushes message 260 back by 20 s, so it only fires after 20 s with no
            // frames. USB accessory mode skips this.
            if (handler.hasMessages(260)) {
                handler.removeMessages(260);
            }
            handler.sendEmptyMessageDelayed(260, 20000L);
        }


        if (mCodec == null || isError) {

            // Message 262 works as a 2 s throttle. The TCP parameter request and camera info read
            // run at most once per 2 s while there is no usable codec.
            if (!handler.hasMessages(262)) {
                handler.sendEmptyMessageDelayed(262, 2000);
                SendTcpUtil.startTcpThread(tcpObservable, Config.SYS_PARAM_GET, -1);
                cameraInfo = settingHelper.getCameraInfo();
                if (cameraInfo != null && !isPreviewing()) {
                    handler.sendEmptyMessage(33);
                }
            }

        } else {
            if (debug)
                Log.w("Main70Activity", "live555 mCount_xx :" + frame[0] + " mCount: " + live555Count + " " + frame.length);
            // This counts every frame received while a codec exists, including frames the gate
            // below drops.
            dataCount += frame.length;
            int length;
            if (!isH265) {
                //count判断防止切换摄像头后不是以关键帧开始解码
                if (live555Count != 0 && (frame[0] & 0x1f) != 0x07) {  //0x07 sps
                    if ((frame[0] & 0x1f) == 0x08) { //pps
                        live555Count += 1;
                    } else if (live555Count == 2 || delayIFrame) { //等到收到I帧之后再解码
                        if ((frame[0] & 0x1f) != 0x05) {//I frame
                            return;
                        } else {
                            delayIFrame = false;
                            live555Count += 1;
                        }
                    }
                } else if ((frame[0] & 0x1f) == 0x07) {
                    // Every SPS restarts the sequence count at 1.
                    live555Count = 1;
                } else {
                    return;
                }
            } else {
                // The H.265 NAL type is bits 1..6 of the first byte: 32 is VPS, 33 is SPS, 34 is
                // PPS, 19 is an IDR frame.
                if (live555Count != 0 && (((frame[0] & 0x7e) >> 1) != 32)) {  //32 vps
                    if (((frame[0] & 0x7e) >> 1) == 33) { //sps
                        String calcPred = ConverterUtil.bytes2Hex(frame);
                        // The first SPS is only recorded. A later, different SPS restarts the
                        // codec so it can reconfigure for the new stream.
                        if (lastSPS.isEmpty()) {
                            lastSPS = calcPred;
                        } else if (!lastSPS.equals(calcPred)) {
                            lastSPS = calcPred;
                            stopCodec();
                            startCodec();
                        }
                        live555Count += 1;
                    } else if (((frame[0] & 0x7e) >> 1) == 34) { //pps
                        live555Count += 1;
                    } else if (live555Count == 3 || delayIFrame) { //等到收到I帧之后再解码
                        if (((frame[0] & 0x7e) >> 1) != 19) {//I frame
                            return;
                        } else {
                            delayIFrame = false;
                            live555Count += 1;
                        }
                    }
                } else if (((frame[0] & 0x7e) >> 1) == 32) {
                    live555Count = 1;
                } else {
                    return;
                }

            }

            length = frame.length;

            try {
                fps++;

                byte[] videoF = framePool.borrowObject();
                // The payload is copied at offset 4, behind an Annex B start code 00 00 00 01.
                // Pooled buffers must therefore hold length + 4 bytes. A 1000-byte NAL becomes
                // 1004 bytes.
                System.arraycopy(frame, 0, videoF, 4, length);
                videoF[0] = 0;
                videoF[1] = 0;
                videoF[2] = 0;
                videoF[3] = 1;

                if (!isH265 && (videoF[4] & 0x1f) == 0x07) { //sps
                    if (debug)
                        Log.i("Main70Activity", "live555 new sps!" + ConverterUtil.bytes2Hex(videoF));

                    // A changed SPS after decoding has started marks the picture as mosaic until
                    // the frame size is reset.
                    if (live555Count > 0 && !Arrays.equals(sps, videoF)) {
                        TMPActivity.isMosaic = true;
                    }
                    sps = videoF;
                } else if (!isH265 && (videoF[4] & 0x1f) == 0x08) { //pps
                    if (debug)
                        Log.i("Main70Activity", "live555 new pps!" + ConverterUtil.bytes2Hex(videoF));
                    pps = videoF;
                }

                // The pooled buffer goes either to the codec callback or back to the pool, never
                // to both.
                if (null != hyMediaCodecCallback && hyMediaCodecCallback.isCodecReady()) {
                    hyMediaCodecCallback.putData(videoF, length + 4);
                } else {
                    framePool.returnObject(videoF);
                }


            } catch (Exception e) {
                e.printStackTrace();
                if (debug)
                    Log.e("Main70Activity", "printStackTrace:" + e.getMessage());
                // Any failure while queueing the frame is reported to the handler as message 57.
                handler.sendEmptyMessage(57);
            }


        }
    }


    public void saveH264(byte[] frame) {

        if (debug)
            Log.w("Main70Activity", "saveH264:" + frame.length);
        // h264Init is set even when opening fails, so the open is attempted only once. Later calls
        // return at the null check.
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
        if (outputStream == null) {
            return;
        }

        try {
            outputStream.write(frame, 0, frame.length);
            outputStream.flush();
            if (debug)
                Log.w("Main70Activity", "saveH264 write data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * isBSF is passed as the append flag. length is used as the start offset into frame, and
     * codeLength as the number of bytes written.
     */
    public static void saveFile(byte[] frame, int length, int codeLength, String fileName, boolean isBSF) {


        FileOutputStream fileOutputStream = null; //存放数据
        try {
            fileOutputStream = new FileOutputStream(fileName, isBSF);
            try {
                fileOutputStream.write(frame, length, codeLength);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != fileOutputStream) {
                    try {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }


    public void onSetNetType(final int wifiState) {

        settingHelper.setNetFirst(false);
        settingHelper.setNetType(wifiState);
        handler.sendMessage(handler.obtainMessage(56, wifiState));
        if (debug)
            Log.w("Main70Activity", "onSetNetType netFirst:" + wifiState + " " + settingHelper.getNetFirst());


    }


    public void onStartFollow() {
        if (debug)
            Log.w("Main70Activity", "onStartFollow");
        handler.sendEmptyMessage(88);
    }


    public void setYuvBufferToQueue(byte[] buffer) {

        if (null != getGLARThread()) {
            // This is a one-shot flag: message 114 is sent for the first buffer after the flag is
            // set, not for every buffer.
            if (isSetGPUImageView) {
                isSetGPUImageView = false;
                handler.sendEmptyMessage(114);
            }
            getGLARThread().offerRequestRender(buffer);
        }
    }


    public void updateMusicManagerInfo(MusicManagerInfo musicManagerInfo) {
        this.musicManagerInfo = musicManagerInfo;
        if (mvMusicFragment != null && mvMusicFragment.isAdded()) {
            mvMusicFragment.dismiss();
        }
        if (musicManagerInfo != null) {
            mvNameTv.setText(musicManagerInfo.getName());
            mvDetectImg.setImageResource(R.drawable.mv_music_delect);
        }
    }


    public void onSetDetectSquare(boolean isShow, boolean isSuccess, int[] trackinSquareSize) {
        if (null != getGLARThread()) {
            getGLARThread().offerRequestSquare(new GPUImageSquareInfo(isShow, isSuccess, trackinSquareSize));
        }
    }


    public void onSetYuvBuffer(final int width, final int height, byte[] data) {
        if (debug)
            Log.i("Main70Activity", "onSetYuvBuffer");
        System.currentTimeMillis();
        byte[] yuvBufferPooled;
        if (null != byteBuffer) {
            // A short direct buffer drops the frame without borrowing from the pool. clear() then
            // resets the buffer for the next frame.
            if (byteBuffer.remaining() < width * height * 3 / 2) {
                return;
            }
            yuvBufferPooled = yuvPool.borrowObject();
            byteBuffer.get(yuvBufferPooled);
            byteBuffer.clear();
        } else {
            if (null == data) {
                return;
            }
            yuvBufferPooled = yuvPool.borrowObject();
            // This copies a full pooled frame, so data must hold at least width*height*3/2 bytes.
            System.arraycopy(data, 0, yuvBufferPooled, 0, yuvBufferPooled.length);
        }


        if (null != getGLARThread()) {
            if (tempWidth != width || tempHeight != height) {
                getGLARThread().offerChangeSize(width, height);

                // The new size is stored before the post, so the runnable reads the size current
                // at the time it runs.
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

        setYuvBufferToQueue(yuvBufferPooled);

        System.currentTimeMillis();
    }

    public void changeAspectModel(int width, int height) {
        if (!isPreviewing()) {
            return;
        } else {
            if (debug)
                Log.i("Main70Activity", "onSetYuvBuffer changeInputSize ---------------changeAspectModel");
        }
        int[] widthHeight = getVideoWidthHeight(width, height);
        int surfaceWidth = widthHeight[0];
        int surfaceHeight = widthHeight[1];
        if (debug)
            Log.w("Main70Activity", "onSetYuvBuffer changeInputSize width:" + width + "; height:" + height + " surfaceWidth:" + surfaceWidth + " " + surfaceHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight, Gravity.CENTER);

        arView.setLayoutParams(layoutParams);

        // A surface taller than it is wide switches to follow model 10. Otherwise the shared
        // followMode is used.
        if (surfaceWidth < surfaceHeight) {
            if (!isPortrait) {
                isTmpPortrait = true;
            }
            setFollowModel(10);
        } else {
            setFollowModel(followMode);
        }
    }

    private void updateRSSI() {
        wifiInfo = WifiHelper.getInstance(getApplicationContext()).getWifiInfo();
        String ssid = wifiInfo != null ? wifiInfo.getSSID() : null;
        if (wifiInfo != null) {

            // With 5 levels, the result is in the range 0..4.
            signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            int speed = wifiInfo.getLinkSpeed();
            Log.i("Main70Activity", "ssid=" + ssid + ",signalLevel=" + signalLevel + ",speed=" + speed + ",units=Mbps");
            handler.sendEmptyMessage(81);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("Main70Activity", "The selected resultCode is:" + resultCode + "; requestCode:" + requestCode);
        //返回数据成功
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            //得到了选择的文件Path
            List<String> pathList = data.getStringArrayListExtra("paths");
            Log.i("Main70Activity", "selected " + pathList.size());
            String path1 = data.getStringExtra("path");
            Log.i("Main70Activity", "The selected paths is:" + path1);
            Log.i("Main70Activity", "The selected path is:" + pathList.get(0));
            File file = new File(pathList.get(0));
            // Only the first selected path is used. For "song.aac", the name becomes "song".
            if (file.getAbsolutePath().contains(".aac")) {
                String name = file.getName().replace(".aac", "");
                AACInfo aacInfo = new AACInfo(0, file.getAbsolutePath(), 20, name, file.getName());
                if (debug)
                    Log.i("Main70Activity", "getAACListFrom aacInfo:" + aacInfo.toString());
                MusicManagerInfo musicManagerInfo = new MusicManagerInfo(aacInfo);
                updateMusicManagerInfo(musicManagerInfo);
            }
        }
    }


    private void switchCamera(int mode) {
        switch (mode) {
            case 3:
                showMiniFrame = false;
                isBottom = false;
                switchCameraIndex = 0;
                break;
            case 0:
                // Modes 0 and 1 set delayIFrame, so decoding after the switch resumes only at the
                // next key frame.
                delayIFrame = true;
                isBottom = true;
                switchCameraIndex = 1;
                break;
            case 1:
                // Frame-in-frame (index 2) needs firmware above 10007 and device support.
                // Otherwise index 0 is used.
                if (cameraInfo != null && cameraInfo.getFirmwareVersion() > 10007 && cameraInfo.isSupportFrameInFrame()) {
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
        }

        startTcpThread(Config.PERSPECTIVE, "csi_num", switchCameraIndex);
        settingHelper.setCameraId(switchCameraIndex);
        // Older firmware sets the count to -1. This is non-zero, so frames are not held back
        // waiting for a first SPS.
        if(cameraInfo != null && cameraInfo.getFirmwareVersion() < 10007.0f)
            live555Count = -1;
    }

    public void startSensorListening() {
        mSensorManager.registerListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopSensorListening() {
        mSensorManager.unregisterListener(listener);

    }

    private void showARLayout() {
        // Toggles the AR layout. Showing it first hides the frame layout.
        if (mvArLayout.getVisibility() == View.VISIBLE) {
            mvArLayout.setVisibility(View.INVISIBLE);

        } else {
            hideFrameLayout(false);
            mvArLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showTipDialog(String msg, int res, int type) {
        if (myScrollView.getVisibility() != View.VISIBLE) {
            myScrollView.setVisibility(View.VISIBLE);
        }

        long showTime = System.currentTimeMillis();
        if (dialogTipsLayout.getChildCount() > 0) {
            for (int i = 0; i < dialogTipsLayout.getChildCount(); i++) {
                View itemView = dialogTipsLayout.getChildAt(i);
                // Only one tip is kept per type. A repeat refreshes the existing tip's timestamp
                // and resets its image tag, without adding a view.
                if (itemView.getTag() != null && (int) itemView.getTag() == type) {
                    itemView.findViewById(R.id.tips_dialog_tv).setTag(showTime);
                    itemView.findViewById(R.id.tips_dialog_img).setTag(false);
                    return;
                }
            }
        }


        View view = LayoutInflater.from(this).inflate(R.layout.item_tips_dialog, null);
        view.setTag(type);
        view.findViewById(R.id.item_dialog_bg).setBackgroundResource(res);
        if (res == R.drawable.bg_dialog_red) {
            view.findViewById(R.id.tips_dialog_img).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tips_dialog_img).setVisibility(View.INVISIBLE);
        }
        TextView tips_dialog_tv = view.findViewById(R.id.tips_dialog_tv);

        tips_dialog_tv.setText(msg);
        tips_dialog_tv.setTag(showTime);
        dialogTipsLayout.addView(view);
        Log.i("MYScrollview", "view height:" + view.getHeight());
        // Auto-scrolling starts once 4 or more tips are stacked.
        if (dialogTipsLayout.getChildCount() >= 4) {
            myScrollView.startAutoPost();
        }
    }


    /**
     * 连接提示
     */
    public long hideTipDialog(int type) {
        long delayTime = -1;
        if (dialogTipsLayout.getChildCount() > 0) {
            long time = System.currentTimeMillis();
            for (int i = 0; i < dialogTipsLayout.getChildCount(); i++) {
                View childView = dialogTipsLayout.getChildAt(i);
                if (childView.getTag() != null && ((int) childView.getTag()) == type) {
                    if (childView.findViewById(R.id.tips_dialog_img).getTag() != null && ((boolean) childView.findViewById(R.id.tips_dialog_img).getTag())) {
                        dialogTipsLayout.removeView(childView);
                    } else {
                        long showTime = time - ((long) childView.findViewById(R.id.tips_dialog_tv).getTag());
                        if (showTime < 2000) {
                            childView.findViewById(R.id.tips_dialog_img).setTag(true);
                            return 2000 - showTime;
                        } else {
                            dialogTipsLayout.removeView(childView);
                        }
                    }
                    break;
                }
            }
        }
        // Below four tips, auto scrolling stops.
        if (dialogTipsLayout.getChildCount() < 4) {
            myScrollView.stopAutoPost();
        }
        // The scroll view is hidden once the last tip is gone.
        if (dialogTipsLayout.getChildCount() == 0 && myScrollView.getVisibility() != View.INVISIBLE) {
            myScrollView.setVisibility(View.INVISIBLE);
        }
        return delayTime;
    }

    private void hideFrameLayout(boolean isShow) {
        mvArLayout.setVisibility(View.INVISIBLE);
    }


    /**
     * 根据磁场与加速度，计算当前方向
     */
    private void calculateOrientation() {
        float[] values = new float[3];
        // This local R hides the resource class R for the rest of the method.
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
        SensorManager.getOrientation(R, values);
        // The azimuth comes back in radians within ±π, so the rotation is in -180..180 degrees.
        // Both sensor arrays must hold a reading before this runs.
        values[0] = (float) Math.toDegrees(values[0]);
        Log.i("Main70Activity", "calculateOrientation:" + values[0]);
        //调用 mDirectionTv 的 setRotation方法，使箭头旋转
        radarBg.setRotation(values[0]);
    }


    /**
     * 计算角度
     */
    private double getAngle(double lat1, double lng1, double lat2, double lng2) {
        double lat_a = lat1 / 180 * Math.PI;
        double lng_a = lng1 / 180 * Math.PI;
        double lat_b = lat2 / 180 * Math.PI;
        double lng_b = lng2 / 180 * Math.PI;

        double offsetAngle = -1;
        // calcu the angle
        double s = 0;
        // Same longitude means due north (90) or due south (270). Two identical points match
        // neither case and keep -1.
        if (lng_a == lng_b) {
            if (lat_a > lat_b) {
                offsetAngle = 270;
            } else if (lat_a < lat_b) {
                offsetAngle = 90;
            }
        } else {
            int longOffset = 1; // 表示正东方向，否则为正西方，下面的使其为负值
            // Because longOffset makes t4 positive, s stays between 0 and 90 degrees. The branches
            // below then place it in a quadrant, with east as 0 and north as 90. For example,
            // a=(0,0) and b=(0,1) give t1=0 and t3=0, so s=0 and the result is 0.
            double t1 = 4 * Math.pow(Math.sin((lat_a - lat_b) / 2.0), 2);
            double t2 = Math.pow(Math.sin((lng_a - lng_b) / 2.0), 2);
            double t3 = (Math.cos(lat_a) - Math.cos(lat_b));
            longOffset = lng_a > lng_b ? 1 : -1;

            double t4 = Math.sin(longOffset * (lng_a - lng_b) / 2.0);
            double t5 = (Math.cos(lat_a) + Math.cos(lat_b));
            s = Math.atan(Math.sqrt(t1 - t2 * Math.pow(t3, 2))
                    / (t4 * t5)) / Math.PI * 180;
            if (lng_a > lng_b) {
                if (lat_a > lat_b) {
                    offsetAngle = 180 + s;
                } else {
                    offsetAngle = 180 - s;
                }
            } else {
                if (lat_a > lat_b) {
                    offsetAngle = 360 - s;
                } else {
                    offsetAngle = s;
                }
            }
        }

        return offsetAngle;
    }

    /**
     * 更新SD卡内容
     */
    public void updateSDInfo(int useSpace, int freeSpace) {
        String use = "" + useSpace;
        String freeSpace1 = "" + freeSpace;

        // Inputs are divided by 1024. Only a result above 1 switches to G with two decimals, so
        // 2048 shows "2.00G", while 1024 and 512 show "1024M" and "512M".
        float skFree = useSpace * 1.0f/1024;
        if (skFree > 1) {
            use = String.format("%.2f", skFree) + "G";
        } else {
            use = use + "M";
        }
        float skService = freeSpace * 1.0f/1024;

        if (skService > 1) {
            freeSpace1 = String.format("%.2f", skService) + "G";
        } else {
            freeSpace1 = freeSpace1 + "M";
        }
        // Zero used and zero free together means no card.
        if (useSpace == 0 && freeSpace == 0) {
            sdInfo.setText(R.string.not_sd);
        } else {
            sdInfo.setText(use + "/" + freeSpace1);
        }
    }

    /**
     * 禁用跟随
     */
    private void stopFollowModeView() {
        // followMode is static, so this value is shared by every instance.
        followMode = 1;
        chooseControlMode(controlMode, 1, isShowControl);
        setFollowModel(followMode);
        // numberTv is hidden only when message 34 was still pending. Otherwise its visibility
        // stays as it is.
        if (handler.hasMessages(34)) {
            handler.removeMessages(34);
            numberTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 保存记录
     */
    private void saveFlyRecorder() {
        if (flyRecorderInfo != null && startFlyTime > 0) {
            stopFlyTime = System.currentTimeMillis();
            // Flights under 10 s are dropped but still reset below. Minutes use integer division,
            // and anything under 60 s is stored as "1", e.g. 150 s gives "2".
            int times = (int) ((stopFlyTime - startFlyTime) / 1000);
            if (times >= 10) {
                flyRecorderInfo.setLocation(getPhone_lat() + "," + getPhone_lng());
                flyRecorderInfo.setGpx(flyGpxPath);

                GpxWriter writer = new GpxWriter(flyGpxPath);
                writer.writeData(track);

                flyDBHelper.insertData(flyRecorderInfo, times / 60 > 0 ? "" + (times / 60) : "1", maxDistance, maxAltitude, maxSpeed, photoCount, videoCount, settingHelper.getAppID());
            }
            // Clearing both fields means a second call saves nothing until a new flight sets them.
            flyRecorderInfo = null;
            startFlyTime = -1;
        }
    }

    /**
     * 更新OSD
     */
    private void updateOSD() {
        if (settingHelper.isShowOSD() && imageSteamConfigIndex >= 0) {
            // Shows the text before the first "(". Every entry must contain "(", because indexOf
            // returning -1 makes substring throw. An index of -1 means nothing is selected and
            // clears the OSD.
            String osdStr = imageParamData.get(imageSteamConfigIndex).substring(0, imageParamData.get(imageSteamConfigIndex).indexOf("("));
            osdInfo.setText(osdStr);
        } else {
            osdInfo.setText("");
        }
    }

    /**
     * 加载初始化信息
     */
    private void loadInitInfo() {
        // The flag is set first, so the header is written at most once, even if a later step
        // throws.
        initInfo = true;
        PackageInfo packageInfo = SystemUtil.getPackageInfo(TMPActivity.this);
        String appName = getString(packageInfo.applicationInfo.labelRes);
        String appVersionName = packageInfo.versionName;

        String log = "APP名称：" + appName + "; 版本号：" + appVersionName + "\n";

        log += "手机型号：" + SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel() + "; " + "系统版本号：" + SystemUtil.getSystemVersion() + "\n";

        log += "WiFi名称：" + WifiHelper.getInstance(this).getWifiInfo().getSSID() + "\n";

        log += "飞机型号：" + settingHelper.getDroneModel() + "(" + settingHelper.getDroneVersionNum() + ")" + "\n";

        log += "图传板版本号：" + settingHelper.getFWVersion() + "; 标示序列号：" + settingHelper.getPlatformData() + "\n";

        Log.i("loadInitInfo", log);
        StringUtil.WriteXlsToFile(DevMountUtil.getInstance(this).getDBPath(), log);
    }


    /**
     * 写入系统日志
     *
     * @param filePath 日志文件路径
     */
    public void onWriteLogSystem(String filePath) {
        // Nothing is logged until the battery value is above zero. The device header is written
        // once, before the first entry.
        if (flyReceiveInfo.getBatVal() > 0) {
            if (!initInfo) {
                loadInitInfo();
            }
            String log = "电池电量：" + flyReceiveInfo.getBatVal() + "%\n";
            log += "电机状态：" + flyReceiveInfo.getArmed() + "  ";
            log += "飞行模式：";
            switch (flyReceiveInfo.getFlyMode()) {
                case 1:
                    log += "返航  ";
                    break;
                case 2:
                    log += "跟随  ";
                    break;
                case 3:
                    log += "环绕  ";
                    break;
                case 4:
                    log += "航点  ";
                    break;
                default:
                    log += "手动操作  ";
                    break;
            }
            log += "卫星颗数：" + flyReceiveInfo.getGpsNum() + "  ";

            log += "GPS定位：" + ((flyReceiveInfo.getGpsFine() == 0) ? "GPS没有定位" : "GPS已经定位") + "  ";
            log += "定点模式：";
            switch (flyReceiveInfo.getMode_gps()) {
                default:
                    log += "非定点\n";
                    break;
                case 1:
                    log += "GPS定点\n";
                    break;
                case 2:
                    log += "光流定点\n";
                    break;
            }
            // Attitude values are scaled by 100.
            log += "横滚角：" + flyReceiveInfo.getAttitudeRoll() / 100.0f + "; ";
            log += "俯仰角：" + flyReceiveInfo.getAttitudePitch() / 100.0f + "; ";
            log += "偏航角：" + flyReceiveInfo.getAttitudeYaw() / 100.0f + "\n";
            // The raw altitude has an offset of 1000 and is in tenths, e.g. 1250 gives 25.0 m.
            // Distance is also in tenths.
            log += "距离起飞点高度：" + (flyReceiveGPSInfo.getAltitude() - 1000) / 10.0f + "m; ";
            log += "距离起飞点距离：" + flyReceiveGPSInfo.getDistance() / 10.0f + "m\n";
            // Coordinates are scaled by 10^7, e.g. 225000000 gives 22.5.
            log += "飞机经纬度位置：" + flyReceiveGPSInfo.getAirplaneLat() / 10000000.0 + "," + flyReceiveGPSInfo.getAirplaneLon() / 10000000.0 + "\n\n";

            StringUtil.WriteXlsToFile(filePath, log);
        }
    }

    public void onClickStuntFly() {
        // If any stunt state is nonzero, this drops back to GPS mode 1 and sends it, with message
        // 65 following after 1 s. Only when all are zero does a tap toggle the stunt panel.
        if (flyReceiveInfo2.getSkyFlySta() != 0 || flyReceiveInfo2.getFarFlySta() != 0 || flyReceiveInfo2.getSpiralSta() != 0 || flyReceiveInfo.getSpecialfly() != 0) {
            // 有特技指令在发
            flySendInfo.setGpsMode(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(65, 1000);
        } else {
            int trucoVisible = trucolLayout.getVisibility();
            trucoVisible = trucoVisible == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
            trucolLayout.setVisibility(trucoVisible);
            if (trucoVisible == View.VISIBLE) {
                // Opening the panel always preselects type 2.
                selectTrucoType(2);
            }
            stuntFly.setSelected(!stuntFly.isSelected());
        }
    }

    public void openFarFly() {
        // Protocol versions 1001 and 1002 send a 1 s pulse through flySendInfo. Other versions
        // hold the flag in flySendControl for 1.5 s. Both reset the flag to 0 so the command is
        // not sent on and on.
        if (cameraInfo.getProtoVersion() == 1001 || cameraInfo.getProtoVersion() == 1002) {
            flySendInfo.setGoaway(1);
            notifyFlyCommand();
            // GPS sending is resumed only for the length of the pulse, then paused again.
            flyControlManager.resumeGPS();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setGoaway(0);
                    notifyFlyCommand();
                    flyControlManager.pauseGPS();
                }
            }, 1000);
        } else {
            flySendControl.setFarFly(1);
            // The distance comes from the wheel index, e.g. index 0 gives 30 and index 2 gives 50.
            flySendControl.setDis_setting((paramWheel.getSelected() + 3) * 10);
            flyControlManager.updateFlySendControl(flySendControl);
            // 1.5 停止发送
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendControl.setFarFly(0);
                    flySendControl.setDis_setting(0);
                    flyControlManager.updateFlySendControl(flySendControl);
                }
            }, 1500);
        }
    }

    public void openSkyFly() {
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
        } else {
            flySendControl.setSkyFly(1);
            flySendControl.setDis_setting((paramWheel.getSelected() + 3) * 10);
            flyControlManager.updateFlySendControl(flySendControl);
            // 1.5 停止发送
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendControl.setSkyFly(0);
                    flySendControl.setDis_setting(0);
                    flyControlManager.updateFlySendControl(flySendControl);
                }
            }, 1500);
        }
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
        } else {
            flySendControl.setSpiraFly(1);
            flyControlManager.updateFlySendControl(flySendControl);
            // 1.5 停止发送
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendControl.setSpiraFly(0);
                    flyControlManager.updateFlySendControl(flySendControl);
                }
            }, 1500);
        }
    }

    private void initAccessoryHandler() {
        HandlerThread handlerThread = new HandlerThread("HeadPresenter.AccessoryHandlerThread");
        handlerThread.start();
        // This callback runs on the background thread. Every view change is posted to handler so
        // it runs on the thread that handler is bound to.
        accessoryHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case -3: {
                        // 配件断开
                        live555Count = 0;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setTipsText(R.string.aoa_disconnect1, false);
                                ToastUtil.showToast(TMPActivity.this, R.string.aoa_disconnect);
                            }
                        });
                        break;
                    }
                    case -8: {
                        // 配件心跳
                        USBAoaHeart accessoryDataBean = (USBAoaHeart) msg.obj;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Comparing the text first stops the same tip from being set again
                                // on every heartbeat.
                                if (accessoryDataBean.getPairflag() == 0) {
                                    live555Count = 0;
                                    if (!tvTips.getText().toString().equals(getResources().getString(R.string.connect_device))) {
                                        setTipsText(R.string.connect_device, false);
                                    }
                                } else {
                                    handler.sendEmptyMessage(151);
                                }
                                if (mainFlySetFragment != null) {
                                    mainFlySetFragment.updateRcVersion(accessoryUsbHelper.getVersion());
                                }
                            }
                        });
                        int rssi = accessoryDataBean.getWifirssi();
                        // rssi is passed as the message obj, boxed as an Integer.
                        handler.obtainMessage(297, rssi).sendToTarget();
                        break;
                    }
                }
                return true;
            }
        });
    }

    private void checkDialogTips() {
        if (tcpObservable.isConnect()) {
            // Warnings show only while connected and armed equals 2. With lowBat 1 or 2 but
            // another armed value, the layout keeps its current visibility.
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

    @Override
    public void updateMapCenterLocation(double lat, double lng) {
        String lat_s = StringUtil.getDoubleMaxDigits(lat, 6);
        String lng_s = StringUtil.getDoubleMaxDigits(lng, 6);
        // The distance is truncated to whole metres.
        int dis = (int) MapMathUtil.getDistance(lat, lng, getGps_fly_lat(), getGps_fly_lng());
        // Type 4 is what updateHomeLocation passes on later.
        setHomeType(4);
        locationInfoTv.setText("Lat:" + lat_s + " Lon:" + lng_s + " " + dis + "m");
    }


    /**
     * 检测返航点能不能更新(锁定不能更新)
     */
    public boolean checkEnableUpdateHome() {
        // Only the value 1 allows the home point to change. Any other value means it is locked.
        return flyReceiveBaseInfo.getEnable_home_position_modify() == 1;
    }


    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    /**
     * 更新返航点
     */
    public void updateHomeLocation() {
        flyControlManager.updateHomeLocation(homeType, getCenterLocationLatLng());
    }

    private void getWIFIChannelInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Over the USB accessory link the channel table is requested over TCP. Otherwise
                // acschan.conf is fetched by FTP, and a failed download or an IOException falls
                // back to the same TCP request.
                if (accessoryUsbHelper.isConnect()) {
                    SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                } else {
                    FtpManager ftpManager = FtpManager.getInstance(SDLActivity.getContext());
                    try {
                        boolean result = ftpManager.download(-1, "/tmp/", "acschan.conf", DevMountUtil.getAvailablePath(), null, 113);
                        if (result) {
                            String str = FileUtil.readToBuffer(DevMountUtil.getAvailablePath() + "/acschan.conf");
                            analyzeWIFIChannel(str);
                        } else {
                            SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                    }
                }
            }
        }).start();
    }

    private void analyzeWIFIChannel(String str) {
        if (debug)
            Log.i("Main70Activity", "getWIFIChannelInfo str:" + str);
        String[] arry = str.split("\n");
        channelList = new ArrayList<>();
        int is = -1;
        String ss = "N/A";
        for (int i = 0; i < arry.length; i++) {
            String s = arry[i];
            if (debug)
                Log.i("Main70Activity", "getWIFIChannelInfo lineText:" + s);
            // Lines that are empty, shorter than 5 characters or contain "Ideal" are skipped.
            if (s.isEmpty() || s.length() < 5 || s.contains("Ideal"))
                continue;
            if (s.contains("current channel")) {
                // Splitting on a single space means repeated spaces yield empty tokens, so the
                // fixed indices 2, 4 and 8 count those empties too.
                String[] split = s.split(" ");
                if (split.length < 3)
                    return;
                ss = split[2];
            } else {
                String[] split = s.split(" ");
                if (split.length < 9)
                    continue;
                if (debug)
                    Log.i("Main70Activity", "getWIFIChannelInfo channel:" + split[4] + " " + split[8]);
                String channel = split[4].replace(":", "");
                // Signals in "e-" notation are taken as 0.001, then every signal is clamped to
                // 0.001..0.1, so "0.5" becomes 0.1 and "3.2e-05" becomes 0.001. Non-numeric
                // channel or signal tokens throw NumberFormatException, which is not caught here.
                float signal = split[8].contains("e-") ? 0.001f : Float.parseFloat(split[8]);
                if (signal < 0.001)
                    signal = 0.001f;
                if (signal > 0.1) {
                    signal = 0.1f;
                }
                ChannelModel channelModel = new ChannelModel(Integer.parseInt(channel), signal);
                channelList.add(channelModel);
                if (debug)
                    Log.i("Main70Activity", "getWIFIChannelInfo channelModel:" + channelModel.toString());
            }
        }
        // If the same channel appears twice, the last match wins; with no "current channel" line
        // ss stays "N/A" and channelIndex becomes -1.
        for (int j = 0; j < channelList.size(); j++) {
            if (("" + channelList.get(j).getChannel()).equals(ss)) {
                is = j;
            }
        }
        channelIndex = is;
    }

    @Override
    public void updateDroneLocation() {
    }

    @Override
    public void changeMapSizeCallback(boolean zoomIn) {
    }

    public void onMediaCodecError(int errorCode) {
    }

    public void onNcnnDetectTime(int time) {
    }

    public void resetAvoData() {
    }

    /**
     * Switches the selected truco type and updates the parameter label and wheel.
     */
    public void selectTrucoType(int type) {
        // The old view is deselected before the new one is selected, so reselecting the current
        // type keeps it selected. Types outside 1..3 select flyTruco2Img and leave the label and
        // wheel unchanged.
        getTrucoTypeView(trucoType).setSelected(false);
        getTrucoTypeView(type).setSelected(true);
        trucoType = type;
        switch (trucoType) {
            case 1:
                trucolParam.setText(R.string.dis2);
                paramWheel.setVisibility(View.VISIBLE);
                break;
            case 2:
                trucolParam.setText(R.string.height2);
                paramWheel.setVisibility(View.VISIBLE);
                break;
            case 3:
                trucolParam.setText("");
                paramWheel.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public ImageView getTrucoTypeView(int type) {
        switch (type) {
            case 1:
                return flyTruco1Img;
            case 2:
                return flyTruco2Img;
            case 3:
                return flyTruco3Img;
        }
        // Any type other than 1, 2 or 3 maps to flyTruco2Img.
        return flyTruco2Img;
    }

    public void onTakeOff() {
    }

    public EGLARThread getGLARThread() {
        return null;
    }

    private class TakePhotoThread extends Thread {
        private int[] data;
        private int width;
        private int height;
        private boolean sendTcp = false;
        private Object lock = new Object();

        public TakePhotoThread() {
        }

        public void notifyTakePhoto(int width, int height, int[] data) {
            this.data = data;
            this.width = width;
            this.height = height;
            synchronized (lock) {
                lock.notify();
            }
        }

        public void setData(int[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            if (debug)
                Log.i("Main70Activity", "TakePhotoThread start");
            soundPoolHelper.play(soundPoolHelper.soudId);
            isTakingPhoto = true;
            String lastPicName = settingHelper.getLastPicName();
            String dir = DevMountUtil.getInstance(SDLActivity.getContext()).getDir(1);
            boolean result = false;
            //攝像頭拍照〈大圖〉
            if (!isBottom && settingHelper.getTakeHD()
                    && !getGLARThread().isFlipAction()
                    && gpuImageFilterManager.getIndex() == 0
                    && mediaCodecHeight != 800
                    && !isMVModelState()
                    && mvarAdapter.getSelect() <= 0
                    && cameraInfo.getWidth() > 2000
            ) {
                try {
                    if (debug)
                        Log.d("Main70Activity", "TakePhotoThread start ftp download");
                    // 99 is sent before the download and 100 after it, on success, failure and
                    // exception alike.
                    handler.sendEmptyMessage(99);
                    FtpManager ftpManager = FtpManager.getInstance(TMPActivity.this);
                    String name = null;
                    int i = 0;
                    // Up to 3 attempts, each preceded by a 1 s sleep, so the HD photo can take
                    // about 3 s plus download time.
                    while (i < 3) {
                        sleep(1000);
                        name = ftpManager.downloadLast(lastPicName, "/tmp/photo/", dir, handler, 113);
                        if (debug)
                            Log.d("Main70Activity", "TakePhotoThread ftp download name:" + name);
                        if (name != null && !name.isEmpty()) {
                            result = true;
                            break;
                        }
                        i++;
                    }
                    if (result) {
                        // The downloaded picture is scaled to 2048x1080 except on platforms 6, 7
                        // and 9 or in portrait.
                        if (cameraInfo.getPlatform() != 6 && cameraInfo.getPlatform() != 7 && cameraInfo.getPlatform() != 9 && !isPortrait) {
                            compress(dir + "/" + name, 2048, 1080);
                        }
                        MediaUtil.NofitySystemToPhoto(getApplicationContext(), dir + name);
                        settingHelper.setLastPicName(name);
                    }
                    handler.sendEmptyMessage(100);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(100);
                }
            }
            if (debug)
                Log.i("Main70Activity", "TakePhotoThread result:" + result);
            // Runs when the HD path was not taken or returned no file: a 1280x720 frame from the
            // GL thread is saved as a JPEG at quality 90.
            if (!result) {
                String jpegPath = DevMountUtil.getInstance(TMPActivity.this).getNextFileName(1);
                if (debug)
                    Log.i("Main70Activity", "TakePhotoThread jpegPath:" + jpegPath);
                //取data小圖生成jpeg
                if (jpegPath != null) {
                    if (getGLARThread() == null)
                        return;
                    if (debug)
                        Log.i("Main70Activity", "TakePhotoThread take data");
                    if (isBottom)
                        getGLARThread().offerStartTakePhoto(1280, 720);// taking  bottom
                    else
                        getGLARThread().offerStartTakePhoto(1280, 720);// taking
                    try {
                        // Blocks until notifyTakePhoto supplies the frame; the fields are set
                        // before notify so they are in place when this wakes.
                        synchronized (lock) {
                            lock.wait();
                        }
                        if (debug)
                            Log.i("Main70Activity", "TakePhotoThread create photo start");
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        // The int array must hold at least width * height pixels, e.g. 1280 * 720
                        // = 921600 for the requested frame.
                        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(data));
                        File file = new File(jpegPath);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
                            MediaUtil.NofitySystemToPhoto(getApplicationContext(), jpegPath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (debug)
                            Log.i("Main70Activity", "TakePhotoThread create photo end");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Message 40 is sent both when the wait is interrupted and when no next
                        // file name is available.
                        if (handler != null)
                            handler.sendEmptyMessage(40);
                    }
                } else {
                    if (handler != null)
                        handler.sendEmptyMessage(40);
                }
            }
            // Clearing both flags lets the next photo start.
            isTakingPhoto = false;
            isStartTakePhotoThread = false;
        }
    }

    private class TcpInitThread extends Thread {
        private boolean isTag;
        private byte[] dstData = new byte[17];

        public TcpInitThread() {
            // getEncData fills the 17-byte buffer with the bytes sent on every retry.
            dstData = SDLActivity.getEncData(dstData, dstData.length);
            if (debug)
                Log.i("Main70Activity", "live555 TcpInitThread dst getEncData:" + ConverterUtil.bytes2Hex(dstData));
        }

        public boolean isTag() {
            return isTag;
        }

        public void setTag(boolean tag) {
            isTag = tag;
        }

        @Override
        public void run() {
            super.run();
            if (debug)
                Log.i("Main70Activity", "TcpInitThread；");
            // Every 800 ms, while TCP is connected and SDLActivity.isPassEnc() is false, the same
            // bytes are resent. Once it is true, message 33 is sent and the loop ends.
            // setTag(true) also stops it; an interrupt only cuts one sleep short.
            while (!isTag) {
                if (tcpObservable.isConnect()) {
                    if (SDLActivity.isPassEnc()) {
                        if (debug)
                            Log.i("Main70Activity", "outputBufferIndex TcpInitThread live555 followMode；MSG_TCP_CONNECTED");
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

    /**
     * Throws any Throwable, checked or not, without a throws clause at the call site, because T is
     * inferred as an unchecked type and the cast is erased. It never returns normally; the return
     * type only lets callers write "throw rethrow(x)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
