/*
 * Replays a recorded flight from a GPX file. initData keeps the points of the file's first
 * segment, and a background thread started in onResume walks through them in order. Each step
 * posts MSG_PLAY_INDEX to the main-thread handler, which fills the telemetry views and passes the
 * point to the map module; that module is also given the handler and MSG_UPDATE_DRONE_LOCATION,
 * whose message carries a screen Point for the drone icon. index and playFlag are shared by the UI
 * thread, the play thread and seek tasks. While paused, the play thread waits on lock until the
 * play button, a seek, onPause or back notifies it.
 */
package com.hy.syma.activity.recorder;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.syma.R;
import com.hy.syma.activity.BaseActivity;
import com.hy.syma.gpx.GpxReader;
import com.hy.syma.gpx.model.Track;
import com.hy.syma.gpx.model.TrackPoint;
import com.hy.syma.gpx.model.TrackSegment;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.map.RecorderPlayMapModule;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.util.StringUtil;
import com.hy.syma.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class FlyRecorderPlayActivity extends BaseActivity {
    private final String TAG = FlyRecorderPlayActivity.class.getSimpleName();
    /**
     * 表示播放完成
     */
    private final int MSG_PLAY_FINISH = 1;
    /**
     * 当前时间轴
     */
    private final int MSG_PLAY_INDEX = 2;
    /**
     * 更新飞机图标位置
     */
    private final int MSG_UPDATE_DRONE_LOCATION = 3;
    private ImageView modelIv;
    private TextView modelTv;
    private ImageView gpsIv;
    private TextView gpsTv;
    private ImageView batIv;
    private TextView batTv;
    private TextView timeIv;
    private TextView heightTv;
    private TextView distanceTv;
    private TextView hSpeedTv;
    private TextView vSpeedTv;
    private TextView heightValueTv;
    private TextView distanceValueTv;
    private TextView hSpeedValueTv;
    private TextView vSpeedValueTv;
    private ImageView backImg;
    private ConstraintLayout topLayout;
    private SeekBar progress;
    private ImageView playIv;
    private TextView multipleIv;
    private ConstraintLayout bottomLayout;
    private ImageView droneIv;
    private ConstraintLayout mapLayout;
    private ConstraintLayout mainLayout;
    private RecorderPlayMapModule recorderPlayMapModule;
    private String path;
    private List<TrackPoint> points;
    private TrackPoint point;

    /**
     * Index of the next point to show, from 0 to points.size(); the play thread, seek tasks and
     * the UI thread all read and change it.
     */
    private int index = 0;
    /**
     * Starts true so playback begins as soon as onResume starts the thread; when false, the play
     * thread waits on lock after its current step.
     */
    private boolean playFlag = true;
    /**
     * Used only to park and wake the play thread; it is separate from the activity monitor that
     * play and play2pos hold.
     */
    private Object lock = new Object();
    /**
     * Speed factor from 1 to 4 that divides the 333 ms step delay in play.
     */
    private int multiple=1;
    /**
     * Read once in onCreate and passed to the StringUtil formatters for height, distance and
     * speeds.
     */
    private int unit;
    private View mBackImg;
    private View mPlayIv;
    private View mMultipleIv;

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so every
     * view update here runs on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY_FINISH:
                    // play sets playFlag to false before it sends this message, so the button
                    // shows as deselected with the play icon.
                    playIv.setSelected(playFlag);
                    playIv.setImageResource(R.drawable.btn_play);
                    break;
                case MSG_PLAY_INDEX:
                    // Converts index to a percent, e.g. index 50 of 200 points gives 25.
                    progress.setProgress((int) ((index * 100f) / points.size()));
                    point = points.get(index);
                    // Fly mode codes 1 to 4 pick a label; any other value shows the GPS mode
                    // label.
                    switch (point.getFlyMode()) {
                        case 1:
                            modelTv.setText(R.string.in_gohome);
                            break;
                        case 2:
                            modelTv.setText(R.string.follow);
                            break;
                        case 3:
                            modelTv.setText(R.string.round);
                            break;
                        case 4:
                            modelTv.setText(R.string.way);
                            break;
                        default:
                            modelTv.setText(R.string.gps_model);
                            break;
                    }
                    gpsTv.setText(point.getGpsNum() + "");
                    if (point.getGpsFine() == 1) {
                        gpsIv.setImageResource(R.drawable.weixing1);
                    } else {
                        gpsIv.setImageResource(R.drawable.weixing);
                    }
                    String bat = point.getBatValue() + "v";
                    // Any positive low-battery value appends the low-battery text and switches to
                    // the red icon.
                    if (point.getLowBat() > 0) {
                        bat += "(" + getResources().getString(R.string.bat_low_tips) + ")";
                        batIv.setImageResource(R.drawable.bat_red_1);
                    } else {
                        batIv.setImageResource(R.drawable.bat_daf);
                    }
                    batTv.setText(bat);
                    timeIv.setText(TimeUtil.getTime(point.getTime()));
                    heightValueTv.setText(StringUtil.addDistanceUnit(unit,point.getLevel()));
                    distanceValueTv.setText(StringUtil.addDistanceUnit(unit,point.getDistance()));
                    hSpeedValueTv.setText(StringUtil.addSpeedUnit(unit,point.getSpeed()));
                    vSpeedValueTv.setText(StringUtil.addSpeedUnit(unit,point.getVelocity()));
                    recorderPlayMapModule.updateTakeOffLocation(point.getAirplaneLatHome(), point.getAirplaneLonHome(), false);
                    // play2pos makes this same call for every earlier point when it rebuilds the
                    // track after clearPath.
                    recorderPlayMapModule.locationChange(0, point.getLatitude(), point.getLongitude());

                    break;
                case MSG_UPDATE_DRONE_LOCATION:
                    Point p = (Point) msg.obj;
                    ConstraintLayout.LayoutParams locationLy = (ConstraintLayout.LayoutParams) droneIv.getLayoutParams();
                    // Centres the icon on the point, e.g. point (300, 200) with a 40x40 icon gives
                    // top 180 and left 280.
                    locationLy.topMargin = p.y - droneIv.getHeight() / 2;
                    locationLy.leftMargin = p.x - droneIv.getWidth() / 2;
                    droneIv.setLayoutParams(locationLy);
                    // Uses the yaw of the point last set by MSG_PLAY_INDEX.
                    droneIv.setRotation((float) point.getYaw());
                    droneIv.bringToFront();
                    break;
            }
        }
    };

    private Thread playThread;
    /**
     * Each play() call shows at most one point, then the loop waits while paused. An interrupt
     * during the wait lands in the catch and ends the loop. An interrupt during play's sleep is
     * re-flagged there, so the while test ends the loop.
     */
    Runnable playRun=new Runnable() {
        @Override
        public void run() {
            while (!Thread.interrupted()) {
                try {
                    play();
                    // 暂停时等待唤醒
                    synchronized (lock) {
                        // Another thread can only call notify while holding lock, so its notify
                        // cannot land between this check and the wait.
                        if (!playFlag) {
                            lock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindView must run before the map module is built, since the module is given mapLayout
        // and mainLayout.
        setContentView(R.layout.activity_flight_record_play);
        bindView(getWindow().getDecorView());
        path = getIntent().getStringExtra("path");
        unit = SettingHelper.getInstance(this).getUnit();
        initData();
        recorderPlayMapModule = new RecorderPlayMapModule(this, mapLayout, mainLayout, handler, MSG_UPDATE_DRONE_LOCATION);
        recorderPlayMapModule.onCreate(savedInstanceState);
        recorderPlayMapModule.initMap();
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i(TAG, "onStopTrackingTouch");
                // Maps the percent back to an index, e.g. 25 with 200 points gives 50. A value of
                // 100 gives points.size(), which play2pos accepts and play then treats as the end.
                int pos = (int) (seekBar.getProgress() * points.size() / 100f);
                play2pos(pos);
                Log.i(TAG, "onStopTrackingTouch END");
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        recorderPlayMapModule.onSaveInstanceState(outState);
    }

    /**
     * Holds the activity monitor for the whole step, sleep included, so a seek in play2pos waits
     * until the current step ends. The integer delay is 333, 166, 111 or 83 ms for multiples 1 to
     * 4. Past the last point, it clears playFlag and posts MSG_PLAY_FINISH, so the run loop then
     * waits.
     */
    private void play() {
        synchronized (this) {
            if (index < points.size()) {
                handler.sendEmptyMessage(MSG_PLAY_INDEX);
                try {
                    Thread.sleep(333/multiple);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
                index++;
            } else {
                playFlag = false;
                handler.sendEmptyMessage(MSG_PLAY_FINISH);
            }
        }
    }

    /**
     * Runs on a pool thread and ignores a pos above points.size(). It redraws the track for the
     * points before pos, moves index there, resumes playback and wakes a waiting play thread.
     */
    private void play2pos(int pos) {
        ThreadManagerHelper.getInstance().sumbit(new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (FlyRecorderPlayActivity.this) {
                    if (pos > points.size()) {
                        return;
                    }
                    playFlag = false;
                    recorderPlayMapModule.clearPath();
                    // 重绘到目标位置的轨迹
                    for (int i = 0; i < pos; i++) {
                        TrackPoint track = points.get(i);
                        recorderPlayMapModule.locationChange(0, track.getLatitude(), track.getLongitude());
                    }
                    index = pos;
                    playFlag = true;
                    // Runs on a pool thread, so the button change is posted to the main thread.
                    handler.post(() -> {
                        playIv.setSelected(true);
                        playIv.setImageResource(R.drawable.btn_suspended);
                    });
                }
                if (playFlag) {
                    synchronized (lock) {
                        lock.notify();
                    }
                }
            }
        }));

    }

    private void initData() {
        // Reads the file named by the "path" intent extra.
        GpxReader gpxReader = new GpxReader(path);
        Track track = gpxReader.readData();
        // Only the first segment is played. With no segments, points is an empty list.
        if (track.getSegments().size() > 0) {
            points = ((TrackSegment) track.getSegments().get(0)).getPoints();
        } else {
            points = new ArrayList<>();
        }
    }

    /**
     * Starts a new play thread on each resume. If playback was paused, the first play() call still
     * shows one point and advances index before the thread waits.
     */
    @Override
    protected void onResume() {
        super.onResume();
        recorderPlayMapModule.onResume();
        playThread =new Thread(playRun);
        playThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing playFlag and interrupting ends the loop whether the thread is sleeping in play
        // or waiting on lock.
        recorderPlayMapModule.onPause();
        playFlag = false;
        playThread.interrupt();
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recorderPlayMapModule.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Stops the play thread the same way onPause does before the activity closes.
        playFlag = false;
        playThread.interrupt();
        synchronized (lock) {
            lock.notify();
        }
        super.onBackPressed();
    }

    private void onClick(View view){
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.multiple_iv:
                // Cycles 1, 2, 3, 4 and back to 1, and shows the value as "x2" and so on.
                multiple++;
                if (multiple > 4){
                    multiple=1;
                }
                multipleIv.setText("x"+multiple);
                break;
            case R.id.play_iv:
                // Taps that OnClickUtil.isFastClick reports as too quick are ignored.
                if (OnClickUtil.isFastClick()){
                    return;
                }
                // At or past the last point, replay restarts from 0 with the drawn track cleared.
                // With no points, 0 >= -1 also takes this branch.
                if (index >= points.size() - 1) {
                    index = 0;
                    recorderPlayMapModule.clearPath();
                }
                playFlag=!playFlag;
                playIv.setSelected(playFlag);
                playIv.setImageResource(playFlag ? R.drawable.btn_suspended : R.drawable.btn_play);

                // Only resuming needs a notify, because a pause takes effect after the current
                // step.
                if (playFlag) {
                    synchronized (lock) {
                        lock.notify();
                    }
                }
                break;
        }
    }

    /**
     * Looks up all views by id. back_img, play_iv and multiple_iv are looked up a second time to
     * attach click listeners, and all three route to onClick.
     */
    private void bindView(View view) {
        modelIv = view.findViewById(R.id.model_iv);
        modelTv = view.findViewById(R.id.model_tv);
        gpsIv = view.findViewById(R.id.gps_iv);
        gpsTv = view.findViewById(R.id.gps_tv);
        batIv = view.findViewById(R.id.bat_iv);
        batTv = view.findViewById(R.id.bat_tv);
        timeIv = view.findViewById(R.id.time_iv);
        heightTv = view.findViewById(R.id.height_tv);
        distanceTv = view.findViewById(R.id.distance_tv);
        hSpeedTv = view.findViewById(R.id.h_speed_tv);
        vSpeedTv = view.findViewById(R.id.v_speed_tv);
        heightValueTv = view.findViewById(R.id.height_value_tv);
        distanceValueTv = view.findViewById(R.id.distance_value_tv);
        hSpeedValueTv = view.findViewById(R.id.h_speed_value_tv);
        vSpeedValueTv = view.findViewById(R.id.v_speed_value_tv);
        backImg = view.findViewById(R.id.back_img);
        topLayout = view.findViewById(R.id.top_layout);
        progress = view.findViewById(R.id.progress);
        playIv = view.findViewById(R.id.play_iv);
        multipleIv = view.findViewById(R.id.multiple_iv);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        droneIv = view.findViewById(R.id.drone_iv);
        mapLayout = view.findViewById(R.id.map_layout);
        mainLayout = view.findViewById(R.id.main_layout);

        mBackImg = view.findViewById(R.id.back_img);
        mPlayIv = view.findViewById(R.id.play_iv);
        mMultipleIv = view.findViewById(R.id.multiple_iv);

        mBackImg.setOnClickListener(view1 -> onClick(view1));
        mPlayIv.setOnClickListener(view1 -> onClick(view1));
        mMultipleIv.setOnClickListener(view1 -> onClick(view1));
    }

}
