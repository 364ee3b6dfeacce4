/*
 * Runs a mag calibration screen. Tapping the calibrate button, once flight data has arrived and
 * the armed flag is 0, sets the mag-correction flag in the outgoing send info to 1, pushes it
 * through FlyControlManager, and resets it to 0 a second later. Each incoming FlyReceiveInfo is
 * compared with a cached copy. Changes in XY calibration, Z calibration and calibration progress
 * post messages to a Handler, which swaps the image and tip text, shows toasts and, after success,
 * opens MainActivity. A fail message queued two seconds after the start is cancelled only when
 * progress rises above zero.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.hy.syma.HyApplication;
import com.hy.syma.R;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.ProgressDialogFragment;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.util.ToastUtil;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;

import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlySendInfo;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements both the flight-data callback and the lgPro callback, but it is set as the lgPro
 * Interface only when HyApplication.isLG is true.
 */
public class CalibrationMagActivity2 extends BaseActivity implements FlyReceiveInterface, lgPro.Callback {
    private static final String TAG = "CalibrationActivity";
    /**
     * Gates only the log line in the mag-adjust message; the other Log calls in this class always
     * run.
     */
    private static final boolean debug = true;

    private View mStartFlyTv;
    private View mCalibrateMagBtn;
    private View mLastTv;
    private GifImageView gifView;
    private TextView cali_tips;

    private FlyControlManager flyControlManager;

    private ProgressDialogFragment progressDialogFragment;

    private FlySendInfo flySendInfo;
    private FlyReceiveInfo flyReceiveInfo;

    private AnimationUtil animationUtil;

    /**
     * Becomes true on the first onFlyReceiveProcess and is never reset, so until one packet
     * arrives the calibrate button only shows the connect toast.
     */
    private boolean hasData = false;
    GifDrawable gifDrawable;

    /**
     * True from a calibrate tap until MSG_VERTICAL_END is handled; while set, the back and
     * start-fly taps are ignored.
     */
    private boolean inCalibrate = false;
    /**
     * Guards against opening MainActivity twice, from the delayed success message and from the
     * start-fly tap; onResume clears it.
     */
    private boolean startActivity = false;

    private static final int MSG_FLY_SEND_MAG_ADJUST = 0x01;
    private static final int MSG_SUBMIT_PROGRESS_FRAGMENT = 0x02;
    private static final int MSG_DISMISS_PROGRESS_FRAGMENT = 0x03;
    private static final int MSG_LEVEL_END = 0x04;
    private static final int MSG_VERTICAL_END = 0x05;
    private static final int MSG_SHOW_SUEECSS = 0x06;
    private static final int MSG_CALIBRATE_FAIL = 0x07;
    private static final int MSG_CALIBRATE_OVERTIME = 0x08;
    private static final int MSG_START_ACTIVITY = 0x09;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the view changes below run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FLY_SEND_MAG_ADJUST:
                    if (debug) Log.i(TAG, "updateCalibrate:MSG_FLY_SEND_MAG_ADJUST");
                    // Ends the one-second pulse begun in updateCalibrateMAG by sending the flag
                    // back as 0.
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
                    if (progressDialogFragment != null && progressDialogFragment.isVisible())
                        progressDialogFragment.dismissAllowingStateLoss();
                    break;
                case MSG_LEVEL_END:
                    gifView.setImageResource(R.mipmap.s);
                    cali_tips.setText(R.string.start_z_cali);
                    break;
                case MSG_VERTICAL_END:
                    gifView.setImageResource(R.mipmap.h);
                    ((GifDrawable) gifView.getDrawable()).stop();
                    cali_tips.clearAnimation();
                    cali_tips.setVisibility(View.GONE);
                    // Success, fail, overtime and onPause all pass through this case, so it is
                    // where a run ends and the back and start buttons work again.
                    inCalibrate = false;
                    break;
                case MSG_SHOW_SUEECSS:
                    ToastUtil.showToast(CalibrationMagActivity2.this, R.string.cali_success);
                    // Waits 2000 ms before opening MainActivity; a start-fly tap in that window
                    // removes this message and launches at once.
                    sendEmptyMessageDelayed(MSG_START_ACTIVITY, 2000);
                    break;
                case MSG_CALIBRATE_FAIL:
                    ToastUtil.showToast(CalibrationMagActivity2.this, R.string.cali_fail);
                    // Fail and overtime reuse the vertical-end reset rather than repeating its
                    // steps.
                    sendEmptyMessage(MSG_VERTICAL_END);
                    break;
                case MSG_CALIBRATE_OVERTIME:
                    ToastUtil.showToast(CalibrationMagActivity2.this, R.string.cali_time_out);
                    sendEmptyMessage(MSG_VERTICAL_END);
                    break;
                case MSG_START_ACTIVITY:
                    if (!startActivity) {
                        startActivity = true;
                        startActivity(new Intent(CalibrationMagActivity2.this, MainActivity.class));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mag_calibration_2);
        bindView(getWindow().getDecorView());
        flyControlManager = FlyControlManager.getInstance();
        flySendInfo = new FlySendInfo();
        flyReceiveInfo = new FlyReceiveInfo();
        // Pushes the fresh send info, with the mag flag not yet set by this screen, as soon as the
        // screen is created.
        notifyFlyCommand();
        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();
        animationUtil = AnimationUtil.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        flyControlManager.resume(this);
        ((GifDrawable) gifView.getDrawable()).stop();
        // Lets a user who came back from MainActivity launch it again.
        startActivity = false;
        if (HyApplication.isLG){
            if (mPro == null) {
                mPro = lxSigPro.getLogicInstance();
            }
            // 注册回调接口
            if (mPro != null) {
                mPro.Interface = this;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts the reset so that leaving mid-run clears inCalibrate and hides the tips;
        // cleanDialog then drops any queued fail or overtime toast.
        handler.sendEmptyMessage(MSG_VERTICAL_END);
        flyControlManager.pause();
        cleanDialog();
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.last_tv:
                if (!inCalibrate) {
                    finish();
                }
                break;
            case R.id.start_fly_tv:
                if (!inCalibrate && !startActivity) {
                    startActivity = true;
                    if(handler.hasMessages(MSG_START_ACTIVITY)) {
                        // Drops the pending delayed launch so MainActivity is not opened a second
                        // time by the success path.
                        handler.removeMessages(MSG_START_ACTIVITY);
                    }
                    startActivity(new Intent(this, MainActivity.class));
                }
                break;
            case R.id.calibrate_mag_btn:
                if (hasData) {
                    // With the armed flag anything other than 0, the tap does nothing except play
                    // the click sound.
                    if (flyReceiveInfo.getArmed() == 0){
                        inCalibrate = true;
                        calibrateMag();
                        initView();
                        ((GifDrawable) gifView.getDrawable()).start();
                        cali_tips.setVisibility(View.VISIBLE);
                        cali_tips.setText(R.string.start_xy_cali);
                        cali_tips.startAnimation(animationUtil.getRecordAnim());
                    }
                } else {
                    ToastUtil.showToast(this, R.string.connect_device);
                }
                break;
        }
        // Plays for every tap, including ones ignored above.
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }

    /**
     * Sends the pulse and shows a non-cancelable progress dialog. Dismiss and fail are both
     * scheduled 2000 ms out. If the craft reports progress above 0 within those 2 s, only the fail
     * message is removed and the dialog still closes on time.
     */
    private void calibrateMag() {
        Log.i(TAG, "calibrate:");
        updateCalibrateMAG();
        progressDialogFragment = new ProgressDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("extra_dialog_title_key", getResources().getString(R.string.calibrating));
        arguments.putBoolean("extra_dialog_cancelable", false);
        progressDialogFragment.setArguments(arguments);
        progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
        handler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS_FRAGMENT, 2000);
        handler.sendEmptyMessageDelayed(MSG_CALIBRATE_FAIL, 2000);
    }

    private void updateCalibrateMAG() {
        Log.i(TAG, "updateCalibrate:init ");
        // While a reset is pending, a second tap does not resend 1, so the pulse stays one second
        // long.
        if (!handler.hasMessages(MSG_FLY_SEND_MAG_ADJUST)) {
            flySendInfo.setMagCor(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(MSG_FLY_SEND_MAG_ADJUST, 1000);
        }
        Log.i(TAG, "updateCalibrate:end");
    }

    public void notifyFlyCommand() {
        // Hands the manager the same flySendInfo object each time, carrying whatever flags were
        // last set on it.
        flyControlManager.updateFlySendInfo(flySendInfo);
    }

    @Override
    public void onFlyReceiveProcess(FlyReceiveInfo flyReceiveInfo) {
        if (!hasData) {
            hasData = true;
        }
        if (this.flyReceiveInfo.getArmed() != flyReceiveInfo.getArmed()) {
            // The cached armed value is what the calibrate tap checks.
            this.flyReceiveInfo.setArmed(flyReceiveInfo.getArmed());
        }
        if (this.flyReceiveInfo.getMagXYCalib() != flyReceiveInfo.getMagXYCalib()) {
            if (flyReceiveInfo.getMagXYCalib() == 1) {
                handler.sendEmptyMessage(MSG_LEVEL_END);
            }
            this.flyReceiveInfo.setMagXYCalib(flyReceiveInfo.getMagXYCalib());
        }
        if (this.flyReceiveInfo.getMagZCalib() != flyReceiveInfo.getMagZCalib()) {
            if (flyReceiveInfo.getMagZCalib() == 1) {
                // The reset is posted before the success toast, so the run is over before
                // MainActivity is scheduled.
                handler.sendEmptyMessage(MSG_VERTICAL_END);
                handler.sendEmptyMessage(MSG_SHOW_SUEECSS);
            }
            this.flyReceiveInfo.setMagZCalib(flyReceiveInfo.getMagZCalib());
        }
        if (this.flyReceiveInfo.getCalibProgress() != flyReceiveInfo.getCalibProgress()) {
            // Any positive progress shows that the craft answered, so the two-second fail timeout
            // is cancelled.
            if (flyReceiveInfo.getCalibProgress() > 0 && handler.hasMessages(MSG_CALIBRATE_FAIL)) {
                handler.removeMessages(MSG_CALIBRATE_FAIL);
            }
            // A reported progress of exactly 120 ends the run as a time-out; 119 to 120 posts it
            // once, while values past 120 do not.
            if (flyReceiveInfo.getCalibProgress() == 120) {
                handler.sendEmptyMessage(MSG_CALIBRATE_OVERTIME);
            }
            this.flyReceiveInfo.setCalibProgress(flyReceiveInfo.getCalibProgress());
        }
    }

    @Override
    public void onFlyReceiveProcess2(FlyReceiveInfo2 flyReceiveInfo2) {

    }

    @Override
    public void onFlyReceiveBaseData(FlyReceiveBaseInfo flyReceiveBaseInfo) {

    }

    @Override
    public void onFlyReceiveGPSData(FlyReceiveGPSInfo flyReceiveGPSInfo) {

    }

    @Override
    public void onFlyReceiveCircleResult(int i) {

    }

    @Override
    public void onFlyReceiveWayPointResult(int i) {

    }

    /**
     * Removes only the queued fail and overtime messages; the progress dialog is left to its own
     * queued dismiss.
     */
    private void cleanDialog() {
        if (handler.hasMessages(MSG_CALIBRATE_FAIL)) {
            handler.removeMessages(MSG_CALIBRATE_FAIL);
        }
        if (handler.hasMessages(MSG_CALIBRATE_OVERTIME)) {
            handler.removeMessages(MSG_CALIBRATE_OVERTIME);
        }
    }

    @Override
    public void onBoradCastCbk(lgPro pro, lgPro.lgBroadCast bstDevInFo) {

    }

    @Override
    public void onHwInFoCbk(lgPro pro, lgPro.lgHwInFo hwInFo) {

    }

    @Override
    public void onStreamCbk(lgPro pro, lgPro.lgFrameInFo frameInFo) {

    }

    @Override
    public void onCaptureCbk(lgPro pro, int Channel, String Stream) {

    }

    @Override
    public void onSrlDataCbk(lgPro pro, byte[] buf) {
        // Passes each raw serial buffer, whole, to the shared decoder.
        decodeDataUtil.checkData(buf, buf.length);
    }

    @Override
    public void onDevInFoCbk(lgPro pro, lgPro.lgDevInFo devInFo) {

    }

    @Override
    public void onCntStateCbk(lgPro pro, int state) {
        // On any connection-state change, whatever the state value, novice mode resets the default
        // height and radius to 20.
        SettingHelper settingHelper = SettingHelper.getInstance(this);
        if (settingHelper.isNoviceMode()){
            settingHelper.setDefHeight(20);
            settingHelper.setDefRadius(20);
        }
    }

    @Override
    public void onDlStateCbk(lgPro pro, int itemIdx, lgPro.lgDlState dlState) {

    }

    @Override
    public void onFileListCbk(lgPro pro, int count, int pages, lgPro.lgFileItem[] list) {

    }

    @Override
    public void onCfgCbk(lgPro pro, int cmd, int dataLen, String paramData) {

    }

    /**
     * All three views route taps to onViewClicked, which picks the action by view id.
     */
    private void bindView(View view) {
        gifView = view.findViewById(R.id.gif_view);
        cali_tips = view.findViewById(R.id.cali_tips);
        mStartFlyTv = view.findViewById(R.id.start_fly_tv);
        mCalibrateMagBtn = view.findViewById(R.id.calibrate_mag_btn);
        mLastTv = view.findViewById(R.id.last_tv);
        mStartFlyTv.setOnClickListener(this::onViewClicked);
        mCalibrateMagBtn.setOnClickListener(this::onViewClicked);
        mLastTv.setOnClickListener(this::onViewClicked);
    }

    private void initView() {
    }
}
