package com.hy.syma.activity;

import android.content.BroadcastReceiver;
import android.content.pm.PackageInfo;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import com.hy.syma.adapter.MVARAdapter;
import com.hy.syma.adapter.MVScreenAdapter;
import com.hy.syma.controlListeners.RockerLeftMoveListener;
import com.hy.syma.controlListeners.RockerRightMoveListener;
import com.hy.syma.egl.VideoEncoder;
import com.hy.syma.encoder.RecordTask;
import com.hy.syma.fragment.PreviewFragment;
import com.hy.syma.fragment.SlideUnlockFragment;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.gpx.model.Track;
import com.hy.syma.helper.MVMusicHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.map.MapActivity;
import com.hy.syma.model.FlyDevInfo;
import com.hy.syma.mv.MVMusicFragment;
import com.hy.syma.remoteId.RemoteIdInfo;
import com.hy.syma.remoteId.UdpRemoteIdThread;
import com.hy.syma.remoteId.data.LocationData;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.udp.UdpThread;
import com.hy.syma.view.CompassView;
import com.hy.syma.view.ImageLinearLayout;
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

public class TMPActivity extends MapActivity {
    /**
     * A blank final: every constructor must assign it exactly once, and it cannot change
     * afterwards.
     */
    private final int gpsStandard;
    /**
     * DecimalFormat is not synchronized. If this instance is used from both the UI thread and
     * worker threads, those calls need outside locking or separate instances.
     */
    DecimalFormat decimalFormat;
    /**
     * Like gpsStandard, these mode values are blank finals. Each one must be assigned in every
     * constructor before use, and it is fixed for the life of the instance.
     */
    private final int GPS_MODE_WAY;  // 航点
    private final int GPS_MODE_ROUND; // 环绕
    private final int GPS_MODE_TRACK; // 轨迹
    private final int GPS_MODE_DRAW;
    private final int GPS_MODE_IN_VSION_FOLLOW; // 视觉跟随
    private final int GPS_MODE_IN_TRACK; // 轨迹
    private final int GPS_MODE_NONE;
    private MainVerticalSeekBar sightSeekBar;//云台俯仰控制
    private MainVerticalSeekBar2 ptzView;
    private ImageView ptzUp;
    private ImageView ptzDown;
    private TextView tvMapRoundText;
    private TextView tvMapDrawText;
    private boolean showNotConnected;
    int channelIndex;

    UniversalDialog notConnectDlg;
    private LocationData locationData;
    private boolean isH265;
    private byte[] sps;
    private byte[] pps;
    private WifiInfo wifiInfo;
    private PackageInfo packageInfo;
    String nightCameraStr;
    String portCameraStr;
    String lastCameraStr;
    public BroadcastReceiver rssiReceiver;
    private SDLSurface sdlSurface;
    private ScaleSurfaceView surfaceView;
    private boolean cameraTakePic;
    private boolean isRecording;
    private ImageView videoImg;
    private boolean hasIFrame;
    private boolean isFirstKeyFrame;
    private boolean isSplitScreen;                          //分屏模式
    private boolean isFullScreen;
    private int followDirection;//跟随方向
    boolean initInfo;
    private ImageView palmImg;
    private boolean initCameraParam;
    private ImageView rcSignalIv;
    private boolean lowBatGohomeNotTipsFlag;
    private Bundle state;
    private TakePhotoThread takePhotoThread;
    private int photoNumber;
    private boolean isTakingPhoto;
    private boolean isLive555Preview;
    private RecordTask recordTask;
    private int speedNumber;
    private boolean isMax;
    private boolean recordAudio;
    private int speedPercent;
    private boolean initYawFlag;
    private int followType;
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
    private boolean isTrailModel;
    private boolean loadMapPath;
    private int controlMode;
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
}
