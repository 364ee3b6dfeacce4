package com.hy.syma.activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.gprinter.utils.CallbackListener;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.bluetooth.Printer;
import com.hy.syma.controlListeners.OnMoveChangeListener;
import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.UniversalDialog;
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
import com.hy.syma.view.CompassView;
import com.hy.syma.view.HomeLayout;
import com.hy.syma.view.MainVerticalSeekBar;
import com.hy.syma.view.MarqueeTextView;
import com.hy.syma.view.SensoryLeftView;
import com.hy.syma.view.TrailLayoutView;
import com.lgProLib.lgPro;
import java.util.ArrayList;
import java.util.function.Supplier;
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
import org.libsdl.app.SDLActivity;

public class MainActivity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener
        , ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface
        , TrailLayoutView.TrailListener, MusicObserver, CallbackListener, lgPro.Callback {

    /**
     * 报文内容1
     */
    private FlyReceiveInfo flyReceiveInfo;
    /**
     * 报文内容2
     */
    private FlyReceiveInfo2 flyReceiveInfo2;
    private FlySendInfo flySendInfo;
    private FlySendControl flySendControl;

    private FlyControlManager flyControlManager;

    private FlySendGPSInfo flySendGPSInfo;
    private FlySendBaseInfo flySendBaseInfo;
    private FlySendCircleInfo flySendCircleInfo;
    private FlySendWayPointInfo flySendWayPointInfo;

    //GPS 信息
    private FlyReceiveGPSInfo flyReceiveGPSInfo;
    private FlyReceiveBaseInfo flyReceiveBaseInfo;
    private FlyRemoteIdInfo flyRemoteIdInfo;

    private SettingHelper settingHelper;
    /**
     * 线程管理
     */
    private ThreadManagerHelper threadManagerHelper;
    private GPUImageFilterFactory gpuImageFilterManager;

    private ConstraintLayout radarLayout;
    private ImageView speedImg, radarBg, vrImg;
    private CompassView radarView, radarView2;
    private TextView tvVertical, tvSleepV, tvHorizontal, tvSleepH, tvSleepVTitle, tvSleepHTitle;

    /**
     * USB使用助手类
     */
    private AccessoryUsbHelper accessoryUsbHelper;
    /**
     * 音乐
     */
    private MVMusicHelper mvMusicHelper;
    /**
     * 音乐 观察者
     */
    private MusicObservable musicObservable;
    /**
     * 动画
     */
    private AnimationUtil animationUtil;

    private TcpObservable tcpObservable;

    private FlyDBHelper flyDBHelper;

    private PowerManager.WakeLock mWakeLock;

    private Handler handler;

    private boolean recordAudio;

    /**
     * 传感器
     */
    private SensorManager mSensorManager;
    private SimpleDataPool<byte[]> framePool;

    private ArrayList<String> recordParamData = new ArrayList<>();
    private ArrayList<String> imageParamData = new ArrayList<>();


    private int controlMode;
    private int detectionMode;
    private boolean isCheckNetType;

    private int unit;

    private boolean accMode;
    private UdpRemoteIdThread udpRemoteIdThread;
    private UdpRemoteIdThread.OnRemoteIdListener onRemoteIdListener;
    /**
     * 底部状态栏文字
     */
    private MarqueeTextView tvBottomTips;
    /**
     * 俯仰角
     */
    private ImageView ptezImg;
    private MainVerticalSeekBar ptzView;
    private SensoryLeftView sensoryLeftView;
    private ConstraintLayout ptzLayout;
    private ImageView ptzUp, ptzDown;
    private boolean is790;
    private boolean isLg;
    private HomeLayout homeLayout;
    private View.OnTouchListener homeOnTouchLister;
    private Printer printer;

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
}
