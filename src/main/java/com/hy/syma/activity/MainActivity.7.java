package com.hy.syma.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;
import com.gprinter.utils.ConnMethod;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.adapter.MVARAdapter;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.arControl.ARGame;
import com.hy.syma.bluetooth.Printer;
import com.hy.syma.constants.Config;
import com.hy.syma.controlListeners.ARViewTouchListener;
import com.hy.syma.controlListeners.RockerLeftMoveListener;
import com.hy.syma.controlListeners.RockerRightMoveListener;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.filter.GPUImageInterface;
import com.hy.syma.fragment.DetectionFragment;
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
import com.hy.syma.util.WindowDisplayUtil;
import com.hy.syma.view.HomeLayout;
import com.hy.syma.view.RockerControlSuperView;
import com.hy.syma.view.RockerControlView;
import com.hy.syma.view.TrailLayoutView;
import com.lgGlView.lgXxhView;
import com.lgProLib.lgPro;
import java.util.List;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLMain;

public class MainActivity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener, ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface, TrailLayoutView.TrailListener, MusicObserver, CallbackListener, lgPro.Callback {
    private static final String TAG = "MainActivity";
    public static int followMode = 1;
    private static boolean debug = true;
    private HomeLayout homeLayout;
    private ImageView menuIv;
    private SDLMain sdlThread;
    private SimpleDataPool<byte[]> framePool, yuvPool;
    private TakePhotoThread takePhotoThread;
    private TcpInitThread tcpInitThread;
    private int speedNumber;
    private View arView;
    private ARViewTouchListener arViewTouchListener;
    private ImageView speedImg;
    private ImageView numberTv;
    private ImageView vrImg;
    private TextView rIdTv;
    private int controlMode;
    private boolean isShowControl;
    private boolean isLive555Preview;
    private GPUImageFilterFactory gpuImageFilterManager;
    private Bundle bundle;
    private TcpObservable tcpObservable;
    private Handler handler;
    private RockerControlSuperView rockerSuperView;
    private RockerControlView rockerLeftView, rockerRightView;
    private RockerLeftMoveListener rockerLeftMoveListener;
    private RockerRightMoveListener rockerRightMoveListener;
    private FlyReceiveInfo flyReceiveInfo;
    private FlySendInfo flySendInfo;
    private int mediaCodecWidth;
    private int mediaCodecHeight;
    private int tempWidth;
    private int tempHeight;
    private boolean isSetGPUImageView;
    private UdpThread udpThread;
    private int recordFps;
    private boolean inShowTips;
    private boolean hasFocus;
    private PowerManager.WakeLock mWakeLock;
    private Printer printer;
    private boolean accMode;
    private boolean isAPPRecord;
    DetectionFragment detectionFragment;
    private SettingHelper settingHelper;
    lgXxhView mPlyView;
    private View vSelectMasterLayout;
    private TextView tvSelectMasterTips;
    private boolean isSplitScreen;
    private MVMusicHelper mvMusicHelper;
    private MVARAdapter mvarAdapter;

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

}
