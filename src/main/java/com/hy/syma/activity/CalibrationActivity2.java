/*
 * Runs the gyro (level) calibration screen and then hands off to the magnetometer screen. A tap on
 * the calibrate button works only after telemetry has arrived and the craft reports disarmed. It
 * pulses the level-correction flag in a FlySendInfo from 1 to 0 over one second through
 * FlyControlManager, shows a non-cancelable progress dialog and arms a ten-second timeout.
 * onFlyReceiveProcess copies incoming values into a local FlyReceiveInfo so that only changes
 * trigger work; an InsCalib change to 1 cancels the timeout, reports success and, two seconds
 * later, opens CalibrationMagActivity2. Every timed step is a message on one Handler, and the
 * inCalibrate and startActivity flags gate navigation.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.hy.syma.HyApplication;
import com.hy.syma.R;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.ProgressDialogFragment;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.util.ToastUtil;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;

import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlySendInfo;

/**
 * Implements lgPro.Callback as well as FlyReceiveInterface, but it is registered for the lgPro
 * callbacks only when onResume finds HyApplication.isLG set.
 */
public class CalibrationActivity2 extends BaseActivity implements FlyReceiveInterface, lgPro.Callback {

    private static final String TAG = "CalibrationActivity";
    /**
     * Handler message codes; they only need to be distinct within this activity's handler.
     */
    private static final int MSG_FLY_SEND_GYRO_ADJUST = 1;
    private static final int MSG_SUBMIT_PROGRESS_FRAGMENT = 2;
    private static final int MSG_DISMISS_PROGRESS_FRAGMENT = 3;
    private static final int MSG_ANIMATE_START = 4;
    private static final int MSG_ANIMATE_STOP = 5;
    private static final int MSG_CALIBRATE_SUCCESS = 6;
    private static final int MSG_CALIBRATE_FAIL = 7;
    private static final int MSG_CALIBRATE_OVERTIME = 8;
    private static final int MSG_START_ACTIVITY = 9;
    /**
     * Set by the first telemetry callback and never cleared here; until then the calibrate button
     * only shows a connect-device toast.
     */
    private boolean hasData = false;
    /**
     * True from calibrate() until MSG_ANIMATE_STOP or onPause; while true, the next, back and
     * continue buttons do nothing.
     */
    private boolean inCalibrate = false;
    /**
     * One-shot launch guard, so a tap and the delayed MSG_START_ACTIVITY cannot both open a
     * screen; onResume resets it after returning here.
     */
    private boolean startActivity = false;

    private static final boolean debug = true;

    private FlyControlManager flyControlManager;

    /**
     * Command record pushed whole to FlyControlManager by notifyFlyCommand; this screen changes
     * only its level-correction flag.
     */
    private FlySendInfo flySendInfo;

    /**
     * Last seen armed, InsCalib and calibProgress values, kept only to detect changes between
     * telemetry frames.
     */
    private FlyReceiveInfo flyReceiveInfo;
    private ProgressDialogFragment progressDialogFragment;

    private View mContinueTv;
    private View mNextTv;
    private View mCalibrateBtn;
    private View mIvBack;
    /**
     * Carries every delayed step; messages run on the looper of the thread that created the
     * activity, so the UI calls in handleMessage happen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FLY_SEND_GYRO_ADJUST:
                    if (debug) {
                        Log.i(TAG, "updateCalibrate:MSG_FLY_SEND_GYRO_ADJUST");
                    }
                    // Second half of the pulse: a tap at t=0 sends levelCor 1, and this message
                    // sends 0 at t=1000 ms.
                    flySendInfo.setLevelCor(0);
                    notifyFlyCommand();
                    break;
                case MSG_SUBMIT_PROGRESS_FRAGMENT:
                    // The dialog may already have been dismissed by its two-second message or by
                    // onPause, so visibility is checked first.
                    if (progressDialogFragment != null && progressDialogFragment.isVisible()) {
                        progressDialogFragment.showSubmitView();
                        progressDialogFragment.setContentView(R.string.calibrate_finished);
                        handler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS_FRAGMENT, 800);
                    }
                    break;
                case MSG_DISMISS_PROGRESS_FRAGMENT:
                    if (progressDialogFragment != null && progressDialogFragment.isVisible()) {
                        progressDialogFragment.dismiss();
                    }
                    break;
                case MSG_ANIMATE_STOP:
                    // Clearing the flag re-enables the navigation buttons after success, failure
                    // or timeout.
                    inCalibrate = false;
                    break;
                case MSG_CALIBRATE_SUCCESS:
                    ToastUtil.showToast(CalibrationActivity2.this, R.string.cali_success);
                    // The 2000 ms delay leaves the success toast on screen before moving on to the
                    // magnetometer step.
                    sendEmptyMessageDelayed(MSG_START_ACTIVITY, 2000);
                    break;
                case MSG_CALIBRATE_FAIL:
                    ToastUtil.showToast(CalibrationActivity2.this, R.string.cali_fail);
                    // Failure and timeout both end by clearing inCalibrate, so the user can retry
                    // or leave.
                    sendEmptyMessage(MSG_ANIMATE_STOP);
                    break;
                case MSG_CALIBRATE_OVERTIME:
                    ToastUtil.showToast(CalibrationActivity2.this, R.string.cali_time_out);
                    sendEmptyMessage(MSG_ANIMATE_STOP);
                    break;
                case MSG_START_ACTIVITY:
                    if (!startActivity) {
                        startActivity = true;
                        startActivity(new Intent(CalibrationActivity2.this, CalibrationMagActivity2.class));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindView, which finds its views through the decor view.
        setContentView(R.layout.activity_calibration_2);
        bindView(getWindow().getDecorView());

        flyControlManager = FlyControlManager.getInstance();

        flySendInfo = new FlySendInfo();
        flyReceiveInfo = new FlyReceiveInfo();

        initView();
        // Pushes the fresh record at once, so the manager holds this screen's levelCor 0 from the
        // start.
        notifyFlyCommand();

        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity for telemetry callbacks; it is paired with
        // flyControlManager.pause() in onPause.
        flyControlManager.resume(this);
        startActivity = false;
        // The lxSigPro instance is fetched once and kept across resumes; pointing its Interface
        // here routes serial data and connection-state callbacks to this activity.
        if (HyApplication.isLG) {
            if (mPro == null)
                mPro = lxSigPro.getLogicInstance();
            if (mPro != null) {
                mPro.Interface = this;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the pulse is still pending (less than a second after a tap), levelCor 0 is sent now,
        // because removeCallbacksAndMessages below would drop the scheduled reset and leave 1 in
        // the record.
        if (handler.hasMessages(MSG_FLY_SEND_GYRO_ADJUST)) {
            flySendInfo.setLevelCor(0);
            notifyFlyCommand();
        }
        flyControlManager.pause();
        cleanDialog();
        if (progressDialogFragment != null && progressDialogFragment.isVisible()) {
            progressDialogFragment.dismiss();
        }
        inCalibrate = false;
        // Drops every pending step, including a delayed MSG_START_ACTIVITY, so nothing fires after
        // the screen is left.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shared click handler; the button sound at the end plays for every tap, including those the
     * flags ignore.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next_tv:
                if (!inCalibrate) {
                    if (!startActivity) {
                        startActivity = true;
                        // This tap navigates now, so the pending automatic launch is removed as
                        // well.
                        if (handler.hasMessages(MSG_START_ACTIVITY))
                            handler.removeMessages(MSG_START_ACTIVITY);
                        startActivity(new Intent(this, CalibrationMagActivity2.class));
                    }
                }
                break;
            case R.id.calibrate_btn:
                if (hasData) {
                    // Calibration starts only when armed reads 0; otherwise the tap does nothing
                    // beyond the sound.
                    if (flyReceiveInfo.getArmed() == 0) {
                        Log.w(TAG, "onFlyReceiveProcess: ----");
                        calibrate();
                    }
                } else {
                    ToastUtil.showToast(CalibrationActivity2.this, R.string.connect_device);
                }

                break;
            case R.id.iv_back:
                if (!inCalibrate) {
                    onBackPressed();
                }
                break;
            case R.id.continue_tv:
                if (!inCalibrate) {
                    if (!startActivity) {
                        startActivity = true;
                        if (handler.hasMessages(MSG_START_ACTIVITY))
                            handler.removeMessages(MSG_START_ACTIVITY);
                        // Continue skips the magnetometer step and goes straight to MainActivity.
                        startActivity(new Intent(this, MainActivity.class));
                    }
                }
                break;
        }
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }

    /**
     * Starts a gyro calibration run: it marks the run active, starts the command pulse, shows the
     * dialog, then schedules the dialog's close and the timeout.
     */
    private void calibrate() {
        if (debug) {
            Log.i(TAG, "calibrate:");
        }
        inCalibrate = true;
        updateCalibrate();
        //开始校准
        progressDialogFragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_title_key",
                getResources().getString(R.string.calibrating));
        bundle.putBoolean("extra_dialog_cancelable", false);
        progressDialogFragment.setArguments(bundle);
        progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
        // The dialog closes after 2000 ms whatever happens; the 10000 ms timeout stays pending
        // until an InsCalib success cancels it through cleanDialog.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS_FRAGMENT, 2000);
        handler.sendEmptyMessageDelayed(MSG_CALIBRATE_OVERTIME, 1000 * 10);
    }

    private void initView() {

    }

    /**
     * The hasMessages check makes repeated calls inside the one-second window no-ops, so a running
     * pulse is neither restarted nor delayed.
     */
    private void updateCalibrate() {
        if (debug) {
            Log.i(TAG, "updateCalibrate:init ");
        }
        if (!handler.hasMessages(MSG_FLY_SEND_GYRO_ADJUST)) {
            flySendInfo.setLevelCor(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(MSG_FLY_SEND_GYRO_ADJUST, 1000);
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

    @Override
    public void onFlyReceiveProcess(FlyReceiveInfo flyReceiveInfo) {
        if (!hasData) {
            hasData = true;
        }
        // Only the armed value is copied here; the calibrate button reads it from the stored copy.
        if (this.flyReceiveInfo.getArmed() != flyReceiveInfo.getArmed()) {
            this.flyReceiveInfo.setArmed(flyReceiveInfo.getArmed());
        }

        // Because only changes count, frames with InsCalib 0, 0, 1, 1 report success once, on the
        // third frame.
        if (this.flyReceiveInfo.getInsCalib() != flyReceiveInfo.getInsCalib()) {

            if (flyReceiveInfo.getInsCalib() == 1) {//陀螺校正完成
                // cleanDialog cancels the pending timeout before success is posted, so a late
                // timeout toast cannot follow the success.
                cleanDialog();
                handler.sendEmptyMessage(MSG_ANIMATE_STOP);
                handler.sendEmptyMessage(MSG_CALIBRATE_SUCCESS);
            } else {
                // Any other new InsCalib value only cancels a pending failure message.
                if (handler.hasMessages(MSG_CALIBRATE_FAIL))
                    handler.removeMessages(MSG_CALIBRATE_FAIL);

            }
            // The new value is stored after handling, so the next frame is compared against it.
            this.flyReceiveInfo.setInsCalib(flyReceiveInfo.getInsCalib());
            if (debug){
                Log.i(TAG, "onFlyReceiveProcess: getInsCalib "+this.flyReceiveInfo.getInsCalib());
            }
        }
        if (this.flyReceiveInfo.getCalibProgress() != flyReceiveInfo.getCalibProgress()) {
            if (debug)
                Log.d(TAG, "onFlyReceiveProcess: " + flyReceiveInfo.getCalibProgress());

            // A positive progress report shows the craft is calibrating, so any pending failure
            // message is cancelled.
            if (flyReceiveInfo.getCalibProgress() > 0) {
                if (handler.hasMessages(MSG_CALIBRATE_FAIL))
                    handler.removeMessages(MSG_CALIBRATE_FAIL);
            }
            this.flyReceiveInfo.setCalibProgress(flyReceiveInfo.getCalibProgress());
        }
    }

    @Override
    public void onFlyReceiveProcess2(FlyReceiveInfo2 flyReceiveInfo2) {

    }

    /**
     * Cancels only the pending failure and timeout messages; the progress dialog is left to its
     * own dismiss message.
     */
    private void cleanDialog() {
        if (handler.hasMessages(MSG_CALIBRATE_FAIL))
            handler.removeMessages(MSG_CALIBRATE_FAIL);
        if (handler.hasMessages(MSG_CALIBRATE_OVERTIME))
            handler.removeMessages(MSG_CALIBRATE_OVERTIME);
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
     * Looks up the four buttons and routes all of their clicks to onViewClicked, which switches on
     * the view id.
     */
    private void bindView(View view) {
        mNextTv = view.findViewById(R.id.next_tv);
        mCalibrateBtn = view.findViewById(R.id.calibrate_btn);
        mIvBack = view.findViewById(R.id.iv_back);
        mContinueTv = view.findViewById(R.id.continue_tv);
        mNextTv.setOnClickListener(view1 -> onViewClicked(view1));
        mCalibrateBtn.setOnClickListener(view1 -> onViewClicked(view1));
        mIvBack.setOnClickListener(view1 -> onViewClicked(view1));
        mContinueTv.setOnClickListener(view1 -> onViewClicked(view1));
    }

    @Override
    public void onCfgCbk(lgPro lgPro, int i, int i1, String s) {

    }

    @Override
    public void onSrlDataCbk(lgPro lgPro, byte[] bytes) {
        // Raw serial bytes are handed with their full length to decodeDataUtil.checkData.
        decodeDataUtil.checkData(bytes,bytes.length);
    }

    @Override
    public void onStreamCbk(lgPro lgPro, lgPro.lgFrameInFo lgFrameInFo) {

    }

    @Override
    public void onHwInFoCbk(lgPro lgPro, lgPro.lgHwInFo lgHwInFo) {

    }

    @Override
    public void onDevInFoCbk(lgPro lgPro, lgPro.lgDevInFo lgDevInFo) {

    }

    @Override
    public void onDlStateCbk(lgPro lgPro, int i, lgPro.lgDlState lgDlState) {

    }

    @Override
    public void onFileListCbk(lgPro lgPro, int i, int i1, lgPro.lgFileItem[] lgFileItems) {

    }

    @Override
    public void onBoradCastCbk(lgPro lgPro, lgPro.lgBroadCast lgBroadCast) {

    }

    @Override
    public void onCntStateCbk(lgPro lgPro, int i) {
        // For any connection state, novice mode resets the default height and radius to 20.
        SettingHelper instance = SettingHelper.getInstance(this);
        if (instance.isNoviceMode()) {
            instance.setDefHeight(20);
            instance.setDefRadius(20);
        }
    }

    @Override
    public void onCaptureCbk(lgPro lgPro, int i, String s) {

    }
}
