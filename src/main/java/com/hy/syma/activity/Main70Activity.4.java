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
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.MainFlySetFragment;
import com.hy.syma.fragment.SlideUnlockFragment;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.ChannelModel;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.mv.MVMusicFragment;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.remoteId.RemoteIdInfo;
import com.hy.syma.remoteId.UdpRemoteIdThread;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.util.MapMathUtil;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.util.StringUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.MarqueeTextView;
import com.hy.syma.view.TrailLayoutView;
import com.pl.wheelview.WheelView;
import java.util.ArrayList;
import java.util.List;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendCircleInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;

public class Main70Activity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener, ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface, TrailLayoutView.TrailListener, MusicObserver {

    /**
     * Static, so the value is shared by all instances and outlives a recreated activity. This
     * method sets it to 7 for master mode, 5 for palm mode and 1 to leave either mode.
     */
    public static int followMode = 4;
    /**
     * Gates the Log calls in this class.
     */
    private static boolean debug = true;

    /**
     * While true, master mode, palm mode, portrait switching and night mode are all refused with a
     * toast.
     */
    private boolean isBottom;
    private int speedPercent;
    private int click;
    private boolean isShowControl;

    private int controlMode;
    private SlideUnlockFragment slideUnlockFragment;
    private int trucoType;
    private boolean isAnticlockwise;
    private int menuModel; // 1 环绕; 2 轨迹; 3 画图; 4 特技飞行
    private boolean inSendWayPoint;
    /**
     * Round height, speed and radius are multiplied by 10 when a circle command is built. A
     * cylinder value of 0 is sent unchanged.
     */
    private int def_round_hight = 0;
    private int def_round_speed = 5;
    private int def_round_radius = 5;
    private int def_round_cylinder = 0;
    /**
     * -1 until set. Only the value 0 selects the alternative ("tips2") messages below.
     */
    private int unit = -1;
    private boolean isMVRandCut;
    /**
     * These readings gate GPS follow, circling and waypoint upload. The thresholds are compared
     * against the raw numbers, whatever the display unit.
     */
    private float last_distance;
    private float last_altitude;

    private MusicManagerInfo musicManagerInfo;
    private MVMusicFragment mvMusicFragment;
    private boolean isAPPRecord;
    private boolean cameraTakePic;
    private boolean isRecording;
    private int testNum;
    private boolean isRotate;
    private boolean isTrailModel;
    private SettingHelper settingHelper;

    public boolean openDrawLayoutFlag;
    private boolean isTakingPhoto;
    private boolean isTmpPortrait;
    String nightCameraStr;
    String portCameraStr, lastCameraStr;
    private int switchCameraIndex;
    private CameraInfo cameraInfo;
    private UniversalDialog tfFormatDialog;
    List<ChannelModel> channelList;
    int channelIndex;
    private int imageRatioConfigIndex;
    private ArrayList<String> imageParamData;
    private ArrayList<String> recordParamData;
    private int imageSteamConfigIndex;
    private int recordParamIndex;

    private WheelView paramWheel;
    private String dbFile;

    private FlyControlManager flyControlManager;
    MainFlySetFragment mainFlySetFragment;
    private int mediaCodecWidth;
    private UdpRemoteIdThread udpRemoteIdThread;
    private RemoteIdInfo remoteIdInfo;

    private Bundle bundle;
    private FlyReceiveInfo flyReceiveInfo;
    private FlySendInfo flySendInfo;
    private FlySendCircleInfo flySendCircleInfo;
    private FlyReceiveGPSInfo flyReceiveGPSInfo;

    // view
    private ImageLinearLayout controlBtn;
    private ConstraintLayout mvLayout;
    private TextView mvNameTv;
    private ImageView mvDetectImg;
    private RecyclerView mvFilterView;
    private RecyclerView mvScreenView;
    private TextView mvCurrentTimeTv;
    private TextView mvTimeLongTv;
    private SeekBar mvSeekBar;
    private TextView droneBatValue;
    private TextView test1;
    private MarqueeTextView tvBottomTips;
    private ConstraintLayout remoteIdInfoLayout;
    private ImageView takePhotosImg;
    private ImageView videoImg;
    private ImageLinearLayout ptezImg;
    private ConstraintLayout zoomTipsLayout;
    private ConstraintLayout scaleLayout;
    private ImageView portImg;
    private ImageLinearLayout portLayout;
    private ImageView mvRandImg;
    private ImageView mvRotateImg;
    private ImageLinearLayout nightModelImg;
    private ImageLinearLayout stuntFly;
    private ImageLinearLayout recordVoiceBtn;
    private ImageLinearLayout ivGpsTrackBtn;
    private ImageLinearLayout ivMapCircleLayoutBtn;
    private ImageLinearLayout ivMapDrawLayoutBtn;
    private ConstraintLayout menuLayout;
    private ImageView numberTv;
    private ImageView ivClockwiseCircleBtn;  // 顺时针
    private ImageView ivMapCircleDirectionBtn; // 逆时针
    private ConstraintLayout ivMapCircleLayout;  // 绕圈大布局
    private ConstraintLayout ivMapDrawLayout; // 画图大布局
    private ImageView ivMapDrawBtn;
    private ImageView ivDrawTips;
    private ConstraintLayout mapModeLayout;
    private ConstraintLayout mapPositionLayout;

    private Handler handler;

    /**
     * Single click dispatcher for the main flight screen, keyed by view id. Checks that reject a
     * tap show a toast and still play the button sound at the end.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            // 设置
            case R.id.main_set_img:
                // Settings cannot open while fly mode is 4. The same mode blocks a new waypoint
                // upload.
                if (flyReceiveInfo.getFlyMode() == 4) {
                    ToastUtil.showToast(this, R.string.waypaint_cant_set);
                    break;
                }
                initSetting();
                mainFlySetFragment.setChannelList(channelList);
                mainFlySetFragment.setChannelIndex(channelIndex);
                // This local Bundle hides the field of the same name. The keys, including the
                // upper-case ones, must match what MainFlySetFragment reads.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("extra_dialog_record_data", recordParamData);
                bundle.putInt("extra_dialog_record_index", recordParamIndex);
                bundle.putStringArrayList("extra_dialog_steam_data", imageParamData);
                bundle.putInt("extra_dialog_steam_index", imageSteamConfigIndex);
                bundle.putInt("EXTRA_DIALOG_RATIO_INDEX", imageRatioConfigIndex);
                bundle.putBoolean("extra_dialog_cancelable", true);
                bundle.putBoolean("EXTRA_DIALOG_SHOW_UPDATE_HOME_KEY", checkEnableUpdateHome());
                bundle.putInt("extra_dialog_screen", getResources().getConfiguration().orientation);
                mainFlySetFragment.setArguments(bundle);
                mainFlySetFragment.show();
                break;
            case R.id.iv_bat:
                testNum++;
                // From the fifth tap on the battery icon, every further tap resends the display
                // flag. Each tap also toggles the battery value text, whatever the count.
                if (testNum >= 5) {
                    flySendInfo.setDisplay(1);
                    notifyFlyCommand();
                }
                if (droneBatValue.getVisibility() != View.VISIBLE)
                    droneBatValue.setVisibility(View.VISIBLE);
                else {
                    droneBatValue.setVisibility(View.GONE);
                }
                break;
            case R.id.mv_filter_img:
                if (debug) Log.d("Main70Activity", "mv FilterView:" + mvFilterView.getVisibility());
                // Opening the filter list hides the control panel first, so the two never overlap.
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
                break;
            // 取消录像
            case R.id.mv_cancel_img:
                recordStop(false, true, false, true);
                setAllViewVisible(View.VISIBLE);
                mvLayout.setVisibility(View.INVISIBLE);
                break;
            // 清除已选音乐
            case R.id.mv_detect_img:
                // The chosen music can be cleared only when no recording is running, so the
                // soundtrack cannot change mid-recording.
                if (musicManagerInfo != null && !isRecording) {
                    musicManagerInfo = null;
                    mvNameTv.setText(R.string.choose_music);
                    mvDetectImg.setImageResource(R.drawable.mv_music);
                }
                break;
            case R.id.mv_file_layout:
            case R.id.folder_img:
                startActivity(new Intent(this, FolderActivity.class));
                break;
            // 旋转
            case R.id.mv_rotate_img:
                if (isPreviewing()) {
                    isRotate = !isRotate;
                    SDLActivity.setRotate(isRotate);
                    mvRotateImg.setSelected(isRotate);
                }
                break;
            case R.id.mv_rand_img:
                // The random-cut setting is frozen while recording.
                if (isRecording) break;
                if (!isMVRandCut) {
                    isMVRandCut = true;
                    mvRandImg.setImageResource(R.drawable.mv_rand_pre);
                } else {
                    isMVRandCut = false;
                    mvRandImg.setImageResource(R.drawable.mv_rand);
                }
                break;
            // 拍照
            case R.id.mv_photo_img:
                if (!isTakingPhoto) startTakePhotoThread(false);
                break;
            // 录像
            case R.id.mv_video_img:
                if (isPreviewing()) {
                    if (!isRecording) {
                        recordStart(false, true);
                    }else {
                        recordStop(false, true, true, false);
                    }
                }
                break;
            case R.id.main_back_iv:
                onBackPressed();
                break;
            case R.id.main_layout:
                switchToMinMap();
                return;
            // 特技飞行
            case R.id.stunt_fly:
                onClickStuntFly();
                menuLayout.setVisibility(View.INVISIBLE);
                break;
            // 寻找无人机
            case R.id.search_drone_img:
                findDrone();
                setHomeType(1);
                break;
            // 寻找我自己
            case R.id.search_rc_img:
                findPhone();
                setHomeType(2);
                break;
            case R.id.search_home_img:
                findTakeOff();
                setHomeType(3);
                break;
            case R.id.map_mode_img:
                // The map-mode and map-position panels exclude each other. Opening one closes the
                // other.
                if (mapModeLayout.getVisibility() == View.VISIBLE) {
                    mapModeLayout.setVisibility(View.INVISIBLE);
                } else {
                    mapPositionLayout.setVisibility(View.INVISIBLE);
                    mapModeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.map_position_img:
                if (mapPositionLayout.getVisibility() == View.VISIBLE) {
                    mapPositionLayout.setVisibility(View.INVISIBLE);
                } else {
                    mapModeLayout.setVisibility(View.INVISIBLE);
                    mapPositionLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.map_mode_standard_img:
                changeMapModelSelectView(1);
                changeMapMode(1);
                break;
            case R.id.map_mode_satellite_img:
                changeMapModelSelectView(2);
                changeMapMode(2);
                break;
            case R.id.map_mode_mix_img:
                changeMapModelSelectView(3);
                changeMapMode(3);
                break;
            case R.id.map_position_location_img:
                findPhone();
                break;
            case R.id.map_position_plane_img:
                findDrone();
                break;
            // 主人模式
            case R.id.iv_master_track_btn:
                // Master mode needs mode_gps 2, while GPS follow below needs mode_gps 1. Tapping
                // again while in mode 7 turns it off without a dialog.
                if (followMode != 7) {
                    if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 2) {
                        UniversalDialog universalDialog = UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    // While isBottom is set, master and palm mode are refused even
                                    // after the user confirms.
                                    if (isBottom) {
                                        ToastUtil.showToast(Main70Activity.this, R.string.open_vison_follow_tips);
                                    } else {
                                        // The control panel is switched on before the follow mode
                                        // changes, and trail mode is stopped. If the panel is
                                        // already selected, nothing is resent.
                                        if (!controlBtn.isSelected()) {
                                            controlBtn.setSelected(true);
                                            isShowControl = true;
                                            flySendInfo.setCtrlPanel(1);
                                            notifyFlyCommand();
                                            if (isTrailModel) {
                                                stopTrailModel();
                                            }
                                        }
                                        StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "开启主人模式");
                                        followMode = 7;
                                        chooseControlMode(controlMode, followMode,isShowControl);
                                        setFollowModel(followMode);
                                        setShowHideSelectTips(true);
                                        switchToMinMap();
                                        // A pending message 34 and a visible numberTv are cleared
                                        // together, so the count display does not outlive the mode
                                        // change.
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
                        }).setTextForID(getString(R.string.master_follow_tips), R.id.content_tv);
                        universalDialog.show();
                    } else {
                        ToastUtil.showToast(this, R.string.vision_track_tips1);
                    }
                } else {
                    StringUtil.WriteXlsToFile(this, dbFile, "关闭主人模式");
                    followMode = 1;
                    chooseControlMode(controlMode, followMode, isShowControl);
                    setFollowModel(followMode);
                    if (handler.hasMessages(34)) {
                        handler.removeMessages(34);
                        numberTv.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            // GPS 跟随
            case R.id.iv_gps_track_btn:
                if (flyReceiveInfo.getFlyMode() == 2) {
                    stopGPSTrack();
                } else {
                    // These null checks come after getFlyMode() has already been called on the
                    // same object.
                    if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                        ToastUtil.showToast(Main70Activity.this, R.string.low_bat_cannot_open);
                    } else if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 1 && flyReceiveInfo.getGpsFine() == 1) {
                        // Checks run in order: low battery, GPS state and accuracy, altitude of at
                        // least 5, then distance of at most 50. Only the first failure is
                        // reported.
                        if (last_altitude < 5) {
                            // unit starts at -1, so every value other than 0, including the unset
                            // state, selects the "tips1" message.
                            if (unit == 0) {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_track_too_height_tips2);
                            } else {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_track_too_height_tips1);
                            }
                        } else if (last_distance > 50) {
                            if (unit == 0) {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_track_too_far_tips2);
                            } else {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_track_too_far_tips1);
                            }
                        } else {
                            flyControlManager.resumeGPS();
                            flySendInfo.setFollowMe(1);
                            notifyFlyCommand();
                            handler.sendEmptyMessageDelayed(64, 1000);
                            soundPoolHelper.play(soundPoolHelper.buttomId);
                            menuLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        ToastUtil.showToast(this, R.string.gps_track_tips);
                    }
                }
                break;
            case R.id.iv_clockwise_round_btn:  // 顺时针
                isAnticlockwise = false;
                ivMapCircleDirectionBtn.setSelected(false);
                ivClockwiseCircleBtn.setSelected(true);
                break;
            case R.id.iv_map_round_direction_btn:
                isAnticlockwise = true;
                ivMapCircleDirectionBtn.setSelected(true);
                ivClockwiseCircleBtn.setSelected(false);
                break;
            // 绕圈上传
            case R.id.iv_map_round_send_btn:
                UniversalDialog universalDialog_circle = UniversalDialog.newInstance(Main70Activity.this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int id, UniversalDialog dialog) {
                        if (id == R.id.submit_tv) {
                            soundPoolHelper.playStartCircle();
                            setTipsText(R.string.start_surround, false);
                            // The circle is centred on the aircraft's current GPS position, not on
                            // the phone or the home point.
                            flySendCircleInfo.setCircleGpsLat(flyReceiveGPSInfo.getAirplaneLat());
                            flySendCircleInfo.setCircleGpsLon(flyReceiveGPSInfo.getAirplaneLon());
                            // Direction is carried only by the sign, and the values are scaled by
                            // 10. The default speed 5 goes out as 50 clockwise or -50
                            // anticlockwise. The default radius 5 goes out as 50, and the default
                            // height 0 as 0.
                            flySendCircleInfo.setCircleSpeed(isAnticlockwise ? -def_round_speed * 10 : def_round_speed * 10);
                            flySendCircleInfo.setCircleAltitude(def_round_hight * 10);
                            flySendCircleInfo.setCircleRadius(def_round_radius * 10);
                            flySendCircleInfo.setCircleNumber(def_round_cylinder);
                            flyControlManager.sendCircleInfo(flySendCircleInfo);
                            ToastUtil.showToast(Main70Activity.this, R.string.sending);
                            if (ivMapCircleLayout.getVisibility() == View.VISIBLE) {
                                openGPSLayout(2);
                            }
                        }
                        soundPoolHelper.play(soundPoolHelper.buttomId);
                        dialog.dismiss();
                    }
                }).setTextForID(getString(R.string.fly_tips), R.id.content_tv);
                universalDialog_circle.show();
                break;
            case R.id.iv_map_clear_btn:
                flySendInfo.setGpsMode(1);
                notifyFlyCommand();
                handler.sendEmptyMessageDelayed(65, 1000);
                clearPath();
                break;
            // 手掌模式
            case R.id.palm_img:
                if (followMode != 5) {
                    if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 2) {
                        UniversalDialog universalDialog1 = UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    if (isBottom) {
                                        ToastUtil.showToast(Main70Activity.this, R.string.open_vison_follow_tips);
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
                                        StringUtil.WriteXlsToFile(Main70Activity.this, dbFile, "开启手掌控制模式");
                                        followMode = 5;
                                        soundPoolHelper.play(soundPoolHelper.buttomId);
                                        chooseControlMode(controlMode, followMode,isShowControl);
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
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getString(R.string.palm_follow_tips), R.id.content_tv);
                        universalDialog1.show();
                    } else {
                        ToastUtil.showToast(this, R.string.vision_track_tips1);
                    }
                } else {
                    StringUtil.WriteXlsToFile(this, dbFile, "关闭手掌控制模式");
                    followMode = 1;
                    chooseControlMode(controlMode, followMode, isShowControl);
                    setFollowModel(followMode);
                    if (handler.hasMessages(34)) {
                        handler.removeMessages(34);
                        numberTv.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.fly_truco1_img:
                selectTrucoType(1);
                break;
            case R.id.fly_truco2_img:
                selectTrucoType(2);
                break;
            //螺旋
            case R.id.fly_truco3_img:
                selectTrucoType(3);
                break;
            // 绕圈
            case R.id.circle_img:
                if (flyReceiveInfo.getFlyMode() == 3) {
                    stopGPSCircleRound();
                } else {
                    if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                        ToastUtil.showToast(Main70Activity.this, R.string.low_bat_cannot_open);
                    } else if (flyReceiveInfo != null && flyReceiveInfo.getGpsFine() != 1) {
                        ToastUtil.showToast(Main70Activity.this, R.string.not_accurate_cannot_open3);
                    } else {
                        if (last_altitude < 5) {
                            if (unit == 0) {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_circle_height_tips2);
                            } else {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_circle_height_tips1);
                            }
                        } else {
                            soundPoolHelper.playStartCircle();
                            setTipsText(R.string.start_surround, false);
                            flySendCircleInfo.setCircleGpsLat(flyReceiveGPSInfo.getAirplaneLat());
                            flySendCircleInfo.setCircleGpsLon(flyReceiveGPSInfo.getAirplaneLon());
                            // Same packet as the upload button above, with the same sign and ×10
                            // scaling. Here it is sent straight away, after the battery,
                            // GPS-accuracy and altitude checks.
                            flySendCircleInfo.setCircleSpeed(isAnticlockwise ? -def_round_speed * 10 : def_round_speed * 10);
                            flySendCircleInfo.setCircleAltitude(def_round_hight * 10);
                            flySendCircleInfo.setCircleRadius(def_round_radius * 10);
                            flySendCircleInfo.setCircleNumber(def_round_cylinder);
                            flyControlManager.sendCircleInfo(flySendCircleInfo);
                            ToastUtil.showToast(Main70Activity.this, R.string.sending);
                            menuLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
            case R.id.iv_map_draw_btn:
                drawPathFlag = !drawPathFlag;
                if (drawPathFlag) {
                    ivMapDrawBtn.setSelected(true);
                } else {
                    ivMapDrawBtn.setSelected(false);
                }
                break;
            case R.id.iv_map_draw_layout_btn:
                // A second tap closes the draw layout, as does any tap while fly mode is 4.
                if (flyReceiveInfo.getFlyMode() == 4 || ivMapDrawLayout.getVisibility() == View.VISIBLE) {
                    stopGPSMapDraw();
                } else {
                    if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                        ToastUtil.showToast(Main70Activity.this, R.string.low_bat_cannot_open);
                    } else if (flyReceiveInfo != null && flyReceiveInfo.getGpsFine() != 1) {
                        ToastUtil.showToast(Main70Activity.this, R.string.not_accurate_cannot_open2);
                    } else {
                        // Entry is gated by the live GPS altitude, while the upload button below
                        // checks last_altitude. Both use a threshold of 15.
                        if (flyReceiveGPSInfo.getAltitude() < 15) {
                            if (unit == 0) {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_height_tips2);
                            } else {
                                ToastUtil.showToast(Main70Activity.this, R.string.gps_height_tips1);
                            }
                        } else {
                            ivMapDrawLayoutBtn.setSelected(true);
                            menuLayout.setVisibility(View.INVISIBLE);
                            openDrawLayoutFlag = true;
                            changeShowMap(true);
                            // From the mini map, the big map is opened first. Otherwise the draw
                            // panel opens directly.
                            if (miniMapFlag) {
                                switchToBigMap();
                            } else {
                                openGPSLayout(1);
                            }
                            // Circle, GPS follow and stunt flight are disabled while the draw
                            // layout is open, so only one GPS mode can be started.
                            ivMapCircleLayoutBtn.setEnabled(false);
                            ivGpsTrackBtn.setEnabled(false);
                            stuntFly.setEnabled(false);
                            menuLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
            // 画图上传
            case R.id.iv_map_send_btn:
                if (last_altitude < 15) {
                    if (unit == 0) {
                        ToastUtil.showToast(Main70Activity.this, R.string.gps_height_tips2);
                    } else {
                        ToastUtil.showToast(Main70Activity.this, R.string.gps_height_tips1);
                    }
                } else if (inSendWayPoint || flyReceiveInfo.getFlyMode() == 4) {
                    ToastUtil.showToast(Main70Activity.this, R.string.sending);
                } else {
                    // Uploading with no drawn points only shows a prompt to draw.
                    if(getWayPoints().size() > 0){
                        UniversalDialog universalDialog2 = UniversalDialog.newInstance(Main70Activity.this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {

                                    // The callback is registered before sendWayPointInfo is
                                    // called, so the completion signal cannot arrive with no
                                    // listener set. On completion the pending message 68 is
                                    // removed and message 69 is posted instead.
                                    flyControlManager.setFlyControlSendCallBack(new FlyControlManager.FlyControlSendCallBack() {
                                        @Override
                                        public void sendWayPointOver() {
                                            if (handler.hasMessages(68)) {
                                                handler.removeMessages(68);
                                            }
                                            handler.sendEmptyMessage(69);
                                        }
                                    });
                                    flyControlManager.sendWayPointInfo(getWayPoints(), flyReceiveGPSInfo.getAltitude() -1000);
                                    // While this flag is true, the branch above refuses a new
                                    // upload and only shows the "sending" toast. The upload is
                                    // also refused while fly mode is 4.
                                    inSendWayPoint = true;
                                    ToastUtil.showToast(Main70Activity.this, R.string.sending);
                                    if (handler.hasMessages(68)) {
                                        handler.removeMessages(68);
                                    }
                                    // Message 68 is a 10 s fallback for an upload that never
                                    // reports completion. Any earlier copy is removed first, so
                                    // only one timeout is ever pending.
                                    handler.sendEmptyMessageDelayed(68, 1000 * 10);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getString(R.string.way_paint_tips), R.id.content_tv);
                        universalDialog2.show();
                    }else {
                        ToastUtil.showToast(Main70Activity.this, R.string.please_draw);
                    }
                }
                break;
            // 起飞和降落
            case R.id.take_off_and_landing_layout:
                // Armed state 0 blocks both take-off and landing, and the user is told to unlock
                // first.
                if (flyReceiveInfo.getArmed() == 0) {
                    ToastUtil.showToast(this, R.string.unlock_takeoff_tips);
                    break;
                }
                if (!isTakeOffed()) {
                    // Message 4 is posted 1 s after the take-off command is sent. While it is
                    // pending, further taps do nothing, so repeated taps cannot send the command
                    // twice.
                    if (!handler.hasMessages(4)) {
                        if (debug)
                            Log.i("Main70Activity", "take_off_layout up:" + flySendInfo.getAutoTakeoff());
                        slideUnlockFragment = new SlideUnlockFragment();
                        slideUnlockFragment.setSlideUnlockCallBack(new SlideUnlockFragment.SlideUnlockCallBack() {
                            @Override
                            public void slideUnlockResult() {
                                // Master mode is left before take-off is requested, so the two
                                // commands never go out together.
                                quitMaster(); // 退出主人模式
                                flySendInfo.setAutoTakeoff(1);
                                notifyFlyCommand();
                                handler.sendEmptyMessageDelayed(4, 1000);
                                stopFollowModeView();

                                mapModule.refreshPhoneLatLng(home_lat, home_lng, getPhone_lat(), getPhone_lng(), fly_maxRadius); // 刷新视图
                            }
                        });
                        slideUnlockFragment.show(getSupportFragmentManager(), "SlideUnlockFragment");
                    }
                } else {
                    if (debug) Log.i("Main70Activity", "take_off_layout down:" + flySendInfo.getLength());
                    // Message 10 guards landing in the same way: one auto-land command per second
                    // at most.
                    if (!handler.hasMessages(10)) {
                        quitMaster(); // 退出主人模式
                        flySendInfo.setAutoLand(1);
                        notifyFlyCommand();
                        handler.sendEmptyMessageDelayed(10, 1000);
                    }
                }
                break;
            case R.id.map_gps_landing_layout:
                // Tapping during go-home cancels it instead of starting it. The same gpsMode 1
                // command is used in both directions, and the follow-up message 65 comes 1 s
                // later.
                if (flyReceiveInfo != null && flyReceiveInfo.getFlyMode() == 1) { // go home状态
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    ToastUtil.showToast(this, R.string.cancel_go_home);
                } else {
                    if (flyReceiveInfo != null && flyReceiveInfo.getGpsFine() != 1) {
                        ToastUtil.showToast(this, R.string.not_accurate_cannot_open);
                    } else {
                        slideUnlockFragment = new SlideUnlockFragment();
                        slideUnlockFragment.setGohome(true);
                        slideUnlockFragment.setSlideUnlockCallBack(new SlideUnlockFragment.SlideUnlockCallBack() {
                            @Override
                            public void slideUnlockResult() {
                                flySendInfo.setGpsMode(1);
                                notifyFlyCommand();
                                // Three messages are queued at increasing delays: 65 at 500 ms, 74
                                // at 600 ms and 71 at 1600 ms. They are handled in that order.
                                handler.sendEmptyMessageDelayed(65, 500);
                                handler.sendEmptyMessageDelayed(74, 600);
                                handler.sendEmptyMessageDelayed(71, 1600);
                            }
                        });
                        slideUnlockFragment.show(getSupportFragmentManager(), "SlideUnlockFragment");
                    }
                }
                break;
            case R.id.ptez_img:
                if (scaleLayout.getVisibility() != View.VISIBLE) {
                    scaleLayout.setVisibility(View.VISIBLE);
                    ptezImg.setSelected(true);
                } else {
                    scaleLayout.setVisibility(View.INVISIBLE);
                    ptezImg.setSelected(false);
                }
                break;
            // 横竖切换
            case R.id.port_layout:
                if (isBottom) {
                    ToastUtil.showToast(this, R.string.open_vison_follow_tips1);
                } else if (isRecording) {
                    ToastUtil.showToast(this, R.string.recording_cant_change);
                } else {
                    // Leaving portrait restores the previous camera parameters and forces
                    // landscape. Entering portrait only applies the portrait parameters and shows
                    // port_img. The rotation itself happens when port_img is tapped.
                    if (portLayout.isSelected()) {
                        portLayout.setSelected(false);
                        portImg.setVisibility(View.INVISIBLE);
                        changeRecordParam(lastCameraStr);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        // Portrait and night mode exclude each other: turning portrait on
                        // deselects night mode, and turning night mode on deselects portrait.
                        nightModelImg.setSelected(false);
                        menuLayout.setVisibility(View.INVISIBLE);
                        portImg.setVisibility(View.VISIBLE);
                        portLayout.setSelected(true);
                        changeRecordParam(portCameraStr);
                    }
                    // The portrait choice is kept both in memory and in settings.
                    isTmpPortrait = portLayout.isSelected();
                    settingHelper.setPortraitMode(portLayout.isSelected());
                }
                break;
            case R.id.port_img:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            // 录音
            case R.id.record_voice_btn:
                setRecordAudioView(!recordVoiceBtn.isSelected(), true);
                break;
            // 相机切换
            case R.id.change_camera:
                // Switching cameras is allowed only while neither portrait nor night mode is
                // selected.
                if (!portImg.isSelected() && !nightModelImg.isSelected()) {
                    switchCamera(switchCameraIndex);
                }
                break;
            // 夜航模式
            case R.id.night_model_img:
                // Repeated taps within the long fast-click window are ignored, because changing
                // camera parameters is slow.
                if (OnClickUtil.isFastClickLong()) {
                    break;
                }
                if (isBottom) {
                    ToastUtil.showToast(this, R.string.open_vison_follow_tips1);
                } else if (isRecording) {
                    ToastUtil.showToast(this, R.string.switch_camera_tips);
                } else {
                    // When night mode is already selected, a tap restores the camera parameters
                    // that were in use before it.
                    if (nightModelImg.isSelected()) {
                        changeRecordParam(lastCameraStr);
                    } else {
                        portImg.setVisibility(View.INVISIBLE);
                        portLayout.setSelected(false);
                        changeRecordParam(nightCameraStr);
                    }
                }
                break;
            case R.id.update_home_cancel_img:
                switchToMinMap();
                setAllViewVisible(View.VISIBLE);
                break;
            case R.id.update_position_tv:
                double[] centerLocationLatLng = getCenterLocationLatLng();

                // The new home point must lie within def_maxRadius of the aircraft's current
                // position. If it does not, no confirm dialog is shown.
                if (MapMathUtil.getDistance(getGps_fly_lat(), getGps_fly_lng(), centerLocationLatLng[0], centerLocationLatLng[1]) > def_maxRadius) {
                    ToastUtil.showToast(this, getContext().getResources().getString(R.string.route_exceeds_max_distance));
                    break;
                }

                UniversalDialog universalDialog3 = UniversalDialog.newInstance(getContext(),
                        R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int id, UniversalDialog dialog) {
                        if (id == R.id.submit_tv) {
                            updateHomeLocation();
                        }
                        soundPoolHelper.play(soundPoolHelper.buttomId);
                        dialog.dismiss();
                    }
                }).setTextForID(getContext().getString(R.string.update_home_location_tips), R.id.content_tv);
                universalDialog3.show();
                break;
            case R.id.ble_iv:
                // The BLE switch is ignored while armed state is 2 or while the remote-ID type is
                // 4.
                if (flyReceiveInfo.getArmed() == 2
                        || (remoteIdInfo != null
                        && remoteIdInfo.getType() == 4)) {
                    break;
                }
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv,
                        R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    // The command is held for one second and then reset to 0, so
                                    // the thread only sees it during that window.
                                    udpRemoteIdThread.setCmd(2);
                                    handler.postDelayed(() -> udpRemoteIdThread.setCmd(0), 1000L);
                                    ToastUtil.showToast(Main70Activity.this, R.string.ble_model);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getString(R.string.change_to_ble_mode_tips), R.id.content_tv).show();
                break;
            case R.id.error_iv:
                // The emergency command is sent without confirmation and is held for one second,
                // like the BLE command.
                udpRemoteIdThread.setCmd(1);
                handler.postDelayed(() -> udpRemoteIdThread.setCmd(0), 1000L);
                ToastUtil.showToast(this, R.string.send_emergency);
                break;
            case R.id.remote_id_layout:

                if (remoteIdInfoLayout.getVisibility() != View.VISIBLE) {
                    remoteIdInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    remoteIdInfoLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.find_btn:
                // A stored fix counts only if at least one coordinate is outside ±1. When both lie
                // in (-1, 1), the last position saved in settings is used instead. For example,
                // (0.3, -0.2) falls back to settings, and (0.3, 113.9) is used as is.
                if (fly_lat > 1 || fly_lat < -1 || fly_lng > 1 || fly_lng < -1) {
                    refreshFlyLatLng(fly_lat, fly_lng, true, true);
                } else {
                    refreshFlyLatLng(settingHelper.getFlyLat(), settingHelper.getFlyLon(), true, true);
                }
                setFindPath();
                break;
            case R.id.tv_tips:
                // The first 11 taps only count up. From the 12th tap on, each tap toggles test1.
                if (click > 10) {
                    test1.setVisibility(test1.getVisibility() != View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
                } else {
                    click++;
                }
                break;
            case R.id.tv_map_draw_text:
                if (ivDrawTips.getVisibility() == View.VISIBLE) {
                    ivDrawTips.setVisibility(View.INVISIBLE);
                } else {
                    ivDrawTips.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.speed_img:
                // Speed can be changed only in RC fast mode 3, where it alternates between 0 and
                // 1. Modes 0–2 show a toast, and any other value does nothing.
                switch (flyReceiveInfo.getRcFastMode()) {
                    case 0:
                    case 1:
                    case 2:
                        ToastUtil.showToast(this, R.string.in_yaokong, Toast.LENGTH_SHORT);
                        break;
                    case 3:
                        speedPercent++;
                        if (speedPercent > 1) speedPercent = 0;
                        setSpeedTv(speedPercent);
                        break;
                }
                break;
            case R.id.start_fly_truco:
                switch (trucoType) {
                    case 1:
                        UniversalDialog universalDialog6 = UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    openFarFly();
                                    setTipsText(R.string.get_away, false);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getContext().getString(R.string.far_fly_tips, paramWheel.getSelectedText()), R.id.content_tv);
                        universalDialog6.show();
                        break;
                    case 2:
                        UniversalDialog universalDialog7 = UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    openSkyFly();
                                    setTipsText(R.string.cross_sky, false);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getContext().getString(R.string.sky_fly_tips, paramWheel.getSelectedText()), R.id.content_tv);
                        universalDialog7.show();
                        break;
                    case 3:
                        UniversalDialog universalDialog8 = UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    openSpiraFly();
                                    setTipsText(R.string.spiral, false);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getContext().getString(R.string.spira_fly_tips), R.id.content_tv);
                        universalDialog8.show();
                        break;
                }
                // onClickStuntFly() runs as soon as the dialog is shown, before the user confirms
                // or cancels. It also runs when trucoType matches none of the cases and no dialog
                // opens.
                onClickStuntFly();


                break;
            case R.id.sd_info_layout:
                // Formatting is offered only when camera info exists and the settings report a
                // card.
                if (cameraInfo != null && settingHelper.getCardStatus()) {
                    tfFormatDialog = UniversalDialog.newInstance(getContext(), R.layout.dialog_choice,
                            new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View view, int id, UniversalDialog dialog) {
                            if (id == R.id.submit_tv) {
                                startTcpThread(Config.FORMAT, 0);
                                showDetectionView(SDLActivity.getContext().getResources().getString(R.string.tf_format_in));
                            }
                            soundPoolHelper.play(soundPoolHelper.buttomId);
                            dialog.dismiss();
                            // The reference is cleared on dismiss, so a non-null tfFormatDialog
                            // means the format prompt is showing.
                            tfFormatDialog = null;
                        }
                    }).setTextForID(getContext().getString(R.string.tf_format_short), R.id.content_tv);
                    tfFormatDialog.show();
                }

                break;
            case R.id.close_full:
                stopFullScreen();
                break;
            case R.id.video_img:
                // In photo mode, a new photo starts only if none is in progress. Otherwise the tap
                // falls through to the sound. In video mode the tap toggles recording, but only
                // while previewing.
                if(cameraTakePic){
                    if(!isTakingPhoto){
                        startTakePhotoThread(false);
                        return;
                    }
                }else{
                    if (isPreviewing()) {
                        if (!isRecording) {
                            recordStart(false, true);
                        }else {
                            recordStop(false, true, false, false);
                        }
                    }
                }
                break;
            case R.id.radar_view2:
                changeShowMap(true);
                break;
            case R.id.show_radar_iv:
                changeShowMap(false);
                break;
            case R.id.zoom_tips_btn:
                zoomTipsLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.zoom_tips_layout:
                zoomTipsLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.sight_close_img:
                scaleLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ar_img:
                showARLayout();
                break;
            // 菜单
            case R.id.menu_iv:
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.setVisibility(View.INVISIBLE);
                } else {
                    // A non-zero menuModel means a mode is running. In that case the tap stops
                    // that mode and resets menuModel, instead of opening the menu.
                    if (menuModel == 0) {
                        menuLayout.setVisibility(View.VISIBLE);
                    } else {
                        switch (menuModel) {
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
                                onClickStuntFly();
                                break;
                            default:
                                break;
                        }
                        menuModel = 0;
                    }
                }
                break;
            case R.id.mv_img: // MV
                if(isTrailModel){
                    stopTrailModel();
                }
                // At a codec width of 2000 or more, the MV screen does not open at all. Below
                // that, any running recording is stopped and the timers are reset to 0.
                if (mediaCodecWidth >= 2000) { // MV 录像不支持
                    ToastUtil.showToast(this, R.string.hd_not_mv);
                } else {
                    if (isRecording) {
                        recordStop(false, true, false, false);
                    }
                    mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                    mvTimeLongTv.setText(TimeUtil.secToTime(0));
                    // Views hidden here are shown again by the cancel button of the MV screen.
                    openGPSLayout(7);
                    setAllViewVisible(View.INVISIBLE);
                    mvLayout.setVisibility(View.VISIBLE);
                    mvSeekBar.setProgress(0);
                }
                break;
            case R.id.switch_camera_img:
                // A pending message 73 means a camera switch is already queued. Further taps are
                // dropped until it has been handled.
                if (cameraInfo != null && isPreviewing() && !handler.hasMessages(73)) {
                    handler.sendEmptyMessage(73);
                }
                break;
            case R.id.take_photos_img:
                if(isRecording){
                    recordStop(isAPPRecord, true, false, false);
                }
                // takePhotosImg is selected exactly when cameraTakePic is false. Any recording is
                // stopped before the mode flips.
                cameraTakePic = !cameraTakePic;
                if(cameraTakePic){
                    takePhotosImg.setSelected(false);
                    videoImg.setImageResource(R.drawable.wf31_takephoto);
                }else{
                    takePhotosImg.setSelected(true);
                    videoImg.setImageResource(R.drawable.src_camera790);
                }
                break;
            case R.id.vr_img:
                // VR mode starts only while previewing, in normal follow mode 1, with fly mode 0,
                // and from the mini map.
                if (isPreviewing() && followMode == 1 && flyReceiveInfo.getFlyMode() == 0 && miniMapFlag) {
                    if(isTrailModel){
                        stopTrailModel();
                    }
                    startVRModel();
                }
                break;
            // 选择音乐
            case R.id.mv_name_tv:
                // Any recording is stopped before the music picker opens.
                if(isRecording){
                    recordStop(false, true, false, false);
                }
                mvMusicFragment = new MVMusicFragment();
                Bundle args = new Bundle();
                args.putBoolean("extra_dialog_cancelable", true);
                mvMusicFragment.setArguments(args);
                mvMusicFragment.show(getSupportFragmentManager(), "MVMusicFragment");
                break;
            default:
                break;
        }
        // Every branch that ends with break plays the button sound here. The main_layout branch
        // and the photo-start path of video_img return early and stay silent. Confirm dialogs play
        // their own sound again when dismissed.
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }

}
