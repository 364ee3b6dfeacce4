package com.hy.syma.activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.adapter.MVARAdapter;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.arControl.ARGame;
import com.hy.syma.constants.Config;
import com.hy.syma.controlListeners.ARViewTouchListener;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.filter.GPUImageInterface;
import com.hy.syma.fragment.DetectionFragment;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.util.WindowDisplayUtil;
import com.hy.syma.view.CompassView;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.MainVerticalSeekBar;
import com.hy.syma.view.RockerControlView;
import com.hy.syma.view.TrailLayoutView;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLMain;

public class Main70Activity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener,
        ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface,
        TrailLayoutView.TrailListener, MusicObserver {

    private static boolean debug = true;

    private ImageView mapGpsLandingLayout;
    private SimpleDataPool<byte[]> yuvPool;
    private CompassView radarView;
    private ImageView radarXian;
    private ImageView radarBg;
    private ImageView menuIv;
    private AccessoryUsbHelper accessoryUsbHelper;

    private ARViewTouchListener arViewTouchListener;
    private ImageView videoImg;
    private ImageView mvImg;
    private ImageView takePhotosImg;
    private ImageView takeOffAndLadingLayout;
    private ImageView portImg;
    private ImageView folderImg;
    private ImageLinearLayout portLayout;
    private ConstraintLayout menuLayout;

    private ImageLinearLayout ptezImg;
    private MainVerticalSeekBar sightSeekBar;
    private ConstraintLayout ptzLayout;

    private ImageLinearLayout speedImg;

    private int photoCount;
    /**
     * Read and written from the UI thread and the capture thread, hence volatile.
     */
    private volatile boolean isStartTakePhotoThread;
    private GPUImageFilterFactory gpuImageFilterManager;

    private ConstraintLayout mainTopLayout;
    private ConstraintLayout gpsInfoLayout;
    private PowerManager.WakeLock mWakeLock;
    private boolean isSetGPUImageView;
    private boolean isRecording;
    private boolean isShowControl;
    private RockerControlView rockerLeftView;
    private RockerControlView rockerRightView;
    private View arView;

    private int speedNumber;
    private TakePhotoThread takePhotoThread;
    private AnimationUtil animationUtil;
    private SDLMain sdlThread;
    private ThreadManagerHelper threadManagerHelper;
    DetectionFragment detectionFragment;
    private SettingHelper settingHelper;
    protected boolean isPortrait;
    private boolean isTmpPortrait;
    private TcpObservable tcpObservable;
    private int recordFps;

    private boolean isSplitScreen;
    private boolean isAPPRecord;
    private FlyReceiveInfo flyReceiveInfo;
    private CameraInfo cameraInfo;
    private MVARAdapter mvarAdapter;
    private FlySendInfo flySendInfo;
    /**
     * This static field is shared by all instances. 4 is also the fallback that checkFollowNetType
     * returns.
     */
    public static int followMode = 4;
    private int controlMode;

    private Handler handler;

    private int tempWidth;
    private int tempHeight;

    private int mediaCodecWidth;
    private int mediaCodecHeight;

    private void previewStart() {
        if (debug) {
            Log.i("Main70Activity", "mWakeLock previewStart ");
        }
        ViewGroup.LayoutParams params = WindowDisplayUtil.getFullParams(this, mainLayout);
        setRect(0, 0, params.width, params.height);
        // Preview setup runs only while no SDL thread exists. previewStop joins the thread and
        // clears the reference, so the next call rebuilds the AR view, the listeners and the wake
        // lock from scratch.
        if (sdlThread == null) {

            // Removing any pending message 3 before sending it again keeps only one copy in the
            // queue when preview is restarted quickly.
            if (handler.hasMessages(3)) handler.removeMessages(3);
            handler.sendEmptyMessage(3);
            notifyFlyCommand();
            sdlThread = new SDLMain(followMode);
            sdlThread.start();

            // tempWidth and tempHeight remember the decoder size this surface was built for.
            tempWidth = mediaCodecWidth;
            tempHeight = mediaCodecHeight;
            if (debug) {
                Log.d("Main70Activity", "onSetYuvBuffer changeInputSize previewStart--------------");
            }

            int[] arr = getVideoWidthHeight(mediaCodecWidth, mediaCodecHeight);
            int surfaceWidth = arr[0];
            int surfaceHeight = arr[1];

            if (debug) {
                Log.d("Main70Activity", "onSetYuvBuffer changeInputSize previewStart:" + tempWidth + "; height:" + tempHeight + " surfaceWidth:" + surfaceWidth + " " + surfaceHeight);
            }
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight, Gravity.CENTER);
            // 设置模式
            if (isTmpPortrait || isPortrait) {
                setFollowModel(10);
            } else {
                setFollowModel(followMode);
            }
            // Requests 8 bits for each of red, green, blue and alpha, so the GL surface has a full
            // RGBA8888 colour buffer.
            AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
            config.b = 8;
            config.g = 8;
            config.r = 8;
            config.a = 8;
            config.useGLSurfaceView20API18 = true;

            arView = initializeForView(new ARGame(getContext(), null), config, new
                    int[]{mediaCodecWidth, mediaCodecHeight, surfaceWidth, surfaceHeight});
            Log.i("Main70Activity", "live555 surfaceWidth:" + surfaceWidth + "; width:" + params.width + " " + tempWidth);

            arView.setLayoutParams(layoutParam);
            arViewTouchListener = new ARViewTouchListener(getGLARThread(), mvarAdapter, width, height);
            arViewTouchListener.setOnMatrixEvent(new ARViewTouchListener.OnMatrixListener() {
                @Override
                public void onScale(float scale, float x, float y) {
                    if (debug) {
                        Log.i("Main70Activity", "onScale: " + scale + "; x:" + x + "; y:" + y);
                    }
                    getGLARThread().offerRenderScale(scale, x, y);
                }

                @Override
                public void onTouchUp(int action, int milliss) {
                    switchToMinMap();
                    hideFrameLayout(true);
                }

                @Override
                public void onSlideToTop() {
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
                public void onReadPixelRGBA(int dstWidth, int dstHeight, int left, int top, int width, int height, int format, int type, int fastArrayIndex) {
                    SDLActivity.nativeSetGLbindPixelBuffer(dstWidth, dstHeight, left, top, width, height, format, type, fastArrayIndex);
                }

                @Override
                public void onReadPixelRGBA(int width, int height, int[] buff) {
                    Log.i("Main70Activity", "TakePhotoThread onReadPixelRGBA:" + width + "," + height);
                    if (takePhotoThread != null) {
                        takePhotoThread.notifyTakePhoto(width, height, buff);
                    }
                }

                @Override
                public void onInitSurface() {
                    getGLARThread().offerFilterChange(gpuImageFilterManager.getCurrentGPUImageFilter());
                }
            });

            // The AR view joins the layout fully transparent, so it takes space and receives
            // touches but shows nothing until its alpha is raised.
            arView.setAlpha(0.0f);
            mainLayout.addView(arView);
            // The main layout is resized to the full width and height only once per activity,
            // guarded by initMainLayout.
            if (!initMainLayout) {
                ViewGroup.MarginLayoutParams arMarginParams = new ViewGroup.MarginLayoutParams(mainLayout.getLayoutParams());
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(arMarginParams);
                lp.width = width;
                lp.height = height;
                mainLayout.setLayoutParams(lp);
                initMainLayout = true;
            }
            getGLARThread().setYuvPool(yuvPool);
            if (getGLARThread() != null)
                getGLARThread().setFps(recordFps);
            isSetGPUImageView = true;

            // Acquired once per preview start. previewStop releases it only if it is held.
            mWakeLock.acquire();
            startTcpThread(Config.CMD_GET_VIDEO_STATUS, 0);


        }
        // This runs on every call. When the SDL thread already exists, arView and the listener
        // from the earlier call are reused.
        arView.setOnTouchListener(arViewTouchListener);

    }

    /**
     * Only a landscape activity in temporary portrait gets a letterboxed size; every other case
     * fills the screen. Example: height 1080 and a 720x1280 decoder give 1080 * 720 / 1280 = 607,
     * which is narrower than a 1920 width. The surface becomes 607x1080 and is centred by the
     * CENTER gravity.
     */
    private int[] getVideoWidthHeight(int mediaCodecWidth, int mediaCodecHeight) {
        int surfaceWidth;
        int surfaceHeight;
        if (!isPortrait && isTmpPortrait) {
            //顯示窄
            surfaceHeight = (int) ((height * mediaCodecWidth * 1.0f) / mediaCodecHeight);
            if (width > surfaceHeight) {
                //顯示窄
                surfaceWidth = surfaceHeight;
                surfaceHeight = height;
            } else if (width < surfaceHeight) {
                //超出寬
                surfaceWidth = width;
                surfaceHeight = (int) (width * mediaCodecHeight / mediaCodecWidth * 1.0f);
            } else {
                //完成滿屏
                surfaceWidth = width;
                surfaceHeight = height;
            }
        } else {
            //完成滿屏
            surfaceWidth = width;
            surfaceHeight = height;
        }
        return new int[]{surfaceWidth, surfaceHeight};
    }

    /**
     * Recording is stopped before the view and the native thread are torn down, so no frames are
     * written while the pipeline shuts down.
     */
    private void previewStop() {
        recordStop(isAPPRecord, true, false, false);
        if (arView != null) {
            setInitView(false);
        }
        if (sdlThread != null) {
            try {
                // quitSDL asks the native loop to end, and join waits for the thread to exit. The
                // reference is cleared even if the wait is interrupted.
                SDLActivity.quitSDL();
                sdlThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sdlThread = null;
        }
        // The isHeld check matters because releasing an under-locked wake lock throws a
        // RuntimeException.
        if (mWakeLock.isHeld()) mWakeLock.release();
    }

    private void initSDLParam() {
        isSplitScreen = false;
    }

    /**
     * Only states 0 and 1 are handled. 0 sets speed 38 with fast mode 0, and 1 sets speed 128 with
     * fast mode 1. Any other value changes nothing and sends no command.
     */
    private void setSpeedTv(int state) {

        switch (state) {
            case 0:
                speedNumber = 38;
                speedImg.setImageView(R.drawable.src_speed_60);
                flySendInfo.setFastMode(0);
                notifyFlyCommand();
                break;
            case 1:
                speedNumber = 128;
                speedImg.setImageView(R.drawable.src_speed_100);
                flySendInfo.setFastMode(1);
                notifyFlyCommand();
                break;
        }
    }

    public void closeDetectionFragment() {
        if (detectionFragment != null) {
            detectionFragment.dismiss();
            detectionFragment = null;
        }
    }

    /**
     * This is a no-op while not previewing. The requested state may be replaced by
     * checkFollowNetType, and the portrait indicator follows the returned value, shown only for
     * 10.
     */
    private void setFollowModel(int state) {
        if (debug) {
            Log.d("Main70Activity", "setFollowState:" + state);
        }
        if (isPreviewing()) {
            // 设置模式
            int result = checkFollowNetType(state);
            SDLActivity.nativeOpencvKcf(result, 0, 0, 0, 0);
            notifyFlyCommand();
            if (result == 10) {
                portImg.setVisibility(View.VISIBLE);
                portLayout.setSelected(true);
            } else {
                portImg.setVisibility(View.INVISIBLE);
                portLayout.setSelected(false);
            }
        }
    }

    /**
     * Maps a requested follow state to the one actually used. Without camera info, or without a
     * description, the result is always 4. With follow support, states 0 and 7 stay as given, but
     * fall back to 4 when the net is not first and netType is negative. With palm support, 5
     * follows the same rule. A state of 1 becomes 4, and any other value passes through unchanged.
     */
    private int checkFollowNetType(int state) {
        final boolean isNetFirst = settingHelper.getNetFirst();
        final int netType = settingHelper.getNetType();
        // An already open detection dialog is dismissed when the net is first. Otherwise it shows
        // the adaptation result, failed when netType is -1.
        if (detectionFragment != null) {
            int resId;
            if (isNetFirst) {
                detectionFragment.dismiss();
                detectionFragment = null;
            } else {
                if (netType == -1) {
                    resId = R.string.adapt_phone_failed;
                } else {
                    resId = R.string.adapt_phone_finished;
                }
                detectionFragment.showSubmitView();
                detectionFragment.setContentView(resId);
            }
        }
        if (settingHelper.getCameraInfo() != null && settingHelper.getCameraInfo().isHaveDesc()) {
            if (settingHelper.getCameraInfo().isSupportFollow()
                    && (state == 0
                    || state == 7)) {
                if (isNetFirst) {
                    showDetectionView(getResources().getString(R.string.adapt_phone));
                } else {
                    if (netType < 0) {
                        state = 4;
                    }
                }
            } else if (settingHelper.getCameraInfo().isSupportPalmControl() && state == 5) {
                if (isNetFirst) {
                    showDetectionView(getResources().getString(R.string.adapt_phone));
                    state = 5;
                } else {
                    if (netType < 0) {
                        state = 4;
                    } else {
                        state = 5;
                    }
                }
            } else if (state == 8) {
                state = 8;
            } else if (state == 1) {
                state = 4;
            }
        } else {
            state = 4;
        }
        if (debug) {
            Log.w("Main70Activity", "followState:" + state);
        }
        return state;
    }

    /**
     * Running animations are cleared first so the new enter or exit animation replaces them
     * instead of stacking.
     */
    private void setAllViewVisible(int visible) {
        mainTopLayout.clearAnimation();
        mapGpsLandingLayout.clearAnimation();
        takePhotosImg.clearAnimation();
        videoImg.clearAnimation();
        menuIv.clearAnimation();
        SDInfoLayout.clearAnimation();
        folderImg.clearAnimation();
        getMapView().clearAnimation();

        if (visible == View.VISIBLE) {
            mainTopLayout.setAnimation(animationUtil.getTopEnterAnim());
            mapGpsLandingLayout.startAnimation(animationUtil.getLeftEnterAnim());
            menuIv.startAnimation(animationUtil.getLeftEnterAnim());
            if (cameraInfo != null) {
                // The mv button animates only on platforms other than 2, or on platform 2 from
                // firmware 10008 onward.
                if (cameraInfo.getPlatform() != 2 || cameraInfo.getFirmwareVersion() >= 10008.0f) {
                    mvImg.startAnimation(animationUtil.getLeftEnterAnim());
                }
            }

            getMapView().startAnimation(animationUtil.getLeftEnterAnim());
            takeOffAndLadingLayout.clearAnimation();
            takeOffAndLadingLayout.startAnimation(animationUtil.getLeftEnterAnim());
            // The rockers are animated and toggled only with follow mode 1, control mode 2 and
            // controls shown. Otherwise their visibility is left alone.
            if (followMode == 1 && controlMode == 2 && isShowControl) {
                rockerLeftView.clearAnimation();
                rockerLeftView.startAnimation(animationUtil.getBottomEnterAnim());
                rockerLeftView.setVisibility(visible);
                rockerRightView.clearAnimation();
                rockerRightView.startAnimation(animationUtil.getBottomEnterAnim());
                rockerRightView.setVisibility(visible);
            }
            takePhotosImg.startAnimation(animationUtil.getRightEnterAnim());
            videoImg.startAnimation(animationUtil.getRightEnterAnim());
            SDInfoLayout.startAnimation(animationUtil.getRightEnterAnim());
            folderImg.startAnimation(animationUtil.getRightEnterAnim());
        } else {
            mainTopLayout.startAnimation(animationUtil.getTopExitAnim());
            getMapView().startAnimation(animationUtil.getLeftEnterAnim());
            mapGpsLandingLayout.startAnimation(animationUtil.getLeftExitAnim());
            menuIv.startAnimation(animationUtil.getLeftExitAnim());
            takeOffAndLadingLayout.clearAnimation();
            takeOffAndLadingLayout.startAnimation(animationUtil.getLeftExitAnim());
            if (followMode == 1 && controlMode == 2 && isShowControl) {
                rockerLeftView.clearAnimation();
                rockerLeftView.startAnimation(animationUtil.getBottomExitAnim());
                rockerLeftView.setVisibility(visible);
                rockerRightView.clearAnimation();
                rockerRightView.startAnimation(animationUtil.getBottomExitAnim());
                rockerRightView.setVisibility(visible);
            }
            takePhotosImg.startAnimation(animationUtil.getRightExitAnim());
            videoImg.startAnimation(animationUtil.getRightExitAnim());
            SDInfoLayout.startAnimation(animationUtil.getRightExitAnim());
            folderImg.startAnimation(animationUtil.getRightExitAnim());
        }
        mainTopLayout.setVisibility(visible);
        getMapView().setVisibility(visible);
        // The menu is only ever hidden here, never shown.
        if (menuLayout.getVisibility() == View.VISIBLE && visible != View.VISIBLE)
            menuLayout.setVisibility(visible);
        folderImg.setVisibility(visible);
        menuIv.setVisibility(visible);
        showRadarIv.setVisibility(visible);
        if (visible == View.VISIBLE) showRadarIv.bringToFront();
        mapGpsLandingLayout.setVisibility(visible);
        takeOffAndLadingLayout.setVisibility(visible);
        SDInfoLayout.setVisibility(visible);
        gpsInfoLayout.setVisibility(visible);
        takePhotosImg.setVisibility(visible);
        videoImg.setVisibility(visible);
        // The sight seek bar follows the others only while the gimbal button is selected.
        if (ptezImg.isSelected()) {
            sightSeekBar.setVisibility(visible);
        }
        ptzLayout.setVisibility(visible);
        radarView.setVisibility(visible);
        radarXian.setVisibility(visible);
        radarBg.setVisibility(visible);
    }

    /**
     * The map view and the radar button always end up visible and on top, whatever the value
     * passed in.
     */
    private void setAllViewVisibleButMap(int visible) {
        setAllViewVisible(visible);
        getMapView().setVisibility(View.VISIBLE);
        showRadarIv.setVisibility(View.VISIBLE);
        showRadarIv.bringToFront();
    }

    private void resumeMenuView() {
        isSplitScreen = false;
    }

    /**
     * The dialog cannot be cancelled. Submitting clears the field, so checkFollowNetType no longer
     * treats it as open.
     */
    private void showDetectionView(final String content) {
        detectionFragment = new DetectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_title_key", content);
        bundle.putBoolean("extra_dialog_cancelable", false);
        detectionFragment.setArguments(bundle);
        detectionFragment.setOnSubmitClicked(new DetectionFragment.OnSubmitClicked() {
            @Override
            public void onViewClicked() {
                detectionFragment = null;
            }
        });
        detectionFragment.show(getSupportFragmentManager(), "DetectionFragment");
    }

    /**
     * The Thread object is only handed to the pool as a Runnable and is never started here. The
     * TCP send runs off the calling thread.
     */
    private void startTcpThread(final Config cmd, final int control) {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createJson(cmd, control));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    public static void startTcpCheckStreamFormatThread(final TcpObservable tcpObservable) {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createLiveFormat(1, ""));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    private void startTcpCPUThread(final Config cmd, final int control) {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createCPUJson(cmd, control));

            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    private void startDateTcpThread() {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                // The time is read when the task runs, not when it is queued.
                Time time = new Time();
                time.setToNow();
                int year = time.year;
                // Time.month is zero-based, so 1 is added to get 1 to 12. monthDay is already
                // 1-based.
                int month = time.month + 1;
                int day = time.monthDay;
                int hour = time.hour;
                int minute = time.minute;
                int second = time.second;
                tcpObservable.send(JsonUtil.createDateJson(Config.DATE_TIME_SET, year, month, day, hour, minute, second));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    private void startSetSteamThread(final int width, final int height, final int fps) {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createSetSteamJson(Config.CMD_MAINCAMERA_PIXEL_FPS_SET, width, height, fps));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    private void startSetRatioThread(final int type, final int width, final int height) {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createSetRatioJson(type, width, height));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    private void startTcpThread(final Config cmd, final String control, final int param) {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createParamJson(cmd, control, param));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    private void startTcpThread(final Config cmd, final int param1, final int param2) {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createPALMJson(cmd, param1, param2));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(runnable);
    }

    /**
     * Ignored while a capture is in progress, while recording, or on a too-fast repeat click.
     * Message 84 follows after 500 ms. Message 130 after 3 s is sent only while previewing.
     */
    private void startTakePhotoThread(final boolean isAutoDetection) {
        if (debug)
            Log.d("Main70Activity", "startTakePhotoThread:" + isStartTakePhotoThread + " / " + settingHelper.getCardStatus() + " / " + isAutoDetection);
        if (!isStartTakePhotoThread && !isRecording && !OnClickUtil.isFastClickLong()) {
            flySendInfo.setPhoto(1);
            notifyFlyCommand();

            handler.sendEmptyMessageDelayed(84, 500);
            // The photo count only grows when armed reads 2.
            if (flyReceiveInfo.getArmed() == 2)
                photoCount = photoCount + 1;
            if (isPreviewing()) {
                handler.sendEmptyMessageDelayed(130, 3000);
                isStartTakePhotoThread = true;
                // ask the camera itself to capture, depending on platform and connection
                if (!accessoryUsbHelper.isConnect() || !isAutoDetection || (cameraInfo.getPlatform() == 2 && cameraInfo.getFirmwareVersion() == 100105.0f)) {
                    // On platform 6, auto detection captures on the camera only when the card
                    // status is false. A manual shot always captures. Platforms 7 and 9 always
                    // capture. Other platforms capture only for manual shots, and never on
                    // platform 0.
                    if (cameraInfo.getPlatform() == 6) {
                        if (isAutoDetection) {
                            if (!settingHelper.getCardStatus()) {
                                startTcpThread(Config.VID_ENC_CAPTURE, -1);
                            }
                        } else {
                            startTcpThread(Config.VID_ENC_CAPTURE, -1);
                        }
                    } else if (cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 9) {
                        startTcpThread(Config.VID_ENC_CAPTURE, -1);
                    } else {
                        if (cameraInfo.getPlatform() != 0 && !isAutoDetection) {
                            startTcpThread(Config.VID_ENC_CAPTURE, -1);
                        }
                    }
                }
                // The local frame grab runs on every preview capture, whether or not the camera
                // was asked to capture too.
                takePhotoThread = new TakePhotoThread();
                threadManagerHelper.sumbit(takePhotoThread);
            }
        }
    }
}
