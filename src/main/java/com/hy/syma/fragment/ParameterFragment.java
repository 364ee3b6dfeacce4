/*
 * Shows the drone's flight settings: three seek bars for maximum distance, maximum height and
 * return-home height, toggles that are saved to SettingHelper, and option lists for recording and
 * image transmission whose choice the OnClickReViewListener may accept or refuse. onCreateView
 * inflates and wires the views once, and onResume refreshes the selections and runs init whenever
 * the stored unit differs from the one last applied. init works out each bar's range in feet or
 * meters from the drone version and unit, then attaches the listeners. saveData converts the bar
 * values back to meters, sends them through FlyControlManager, stores them as the new defaults and
 * broadcasts the radius.
 */
package com.hy.syma.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.hy.syma.R;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.util.DroneCheck;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.libsdl.app.FlySendBaseInfo;
import org.libsdl.app.FlySendInfo;

/**
 * Each seek bar's progress starts at 0, so a bar holds an offset from its minimum and the shown
 * value is always progress plus the matching min_* field.
 */
public class ParameterFragment extends Fragment implements BasePortFragmentInterface {
    MainFlySetFragment.FindDroneCallBack findDroneCallBack;
    private final String TAG = "ParameterFragment";
    private View rootView;
    private OnClickReViewListener onClickReViewListener;
    private  ConstraintLayout mainLayout;
    private ConstraintLayout scrollMain;

    /**
     * Upper bound of the return-home height in the current display unit; init sets it to 120 in
     * meters or to (int)(120 * 3.28) = 393 in feet.
     */
    private int maxGoHomeHightSeekBarMax = 120;
    private int maxHightSeekBarMax = 120;
    /**
     * The _base bounds are in meters and init scales them into maxHightSeekBarMax and
     * maxRadiusSeekBarMax; the height base is read again in the novice-mode click handler.
     */
    private int maxHightSeekBarMax_base = 120;
    private int maxRadiusSeekBarMax = 4000;
    /**
     * init overwrites this with 1000 for the LG drone version and 10000 otherwise, so 4000 only
     * lasts until init first runs.
     */
    private int maxRadiusSeekBarMax_base = 4000;

    /**
     * Minimum in meters shared by height, radius and return-home height; init sets it to 20 for LG
     * and 30 otherwise.
     */
    private int minRadius_base = 30;

    ImageView newHandImg;
    SeekBar distanceSeekBar;
    SeekBar heightSeekBar;
    SeekBar gohomeHeightSeekBar;
    TextView maxDistanceDefTv;
    TextView distanceTv;
    TextView maxHeightDefTv;
    TextView gohomeHeightDefTv;
    TextView heightTv;
    TextView gohomeHeightTv;
    TextView cameraInfoTv;
    ImageView showIv;
    private ImageView portImg;


    SettingHelper settingHelper;

    private boolean isPort;
    ConstraintLayout moreLayout;
    TextView maxHeightTv;
    ImageView updateHomePointIv;
    TextView updateHomePoint;
    TextView storageSetTv1;
    TextView storageSetTv2;
    TextView storageSetTv3;
    TextView storageSetTv4;

    /**
     * Values that novice mode locks the bars to; init makes them equal to the minimums, so in
     * novice mode the height and distance bars sit at progress 0.
     */
    private int NOVICE_HEIGHT = 30;
    private int NOVICE_RADIUS = 30;
    private int clickCount = 0;
    private int min_height = 30;
    private int min_radius = 30;
    private int min_gohome_height = 30;
    private CameraInfo cameraInfo;
    private boolean showUpdateHomePoint;
    /**
     * Meters-to-feet factor: values are truncated by an int cast when converted to feet and
     * rounded by getData when converted back to meters.
     */
    private float toFt = 3.28f;
    /**
     * Unit last applied by init or reset, with 0 meaning feet and any other value meters; it
     * starts at -1 so onResume's comparison with the stored unit normally triggers the first init.
     */
    private int unitId = -1;

    /**
     * Labels of the recording options, indexed by recordParamIndex and passed to the listener with
     * the chosen index.
     */
    private List<String> recordParamData = new ArrayList<>();
    private List<String> imageParamData;
    /**
     * recordParamIndex picks the recording option and steamParamIndex the image transmission
     * option; both are pushed to the views by updateInfo.
     */
    private int recordParamIndex;
    private int steamParamIndex;

    private int ratioIndex;

    /**
     * Reused for the level-correction pulse sent by the first calibrate button.
     */
    private FlySendInfo flySendInfo = new FlySendInfo();
    FlySendBaseInfo flySendBaseInfo;
    private boolean isLG = false;
    private SoundPoolHelper soundPoolHelper;

    public ParameterFragment() {
        // Required empty public constructor
    }

    public void setOnClickReViewListener(OnClickReViewListener onClickReViewListener) {
        this.onClickReViewListener = onClickReViewListener;
    }

    public void setFindDroneCallBack(MainFlySetFragment.FindDroneCallBack findDroneCallBack) {
        this.findDroneCallBack = findDroneCallBack;
    }

    public List<String> getRecordParamData() {
        return recordParamData;
    }

    public void setRecordParamData(List<String> recordParamData) {
        this.recordParamData = recordParamData;
    }

    public List<String> getImageParamData() {
        return imageParamData;
    }

    public void setImageParamData(List<String> imageParamData) {
        this.imageParamData = imageParamData;
    }

    public int getRecordParamIndex() {
        return recordParamIndex;
    }

    public void setRecordParamIndex(int recordParamIndex) {
        this.recordParamIndex = recordParamIndex;
    }

    public int getSteamParamIndex() {
        return steamParamIndex;
    }

    public void setSteamParamIndex(int steamParamIndex) {
        this.steamParamIndex = steamParamIndex;
    }

    public int getRatioIndex() {
        return ratioIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("TAG", "设置页 parameter onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        Log.i("ParameterFragment", "设置页 parameter onCreateView "+this);
        // The inflated view is cached, so later onCreateView calls reuse it and keep their
        // listeners and state instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.include_fly_setting, container, false);

            marginX10 = (int) getResources().getDimension(R.dimen.x10);

            // SettingHelper has to be ready before initView, because initView reads the
            // helper-grid flags from it.
            soundPoolHelper = SoundPoolHelper.getInstance(getContext());
            soundPoolHelper.load();
            settingHelper = SettingHelper.getInstance(getContext());
            cameraInfo = settingHelper.getCameraInfo();
            initView(rootView);

        }
        // A View can have only one parent, so a cached root still attached to an old container is
        // detached before being returned again.
        if(rootView.getParent()!=null){
            ((ViewGroup)rootView.getParent()).removeAllViewsInLayout();
        }

        // Runs on every onCreateView so the layout always matches the current orientation,
        // including when the cached view is reused.
        updateView(getResources().getConfiguration().orientation);
        Log.i("ParameterFragment", "设置页 parameter onCreateView end");
        return rootView;
    }
    private int marginX10;

    @Override
    public void updateView(int screen) {

        Log.i("ParameterFragment","updateView start:"+(gohomeHeightTv != null? gohomeHeightTv.getText().toString():"null"));
        // Starts from the current constraints of scrollMain so that only the guidelines,
        // connections and visibilities set below change.
        ConstraintSet set = new ConstraintSet();
        set.clone(scrollMain);
        Log.i("ParameterFragment","screen:"+screen);
        // Portrait moves the guidelines to the left and puts each bar on its own row below its
        // title, hiding the storage heading and options 3 and 4; landscape puts each bar beside
        // its title and shows them.
        if (screen == Configuration.ORIENTATION_PORTRAIT) {
            set.setGuidelinePercent(R.id.line_c_v_50,0.04f);

            set.setGuidelinePercent(R.id.line_c_v_30,0.26f);
            set.connect(R.id.distance_seek_bar, ConstraintSet.TOP, R.id.max_distance_tv, ConstraintSet.BOTTOM);
            set.connect(R.id.distance_seek_bar, ConstraintSet.BOTTOM, -1, ConstraintSet.BOTTOM);

            set.connect(R.id.height_seek_bar, ConstraintSet.TOP, R.id.max_height_tv, ConstraintSet.BOTTOM);
            set.connect(R.id.height_seek_bar, ConstraintSet.BOTTOM, -1, ConstraintSet.BOTTOM);

            set.connect(R.id.gohome_height_seek_bar, ConstraintSet.TOP, R.id.gohome_height_title, ConstraintSet.BOTTOM);
            set.connect(R.id.gohome_height_seek_bar, ConstraintSet.BOTTOM, -1, ConstraintSet.BOTTOM);

            set.setVisibility(R.id.storage_settings_tv,View.GONE);
            set.setVisibility(R.id.storage_set_tv3,View.GONE);
            set.setVisibility(R.id.storage_set_tv4,View.GONE);
        } else {
            set.setVisibility(R.id.storage_settings_tv,View.VISIBLE);
            set.setVisibility(R.id.storage_set_tv3,View.VISIBLE);
            set.setVisibility(R.id.storage_set_tv4,View.VISIBLE);
            set.setGuidelinePercent(R.id.line_c_v_50,0.5f);

            set.setGuidelinePercent(R.id.line_c_v_30,0.3f);
            set.connect(R.id.distance_seek_bar, ConstraintSet.TOP, R.id.max_distance_tv, ConstraintSet.TOP);
            set.connect(R.id.distance_seek_bar, ConstraintSet.BOTTOM, R.id.max_distance_tv, ConstraintSet.BOTTOM);

            set.connect(R.id.height_seek_bar, ConstraintSet.TOP, R.id.max_height_tv, ConstraintSet.TOP);
            set.connect(R.id.height_seek_bar, ConstraintSet.BOTTOM, R.id.max_height_tv, ConstraintSet.BOTTOM);

            set.connect(R.id.gohome_height_seek_bar, ConstraintSet.TOP, R.id.gohome_height_title, ConstraintSet.TOP);
            set.connect(R.id.gohome_height_seek_bar, ConstraintSet.BOTTOM, R.id.gohome_height_title, ConstraintSet.BOTTOM);


        }
        set.applyTo(scrollMain);
        // The home-point controls are only ever made visible here, so setShowUpdateHomePoint(true)
        // shows them on the next updateView, and setting false does not hide them.
        portImg.setSelected(isPort);
        if (showUpdateHomePoint) {
            updateHomePointIv.setVisibility(View.VISIBLE);
            updateHomePoint.setVisibility(View.VISIBLE);
        }
        Log.i("ParameterFragment","updateView end:"+(gohomeHeightTv != null? gohomeHeightTv.getText().toString():"null"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the constraint set when the orientation changes without the view being
        // recreated.
        updateView(newConfig.orientation);
    }

    private void initView(View rootView) {
        mainLayout = rootView.findViewById(R.id.main_layout);
        scrollMain = rootView.findViewById(R.id.scroll_main);
        //新手模式
        newHandImg = rootView.findViewById(R.id.new_hand_img);

        //最大飞行距离拉动条
        distanceSeekBar = rootView.findViewById(R.id.distance_seek_bar);
        //最大飞行高度拉动条
        heightSeekBar = rootView.findViewById(R.id.height_seek_bar);
        //返航高度拉动条
        gohomeHeightSeekBar = rootView.findViewById(R.id.gohome_height_seek_bar);
        //默认距离数字显示
        maxDistanceDefTv = rootView.findViewById(R.id.max_distance_def_tv);
        //拉动条当前距离显示
        distanceTv = rootView.findViewById(R.id.distance_tv);
        //默认高度数字显示
        maxHeightDefTv = rootView.findViewById(R.id.max_height_def_tv);
        //拉动条当前高度显示
        heightTv = rootView.findViewById(R.id.height_tv);
        //返航高度拉动条当前显示
        gohomeHeightTv = rootView.findViewById(R.id.gohome_height_tv);
        //默认返航高度显示
        gohomeHeightDefTv = rootView.findViewById(R.id.gohome_height_def_tv);
        //相机信息
        cameraInfoTv = rootView.findViewById(R.id.camera_info_tv);
        //显示或隐藏OSD
        showIv = rootView.findViewById(R.id.show_img);

        portImg = rootView.findViewById(R.id.port_img);

        //更多
        moreLayout = rootView.findViewById(R.id.more_layout);

        //最大高度title
        maxHeightTv = rootView.findViewById(R.id.max_height_tv);

        updateHomePointIv = rootView.findViewById(R.id.update_home_point_iv);
        updateHomePoint = rootView.findViewById(R.id.update_home_point);



        storageSetTv1 = rootView.findViewById(R.id.storage_set_tv1);
        storageSetTv2 = rootView.findViewById(R.id.storage_set_tv2);
        storageSetTv3 = rootView.findViewById(R.id.storage_set_tv3);
        storageSetTv4 = rootView.findViewById(R.id.storage_set_tv4);


        // Option labels combine fixed resolution and frame-rate text with a localized suffix;
        // check later matches the "25FPS" text in recording labels.
        storageSetTv1.setText("2.7K@25FPS" + getString(R.string.default_s));
        storageSetTv2.setText("2K@50FPS" + getString(R.string.fluid));


        imageTransmissionTv1 = rootView.findViewById(R.id.image_transmission_tv1);
        imageTransmissionTv2 = rootView.findViewById(R.id.image_transmission_tv2);
        imageTransmissionTv3 = rootView.findViewById(R.id.image_transmission_tv3);

        imageTransmissionTv1.setText("720P@25FPS" + getString(R.string.default_s));
        imageTransmissionTv2.setText("720P@30FPS" + getString(R.string.fluid));
        imageTransmissionTv3.setText("2K@25FPS" + getString(R.string.high_resolution));


        helperGridsImg =  rootView.findViewById(R.id.helper_grids_img);
        helperGridsImg2 =  rootView.findViewById(R.id.helper_grids_img2);
        helperGridsImg3 =  rootView.findViewById(R.id.helper_grids_img3);

        // Restores the three overlay toggles from the saved settings before their click handlers
        // are attached.
        helperGridsImg.setSelected(settingHelper.getHelperGrids());
        helperGridsImg2.setSelected(settingHelper.getHelperX());
        helperGridsImg3.setSelected(settingHelper.getHelperStar());
        distCut = rootView.findViewById(R.id.dist_cut);
        distAdd = rootView.findViewById(R.id.dist_add);
        heightCut = rootView.findViewById(R.id.height_cut);
        heightAdd = rootView.findViewById(R.id.height_add);
        gohomeCut = rootView.findViewById(R.id.gohome_cut);
        gohomeAdd = rootView.findViewById(R.id.gohome_add);

        image_ratio_tv1 = rootView.findViewById(R.id.image_ratio_tv1);
        image_ratio_tv2 = rootView.findViewById(R.id.image_ratio_tv2);
        image_ratio_tv3 = rootView.findViewById(R.id.image_ratio_tv3);

        calibrate_tv1 = rootView.findViewById(R.id.calibrate_tv1);
        calibrate_tv2 = rootView.findViewById(R.id.calibrate_tv2);
        calibrate_tv3 = rootView.findViewById(R.id.calibrate_tv3);

        // Level correction is sent as a one-second pulse: the flag is set to 1 and sent, then a
        // Handler on the clicking thread's looper resets it to 0 and sends it again 1000 ms later.
        calibrate_tv1.setOnClickListener(v -> {
            flySendInfo.setLevelCor(1);
            FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setLevelCor(0);
                    FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
                }
            },1000);
        });
        // These two calls do not check the listener for null, so setOnClickReViewListener has to
        // be called before the user can tap them.
        calibrate_tv2.setOnClickListener(v -> onClickReViewListener.onMagCalibrate());
        calibrate_tv3.setOnClickListener(v -> onClickReViewListener.onLevelCalibrate());

        // Picks between the two image ratio views and saves the choice right away, e.g. the first
        // view stores takeHD = true.
        image_ratio_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeHDTake(true,true);

            }
        });
        image_ratio_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeHDTake(false,true);

            }
        });
        image_ratio_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Each step button moves its bar by one unit inside 0 to getMax(); setProgress fires
        // onProgressChanged, which updates the value text.
        distCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = distanceSeekBar.getProgress();
                if (value > 0) {
                    distanceSeekBar.setProgress(value - 1);
                }

            }
        });
        distAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = distanceSeekBar.getProgress();
                if (value < distanceSeekBar.getMax()) {
                    distanceSeekBar.setProgress(value + 1);
                }
            }
        });

        heightCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = heightSeekBar.getProgress();
                if (value > 0) {
                    heightSeekBar.setProgress(value - 1);
                }
            }
        });
        heightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = heightSeekBar.getProgress();
                if (value < heightSeekBar.getMax()) {
                    heightSeekBar.setProgress(value + 1);
                }
            }
        });
        gohomeCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = gohomeHeightSeekBar.getProgress();
                if (value > 0) {
                    gohomeHeightSeekBar.setProgress(value - 1);
                }
            }
        });
        gohomeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = gohomeHeightSeekBar.getProgress();
                if (value < gohomeHeightSeekBar.getMax()) {
                    gohomeHeightSeekBar.setProgress(value + 1);
                }
            }
        });

        // Each overlay toggle flips its own selected state and then saves the new state, so the
        // view and the setting stay equal.
        helperGridsImg.setOnClickListener(v -> {
            helperGridsImg.setSelected(!helperGridsImg.isSelected());
            settingHelper.setHelperGrids(helperGridsImg.isSelected());
        });
        helperGridsImg2.setOnClickListener(v -> {
            helperGridsImg2.setSelected(!helperGridsImg2.isSelected());
            settingHelper.setHelperX(helperGridsImg2.isSelected());
        });
        helperGridsImg3.setOnClickListener(v -> {
            helperGridsImg3.setSelected(!helperGridsImg3.isSelected());
            settingHelper.setHelperStar(helperGridsImg3.isSelected());
        });

        updateHomePointIv.setOnClickListener(v -> onClickReViewListener.onUpdateHomePoint());

    }

    TextView imageRatioTv;
    TextView imageRatioTv1;
    TextView imageRatioTv2;
    TextView imageTransmissionTv1;
    TextView imageTransmissionTv2;
    TextView imageTransmissionTv3;
    ImageView helperGridsImg;
    ImageView helperGridsImg2;
    ImageView helperGridsImg3;
    ImageView distCut;
    ImageView distAdd;
    ImageView heightCut;
    ImageView heightAdd;
    ImageView gohomeCut;
    ImageView gohomeAdd;
    TextView image_ratio_tv1;
    TextView image_ratio_tv2;
    TextView image_ratio_tv3;
    TextView calibrate_tv1;
    TextView calibrate_tv2;
    TextView calibrate_tv3;


    /**
     * Refreshes option visibility and selections from the fields set by the host; it only saves
     * nothing, because changeHDTake is called with needSave false.
     */
    private void updateInfo() {
        if (cameraInfo != null) {
            // On platform 9, recording options 3 and 4 are shown only when recordParamData holds
            // at least 3 or 4 entries; nothing here hides them again.
            if (cameraInfo.getPlatform() == 9) {
                if (recordParamData.size() >= 3) {
                    storageSetTv3.setVisibility(View.VISIBLE);
                    if (recordParamData.size() >= 4) {
                        storageSetTv4.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        changeImageSelect(steamParamIndex);
        changeStorageSelect(recordParamIndex);
        changeHDTake(settingHelper.getTakeHD(),false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateInfo runs on every resume, while the ranges and listeners are rebuilt only when
        // the stored unit has changed since the last init.
        Log.i("ParameterFragment","onresume start:"+gohomeHeightTv.getText());
        updateInfo();
        if (unitId != settingHelper.getUnit()) {
            init();
        }
        Log.i("ParameterFragment","onresume end:"+gohomeHeightTv.getText());
    }

    public void reset() {
        // Does nothing before onCreateView has set settingHelper or while the fragment has no
        // context; otherwise it forces init even if the unit is unchanged.
        if (getContext() != null && settingHelper != null) {
            unitId = settingHelper.getUnit();
            init();
        }
    }

    public void setRatioIndex(int ratioIndex) {
        this.ratioIndex = ratioIndex;
    }

    /**
     * Reads the stored defaults, which are in meters, and the unit, then derives every bound; e.g.
     * non-LG in feet gives height 98 to 393 (bar max 295) and distance 98 to 32800 (bar max
     * 32702), while meters give height 30 to 120 (bar max 90).
     */
    private void init() {
        def_height = settingHelper.getDefHeight();
        def_radius = settingHelper.getDefRadius();
        def_gohome_height = settingHelper.getDefGoHomeHeight();
        unitId = settingHelper.getUnit();

        isLG = settingHelper.getDroneVersion().equals("LG");
        // LG lowers the limits to a 20 m minimum and a 1000 m distance, hides the extra settings
        // and the distance and height step buttons; other versions show the extra settings again
        // but leave the step buttons as they were.
        if (isLG) {
            minRadius_base = 20;
            maxRadiusSeekBarMax_base = 1000;
            moreLayout.setVisibility(View.GONE);
            distCut.setVisibility(View.GONE);
            distAdd.setVisibility(View.GONE);
            heightCut.setVisibility(View.GONE);
            heightAdd.setVisibility(View.GONE);
        } else {
            minRadius_base = 30;
            maxRadiusSeekBarMax_base = 10000;
            moreLayout.setVisibility(View.VISIBLE);
        }
        if (unitId == 0) {
            maxHightSeekBarMax = (int) (maxHightSeekBarMax_base * toFt);
            maxRadiusSeekBarMax = (int) (maxRadiusSeekBarMax_base * toFt);
            maxGoHomeHightSeekBarMax = (int) (120 * toFt);
            min_height = (int) (minRadius_base * toFt);
            min_radius = (int) (minRadius_base * toFt);
            min_gohome_height = (int) (minRadius_base * toFt);
            NOVICE_HEIGHT = (int) (minRadius_base * toFt);
            NOVICE_RADIUS = (int) (minRadius_base * toFt);
            // The stored defaults are converted to feet with truncation, e.g. 100 m becomes
            // (int)328.0 = 328 ft.
            def_height = (int) (def_height * toFt);
            def_radius = (int) (def_radius * toFt);
            def_gohome_height = (int) (def_gohome_height * toFt);
        } else {
            maxHightSeekBarMax = maxHightSeekBarMax_base;
            maxRadiusSeekBarMax = maxRadiusSeekBarMax_base;
            maxGoHomeHightSeekBarMax = 120;
            min_height = minRadius_base;
            min_radius = minRadius_base;
            min_gohome_height = minRadius_base;
            NOVICE_HEIGHT = minRadius_base;
            NOVICE_RADIUS = minRadius_base;
        }

        // The bar maximum is the width of the range, because progress 0 stands for the minimum.
        distanceSeekBar.setMax(maxRadiusSeekBarMax - min_radius);
        heightSeekBar.setMax(maxHightSeekBarMax - min_height);
        gohomeHeightSeekBar.setMax(maxGoHomeHightSeekBarMax - min_gohome_height);

        // The hint shows the novice value, which equals the minimum, followed by the allowed range
        // and unit, e.g. "30m,(30-10000m)" with the localized default word in front.
        maxDistanceDefTv.setText(getString(R.string.default_str) + " " + (NOVICE_RADIUS) + addUnit() + ",(" + min_radius + "-" + maxRadiusSeekBarMax + addUnit() + ")");
        maxHeightDefTv.setText(getString(R.string.default_str) + " " + (NOVICE_HEIGHT) + addUnit() + ",(" + min_height + "-" + maxHightSeekBarMax + addUnit() + ")");
        gohomeHeightDefTv.setText(getString(R.string.default_str) + " " + (NOVICE_HEIGHT) + addUnit() + ",(" + min_gohome_height + "-" + maxGoHomeHightSeekBarMax + addUnit() + ")");
        // These listeners read the min_* fields when they fire, so they follow the values that the
        // latest init set.
        heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                heightTv.setText(progress + min_height + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release of the height bar, a return-home height above the new maximum height
                // is pulled down to it with a toast; e.g. height 50 and return-home 80 in meters
                // set the return-home progress to 20 and its text to 50.
                int gohomeHeight = gohomeHeightSeekBar.getProgress() + min_gohome_height;
                int height = seekBar.getProgress() + min_height;
                if (gohomeHeight > height) {
                    Log.i(TAG, "heightSeekBar onStopTrackingTouch:" + height);
                    ToastUtil.showToast(getContext(), R.string.gohome_max_tips);
                    gohomeHeightSeekBar.setProgress(height - min_gohome_height);
                    gohomeHeightTv.setText(height + "");
                }
            }
        });
        gohomeHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i(TAG, "gohomeHeightSeekBar onProgressChanged:" + (min_gohome_height+progress));
                gohomeHeightTv.setText(progress + min_gohome_height + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The same limit applies when the return-home bar itself is released: its value is
                // clamped to the current maximum height.
                int gohomeHeight = seekBar.getProgress() + min_gohome_height;
                int height = heightSeekBar.getProgress() + min_height;
                if (gohomeHeight > height) {
                    Log.i(TAG, "gohomeHeightSeekBar onStopTrackingTouch:" + height);
                    ToastUtil.showToast(getContext(), R.string.gohome_max_tips);
                    gohomeHeightSeekBar.setProgress(height - min_gohome_height);
                    gohomeHeightTv.setText(height + "");
                }
            }
        });
        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                distanceTv.setText(progress + min_radius + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Defaults outside the range are clamped by SeekBar.setProgress; setNoviceMode then
        // applies the saved mode without saving, and in novice mode it overrides the height and
        // distance just set.
        heightSeekBar.setProgress(def_height - min_height);
        distanceSeekBar.setProgress(def_radius - min_radius);
        gohomeHeightSeekBar.setProgress(def_gohome_height - min_gohome_height);
        //更新新手模式
        setNoviceMode(settingHelper.isNoviceMode(), false);

        // Applies the saved OSD flag to the toggle only; the listener is notified only when the
        // user taps it.
        changeShow(settingHelper.isShowOSD(), false);


        // Tapping the novice toggle switches the mode and saves it; if the height base is 500 it
        // goes back to 120, and the bar maximum and hint are recomputed in the current unit.
        newHandImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNoviceMode(!newHandImg.isSelected(), true);
                if (maxHightSeekBarMax_base == 500) {
                    maxHightSeekBarMax_base = 120;
                    maxHightSeekBarMax = maxHightSeekBarMax_base;
                    if (unitId == 0) {
                        maxHightSeekBarMax = (int) (maxHightSeekBarMax_base * toFt);
                    }
                    heightSeekBar.setMax(maxHightSeekBarMax - min_height);
                    maxHeightDefTv.setText(getString(R.string.default_str) + " " + (NOVICE_HEIGHT) + addUnit() + ",(" + min_height + "-" + maxHightSeekBarMax + addUnit() + ")");
                }
            }
        });
        showIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeShow(!showIv.isSelected(), true);
            }
        });

        // The first recording view maps to index 1 and the second to index 0; changeStorageSelect
        // uses the same mapping.
        storageSetTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectStorage(1);
            }
        });
        storageSetTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectStorage(0);
            }
        });
        storageSetTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStorage(2);
            }
        });
        storageSetTv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStorage(3);
            }
        });

        // Image transmission views map to indexes 0, 1 and 2 in order, which also index
        // imageParamData.
        imageTransmissionTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageSet(0);
            }
        });
        imageTransmissionTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageSet(1);
            }
        });

        imageTransmissionTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageSet(2);
            }
        });

        portImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Runs after the listeners are attached, so that an image option that clashes with the
        // current recording option is corrected once the ranges are rebuilt.
        check();
    }

    /**
     * Plays the button sound and stores the index before the listener answers, so recordParamIndex
     * changes even if the listener refuses; recordParamData needs an entry at index or get throws
     * IndexOutOfBoundsException.
     */
    private void selectStorage(int index) {
        soundPoolHelper.play(soundPoolHelper.buttomId);
        recordParamIndex = index;
        if (onClickReViewListener != null) {
            // The view selection and the check run only when the listener returns true.
            if (onClickReViewListener.onRecordClick(index, recordParamData.get(index))) {
                check();
                changeStorageSelect(recordParamIndex);
            }
        }
    }

    /**
     * Unlike the recording options, the image index is stored only after the listener accepts it;
     * imageParamData must be non-null and hold the index.
     */
    private void selectImageSet(int index) {
        soundPoolHelper.play(soundPoolHelper.buttomId);

        if (onClickReViewListener != null) {
            if (onClickReViewListener.onImageClick(index, imageParamData.get(index))) {
                steamParamIndex = index;
                changeImageSelect(steamParamIndex);

            }
        }
    }



    /**
     * Selects exactly one recording view for indexes 0 to 3; any other index leaves all four views
     * as they were.
     */
    private void changeStorageSelect(int index) {

        switch (index) {
            case 1:
                storageSetTv1.setSelected(true);
                storageSetTv2.setSelected(false);
                storageSetTv3.setSelected(false);
                storageSetTv4.setSelected(false);
                break;
            case 0:
                storageSetTv1.setSelected(false);
                storageSetTv2.setSelected(true);
                storageSetTv3.setSelected(false);
                storageSetTv4.setSelected(false);
                break;
            case 2:
                storageSetTv1.setSelected(false);
                storageSetTv2.setSelected(false);
                storageSetTv3.setSelected(true);
                storageSetTv4.setSelected(false);
                break;
            case 3:
                storageSetTv1.setSelected(false);
                storageSetTv2.setSelected(false);
                storageSetTv3.setSelected(false);
                storageSetTv4.setSelected(true);
                break;
        }
    }

    /**
     * The two image-ratio views always show opposite states; needSave false is used when only
     * showing the saved value.
     */
    private void changeHDTake(boolean takeHD,boolean needSave) {
        image_ratio_tv1.setSelected(takeHD);
        image_ratio_tv2.setSelected(!takeHD);
        if (needSave) {
            settingHelper.setTakeHD(takeHD);
        }
    }

    /**
     * Selects exactly one image transmission view for indexes 0 to 2; other indexes change
     * nothing.
     */
    private void changeImageSelect(int index) {
        switch (index) {
            case 0:
                imageTransmissionTv1.setSelected(true);
                imageTransmissionTv2.setSelected(false);
                imageTransmissionTv3.setSelected(false);
                break;
            case 1:
                imageTransmissionTv1.setSelected(false);
                imageTransmissionTv2.setSelected(true);
                imageTransmissionTv3.setSelected(false);
                break;
            case 2:
                imageTransmissionTv1.setSelected(false);
                imageTransmissionTv2.setSelected(false);
                imageTransmissionTv3.setSelected(true);
                break;
        }
    }

    private void check() {

        // An empty or null recording list skips the frame-rate test; otherwise recordParamIndex
        // must be a valid index into the list.
        if (recordParamData != null && !recordParamData.isEmpty()) {
            // When the chosen recording option runs at 25 FPS in either letter case and the second
            // image option is selected, option 0 is requested from the listener; steamParamIndex
            // becomes 0 before the listener answers, and the views follow only if it accepts.
            if (recordParamData.get(recordParamIndex).contains("25FPS") || recordParamData.get(recordParamIndex).contains("25fps")) {
                if (imageTransmissionTv2.isSelected()) {
                    steamParamIndex = 0;
                    if (onClickReViewListener != null) {
                        if (onClickReViewListener.onImageClick(0, imageParamData.get(0))) {
                            changeImageSelect(steamParamIndex);

                        }
                    }
                }
                imageTransmissionTv2.setVisibility(View.GONE);
            } else {
                imageTransmissionTv2.setVisibility(View.GONE);
            }
        } else {
            imageTransmissionTv2.setVisibility(View.GONE);
        }
    }


    /**
     * Suffix for labels: unitId 0 gives "ft", any other value gives "m".
     */
    private String addUnit() {
        return unitId == 0 ? "ft" : "m";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Locks or unlocks the height and distance bars; the return-home bar stays enabled in both
     * modes, and needSave false only applies the mode to the views.
     */
    private void setNoviceMode(boolean isNovice, boolean needSave) {
        newHandImg.setSelected(isNovice);
        if (isNovice) {
            if (needSave) {
                // Before locking, the current values in the display unit are kept as the last
                // values so that leaving novice mode can restore them.
                settingHelper.setLastHeight(heightSeekBar.getProgress() + min_height);
                settingHelper.setLastRadius(distanceSeekBar.getProgress() + min_radius);
                settingHelper.setLastGoHomeHeight(gohomeHeightSeekBar.getProgress() + min_gohome_height);
            }
            // In novice mode the height and return-home bars go to NOVICE_HEIGHT and the distance
            // bar to NOVICE_RADIUS, which is progress 0 after init.
            heightSeekBar.setProgress(NOVICE_HEIGHT - min_height);
            distanceSeekBar.setProgress(NOVICE_RADIUS - min_radius);
            gohomeHeightSeekBar.setProgress(NOVICE_HEIGHT - min_gohome_height);
            heightSeekBar.setEnabled(false);
            distanceSeekBar.setEnabled(false);
        } else {
            if (needSave) {
                // Leaving novice mode sets LG to the top of every range and restores the stored
                // last values for other versions; this only happens for a user action.
                if (isLG) {
                    heightSeekBar.setProgress(maxHightSeekBarMax - min_height);
                    distanceSeekBar.setProgress(maxRadiusSeekBarMax - min_radius);
                    gohomeHeightSeekBar.setProgress(maxGoHomeHightSeekBarMax - min_gohome_height);
                } else {
                    heightSeekBar.setProgress(settingHelper.getLastHeight() - min_height);
                    distanceSeekBar.setProgress(settingHelper.getLastRadius() - min_radius);
                    gohomeHeightSeekBar.setProgress(settingHelper.getLastGoHomeHeight() - min_gohome_height);
                }
            }
            heightSeekBar.setEnabled(true);
            distanceSeekBar.setEnabled(true);

        }
        if (needSave) {
            settingHelper.setNoviceMode(isNovice);
        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * For onRecordClick and onImageClick a true return means the host accepted the choice and the
     * view selection should follow; the other boolean returns are not read here.
     */
    public interface OnClickReViewListener {
        /**
         * 显示/隐藏 osd
         */
        void onUpdateOSD();

        boolean onUpdateHomePoint();

        boolean onRecordClick(int index, String data);

        boolean onImageClick(int index, String data);

        boolean onImageRatioClick(int index, String data);

        boolean onMagCalibrate();

        boolean onLevelCalibrate();
    }

    /**
     * Needs init to have set the min_* fields and unit, and needs the fragment attached, because
     * getActivity is used for the broadcast.
     */
    public void saveData() {
        // Bar values are converted to meters, e.g. 328 ft gives Math.round(100.0) = 100.
        int tmpHeight = getData(heightSeekBar.getProgress() + min_height);
        int tmpRadius = getData(distanceSeekBar.getProgress() + min_radius);
        int tmpGohomeHeight = getData(gohomeHeightSeekBar.getProgress() + min_gohome_height);
        Log.i("fragment", "saveData：" + tmpGohomeHeight + ", tmpRadius:" + tmpRadius + ", tmpHeight:" + tmpHeight + "; unitId:" + unitId + "; heightSeekBar.getProgress():" + heightSeekBar.getProgress());
        // A new base-info object carries the three limits, with magnetic declination always sent
        // as 0.
        flySendBaseInfo = new FlySendBaseInfo();
        flySendBaseInfo.setLimhigh(tmpHeight);
        flySendBaseInfo.setLimdistance(tmpRadius);
        flySendBaseInfo.setGohomehigh(tmpGohomeHeight);
        flySendBaseInfo.setMagDec(0);

        // DroneCheck.isHY on the camera info chooses between the XL send method and the plain one.
        if (DroneCheck.isHY(cameraInfo)) {
            FlyControlManager.getInstance().sendXLBaseInfo(flySendBaseInfo);
        } else {
            FlyControlManager.getInstance().sendBaseInfo(flySendBaseInfo);
        }
        // The values are stored in meters, so the next init converts them into the display unit
        // again.
        settingHelper.setDefHeight(tmpHeight);
        settingHelper.setDefRadius(tmpRadius);
        settingHelper.setDefGoHomeHeight(tmpGohomeHeight);
        //通知更新半径显示
        Intent intent = new Intent();
        // Receivers of this action get the new maximum radius in meters in the "def_maxRadius"
        // extra.
        intent.setAction("com.hy.syma.RefreshRadiusBroadCastReceiver");
        intent.putExtra("def_maxRadius", tmpRadius);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Defaults loaded by init, converted into the display unit when feet are used.
     */
    private int def_height, def_radius, def_gohome_height;

    private void changeShow(boolean isShow, boolean needSave) {
        showIv.setSelected(isShow);
        // Only a user tap saves the OSD flag and asks the listener to refresh the overlay; the
        // restore in init changes the icon only.
        if (needSave) {
            settingHelper.setShowOSD(isShow);
            if (onClickReViewListener != null) {
                onClickReViewListener.onUpdateOSD();
            }
        }

    }

    public boolean isShowUpdateHomePoint() {
        return showUpdateHomePoint;
    }

    /**
     * Read by updateView, so a change takes effect the next time the layout is updated.
     */
    public void setShowUpdateHomePoint(boolean showUpdateHomePoint) {
        this.showUpdateHomePoint = showUpdateHomePoint;
    }


    /**
     * Converts a display value back to meters: int divided by float gives a float that Math.round
     * turns into an int, e.g. 98 ft gives 29.88 and then 30 m; in meters the value is returned
     * unchanged.
     */
    private int getData(int data) {
        if (unitId == 0) {
            data = Math.round(data / toFt);
        }
        return data;
    }

    /**
     * 发送比例设置
     */
    private void startSetRatioThread(int imageSecond, int width, int height) {
        // The ratio message is built by JsonUtil and sent through TcpObservable on a worker
        // thread, so the network send stays off the thread that calls this method.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                TcpObservable.getInstance(getContext())
                        .send(JsonUtil.createSetRatioJson(imageSecond, width, height));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

}
