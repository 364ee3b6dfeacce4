/*
 * Runs a level calibration against the flight link through FlyControlManager. Once any data has
 * arrived, the calibrate button shows a blocking progress dialog, sets the level-correction field
 * of FlySendInfo to 1 for one second, and arms delayed failure and timeout messages. Incoming
 * FlyReceiveInfo packets cancel the failure once progress is reported. They signal success when
 * the calibration flag changes to 1, after which CalibrationMagActivity opens. All UI changes and
 * timers go through one Handler keyed by the MSG_ constants, while the inCalibrate and
 * startActivity flags block back navigation and double launches.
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

import com.hy.syma.R;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.ProgressDialogFragment;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.util.ToastUtil;

import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlyRemoteIdInfo;
import org.libsdl.app.FlySendInfo;

public class CalibrationActivity extends BaseActivity implements FlyReceiveInterface {
    private static final String TAG = "CalibrationActivity";
    /**
     * Gates only the resume log.
     */
    private static final boolean debug = true;
    private ImageView calibrateAnimIv;
    private AnimationDrawable animationDrawable;
    private View mNextTv;
    private View mCalibrateBtn;
    private View mIvBack;
    private FlyControlManager flyControlManager;
    private FlyReceiveInfo flyReceiveInfo;
    private FlySendInfo flySendInfo;
    /**
     * Set by the first received packet; calibration is refused until then.
     */
    private boolean hasData=false;
    /**
     * True from the calibrate press until MSG_ANIMATE_STOP runs; while it is set, back and next
     * are ignored.
     */
    private boolean inCalibrate = false;
    /**
     * Guards against opening CalibrationMagActivity twice, once from the button and once from the
     * delayed success message; reset in onResume so the screen can be opened again after
     * returning.
     */
    private boolean startActivity=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration);
        bindView(getWindow().getDecorView());
        flyControlManager = FlyControlManager.getInstance();
        flySendInfo = new FlySendInfo();
        flyReceiveInfo = new FlyReceiveInfo();
        initView();
        // Pushes the freshly built FlySendInfo to the manager before any calibration request.
        notifyFlyCommand();
        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();
    }

    private void initView() {
        animationDrawable = (AnimationDrawable) calibrateAnimIv.getDrawable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity, as a FlyReceiveInterface, to the manager while visible; onPause
        // calls pause.
        flyControlManager.resume(this);
        startActivity=false;
        if (debug)
            Log.i(TAG, "onFlyReceiveProcess: onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        flyControlManager.pause();
        // Dropping pending failure and timeout messages and stopping the animation means that
        // leaving mid-calibration shows no stale toast later and clears inCalibrate.
        cleanDialog();
        handler.sendEmptyMessage(MSG_ANIMATE_STOP);
    }

    private ProgressDialogFragment progressDialogFragment;
    private static final int MSG_FLY_SEND_GYRO_ADJUST = 1;
    private static final int MSG_SUBMIT_PROGRESS_FRAGMENT = 2;
    private static final int MSG_DISMISS_PROGRESS_FRAGMENT = 3;
    private static final int MSG_ANIMATE_START = 4;
    private static final int MSG_ANIMATE_STOP = 5;
    private static final int MSG_CALIBRATE_SUCCESS = 6;
    private static final int MSG_CALIBRATE_FAIL = 7;
    private static final int MSG_CALIBRATE_OVERTIME =8;
    private static final int MSG_START_ACTIVITY =9;
    /**
     * Created while the activity is constructed on the main thread, so every message, including
     * those posted from receive callbacks, is handled on the main looper, where views and toasts
     * may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.w(TAG, "updateCalibrate: " + msg.what);
            switch (msg.what) {
                case MSG_FLY_SEND_GYRO_ADJUST:
                    Log.i(TAG, "updateCalibrate:MSG_FLY_SEND_GYRO_ADJUST");
                    // Second half of the pulse: one second after 1 was sent, the level-correction
                    // value goes back to 0 and is sent again.
                    flySendInfo.setLevelCor(0);
                    notifyFlyCommand();
                    break;
                // Switches a still-visible dialog to its finished state and closes it 800 ms
                // later.
                case MSG_SUBMIT_PROGRESS_FRAGMENT:
                    if (progressDialogFragment != null && progressDialogFragment.isVisible()) {
                        progressDialogFragment.showSubmitView();
                        progressDialogFragment.setContentView(R.string.calibrate_finished);
                        handler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS_FRAGMENT, 800);
                    }
                    break;
                case MSG_DISMISS_PROGRESS_FRAGMENT:
                    // The visibility check makes this a no-op when the dialog is already gone; the
                    // field is cleared after a real dismiss.
                    if (progressDialogFragment != null && progressDialogFragment.isVisible()) {
                        progressDialogFragment.dismissAllowingStateLoss();
                        progressDialogFragment = null;
                    }
                    break;
                case MSG_ANIMATE_STOP:
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        // Frame 0 is restored so the idle image shows the animation's start, not
                        // the frame where it stopped.
                        animationDrawable.selectDrawable(0);
                    }
                    inCalibrate = false;
                    break;
                case MSG_CALIBRATE_SUCCESS:
                    ToastUtil.showToast(CalibrationActivity.this,R.string.cali_success);
                    // Gives the success toast two seconds before the next screen opens, unless
                    // next is tapped first, which removes this message.
                    sendEmptyMessageDelayed(MSG_START_ACTIVITY,2000);
                    break;
                case MSG_CALIBRATE_FAIL:
                    ToastUtil.showToast(CalibrationActivity.this,R.string.cali_fail);
                    sendEmptyMessage(MSG_ANIMATE_STOP);
                    break;
                case MSG_CALIBRATE_OVERTIME:
                    ToastUtil.showToast(CalibrationActivity.this,R.string.cali_time_out);
                    sendEmptyMessage(MSG_ANIMATE_STOP);
                    break;
                case MSG_START_ACTIVITY:
                    if(!startActivity){
                        startActivity=true;
                        startActivity(new Intent(CalibrationActivity.this,CalibrationMagActivity.class));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.next_tv) {
            // Ignored while calibrating or once navigation has already happened.
            if(!inCalibrate&&startActivity==false){
                startActivity=true;
                // Removing the delayed MSG_START_ACTIVITY keeps it from launching the screen again
                // when it would have fired.
                if(handler.hasMessages(MSG_START_ACTIVITY)){
                    handler.removeMessages(MSG_START_ACTIVITY);
                }
                startActivity(new Intent(CalibrationActivity.this,CalibrationMagActivity.class));
            }
        } else if (id == R.id.calibrate_btn) {
            // Without any received packet, the device is treated as disconnected and a prompt is
            // shown instead.
            if(hasData){
                animationDrawable.start();
                calibrate();
            }else{
                ToastUtil.showToast(this,R.string.connect_device);
            }
        } else if (id == R.id.iv_back) {
            if(!inCalibrate){
                onBackPressed();
            }
        }
        // The click sound plays for each of the three views, whether or not the action ran.
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }

    private void calibrate() {
        Log.i(TAG, "calibrate:");
        // Timeline from the press: at 0 ms the value 1 is sent, at 1000 ms the value 0, at 2000 ms
        // the dialog is dismissed and failure is reported unless progress arrived, and at 6000 ms
        // a timeout is reported unless success arrived.
        inCalibrate=true;
        // start update data to calibrate
        progressDialogFragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_title_key",getResources().getString(R.string.calibrating));
        // Non-cancelable, so the dialog stays until a timer or the success path removes it.
        bundle.putBoolean("extra_dialog_cancelable",false);
        progressDialogFragment.setArguments(bundle);
        progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
        handler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS_FRAGMENT, 2000);
        handler.sendEmptyMessageDelayed(MSG_CALIBRATE_FAIL, 2000);
        handler.sendEmptyMessageDelayed(MSG_CALIBRATE_OVERTIME, 6000);
        updateCalibrate();
    }

    /**
     * Starts the one-second pulse with setLevelCor(1); if a reset is already pending, a repeat
     * press within that second sends nothing new.
     */
    private void updateCalibrate() {
        Log.i(TAG, "updateCalibrate:init ");
        // 发送校准指令，1秒后复位
        if (!handler.hasMessages(MSG_FLY_SEND_GYRO_ADJUST)) {
            flySendInfo.setLevelCor(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(MSG_FLY_SEND_GYRO_ADJUST, 1000);
        }
        Log.i(TAG, "updateCalibrate:end");
    }


    /**
     * Hands the current flySendInfo to the manager; called after each change to its
     * level-correction field.
     */
    public void notifyFlyCommand() {
        flyControlManager.updateFlySendInfo(flySendInfo);
    }

    @Override
    public void onFlyReceiveProcess(FlyReceiveInfo info) {
        // The first packet of any content marks the link as live.
        if(!hasData){
            hasData=true;
        }
        // flyReceiveInfo caches the last seen values, so only changes react; a flag change to 1
        // triggers success once, and later packets still at 1 do nothing.
        if (flyReceiveInfo.getInsCalib() != info.getInsCalib()) {
            if (info.getInsCalib() == 1) {
                // Success cancels pending failure and timeout, replaces any delayed dismiss with
                // an immediate one, stops the animation and queues the success toast, all in that
                // order on the handler.
                cleanDialog();
                if(handler.hasMessages(MSG_DISMISS_PROGRESS_FRAGMENT)){
                    handler.removeMessages(MSG_DISMISS_PROGRESS_FRAGMENT);
                }
                handler.sendEmptyMessage(MSG_DISMISS_PROGRESS_FRAGMENT);
                handler.sendEmptyMessage(MSG_ANIMATE_STOP);
                handler.sendEmptyMessage(MSG_CALIBRATE_SUCCESS);
            }
            flyReceiveInfo.setInsCalib(info.getInsCalib());
        }
        Log.d(TAG, "onFlyReceiveProcess: "+flyReceiveInfo.getCalibProgress());
        if (flyReceiveInfo.getCalibProgress() != info.getCalibProgress()) {
            // Positive progress before the two-second mark shows the device has started, so the
            // failure message is withdrawn; the timeout stays until success.
            if (info.getCalibProgress() > 0 && handler.hasMessages(MSG_CALIBRATE_FAIL)) {
                handler.removeMessages(MSG_CALIBRATE_FAIL);
            }
            flyReceiveInfo.setCalibProgress(info.getCalibProgress());
        }
    }
    /**
     * Removes only the failure and timeout timers; dialog dismissal and delayed navigation are
     * left to their own messages.
     */
    private void cleanDialog(){
        if(handler.hasMessages(MSG_CALIBRATE_FAIL)){
            handler.removeMessages(MSG_CALIBRATE_FAIL);
        }
        if(handler.hasMessages(MSG_CALIBRATE_OVERTIME)){
            handler.removeMessages(MSG_CALIBRATE_OVERTIME);
        }
    }
    /**
     * All three clickable views route to onViewClicked, which branches on view id.
     */
    private void bindView(View view) {
        calibrateAnimIv = view.findViewById(R.id.calibrate_anim_iv);
        mNextTv = view.findViewById(R.id.next_tv);
        mCalibrateBtn = view.findViewById(R.id.calibrate_btn);
        mIvBack = view.findViewById(R.id.iv_back);

        mNextTv.setOnClickListener(v -> onViewClicked(v));

        mCalibrateBtn.setOnClickListener(v -> onViewClicked(v));

        mIvBack.setOnClickListener(v -> onViewClicked(v));
    }

    /**
     * Base, circle, waypoint, second-process, GPS and remote-ID data play no part in calibration
     * and are ignored.
     */
    @Override
    public void onFlyReceiveBaseData(FlyReceiveBaseInfo received_base_data) {

    }

    @Override
    public void onFlyReceiveCircleResult(int result) {

    }

    @Override
    public void onFlyReceiveWayPointResult(int result) {

    }

    @Override
    public void onFlyReceiveProcess2(FlyReceiveInfo2 info) {

    }

    @Override
    public void onFlyReceiveGPSData(FlyReceiveGPSInfo received_gps_data) {

    }

    @Override
    public void onFlyRemoteIdInfo(FlyRemoteIdInfo flyRemoteIdInfo) {

    }
}
