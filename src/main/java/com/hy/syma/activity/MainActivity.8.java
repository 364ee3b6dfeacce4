package com.hy.syma.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.CallbackListener;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.DetectionFragment;
import com.hy.syma.helper.LGLiveHelper;
import com.hy.syma.helper.SettingHelper;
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
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.CompassView;
import com.hy.syma.view.RockerControlView;
import com.hy.syma.view.SensoryLeftView;
import com.hy.syma.view.TrailLayoutView;
import com.lgGlView.lgXxhView;
import com.lgProLib.lgPro;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendBaseInfo;
import org.libsdl.app.FlySendInfo;

/**
 * Screen that shows the live video and flight controls, and receives TCP, UDP, USB, stream and
 * printer callbacks through the interfaces it implements.
 */
public class MainActivity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener,
        ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface,
        LiveInterface, TrailLayoutView.TrailListener, MusicObserver, CallbackListener, lgPro.Callback {

    private static final String TAG = "MainActivity";
    public static int followMode = 1;
    private static boolean debug = true;
    private Handler handler;
    private ImageView sdImg, vrImg, takePhotosImg, videoImg, menuIv, folderImg,
            takeOffAndLadingLayout, speedImg, mapGpsLandingLayout, ptezImg;
    private LinearLayout sdLayout;
    private ConstraintLayout mainTopLayout, radarLayout, menuLayout, gpsInfoLayout, ptzLayout;
    private ImageView radarBg;
    private CompassView radarView;
    private TextView sdInfo, rIdTv;
    lgXxhView mPlyView;


    private boolean isShowControl;//是否展示控制杆
    private View mapOccupied;
    private RockerControlView rockerLeftView, rockerRightView;
    private AnimationUtil animationUtil;
    private RecyclerView mvFilterView, mvScreenView;
    private int controlMode;
    private boolean is790, isLg,isRecording;
    private TcpObservable tcpObservable;
    private SettingHelper settingHelper;
    private SensoryLeftView sensoryLeftView;
    private ThreadManagerHelper threadManagerHelper;

    private boolean isTakingPhoto;
    int freeSpace;
    int totalSpace;
    private int photoCount = 0;
    private TakePhotoThread takePhotoThread;

    private FlyControlManager flyControlManager;
    private FlySendBaseInfo flySendBaseInfo;
    private FlySendInfo flySendInfo;
    private FlyReceiveInfo flyReceiveInfo;
    private CameraInfo cameraInfo;
    private boolean isSplitScreen;
    private AccessoryUsbHelper accessoryUsbHelper;

    private LGLiveHelper lgLiveHelper;

    /**
     * Clears every running animation first so a quick hide-show toggle never leaves an old enter
     * or exit animation fighting the new one.
     */
    private void setAllViewVisible(int visible) {
        mainTopLayout.clearAnimation();
        takePhotosImg.clearAnimation();
        videoImg.clearAnimation();
        gpsInfoLayout.clearAnimation();
        ptezImg.clearAnimation();
        getMapView().clearAnimation();

        if (visible == View.VISIBLE) {
            mainTopLayout.setAnimation(animationUtil.getTopEnterAnim());
            getMapView().startAnimation(animationUtil.getLeftEnterAnim());
            takeOffAndLadingLayout.clearAnimation();
            takeOffAndLadingLayout.startAnimation(animationUtil.getLeftEnterAnim());//起飞和降落
            // The joysticks animate and change visibility only when followMode is 1, controlMode
            // is 2 and isShowControl is set; otherwise they keep their current state.
            if (followMode == 1 && controlMode == 2 && isShowControl) {
                rockerLeftView.clearAnimation();
                rockerLeftView.startAnimation(animationUtil.getBottomEnterAnim());
                rockerLeftView.setVisibility(visible);
                rockerRightView.clearAnimation();
                rockerRightView.startAnimation(animationUtil.getBottomEnterAnim());
                rockerRightView.setVisibility(visible);
            }
            takePhotosImg.startAnimation(animationUtil.getRightEnterAnim());//照相
            videoImg.startAnimation(animationUtil.getRightEnterAnim());//录像
            gpsInfoLayout.startAnimation(animationUtil.getLeftEnterAnim());//gps信号强度
            mapGpsLandingLayout.startAnimation(animationUtil.getLeftEnterAnim());
            menuIv.startAnimation(animationUtil.getLeftEnterAnim());//菜单栏
            changeShowMap(true);
        } else {
            mainTopLayout.startAnimation(animationUtil.getTopExitAnim());
            // On hide, the radar toggle icon is hidden if it is showing, otherwise the radar
            // layout itself, so only one of the two is ever hidden here.
            if (showRadarIv.getVisibility() == View.VISIBLE) {
                showRadarIv.setVisibility(View.GONE);
            } else {
                radarLayout.setVisibility(View.GONE);
            }
            getMapView().startAnimation(animationUtil.getLeftEnterAnim());
            ptezImg.startAnimation(animationUtil.getRightExitAnim());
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
            videoImg.startAnimation(animationUtil.getRightExitAnim());//录像
            gpsInfoLayout.startAnimation(animationUtil.getLeftExitAnim());
            mapGpsLandingLayout.startAnimation(animationUtil.getLeftExitAnim());
            menuIv.startAnimation(animationUtil.getLeftExitAnim());//菜单栏
            menuLayout.setVisibility(visible);
            mvScreenView.setVisibility(View.GONE);
            mvFilterView.setVisibility(View.GONE);
        }
        mainTopLayout.setVisibility(visible);
        getMapView().setVisibility(visible);
        takeOffAndLadingLayout.setVisibility(visible);//起飞和降落
        takePhotosImg.setVisibility(visible);//照相
        videoImg.setVisibility(visible);//录像


        // On 790 only the PTZ layout follows visibility; on other models the speed and PTZ icons
        // follow it only when not on the LG stream.
        if (is790) {
            ptzLayout.setVisibility(visible);
        } else {
            if (!isLg) {
                ptezImg.setVisibility(visible);
                speedImg.setVisibility(visible);
            }
            sensoryLeftView.setVisibility(visible);
        }

        gpsInfoLayout.setVisibility(visible);//gps信号强度
        mapGpsLandingLayout.setVisibility(visible);
        menuIv.setVisibility(visible);//菜单栏
        folderImg.setVisibility(visible);
        radarView.setVisibility(visible);
        radarBg.setVisibility(visible);
        sdLayout.setVisibility(visible);

    }


    /**
     * Has an effect only on 790 or LG. The map container and the radar layout take turns being
     * visible.
     */
    public void changeShowMap(boolean isShow) {
        if (is790 || isLg) {
            mContainerLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            showRadarIv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            if (isShow) showRadarIv.bringToFront();

            // Posted so the width is read after the next layout pass; read at once, a layout that
            // has just become visible can report 0. mapOccupied takes the width of whichever
            // layout is now shown.
            mapOccupied.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup cl = isShow ? mContainerLayout : radarLayout;
                    int width = cl.getWidth();
                    ViewGroup.LayoutParams layoutParams = mapOccupied.getLayoutParams();
                    layoutParams.width = width;
                    mapOccupied.setLayoutParams(layoutParams);
                }
            });
            radarLayout.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        }
    }


    private void resumeMenuView() {
        isSplitScreen = false;
        vrImg.setImageResource(R.drawable.btn_vr);
    }

    DetectionFragment detectionFragment;

    private void showDetectionView(String tag) {
        detectionFragment = new DetectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_title_key", tag);
        bundle.putBoolean("extra_dialog_cancelable", false);
        detectionFragment.setArguments(bundle);
        // The dialog cannot be cancelled, so the reference is cleared only through submit.
        detectionFragment.setOnSubmitClicked(() -> detectionFragment = null);
        detectionFragment.show(getSupportFragmentManager(), "DetectionFragment");
    }


    /**
     * The JSON is built and sent on a worker thread, not on the caller's thread.
     */
    private void startTcpThread(final Config cmd, final int param) {
        Thread mJSThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.createJson(cmd, param);
                tcpObservable.send(json);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(mJSThread);
    }

    private void startDateTcpThread() {
        Thread mJSThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Time time = new Time();
                time.setToNow();
                int year = time.year;
                // Time.month counts from 0, so March arrives as 2 and is sent as 3.
                int month = time.month + 1;
                int day = time.monthDay;
                int hour = time.hour;
                int minute = time.minute;
                int second = time.second;
                String json = JsonUtil.createDateJson(Config.DATE_TIME_SET, year, month, day, hour, minute, second);
                tcpObservable.send(json);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(mJSThread);
    }

    private void startTcpThread(final Config cmd, final String rt, final int param) {
        Thread mJSThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.createParamJson(cmd, rt, param);
                tcpObservable.send(json);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(mJSThread);
    }

    private void startTcpThread(final Config cmd, final int x, final int y) {
        Thread mJSThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.createPALMJson(cmd, x, y);
                tcpObservable.send(json);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(mJSThread);
    }

    private void startTakePhotoThread(boolean isDrone) {
        if (debug)
            Log.d(TAG, "startTakePhotoThread:" + isTakingPhoto + " / " + isPreviewing() +" / "+isRecording);
        // && binds tighter than ||: skip while a photo is in progress, or while recording with a
        // known camera.
        if (isTakingPhoto || cameraInfo != null && isRecording) {
            return;
        }
        if (debug)
            Log.d(TAG, "updateJsonInfo:" + settingHelper.getCardStatus() + " / " + totalSpace + " / " + freeSpace + " / " + freeSpace * 100f / totalSpace);

        // stop when the card has 10% or less free space left
        if (settingHelper.getCardStatus() && totalSpace != 0) {
            if (freeSpace * 100f / (float) totalSpace <= 10f) {
                handler.sendEmptyMessage(98);
                return;
            }
        }
        flySendInfo.setPhoto(1);
        notifyFlyCommand();
        handler.sendEmptyMessageDelayed(84, 1000);
        // Photos are counted only while getArmed() returns 2.
        if (flyReceiveInfo.getArmed() == 2) {
            photoCount++;
        }

        // On the LG stream the photo is a local screenshot of the player view. The return skips
        // the preview branch, so no capture command goes out over TCP.
        if (mPro != null && mPro.CntState() == 5 && mPro.PlayState() == 1) {
            isTakingPhoto = true;
            String path = DevMountUtil.getInstance(this).getNextFileName(1);
            lgLiveHelper.onScreenshot(this, mPlyView, path);
            takePhotoThread = new TakePhotoThread();
            threadManagerHelper.sumbit(takePhotoThread);
            return;
        }


        if (isPreviewing()) {
            // isTakingPhoto is set here and in the LG branch above. Either way the next call
            // returns early until it is cleared.
            handler.sendEmptyMessageDelayed(129, 3000);
            isTakingPhoto = true;
            // The capture command is considered when there is no USB accessory, when this is not a
            // drone shot, or for platform 2 at firmware 100105.0. Otherwise only the photo thread
            // runs.
            if (!accessoryUsbHelper.isConnect() || !isDrone
                    || cameraInfo.getPlatform() == 2 && cameraInfo.getFirmwareVersion() == 100105.0f) {
                if (cameraInfo.getPlatform() == 6) {
                    if (isDrone) {
                        // For drone shots with a card, the command is sent only if
                        // notRunLocatFun() returns false.
                        if (!settingHelper.getCardStatus() || !notRunLocatFun()) {
                            startTcpThread(Config.VID_ENC_CAPTURE, -1);
                        }
                    } else {
                        startTcpThread(Config.VID_ENC_CAPTURE, -1);
                    }
                } else if (cameraInfo.getPlatform() != 7 && cameraInfo.getPlatform() != 10
                        && cameraInfo.getPlatform() != 9 && cameraInfo.getPlatform() != 8) {
                    if (cameraInfo.getPlatform() != 8) {
                        startTcpThread(Config.VID_ENC_CAPTURE, -1);
                    } else if (cameraInfo.getPlatform() != 0) {
                        if (isDrone) {
                            if (!settingHelper.getCardStatus() || !notRunLocatFun()) {
                                startTcpThread(Config.VID_ENC_CAPTURE, -1);
                            }
                        } else {
                            startTcpThread(Config.VID_ENC_CAPTURE, -1);
                        }
                    }
                } else {
                    startTcpThread(Config.VID_ENC_CAPTURE, -1);
                }
            }
            takePhotoThread = new TakePhotoThread();
            threadManagerHelper.sumbit(takePhotoThread);
        }
    }

    @Override
    public void onConnecting() {
        // The connection callbacks can arrive after the activity is destroyed. They return early
        // then, so no toast is shown and no view is touched.
        if (isDestroyed()) {
            return;
        }
        ToastUtil.showToast(getApplicationContext(), getString(R.string.conning), Toast.LENGTH_SHORT);
    }

    @Override
    public void onCheckCommand() {
        if (isDestroyed()) {
            return;
        }
        ToastUtil.showToast(getApplicationContext(), getString(R.string.checking), Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(PrinterDevices printerDevices) {
        if (isDestroyed()) {
            return;
        }
        // Every final outcome re-enables rIdTv, so a failed or dropped connection can be retried.
        rIdTv.setEnabled(true);
        rIdTv.setText(R.string.rid);
        ToastUtil.showToast(getApplicationContext(), getString(R.string.conn_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure() {
        if (isDestroyed()) {
            return;
        }
        rIdTv.setEnabled(true);
        rIdTv.setText(R.string.conn_first2);
        ToastUtil.showToast(getApplicationContext(), getString(R.string.conn_fail), Toast.LENGTH_SHORT);
    }

    @Override
    public void onDisconnect() {
        if (isDestroyed()) {
            return;
        }
        rIdTv.setEnabled(true);
        rIdTv.setText(R.string.conn_first2);
        ToastUtil.showToast(getApplicationContext(), R.string.disconnect, Toast.LENGTH_SHORT);
    }


    /**
     * Values are in MB. Above 1024 they are shown in G with two decimals: 2048 becomes "2.00G".
     * Exactly 1024 gives temp 1.0, which is not > 1, so it stays "1024M".
     */
    public void updateSDInfo(int ava, int total) {
        String mAva, mTotal;
        float temp = ava * 1.0f / 1024;
        if (temp > 1) {
            mAva = String.format("%.2f", temp) + "G";
        } else {
            mAva = ava + "M";
        }
        temp = total * 1.0f / 1024;
        if (temp > 1) {
            mTotal = String.format("%.2f", temp) + "G";
        } else {
            mTotal = total + "M";
        }
        // Zero free and zero total is read as no card present.
        if (ava == 0 && total == 0) {
            sdInfo.setText(R.string.not_sd);
            sdImg.setImageResource(R.drawable.sdk1);
        } else {
            sdInfo.setText(mAva + "/" + mTotal);
            sdImg.setImageResource(R.drawable.sdk);
        }
    }


    @Override
    public void onCntStateCbk(lgPro stream, int state) {
        // Only state 5 starts playback, sets the drone version to "LG" and sends the base flight
        // info.
        if (state == 5) {
            settingHelper.setDroneVersion("LG");
            stream.StPlay(-1);
            Log.i("测试1", "打开流: " + state);
            // Novice mode forces both limits to 20 and saves them before unitFlySendBase runs and
            // the base info is sent.
            if (settingHelper.isNoviceMode()) {
                def_maxHight = 20;
                def_maxRadius = 20;
                settingHelper.setDefHeight(def_maxHight);
                settingHelper.setDefRadius(def_maxRadius);
            }
            unitFlySendBase();
            flyControlManager.sendBaseInfo(flySendBaseInfo);
        }
    }

    @Override
    public void onStreamCbk(lgPro stream, lgPro.lgFrameInFo finfo) {
        if (stream == null || finfo == null || mPlyView == null) {
            return;
        }
        // The first frame of the stream switches the screen to LG mode for good. From then on
        // changeShowMap and setAllViewVisible use their LG branches.
        if (!isLg) isLg = true;
        Log.d("onstreamcbk", "回传数据流" + finfo.toString());
        // FrameType 0 and 3 go to the H.264 and H.265 hardware decoders. Type 1 is decoded as an
        // image by BitmapFactory. Type 2 is drawn directly as a W by H buffer.
        if (finfo.FrameType == 0) {
            mPlyView.lgHwDecoderH264(finfo.FrameBuf, finfo.W, finfo.H, finfo.Pts);
        } else if (finfo.FrameType == 1) {
            Bitmap bmp = BitmapFactory.decodeByteArray(finfo.FrameBuf, 0, finfo.FrameBuf.length);
            mPlyView.onDrawFrame(bmp);
        } else if (finfo.FrameType == 2) {
            mPlyView.onDrawFrame(finfo.FrameBuf, finfo.W, finfo.H);
        } else if (finfo.FrameType == 3) {
            if (mPlyView != null) mPlyView.lgHwDecoderH265(finfo.FrameBuf, finfo.W, finfo.H, finfo.Pts);
        }
    }


    @Override
    public void onSrlDataCbk(lgPro stream, byte[] buf) {
        // The whole buffer is handed on with its full length.
        decodeDataUtil.checkData(buf, buf.length);
    }

    @Override
    public void onDevInFoCbk(lgPro stream, lgPro.lgDevInFo devInFo) {
        // SdCap and SdUse are divided by 1024 twice into whole MB, with integer division before
        // the int cast. Example: 8,589,934,592 gives 8192.
        totalSpace = (int) (devInFo.SdCap / 1024 / 1024);
        freeSpace = (int) ((devInFo.SdCap - devInFo.SdUse) / 1024 / 1024);
        // The card counts as present only when its capacity is at least 1 MB.
        settingHelper.setCardStatus(totalSpace > 0);
        // The counts go to the handler as {free, total, 0}, so any UI update runs on the handler's
        // thread.
        handler.sendMessage(handler.obtainMessage(121, new int[]{freeSpace, totalSpace, 0}));
    }

    @Override
    public void onHwInFoCbk(lgPro stream, lgPro.lgHwInFo hwInFo) {
        String major = "v" + ((hwInFo.FmtVer >> 24) & 0xFF) + ".";
        String minor = ((hwInFo.FmtVer >> 16) & 0xFF) + ".";
        String revision = ((hwInFo.FmtVer >> 8) & 0xFF) + ".";
        String buildNumber = (hwInFo.FmtVer & 0xFF) + "";

        String version_str = major + minor + revision + buildNumber;
        settingHelper.setVersionStr(version_str);
    }
}
