/*
 * Shows lifetime flight statistics taken from the stored flight records: the number of flights,
 * total minutes, total distance, and the largest distance, altitude and speed. onCreateView binds
 * the views, lays them out for the current orientation and queues a refresh message. onResume runs
 * initData, which recomputes the totals into fields and queues the same message. The handler then
 * writes those fields into the text views, using the unit read from settings at that moment. Three
 * buttons open the record list, open the system log, or call the find-drone callback.
 */
package com.hy.syma.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.hy.syma.R;
import com.hy.syma.activity.FlyRecorderNewActivity;
import com.hy.syma.activity.SystemLogActivity;
import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.db.FlyRecorderInfo;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.util.StringUtil;

import java.util.List;

public class TrackFragment extends Fragment implements BasePortFragmentInterface {

    /**
     * Message code used by both onCreateView and initData; the handler acts only on this value.
     */
    private final int MSG_RESET_RECYCLERVIEW = 1;

    /**
     * Only flightsTv, flightTimeTv, flightDistanceTv and the three *DataTv views receive text in
     * the handler; the others here are only bound.
     */
    private TextView flights, flightTime, flightDistance, maxMileageDataTv, maxAltitudeDataTv, maxSpeedDataTv, allFlightRecords;
    private TextView maxMileageTv, maxAltitudeTv, maxSpeedTv, flightDistanceTv, flightTimeTv, flightsTv;
    private TextView findDrone;
    /**
     * Set through setFindDroneCallBack and may stay null, so onClick checks it before use.
     */
    MainFlySetFragment.FindDroneCallBack findDroneCallBack;

    private ImageView maxMileageIv, maxAltitudeIv, maxSpeedIv;
    private View line1, line2;
    private ConstraintLayout left1Layout, left2Layout, rightLayout, mainLayout;

    private SoundPoolHelper soundPoolHelper;
    private SettingHelper settingHelper;

    private Guideline line50;
    private View mAllFlightRecords, mFindDrone, mSystemLog;


    public TrackFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Read only when the find-drone button is tapped, so it can be set before or after the view
     * exists.
     */
    public void setFindDroneCallBack(MainFlySetFragment.FindDroneCallBack findDroneCallBack) {
        this.findDroneCallBack = findDroneCallBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.include_fly_track, container, false);
        bindView(view);
        mainLayout = view.findViewById(R.id.main_layout);
        soundPoolHelper = SoundPoolHelper.getInstance(getContext());
        soundPoolHelper.load();
        settingHelper = SettingHelper.getInstance(getContext());
        // Must be set before onResume, because initData queries through this helper.
        flyDBHelper = FlyDBHelper.getInstance(getContext());
        // Needs mainLayout and findDrone, which bindView and the line above have just assigned.
        updateView(getResources().getConfiguration().orientation);

        // Queues a refresh, so the text views are filled once the view is returned. At this point
        // the totals still hold their field values.
        handler.sendEmptyMessage(MSG_RESET_RECYCLERVIEW);

        Log.i("TAG", "设置页 track onCreateView end");
        return view;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateView(newConfig.orientation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the totals on each resume and queues a refresh of the text views.
        initData();
    }


    /**
     * Queried on the first initData only and reused on every later resume.
     */
    private List<FlyRecorderInfo> flyRecorderInfos;

    private FlyDBHelper flyDBHelper;


    /**
     * The three maxima start at 0, so records with zero or negative values never change them, and
     * initData does not reset them.
     */
    private float altitudeMax = 0;

    private float distanceMax = 0;

    private float speedMax = 0;

    /**
     * Number of records, taken straight from the list size.
     */
    private int count = 0;

    /**
     * Whole minutes only; the part of each time string after the first ':' is dropped.
     */
    private int timeCount = 0;

    /**
     * Sum of every record's distance, in the same units the records store.
     */
    private float distanceCount = 0;

    /**
     * Refreshed from settings in the handler before every redraw.
     */
    int unit;

    private void initData() {
        if (flyRecorderInfos == null)
            flyRecorderInfos = flyDBHelper.queryData();
        count = flyRecorderInfos.size();
        // The sums are reset so that repeated resumes do not add the same list again. The maxima
        // are left as they are, and a second pass over the same list leaves them unchanged.
        timeCount = 0;
        distanceCount = 0;
        for (int i = 0; i < flyRecorderInfos.size(); i++) {
            FlyRecorderInfo flyRecorderInfo = flyRecorderInfos.get(i);
            String timeStr = flyRecorderInfo.getTime();
            // Null or empty time strings add nothing to the total.
            if (timeStr != null && !"".equals(timeStr)) {
                // Takes the text before the first ':'. For "12:45" this gives "12", adding 12
                // minutes. A non-numeric part makes parseInt throw NumberFormatException.
                String minStr = timeStr.split(":")[0];
                // Only positive minute counts are added; "0:50" adds nothing.
                if (Integer.parseInt(minStr) > 0) {
                    timeCount += Integer.parseInt(minStr);
                }
            }
            distanceCount += flyRecorderInfo.getDistance();

            // Each maximum compares against the running value, so with altitudes 30, 80 and 50
            // altitudeMax ends at 80.
            if (flyRecorderInfo.getAltitude() > altitudeMax) {
                altitudeMax = flyRecorderInfo.getAltitude();
            }
            if (flyRecorderInfo.getDistance() > distanceMax) {
                distanceMax = flyRecorderInfo.getDistance();
            }
            if (flyRecorderInfo.getSpeed() > speedMax) {
                speedMax = flyRecorderInfo.getSpeed();
            }
        }

        // The text views are touched only from the handler, after all fields are computed.
        handler.sendEmptyMessage(MSG_RESET_RECYCLERVIEW);


    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, and
     * handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_RESET_RECYCLERVIEW) {
                // Reading the unit here means a unit change in settings appears on the next
                // refresh.
                unit = settingHelper.getUnit();
                // Plain count; three records show "3".
                flightsTv.setText(count + "");
                // Twelve summed minutes show "12 min".
                flightTimeTv.setText(timeCount + " min");
                // The unit code from settings picks the distance unit for the formatted string.
                maxMileageDataTv.setText(StringUtil.addDistanceUnit(unit, distanceMax));
                flightDistanceTv.setText(StringUtil.addDistanceUnit(unit, distanceCount));
                maxAltitudeDataTv.setText(StringUtil.addDistanceUnit(unit, altitudeMax));
                maxSpeedDataTv.setText(StringUtil.addSpeedUnit(unit, speedMax));
            }
        }
    };

    /**
     * Dispatches on the id of the tapped view; ids without a case are ignored.
     */
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_flight_records:
                startActivity(new Intent(getContext(), FlyRecorderNewActivity.class));
                break;
            case R.id.find_drone:
                if (findDroneCallBack != null) {
                    findDroneCallBack.onClickFind();
                }
                break;
            case R.id.system_log:
                startActivity(new Intent(getContext(), SystemLogActivity.class));
                break;
        }
    }


    @Override
    public void updateView(int orientation) {
        // Works on a copy of mainLayout's current constraints; nothing changes on screen until
        // applyTo.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mainLayout);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait moves the two guidelines to the fractions 0 and 1.0, and the blocks below
            // are stacked vertically in the order left 1, right, left 2.
            constraintSet.setGuidelinePercent(R.id.line_50, 0);
            constraintSet.setGuidelinePercent(R.id.line_50_0, 1.0f);
            // A bias of 0 pins left_1_layout to the start of its vertical constraint range.
            constraintSet.setVerticalBias(R.id.left_1_layout, 0);
            constraintSet.connect(R.id.right_layout, ConstraintSet.TOP, R.id.left_1_layout, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.left_2_layout, ConstraintSet.TOP, R.id.right_layout, ConstraintSet.BOTTOM);
            // getDimension returns pixels as a float, and the cast drops the fraction.
            constraintSet.setMargin(R.id.right_layout, ConstraintSet.TOP, (int) getResources().getDimension(R.dimen.x20));
            constraintSet.setMargin(R.id.left_2_layout, ConstraintSet.TOP, (int) getResources().getDimension(R.dimen.x20));

        } else {
            // Landscape puts both guidelines at the middle, so the blocks sit side by side.
            constraintSet.setGuidelinePercent(R.id.line_50, 0.5f);
            constraintSet.setGuidelinePercent(R.id.line_50_0, 0.5f);
            // A bias of 0.16 places left_1_layout a little below the top of its vertical range.
            constraintSet.setVerticalBias(R.id.left_1_layout, 0.16f);
            constraintSet.setMargin(R.id.right_layout, ConstraintSet.TOP, (int) 0);
            constraintSet.setMargin(R.id.left_2_layout, ConstraintSet.TOP, (int) getResources().getDimension(R.dimen.x10));
            // right_layout is top-aligned with left_1_layout, and left_2_layout goes under
            // left_1_layout with a small margin.
            constraintSet.connect(R.id.right_layout, ConstraintSet.TOP, R.id.left_1_layout, ConstraintSet.TOP);
            constraintSet.connect(R.id.left_2_layout, ConstraintSet.TOP, R.id.left_1_layout, ConstraintSet.BOTTOM);
        }
        constraintSet.applyTo(mainLayout);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The find-drone button shows only in landscape.
            findDrone.setVisibility(View.GONE);
        } else {
            findDrone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * allFlightRecords and mAllFlightRecords are the same view, as are findDrone and mFindDrone;
     * the m* fields receive the click listeners.
     */
    private void bindView(View view) {
        allFlightRecords = view.findViewById(R.id.all_flight_records);
        findDrone = view.findViewById(R.id.find_drone);

        flightTimeTv = view.findViewById(R.id.flight_time_tv);
        flightTime = view.findViewById(R.id.flight_time);
        flightDistanceTv = view.findViewById(R.id.flight_distance_tv);
        flightDistance = view.findViewById(R.id.flight_distance);
        flightsTv = view.findViewById(R.id.flights_tv);
        flights = view.findViewById(R.id.flights);
        maxMileageIv = view.findViewById(R.id.max_mileage_iv);
        maxMileageTv = view.findViewById(R.id.max_mileage_tv);
        maxMileageDataTv = view.findViewById(R.id.max_mileage_data_tv);
        line1 = view.findViewById(R.id.line1);
        maxAltitudeIv = view.findViewById(R.id.max_altitude_iv);
        maxAltitudeTv = view.findViewById(R.id.max_altitude_tv);
        maxAltitudeDataTv = view.findViewById(R.id.max_altitude_data_tv);
        line2 = view.findViewById(R.id.line2);
        maxSpeedIv = view.findViewById(R.id.max_speed_iv);
        maxSpeedTv = view.findViewById(R.id.max_speed_tv);
        maxSpeedDataTv = view.findViewById(R.id.max_speed_data_tv);
        left1Layout = view.findViewById(R.id.left_1_layout);
        left2Layout = view.findViewById(R.id.left_2_layout);
        rightLayout = view.findViewById(R.id.right_layout);
        mainLayout = view.findViewById(R.id.main_layout);
        line50 = view.findViewById(R.id.line_50);


        mAllFlightRecords = view.findViewById(R.id.all_flight_records);
        mFindDrone = view.findViewById(R.id.find_drone);
        mSystemLog = view.findViewById(R.id.system_log);
        // Each listener routes to onClick, which tells the buttons apart by id.
        mAllFlightRecords.setOnClickListener(view1 -> onClick(view1));
        mFindDrone.setOnClickListener(view1 -> onClick(view1));
        mSystemLog.setOnClickListener(view1 -> onClick(view1));
    }
}
