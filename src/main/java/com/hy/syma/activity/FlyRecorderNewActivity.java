/*
 * Shows stored flight records as a list with totals and can switch to the details of one record. A
 * background thread loads the records from the database and adds them up, and the main-thread
 * handler shows the totals and builds the adapter. The select and delete buttons act on the
 * adapter's selection, and after a delete the totals are recomputed from the adapter's list.
 * Clicking a row opens a playback screen for the row's track file, and a port click replaces the
 * list with one record's own figures. Values are formatted through StringUtil using the stored
 * unit setting.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.R;
import com.hy.syma.activity.recorder.FlyRecorderPlayActivity;
import com.hy.syma.adapter.FlyRecorderNewAdapter;
import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.db.FlyRecorderInfo;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.hyclient.RecyclerOnItemClickPortListener;
import com.hy.syma.util.StringUtil;

import java.io.File;
import java.util.List;

public class FlyRecorderNewActivity extends BaseActivity implements RecyclerOnItemClickPortListener {

    private final String TAG = "FlyRecorderActivity";
    private ImageView ivBack;
    private TextView tvSelectAll;
    private TextView tvTitle;
    private ImageView ivSelect;
    private ConstraintLayout deleteLayout;
    private ImageView ivDelete;
    private RecyclerView flyRecorderRv;
    private final int MSG_RESET_RECYCLERVIEW = 1;
    private FlyRecorderNewAdapter flyRecorderAdapter;
    private TextView tvLocationCount;
    private TextView tvTimeCount;
    private TextView tvDistanceCount;
    private TextView tvAltitudeMax;
    private TextView tvSpeedMax;
    private TextView tvPhotoCount;
    private TextView tvVideoCount;
    private FlyDBHelper flyDBHelper;
    private List<FlyRecorderInfo> flyRecorderInfos;

    private String mapUriStr = "http://maps.google.cn/maps/api/geocode/json?latlng={0},{1}&sensor=true&language=";
    private int count = 0;
    private int timeCount = 0;
    private float distanceCount = 0;
    private float altitudeMax = 0;
    private float speedMax = 0;
    private int photoCount = 0;
    private int videoCount = 0;
    /**
     * Holds the raw unit setting from SettingHelper. It is passed to the StringUtil formatters and
     * to each adapter, and stays -1 only until onCreate reads it.
     */
    private int unit = -1;
    private SettingHelper settingHelper;
    private List<Integer> countList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_recorder_new);
        bindView(getWindow().getDecorView());


        flyDBHelper = FlyDBHelper.getInstance(this);
        flyRecorderRv.setLayoutManager(new LinearLayoutManager(FlyRecorderNewActivity.this));
        flyRecorderRv.setHasFixedSize(true);
        flyRecorderRv.setNestedScrollingEnabled(false);
        settingHelper = SettingHelper.getInstance(this);
        // The unit is read before the loader thread starts, so the handler and adapter already
        // have it when the first results arrive.
        unit = settingHelper.getUnit();
        //在子线程中加载飞行记录数据
        new Thread(loadDataRun).start();

        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();

        // The click listeners use flyRecorderAdapter, which stays null until the first handler
        // message. That is why the select and delete cases check for null.
        initClickListener();

    }

    Runnable loadDataRun = new Runnable() {
        @Override
        public void run() {
            initData(true);
        }
    };

    /**
     * Computes the totals for all records and posts MSG_RESET_RECYCLERVIEW so the handler updates
     * the views on the main thread. It is called from the loader thread and from onResume.
     */
    private synchronized void initData(boolean load) {

        // The database is queried only while no list is held. Later calls recount the same list.
        if (flyRecorderInfos == null) {
            flyRecorderInfos = flyDBHelper.queryData();
        }

        // If the query gives no list, nothing is posted. The totals keep their old values and no
        // adapter is created.
        if (flyRecorderInfos == null) {
            return;
        }

        count = flyRecorderInfos.size();
        altitudeMax = 0;
        speedMax = 0;

        timeCount = 0;
        distanceCount = 0;
        photoCount = 0;
        videoCount = 0;
        for (int i = 0; i < flyRecorderInfos.size(); i++) {
            FlyRecorderInfo flyRecorderInfo = flyRecorderInfos.get(i);

            String time = flyRecorderInfo.getTime();
            if (time != null && !time.isEmpty()) {
                // Minutes come from the text before the first colon: "25:10" adds 25. Values of 0
                // or less add nothing, and a non-integer part makes parseInt throw, which ends the
                // loop.
                String min = time.split(":")[0];
                if (Integer.parseInt(min) > 0) {
                    timeCount += Integer.parseInt(min);
                }
            }

            distanceCount += flyRecorderInfo.getDistance();

            // The maxima start from 0 on every run, so the highest value among the records wins,
            // or 0 if none is higher.
            if (flyRecorderInfo.getAltitude() > altitudeMax) {
                altitudeMax = flyRecorderInfo.getAltitude();
            }
            if (flyRecorderInfo.getSpeed() > speedMax) {
                speedMax = flyRecorderInfo.getSpeed();
            }

            photoCount += flyRecorderInfo.getPhotoCount();
            videoCount += flyRecorderInfo.getVideoCount();
        }
        handler.sendEmptyMessage(MSG_RESET_RECYCLERVIEW);
    }


    /**
     * Created during field setup on the main thread, so its messages are handled there, which
     * makes it the hand-off point for the loader thread's results.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_RESET_RECYCLERVIEW) {
                tvLocationCount.setText("" + count);
                tvTimeCount.setText(timeCount + "min");
                // Distance and altitude go through addDistanceUnit, while speed uses addSpeedUnit,
                // with the same unit value for all three.
                tvDistanceCount.setText(StringUtil.addDistanceUnit(unit, distanceCount));
                tvAltitudeMax.setText(StringUtil.addDistanceUnit(unit, altitudeMax));
                tvSpeedMax.setText(StringUtil.addSpeedUnit(unit, speedMax));
                tvPhotoCount.setText(photoCount + "");
                tvVideoCount.setText(videoCount + "");
                resetRecyclerView();
            }
        }
    };

    /**
     * Runs on the main thread after deleteSelected. It reloads the list from the adapter, repeats
     * the totals loop and updates the views directly, keeping the adapter.
     */
    private synchronized void resetData() {
        flyRecorderInfos = flyRecorderAdapter.getMDatas();
        count = flyRecorderInfos.size();
        altitudeMax = 0;
        speedMax = 0;

        timeCount = 0;
        distanceCount = 0;
        photoCount = 0;
        videoCount = 0;
        for (int i = 0; i < flyRecorderInfos.size(); i++) {
            FlyRecorderInfo flyRecorderInfo = flyRecorderInfos.get(i);

            String time = flyRecorderInfo.getTime();
            if (time != null && !time.isEmpty()) {
                String min = time.split(":")[0];
                if (Integer.parseInt(min) > 0) {
                    timeCount += Integer.parseInt(min);
                }
            }

            distanceCount += flyRecorderInfo.getDistance();

            if (flyRecorderInfo.getAltitude() > altitudeMax) {
                altitudeMax = flyRecorderInfo.getAltitude();
            }
            if (flyRecorderInfo.getSpeed() > speedMax) {
                speedMax = flyRecorderInfo.getSpeed();
            }

            photoCount += flyRecorderInfo.getPhotoCount();
            videoCount += flyRecorderInfo.getVideoCount();
        }
        tvLocationCount.setText("" + count);
        tvTimeCount.setText(timeCount + "min");
        tvDistanceCount.setText(StringUtil.addDistanceUnit(unit,distanceCount));
        tvAltitudeMax.setText(StringUtil.addDistanceUnit(unit,altitudeMax));
        tvSpeedMax.setText(StringUtil.addSpeedUnit(unit,speedMax));
        tvPhotoCount.setText(photoCount + "");
        tvVideoCount.setText(videoCount + "");
    }

    /**
     * Switches the screen to one record. The title becomes that record's date with each "-" turned
     * into "/", the list and delete bar are hidden, and the text views show only that record's
     * values. The record count comes from countList at the same index.
     */
    private void initPortDetail(int counts) {
        final FlyRecorderInfo info = flyRecorderAdapter.getMDatas().get(counts);
            tvTitle.setText(info.getDate().replaceAll("-", "/"));
            flyRecorderRv.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            tvLocationCount.setText(""+String.valueOf(countList.get(counts)));
            String time = info.getTime();
            // Unlike the totals, this shows the leading minutes even when they are 0. An empty or
            // null time shows "0min".
            tvTimeCount.setText((time != null && !time.isEmpty() ? Integer.parseInt(time.split(":")[0]) : 0) + "min");
            tvDistanceCount.setText(StringUtil.addDistanceUnit(unit, (float) info.getDistance()));
            tvAltitudeMax.setText(StringUtil.addDistanceUnit(unit, info.getAltitude()));
            tvSpeedMax.setText(StringUtil.addSpeedUnit(unit, info.getSpeed()));
            tvPhotoCount.setText(info.getPhotoCount() + "");
            tvVideoCount.setText(info.getVideoCount() + "");
    }

    private void resetRecyclerView() {
        // A new adapter is built with the current list and unit whenever the handler fires, so
        // earlier selections are lost.
        flyRecorderAdapter = new FlyRecorderNewAdapter(unit, flyRecorderInfos, flyDBHelper,false);
        flyRecorderAdapter.setRecyclerOnItemClickListener(this);
        flyRecorderRv.setAdapter(flyRecorderAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs after onCreate. Through synchronized initData it takes turns with the loader
        // thread, and each completed call rebuilds the adapter once.
        initData(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initClickListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        onBackPressed();
                        break;
                    // The text label and the icon share one handler, so either of them toggles
                    // select-all. ivSelect's selected state records the current mode.
                    case R.id.tv_select_all:
                    case R.id.iv_select:
                        if (flyRecorderAdapter != null) {
                            if (!ivSelect.isSelected()) {
                                flyRecorderAdapter.sparseSelectAll(true);
                                ivSelect.setSelected(true);
                            } else {
                                flyRecorderAdapter.sparseSelectAll(false);
                                ivSelect.setSelected(false);
                            }
                            flyRecorderAdapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.iv_delete:
                        if (flyRecorderAdapter != null) {
                            flyRecorderAdapter.deleteSelected();
                            resetData();
                        }
                        // The select icon is cleared after a delete, so the next tap selects
                        // everything again.
                        ivSelect.setSelected(false);
                        break;
                }
                // The button sound plays after every click handled here.
                soundPoolHelper.play(soundPoolHelper.buttomId);
            }
        };

        ivBack.setOnClickListener(listener);
        tvSelectAll.setOnClickListener(listener);
        ivSelect.setOnClickListener(listener);
        ivDelete.setOnClickListener(listener);

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onItemSelect(int position) {
        // Toggles one row's selection and redraws the list.
        flyRecorderAdapter.reversalSparseItem(position);
        flyRecorderAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(View itemView, int position) {
        // Clicks do nothing when the stored drone version is "LG".
        if (SettingHelper.getInstance(FlyRecorderNewActivity.this).getDroneVersion().equals("LG"))
            return;

        FlyRecorderInfo info = flyRecorderAdapter.getMDatas().get(position);
        Log.i(TAG, "flyRecorderInfo.getGpx():"+info.getGpx());
        // Playback opens only when the record has a non-empty track path pointing to an existing
        // file. Otherwise the click is ignored.
        if (info.getGpx() == null || info.getGpx().isEmpty() || !new File(info.getGpx()).exists()) {
            return;
        }
        Intent intent = new Intent(FlyRecorderNewActivity.this, FlyRecorderPlayActivity.class);
        // The playback screen receives the track file path under the "path" key.
        intent.putExtra("path", info.getGpx());
        startActivity(intent);
    }

    @Override
    public void onItemPortClick(int portGroup, int position) {
        // Only the position is used. It indexes the adapter's current list in initPortDetail, and
        // portGroup is not read.
        initPortDetail(position);
    }


    private void bindView(View view) {
        flyRecorderRv = view.findViewById(R.id.fly_recorder_rv);
        ivBack = view.findViewById(R.id.iv_back);
        tvTitle = view.findViewById(R.id.title);
        tvSelectAll = view.findViewById(R.id.tv_select_all);
        ivSelect = view.findViewById(R.id.iv_select);
        deleteLayout = view.findViewById(R.id.delete_layout);
        ivDelete = view.findViewById(R.id.iv_delete);
        tvLocationCount = view.findViewById(R.id.tv_location_count);
        tvTimeCount = view.findViewById(R.id.tv_time_count);
        tvDistanceCount = view.findViewById(R.id.tv_distance_count);
        tvAltitudeMax = view.findViewById(R.id.tv_altitude_max);
        tvSpeedMax = view.findViewById(R.id.tv_speed_max);
        tvPhotoCount = view.findViewById(R.id.tv_photo_count);
        tvVideoCount = view.findViewById(R.id.tv_video_count);
    }

}
