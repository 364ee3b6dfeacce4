package com.hy.syma.activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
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
import com.hy.syma.R;
import com.hy.syma.constants.Config;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.WayPointFragment;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.map.MapActivity;
import com.hy.syma.model.WayPoint;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.util.StringUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.HelperGridsView;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.MainVerticalSeekBar2;
import com.hy.syma.view.RockerControlView;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendControl;
import org.libsdl.app.FlySendGPSInfo;
import org.libsdl.app.FlySendInfo;

/**
 * TMPActivity主画面
 */
public class TMPActivity extends MapActivity {
    private static boolean debug = true;

    private View arView;

    private Handler handler;
    private TcpObservable tcpObservable;
    private AnimationUtil animationUtil;
    private SettingHelper settingHelper;

    private FlyReceiveInfo flyReceiveInfo;//下穿 即飞机发送过来
    private FlySendInfo flySendInfo;//上传数据，即飞机命令
    private FlySendGPSInfo flySendGPSInfo;//GPS命令
    private FlyControlManager flyControlManager;

    private HelperGridsView helperGridsView;

    //右边UI侧边布局
    private ConstraintLayout mapRightLayout;
    private ImageLinearLayout ivMapDrawLayoutBtn, ivMapCircleLayoutBtn;
    private ImageLinearLayout ivGpsTrackBtn;
    private ImageView ivMapDrawBtn;
    private ImageView portImg;

    private ImageView ivMapCircleDirectionBtn;
    private boolean isAnticlockwise;
    public boolean openDrawLayoutFlag;
    private ConstraintLayout ivMapDrawLayout, ivMapCircleLayout;
    private int controlMode;
    private boolean isShowControl;

    private TextView tvBat;
    private TextView tvRFBat, droneBatValue, tvHorizontal, tvVertical;
    private ImageView rcSignalIv;
    private ImageView ivBat;
    private ImageView ivRFBat;

    private ConstraintLayout updateHomeLayout;
    private RoundCornerProgressBar batPro;
    private int markerIndex, tempWidth, tempHeight;
    private int mediaCodecWidth;
    private int mediaCodecHeight;

    private boolean inSendWayPoint;

    private Bundle bundle;

    private ImageView ivClockwiseCircleBtn;
    /**
     * Static, so the value outlives this activity and is shared with the next instance.
     */
    public static int followMode = 4;
    private TextView disTv;

    private ImageView menuIv, mapModeStandardSelectImg, mapModeSatelliteSelectImg, mapModeMixSelectImg;

    private ImageView numberTv;
    private MainVerticalSeekBar2 ptzView;
    private ImageLinearLayout speedImg, stuntFly;
    private RockerControlView rockerLeftView, rockerRightView;


    private int hightSeekBarMax = 100;
    private int speedSeekBarMax = 10;
    private int standingSeekBarMax = 100;
    private int maxRadiusSeekBerMax = 350;
    private boolean isTmpPortrait;

    /**
     * -1 until a unit is chosen. It is passed as is to StringUtil.addDistanceUnit.
     */
    private int unit = -1;


    private void stopGPSMapDraw() {
        // In flyMode 4 the aircraft is sent GPS mode 1, and message 65 follows one second later.
        // The draw panel is only toggled when it is visible.
        if (flyReceiveInfo.getFlyMode() == 4) {//如果正在航点飞行，取消
            flySendInfo.setGpsMode(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(65, 1000);
            if (ivMapDrawLayout.getVisibility() == View.VISIBLE) {
                // openGPSLayout(1) toggles, so the panel's current visibility decides whether it
                // is shown or hidden.
                openGPSLayout(1);
                openDrawLayoutFlag = false;
                ivMapDrawLayoutBtn.setSelected(false);
                ivMapCircleLayoutBtn.setEnabled(true);
                ivGpsTrackBtn.setEnabled(true);
                stuntFly.setEnabled(true);
            }
        } else {
            if (ivMapDrawLayout.getVisibility() == View.INVISIBLE) {
                openGPSLayout(1);
                openDrawLayoutFlag = false;
                ivMapDrawLayoutBtn.setSelected(false);
                ivMapCircleLayoutBtn.setEnabled(true);
                ivGpsTrackBtn.setEnabled(true);
                stuntFly.setEnabled(true);
            }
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

    private void stopGPSTrack() {
        menuIv.setImageResource(R.drawable.src_790_menu);

        // Pauses GPS sending and clears the waypoint flag before mode 1 is sent, so both are set
        // before the command goes out.
        flyControlManager.pauseGPS();
        inSendWayPoint = false;
        flyControlManager.setSendOverTime();
        flySendInfo.setGpsMode(1);
        notifyFlyCommand();
        handler.sendEmptyMessageDelayed(65, 1000);

        ToastUtil.showToast(this, R.string.cancel_gps_follow);

    }


    private boolean isTrailModel;

    private void startTrailModel() {
        // In follow mode 1, a pending message 34 is cancelled and its number view hidden before
        // tracking starts.
        if (followMode == 1) {
            if (handler.hasMessages(34)) {
                handler.removeMessages(34);
                numberTv.setVisibility(View.INVISIBLE);
            }
        }
        isTrailModel = true;
        // Trail runs under mode 4. stopTrailModel restores followMode rather than the mode shown
        // before.
        chooseControlMode(controlMode, 4, isShowControl);
        setFollowModel(4);
        openGPSLayout(6);
        flyControlManager.setTracker(true);
    }


    private void stopTrailModel() {
        isTrailModel = false;
        chooseControlMode(controlMode, followMode, isShowControl);
        setFollowModel(followMode);
        openGPSLayout(7);
        flyControlManager.setTracker(false);
    }

    /**
     * Cases 1 and 2 toggle their panel, and opening one hides the other. 3, 4 and 7 hide both. Any
     * other value, such as 6, changes nothing.
     */
    private void openGPSLayout(int whatValue) {
        switch (whatValue) {
            case 1:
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
                if (ivMapCircleLayout.getVisibility() != View.VISIBLE) {
                    ivMapCircleLayout.setVisibility(View.VISIBLE);
                    // Every reopen of the circle panel resets the direction to anticlockwise.
                    isAnticlockwise = true;
                    ivMapCircleDirectionBtn.setSelected(true);
                    ivClockwiseCircleBtn.setSelected(false);
                    ivMapDrawLayout.setVisibility(View.INVISIBLE);
                } else {
                    ivMapCircleLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
            case 4:
            case 7:
                ivMapDrawLayout.setVisibility(View.INVISIBLE);
                ivMapCircleLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }


    }

    public void onCalculateDistance(float length, float distance) {
        if (debug)
            Log.d("Main70Activity", "calculateDistance path distance: " + length + "m; max distance: " + distance + "m");
        // maxRadiusSeekBerMax is the limit here, 350 by default, compared with the meters in the
        // log line above.
        if (distance > maxRadiusSeekBerMax) {
            handler.sendEmptyMessage(72);
        }
    }


    private void updatePlaneBatView(int quantity, boolean atLaunched) {
        tvBat.setText(quantity + "%");
        batPro.setProgress(quantity);
        // Text and bar are always updated. Colour and icon change only when atLaunched is true.
        if (!atLaunched)
            return;
        if (quantity >= 80) {
            batPro.setProgressColor(Color.GREEN);
            ivBat.setImageResource(R.drawable.f7mini_caokong_dianliang4);
        } else if (quantity >= 60) {
            batPro.setProgressColor(Color.GREEN);
            ivBat.setImageResource(R.drawable.f7mini_caokong_dianliang3_1);
        } else if (quantity >= 40) {
            batPro.setProgressColor(Color.GREEN);
            ivBat.setImageResource(R.drawable.f7mini_caokong_dianliang2_1);
        } else {
            batPro.setProgressColor(Color.YELLOW);
            ivBat.setImageResource(R.drawable.dianchi_hu_1);
        }
    }

    private void updatePlaneBatValue(int batProgress) {
        // The value is in tenths of a volt: 74 shows as "7.4V".
        droneBatValue.setText((float) batProgress / 10 + "V");
    }

    private void updateRemoteBatView(int voltage) {
        if (voltage >= 40) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang4);
        } else if (voltage >= 38) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang3);
        } else if (voltage >= 36) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang2);
        } else {
            tvRFBat.setTextColor(Color.RED);
            ivRFBat.setImageResource(R.drawable.dianliang1_2);

            setTipsText(R.string.rf_bat_low);
        }
        // Tenths of a volt: 40 shows "4.0v". Below 36 the text turns red, and the tip is set again
        // on every low reading.
        tvRFBat.setText((float) voltage / 10 + "v");
    }

    private void updateRemoteBatProView(int progress) {
        // Percent in quarters. Below 25 it is red and the low-battery tip is raised.
        if (progress >= 75) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang4);
        } else if (progress >= 50) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang3);
        } else if (progress >= 25) {
            tvRFBat.setTextColor(Color.WHITE);
            ivRFBat.setImageResource(R.drawable.dianliang2);
        } else {
            tvRFBat.setTextColor(Color.RED);
            ivRFBat.setImageResource(R.drawable.dianliang1_2);
            setTipsText(R.string.rf_bat_low);
        }

        tvRFBat.setText(progress + "%");
    }


    public void updateRcSignal(int rcQuantity) {
        // Higher values give more bars. The bounds are exclusive, so exactly -70 shows the second
        // icon.
        if (rcQuantity > -70) {
            rcSignalIv.setImageResource(R.drawable.signal4g);
        } else if (rcQuantity > -85) {
            rcSignalIv.setImageResource(R.drawable.signal3g);
        } else if (rcQuantity > -93) {
            rcSignalIv.setImageResource(R.drawable.signal2y);
        } else if (rcQuantity > -98) {
            rcSignalIv.setImageResource(R.drawable.signal1r);
        } else {
            rcSignalIv.setImageResource(R.drawable.signal0);
        }
    }


    public void onMarkerClick(int index) {
        markerIndex = index;
        WayPoint wayPoint = wayPoints.get(markerIndex);
        WayPointFragment wayPointFragment = new WayPointFragment();
        wayPointFragment.initData(wayPoint.getHeight(), wayPoint.getSpeed(), wayPoint.getHoverTime());
        wayPointFragment.initSeekBarMax(hightSeekBarMax, speedSeekBarMax, standingSeekBarMax);
        wayPointFragment.setWayPointCallBack(new WayPointFragment.WayPointCallBack() {
            @Override
            public void wayPointResult(int height, int speed, int hoverTime) {
                if (debug)
                    Log.i("Main70Activity", "wayPointResult:" + height + "," + speed + "," + hoverTime);
                // Looks the point up by markerIndex when the dialog returns, not when it opened.
                // The index must still be inside wayPoints.
                WayPoint wayPoint = wayPoints.get(markerIndex);
                wayPoint.setHeight(height);
                wayPoint.setSpeed(speed);
                wayPoint.setHoverTime(hoverTime);
            }
        });
        wayPointFragment.show(getSupportFragmentManager(), "WayPointFragment");
    }



    public void onTouchUp() {
        setMapHasMove(true);
        ivMapDrawBtn.setImageResource(R.drawable.hang_bi);
    }

    private float last_distance, last_altitude;

    private void setHorizontalTextView(float altitude) {
        // Shows 0 unless getArmed() is 2. The zero also resets last_distance, so the limit alert
        // can fire again on the next flight.
        if (flyReceiveInfo.getArmed() != 2)
            altitude = (float) 0.00;

        disTv.setText(StringUtil.addDistanceUnit(unit, altitude));
        tvHorizontal.setText(StringUtil.addDistanceUnit(unit, altitude));
        // Fires once per crossing: only when the value reaches def_maxRadius - 2 from below (with
        // 100, the first reading of 98 or more). Dropping below and rising again fires it again.
        if (altitude >= def_maxRadius - 2 && last_distance < def_maxRadius - 2) {
            soundPoolHelper.playMaxDistance();
            setTipsText(R.string.distance_limited);
        }
        last_distance = altitude;
    }




    private void setVerticalTextView(float altitude) {
        if (flyReceiveInfo.getArmed() != 2)
            altitude = (float) 0.0;
        tvVertical.setText(StringUtil.addDistanceUnit(unit, altitude));
        // Same one-shot check against def_maxHight - 2. last_altitude is updated on every call,
        // even when unchanged.
        if (altitude >= def_maxHight - 2 && last_altitude < def_maxHight - 2) {
            soundPoolHelper.playMaxHeight();
            setTipsText(R.string.height_limited);
        }
        last_altitude = altitude;
    }

    private void getCameraParam(final int camera_id, final int ms) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The delay runs on a worker thread, so the UI thread is not held. An
                    // interrupt still lets the request go out.
                    if (ms > 0)
                        Thread.sleep(ms);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                tcpObservable.send(JsonUtil.createGetCameraParamJson(Config.CMD_CAMERA_RESO_FPS_GET, camera_id));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    private void setControlView(int visibility, boolean hasLeftSpeedImgView, boolean hasAnimation) {
        // Acts only in controlMode 2; other modes leave the views unchanged. clearAnimation stops
        // a running enter or exit animation before the new one starts.
        if (visibility == View.VISIBLE) {
            if (controlMode == 2) {
                if (hasAnimation) {
                    rockerLeftView.clearAnimation();
                    rockerLeftView.startAnimation(animationUtil.getBottomEnterAnim());
                    rockerRightView.clearAnimation();
                    rockerRightView.startAnimation(animationUtil.getBottomEnterAnim());
                }
                rockerLeftView.setVisibility(visibility);
                rockerRightView.setVisibility(visibility);
                // The speed button moves only when asked, and keeps its own state otherwise.
                if (hasLeftSpeedImgView) {
                    speedImg.clearAnimation();
                    speedImg.startAnimation(animationUtil.getRightEnterAnim());
                    speedImg.setVisibility(visibility);
                }
            }
        } else {
            if (controlMode == 2) {
                if (hasAnimation) {
                    rockerLeftView.clearAnimation();
                    rockerLeftView.startAnimation(animationUtil.getBottomExitAnim());
                    rockerRightView.clearAnimation();
                    rockerRightView.startAnimation(animationUtil.getBottomExitAnim());
                }
                rockerLeftView.setVisibility(visibility);
                rockerRightView.setVisibility(visibility);
                if (hasLeftSpeedImgView) {
                    speedImg.clearAnimation();
                    speedImg.startAnimation(animationUtil.getRightExitAnim());
                    speedImg.setVisibility(visibility);
                }
            }
        }
    }

    @Override
    public void switchToBigMap() {
        if (miniMapFlag) {
            // Ignores quick repeat taps. Runs only when the map is currently small.
            if (OnClickUtil.isFastClick()) {
                return;
            }
            miniMapFlag = !miniMapFlag;
            changeMapSize(miniMapFlag);
        }
    }

    @Override
    public void changeMapSize(boolean flag) {
        super.changeMapSize(flag);
        mapRightLayout.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
        // flag true means the small map. The side panel and the home-update layout are hidden
        // then.
        if (flag) {//缩小时
            if (updateHomeLayout.getVisibility() == View.VISIBLE)
                updateHomeLayout.setVisibility(View.INVISIBLE);
        } else {//放大时
            //缩小回来之前有绘制图
            if (openDrawLayoutFlag) {
                openGPSLayout(1);
                ivMapDrawLayoutBtn.setSelected(true);
                // Drawing disables circle, track and stunt, so only one GPS mode can be started at
                // a time.
                ivMapCircleLayoutBtn.setEnabled(false);
                ivGpsTrackBtn.setEnabled(false);
                stuntFly.setEnabled(false);
            }
        }
        if (arView != null) {
            if (flag) {
                // Small map: the video view takes the size from getVideoWidthHeight at once.
                int[] size = getVideoWidthHeight(mediaCodecWidth, mediaCodecHeight);
                int sw = size[0];
                int sh = size[1];
                if (debug)
                    Log.d("Main70Activity", "onSetYuvBuffer changeInputSize previewStart:" + tempWidth + "; height:" + tempHeight + " surfaceWidth:" + sw + " " + sh);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sw, sh, Gravity.CENTER);
                arView.setLayoutParams(layoutParams);
            } else {
                // Big map: applied 500 ms later, reading imgLayoutParams at that time rather than
                // now.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imgLayoutParams.width, imgLayoutParams.height, Gravity.CENTER);
                        arView.setLayoutParams(layoutParams);

                    }
                }, 500);

            }
        }
        if (isTmpPortrait)
            portImg.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void switchToMinMap() {
        Log.i("Main70Activity", "switchToMinMap: " + miniMapFlag);
        // Runs only when the map is currently big, with the same quick-tap guard.
        if (!miniMapFlag) {
            if (OnClickUtil.isFastClick()) {
                return;
            }
            miniMapFlag = !miniMapFlag;
            changeMapSize(miniMapFlag);


            // Hides the draw panel but leaves openDrawLayoutFlag set, so changeMapSize(false) can
            // reopen it when the map grows back.
            if (openDrawLayoutFlag) {
                //正在绘制航线时，关闭绘制布局并恢复其他按钮
                openGPSLayout(7);
                ivMapDrawLayoutBtn.setSelected(false);
                ivMapCircleLayoutBtn.setEnabled(true);
                ivGpsTrackBtn.setEnabled(true);
                stuntFly.setEnabled(true);
            }

            // setAllViewVisible(0) is called after the resize and panel reset.
            setAllViewVisible(0);

        }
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
            // A saved state wins over intent extras. extra_mode true gives 0; false or missing
            // gives 1. With no bundle at all, the static value is kept, 4 at first start.
            followMode = !bundle.getBoolean("extra_mode") ? 1 : 0;
        }
        if (debug) Log.d("Main70Activity", "followMode；" + followMode);
    }

    public void onEptzLeftRight(int speed) {
        flyControlManager.eptzControlLeftRight(speed, flyReceiveInfo.getRcFastMode());
    }

    public void updatePtzStatusInfo(int[] ptz) {
        // Integer division, then inverted. With max 100 and ptz[1] 2500, 2500 / 100 = 25, so
        // progress is 75. Needs an array of at least two entries.
        ptzView.setProgress(ptzView.getMax() - ptz[1] / 100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void resetHelper() {
        // Each helper overlay follows the saved settings. The view is hidden when none of them is
        // on.
        helperGridsView.setShowGrids(settingHelper.getHelperGrids());
        helperGridsView.setShowX(settingHelper.getHelperX());
        helperGridsView.setShowStar(settingHelper.getHelperStar());
        if (helperGridsView.isShow()) {
            helperGridsView.setVisibility(View.VISIBLE);
        } else {
            helperGridsView.setVisibility(View.INVISIBLE);
        }
    }


    private void useBluetooth() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Communication mode is set before SCO is started, so audio can be routed over the
        // Bluetooth SCO link.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
    }

    private void changeMapModelSelectView(int index) {
        // 1 standard, 2 satellite, 3 mix. Any other index leaves the markers as they are but is
        // still saved.
        switch (index) {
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

        settingHelper.setMapModelSelect(index);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (debug) Log.v("Main70Activity", "onWindowFocusChanged:" + hasFocus);
    }


}
