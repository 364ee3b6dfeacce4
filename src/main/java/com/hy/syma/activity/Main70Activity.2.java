package com.hy.syma.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.controlListeners.ARViewTouchListener;
import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.MainFlySetFragment;
import com.hy.syma.fragment.ParameterFragment;
import com.hy.syma.helper.MVMusicHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.mv.MusicObservable;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.remoteId.RemoteIdInfo;
import com.hy.syma.remoteId.UdpRemoteIdThread;
import com.hy.syma.remoteId.data.LocationData;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.util.SendTcpUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.HomeLayout;
import com.hy.syma.view.MainVerticalSeekBar;
import com.hy.syma.view.MarqueeTextView;
import com.hy.syma.view.TrailLayoutView;
import java.util.ArrayList;
import java.util.function.Supplier;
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
import org.libsdl.app.SDLActivity;

/**
 * Main flight screen. It registers itself with SDLActivity for native and live callbacks and
 * routes Remote ID updates from UdpRemoteIdThread through its handler, so onCreate must finish
 * wiring before those callbacks are useful.
 */
public class Main70Activity extends ARApplication implements OnMapCallback, TcpObserver,
        OnMediaCodecErrorListener, ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface, TrailLayoutView.TrailListener, MusicObserver {

    private int detectionMode;
    private AccessoryUsbHelper accessoryUsbHelper;
    private AnimationUtil animationUtil;
    private SettingHelper settingHelper;
    private UdpRemoteIdThread udpRemoteIdThread;

    /**
     * Stays -1 until onCreate reads the stored unit; the settings dialog's onClose re-reads it.
     */
    private int unit = -1;
    private MVMusicHelper mvMusicHelper;

    private boolean isRecording;
    private HomeLayout homeLayout;
    private ConstraintLayout updateHomeLayout;
    private ConstraintLayout mapRightLayout;
    private ThreadManagerHelper threadManagerHelper;
    private TextView disTitle, disTv, disSpeedTitle, disSpeedTv, altSpeedTitle, altSpeedTv;
    private MainVerticalSeekBar sightSeekBar;
    private ConstraintLayout radarLayout;
    private ARViewTouchListener arViewTouchListener;

    private FlyControlManager flyControlManager;
    private FlyDBHelper flyDBHelper;
    private FlyReceiveBaseInfo flyReceiveBaseInfo;
    private FlyReceiveGPSInfo flyReceiveGPSInfo;
    private FlyReceiveInfo flyReceiveInfo;
    private FlyReceiveInfo2 flyReceiveInfo2;
    private FlySendBaseInfo flySendBaseInfo;
    private FlySendCircleInfo flySendCircleInfo;
    private FlySendControl flySendControl;
    private FlySendGPSInfo flySendGPSInfo;
    private FlySendInfo flySendInfo;
    private FlySendWayPointInfo flySendWayPointInfo;
    private SimpleDataPool<byte[]> framePool;
    private GPUImageFilterFactory gpuImageFilterManager;
    protected boolean isPortrait;
    private PowerManager.WakeLock mWakeLock;
    private TcpObservable tcpObservable;
    private MarqueeTextView tvBottomTips;
    private Handler handler;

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
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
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
        state = paramBundle;
        // Binds all views, so it has to run before the view calls further down (changeShowMap,
        // showRIDMoreInfo and the rest).
        setContentLayout();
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
        getBundle(paramBundle);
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

    private MusicObservable musicObservable;

    private int controlMode;
    private boolean accMode;
    private boolean isCheckNetType;//Checking network type

    MainFlySetFragment mainFlySetFragment;
    private View.OnTouchListener homeOnTouchLister;
    private int imageRatioConfigIndex;
    private int recordParamIndex;
    private int recordFps;
    private ArrayList<String> recordParamData;
    private ArrayList<String> imageParamData;
    private int imageSteamConfigIndex;

    private void initAllView(Bundle paramBundle) {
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
    private SensorManager mSensorManager;

}
