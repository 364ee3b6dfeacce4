/*
 * Builds the camera settings panel. It has a row of recording options, a row of stream options, an
 * OSD toggle, three overlay toggles and a port toggle. The host must supply both option lists,
 * their current indices and an OnClickReViewListener before the view is created, because initView
 * reads them immediately. Taps play a click sound and ask the listener to apply the chosen option;
 * the highlight moves only when the listener returns true. The overlay and OSD toggles write
 * straight to SettingHelper, while a recording choice passes through check(), which can force the
 * stream option back to index 0.
 */
package com.hy.syma.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.hy.syma.R;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.model.CameraInfo;

import java.util.List;

public class CameraSetFragment extends Fragment {

    private ConstraintLayout mainLayout;

    ImageView showIv;
    private ImageView portImg;
    ImageView helperGridsImg;
    ImageView helperGridsImg2;
    ImageView helperGridsImg3;

    TextView storageSetTv1;
    TextView storageSetTv2;
    TextView storageSetTv3;
    TextView storageSetTv4;

    TextView imageTransmissionTv1;
    TextView imageTransmissionTv2;
    TextView imageTransmissionTv3;

    /**
     * Mirrors the port toggle's selected state and is set only by that toggle's click handler.
     */
    private boolean isPort;
    private int marginX10;

    /**
     * Recording option labels from the host. The list must hold an entry for recordParamIndex and
     * for each storage view the user can tap (indices 0 to 3), or get() throws.
     */
    private List<String> recordParamData;
    /**
     * Stream option labels; selectImageSet and check() read indices 0 to 2.
     */
    private List<String> imageParamData;
    private OnClickReViewListener onClickReViewListener;

    /**
     * Index into recordParamData for the chosen recording option. Index 1 maps to storageSetTv1
     * and index 0 maps to storageSetTv2, as in changeStorageSelect.
     */
    private int recordParamIndex;
    /**
     * Index into imageParamData for the chosen stream option, 0 to 2 in the order of the three
     * imageTransmission views.
     */
    private int steamParamIndex;

    private CameraInfo cameraInfo;
    private SoundPoolHelper soundPoolHelper;
    SettingHelper settingHelper;

    public void setOnClickReViewListener(OnClickReViewListener onClickReViewListener) {
        this.onClickReViewListener = onClickReViewListener;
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_camera_setting, container, false);
        marginX10 = (int) getResources().getDimension(R.dimen.x10);
        soundPoolHelper = SoundPoolHelper.getInstance(getContext());
        // load() runs on every view creation; selectStorage and selectImageSet play their click
        // sound through this helper.
        soundPoolHelper.load();

        // cameraInfo must be read before initView, which uses it to decide whether the extra
        // recording options appear.
        settingHelper = SettingHelper.getInstance(getContext());
        cameraInfo = settingHelper.getCameraInfo();
        initView(view);
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initView(View view) {

        mainLayout = view.findViewById(R.id.main_layout);

        showIv = view.findViewById(R.id.show_img);

        portImg = view.findViewById(R.id.port_img);

        storageSetTv1 = view.findViewById(R.id.storage_set_tv1);

        storageSetTv2 = view.findViewById(R.id.storage_set_tv2);

        storageSetTv3 = view.findViewById(R.id.storage_set_tv3);

        storageSetTv4 = view.findViewById(R.id.storage_set_tv4);
        // Only the first two recording labels are set here; the third and fourth keep their layout
        // text.
        storageSetTv1.setText("2.7K@25FPS" + getString(R.string.default_s));
        storageSetTv2.setText("2K@50FPS" + getString(R.string.fluid));
        imageTransmissionTv1 = view.findViewById(R.id.image_transmission_tv1);

        imageTransmissionTv2 = view.findViewById(R.id.image_transmission_tv2);

        imageTransmissionTv3 = view.findViewById(R.id.image_transmission_tv3);

        helperGridsImg = view.findViewById(R.id.helper_grids_img);
        helperGridsImg2 = view.findViewById(R.id.helper_grids_img2);
        helperGridsImg3 = view.findViewById(R.id.helper_grids_img3);
        // The three overlay toggles start from the values stored in SettingHelper.
        helperGridsImg.setSelected(settingHelper.getHelperGrids());
        helperGridsImg2.setSelected(settingHelper.getHelperX());
        helperGridsImg3.setSelected(settingHelper.getHelperStar());
        // Extra recording options appear only on platform 9 when the list is long enough. With 3
        // entries only storageSetTv3 appears, and with 4 both tv3 and tv4 appear; otherwise they
        // keep the visibility set by the layout.
        if (cameraInfo != null) {
            if (cameraInfo.getPlatform() == 9 && recordParamData.size() >= 3) {
                storageSetTv3.setVisibility(View.VISIBLE);
                if (recordParamData.size() >= 4) {
                    storageSetTv4.setVisibility(View.VISIBLE);
                }
            }
        }

        // Each overlay toggle flips its own selection and saves the new value at once, with no
        // listener call.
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
        imageTransmissionTv1.setText("720P@25FPS" + getString(R.string.default_s));
        imageTransmissionTv2.setText("720P@30FPS" + getString(R.string.fluid));
        imageTransmissionTv3.setText("2K@25FPS" + getString(R.string.high_resolution));
        // Highlights come from the indices the host set. An index outside the handled cases leaves
        // the views as the layout set them.
        changeImageSelect(steamParamIndex);
        changeStorageSelect(recordParamIndex);
        // init() must run last because it uses the views bound above, and its check() call may
        // change steamParamIndex after the highlight just applied.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        // isNeedSetting is false here, so the stored OSD value is only shown; it is not written
        // back and the listener is not told.
        changeShow(settingHelper.isShowOSD(), false);
        showIv.setOnClickListener(new View.OnClickListener() {// 显示OSD
            @Override
            public void onClick(View v) {
                changeShow(!showIv.isSelected(), true);
            }
        });
        // The first two storage views map to swapped indices: storageSetTv1 selects index 1 and
        // storageSetTv2 selects index 0, matching changeStorageSelect.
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
        // The port toggle changes only local state and involves no listener or setting.
        portImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPort = !portImg.isSelected();
                portImg.setSelected(isPort);
            }
        });
        // Applies the 25 FPS rule once for the initial recording choice.
        check();
    }

    /**
     * recordParamIndex is updated before the listener is asked, but check() and the highlight run
     * only when the listener accepts; with no listener, neither runs. For example, tapping
     * storageSetTv1 sends index 1 with recordParamData.get(1).
     */
    private void selectStorage(int index) {
        soundPoolHelper.play(soundPoolHelper.buttomId);
        recordParamIndex = index;
        if (onClickReViewListener != null && onClickReViewListener.onRecordClick(index, recordParamData.get(index))) {
            check();
            changeStorageSelect(recordParamIndex);
        }
    }

    /**
     * The stream index is stored only after the listener accepts, so a refused choice leaves
     * steamParamIndex and the highlight unchanged.
     */
    private void selectImageSet(int index) {
        soundPoolHelper.play(soundPoolHelper.buttomId);
        if (onClickReViewListener != null && onClickReViewListener.onImageClick(index, imageParamData.get(index))) {
            steamParamIndex = index;
            changeImageSelect(index);
        }
    }

    /**
     * Selects exactly one storage view for each handled index; any other value changes nothing.
     */
    private void changeStorageSelect(int index) {
        switch (index) {
            case 0:
                storageSetTv1.setSelected(false);
                storageSetTv2.setSelected(true);
                storageSetTv3.setSelected(false);
                storageSetTv4.setSelected(false);
                break;
            case 1:
                storageSetTv1.setSelected(true);
                storageSetTv2.setSelected(false);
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
     * Highlights one of the three stream views in the same way; index 0 selects
     * imageTransmissionTv1.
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

    /**
     * Matches the current recording label against "25FPS" or "25fps", case-sensitive. With the
     * label "2.7K@25FPS", if imageTransmissionTv2 is highlighted, steamParamIndex is reset to 0
     * and the listener is asked to apply imageParamData.get(0). Both branches then hide
     * imageTransmissionTv2.
     */
    private void check() {
        if (recordParamData.get(recordParamIndex).contains("25FPS") || recordParamData.get(recordParamIndex).contains("25fps")) {
            if (imageTransmissionTv2.isSelected()) {
                // The index becomes 0 before the listener answers; only the highlight waits on its
                // result.
                steamParamIndex = 0;
                if (onClickReViewListener != null && onClickReViewListener.onImageClick(0, imageParamData.get(0))) {
                    changeImageSelect(steamParamIndex);
                }
            }
            imageTransmissionTv2.setVisibility(View.GONE);
        } else {
            imageTransmissionTv2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * b is the new OSD state. When isNeedSetting is true, the state is saved and the listener's
     * onUpdateOSD is called.
     */
    private void changeShow(boolean b, boolean isNeedSetting) {
        showIv.setSelected(b);
        if (isNeedSetting) {
            settingHelper.setShowOSD(b);
            if (onClickReViewListener != null) {
                onClickReViewListener.onUpdateOSD();
            }
        }
    }

    /**
     * Host callbacks. The boolean results of the two click methods decide whether this fragment
     * moves its highlight.
     */
    public interface OnClickReViewListener {
        boolean onRecordClick(int index, String option);

        boolean onImageClick(int index, String option);

        void onUpdateOSD();
    }
}
