package com.hy.syma.activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.gprinter.utils.CallbackListener;
import com.hy.syma.HyApplication;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.DetectionFragment;
import com.hy.syma.fragment.PreviewFragment;
import com.hy.syma.fragment.WayPointFragment;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.FlyDevInfo;
import com.hy.syma.model.WayPoint;
import com.hy.syma.mv.MusicObservable;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.remoteId.UdpRemoteIdThread;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.view.HelperGridsView;
import com.hy.syma.view.MainVerticalSeekBar;
import com.hy.syma.view.RockerControlView;
import com.hy.syma.view.SensoryLeftView;
import com.hy.syma.view.TrailLayoutView;
import com.lgGlView.lgXxhView;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;
import java.nio.ByteBuffer;
import java.util.function.Supplier;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyRemoteIdInfo;
import org.libsdl.app.FlySendBaseInfo;
import org.libsdl.app.FlySendGPSInfo;
import org.libsdl.app.FlySendInfo;

/**
 * This is the main flight screen. It joins video frames, fly-control data, remote ID, map
 * waypoints, TCP and USB accessory links, and the optional Lg remote view. UI changes from
 * callbacks go through the handler.
 */
public class MainActivity extends ARApplication implements
        OnMapCallback, TcpObserver, OnMediaCodecErrorListener,
        ChangeFrameCallBack, UdpHandlerInterface,
        FlyReceiveInterface, FromJNIInterface, LiveInterface, TrailLayoutView.TrailListener, MusicObserver, CallbackListener, lgPro.Callback {
    private static boolean debug = true;

    private ByteBuffer byteBuffer;

    private int markerIndex;
    private boolean isTakingPhoto;

    private ImageView videoImg, takePhotosImg, ptezImg, shareImg, numberTv, folderImg;
    private ConstraintLayout ivMapDrawLayout, ivMapCircleLayout, ptzLayout;
    private ImageView ivMapCircleDirectionBtn, ivClockwiseCircleBtn, ivMapDrawBtn, ivBat, ivRcBat;

    private RockerControlView rockerLeftView;
    private RockerControlView rockerRightView;

    private boolean isRecording;
    private boolean isAnticlockwise;
    private boolean isLg;//乐逛

    private long live555Count;

    public static boolean isMosaic;

    private int unit;

    private int hightSeekBarMax = 100, speedSeekBarMax = 10, standingSeekBarMax = 100, maxRadiusSeekBerMax = 350;

    //控制状态
    private boolean is790;//是否是790
    private boolean isAPPRecord; //app 录像  还是 摇杆录像

    private MainVerticalSeekBar ptzView;
    private TcpObservable tcpObservable;
    private MusicObservable musicObservable;
    private TcpInitThread tcpInitThread;
    private Handler handler;

    private Bundle bundle;
    public static int followMode = 1;
    private int followType;
    private AnimationUtil animationUtil;

    private SensoryLeftView sensoryLeftView;
    private HelperGridsView helperGridsView;

    private SettingHelper settingHelper;

    private AccessoryUsbHelper accessoryUsbHelper;
    private Handler accessoryHandler;
    private UdpRemoteIdThread.OnRemoteIdListener onRemoteIdListener;

    private PreviewFragment previewFragment;
    private FlyReceiveInfo flyReceiveInfo;
    private FlySendInfo flySendInfo;
    private FlySendGPSInfo flySendGPSInfo;
    private FlyRemoteIdInfo flyRemoteIdInfo;
    private FlySendBaseInfo flySendBaseInfo;

    //飞控控制数据管理类
    private FlyControlManager flyControlManager;

    DetectionFragment detectionFragment;

    private int mediaCodecWidth;
    private int mediaCodecHeight;
    private SimpleDataPool<byte[]> yuvPool;

    //lg遥控器
    lgXxhView mPlyView;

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
            int bat_value = flyReceiveInfo.getBatVal();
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


    private int controlMode;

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
}
