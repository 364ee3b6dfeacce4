/*
 * Shows stored flight records as a list, with totals for all of them: a background thread reads
 * the records from the database and adds them up, then the main-thread handler writes the totals
 * into text views and builds the list adapter. The totals are record count, minutes, distance,
 * highest altitude, top speed, photos and videos, shown in feet or meters by the unit setting. The
 * select and delete buttons work on the adapter's selection. After a delete, the totals are worked
 * out again from the adapter's remaining list. initData and resetData are synchronized on the
 * activity, so the background load and the onResume call never run their loops at the same time.
 */
package com.hy.syma.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.R;
import com.hy.syma.adapter.FlyRecorderAdapter;
import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.db.FlyRecorderInfo;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.OkHttpClient;

public class FlyRecorderActivity extends BaseActivity implements RecyclerOnItemClickListener {

    private final String TAG = FlyRecorderActivity.class.getSimpleName();
    private RecyclerView flyRecorderRv;
    private View mIvBack;
    private final int MSG_RESET_RECYCLERVIEW = 1;
    private FlyRecorderAdapter flyRecorderAdapter;
    private TextView tvLocationCount;
    private TextView tvTimeCount;
    private TextView tvDistanceCount;
    private TextView tvAltitudeMax;
    private TextView tvSpeedMax;
    private TextView tvPhotoCount;
    private TextView tvVideoCount;
    private FlyDBHelper flyDBHelper;
    private List<FlyRecorderInfo> flyRecorderInfos;

    private ImageView ivSelect;
    private View mIvSelect;
    private View mIvDelete;
    private String mapUriStr = "http://maps.google.cn/maps/api/geocode/json?latlng={0},{1}&sensor=true&language=";
    private int count = 0;
    private int timeCount = 0;
    private float distanceCount = 0;
    private float altitudeMax = 0;
    private float speedMax = 0;
    private int photoCount = 0;
    private int videoCount = 0;
    private SettingHelper settingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_recorder);
        // Views must be bound before the layout manager is set below, since flyRecorderRv comes
        // from bindView.
        bindView(getWindow().getDecorView());

        settingHelper = SettingHelper.getInstance(this);
        flyDBHelper = FlyDBHelper.getInstance(this);
        flyRecorderRv.setLayoutManager(new LinearLayoutManager(FlyRecorderActivity.this));
        flyRecorderRv.setHasFixedSize(true);
        flyRecorderRv.setNestedScrollingEnabled(false);

        //在子线程中加载飞行记录数据
        new Thread(loadDataRun).start();

        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();

        // A stored unit of 0 turns unit true, which selects feet; any other value keeps meters.
        unit = settingHelper.getUnit() == 0;
    }

    Runnable loadDataRun = new Runnable() {
        @Override
        public void run() {
            initData(true);
        }
    };

    /**
     * Computes the totals into the fields, then posts MSG_RESET_RECYCLERVIEW so the handler can
     * show them on the main thread. It is called from the loader thread and from onResume.
     */
    private synchronized void initData(boolean load) {
        new OkHttpClient();

        // The database is read only while the list is still null. Later calls, such as from
        // onResume, recount the list already held without querying again.
        if (flyRecorderInfos == null) {
            flyRecorderInfos = flyDBHelper.queryData();
        }
        // count is the number of records. The loop below adds up minutes, distance, photos and
        // videos and keeps the highest altitude and speed.
        count = flyRecorderInfos.size();

        timeCount = 0;
        distanceCount = 0;
        altitudeMax = 0;
        speedMax = 0;
        photoCount = 0;
        videoCount = 0;
        for (int i = 0; i < flyRecorderInfos.size(); i++) {
            FlyRecorderInfo flyRecorderInfo = flyRecorderInfos.get(i);

            String time = flyRecorderInfo.getTime();
            if (time != null && !time.isEmpty()) {
                // Only the text before the first colon counts, as whole minutes. For example
                // "12:40" adds 12, and "0:50" adds nothing because only a positive value is added.
                // A leading part that is not an integer makes parseInt throw
                // NumberFormatException, which ends the loop.
                String min = time.split(":")[0];
                if (Integer.parseInt(min) > 0) {
                    timeCount += Integer.parseInt(min);
                }
            }

            distanceCount += flyRecorderInfo.getDistance();

            // The maxima start at 0, so records with only negative altitudes or speeds leave 0
            // shown.
            if (flyRecorderInfo.getAltitude() > altitudeMax) {
                altitudeMax = flyRecorderInfo.getAltitude();
            }
            if (flyRecorderInfo.getSpeed() > speedMax) {
                speedMax = flyRecorderInfo.getSpeed();
            }

            photoCount += flyRecorderInfo.getPhotoCount();
            videoCount += flyRecorderInfo.getVideoCount();
        }
        // An empty message is enough, because the handler reads the result fields directly.
        handler.sendEmptyMessage(MSG_RESET_RECYCLERVIEW);
    }

    DecimalFormat decimalFormat2 = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

    /**
     * Set in onCreate from the unit setting and passed into each adapter built by
     * resetRecyclerView.
     */
    boolean unit = false;/*true：英尺 false：米*/
    /**
     * Built during field setup on the main thread, so handleMessage runs on the main thread and
     * may touch views posted from the loader thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_RESET_RECYCLERVIEW) {
                tvLocationCount.setText("" + count);
                tvTimeCount.setText(timeCount + "min");
                // Feet are meters times the factor, with two decimals. For example 100 m of
                // distance shows "328.08ft" when unit is true and "100.0m" when it is false, since
                // a float joined to a string prints ".0".
                tvDistanceCount.setText(unit ? decimalFormat2.format(distanceCount * 3.2808399200439453) + "ft" : "" + distanceCount + "m");
                tvAltitudeMax.setText(unit ? decimalFormat2.format(altitudeMax * 3.2808399200439453) + "ft" : "" + altitudeMax + "m");
                tvSpeedMax.setText(unit ? decimalFormat2.format(speedMax * 3.2808399200439453) + "ft/s" : "" + speedMax + "m/s");
                tvPhotoCount.setText(photoCount + "");
                tvVideoCount.setText(videoCount + "");
                resetRecyclerView();
            }
        }
    };

    /**
     * Runs on the main thread after a delete. It takes the list back from the adapter, repeats
     * initData's totals loop and sets the text views directly, keeping the current adapter instead
     * of building a new one.
     */
    private synchronized void resetData() {
        flyRecorderInfos = flyRecorderAdapter.getMDatas();
        count = flyRecorderInfos.size();

        timeCount = 0;
        distanceCount = 0;
        altitudeMax = 0;
        speedMax = 0;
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
        tvDistanceCount.setText(unit ? decimalFormat2.format(distanceCount * 3.2808399200439453) + "ft" : "" + distanceCount + "m");
        tvAltitudeMax.setText(unit ? decimalFormat2.format(altitudeMax * 3.2808399200439453) + "ft" : "" + altitudeMax + "m");
        tvSpeedMax.setText(unit ? decimalFormat2.format(speedMax * 3.2808399200439453) + "ft/s" : "" + speedMax + "m/s");
        tvPhotoCount.setText(photoCount + "");
        tvVideoCount.setText(videoCount + "");
    }

    private void resetRecyclerView() {
        // A new adapter replaces the old one each time the handler fires, so any earlier selection
        // is dropped.
        flyRecorderAdapter = new FlyRecorderAdapter(flyRecorderInfos, flyDBHelper, unit);
        flyRecorderAdapter.setRecyclerOnItemClickListener(this);
        flyRecorderRv.setAdapter(flyRecorderAdapter);
        // The list background depends on whether the record count is even or odd. For example, 4
        // records give low_gray and 3 give low_black.
        flyRecorderRv.setBackgroundColor(getResources().getColor(flyRecorderInfos.size() % 2 == 0 ? R.color.low_gray : R.color.low_black));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate. Because initData is synchronized, this call and the
        // loader thread run one after the other, and each one posts a message that rebuilds the
        // adapter.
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

    @Override
    public void onItemClick(View itemView, int position) {
        // Toggles the selection of one row and then redraws the whole list.
        flyRecorderAdapter.reversalSparseItem(position);
        flyRecorderAdapter.notifyDataSetChanged();
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_select:
                if (flyRecorderAdapter != null) {
                    // The selected state of ivSelect records whether everything is selected, so
                    // each tap alternates between selecting all and selecting none.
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
                flyRecorderAdapter.deleteSelected();
                // Deletion changes the adapter's list, so the totals are recomputed from it
                // straight after.
                resetData();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }

        // The button sound plays for every click routed here, including ids that match no case.
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }

    private void bindView(View view) {
        flyRecorderRv = view.findViewById(R.id.fly_recorder_rv);
        ivSelect = view.findViewById(R.id.iv_select);
        tvLocationCount = view.findViewById(R.id.tv_location_count);
        tvTimeCount = view.findViewById(R.id.tv_time_count);
        tvDistanceCount = view.findViewById(R.id.tv_distance_count);
        tvAltitudeMax = view.findViewById(R.id.tv_altitude_max);
        tvSpeedMax = view.findViewById(R.id.tv_speed_max);
        tvPhotoCount = view.findViewById(R.id.tv_photo_count);
        tvVideoCount = view.findViewById(R.id.tv_video_count);

        mIvBack = view.findViewById(R.id.iv_back);
        // This is the same view as ivSelect. It is stored twice, once for its selected state and
        // once for its click listener.
        mIvSelect = view.findViewById(R.id.iv_select);
        mIvDelete = view.findViewById(R.id.iv_delete);

        mIvBack.setOnClickListener(v -> onViewClicked(v));
        mIvSelect.setOnClickListener(v -> onViewClicked(v));
        mIvDelete.setOnClickListener(v -> onViewClicked(v));
    }
}
