package com.hy.syma.activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.hy.syma.map.MapActivity;
import com.hy.syma.view.HelperGridsView;
import com.hy.syma.view.HomeLayout;
import com.hy.syma.view.ImageLinearLayout;

/**
 * Flight screen on top of MapActivity. It keeps the view references for this layout and sends
 * every click to onViewClicked.
 */
public class TMPActivity extends MapActivity {
    /**
     * These are typed as plain View because the only call made on them in this class is
     * setOnClickListener. Clicks are wired only through these m-prefixed fields.
     */
    private View mZoomTipsLayout;
    private View mMapModeImg;
    private View mUpdateHomeCancelImg;
    private View mMapPositionImg;
    private View mMainSetImg;
    private View mNightModelImg;
    private View mTakeOffAndLandingLayout;
    private View mTakePhotosImg;
    private View mBleIv;
    private View mErrorIv;
    private View mZoomTipsBtn;
    private View mBtSwitch;
    private View mRadarView2;
    private View mArImg;
    private View mFindBtn;
    private View mShowRadarIv;
    private View mSightCloseImg;
    private View mCircleImg;
    private View mMenuIv;
    private View mMapModeStandardImg;
    private View mMapModeSatelliteImg;
    private View mMapModeMixImg;
    private View mMapPositionPlaneImg;
    private View mMapPositionLocationImg;
    private View mUpdatePositionTv;
    private View mIvClockwiseRoundBtn;
    private View mIvMasterTrackBtn;
    private View mIvGpsTrackBtn;
    private View mIvMapRoundDirectionBtn;
    private View mIvMapClearBtn;
    private View mIvMapDrawBtn;
    private View mIvMapDrawLayoutBtn;
    private View mTvMapDrawText;
    private View mStuntFly;
    private View mFlightRecorderImg;
    private View mTvTips;
    private View mIvMapSendBtn;
    private View mIvMapRoundSendBtn;
    private View mFolderImg;
    private View mVrImg;
    private View mSpeedImg;
    private View mVideoImg;
    private View mPalmImg;
    private View mControlBtn;
    private View mMapGpsLandingLayout;
    private View mMainGpsInfoBtn;
    private View mChangeCamera;
    private View mCloseFull;
    private View mStartFlyTruco;
    private View mRemoteIdLayout;
    private View mFlyTruco3Img;
    private View mFlyTruco2Img;
    private View mFlyTruco1Img;
    private View mPortImg;
    private View mPortLayout;
    private View mSdInfoLayout;
    private View mMvDetectImg;
    private View mMvGameImg;
    private View mMvVideoImg;
    private View mMvPhotoImg;
    private View mMvCancelImg;
    private View mMvRandImg;
    private View mMvFilterImg;
    private View mMvNameTv;
    private View mMvFileLayout;
    private View mMvImg;
    private View mRecordVoiceBtn;
    private View mPtezImg;
    private View mSearchHomeImg;
    private View mSearchRcImg;
    private View mSearchDroneImg;
    private View mMvRotateImg;
    private View mSwitchCameraImg;
    private View mMainLayout;
    private View mMainBackIv;
    private View mIvBat;
    /**
     * These three fields are separate from mMainGpsInfoBtn, mCloseFull and the other m-prefixed
     * fields with similar names. Lookups fill these fields, but listeners are attached to the
     * m-prefixed ones.
     */
    private ImageView mainGpsInfoBtn;
    private ImageView idIv;
    private ImageView closeFull;
    /**     顶部UI     **/
    private ConstraintLayout mainTopLayout;
    /**     返回键        **/
    private ImageView backImg;
    /**     飞机电量信息            **/
    private ImageView ivBat;
    private TextView droneBatValue;
    /**     遥控器电量            **/
    private ImageView ivRFBat;
    private RoundCornerProgressBar batPro;
    /**     绘制航线开始按钮        **/
    private ImageView ivMapDrawBtn;
    /**     绘制航线清除按钮          **/
    private ImageView ivMapClearBtn;
    /**     绘制航线布局按钮        **/
    private ImageLinearLayout ivMapDrawLayoutBtn;
    /**     绘制提示        */
    private ImageView ivDrawTips;
    /**     环绕提示          */
    private ImageView ivCircleTips;
    /**     航线图层            **/
    private ConstraintLayout ivMapDrawLayout;
    /**     环绕图标        **/
    private ImageLinearLayout ivMapCircleLayoutBtn;
    /**     环绕图层        **/
    private ConstraintLayout ivMapCircleLayout;
    private ImageLinearLayout controlBtn;
    private ConstraintLayout fullScreenTips;
    private HelperGridsView helperGridsView;

    private HomeLayout homeLayout;
    private LinearLayout dialogTipsLayout;
    /** 地图绘圆     **/
    private ImageView ivMapCircleDirectionBtn;
    private ImageView ivClockwiseCircleBtn;
    private ImageView mapGpsLandingLayout;
    private ImageLinearLayout ivGpsTrackBtn;
    private TextView gpsDataText;
    private ConstraintLayout gpsInfoLayout;
    private TextView latTv;
    private TextView lonTv;
    private TextView altTv;
    private TextView disTv;
    private TextView disSpeedTv;
    private TextView altSpeedTv;
    private TextView disTitle;
    private TextView disSpeedTitle;
    private TextView altSpeedTitle;
    /** 地图右侧按钮     **/
    private ConstraintLayout mapPositionLayout;
    private ConstraintLayout mapModeLayout;
    private ImageView mapModeStandardSelectImg;
    private ImageView mapModeSatelliteSelectImg;
    private ImageView mapModeMixSelectImg;
    private TextView gpsTv;
    private TextView gpsQualityTv;
    private TextView locationInfoTv;
    private LinearLayout eptzRollLayout;
    private ImageView leftImg;

    private ImageView flyTruco1Img;
    private ImageView flyTruco2Img;
    private ImageView flyTruco3Img;
    private ImageView ivMag;
    private TextView frameTv;
    /**
     * The Button found by the bt_switch id. The click listener further down is attached to
     * mBtSwitch, a different field.
     */
    private Button bt_switch;

    private RoundCornerProgressBar downloadProgress;
    private ImageView folderImg;
    private View cameraShade;

    private ImageView mainWifiIv;

    private TextView gpsLandingTips;
    private TextView landingTips;
    private TextView lowBatTips;

    /**
     * Resolves every view inside the given root. findViewById searches that view and its
     * descendants, so the root must already be inflated and hold these ids. An id that is not
     * under the root gives null, and that only shows up when the field is first used. The views
     * are resolved first and listeners attached last.
     */
    private void bindView(View view){
        ivMapDrawBtn = view.findViewById(com.hy.syma.R.id.iv_map_draw_btn);
        ivMapClearBtn = view.findViewById(com.hy.syma.R.id.iv_map_clear_btn);
        // The assignment casts the lookup result to the field type. If the layout element with
        // this id is another class, a ClassCastException is thrown here, not later. The same holds
        // for every typed field below, such as controlBtn and the RoundCornerProgressBar fields.
        ivMapDrawLayoutBtn = view.findViewById(com.hy.syma.R.id.iv_map_draw_layout_btn);
        radarBg = view.findViewById(com.hy.syma.R.id.radar_bg2);
        mvArLayout = view.findViewById(com.hy.syma.R.id.mv_ar_layout);
        // The view with the radar_view2 id goes into radarView. The listener further down is set
        // on mRadarView2, a separate field.
        radarView = view.findViewById(com.hy.syma.R.id.radar_view2);
        radarXian = view.findViewById(com.hy.syma.R.id.radar_xian);
        radarLayout = view.findViewById(com.hy.syma.R.id.radar_layout);
        myScrollView = view.findViewById(com.hy.syma.R.id.my_scroll_view);
        dialogTipsLayout = view.findViewById(com.hy.syma.R.id.dialog_tips_layout);
        scaleLayout = view.findViewById(com.hy.syma.R.id.scale_layout);
        sightSeekBar = view.findViewById(com.hy.syma.R.id.sight_seek_bar);
        // The field names say circle, but the ids say round. Search the layout by the id, not by
        // the field name. This applies here, on the next line, to ivMapCircleLayout and to
        // ivMapCircleLayoutBtn.
        ivMapCircleDirectionBtn = view.findViewById(com.hy.syma.R.id.iv_map_round_direction_btn);
        ivClockwiseCircleBtn = view.findViewById(com.hy.syma.R.id.iv_clockwise_round_btn);
        mapGpsLandingLayout = view.findViewById(com.hy.syma.R.id.map_gps_landing_layout);
        menuIv = view.findViewById(com.hy.syma.R.id.menu_iv);
        tvMapRoundText = view.findViewById(com.hy.syma.R.id.tv_map_round_text);
        tvMapDrawText = view.findViewById(com.hy.syma.R.id.tv_map_draw_text);
        ivDrawTips = view.findViewById(com.hy.syma.R.id.iv_draw_tips);
        ivCircleTips = view.findViewById(com.hy.syma.R.id.iv_circle_tips);
        zoomTipsLayout = view.findViewById(com.hy.syma.R.id.zoom_tips_layout);
        zoomAnimIv = view.findViewById(com.hy.syma.R.id.zoom_anim_iv);
        homeLayout = view.findViewById(com.hy.syma.R.id.home_layout);
        mainTopLayout = view.findViewById(com.hy.syma.R.id.main_top_layout);
        ivMapDrawLayout = view.findViewById(com.hy.syma.R.id.iv_map_draw_layout);
        ivMapCircleLayout = view.findViewById(com.hy.syma.R.id.iv_map_round_layout);
        gpsInfoLayout = view.findViewById(com.hy.syma.R.id.gps_info_layout);
        remoteIdInfoLayout = view.findViewById(com.hy.syma.R.id.remote_id_info_layout);
        closeFull = view.findViewById(com.hy.syma.R.id.close_full);
        idIv = view.findViewById(com.hy.syma.R.id.id_iv);
        uasIdTv = view.findViewById(com.hy.syma.R.id.uas_tv);
        uasTypeTv = view.findViewById(com.hy.syma.R.id.uas_type_tv);
        statusTv = view.findViewById(com.hy.syma.R.id.status_tv);
        latTv = view.findViewById(com.hy.syma.R.id.lat_tv);
        lonTv = view.findViewById(com.hy.syma.R.id.lon_tv);
        altTv = view.findViewById(com.hy.syma.R.id.alt_tv);
        disTv = view.findViewById(com.hy.syma.R.id.dis_tv);
        disSpeedTv = view.findViewById(com.hy.syma.R.id.dis_speed_tv);
        altSpeedTv = view.findViewById(com.hy.syma.R.id.alt_speed_tv);
        disTitle = view.findViewById(com.hy.syma.R.id.dis_title);
        disSpeedTitle = view.findViewById(com.hy.syma.R.id.dis_speed_title);
        altSpeedTitle = view.findViewById(com.hy.syma.R.id.alt_speed_title);
        tipsLayout = view.findViewById(com.hy.syma.R.id.tips_layout);
        tipsTv = view.findViewById(com.hy.syma.R.id.tips_tv);
        mapRightLayout = view.findViewById(com.hy.syma.R.id.map_right_layout);
        mapPositionLayout = view.findViewById(com.hy.syma.R.id.map_position_layout);
        mapModeLayout = view.findViewById(com.hy.syma.R.id.map_mode_layout);
        // These three selection images are separate fields from mMapModeStandardImg,
        // mMapModeSatelliteImg and mMapModeMixImg. The click listeners are attached to those
        // fields.
        mapModeStandardSelectImg = view.findViewById(com.hy.syma.R.id.map_mode_standard_select_img);
        mapModeSatelliteSelectImg = view.findViewById(com.hy.syma.R.id.map_mode_satellite_select_img);
        mapModeMixSelectImg = view.findViewById(com.hy.syma.R.id.map_mode_mix_select_img);
        gpsLandingTips = view.findViewById(com.hy.syma.R.id.gps_landing_tips);
        landingTips = view.findViewById(com.hy.syma.R.id.landing_tips);
        lowBatTips = view.findViewById(com.hy.syma.R.id.low_bat_tips);
        folderImg = view.findViewById(com.hy.syma.R.id.folder_img);
        tvBottomTips = view.findViewById(com.hy.syma.R.id.tv_bottom_tips);
        mainWifiIv = view.findViewById(com.hy.syma.R.id.main_wifi_iv);
        ivGpsTrackBtn = view.findViewById(com.hy.syma.R.id.iv_gps_track_btn);
        bt_switch = view.findViewById(com.hy.syma.R.id.bt_switch);
        ivMag = view.findViewById(com.hy.syma.R.id.iv_mag);
        tvMag = view.findViewById(com.hy.syma.R.id.tv_mag);
        videoImg = view.findViewById(com.hy.syma.R.id.video_img);
        vrImg = view.findViewById(com.hy.syma.R.id.vr_img);
        takePhotosImg = view.findViewById(com.hy.syma.R.id.take_photos_img);
        takeOffAndLadingLayout = view.findViewById(com.hy.syma.R.id.take_off_and_landing_layout);
        // The back image is looked up by the main_back_iv id. Its click is wired through
        // mMainBackIv.
        backImg = view.findViewById(com.hy.syma.R.id.main_back_iv);
        speedImg = view.findViewById(com.hy.syma.R.id.speed_img);
        rockerLeftView = view.findViewById(com.hy.syma.R.id.rocker_left_view);
        rockerRightView = view.findViewById(com.hy.syma.R.id.rocker_right_view);
        mainGpsInfoBtn = view.findViewById(com.hy.syma.R.id.main_gps_info_btn);
        tvModeInfo = view.findViewById(com.hy.syma.R.id.tv_mode_info);
        palmImg = view.findViewById(com.hy.syma.R.id.palm_img);
        numberTv = view.findViewById(com.hy.syma.R.id.number_tv);
        shareImg = view.findViewById(com.hy.syma.R.id.share_img);
        frameTv = view.findViewById(com.hy.syma.R.id.frame_tv);
        recordTimeTv = view.findViewById(com.hy.syma.R.id.record_time_tv);
        mv_recordTimeTv = view.findViewById(com.hy.syma.R.id.mv_record_time_tv);
        controlBtn = view.findViewById(com.hy.syma.R.id.control_btn);
        // The circle button uses the circle_img id, not a round id like the other circle views.
        ivMapCircleLayoutBtn = view.findViewById(com.hy.syma.R.id.circle_img);
        unLockText = view.findViewById(com.hy.syma.R.id.un_lock_text);
        tvVertical = view.findViewById(com.hy.syma.R.id.tv_vertical);
        tvHorizontal = view.findViewById(com.hy.syma.R.id.tv_horizontal);
        tvSpeedV = view.findViewById(com.hy.syma.R.id.tv_speed_v_text);
        tvSpeedH = view.findViewById(com.hy.syma.R.id.tv_speed_h_text);
        rcSignalIv = view.findViewById(com.hy.syma.R.id.rc_signal_iv);
        ivBat = view.findViewById(com.hy.syma.R.id.iv_bat);
        droneBatValue = view.findViewById(com.hy.syma.R.id.drone_bat_value);
        tvBat = view.findViewById(com.hy.syma.R.id.tv_bat);
        tvRFBat = view.findViewById(com.hy.syma.R.id.tv_rf_bat);
        ivRFBat = view.findViewById(com.hy.syma.R.id.iv_rf_bat);
        batPro = view.findViewById(com.hy.syma.R.id.bat_progress);
        gpsDataText = view.findViewById(com.hy.syma.R.id.gps_data_text);
        cameraShade = view.findViewById(com.hy.syma.R.id.camera_shade);
        vSelectMasterLayout = view.findViewById(com.hy.syma.R.id.v_select_master_layout);
        tvSelectMasterTips = view.findViewById(com.hy.syma.R.id.tv_select_master_tips);
        rockerSuperView = view.findViewById(com.hy.syma.R.id.rocker_super_view);
        mvFilterNameTv = view.findViewById(com.hy.syma.R.id.mv_filter_name_tv);
        mvFilterImg = view.findViewById(com.hy.syma.R.id.mv_filter_img);
        mvRandImg = view.findViewById(com.hy.syma.R.id.mv_rand_img);
        mvCancelImg = view.findViewById(com.hy.syma.R.id.mv_cancel_img);
        mvVGuideLine = view.findViewById(com.hy.syma.R.id.mv_v_guide_line);
        mvFileLayout = view.findViewById(com.hy.syma.R.id.mv_file_layout);
        osdInfo = view.findViewById(com.hy.syma.R.id.osd_info);
        mvNameTv = view.findViewById(com.hy.syma.R.id.mv_name_tv);
        mvSeekBar = view.findViewById(com.hy.syma.R.id.mv_seek_bar);
        mvCurrentTimeTv = view.findViewById(com.hy.syma.R.id.mv_current_time_tv);
        mvTimeLongTv = view.findViewById(com.hy.syma.R.id.mv_time_long_tv);
        mvFilterView = view.findViewById(com.hy.syma.R.id.mv_filter_view);
        mvScreenView = view.findViewById(com.hy.syma.R.id.mv_screen_view);
        mvGameImg = view.findViewById(com.hy.syma.R.id.mv_game_img);
        mvLineImg = view.findViewById(com.hy.syma.R.id.mv_line_img);
        mvDetectImg = view.findViewById(com.hy.syma.R.id.mv_detect_img);
        mvVideoImg = view.findViewById(com.hy.syma.R.id.mv_video_img);
        stuntFly = view.findViewById(com.hy.syma.R.id.stunt_fly);
        test1 = view.findViewById(com.hy.syma.R.id.test1);
        sdInfo = view.findViewById(com.hy.syma.R.id.sd_info);
        tvTips = view.findViewById(com.hy.syma.R.id.tv_tips);
        gpsTv = view.findViewById(com.hy.syma.R.id.gps_tv);
        gpsQualityTv = view.findViewById(com.hy.syma.R.id.gps_quality_tv);
        locationInfoTv = view.findViewById(com.hy.syma.R.id.location_info_tv);
        updateHomeLayout = view.findViewById(com.hy.syma.R.id.update_home_layout);
        mvImg = view.findViewById(com.hy.syma.R.id.mv_img);
        mvRotateImg = view.findViewById(com.hy.syma.R.id.mv_rotate_img);
        mvLayout = view.findViewById(com.hy.syma.R.id.mv_layout);
        downloadProgress = view.findViewById(com.hy.syma.R.id.download_progress);
        sensoryLeftView = view.findViewById(com.hy.syma.R.id.sensory_left_view);
        mvArView = view.findViewById(com.hy.syma.R.id.mv_ar_view);
        menuLayout = view.findViewById(com.hy.syma.R.id.menu_layout);
        ptezImg = view.findViewById(com.hy.syma.R.id.ptez_img);
        portLayout = view.findViewById(com.hy.syma.R.id.port_layout);
        portImg = view.findViewById(com.hy.syma.R.id.port_img);
        ptzUp = view.findViewById(com.hy.syma.R.id.ptz_up);
        ptzDown = view.findViewById(com.hy.syma.R.id.ptz_down);
        trucolLayout = view.findViewById(com.hy.syma.R.id.trucol_layout);
        trucolParam = view.findViewById(com.hy.syma.R.id.trucol_param);
        paramWheel = view.findViewById(com.hy.syma.R.id.param_wheel);
        flyTruco1Img = view.findViewById(com.hy.syma.R.id.fly_truco1_img);
        flyTruco2Img = view.findViewById(com.hy.syma.R.id.fly_truco2_img);
        flyTruco3Img = view.findViewById(com.hy.syma.R.id.fly_truco3_img);

        nightModelImg = view.findViewById(com.hy.syma.R.id.night_model_img);
        recordVoiceBtn = view.findViewById(com.hy.syma.R.id.record_voice_btn);

        fullScreenTips = view.findViewById(com.hy.syma.R.id.full_screen_tips);
        helperGridsView = view.findViewById(com.hy.syma.R.id.helper_grids_view);
        voiceTvLayout = view.findViewById(com.hy.syma.R.id.voice_tv_layout);
        voiceForward = view.findViewById(com.hy.syma.R.id.voice_forward);
        voiceBackward = view.findViewById(com.hy.syma.R.id.voice_backward);
        voiceLeft = view.findViewById(com.hy.syma.R.id.voice_left);
        voiceRight = view.findViewById(com.hy.syma.R.id.voice_right);
        voiceTakeOff = view.findViewById(com.hy.syma.R.id.voice_take_off);
        voiceLanding = view.findViewById(com.hy.syma.R.id.voice_landing);
        voiceStop = view.findViewById(com.hy.syma.R.id.voice_stop);

        eptzRollLayout = view.findViewById(com.hy.syma.R.id.eptz_roll_layout);
        // Field and id names differ here: leftImg is bound to left_btn.
        leftImg = view.findViewById(com.hy.syma.R.id.left_btn);
        rightImg = view.findViewById(com.hy.syma.R.id.right_btn);
        ptzLayout = view.findViewById(com.hy.syma.R.id.ptz_layout);
        ptzView = view.findViewById(com.hy.syma.R.id.ptz_view);

        // Every listener passes only the clicked view to onViewClicked. That method has to tell
        // the sources apart by v alone, so a new clickable view needs a listener here and a case
        // in onViewClicked that recognises it.
        mMainBackIv.setOnClickListener((View v)->{
            onViewClicked(v);
        });
        mIvMapDrawLayoutBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mIvMapDrawBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mIvMapClearBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mIvMapRoundDirectionBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mBtSwitch.setOnClickListener((v)->{
            onViewClicked(v);
        });//切换视角
        // A child view with its own click listener consumes the tap. This layout only receives
        // taps that land outside its clickable children.
        mMainLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mSwitchCameraImg.setOnClickListener((v)->{
            onViewClicked(v);
        });

        mIvGpsTrackBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });

        mIvClockwiseRoundBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mStuntFly.setOnClickListener((v)->{
            onViewClicked(v);
        });//特技
        mNightModelImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//夜间模式
        mTakeOffAndLandingLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });//起飞降落
        mTakePhotosImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//拍照
        mVideoImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//录像
        mPalmImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mIvMasterTrackBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mSpeedImg.setOnClickListener((v)->{
            onViewClicked(v);
        });

        mVrImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//vr
        mMainGpsInfoBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mFolderImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        // setOnClickListener makes a view clickable. After this, tips and other text views
        // attached here take the touch and stop it from reaching the layout behind them.
        mTvTips.setOnClickListener((v)->{
            onViewClicked(v);
        });
        // This and the next listener share a comment, but they arrive in onViewClicked as
        // different views. The round send and the draw send are told apart only by v.
        mIvMapRoundSendBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });//地图发送
        mIvMapSendBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });//地图发送
        mFlightRecorderImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mTvMapDrawText.setOnClickListener((v)->{
            onViewClicked(v);
        });//地图绘图
        mMapGpsLandingLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });//gps自动降落
        mControlBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMainSetImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//设置菜单点击
        // Both the zoom tips layout and its button forward the click. A tap on the button is
        // consumed by the button, so the layout only gets taps outside it. The same split applies
        // to mPortLayout and mPortImg, and to mMvFileLayout and the controls inside it.
        mZoomTipsLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });//zoom提示框点击
        mZoomTipsBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });//zoom提示框点击
        mMvRotateImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//video旋转
        mFindBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });//寻找

        mArImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//ar打开关闭
        mIvBat.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvNameTv.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvFilterImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//filter提示框点击
        mMvRandImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvCancelImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvVideoImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvPhotoImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvGameImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvDetectImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMvFileLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mSightCloseImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//视角矫正关闭按钮
        mCircleImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//环绕的开关
        mMenuIv.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mPtezImg.setOnClickListener((v)->{
            onViewClicked(v);
        });//云台上下
        mRecordVoiceBtn.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mRadarView2.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mShowRadarIv.setOnClickListener((v)->{
            onViewClicked(v);
        });

        mSdInfoLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mPortLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mPortImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        // The three truco images and the start button each forward their own view. Choosing an
        // image and starting are separate clicks.
        mFlyTruco1Img.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mFlyTruco2Img.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mFlyTruco3Img.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mStartFlyTruco.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mRemoteIdLayout.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mBleIv.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mErrorIv.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mChangeCamera.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mCloseFull.setOnClickListener((v)->{
            onViewClicked(v);
        });
        // The mode image and the three mode choices all go to onViewClicked. The selection images
        // bound above are not wired here.
        mMapModeImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMapModeStandardImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMapModeSatelliteImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMapModeMixImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        // The position image and its plane and location choices follow the same pattern as the map
        // mode views.
        mMapPositionImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMapPositionPlaneImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mMapPositionLocationImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mUpdateHomeCancelImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mUpdatePositionTv.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mSearchDroneImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mSearchRcImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
        mSearchHomeImg.setOnClickListener((v)->{
            onViewClicked(v);
        });
    }
}
