package com.hy.syma.activity;

import android.content.BroadcastReceiver;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.hy.syma.HyApplication;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.controlListeners.RockerLeftMoveListener;
import com.hy.syma.controlListeners.RockerRightMoveListener;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fly.util.DecodeDataUtil;
import com.hy.syma.fragment.MainFlySetFragment;
import com.hy.syma.fragment.PreviewFragment;
import com.hy.syma.helper.MVMusicHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.mv.MusicManager;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.udp.UdpThread;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.view.HomeLayout;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.MainVerticalSeekBar2;
import com.hy.syma.view.RockerControlSuperView;
import com.hy.syma.view.RockerControlView;
import com.hy.syma.view.TrailLayoutView;
import java.util.List;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendInfo;

public class Main70Activity extends ARApplication implements OnMapCallback,
        TcpObserver, OnMediaCodecErrorListener, ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface, TrailLayoutView.TrailListener, MusicObserver {
    private static boolean debug = true;
    public static int followMode = 4;
    private ConstraintLayout fullScreenTips;
    private Bundle bundle;
    private GPUImageFilterFactory gpuImageFilterManager;
    private ImageLinearLayout vrImg;
    private ImageLinearLayout portLayout;
    private SimpleDataPool<byte[]> yuvPool;
    private SimpleDataPool<byte[]> framePool;
    private TextView tvTips;

    private int controlMode;
    private RockerControlSuperView rockerSuperView;
    private RockerControlView rockerLeftView;
    private RockerLeftMoveListener rockerLeftMoveListener;
    private RockerControlView rockerRightView;
    private RockerRightMoveListener rockerRightMoveListener;

    private boolean isLive555Preview;
    private boolean accMode;

    private boolean isTmpPortrait;

    private boolean inShowTips;

    private boolean isTakingPhoto;

    private ImageView numberTv;
    private ImageView closeFull;
    private ImageView backImg;
    private ImageView shareImg;

    private volatile boolean isStartTakePhotoThread;

    // 录制
    private boolean isRecording;
    private boolean isAPPRecord;

    private boolean hasFocus;

    private Handler handler;

    private boolean isBackPressed;

    // 分屏
    private boolean isSplitScreen;
    private boolean isFullScreen;

    private boolean isShowControl;

    private TcpObservable tcpObservable;
    private TcpInitThread tcpInitThread;

    private HomeLayout homeLayout;

    private AccessoryUsbHelper accessoryUsbHelper;

    private UdpThread udpThread;

    private FlyReceiveInfo flyReceiveInfo;
    private FlySendInfo flySendInfo;

    private FlyControlManager flyControlManager;

    private SettingHelper settingHelper;

    private MVMusicHelper mvMusicHelper;

    private PreviewFragment previewFragment;

    private MainVerticalSeekBar2 ptzView;

    private View vSelectMasterLayout;
    private TextView tvSelectMasterTips;

    MainFlySetFragment mainFlySetFragment;

    protected boolean isPortrait;

    public BroadcastReceiver rssiReceiver;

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

}
