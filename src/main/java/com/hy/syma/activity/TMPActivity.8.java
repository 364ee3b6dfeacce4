package com.hy.syma.activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.hy.syma.R;
import com.hy.syma.constants.Config;
import com.hy.syma.fragment.DetectionFragment;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.map.MapActivity;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.view.CompassView;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.MainVerticalSeekBar;
import com.hy.syma.view.RockerControlView;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLMain;

/**
 * 飞行界面
 */
public class TMPActivity extends MapActivity {
    private static boolean debug = true;
    /**
     * Static, so the mode is shared by every instance and kept across activity restarts within the
     * process.
     */
    public static int followMode = 4;

    private Handler handler;
    private ThreadManagerHelper threadManagerHelper;
    private FlyReceiveInfo flyReceiveInfo;
    //向通信框架发包信息
    private FlySendInfo flySendInfo;
    private SettingHelper settingHelper;
    private AccessoryUsbHelper accessoryUsbHelper;
    private ConstraintLayout mainTopLayout;//顶部布局
    private boolean isSplitScreen;//是否分屏
    //飞机基础信息
    private CameraInfo cameraInfo;
    private boolean isAPPRecord;//是否APP录像
    private AnimationUtil animationUtil;
    private ImageView mapGpsLandingLayout;//地图gps降落layout
    private ImageView takePhotosImg;//拍照
    private ImageView menuIv;//菜单
    private ImageView mvImg;//图片，视频切换
    private ImageView folderImg;
    protected boolean isPortrait;
    private boolean isTmpPortrait;

    private boolean isRecording;//是否录像
    private int speedNumber;//当前速度倍率
    private TakePhotoThread takePhotoThread;
    /**
     * Volatile so a value written on one thread is seen by the others that read it.
     */
    private volatile boolean isStartTakePhotoThread;//是否开始拍照线程
    private ConstraintLayout menuLayout;
    private ImageView portImg;
    private ImageLinearLayout portLayout;
    private ConstraintLayout ptzLayout;
    private ImageLinearLayout ptezImg;
    private RockerControlView rockerLeftView;
    private RockerControlView rockerRightView;
    private PowerManager.WakeLock mWakeLock;
    private ImageLinearLayout speedImg;
    DetectionFragment detectionFragment;
    private int controlMode;
    private ImageView takeOffAndLadingLayout;//起飞，降落
    private TcpObservable tcpObservable;
    private CompassView radarView;
    private ImageView radarXian;
    private ConstraintLayout gpsInfoLayout;
    private ImageView radarBg;
    private int photoCount;
    private MainVerticalSeekBar sightSeekBar;
    private SDLMain sdlThread;

    private boolean isShowControl;//是否显示那个手控模式布局
    private ImageView videoImg;//录像

    /**
     * 计算视频尺寸
     */
    private int[] getVideoWidthHeight(int width1, int height1) {
        int height;
        int resultWidth;
        // Fitting to the source aspect happens only in this landscape state; every other case
        // returns the full view size unchanged.
        if (!isPortrait && isTmpPortrait) {
            // Width the source would take at full view height, e.g. a 640x480 source in a
            // 1920x1080 view gives 1080*640/480 = 1440, so the result is 1440x1080.
            int widthScale = (int) (this.height * width1 * 1.00f / height1);
            if (width > widthScale) {
                resultWidth = widthScale;
                height = this.height;
            } else if (width < widthScale) {
                resultWidth = width;
                // width*height1/width1 is integer division, so the height truncates; e.g.
                // 2560x1080 in a 1920-wide view gives 1920*1080/2560 = 810.
                height = (int) (width * height1 / width1 * 1.00f);
            } else {
                resultWidth = width;
                height = this.height;
            }
        } else {
            resultWidth = width;
            height = this.height;
        }

        return new int[]{resultWidth, height};
    }

    private void previewStop() {
        // Recording is stopped before SDL quits, while the stream still exists.
        recordStop(isAPPRecord, true, false, false);
        if (sdlThread != null) {
            try {
                SDLActivity.quitSDL();
                // Waits for the SDL thread to end; if interrupted, the reference is cleared
                // anyway, so a later call skips this block.
                sdlThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sdlThread = null;
        }
        // Releasing a wake lock that is not held throws, hence the check.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }


    /**
     * 初始化sdl参数
     */
    private void initSDLParam() {
        isSplitScreen = false;
    }


    /**
     * 根据索引设置速度值
     *
     * @param index 索引值
     */
    private void setSpeedTv(int index) {
        switch (index) {
            case 0://60
                // 30 * 1.273 = 38.19, truncated to 38; any index other than 0 or 1 changes
                // nothing.
                speedNumber = (int) (30f * 1.273f);
                speedImg.setImageView(R.drawable.src_speed_60);
                flySendInfo.setFastMode(0);
                notifyFlyCommand();
                break;
            case 1://100
                speedNumber = 128;
                speedImg.setImageView(R.drawable.src_speed_100);
                flySendInfo.setFastMode(1);
                notifyFlyCommand();
                break;
        }
    }

    /**
     * 关闭显示检测fragment
     */
    public void closeDetectionFragment() {
        if (detectionFragment != null) {
            detectionFragment.dismiss();
            // Cleared so a second call does nothing.
            detectionFragment = null;
        }
    }

    /**
     * 设置跟随模式
     *
     * @param state 当前选择的跟随模式
     */
    private void setFollowModel(int state) {
        if (debug)
            Log.d("Main70Activity", "setFollowState:" + state);
        // Nothing is sent or changed unless a preview is running.
        if (isPreviewing()) {
            int currentFlowMode = checkFollowNetType(state);
            SDLActivity.nativeOpencvKcf(currentFlowMode, 0, 0, 0, 0);
            notifyFlyCommand();
            // Mode 10 only comes back when it was requested and camera info with a description
            // exists.
            if (currentFlowMode == 10) {
                portImg.setVisibility(View.VISIBLE);
                portLayout.setSelected(true);
            } else {
                portImg.setVisibility(View.INVISIBLE);
                portLayout.setSelected(false);
            }
        }
    }

    /**
     * 检测跟随模式，根据网络和是否支持选择合适的follow模式
     */
    private int checkFollowNetType(int state) {
        boolean netFirst = settingHelper.getNetFirst();
        int netType = settingHelper.getNetType();
        // An open detection dialog is dismissed when netFirst is set; otherwise it switches to the
        // submit view with the failed text for netType -1 or the finished text for any other
        // value.
        if (detectionFragment != null) {
            int resId;
            if (netFirst) {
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

        // Without camera info or a description every request falls back to mode 4.
        if (settingHelper.getCameraInfo() == null || !settingHelper.getCameraInfo().isHaveDesc()) {
            state = 4;
        } else if (settingHelper.getCameraInfo().isSupportFollow() && (state == 0 || state == 7)) {
            // With netFirst set the dialog is shown and the requested mode is returned unchanged;
            // without it a negative netType falls back to mode 4.
            if (netFirst) {
                showDetectionView(getResources().getString(R.string.adapt_phone));
            } else {
                if (netType < 0) {
                    state = 4;
                }
            }
        } else if (settingHelper.getCameraInfo().isSupportPalmControl() && state == 5) {
            if (netFirst) {
                showDetectionView(getResources().getString(R.string.adapt_phone));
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
        if (debug)
            Log.w("Main70Activity", "followState:" + state);
        return state;
    }

    /**
     * 控制所有UI显示和消失
     */
    private void setAllViewVisible(int visible) {
        // Running animations are cleared first so each view starts the new enter or exit animation
        // from its start.
        mainTopLayout.clearAnimation();
        mapGpsLandingLayout.clearAnimation();
        takePhotosImg.clearAnimation();
        videoImg.clearAnimation();
        menuIv.clearAnimation();
        SDInfoLayout.clearAnimation();
        folderImg.clearAnimation();
        getMapView().clearAnimation();
        if (visible == View.VISIBLE) {
            //rl
            mainTopLayout.setAnimation(animationUtil.getTopEnterAnim());
            mapGpsLandingLayout.startAnimation(animationUtil.getLeftEnterAnim());
            menuIv.startAnimation(animationUtil.getLeftEnterAnim());
            // mvImg animates only when camera info exists and the platform is not 2 or firmware is
            // at least 10008.
            if (cameraInfo != null && (cameraInfo.getPlatform() != 2 || cameraInfo.getFirmwareVersion() >= 10008)) {
                mvImg.startAnimation(animationUtil.getLeftEnterAnim());

            }
            getMapView().startAnimation(animationUtil.getLeftEnterAnim());
            takeOffAndLadingLayout.clearAnimation();
            takeOffAndLadingLayout.startAnimation(animationUtil.getLeftEnterAnim());
            // The rockers change only in follow mode 1 with control mode 2 and the manual layout
            // enabled; otherwise their visibility is left as is.
            if (followMode == 1 && controlMode == 2 && isShowControl) {
                rockerLeftView.clearAnimation();
                rockerLeftView.startAnimation(animationUtil.getBottomEnterAnim());
                rockerLeftView.setVisibility(visible);
                rockerRightView.clearAnimation();
                rockerRightView.startAnimation(animationUtil.getBottomEnterAnim());
                rockerRightView.setVisibility(visible);
            }
            //rr
            takePhotosImg.startAnimation(animationUtil.getRightEnterAnim());
            videoImg.startAnimation(animationUtil.getRightEnterAnim());
            SDInfoLayout.startAnimation(animationUtil.getRightEnterAnim());
            folderImg.startAnimation(animationUtil.getRightEnterAnim());

        } else {
            //rl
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
            //rr
            takePhotosImg.startAnimation(animationUtil.getRightExitAnim());
            videoImg.startAnimation(animationUtil.getRightExitAnim());
            SDInfoLayout.startAnimation(animationUtil.getRightExitAnim());
            folderImg.startAnimation(animationUtil.getRightExitAnim());

        }
        mainTopLayout.setVisibility(visible);
        getMapView().setVisibility(visible);
        // The menu is only ever hidden here, never shown.
        if (menuLayout.getVisibility() == View.VISIBLE && visible != View.VISIBLE) {
            menuLayout.setVisibility(visible);
        }
        folderImg.setVisibility(visible);

        menuIv.setVisibility(visible);
        showRadarIv.setVisibility(visible);
        // Brought to front so the radar button stays above the views shown with it.
        if (visible == View.VISIBLE) {
            showRadarIv.bringToFront();
        }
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
     * Everything is hidden or shown first, then the map and radar button are forced visible again.
     */
    private void setAllViewVisibleButMap(int visible) {
        setAllViewVisible(visible);
        getMapView().setVisibility(View.VISIBLE);
        showRadarIv.setVisibility(View.VISIBLE);
        showRadarIv.bringToFront();
    }

    /**
     * 恢复菜单窗口
     */
    private void resumeMenuView() {
        TMPActivity.this.initSDLParam();
    }

    private void showDetectionView(String str) {
        detectionFragment = new DetectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_title_key", str);
        // Not cancelable, so the dialog closes only through submit or a dismiss from code.
        bundle.putBoolean("extra_dialog_cancelable", false);
        detectionFragment.setArguments(bundle);
        detectionFragment.setOnSubmitClicked(new DetectionFragment.OnSubmitClicked() {
            @Override
            public void onViewClicked() {
                // Clearing the field on submit keeps checkFollowNetType and closeDetectionFragment
                // from touching a closed dialog.
                detectionFragment = null;
            }
        });
        detectionFragment.show(getSupportFragmentManager(), "DetectionFragment");
    }

    /**
     * 发送指令给摄像头执行相应动作
     */
    private void startTcpThread(final Config config, final int operation) {
        // The send runs as a task given to the thread helper, not on the caller's thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createJson(config, operation));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);

    }

    /**
     * Static, so the observable is passed in rather than taken from an instance.
     */
    public static void startTcpCheckStreamFormatThread(TcpObservable tcpObservable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createLiveFormat(1, ""));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    private void startTcpCPUThread(final Config config, final int control) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createCPUJson(config, control));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    private void startDateTcpThread() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The clock is read when the task runs, not when it is queued, in the device's
                // default time zone.
                Time time = new Time();
                time.setToNow();
                int year = time.year;
                // Time.month counts from 0, so January is sent as 1.
                int month = time.month + 1;
                int day = time.monthDay;
                int hour = time.hour;
                int min = time.minute;
                int sec = time.second;
                tcpObservable.send(JsonUtil.createDateJson(Config.DATE_TIME_SET, year, month, day, hour, min, sec));


            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * 设置分辨率
     */
    private void startSetSteamThread(final int index, final int streamIndex, final int comCbr) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createSetSteamJson(Config.CMD_MAINCAMERA_PIXEL_FPS_SET, index, streamIndex, comCbr));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * 设置视频比例
     */
    private void startSetRatioThread(final int command, final int ratio, final int streamIndex) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createSetRatioJson(command, ratio, streamIndex));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    private void startTcpThread(final Config config, final String operation1, final int operation) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createParamJson(config, operation1, operation));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);

    }

    private void startTcpThread(final Config config, final int x, final int y) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createPALMJson(config, x, y));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }


    /**
     * 启动拍照线程
     */
    private void startTakePhotoThread(boolean isSuportPhoto) {
        if (debug)
            Log.d("Main70Activity", "startTakePhotoThread:" + isStartTakePhotoThread + " / " + settingHelper.getCardStatus() + " / " + isSuportPhoto);
        // A second request is dropped while a capture is running, while recording, or when it
        // comes too soon after the last click.
        if (isStartTakePhotoThread || isRecording || OnClickUtil.isFastClickLong()) {
            return;
        }
        flySendInfo.setPhoto(1);
        notifyFlyCommand();
        handler.sendEmptyMessageDelayed(84, 500);
        // Only an armed value of 2 increments photoCount; the photo flag is still sent in every
        // other state.
        if (flyReceiveInfo.getArmed() == 2) {
            photoCount++;
        }
        if (isPreviewing()) {
            handler.sendEmptyMessageDelayed(130, 3000);
            // Set before the thread is submitted, so a repeat call made while the thread starts is
            // already refused.
            isStartTakePhotoThread = true;
            // && binds tighter than ||, so the last clause means platform 2 with firmware 100105
            // together; any one of the three conditions enters this branch.
            if (!accessoryUsbHelper.isConnect() || !isSuportPhoto
                    || cameraInfo.getPlatform() == 2 && cameraInfo.getFirmwareVersion() == 100105) {
                // Platform 6 captures over TCP unless the camera supports photos and getCardStatus
                // is true; platforms 7 and 9 always do; any other platform only when it is nonzero
                // and photos are unsupported.
                if (cameraInfo.getPlatform() == 6) {
                    if (isSuportPhoto) {
                        if (!settingHelper.getCardStatus()) {
                            startTcpThread(Config.VID_ENC_CAPTURE, -1);
                        }
                    } else {
                        startTcpThread(Config.VID_ENC_CAPTURE, -1);
                    }
                } else if (cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 9) {
                    startTcpThread(Config.VID_ENC_CAPTURE, -1);
                } else {
                    if (cameraInfo.getPlatform() != 0 && !isSuportPhoto) {
                        startTcpThread(Config.VID_ENC_CAPTURE, -1);
                    }
                }

            }
            takePhotoThread = new TakePhotoThread();
            threadManagerHelper.sumbit(takePhotoThread);
        }
    }
}
