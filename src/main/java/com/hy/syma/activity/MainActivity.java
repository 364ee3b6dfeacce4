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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hy.syma.R;
import com.hy.syma.bluetooth.Printer;
import com.hy.syma.constants.Config;
import com.hy.syma.helper.FlyInfoHelper;
import com.hy.syma.helper.LGLiveHelper;
import com.hy.syma.helper.WifiHelper;
import com.hy.syma.model.FlyDevInfo;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.remoteId.data.LocationData;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.util.DroneCheck;
import com.hy.syma.util.MapMathUtil;
import com.hy.syma.util.MediaUtil;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.util.SendTcpUtil;
import com.hy.syma.util.StringUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.MarqueeTextView;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLSurface;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import com.hy.syma.controlListeners.OnMoveChangeListener;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import java.util.function.Supplier;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.arManage.ARManageInfo;
import com.hy.syma.factory.MVTextureFactory;
import com.hy.syma.model.MVPictureTextureInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import com.hy.syma.HyApplication;
import com.hy.syma.bluetooth.PrintContent;
import com.hy.syma.bluetooth.ThreadPoolManager;
import com.hy.syma.fragment.FlySetFragment;
import java.io.IOException;
import java.util.Vector;
import android.content.res.Configuration;
import com.hy.syma.fragment.WayPointFragment;
import com.hy.syma.model.WayPoint;
import com.lgProLib.lxSigPro;
import android.view.Gravity;
import android.view.ViewGroup;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.Command;
import com.gprinter.utils.ConnMethod;
import com.hy.syma.arControl.ARGame;
import com.hy.syma.filter.GPUImageInterface;
import com.hy.syma.mv.MusicManager;
import com.hy.syma.udp.UdpThread;
import com.hy.syma.util.WindowDisplayUtil;
import java.util.List;
import org.libsdl.app.SDLMain;
import android.graphics.BitmapFactory;
import android.text.format.Time;
import android.widget.Toast;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.egl.VideoEncoder;
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.model.JsonInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import java.util.Arrays;
import android.os.Environment;
import android.os.HandlerThread;
import com.hy.syma.filter.GPUImageSquareInfo;
import com.hy.syma.model.AACInfo;
import com.hy.syma.usb.USBAoaHeart;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import android.graphics.Point;
import com.hy.syma.fragment.ParameterFragment;
import com.hy.syma.ota.FtpManager;
import com.hy.syma.util.FileUtil;
import java.nio.IntBuffer;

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


    private final int gpsStandard = 4;
    private int videoCount;
    private SDLSurface sdlSurface = null;
    private int frameCountLow = 0;
    private int signalLevel = 0;//wifi信号强度
    private boolean is790 = false;
    private boolean isLg = false;
    private TcpObservable tcpObservable;

    private Printer printer = null;

    private WifiInfo wifiInfo;
    private String wifiData;
    private LocationData locationData = new LocationData();
    public boolean showCalibrateTips = false;
    private long controlCameraTime = 0L;
    private long controlRecordTime = 0L;
    private int photoNumber = 0;
    private boolean isMax = false;
    private boolean recordAudio = false;
    private int speedPercent = 0;
    /**
     * Set to 38 in low speed mode and 128 in high.
     */
    private int speedNumber = 78;
    private TextView test1;
    private int followType = 0;
    private boolean accMode = false;
    /**
     * Defaults until a camera connects. Connecting resets both maxima by platform and child.
     */
    private int maxRadiusSeekBerMax = 350;
    private int maxHightSeekBarMax = 100;
    private boolean isH265 = false;
    private boolean inShowTips = false;
    private boolean isCheckNetType = false;
    private int imageRatioConfigIndex = -1;
    private int recordFps = 25;
    private final int GPS_MODE_WAY = 1;
    private final int GPS_MODE_ROUND = 2;
    private final int GPS_MODE_TRACK = 3;
    private final int GPS_MODE_DRAW = 4;
    private final int GPS_MODE_IN_VSION_FOLLOW = 5;
    private final int GPS_MODE_IN_TRACK = 6;
    private final int GPS_MODE_NONE = 7;

    private boolean formatHigtSpeed = false;

    private boolean cameraTakePic = true;
    private boolean isRecording = false;//是否正在录像
    private boolean hasIFrame = false;
    private boolean isFirstKeyFrame = false;
    private int showTest = 0;
    private boolean isTakingPhoto = false;
    private boolean isLive555Preview = false;

    private boolean isSplitScreen = false;
    private UniversalDialog tfFormatDialog;
    private ImageView takeOffAndLadingLayout;
    private MarqueeTextView tvBottomTips;
    private boolean isTrailModel = false;

    private int followDirection = 0;

    private ImageView takePhotosImg;

    private TextView tvVertical; //高度

    private TextView tvHorizontal;// 水平距离：

    private TextView tvSleepH; //水平速度

    private TextView tvSleepV; //垂直速度

    private ImageView topBg;

    private TextView tvModeInfo;//模式

    private ConstraintLayout tipsLayout;

    private TextView tipsTv;

    private ConstraintLayout zoomTipsLayout;

    private TextView uasIdTv;
    private String uasIdSN;

    private boolean isError = false;
    private boolean isTestMosaic = false;
    private int controlMode = 0;
    private boolean isAnticlockwise = true;
    private Timer timer = new Timer();
    private TimerTask bitrateTask;

    private boolean isBottom = false;
    private int unit;

    private boolean isAPPRecord = false;
    private boolean inSendWayPoint = false;

    /**
     * Whole numbers only; ties round half-even, so 12.5 shows as "12".
     */
    DecimalFormat decimalFormat2 = new DecimalFormat("0");

    /**
     * The constructor sets the inherited state and builds the handler and listeners before any
     * lifecycle callback. The handler therefore runs on the thread that created this object.
     */
    public MainActivity() {
        isCirclePoint = false;
        initSWTitle = false;
        delayIFrame = false;
        isShowControl = false;
        isSaveYuv = false;
        downloading = false;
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
        openglESCount = 0L;
        mLive555Count = 0L;
        decodecCount = 0L;
        mDecodecCount = 0L;
        mOpenglESCount = 0L;
        isSetGPUImageView = false;
        sdlThread = null;
        recordParamData = new ArrayList<>();
        recordParamIndex = 0;
        imageParamData = new ArrayList<>();
        imageSteamConfigIndex = -1;
        lgLiveHelper = LGLiveHelper.getInstance();
        // Consumes every touch. VR mode ends on release, not on press.
        homeOnTouchLister = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (debug) {
                    Log.d("MainActivity", "homeOnTouchLister；" + event.getAction());
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopVRModel();
                }
                return true;
            }
        };
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Each of these cases clears a one-shot command field back to 0 and resends
                    // the packet. The field was set to 1 elsewhere, and the delayed message ends
                    // the pulse.
                    case 5:
                        flySendInfo.setStop(0);
                        notifyFlyCommand();
                        break;
                    case 41:
                        if (debug) {
                            Log.i("MainActivity", "MSG_RESTART_RECORD");
                        }
                        // Restart cycle: stop and save, notify, then start again with the same
                        // APP-record flag.
                        recordStop(isAPPRecord, false, false, false);
                        ToastUtil.showToast(SDLActivity.getContext(), R.string.saved_and_rerecord);
                        recordStart(isAPPRecord, false);
                        break;
                    case 295:
                        Log.i("MainActivity", "resetBaseInfo MSG_RECORD_START " + msg.arg1);
                        // arg1 == 0 selects the second parameter for both start and stop.
                        recordStart(true, msg.arg1 == 0);
                        break;
                    case 296:
                        Log.i("MainActivity", "resetBaseInfo MSG_RECORD_STOP--- " + msg.arg1);
                        recordStop(true, msg.arg1 == 0, false, false);
                        break;
                    case 4:
                        flySendInfo.setAutoTakeoff(0);
                        notifyFlyCommand();
                        break;
                    case 130:
                        if (debug) {
                            Log.e("MainActivity", "MSG_IN_RECORD");
                        }
                        if (cameraTakePic) {
                            takePhotosImg.setSelected(true);
                            cameraTakePic = false;
                        }
                        recordStart(true, false);
                        break;
                    case 10:
                        flySendInfo.setAutoLand(0);
                        notifyFlyCommand();
                        break;

                    case 11:
                        flySendInfo.setLockUnlock(0);
                        notifyFlyCommand();
                        break;
                    case 71:
                        flySendInfo.setGoHome(0);
                        notifyFlyCommand();
                        break;
                    case 6:
                        flySendInfo.setFlipMode(0);
                        notifyFlyCommand();
                        break;
                    case 84:
                        flySendInfo.setPhoto(0);
                        notifyFlyCommand();
                        break;
                    case 304:
                        flySendInfo.setVideo(0);
                        notifyFlyCommand();
                        break;
                    case 82:
                        // Shutter flash: the shade is shown and hidden 200 ms later by MSG_HIDE_SHADE.
                        if (cameraShade.getVisibility() != View.VISIBLE) {
                            cameraShade.setVisibility(View.VISIBLE);
                        }
                        handler.sendEmptyMessageDelayed(MSG_HIDE_SHADE, 200);
                        break;
                    case MSG_HIDE_SHADE:
                        cameraShade.setVisibility(View.GONE);
                        break;
                    case 74:
                        flySendInfo.setGoHome(1);
                        notifyFlyCommand();
                        break;
                    case 65:
                        flySendInfo.setGpsMode(0);
                        notifyFlyCommand();
                        break;
                    case 64:
                        flySendInfo.setFollowMe(0);
                        notifyFlyCommand();
                        break;
                    case 67:
                        flySendInfo.setCircleFly(0);
                        notifyFlyCommand();
                        break;
                    case 292:
                        // The control-panel flag mirrors whether the on-screen sticks are visible.
                        flySendInfo.setCtrlPanel(rockerSuperView.getVisibility() == View.VISIBLE ? 1 : 0);
                        notifyFlyCommand();
                        break;
                    case 69:
                        inSendWayPoint = false;
                        // The point-fly command is held at 1 for 1000 ms, then message 70 drops it
                        // to 0.
                        flySendInfo.setPointFly(1);
                        notifyFlyCommand();
                        handler.sendEmptyMessageDelayed(70, 1000);
                        break;
                    case 70:
                        flySendInfo.setPointFly(0);
                        notifyFlyCommand();
                        break;

                    case 68:
                        inSendWayPoint = false;
                        // A waypoint upload that timed out unblocks further sends.
                        flyControlManager.setSendOverTime();
                        ToastUtil.showToast(MainActivity.this, R.string.send_time_out);
                        break;
                    case 27:
                        if (flyReceiveInfo.getArmed() == 2) {
                            // Peak distance, altitude and speed feed the flight record. They only
                            // grow while armed is 2. Raw values are in tenths; for example, a raw
                            // altitude of 1250 gives (1250 - 1000) / 10 = 25.0.
                            float tmpDistance = flyReceiveGPSInfo.getDistance() / 10.0f;
                            if (tmpDistance > maxDistance) {
                                maxDistance = tmpDistance;
                            }
                            float tmpAlt = (flyReceiveGPSInfo.getAltitude() - 1000) / 10.0f;
                            if (tmpAlt > maxAltitude) {
                                maxAltitude = tmpAlt;
                            }
                            float tmpSpeed = flyReceiveGPSInfo.getSpeed() / 10.0f;
                            if (tmpSpeed > maxSpeed) {
                                maxSpeed = tmpSpeed;
                            }
                        }

                        // Coordinates arrive as integers scaled by 10^7. For example, 225000000
                        // becomes 22.5 degrees.
                        refreshFlyLatLng(flyReceiveGPSInfo.getAirplaneLat() / 10000000d, flyReceiveGPSInfo.getAirplaneLon() / 10000000d, false, false);

                        //距离大于30米时,退还跟随模式
                        if (flyReceiveInfo.getFlyMode() == 2) {
                            // In GPS follow mode (fly mode 2), a phone-to-drone gap over 30 m
                            // cancels following. The GPS mode field is pulsed to 1 and message 65
                            // clears it after 1000 ms.
                            if (MapMathUtil.getDistance(gps_phone_lat, gps_phone_lng, gps_fly_lat, gps_fly_lng) > 30) {
                                flyControlManager.pauseGPS();
                                inSendWayPoint = false;
                                flyControlManager.setSendOverTime();
                                flySendInfo.setGpsMode(1);
                                notifyFlyCommand();
                                handler.sendEmptyMessageDelayed(65, 1000);
                                ToastUtil.showToast(MainActivity.this, R.string.cancel_gps_follow);
                            }

                        }

                        Log.i("MainActivity", "MSG_FLY_RECEIVE_GPSDATA END");
                        break;
                    case 38:
                        if (debug) {
                            Log.w("MainActivity", "MSG_TCP_BREAK");
                        }
                        uasIdSN = null;
                        if (isPreviewing()) {
                            // On TCP loss, preview control is stopped and the init thread
                            // restarted. Storage figures are zeroed until a card report arrives.
                            stopControl();
                            startTcpInitThread();
                        }
                        totalSpace = 0;
                        freeSpace = 0;
                        break;
                    case 32:
                        if (debug) {
                            Log.e("MainActivity", "MSG_FLY_RECEIVE_TAKEOFF xxx");
                        }
                        if (flyReceiveInfo.getTakeoff() == 1) {
                            takeOffAndLadingLayout.setSelected(true);
                            takeOffAndLadingLayout.setImageResource(R.drawable.src_take_off);

                        } else {
                            takeOffAndLadingLayout.setSelected(false);
                            if (flyReceiveInfo.getArmed() == 2) {
                                takeOffAndLadingLayout.setImageResource(R.drawable.src_landing);
                            }
                        }
                        break;
                    case 103:
                        float tmp_fly_altitude;
                        // The HS790 reports altitude without the divide by 10. Other drones report
                        // tenths. Both subtract 1000 first.
                        if (is790) {
                            tmp_fly_altitude = flyReceiveGPSInfo.getAltitude() - 1000;
                        } else {
                            tmp_fly_altitude = (flyReceiveGPSInfo.getAltitude() - 1000) / 10.0f;
                        }
                        tvVertical.setText(StringUtil.addDistanceUnit(unit, tmp_fly_altitude));
                        // The no-GPS warning fires only once, on the upward crossing of 15 m, and
                        // only while GPS mode is not 1.
                        if (flyReceiveInfo.getMode_gps() != 1 && tmp_fly_altitude >= 15f && last_altitude < 15f) {
                            ToastUtil.showToast(MainActivity.this, R.string.not_gps_tips, 1);

                        }
                        int flyMaxAltitude = def_maxHight;
                        // When unit is 0, def_maxHight is divided by the foot factor to get metres
                        // before comparing. For example, 328 becomes 99.
                        int altitude = unit == 0 ? (int) (flyMaxAltitude / 3.2808399200439453) : flyMaxAltitude;
                        // The limit warning is edge-triggered: it fires when altitude first comes
                        // within 3 of the limit. Message 278 after 5000 ms restores the mode text
                        // through message 29.
                        if (tmp_fly_altitude - altitude >= -3 && last_altitude - altitude < -3) {
                            handler.obtainMessage(MSG_CHANGE_FLY_TIPS, R.string.on_max_height).sendToTarget();
                            handler.sendEmptyMessageDelayed(MSG_RESET_FLY_TIPS, 5000);
                        }
                        last_altitude = tmp_fly_altitude;

                        break;
                    case 104:
                        // Same scaling as altitude: raw for the HS790, tenths for others.
                        float cusdistance = flyReceiveGPSInfo.getDistance();
                        if (!is790) {
                            cusdistance = flyReceiveGPSInfo.getDistance() / 10.0f;
                        }
                        int dis = def_maxRadius;
                        if (unit == 0) {
                            // Feet are shown with no decimals. For example, 12.0 m becomes 39ft.
                            tvHorizontal.setText(decimalFormat2.format((cusdistance * 3.2808399200439453)) + "ft");
                            // When unit is 0, def_maxRadius is converted the same way as height
                            // before the 3-unit approach test below.
                            dis = (int) (dis / 3.2808399200439453);
                        } else {
                            tvHorizontal.setText(cusdistance + "m");
                        }

                        if (cusdistance - dis >= -3 && last_distance - dis < -3) {
                            handler.obtainMessage(MSG_CHANGE_FLY_TIPS, R.string.on_max_distance).sendToTarget();
                            handler.sendEmptyMessageDelayed(MSG_RESET_FLY_TIPS, 5000);
                        }
                        last_distance = cusdistance;
                        break;
                    case MSG_RESET_FLY_TIPS:
                        handler.sendEmptyMessage(29);
                        break;
                    case 112:
                        tvSleepH.setText(StringUtil.addSpeedUnit(unit, flyReceiveGPSInfo.getSpeed() / 10f));
                        break;
                    case 105:
                        tvSleepV.setText(StringUtil.addSpeedUnit(unit, flyReceiveGPSInfo.getVelocity() / 10f));
                        break;
                    case 99:
                        downloadProgress.setProgress(0);
                        downloadProgress.setVisibility(View.VISIBLE);
                        break;
                    case 100:
                        downloadProgress.setVisibility(View.GONE);
                        break;
                    case 23:
                        if (debug) {
                            Log.e("MainActivity", "MSG_FLY_RECEIVE_LANDED tt");
                        }
                        if (flyReceiveInfo.getAutoLand() == 1) {

                            takeOffAndLadingLayout.setSelected(true);
                            takeOffAndLadingLayout.setImageResource(R.drawable.src_landing);


                        } else {

                            takeOffAndLadingLayout.setSelected(false);

                        }
                        break;
                    case 151:
                        if (flyReceiveInfo.getRcFastMode() != 3) {
                            int rf = flyReceiveInfo.getRFval();
                            updateRemoteBatView(rf);
                        }
                        break;
                    case 279:
                        updateRemoteBatView((int) msg.obj);
                        break;
                    case 31:
                        int fastModel = flyReceiveInfo.getRcFastMode();
                        // RC speed mode 0 is low and 1 or 2 is high. Either clears a pending
                        // disconnect notice and restores the mode text after 2000 ms.
                        if (fastModel == 0) {
                            speedNumber = 38;
                            speedImg.setImageResource(R.drawable.b50);
                            if (handler.hasMessages(MSG_FLY_RECEIVE_RF_LOST_TIPS)) {
                                handler.removeMessages(MSG_FLY_RECEIVE_RF_LOST_TIPS);
                            }
                            tvModeInfo.setText(R.string.speed_l);
                            handler.sendEmptyMessageDelayed(29, 2000);
                        } else if (fastModel == 1 || fastModel == 2) {
                            speedNumber = 128;
                            speedImg.setImageResource(R.drawable.b100);
                            if (handler.hasMessages(MSG_FLY_RECEIVE_RF_LOST_TIPS)) {
                                handler.removeMessages(MSG_FLY_RECEIVE_RF_LOST_TIPS);
                            }
                            tvModeInfo.setText(R.string.speed_h);
                            handler.sendEmptyMessageDelayed(29, 2000);
                        } else {

                            // Any other mode value shows the remote-disconnect notice after 5000
                            // ms, unless a later known mode removes it first.
                            handler.sendEmptyMessageDelayed(MSG_FLY_RECEIVE_RF_LOST_TIPS, 1000 * 5);
                        }

                        break;
                    case 33:
                        cameraInfo = settingHelper.getCameraInfo();
                        // Without stored camera info, the SSID prefix picks a 1280x720 default. An
                        // unknown SSID leaves cameraInfo null and the connect step is abandoned.
                        if (cameraInfo == null) {
                            WifiInfo wifiInfo = WifiHelper.getInstance(getApplicationContext()).getWifiInfo();
                            // Android returns a valid SSID wrapped in double quotes, so each
                            // prefix test includes the leading quote.
                            if (wifiInfo != null && wifiInfo.getSSID().startsWith("\"M8_")) {
                                cameraInfo = new CameraInfo(1, 1280, 720);
                            } else if (wifiInfo != null && wifiInfo.getSSID().startsWith("\"H8_")) {
                                cameraInfo = new CameraInfo(0, 1280, 720);
                            } else if (wifiInfo != null && wifiInfo.getSSID().startsWith("\"shoX_")) {
                                cameraInfo = new CameraInfo(0, 1280, 720);
                            }
                        }
                        if (cameraInfo == null) {
                            return;
                        }
                        if (debug) {
                            Log.i("MainActivity", "live555 MSG_TCP_CONNECTED: " + cameraInfo.toString());
                        }

                        // Any platform other than 0 is previewed through the live555 path.
                        isLive555Preview = cameraInfo.getPlatform() != 0;

                        if (cameraInfo.getPlatform() == 4 && cameraInfo.getCodeModel() == 3) {
                            isH265 = true;
                        }
                        mediaCodecWidth = cameraInfo.getWidth();
                        mediaCodecHeight = cameraInfo.getHeight();
                        SDLActivity.setPlatform(cameraInfo.getPlatform(), cameraInfo.getWidth(), cameraInfo.getHeight());
                        is790 = settingHelper.getDroneVersion().equals("HS790");
                        if (accessoryUsbHelper.isConnect()) {
                            isH265 = true;
                            startControl();
                        } else if (cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 10 || cameraInfo.getPlatform() == 9) {
                            isH265 = settingHelper.isStreamFormatH265();
                            if (debug) {
                                Log.i("MainActivity", "查询码流类型");
                            }
                            startTcpCheckStreamFormatThread();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (debug) {
                                        Log.i("MainActivity", "启动码流");
                                    }
                                    startControl();
                                }
                            }, 1000);
                        } else {
                            startControl();
                        }
                        // Sets the seek bar limits for radius and height from the platform and
                        // child values. If no branch matches, the previous maxima stay.
                        if (cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 10 || cameraInfo.getPlatform() == 9) {
                            maxHightSeekBarMax = 100;
                            maxRadiusSeekBerMax = 500;
                            if (cameraInfo.getPlatform() == 7 && cameraInfo.getChild() == 109 && settingHelper.getVersionStr().equals("1.2.36")) {
                                maxRadiusSeekBerMax = 350;
                            }
                        } else {
                            if (cameraInfo.getChild() == 118 || cameraInfo.getChild() == 120) {
                                maxHightSeekBarMax = 100;
                                maxRadiusSeekBerMax = 500;
                            } else if (cameraInfo.getChild() == 104) {
                                maxHightSeekBarMax = 100;
                                maxRadiusSeekBerMax = 350;
                            } else if (cameraInfo.getPlatform() == 6) {
                                maxRadiusSeekBerMax = 500;
                            }
                        }


                        if (settingHelper.getCardStatus()) {
                            sdImg.setImageResource(R.drawable.sdk);
                        } else {
                            sdImg.setImageResource(R.drawable.sdk1);
                        }
                        // The magnetic declination field is cleared before base info is sent. HY
                        // devices get the XL variant of the packet.
                        flySendBaseInfo.setMagDec(0);
                        unitFlySendBase();
                        if (DroneCheck.isHY(cameraInfo)) {
                            flyControlManager.sendXLBaseInfo(flySendBaseInfo);
                        } else {
                            flyControlManager.sendBaseInfo(flySendBaseInfo);
                        }

                        flyControlManager.checkEptzVersion();

                        startDateTcpThread();
                        // Recording parameters are only requested from cameras that report support
                        // for them.
                        if (cameraInfo.isSupportRecordConfig()) {
                            getCameraParam(0, 0);//获取录像参数
                        }

                        // Only platforms 7, 10 and 9 pass this test. The second half of the
                        // condition excludes platform 6 even though the first half lists it.
                        if ((cameraInfo.getPlatform() == 6 || cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 10 || cameraInfo.getPlatform() == 9) && (cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 10 || cameraInfo.getPlatform() == 9)) {

                            // Runs on the Timer's own background thread, not on the handler
                            // thread. It starts 1000 ms after connect and repeats every 1000 ms.
                            // It reads lastFps and lastDataCount, which message 3 snapshots once
                            // per second.
                            if (bitrateTask != null) {
                                bitrateTask.cancel();
                            }
                            timer.schedule(bitrateTask = new TimerTask() {
                                @Override
                                public void run() {
                                    if (isPreviewing()) {
                                        int tmpFps = lastFps;
                                        // Converts the per-second byte count to kilobits. For
                                        // example, 256000 bytes give 256000 * 8 / 1024 = 2000
                                        // kbps, which goes out as bytes 0x07 and 0xD0.
                                        int dataCount = lastDataCount * 8 / 1024;
                                        Log.i("MainActivity", "dataCount:" + lastDataCount + "; kbps:" + dataCount + "; tmpFps:" + tmpFps);
                                        // header, kbps (2 bytes), fps, xor of kbps and fps bytes, tail
                                        byte[] bytes = new byte[7];
                                        bytes[0] = (byte) 0x88;
                                        bytes[1] = (byte) 0x07;
                                        // Only the low 16 bits of the kbps value fit in these two
                                        // bytes. A value above 65535 wraps.
                                        bytes[2] = (byte) ((dataCount >> 8) & 0xff);
                                        bytes[3] = (byte) (dataCount & 0xff);
                                        bytes[4] = (byte) (tmpFps & 0xff);
                                        // The check byte is the XOR of the two kbps bytes and the
                                        // fps byte. For 2000 kbps at 25 fps it is 0x07 ^ 0xD0 ^
                                        // 0x19.
                                        byte check = (byte) ((bytes[4] ^ (bytes[2] ^ bytes[3])) & 0xff);
                                        bytes[5] = check;
                                        bytes[6] = (byte) 0x99;
                                        flyControlManager.sendOneDataNotHead(bytes);
                                    }
                                }
                            }, 1000, 1000);
                        }


                        ToastUtil.showToast(MainActivity.this, R.string.device_connect);
                        break;
                    case 12://低电量警告
                        // Low battery level 1 starts the repeating alarm and the scrolling tip.
                        // Level 2 also stops any running recording.
                        if (flyReceiveInfo.getLowBat() == 1) {
                            ivBat.setImageResource(R.drawable.feidianliang0);
                            if (lowBatTips.getVisibility() != View.VISIBLE) {
                                lowBatTips.setVisibility(View.VISIBLE);
                                lowBatTips.startAnimation(animationUtil.getRecordAnim());
                                ivBat.startAnimation(animationUtil.getRecordAnim());
                            }
                            // The hasMessages check keeps a single alarm loop running.
                            if (!handler.hasMessages(85)) {
                                handler.sendEmptyMessage(85);
                            }

                            tvBottomTips.setText(getResources().getString(R.string.lowbat_roll_tips));
                            tvBottomTips.startScroll();
                            checkDialogTips();
                        } else if (flyReceiveInfo.getLowBat() == 2) {
                            ivBat.setImageResource(R.drawable.hs790_control_r_electricquantity0r);
                            if (lowBatTips.getVisibility() != View.VISIBLE) {
                                lowBatTips.setVisibility(View.VISIBLE);
                                lowBatTips.startAnimation(animationUtil.getRecordAnim());
                                ivBat.startAnimation(animationUtil.getRecordAnim());
                            }
                            if (isRecording) {
                                recordStop(isAPPRecord, true, false, false);
                            }
                            checkDialogTips();
                        }
                        break;
                    case 13:
                        if (flyReceiveInfo.getFlyMode() == 1) {
                            if (gpsLandingTips.getVisibility() != View.VISIBLE) {
                                gpsLandingTips.clearAnimation();
                                gpsLandingTips.setVisibility(View.VISIBLE);
                                gpsLandingTips.startAnimation(animationUtil.getRecordAnim());
                                mapGpsLandingLayout.setImageResource(R.drawable.fanhang_pre);
                                ivMapDrawLayout.setVisibility(View.GONE);

                                tvBottomTips.setText(getResources().getString(R.string.gohome_roll_tips));
                                tvBottomTips.startScroll();
                            }
                            menuIv.setImageResource(R.drawable.gengduo);
                        } else {
                            if (gpsLandingTips.getVisibility() == View.VISIBLE) {
                                gpsLandingTips.clearAnimation();
                                gpsLandingTips.setVisibility(View.GONE);
                                mapGpsLandingLayout.setImageResource(R.drawable.fanhang);
                            }
                        }
                        if (flyReceiveInfo.getFlyMode() == 2) {//gps跟随
                            menuIv.setImageResource(R.drawable.zhurengensui_pre);
                            tvBottomTips.setText(getResources().getString(R.string.gps_track_roll_tips));
                            tvBottomTips.startScroll();
                            if (handler.hasMessages(97)) {
                                handler.removeMessages(97);
                            }
                        }
                        if (flyReceiveInfo.getFlyMode() == 3) {//绕点
                            menuIv.setImageResource(R.drawable.circle_btn_pre);
                            tvBottomTips.setText(getResources().getString(R.string.round_roll_tips));
                            tvBottomTips.startScroll();
                        } else {
                            if (ivMapCircleLayoutBtn.isSelected()) {
                                ivMapCircleLayoutBtn.setSelected(false);
                            }
                        }
                        if (flyReceiveInfo.getFlyMode() == 4) {//航点
                            menuIv.setImageResource(R.drawable.guiji_pre);
                            tvBottomTips.setText(getResources().getString(R.string.waypoint_roll_tips));
                            tvBottomTips.startScroll();
                        } else {
                            clearPath();
                        }
                        if (flyReceiveInfo.getFlyMode() == 0) {
                            menuIv.setImageResource(R.drawable.gengduo);
                        }

                        updateFlyModel();
                        break;
                    case 85:
                        // The alarm repeats every 5000 ms. It only continues while low battery is
                        // above 0 and TCP is connected. Once either is false, it is not
                        // rescheduled.
                        if (soundPoolHelper != null
                                && flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0
                                && tcpObservable.isConnect()) {
                            try {
                                soundPoolHelper.play(soundPoolHelper.alarmId);
                                handler.sendEmptyMessageDelayed(85, 5000);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("MainActivity", "MSG_LOW_BAT_ALARM ERROR:" + e.toString());
                            }
                        }
                        break;
                    case 260:
                        if (debug) {
                            Log.e("MainActivity", "live MSG_TCP_RESET");
                        }
                        tcpObservable.shutdown();
                        break;
                    case 263:
                        recordParamData = (ArrayList) msg.obj;
                        recordParamIndex = msg.arg1;
                        break;
                    case 273:
                        // Only one calibration dialog exists at a time, so repeated 273 messages
                        // do nothing while it is open.
                        if (calibrateDialog == null) {
                            int[] viewId = new int[]{R.id.calibrate_btn, R.id.cancel_btn};
                            calibrateDialog = UniversalDialog.newInstance(SDLActivity.getContext(), R.layout.dialog_calibrat, viewId);
                            calibrateDialog.getViewForID(R.id.step).setVisibility(View.INVISIBLE);
                            calibrateDialog.getViewForID(R.id.cancel_btn).setVisibility(View.GONE);
                            calibrateDialog.getViewForID(R.id.calibrate_btn).setVisibility(View.GONE);
                            calibrateDialog.getViewForID(R.id.item_layout).setVisibility(View.GONE);
                            calibrateDialog.getViewForID(R.id.content_tv).setVisibility(View.INVISIBLE);
                            calibrateDialog.getViewForID(R.id.tips1).setVisibility(View.INVISIBLE);
                            calibrateDialog.setTextForID(getResources().getString(R.string.g_cal_4), R.id.tips2);
                            calibrateDialog.setTextForID(getResources().getString(R.string.g_cal_5), R.id.tips3);
                            calibrateDialog.show();
                            // The calibration dialog closes itself as failed after 10000 ms.
                            // Message 272 removes that timeout on success.
                            handler.sendEmptyMessageDelayed(274, 10000);

                        }
                        break;
                    case 274:
                        if (calibrateDialog != null) {
                            calibrateDialog.dismiss();
                            calibrateDialog = null;
                        }
                        ToastUtil.showToast(MainActivity.this, R.string.cali_fail);
                        showCalibrateTips = false;
                        break;

                    case 272:
                        handler.removeMessages(274);
                        if (calibrateDialog != null) {
                            ToastUtil.showToast(MainActivity.this, R.string.vertical_calibration_ok);
                            calibrateDialog.dismiss();
                            calibrateDialog = null;
                        }
                        showCalibrateTips = false;
                        break;
                    case 55:
                        startTcpInitThread();
                        break;
                    case 153:
                        if (debug) {
                            Log.i("MainActivity", "MSG_SPECIAL_FLY");
                        }
                        if (flyReceiveInfo.getSpecialfly() == 1) {
                            recordStart(true, false);
                        } else {
                            recordStop(true, false, false, false);
                        }
                        updateFlyModel();
                        break;
                    case 150:
                        // The bytes are decoded with the platform default charset. The view and
                        // uasIdSN change only when the ID differs.
                        String uasId = new String((byte[]) msg.obj);
                        Log.i("MainActivity", "remoteID MSG_UPDATE_REMOTE_ID_UAS_ID UASID:" + uasId);
                        if (!uasId.equals(uasIdTv.getText().toString())) {
                            uasIdTv.setText(uasId);
                            uasIdSN = uasId;
                        }
                        break;
                    case 128:
                        if (detectionFragment != null && detectionFragment.isVisible()) {
                            detectionFragment.dismiss();
                            detectionFragment = null;
                        }
                        ToastUtil.showToast(MainActivity.this, R.string.tf_format_success);
                        startTcpThread(Config.CARD_INFO_GET, -1);//刷新SD卡
                        break;
                    case 121:
                        // SD info is ignored until a camera is known or the lgPro connection is in
                        // state 5. Message obj is an int[] with at least two entries; a third
                        // entry of 1 prompts for formatting.
                        if (cameraInfo == null && (mPro == null || mPro.CntState() != 5))
                            break;
                        int[] sdInfo = (int[]) msg.obj;
                        updateSDInfo(sdInfo[0], sdInfo[1]);
                        // With no card present, an open format prompt is dismissed rather than
                        // shown again.
                        if (!settingHelper.getCardStatus() && tfFormatDialog != null && tfFormatDialog.isAdded()) {
                            tfFormatDialog.dismiss();
                            tfFormatDialog = null;
                        } else {
                            if (cameraInfo != null && sdInfo.length >= 3) {
                                if (sdInfo[2] == 1) {
                                    tfFormatDialog = UniversalDialog.newInstance(SDLActivity.getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                                @Override
                                                public void onClickView(View view, int id, UniversalDialog dialog) {
                                                    switch (id) {
                                                        case R.id.cancel_tv:
                                                            ToastUtil.showToast(MainActivity.this, R.string.tf_format_cancel);
                                                            break;
                                                        case R.id.submit_tv:
                                                            startTcpThread(Config.FORMAT, 0);
                                                            showDetectionView(SDLActivity.getContext().getResources().getString(R.string.tf_format_in));
                                                            break;
                                                    }
                                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                                    dialog.dismiss();
                                                    tfFormatDialog = null;
                                                }
                                            }).setTextForID(SDLActivity.getContext().getString(R.string.tf_format), R.id.content_tv);
                                    tfFormatDialog.show();
                                }
                            }
                        }
                        break;
                    case 39:
                        ToastUtil.showToast(SDLActivity.getContext(), R.string.no_enough_storage_to_record);
                        break;
                    case 40:
                        ToastUtil.showToast(SDLActivity.getContext(), R.string.no_enough_storage_to_take_photo);
                        break;
                    case 56:
                        if (detectionFragment != null && detectionFragment.isVisible()) {
                            int id = (int) msg.obj != -1 ? R.string.adapt_phone_finished : R.string.adapt_phone_failed;
                            detectionFragment.showSubmitView();
                            detectionFragment.setContentView(id);
                        }
                        break;
                    case 148:
                        if (flyReceiveInfo.getMagError() == 1) {
                            //罗盘受干扰，请远离干扰源
                            setTipsText(R.string.compass_is_interfered);
                        }
                        break;

                    case 280:
                        Log.i("MainActivity", "MSG_FLY_RECEIVE_ZOOM_IN_OUT " + ((Integer) msg.obj).intValue());
                        break;
                    case 4356:
                        updatePtzStatusInfo((int[]) msg.obj);
                        break;

                    case 149:
                        LocationData newLocation = (LocationData) msg.obj;
                        Log.i("MainActivity", "remoteID MSG_UPDATE_REMOTE_ID_LOCATEION_DATA " + newLocation.toString());

                        // The status is copied by ordinal. Codes 0 to 2 show green with the icon
                        // selected, 3 shows red, and 4 shows red with the icon cleared.
                        if (locationData.getStatus() != newLocation.getStatus()) {
                            locationData.setStatus(newLocation.getStatus().ordinal());
                            switch (locationData.getStatus().ordinal()) {
                                case 0:
                                    statusTv.setTextColor(0xff00ff00);
                                    statusTv.setText(R.string.rid_success);
                                    idIv.setSelected(true);
                                    break;
                                case 1:
                                    statusTv.setTextColor(0xff00ff00);
                                    statusTv.setText(R.string.on_the_ground);
                                    idIv.setSelected(true);
                                    break;
                                case 2:
                                    statusTv.setTextColor(0xff00ff00);
                                    statusTv.setText(R.string.airborne);
                                    idIv.setSelected(true);
                                    break;
                                case 3:
                                    statusTv.setTextColor(0xffff0000);
                                    statusTv.setText(R.string.emergency);
                                    idIv.setSelected(true);
                                    break;
                                case 4:
                                    statusTv.setTextColor(0xffff0000);
                                    statusTv.setText(R.string.remote_id_system_has_failed);
                                    idIv.setSelected(false);
                                    break;
                            }
                        }

                        // Each field updates its view only when the value changed, to avoid
                        // needless text redraws.
                        if (locationData.getLatitude() != newLocation.getLatitude()) {
                            locationData.setLatitude(newLocation.getLatitude());
                            latTv.setText(locationData.getLatitude() + "deg");
                        }
                        if (locationData.getLongitude() != newLocation.getLongitude()) {
                            locationData.setLongitude(newLocation.getLongitude());
                            lonTv.setText(locationData.getLongitude() + "deg");
                        }
                        if (locationData.getAltitudeGeodetic() != newLocation.getAltitudeGeodetic()) {
                            locationData.setAltitudeGeodetic(newLocation.getAltitudeGeodetic());
                            altTv.setText(locationData.getAltitudeGeodetic() + "m");
                        }
                        break;

                    case MSG_FLY_RECEIVE_RF_LOST_TIPS:
                        tvModeInfo.setText(R.string.rc_disconnect);
                        topBg.setImageResource(R.drawable.hong);
                        handler.sendEmptyMessageDelayed(29, 3000);
                        break;

                    case MSG_CHANGE_FLY_TIPS:
                        tvModeInfo.setText((Integer) msg.obj);
                        break;
                    case 4353:
                        tipsLayout.setVisibility(View.VISIBLE);
                        tipsTv.setText((CharSequence) msg.obj);
                        break;
                    case 34:
                        if (debug) {
                            Log.d("MainActivity", "Android_JNI_OnTakePhoto MSG_TAKE_PHOTO_FROM_JNI");
                        }
                        photoNumber++;
                        // Three-step countdown, 800 ms per step. After the third image, message 37
                        // hides the number and takes the photo.
                        if (photoNumber == 1) {
                            numberTv.setVisibility(View.VISIBLE);
                            numberTv.setImageResource(R.drawable.icon_1);
                            sendEmptyMessageDelayed(34, 800);
                        } else if (photoNumber == 2) {
                            numberTv.setImageResource(R.drawable.icon_2);
                            sendEmptyMessageDelayed(34, 800);
                        } else if (photoNumber == 3) {
                            numberTv.setImageResource(R.drawable.icon_3);
                            sendEmptyMessageDelayed(37, 800);
                        }
                        break;
                    case 37:
                        numberTv.setVisibility(View.INVISIBLE);
                        // false is passed here, while the remote-control path in message 53 passes
                        // true.
                        startTakePhotoThread(false);

                        break;
                    case 35:
                        String str = (String) msg.obj;

                        Glide.with(MainActivity.this)
                                .asBitmap()
                                .load(str)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                                        // The picture becomes visible only while its hide timer
                                        // (message 36) is still pending. A load that finishes
                                        // after hiding stays hidden.
                                        if (hasMessages(36)) {
                                            shareImg.setVisibility(View.VISIBLE);
                                        }
                                        return false;
                                    }
                                })
                                .into(shareImg);
                        // Each new picture restarts the 3000 ms display window.
                        if (hasMessages(36)) {
                            removeMessages(36);
                        }
                        sendEmptyMessageDelayed(36, 3000);
                        break;
                    case 36:
                        shareImg.setVisibility(View.GONE);
                        break;
                    case 0:
                        previewStart();
                        break;
                    case 152:
                        hyRemoteIdInfo = (RemoteIdInfo) msg.obj;
                        if (remoteIdLayout.getVisibility() != View.VISIBLE) {
                            remoteIdLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 86:
                        if (previewFragment != null) {
                            previewFragment.dismiss();
                        }
                        ArrayList<GalleryInfo> urlList = (ArrayList<GalleryInfo>) msg.obj;
                        int[] ids = new int[]{R.id.cancel_tv, R.id.submit_tv};
                        UniversalDialog.newInstance(MainActivity.this, R.layout.dialog_choice, ids)
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        switch (id) {
                                            case R.id.submit_tv:
                                                // Confirming reopens the list through message 116
                                                // with arg1 1. Cancel only closes the dialog.
                                                handler.sendMessage(handler.obtainMessage(116, 1, 0, urlList));
                                                break;
                                        }
                                        dialog.dismiss();
                                    }

                                }).setTextForID(getString(R.string.record_end_tips), R.id.content_tv)
                                .show();

                        break;
                    case 4354:
                        checkDialogTips();
                        break;
                    case 288:
                        // For messages 288 to 290, an obj of 1 shows the matching low-battery
                        // dialog. Any other value hides the dialog.
                        if ((int) msg.obj == 1) {
                            showTipDialog(SDLActivity.getContext().getString(R.string.low_bat_return));
                        } else {
                            hideTipDialog();
                        }
                        break;
                    case 289:
                        if ((int) msg.obj == 1) {
                            showTipDialog(SDLActivity.getContext().getString(R.string.low_bat_land));
                        } else {
                            hideTipDialog();
                        }
                        break;
                    case 290:
                        if ((int) msg.obj == 1) {
                            showTipDialog(SDLActivity.getContext().getString(R.string.low_bat_extremely));
                        } else {
                            hideTipDialog();
                        }
                        break;
                    case 51:

                        if (isPreviewing()) {
                            if (debug) {
                                Log.d("MainActivity", "startTcpThread " + msg.arg1 + " " + msg.arg2);
                            }
                            startTcpThread(Config.PALM, msg.arg1, msg.arg2);

                        }
                        break;
                    case 29:
                        updateFlyModel();
                        break;
                    case 88:
                        setShowHideSelectTips(false);
                        if (isShowControl) {
                            // Sticks reappear in double-hide mode only if controls were on.
                            rockerSuperView.setDoubleHideMode(true);
                            rockerSuperView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 89:
                        if (flyReceiveInfo.getMode_gps() == 1) {
                            tvBottomTips.setText(getResources().getString(R.string.gps_roll_tips));
                            tvBottomTips.startScroll();
                        }
                        break;
                    case 96:
                        zoomTipsLayout.setVisibility(View.GONE);
                        break;
                    case 97:
                        // 5 m in feet, formatted with no decimals, gives "16ft".
                        String mat = unit == 0 ? decimalFormat2.format(16.404199600219727) + "ft" : "5m";
                        String content = String.format(
                                getResources().getString(R.string.gps_follow_distance_tips), mat);
                        UniversalDialog.newInstance(MainActivity.this, R.layout.dialog_chick, new int[]{R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {

                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(content, R.id.content_tv).show();
                        break;

                    case 26:
                        // Armed 0 closes the flight record. Armed 1 stores the takeoff point. Any
                        // other value counts as flying and opens a record once.
                        if (flyReceiveInfo.getArmed() == 0) {

                            takeOffAndLadingLayout.setImageResource(R.drawable.src_take_off);
                            isTakeOffed = false;
                            if (flyRecorderInfo != null && startFlyTime > 0) {
                                stopFlyTime = System.currentTimeMillis();

                                int totoalTime = (int) ((stopFlyTime - startFlyTime) / 1000);

                                // Flights shorter than 10 s are not stored. Minutes round down
                                // with a floor of "1". For example, 95 s is stored as "1" and 130
                                // s as "2".
                                if (totoalTime >= 10) {

                                    DecimalFormat df = new DecimalFormat("0.0000");

                                    flyRecorderInfo.setLocation(df.format(getPhone_lat()) + "\n" + df.format(getPhone_lng()));
                                    flyDBHelper.insertData(flyRecorderInfo, totoalTime / 60 > 0 ? totoalTime / 60 + "" : "1",
                                            maxDistance,
                                            maxAltitude,
                                            maxSpeed,
                                            photoCount,
                                            videoCount, settingHelper.getAppID());
                                }
                                flyRecorderInfo = null;
                                // -1 marks "no flight in progress". The startFlyTime > 0 test
                                // above relies on it.
                                startFlyTime = -1;
                            }
                        } else if (flyReceiveInfo.getArmed() == 1) {
                            FlyInfoHelper.getInstance().setTakeoffLat(fly_lat);
                            FlyInfoHelper.getInstance().setTakeoffLng(fly_lng);
                            if (flyReceiveInfo.getMode_gps() == 1) {
                                // The first GPS takeoff point shows an "init" toast. Later ones
                                // show "update".
                                if (!gpsTakeoffInit) {
                                    gpsTakeoffInit = true;
                                    ToastUtil.showToast(MainActivity.this, R.string.gps_takeoff_init);
                                } else {
                                    ToastUtil.showToast(MainActivity.this, R.string.gps_takeoff_update);
                                }

                            } else {
                                ToastUtil.showToast(MainActivity.this, R.string.not_gps_takeoff, 1);

                            }

                            isTakeOffed = false;
                        } else {
                            isTakeOffed = true;
                            // The peaks and media counters are reset only when a new record
                            // starts. They are not reset on every armed report.
                            if (flyRecorderInfo == null) {
                                clearMap();
                                flyRecorderInfo = new FlyRecorderInfo();
                                startFlyTime = System.currentTimeMillis();
                                Calendar calendar = Calendar.getInstance();
                                // Calendar months are 0-based, hence the + 1.
                                String data = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                                flyRecorderInfo.setDate(data);

                                maxAltitude = 0;
                                maxDistance = 0;
                                maxSpeed = 0;
                                videoCount = 0;
                                photoCount = 0;
                            }
                        }
                        break;

                    case 297:
                        if (remoteIdLayout.getVisibility() != View.VISIBLE) {
                            remoteIdLayout.setVisibility(View.VISIBLE);
                        }
                        flyRemoteIdInfo = (FlyRemoteIdInfo) msg.obj;
                        // Coordinates are scaled by 10^7 and the geodetic altitude by 10. For
                        // example, an altitude of 1234 becomes 123.4.
                        updateFlyRemoteIdInfo(flyRemoteIdInfo.getOperationalStatus(),
                                flyRemoteIdInfo.getLatitude() / 1e7f,
                                flyRemoteIdInfo.getLongitude() / 1e7f,
                                flyRemoteIdInfo.getAltitudeGeoDM() / 10f);
                        // Status 0 leaves the status text alone. Codes 3 and 255 share one
                        // message. Any other code sets an empty text.
                        if (flyRemoteIdInfo.getRIDStatus() != 0) {
                            String errorStr = "";

                            switch (flyRemoteIdInfo.getRIDStatus()) {

                                case 1:
                                    errorStr = (SDLActivity.getContext().getString(R.string.remote_id_system_has_failed));
                                    break;
                                case 2:
                                    errorStr = (SDLActivity.getContext().getString(R.string.remote_id_system_received_data_exception_error));
                                    break;
                                case 3:
                                case 255:
                                    errorStr = (SDLActivity.getContext().getString(R.string.drone_receive_remote_id_system_error));
                                    break;

                            }
                            statusTv.setText(errorStr);
                        }

                        break;
                    case 49:
                        liveStop();
                        liveStart();
                        if (debug) {
                            Log.e("MainActivity", "MSG_LIVE_PLAY_FAIL:live555 fail");
                        }
                        break;
                    case 1:
                        // Counts recording seconds, one tick per message 1. Without music, the
                        // 300th tick does not reschedule. Instead, message 41 saves the file and
                        // starts a new recording.
                        recordTime++;
                        if (musicManagerInfo == null) {
                            String timeStr = TimeUtil.secToTime(recordTime);
                            if (settingHelper.getCardStatus()) {
                                timeStr = "TF:" + timeStr;
                            }
                            recordTimeTv.setText(timeStr);
                            mv_recordTimeTv.setText(timeStr);
                            if (recordTime == 300) {
                                sendEmptyMessage(41);
                            } else {
                                handler.sendEmptyMessageDelayed(1, 1000);
                            }
                        } else {
                            mvCurrentTimeTv.setText(recordTime + "s");
                            recordTimeTv.setText(recordTime + "s");
                            mv_recordTimeTv.setText(recordTime + "s");
                            // With music, the seek bar follows the elapsed seconds. Recording
                            // stops on the first tick past the track time. For example, a
                            // 15-second track stops on tick 16.
                            if (recordTime < musicManagerInfo.getTime()) {
                                mvSeekBar.setProgress(recordTime);
                            }
                            if (recordTime > musicManagerInfo.getTime()) {
                                recordStop(isAPPRecord, true, true, false);
                            } else {
                                handler.sendEmptyMessageDelayed(1, 1000);
                            }
                        }
                        break;
                    case 3:
                        // Runs once per second by rescheduling itself. It snapshots fps and
                        // dataCount into lastFps and lastDataCount, then zeroes them for the next
                        // second. The order matters because the timer task reads the snapshots.
                        int frameCount = SDLActivity.getFrameCount();
                        SDLActivity.getTrackFPS();
                        if (frameCount >= 5) {
                            frameCountLow = 0;
                        }
                        // Crossing 10 fps is edge-triggered. A drop below 10 arms the low-signal
                        // tip (message 265) after 5000 ms. A recovery to 10 or more cancels it
                        // before it shows. The hasMessages checks stop a second pending copy from
                        // being queued.
                        if (lastFps >= 10 && fps < 10) {
                            if (!handler.hasMessages(265)) {
                                handler.sendEmptyMessageDelayed(265, 5000);
                            }
                        } else if (lastFps < 10 && fps >= 10) {
                            if (handler.hasMessages(265)) {
                                handler.removeMessages(265);
                            }
                            checkDialogTips();
                        }
                        test1.setText("wifiInfo:" + wifiData);
                        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_RK_CPU_TEMP_REPORT, -1);
                        lastFps = fps;
                        fps = 0;
                        lastDataCount = dataCount;
                        dataCount = 0;
                        sendEmptyMessageDelayed(3, 1000);
                        break;
                    case 48:
                        onBackPressed();
                        break;
                    case 18:
                        // Cameras on protocol version 1006 skip this battery update. Messages 279
                        // and 281 update the battery views from their own data.
                        if (cameraInfo != null && cameraInfo.getProtoVersion() == 1006) {
                            break;
                        }
                        updatePlaneBatView(flyReceiveInfo.getBatVal(), flyReceiveInfo.getLowBat() == 0);
                        break;
                    case 28:
                        // Satellite count maps to five icons, at thresholds 12, 9, 6 and 3.
                        if (flyReceiveInfo.getGpsNum() >= 12) {
                            mainGpsInfoBtn.setImageResource(R.drawable.wifi4);
                        } else if (flyReceiveInfo.getGpsNum() >= 9) {
                            mainGpsInfoBtn.setImageResource(R.drawable.wifi3);
                        } else if (flyReceiveInfo.getGpsNum() >= 6) {
                            mainGpsInfoBtn.setImageResource(R.drawable.wifi2);
                        } else if (flyReceiveInfo.getGpsNum() >= 3) {
                            mainGpsInfoBtn.setImageResource(R.drawable.wifi1);
                        } else {
                            mainGpsInfoBtn.setImageResource(R.drawable.wifi0);
                        }
                        break;
                    case 52:
                        previewStart();
                        break;
                    case 53:
                        if (debug) {
                            Log.d("MainActivity", "MSG_FLY_RECEIVE_CONTROL_CAMERA:" + isTakingPhoto);
                        }
                        // A photo request is ignored while a known camera is recording. It is also
                        // ignored while a photo is still in progress.
                        if (cameraInfo != null && isRecording) {
                            break;
                        }
                        if (!cameraTakePic) {
                            takePhotosImg.setSelected(false);
                            cameraTakePic = true;
                        }
                        if (!isTakingPhoto) {
                            startTakePhotoThread(true);
                        }
                        break;
                    case 54:
                        if (debug) {
                            Log.d("MainActivity", "MSG_FLY_RECEIVE_CONTROL_RECORD controlRecordTime:" + isRecording);
                        }
                        if (cameraTakePic) {
                            takePhotosImg.setSelected(true);
                            cameraTakePic = false;
                        }
                        // Platforms 10 and 8 pass true as the recording flag. The same message
                        // toggles between start and stop.
                        boolean recordFlag = cameraInfo != null
                                && (cameraInfo.getPlatform() == 10 || cameraInfo.getPlatform() == 8);
                        if (!isRecording) {
                            recordStart(true, recordFlag);
                        } else {
                            recordStop(true, recordFlag, false, false);
                        }
                        break;
                    case 58:
                        // The mode picker is shown only when followMode is 7.
                        if (followMode == 7) {
                            chooseControlMode(controlMode, followMode, isShowControl);
                            setShowHideSelectTips(true);
                        }
                        break;
                    case 66:
                        // The stored limits are updated from the drone's confirmation before the
                        // success toast.
                        def_maxRadius = flyReceiveBaseInfo.getMaxdistance();
                        def_maxHight = flyReceiveBaseInfo.getMaxhigh();
                        ToastUtil.showToast(MainActivity.this, R.string.save_success);
                        break;
                    case 72:
                        ToastUtil.showToast(MainActivity.this, R.string.route_exceeds_max_distance);
                        break;
                    case 73:
                        // Fast clicks and a missing TCP connection drop the request silently. The
                        // toasts explain the other refusals.
                        if (!OnClickUtil.isFastClick() && tcpObservable.isConnect()) {
                            if (isTakingPhoto) {
                                ToastUtil.showToast(MainActivity.this, R.string.switch_camera_tips1);
                            } else if (isRecording) {
                                ToastUtil.showToast(MainActivity.this, R.string.switch_camera_tips);
                            } else if (followMode != 1) {
                                ToastUtil.showToast(MainActivity.this, R.string.open_vison_follow_tips);
                            } else {
                                switchCamera(switchCameraIndex);
                            }
                        }
                        break;
                    case 87:
                        // PTZ adjust value 1 switches to camera 0 unless already at the bottom.
                        // Value 2 switches to 3 from a non-zero index, or to 1 when the firmware
                        // supports frame-in-frame. Every switch is refused while recording or
                        // outside follow mode 1.
                        if (flyReceiveInfo.getPTZadj() == 1) {
                            if (!isBottom) {
                                if (isRecording) {
                                    ToastUtil.showToast(MainActivity.this, R.string.switch_camera_tips);
                                } else if (followMode != 1) {
                                    ToastUtil.showToast(MainActivity.this, R.string.open_vison_follow_tips);
                                } else {
                                    switchCamera(0);
                                }
                            }
                        } else if (flyReceiveInfo.getPTZadj() == 2) {
                            if (switchCameraIndex != 0) {
                                if (isRecording) {
                                    ToastUtil.showToast(MainActivity.this, R.string.switch_camera_tips);
                                } else if (followMode != 1) {
                                    ToastUtil.showToast(MainActivity.this, R.string.open_vison_follow_tips);
                                } else {
                                    switchCamera(3);
                                }
                            } else if (cameraInfo != null && cameraInfo.getFirmwareVersion() > 10007.0f
                                    && cameraInfo.isSupportFrameInFrame()) {
                                if (isRecording) {
                                    ToastUtil.showToast(MainActivity.this, R.string.switch_camera_tips);
                                } else if (followMode != 1) {
                                    ToastUtil.showToast(MainActivity.this, R.string.open_vison_follow_tips);
                                } else {
                                    switchCamera(1);
                                }
                            }
                        }
                        break;
                    case 98:
                        ToastUtil.showToast(getApplicationContext(), R.string.sd_memory);
                        break;
                    case 113:
                        if (downloadProgress.getVisibility() != View.VISIBLE) {
                            downloadProgress.setVisibility(View.VISIBLE);
                        }
                        downloadProgress.setProgress(msg.arg1);
                        // Progress 100 ends a download only once, because downloading is cleared.
                        // The file, if given, is then registered with the media gallery.
                        if (downloading && msg.arg1 == 100) {
                            downloading = false;
                            downloadProgress.setVisibility(View.GONE);
                            isTakingPhoto = false;
                            if (msg.obj != null) {
                                MediaUtil.NofitySystemToPhoto(SDLActivity.getContext(), ((File) msg.obj).getPath());
                            }
                        }
                        break;
                    case 114:
                        if (arView != null) {
                            Log.e("MainActivity", "GPUImageRenderer setAlpha:");
                            arView.setAlpha(1.0f);
                        }
                        break;
                    case 116:
                        if (msg.arg1 == 1) {
                            Intent intent = new Intent(MainActivity.this, PreviewActivity.class);
                            intent.putExtras(msg.getData());
                            // The list is passed to the preview screen under "image_urls" and must
                            // hold Parcelable items.
                            ArrayList galleryList = (ArrayList) msg.obj;
                            for (int i = 0; i < galleryList.size(); i++) {
                                if (debug) {
                                    Log.i("MainActivity", "INTENT_EXTRA_IMAGE_URLS getBundle :" + ((GalleryInfo) galleryList.get(i)).toString());
                                }
                            }
                            intent.putParcelableArrayListExtra("image_urls", galleryList);
                            startActivity(intent);
                        }
                        break;
                    case 118:
                        // Yaw is negated for the map rotation.
                        setFly_rotation(flyReceiveInfo.getAttitudeYaw() / -1.0f);
                        break;
                    case 120:
                        if (settingHelper.getCardStatus()) {
                            sdImg.setImageResource(R.drawable.sdk);
                        } else {
                            sdImg.setImageResource(R.drawable.sdk1);
                        }
                        break;
                    case 129:
                        if (isTakingPhoto) {
                            isTakingPhoto = false;
                        }
                        break;
                    case 147:
                        if (flyReceiveInfo.getArmed() == 0) {
                            int step = (int) msg.obj;
                            if (step == 1) {
                                // Step 1 creates the compass dialog if needed. Step 2 only updates
                                // an existing one. Step 3 stops the animation and dismisses it.
                                // All steps are ignored unless armed is 0.
                                if (magStatusDialog == null) {
                                    magStatusDialog = UniversalDialog.newInstance(SDLActivity.getContext(), R.layout.dialog_calibrate_mag, new int[0]);
                                    magStatusDialog.show();
                                    ((GifDrawable) ((GifImageView) magStatusDialog.getViewForID(R.id.gif_view)).getDrawable()).start();
                                }
                                setTipsText(R.string.compass_level_calibrate);
                                magStatusDialog.setTextForID(SDLActivity.getContext().getString(R.string.step_1), R.id.step);
                                magStatusDialog.setTextForID(SDLActivity.getContext().getString(R.string.c_cal_0,
                                        unit == 0 ? "4.9ft" : "1.5m"), R.id.tips1);
                                magStatusDialog.getViewForID(R.id.item1).setBackgroundResource(R.drawable.bg_while_circle);
                                magStatusDialog.getViewForID(R.id.item2).setBackgroundResource(R.drawable.bg_grey_circle);
                                ((GifImageView) magStatusDialog.getViewForID(R.id.gif_view)).setImageResource(R.mipmap.jiaozhun_h);
                            } else if (step == 2) {
                                setTipsText(R.string.compass_vertical_calibration);
                                if (magStatusDialog != null) {
                                    magStatusDialog.setTextForID(SDLActivity.getContext().getString(R.string.step_2), R.id.step);
                                    magStatusDialog.setTextForID(SDLActivity.getContext().getString(R.string.c_cal_1,
                                            unit == 0 ? "4.9ft" : "1.5m"), R.id.tips1);
                                    magStatusDialog.getViewForID(R.id.item1).setBackgroundResource(R.drawable.bg_grey_circle);
                                    magStatusDialog.getViewForID(R.id.item2).setBackgroundResource(R.drawable.bg_while_circle);
                                    ((GifImageView) magStatusDialog.getViewForID(R.id.gif_view)).setImageResource(R.mipmap.jiaozhuan_s);
                                }
                            } else if (step == 3 && magStatusDialog != null) {
                                setTipsText(R.string.calibration_okay);
                                ((GifDrawable) ((GifImageView) magStatusDialog.getViewForID(R.id.gif_view)).getDrawable()).stop();
                                magStatusDialog.dismiss();
                                magStatusDialog = null;
                            }
                        }
                        break;
                    case 265:
                        tipsLayout.setVisibility(View.VISIBLE);
                        tipsTv.setText(R.string.low_signal_pre);
                        break;
                    case 281:
                        updatePlaneBatView((Integer) msg.obj, true);
                        break;
                    case 293:
                        float[] distances = (float[]) msg.obj;
                        if (flyReceiveInfo.getArmed() != 2) {
                            distances[0] = 0.0f;
                        }
                        tvHorizontal.setText(StringUtil.addDistanceUnit(unit, distances[0]));
                        // Unlike messages 103 and 104, these messages compare directly against
                        // def_maxRadius and def_maxHight with no unit conversion or 3-unit margin.
                        // Readings are forced to 0 unless armed is 2.
                        if (distances[0] >= def_maxRadius && last_distance < def_maxRadius) {
                            setTipsText(R.string.distance_limited);
                        }
                        last_distance = distances[0];
                        break;
                    case 294:
                        float height = ((float[]) msg.obj)[0];
                        if (flyReceiveInfo.getArmed() != 2) {
                            height = 0.0f;
                        }
                        tvVertical.setText(StringUtil.addDistanceUnit(unit, height));
                        if (height >= def_maxHight && last_altitude < def_maxHight) {
                            setTipsText(R.string.height_limited);
                        }
                        last_altitude = height;
                        break;
                    case 4355:
                        ToastUtil.showToast(MainActivity.this, ((Integer) msg.obj).intValue(), 1);
                        break;
                    case 4357:
                        ToastUtil.showToast(MainActivity.this, ((Integer) msg.obj).intValue());
                        break;
                    default:
                        break;
                }
            }
        };
        newflyDevInfo = new FlyDevInfo();
        fileName = "";
        freeSpace = 0;
        totalSpace = 0;
        h264Init = false;
        outputStream = null;
        outFile = "";
        rssiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wifiInfo = WifiHelper.getInstance(getApplicationContext()).getWifiInfo();
                if (wifiInfo != null) {
                    String ssid = wifiInfo.getSSID();
                    // The RSSI is bucketed into 5 levels, 0 to 4.
                    signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);//wifi信号强度转换为0-4共5个等级
                    int speed = wifiInfo.getLinkSpeed();   //获取连接的速度
                    Log.i("MainActivity", "ssid=" + ssid + ",signalLevel=" + signalLevel + ",speed=" + speed + ",units=Mbps");
                    handler.sendEmptyMessage(81);
                }


            }
        };
        accelerometerValues = new float[3];
        magneticFieldValues = new float[3];
        listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                    // Orientation value 0 is the azimuth in degrees. It is negated and shifted by
                    // 90 for the radar. For example, an azimuth of 30 gives -120.
                    float phoneAngle = event.values[0] * -1.0f - 90.0f;
                    float droneAngle = flyReceiveInfo.getAttitudeYaw();
                    radarView.setPhoneAngle(phoneAngle);
                    radarView.setDroneAngle(droneAngle);
                    float angle = (float) getAngle(getPhone_lat(), getPhone_lng(), fly_lat, fly_lng);
                    float distance = flyReceiveGPSInfo.getDistance();
                    // The near radar saturates early. Raw distance 5 gives 0.5, and 10 or more
                    // gives 1. Above 1000 the drone marker is collapsed to angle 0 and scale 0.
                    float scale = distance / 10.0f;
                    float angle2 = 0.0f;
                    if (scale > 100.0f) {
                        angle = 0.0f;
                        scale = 0.0f;
                    } else if (scale > 1.0f) {
                        scale = 1.0f;
                    }
                    radarView.setAllAngle(phoneAngle, droneAngle, angle, scale);
                    radarView.invalidate();
                    // The far radar uses a divisor of 300. Raw distance 150 gives 0.5, and 300 or
                    // more gives 1. Above 30000 the scale is 0 and the angle stays 0.
                    float scale2 = distance / 300.0f;
                    if (scale2 > 100.0f) {
                        scale2 = 0.0f;
                    } else {
                        angle2 = angle;
                        if (scale2 > 1.0f) {
                            scale2 = 1.0f;
                        }
                    }
                    radarView2.setAllAngle(phoneAngle, droneAngle, angle2, scale2);
                    radarView2.invalidate();
                    radarBg2.setRotation(phoneAngle);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        };
    }
    /**
     * 线程管理
     */
    private ThreadManagerHelper threadManagerHelper;
    private ImageView vrImg;
    private TextView tvSleepVTitle, tvSleepHTitle;

    private Handler handler;

    private ArrayList<String> recordParamData = new ArrayList<>();
    private ArrayList<String> imageParamData = new ArrayList<>();
    private UdpRemoteIdThread udpRemoteIdThread;
    private View.OnTouchListener homeOnTouchLister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindView(getWindow().getDecorView());
        accessoryUsbHelper = AccessoryUsbHelper.getInstance();
        decodeDataUtil.setContext(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // getRealMetrics gives the full display size, including areas the system bars cover.
        width = dm.widthPixels;
        height = dm.heightPixels;
        Log.i("MainActivity", "尺寸 width: " + width + "," + height);
        // While this lock is held it keeps the screen on at full brightness. ON_AFTER_RELEASE
        // resets the user-activity timer when the lock is released, so the screen does not turn
        // off right away.
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MainActivity");
        settingHelper = SettingHelper.getInstance(MainActivity.this);
        printer = Printer.getInstance();
        // initView reads settingHelper.getBottomTips(), so it must run after settingHelper is
        // assigned above.
        initView();
        // Registered before initMapModule runs further down.
        onMapCallback = this;
        SDLActivity.setFromJNIInterface(this);
        SDLActivity.setLiveListener(this);
        SDLActivity.nativeSetStabilitation(settingHelper.getStabilitation());
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        animationUtil = AnimationUtil.getInstance(MainActivity.this);
        tcpObservable = TcpObservable.getInstance(MainActivity.this);
        threadManagerHelper = ThreadManagerHelper.getInstance();
        musicObservable = MusicObservable.getInstance();
        gpuImageFilterManager = GPUImageFilterFactory.getInstance(MainActivity.this);

        flySendInfo = new FlySendInfo();
        flySendControl = new FlySendControl();
        flySendGPSInfo = new FlySendGPSInfo();

        flySendBaseInfo = new FlySendBaseInfo();
        flySendCircleInfo = new FlySendCircleInfo();
        flySendWayPointInfo = new FlySendWayPointInfo();

        flyReceiveInfo = new FlyReceiveInfo();
        flyReceiveInfo2 = new FlyReceiveInfo2();
        flyRemoteIdInfo = new FlyRemoteIdInfo();

        flyReceiveGPSInfo = new FlyReceiveGPSInfo();
        flyReceiveBaseInfo = new FlyReceiveBaseInfo();
        flyControlManager = FlyControlManager.getInstance();


        getBundle(savedInstanceState);


        controlMode = settingHelper.getControlMode();
        detectionMode = settingHelper.getDetectionMode();
        isCheckNetType = settingHelper.getNetFirst();

        accMode = settingHelper.getAccMode();
        mvMusicHelper = MVMusicHelper.getInstance(MainActivity.this);
        initMVView();
        //初始化模式View
        initModeView();
        //初始化摇杆
        initRockerView();
        //显示地图
        initMapModule();

        // homeOnTouchLister is read here, after initModeView, initRockerView and initMapModule
        // have run.
        homeLayout.setOnTouchListener(homeOnTouchLister);

        def_maxRadius = settingHelper.getDefRadius();
        def_maxHight = settingHelper.getDefHeight();
        flyDBHelper = FlyDBHelper.getInstance(MainActivity.this);

        //音效开启
        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();
        recordAudio = settingHelper.getRecordAudio();

        // Exact, case-sensitive string matches. Any other drone version takes the else branch
        // below, which uses the radar and icon layout.
        is790 = settingHelper.getDroneVersion().equals("HS790");
        isLg = settingHelper.getDroneVersion().equals("LG");

        recordParamData.add("2.7K,25FPS");
        recordParamData.add("2K_L,50FPS");
        recordParamData.add("2.7K_L,50FPS");
        recordParamData.add("4K,25FPS");
        imageParamData.add("720P@25FPS" + getString(R.string.default_s));
        imageParamData.add("720P@30FPS" + getString(R.string.fluid));
        imageParamData.add("2K@25FPS" + getString(R.string.high_resolution));
        // Startup notice. Confirming it schedules the compass-calibration prompt one second later.
        UniversalDialog.newInstance(MainActivity.this, R.layout.dialog_chick, new int[]{R.id.submit_tv})
                .setOnClickViewListener((view, viewId, universalDialog) -> {
                    if (viewId == R.id.submit_tv) {
                        // 判断是否需要弹出校准磁罗盘弹窗
                        handler.postDelayed(() -> {
                            // This runs one second after the first dialog closes, so the activity
                            // may already be finishing, destroyed or past saving its state;
                            // showing a new dialog at that point is skipped.
                            if (isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved()) {
                                return;
                            }
                            // Only prompt while a link is up: either the TCP side reports
                            // connected, or on the LG build mPro reports CntState 5 together with
                            // PlayState 1.
                            if (!tcpObservable.isConnect()
                                    && !(isLg && mPro != null && (mPro.CntState() == 5 && mPro.PlayState() == 1))
                            ) {
                                return;
                            }
                            //已起飞不提醒
                            if (flyReceiveInfo.getArmed() == 2) {
                                return;
                            }
                            // Offered only when connected and not armed. Confirming sends the
                            // calibration pulse.
                            UniversalDialog.newInstance(MainActivity.this, R.layout.dialog_calibrate_tips, new int[]{R.id.submit_tv, R.id.cancel_tv})
                                    .setOnClickViewListener((view1, viewId1, universalDialog1) -> {
                                        if (viewId1 == R.id.submit_tv) {
                                            // 发送校准指令, 1秒后复位
                                            flySendInfo.setMagCor(1);
                                            FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
                                            handler.postDelayed(() -> {
                                                flySendInfo.setMagCor(0);
                                                FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
                                            }, 1000);
                                        }
                                        soundPoolHelper.play(soundPoolHelper.buttomId);
                                        universalDialog1.dismiss();
                                    })
                                    .show();
                        }, 1000);
                    }
                    // Runs for every button, including submit, so the click sound and dismiss
                    // happen whether or not the calibration check was scheduled.
                    soundPoolHelper.play(soundPoolHelper.buttomId);
                    universalDialog.dismiss();
                })
                .setTextForID(getString(R.string.open_tips), R.id.content_tv)
                .show();
        handler.sendEmptyMessage(29);
        //自定义通道初始化
        initSensoryView();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        initUnitView();

        // 790 / LG 隐藏雷达图标, 显示速度文字
        if (is790 || isLg) {
            speedImg.setVisibility(View.GONE);
            ptezImg.setVisibility(View.GONE);
            if (is790) {
                sensoryLeftView.setVisibility(View.GONE);
                ptzLayout.setVisibility(View.VISIBLE);
            } else {
                sensoryLeftView.setVisibility(View.VISIBLE);
            }
            changeShowMap(false);
            radarView2.setStyle(1);
            radarView2.setDroneRes(R.drawable.hs790_control_gesture1);
            tvSleepV.setVisibility(View.VISIBLE);
            tvSleepH.setVisibility(View.VISIBLE);
            tvSleepVTitle.setVisibility(View.VISIBLE);
            tvSleepHTitle.setVisibility(View.VISIBLE);
        } else {
            radarLayout.setVisibility(View.GONE);
            ptezImg.setVisibility(View.VISIBLE);
            speedImg.setVisibility(View.VISIBLE);
            sensoryLeftView.setVisibility(View.VISIBLE);
            radarBg.setVisibility(View.VISIBLE);
            radarView.setVisibility(View.VISIBLE);
            vrImg.setVisibility(View.VISIBLE);

        }


        udpRemoteIdThread = UdpRemoteIdThread.getInstance();
        // Callbacks here do no UI work. Each result is wrapped in a handler message and dealt with
        // in the handler.
        onRemoteIdListener = new UdpRemoteIdThread.OnRemoteIdListener() {
            @Override
            public void onPrintlnData(String msg) {
            }

            @Override
            public void onUpdateRemoteIdStatus(LocationData locationData) {
                handler.obtainMessage(149, locationData).sendToTarget();
            }

            @Override
            public void onUpdateRemoteId(byte[] rid) {
                handler.obtainMessage(150, rid).sendToTarget();
            }

            @Override
            public void onLifeCycle(boolean isUnLockTakeOffTag) {
                // Only logs, and only when handler has already been set.
                if (handler != null) {
                    Log.d("MainActivity", "updateRemoteIdState: isUnLockTakeOffTag " + isUnLockTakeOffTag);
                }
            }

            @Override
            public void updateRidInfo(RemoteIdInfo remoteIdInfo) {
                handler.obtainMessage(152, remoteIdInfo).sendToTarget();
            }

        };
        udpRemoteIdThread.setOnRemoteIdListener(onRemoteIdListener);
        findBtn = findViewById(R.id.find_btn);
        findBtn.setOnClickListener(view -> {
            // A latitude and longitude both within ±1 degree of zero are taken as no live fix, and
            // the last saved position is used instead. For example, (0.3, -0.5) falls back to the
            // saved position, while (22.5, 114.0) is used as is.
            if (fly_lat > 1 || fly_lat < -1 || fly_lng > 1 || fly_lng < -1) {
                refreshFlyLatLng(fly_lat, fly_lng, true, true);
            } else {
                refreshFlyLatLng(settingHelper.getFlyLat(), settingHelper.getFlyLon(), true, true);
            }
            findDrone();
        });
        initFramePool();
    }

    /**
     * Builds the pool of frame byte buffers again, clearing any earlier pool first so its buffers
     * are let go before it is replaced.
     */
    private void initFramePool() {
        Supplier<byte[]> frameFactory = () -> {
            Log.i("MainActivity", "对象池 创建frameFactory");
            // Each buffer has a fixed size of 800 * 1024 = 819,200 bytes.
            return new byte[800 * 1024];
        };
        if (framePool != null) {
            framePool.clear();
        }
        framePool = new SimpleDataPool<>(frameFactory, 5
                , 20, 0);
    }

    private void initUnitView() {
        unit = settingHelper.getUnit();
        // Unit 0 shows feet placeholders. Other units keep the text the layout already has.
        if (unit == 0) {
            tvHorizontal.setText("N/A ft");
            tvVertical.setText("N/A ft");
            tvSleepV.setText("N/A ft/s");
            tvSleepH.setText("N/A ft/s");
        }
    }

    private void initView() {
        mainSetLayout = findViewById(R.id.main_set_layout);
        mContainerLayout = findViewById(R.id.constraintLayout);
        mVideoLayout = findViewById(R.id.video_layout);
        mainControlLayout = findViewById(R.id.main_control_layout);
        mainLayout = findViewById(R.id.main_layout);
        mapLayoutParams = (ConstraintLayout.LayoutParams) mContainerLayout.getLayoutParams();
        imgLayoutParams = (ConstraintLayout.LayoutParams) mVideoLayout.getLayoutParams();

        if (settingHelper.getBottomTips()) {
            tvBottomTips.startScroll();
        } else {
            tvBottomTips.setVisibility(View.GONE);
        }

        ptzUp.setOnTouchListener((view, event) -> {
            // Pressing sets PTZ_V to 2 and lifting sets it to 0. The handler returns true to take
            // the whole gesture, so it also receives ACTION_UP.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                flySendInfo.setPTZ_V(2);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                flySendInfo.setPTZ_V(0);
            }
            return true;
        });
        ptzDown.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The down button uses 1, and releasing it goes back to 0, the same as ptzUp.
                flySendInfo.setPTZ_V(1);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                flySendInfo.setPTZ_V(0);
            }
            return true;
        });
        // The pitch bar covers 0 to 85.
        ptzView.setMax(85);

    }

    /**
     * Sets up the left slider as a 0 to 255 touch control that drives gimbal pitch through PTZ_V.
     */
    private void initSensoryView() {
        sensoryLeftView.setYData(0, 255);
        sensoryLeftView.setCanTouch(true);
        sensoryLeftView.setOnMoveChangeListener(new OnMoveChangeListener() {
            @Override
            public void onMoveChange(int moveType, float x, float y) {
                Log.i("MainActivity", "onMoveChange y:" + y);
                // moveType 1 stops the gimbal by sending 0.
                if (moveType == 1) {
                    flySendInfo.setPTZ_V(0);
                } else {
                    // y runs from 0 to 255 (set in initSensoryView). Values above the midpoint 128
                    // tilt the same way as ptzUp (2), and the rest tilt like ptzDown (1). For
                    // example, y=200 gives 2 and y=128 gives 1.
                    flySendInfo.setPTZ_V(y > 128 ? 2 : 1);
                }
                // Unlike the ptzUp/ptzDown buttons, this sends the command right away instead of
                // only changing flySendInfo.
                notifyFlyCommand();
            }
        });

    }



    private boolean isRotate = false;
    private int switchCameraIndex;
    private boolean isShowControl = false;


    /**
     * The views, gpuImageFilterManager and mvLayout must already be assigned before this runs.
     */
    private void initMVView() {
        mvFilterAdapter = new MVFilterAdapter(this, gpuImageFilterManager);
        mvFilterView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mvFilterView.setHasFixedSize(true);
        mvFilterView.setAdapter(mvFilterAdapter);
        // Item animations are disabled, so list refreshes do not animate.
        mvFilterView.setItemAnimator(null);
        mvFilterAdapter.notifyDataSetChanged();
        mvFilterAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks are ignored unless the preview is running.
                if (isPreviewing()) {

                    getGLARThread().offerFilterChange(mvFilterAdapter.getItemInfo(position));
                    // Position 0 shows the plain filter icon, and any other position shows the
                    // selected one.
                    mvFilterImg.setImageResource(position == 0 ? R.drawable.mv_filter : R.drawable.mv_filter_pre);
                }
            }
        });



        //分屏列表
        mvScreenAdapter = new MVScreenAdapter(this, new int[]{
                R.drawable.screen1,
                R.drawable.screen2,
                R.drawable.screen3,
                R.drawable.screen4,
                R.drawable.screen6,
                R.drawable.screen9
        });
        mvScreenView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mvScreenView.setHasFixedSize(true);
        mvScreenView.setAdapter(mvScreenAdapter);
        mvScreenView.setItemAnimator(null);
        mvScreenAdapter.notifyDataSetChanged();
        mvScreenAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isPreviewing()) {
                	// While the final matrix list is non-empty, the chartlet is reset to the first
                	// texture info before the split count changes, so getTextureInfos() must not
                	// be empty here.
                	if (getGLARThread().getFinalMatrixList().size() > 0){
                		Log.d("MainActivity", "mvScreenAdapter:" + position);
						getGLARThread().offerFilterChartlet((MVPictureTextureInfo) MVTextureFactory.getTextureInfos().get(0));
					}
                    getGLARThread().setCount(position);
                }
            }
        });

        //ar列表
        mvarAdapter = new MVARAdapter(this);
        mvArView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mvArView.setHasFixedSize(true);
        mvArView.setAdapter(mvarAdapter);
        mvArView.setItemAnimator(null);
        mvarAdapter.setAROnItemClickListener(new MVARAdapter.AROnItemClickListener() {
            @Override
            public void onItemClick(int position, ARManageInfo info) {
                if (isPreviewing()) {
                	// Choosing any AR item drops the split-screen count back to 0.
                	if (getGLARThread().getCount() != 0){
                		getGLARThread().setCount(0);
					}
                    if (position > 0) {
                        long currentTime = System.currentTimeMillis();
                        boolean isFirst = true;

                        // Throttles model loads. The first click in a window loads with isFirst
                        // true and allows two more non-first loads within 3000 ms. For example,
                        // clicks at 0, 1000, 2000 and 2500 ms give true, false, false, then true
                        // again, because the count is used up and the window restarts at 2500.
                        if (currentTime - lastModelTime < 3000 && modelCount > 0) {
                            isFirst = false;
                            --modelCount;
                        } else {
                            isFirst = true;
                            lastModelTime = currentTime;
                            modelCount = 2;
                        }
                        getGLARThread().offerLoadModel(info, isFirst);
                        // The music path is resolved under the app's files directory.
                        arMusicPath = getFilesDir().toString() + File.separator+ info.getMusicPath();
                        // isShowControl makes setControlView run only when the state flips, not on
                        // every click.
                        if (isShowControl){
                            isShowControl = false;
                            setControlView(4,false,true);
                        }
                        Log.i("MainActivity","arMusicPath："+arMusicPath);
                    } else {
                        // Position 0 skips the throttle, always loads as first and clears
                        // arMusicPath.
                        if (!isShowControl){
                            isShowControl = true;
                            setControlView(0,false,true);
                        }
                        getGLARThread().offerLoadModel(info, true);
                        arMusicPath = null;
                    }
                }
            }
        });




        mvLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches reach native code only while isRotate is set. Otherwise false is
                // returned so the layout does not consume them.
                if (isRotate) {
                    if (debug)
                        Log.i("MainActivity", "onTouch: " + event.getAction());
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (OnClickUtil.isFastClick()) {
                                if (debug)
                                    Log.i("MainActivity", "onTouch isFastClick");
                                // Maps the touch into a fixed 1280x720 space. For example, with a
                                // width of 1920, x = 960 becomes 640. A fast repeated down is sent
                                // as action 3 instead of ACTION_DOWN and is consumed here.
                                SDLActivity.nativeOnTouchEvent(3, (int) (event.getX() / width * 1280), (int) (event.getY() / height * 720));
                                return true;
                            }
                            // not a fast click: forwarded like up/move below
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE:
                            SDLActivity.nativeOnTouchEvent(event.getAction(), (int) (event.getX() / width * 1280), (int) (event.getY() / height * 720));
                            return true;
                        // Other actions, such as pointer down and up, are not forwarded or
                        // consumed.
                        default:
                            return false;
                    }
                }
                return false;
            }
        });


    }

    private void initSwitchCameraView() {
        switchCameraIndex = settingHelper.getCameraId();
        // Camera id 1 marks isBottom; any other id clears it.
        isBottom = switchCameraIndex == 1;
    }

    //显示提示对话框
    public void showTipDialog(String tips) {
        // The text is set on every call, even when the dialog is already visible.
        if (dialogTipsLayout.getVisibility() != View.VISIBLE) {
            dialogTipsLayout.setVisibility(View.VISIBLE);
        }
        tipsDialogTv.setText(tips);
    }

    //隐藏提示对话框
    public void hideTipDialog() {
        if (dialogTipsLayout.getVisibility() != View.GONE) {
            // The check keeps repeated hide calls from replaying the exit animation. The animation
            // starts before the view is set to GONE.
            dialogTipsLayout.startAnimation(animationUtil.getAlphaExitAnim());
            dialogTipsLayout.setVisibility(View.GONE);
        }
    }


    private TextView tipsDialogTv;
    private int def_round_hight = 0;
    private int def_round_speed = 5;
    private int def_round_radius = 5;
    private int def_round_cylinder = 0;

    /**
     * Dispatches every button tap by view id. Cases that end in break fall through to the shared
     * button sound at the end, while those that return skip it.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_set_img: {
                if (isLg) {
                    initSetting();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("extra_dialog_record_data", recordParamData);
                    bundle.putInt("extra_dialog_record_index", recordParamIndex);
                    bundle.putStringArrayList("extra_dialog_steam_data", imageParamData);
                    bundle.putInt("extra_dialog_steam_index", imageSteamConfigIndex);
                    bundle.putBoolean("extra_dialog_cancelable", true);
                    mainFlySetFragment.setArguments(bundle);
                    mainFlySetFragment.show();
                } else {
                    FlySetFragment flySetFragment = new FlySetFragment();
                    //飞机经纬度在±1以内时，使用保存的经纬度
                    if (fly_lat > 1 || fly_lat < -1 || fly_lng > 1 || fly_lng < -1) {
                        flySetFragment.initData(def_maxHight, def_maxRadius, settingHelper.isNoviceMode(), fly_lat, fly_lng);
                    } else {
                        flySetFragment.initData(def_maxHight, def_maxRadius, settingHelper.isNoviceMode(), settingHelper.getFlyLat(), settingHelper.getFlyLon());
                    }
                    // unit 0 selects feet in the settings dialog.
                    flySetFragment.setUnit(unit == 0);
                    flySetFragment.initSeekBarMax(maxHightSeekBarMax, maxRadiusSeekBerMax);
                    flySetFragment.setFlySetCallBack(new FlySetFragment.FlySetCallBack() {
                        @Override
                        public void flySetResult(int maxHight, int maxRadius, boolean noviceMode) {
                            if (debug) {
                                Log.i("MainActivity", "defWayPointResult:" + maxHight + "," + maxRadius);
                            }
                            // The new limits are sent to the drone with magnetic declination 0
                            // before being saved. GPS mode is then set back to 1, with follow-up
                            // message 65 posted 1 s later.
                            def_maxHight = maxHight;
                            def_maxRadius = maxRadius;
                            unitFlySendBase();
                            flySendBaseInfo.setMagDec(0);//不考虑磁偏角
                            flyControlManager.sendBaseInfo(flySendBaseInfo);
                            settingHelper.setDefHeight(def_maxHight);
                            settingHelper.setDefRadius(def_maxRadius);
                            settingHelper.setNoviceMode(noviceMode);
                            refreshPhoneLatLng();
                            ToastUtil.showToast(MainActivity.this, R.string.save_success);
                            flySendInfo.setGpsMode(1);
                            notifyFlyCommand();
                            handler.sendEmptyMessageDelayed(65, 1000);
                        }

                        @Override
                        public void find(double lat, double lng) {
                            refreshFlyLatLng(lat, lng, true, true);
                            switchToBigMap();
                            findDrone();
                        }
                    });
                    flySetFragment.show(getSupportFragmentManager(), "FlySetFragment");
                }
                break;
            }
            case R.id.ble_iv:
                // Armed 2, or a remote-ID type of 4, leaves the tap with no effect apart from the
                // button sound.
                if (flyReceiveInfo.getArmed() == 2
                        || hyRemoteIdInfo != null && hyRemoteIdInfo.getType() == 4) {
                    break;
                }
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    // The command is held for 1 s and then reset to 0. The
                                    // emergency button uses the same pulse.
                                    udpRemoteIdThread.setCmd(2);
                                    handler.postDelayed(() -> udpRemoteIdThread.setCmd(0), 1000);
                                    ToastUtil.showToast(MainActivity.this, R.string.ble_model);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getString(R.string.change_to_ble_mode_tips), R.id.content_tv).show();
                break;
            case R.id.error_iv:
                udpRemoteIdThread.setCmd(1);
                handler.postDelayed(() -> udpRemoteIdThread.setCmd(0), 1000);
                ToastUtil.showToast(this, R.string.send_emergency);
                break;
            case R.id.rid_tv:
                // Printing runs only with a port manager that reports connected. Otherwise the tap
                // connects, or picks a printer first.
                if ((printer.getPortManager() != null) && printer.getConnectState()) {
                    if (uasIdSN == null) {
                        ToastUtil.showToast(this, getString(R.string.connect_device2));
                        break;
                    }
                    ThreadPoolManager.getInstance().addTask(new Runnable() {
                        @Override
                        public void run() {
                            String status;
                            // This is checked again on the pool thread because the task runs
                            // later, and the port may have gone away after the check on the UI
                            // thread.
                            if (printer.getPortManager() == null) {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(MainActivity.this, getString(R.string.conn_first));
                                    }
                                });
                                return;
                            }
                            try {
                                String text = "SN:" + uasIdSN;
                                // The serial number is printed as a 400×80 bitmap label, drawn
                                // white first so the text sits on an opaque background.
                                Bitmap bitmap = Bitmap.createBitmap(400, 80, Bitmap.Config.ARGB_4444);
                                Canvas canvas = new Canvas(bitmap);
                                canvas.drawColor(Color.WHITE);
                                Paint mPaint = new Paint();
                                mPaint.setAntiAlias(true);
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OPPOSans.ttf");
                mPaint.setTypeface(typeface);
                mPaint.setFakeBoldText(true);
                mPaint.setTextSize(25);
                Log.d("MainActivity", "println_XML getTextSize:" + mPaint.getTextSize());
                mPaint.setColor(Color.BLACK);
                Rect textRect = new Rect();
                Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
                int textH = fm.bottom - fm.top;
                int textW;
                mPaint.getTextBounds(text, 0, text.length(), textRect);
                textW = (textRect.right - textRect.left);
                // This centres the text in the label. With textH 33 and fm.top -27, startY is
                // (80-33)/2 = 23 and the baseline is 23+27 = 50. With textW 200, startX is
                // (400-200)/2 = 100, and the text is drawn 5 px further left, at 95.
                int startY = (80 - textH) / 2;
                int startX = (400 - textW) / 2;
                int baseLineY = startY - fm.top;
                mPaint.setColor(Color.BLACK);
                canvas.drawText(text, startX - 5, baseLineY, mPaint);
                Vector<Byte> datas = PrintContent.getXmlBitmap(bitmap, 50, 10);
                if (printer.getPortManager().writeDataImmediately(datas)) {
                    status = getString(R.string.send_success);
                } else {
                    status = getString(R.string.send_fail);
                }
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
                            } catch (IOException e) {
                                status = getString(R.string.status_error) + e.getMessage();
                            } catch (Exception e) {
                                status = getString(R.string.status_error) + e.getMessage();
                            }
                            // The status is copied into a final local so the UI-thread Runnable
                            // can capture it.
                            String finalStatus = status;
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(MainActivity.this, finalStatus);
                                }
                            });
                        }
                    });
                } else {
                    String bluetoothMac = settingHelper.getBluetoothMac();
                    // An empty stored address means no printer has been chosen yet. The picker
                    // saves the selection before connecting, so later taps connect directly.
                    if (bluetoothMac.equals("")) {
                        blueToothDeviceFragment = new BlueToothDeviceFragment(new BlueToothDeviceFragment.OnSelectMacListener() {
                            @Override
                            public void selectMacListener(String mac) {
                                settingHelper.setBluetoothMac(mac);
                                autoConnectBlue(mac);
                                blueToothDeviceFragment.dismiss();
                            }
                        });
                        blueToothDeviceFragment.show(this.getSupportFragmentManager(), BlueToothDeviceFragment.class.getName());
                    } else {
                        autoConnectBlue(bluetoothMac);
                    }
                }
                break;
            case R.id.remote_id_layout:
                if (remoteIdInfoLayout.getVisibility() != View.VISIBLE) {
                    remoteIdInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    remoteIdInfoLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.gps_info_layout:
                //连续点击多次后显示测试信息
                if (showTest > 5) {
                    test1.setVisibility(View.VISIBLE);
                } else {
                    showTest = showTest + 1;
                }
                break;
            case R.id.mv_detect_img:
                // The chosen music can be cleared only while not recording.
                if (musicManagerInfo != null && !isRecording) {
                    musicManagerInfo = null;
                    mvNameTv.setText(R.string.choose_music);
                    mvDetectImg.setImageResource(R.drawable.mv_music);
                }
                break;
            case R.id.mv_name_tv: {
                if (isRecording) {
                    // Any running recording is stopped before the music picker opens.
                    recordStop(false, true, false, false);
                }
                mvMusicFragment = new MVMusicFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_dialog_cancelable", true);
                mvMusicFragment.setArguments(bundle);
                mvMusicFragment.show(getSupportFragmentManager(), "MVMusicFragment");
                break;
            }
            case R.id.mv_cancel_img:
                recordStop(false, true, false, true);
                setAllViewVisible(View.VISIBLE);
                mvLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.mv_filter_img:
                if (debug) {
                    Log.d("MainActivity", "mv FilterView:" + mvFilterView.getVisibility());
                }
                // In MV mode, opening the filter list hides the joysticks first.
                if (isMVModelState() && isShowControl) {
                    isShowControl = false;//强制隐藏摇杆
                    setControlView(View.INVISIBLE, false, false);
                }
                if (mvFilterView.getVisibility() == View.VISIBLE) {
                    mvFilterView.setVisibility(View.INVISIBLE);
                    mvScreenView.setVisibility(View.INVISIBLE);
                } else {
                    mvFilterView.setVisibility(View.VISIBLE);
                    mvScreenView.setVisibility(View.VISIBLE);
                    mvFilterView.bringToFront();
                    mvScreenView.bringToFront();
                    menuLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.mv_rand_img:
                // The random-cut toggle is locked while recording.
                if (isRecording) {
                    break;
                } else {
                    if (!isMVRandCut) {
                        isMVRandCut = true;
                        mvRandImg.setImageResource(R.drawable.mv_rand_pre);
                    } else {
                        isMVRandCut = false;
                        mvRandImg.setImageResource(R.drawable.mv_rand);
                    }
                }
                break;
            case R.id.mv_video_img:
                // Recording starts or stops only while previewing or while the lgPro link reports
                // state 5.
                if (!isPreviewing() && !(mPro != null && mPro.CntState() == 5)) {
                    break;
                }
                if (!isRecording) {
                    recordStart(false, true);
                } else {
                    recordStop(false, true, true, false);
                }
                break;
            case R.id.mv_rotate_img:
                if (isPreviewing()) {
                    isRotate = !isRotate;
                    SDLActivity.setRotate(isRotate);
                    mvRotateImg.setSelected(isRotate);
                }
                break;
            case R.id.mv_photo_img:
                if (!isTakingPhoto) {
                    startTakePhotoThread(false);
                }
                break;

            case R.id.mv_img:
                // Widths of 2000 and over refuse MV mode. A 1920-wide stream still enters it.
                if (mediaCodecWidth >= 2000) {
                    ToastUtil.showToast(this, R.string.hd_not_mv);
                } else {
                    if (isRecording) {
                        recordStop(false, true, false, false);
                    }
                    mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                    mvTimeLongTv.setText(TimeUtil.secToTime(0));
                    menuLayout.setVisibility(View.GONE);
                    openGPSLayout(7);
                    setAllViewVisible(View.INVISIBLE);
                    mvLayout.setVisibility(View.VISIBLE);
                    mvSeekBar.setProgress(0);
                }
                break;
            case R.id.folder_img:
            case R.id.mv_file_layout:
                startActivity(new Intent(this, FolderActivity.class));
                break;

            case R.id.vr_img:
                startVRModel();
                menuLayout.setVisibility(View.GONE);
                break;
            case R.id.main_gps_info_btn:
                if (gpsInfoLayout.getVisibility() != View.VISIBLE) {
                    gpsInfoLayout.setVisibility(View.VISIBLE);
                    setFlipImage();
                } else gpsInfoLayout.setVisibility(View.INVISIBLE);
                break;

            case R.id.palm_img:
                // Follow mode 5 (palm) and 7 (vision) are entered only after confirmation, with
                // mode_gps 2 and isBottom false. Tapping again returns to mode 1.
                if (followMode != 5) {
                    if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 2) {
                        UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        if (id == R.id.submit_tv) {
                                            if (isBottom) {
                                                ToastUtil.showToast(MainActivity.this, R.string.open_vison_follow_tips);
                                            } else {
                                                followMode = 5;
                                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                                chooseControlMode(controlMode, followMode, isShowControl);
                                                setFollowModel(followMode);
                                                // A pending message 34 is cancelled whenever the
                                                // follow mode changes, and its numberTv is hidden
                                                // with it.
                                                if (handler.hasMessages(34)) {
                                                    handler.removeMessages(34);
                                                    numberTv.setVisibility(View.INVISIBLE);
                                                }
                                                switchToMinMap();
                                                rockerSuperView.setDoubleHideMode(true);
                                                rockerSuperView.setVisibility(View.VISIBLE);
                                                openGPSLayout(5);
                                                tvBottomTips.setText(getResources().getString(R.string.palm_track_roll_tips));
                                                tvBottomTips.startScroll();
                                            }
                                        }
                                        soundPoolHelper.play(soundPoolHelper.buttomId);
                                        dialog.dismiss();
                                    }
                                }).setTextForID(getString(R.string.palm_follow_tips), R.id.content_tv).show();
                    } else {
                        ToastUtil.showToast(this, R.string.vision_track_tips1);
                    }
                } else {
                    followMode = 1;
                    chooseControlMode(controlMode, followMode, isShowControl);
                    setFollowModel(followMode);
                    if (handler.hasMessages(34)) {
                        handler.removeMessages(34);
                        numberTv.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case R.id.flight_recorder_img:
            case R.id.ptez_img:
                startActivity(new Intent(this, FlyRecorderActivity.class));
                break;

            case R.id.video_layout:
            case R.id.main_layout:
                Log.i("MainActivity", " main_layout click");
                switchToMinMap();
                // return, not break, so taps on the video or main surface only shrink the map and
                // play no button sound.
                return;
            case R.id.zoom_tips_layout:
                zoomTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.zoom_tips_btn:
                zoomTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_map_draw_text:
                if (ivDrawTips.getVisibility() == View.VISIBLE) {
                    ivDrawTips.setVisibility(View.GONE);
                } else {
                    ivDrawTips.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_map_round_text:
                if (ivCircleTips.getVisibility() == View.VISIBLE) {
                    ivCircleTips.setVisibility(View.GONE);
                } else {
                    ivCircleTips.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.main_back_iv:
                this.onBackPressed();
                // The back handling runs first, then returnStartUp.
                HyApplication.getInstance().returnStartUp();
                break;
            // In fly mode 1 this sends gpsMode 1 with follow-up 65. In any other mode it sends
            // return-home, which needs gpsFine 1, with follow-up 71.
            case R.id.map_gps_landing_layout:
                if (flyReceiveInfo.getFlyMode() == 1) {
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                } else {
                    if (flyReceiveInfo.getGpsFine() != 1) {
                        ToastUtil.showToast(MainActivity.this, R.string.not_accurate_cannot_open);
                        break;
                    }
                    flySendInfo.setGoHome(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(71, 1000);
                }
                break;
            case R.id.take_off_and_landing_layout:
                // Armed 0 refuses both take-off and landing. A pending message 4 (take-off) or 10
                // (landing) marks a command sent within the last second, and a tap during that
                // window is ignored.
                if (flyReceiveInfo.getArmed() == 0) {
                    ToastUtil.showToast(this, R.string.unlock_takeoff_tips);
                } else {
                    if (!isTakeOffed) {
                        if (handler.hasMessages(4)) {
                            break;
                        }
                        if (debug) {
                            Log.i("MainActivity", "take_off_layout up:" + flySendInfo.getAutoTakeoff());
                        }
                        slideUnlockFragment = new SlideUnlockFragment();
                        // HS460 gets a 1.2 height factor on the take-off slider. The landing
                        // slider keeps the default.
                        if ("HS460".equals(settingHelper.getDroneVersion())) {
                            slideUnlockFragment.setHeight(1.2f);
                        }
                        slideUnlockFragment.setSlideUnlockCallBack(new SlideUnlockFragment.SlideUnlockCallBack() {
                            @Override
                            public void slideUnlockResult() {
                                soundPoolHelper.play(soundPoolHelper.flyId);
                                // quitMaster runs before the auto take-off or land flag is set, so
                                // the command goes out after that mode is left.
                                quitMaster();
                                flySendInfo.setAutoTakeoff(1);
                                notifyFlyCommand();
                                handler.sendEmptyMessageDelayed(4, 1000);
                            }
                        });
                        slideUnlockFragment.show(this.getSupportFragmentManager(), "SlideUnlockFragment");
                    } else {
                        if (debug) {
                            Log.i("MainActivity", "take_off_layout down:" + flySendInfo.getLength());
                        }
                        if (handler.hasMessages(10)) {
                            break;
                        }
                        slideUnlockFragment = new SlideUnlockFragment();
                        slideUnlockFragment.setLanding(true);
                        slideUnlockFragment.setSlideUnlockCallBack(new SlideUnlockFragment.SlideUnlockCallBack() {
                            @Override
                            public void slideUnlockResult() {
                                soundPoolHelper.play(soundPoolHelper.flyId);
                                quitMaster();
                                flySendInfo.setAutoLand(1);
                                notifyFlyCommand();
                                handler.sendEmptyMessageDelayed(10, 1000);
                            }
                        });
                        slideUnlockFragment.show(this.getSupportFragmentManager(), "SlideUnlockFragment");
                    }
                }
                break;
            case R.id.switch_camera_img:
                // A pending message 73 means a camera switch is already queued, so repeated taps
                // add no second one.
                if (cameraInfo != null && isPreviewing() && !handler.hasMessages(73)) {
                    handler.sendEmptyMessage(73);
                }
                break;
            case R.id.video_img:
                // In photo mode a started capture returns early and skips the shared button sound.
                // A capture already running falls through to it.
                if (cameraTakePic) {
                    if (!isTakingPhoto) {
                        startTakePhotoThread(false);
                        return;
                    }
                } else if (isPreviewing() || (mPro != null && mPro.CntState() == 5)) {
                    if (!isRecording) {
                        recordStart(false, true);
                    } else {
                        recordStop(false, true, false, false);
                    }
                }
                break;
            case R.id.take_photos_img:
                // The button's selected state is the inverse of cameraTakePic, so selected means
                // video mode.
                cameraTakePic = !cameraTakePic;
                if (cameraTakePic) {
                    takePhotosImg.setSelected(false);
                } else {
                    takePhotosImg.setSelected(true);
                }
                break;
            // The menu button acts on the first thing that applies: close the filter/screen lists,
            // close the menu, cancel an active GPS mode (2 follow, 4 waypoints, 3 circle), drop a
            // non-default follow mode, and only then open the menu.
            case R.id.menu_iv:
                if (mvFilterView.getVisibility() == View.VISIBLE) {
                    mvFilterView.setVisibility(View.GONE);
                    mvScreenView.setVisibility(View.GONE);
                    break;
                }
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.setVisibility(View.GONE);
                    break;
                }
                // Leaving GPS follow also pauses GPS sending and clears inSendWayPoint before
                // gpsMode 1 is sent.
                if (flyReceiveInfo.getFlyMode() == 2) {
                    flyControlManager.pauseGPS();
                    inSendWayPoint = false;
                    flyControlManager.setSendOverTime();
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    ToastUtil.showToast(this, R.string.cancel_gps_follow);
                } else if (flyReceiveInfo.getFlyMode() == 4) {
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    clearPath();
                    ToastUtil.showToast(this, R.string.cancel_way_point);
                    if (ivMapDrawLayout.getVisibility() != View.GONE) {
                        openGPSLayout(1);
                    }
                } else if (flyReceiveInfo.getFlyMode() == 3) {
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    ToastUtil.showToast(this, R.string.cancel_circle);
                    if (ivMapCircleLayout.getVisibility() != View.GONE) {
                        openGPSLayout(2);
                    }
                } else if (followMode != 1) {
                    followMode = 1;
                    openGPSLayout(7);
                    chooseControlMode(controlMode, followMode, isShowControl);
                    setFollowModel(followMode);
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.speed_img:
                switch (flyReceiveInfo.getRcFastMode()) {
                    case 0:
                    case 1:
                    case 2:
                        ToastUtil.showToast(this, R.string.in_yaokong, android.widget.Toast.LENGTH_SHORT);
                        break;
                    case 3:
                        // speedPercent cycles 0 → 1 → 0, and only when rcFastMode is 3. Modes 0–2
                        // show a toast instead.
                        if (++speedPercent > 1) {
                            speedPercent = 0;
                        }
                        setSpeedTv(speedPercent);
                        break;
                }
                break;
            case R.id.fly_truco1_img:
                // Far fly needs a GPS fix that is not 0, plus either a camera connection or
                // mode_gps 1. The other two special flights check only the fix.
                if (flyReceiveInfo.getGpsFine() != 0
                        && (cameraInfo != null || flyReceiveInfo.getMode_gps() == 1)) {
                    if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                        ToastUtil.showToast(this, R.string.low_bat_cannot_open);
                        break;
                    }
                    // When specialfly is 1, taps on any of the three special-flight buttons send
                    // gpsMode 1 and skip the confirm dialog.
                    if (flyReceiveInfo.getSpecialfly() == 1) {
                        flySendInfo.setGpsMode(1);
                        notifyFlyCommand();
                        handler.sendEmptyMessageDelayed(65, 1000);
                        break;
                    }
                    UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View view, int id, UniversalDialog dialog) {
                                    if (id == R.id.submit_tv) {
                                        openFarFly();
                                    }
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                    dialog.dismiss();
                                }
                            }).setTextForID(getContext().getString(R.string.far_fly_tips), R.id.content_tv).show();
                    break;
                }
                ToastUtil.showToast(getContext(), R.string.not_accurate_cannot_open2);
                break;
            case R.id.fly_truco2_img:
                if (flyReceiveInfo.getGpsFine() == 0) {
                    ToastUtil.showToast(getContext(), R.string.not_accurate_cannot_open2);
                    break;
                }
                if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                    ToastUtil.showToast(this, R.string.low_bat_cannot_open);
                    break;
                }
                if (flyReceiveInfo.getSpecialfly() == 1) {
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    break;
                }
                UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    openSkyFly();
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getContext().getString(R.string.sky_fly_tips), R.id.content_tv).show();
                break;
            case R.id.fly_truco3_img:
                if (flyReceiveInfo.getGpsFine() == 0) {
                    ToastUtil.showToast(getContext(), R.string.not_accurate_cannot_open2);
                    break;
                }
                if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                    ToastUtil.showToast(this, R.string.low_bat_cannot_open);
                    break;
                }
                if (flyReceiveInfo.getSpecialfly() == 1) {
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    break;
                }
                UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    openSpiraFly();
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getContext().getString(R.string.spira_fly_tips), R.id.content_tv).show();
                break;
            case R.id.iv_master_track_btn:
                //视觉跟随
                if (followMode != 7) {
                    if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 2) {
                        UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        if (id == R.id.submit_tv) {
                                            if (isBottom) {
                                                ToastUtil.showToast(MainActivity.this, R.string.open_vison_follow_tips);
                                            } else {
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
                                }).setTextForID(getString(R.string.master_follow_tips), R.id.content_tv).show();

                    } else {
                        ToastUtil.showToast(this, R.string.vision_track_tips1);
                    }
                } else {
                    followMode = 1;
                    chooseControlMode(controlMode, followMode, isShowControl);
                    setFollowModel(followMode);
                    if (handler.hasMessages(34)) {
                        handler.removeMessages(34);
                        numberTv.setVisibility(View.INVISIBLE);
                    }
                }
                menuLayout.setVisibility(View.GONE);
                break;

            case R.id.iv_gps_track_btn:
                if (flyReceiveInfo.getAutoLand() == 1) {//一键降落不能设置轨迹
                    break;
                }
                if (flyReceiveInfo.getGpsFine() != 1) {
                    ToastUtil.showToast(this, R.string.gps_track_tips);
                } else if (flyReceiveInfo.getGpsFine() == 1) {
                     // Altitude arrives with an offset of 1000, and non-790 models report ten
                     // times the resolution of 790 ones. 1050 and 1005 both mean the 5 m floor
                     // named in the toast, and 1000 itself is ground level.
                     if ((!is790 && flyReceiveGPSInfo.getAltitude() < 1050)//高度小于5米
                            || (is790 && flyReceiveGPSInfo.getAltitude() < 1005)) {
                        //5米;
                        String unitText = unit == 0 ? decimalFormat2.format(16.404199600219727) + "ft" : "5m";
                        ToastUtil.showToast(this, String.format(getResources().getString(R.string.gps_track_height_tips), unitText));
                        break;
                    } else if ((!is790 && (flyReceiveGPSInfo.getAltitude() > 1450 || flyReceiveGPSInfo.getDistance() > 450))
                            || (is790 && (flyReceiveGPSInfo.getAltitude() > 1045 || flyReceiveGPSInfo.getDistance() > 45))) {
                        //当超过50米不给设置
                        String unitText = unit == 0 ? decimalFormat2.format(164.04199600219727) + "ft" : "50m";
                        ToastUtil.showToast(this, String.format(getResources().getString(R.string.gps_track_too_far_tips), unitText));
                        break;
                    }
                    UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View view, int id, UniversalDialog dialog) {
                            if (id == R.id.submit_tv) {
                                flyControlManager.resumeGPS();
                                flySendInfo.setFollowMe(1);//进入跟随
                                notifyFlyCommand();
                                // Follow starts with GPS sending resumed, followed by message 64
                                // at 1 s and message 97 at 2 s.
                                handler.sendEmptyMessageDelayed(64, 1000);
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                handler.sendEmptyMessageDelayed(97, 2000);
                            }
                            soundPoolHelper.play(soundPoolHelper.buttomId);
                            dialog.dismiss();
                        }

                    }).setTextForID(getString(R.string.fly_tips), R.id.content_tv)
                            .show();
                } else {
                    ToastUtil.showToast(this, R.string.gps_track_tips);
                }
                menuLayout.setVisibility(View.GONE);
                break;

            case R.id.iv_map_draw_btn:
                // XOR with true flips the draw flag on each tap.
                drawPathFlag ^= true;
                if (drawPathFlag) {
                    ivMapDrawBtn.setSelected(true);
                } else {
                    ivMapDrawBtn.setSelected(false);
                }
                break;
            case R.id.iv_map_clear_btn:
                clearPath();
                break;
            case R.id.iv_clockwise_round_btn:
                //顺时针
                isAnticlockwise = false;
                ivMapCircleDirectionBtn.setSelected(false);
                ivClockwiseCircleBtn.setSelected(true);
                break;
            case R.id.iv_map_round_direction_btn:
                isAnticlockwise = true;
                ivMapCircleDirectionBtn.setSelected(true);
                ivClockwiseCircleBtn.setSelected(false);
                break;
            case R.id.iv_map_round_send_btn:
                // Circling needs the 15 m floor: 1150 on non-790 models and 1015 on the 790, using
                // the same offset and scale as the follow check.
                if ((!is790 && flyReceiveGPSInfo.getAltitude() < 1150) || (is790 && flyReceiveGPSInfo.getAltitude() < 1015)) {
                    //15米
                    String unitText = unit == 0 ? decimalFormat2.format(49.21259880065918) + "ft" : "15m";
                    ToastUtil.showToast(this, String.format(getResources().getString(R.string.round_no_15), unitText));
                    break;
                }
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(
                        new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    // The circle centre is the aircraft's current position, read
                                    // when the dialog is confirmed rather than when it was opened.
                                    flySendCircleInfo.setCircleGpsLat(flyReceiveGPSInfo.getAirplaneLat());
                                    flySendCircleInfo.setCircleGpsLon(flyReceiveGPSInfo.getAirplaneLon());
                                    //逆时针为负
                                    flySendCircleInfo.setCircleSpeed(isAnticlockwise ? -10 * def_round_speed :
                                            10 * def_round_speed);
                                    flySendCircleInfo.setCircleAltitude(10 * def_round_hight);//高度
                                    flySendCircleInfo.setCircleRadius(10 * def_round_radius);//半径
                                    flySendCircleInfo.setCircleNumber(def_round_cylinder);
                                    flyControlManager.sendCircleInfo(flySendCircleInfo);
                                    ToastUtil.showToast(MainActivity.this, R.string.sending);
                                    if (ivMapCircleLayout.getVisibility() == View.VISIBLE) {
                                        openGPSLayout(2);
                                    }
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getString(R.string.fly_tips), R.id.content_tv).show();
                break;
            case R.id.iv_map_send_btn:
                if ((!is790 && flyReceiveGPSInfo.getAltitude() < 1150) || (is790 && flyReceiveGPSInfo.getAltitude() < 1015)) {
                    //15米
                    String unitText = unit == 0 ? decimalFormat2.format(49.21259880065918) + "ft" : "15m";
                    ToastUtil.showToast(this, String.format(getResources().getString(R.string.height_to_low), unitText));
                    break;
                }
                // inSendWayPoint blocks a second upload while one is in flight. In this method it
                // is cleared only when the menu button cancels GPS follow.
                if (inSendWayPoint) {
                    ToastUtil.showToast(MainActivity.this, R.string.sending);
                    break;
                }
                if (getWayPoints().size() > 0) {
                    // The callback is installed before sendWayPointInfo, so an upload that
                    // finishes at once still cancels the timeout and posts 69.
                    flyControlManager.setFlyControlSendCallBack(new
                            FlyControlManager.FlyControlSendCallBack() {

                                @Override
                                public void sendWayPointOver() {
                                    if (handler.hasMessages(68))
                                        handler.removeMessages(68);
                                    handler.sendEmptyMessage(69);
                                }
                            });
                    // Waypoints are sent with the aircraft's altitude minus the 1000 offset, so
                    // they use the same height base as the drone.
                    flyControlManager.sendWayPointInfo(getWayPoints(), flyReceiveGPSInfo.getAltitude() - 1000);
                    inSendWayPoint = true;
                    ToastUtil.showToast(MainActivity.this, R.string.sending);
                    //发送超时
                    if (handler.hasMessages(68))
                        handler.removeMessages(68);
                    handler.sendEmptyMessageDelayed(68, 10000);
                    if (ivMapDrawLayout.getVisibility() == View.VISIBLE) {
                        openGPSLayout(1);
                    }
                } else {
                    ToastUtil.showToast(MainActivity.this, R.string.please_draw);
                }
                break;
            case R.id.iv_map_draw_layout_btn:
                if (flyReceiveInfo.getAutoLand() == 1) {//一键降落不能设置轨迹
                    break;
                }
                // While a waypoint flight is running, this button cancels it instead of opening
                // the draw panel.
                if (flyReceiveInfo.getFlyMode() == 4) {//航线飞行中则关闭航线
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    ToastUtil.showToast(this, R.string.cancel_way_point);
                    if (ivMapDrawLayout.getVisibility() != View.GONE) {
                        openGPSLayout(1);
                        clearPath();
                    }
                } else {
                    if (ivMapDrawLayout.getVisibility() != View.GONE) {
                        openGPSLayout(1);
                        clearPath();
                    } else {
                        // The draw panel needs the full map, so a minimised map is enlarged first.
                        changeShowMap(true);
                        if (miniMapFlag) {
                            switchToBigMap();
                        }
                        openGPSLayout(1);
                    }
                }
                menuLayout.setVisibility(View.GONE);
                break;
            case R.id.circle_img:
                if (flyReceiveInfo.getAutoLand() == 1) {//一键降落不能设置画点
                    break;
                }

                if (flyReceiveInfo.getFlyMode() == 3) {//环绕飞行中则关闭环绕
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    ToastUtil.showToast(this, R.string.cancel_circle);
                    if (ivMapCircleLayout.getVisibility() != View.GONE) {
                        openGPSLayout(2);
                    }
                } else {
                    if (ivMapCircleLayout.getVisibility() != View.GONE) {
                        openGPSLayout(2);
                    } else {
                        // The circle panel opens only with no low-battery flag and gpsFine 1. It
                        // always closes without those checks.
                        if (flyReceiveInfo.getLowBat() > 0) {
                            ToastUtil.showToast(this, R.string.low_bat_cannot_open);
                        } else if (flyReceiveInfo.getGpsFine() != 1) {
                            ToastUtil.showToast(this, R.string.not_accurate_cannot_open3);
                        } else openGPSLayout(2);
                    }
                }
                menuLayout.setVisibility(View.GONE);
                break;

            case R.id.sd_layout:
                // Two format paths. An lgPro link in state 5 with a card present formats through
                // mPro. Otherwise the card is formatted over TCP, which needs cameraInfo and a
                // card status of true. Either dialog clears tfFormatDialog when it is dismissed.
                if(mPro != null && mPro.CntState() == 5 && mPro.sdCarIsOnline()){
                    tfFormatDialog = UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View view, int id, UniversalDialog dialog) {
                                    if (id == R.id.submit_tv) {
                                        mPro.SdFormat();
                                        ToastUtil.showToast(SDLActivity.getContext(),  SDLActivity.getContext().getResources().getString(R.string.tf_format_in));
                                    }
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                    dialog.dismiss();
                                    tfFormatDialog = null;
                                }
                            }).setTextForID(getContext().getString(R.string.tf_format_short), R.id.content_tv);
                    tfFormatDialog.show();
                }else {
                    if (cameraInfo == null || !settingHelper.getCardStatus()) {
                        break;
                    }
                    tfFormatDialog = UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View view, int id, UniversalDialog dialog) {
                                    if (id == R.id.submit_tv) {
                                        // formatHigtSpeed is set before the TCP format command is
                                        // started.
                                        formatHigtSpeed = true;
                                        startTcpThread(Config.FORMAT, 2);
                                        showDetectionView(SDLActivity.getContext().getResources().getString(R.string.tf_format_in));
                                    }
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                    dialog.dismiss();
                                    tfFormatDialog = null;
                                }
                            }).setTextForID(getContext().getString(R.string.tf_format_short), R.id.content_tv);
                    tfFormatDialog.show();
                }

                break;

            case R.id.ar_img:
                showARLayout();
                break;
            case R.id.radar_view2:
                changeShowMap(true);
                break;
            case R.id.show_radar_iv:
                changeShowMap(false);
                break;
            default:
                break;
        }
        // Shared button sound for every case that breaks out of the switch.
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }

    private ImageView videoImg;

    private long live555Count;

    private int hightSeekBarMax = 100, speedSeekBarMax = 10, standingSeekBarMax = 100;
    private TcpInitThread tcpInitThread;
    private SimpleDataPool<byte[]> yuvPool;

    private void unitFlySendBase() {
        if (unit == 0) { //英尺
            // unit 0 is feet, so the stored limits are converted to meters before sending, and the
            // int cast truncates. For example, 328 / 3.2808399 = 99.97, which is sent as 99.
            flySendBaseInfo.setLimhigh((int) (def_maxHight / 3.2808399200439453));
            flySendBaseInfo.setLimdistance((int) (def_maxRadius / 3.2808399200439453));
        } else {
            flySendBaseInfo.setLimhigh(def_maxHight);
            flySendBaseInfo.setLimdistance(def_maxRadius);
        }
    }

    /**
     * Modes 1 and 2 toggle their own layout, and opening one hides the other. Modes 3 and 7 hide
     * both but keep the path, and mode 4 also clears it. Any other value changes nothing.
     */
    private void openGPSLayout(int gpsMode) {
        switch (gpsMode) {
            case 1:
                if (ivMapDrawLayout.getVisibility() != View.VISIBLE) {
                    ivMapDrawLayout.setVisibility(View.VISIBLE);
                    ivMapDrawBtn.setSelected(true);
                    ivMapCircleLayout.setVisibility(View.GONE);
                    drawPathFlag = true;
                    clearPath();
                    // Drawing a path needs the full-size map.
                    switchToBigMap();
                } else {
                    ivMapDrawLayout.setVisibility(View.GONE);
                    ivMapDrawBtn.setSelected(false);
                    drawPathFlag = false;
                }
                break;
            case 2:
                if (ivMapCircleLayout.getVisibility() != View.VISIBLE) {
                    ivMapCircleLayout.setVisibility(View.VISIBLE);
                    isAnticlockwise = true;
                    ivMapCircleDirectionBtn.setSelected(true);
                    ivClockwiseCircleBtn.setSelected(false);
                    ivMapDrawLayout.setVisibility(View.GONE);
                    clearPath();
                } else {
                    ivMapCircleLayout.setVisibility(View.GONE);
                }
                break;
            case 3:
                ivMapDrawLayout.setVisibility(View.GONE);
                ivMapCircleLayout.setVisibility(View.GONE);
                break;
            case 4:
                ivMapDrawLayout.setVisibility(View.GONE);
                ivMapCircleLayout.setVisibility(View.GONE);
                clearPath();
                break;
            case 7:
                ivMapDrawLayout.setVisibility(View.GONE);
                ivMapCircleLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCalculateDistance(float distanceDouble, float max_distance) {
        if (debug)
            Log.d("MainActivity", "calculateDistance path distance: " + distanceDouble + "m; max distance: " + max_distance + "m");
        // Only the path's maximum distance is checked against the radius seek bar maximum, which
        // is 350 by default.
        if (max_distance > maxRadiusSeekBerMax) {
            handler.sendEmptyMessage(72);
        }
    }

    private void updatePlaneBatView(int circle, boolean is_mile) {
        // The icon is updated only while getLowBat() is 0. Otherwise the last icon stays.
        if(flyReceiveInfo.getLowBat()==0){
            int bat_value = circle;
            if (bat_value >= 80) {
                ivBat.setImageResource(R.drawable.feidianliang4);
            } else if (bat_value >= 60) {
                ivBat.setImageResource(R.drawable.feidianliang3);
            } else if (bat_value >= 40) {
                ivBat.setImageResource(R.drawable.feidianliang2);
            } else {
                ivBat.setImageResource(R.drawable.feidianliang1);
            }
        }
    }

    private void updateRemoteBatView(int bat) {
        // The icon is shown on the first positive reading and is never hidden here. A reading of 0
        // still sets the red icon.
        if (ivRcBat.getVisibility() != View.VISIBLE && bat > 0) {
            ivRcBat.setVisibility(View.VISIBLE);
        }
        // Readings of 40 and above show the full icon. Readings below 36 show the red one.
        if (bat >= 40) {
            ivRcBat.setImageResource(R.drawable.hs790_control_rocker_g_4);
        } else if (bat >= 38) {
            ivRcBat.setImageResource(R.drawable.hs790_control_rocker_g_3);
        } else if (bat >= 36) {
            ivRcBat.setImageResource(R.drawable.hs790_control_rocker_g_2);
        } else {
            ivRcBat.setImageResource(R.drawable.hs790_control_rocker_r_1);
        }
    }

    @Override
    public void onMarkerClick(int index) {
        markerIndex = index;
        WayPoint way_point = wayPoints.get(markerIndex);
        WayPointFragment way_point_fragment = new WayPointFragment();
        way_point_fragment.initData(way_point.getHeight(), way_point.getSpeed(), way_point.getHoverTime());
        way_point_fragment.initSeekBarMax(hightSeekBarMax, speedSeekBarMax, standingSeekBarMax);
        way_point_fragment.setWayPointCallBack(new WayPointFragment.WayPointCallBack() {
            @Override
            public void wayPointResult(int height, int speed, int time) {
                if (debug)
                    Log.i("MainActivity", "wayPointResult:" + height + "," + speed + "," + time);
                // The point is looked up again by the current markerIndex when the dialog returns,
                // not taken from the point used to fill it.
                WayPoint point = wayPoints.get(markerIndex);
                point.setHeight(height);
                point.setSpeed(speed);
                point.setHoverTime(time);
            }
        });
        way_point_fragment.show(getSupportFragmentManager(), "WayPointFragment");
    }

    @Override
    public void onTouchUp() {
        setMapHasMove(true);
        ivMapDrawBtn.setSelected(false);
    }

    private void setControlView(int visibility, boolean is_show, boolean controlMode_changed) {
        // Only control mode 2 shows the rockers. The enter or exit animation plays only when the
        // mode has just changed, so repeated calls do not restart it.
        if (visibility == View.VISIBLE) {
            if (controlMode == 2) {
                if (controlMode_changed) {
                    rockerLeftView.clearAnimation();
                    rockerLeftView.startAnimation(animationUtil.getBottomEnterAnim());
                    rockerRightView.clearAnimation();
                    rockerRightView.startAnimation(animationUtil.getBottomEnterAnim());
                }
                rockerLeftView.setVisibility(visibility);
                rockerRightView.setVisibility(visibility);
            }
        } else {
            if (controlMode == 2) {
                if (controlMode_changed) {
                    rockerLeftView.clearAnimation();
                    rockerLeftView.startAnimation(animationUtil.getBottomExitAnim());
                    rockerRightView.clearAnimation();
                    rockerRightView.startAnimation(animationUtil.getBottomExitAnim());
                }
                rockerLeftView.setVisibility(visibility);
                rockerRightView.setVisibility(visibility);
            }
        }
    }

    @Override
    public void changeMapSizeCallback(boolean isMini) {
        showHideRightLayout(isMini);
        if (is790 || isLg) {
            // The radar icon exists only for the 790 and Lg layouts and follows the mini map.
            showRadarIv.setVisibility(isMini ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void showHideRightLayout(boolean isMini) {
        videoImg.setVisibility(isMini ? View.VISIBLE : View.INVISIBLE);
        takePhotosImg.setVisibility(isMini ? View.VISIBLE : View.INVISIBLE);
        // The 790 uses ptzLayout and Lg has no ptz button. Every other model shows the ptz button
        // and the sensory view instead.
        if (!is790 && !isLg) {
            ptezImg.setVisibility(isMini ? View.VISIBLE : View.INVISIBLE);
        }
        folderImg.setVisibility(isMini ? View.VISIBLE : View.INVISIBLE);
        if (is790) {
            ptzLayout.setVisibility(isMini ? View.VISIBLE : View.INVISIBLE);
        } else {
            sensoryLeftView.setVisibility(isMini ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void switchToMinMap() {
        // Fast repeated clicks are ignored. Touch input on mPlyView is allowed only while the map
        // is mini, and the big map takes the touches.
        if (!miniMapFlag && !OnClickUtil.isFastClick()) {
            miniMapFlag = !miniMapFlag;
            changeMapSize(miniMapFlag);
            if(mPlyView!=null)
                mPlyView.EnableTouches = true; //恢复屏幕操作
        }
    }

    @Override
    public void switchToBigMap() {
        if (miniMapFlag && !OnClickUtil.isFastClick()) {
            miniMapFlag = !miniMapFlag;
            changeMapSize(miniMapFlag);
            if(mPlyView!=null)
                mPlyView.EnableTouches = false;
        }
    }

    public void notifyFlyCommand() {
        flyControlManager.updateFlySendInfo(flySendInfo);
    }

    public void notifyFlyGPSCommand() {
        flyControlManager.updateFlySendGPSInfo(flySendGPSInfo);
    }

    @Override
    public void changeFrameSize(final ByteBuffer byteBuffer, final int mediaCodecWidth, final int mediaCodecHeight) {
        live555Count = 4;
        this.mediaCodecWidth = mediaCodecWidth;
        this.mediaCodecHeight = mediaCodecHeight;
        if (debug) Log.i("MainActivity", "set mediaCodecWidth:" + this.mediaCodecWidth + "," + this.mediaCodecHeight);
        this.byteBuffer = byteBuffer;
        Supplier<byte[]> yuvFactory = () -> {
            Log.i("MainActivity","对象池 创建yuvFactory");
            // This is the size of one YUV 4:2:0 frame, w * h * 3 / 2 bytes. For example, 1280x720
            // gives 1,382,400 bytes.
            return new byte[mediaCodecWidth * mediaCodecHeight * 3 / 2];
        };
        // Buffers in the old pool match the previous frame size, so the pool is replaced whenever
        // the size changes. The GL thread is then given the new pool.
        if (yuvPool != null)
            yuvPool.clear();
        yuvPool = new SimpleDataPool<>(yuvFactory, 5, 20, mediaCodecWidth * mediaCodecHeight * 3 / 2);
        if (getGLARThread() != null)
            getGLARThread().setYuvPool(yuvPool);
        isMosaic = false;
        handler.sendEmptyMessage(52);
    }

    private void getBundle(Bundle savedInstanceState) {
        // Saved state wins over intent extras. With neither, the static followMode keeps its
        // previous value.
        if (null != savedInstanceState) {
            bundle = savedInstanceState;
        } else {
            if (null != getIntent().getExtras()) {
                bundle = getIntent().getExtras();
            }
        }
        if (null != bundle) {
            // extra_mode true selects mode 0, and false or absent selects mode 1. onPause stores
            // the mode back as followMode == 0.
            followMode = bundle.getBoolean("extra_mode") ? 0 : 1;
        }
        if (debug) Log.d("MainActivity", "followMode；" + followMode);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (debug)
            Log.v("MainActivity", "onResume");
        flyControlManager.resume(this);
        initAccessoryHandler();
        accessoryUsbHelper.setLiveListener(this);
        accessoryUsbHelper.setResultHandler(accessoryHandler);
        accessoryUsbHelper.setOnRemoteIdListener(onRemoteIdListener);
        resumeMenuView();
        tcpObservable.register(this);
        musicObservable.register(this);
        followType = settingHelper.getDetectionMode();
        startTcpThread(Config.SYS_PARAM_GET, -1);
        startTcpInitThread();

        startSensorListening();
        if (HyApplication.isLG) {
            if (mPro == null) mPro = lxSigPro.getLogicInstance();
            // A new view is created and added on every resume. onPause removes it again.
            mPlyView = new lgXxhView(this);
            mainLayout.addView(mPlyView);
            mPlyView.EnableTouches = true;
            mPlyView.EnableGesture = 7;
            mPro.SetDevId();
            mPro.Interface = this;
            // When CntState reports 5, playback starts directly. Any other state connects first.
            if (mPro.CntState() == 5) mPro.StPlay(-1);
            else mPro.Connect("172.16.11.1");
        }
    }

    private void resetHelper() {
        helperGridsView.setShowGrids(settingHelper.getHelperGrids());
        helperGridsView.setShowX(settingHelper.getHelperX());
        helperGridsView.setShowStar(settingHelper.getHelperStar());
        if (helperGridsView.isShow()) {
            helperGridsView.setVisibility(View.VISIBLE);
        } else {
            helperGridsView.setVisibility(View.INVISIBLE);
        }
    }

    private FlyDevInfo newflyDevInfo;

    @Override
    public void onFlyDevInfo(FlyDevInfo devInfo) {
        // The stored newflyDevInfo must be set before the first callback. Its name always replaces
        // the received one, but its version replaces the received one only when it is non-empty.
        if (!newflyDevInfo.toString().equals(devInfo.toString())) {
            if (!newflyDevInfo.getDroneName().equals(devInfo.getDroneName())) {
                devInfo.setDroneName(newflyDevInfo.getDroneName());
            }
            if (!newflyDevInfo.getDroneVer().isEmpty() && !newflyDevInfo.getDroneVer().equals(devInfo.getDroneVer())) {
                devInfo.setDroneVer(newflyDevInfo.getDroneVer());
            }
            // With an empty version the text is just the name. Otherwise it is name(version), e.g.
            // "X(1.2)".
            sendMSG(292, devInfo.getDroneName() + (devInfo.getDroneVer().isEmpty() ? "" : "(" + devInfo.getDroneVer() + ")"));
        }
    }

    @Override
    public void onFlyRemoteIdInfo(FlyRemoteIdInfo remoteIdInfo) {
        // Only changed fields are copied into the one shared flyRemoteIdInfo instance. Message 297
        // carries that same object every time, so a later callback can change it before the
        // handler reads it.
        if (flyRemoteIdInfo.getLongitude() != remoteIdInfo.getLongitude() || flyRemoteIdInfo.getLatitude() != remoteIdInfo.getLatitude()) {
            flyRemoteIdInfo.setLongitude(remoteIdInfo.getLongitude());
            flyRemoteIdInfo.setLatitude(remoteIdInfo.getLatitude());
        }
        if (flyRemoteIdInfo.getAltitudeGeoDM() != remoteIdInfo.getAltitudeGeoDM()) {
            flyRemoteIdInfo.setAltitudeGeoDM(remoteIdInfo.getAltitudeGeoDM());
        }
        if (flyRemoteIdInfo.getOperationalStatus() != remoteIdInfo.getOperationalStatus()) {
            flyRemoteIdInfo.setOperationalStatus(remoteIdInfo.getOperationalStatus());
        }
        if (flyRemoteIdInfo.getRIDStatus() != remoteIdInfo.getRIDStatus()) {
            flyRemoteIdInfo.setRIDStatus(remoteIdInfo.getRIDStatus());
        }
        if (flyRemoteIdInfo.getUasID() != remoteIdInfo.getUasID()) {
            flyRemoteIdInfo.setUasID(remoteIdInfo.getUasID());
        }
        if (flyRemoteIdInfo.getRIDModel() != remoteIdInfo.getRIDModel()) {
            flyRemoteIdInfo.setRIDModel(remoteIdInfo.getRIDModel());
        }
        if (flyRemoteIdInfo.getRIDVersion() != remoteIdInfo.getRIDVersion()) {
            flyRemoteIdInfo.setRIDVersion(remoteIdInfo.getRIDVersion());
        }
        if (flyRemoteIdInfo.getRIDMAC() != remoteIdInfo.getRIDMAC()) {
            flyRemoteIdInfo.setRIDMAC(remoteIdInfo.getRIDMAC());
        }
        if (flyRemoteIdInfo.getRIDSta() != remoteIdInfo.getRIDSta()) {
            flyRemoteIdInfo.setRIDSta(remoteIdInfo.getRIDSta());
        }
        if (flyRemoteIdInfo.getRIDUpgradeMode() != remoteIdInfo.getRIDUpgradeMode()) {
            flyRemoteIdInfo.setRIDUpgradeMode(remoteIdInfo.getRIDUpgradeMode());
        }
        handler.obtainMessage(297, flyRemoteIdInfo).sendToTarget();
    }

    public void resetData() {
        // These four reset messages are sent in this order.
        handler.sendEmptyMessage(103);
        handler.sendEmptyMessage(104);
        handler.sendEmptyMessage(112);
        handler.sendEmptyMessage(105);
    }


    public void updatePtzStatusInfo(int[] data) {
        // The progress runs opposite to data[1], which is scaled down by 100 with integer
        // division. For example, with max 100 and data[1] = 2550 the progress is 100 - 25 = 75.
        // data must hold at least two values.
        ptzView.setProgress(ptzView.getMax() - data[1] / 100);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (debug)
            Log.v("MainActivity", "onWindowFocusChanged:" + hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change ends an active recording.
        if (isRecording) {
            recordStop(isAPPRecord, true, false, false);
        }
        if (debug)
            Log.v("MainActivity", "onConfigurationChanged " + (tcpInitThread == null));
        // The TCP init thread is started here only in landscape, and only when none is running.
        if (isLandscape()) { //横屏时 再启动Tcp 服务
            if (tcpInitThread == null) {
                startTcpInitThread();
            }
        }
    }

    @Override
    public void onPause() {
        if (debug)
            Log.v("MainActivity", "onPause start");
        // The USB helper's listeners and handler are cleared first, so no results reach this
        // activity while it is pausing.
        accessoryUsbHelper.setLiveListener(null);
        accessoryUsbHelper.setResultHandler(null);
        accessoryUsbHelper.setOnRemoteIdListener(null);
        stopControl();
        super.onPause();
        if (debug)
            Log.v("MainActivity", "onPause AR END");
        stopSensorListening();
        // The position is saved only when latitude or longitude is more than one degree from zero.
        // A fix near 0,0 in both axes leaves the stored position unchanged.
        if (fly_lat > 1 || fly_lat < -1 || fly_lng > 1 || fly_lng < -1) {
            settingHelper.setFlyLat((float) fly_lat);
            settingHelper.setFlyLon((float) fly_lng);
        }

        flyControlManager.pause();
        tcpObservable.unregister(this);
        musicObservable.unregister(this);
        // This drops every pending message, including queued status updates, so nothing is handled
        // after the pause.
        handler.removeCallbacksAndMessages(null);
        stopTcpInitThread();
        settingHelper.setMode(followMode == 0);
        isTakingPhoto = false;
        numberTv.setVisibility(View.INVISIBLE);
        shareImg.setVisibility(View.GONE);
        stopVRModel();

        // Views added in onResume, including mPlyView, are removed here. Otherwise each resume
        // would add another instance.
        if (mainLayout.getChildCount() > 0) {
            Log.i("MainActivity", "live555 mainLayout.removeAllViews()");
            mainLayout.removeAllViews();
        }
        if (detectionFragment != null && detectionFragment.isVisible()) {
            detectionFragment.dismiss();
            detectionFragment = null;
        }
        if (previewFragment != null && previewFragment.isVisible()) {
            previewFragment.dismiss();
            previewFragment = null;
        }
        if (HyApplication.isLG) {
            // A running recording is stopped before the view is detached.
            if (mPlyView.getRecState() != 0) {
                mPlyView.stopRecord();
            }
            mainLayout.removeView(mPlyView);
        }
        if (debug)
            Log.v("MainActivity", "onPause  END");
    }

    @Override
    public void updateDroneLocation() {
        handler.sendEmptyMessage(118);//更改飞机位置方向
    }
    private SDLMain sdlThread;
    private TakePhotoThread takePhotoThread;
    private int tempWidth;
    private int tempHeight;
    private boolean isSetGPUImageView;
    private UdpThread udpThread;
    private View vSelectMasterLayout;
    private TextView tvSelectMasterTips;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (debug) {
            Log.v(TAG, "onDestroy");
        }
        gpuImageFilterManager.release();
        mvMusicHelper.stop();
        List collectInfos = MusicManager.getInstance(this.getApplicationContext()).getCollectInfos();
        if (debug) {
            Log.v(TAG, "onDestroy " + collectInfos.size());
        }
        settingHelper.setCollection(collectInfos);
        // Pending 85 messages are dropped before the preview is torn down.
        handler.removeMessages(85);
        previewStop();
        if (printer.getPortManager() != null) {
            printer.close();
        }
        // In fly modes above 1, GPS mode 1 is sent now and reset to 0 one second later from the
        // handler, after this activity has already begun to be destroyed.
        if (flyReceiveInfo.getFlyMode() > 1) {
            flySendInfo.setGpsMode(1);
            notifyFlyCommand();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setGpsMode(0);
                    notifyFlyCommand();
                }
            }, 1000);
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
        // When a bundle is held, it is passed on in place of the framework's outState, so the
        // framework's outState gets nothing from here.
        super.onSaveInstanceState(bundle != null ? bundle : outState);
    }

    @Override
    public void onBackPressed() {
        // While split screen is on, back leaves VR mode instead of closing the activity.
        if (isSplitScreen) {
            stopVRModel();
        } else {
            super.onBackPressed();
        }
    }

    private void startVRModel() {
        if (!isSplitScreen) {
            // Entering VR drops a pending message 34 and hides the number image, but only in
            // follow mode 1.
            if (followMode == 1 && handler.hasMessages(34)) {
                handler.removeMessages(34);
                numberTv.setVisibility(View.INVISIBLE);
            }
            isSplitScreen = true;
            setSplitScreen(true);
            openGPSLayout(7);
            setAllViewVisible(View.INVISIBLE);
            homeLayout.setIntercept(true);
            // VR forces follow state 3 and a render count of 1; stopVRModel restores the static
            // followMode and a count of 0.
            setFollowModel(3);
            if (getGLARThread() != null) {
                getGLARThread().setCount(1);
            }
            if (mPlyView != null) {
                mPlyView.setEnableVR(true);
            }
        }
    }

    private void stopVRModel() {
        if (isSplitScreen) {
            // The isSplitScreen checks make start and stop idempotent.
            isSplitScreen = false;
            setSplitScreen(false);
            vrImg.setImageResource(R.drawable.btn_vr);
            setAllViewVisible(View.VISIBLE);
            homeLayout.setIntercept(false);
            setFollowModel(followMode);
            if (getGLARThread() != null) {
                getGLARThread().setCount(0);
            }
            if (mPlyView != null) {
                mPlyView.setEnableVR(false);
            }
        }
    }

    private void initModeView() {
        // 128 is the midpoint of the 0 to 0xFF range the rockers are given, so the axes start
        // centred and the speed level at 0.
        flySendInfo.setAccelerate(128);
        flySendInfo.setYaw(128);
        flySendInfo.setPitch(128);
        flySendInfo.setRoll(128);
        flySendInfo.setSpeedLevel(0);
        chooseControlMode(controlMode, followMode, isShowControl);
    }

    public void setShowHideSelectTips(boolean isShow) {
        if (isShow) {
            // Visibility is written only on a change; the tips text always follows the layout's
            // state.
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

    private void chooseControlMode(int controlMode, int followState, boolean isShowControl) {
        if (debug) {
            Log.i(TAG, "chooseControlMode:" + controlMode + " visible:" + followState);
        }
        // Sticks stay hidden unless the state falls to the default case and isShowControl is set.
        int visible = View.INVISIBLE;
        switch (followState) {
            case 5:
                menuIv.setImageResource(R.drawable.shouzhang_pre);
                break;
            case 4:
                setShowHideSelectTips(false);
                break;
            case 0:
            case 7:
                menuIv.setImageResource(R.drawable.xingren_pre);
                break;
            default:
                if (isShowControl) {
                    visible = View.VISIBLE;
                }
                if (flyReceiveInfo.getFlyMode() < 2) {
                    menuIv.setImageResource(R.drawable.gengduo);
                }
                setShowHideSelectTips(false);
                break;
        }
        // The rocker panel is changed only in control mode 2, and double-hide mode is cleared only
        // when the panel is shown.
        if (controlMode == 2) {
            if (visible == View.VISIBLE) {
                rockerSuperView.setDoubleHideMode(false);
            }
            rockerSuperView.setVisibility(visible);
        }
    }

    private void initRockerView() {
        rockerLeftView.setXData(0, 0xFF);
        rockerLeftView.setYData(0, 0xFF);
        rockerLeftMoveListener = new RockerLeftMoveListener(flySendInfo);

        rockerRightView.setXData(0, 0xFF);
        rockerRightView.setYData(0, 0xFF);
        rockerRightMoveListener = new RockerRightMoveListener(flySendInfo);

        // With accMode the two listeners swap, so each stick drives the other stick's axes.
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
            Log.d(TAG, "doubleUpTouch");
        }
        // Two calls within 200 ms post message 73 once; a single call only leaves the delayed 80
        // to fire on its own.
        if (handler.hasMessages(80)) {
            handler.removeMessages(80);
            handler.sendEmptyMessage(73);
        } else {
            handler.sendEmptyMessageDelayed(80, 200L);
        }
    }

    public void onRollListener() {
        if (followMode == 1) {
            // A pending message 6 locks out repeat flips for one second, so a burst of roll events
            // sends one flip command.
            if (!handler.hasMessages(6)) {
                flySendInfo.setFlipMode(1);
                notifyFlyCommand();
                handler.sendEmptyMessageDelayed(6, 1000);
            }
        }
    }

    @Override
    public void onPointListener(final String data) {
        // Points are forwarded only when armed is 2; the send runs on a pooled thread so the
        // caller does not block on it.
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
            Log.i(TAG, "startTcpInitThread " + hasFocus + " " + isLandscape() + " " + isPreviewing() + " " + inShowTips);
        }
        // Runs only in landscape while no preview is active. Any earlier thread's control is
        // stopped before the new init thread starts.
        if (isLandscape() && !isPreviewing()) {
            if (debug) {
                Log.d(TAG, "startTcpInitThread stopControl");
            }
            if (tcpInitThread != null) {
                if (tcpInitThread.isTag()) {
                    tcpInitThread.setTag(true);
                    tcpInitThread = null;
                }
                stopControl();
            }
            if (debug) {
                Log.i(TAG, "startTcpInitThread start");
            }
            tcpInitThread = new TcpInitThread();
            tcpInitThread.start();
        }
    }

    private void startControl() {
        // The transport is chosen by isLive555Preview; stopControl mirrors the same choice.
        if (isLive555Preview) {
            liveStart();
        } else {
            udpStart();
        }
    }

    /**
     * Synchronized so the live555/UDP stop and the preview stop run as one unit.
     */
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
                Log.v(TAG, "stopTcpInitThread");
            }
            tcpInitThread.setTag(true);
            tcpInitThread = null;
        } else {
            if (debug) {
                Log.v(TAG, "stopTcpInitThread xxxx");
            }
        }
    }

    private void udpStart() {
        if (debug) {
            Log.i(TAG, "udpStart");
        }
        udpThread = new UdpThread(this);
        udpThread.start();
    }

    private void udpStop() {
        if (udpThread != null) {
            if (debug) {
                Log.i(TAG, "udpStop");
            }
            // The callback is detached first so the stopping thread stops calling back into this
            // activity.
            udpThread.setUdpHandlerInterface(null);
            udpThread.stopUdp();
            udpThread = null;
        }
    }

    private void previewStart() {
        handler.sendEmptyMessage(3);
        if (debug) {
            Log.i(TAG, "mWakeLock previewStart ");
        }
        ViewGroup.LayoutParams layoutParams = WindowDisplayUtil.getFullParams(this, mainLayout);
        setRect(0, 0, layoutParams.width, layoutParams.height);
        // The whole pipeline is built only while sdlThread is null, so a repeated call does not
        // start a second SDL thread; the message 3 and setRect above still run on every call.
        if (sdlThread == null) {
            // Old children are cleared so arView is the only view in mainLayout.
            if (mainLayout.getChildCount() > 0) {
                Log.i(TAG, "live555 mainLayout.removeAllViews()");
                mainLayout.removeAllViews();
            }
            notifyFlyCommand();

            sdlThread = new SDLMain(1);
            sdlThread.start();

            int w = width;
            int h = height;
            if (debug) {
                Log.d(TAG, "onSetYuvBuffer changeInputSize previewStart:" + tempWidth + "; height:" + tempHeight + " surfaceWidth:" + w + " " + h);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h, Gravity.CENTER);
            // RGBA8888 surface through the GLSurfaceView API 18 path.
            AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
            config.b = 8;
            config.g = 8;
            config.r = 8;
            config.a = 8;
            config.useGLSurfaceView20API18 = true;
            arView = initializeForView(new ARGame(this, null), config, new int[]{mediaCodecWidth, mediaCodecHeight, w, h});
            eglRenderer = new EGLRenderer(getGLARThread());
            arView.setLayoutParams(lp);
            arViewTouchListener = new ARViewTouchListener(getGLARThread(), mvarAdapter, width, height);
            arViewTouchListener.setOnMatrixEvent(new ARViewTouchListener.OnMatrixListener() {
                @Override
                public void onScale(float sx, float sy, float scale) {
                    if (debug) {
                        Log.i(TAG, "onScale: " + sx + "; x:" + sy + "; y:" + scale);
                    }
                    getGLARThread().offerRenderScale(sx, sy, scale);
                }

                @Override
                public void onSlideToTop() {

                }

                @Override
                public void onSlideToBottom() {

                }

                @Override
                public void onTouchUp(final int recog, int threshold) {
                    switchToMinMap();
                    hideFrameLayout(true);
                }
            });
            arView.setOnTouchListener(arViewTouchListener);

            getGLARThread().setGpuImageInterface(new GPUImageInterface() {
                @Override
                public void onReadPixelRGBA(int x, int y, int width, int height, int glFormat, int glType, int frameBuffer, int w, int h) {
                    SDLActivity.nativeSetGLbindPixelBuffer(x, y, width, height, glFormat, glType, frameBuffer, w, h);
                }

                @Override
                public void onReadPixelRGBA(int width, int height, int[] buffer) {
                    Log.i(TAG, "TakePhotoThread onReadPixelRGBA:" + width + "," + height);
                    if (takePhotoThread != null) {
                        takePhotoThread.notifyTakePhoto(width, height, buffer);
                    }
                }

                @Override
                public void onInitSurface() {
                    getGLARThread().offerFilterChange(gpuImageFilterManager.getCurrentGPUImageFilter());
                }
            });
            getGLARThread().setYuvPool(yuvPool);
            // 加载之前把控件隐藏
            arView.setAlpha(0);

            // mainLayout is resized to width by height only once per activity, guarded by
            // initMainLayout.
            if (!initMainLayout) {
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(mainLayout.getLayoutParams());
                ConstraintLayout.LayoutParams layoutParams1 = new ConstraintLayout.LayoutParams(marginLayoutParams);
                layoutParams1.width = width;
                layoutParams1.height = height;
                mainLayout.setLayoutParams(layoutParams1);
                initMainLayout = true;
            }
            mainLayout.addView(arView);
            if (getGLARThread() != null) {
                getGLARThread().setFps(recordFps);
            }
            isSetGPUImageView = true;
            // Held for as long as the preview runs; previewStop releases it only if it is still
            // held.
            mWakeLock.acquire();
            setFollowModel(4);
            startTcpThread(Config.CMD_GET_VIDEO_STATUS, 0);
        }
    }

    private void previewStop() {
        // Recording is stopped before its view is removed and the SDL thread quits.
        recordStop(isAPPRecord, true, false, false);
        if (arView != null) {
            mainLayout.removeView(arView);
            setInitView(false);
            arView = null;
        }
        if (sdlThread != null) {
            try {
                // quitSDL asks the native loop to end and join waits for it; on interrupt the
                // reference is still cleared.
                SDLActivity.quitSDL();
                sdlThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sdlThread = null;
        }
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    private void initSDLParam() {
        isSplitScreen = false;
    }

    private void setSpeedTv(int speedLevel) {
        // Only levels 0 and 1 are handled; any other value leaves speed, image and fast mode
        // unchanged.
        switch (speedLevel) {
            case 0:
                speedNumber = 38;
                speedImg.setImageResource(R.drawable.b50);
                flySendInfo.setFastMode(0);
                notifyFlyCommand();
                break;
            case 1:
                speedNumber = 128;
                speedImg.setImageResource(R.drawable.b100);
                flySendInfo.setFastMode(1);
                notifyFlyCommand();
                break;
        }
    }

    private void setFollowModel(int followState) {
        if (debug) {
            Log.d(TAG, "setFollowState:" + followState);
        }
        // Does nothing unless previewing. A result of 1 from checkFollowNetType is sent to native
        // code as 4, so nativeOpencvKcf never receives 1 from here.
        if (isPreviewing()) {
            int fState = checkFollowNetType(followState);
            if (fState == 1) {
                fState = 4;
            }
            if (debug) {
                Log.d(TAG, "setFollowState:" + fState);
            }
            SDLActivity.nativeOpencvKcf(fState, 0, 0, 0, 0);
            arViewTouchListener.setFollowMode(fState);
            notifyFlyCommand();
        }
    }

    private void autoConnectBlue(String desc) {
        if (debug) {
            Log.d(TAG, "autoConnectBlue:" + desc);
        }
        // With no port or no connection, a Bluetooth TSC connection is started to the given MAC
        // and the button disabled until the callback; otherwise the button is reset and
        // re-enabled.
        if (printer.getPortManager() == null || !printer.getConnectState()) {
            PrinterDevices printerDevices = new PrinterDevices.Build()
                    .setContext(MainActivity.this)
                    .setConnMethod(ConnMethod.BLUETOOTH)
                    .setMacAddress(desc)
                    .setCommand(Command.TSC)
                    .setCallbackListener(MainActivity.this)
                    .build();
            printer.connect(printerDevices);
            rIdTv.setEnabled(false);
        } else {
            rIdTv.setText(R.string.rid);
            rIdTv.setEnabled(true);
        }
    }

    private int checkFollowNetType(int followState) {
        boolean netFirst = settingHelper.getNetFirst();
        int netType = settingHelper.getNetType();
        // An open detection fragment is closed when netFirst is set; otherwise it shows the
        // result, where a net type of exactly -1 picks the failure text.
        if (detectionFragment != null) {
            if (netFirst) {
                detectionFragment.dismiss();
                detectionFragment = null;
            } else {
                int tips = netType != -1 ? R.string.adapt_phone_finished : R.string.adapt_phone_failed;
                detectionFragment.showSubmitView();
                detectionFragment.setContentView(tips);
            }
        }
        if (debug) {
            Log.i(TAG, "followState:" + followState + " " + settingHelper.getCameraInfo().isHaveDesc() + " " + settingHelper.getCameraInfo().isSupportFollow() + " " + netType);
        }
        if (settingHelper.getCameraInfo().isHaveDesc()) {
            // Follow (0 or 7) is honoured only when the camera supports it; with netFirst the
            // detection view is shown and the state kept, otherwise a negative net type drops it
            // to 1. Palm control (5) follows the same rule, 8 passes through, and anything else,
            // or a camera with no description, becomes 1.
            if (settingHelper.getCameraInfo().isSupportFollow() && (followState == 0 || followState == 7)) {                     //只有支持随认拍摄才能设置
                if (netFirst) {
                    showDetectionView(getResources().getString(R.string.adapt_phone));
                } else {
                    if (netType < 0) {
                        followState = 1;
                    }
                }
            } else if (settingHelper.getCameraInfo().isSupportPalmControl() && followState == 5) {        //支持手掌控制才能设置手掌控制
                if (netFirst) {
                    showDetectionView(getResources().getString(R.string.adapt_phone));
                    followState = 5;
                } else {
                    if (netType < 0) {
                        followState = 1;
                    } else {
                        followState = 5;
                    }
                }
            } else if (followState == 8) {
                followState = 8;
            } else {
                followState = 1;
            }
        } else {
            followState = 1;
        }
        if (debug) {
            Log.w(TAG, "followState:" + followState);
        }
        return followState;
    }
    int freeSpace;
    int totalSpace;

    private LGLiveHelper lgLiveHelper;

    /**
     * Clears every running animation first so a quick hide-show toggle never leaves an old enter
     * or exit animation fighting the new one.
     */
    private void setAllViewVisible(int visible) {
        mainTopLayout.clearAnimation();
        takePhotosImg.clearAnimation();
        videoImg.clearAnimation();
        gpsInfoLayout.clearAnimation();
        ptezImg.clearAnimation();
        getMapView().clearAnimation();

        if (visible == View.VISIBLE) {
            mainTopLayout.setAnimation(animationUtil.getTopEnterAnim());
            getMapView().startAnimation(animationUtil.getLeftEnterAnim());
            takeOffAndLadingLayout.clearAnimation();
            takeOffAndLadingLayout.startAnimation(animationUtil.getLeftEnterAnim());//起飞和降落
            // The joysticks animate and change visibility only when followMode is 1, controlMode
            // is 2 and isShowControl is set; otherwise they keep their current state.
            if (followMode == 1 && controlMode == 2 && isShowControl) {
                rockerLeftView.clearAnimation();
                rockerLeftView.startAnimation(animationUtil.getBottomEnterAnim());
                rockerLeftView.setVisibility(visible);
                rockerRightView.clearAnimation();
                rockerRightView.startAnimation(animationUtil.getBottomEnterAnim());
                rockerRightView.setVisibility(visible);
            }
            takePhotosImg.startAnimation(animationUtil.getRightEnterAnim());//照相
            videoImg.startAnimation(animationUtil.getRightEnterAnim());//录像
            gpsInfoLayout.startAnimation(animationUtil.getLeftEnterAnim());//gps信号强度
            mapGpsLandingLayout.startAnimation(animationUtil.getLeftEnterAnim());
            menuIv.startAnimation(animationUtil.getLeftEnterAnim());//菜单栏
            changeShowMap(true);
        } else {
            mainTopLayout.startAnimation(animationUtil.getTopExitAnim());
            // On hide, the radar toggle icon is hidden if it is showing, otherwise the radar
            // layout itself, so only one of the two is ever hidden here.
            if (showRadarIv.getVisibility() == View.VISIBLE) {
                showRadarIv.setVisibility(View.GONE);
            } else {
                radarLayout.setVisibility(View.GONE);
            }
            getMapView().startAnimation(animationUtil.getLeftEnterAnim());
            ptezImg.startAnimation(animationUtil.getRightExitAnim());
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
            videoImg.startAnimation(animationUtil.getRightExitAnim());//录像
            gpsInfoLayout.startAnimation(animationUtil.getLeftExitAnim());
            mapGpsLandingLayout.startAnimation(animationUtil.getLeftExitAnim());
            menuIv.startAnimation(animationUtil.getLeftExitAnim());//菜单栏
            menuLayout.setVisibility(visible);
            mvScreenView.setVisibility(View.GONE);
            mvFilterView.setVisibility(View.GONE);
        }
        mainTopLayout.setVisibility(visible);
        getMapView().setVisibility(visible);
        takeOffAndLadingLayout.setVisibility(visible);//起飞和降落
        takePhotosImg.setVisibility(visible);//照相
        videoImg.setVisibility(visible);//录像


        // On 790 only the PTZ layout follows visibility; on other models the speed and PTZ icons
        // follow it only when not on the LG stream.
        if (is790) {
            ptzLayout.setVisibility(visible);
        } else {
            if (!isLg) {
                ptezImg.setVisibility(visible);
                speedImg.setVisibility(visible);
            }
            sensoryLeftView.setVisibility(visible);
        }

        gpsInfoLayout.setVisibility(visible);//gps信号强度
        mapGpsLandingLayout.setVisibility(visible);
        menuIv.setVisibility(visible);//菜单栏
        folderImg.setVisibility(visible);
        radarView.setVisibility(visible);
        radarBg.setVisibility(visible);
        sdLayout.setVisibility(visible);

    }


    /**
     * Has an effect only on 790 or LG. The map container and the radar layout take turns being
     * visible.
     */
    public void changeShowMap(boolean isShow) {
        if (is790 || isLg) {
            mContainerLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            showRadarIv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            if (isShow) showRadarIv.bringToFront();

            // Posted so the width is read after the next layout pass; read at once, a layout that
            // has just become visible can report 0. mapOccupied takes the width of whichever
            // layout is now shown.
            mapOccupied.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup cl = isShow ? mContainerLayout : radarLayout;
                    int width = cl.getWidth();
                    ViewGroup.LayoutParams layoutParams = mapOccupied.getLayoutParams();
                    layoutParams.width = width;
                    mapOccupied.setLayoutParams(layoutParams);
                }
            });
            radarLayout.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        }
    }


    private void resumeMenuView() {
        isSplitScreen = false;
        vrImg.setImageResource(R.drawable.btn_vr);
    }

    private void showDetectionView(String tag) {
        detectionFragment = new DetectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_title_key", tag);
        bundle.putBoolean("extra_dialog_cancelable", false);
        detectionFragment.setArguments(bundle);
        // The dialog cannot be cancelled, so the reference is cleared only through submit.
        detectionFragment.setOnSubmitClicked(() -> detectionFragment = null);
        detectionFragment.show(getSupportFragmentManager(), "DetectionFragment");
    }


    /**
     * The JSON is built and sent on a worker thread, not on the caller's thread.
     */
    private void startTcpThread(final Config cmd, final int param) {
        Thread mJSThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.createJson(cmd, param);
                tcpObservable.send(json);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(mJSThread);
    }

    private void startDateTcpThread() {
        Thread mJSThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Time time = new Time();
                time.setToNow();
                int year = time.year;
                // Time.month counts from 0, so March arrives as 2 and is sent as 3.
                int month = time.month + 1;
                int day = time.monthDay;
                int hour = time.hour;
                int minute = time.minute;
                int second = time.second;
                String json = JsonUtil.createDateJson(Config.DATE_TIME_SET, year, month, day, hour, minute, second);
                tcpObservable.send(json);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(mJSThread);
    }

    private void startTcpThread(final Config cmd, final String rt, final int param) {
        Thread mJSThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.createParamJson(cmd, rt, param);
                tcpObservable.send(json);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(mJSThread);
    }

    private void startTcpThread(final Config cmd, final int x, final int y) {
        Thread mJSThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.createPALMJson(cmd, x, y);
                tcpObservable.send(json);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(mJSThread);
    }

    private void startTakePhotoThread(boolean isDrone) {
        if (debug)
            Log.d(TAG, "startTakePhotoThread:" + isTakingPhoto + " / " + isPreviewing() +" / "+isRecording);
        // && binds tighter than ||: skip while a photo is in progress, or while recording with a
        // known camera.
        if (isTakingPhoto || cameraInfo != null && isRecording) {
            return;
        }
        if (debug)
            Log.d(TAG, "updateJsonInfo:" + settingHelper.getCardStatus() + " / " + totalSpace + " / " + freeSpace + " / " + freeSpace * 100f / totalSpace);

        // stop when the card has 10% or less free space left
        if (settingHelper.getCardStatus() && totalSpace != 0) {
            if (freeSpace * 100f / (float) totalSpace <= 10f) {
                handler.sendEmptyMessage(98);
                return;
            }
        }
        flySendInfo.setPhoto(1);
        notifyFlyCommand();
        handler.sendEmptyMessageDelayed(84, 1000);
        // Photos are counted only while getArmed() returns 2.
        if (flyReceiveInfo.getArmed() == 2) {
            photoCount++;
        }

        // On the LG stream the photo is a local screenshot of the player view. The return skips
        // the preview branch, so no capture command goes out over TCP.
        if (mPro != null && mPro.CntState() == 5 && mPro.PlayState() == 1) {
            isTakingPhoto = true;
            String path = DevMountUtil.getInstance(this).getNextFileName(1);
            lgLiveHelper.onScreenshot(this, mPlyView, path);
            takePhotoThread = new TakePhotoThread();
            threadManagerHelper.sumbit(takePhotoThread);
            return;
        }


        if (isPreviewing()) {
            // isTakingPhoto is set here and in the LG branch above. Either way the next call
            // returns early until it is cleared.
            handler.sendEmptyMessageDelayed(129, 3000);
            isTakingPhoto = true;
            // The capture command is considered when there is no USB accessory, when this is not a
            // drone shot, or for platform 2 at firmware 100105.0. Otherwise only the photo thread
            // runs.
            if (!accessoryUsbHelper.isConnect() || !isDrone
                    || cameraInfo.getPlatform() == 2 && cameraInfo.getFirmwareVersion() == 100105.0f) {
                if (cameraInfo.getPlatform() == 6) {
                    if (isDrone) {
                        // For drone shots with a card, the command is sent only if
                        // notRunLocatFun() returns false.
                        if (!settingHelper.getCardStatus() || !notRunLocatFun()) {
                            startTcpThread(Config.VID_ENC_CAPTURE, -1);
                        }
                    } else {
                        startTcpThread(Config.VID_ENC_CAPTURE, -1);
                    }
                } else if (cameraInfo.getPlatform() != 7 && cameraInfo.getPlatform() != 10
                        && cameraInfo.getPlatform() != 9 && cameraInfo.getPlatform() != 8) {
                    if (cameraInfo.getPlatform() != 8) {
                        startTcpThread(Config.VID_ENC_CAPTURE, -1);
                    } else if (cameraInfo.getPlatform() != 0) {
                        if (isDrone) {
                            if (!settingHelper.getCardStatus() || !notRunLocatFun()) {
                                startTcpThread(Config.VID_ENC_CAPTURE, -1);
                            }
                        } else {
                            startTcpThread(Config.VID_ENC_CAPTURE, -1);
                        }
                    }
                } else {
                    startTcpThread(Config.VID_ENC_CAPTURE, -1);
                }
            }
            takePhotoThread = new TakePhotoThread();
            threadManagerHelper.sumbit(takePhotoThread);
        }
    }

    @Override
    public void onConnecting() {
        // The connection callbacks can arrive after the activity is destroyed. They return early
        // then, so no toast is shown and no view is touched.
        if (isDestroyed()) {
            return;
        }
        ToastUtil.showToast(getApplicationContext(), getString(R.string.conning), Toast.LENGTH_SHORT);
    }

    @Override
    public void onCheckCommand() {
        if (isDestroyed()) {
            return;
        }
        ToastUtil.showToast(getApplicationContext(), getString(R.string.checking), Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(PrinterDevices printerDevices) {
        if (isDestroyed()) {
            return;
        }
        // Every final outcome re-enables rIdTv, so a failed or dropped connection can be retried.
        rIdTv.setEnabled(true);
        rIdTv.setText(R.string.rid);
        ToastUtil.showToast(getApplicationContext(), getString(R.string.conn_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure() {
        if (isDestroyed()) {
            return;
        }
        rIdTv.setEnabled(true);
        rIdTv.setText(R.string.conn_first2);
        ToastUtil.showToast(getApplicationContext(), getString(R.string.conn_fail), Toast.LENGTH_SHORT);
    }

    @Override
    public void onDisconnect() {
        if (isDestroyed()) {
            return;
        }
        rIdTv.setEnabled(true);
        rIdTv.setText(R.string.conn_first2);
        ToastUtil.showToast(getApplicationContext(), R.string.disconnect, Toast.LENGTH_SHORT);
    }


    /**
     * Values are in MB. Above 1024 they are shown in G with two decimals: 2048 becomes "2.00G".
     * Exactly 1024 gives temp 1.0, which is not > 1, so it stays "1024M".
     */
    public void updateSDInfo(int ava, int total) {
        String mAva, mTotal;
        float temp = ava * 1.0f / 1024;
        if (temp > 1) {
            mAva = String.format("%.2f", temp) + "G";
        } else {
            mAva = ava + "M";
        }
        temp = total * 1.0f / 1024;
        if (temp > 1) {
            mTotal = String.format("%.2f", temp) + "G";
        } else {
            mTotal = total + "M";
        }
        // Zero free and zero total is read as no card present.
        if (ava == 0 && total == 0) {
            sdInfo.setText(R.string.not_sd);
            sdImg.setImageResource(R.drawable.sdk1);
        } else {
            sdInfo.setText(mAva + "/" + mTotal);
            sdImg.setImageResource(R.drawable.sdk);
        }
    }


    @Override
    public void onCntStateCbk(lgPro stream, int state) {
        // Only state 5 starts playback, sets the drone version to "LG" and sends the base flight
        // info.
        if (state == 5) {
            settingHelper.setDroneVersion("LG");
            stream.StPlay(-1);
            Log.i("测试1", "打开流: " + state);
            // Novice mode forces both limits to 20 and saves them before unitFlySendBase runs and
            // the base info is sent.
            if (settingHelper.isNoviceMode()) {
                def_maxHight = 20;
                def_maxRadius = 20;
                settingHelper.setDefHeight(def_maxHight);
                settingHelper.setDefRadius(def_maxRadius);
            }
            unitFlySendBase();
            flyControlManager.sendBaseInfo(flySendBaseInfo);
        }
    }

    @Override
    public void onStreamCbk(lgPro stream, lgPro.lgFrameInFo finfo) {
        if (stream == null || finfo == null || mPlyView == null) {
            return;
        }
        // The first frame of the stream switches the screen to LG mode for good. From then on
        // changeShowMap and setAllViewVisible use their LG branches.
        if (!isLg) isLg = true;
        Log.d("onstreamcbk", "回传数据流" + finfo.toString());
        // FrameType 0 and 3 go to the H.264 and H.265 hardware decoders. Type 1 is decoded as an
        // image by BitmapFactory. Type 2 is drawn directly as a W by H buffer.
        if (finfo.FrameType == 0) {
            mPlyView.lgHwDecoderH264(finfo.FrameBuf, finfo.W, finfo.H, finfo.Pts);
        } else if (finfo.FrameType == 1) {
            Bitmap bmp = BitmapFactory.decodeByteArray(finfo.FrameBuf, 0, finfo.FrameBuf.length);
            mPlyView.onDrawFrame(bmp);
        } else if (finfo.FrameType == 2) {
            mPlyView.onDrawFrame(finfo.FrameBuf, finfo.W, finfo.H);
        } else if (finfo.FrameType == 3) {
            if (mPlyView != null) mPlyView.lgHwDecoderH265(finfo.FrameBuf, finfo.W, finfo.H, finfo.Pts);
        }
    }


    @Override
    public void onSrlDataCbk(lgPro stream, byte[] buf) {
        // The whole buffer is handed on with its full length.
        decodeDataUtil.checkData(buf, buf.length);
    }

    @Override
    public void onDevInFoCbk(lgPro stream, lgPro.lgDevInFo devInFo) {
        // SdCap and SdUse are divided by 1024 twice into whole MB, with integer division before
        // the int cast. Example: 8,589,934,592 gives 8192.
        totalSpace = (int) (devInFo.SdCap / 1024 / 1024);
        freeSpace = (int) ((devInFo.SdCap - devInFo.SdUse) / 1024 / 1024);
        // The card counts as present only when its capacity is at least 1 MB.
        settingHelper.setCardStatus(totalSpace > 0);
        // The counts go to the handler as {free, total, 0}, so any UI update runs on the handler's
        // thread.
        handler.sendMessage(handler.obtainMessage(121, new int[]{freeSpace, totalSpace, 0}));
    }

    @Override
    public void onHwInFoCbk(lgPro stream, lgPro.lgHwInFo hwInFo) {
        String major = "v" + ((hwInFo.FmtVer >> 24) & 0xFF) + ".";
        String minor = ((hwInFo.FmtVer >> 16) & 0xFF) + ".";
        String revision = ((hwInFo.FmtVer >> 8) & 0xFF) + ".";
        String buildNumber = (hwInFo.FmtVer & 0xFF) + "";

        String version_str = major + minor + revision + buildNumber;
        settingHelper.setVersionStr(version_str);
    }
    private View mIvMapDrawLayoutBtn;
    private View mSwitchCameraImg;
    private ImageView zoomAnimIv, switchCameraImg;
    private TextView unLockText, tvMapRoundText, tvMapDrawText;

    /**
     * Looks up every view from rootView, then routes clicks to onViewClicked. It must run after
     * the layout containing these ids has been inflated into rootView, and before anything reads
     * these fields. Calling it again rebinds the fields and replaces each listener, because
     * setOnClickListener keeps only the last one set, so clicks are not delivered twice.
     */
    private void bindView(View rootView) {
        // The generic findViewById casts to the type of the field it is assigned to. If an id here
        // belongs to a view of a different class in the layout, the assignment throws
        // ClassCastException instead of yielding null.
        ivMapDrawBtn = rootView.findViewById(R.id.iv_map_draw_btn);
        ivMapClearBtn = rootView.findViewById(R.id.iv_map_clear_btn);
        ivMapDrawLayoutBtn = rootView.findViewById(R.id.iv_map_draw_layout_btn);
        mvArLayout = rootView.findViewById(R.id.mv_ar_layout);
        radarView = rootView.findViewById(R.id.radar_view);
        radarBg = rootView.findViewById(R.id.radar_bg);
        tvMapDrawText = rootView.findViewById(R.id.tv_map_draw_text);
        ivDrawTips = rootView.findViewById(R.id.iv_draw_tips);
        mapGpsLandingLayout = rootView.findViewById(R.id.map_gps_landing_layout);
        zoomTipsLayout = rootView.findViewById(R.id.zoom_tips_layout);
        zoomAnimIv = rootView.findViewById(R.id.zoom_anim_iv);
        helperGridsView = rootView.findViewById(R.id.helper_grids_view);
        homeLayout = rootView.findViewById(R.id.home_layout);
        mainTopLayout = rootView.findViewById(R.id.main_top_layout);
        ivMapDrawLayout = rootView.findViewById(R.id.iv_map_draw_layout);
        gpsInfoLayout = rootView.findViewById(R.id.gps_info_layout);
        gpsLandingTips = rootView.findViewById(R.id.gps_landing_tips);
        landingTips = rootView.findViewById(R.id.landing_tips);
        lowBatTips = rootView.findViewById(R.id.low_bat_tips);
        tvBottomTips = rootView.findViewById(R.id.tv_bottom_tips);
        ivGpsTrackBtn = rootView.findViewById(R.id.iv_gps_track_btn);
        menuIv = rootView.findViewById(R.id.menu_iv);
        menuLayout = rootView.findViewById(R.id.menu_layout);
        bt_switch = rootView.findViewById(R.id.bt_switch);
        videoImg = rootView.findViewById(R.id.video_img);
        vrImg = rootView.findViewById(R.id.vr_img);
        takePhotosImg = rootView.findViewById(R.id.take_photos_img);
        takeOffAndLadingLayout = rootView.findViewById(R.id.take_off_and_landing_layout);
        backImg = rootView.findViewById(R.id.main_back_iv);
        rockerLeftView = rootView.findViewById(R.id.rocker_left_view);
        rockerRightView = rootView.findViewById(R.id.rocker_right_view);
        mainGpsInfoBtn = rootView.findViewById(R.id.main_gps_info_btn);
        tvModeInfo = rootView.findViewById(R.id.tv_mode_info);
        topBg = rootView.findViewById(R.id.top_bg);
        palmImg = rootView.findViewById(R.id.palm_img);
        ivMasterTrackBtn = rootView.findViewById(R.id.iv_master_track_btn);
        numberTv = rootView.findViewById(R.id.number_tv);
        shareImg = rootView.findViewById(R.id.share_img);
        frameTv = rootView.findViewById(R.id.frame_tv);
        recordTimeTv = rootView.findViewById(R.id.record_time_tv);
        mv_recordTimeTv = rootView.findViewById(R.id.mv_record_time_tv);
        unLockText = rootView.findViewById(R.id.un_lock_text);
        tvVertical = rootView.findViewById(R.id.tv_vertical);
        tvHorizontal = rootView.findViewById(R.id.tv_horizontal);
        tvSleepV = rootView.findViewById(R.id.tv_sleep_v_text);
        tvSleepH = rootView.findViewById(R.id.tv_sleep_h_text);
        tvSleepVTitle = rootView.findViewById(R.id.tv_sleep_v);
        tvSleepHTitle = rootView.findViewById(R.id.tv_sleep_h);
        ivBat = rootView.findViewById(R.id.iv_bat);
        ivRcBat = rootView.findViewById(R.id.iv_rc_bat);
        gpsDataText = rootView.findViewById(R.id.gps_data_text);
        cameraShade = rootView.findViewById(R.id.camera_shade);
        vSelectMasterLayout = rootView.findViewById(R.id.v_select_master_layout);
        tvSelectMasterTips = rootView.findViewById(R.id.tv_select_master_tips);
        rockerSuperView = rootView.findViewById(R.id.rocker_super_view);
        mvFilterNameTv = rootView.findViewById(R.id.mv_filter_name_tv);
        mvFilterImg = rootView.findViewById(R.id.mv_filter_img);
        mvRandImg = rootView.findViewById(R.id.mv_rand_img);
        mvCancelImg = rootView.findViewById(R.id.mv_cancel_img);
        mvVGuideLine = rootView.findViewById(R.id.mv_v_guide_line);
        mvFileLayout = rootView.findViewById(R.id.mv_file_layout);
        folderImg = rootView.findViewById(R.id.folder_img);
        mvNameTv = rootView.findViewById(R.id.mv_name_tv);
        mvSeekBar = rootView.findViewById(R.id.mv_seek_bar);
        mvCurrentTimeTv = rootView.findViewById(R.id.mv_current_time_tv);
        mvTimeLongTv = rootView.findViewById(R.id.mv_time_long_tv);
        mvFilterView = rootView.findViewById(R.id.mv_filter_view);
        mvScreenView = rootView.findViewById(R.id.mv_screen_view);
        mvGameImg = rootView.findViewById(R.id.mv_game_img);
        mvLineImg = rootView.findViewById(R.id.mv_line_img);
        mvDetectImg = rootView.findViewById(R.id.mv_detect_img);
        mvVideoImg = rootView.findViewById(R.id.mv_video_img);
        test1 = rootView.findViewById(R.id.test1);
        mvImg = rootView.findViewById(R.id.mv_img);
        mvRotateImg = rootView.findViewById(R.id.mv_rotate_img);
        mvLayout = rootView.findViewById(R.id.mv_layout);
        downloadProgress = rootView.findViewById(R.id.download_progress);
        sensoryLeftView = rootView.findViewById(R.id.sensory_left_view);
        remoteIdLayout = rootView.findViewById(R.id.remote_id_layout);
        radarView2 = rootView.findViewById(R.id.radar_view2);
        radarXian = rootView.findViewById(R.id.radar_xian);
        radarBg2 = rootView.findViewById(R.id.radar_bg2);
        radarLayout = rootView.findViewById(R.id.radar_layout);
        dialogTipsLayout = rootView.findViewById(R.id.dialog_tips_layout);
        tipsDialogTv = rootView.findViewById(R.id.tips_dialog_tv);
        showRadarIv = rootView.findViewById(R.id.show_radar_iv);
        mapOccupied = rootView.findViewById(R.id.map_occupied);
        mvArView = rootView.findViewById(R.id.mv_ar_view);
        ptezImg = rootView.findViewById(R.id.ptez_img);
        switchCameraImg = rootView.findViewById(R.id.switch_camera_img);
        speedImg = rootView.findViewById(R.id.speed_img);
        // The circle controls use ids named "round": ivMapCircleLayout is iv_map_round_layout, and
        // the direction and clockwise buttons below are iv_map_round_direction_btn and
        // iv_clockwise_round_btn.
        ivMapCircleLayout = rootView.findViewById(R.id.iv_map_round_layout);
        ptzLayout = rootView.findViewById(R.id.ptz_layout);
        ptzView = rootView.findViewById(R.id.ptz_view);
        ptzUp = rootView.findViewById(R.id.ptz_up);
        ptzDown = rootView.findViewById(R.id.ptz_down);
        tipsLayout = rootView.findViewById(R.id.tips_layout);
        tipsTv = rootView.findViewById(R.id.tips_tv);
        ivCircleTips = rootView.findViewById(R.id.iv_circle_tips);
        sdImg = rootView.findViewById(R.id.sd_img);
        sdInfo = rootView.findViewById(R.id.sd_info);
        sdLayout = rootView.findViewById(R.id.sd_layout);
        tvMapRoundText = rootView.findViewById(R.id.tv_map_round_text);
        ivMapCircleDirectionBtn = rootView.findViewById(R.id.iv_map_round_direction_btn);
        ivClockwiseCircleBtn = rootView.findViewById(R.id.iv_clockwise_round_btn);
        // ivMapCircleLayoutBtn is the circle_img view, which is the same view mCircleImg registers
        // its click listener on.
        ivMapCircleLayoutBtn = rootView.findViewById(R.id.circle_img);

        remoteIdInfoLayout = rootView.findViewById(R.id.remote_id_info_layout);
        idIv = rootView.findViewById(R.id.id_iv);
        uasIdTv = rootView.findViewById(R.id.uas_tv);
        statusTv = rootView.findViewById(R.id.status_tv);
        rIdTv = rootView.findViewById(R.id.rid_tv);
        latTv = rootView.findViewById(R.id.lat_tv);
        lonTv = rootView.findViewById(R.id.lon_tv);
        altTv = rootView.findViewById(R.id.alt_tv);
        droneIv = rootView.findViewById(R.id.drone_iv);
        lostRemoteTips = rootView.findViewById(R.id.lost_remote_tips);
        osdInfo = rootView.findViewById(R.id.osd_info);
        flyTruco1Img = rootView.findViewById(R.id.fly_truco1_img);
        flyTruco2Img = rootView.findViewById(R.id.fly_truco2_img);
        flyTruco3Img = rootView.findViewById(R.id.fly_truco3_img);

        // These second lookups repeat ids already resolved above, and findViewById returns the
        // same view object each time. So mMainBackIv and backImg are one ImageView, as are
        // mTakeOffAndLandingLayout and takeOffAndLadingLayout. If a layout held two views with one
        // id, both lookups would resolve to the first match found in the tree.
        mMainBackIv = rootView.findViewById(R.id.main_back_iv);
        mIvMapDrawLayoutBtn = rootView.findViewById(R.id.iv_map_draw_layout_btn);
        mIvMapDrawBtn = rootView.findViewById(R.id.iv_map_draw_btn);
        mIvMapClearBtn = rootView.findViewById(R.id.iv_map_clear_btn);
        mBtSwitch = rootView.findViewById(R.id.bt_switch);
        mVideoLayout = rootView.findViewById(R.id.video_layout);
        mMainLayout = rootView.findViewById(R.id.main_layout);
        mSwitchCameraImg = rootView.findViewById(R.id.switch_camera_img);
        mIvGpsTrackBtn = rootView.findViewById(R.id.iv_gps_track_btn);
        mVrImg = rootView.findViewById(R.id.vr_img);
        mMainGpsInfoBtn = rootView.findViewById(R.id.main_gps_info_btn);
        mFolderImg = rootView.findViewById(R.id.folder_img);
        mRidTv = rootView.findViewById(R.id.rid_tv);
        mTvMapRoundText = rootView.findViewById(R.id.tv_map_round_text);
        mTakeOffAndLandingLayout = rootView.findViewById(R.id.take_off_and_landing_layout);
        mTakePhotosImg = rootView.findViewById(R.id.take_photos_img);
        mVideoImg = rootView.findViewById(R.id.video_img);
        mPalmImg = rootView.findViewById(R.id.palm_img);
        mIvMasterTrackBtn = rootView.findViewById(R.id.iv_master_track_btn);
        mIvMapSendBtn = rootView.findViewById(R.id.iv_map_send_btn);
        mFlightRecorderImg = rootView.findViewById(R.id.flight_recorder_img);
        mTvMapDrawText = rootView.findViewById(R.id.tv_map_draw_text);
        mSpeedImg = rootView.findViewById(R.id.speed_img);
        mIvMapRoundDirectionBtn = rootView.findViewById(R.id.iv_map_round_direction_btn);
        mMapGpsLandingLayout = rootView.findViewById(R.id.map_gps_landing_layout);
        mMainSetImg = rootView.findViewById(R.id.main_set_img);
        mPtezImg = rootView.findViewById(R.id.ptez_img);
        mCircleImg = rootView.findViewById(R.id.circle_img);
        mIvClockwiseRoundBtn = rootView.findViewById(R.id.iv_clockwise_round_btn);
        mZoomTipsLayout = rootView.findViewById(R.id.zoom_tips_layout);
        mZoomTipsBtn = rootView.findViewById(R.id.zoom_tips_btn);
        mMvRotateImg = rootView.findViewById(R.id.mv_rotate_img);
        mArImg = rootView.findViewById(R.id.ar_img);
        mIvMapRoundSendBtn = rootView.findViewById(R.id.iv_map_round_send_btn);
        mMvNameTv = rootView.findViewById(R.id.mv_name_tv);
        mMvFilterImg = rootView.findViewById(R.id.mv_filter_img);
        mMvRandImg = rootView.findViewById(R.id.mv_rand_img);
        mMvCancelImg = rootView.findViewById(R.id.mv_cancel_img);
        mMvVideoImg = rootView.findViewById(R.id.mv_video_img);
        mMvPhotoImg = rootView.findViewById(R.id.mv_photo_img);
        mMvGameImg = rootView.findViewById(R.id.mv_game_img);
        mMvImg = rootView.findViewById(R.id.mv_img);
        mMvDetectImg = rootView.findViewById(R.id.mv_detect_img);
        mMvFileLayout = rootView.findViewById(R.id.mv_file_layout);
        mMenuIv = rootView.findViewById(R.id.menu_iv);
        mRemoteIdLayout = rootView.findViewById(R.id.remote_id_layout);
        mBleIv = rootView.findViewById(R.id.ble_iv);
        mErrorIv = rootView.findViewById(R.id.error_iv);
        mRadarView2 = rootView.findViewById(R.id.radar_view2);
        mShowRadarIv = rootView.findViewById(R.id.show_radar_iv);
        mFlyTruco1Img = rootView.findViewById(R.id.fly_truco1_img);
        mFlyTruco2Img = rootView.findViewById(R.id.fly_truco2_img);
        mFlyTruco3Img = rootView.findViewById(R.id.fly_truco3_img);
        mSdLayout = rootView.findViewById(R.id.sd_layout);
        mGpsInfoLayout = rootView.findViewById(R.id.gps_info_layout);

        // ivBat gets its click listener through its typed field and has no View alias below. Every
        // listener in this method passes the clicked view to onViewClicked, so that method must
        // tell the sources apart from the view it receives.
        ivBat.setOnClickListener(v -> onViewClicked(v));

        // These calls dereference the looked-up views, so every id in this block must exist in
        // rootView's layout. A missing id gives null here, and the resulting NullPointerException
        // stops all registrations after it. This block therefore has to stay after all the
        // lookups.
        mMainBackIv.setOnClickListener(v -> onViewClicked(v));
        mIvMapDrawLayoutBtn.setOnClickListener(v -> onViewClicked(v));
        mIvMapDrawBtn.setOnClickListener(v -> onViewClicked(v));
        mIvMapClearBtn.setOnClickListener(v -> onViewClicked(v));
        mBtSwitch.setOnClickListener(v -> onViewClicked(v));
        // Container layouts are clickable too: video_layout, main_layout, zoom_tips_layout,
        // remote_id_layout, sd_layout and gps_info_layout. A tap on empty space in them reaches
        // onViewClicked with the container as the view. A tap on a clickable child is consumed by
        // the child and does not also fire the container's listener.
        mVideoLayout.setOnClickListener(v -> onViewClicked(v));
        mMainLayout.setOnClickListener(v -> onViewClicked(v));
        mSwitchCameraImg.setOnClickListener(v -> onViewClicked(v));
        mIvGpsTrackBtn.setOnClickListener(v -> onViewClicked(v));
        mVrImg.setOnClickListener(v -> onViewClicked(v));
        mMainGpsInfoBtn.setOnClickListener(v -> onViewClicked(v));
        mFolderImg.setOnClickListener(v -> onViewClicked(v));
        mRidTv.setOnClickListener(v -> onViewClicked(v));
        mTvMapRoundText.setOnClickListener(v -> onViewClicked(v));
        mTakeOffAndLandingLayout.setOnClickListener(v -> onViewClicked(v));
        mTakePhotosImg.setOnClickListener(v -> onViewClicked(v));
        mVideoImg.setOnClickListener(v -> onViewClicked(v));
        mPalmImg.setOnClickListener(v -> onViewClicked(v));
        mIvMasterTrackBtn.setOnClickListener(v -> onViewClicked(v));
        mIvMapSendBtn.setOnClickListener(v -> onViewClicked(v));
        mFlightRecorderImg.setOnClickListener(v -> onViewClicked(v));
        mTvMapDrawText.setOnClickListener(v -> onViewClicked(v));
        mSpeedImg.setOnClickListener(v -> onViewClicked(v));
        mIvMapRoundDirectionBtn.setOnClickListener(v -> onViewClicked(v));
        mMapGpsLandingLayout.setOnClickListener(v -> onViewClicked(v));
        mMainSetImg.setOnClickListener(v -> onViewClicked(v));
        mPtezImg.setOnClickListener(v -> onViewClicked(v));
        mCircleImg.setOnClickListener(v -> onViewClicked(v));
        mIvClockwiseRoundBtn.setOnClickListener(v -> onViewClicked(v));
        mZoomTipsLayout.setOnClickListener(v -> onViewClicked(v));
        mZoomTipsBtn.setOnClickListener(v -> onViewClicked(v));
        mMvRotateImg.setOnClickListener(v -> onViewClicked(v));
        mArImg.setOnClickListener(v -> onViewClicked(v));
        mIvMapRoundSendBtn.setOnClickListener(v -> onViewClicked(v));
        mMvNameTv.setOnClickListener(v -> onViewClicked(v));
        mMvFilterImg.setOnClickListener(v -> onViewClicked(v));
        mMvRandImg.setOnClickListener(v -> onViewClicked(v));
        mMvCancelImg.setOnClickListener(v -> onViewClicked(v));
        mMvVideoImg.setOnClickListener(v -> onViewClicked(v));
        mMvPhotoImg.setOnClickListener(v -> onViewClicked(v));
        mMvGameImg.setOnClickListener(v -> onViewClicked(v));
        mMvImg.setOnClickListener(v -> onViewClicked(v));
        mMvDetectImg.setOnClickListener(v -> onViewClicked(v));
        mMvFileLayout.setOnClickListener(v -> onViewClicked(v));
        mMenuIv.setOnClickListener(v -> onViewClicked(v));
        mRemoteIdLayout.setOnClickListener(v -> onViewClicked(v));
        mBleIv.setOnClickListener(v -> onViewClicked(v));
        mErrorIv.setOnClickListener(v -> onViewClicked(v));
        mRadarView2.setOnClickListener(v -> onViewClicked(v));
        mShowRadarIv.setOnClickListener(v -> onViewClicked(v));
        mFlyTruco1Img.setOnClickListener(v -> onViewClicked(v));
        mFlyTruco2Img.setOnClickListener(v -> onViewClicked(v));
        mFlyTruco3Img.setOnClickListener(v -> onViewClicked(v));
        mSdLayout.setOnClickListener(v -> onViewClicked(v));
        mGpsInfoLayout.setOnClickListener(v -> onViewClicked(v));
    }
    private VideoEncoder videoEncoder;
    String fileName;

    // Returns the name of the last entry of the SD card listing, or an empty string.
    private String searchSDFileNameByLG(boolean z) {
        // Reset first so that a call which finds no items does not return the name from an earlier
        // call.
        fileName = "";
        // The callback writes the field, so the return value is whatever it stored by the time
        // GetSdDirAndWait returns.
        LGLiveHelper.SearchSDFilesCallback callback = items -> {
            if (items.length > 0) {
                // Only the last entry is kept; earlier items are ignored.
                fileName = items[items.length - 1].Name;
                Log.i("MainActivity", "searchSDFileNameByLG " + fileName);
            }
        };
        LGLiveHelper.getInstance().GetSdDirAndWait(z, callback);
        return fileName;
    }

    /**
     * True only when there is no flip, filter index is 0, scale is exactly 1, there is no MV
     * selection, stabilization is off and the MV layout is hidden.
     */
    private boolean notRunLocatFun(){
        return !getGLARThread().isFlipAction() && gpuImageFilterManager.getIndex() == 0 && arViewTouchListener.getScale() == 1 &&mvarAdapter.getSelect() <=0 &&
                settingHelper.getStabilitation() <=0 &&!isMVModelState();
    }
    private void recordStart(boolean isAPPRecord, boolean sendFlyTcp) {
        // Recording needs either an SDL preview or an mPro link with CntState 5 and PlayState 1.
        if(!isPreviewing() && !(mPro!=null && mPro.CntState()== 5 && mPro.PlayState()== 1))
            return;

        // A recording or a photo already in progress makes this call do nothing.
        if (isRecording || isTakingPhoto)
            return;
        // The totalSpace check avoids a float division by zero. Example: freeSpace 8 and
        // totalSpace 100 give 8%, so message 98 is sent and recording does not start.
        if (settingHelper.getCardStatus() && totalSpace != 0) {
            float size = freeSpace * 100f / totalSpace;
            if (size <= 10) {
                handler.sendEmptyMessage(98);
                return;
            }
        }
        isRecording = true;
        this.isAPPRecord = isAPPRecord;

        flySendInfo.setVideo(1);
        notifyFlyCommand();

        if (cameraInfo != null && cameraInfo.getPlatform() != 0) {
            if (sendFlyTcp) {
                // Without app recording, the start command is always sent. With app recording, it
                // is sent only when the USB accessory is disconnected and the platform is 7, 8, 9
                // or 10.
                if (!accessoryUsbHelper.isConnect() || !isAPPRecord) {
                    if (!isAPPRecord || (cameraInfo.getPlatform() == 8 || cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 10 ||
                            cameraInfo.getPlatform() == 9)) {
                        startTcpThread(Config.VID_ENC_START, -1);
                    }
                }
            }
        }
        // The video count only goes up when the armed state is 2.
        if (this.flyReceiveInfo.getArmed() == 2)
            videoCount++;
        this.mp4Path = DevMountUtil.getInstance(getApplicationContext()).getNextFileName(0);
        if (mp4Path == null) {
            handler.sendEmptyMessage(39);
            return;
        }
        // This mPro state records through the live helper, and the GL encoder is not used.
        if (mPro !=null && mPro.CntState() == 5 && mPro.PlayState() == 1) {

            lgLiveHelper.onStartRecode(getContext(),mPlyView,mp4Path);

            recordTime = 0;
            handler.sendEmptyMessageDelayed(1, 1000);
            videoImg.setSelected(true);
            if (settingHelper.getCardStatus()) {
                recordTimeTv.setText("TF:" + TimeUtil.secToTime(recordTime));
            } else {
                recordTimeTv.setText(TimeUtil.secToTime(recordTime));
            }
            recordTimeTv.setVisibility(View.VISIBLE);
            if (recordAudio) {
                recordTask = new RecordTask();
                // Only this path tells the audio task to save to a file.
                recordTask.setSaveToFile(true);
            }
            if (recordAudio && recordTask != null) {
                recordTask.execute();
            }
        }
        else {
            // dFPS only applies to the 1280x720 bottom encoder and the MV encoder. The main
            // encoder always uses recordFps.
            int dFPS = recordFps;
            if (cameraInfo != null && cameraInfo.getUserDesc() == 4 && cameraInfo.getChild() == 105)
                dFPS = 16;
            else if (cameraInfo != null && cameraInfo.getUserDesc() == 4 && cameraInfo.getChild() == 109) {
                dFPS = 30;
            }
            if (cameraInfo != null) {
                if (!isMVModelState()) {
                    if (!isBottom) {
                        // A negative config index falls back to a fixed 1920x1080 encoder size.
                        if (imageSteamConfigIndex >= 0)
                            videoEncoder = new VideoEncoder(getApplicationContext(), mediaCodecWidth, mediaCodecHeight, false, null, null, recordFps);
                        else
                            videoEncoder = new VideoEncoder(getApplicationContext(), 1920, 1080, false, null, null, recordFps);
                    } else {
                        videoEncoder = new VideoEncoder(getApplicationContext(), 1280, 720, false, null, null, dFPS);
                    }
                    getGLARThread().offerVideoStart(videoEncoder);
                    if (recordAudio) {
                        recordTask = new RecordTask();
                    }
                    if (recordAudio && recordTask != null) {
                        recordTask.execute();
                    }
                    // Firmware 10008 or higher shows 2K in the tip, and any lower value shows
                    // 720P.
                    String rollTips = getString(R.string.record_roll_tips, (cameraInfo != null && cameraInfo.getFirmwareVersion() >= 10008) ? "2K" : "720P");
                    tvBottomTips.setText(rollTips);
                    tvBottomTips.startScroll();
                    recordTime = 0;
                    // Message 1 is the one-second record tick; recordStop removes it.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    videoImg.setSelected(true);
                    if (settingHelper.getCardStatus()) {
                        recordTimeTv.setText("TF:" + TimeUtil.secToTime(recordTime));
                    } else {
                        recordTimeTv.setText(TimeUtil.secToTime(recordTime));
                    }
                    recordTimeTv.setVisibility(View.VISIBLE);
                } else {
                    mvVideoImg.setImageResource(R.drawable.btn_video_suspended_pre);
                    // An audio or music track is requested exactly when musicManagerInfo is
                    // present.
                    videoEncoder = new VideoEncoder(getApplicationContext(), 1280, 720, musicManagerInfo != null,musicManagerInfo,null,dFPS);
                    eglRenderer.startVideo(videoEncoder);
                    recordTime = 0;
                    handler.sendEmptyMessageDelayed(1, 1000);
                    if (settingHelper.getCardStatus()) {
                        mv_recordTimeTv.setText("TF:" + TimeUtil.secToTime(recordTime));
                    } else {
                        mv_recordTimeTv.setText(TimeUtil.secToTime(recordTime));
                    }
                    mv_recordTimeTv.setVisibility(View.VISIBLE);
                    if (musicManagerInfo != null) {
                        Log.e("MainActivity","mediaCodecManager:" + musicManagerInfo.toString());
                        // In random-cut mode the seek bar spans getMaxCount. Otherwise it spans
                        // getTime, which is shown in seconds.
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
            } else {
                // Without camera info, only the on-screen timer starts and no encoder is created.
                recordTime = 0;
                handler.sendEmptyMessageDelayed(1, 1000);
                videoImg.setSelected(true);
                if (settingHelper.getCardStatus()) {
                    recordTimeTv.setText("TF:" + TimeUtil.secToTime(recordTime));
                } else {
                    recordTimeTv.setText(TimeUtil.secToTime(recordTime));
                }
                recordTimeTv.setVisibility(View.VISIBLE);
            }
        }
    }
    private boolean isMVModelState() {
        return mvLayout.getVisibility() == View.VISIBLE;
    }
    /**
     * Does nothing unless a recording is in progress. isNF sets the preview mode and isMerge skips
     * the saving dialog.
     */
    private void recordStop(boolean isAPPRecord, boolean sendFlyTcp, boolean isNF, boolean isMerge) {
        if (isRecording) {
            flySendInfo.setVideo(0);
            notifyFlyCommand();

            // The stop command is sent under the same platform, USB and app-record rule as the
            // start command.
            if (cameraInfo != null && cameraInfo.getPlatform() != 0) {
                if (sendFlyTcp) {
                    if (!accessoryUsbHelper.isConnect() || !isAPPRecord) {
                        if (cameraInfo != null && (!isAPPRecord || (cameraInfo.getPlatform() == 8 || cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 10 || cameraInfo.getPlatform() == 9))) {
                            startTcpThread(Config.VID_ENC_STOP, -1);
                        }
                    }
                }
            }
            isRecording = false;
            isFirstKeyFrame = false;

            // The mPro state is checked again here to choose which recorder to stop.
            if (mPro !=null && mPro.CntState() == 5 && mPro.PlayState() == 1) {
                lgLiveHelper.onStopRecode(getContext(),mPlyView,mp4Path);
            }
            else  getGLARThread().offerVideoStop();

            if (!isMVModelState()) {
                if (recordTask != null) {
                    if (recordAudio) {
                        recordTask.setRecording(false);
                    }
                }

                handler.removeMessages(1);
                videoImg.setSelected(false);
                recordTimeTv.setText(TimeUtil.secToTime(recordTime));
                recordTimeTv.setVisibility(View.INVISIBLE);
                // Recording in normal mode ends by replacing the stored gallery list with an empty
                // one.
                SettingHelper.getInstance(getContext()).setGalleryInfo(new ArrayList<GalleryInfo>());

            } else {
                mvVideoImg.setImageResource(R.drawable.btn_video_suspended);
                handler.removeMessages(1);
                mvMusicHelper.pause();
                mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                mvTimeLongTv.setText(TimeUtil.secToTime(0));
                mv_recordTimeTv.setText(TimeUtil.secToTime(recordTime));
                mv_recordTimeTv.setVisibility(View.INVISIBLE);
                mvSeekBar.setProgress(0);
                // A merge stop leaves the MV controls reset but shows no saving dialog.
                if (!isMerge) {
                    previewFragment = new PreviewFragment();
                    previewFragment.setShowPreview(isNF);
                    previewFragment.setPreviewOnListener(new PreviewFragment.PreviewOnListener() {
                        @Override
                        public void setGallerys(ArrayList<GalleryInfo> galleryInfos, boolean isMutilVideo) {
                            // The gallery list is sent as the message object of message 86, so it
                            // is handled on the handler's thread.
                            handler.sendMessage(handler.obtainMessage(86, 0, 0, galleryInfos));
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_dialog_title_key", getResources().getString(R.string.saving));
                    // The saving dialog cannot be dismissed by the user.
                    bundle.putBoolean("extra_dialog_cancelable", false);
                    previewFragment.setArguments(bundle);
                    previewFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
                }
            }
        }
    }

    /**
     * Either the SDL surface or the SDL thread being set counts as previewing.
     */
    private boolean isPreviewing() {
        return  sdlSurface != null || sdlThread != null;
    }

    @Override
    public void onTakePhoto() {
        if (debug)
            Log.i("MainActivity", "Android_JNI_OnTakePhoto onTakePhoto");
    }
    @Override
    public void onPalmResult(int i, int i1) {
        if (debug)
            Log.d("MainActivity", "onPalmResult " + i + " " + i1);
        // If the handler is not set yet, this callback is dropped.
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(51, i, i1));
    }

    @Override
    public void quitMaster() {
        if (debug)
            Log.d("MainActivity", "quitMaster");
        if (handler != null)
            handler.sendEmptyMessage(58);
    }

    @Override
    public void onRecordFromJni(int i) {
        if (debug)
            Log.d("MainActivity", "onRecordFromJni\uFF1A" + i);
    }

    @Override
    public void update(byte[] encData) {
        // This debug log reads encData.length, so it needs a non-null array.
        if (debug) Log.i("MainActivity", "live555 checkEncData:" + ConverterUtil.bytes2Hex(encData) + " // " + encData.length + " " + SDLActivity.isPassEnc());
        // Message 33 is sent only when the check is not bypassed and checkEncData returns 0. A
        // bypassed check and every other result send message 55.
        if (!SDLActivity.isPassEnc() && SDLActivity.checkEncData(encData, encData.length) == 0) {
            stopTcpInitThread();
            handler.sendEmptyMessage(33);
            if (debug)
                Log.i("MainActivity", " live555 checkEncData:" + ConverterUtil.bytes2Hex(encData));
        }else {
            if (debug) Log.w("MainActivity", " live555 checkEncData:oh that is wrong!!");
            handler.sendEmptyMessage(55);
        }
    }
    private int imageSteamConfigIndex = 0;
    /**
     * Static, so this value is shared by every instance of the activity.
     */
    private static long mCount = 0;

    @Override
    public void updateJsonInfo(JsonInfo jsonInfo) {
        if (jsonInfo.getReport() == 0) {
            // 存储卡信息上报
            try {
                JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                int online = jsonObject.optInt("online", 0);
                settingHelper.setCardStatus(online == 1);
                // Both values are reset so that an offline card reports 0/0 rather than the
                // previous card's sizes.
                totalSpace = 0;
                freeSpace = 0;
                if (online == 1) {
                    totalSpace = jsonObject.getInt("totalSpace");
                    freeSpace = jsonObject.getInt("freeSpace");
                    jsonObject.getInt("usedSpace");
                    // 剩余空间不足 10%
                    if (freeSpace * 1f / totalSpace < 0.1) {
                        handler.sendEmptyMessage(98);
                    }
                    if (debug) Log.i("MainActivity", "updateJsonInfo totalSpace:" + totalSpace + "; freeSpace:" + freeSpace
                            + "; freeSpace*1f/totalSpace:" + freeSpace * 1f / totalSpace);
                }
                // A missing format key defaults to 0. This report path sends 120 before 121, while
                // CARD_INFO_GET sends them in the reverse order.
                int format = jsonObject.optInt("format", 0);
                handler.sendEmptyMessage(120);
                sendMSG(121, new int[]{freeSpace, totalSpace, format});
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The command code picks the Config constant unless it is -1, in which case the report
            // code is used; either one is an ordinal into Config.values(), so a value outside the
            // enum throws ArrayIndexOutOfBoundsException, and no catch here covers it.
            Config config = jsonInfo.getCmd() == -1 ? Config.values()[jsonInfo.getReport()] : Config.values()[jsonInfo.getCmd()];
            switch (config) {
                case MAX:
                    handler.sendEmptyMessage(38);
                    break;
                case CMD_STREAM_FORMAT:
                    if (debug) Log.i("MainActivity", "CMD_STREAM_FORMAT:" + jsonInfo.toString());
                    try {
                        // Only the exact string "H265" selects H.265. A missing format key throws,
                        // which skips both the setting and startControl.
                        isH265 = "H265".equals(new JSONObject(jsonInfo.getParam()).getString("format"));
                        settingHelper.setStreamFormatH265(isH265);
                        startControl();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case FOLLOW_MODEL:
                    try {
                        // An empty param is ignored. Only Type 18 updates the index, and any width
                        // other than the three listed maps to -1.
                        if (!jsonInfo.getParam().isEmpty()) {
                            JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                            if (jsonObject.getInt("Type") == 18) {
                                int width = jsonObject.getInt("W");
                                if (width == 5700) {
                                    imageRatioConfigIndex = 2;
                                } else if (width == 4096) {
                                    imageRatioConfigIndex = 1;
                                } else if (width == 3840) {
                                    imageRatioConfigIndex = 0;
                                } else {
                                    imageRatioConfigIndex = -1;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case CMD_RK_CPU_TEMP_REPORT:
                    try {
                        wifiData = new JSONObject(jsonInfo.getParam()).optString("data");
                        // 温度过高时停止录像
                        if (Float.valueOf(wifiData) > 108f && isRecording && settingHelper.getCardStatus()) {
                            sendMSG(4357, com.hy.syma.R.string.temp_height_stop_record);
                            recordStop(false, true, false, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case PALM:
                    sendMSG(50, jsonInfo.getResult());
                    break;
                case CMD_MAINCAMERA_PIXEL_FPS_GET:
                    if (debug) Log.i("MainActivity", "CMD_MAINCAMERA_PIXEL_FPS_GET:" + jsonInfo.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                        jsonObject.optInt("width");
                        int height = jsonObject.optInt("height");
                        int fps = jsonObject.optInt("fps");
                        // A missing or zero fps keeps the previous recordFps.
                        if (fps > 0) {
                            recordFps = fps;
                        }
                        // Reset first: 720 with an fps other than 25, 30 or 40, or any other
                        // height below 1080, ends at index 0. Any height of 1080 or more gives 3
                        // whatever the fps.
                        imageSteamConfigIndex = 0;
                        if (height == 720) {
                            if (fps == 25) {
                                imageSteamConfigIndex = 0;
                            } else if (fps == 30) {
                                imageSteamConfigIndex = 1;
                            } else if (fps == 40) {
                                imageSteamConfigIndex = 2;
                            }
                        } else if (height >= 1080) {
                            imageSteamConfigIndex = 3;
                        }
                        // Posted so that updateOSD runs on the handler's thread instead of the
                        // caller's.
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
                case CMD_CAMERA_RESO_FPS_GET:
                    Log.i("MainActivity", "CMD_CAMERA_RESO_FPS_GET:" + jsonInfo.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                        JSONArray resoArray = jsonObject.getJSONArray("reso");
                        if (resoArray.length() > 0) {
                            String curReso = jsonObject.optString("cur_reso");
                            int curFps = jsonObject.optInt("cur_fps");
                            ArrayList<String> list = new ArrayList<>();
                            int curIndex = 0;
                            for (int i = 0; i < resoArray.length(); i++) {
                                String reso = resoArray.getString(i);
                                // Entries containing "2K_V" or equal to "2K" are left out of the
                                // list. Every other name must have its own fps array under that
                                // key, or getJSONArray throws and no list is sent.
                                if (!reso.contains("2K_V") && !reso.equals("2K")) {
                                    JSONArray fpsArray = jsonObject.getJSONArray(reso);
                                    for (int j = 0; j < fpsArray.length(); j++) {
                                        int fps = fpsArray.getInt(j);
                                        // curIndex takes list.size() before the add, so it is the
                                        // index the matching entry is about to get. A later match
                                        // overrides an earlier one, and with no match it stays 0.
                                        // For example, reso ["4K","1080P"], 4K:[30,60],
                                        // 1080P:[30], with cur 1080P at 30 builds
                                        // ["4K,30fps","4K,60fps","1080P,30fps"] and sets curIndex
                                        // to 2.
                                        if (curFps == fps && reso.contains(curReso)) {
                                            curIndex = list.size();
                                        }
                                        list.add(reso + "," + fps + "fps");
                                    }
                                }
                            }
                            // arg1 carries the selected index and obj carries the display list.
                            handler.sendMessage(handler.obtainMessage(263, curIndex, 0, list));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case CMD_GET_VIDEO_STATUS:
                    try {
                        if (new JSONObject(jsonInfo.getParam()).optInt("recording") == 1) {
                            handler.sendEmptyMessage(130);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SYS_PARAM_GET:
                    // The switch view is initialised before cameraInfo is refreshed from settings.
                    // 33 is sent only when no preview is running.
                    initSwitchCameraView();
                    cameraInfo = settingHelper.getCameraInfo();
                    if (!isPreviewing()) {
                        handler.sendEmptyMessage(33);
                    }
                    break;
                case DATE_TIME_SET:
                    // A successful date/time set is followed by a card info request.
                    startTcpThread(Config.CARD_INFO_GET, -1);
                    break;
                case FORMAT:
                    // Only the first failed format while formatHigtSpeed is set is retried, with
                    // argument 1. The flag is cleared first, so a second failure or any success
                    // falls through to 128.
                    if (formatHigtSpeed && jsonInfo.getResult() != 0) {
                        formatHigtSpeed = false;
                        startTcpThread(Config.FORMAT, 1);
                        break;
                    }
                    handler.sendMessage(handler.obtainMessage(128));
                    break;
                case CARD_INFO_GET:
                    try {
                        JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                        int online = jsonObject.optInt("online", 0);
                        settingHelper.setCardStatus(online == 1);
                        totalSpace = 0;
                        freeSpace = 0;
                        if (online == 1) {
                            totalSpace = jsonObject.getInt("totalSpace");
                            freeSpace = jsonObject.getInt("freeSpace");
                            jsonObject.getInt("usedSpace");
                            if (debug) Log.w("MainActivity", "updateJsonInfo totalSpace:" + totalSpace + "; freeSpace:" + freeSpace
                                    + "; freeSpace*1f/totalSpace:" + freeSpace * 1f / totalSpace);
                        }
                        int format = jsonObject.optInt("format", 0);
                        sendMSG(121, new int[]{freeSpace, totalSpace, format});
                        handler.sendEmptyMessage(120);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case PERSPECTIVE:
                    if (debug) Log.d("MainActivity", "updateJsonInfo PERSPECTIVE");
                    if (cameraInfo != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                            cameraInfo.setCur_csi(jsonObject.getInt("cur_csi"));
                            settingHelper.setCameraInfo(cameraInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Saved again outside the try, so cameraInfo is stored even when cur_csi
                        // could not be parsed. Firmware below 10007 sets the shared static mCount
                        // to -1.
                        settingHelper.setCameraInfo(cameraInfo);
                        if (cameraInfo.getFirmwareVersion() < 10007f) {
                            mCount = -1L;
                        }
                    }
                    break;
                case VID_ENC_CAPTURE:
                    // && binds tighter than ||, so firmware limits apply only to platforms 6 and
                    // 2. Platforms 7 to 10 clear the flag at any firmware, and all other platforms
                    // leave isTakingPhoto set.
                    if (cameraInfo.getPlatform() == 6 && cameraInfo.getFirmwareVersion() > 10108.08
                            || cameraInfo.getPlatform() == 2 && cameraInfo.getFirmwareVersion() > 10206f
                            || cameraInfo.getPlatform() == 8 || cameraInfo.getPlatform() == 7
                            || cameraInfo.getPlatform() == 10 || cameraInfo.getPlatform() == 9) {
                        isTakingPhoto = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void sdlNotify() {
        handler.sendEmptyMessage(0);
    }

    public FlySendInfo getFlySendInfo(){
        return this.flySendInfo;
    }


    @Override
    public void onFlyReceiveProcess(FlyReceiveInfo flyProcessInfo) {
        // Each field is compared with the cached copy and stored only when it changed, so handler
        // messages fire on transitions rather than on every packet. The cache is
        // this.flyReceiveInfo, which is updated field by field.
        if (!this.flyReceiveInfo.equals(flyProcessInfo)) {

            this.flyReceiveInfo.setHexString(flyProcessInfo.getHexString());

            if (this.flyReceiveInfo.getInsCalib() != flyProcessInfo.getInsCalib()) {
                if (flyProcessInfo.getInsCalib() == 1) {
                    handler.sendEmptyMessage(272);//校正成功
                } else if (flyProcessInfo.getInsCalib() == 0) {
                    handler.sendEmptyMessage(273);//校正中
                }
                this.flyReceiveInfo.setInsCalib(flyProcessInfo.getInsCalib());
            }

            if (this.flyReceiveInfo.getAttitudeRoll() != flyProcessInfo.getAttitudeRoll()
                    || this.flyReceiveInfo.getAttitudePitch() != flyProcessInfo.getAttitudePitch()) {
                this.flyReceiveInfo.setAttitudeRoll(flyProcessInfo.getAttitudeRoll());
                this.flyReceiveInfo.setAttitudePitch(flyProcessInfo.getAttitudePitch());
                handler.sendEmptyMessage(119);
            }

            if (this.flyReceiveInfo.getAttitudeYaw() != flyProcessInfo.getAttitudeYaw()) {
                this.flyReceiveInfo.setAttitudeYaw(flyProcessInfo.getAttitudeYaw());
                handler.sendEmptyMessage(118);
            }

            if (this.flyReceiveInfo.getCurrOver() != flyProcessInfo.getCurrOver()) {
                this.flyReceiveInfo.setCurrOver(flyProcessInfo.getCurrOver());
                handler.sendEmptyMessage(20);
            }

            if (this.flyReceiveInfo.getFlowInitOk() != flyProcessInfo.getFlowInitOk()) {
                this.flyReceiveInfo.setFlowInitOk(flyProcessInfo.getFlowInitOk());//光流初始化完成
            }

            if (this.flyReceiveInfo.getMagXYCalib() != flyProcessInfo.getMagXYCalib()) {
                this.flyReceiveInfo.setMagXYCalib(flyProcessInfo.getMagXYCalib());
                if (isLg){
                    // This reads the incoming Z value, which is checked before the Z block below
                    // stores it in the cache.
                    if (flyProcessInfo.getMagXYCalib() == 0) {
                        sendMSG(147, 1);// x,y 0鎖定中 1鎖定成功 2鎖定失敗
                    } else if (flyProcessInfo.getMagZCalib() == 0) {
                        sendMSG(147, 2);// z 0鎖定中 1鎖定成功 2鎖定失敗
                    }
                }

            }

            if (this.flyReceiveInfo.getMagZCalib() != flyProcessInfo.getMagZCalib()) {
                this.flyReceiveInfo.setMagZCalib(flyProcessInfo.getMagZCalib());

                if (isLg && flyProcessInfo.getMagZCalib() == 1) {
                    sendMSG(147, 3);// z 0鎖定中 1鎖定成功 2鎖定失敗
                }
            }

            if (this.flyReceiveInfo.getPhoto() != flyProcessInfo.getPhoto()) {
                if (flyProcessInfo.getPhoto() == 1) {
                    handler.sendEmptyMessage(53);
                }
                this.flyReceiveInfo.setPhoto(flyProcessInfo.getPhoto());
            }
            if (this.flyReceiveInfo.getCamera() != flyProcessInfo.getCamera()) {
                if (flyProcessInfo.getCamera() == 1) {
                    handler.sendEmptyMessage(54);
                }
                this.flyReceiveInfo.setCamera(flyProcessInfo.getCamera());
            }

            if (this.flyReceiveInfo.getVideoOn() != flyProcessInfo.getVideoOn()) {
                // This logs the cached value before it is overwritten, so it shows the previous
                // state.
                if (debug) Log.i("MainActivity","flyReceiveInfo.getVideoOn():"+this.flyReceiveInfo.getVideoOn());
                this.flyReceiveInfo.setVideoOn(flyProcessInfo.getVideoOn());
            }

            if (this.flyReceiveInfo.getTakeoff() != flyProcessInfo.getTakeoff()) {
                this.flyReceiveInfo.setTakeoff(flyProcessInfo.getTakeoff());
                handler.sendEmptyMessage(32);
            }

            if (this.flyReceiveInfo.getArmed() != flyProcessInfo.getArmed()) {
                // Going from 0 to 2 sends 32 in addition to the 26 that every armed change sends.
                if (this.flyReceiveInfo.getArmed() == 0 && flyProcessInfo.getArmed() == 2) {
                    handler.sendEmptyMessage(32);
                }
                this.flyReceiveInfo.setArmed(flyProcessInfo.getArmed());
                handler.sendEmptyMessage(26);
            }

            if (this.flyReceiveInfo.getBatVal() != flyProcessInfo.getBatVal()) {
                this.flyReceiveInfo.setBatVal(flyProcessInfo.getBatVal());
                handler.sendEmptyMessage(18);
            }

            if (this.flyReceiveInfo.getLowBat() != flyProcessInfo.getLowBat()) {
                this.flyReceiveInfo.setLowBat(flyProcessInfo.getLowBat());
                handler.sendEmptyMessage(12);
            }

            if (this.flyReceiveInfo.getMode_gps() != flyProcessInfo.getMode_gps()) {
                this.flyReceiveInfo.setMode_gps(flyProcessInfo.getMode_gps());
                // Both mode_gps and gpsFine changes send the same message 29.
                handler.sendEmptyMessage(29);
            }

            if (this.flyReceiveInfo.getGpsFine() != flyProcessInfo.getGpsFine()) {
                this.flyReceiveInfo.setGpsFine(flyProcessInfo.getGpsFine());
                handler.sendEmptyMessage(29);
            }

            if (this.flyReceiveInfo.getFlyMode() != flyProcessInfo.getFlyMode()) {
                this.flyReceiveInfo.setFlyMode(flyProcessInfo.getFlyMode());
                handler.sendEmptyMessage(13);
            }

            if (this.flyReceiveInfo.getGpsQuality() != flyProcessInfo.getGpsQuality()) {
                this.flyReceiveInfo.setGpsQuality(flyProcessInfo.getGpsQuality());
                handler.sendEmptyMessage(30);
            }
            if (this.flyReceiveInfo.getGpsNum() != flyProcessInfo.getGpsNum()) {
                this.flyReceiveInfo.setGpsNum(flyProcessInfo.getGpsNum());
                handler.sendEmptyMessage(28);
            }

            if (this.flyReceiveInfo.getRcFastMode() != flyProcessInfo.getRcFastMode()) {
                this.flyReceiveInfo.setRcFastMode(flyProcessInfo.getRcFastMode());
                handler.sendEmptyMessage(31);
            }

            if (this.flyReceiveInfo.getPTZadj() != flyProcessInfo.getPTZadj()) {
                this.flyReceiveInfo.setPTZadj(flyProcessInfo.getPTZadj());
                // 87 is sent only when cameraInfo is known and matches userDesc 4 and child 101.
                // The PTZ value is cached in every case.
                if(cameraInfo!=null&&cameraInfo.getUserDesc()==4&&cameraInfo.getChild()==101) {
                    handler.sendEmptyMessage(87);

                }
            }

            if (this.flyReceiveInfo.getMagError() != flyProcessInfo.getMagError()) {
                this.flyReceiveInfo.setMagError(flyProcessInfo.getMagError());
                handler.sendEmptyMessage(148);
            }

            if (this.flyReceiveInfo.getMagstatus() != flyProcessInfo.getMagstatus()) {
                this.flyReceiveInfo.setMagstatus(flyProcessInfo.getMagstatus());
                // Sends the value just stored, which equals the incoming one.
                sendMSG(147, flyReceiveInfo.getMagstatus());
            }

            if (this.flyReceiveInfo.getRFval() != flyProcessInfo.getRFval()) {
                this.flyReceiveInfo.setRFval(flyProcessInfo.getRFval());
                sendMSG(151, this.flyReceiveInfo.getRFval());
            }

            if (this.flyReceiveInfo.getSpecialfly() != flyProcessInfo.getSpecialfly()) {
                this.flyReceiveInfo.setSpecialfly(flyProcessInfo.getSpecialfly());
                handler.sendEmptyMessage(153);
            }

            if (this.flyReceiveInfo.getAutoLand() != flyProcessInfo.getAutoLand()) {
                this.flyReceiveInfo.setAutoLand(flyProcessInfo.getAutoLand());
                handler.sendEmptyMessage(23);
            }
        }
    }

    @Override
    public void onFlyReceiveBaseData(FlyReceiveBaseInfo flyReceiveBaseInfo) {
        // When anything differs, the whole record is copied. Name and version are also persisted
        // through settingHelper.
        if (!this.flyReceiveBaseInfo.equals(flyReceiveBaseInfo)) {
            this.flyReceiveBaseInfo.setName(flyReceiveBaseInfo.getName());
            settingHelper.setDroneModel(this.flyReceiveBaseInfo.getName());
            this.flyReceiveBaseInfo.setVersion(flyReceiveBaseInfo.getVersion());
            settingHelper.setDroneVersionNum(this.flyReceiveBaseInfo.getVersion());
            this.flyReceiveBaseInfo.setMaxdistance(flyReceiveBaseInfo.getMaxdistance());
            this.flyReceiveBaseInfo.setMaxhigh(flyReceiveBaseInfo.getMaxhigh());
            this.flyReceiveBaseInfo.setMaxpoint(flyReceiveBaseInfo.getMaxpoint());
            this.flyReceiveBaseInfo.setGohomehigh(flyReceiveBaseInfo.getGohomehigh());
        }
    }

    @Override
    public void onFlyReceiveGPSData(FlyReceiveGPSInfo flyReceiveGPSInfo) {
        if (!this.flyReceiveGPSInfo.equals(flyReceiveGPSInfo)) {
            if (flyReceiveGPSInfo.getAirplaneLon() != this.flyReceiveGPSInfo.getAirplaneLon()
                    || flyReceiveGPSInfo.getAirplaneLat() != this.flyReceiveGPSInfo.getAirplaneLat()) {
                this.flyReceiveGPSInfo.setAirplaneLon(flyReceiveGPSInfo.getAirplaneLon());
                this.flyReceiveGPSInfo.setAirplaneLat(flyReceiveGPSInfo.getAirplaneLat());
                // The raw coordinates are integers scaled by 10^7. For example, 225000000 becomes
                // 22.5.
                FlyInfoHelper.getInstance().setLat(this.flyReceiveGPSInfo.getAirplaneLat() / 10000000D);
                FlyInfoHelper.getInstance().setLng(this.flyReceiveGPSInfo.getAirplaneLon() / 10000000D);
                handler.sendEmptyMessage(27);
            }

            if (flyReceiveGPSInfo.getAltitude() != this.flyReceiveGPSInfo.getAltitude()) {
                this.flyReceiveGPSInfo.setAltitude(flyReceiveGPSInfo.getAltitude());
                // Raw altitude is offset by 1000 and scaled by 10. For example, 1250 gives 25.0,
                // 1000 gives 0, and anything below 1000 gives a negative height.
                FlyInfoHelper.getInstance().setHeight((flyReceiveGPSInfo.getAltitude() - 1000) / 10F);
                handler.sendEmptyMessage(103);
            }

            if (flyReceiveGPSInfo.getDistance() != this.flyReceiveGPSInfo.getDistance()) {
                this.flyReceiveGPSInfo.setDistance(flyReceiveGPSInfo.getDistance());
                handler.sendEmptyMessage(104);
            }

            if (flyReceiveGPSInfo.getSpeed() != this.flyReceiveGPSInfo.getSpeed()) {
                this.flyReceiveGPSInfo.setSpeed(flyReceiveGPSInfo.getSpeed());
                // Scaled by 10: a raw 35 becomes 3.5. The vertical speed below uses the same
                // scale.
                FlyInfoHelper.getInstance().setH_speed(flyReceiveGPSInfo.getSpeed() / 10F);
                handler.sendEmptyMessage(112);
            }

            if (flyReceiveGPSInfo.getVelocity() != this.flyReceiveGPSInfo.getVelocity()) {
                this.flyReceiveGPSInfo.setVelocity(flyReceiveGPSInfo.getVelocity());
                FlyInfoHelper.getInstance().setV_speed(flyReceiveGPSInfo.getVelocity() / 10F);
                handler.sendEmptyMessage(105);
            }
        }
    }

    /**
     * 圈绕飞
     */
    @Override
    public void onFlyReceiveCircleResult(int circleReady) {
        flySendInfo.setCircleFly(1);
        notifyFlyCommand();
        // 67 is delivered 1000 ms after the circle-fly flag is sent.
        handler.sendEmptyMessageDelayed(67, 1000);
    }

    /**
     * 航点接口
     */
    @Override
    public void onFlyReceiveWayPointResult(int wayPointIndex) {
        if (debug) Log.i("MainActivity", "receiveWayPointInfo：" + wayPointIndex);
        // Repeated acknowledgements for the same way point index are recorded only once.
        if (flyControlManager.getWaySendOKIndexs().indexOf(wayPointIndex) == (-1)) {
            flyControlManager.addWaySendOKIndex(wayPointIndex);
        }
    }



    /**
     * The object travels in Message.obj, so int arguments arrive boxed as Integer.
     */
    private void sendMSG(int msgId, Object obj) {
        handler.sendMessage(handler.obtainMessage(msgId, obj));
    }

    private long decodecCount;
    private boolean delayIFrame;


    /**
     * Each field of the incoming packet is compared with the cached flyReceiveInfo2. Only a
     * changed value is stored and posted, so repeated packets send nothing. Nothing runs until
     * handler is set.
     */
    @Override
    public void onFlyReceiveProcess2(FlyReceiveInfo2 info2) {
        if (handler == null) return;
        // When the voltage value is 0, the percentage is sent if it is above 0 and changed.
        // Otherwise the voltage value is sent. Both use 281.
        if (info2.getBatVal() == 0 && info2.getBatPer() > 0 && info2.getBatPer() != flyReceiveInfo2.getBatPer()) {

            sendMSG(281, info2.getBatPer());

            flyReceiveInfo2.setBatPer(info2.getBatPer());

        } else if (info2.getBatVal() > 0 && info2.getBatVal() != flyReceiveInfo2.getBatVal()) {

            sendMSG(281, info2.getBatVal());

            flyReceiveInfo2.setBatVal(info2.getBatVal());
        }

        if (info2.getUnlockFlowMode() != flyReceiveInfo2.getUnlockFlowMode()) {
            flyReceiveInfo2.setUnlockFlowMode(info2.getUnlockFlowMode());
            sendMSG(29, 0);
        }

        if (flyReceiveInfo2.getLongDisMode() != info2.getLongDisMode()) {
            flyReceiveInfo2.setLongDisMode(info2.getLongDisMode());
            sendMSG(43, 0);
        }

        if (flyReceiveInfo2.getRmoteVol() != info2.getRmoteVol()) {
            flyReceiveInfo2.setRmoteVol(info2.getRmoteVol());
            sendMSG(279, info2.getRmoteVol());
        }

        // These two mode flags are cached before the distance and height blocks below, which read
        // the cached flags. Moving them after those blocks would apply the previous packet's mode.
        if (info2.getIsUseLongDis() != flyReceiveInfo2.getIsUseLongDis()) {

            flyReceiveInfo2.setIsUseLongDis(info2.getIsUseLongDis());
        }

        if (info2.getIsSuperDisAndAlt() != flyReceiveInfo2.getIsSuperDisAndAlt()) {
            flyReceiveInfo2.setIsSuperDisAndAlt(info2.getIsSuperDisAndAlt());
        }

        // 293 carries the distance and GPS speed / 10, e.g. speed 57 -> 5.7. This is sent only
        // with long distance on and super mode off; super mode sends SuperDis instead.
        if (flyReceiveInfo2.getIsUseLongDis() == 1 && flyReceiveInfo2.getIsSuperDisAndAlt() != 1 && info2.getDistance() != flyReceiveInfo2.getDistance()) {
            flyReceiveInfo2.setDistance(info2.getDistance());
            sendMSG(293, new float[]{flyReceiveInfo2.getDistance() * 1f
                    , flyReceiveGPSInfo.getSpeed() / 10f});
        }
        if (flyReceiveInfo2.getIsSuperDisAndAlt() == 1 && info2.getSuperDis() != flyReceiveInfo2.getSuperDis()) {
            flyReceiveInfo2.setSuperDis(info2.getSuperDis());
            sendMSG(293, new float[]{flyReceiveInfo2.getSuperDis() * 1f
                    , flyReceiveGPSInfo.getSpeed() / 10f});
        }

        if (flyReceiveInfo2.getIsSuperDisAndAlt() == 1 && info2.getSuperAlt() != flyReceiveInfo2.getSuperAlt()) {

            flyReceiveInfo2.setSuperAlt(info2.getSuperAlt());

            // Super altitude is sent minus 1000 (raw 1150 -> 150), with velocity / 10.
            sendMSG(294, new float[]{flyReceiveInfo2.getSuperAlt() - 1000
                    , flyReceiveGPSInfo.getVelocity() / 10f});
        }

        // Outside super mode, height is sent minus 100 (raw 130 -> 30). In super mode the cached
        // height is left unchanged.
        if (flyReceiveInfo2.getHeight() != info2.getHeight() && flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {

            flyReceiveInfo2.setHeight(info2.getHeight());

            sendMSG(294, new float[]{flyReceiveInfo2.getHeight() - 100
                    , flyReceiveGPSInfo.getVelocity() / 10f});
        }

        if (flyReceiveInfo2.getGpsQuality() != info2.getGpsQuality()) {
            flyReceiveInfo2.setGpsQuality(info2.getGpsQuality());
        }

        if (flyReceiveInfo2.getMagInterference() != info2.getMagInterference()) {
            int magInfo = info2.getMagInterference();
            flyReceiveInfo2.setMagInterference(magInfo);
        }

        if (flyReceiveInfo2.getOADis() != info2.getOADis()) {
            flyReceiveInfo2.setOADis(info2.getOADis());
        }

        // A sport mode change posts 291 with the current OA warning, the same message as an OA
        // warning change.
        if (info2.getSportMode() != flyReceiveInfo2.getSportMode()) {
            flyReceiveInfo2.setSportMode(info2.getSportMode());
            sendMSG(291, flyReceiveInfo2.getOAWarn());
        }

        if (flyReceiveInfo2.getOAWarn() != info2.getOAWarn()) {
            flyReceiveInfo2.setOAWarn(info2.getOAWarn());
            sendMSG(291, flyReceiveInfo2.getOAWarn());
        }

        // Far-fly, sky-fly and spiral each post 13, then 295 when the new state is 1 or 296
        // otherwise.
        if (info2.getFarFlySta() != flyReceiveInfo2.getFarFlySta()) {
            flyReceiveInfo2.setFarFlySta(info2.getFarFlySta());

            sendMSG(13, 0);

            if (flyReceiveInfo2.getFarFlySta() == 1) {

                sendMSG(295, 0);

            } else {

                sendMSG(296, 0);
            }
        }

        if (info2.getSkyFlySta() != flyReceiveInfo2.getSkyFlySta()) {
            flyReceiveInfo2.setSkyFlySta(info2.getSkyFlySta());

            sendMSG(13, 0);

            if (flyReceiveInfo2.getSkyFlySta() == 1) {

                sendMSG(295, 0);

            } else {

                sendMSG(296, 0);
            }
        }

        if (info2.getSpiralSta() != flyReceiveInfo2.getSpiralSta()) {
            flyReceiveInfo2.setSpiralSta(info2.getSpiralSta());

            sendMSG(13, 0);

            if (flyReceiveInfo2.getSpiralSta() == 1) {

                sendMSG(295, 0);

            } else {

                sendMSG(296, 0);
            }
        }

        if (info2.getZoomInOut() != flyReceiveInfo2.getZoomInOut()) {
            flyReceiveInfo2.setZoomInOut(info2.getZoomInOut());
            sendMSG(280, info2.getZoomInOut());
        }


        // The three low-battery flags are each posted with their new value.
        if (flyReceiveInfo2.getLow_bat_rtl() != info2.getLow_bat_rtl()) {

            flyReceiveInfo2.setLow_bat_rtl(info2.getLow_bat_rtl());

            sendMSG(288, flyReceiveInfo2.getLow_bat_rtl());
        }

        if (flyReceiveInfo2.getLow_bat_land() != info2.getLow_bat_land()) {

            flyReceiveInfo2.setLow_bat_land(info2.getLow_bat_land());

            sendMSG(289, flyReceiveInfo2.getLow_bat_land());
        }

        if (flyReceiveInfo2.getBat_extremely_low() != info2.getBat_extremely_low()) {

            flyReceiveInfo2.setBat_extremely_low(info2.getBat_extremely_low());

            sendMSG(290, flyReceiveInfo2.getBat_extremely_low());
        }

    }

    /**
     * Returns the first YUV420 format listed by the first non-encoder codec that supports
     * video/avc. Returns -1 when it lists none of these formats.
     */
    private int getSupportColorFormat() {
        if (debug) Log.i("MainActivity", "getSupportColorFormat :" + MediaCodecList.getCodecCount());
        int numCodecs = MediaCodecList.getCodecCount();
        MediaCodecInfo codecInfo = null;
        for (int i = 0; i < numCodecs && codecInfo == null; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.isEncoder()) {
                continue;
            }
            String[] types = info.getSupportedTypes();
            boolean found = false;
            for (int j = 0; j < types.length && !found; j++) {
                if (types[j].equals("video/avc")) {
                    System.out.println("found");
                    found = true;
                }
            }
            if (!found)
                continue;
            codecInfo = info;
        }
        if (debug) Log.i("MainActivity", "getSupportColorFormat " + codecInfo.getName() + " supporting " + "video/avc");

        // Find a color profile that the codec supports
        MediaCodecInfo.CodecCapabilities capabilities =
                codecInfo.getCapabilitiesForType("video/avc");

        if (debug) Log.i("MainActivity", "getSupportColorFormat length-" + capabilities.colorFormats.length + "==" + Arrays.toString(capabilities.colorFormats));
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            switch (capabilities.colorFormats[i]) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
                    if (debug) Log.i("MainActivity", "getSupportColorFormat supported color format::" + capabilities.colorFormats[i]);
                    return capabilities.colorFormats[i];
                default:
                    if (debug) Log.i("MainActivity", "getSupportColorFormat unsupported color format " + capabilities.colorFormats[i]);
                    break;
            }
        }
        return -1;
    }

    /**
     * Creates and starts the decoder only when the static mCodec is null, then opens the stream.
     * H.265 always uses the named software decoder. H.264 asks the codec list for a decoder
     * matching the low-latency format.
     */
    private void liveStart() {
        if (mCodec == null) {
            try {
                MediaFormat mediaFormat;
                if (isH265) {
                    mCodec = MediaCodec.createByCodecName("OMX.google.hevc.decoder");
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, mediaCodecWidth, mediaCodecHeight);
                } else {
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth, mediaCodecHeight);
                    mediaFormat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, true);

                    MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
                    String decoderName = mediaCodecList.findDecoderForFormat(mediaFormat);
                    if (decoderName == null || decoderName.isEmpty()) {
                        // Fallback: the default AVC decoder, with the format rebuilt without the
                        // low-latency flag.
                        mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                        mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth, mediaCodecHeight);
                    } else {
                        mCodec = MediaCodec.createByCodecName(decoderName);
                    }
                }

                if (debug) Log.i("MainActivity", "liveStart getSupportColorFormat " + mCodec.getCodecInfo().getName() + ";  Build.MODEL:" + Build.MODEL);

                int color = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, color);
                // csd-0 depends on platform 4 or a nonzero cur_csi. csd-0 and csd-1 are fixed byte
                // strings and are set for H.265 as well.
                if (cameraInfo.getPlatform() == 4 || cameraInfo.getCur_csi() != 0) {
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("00000001674d001fe540780b62")));
                } else {
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("00000001674d001fe5402802d880")));
                }
                byte[] bps = ConverterUtil.hexStringToBytes("0000000168ee3112");
                mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(bps));
                // With a null surface the decoded output is delivered in buffers.
                mCodec.configure(mediaFormat, null, null, 0);


                hyMediaCodecCallback = new HYMediaCodecCallback(mCodec, cameraInfo.getPlatform(), 52,
                        handler, MainActivity.this);
                hyMediaCodecCallback.setH265(isH265);
                hyMediaCodecCallback.setFramePool(framePool);
                if (getGLARThread() != null) {
                    getGLARThread().setFps(recordFps);
                }
                hyMediaCodecThread = new Thread(hyMediaCodecCallback);
                hyMediaCodecThread.start();
                mCodec.setCallback(hyMediaCodecCallback);
                mCodec.start();
                if (debug) {
                    Log.e("MainActivity", "mCodec.start()");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (debug) {
                    Log.e("MainActivity", "不支持硬编码 error:" + e.getMessage());
                }
            }

            // isHide is true when there is no camera info or long distance is unsupported. Stream
            // type is 3 for H.265 off platform 4, 1 for platform 4, and 0 otherwise.
            boolean isHide = cameraInfo == null || !cameraInfo.isSupportLongDistance();
            if (isH265 && cameraInfo.getPlatform() != 4) {
                liveInit(3, "192.168.100.1", isHide);
            } else if (cameraInfo != null && (cameraInfo.getPlatform() == 4)) {
                liveInit(1, "192.168.100.1", isHide);
            } else {
                liveInit(0, "192.168.100.1", isHide);
            }
        } else {
            if (debug)
                Log.e("MainActivity", "mCodec not null" );
        }
    }

    /**
     * Over a USB accessory link the URL is chosen by type and opened through the helper; an
     * unlisted type leaves the URL empty. Otherwise the native SDL layer opens the stream.
     */
    private void liveInit(int type, String ip, boolean isHide) {
        if (accessoryUsbHelper.isConnect()) {
            String url = "";
            switch (type) {
                case 0:
                    url = "rtsp://RTSP_USER:RTSP_PASSWORD@" + ip + ":19200/HYSymaH264VideoSMS";
                    break;
                case 3:
                    url = "rtsp://RTSP_USER:RTSP_PASSWORD@" + ip + ":19200/HYSymaH265VideoSMS";
                    break;
                case 1:
                    url = "rtsp://" + ip + "/encavc0-stream";
                    break;
                default:
            }

            accessoryUsbHelper.connectFileOrStream(1, url);
        } else {
            SDLActivity.liveInit(type, isHide);
        }
    }

    private void liveStop() {


        // Stops nothing if no decoder was created.
        if (mCodec == null) return;

        if (debug) Log.d("MainActivity", "liveStop");

        // The stream is shut down first. The callback is then released and its thread joined
        // before the codec is stopped and released.
        SDLActivity.liveShutDown();
        try {
            if (hyMediaCodecCallback != null) {
                hyMediaCodecCallback.relese();
                hyMediaCodecCallback = null;
            }
            if (hyMediaCodecThread != null) {
                hyMediaCodecThread.interrupt();
                hyMediaCodecThread.join();
                hyMediaCodecThread = null;
            }

            decodecCount = 0;
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (debug) Log.d("MainActivity", "top:" + e.toString());
            // mCodec is cleared even on failure, so the next liveStart builds a new decoder.
            mCodec = null;
        }

        if (debug) Log.d("MainActivity", "liveStop end");
    }

    /**
     * key is "res,fps" with three trailing characters cut from the second part, e.g.
     * "1280x720,30fps" -> res "1280x720", fps 30. Runs only while previewing. The parameters are
     * read back 100 ms later.
     */
    public void changeRecordParam(String key) {
        if (isPreviewing()) {
            String[] temp = key.split(",");
            int fps = Integer.parseInt(temp[1].substring(0, temp[1].length() - 3));
            setCameraParam(0, temp[0], fps);
            getCameraParam(0, 100);
        }
    }

    /**
     * delay is in ms. An interrupt ends the wait early and the request is still sent.
     */
    private void getCameraParam(int cam, int delay) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (delay > 0) {
                        Thread.sleep(delay);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                tcpObservable.send(JsonUtil.createGetCameraParamJson(Config.CMD_CAMERA_RESO_FPS_GET, cam));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    private void setCameraParam(int cam, String res, int fps) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                tcpObservable.send(JsonUtil.createSetCameraParamJson(Config.CMD_CAMERA_RESO_FPS_SET, cam, res, fps));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * info 0 pushes the 20 s message 260 back; any other value posts 49 at once. With no handler
     * nothing happens.
     */
    @Override
    public void onGetResult(int info) {
        if (debug) Log.v("MainActivity", "onGetResult:live555  /" + (info == 0));
        if (handler != null) {
            if (info == 0) {
                if (handler.hasMessages(260)) {
                    handler.removeMessages(260);
                }
                handler.sendEmptyMessageDelayed(260, 20000);

            } else {
                handler.sendEmptyMessage(49);

            }
        }
    }

    /**
     * Called with one NAL unit whose first byte d[0] is the NAL header. Every frame pushes the 20
     * s message 260 back. Units are dropped until the decoder exists and the parameter sets plus a
     * key frame have arrived. Accepted units are copied into a pooled buffer behind a 00 00 00 01
     * start code and passed to the decoder callback.
     */
    @Override
    public void onGetFrame(byte[] d) {

        // Removing before re-sending keeps at most one 260 pending, so it fires only after 20 s
        // with no frame.
        if (handler.hasMessages(260)) {
            handler.removeMessages(260);
        }
        handler.sendEmptyMessageDelayed(260, 20000);

        // In test-mosaic mode the timer is still pushed back, but the frame is discarded.
        if (this.isTestMosaic) {
            if (debug)
                Log.d("MainActivity", "live555:I am a mosaic");
            return;
        }

        if (!accessoryUsbHelper.isUsbAccessoryModel()) {
            if (handler.hasMessages(260)) {
                handler.removeMessages(260);
            }
            handler.sendEmptyMessageDelayed(260, 20000);
        }

        // While there is no decoder or after an error, a pending 262 throttles the parameter
        // request to one per 2 s.
        if (mCodec == null || isError) {

            if (!handler.hasMessages(262)) {
                handler.sendEmptyMessageDelayed(262, 2000);
                startTcpThread(Config.SYS_PARAM_GET, -1);
            }
            return;
        }
        if (debug) Log.w("MainActivity", "live555 mCount_xx :" + d[0] + " mCount: " + live555Count + " " + d.length);
        int len = d.length;
        dataCount += len;//dataCount为总长度
        // Frames are dropped until parameter sets and then a key frame have arrived
        if (isH265) {

            if (debug)
                Log.w("MainActivity", "live555 mCount_xx :" + d[0] + " mCount: " + live555Count + " " + ((d[0] & 0x7E) >> 1));
            // The HEVC NAL type is bits 1-6 of the first byte, e.g. 0x40 -> 32 (VPS), 0x42 -> 33
            // (SPS), 0x44 -> 34 (PPS), 0x26 -> 19 (IDR). SPS and PPS each raise the count. At
            // count 3 or with delayIFrame set, only type 19 passes; it clears delayIFrame and
            // raises the count to 4.
            if (live555Count != 0 && ((d[0] & 0x7E) >> 1) != 32) {

                if (((d[0] & 0x7E) >> 1) == 33)// sps
                {
                    live555Count++;
                } else if (((d[0] & 0x7E) >> 1) == 34)// pps
                {
                    live555Count++;
                } else if (live555Count == 3 || delayIFrame) {

                    if (((d[0] & 0x7E) >> 1) != 19)// i帧
                    {
                        return;
                    } else {
                        delayIFrame = false;
                        live555Count++;
                    }
                }
            } else if ((((d[0] & 0x7E) >> 1) == 32)) {
                // A VPS restarts the sequence at any time. Before the first VPS every unit is
                // dropped.
                live555Count = 1;
            } else return;

        } else {
            // The H.264 NAL type is the low 5 bits, e.g. 0x67 -> 7 (SPS), 0x68 -> 8 (PPS), 0x65 ->
            // 5 (IDR). An SPS resets the count to 1. The unit right after it, or any PPS, sets
            // delayIFrame. After that, units are dropped until an IDR.
            if (live555Count > 0) {
                if ((d[0] & 0x1f) == 7) {
                    live555Count = 1;

                } else if (live555Count == 1 || ((d[0] & 0x1f) == 8)) {


                    delayIFrame = true;
                    live555Count++;

                }
                else if (live555Count == 2 || delayIFrame) {

                    Log.i("MainActivity", "live555 mCount :" + live555Count);
                    if ((d[0] & 0x1f) != 5)// i帧
                    {
                        return;
                    } else {
                        delayIFrame = false;
                        live555Count++;
                    }
                }
            } else {
                // The very first unit only starts the count. It still goes on to decoding,
                // whatever its type.
                live555Count = 1;
            }
        }


        try {

            fps++;
            // The pooled buffer must hold at least len + 4 bytes. The unit is copied to offset 4,
            // after the start code.
            byte[] data = framePool.borrowObject();
            System.arraycopy(d, 0, data, 4, len);
            data[0] = 0;
            data[1] = 0;
            data[2] = 0;
            data[3] = 1;

            // The type is read at data[4] because the start code comes first. An SPS that differs
            // from the previous one once the stream has started sets the static isMosaic flag.
            if (!isH265 && (data[4] & 0x1f) == 7) {
                byte[] newSps = Arrays.copyOf(data, len + 4);
                if (live555Count > 0 && !Arrays.equals(sps, newSps)) {
                    isMosaic = true;
                }
                // sps holds a copy of the unit with its start code; pps holds a reference to the
                // pooled buffer, not a copy.
                sps = newSps;
            } else if ((data[4] & 0x1f) == 8) {
                pps = data;
            }


            if (debug)
                Log.i("MainActivity", "getframe putData start");
            // The buffer goes back to the pool only when the callback is not ready. Otherwise
            // putData receives it with length len + 4.
            if (hyMediaCodecCallback != null && hyMediaCodecCallback.isCodecReady()) {
                hyMediaCodecCallback.putData(data, len + 4);
            } else {
                framePool.returnObject(data);
            }
            if (debug)
                Log.i("MainActivity", "getframe putData end");
        } catch (Exception e) {
            e.printStackTrace();
            if (debug)
                Log.e("MainActivity", "printStackTrace:" + e.getMessage());
            // Any failure in the copy or hand-off, such as a pooled buffer shorter than len + 4,
            // posts 57.
            handler.sendEmptyMessage(57);
        }
    }

    private boolean h264Init;

    private boolean showMiniFrame;


    private void initAccessoryHandler() {
        // Gives accessory messages their own looper thread, separate from handler. Returning true
        // marks every message as handled, including values other than -3 and -8.
        if (accessoryHandler != null) {
            accessoryHandler.getLooper().quitSafely();
        }
        HandlerThread handlerThread = new HandlerThread("HeadPresenter.AccessoryHandlerThread");
        handlerThread.start();
        accessoryHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case -3:
                        live555Count = 0;
                        break;
                    case -8:
                        // The heartbeat is handed to handler, so the fragment and live555Count are
                        // touched on that handler's thread rather than on the accessory thread.
                        USBAoaHeart newHeart = (USBAoaHeart) msg.obj;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (newHeart.getPairflag() == 0) {
                                    live555Count = 0;
                                }
                                if (mainFlySetFragment != null)
                                    mainFlySetFragment.updateRcVersion(accessoryUsbHelper.getVersion());
                            }
                        });
                        break;
                }
                return true;
            }
        });
    }




    public static void saveFile(byte[] array, int offset, int count, String fileName, boolean append) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName, append);
            fos.write(array, offset, count);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String outFile;
    private OutputStream outputStream;
    public void saveH264(byte[] data) {
        if(debug)Log.w("MainActivity","saveH264:"+data.length);
        // The stream is opened only on the first call and kept for later calls. Without append,
        // opening it overwrites any existing test.h264.
        if(!h264Init){
            outFile  = Environment.getExternalStorageDirectory().getPath() + "/test.h264";
            try {
                outputStream = new FileOutputStream(outFile);
                if(debug)Log.w("MainActivity","saveH264 outFile:"+outFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            h264Init = true;
        }
        try {
            outputStream.write(data, 0, data.length);
            // Flushing after each write keeps every chunk on disk, since the stream is never
            // closed here.
            outputStream.flush();
            if(debug)Log.w("MainActivity","saveH264 write data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int ncnnTimeCount;
    private int ncnnCount;

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("MainActivity", "The selected resultCode is:" + resultCode + "; requestCode:" + requestCode);
        // Only request 1000 is handled, and only the first entry of "paths" is used, so the list
        // must be non-empty.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            List<String> paths = data.getStringArrayListExtra("paths");

            Log.i("MainActivity", "selected " + paths.size());
            Log.i("MainActivity", "The selected paths is:" + data.getStringExtra("path"));
            Log.i("MainActivity", "The selected path is:" + paths.get(0));
            File file = new File(paths.get(0));
            // The test is on the whole absolute path. The display name drops ".aac", so "song.aac"
            // becomes "song".
            if(file.getAbsolutePath().contains(".aac")){
                AACInfo aacInfo = new AACInfo(0, file.getAbsolutePath(), 20, file.getName().replace(".aac",""),file.getName());
                if (debug) Log.i("MainActivity", "getAACListFrom aacInfo:" + aacInfo.toString());
                MusicManagerInfo musicManagerInfo = new MusicManagerInfo(aacInfo);
                //播放音乐
                updateMusicManagerInfo(musicManagerInfo);
            }
        }
    }


    @Override
    public void onSetYuvBuffer(int width, int height, byte[] animBuffer) {
        if (debug) Log.i("MainActivity", "onSetYuvBuffer NEW outputBuffer");
        long timer = System.currentTimeMillis();
        byte[] buffer;
        // Every frame takes a buffer from yuvPool. When byteBuffer is set it supplies the bytes
        // and is cleared for the next frame. Otherwise animBuffer must hold at least as many bytes
        // as the pooled buffer.
        if (byteBuffer != null) {
            buffer = yuvPool.borrowObject();
            byteBuffer.get(buffer);
            if (debug) Log.i("MainActivity", "onSetYuvBuffer clear");
            byteBuffer.clear();
        } else {
            buffer = yuvPool.borrowObject();
            System.arraycopy(animBuffer, 0, buffer, 0, buffer.length);
            if (debug)
                Log.w("onSetYuvBuffer", "changeInputSize width:" + width + "; height:" + height + "; bufferSize:" + animBuffer.length);
        }
        if (debug) Log.w("onSetYuvBuffer", "changeInputSize width:" + width + "; height:" + height);
        // The new size is sent only when it differs from the last one sent. tempWidth and
        // tempHeight change only once a GL thread has taken the size, so a change seen while no
        // thread exists is sent again with a later frame.
        if (getGLARThread()!=null&&(tempWidth != width || tempHeight != height)) {
            getGLARThread().offerChangeSize(width, height);
            tempWidth = width;
            tempHeight = height;
        }
        setYuvBufferToQueue(buffer);
        timer = System.currentTimeMillis() - timer;
    }

    @Override
    public void onNcnnDetectTime(int time) {
        // These running totals allow an average detection time to be taken later as ncnnTimeCount
        // / ncnnCount.
        ncnnTimeCount += time;
        ncnnCount++;
        handler.sendMessage(handler.obtainMessage(117, time));
    }

    public void setYuvBufferToQueue(byte[] buffer) {
        if(getGLARThread()!=null){
            // One-shot flag: message 114 is sent only for the first frame queued after
            // isSetGPUImageView is set.
            if(isSetGPUImageView){
                isSetGPUImageView = false;
                handler.sendEmptyMessage(114);
            }
            getGLARThread().offerRequestRender(buffer);
        }
    }

    @Override
    public void onSetNetType(int netType) {
        // netFirst is cleared before the type is stored, and the message carries the new type.
        settingHelper.setNetFirst(false);
        settingHelper.setNetType(netType);
        handler.sendMessage(handler.obtainMessage(56, netType));
        if (debug)
            Log.w("MainActivity", "onSetNetType netFirst:" + netType + " " + settingHelper.getNetFirst());
    }

    @Override
    public void onStartFollow() {
        // 启动跟随功能
        if (debug) Log.w("MainActivity", "onStartFollow");
        handler.sendEmptyMessage(88);

    }

    @Override
    public void updateMusicManagerInfo(MusicManagerInfo musicManagerInfo) {
        this.musicManagerInfo = musicManagerInfo;
        // The fragment is dismissed even for null. Null clears the field but leaves the name and
        // icon as they were.
        mvMusicFragment.dismiss();
        if(musicManagerInfo!=null){
            mvNameTv.setText(musicManagerInfo.getName());
            mvDetectImg.setImageResource(R.drawable.mv_music_delect);
        }

    }

    @Override
    public void onSetDetectSquare(boolean singlePersonMode, boolean multiPersonMode, int[] squareData) {
        if(getGLARThread()!=null){
            getGLARThread().offerRequestSquare(new GPUImageSquareInfo(singlePersonMode,multiPersonMode,squareData));
        }

    }

    private void switchCamera(int cameraIndex){
        // Each case sets the next camera index: 0 goes to 1, and 1 goes to 2 only on firmware
        // above 10007 with frame-in-frame support, otherwise to 0. Both 2 and 3 go to 0, turning
        // the mini frame on or off. Only cases 0 and 1 set delayIFrame.
        switch (cameraIndex){
            case 0:
                delayIFrame =  true;
                isBottom = true;
                switchCameraIndex = 1;
                break;
            case 1:
                if(cameraInfo != null && cameraInfo.getFirmwareVersion() > 10007 && cameraInfo.isSupportFrameInFrame()){
                    showMiniFrame = true;
                    switchCameraIndex = 2;
                }else{
                    switchCameraIndex = 0;
                }
                delayIFrame =  true;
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
        }

        //发送设置相机状态指令
        startTcpThread(Config.PERSPECTIVE,"csi_num", switchCameraIndex);
        settingHelper.setCameraId(switchCameraIndex);

        // Firmware exactly 10007 matches neither this test nor the frame-in-frame test above.
        if (cameraInfo != null && cameraInfo.getFirmwareVersion() < 10007) {
            live555Count = -1;
        }

    }

    public void startSensorListening() {
        // 注册监听
        mSensorManager.registerListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopSensorListening() {
        // Unregistering removes the listener from every sensor it was registered for.
        mSensorManager.unregisterListener(listener);
    }


    private SensorEventListener listener;

    private void showARLayout(){
        if(mvArLayout.getVisibility() == View.VISIBLE){
            mvArLayout.setVisibility(View.GONE);
        }else{
            hideFrameLayout(false);
            mvArLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideFrameLayout(boolean needDelay) {
        mvArLayout.setVisibility(View.GONE);
    }

    // 获取两点间角度函数
    private double getAngle(double LatA, double LonA, double LatB, double LonB) {
        // Turns two latitude/longitude points in degrees into the direction of B as seen from A,
        // in degrees counterclockwise from east. For example, A=(0,0) and B=(0,1) gives 0, B due
        // north gives 90, due west gives 180 and due south gives 270. Identical points return -1.
        double a = LatA / 180 * Math.PI;
        double b = LonA / 180 * Math.PI;
        double c = LatB / 180 * Math.PI;
        double d = LonB / 180 * Math.PI;

        if (b == d) {
            if (a > c) {
                return 270;
            } else if (a < c) {
                return 90;
            } else {
                return -1;
            }
        } else {
            double d1 = 4 * Math.pow(Math.sin((a - c) / 2), 2);
            double d2 = Math.pow((Math.sin((b - d) / 2) * (Math.cos(a) - Math.cos(c))), 2);
            double d3 = Math.sin(Math.abs(b - d) / 2) * (Math.cos(a) + Math.cos(c));
            // When d3 is positive, pk lies between 0 and 90. The four branches below then move it
            // into the quadrant given by the signs of the latitude and longitude differences.
            double pk = Math.atan(Math.sqrt((d1 - d2)) / d3) / Math.PI * 180;

            if (b > d) {
                if (a > c)
                    return 180 + pk;
                else {
                    return 180 - pk;
                }

            } else {
                if (a > c)
                    return 360 - pk;
                else
                    return pk;
            }
        }
    }


    private void startSetSteamThread(int width, int height, int fps) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The send runs in the task given to ThreadManagerHelper, keeping socket I/O off
                // the caller's thread.
                tcpObservable.send(JsonUtil.createSetSteamJson(Config.CMD_MAINCAMERA_PIXEL_FPS_SET, width, height, fps));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(t);
    }






    private void startTcpCheckStreamFormatThread() {
        // 视屏流格式検出
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createLiveFormat(1, ""));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(t);
    }


    // 调用此方法来处理OSD
    private void updateOSD() {
        // 主屏OSD处理
        if (settingHelper.isShowOSD() && imageSteamConfigIndex >= 0 && imageSteamConfigIndex < imageParamData.size()) {
            // Shows the entry text before its first "(", so "ab(cd)" shows "ab". Every entry
            // reaches this substring call and must contain "(".
            String info = imageParamData.get(imageSteamConfigIndex).substring(0,
                    imageParamData.get(imageSteamConfigIndex).indexOf("("));
            osdInfo.setText(info);
        } else {
            // 分配录像帧率
            if (imageSteamConfigIndex == 1) {
                recordFps = 30;
            } else if (imageSteamConfigIndex == 2) {
                recordFps = 40;
            } else {
                recordFps = 25;
            }
            osdInfo.setText("");
        }
    }



    public void openFarFly() {
        // With no cameraInfo, or protocol 1001 or 1002, the command goes through flySendInfo and
        // is cleared after 1000 ms. Otherwise it goes through flySendControl and is cleared after
        // 1500 ms. The flag is a pulse: it is set to 1, sent, and set back to 0 later.
        if (cameraInfo != null && cameraInfo.getProtoVersion() != 1001 && cameraInfo.getProtoVersion() != 1002) {
            flySendControl.setFarFly(1);
            flyControlManager.updateFlySendControl(flySendControl);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendControl.setFarFly(0);
                    flyControlManager.updateFlySendControl(flySendControl);
                }
            }, 1500);
        } else {
            flySendInfo.setGoaway(1);
            notifyFlyCommand();
            // GPS is resumed only for the length of the pulse and paused again when the flag is
            // cleared.
            flyControlManager.resumeGPS();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setGoaway(0);
                    notifyFlyCommand();
                    flyControlManager.pauseGPS();
                }
            }, 1000);
        }
    }

    public void openSkyFly() {
        if (cameraInfo != null && cameraInfo.getProtoVersion() != 1001 && cameraInfo.getProtoVersion() != 1002) {
            flySendControl.setSkyFly(1);
            flyControlManager.updateFlySendControl(flySendControl);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendControl.setSkyFly(0);
                    flyControlManager.updateFlySendControl(flySendControl);
                }
            }, 1500);
        } else {
            flySendInfo.setFastup(1);
            notifyFlyCommand();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setFastup(0);
                    notifyFlyCommand();
                }
            }, 1000);
        }
    }

    public void openSpiraFly() {
        if (cameraInfo != null && cameraInfo.getProtoVersion() != 1001 && cameraInfo.getProtoVersion() != 1002) {
            flySendControl.setSpiraFly(1);
            flyControlManager.updateFlySendControl(flySendControl);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendControl.setSpiraFly(0);
                    flyControlManager.updateFlySendControl(flySendControl);
                }
            }, 1500);
        } else {
            flySendInfo.setTurnaround(1);
            notifyFlyCommand();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setTurnaround(0);
                    notifyFlyCommand();
                }
            }, 1000);
        }
    }

    private void setTipsText(int strId, boolean isForceUpdate) {
        ToastUtil.showToast(this,strId);
    }

    private void setTipsText(int strId) {
        setTipsText(strId, true);
    }


    private void checkDialogTips() {

        // With no TCP connection the tips stay hidden whatever the battery level. Level 1 and
        // level 2 show different texts.
        if (!tcpObservable.isConnect()) {
            tipsLayout.setVisibility(View.GONE);
            return;
        }

        if (flyReceiveInfo.getLowBat() == 1) {
            // 第一档低电压
            tipsLayout.setVisibility(View.VISIBLE);

            tipsTv.setText(R.string.low_bat_tips1_pre);
        } else if (flyReceiveInfo.getLowBat() == 2) {
            // 第二档低电压
            tipsLayout.setVisibility(View.VISIBLE);

            tipsTv.setText(R.string.low_bat_tips2_pre);
        } else {
            tipsLayout.setVisibility(View.GONE);

        }
    }
    private void updateFlyModel() {
        String CurrentFlyMode;
        // An RC state of 3 takes precedence over every GPS mode.
        if (flyReceiveInfo.getRcFastMode() == 3) {
            CurrentFlyMode = getString(R.string.rc_disconnect);
            topBg.setImageResource(R.drawable.hong);
        } else if (flyReceiveInfo.getMode_gps() == 1) {
            CurrentFlyMode = getString(R.string.gps_mode);
            if (flyReceiveInfo.getGpsFine() == 1) {
                topBg.setImageResource(R.drawable.lv);
                // The blink animation starts only when the button changes to selected and stops
                // only when it changes back, so repeated updates do not restart it.
                if (mainGpsInfoBtn.isSelected()) {
                    mainGpsInfoBtn.setSelected(false);
                    mainGpsInfoBtn.clearAnimation();
                }
            } else {
                topBg.setImageResource(R.drawable.hong);
                if (mainGpsInfoBtn.isSelected() == false) {
                    mainGpsInfoBtn.setSelected(true);
                    mainGpsInfoBtn.startAnimation(animationUtil.getRecordAnim());
                }
            }
        } else if (flyReceiveInfo.getMode_gps() == 2) {
            CurrentFlyMode = getString(R.string.optical_mode);
            topBg.setImageResource(R.drawable.huang);
            if (mainGpsInfoBtn.isSelected() == false) {
                mainGpsInfoBtn.setSelected(true);
                mainGpsInfoBtn.startAnimation(animationUtil.getRecordAnim());
            }
        } else {
            CurrentFlyMode = getString(R.string.optical_mode);
            topBg.setImageResource(R.drawable.hong);
            if (mainGpsInfoBtn.isSelected() == false) {
                mainGpsInfoBtn.setSelected(true);
                mainGpsInfoBtn.startAnimation(animationUtil.getRecordAnim());
            }
        }

        // Specialfly replaces the flight-mode suffix; modes 0 and unknown values add no suffix.
        if (flyReceiveInfo.getSpecialfly() == 1) {
            CurrentFlyMode = CurrentFlyMode + "(" + getString(R.string.specialfly) + ")";
        } else {
            switch (flyReceiveInfo.getFlyMode()) {
                case 2:
                    CurrentFlyMode = CurrentFlyMode + "(" + getString(R.string.gps_track) + ")";
                    break;
                case 3:
                    CurrentFlyMode = CurrentFlyMode + "(" + getString(R.string.round) + ")";
                    break;
                case 4:
                    CurrentFlyMode = CurrentFlyMode + "(" + getString(R.string.way) + ")";
                    break;
                case 0:
                default:
                    break;
            }
        }
        tvModeInfo.setText(CurrentFlyMode);
    }
    private int recordParamIndex = 0;



    @Override
    public void onReceive(byte[] bytes) {

    }

    /**
     * Codes 0 to 2 show green and select the ID icon, 3 and 4 show red and deselect it, and any
     * other code leaves the status untouched; the coordinates are written in every case.
     */
    public void updateFlyRemoteIdInfo(int genarlType, final float lat, final float lng, final float altitude) {
        switch (genarlType) {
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
        latTv.setText(lat + " deg");
        lonTv.setText(lng + " deg");
        altTv.setText(altitude + " m");
    }


    public void updateDroneLocation(int yaw, Point point) {
        if(point == null){
            return;
        }
        // The margins place the marker's centre on the point: a 40x40 marker at (300, 200) gets
        // top 180 and left 280. Before the view is measured its size is 0, so its top-left corner
        // lands on the point instead.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) droneIv.getLayoutParams();

        // center the drone marker on the given point
            layoutParams.topMargin = point.y - droneIv.getHeight()/2;
            layoutParams.leftMargin = point.x - droneIv.getWidth()/2;

            droneIv.setLayoutParams(layoutParams);
            droneIv.setRotation(yaw);
            droneIv.bringToFront();
    }


    /**
     * Builds the settings fragment only once; later calls keep the first instance and its
     * listeners.
     */
    private void initSetting() {
        if (mainFlySetFragment == null) {
            mainFlySetFragment = new MainFlySetFragment(this);
            mainFlySetFragment.onCreateView(mainSetLayout);
            mainFlySetFragment.setOnClickReViewListener(new ParameterFragment.OnClickReViewListener() {
                @Override
                public boolean onRecordClick(int index, String paramString) {
                    // Parameter changes are refused while there is no preview or while recording;
                    // returning false reports the refusal.
                    if (!isPreviewing()) {

                        ToastUtil.showToast(MainActivity.this, R.string.connect_device);
                        return false;
                    }
                    if (isRecording) {
                        ToastUtil.showToast(MainActivity.this, R.string.switch_record_tips);
                        return false;

                    }

                    recordParamIndex = index;
                    changeRecordParam(paramString);
                    return true;
                }

                @Override
                public void onUpdateOSD() {
                    updateOSD();
                }

                @Override
                public boolean onImageClick(int index, String paramString) {
                    if (!isPreviewing()) {

                        ToastUtil.showToast(MainActivity.this, R.string.connect_device);
                        return false;
                    }
                    if (isRecording) {
                        ToastUtil.showToast(MainActivity.this, R.string.switch_record_tips);
                        return false;

                    }


                    // Indexes 0 to 3 map to a resolution and frame rate; any other index starts no
                    // stream change but is still stored and shown in the OSD.
                    switch (index) {
                        case 0:
                            startSetSteamThread(1280, 720, 25);
                            break;
                        case 1:
                            startSetSteamThread(1280, 720, 30);

                            break;
                        case 2:
                            startSetSteamThread(1280, 720, 40);

                            break;
                        case 3:
                            startSetSteamThread(2048, 1080, 25);
                            break;
                    }
                    imageSteamConfigIndex = index;
                    updateOSD();
                    return true;
                }

                @Override
                public boolean onImageRatioClick(int index, String paramString) {
                    if (!isPreviewing()) {

                        ToastUtil.showToast(MainActivity.this, R.string.connect_device);
                        return false;
                    }
                    if (isRecording) {
                        ToastUtil.showToast(MainActivity.this, R.string.switch_record_tips);
                        return false;

                    }
                    return true;
                }

                @Override
                public boolean onMagCalibrate() {
                    // Calibration is a pulse: the flag is sent as 1, then reset to 0 after 1000
                    // ms. The reset sends the shared flySendInfo, including any fields changed in
                    // the meantime.
                    mainFlySetFragment.dismiss();
                    flySendInfo.setMagCor(1);
                    FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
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
                public boolean onLevelCalibrate() {
                    mainFlySetFragment.dismiss();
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

                @Override
                public boolean onUpdateHomePoint() {
                    return false;
                }
            });
            mainFlySetFragment.setFindDroneCallBack(new MainFlySetFragment.FindDroneCallBack() {
                @Override
                public void onClickFind() {
                    mainFlySetFragment.dismiss();
                    // A live position within ±1 degree on both axes counts as no fix, so the saved
                    // position is used; for example, 0.0, 0.0 falls back to the settings.
                    if (MainActivity.this.fly_lat > 1 || MainActivity.this.fly_lat < -1 || MainActivity.this.fly_lng > 1 || MainActivity.this.fly_lng < -1) {
                        refreshFlyLatLng(MainActivity.this.fly_lat, MainActivity.this.fly_lng, true,true);

                    } else {
                        refreshFlyLatLng(settingHelper.getFlyLat(), settingHelper.getFlyLon(), true,true);
                    }

                    switchToBigMap();
                }

                @Override
                public void onShowCameraConfig() {
                    mainFlySetFragment.dismiss();

                }

                @Override
                public void onClose() {
                    // Closing restores the default radius and height limits from the settings
                    // before the path is cleared.
                    def_maxRadius = settingHelper.getDefRadius();
                    def_maxHight = settingHelper.getDefHeight();
                    clearPath();
                }
            });
        }
    }



    //tcp 初始化线程
    private class TcpInitThread extends Thread {
        /**
         * isTag is the only thing that ends the loop; it is set either by a successful send or
         * from outside through setTag.
         */
        private boolean isTag;
        private byte[] dstData = new byte[17];

        /**
         * The 17-byte packet is filled once, on the thread that creates this object, and the same
         * bytes are sent on every retry.
         */
        public TcpInitThread() {
            dstData = SDLActivity.getEncData(dstData, dstData.length);
            if (debug)
                Log.i("MainActivity", "live555 TcpInitThread dst getEncData:" + ConverterUtil.bytes2Hex(dstData));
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
            if (debug) Log.i("MainActivity", "TcpInitThread；");
            // Retries every 200 ms until the socket is connected and a send succeeds.
            while (!isTag) {
                if (debug) Log.i("MainActivity", "TcpInitThread RUN");
                boolean result = false;
                if (tcpObservable.isConnect()) {
                    //是否非跟随模式
                    if (!SDLActivity.isPassEnc()) {
                        // A false return from send leaves result false, so the packet is sent
                        // again on the next pass.
                        result = tcpObservable.send(dstData);

                    } else {
                        //跟随模式
                        if (debug) Log.i("MainActivity", "TcpInitThread live555 followMode；MSG_TCP_CONNECTED");
                        // In pass-enc mode the send result is ignored: message 33 is posted and
                        // the attempt counts as a success.
                        tcpObservable.send(JsonUtil.createLiveFormat(1, ""));
                        handler.sendEmptyMessage(33);
                        result = true;
                    }
                }
                if (result) {
                    isTag = true;
                    return;
                }

                // An interrupt only cuts the sleep short; the loop keeps running until isTag is
                // true.
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //拍照线程
    private class TakePhotoThread extends Thread {
        /**
         * Hand-off lock: notifyTakePhoto stores the frame, sets frameReady and then notifies, so a
         * frame that comes before run() reaches lock.wait() is still seen.
         */
        private Object lock = new Object();
        private boolean frameReady;
        private int[] data;
        private int width;
        private int height;

        public TakePhotoThread() {
        }

        public void setData(int[] data) {
            this.data = data;
        }

        public void notifyTakePhoto(int width, int height, int[] data) {
            this.data = data;
            this.width = width;
            this.height = height;
            synchronized (lock) {
                frameReady = true;
                lock.notify();
            }

        }

        @Override
        public void run() {
            if (debug) Log.i("MainActivity", "TakePhotoThread start");
            soundPoolHelper.play(soundPoolHelper.soudId);
            // With CntState() 5 no image is taken here. Progress messages 113 from 10 to 90 are
            // posted over 1.9 s, message 100 follows at 2 s, and isTakingPhoto is cleared at once.
            if(mPro!=null && mPro.CntState() == 5) {
                handler.sendEmptyMessage(99);
                handler.sendMessageDelayed(handler.obtainMessage(113, 10, 0),200);
                handler.sendMessageDelayed(handler.obtainMessage(113, 20, 0),400);
                handler.sendMessageDelayed(handler.obtainMessage(113, 30, 0),800);
                handler.sendMessageDelayed(handler.obtainMessage(113, 40, 0),1000);
                handler.sendMessageDelayed(handler.obtainMessage(113, 50, 0),1300);
                handler.sendMessageDelayed(handler.obtainMessage(113, 60, 0),1500);
                handler.sendMessageDelayed(handler.obtainMessage(113, 70, 0),1600);
                handler.sendMessageDelayed(handler.obtainMessage(113, 80, 0),1700);
                handler.sendMessageDelayed(handler.obtainMessage(113, 90, 0),1900);
                handler.sendEmptyMessageDelayed(100,2000);
                isTakingPhoto = false;
                return;
            }
            String imageName = settingHelper.getLastPicName();
            DevMountUtil mountUtil = DevMountUtil.getInstance(SDLActivity.getContext());
            String mainPath = mountUtil.getDir(1);
            boolean result = false;
            String fileName = null;
            if (debug)
                Log.i("MainActivity", "TakePhotoThread start:" + cameraInfo.getFirmwareVersion() + " ' " + cameraInfo.getWidth() + " " + cameraInfo.getPlatform());
            // fetch the photo from the camera over FTP
            if ((!isBottom) && cameraInfo.getPlatform() != 2 && (cameraInfo.getWidth() > 2000 || (cameraInfo.getPlatform() == 6 && !settingHelper.getCardStatus())||(cameraInfo.getPlatform() == 7 && !settingHelper.getCardStatus())
             || (cameraInfo.getPlatform() == 10 && !settingHelper.getCardStatus()) || (cameraInfo.getPlatform() == 9 && !settingHelper.getCardStatus()))) {
                // Reached when not on the bottom camera, the platform is not 2, and either the
                // width is above 2000 or the platform is 6, 7, 9 or 10 without a card.
                try {
                try {
                    if (debug) Log.d("MainActivity", "TakePhotoThread start ftp download");
                    handler.sendEmptyMessage(99);
                    FtpManager ftpManager = FtpManager.getInstance(MainActivity.this);
                    // Up to three tries, each preceded by a 1 s sleep, so a full failure takes at
                    // least 3 s.
                    int maxCount = 3;
                    while (maxCount > 0) {
                        Thread.sleep(1000);
                        fileName = ftpManager.downloadLast(imageName, (cameraInfo.getPlatform() == 6 && settingHelper.getCardStatus())||(cameraInfo.getPlatform() == 7&&settingHelper.getCardStatus()) ? "/mnt/photo/" : "/tmp/photo/", mainPath, handler, 113);
                        if (debug) Log.d("MainActivity", "TakePhotoThread ftp download name:" + fileName);
                        if (!(fileName == null || fileName.isEmpty())) {
                            result = true;
                            // The 2048x1080 compression is skipped for HS460 and for platforms 6,
                            // 7, 9 and 10.
                            if (!("HS460".equals(settingHelper.getDroneVersion())) && cameraInfo.getPlatform() != 6
                                && cameraInfo.getPlatform() != 7 && cameraInfo.getPlatform() != 10 && cameraInfo.getPlatform() != 9) {
                                FileUtil.compress(mainPath + "/" + fileName, 2048, 1080);
                            }
                            MediaUtil.NofitySystemToPhoto(getApplicationContext(), mainPath + "/" + fileName);
                            if (handler != null) {
                                handler.sendMessage(handler.obtainMessage(35, mainPath + "/" + fileName));
                            }
                            // The stored name is what downloadLast receives as the starting name
                            // on the next photo.
                            settingHelper.setLastPicName(fileName);
                            break;
                        }
                        maxCount--;
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } finally {
                    // Message 100 is sent whether the download succeeded, failed or threw.
                    handler.sendEmptyMessage(100);
                    if( fileName!=null && !fileName.isEmpty());
                }
            }
            if (debug) Log.i("MainActivity", "TakePhotoThread result:" + result);
            // If FTP was not used or produced no file, the photo is grabbed from the GL frame
            // instead.
            if (!result) {
                String path = DevMountUtil.getInstance(MainActivity.this).getNextFileName(1);
                if (debug) Log.i("MainActivity", "TakePhotoThread jpegPath:" + path);
                if (path != null) {
                    // Returning here sends no message 40 and leaves isTakingPhoto unchanged.
                    if (getGLARThread() == null) {
                        return;
                    }
                    if (debug)
                        Log.i("MainActivity", "TakePhotoThread take data");
                    // Capture size: bottom camera 1280x720; HS460 3840x2160; platforms other than
                    // 6, 7, 9 and 10 use 2048x1080; platform 10 uses 3840x2160 at image ratio 0
                    // and otherwise 4096x3072; platforms 6, 7 and 9 use 4096x3072.
                    if (isBottom) {
                        getGLARThread().offerStartTakePhoto(1280, 720);
                    } else if ("HS460".equals(settingHelper.getDroneVersion())) {
                        getGLARThread().offerStartTakePhoto(3840, 2160);
                    } else if(cameraInfo.getPlatform() != 6 && cameraInfo.getPlatform() != 7 && cameraInfo.getPlatform() != 10 && cameraInfo.getPlatform() != 9){
                        getGLARThread().offerStartTakePhoto(2048, 1080);
                    }else{
                        if (cameraInfo.getPlatform() == 10) {
                            if (settingHelper.getImageRatio() == 0) {
                                getGLARThread().offerStartTakePhoto(3840, 2160);
                            } else {
                                getGLARThread().offerStartTakePhoto(4096, 3072);
                            }
                        } else {
                            getGLARThread().offerStartTakePhoto(4096, 3072);
                        }
                    }
                    try {
                        // wait for notifyTakePhoto to deliver the frame
                        synchronized (lock) {
                            while (!frameReady) {
                                lock.wait();
                            }
                        }
                        if (debug)
                            Log.i("MainActivity", "TakePhotoThread create photo start");
                        // data must hold at least width*height ints, for example 2,211,840 for
                        // 2048x1080; copyPixelsFromBuffer throws if the buffer is too small.
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(data));
                        File infoTxtPath = new File(path);
                        try (FileOutputStream photoOut = new FileOutputStream(infoTxtPath)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, photoOut);
                            MediaUtil.NofitySystemToPhoto(getApplicationContext(), path);
                            if (handler != null) {
                                handler.sendMessage(handler.obtainMessage(35, path));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (debug)
                            Log.i("MainActivity", "TakePhotoThread create photo end");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        if (handler != null) {
                            handler.sendEmptyMessage(40);
                        }
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(40);
                    }
                }
            } else {
                // After an FTP success, message 35 was already sent with the getDir(1) path; this
                // sends a second one built from getDir(0).
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(35, DevMountUtil.getInstance(MainActivity.this).getDir(0) + "/" + fileName));
                }
            }
            // For the listed platforms, and for platforms 6 and 2 only above the given firmware,
            // isTakingPhoto stays set here. Platform 6 at exactly 10108.08 is cleared.
            if ((cameraInfo.getPlatform() == 6 && cameraInfo.getFirmwareVersion() > 10108.08) || (cameraInfo.getPlatform() == 2 && cameraInfo.getFirmwareVersion() > 10206) || (cameraInfo.getPlatform() == 8) || (cameraInfo.getPlatform() == 7)
            || (cameraInfo.getPlatform() == 10) || (cameraInfo.getPlatform() == 9)) {
            } else {
                isTakingPhoto = false;
            }
        }
    }


    @Override
    public void onMediaCodecError(int i) {

    }


    @Override
    public void updateMapCenterLocation(double lat, double lng) {
    }

    @Override
    public void onBoradCastCbk(lgPro pro, lgPro.lgBroadCast dev) {

    }

    @Override
    public void onCaptureCbk(lgPro pro, int res, String path) {

    }

    @Override
    public void onCfgCbk(lgPro pro, int type, int val, String str) {

    }

    @Override
    public void onDlStateCbk(lgPro pro, int id, lgPro.lgDlState state) {

    }

    @Override
    public void onFileListCbk(lgPro pro, int num, int idx, lgPro.lgFileItem[] files) {

    }

    @Override
    public void onTakeOff() {

    }
}
