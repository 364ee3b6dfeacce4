/*
 * Runs the two-stage magnetometer calibration screen: a horizontal (XY) pass followed by a
 * vertical (Z) pass, each shown with frame animations. A tap on the calibrate button works once
 * telemetry has arrived. It pulses magCor from 1 to 0 over one second through FlyControlManager,
 * shows a progress dialog and arms a two-second failure message that only a positive calibProgress
 * report cancels. onFlyReceiveProcess copies MagXYCalib, MagZCalib and calibProgress into a local
 * FlyReceiveInfo and acts on changes: XY reaching 1 switches to the vertical-stage animations, Z
 * reaching 1 ends the run with success, and progress 120 reports a timeout. Every visual step runs
 * on one Handler, and MSG_VERTICAL_END is the shared teardown that restores the idle images and
 * clears inCalibrate.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hy.syma.R;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.ProgressDialogFragment;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.util.ToastUtil;

import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlySendInfo;

public class CalibrationMagActivity extends BaseActivity implements FlyReceiveInterface{

    private static final String TAG = "CalibrationActivity";
    /**
     * Handler message codes; they only need to be distinct within this activity's handler.
     */
    private static final int MSG_FLY_SEND_MAG_ADJUST = 1;
    private static final int MSG_SUBMIT_PROGRESS_FRAGMENT = 2;
    private static final int MSG_DISMISS_PROGRESS_FRAGMENT = 3;
    private static final int MSG_LEVEL_END = 4;
    private static final int MSG_VERTICAL_END = 5;
    private static final int MSG_SHOW_SUEECSS = 6;
    private static final int MSG_CALIBRATE_FAIL = 7;
    private static final int MSG_CALIBRATE_OVERTIME = 8;
    private static final int MSG_START_ACTIVITY = 9;
    private boolean hasData = false;
    /**
     * Cleared only by MSG_VERTICAL_END; while true, the back and start-fly buttons do nothing.
     */
    private boolean inCalibrate = false;
    /**
     * One-shot launch guard shared by the start-fly tap and the delayed MSG_START_ACTIVITY;
     * onResume resets it.
     */
    private boolean startActivity = false;

    private static final boolean debug = true;

    private FlyControlManager flyControlManager;

    private FlySendInfo flySendInfo;

    private FlyReceiveInfo flyReceiveInfo;
    private ProgressDialogFragment progressDialogFragment;
    /**
     * The level and base drawables are read by initView from the idle images; the vertical and
     * fast drawables are read in MSG_LEVEL_END after the images are swapped.
     */
    private AnimationDrawable animationDrawableLevel;
    private AnimationDrawable animationDrawableVertical;
    private AnimationDrawable animationDrawable;
    private AnimationDrawable animationDrawableFast;
    private ImageView actionAnimIv;
    private ImageView flightAnimIv;
    private TextView cali_tips;
    private AnimationUtil animationUtil;

    private View mLastTv;
    private View mStartFlyTv;
    private View mCalibrateMagBtn;
    /**
     * Messages run on the looper of the thread that created the activity, so all the image and
     * text changes happen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FLY_SEND_MAG_ADJUST:
                    if (debug) {
                        Log.i(TAG, "updateCalibrate:MSG_FLY_SEND_MAG_ADJUST");
                    }
                    // Second half of the pulse: a tap at t=0 sends magCor 1, and this message
                    // sends 0 at t=1000 ms.
                    flySendInfo.setMagCor(0);
                    notifyFlyCommand();
                    break;
                case MSG_SUBMIT_PROGRESS_FRAGMENT:
                    if (progressDialogFragment != null && progressDialogFragment.isVisible()) {
                        progressDialogFragment.showSubmitView();
                        progressDialogFragment.setContentView(R.string.calibrate_finished);
                        handler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS_FRAGMENT, 800);
                    }
                    break;
                case MSG_DISMISS_PROGRESS_FRAGMENT:
                    if (progressDialogFragment != null && progressDialogFragment.isVisible()) {
                        // Uses the allowing-state-loss variant, which does not throw if this
                        // message runs after the activity's state has been saved.
                        progressDialogFragment.dismissAllowingStateLoss();
                    }
                    break;
                case MSG_LEVEL_END:
                    // animationDrawableLevel is set only after the first calibrate tap, hence the
                    // null check.
                    if (animationDrawableLevel != null)
                        animationDrawableLevel.stop();
                    // The cast after setImageResource needs these resources to be animation
                    // drawables; getDrawable returns the newly set one.
                    actionAnimIv.setImageResource(R.drawable.calibrate_vertical);
                    animationDrawableVertical = (AnimationDrawable)actionAnimIv.getDrawable();
                    if (animationDrawable != null)
                        animationDrawable.stop();
                    flightAnimIv.setImageResource(R.drawable.calibrate_fast);
                    animationDrawableFast = (AnimationDrawable)flightAnimIv.getDrawable();
                    cali_tips.setText(R.string.start_z_cali);
                    animationDrawableVertical.start();
                    animationDrawableFast.start();
                    break;
                case MSG_VERTICAL_END:
                    // This teardown is also posted by onPause, failure and timeout, possibly
                    // before the vertical stage ever ran, so both drawables may still be null.
                    if (animationDrawableVertical != null)
                        animationDrawableVertical.stop();
                    if (animationDrawableFast != null)
                        animationDrawableFast.stop();
                    // Restoring the idle images lets the next initView pick up fresh level
                    // animations.
                    actionAnimIv.setImageResource(R.drawable.calibrate_level);
                    flightAnimIv.setImageResource(R.drawable.calibrate);
                    cali_tips.clearAnimation();
                    cali_tips.setVisibility(View.GONE);
                    inCalibrate = false;
                    break;
                case MSG_SHOW_SUEECSS:
                    ToastUtil.showToast(CalibrationMagActivity.this, R.string.cali_success);
                    // The 2000 ms delay leaves the success toast on screen before MainActivity
                    // opens.
                    sendEmptyMessageDelayed(MSG_START_ACTIVITY, 2000);
                    break;
                case MSG_CALIBRATE_FAIL:
                    ToastUtil.showToast(CalibrationMagActivity.this, R.string.cali_fail);
                    // Failure and timeout both finish through the shared teardown, which also
                    // clears inCalibrate.
                    sendEmptyMessage(MSG_VERTICAL_END);
                    break;
                case MSG_CALIBRATE_OVERTIME:
                    ToastUtil.showToast(CalibrationMagActivity.this, R.string.cali_time_out);
                    sendEmptyMessage(MSG_VERTICAL_END);
                    break;
                case MSG_START_ACTIVITY:
                    if (!startActivity) {
                        startActivity = true;
                        startActivity(new Intent(CalibrationMagActivity.this, MainActivity.class));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mag_calibration);
        bindView(getWindow().getDecorView());

        flyControlManager = FlyControlManager.getInstance();

        flySendInfo = new FlySendInfo();
        flyReceiveInfo = new FlyReceiveInfo();
        // Pushes the fresh record at once, so the manager holds this screen's magCor 0 from the
        // start.
        notifyFlyCommand();

        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();

        // animationUtil supplies the animation that makes the tip text blink during the run.
        animationUtil = AnimationUtil.getInstance(this);
    }

    /**
     * Reads whatever drawables the two images currently show, so it must run while they show the
     * idle level images; it is called on every calibrate tap.
     */
    private void initView() {
        animationDrawableLevel = (AnimationDrawable)actionAnimIv.getDrawable();
        animationDrawable = (AnimationDrawable)flightAnimIv.getDrawable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        flyControlManager.resume(this);
        // Reset so navigation works again after returning to this screen.
        startActivity = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The teardown is posted rather than run directly, so it runs after onPause returns;
        // cleanDialog below cancels only the failure and timeout messages, not this one.
        handler.sendEmptyMessage(MSG_VERTICAL_END);
        flyControlManager.pause();
        cleanDialog();
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            // Goes back by finishing this screen; ignored during calibration.
            case R.id.last_tv:
                if (!inCalibrate) {
                    finish();
                }
                break;
            case R.id.start_fly_tv:
                if (!inCalibrate) {
                    if (!startActivity) {
                        startActivity = true;
                        // This tap navigates now, so the pending automatic launch is removed as
                        // well.
                        if (handler.hasMessages(MSG_START_ACTIVITY))
                            handler.removeMessages(MSG_START_ACTIVITY);
                        startActivity(new Intent(this, MainActivity.class));
                    }
                }
                break;
            case R.id.calibrate_mag_btn:
                if (hasData) {
                    // inCalibrate is set before the pulse and animations start, so the navigation
                    // buttons are locked for the whole run.
                    inCalibrate = true;
                    calibrateMag();

                    initView();
                    animationDrawableLevel.start();
                    animationDrawable.start();
                    cali_tips.setVisibility(View.VISIBLE);
                    cali_tips.setText(R.string.start_xy_cali);
                    cali_tips.startAnimation(animationUtil.getRecordAnim());
                } else {
                    ToastUtil.showToast(CalibrationMagActivity.this, R.string.connect_device);
                }

                break;
        }
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }

    /**
     * Example: a tap at t=0 sends magCor 1; at t=1000 ms magCor 0; at t=2000 ms the dialog closes
     * and, unless a positive progress report has arrived, the failure toast and teardown run.
     */
    private void calibrateMag() {
        if (debug) {
            Log.i(TAG, "calibrate:");
        }
        updateCalibrateMAG();
        //开始校准
        progressDialogFragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_title_key",
                getResources().getString(R.string.calibrating));
        bundle.putBoolean("extra_dialog_cancelable", false);
        progressDialogFragment.setArguments(bundle);
        progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
        handler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS_FRAGMENT, 2000);
        handler.sendEmptyMessageDelayed(MSG_CALIBRATE_FAIL, 1000 * 2);
    }

    private void updateCalibrateMAG() {
        if (debug) {
            Log.i(TAG, "updateCalibrate:init ");
        }
        // The hasMessages check makes repeated calls inside the one-second window no-ops, so a
        // running pulse is neither restarted nor delayed.
        if (!handler.hasMessages(MSG_FLY_SEND_MAG_ADJUST)) {
            flySendInfo.setMagCor(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(MSG_FLY_SEND_MAG_ADJUST, 1000);
        }
        if (debug) {
            Log.i(TAG, "updateCalibrate:end");
        }
    }

    /**
     * Pushes the whole FlySendInfo record to FlyControlManager; every command change on this
     * screen goes through here.
     */
    public void notifyFlyCommand() {
        flyControlManager.updateFlySendInfo(flySendInfo);

    }

    @Override
    public void onFlyReceiveBaseData(FlyReceiveBaseInfo flyReceiveBaseInfo) {

    }

    /**
     * Works by edge detection: each field acts only when it differs from the stored copy, and is
     * then stored.
     */
    @Override
    public void onFlyReceiveProcess(FlyReceiveInfo flyReceiveInfo) {
        if (!hasData) {
            hasData = true;
        }

        if (this.flyReceiveInfo.getMagXYCalib() != flyReceiveInfo.getMagXYCalib()) {
            // Frames with MagXYCalib 0, 1, 1 post MSG_LEVEL_END once, on the second frame.
            if (flyReceiveInfo.getMagXYCalib() == 1) {
                handler.sendEmptyMessage(MSG_LEVEL_END);
            }
            this.flyReceiveInfo.setMagXYCalib(flyReceiveInfo.getMagXYCalib());
        }

        if (this.flyReceiveInfo.getMagZCalib() != flyReceiveInfo.getMagZCalib()) {
            if (flyReceiveInfo.getMagZCalib() == 1) {
                // The teardown is queued before the success message, so the images are reset
                // before the toast and the two-second launch delay.
                handler.sendEmptyMessage(MSG_VERTICAL_END);
                handler.sendEmptyMessage(MSG_SHOW_SUEECSS);
            }
            this.flyReceiveInfo.setMagZCalib(flyReceiveInfo.getMagZCalib());
        }

        if (this.flyReceiveInfo.getCalibProgress() != flyReceiveInfo.getCalibProgress()) {
            // A positive progress report cancels the pending two-second failure message.
            if (flyReceiveInfo.getCalibProgress() > 0) {
                if (handler.hasMessages(MSG_CALIBRATE_FAIL))
                    handler.removeMessages(MSG_CALIBRATE_FAIL);
            }
            // By the time progress reaches 120, the check above has already cancelled any failure
            // message, so only the timeout toast and teardown follow.
            if (flyReceiveInfo.getCalibProgress() == 120) {
                handler.sendEmptyMessage(MSG_CALIBRATE_OVERTIME);
            }
            this.flyReceiveInfo.setCalibProgress(flyReceiveInfo.getCalibProgress());
        }
    }

    @Override
    public void onFlyReceiveProcess2(FlyReceiveInfo2 flyReceiveInfo2) {

    }

    /**
     * Cancels only the failure and timeout messages; the dialog and the teardown posted by onPause
     * are untouched.
     */
    private void cleanDialog() {
        if (handler.hasMessages(MSG_CALIBRATE_FAIL))
            handler.removeMessages(MSG_CALIBRATE_FAIL);
        if (handler.hasMessages(MSG_CALIBRATE_OVERTIME)) {
            handler.removeMessages(MSG_CALIBRATE_OVERTIME);
        }

    }

    @Override
    public void onFlyReceiveWayPointResult(int i) {

    }

    @Override
    public void onFlyReceiveCircleResult(int i) {

    }

    @Override
    public void onFlyReceiveGPSData(FlyReceiveGPSInfo flyReceiveGPSInfo) {

    }

    /**
     * The casts expect the two image views and the tip view to be an ImageView and a TextView in
     * the layout.
     */
    private void bindView(View view) {
        actionAnimIv = (ImageView)view.findViewById(R.id.action_anim_iv);
        flightAnimIv = (ImageView)view.findViewById(R.id.flight_anim_iv);
        cali_tips = (TextView)view.findViewById(R.id.cali_tips);

        mStartFlyTv = view.findViewById(R.id.start_fly_tv);
        mCalibrateMagBtn = view.findViewById(R.id.calibrate_mag_btn);
        mLastTv = view.findViewById(R.id.last_tv);
        mStartFlyTv.setOnClickListener(view1 -> onViewClicked(view1));
        mCalibrateMagBtn.setOnClickListener(view1 -> onViewClicked(view1));
        mLastTv.setOnClickListener(view1 -> onViewClicked(view1));
    }
}
