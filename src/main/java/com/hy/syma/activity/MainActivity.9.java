package com.hy.syma.activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import com.gprinter.utils.CallbackListener;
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
import com.hy.syma.view.ArcView;
import com.hy.syma.view.CompassView;
import com.hy.syma.view.HelperGridsView;
import com.hy.syma.view.HomeLayout;
import com.hy.syma.view.MainVerticalSeekBar;
import com.hy.syma.view.TrailLayoutView;
import com.lgProLib.lgPro;

/**
 * Main screen activity. It implements all of these callback interfaces, so one instance can be the
 * listener for map, TCP, codec error, frame change, UDP, flight data, JNI, live, trail, music,
 * CallbackListener and lgPro events, and each of those calls back into this object.
 */
public class MainActivity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener,
        ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface,
        TrailLayoutView.TrailListener,
        MusicObserver, CallbackListener, lgPro.Callback {

    private RecyclerView mvArView;

    /**
     * Typed view references filled in by bindView. They stay null until it runs. Among these
     * fields, bindView dereferences only ivBat. So if an id is missing from the inflated layout,
     * the other fields are just left null and the problem shows up later, at first use.
     */
    private ImageView ivMapDrawBtn;
    private ImageView ivMapClearBtn;
    private ImageView ivMapDrawLayoutBtn;
    private ConstraintLayout mvArLayout;
    private CompassView radarView;
    private ImageView radarBg;
    private ImageView ivDrawTips;
    private ImageView mapGpsLandingLayout;
    private HelperGridsView helperGridsView;
    private HomeLayout homeLayout;
    private ConstraintLayout mainTopLayout;
    private ConstraintLayout ivMapDrawLayout;
    private ConstraintLayout gpsInfoLayout;
    private TextView gpsLandingTips;
    private TextView landingTips;
    private TextView lowBatTips;
    private ImageView ivGpsTrackBtn;
    private ImageView menuIv;
    private ConstraintLayout menuLayout;
    private Button bt_switch;
    private ImageView backImg;
    private ImageView mainGpsInfoBtn;
    private ImageView palmImg;
    private ImageView ivMasterTrackBtn;
    private ImageView numberTv;
    private TextView frameTv;
    private TextView recordTimeTv;
    private TextView mv_recordTimeTv;
    private ImageView ivBat;
    private ImageView ivRcBat;
    private TextView gpsDataText;
    private View cameraShade;

    private TextView mvFilterNameTv;
    private ImageView mvFilterImg;
    private ImageView mvRandImg;
    private ImageView mvCancelImg;
    private Guideline mvVGuideLine;
    private ImageView mvFileLayout;
    private ImageView folderImg;
    private TextView mvNameTv;
    private SeekBar mvSeekBar;
    private TextView mvCurrentTimeTv;
    private TextView mvTimeLongTv;
    private RecyclerView mvFilterView;
    private RecyclerView mvScreenView;
    private ImageView mvGameImg;
    private ImageView mvLineImg;
    private ImageView mvDetectImg;
    private ImageView mvVideoImg;
    private ImageView mvImg;
    private ImageView mvRotateImg;
    private ConstraintLayout mvLayout;
    private ArcView downloadProgress;
    private View mapOccupied;
    private CompassView radarView2;
    private ImageView radarXian;
    private ImageView radarBg2;
    private ConstraintLayout radarLayout;
    private ConstraintLayout dialogTipsLayout;
    private ConstraintLayout ivMapCircleLayout;
    private ConstraintLayout ptzLayout;
    private MainVerticalSeekBar ptzView;
    private ImageView ptzUp;
    private ImageView ptzDown;
    private ImageView ivCircleTips;
    private ImageView sdImg;
    private ImageView ivMapCircleDirectionBtn;
    private ImageView ivClockwiseCircleBtn;
    private ImageView ivMapCircleLayoutBtn;

    private ConstraintLayout remoteIdInfoLayout;
    private ImageView idIv;
    private TextView rIdTv;
    private TextView latTv;
    private TextView lonTv;
    private TextView altTv;
    private ImageView droneIv;
    private TextView lostRemoteTips;
    private TextView osdInfo;
    private ImageView flyTruco1Img;
    private ImageView flyTruco2Img;
    private ImageView flyTruco3Img;
    private ImageView ptezImg;

    /**
     * Untyped references that bindView uses to attach click listeners. Most resolve the same id as
     * a typed field above. For example, mIvMapDrawBtn and ivMapDrawBtn both hold the
     * iv_map_draw_btn view, so a listener set through one applies to the view seen through the
     * other.
     */
    private View mMainBackIv;
    private View mIvMapDrawLayoutBtn;
    private View mIvMapDrawBtn;
    private View mIvMapClearBtn;
    private View mBtSwitch;
    private View mMainLayout;
    private View mSwitchCameraImg;
    private View mIvGpsTrackBtn;
    private View mVrImg;
    private View mMainGpsInfoBtn;
    private View mFolderImg;
    private View mRidTv;
    private View mTvMapRoundText;
    private View mTakeOffAndLandingLayout;
    private View mTakePhotosImg;
    private View mVideoImg;
    private View mPalmImg;
    private View mIvMasterTrackBtn;
    private View mIvMapSendBtn;
    private View mFlightRecorderImg;
    private View mTvMapDrawText;
    private View mSpeedImg;
    private View mIvMapRoundDirectionBtn;
    private View mMapGpsLandingLayout;
    private View mMainSetImg;
    private View mPtezImg;
    private View mCircleImg;
    private View mIvClockwiseRoundBtn;
    private View mZoomTipsLayout;
    private View mZoomTipsBtn;
    private View mMvRotateImg;
    private View mArImg;
    private View mIvMapRoundSendBtn;
    private View mMvNameTv;
    private View mMvFilterImg;
    private View mMvRandImg;
    private View mMvCancelImg;
    private View mMvVideoImg;
    private View mMvPhotoImg;
    private View mMvGameImg;
    private View mMvImg;
    private View mMvDetectImg;
    private View mMvFileLayout;
    private View mMenuIv;
    private View mRemoteIdLayout;
    private View mBleIv;
    private View mErrorIv;
    private View mRadarView2;
    private View mShowRadarIv;
    private View mFlyTruco1Img;
    private View mFlyTruco2Img;
    private View mFlyTruco3Img;
    private View mSdLayout;
    private View mGpsInfoLayout;

    /**
     * Looks up every view from rootView, then routes clicks to onViewClicked. It must run after
     * the layout containing these ids has been inflated into rootView, and before anything reads
     * these fields. Calling it again rebinds the fields and replaces each listener, because
     * setOnClickListener keeps only the last one set, so clicks are not delivered twice.
     */
    private void bindView(View rootView) {
        // The generic findViewById casts to the type of the field it is assigned to. If an id here
        // belongs to a view of a different class in the layout, the assignment throws
        // ClassCastException instead of yielding null.
        ivMapDrawBtn = rootView.findViewById(R.id.iv_map_draw_btn);
        ivMapClearBtn = rootView.findViewById(R.id.iv_map_clear_btn);
        ivMapDrawLayoutBtn = rootView.findViewById(R.id.iv_map_draw_layout_btn);
        mvArLayout = rootView.findViewById(R.id.mv_ar_layout);
        radarView = rootView.findViewById(R.id.radar_view);
        radarBg = rootView.findViewById(R.id.radar_bg);
        tvMapDrawText = rootView.findViewById(R.id.tv_map_draw_text);
        ivDrawTips = rootView.findViewById(R.id.iv_draw_tips);
        mapGpsLandingLayout = rootView.findViewById(R.id.map_gps_landing_layout);
        zoomTipsLayout = rootView.findViewById(R.id.zoom_tips_layout);
        zoomAnimIv = rootView.findViewById(R.id.zoom_anim_iv);
        helperGridsView = rootView.findViewById(R.id.helper_grids_view);
        homeLayout = rootView.findViewById(R.id.home_layout);
        mainTopLayout = rootView.findViewById(R.id.main_top_layout);
        ivMapDrawLayout = rootView.findViewById(R.id.iv_map_draw_layout);
        gpsInfoLayout = rootView.findViewById(R.id.gps_info_layout);
        gpsLandingTips = rootView.findViewById(R.id.gps_landing_tips);
        landingTips = rootView.findViewById(R.id.landing_tips);
        lowBatTips = rootView.findViewById(R.id.low_bat_tips);
        tvBottomTips = rootView.findViewById(R.id.tv_bottom_tips);
        ivGpsTrackBtn = rootView.findViewById(R.id.iv_gps_track_btn);
        menuIv = rootView.findViewById(R.id.menu_iv);
        menuLayout = rootView.findViewById(R.id.menu_layout);
        bt_switch = rootView.findViewById(R.id.bt_switch);
        videoImg = rootView.findViewById(R.id.video_img);
        vrImg = rootView.findViewById(R.id.vr_img);
        takePhotosImg = rootView.findViewById(R.id.take_photos_img);
        takeOffAndLadingLayout = rootView.findViewById(R.id.take_off_and_landing_layout);
        backImg = rootView.findViewById(R.id.main_back_iv);
        rockerLeftView = rootView.findViewById(R.id.rocker_left_view);
        rockerRightView = rootView.findViewById(R.id.rocker_right_view);
        mainGpsInfoBtn = rootView.findViewById(R.id.main_gps_info_btn);
        tvModeInfo = rootView.findViewById(R.id.tv_mode_info);
        topBg = rootView.findViewById(R.id.top_bg);
        palmImg = rootView.findViewById(R.id.palm_img);
        ivMasterTrackBtn = rootView.findViewById(R.id.iv_master_track_btn);
        numberTv = rootView.findViewById(R.id.number_tv);
        shareImg = rootView.findViewById(R.id.share_img);
        frameTv = rootView.findViewById(R.id.frame_tv);
        recordTimeTv = rootView.findViewById(R.id.record_time_tv);
        mv_recordTimeTv = rootView.findViewById(R.id.mv_record_time_tv);
        unLockText = rootView.findViewById(R.id.un_lock_text);
        tvVertical = rootView.findViewById(R.id.tv_vertical);
        tvHorizontal = rootView.findViewById(R.id.tv_horizontal);
        tvSleepV = rootView.findViewById(R.id.tv_sleep_v_text);
        tvSleepH = rootView.findViewById(R.id.tv_sleep_h_text);
        tvSleepVTitle = rootView.findViewById(R.id.tv_sleep_v);
        tvSleepHTitle = rootView.findViewById(R.id.tv_sleep_h);
        ivBat = rootView.findViewById(R.id.iv_bat);
        ivRcBat = rootView.findViewById(R.id.iv_rc_bat);
        gpsDataText = rootView.findViewById(R.id.gps_data_text);
        cameraShade = rootView.findViewById(R.id.camera_shade);
        vSelectMasterLayout = rootView.findViewById(R.id.v_select_master_layout);
        tvSelectMasterTips = rootView.findViewById(R.id.tv_select_master_tips);
        rockerSuperView = rootView.findViewById(R.id.rocker_super_view);
        mvFilterNameTv = rootView.findViewById(R.id.mv_filter_name_tv);
        mvFilterImg = rootView.findViewById(R.id.mv_filter_img);
        mvRandImg = rootView.findViewById(R.id.mv_rand_img);
        mvCancelImg = rootView.findViewById(R.id.mv_cancel_img);
        mvVGuideLine = rootView.findViewById(R.id.mv_v_guide_line);
        mvFileLayout = rootView.findViewById(R.id.mv_file_layout);
        folderImg = rootView.findViewById(R.id.folder_img);
        mvNameTv = rootView.findViewById(R.id.mv_name_tv);
        mvSeekBar = rootView.findViewById(R.id.mv_seek_bar);
        mvCurrentTimeTv = rootView.findViewById(R.id.mv_current_time_tv);
        mvTimeLongTv = rootView.findViewById(R.id.mv_time_long_tv);
        mvFilterView = rootView.findViewById(R.id.mv_filter_view);
        mvScreenView = rootView.findViewById(R.id.mv_screen_view);
        mvGameImg = rootView.findViewById(R.id.mv_game_img);
        mvLineImg = rootView.findViewById(R.id.mv_line_img);
        mvDetectImg = rootView.findViewById(R.id.mv_detect_img);
        mvVideoImg = rootView.findViewById(R.id.mv_video_img);
        test1 = rootView.findViewById(R.id.test1);
        mvImg = rootView.findViewById(R.id.mv_img);
        mvRotateImg = rootView.findViewById(R.id.mv_rotate_img);
        mvLayout = rootView.findViewById(R.id.mv_layout);
        downloadProgress = rootView.findViewById(R.id.download_progress);
        sensoryLeftView = rootView.findViewById(R.id.sensory_left_view);
        remoteIdLayout = rootView.findViewById(R.id.remote_id_layout);
        radarView2 = rootView.findViewById(R.id.radar_view2);
        radarXian = rootView.findViewById(R.id.radar_xian);
        radarBg2 = rootView.findViewById(R.id.radar_bg2);
        radarLayout = rootView.findViewById(R.id.radar_layout);
        dialogTipsLayout = rootView.findViewById(R.id.dialog_tips_layout);
        tipsDialogTv = rootView.findViewById(R.id.tips_dialog_tv);
        showRadarIv = rootView.findViewById(R.id.show_radar_iv);
        mapOccupied = rootView.findViewById(R.id.map_occupied);
        mvArView = rootView.findViewById(R.id.mv_ar_view);
        ptezImg = rootView.findViewById(R.id.ptez_img);
        switchCameraImg = rootView.findViewById(R.id.switch_camera_img);
        speedImg = rootView.findViewById(R.id.speed_img);
        // The circle controls use ids named "round": ivMapCircleLayout is iv_map_round_layout, and
        // the direction and clockwise buttons below are iv_map_round_direction_btn and
        // iv_clockwise_round_btn.
        ivMapCircleLayout = rootView.findViewById(R.id.iv_map_round_layout);
        ptzLayout = rootView.findViewById(R.id.ptz_layout);
        ptzView = rootView.findViewById(R.id.ptz_view);
        ptzUp = rootView.findViewById(R.id.ptz_up);
        ptzDown = rootView.findViewById(R.id.ptz_down);
        tipsLayout = rootView.findViewById(R.id.tips_layout);
        tipsTv = rootView.findViewById(R.id.tips_tv);
        ivCircleTips = rootView.findViewById(R.id.iv_circle_tips);
        sdImg = rootView.findViewById(R.id.sd_img);
        sdInfo = rootView.findViewById(R.id.sd_info);
        sdLayout = rootView.findViewById(R.id.sd_layout);
        tvMapRoundText = rootView.findViewById(R.id.tv_map_round_text);
        ivMapCircleDirectionBtn = rootView.findViewById(R.id.iv_map_round_direction_btn);
        ivClockwiseCircleBtn = rootView.findViewById(R.id.iv_clockwise_round_btn);
        // ivMapCircleLayoutBtn is the circle_img view, which is the same view mCircleImg registers
        // its click listener on.
        ivMapCircleLayoutBtn = rootView.findViewById(R.id.circle_img);

        remoteIdInfoLayout = rootView.findViewById(R.id.remote_id_info_layout);
        idIv = rootView.findViewById(R.id.id_iv);
        uasIdTv = rootView.findViewById(R.id.uas_tv);
        statusTv = rootView.findViewById(R.id.status_tv);
        rIdTv = rootView.findViewById(R.id.rid_tv);
        latTv = rootView.findViewById(R.id.lat_tv);
        lonTv = rootView.findViewById(R.id.lon_tv);
        altTv = rootView.findViewById(R.id.alt_tv);
        droneIv = rootView.findViewById(R.id.drone_iv);
        lostRemoteTips = rootView.findViewById(R.id.lost_remote_tips);
        osdInfo = rootView.findViewById(R.id.osd_info);
        flyTruco1Img = rootView.findViewById(R.id.fly_truco1_img);
        flyTruco2Img = rootView.findViewById(R.id.fly_truco2_img);
        flyTruco3Img = rootView.findViewById(R.id.fly_truco3_img);

        // These second lookups repeat ids already resolved above, and findViewById returns the
        // same view object each time. So mMainBackIv and backImg are one ImageView, as are
        // mTakeOffAndLandingLayout and takeOffAndLadingLayout. If a layout held two views with one
        // id, both lookups would resolve to the first match found in the tree.
        mMainBackIv = rootView.findViewById(R.id.main_back_iv);
        mIvMapDrawLayoutBtn = rootView.findViewById(R.id.iv_map_draw_layout_btn);
        mIvMapDrawBtn = rootView.findViewById(R.id.iv_map_draw_btn);
        mIvMapClearBtn = rootView.findViewById(R.id.iv_map_clear_btn);
        mBtSwitch = rootView.findViewById(R.id.bt_switch);
        mVideoLayout = rootView.findViewById(R.id.video_layout);
        mMainLayout = rootView.findViewById(R.id.main_layout);
        mSwitchCameraImg = rootView.findViewById(R.id.switch_camera_img);
        mIvGpsTrackBtn = rootView.findViewById(R.id.iv_gps_track_btn);
        mVrImg = rootView.findViewById(R.id.vr_img);
        mMainGpsInfoBtn = rootView.findViewById(R.id.main_gps_info_btn);
        mFolderImg = rootView.findViewById(R.id.folder_img);
        mRidTv = rootView.findViewById(R.id.rid_tv);
        mTvMapRoundText = rootView.findViewById(R.id.tv_map_round_text);
        mTakeOffAndLandingLayout = rootView.findViewById(R.id.take_off_and_landing_layout);
        mTakePhotosImg = rootView.findViewById(R.id.take_photos_img);
        mVideoImg = rootView.findViewById(R.id.video_img);
        mPalmImg = rootView.findViewById(R.id.palm_img);
        mIvMasterTrackBtn = rootView.findViewById(R.id.iv_master_track_btn);
        mIvMapSendBtn = rootView.findViewById(R.id.iv_map_send_btn);
        mFlightRecorderImg = rootView.findViewById(R.id.flight_recorder_img);
        mTvMapDrawText = rootView.findViewById(R.id.tv_map_draw_text);
        mSpeedImg = rootView.findViewById(R.id.speed_img);
        mIvMapRoundDirectionBtn = rootView.findViewById(R.id.iv_map_round_direction_btn);
        mMapGpsLandingLayout = rootView.findViewById(R.id.map_gps_landing_layout);
        mMainSetImg = rootView.findViewById(R.id.main_set_img);
        mPtezImg = rootView.findViewById(R.id.ptez_img);
        mCircleImg = rootView.findViewById(R.id.circle_img);
        mIvClockwiseRoundBtn = rootView.findViewById(R.id.iv_clockwise_round_btn);
        mZoomTipsLayout = rootView.findViewById(R.id.zoom_tips_layout);
        mZoomTipsBtn = rootView.findViewById(R.id.zoom_tips_btn);
        mMvRotateImg = rootView.findViewById(R.id.mv_rotate_img);
        mArImg = rootView.findViewById(R.id.ar_img);
        mIvMapRoundSendBtn = rootView.findViewById(R.id.iv_map_round_send_btn);
        mMvNameTv = rootView.findViewById(R.id.mv_name_tv);
        mMvFilterImg = rootView.findViewById(R.id.mv_filter_img);
        mMvRandImg = rootView.findViewById(R.id.mv_rand_img);
        mMvCancelImg = rootView.findViewById(R.id.mv_cancel_img);
        mMvVideoImg = rootView.findViewById(R.id.mv_video_img);
        mMvPhotoImg = rootView.findViewById(R.id.mv_photo_img);
        mMvGameImg = rootView.findViewById(R.id.mv_game_img);
        mMvImg = rootView.findViewById(R.id.mv_img);
        mMvDetectImg = rootView.findViewById(R.id.mv_detect_img);
        mMvFileLayout = rootView.findViewById(R.id.mv_file_layout);
        mMenuIv = rootView.findViewById(R.id.menu_iv);
        mRemoteIdLayout = rootView.findViewById(R.id.remote_id_layout);
        mBleIv = rootView.findViewById(R.id.ble_iv);
        mErrorIv = rootView.findViewById(R.id.error_iv);
        mRadarView2 = rootView.findViewById(R.id.radar_view2);
        mShowRadarIv = rootView.findViewById(R.id.show_radar_iv);
        mFlyTruco1Img = rootView.findViewById(R.id.fly_truco1_img);
        mFlyTruco2Img = rootView.findViewById(R.id.fly_truco2_img);
        mFlyTruco3Img = rootView.findViewById(R.id.fly_truco3_img);
        mSdLayout = rootView.findViewById(R.id.sd_layout);
        mGpsInfoLayout = rootView.findViewById(R.id.gps_info_layout);

        // ivBat gets its click listener through its typed field and has no View alias below. Every
        // listener in this method passes the clicked view to onViewClicked, so that method must
        // tell the sources apart from the view it receives.
        ivBat.setOnClickListener(v -> onViewClicked(v));

        // These calls dereference the looked-up views, so every id in this block must exist in
        // rootView's layout. A missing id gives null here, and the resulting NullPointerException
        // stops all registrations after it. This block therefore has to stay after all the
        // lookups.
        mMainBackIv.setOnClickListener(v -> onViewClicked(v));
        mIvMapDrawLayoutBtn.setOnClickListener(v -> onViewClicked(v));
        mIvMapDrawBtn.setOnClickListener(v -> onViewClicked(v));
        mIvMapClearBtn.setOnClickListener(v -> onViewClicked(v));
        mBtSwitch.setOnClickListener(v -> onViewClicked(v));
        // Container layouts are clickable too: video_layout, main_layout, zoom_tips_layout,
        // remote_id_layout, sd_layout and gps_info_layout. A tap on empty space in them reaches
        // onViewClicked with the container as the view. A tap on a clickable child is consumed by
        // the child and does not also fire the container's listener.
        mVideoLayout.setOnClickListener(v -> onViewClicked(v));
        mMainLayout.setOnClickListener(v -> onViewClicked(v));
        mSwitchCameraImg.setOnClickListener(v -> onViewClicked(v));
        mIvGpsTrackBtn.setOnClickListener(v -> onViewClicked(v));
        mVrImg.setOnClickListener(v -> onViewClicked(v));
        mMainGpsInfoBtn.setOnClickListener(v -> onViewClicked(v));
        mFolderImg.setOnClickListener(v -> onViewClicked(v));
        mRidTv.setOnClickListener(v -> onViewClicked(v));
        mTvMapRoundText.setOnClickListener(v -> onViewClicked(v));
        mTakeOffAndLandingLayout.setOnClickListener(v -> onViewClicked(v));
        mTakePhotosImg.setOnClickListener(v -> onViewClicked(v));
        mVideoImg.setOnClickListener(v -> onViewClicked(v));
        mPalmImg.setOnClickListener(v -> onViewClicked(v));
        mIvMasterTrackBtn.setOnClickListener(v -> onViewClicked(v));
        mIvMapSendBtn.setOnClickListener(v -> onViewClicked(v));
        mFlightRecorderImg.setOnClickListener(v -> onViewClicked(v));
        mTvMapDrawText.setOnClickListener(v -> onViewClicked(v));
        mSpeedImg.setOnClickListener(v -> onViewClicked(v));
        mIvMapRoundDirectionBtn.setOnClickListener(v -> onViewClicked(v));
        mMapGpsLandingLayout.setOnClickListener(v -> onViewClicked(v));
        mMainSetImg.setOnClickListener(v -> onViewClicked(v));
        mPtezImg.setOnClickListener(v -> onViewClicked(v));
        mCircleImg.setOnClickListener(v -> onViewClicked(v));
        mIvClockwiseRoundBtn.setOnClickListener(v -> onViewClicked(v));
        mZoomTipsLayout.setOnClickListener(v -> onViewClicked(v));
        mZoomTipsBtn.setOnClickListener(v -> onViewClicked(v));
        mMvRotateImg.setOnClickListener(v -> onViewClicked(v));
        mArImg.setOnClickListener(v -> onViewClicked(v));
        mIvMapRoundSendBtn.setOnClickListener(v -> onViewClicked(v));
        mMvNameTv.setOnClickListener(v -> onViewClicked(v));
        mMvFilterImg.setOnClickListener(v -> onViewClicked(v));
        mMvRandImg.setOnClickListener(v -> onViewClicked(v));
        mMvCancelImg.setOnClickListener(v -> onViewClicked(v));
        mMvVideoImg.setOnClickListener(v -> onViewClicked(v));
        mMvPhotoImg.setOnClickListener(v -> onViewClicked(v));
        mMvGameImg.setOnClickListener(v -> onViewClicked(v));
        mMvImg.setOnClickListener(v -> onViewClicked(v));
        mMvDetectImg.setOnClickListener(v -> onViewClicked(v));
        mMvFileLayout.setOnClickListener(v -> onViewClicked(v));
        mMenuIv.setOnClickListener(v -> onViewClicked(v));
        mRemoteIdLayout.setOnClickListener(v -> onViewClicked(v));
        mBleIv.setOnClickListener(v -> onViewClicked(v));
        mErrorIv.setOnClickListener(v -> onViewClicked(v));
        mRadarView2.setOnClickListener(v -> onViewClicked(v));
        mShowRadarIv.setOnClickListener(v -> onViewClicked(v));
        mFlyTruco1Img.setOnClickListener(v -> onViewClicked(v));
        mFlyTruco2Img.setOnClickListener(v -> onViewClicked(v));
        mFlyTruco3Img.setOnClickListener(v -> onViewClicked(v));
        mSdLayout.setOnClickListener(v -> onViewClicked(v));
        mGpsInfoLayout.setOnClickListener(v -> onViewClicked(v));
    }
}
