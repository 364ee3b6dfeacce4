package com.hy.syma.activity;

import android.content.BroadcastReceiver;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.hy.syma.HyApplication;
import com.hy.syma.adapter.MVARAdapter;
import com.hy.syma.constants.Config;
import com.hy.syma.controlListeners.ARViewTouchListener;
import com.hy.syma.controlListeners.RockerLeftMoveListener;
import com.hy.syma.controlListeners.RockerRightMoveListener;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.filter.GPUImageInterface;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fly.util.DecodeDataUtil;
import com.hy.syma.fragment.MainFlySetFragment;
import com.hy.syma.fragment.PreviewFragment;
import com.hy.syma.helper.MVMusicHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.map.MapActivity;
import com.hy.syma.mv.MusicManager;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.udp.UdpThread;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.WindowDisplayUtil;
import com.hy.syma.view.HomeLayout;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.RockerControlSuperView;
import com.hy.syma.view.RockerControlView;
import java.util.List;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLMain;

public class TMPActivity extends MapActivity {
    private static boolean debug = true;

    public static int followMode = 4;
    private FlySendInfo flySendInfo;    // 发送给飞行器的指令封装
    private FlyReceiveInfo flyReceiveInfo;
    private FlyControlManager flyControlManager;

    private SimpleDataPool<byte[]> yuvPool;
    private TcpInitThread tcpInitThread;
    private View arView;
    private UdpThread udpThread;	// 接收视频的进程

    private int mediaCodecWidth, mediaCodecHeight;
    private SDLMain sdlThread;	// 渲染线程
    private PowerManager.WakeLock mWakeLock;

    private ImageView backImg;
    private ImageView shareImg;
    private ImageLinearLayout vrImg;
    private TextView tvTips; // 显示信息
    private PreviewFragment previewFragment;
    private ImageView numberTv; // 倒数提示
    private ImageView closeFull;    // 关闭全屏
    private ConstraintLayout fullScreenTips;
    private int recordFps;

    private boolean isTmpPortrait;
    protected boolean isPortrait;   // 统一相对于状态栏外的画面是否是竖向的
    private boolean isLive555Preview;   // 是否是live555预览模式
    private boolean isRecording;
    private boolean isAPPRecord;
    private boolean isSplitScreen;	// VR 状态
    private boolean isFullScreen;   // 是否全屏
    private boolean inShowTips;    // 是否正在显示提示信息
    private boolean isTakingPhoto;  // 是否正在拍照
    private volatile boolean isStartTakePhotoThread;
    private boolean hasFocus;
    private int tempWidth, tempHeight;  // 预览的的宽度//h264Surface
    private int controlMode;  // 控制模式
    private boolean accMode;
    private ImageLinearLayout portLayout;
    private boolean isShowControl;

    private MVMusicHelper mvMusicHelper;
    private MVARAdapter mvarAdapter;
    MainFlySetFragment mainFlySetFragment;
    private RockerLeftMoveListener rockerLeftMoveListener;
    private RockerRightMoveListener rockerRightMoveListener;
    private RockerControlSuperView rockerSuperView;
    private RockerControlView rockerLeftView;
    private RockerControlView rockerRightView;
    private View vSelectMasterLayout;
    private TextView tvSelectMasterTips;
    private ARViewTouchListener arViewTouchListener;
    private HomeLayout homeLayout;

    private GPUImageFilterFactory gpuImageFilterManager;    // 滤镜设置的类
    private boolean isSetGPUImageView; // 是否设置了GPUImageView，也就是是否进入渲染

    private AccessoryUsbHelper accessoryUsbHelper;
    private SettingHelper settingHelper;
    private TakePhotoThread takePhotoThread;
    private boolean isBackPressed;  // 已按下返回键, 之后的横竖屏变化不再处理

    private TcpObservable tcpObservable;
    private Handler handler;
    private Bundle bundle;
    public BroadcastReceiver rssiReceiver;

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

}
