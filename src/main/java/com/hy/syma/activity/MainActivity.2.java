package com.hy.syma.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gprinter.utils.CallbackListener;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.bluetooth.Printer;
import com.hy.syma.constants.Config;
import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.db.FlyRecorderInfo;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.DetectionFragment;
import com.hy.syma.fragment.PreviewFragment;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.FlyInfoHelper;
import com.hy.syma.helper.LGLiveHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.WifiHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.FlyDevInfo;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.remoteId.RemoteIdInfo;
import com.hy.syma.remoteId.data.LocationData;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.util.DroneCheck;
import com.hy.syma.util.MapMathUtil;
import com.hy.syma.util.MediaUtil;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.util.SendTcpUtil;
import com.hy.syma.util.StringUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.ArcView;
import com.hy.syma.view.CompassView;
import com.hy.syma.view.MarqueeTextView;
import com.hy.syma.view.RockerControlSuperView;
import com.hy.syma.view.TrailLayoutView;
import com.lgProLib.lgPro;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyRemoteIdInfo;
import org.libsdl.app.FlySendBaseInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLSurface;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Flight screen. Almost all UI and command updates go through the handler built in the
 * constructor, keyed by message code.
 */
public class MainActivity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener,
        ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface,
        TrailLayoutView.TrailListener, MusicObserver, CallbackListener, lgPro.Callback {

    private final int gpsStandard = 4;
    public static int followMode = 1;
    private static boolean debug = true;

    private View arView;

    private AccessoryUsbHelper accessoryUsbHelper;
    private FlyControlManager flyControlManager;
    private FlyDBHelper flyDBHelper;
    private FlyReceiveBaseInfo flyReceiveBaseInfo;
    private FlyReceiveGPSInfo flyReceiveGPSInfo;
    private FlyReceiveInfo flyReceiveInfo;
    private FlySendBaseInfo flySendBaseInfo;
    private FlySendInfo flySendInfo;
    private MusicManagerInfo musicManagerInfo;

    private int photoCount;
    private int videoCount;
    private float maxDistance;
    private float maxAltitude;
    private float maxSpeed;
    private long startFlyTime;
    private long stopFlyTime;
    private SDLSurface sdlSurface = null;
    private int frameCountLow = 0;
    private int signalLevel = 0;//wifi信号强度
    private boolean is790 = false;
    private boolean isLg = false;
    private TcpObservable tcpObservable;
    private SettingHelper settingHelper;

    private Printer printer = null;

    private WifiInfo wifiInfo;
    private String wifiData;
    private LocationData locationData = new LocationData();

    UniversalDialog calibrateDialog;//校准框
    public boolean showCalibrateTips = false;
    UniversalDialog magStatusDialog;
    private long controlCameraTime = 0L;
    private long controlRecordTime = 0L;
    private int dataCount;
    private int lastDataCount;
    private int mediaCodecWidth;
    private int mediaCodecHeight;
    private int fps;
    private int lastFps;
    private boolean gpsTakeoffInit;
    private int photoNumber = 0;
    private float last_distance;
    private float last_altitude;
    private boolean isMax = false;
    private boolean recordAudio = false;
    private int speedPercent = 0;
    /**
     * Set to 38 in low speed mode and 128 in high.
     */
    private int speedNumber = 78;
    private int recordTime;

    private View cameraShade;
    private TextView test1;
    private int followType = 0;
    private boolean accMode = false;
    private ImageView ivBat, speedImg, idIv;
    DetectionFragment detectionFragment;
    /**
     * Defaults until a camera connects. Connecting resets both maxima by platform and child.
     */
    private int maxRadiusSeekBerMax = 350;
    private int maxHightSeekBarMax = 100;
    private boolean isH265 = false;
    private PreviewFragment previewFragment;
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

    private RemoteIdInfo hyRemoteIdInfo;

    private boolean cameraTakePic = true;
    private boolean isRecording = false;//是否正在录像
    private boolean hasIFrame = false;
    private boolean isFirstKeyFrame = false;
    private int showTest = 0;
    private boolean isTakingPhoto = false;
    private boolean isLive555Preview = false;

    private boolean isSplitScreen = false;
    private ImageView sdImg;
    private TextView recordTimeTv, altTv, latTv, lonTv, statusTv;
    private UniversalDialog tfFormatDialog;
    private ImageView numberTv;

    private AnimationUtil animationUtil;
    private ImageView takeOffAndLadingLayout;
    private MarqueeTextView tvBottomTips;
    private boolean isTrailModel = false;
    private CameraInfo cameraInfo;

    private int followDirection = 0;

    private ImageView takePhotosImg;

    private ImageView shareImg;

    private ImageView mapGpsLandingLayout;//飞机返航

    private ImageView ivMapCircleLayoutBtn;

    private ImageView menuIv; //飞行模式

    private ConstraintLayout ivMapDrawLayout;

    private TextView tvVertical; //高度

    private TextView tvHorizontal;// 水平距离：

    private TextView tvSleepH; //水平速度

    private TextView tvSleepV; //垂直速度

    private ImageView topBg;

    private TextView tvModeInfo;//模式

    private TextView mv_recordTimeTv;

    private ImageView mainGpsInfoBtn;

    private LinearLayout remoteIdLayout;

    private ConstraintLayout tipsLayout;

    private TextView tipsTv;

    private TextView gpsLandingTips;

    private ConstraintLayout zoomTipsLayout;

    private RockerControlSuperView rockerSuperView;

    private ArcView downloadProgress;

    private SeekBar mvSeekBar;

    private TextView mvCurrentTimeTv;

    private CompassView radarView;
    private CompassView radarView2;

    private TextView uasIdTv;
    private String uasIdSN;

    private ImageView radarBg2;

    private TextView lowBatTips;

    private boolean isError = false;
    private boolean isTestMosaic = false;
    private int controlMode = 0;
    private boolean isAnticlockwise = true;
    private Timer timer = new Timer();

    private boolean isTakeOffed = false;

    private boolean isBottom = false;
    private int unit;

    private boolean isAPPRecord = false;
    private boolean inSendWayPoint = false;

    /**
     * Whole numbers only; ties round half-even, so 12.5 shows as "12".
     */
    DecimalFormat decimalFormat2 = new DecimalFormat("0");

    private FlyRemoteIdInfo flyRemoteIdInfo;
    private FlyRecorderInfo flyRecorderInfo;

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
                        // Shutter flash: the shade is shown and hidden 200 ms later by message 83.
                        if (cameraShade.getVisibility() != View.VISIBLE) {
                            cameraShade.setVisibility(View.VISIBLE);
                        }
                        handler.sendEmptyMessageDelayed(83, 200);
                        break;
                    case 83:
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
                        int flyMaxAltitude = (int) (def_maxHight);
                        // When unit is 0, def_maxHight is divided by the foot factor to get metres
                        // before comparing. For example, 328 becomes 99.
                        int altitude = unit == 0 ? (int) (flyMaxAltitude / 3.2808399200439453) : (int) flyMaxAltitude;
                        // The limit warning is edge-triggered: it fires when altitude first comes
                        // within 3 of the limit. Message 278 after 5000 ms restores the mode text
                        // through message 29.
                        if (tmp_fly_altitude - altitude >= -3 && last_altitude - altitude < -3) {
                            handler.obtainMessage(277, R.string.on_max_height).sendToTarget();
                            handler.sendEmptyMessageDelayed(278, 5000);
                        }
                        last_altitude = tmp_fly_altitude;

                        break;
                    case 104:
                        // Same scaling as altitude: raw for the HS790, tenths for others.
                        float cusdistance = flyReceiveGPSInfo.getDistance();
                        if (!is790) {
                            cusdistance = flyReceiveGPSInfo.getDistance() / 10.0f;
                        }
                        int dis = (int) (def_maxRadius);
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
                            handler.obtainMessage(277, R.string.on_max_distance).sendToTarget();
                            handler.sendEmptyMessageDelayed(278, 5000);
                        }
                        last_distance = cusdistance;
                        break;
                    case 278:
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
                            if (handler.hasMessages(276)) {
                                handler.removeMessages(276);
                            }
                            tvModeInfo.setText(R.string.speed_l);
                            handler.sendEmptyMessageDelayed(29, 2000);
                        } else if (fastModel == 1 || fastModel == 2) {
                            speedNumber = 128;
                            speedImg.setImageResource(R.drawable.b100);
                            if (handler.hasMessages(276)) {
                                handler.removeMessages(276);
                            }
                            tvModeInfo.setText(R.string.speed_h);
                            handler.sendEmptyMessageDelayed(29, 2000);
                        } else {

                            // Any other mode value shows the remote-disconnect notice after 5000
                            // ms, unless a later known mode removes it first.
                            handler.sendEmptyMessageDelayed(276, 1000 * 5);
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
                            timer.schedule(new TimerTask() {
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

                    case 276:
                        tvModeInfo.setText(R.string.rc_disconnect);
                        topBg.setImageResource(R.drawable.hong);
                        handler.sendEmptyMessageDelayed(29, 3000);
                        break;

                    case 277:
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
}
