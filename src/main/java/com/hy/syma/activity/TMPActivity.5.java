package com.hy.syma.activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.hy.syma.R;
import com.hy.syma.constants.Config;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.MainFlySetFragment;
import com.hy.syma.fragment.SlideUnlockFragment;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.map.MapActivity;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.ChannelModel;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.mv.MVMusicFragment;
import com.hy.syma.remoteId.RemoteIdInfo;
import com.hy.syma.remoteId.UdpRemoteIdThread;
import com.hy.syma.util.MapMathUtil;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.util.StringUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.MarqueeTextView;
import com.pl.wheelview.WheelView;
import java.util.ArrayList;
import java.util.List;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendCircleInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;

public class TMPActivity extends MapActivity {

    private static boolean debug = true;
    public static int followMode = 4;
    private Bundle bundle;
    private ImageView videoImg, takePhotosImg;
    private ConstraintLayout mapModeLayout, mapPositionLayout, scaleLayout, menuLayout;
    private ImageLinearLayout ptezImg, nightModelImg, portLayout, controlBtn, recordVoiceBtn;
    private ImageView portImg;
    private RecyclerView mvScreenView, mvFilterView;
    private ImageLinearLayout stuntFly;
    private ImageLinearLayout ivMapCircleLayoutBtn, ivMapDrawLayoutBtn, ivGpsTrackBtn;
    private TextView droneBatValue;
    private ConstraintLayout zoomTipsLayout;
    private ConstraintLayout ivMapDrawLayout, ivMapCircleLayout;
    private MarqueeTextView tvBottomTips;
    private TextView test1;
    private ImageView numberTv;
    private ImageView mvDetectImg, mvRandImg, mvRotateImg;
    private TextView mvTimeLongTv, mvCurrentTimeTv;
    private SeekBar mvSeekBar;
    private ConstraintLayout remoteIdInfoLayout, mvLayout;
    List<ChannelModel> channelList;
    private MVMusicFragment mvMusicFragment;
    MainFlySetFragment mainFlySetFragment;

    private FlySendInfo flySendInfo;
    private FlyReceiveInfo flyReceiveInfo;
    private FlyReceiveGPSInfo flyReceiveGPSInfo;
    private FlySendCircleInfo flySendCircleInfo;

    private ImageView ivDrawTips, ivMapDrawBtn, ivMapCircleDirectionBtn, ivClockwiseCircleBtn;

    private WheelView paramWheel;
    private FlyControlManager flyControlManager;

    private String dbFile;

    private CameraInfo cameraInfo;

    private UniversalDialog tfFormatDialog;
    private RemoteIdInfo remoteIdInfo;
    private UdpRemoteIdThread udpRemoteIdThread;

    private int unit = -1;
    private int def_round_hight = 0;
    private int def_round_speed = 5;
    private int def_round_radius = 5;
    private int def_round_cylinder = 0;
    private float last_distance;

    String nightCameraStr;
    String portCameraStr;
    String lastCameraStr;
    private boolean cameraTakePic;
    private boolean isRecording;
    private boolean isTrailModel;
    private int controlMode;
    private boolean isTakingPhoto;
    private int speedPercent;
    private int click;
    private int trucoType;
    private boolean isBottom;
    private boolean isAPPRecord;
    private int menuModel;
    private boolean isAnticlockwise;
    private boolean inSendWayPoint;
    private boolean isShowControl;
    private float last_altitude;
    private int testNum;
    private int switchCameraIndex;
    private boolean isRotate;
    private boolean isTmpPortrait;

    public boolean openDrawLayoutFlag;
    private boolean isMVRandCut;
    private ArrayList<String> imageParamData;
    private int imageSteamConfigIndex;
    private int imageRatioConfigIndex;
    private ArrayList<String> recordParamData;
    private int recordParamIndex;
    private SettingHelper settingHelper;
    private MusicManagerInfo musicManagerInfo;
    private TextView mvNameTv;
    private int mediaCodecWidth;

    private SlideUnlockFragment slideUnlockFragment;
    private Handler handler;
    int channelIndex;

    /**
     * Click handling for the main flight screen: one branch per view id. The click sound
     * plays afterwards unless a branch returns early.
     */
    private void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.zoom_tips_btn) {
            zoomTipsLayout.setVisibility(View.INVISIBLE);
        } else if (id == R.id.zoom_tips_layout) {
            zoomTipsLayout.setVisibility(View.INVISIBLE);
        } else if (id == R.id.main_set_img) {
            int flyMode = flyReceiveInfo.getFlyMode();
            // Settings are blocked in fly mode 4. Otherwise the dialog is rebuilt with fresh
            // arguments on every open.
            if (flyMode == 4) {
                ToastUtil.showToast(TMPActivity.this, R.string.waypaint_cant_set);
            } else {
                initSetting();
                mainFlySetFragment.setChannelList(channelList);
                mainFlySetFragment.setChannelIndex(channelIndex);

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("extra_dialog_record_data", recordParamData);
                bundle.putInt("extra_dialog_record_index", recordParamIndex);
                bundle.putStringArrayList("extra_dialog_steam_data", imageParamData);
                bundle.putInt("extra_dialog_steam_index", imageSteamConfigIndex);
                bundle.putInt("EXTRA_DIALOG_RATIO_INDEX", imageRatioConfigIndex);
                bundle.putBoolean("extra_dialog_cancelable", true);
                // The dialog is told the current screen orientation so that it can lay itself out
                // to match.
                bundle.putBoolean("EXTRA_DIALOG_SHOW_UPDATE_HOME_KEY", checkEnableUpdateHome());
                bundle.putInt("extra_dialog_screen", getResources().getConfiguration().orientation);
                mainFlySetFragment.setArguments(bundle);
                mainFlySetFragment.show();
            }
        } else if (id == R.id.palm_img) {
            // Mode 5 toggles: a second tap returns to mode 1. Entry needs getMode_gps() == 2 and
            // goes through a confirmation dialog.
            if (followMode == 5) {
                StringUtil.WriteXlsToFile(this, dbFile, "\u5173\u95ed\u624b\u638c\u63a7\u5236\u6a21\u5f0f");
                followMode = 1;
                chooseControlMode(controlMode, 1, isShowControl);
                setFollowModel(followMode);
                // Message 34 and numberTv belong together. Whenever the pending message is
                // cancelled, numberTv is hidden, or it would stay on screen with nothing left to
                // hide it.
                if (handler.hasMessages(34)) {
                    handler.removeMessages(34);
                    numberTv.setVisibility(View.INVISIBLE);
                }
            } else if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 2) {
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    if (isBottom) {
                                        ToastUtil.showToast(TMPActivity.this, R.string.open_vison_follow_tips);
                                    } else {
                                        // Entering this mode forces the control panel on and sends
                                        // that to the aircraft. Trail mode is then ended so that
                                        // the two never run together.
                                        if (!controlBtn.isSelected()) {
                                            controlBtn.setSelected(true);
                                            isShowControl = true;
                                            flySendInfo.setCtrlPanel(1);
                                            notifyFlyCommand();

                                            if (isTrailModel) {
                                                stopTrailModel();
                                            }
                                        }
                                        StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "\u5f00\u542f\u624b\u638c\u63a7\u5236\u6a21\u5f0f");
                                        // Set before chooseControlMode and setFollowModel, which
                                        // both read the new mode.
                                        followMode = 5;
                                        soundPoolHelper.play(soundPoolHelper.buttomId);
                                        chooseControlMode(controlMode, followMode, isShowControl);
                                        setFollowModel(followMode);
                                        if (handler.hasMessages(34)) {
                                            handler.removeMessages(34);
                                            numberTv.setVisibility(View.INVISIBLE);
                                        }
                                        switchToMinMap();
                                        openGPSLayout(5);
                                        tvBottomTips.setText(getResources().getString(R.string.palm_track_roll_tips));
                                        tvBottomTips.startScroll();
                                    }
                                }
                                // Plays for either dialog button. The dialog answers after the
                                // outer click has already played its own sound.
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        })
                        .setTextForID(getString(R.string.palm_follow_tips), R.id.content_tv)
                        .show();
            } else {
                ToastUtil.showToast(TMPActivity.this, R.string.vision_track_tips1);
            }
        } else if (id == R.id.iv_master_track_btn) {
            // Mode 7 toggles the same way as mode 5 and falls back to mode 1.
            if (followMode == 7) {
                StringUtil.WriteXlsToFile(this, dbFile, "\u5173\u95ed\u4e3b\u4eba\u6a21\u5f0f");
                followMode = 1;
                chooseControlMode(controlMode, 1, isShowControl);
                setFollowModel(followMode);
                if (handler.hasMessages(34)) {
                    handler.removeMessages(34);
                    numberTv.setVisibility(View.INVISIBLE);
                }
            } else if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 2) {
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    if (isBottom) {
                                        ToastUtil.showToast(TMPActivity.this, R.string.open_vison_follow_tips);
                                    } else {
                                        if (!controlBtn.isSelected()) {
                                            controlBtn.setSelected(true);
                                            isShowControl = true;
                                            flySendInfo.setCtrlPanel(1);
                                            notifyFlyCommand();

                                            if (isTrailModel) {
                                                stopTrailModel();
                                            }
                                        }
                                        StringUtil.WriteXlsToFile(TMPActivity.this, dbFile, "\u5f00\u542f\u4e3b\u4eba\u6a21\u5f0f");
                                        followMode = 7;
                                        chooseControlMode(controlMode, followMode, isShowControl);
                                        setFollowModel(followMode);
                                        setShowHideSelectTips(true);
                                        switchToMinMap();
                                        if (handler.hasMessages(34)) {
                                            handler.removeMessages(34);
                                            numberTv.setVisibility(View.INVISIBLE);
                                        }
                                        openGPSLayout(5);
                                        tvBottomTips.setText(getResources().getString(R.string.master_track_roll_tips));
                                        tvBottomTips.startScroll();
                                    }
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        })
                        .setTextForID(getString(R.string.master_follow_tips), R.id.content_tv)
                        .show();
            } else {
                ToastUtil.showToast(TMPActivity.this, R.string.vision_track_tips1);
            }
        } else if (id == R.id.menu_iv) {
            if (menuLayout.getVisibility() == View.VISIBLE) {
                menuLayout.setVisibility(View.INVISIBLE);
            } else {
                // A non-zero menuModel means a mode is running, and the menu button stops that
                // mode instead of opening the menu. The menu itself opens only from model 0.
                switch (menuModel) {
                    case 0:
                        menuLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        stopGPSCircleRound();
                        break;
                    case 2:
                        stopGPSTrack();
                        break;
                    case 3:
                        stopGPSMapDraw();
                        break;
                    case 4:
                        //特技
                        onClickStuntFly();
                        break;
                }
                // Reset in every case, so the next tap opens the menu.
                menuModel = 0;
            }
        } else if (id == R.id.circle_img) {
            // Fly mode 3 turns this button into a stop. Otherwise the circle starts only with no
            // low-battery flag, getGpsFine() == 1 and altitude of at least 5.
            if (flyReceiveInfo.getFlyMode() != 3) {
                if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                    ToastUtil.showToast(this, R.string.low_bat_cannot_open);
                } else if (flyReceiveInfo != null && flyReceiveInfo.getGpsFine() != 1) {
                    ToastUtil.showToast(this, R.string.not_accurate_cannot_open3);
                } else if (last_altitude < 5.0F) {//小于5米，不能打开
                    if (unit == 0) {
                        ToastUtil.showToast(this, R.string.gps_circle_height_tips2);
                    } else {
                        ToastUtil.showToast(this, R.string.gps_circle_height_tips1);
                    }
                } else {
                    soundPoolHelper.playStartCircle();
                    setTipsText(R.string.start_surround, false);
                    flySendCircleInfo.setCircleGpsLat(flyReceiveGPSInfo.getAirplaneLat());
                    flySendCircleInfo.setCircleGpsLon(flyReceiveGPSInfo.getAirplaneLon());
                    // Speed is the wheel value times ten, negated for anticlockwise. The default 5
                    // gives 50 clockwise or -50 anticlockwise.
                    flySendCircleInfo.setCircleSpeed(
                            isAnticlockwise ? def_round_speed * -10
                                    : def_round_speed * 10);

                    // Height, radius and count come from the round settings. With the defaults,
                    // height 0 gives 0 and radius 5 gives 50.
                    flySendCircleInfo.setCircleAltitude(def_round_hight * 10);
                    flySendCircleInfo.setCircleRadius(def_round_radius * 10);
                    flySendCircleInfo.setCircleNumber(def_round_cylinder);

                    flyControlManager.sendCircleInfo(flySendCircleInfo);

                    ToastUtil.showToast(this, R.string.sending);

                    menuLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                stopGPSCircleRound();
            }
        } else if (id == R.id.map_position_img) {
            if (mapPositionLayout.getVisibility() == View.VISIBLE) {
                mapPositionLayout.setVisibility(View.INVISIBLE);
            } else {
                mapModeLayout.setVisibility(View.INVISIBLE);
                mapPositionLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.map_position_plane_img) {
            findDrone();
        } else if (id == R.id.map_position_location_img) {
            findPhone();
        } else if (id == R.id.map_mode_img) {
            if (mapModeLayout.getVisibility() == View.VISIBLE) {
                mapModeLayout.setVisibility(View.INVISIBLE);
            } else {
                mapPositionLayout.setVisibility(View.INVISIBLE);
                mapModeLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.map_mode_standard_img) {
            changeMapModelSelectView(1);
            changeMapMode(1);
        } else if (id == R.id.map_mode_satellite_img) {
            changeMapModelSelectView(2);
            changeMapMode(2);
        } else if (id == R.id.map_mode_mix_img) {
            changeMapModelSelectView(3);
            changeMapMode(3);
        } else if (id == R.id.stunt_fly) {
            onClickStuntFly();
            menuLayout.setVisibility(View.INVISIBLE);
        } else if (id == R.id.ptez_img) {
            if (scaleLayout.getVisibility() != View.VISIBLE) {
                scaleLayout.setVisibility(View.VISIBLE);
                ptezImg.setSelected(true);
            } else {
                scaleLayout.setVisibility(View.INVISIBLE);
                ptezImg.setSelected(false);
            }
        } else if (id == R.id.sight_close_img) {
            scaleLayout.setVisibility(View.INVISIBLE);
        } else if (id == R.id.vr_img) {
            // VR needs preview running, follow mode 1, fly mode 0 and the small map. Trail mode is
            // stopped first.
            if (isPreviewing() && followMode == 1 && flyReceiveInfo.getFlyMode() == 0 && miniMapFlag) {
                if (isTrailModel) {
                    stopTrailModel();
                }
                startVRModel();
            }
        } else if (id == R.id.video_img) {
            if (cameraTakePic) {
                // The early return skips the trailing click sound when a photo starts. A tap
                // during a photo in progress falls through and still plays it.
                if (!isTakingPhoto) {
                    startTakePhotoThread(false);
                    return;
                }
            } else {
                if (isPreviewing()) {
                    if (!isRecording) {
                        recordStart(false, true);
                    } else {
                        recordStop(false, true, false, false);
                    }
                }
            }
        } else if (id == R.id.remote_id_layout) {
            if (remoteIdInfoLayout.getVisibility() != View.VISIBLE) {
                remoteIdInfoLayout.setVisibility(View.VISIBLE);
            } else {
                remoteIdInfoLayout.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.main_back_iv) {
            onBackPressed();
        } else if (id == R.id.change_camera) {
            // Ignored while portrait or night view is selected, since both of those set their own
            // camera parameters.
            if (!portImg.isSelected() && !nightModelImg.isSelected()) {
                switchCamera(switchCameraIndex);
            }
        } else if (id == R.id.switch_camera_img) {//左右镜头切换
            // Only one switch (message 73) can be pending at a time, so rapid taps queue at most
            // one switch.
            if (cameraInfo != null && isPreviewing() && !handler.hasMessages(73)) {
                handler.sendEmptyMessage(73);
            }
        } else if (id == R.id.night_model_img) {
            if (OnClickUtil.isFastClickLong()) {
                // too soon after the last click: only the click sound plays
            } else if (isBottom) {
                ToastUtil.showToast(this, R.string.open_vison_follow_tips1);
            } else if (isRecording) {
                ToastUtil.showToast(this, R.string.switch_camera_tips);
            } else if (nightModelImg.isSelected()) {//取消夜视
                changeRecordParam(lastCameraStr);
            } else {
                // Night view and portrait are exclusive: entering night view clears portrait.
                // Leaving night view restores lastCameraStr.
                portImg.setVisibility(View.INVISIBLE);
                portLayout.setSelected(false);

                changeRecordParam(nightCameraStr);
            }
        } else if (id == R.id.mv_detect_img) {
            // The music choice is cleared only while not recording, so a running MV keeps its
            // track.
            if (musicManagerInfo != null && !isRecording) {
                musicManagerInfo = null;
                mvNameTv.setText(R.string.choose_music);
                mvDetectImg.setImageResource(R.drawable.mv_music);
            }
        } else if (id == R.id.mv_rand_img) {
            if (!isRecording) {
                // The random-cut flag changes only while not recording.
                if (!isMVRandCut) {
                    isMVRandCut = true;
                    mvRandImg.setImageResource(R.drawable.mv_rand_pre);
                } else {
                    isMVRandCut = false;
                    mvRandImg.setImageResource(R.drawable.mv_rand);
                }
            }
        } else if (id == R.id.mv_cancel_img) {//结束录像
            recordStop(false, true, false, true);
            setAllViewVisible(View.VISIBLE);
            mvLayout.setVisibility(View.INVISIBLE);
        } else if (id == R.id.show_radar_iv) {
            changeShowMap(false);
        } else if (id == R.id.radar_view2) {
            changeShowMap(true);
        } else if (id == R.id.folder_img || id == R.id.mv_file_layout) {//文件夹
            startActivity(new Intent(this, FolderActivity.class));
        } else if (id == R.id.iv_map_draw_btn) {
            drawPathFlag = !drawPathFlag;
            if (drawPathFlag) {
                ivMapDrawBtn.setSelected(true);
            } else {
                ivMapDrawBtn.setSelected(false);
            }
        } else if (id == R.id.iv_map_round_direction_btn) {
            isAnticlockwise = true;
            ivMapCircleDirectionBtn.setSelected(true);
            ivClockwiseCircleBtn.setSelected(false);
        } else if (id == R.id.iv_clockwise_round_btn) {
            isAnticlockwise = false;
            ivMapCircleDirectionBtn.setSelected(false);
            ivClockwiseCircleBtn.setSelected(true);
        } else if (id == R.id.iv_map_draw_layout_btn) {
            // Fly mode 4 or an open draw layout makes this button close the draw mode.
            if (flyReceiveInfo.getFlyMode() == 4 || ivMapDrawLayout.getVisibility() == View.VISIBLE) {
                stopGPSMapDraw();
            } else if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                ToastUtil.showToast(this, R.string.low_bat_cannot_open);
            } else if (flyReceiveInfo != null && flyReceiveInfo.getGpsFine() != 1) {
                ToastUtil.showToast(this, R.string.not_accurate_cannot_open2);
            } else if (flyReceiveGPSInfo.getAltitude() < 15) {
                if (unit == 0) {
                    ToastUtil.showToast(this, R.string.gps_height_tips2);
                } else {
                    ToastUtil.showToast(this, R.string.gps_height_tips1);
                }
            } else {
                // set status selected.
                ivMapDrawLayoutBtn.setSelected(true);
                menuLayout.setVisibility(View.INVISIBLE);
                openDrawLayoutFlag = true;
                changeShowMap(true);
                if (miniMapFlag) {
                    switchToBigMap();
                } else {
                    openGPSLayout(1);
                }
                // The other map modes stay disabled while the draw layout is open.
                ivMapCircleLayoutBtn.setEnabled(false);
                ivGpsTrackBtn.setEnabled(false);
                stuntFly.setEnabled(false);

                menuLayout.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.map_gps_landing_layout) {
            // In fly mode 1 this button cancels the return without the slider, using the same
            // command and message 65.
            if (flyReceiveInfo != null && flyReceiveInfo.getFlyMode() == 1) {
                flySendInfo.setGpsMode(1);
                notifyFlyCommand();
                handler.sendEmptyMessageDelayed(65, 1000);

                ToastUtil.showToast(this, R.string.cancel_go_home);
            } else if (flyReceiveInfo != null && flyReceiveInfo.getGpsFine() != 1) {
                ToastUtil.showToast(this, R.string.not_accurate_cannot_open);

            } else {
                slideUnlockFragment = new SlideUnlockFragment();
                slideUnlockFragment.setGohome(true);
                slideUnlockFragment.setSlideUnlockCallBack(new SlideUnlockFragment.SlideUnlockCallBack() {
                    @Override
                    public void slideUnlockResult() {
                        flySendInfo.setGpsMode(1);
                        notifyFlyCommand();
                        // Follow-up messages after the return command: 65 at 500 ms, 74 at 600 ms,
                        // 71 at 1600 ms. They arrive in that order.
                        handler.sendEmptyMessageDelayed(65, 500);
                        handler.sendEmptyMessageDelayed(74, 600);
                        handler.sendEmptyMessageDelayed(71, 600 + 1000);
                    }
                });
                slideUnlockFragment.show(getSupportFragmentManager(), "SlideUnlockFragment");
            }
        } else if (id == R.id.main_layout) {
            switchToMinMap();
            // Returns before the click sound, so tapping the main view plays no sound.
            return;
        } else if (id == R.id.port_img) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (id == R.id.port_layout) {
            if (isBottom) {
                ToastUtil.showToast(this, R.string.open_vison_follow_tips1);
            } else if (isRecording) {
                ToastUtil.showToast(this, R.string.recording_cant_change);
            } else if (portLayout.isSelected()) {//取消竖屏
                portLayout.setSelected(false);
                portImg.setVisibility(View.INVISIBLE);
                changeRecordParam(lastCameraStr);
                // Only leaving portrait asks for landscape here. Entering portrait only switches
                // the record parameters.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                nightModelImg.setSelected(false);
                menuLayout.setVisibility(View.INVISIBLE);
                portImg.setVisibility(View.VISIBLE);
                portLayout.setSelected(true);
                changeRecordParam(portCameraStr);
            }
            // Stored after every branch, including the toast-only ones, so the saved portrait flag
            // always matches the button state.
            isTmpPortrait = portLayout.isSelected();
            settingHelper.setPortraitMode(portLayout.isSelected());
        } else if (id == R.id.error_iv) {
            // Command 1 is held for one second and then reset to 0. Each tap schedules its own
            // reset.
            udpRemoteIdThread.setCmd(1);
            handler.postDelayed(() -> udpRemoteIdThread.setCmd(0), 1000);
            ToastUtil.showToast(TMPActivity.this, R.string.send_emergency);

        } else if (id == R.id.ble_iv) {
            // The confirmation is offered only when getArmed() is not 2 and the remote ID type is
            // not 4, or when no remote ID info is known.
            if (flyReceiveInfo.getArmed() != 2 && (remoteIdInfo == null || remoteIdInfo.getType() != 4)) {
                UniversalDialog
                        .newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    // Command 2 follows the same one-second set-and-reset pattern
                                    // as command 1.
                                    udpRemoteIdThread.setCmd(2);
                                    handler.postDelayed(() -> udpRemoteIdThread.setCmd(0), 1000);
                                    ToastUtil.showToast(TMPActivity.this, R.string.ble_model);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        })
                        .setTextForID(getString(R.string.change_to_ble_mode_tips), R.id.content_tv)
                        .show();
            }
        } else if (id == R.id.mv_video_img) {
            if (isPreviewing()) {
                if (!isRecording) {
                    recordStart(false, true);
                } else {
                    recordStop(false, true, true, false);
                }
            }
        } else if (id == R.id.mv_rotate_img) {
            if (isPreviewing()) {
                // Rotation is sent to the video layer only while previewing.
                isRotate = !isRotate;
                SDLActivity.setRotate(isRotate);
                mvRotateImg.setSelected(isRotate);
            }
        } else if (id == R.id.mv_img) {
            if (isTrailModel) {
                stopTrailModel();
            }
            // MV mode is refused at a codec width of 2000 or more. Any recording is stopped before
            // the MV layout opens.
            if (mediaCodecWidth >= 2000) {
                ToastUtil.showToast(TMPActivity.this, R.string.hd_not_mv);
            } else {
                if (isRecording) {
                    recordStop(false, true, false, false);
                }
                mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                mvTimeLongTv.setText(TimeUtil.secToTime(0));
                openGPSLayout(7);
                setAllViewVisible(View.INVISIBLE);
                mvLayout.setVisibility(View.VISIBLE);
                mvSeekBar.setProgress(0);
            }
        } else if (id == R.id.mv_filter_img) {
            if (debug) Log.d("Main70Activity", "mv FilterView:" + mvFilterView.getVisibility());
            // The control panel is hidden before the filter lists toggle, so the two never show
            // together.
            if (isShowControl) {
                isShowControl = false;
                setControlView(View.INVISIBLE, false, false);
            }
            if (mvFilterView.getVisibility() == View.VISIBLE) {
                mvFilterView.setVisibility(View.INVISIBLE);
                mvScreenView.setVisibility(View.INVISIBLE);
            } else {
                mvFilterView.setVisibility(View.VISIBLE);
                mvScreenView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.mv_name_tv) {
            // Any recording is stopped before the music picker opens.
            if (isRecording) {
                recordStop(false, true, false, false);
            }
            mvMusicFragment = new MVMusicFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_dialog_cancelable", true);
            mvMusicFragment.setArguments(bundle);
            mvMusicFragment.show(getSupportFragmentManager(), "MVMusicFragment");

        } else if (id == R.id.mv_photo_img) {
            if (!isTakingPhoto) {
                startTakePhotoThread(false);
            }
        } else if (id == R.id.take_photos_img) {
            if (isRecording) {
                recordStop(isAPPRecord, true, false, false);
            }
            // The photo/video flag flips after any recording is stopped. The button shows selected
            // in video mode, not in photo mode.
            cameraTakePic = !cameraTakePic;
            if (cameraTakePic) { //拍照
                takePhotosImg.setSelected(false);
                videoImg.setImageResource(R.drawable.wf31_takephoto);
            } else {//摄影
                takePhotosImg.setSelected(true);
                videoImg.setImageResource(R.drawable.src_camera790);
            }
        } else if (id == R.id.record_voice_btn) {
            setRecordAudioView(!recordVoiceBtn.isSelected(), true);
        } else if (id == R.id.iv_map_round_send_btn) {
            UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View v, int viewId, UniversalDialog dialog) {
                            if (viewId == R.id.submit_tv) {
                                soundPoolHelper.playStartCircle();
                                setTipsText(R.string.start_surround, false);
                                flySendCircleInfo.setCircleGpsLat(flyReceiveGPSInfo.getAirplaneLat());
                                flySendCircleInfo.setCircleGpsLon(flyReceiveGPSInfo.getAirplaneLon());
                                // Same packet as the circle button builds, but centred on the
                                // aircraft's current GPS fix.
                                flySendCircleInfo.setCircleSpeed(
                                        isAnticlockwise ? def_round_speed * -10
                                                : def_round_speed * 10);
                                flySendCircleInfo.setCircleAltitude(def_round_hight * 10);
                                flySendCircleInfo.setCircleRadius(def_round_radius * 10);
                                flySendCircleInfo.setCircleNumber(def_round_cylinder);

                                flyControlManager.sendCircleInfo(flySendCircleInfo);

                                ToastUtil.showToast(TMPActivity.this, R.string.sending);

                                // Refreshes the GPS layout only when the circle panel is still
                                // open.
                                if (ivMapCircleLayout.getVisibility() == View.VISIBLE) {
                                    openGPSLayout(2);
                                }

                            }
                            soundPoolHelper.play(soundPoolHelper.buttomId);
                            dialog.dismiss();
                        }
                    })
                    .setTextForID(getString(R.string.fly_tips), R.id.content_tv)
                    .show();
        } else if (id == R.id.fly_truco1_img) {
            selectTrucoType(1);
        } else if (id == R.id.fly_truco2_img) {
            selectTrucoType(2);
        } else if (id == R.id.fly_truco3_img) {
            selectTrucoType(3);
        } else if (id == R.id.start_fly_truco) {
            switch (trucoType) {
                case 1:
                    UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                    if (viewId == R.id.submit_tv) {
                                        openFarFly();
                                        setTipsText(R.string.get_away, false);
                                    }
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                    dialog.dismiss();
                                }
                            })
                            .setTextForID(getContext().getString(R.string.far_fly_tips, paramWheel.getSelectedText()), R.id.content_tv)
                            .show();
                    break;
                case 2:
                    UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                    if (viewId == R.id.submit_tv) {
                                        openSkyFly();
                                        setTipsText(R.string.cross_sky, false);
                                    }
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                    dialog.dismiss();
                                }
                            })
                            .setTextForID(getContext().getString(R.string.sky_fly_tips, paramWheel.getSelectedText()), R.id.content_tv)
                            .show();
                    break;
                case 3:
                    UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                    if (viewId == R.id.submit_tv) {
                                        openSpiraFly();
                                        setTipsText(R.string.spiral, false);
                                    }
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                    dialog.dismiss();
                                }
                            })
                            .setTextForID(getContext().getString(R.string.spira_fly_tips), R.id.content_tv)
                            .show();
                    break;
            }
            // Runs as soon as the dialog is shown, before the user answers it, so the stunt panel
            // changes whatever the choice.
            onClickStuntFly();
        } else if (id == R.id.speed_img) {
            if (flyReceiveInfo.getRcFastMode() == 0 || flyReceiveInfo.getRcFastMode() == 1 || flyReceiveInfo.getRcFastMode() == 2) {
                ToastUtil.showToast(TMPActivity.this, R.string.in_yaokong, Toast.LENGTH_SHORT);
            } else if (flyReceiveInfo.getRcFastMode() == 3) {
                speedPercent++;
                // speedPercent cycles 0, 1, 0, and so on. It changes only in RC fast mode 3; modes
                // 0 to 2 only show a toast, and any other value does nothing.
                if (speedPercent > 1) {
                    speedPercent = 0;
                }
                setSpeedTv(speedPercent);
            }
        } else if (id == R.id.search_drone_img) {
            findDrone();
            setHomeType(1);
        } else if (id == R.id.search_rc_img) {
            findPhone();
            setHomeType(2);
        } else if (id == R.id.search_home_img) {
            findTakeOff();
            setHomeType(3);
        } else if (id == R.id.update_position_tv) {
            double[] centerLatLngInfo = getCenterLocationLatLng();
            double distance = MapMathUtil.getDistance(getGps_fly_lat(), getGps_fly_lng(), centerLatLngInfo[0], centerLatLngInfo[1]);
            // The new home point must lie within def_maxRadius of the aircraft's position.
            if (distance > def_maxRadius) {
                ToastUtil.showToast(this, getContext().getResources().getString(R.string.route_exceeds_max_distance));
            } else {
                UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    updateHomeLocation();
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        })
                        .setTextForID(getContext().getString(R.string.update_home_location_tips), R.id.content_tv)
                        .show();
            }
        } else if (id == R.id.update_home_cancel_img) {
            switchToMinMap();
            setAllViewVisible(View.VISIBLE);
        } else if (id == R.id.take_off_and_landing_layout) {
            if (flyReceiveInfo.getArmed() == 0) {
                ToastUtil.showToast(TMPActivity.this, R.string.unlock_takeoff_tips);
            } else if (!isTakeOffed()) {
                // A pending message 4 means a takeoff was sent less than a second ago. Until it
                // fires, further taps do nothing.
                if (!handler.hasMessages(4)) {
                    if (debug)
                        Log.i("Main70Activity", "take_off_layout up:" + flySendInfo.getAutoTakeoff());
                    slideUnlockFragment = new SlideUnlockFragment();
                    slideUnlockFragment.setSlideUnlockCallBack(new SlideUnlockFragment.SlideUnlockCallBack() {
                        @Override
                        public void slideUnlockResult() {
                            quitMaster();
                            // The takeoff command goes out only after the slider is completed.
                            // quitMaster runs first, so it has already finished before the
                            // aircraft takes off.
                            flySendInfo.setAutoTakeoff(1);
                            notifyFlyCommand();
                            handler.sendEmptyMessageDelayed(4, 1000);
                            stopFollowModeView();
                            // The phone marker is redrawn with the home point and maximum radius
                            // once takeoff is sent.
                            mapModule.refreshPhoneLatLng(home_lat, home_lng, getPhone_lat(), getPhone_lng(), fly_maxRadius);

                        }
                    });
                    slideUnlockFragment.show(getSupportFragmentManager(), "SlideUnlockFragment");
                }
            } else {
                if (debug)
                    Log.i("Main70Activity", "take_off_layout down:" + flySendInfo.getLength());
                // Message 10 guards landing the same way message 4 guards takeoff, so repeated
                // taps within one second send only one land command.
                if (!handler.hasMessages(10)) {
                    quitMaster();
                    flySendInfo.setAutoLand(1);
                    notifyFlyCommand();//自动降落
                    handler.sendEmptyMessageDelayed(10, 1000);
                }
            }
        } else if (id == R.id.sd_info_layout) {
            // Formatting is offered only with a camera connected and a card reported present.
            if (cameraInfo != null && settingHelper.getCardStatus()) {
                tfFormatDialog = UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    startTcpThread(Config.FORMAT, 0);
                                    showDetectionView(SDLActivity.getContext().getResources().getString(R.string.tf_format_in));
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                                // Cleared after either button, so a later tap on the card layout
                                // builds a new dialog.
                                tfFormatDialog = null;
                            }
                        })
                        .setTextForID(getContext().getString(R.string.tf_format_short), R.id.content_tv);
                tfFormatDialog.show();
            }
        } else if (id == R.id.ar_img) {
            showARLayout();
        } else if (id == R.id.close_full) {
            stopFullScreen();
        } else if (id == R.id.find_btn) {
            // without a usable drone position, fall back to the saved one
            if (!(fly_lat > 1.0) && !(fly_lat < -1.0) && !(fly_lng > 1.0) && !(fly_lng < -1.0)) {
                refreshFlyLatLng(settingHelper.getFlyLat(), settingHelper.getFlyLon(), true, true);
            } else {
                refreshFlyLatLng(fly_lat, fly_lng, true, true);
            }
            setFindPath();
        } else if (id == R.id.iv_bat) {
            testNum++;
            // testNum is never reset here. From the fifth tap on, every tap sends the display
            // command again.
            if (testNum >= 5) {
                flySendInfo.setDisplay(1);
                notifyFlyCommand();
            }
            // Hidden with GONE rather than INVISIBLE, so the value gives up its layout space.
            if (droneBatValue.getVisibility() != View.VISIBLE) {
                droneBatValue.setVisibility(View.VISIBLE);
            } else {
                droneBatValue.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_gps_track_btn) {
            if (flyReceiveInfo.getFlyMode() == 2) {
                stopGPSTrack();
            } else if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                ToastUtil.showToast(this, R.string.low_bat_cannot_open);
            } else if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 1 && flyReceiveInfo.getGpsFine() == 1) {
                // Track needs getMode_gps() == 1, a fine GPS fix, altitude of at least 5 and
                // distance of at most 50.
                if (last_altitude < 5.0F) {
                    if (unit == 0) {
                        ToastUtil.showToast(this, R.string.gps_track_too_height_tips2);
                    } else {
                        ToastUtil.showToast(this, R.string.gps_track_too_height_tips1);
                    }
                } else if (last_distance > 50.0F) {
                    if (unit == 0) {
                        ToastUtil.showToast(this, R.string.gps_track_too_far_tips2);
                    } else {
                        ToastUtil.showToast(this, R.string.gps_track_too_far_tips1);
                    }
                } else {
                    flyControlManager.resumeGPS();
                    flySendInfo.setFollowMe(1);
                    // Message 64 follows one second after the follow-me command.
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(64, 1000);
                    soundPoolHelper.play(soundPoolHelper.buttomId);
                    menuLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                ToastUtil.showToast(this, R.string.gps_track_tips);
            }
        } else if (id == R.id.iv_map_clear_btn) {
            flySendInfo.setGpsMode(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(65, 1000);
            clearPath();
        } else if (id == R.id.iv_map_send_btn) {
            // Waypoint sending needs last_altitude of at least 15. Fly mode 4 or an upload in
            // progress blocks a resend.
            if (last_altitude < 15.0F) {
                if (unit == 0) {
                    ToastUtil.showToast(this, R.string.gps_height_tips2);
                } else {
                    ToastUtil.showToast(this, R.string.gps_height_tips1);
                }
            } else if (inSendWayPoint || flyReceiveInfo.getFlyMode() == 4) {
                ToastUtil.showToast(this, R.string.sending);
            } else if (getWayPoints().size() > 0) {
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    // The completion callback is registered before the upload
                                    // starts, so a completion reported during the send still
                                    // reaches it. On completion it cancels the pending timeout
                                    // (message 68) and posts message 69.
                                    flyControlManager.setFlyControlSendCallBack(new FlyControlManager.FlyControlSendCallBack() {
                                        @Override
                                        public void sendWayPointOver() {
                                            if (handler.hasMessages(68)) {
                                                handler.removeMessages(68);
                                            }
                                            handler.sendEmptyMessage(69);
                                        }
                                    });
                                    // The altitude reported by the GPS info is passed with 1000
                                    // subtracted, so a reported 1500 reaches the waypoint upload
                                    // as 500.
                                    flyControlManager.sendWayPointInfo(getWayPoints(), flyReceiveGPSInfo.getAltitude() - 1000);
                                    // Set after the upload starts. While true, a second send tap
                                    // only shows the sending toast.
                                    inSendWayPoint = true;
                                    ToastUtil.showToast(TMPActivity.this, R.string.sending);
                                    // time out the upload if no completion arrives
                                    if (handler.hasMessages(68)) {
                                        handler.removeMessages(68);
                                    }
                                    // The ten-second timeout starts only after any older one is
                                    // removed, so only one message 68 is ever pending.
                                    handler.sendEmptyMessageDelayed(68, 10000);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        })
                        .setTextForID(getString(R.string.way_paint_tips), R.id.content_tv)
                        .show();
            } else {
                ToastUtil.showToast(this, R.string.please_draw);
            }
        } else if (id == R.id.tv_map_draw_text) {
            if (ivDrawTips.getVisibility() == View.VISIBLE) {
                ivDrawTips.setVisibility(View.INVISIBLE);
            } else {
                ivDrawTips.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tv_tips) {
            // more than ten taps toggle the test text
            if (click > 10) {
                test1.setVisibility(test1.getVisibility() != View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            } else {
                click++;
            }
        }
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }
}
