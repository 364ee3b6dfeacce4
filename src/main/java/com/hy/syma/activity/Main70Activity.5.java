package com.hy.syma.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fly.util.DecodeDataUtil;
import com.hy.syma.fragment.WayPointFragment;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.WayPoint;
import com.hy.syma.mv.MusicObservable;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.remoteId.UdpRemoteIdThread;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.util.StringUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.HelperGridsView;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.RockerControlView;
import com.hy.syma.view.TrailLayoutView;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendControl;
import org.libsdl.app.FlySendGPSInfo;
import org.libsdl.app.FlySendInfo;

public class Main70Activity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener, ChangeFrameCallBack,
        UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface, TrailLayoutView.TrailListener, MusicObserver {
    private static boolean debug = true;
    private AnimationUtil animationUtil;
    public static int followMode = 4;
    private boolean isTmpPortrait;
    private ImageLinearLayout speedImg;
    private ImageLinearLayout stuntFly;
    private ImageView portImg;
    private SettingHelper settingHelper;
    private int controlMode;//遥控模式 左右手还是重力控制
    private int maxRadiusSeekBerMax = 350;
    private int photoNumber;//拍照张数
    private TextView disTv;
    private ImageView menuIv, numberTv;
    private ImageLinearLayout ivGpsTrackBtn;
    public boolean openDrawLayoutFlag;//是否打开绘图布局
    private ImageView ivMapDrawBtn;
    private ImageView ivMapCircleDirectionBtn;//绘制环绕方向，逆时针 true
    private boolean isAnticlockwise;
    private HelperGridsView helperGridsView;

    private FlySendInfo flySendInfo;
    private FlySendGPSInfo flySendGPSInfo;
    private FlyReceiveInfo flyReceiveInfo;
    private FlyControlManager flyControlManager;
    private long live555Count;
    private Bundle bundle;
    private boolean isShowControl;
    private int hightSeekBarMax = 100;
    private int speedSeekBarMax = 10;
    private int standingSeekBarMax = 100;
    private RoundCornerProgressBar batPro;
    private TextView tvBat;
    private ImageView ivBat;
    private TextView droneBatValue;
    private TextView tvRFBat;
    private ImageView ivRFBat;
    private ImageLinearLayout ivMapCircleLayoutBtn;//绘制环绕按钮
    private ConstraintLayout ivMapCircleLayout;//绘制环绕布局
    private TextView tvHorizontal;//水平距离
    private TextView tvVertical;//垂直距离
    private boolean inSendWayPoint;//是否正在发送坐标
    private int unit = -1;
    private Handler accessoryHandler;
    private AccessoryUsbHelper accessoryUsbHelper;
    private boolean isH265;
    private ImageView rcSignalIv;
    private boolean isTrailModel;//是否是轨迹模式
    private ImageLinearLayout ivMapDrawLayoutBtn;
    private ConstraintLayout ivMapDrawLayout;
    private ImageView ivClockwiseCircleBtn;
    private int followType;
    private int tempHeight;
    private int mediaCodecHeight;
    private int mediaCodecWidth;
    private View arView;
    private int tempWidth;
    private float last_altitude;
    private float last_distance;
    public BroadcastReceiver rssiReceiver;
    private MusicObservable musicObservable;
    private RockerControlView rockerLeftView;
    private RockerControlView rockerRightView;
    private int markerIndex;
    private UdpRemoteIdThread.OnRemoteIdListener onRemoteIdListener;
    private TcpObservable tcpObservable;
    private ConstraintLayout mapRightLayout;//地图模式布局
    private ImageView mapModeStandardSelectImg;
    private ImageView mapModeSatelliteSelectImg;
    private ImageView mapModeMixSelectImg;
    private ConstraintLayout updateHomeLayout;
    private Handler handler;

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
            case 7:
                ivMapDrawLayout.setVisibility(View.INVISIBLE);
                ivMapCircleLayout.setVisibility(View.INVISIBLE);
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

}
