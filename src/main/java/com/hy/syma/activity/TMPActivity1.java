/*
 * Runs a flight control screen on top of ARApplication, using the activity_new_main_70 layout.
 * onCreate binds the views, many of them into fields inherited from ARApplication. bindView ends
 * by starting the map module, and only after that does onCreate store the display's real pixel
 * size in the inherited width and height. Taps go to onViewClicked. It toggles the menu and remote
 * ID panels, flips between photo and video mode icons, switches to the small map, or opens the
 * settings panel, which initSetting builds once and reuses.
 */
package com.hy.syma.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.syma.R;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.fragment.MainFlySetFragment;
import com.hy.syma.fragment.ParameterFragment;

public class TMPActivity1 extends ARApplication {
    private ImageView mTakePhotosImg;
    private ImageView mMainBackIv;
    private ConstraintLayout menuLayout;
    private ConstraintLayout remoteIdInfoLayout;
    private ImageView mMenuIv;
    private ImageView videoImg;
    private View mMainSetImg;
    private MainFlySetFragment mainFlySetFragment;
    /**
     * Photo mode flag, false at start; each tap on the photo button flips it.
     */
    boolean cameraTakePic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main_70);
        bindView(getWindow().getDecorView());
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics counts the full display including system bar areas, unlike getMetrics.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    private void bindView(View view) {
        findBtn = findViewById(R.id.find_btn);
        mContainerLayout = findViewById(R.id.map_parent_layout);
        mVideoLayout = findViewById(R.id.video_layout);
        mainControlLayout = findViewById(R.id.main_control_layout);
        mainLayout = findViewById(R.id.main_layout);
        // These casts require the map parent and video layouts to sit directly in a
        // ConstraintLayout; any other parent throws ClassCastException.
        mapLayoutParams = (ConstraintLayout.LayoutParams) mContainerLayout.getLayoutParams();
        imgLayoutParams = (ConstraintLayout.LayoutParams) mVideoLayout.getLayoutParams();
        SDInfoLayout = findViewById(R.id.sd_info_layout);
        showRadarIv = findViewById(R.id.show_radar_iv);
        mainSetLayout = view.findViewById(R.id.main_set_layout);
        mTakePhotosImg = view.findViewById(R.id.take_photos_img);
        mMainSetImg = view.findViewById(R.id.main_set_img);
        mMenuIv = view.findViewById(R.id.menu_iv);
        videoImg = view.findViewById(R.id.video_img);
        menuLayout = view.findViewById(R.id.menu_layout);
        remoteIdInfoLayout = view.findViewById(R.id.remote_id_info_layout);
        mTakePhotosImg.setOnClickListener(v -> onViewClicked(v));
        mMenuIv.setOnClickListener(v -> onViewClicked(v));
        mMainSetImg.setOnClickListener(v -> onViewClicked(v));
        View mRemoteIdLayout = view.findViewById(R.id.remote_id_layout);
        mRemoteIdLayout.setOnClickListener(v -> onViewClicked(v));
        mainSetLayout.setOnClickListener(v -> onViewClicked(v));
        // Runs last, after every view and layout param above has been assigned.
        initMapModule();
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.main_set_img:
                initSetting();
                mainFlySetFragment.show();
                break;
            case R.id.menu_iv:
                // Hidden panels use INVISIBLE, so they keep their space in the layout.
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.setVisibility(View.INVISIBLE);
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.main_layout:
                switchToMinMap();
                break;
            case R.id.remote_id_layout:
                if (remoteIdInfoLayout.getVisibility() != View.VISIBLE) {
                    remoteIdInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    remoteIdInfoLayout.setVisibility(View.INVISIBLE);
                }

                break;
            case R.id.take_photos_img:
                // When the flag is true the take-photo icon shows and the button is unselected;
                // when false the camera icon shows and the button is selected. The first tap turns
                // false into true.
                cameraTakePic = !cameraTakePic;
                if (cameraTakePic) {
                    mTakePhotosImg.setSelected(false);
                    videoImg.setImageResource(R.drawable.wf31_takephoto);
                } else {
                    mTakePhotosImg.setSelected(true);
                    videoImg.setImageResource(R.drawable.src_camera790);
                }
                break;
        }
    }

    /**
     * Builds the settings panel only on first use, so later taps reuse the same instance and the
     * callbacks are attached just once. The new panel is handed mainSetLayout through
     * onCreateView.
     */
    private void initSetting() {
        if (mainFlySetFragment == null) {
            mainFlySetFragment = new MainFlySetFragment(this);
            mainFlySetFragment.onCreateView(mainSetLayout);
            // Every boolean callback here returns true except onUpdateHomePoint, which returns
            // false. The void callbacks do nothing, apart from onShowCameraConfig.
            mainFlySetFragment.setChannelCallBack(new MainFlySetFragment.ChannelCallBack() {
                @Override
                public boolean onChangeChannel(int index, int channel) {
                    return true;
                }
            });
            mainFlySetFragment.setOnClickReViewListener(new ParameterFragment.OnClickReViewListener() {

                @Override
                public boolean onUpdateHomePoint() {
                    return false;
                }

                @Override
                public void onUpdateOSD() {

                }

                @Override
                public boolean onLevelCalibrate() {
                    return true;
                }

                @Override
                public boolean onMagCalibrate() {
                    return true;
                }

                @Override
                public boolean onImageRatioClick(int rotioPos, String ratio) {
                    return true;
                }

                @Override
                public boolean onRecordClick(int definitionPos, String definition) {
                    return true;
                }

                @Override
                public boolean onImageClick(int qualityPos, String Quality) {
                    return true;
                }
            });

            mainFlySetFragment.setFindDroneCallBack(new MainFlySetFragment.FindDroneCallBack() {
                @Override
                public void onShowCameraConfig() {
                    // Closes the settings panel when the camera configuration is requested.
                    mainFlySetFragment.dismiss();
                }

                @Override
                public void onClickFind() {

                }

                @Override
                public void onClose() {

                }
            });
        }
    }
}
