/*
 * Shows the available channels in a BandChartView and lets the user pick one, asking the host
 * through a MainFlySetFragment.ChannelCallBack before accepting. The host may set the list and
 * index before or after the view exists. The setters store the values and push them to the chart
 * only once it is bound, and init() applies the stored values. A refused pick snaps the chart back
 * to channelIndex. updateView moves the content between two guidelines according to an orientation
 * flag.
 */
package com.hy.syma.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.hy.syma.R;
import com.hy.syma.constants.Config;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.ChannelModel;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.view.BandChartView;

import java.util.List;

public class ChannelFragment extends Fragment implements BasePortFragmentInterface {
    private ConstraintLayout mainLayout;

    private BandChartView bandChartView;

    private View mImageBandTv;

    private List<ChannelModel> channelList;

    /**
     * Last accepted channel, and the value the chart is reset to when the callback refuses a pick.
     */
    private int channelIndex;

    private SoundPoolHelper soundPoolHelper;

    private TcpObservable tcpObservable;
    AccessoryUsbHelper accessoryUsbHelper;
    private SettingHelper settingHelper;
    CameraInfo cameraInfo;

    /**
     * Called on every chart selection without a null check, so it must be set before the user can
     * pick.
     */
    MainFlySetFragment.ChannelCallBack channelCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_main_band, container, false);
        // bindView must run before init() because init needs bandChartView.
        bindView(view);
        settingHelper = SettingHelper.getInstance(getContext());
        cameraInfo = settingHelper.getCameraInfo();
        soundPoolHelper = SoundPoolHelper.getInstance(getContext());
        soundPoolHelper.load();
        tcpObservable = TcpObservable.getInstance(getContext());
        accessoryUsbHelper = AccessoryUsbHelper.getInstance();
        init();
        return view;
    }

    public void setChannelCallBack(MainFlySetFragment.ChannelCallBack callBack) {
        channelCallBack = callBack;
    }

    private void init() {
        bandChartView.setChannelList(channelList, channelIndex);
        bandChartView.setOnSelectListener(new BandChartView.OnSelectListener() {
            @Override
            public void onSelect(int index, int downIndex) {
                // index is the chosen channel; downIndex is passed to the host unchanged.
                if (channelCallBack.onChangeChannel(index, downIndex)) {
                    channelIndex = index;
                } else {
                    bandChartView.setSelect(channelIndex);
                }
            }
        });
    }

    public List<ChannelModel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelModel> channelList) {
        this.channelList = channelList;
        // The chart is null before onCreateView; in that case the stored list is applied later in
        // init().
        if (bandChartView != null) {
            bandChartView.setChannelList(channelList, channelIndex);
        }
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
        if (bandChartView != null) {
            bandChartView.setSelect(channelIndex);
        }
    }

    private void onClick(View v) {
        v.getId();
    }

    private void bindView(View view) {
        mainLayout = view.findViewById(R.id.main_band_layout);
        bandChartView = view.findViewById(R.id.band_chart_view);
        mImageBandTv = view.findViewById(R.id.image_band_tv);

        mImageBandTv.setOnClickListener(v -> {
            onClick(v);
        });

    }

    /**
     * Moves two vertical guidelines: port 1 spans 2% to 100% of the width, and any other value
     * spans 20% to 80%. Needs mainLayout, so call it only after onCreateView.
     */
    @Override
    public void updateView(int port) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mainLayout);
        if (port == 1) {
            constraintSet.setGuidelinePercent(R.id.line_o_v_12, 0.02f);
            constraintSet.setGuidelinePercent(R.id.line_o_v_right, 1f);
        } else {
            constraintSet.setGuidelinePercent(R.id.line_o_v_12, 0.2f);
            constraintSet.setGuidelinePercent(R.id.line_o_v_right, 0.8f);
        }
        constraintSet.applyTo(mainLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds the 5G JSON and sends it from a separate Runnable. The Thread is handed to
     * ThreadManagerHelper.sumbit instead of being started here.
     */
    private void startTcpThread(Config cmd, int region, int channel) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String data = JsonUtil.create5GJson(cmd, region, channel);
                tcpObservable.send(data);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);

    }
}
