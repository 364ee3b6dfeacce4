package com.hy.syma.activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.view.HelperGridsView;
import com.hy.syma.view.HomeLayout;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.TrailLayoutView;

/**
 * Receives callbacks from the map, TCP, UDP, JNI, media codec, live, frame change, trail and music
 * interfaces listed here. It keeps references to the views of one inflated layout and sends their
 * clicks to a single handler, onViewClicked.
 */
public class Main70Activity extends ARApplication
    implements
    OnMapCallback,
    TcpObserver,
    OnMediaCodecErrorListener,
    ChangeFrameCallBack,
    UdpHandlerInterface,
    FlyReceiveInterface,
    FromJNIInterface,
    LiveInterface,
    TrailLayoutView.TrailListener,
    MusicObserver {

  /**
   * Each of these is kept only to attach onViewClicked in bindView. They are typed as plain View
   * so that any layout element can be registered. Several share an id with a typed field below and
   * so refer to the same view object. For example, mControlBtn and controlBtn both come from
   * control_btn.
   */
  private View mMainSetImg;
  private View mSpeedImg;
  private View mVrImg;
  private View mPtezImg;
  private View mControlBtn;
  private View mIvMapRoundSendBtn;
  private View mIvMapSendBtn;
  private View mStuntFly;
  private View mNightModelImg;
  private View mTvMapDrawText;
  private View mIvMapDrawLayoutBtn;
  private View mIvMapDrawBtn;
  private View mIvMapClearBtn;
  private View mIvMapRoundDirectionBtn;
  private View mBtSwitch;
  private View mMainLayout;
  private View mSwitchCameraImg;
  private View mStartFlyTruco;
  private View mIvGpsTrackBtn;
  private View mIvClockwiseRoundBtn;
  private View mTakePhotosImg;
  private View mTakeOffAndLandingLayout;
  private View mVideoImg;
  private View mPalmImg;
  private View mIvMasterTrackBtn;
  private View mFlyTruco1Img;
  private View mFlyTruco2Img;
  private View mFlyTruco3Img;
  private View mMenuIv;
  private View mCircleImg;
  private View mSightCloseImg;
  private View mMvFileLayout;
  private View mMvDetectImg;
  private View mMvImg;
  private View mMvGameImg;
  private View mMvPhotoImg;
  private View mMvVideoImg;
  private View mMvCancelImg;
  private View mMvRandImg;
  private View mMvFilterImg;
  private View mMvNameTv;
  private View mIvBat;
  private View mSdInfoLayout;
  private View mArImg;
  private View mFindBtn;
  private View mZoomTipsBtn;
  private View mZoomTipsLayout;
  private View mMvRotateImg;
  private View mFlightRecorderImg;
  private View mMapGpsLandingLayout;
  private View mFolderImg;
  private View mMainGpsInfoBtn;
  private View mTvTips;
  private View mRecordVoiceBtn;
  private View mPortImg;
  private View mPortLayout;
  private View mRadarView2;
  private View mShowRadarIv;
  private View mChangeCamera;
  private View mCloseFull;
  private View mErrorIv;
  private View mBleIv;
  private View mRemoteIdLayout;
  private View mMainBackIv;
  private View mUpdateHomeCancelImg;
  private View mUpdatePositionTv;
  private View mMapModeImg;
  private View mMapPositionImg;
  private View mMapModeStandardImg;
  private View mMapModeSatelliteImg;
  private View mMapModeMixImg;
  private View mMapPositionPlaneImg;
  private View mMapPositionLocationImg;
  private View mSearchDroneImg;
  private View mSearchRcImg;
  private View mSearchHomeImg;

  /**
   * These are typed references used to change content or state, such as text, images and progress.
   * They are null until bindView runs, so code that reads them before binding fails.
   */
  private TextView disTitle, disSpeedTitle, altSpeedTitle;
  private TextView disTv, disSpeedTv, altSpeedTv, altTv;
  private ImageView mainWifiIv;
  private ImageLinearLayout ivGpsTrackBtn;
  private LinearLayout dialogTipsLayout;
  private ImageView backImg;
  private ImageView mainGpsInfoBtn;
  private TextView frameTv;
  private ImageLinearLayout controlBtn;
  private ImageLinearLayout ivMapCircleLayoutBtn;
  private ImageView ivBat;
  private TextView droneBatValue;
  private ImageView ivRFBat;
  private RoundCornerProgressBar batPro;

  private TextView gpsDataText;

  private View cameraShade;

  private TextView gpsTv;
  private TextView gpsQualityTv;
  private TextView locationInfoTv;
  private RoundCornerProgressBar downloadProgress;
  private ImageView flyTruco1Img;
  private ImageView flyTruco2Img;
  private ImageView flyTruco3Img;
  private ConstraintLayout fullScreenTips;
  private HelperGridsView helperGridsView;
  private LinearLayout eptzRollLayout;
  private ImageView leftImg;

  private ImageView ivMapDrawBtn;
  private ImageView ivMapClearBtn;
  private ImageLinearLayout ivMapDrawLayoutBtn;
  private ImageView ivMapCircleDirectionBtn;
  private ImageView ivClockwiseCircleBtn;
  private ImageView mapGpsLandingLayout;
  private ImageView ivDrawTips;
  private ImageView ivCircleTips;
  private HomeLayout homeLayout;
  private ConstraintLayout mainTopLayout;
  private ConstraintLayout ivMapDrawLayout;
  private ConstraintLayout ivMapCircleLayout;
  private ConstraintLayout gpsInfoLayout;
  private ImageView closeFull;
  private ImageView idIv;
  private TextView latTv;
  private TextView lonTv;
  private ConstraintLayout mapPositionLayout;
  private ConstraintLayout mapModeLayout;
  private ImageView mapModeStandardSelectImg;
  private ImageView mapModeSatelliteSelectImg;
  private ImageView mapModeMixSelectImg;
  private TextView gpsLandingTips;
  private TextView landingTips;
  private TextView lowBatTips;
  private ImageView folderImg;
  private Button bt_switch;
  private ImageView ivMag;

  /**
   * Resolves every view reference from the given root and wires the shared click handler. Lookups
   * must run before the listener block, because that block dereferences the fields assigned here.
   * Calling this again with another root rebinds every field to that root's views. Views from the
   * earlier root keep the listeners already set on them.
   */
  private void bindView(View view) {
    ivMapDrawBtn = view.findViewById(R.id.iv_map_draw_btn);
    ivMapClearBtn = view.findViewById(R.id.iv_map_clear_btn);
    ivMapDrawLayoutBtn = view.findViewById(R.id.iv_map_draw_layout_btn);
    // radar_view2 is looked up here into radarView and again below into mRadarView2. Both refer to
    // one view, which also receives the shared click handler.
    radarBg = view.findViewById(R.id.radar_bg2);
    mvArLayout = view.findViewById(R.id.mv_ar_layout);
    mainSetLayout = view.findViewById(R.id.main_set_layout);
    radarView = view.findViewById(R.id.radar_view2);
    radarXian = view.findViewById(R.id.radar_xian);
    radarLayout = view.findViewById(R.id.radar_layout);
    myScrollView = view.findViewById(R.id.my_scroll_view);
    // This is the only explicit cast here. The other assignments rely on the generic findViewById
    // inferring the field's type. In both cases, a layout view whose class does not match the
    // field type throws ClassCastException at that assignment, not when the view is first used.
    dialogTipsLayout = (LinearLayout) view.findViewById(R.id.dialog_tips_layout);
    scaleLayout = view.findViewById(R.id.scale_layout);
    sightSeekBar = view.findViewById(R.id.sight_seek_bar);
    ivMapCircleDirectionBtn = view.findViewById(R.id.iv_map_round_direction_btn);
    ivClockwiseCircleBtn = view.findViewById(R.id.iv_clockwise_round_btn);
    mapGpsLandingLayout = view.findViewById(R.id.map_gps_landing_layout);
    menuIv = view.findViewById(R.id.menu_iv);
    tvMapRoundText = view.findViewById(R.id.tv_map_round_text);
    tvMapDrawText = view.findViewById(R.id.tv_map_draw_text);
    ivDrawTips = view.findViewById(R.id.iv_draw_tips);
    ivCircleTips = view.findViewById(R.id.iv_circle_tips);
    zoomTipsLayout = view.findViewById(R.id.zoom_tips_layout);
    zoomAnimIv = view.findViewById(R.id.zoom_anim_iv);
    homeLayout = view.findViewById(R.id.home_layout);

    mainTopLayout = view.findViewById(R.id.main_top_layout);
    ivMapDrawLayout = view.findViewById(R.id.iv_map_draw_layout);
    ivMapCircleLayout = view.findViewById(R.id.iv_map_round_layout);
    gpsInfoLayout = view.findViewById(R.id.gps_info_layout);
    remoteIdInfoLayout = view.findViewById(R.id.remote_id_info_layout);
    closeFull = view.findViewById(R.id.close_full);
    idIv = view.findViewById(R.id.id_iv);
    uasIdTv = view.findViewById(R.id.uas_tv);
    uasTypeTv = view.findViewById(R.id.uas_type_tv);
    statusTv = view.findViewById(R.id.status_tv);
    latTv = view.findViewById(R.id.lat_tv);
    lonTv = view.findViewById(R.id.lon_tv);
    altTv = view.findViewById(R.id.alt_tv);
    disTv = view.findViewById(R.id.dis_tv);
    disSpeedTv = view.findViewById(R.id.dis_speed_tv);
    altSpeedTv = view.findViewById(R.id.alt_speed_tv);

    disTitle = view.findViewById(R.id.dis_title);
    disSpeedTitle = view.findViewById(R.id.dis_speed_title);
    altSpeedTitle = view.findViewById(R.id.alt_speed_title);

    tipsLayout = view.findViewById(R.id.tips_layout);
    tipsTv = view.findViewById(R.id.tips_tv);

    mapRightLayout = view.findViewById(R.id.map_right_layout);
    mapPositionLayout = view.findViewById(R.id.map_position_layout);
    mapModeLayout = view.findViewById(R.id.map_mode_layout);
    mapModeStandardSelectImg = view.findViewById(R.id.map_mode_standard_select_img);
    mapModeSatelliteSelectImg = view.findViewById(R.id.map_mode_satellite_select_img);
    mapModeMixSelectImg = view.findViewById(R.id.map_mode_mix_select_img);
    gpsLandingTips = view.findViewById(R.id.gps_landing_tips);
    landingTips = view.findViewById(R.id.landing_tips);
    lowBatTips = view.findViewById(R.id.low_bat_tips);

    folderImg = view.findViewById(R.id.folder_img);
    tvBottomTips = view.findViewById(R.id.tv_bottom_tips);
    mainWifiIv = view.findViewById(R.id.main_wifi_iv);
    ivGpsTrackBtn = view.findViewById(R.id.iv_gps_track_btn);
    bt_switch = view.findViewById(R.id.bt_switch);
    ivMag = view.findViewById(R.id.iv_mag);
    tvMag = view.findViewById(R.id.tv_mag);
    videoImg = view.findViewById(R.id.video_img);
    vrImg = view.findViewById(R.id.vr_img);
    takePhotosImg = view.findViewById(R.id.take_photos_img);
    takeOffAndLadingLayout = view.findViewById(R.id.take_off_and_landing_layout);
    // main_back_iv is bound here as backImg and again below as mMainBackIv. Clicks on it go to
    // onViewClicked.
    backImg = view.findViewById(R.id.main_back_iv);
    speedImg = view.findViewById(R.id.speed_img);
    rockerLeftView = view.findViewById(R.id.rocker_left_view);
    rockerRightView = view.findViewById(R.id.rocker_right_view);
    mainGpsInfoBtn = view.findViewById(R.id.main_gps_info_btn);
    tvModeInfo = view.findViewById(R.id.tv_mode_info);
    palmImg = view.findViewById(R.id.palm_img);
    numberTv = view.findViewById(R.id.number_tv);
    shareImg = view.findViewById(R.id.share_img);
    frameTv = view.findViewById(R.id.frame_tv);
    recordTimeTv = view.findViewById(R.id.record_time_tv);
    mv_recordTimeTv = view.findViewById(R.id.mv_record_time_tv);
    controlBtn = view.findViewById(R.id.control_btn);
    // The id circle_img is bound to a field named for the map circle layout button. mCircleImg
    // below refers to the same view.
    ivMapCircleLayoutBtn = view.findViewById(R.id.circle_img);
    unLockText = view.findViewById(R.id.un_lock_text);
    tvVertical = view.findViewById(R.id.tv_vertical);
    tvHorizontal = view.findViewById(R.id.tv_horizontal);
    tvSpeedV = view.findViewById(R.id.tv_speed_v_text);
    tvSpeedH = view.findViewById(R.id.tv_speed_h_text);
    rcSignalIv = view.findViewById(R.id.rc_signal_iv);
    ivBat = view.findViewById(R.id.iv_bat);
    droneBatValue = view.findViewById(R.id.drone_bat_value);
    tvBat = view.findViewById(R.id.tv_bat);
    tvRFBat = view.findViewById(R.id.tv_rf_bat);
    ivRFBat = view.findViewById(R.id.iv_rf_bat);
    batPro = view.findViewById(R.id.bat_progress);
    gpsDataText = view.findViewById(R.id.gps_data_text);
    cameraShade = view.findViewById(R.id.camera_shade);

    vSelectMasterLayout = view.findViewById(R.id.v_select_master_layout);
    tvSelectMasterTips = view.findViewById(R.id.tv_select_master_tips);

    rockerSuperView = view.findViewById(R.id.rocker_super_view);
    mvFilterNameTv = view.findViewById(R.id.mv_filter_name_tv);
    mvFilterImg = view.findViewById(R.id.mv_filter_img);
    mvRandImg = view.findViewById(R.id.mv_rand_img);
    mvCancelImg = view.findViewById(R.id.mv_cancel_img);
    mvVGuideLine = view.findViewById(R.id.mv_v_guide_line);
    mvFileLayout = view.findViewById(R.id.mv_file_layout);
    osdInfo = view.findViewById(R.id.osd_info);
    mvNameTv = view.findViewById(R.id.mv_name_tv);
    mvSeekBar = view.findViewById(R.id.mv_seek_bar);
    mvCurrentTimeTv = view.findViewById(R.id.mv_current_time_tv);
    mvTimeLongTv = view.findViewById(R.id.mv_time_long_tv);
    mvFilterView = view.findViewById(R.id.mv_filter_view);
    mvScreenView = view.findViewById(R.id.mv_screen_view);
    mvGameImg = view.findViewById(R.id.mv_game_img);
    mvLineImg = view.findViewById(R.id.mv_line_img);
    mvDetectImg = view.findViewById(R.id.mv_detect_img);
    mvVideoImg = view.findViewById(R.id.mv_video_img);
    stuntFly = view.findViewById(R.id.stunt_fly);
    // test1 is bound like the other fields. Its id must exist in the layout just as the others
    // must.
    test1 = view.findViewById(R.id.test1);
    sdInfo = view.findViewById(R.id.sd_info);
    tvTips = view.findViewById(R.id.tv_tips);
    gpsTv = view.findViewById(R.id.gps_tv);
    gpsQualityTv = view.findViewById(R.id.gps_quality_tv);
    locationInfoTv = view.findViewById(R.id.location_info_tv);
    updateHomeLayout = view.findViewById(R.id.update_home_layout);
    mvImg = view.findViewById(R.id.mv_img);
    mvRotateImg = view.findViewById(R.id.mv_rotate_img);
    mvLayout = view.findViewById(R.id.mv_layout);
    downloadProgress = view.findViewById(R.id.download_progress);
    sensoryLeftView = view.findViewById(R.id.sensory_left_view);
    mvArView = view.findViewById(R.id.mv_ar_view);
    menuLayout = view.findViewById(R.id.menu_layout);
    ptezImg = view.findViewById(R.id.ptez_img);
    portLayout = view.findViewById(R.id.port_layout);
    portImg = view.findViewById(R.id.port_img);
    ptzUp = view.findViewById(R.id.ptz_up);
    ptzDown = view.findViewById(R.id.ptz_down);
    trucolLayout = view.findViewById(R.id.trucol_layout);
    trucolParam = view.findViewById(R.id.trucol_param);
    paramWheel = view.findViewById(R.id.param_wheel);
    flyTruco1Img = view.findViewById(R.id.fly_truco1_img);
    flyTruco2Img = view.findViewById(R.id.fly_truco2_img);
    flyTruco3Img = view.findViewById(R.id.fly_truco3_img);
    nightModelImg = view.findViewById(R.id.night_model_img);
    recordVoiceBtn = view.findViewById(R.id.record_voice_btn);
    fullScreenTips = view.findViewById(R.id.full_screen_tips);
    helperGridsView = view.findViewById(R.id.helper_grids_view);
    voiceTvLayout = view.findViewById(R.id.voice_tv_layout);
    voiceForward = view.findViewById(R.id.voice_forward);
    voiceBackward = view.findViewById(R.id.voice_backward);
    voiceLeft = view.findViewById(R.id.voice_left);
    voiceRight = view.findViewById(R.id.voice_right);
    voiceTakeOff = view.findViewById(R.id.voice_take_off);
    voiceLanding = view.findViewById(R.id.voice_landing);
    voiceStop = view.findViewById(R.id.voice_stop);
    eptzRollLayout = view.findViewById(R.id.eptz_roll_layout);
    leftImg = view.findViewById(R.id.left_btn);
    rightImg = view.findViewById(R.id.right_btn);
    ptzLayout = view.findViewById(R.id.ptz_layout);
    ptzView = view.findViewById(R.id.ptz_view);

    // This second pass looks up ids that were already resolved into typed fields above, such as
    // main_back_iv, iv_map_draw_btn, control_btn and circle_img. findViewById returns the same
    // object for the same id, so the typed field and the m-prefixed field are two names for one
    // view. Setting visibility or an image through one name affects what the other shows and
    // clicks. If a layout holds two views with the same id, both lookups return the first match in
    // the tree. A listener can then end up on a different view than the one the id suggests.
    mMainBackIv = view.findViewById(R.id.main_back_iv);
    mIvMapDrawLayoutBtn = view.findViewById(R.id.iv_map_draw_layout_btn);
    mIvMapDrawBtn = view.findViewById(R.id.iv_map_draw_btn);
    mIvMapClearBtn = view.findViewById(R.id.iv_map_clear_btn);
    mIvMapRoundDirectionBtn = view.findViewById(R.id.iv_map_round_direction_btn);
    mBtSwitch = view.findViewById(R.id.bt_switch);
    mMainLayout = view.findViewById(R.id.main_layout);
    mSwitchCameraImg = view.findViewById(R.id.switch_camera_img);
    mIvGpsTrackBtn = view.findViewById(R.id.iv_gps_track_btn);
    mIvClockwiseRoundBtn = view.findViewById(R.id.iv_clockwise_round_btn);
    mStuntFly = view.findViewById(R.id.stunt_fly);
    mNightModelImg = view.findViewById(R.id.night_model_img);
    mTakeOffAndLandingLayout = view.findViewById(R.id.take_off_and_landing_layout);
    mTakePhotosImg = view.findViewById(R.id.take_photos_img);
    mVideoImg = view.findViewById(R.id.video_img);
    mPalmImg = view.findViewById(R.id.palm_img);
    mIvMasterTrackBtn = view.findViewById(R.id.iv_master_track_btn);
    mSpeedImg = view.findViewById(R.id.speed_img);
    mVrImg = view.findViewById(R.id.vr_img);
    mMainGpsInfoBtn = view.findViewById(R.id.main_gps_info_btn);
    mFolderImg = view.findViewById(R.id.folder_img);
    mTvTips = view.findViewById(R.id.tv_tips);
    mIvMapRoundSendBtn = view.findViewById(R.id.iv_map_round_send_btn);
    mIvMapSendBtn = view.findViewById(R.id.iv_map_send_btn);
    mFlightRecorderImg = view.findViewById(R.id.flight_recorder_img);
    mTvMapDrawText = view.findViewById(R.id.tv_map_draw_text);
    mMapGpsLandingLayout = view.findViewById(R.id.map_gps_landing_layout);
    mControlBtn = view.findViewById(R.id.control_btn);
    mMainSetImg = view.findViewById(R.id.main_set_img);
    mZoomTipsLayout = view.findViewById(R.id.zoom_tips_layout);
    mZoomTipsBtn = view.findViewById(R.id.zoom_tips_btn);
    mMvRotateImg = view.findViewById(R.id.mv_rotate_img);
    mFindBtn = view.findViewById(R.id.find_btn);
    mArImg = view.findViewById(R.id.ar_img);
    mIvBat = view.findViewById(R.id.iv_bat);
    mMvNameTv = view.findViewById(R.id.mv_name_tv);
    mMvFilterImg = view.findViewById(R.id.mv_filter_img);
    mMvRandImg = view.findViewById(R.id.mv_rand_img);
    mMvCancelImg = view.findViewById(R.id.mv_cancel_img);
    mMvVideoImg = view.findViewById(R.id.mv_video_img);
    mMvPhotoImg = view.findViewById(R.id.mv_photo_img);
    mMvGameImg = view.findViewById(R.id.mv_game_img);
    mMvImg = view.findViewById(R.id.mv_img);
    mMvDetectImg = view.findViewById(R.id.mv_detect_img);
    mMvFileLayout = view.findViewById(R.id.mv_file_layout);
    mSightCloseImg = view.findViewById(R.id.sight_close_img);
    mCircleImg = view.findViewById(R.id.circle_img);
    mMenuIv = view.findViewById(R.id.menu_iv);
    mPtezImg = view.findViewById(R.id.ptez_img);
    mRecordVoiceBtn = view.findViewById(R.id.record_voice_btn);
    mRadarView2 = view.findViewById(R.id.radar_view2);
    mShowRadarIv = view.findViewById(R.id.show_radar_iv);
    mSdInfoLayout = view.findViewById(R.id.sd_info_layout);
    mPortLayout = view.findViewById(R.id.port_layout);
    mPortImg = view.findViewById(R.id.port_img);
    mFlyTruco1Img = view.findViewById(R.id.fly_truco1_img);
    mFlyTruco2Img = view.findViewById(R.id.fly_truco2_img);
    mFlyTruco3Img = view.findViewById(R.id.fly_truco3_img);
    mStartFlyTruco = view.findViewById(R.id.start_fly_truco);
    mRemoteIdLayout = view.findViewById(R.id.remote_id_layout);
    mBleIv = view.findViewById(R.id.ble_iv);
    mErrorIv = view.findViewById(R.id.error_iv);
    mChangeCamera = view.findViewById(R.id.change_camera);
    mCloseFull = view.findViewById(R.id.close_full);
    mMapModeImg = view.findViewById(R.id.map_mode_img);
    mMapModeStandardImg = view.findViewById(R.id.map_mode_standard_img);
    mMapModeSatelliteImg = view.findViewById(R.id.map_mode_satellite_img);
    mMapModeMixImg = view.findViewById(R.id.map_mode_mix_img);
    mMapPositionImg = view.findViewById(R.id.map_position_img);
    mMapPositionPlaneImg = view.findViewById(R.id.map_position_plane_img);
    mMapPositionLocationImg = view.findViewById(R.id.map_position_location_img);
    mUpdateHomeCancelImg = view.findViewById(R.id.update_home_cancel_img);
    mUpdatePositionTv = view.findViewById(R.id.update_position_tv);
    mSearchDroneImg = view.findViewById(R.id.search_drone_img);
    mSearchRcImg = view.findViewById(R.id.search_rc_img);
    mSearchHomeImg = view.findViewById(R.id.search_home_img);

    // Each call below throws a NullPointerException if findViewById returned null for its field.
    // Every id in the block above must exist somewhere under the view passed in, or binding stops
    // at the first missing one. The listeners attached before it stay in place, and the fields
    // after it stay null. View.setOnClickListener also makes each view clickable, so non-button
    // views in this list, such as text views and whole layouts, start consuming taps. Each call
    // also replaces any listener set on that view earlier, and any later call elsewhere replaces
    // this one.
    mMainBackIv.setOnClickListener(this::onViewClicked);
    mIvMapDrawLayoutBtn.setOnClickListener(this::onViewClicked);
    mIvMapDrawBtn.setOnClickListener(this::onViewClicked);
    mIvMapClearBtn.setOnClickListener(this::onViewClicked);
    mIvMapRoundDirectionBtn.setOnClickListener(this::onViewClicked);
    mBtSwitch.setOnClickListener(this::onViewClicked);
    // main_layout gets a click listener like the controls. Because setOnClickListener makes it
    // clickable, taps that no child handles end in onViewClicked instead of passing beyond this
    // layout.
    mMainLayout.setOnClickListener(this::onViewClicked);
    mSwitchCameraImg.setOnClickListener(this::onViewClicked);
    mIvGpsTrackBtn.setOnClickListener(this::onViewClicked);
    mIvClockwiseRoundBtn.setOnClickListener(this::onViewClicked);
    mStuntFly.setOnClickListener(this::onViewClicked);
    mNightModelImg.setOnClickListener(this::onViewClicked);
    mTakeOffAndLandingLayout.setOnClickListener(this::onViewClicked);
    mTakePhotosImg.setOnClickListener(this::onViewClicked);
    mVideoImg.setOnClickListener(this::onViewClicked);
    mPalmImg.setOnClickListener(this::onViewClicked);
    mIvMasterTrackBtn.setOnClickListener(this::onViewClicked);
    mSpeedImg.setOnClickListener(this::onViewClicked);
    mVrImg.setOnClickListener(this::onViewClicked);
    mMainGpsInfoBtn.setOnClickListener(this::onViewClicked);
    mFolderImg.setOnClickListener(this::onViewClicked);
    // tv_tips is a text view that is made clickable here. tvTips above refers to the same view, so
    // hiding or showing the tip text also hides or shows this tap target.
    mTvTips.setOnClickListener(this::onViewClicked);
    mIvMapRoundSendBtn.setOnClickListener(this::onViewClicked);
    mIvMapSendBtn.setOnClickListener(this::onViewClicked);
    mFlightRecorderImg.setOnClickListener(this::onViewClicked);
    mTvMapDrawText.setOnClickListener(this::onViewClicked);
    mMapGpsLandingLayout.setOnClickListener(this::onViewClicked);
    mControlBtn.setOnClickListener(this::onViewClicked);
    mMainSetImg.setOnClickListener(this::onViewClicked);
    mZoomTipsLayout.setOnClickListener(this::onViewClicked);
    mZoomTipsBtn.setOnClickListener(this::onViewClicked);
    mMvRotateImg.setOnClickListener(this::onViewClicked);
    mFindBtn.setOnClickListener(this::onViewClicked);
    mArImg.setOnClickListener(this::onViewClicked);
    mIvBat.setOnClickListener(this::onViewClicked);
    mMvNameTv.setOnClickListener(this::onViewClicked);
    mMvFilterImg.setOnClickListener(this::onViewClicked);
    mMvRandImg.setOnClickListener(this::onViewClicked);
    mMvCancelImg.setOnClickListener(this::onViewClicked);
    mMvVideoImg.setOnClickListener(this::onViewClicked);
    mMvPhotoImg.setOnClickListener(this::onViewClicked);
    mMvGameImg.setOnClickListener(this::onViewClicked);
    mMvImg.setOnClickListener(this::onViewClicked);
    mMvDetectImg.setOnClickListener(this::onViewClicked);
    mMvFileLayout.setOnClickListener(this::onViewClicked);
    mSightCloseImg.setOnClickListener(this::onViewClicked);
    mCircleImg.setOnClickListener(this::onViewClicked);
    mMenuIv.setOnClickListener(this::onViewClicked);
    mPtezImg.setOnClickListener(this::onViewClicked);
    mRecordVoiceBtn.setOnClickListener(this::onViewClicked);
    mRadarView2.setOnClickListener(this::onViewClicked);
    mShowRadarIv.setOnClickListener(this::onViewClicked);
    mSdInfoLayout.setOnClickListener(this::onViewClicked);
    mPortLayout.setOnClickListener(this::onViewClicked);
    mPortImg.setOnClickListener(this::onViewClicked);
    mFlyTruco1Img.setOnClickListener(this::onViewClicked);
    mFlyTruco2Img.setOnClickListener(this::onViewClicked);
    mFlyTruco3Img.setOnClickListener(this::onViewClicked);
    mStartFlyTruco.setOnClickListener(this::onViewClicked);
    mRemoteIdLayout.setOnClickListener(this::onViewClicked);
    mBleIv.setOnClickListener(this::onViewClicked);
    mErrorIv.setOnClickListener(this::onViewClicked);
    mChangeCamera.setOnClickListener(this::onViewClicked);
    mCloseFull.setOnClickListener(this::onViewClicked);
    mMapModeImg.setOnClickListener(this::onViewClicked);
    mMapModeStandardImg.setOnClickListener(this::onViewClicked);
    mMapModeSatelliteImg.setOnClickListener(this::onViewClicked);
    mMapModeMixImg.setOnClickListener(this::onViewClicked);
    mMapPositionImg.setOnClickListener(this::onViewClicked);
    mMapPositionPlaneImg.setOnClickListener(this::onViewClicked);
    mMapPositionLocationImg.setOnClickListener(this::onViewClicked);
    mUpdateHomeCancelImg.setOnClickListener(this::onViewClicked);
    // The position text view gets the shared handler too, so tapping the text itself runs
    // onViewClicked with this view.
    mUpdatePositionTv.setOnClickListener(this::onViewClicked);
    mSearchDroneImg.setOnClickListener(this::onViewClicked);
    mSearchRcImg.setOnClickListener(this::onViewClicked);
    mSearchHomeImg.setOnClickListener(this::onViewClicked);
  }

}
