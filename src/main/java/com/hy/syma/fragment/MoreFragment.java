/*
 * Shows the "more" settings page: a three-way unit choice, a voice-prompt toggle, a toggle stored
 * through setHwAcc, and read-only labels for the device id and the firmware and app versions.
 * onCreateView inflates the layout, binds views and wires clicks in bindView, fetches the shared
 * helpers, and then init fills the labels from SettingHelper and marks the saved selections.
 * Clicks go through onClick, which updates each view's selected state and writes the choice back
 * to SettingHelper. init passes false to the same helpers, so loading saved values does not write
 * them again.
 */
package com.hy.syma.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.hy.syma.R;
import com.hy.syma.adapter.AreaAdapter;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.SystemUtil;

public class MoreFragment extends Fragment implements BasePortFragmentInterface {
    private String[][] config5G;
    private ConstraintLayout mainLayout;
    private AreaAdapter areaAdapter;

    private SoundPoolHelper soundPoolHelper;
    private View mVoicePromptIv;
    private View mMphTv;
    private View mMsTv;
    private View mKmhTv;
    private View mShowTheRouteIv;
    private TcpObservable tcpObservable;
    private SettingHelper settingHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View inflate = inflater.inflate(R.layout.include_fly_more, container, false);
        // bindView must run before init, which uses every bound view.
        bindView(inflate);
        settingHelper = SettingHelper.getInstance(getContext());
        cameraInfo = settingHelper.getCameraInfo();
        soundPoolHelper = SoundPoolHelper.getInstance(getContext());
        soundPoolHelper.load();
        tcpObservable = TcpObservable.getInstance(getContext());
        accessoryUsbHelper = AccessoryUsbHelper.getInstance();
        init();
        Log.i("TAG", "设置页 more onCreateView end");
        return inflate;
    }

    /**
     * rcVerTv is null until onCreateView binds it, so calls before that are dropped. init later
     * overwrites the label with accessoryUsbHelper's version.
     */
    public void updateRcVersion(String rcVersion) {
        if (rcVerTv != null) {
            rcVerTv.setText(rcVersion);
        }
    }

    private void init() {
        // For the drone version string "LG", the unit choice, the id, rc and eptz version rows,
        // and the route toggle with its tip are hidden.
        if (settingHelper.getDroneVersion().equals("LG")) {
            unit.setVisibility(View.GONE);
            mphTv.setVisibility(View.GONE);
            msTv.setVisibility(View.GONE);
            kmhTv.setVisibility(View.GONE);
            uavId.setVisibility(View.GONE);
            uavIdTv.setVisibility(View.GONE);
            rcVer.setVisibility(View.GONE);
            rcVerTv.setVisibility(View.GONE);
            eptzVer.setVisibility(View.GONE);
            eptzVerTv.setVisibility(View.GONE);
            showTheRouteIv.setVisibility(View.GONE);
            showTheRoute.setVisibility(View.GONE);
            hwAccTips.setVisibility(View.GONE);
        } else {
            unit.setVisibility(View.VISIBLE);
            mphTv.setVisibility(View.VISIBLE);
            msTv.setVisibility(View.VISIBLE);
            uavId.setVisibility(View.VISIBLE);
            uavIdTv.setVisibility(View.VISIBLE);
            rcVer.setVisibility(View.VISIBLE);
            rcVerTv.setVisibility(View.VISIBLE);
            eptzVer.setVisibility(View.VISIBLE);
            eptzVerTv.setVisibility(View.VISIBLE);
        }
        // Passing false shows the stored values without writing them back to settings.
        setSoundTipsView(settingHelper.isSoundTips(), false);
        setUnit(settingHelper.getUnit(), false);

        uavIdTv.setText(settingHelper.getDeviceID());
        wifiVerTv.setText(settingHelper.getVersionStr());
        // Example: model X with number 5 is shown as X(5).
        uavVerTv.setText(settingHelper.getDroneModel()
                + "(" + settingHelper.getDroneVersionNum() + ")");
        appVerTv.setText(SystemUtil.getPackageInfo(getContext()).versionName);
        rcVerTv.setText(accessoryUsbHelper.getVersion());
        // Example: boot, software and hardware versions 1, 2 and 3 are shown as B(1); S(2); H(3).
        eptzVerTv.setText("B(" + settingHelper.getBOOTVersion() + "); S(" + settingHelper.getSoftwareVersion() + "); H(" + settingHelper.getHardwareVersion() + ")");
        updateView(getResources().getConfiguration().orientation);
        showTheRouteIv.setSelected(settingHelper.getHwAcc());
    }


    /**
     * Portrait spans the full width, with guides at 0 and 1. Landscape insets the content to
     * between 5% and 95%.
     */
    @Override
    public void updateView(int orientation) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mainLayout);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            constraintSet.setGuidelinePercent(R.id.line_10, 0.000000f);
            constraintSet.setGuidelinePercent(R.id.line_90, 1.000000f);
        } else {
            constraintSet.setGuidelinePercent(R.id.line_10, 0.050000f);
            constraintSet.setGuidelinePercent(R.id.line_90, 0.950000f);
        }
        constraintSet.applyTo(mainLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    AccessoryUsbHelper accessoryUsbHelper;


    /**
     * Each case updates the view first and then persists the value. Unit indices 0, 1 and 2 map to
     * mph_tv, ms_tv and kmh_tv.
     */
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.mph_tv:
                setUnit(0, true);
                break;
            case R.id.ms_tv:
                setUnit(1, true);
                break;
            case R.id.kmh_tv:
                setUnit(2, true);
                break;
            case R.id.voice_prompt_iv:
                // Flips the image's current selected state and saves the new value.
                setSoundTipsView(!voicePromptIv.isSelected(), true);
                break;
            case R.id.show_the_route_iv:
                // The image's selected state is the source for the stored hwAcc flag, which init
                // restores through getHwAcc.
                showTheRouteIv.setSelected(!showTheRouteIv.isSelected());
                settingHelper.setHwAcc(showTheRouteIv.isSelected());
                break;
        }
    }

    /**
     * updateSetting separates user clicks, which persist the value, from init, which only displays
     * it.
     */
    private void setSoundTipsView(boolean selected, boolean updateSetting) {
        voicePromptIv.setSelected(selected);
        if (updateSetting) {
            settingHelper.setSoundTips(selected);
        }
    }

    /**
     * Selects exactly one of the three unit views for indices 0 to 2. Any other index leaves the
     * selection untouched, but with outside true it is still written to settings.
     */
    private void setUnit(int index, boolean outside) {
        switch (index) {
            case 0:
                mphTv.setSelected(true);
                msTv.setSelected(false);
                kmhTv.setSelected(false);
                break;
            case 1:
                mphTv.setSelected(false);
                msTv.setSelected(true);
                kmhTv.setSelected(false);
                break;
            case 2:
                mphTv.setSelected(false);
                msTv.setSelected(false);
                kmhTv.setSelected(true);
                break;
            default:
                break;
        }
        if (outside) {
            settingHelper.setUnit(index);
        }
    }

    /**
     * Must run before any other method touches the view fields, because they stay null until this
     * binds them.
     */
    private void bindView(View view) {
        unit = view.findViewById(R.id.unit);
        kmhTv = view.findViewById(R.id.kmh_tv);
        msTv = view.findViewById(R.id.ms_tv);
        mphTv = view.findViewById(R.id.mph_tv);
        voicePrompt = view.findViewById(R.id.voice_prompt);
        voicePromptIv = view.findViewById(R.id.voice_prompt_iv);
        appVer = view.findViewById(R.id.app_ver);
        appVerTv = view.findViewById(R.id.app_ver_tv);
        line10 = view.findViewById(R.id.line_10);
        line90 = view.findViewById(R.id.line_90);
        uavId = view.findViewById(R.id.uav_id);
        uavIdTv = view.findViewById(R.id.uav_id_tv);
        uavVer = view.findViewById(R.id.uav_ver);
        uavVerTv = view.findViewById(R.id.uav_ver_tv);
        wifiVer = view.findViewById(R.id.wifi_ver);
        wifiVerTv = view.findViewById(R.id.wifi_ver_tv);
        mainLayout = view.findViewById(R.id.main_layout);
        rcVer = view.findViewById(R.id.rc_ver);
        rcVerTv = view.findViewById(R.id.rc_ver_tv);
        eptzVer = view.findViewById(R.id.eptz_ver);
        eptzVerTv = view.findViewById(R.id.eptz_ver_tv);
        showTheRoute = view.findViewById(R.id.show_the_route);
        hwAccTips = view.findViewById(R.id.hw_acc_tips);
        showTheRouteIv = view.findViewById(R.id.show_the_route_iv);
        cnTv = view.findViewById(R.id.cn_tv);
        enTv = view.findViewById(R.id.en_tv);

        // These fields look up the same ids as voicePromptIv, mphTv, msTv, kmhTv and
        // showTheRouteIv. Clicks therefore arrive on the same views that setUnit and onClick
        // update.
        mVoicePromptIv = view.findViewById(R.id.voice_prompt_iv);
        mMphTv = view.findViewById(R.id.mph_tv);
        mMsTv = view.findViewById(R.id.ms_tv);

        mKmhTv = view.findViewById(R.id.kmh_tv);
        mShowTheRouteIv = view.findViewById(R.id.show_the_route_iv);

        // Every listener routes into onClick, which tells the views apart by id.
        mVoicePromptIv.setOnClickListener(v -> onClick(v));
        mMphTv.setOnClickListener(v -> onClick(v));
        mMsTv.setOnClickListener(v -> onClick(v));
        mKmhTv.setOnClickListener(v -> onClick(v));
        mShowTheRouteIv.setOnClickListener(v -> onClick(v));

    }

    private TextView mphTv;
    private TextView kmhTv;
    private TextView msTv;
    private TextView voicePrompt;
    private ImageView voicePromptIv;
    private TextView appVer;
    private TextView appVerTv;
    private Guideline line10;
    private Guideline line90;
    private TextView uavId;
    private TextView uavIdTv;
    private TextView uavVer;
    private TextView uavVerTv;
    private TextView wifiVer;
    private TextView wifiVerTv;
    private TextView showTheRoute;
    private ImageView showTheRouteIv;
    private TextView hwAccTips;

    private TextView eptzVerTv;
    private TextView eptzVer;
    private TextView rcVerTv;
    private TextView rcVer;
    private TextView cnTv;
    private TextView enTv;
    private TextView unit;
    CameraInfo cameraInfo;
    private int selectIndex = 0;
}
