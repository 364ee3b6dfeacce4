package com.hy.syma.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hy.syma.HyApplication;
import com.hy.syma.R;
import com.hy.syma.constants.Config;
import com.hy.syma.db.FlyRecorderInfo;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.DetectionFragment;
import com.hy.syma.fragment.PreviewFragment;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.gpx.model.Track;
import com.hy.syma.gpx.model.TrackPoint;
import com.hy.syma.gpx.model.TrackSegment;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.WifiHelper;
import com.hy.syma.map.MapActivity;
import com.hy.syma.map.MapBaseActivity;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.FlyDevInfo;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.remoteId.RemoteIdInfo;
import com.hy.syma.remoteId.data.LocationData;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.DroneCheck;
import com.hy.syma.util.MapMathUtil;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.util.StringUtil;
import com.hy.syma.util.SystemUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.CompassView;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.MainVerticalSeekBar;
import com.hy.syma.view.MarqueeTextView;
import com.hy.syma.view.RockerControlSuperView;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlySendBaseInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLSurface;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * This is the main flight screen. Drone telemetry, camera and TCP events reach the UI as numbered
 * messages on one handler.
 */
public class TMPActivity extends MapActivity {
    private static boolean debug = true;
    /**
     * This field is static, so all instances share it. Camera switching requires 1, and case 58
     * acts only on 7.
     */
    public static int followMode = 4;

    private AccessoryUsbHelper accessoryUsbHelper;
    private TextView altSpeedTv;
    private TextView altTv;
    private AnimationUtil animationUtil;
    private View arView;
    private RoundCornerProgressBar batPro;
    UniversalDialog calibrateDialog;
    private CameraInfo cameraInfo;
    private View cameraShade;
    private int dataCount;
    private String dbFile;
    DetectionFragment detectionFragment;
    private TextView disSpeedTv;
    private RoundCornerProgressBar downloadProgress;
    private FlyControlManager flyControlManager;
    private String flyGpxPath;
    private FlyReceiveGPSInfo flyReceiveGPSInfo;
    private FlyReceiveInfo flyReceiveInfo;
    private FlyReceiveInfo2 flyReceiveInfo2;
    private FlyRecorderInfo flyRecorderInfo;
    private FlySendBaseInfo flySendBaseInfo;
    private FlySendInfo flySendInfo;
    private int fps;
    private TextView gpsQualityTv;
    private TextView gpsTv;
    private ImageView idIv;
    private ImageView ivBat;
    private ImageLinearLayout ivGpsTrackBtn;
    private ImageView ivMag;
    private ImageLinearLayout ivMapCircleLayoutBtn;
    private ImageLinearLayout ivMapDrawLayoutBtn;
    private int lastDataCount;
    private int lastFps;
    private TextView latTv;
    private TextView lonTv;
    private UniversalDialog lowBatGohomeDlg;
    UniversalDialog magStatusDialog;
    private ImageView mainGpsInfoBtn;
    private ImageView mainWifiIv;
    private ImageView mapGpsLandingLayout;
    private float maxAltitude;
    private float maxDistance;
    private float maxSpeed;
    private int mediaCodecHeight;
    private int mediaCodecWidth;
    private ImageView menuIv;
    private MusicManagerInfo musicManagerInfo;
    private TextView mvCurrentTimeTv;
    private ImageView mvImg;
    private SeekBar mvSeekBar;
    private TextView mv_recordTimeTv;
    UniversalDialog notConnectDlg;
    private ImageView numberTv;
    private PackageInfo packageInfo;
    private int photoCount;
    private PreviewFragment previewFragment;
    private ImageView radarBg;
    private CompassView radarView;
    private int recordTime;
    private TextView recordTimeTv;
    private ImageLinearLayout recordVoiceBtn;
    private RemoteIdInfo remoteIdInfo;
    private RockerControlSuperView rockerSuperView;
    private SettingHelper settingHelper;
    private ImageView shareImg;
    private MainVerticalSeekBar sightSeekBar;
    private int[] space;
    private ImageLinearLayout speedImg;
    private long startFlyTime;
    private TextView statusTv;
    private ImageLinearLayout stuntFly;
    private ImageView takeOffAndLadingLayout;
    private ImageView takePhotosImg;
    private TcpObservable tcpObservable;
    private TextView test1;
    private UniversalDialog tfFormatDialog;
    private ConstraintLayout tipsLayout;
    private TextView tipsTv;
    private Track track;
    private MarqueeTextView tvBottomTips;
    private TextView tvMag;
    private TextView tvSpeedH;
    private TextView tvSpeedV;
    private TextView tvTips;
    private TextView uasIdTv;
    private TextView uasTypeTv;
    private int videoCount;
    private ImageView videoImg;
    private TextView voiceBackward;
    private TextView voiceForward;
    private TextView voiceLanding;
    private TextView voiceLeft;
    private TextView voiceRight;
    private TextView voiceTakeOff;
    private ConstraintLayout voiceTvLayout;
    private WifiInfo wifiInfo;
    private ConstraintLayout zoomTipsLayout;
    /**
     * These defaults are raised to 4000 and 500 once a drone connects.
     */
    private int maxRadiusSeekBerMax = 350;
    private int maxHightSeekBarMax = 100;
    private int unit = -1;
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
}
