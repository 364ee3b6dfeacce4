/*
 * Splash screen that gates app start: unless acceptance is already stored, it asks for acceptance
 * of the user terms and privacy policy, then requests the runtime permissions listed in Constant,
 * then copies bundled asset folders and starts a flight-record upload on a worker thread. Control
 * passes onCreate, showUserAndPrivacyTips, chickPermission, getPermission, onPermissionSucceed,
 * reloadFile, and several dialog buttons jump straight to onPermissionSucceed. The worker thread
 * reports back through the main-thread handler. The handler keeps the screen up for at least
 * DELAY_TIME after onCreate, then opens the start-up screen that matches the stored drone version
 * and finishes itself.
 */
package com.hy.syma.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hy.syma.R;
import com.hy.syma.ResourcesHelper;
import com.hy.syma.constants.Constant;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.SilentUploadUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.util.ToastUtil;
import com.mj.permission.DynamicPermissionEmitter;
import com.mj.permission.DynamicPermissionEntity;

import java.util.Map;

import org.libsdl.app.SDLActivity;

public class LauncherActivity extends BaseActivity {

    /**
     * What codes for handler: MSG_CHECK_OK is posted by the loading thread, and MSG_START_ACTIVITY
     * is posted by the handler itself.
     */
    private static final int MSG_START_ACTIVITY = 0;
    private static final int MSG_CHECK_OK = 1;
    private static final int MSG_CHECK_FALL = 2;
    private static final int MSG_TOAST = 3;
    private  final boolean debug = true;
    private final String TAG = "LauncherActivity";

    protected  String ncnnPersonBin = "hy_pe_e.caffemodel";
    protected  String ncnnPalmBin = "hy_pa_e.caffemodel";
    protected  String ncnnGestureBin = "hy_pg_e.caffemodel";
    /**
     * start holds the time onCreate ran, in milliseconds; time holds the elapsed loading time,
     * computed when MSG_CHECK_OK arrives.
     */
    long start, time;

    private ProgressBar progressBar;
    /**
     * Minimum time in milliseconds the launcher stays on screen, counted from onCreate.
     */
    private static final int DELAY_TIME = 1250;
    private ResourcesHelper resourcesHelper;
    private SettingHelper settingHelper;
    private TextView tvLoad;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages from the loading thread are handled on the main thread, where views can be touched
     * and activities started.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_ACTIVITY:
                    Log.i(TAG, "getDroneVersion: " + settingHelper.getDroneVersion());
                    // HS790 gets its own start-up screen; any other value, including null, opens
                    // the general one.
                    if(!"HS790".equals(settingHelper.getDroneVersion())){
                        startActivity(new Intent(LauncherActivity.this, StartUpActivity.class));
                    } else {
                        startActivity(new Intent(LauncherActivity.this, StartUp70Activity.class));
                    }
                    // Finishing removes the launcher from the back stack, so Back from the
                    // start-up screen does not come here.
                    LauncherActivity.this.finish();
                    break;
                case MSG_CHECK_OK:
                    // The copy ended after the launcher was left: no start-up screen opens.
                    if (isFinishing() || isDestroyed()) {
                        break;
                    }
                    // Keeps the splash visible for DELAY_TIME in total. If loading took 400 ms,
                    // the start is delayed by 850 ms; if it took 2000 ms, the start is sent at
                    // once.
                    time = System.currentTimeMillis() - start;
                    if (time < DELAY_TIME) {
                        handler.sendEmptyMessageDelayed(MSG_START_ACTIVITY, DELAY_TIME - time);
                    } else {
                        handler.sendEmptyMessage(MSG_START_ACTIVITY);
                    }
                    break;
                case MSG_CHECK_FALL:
                    // Hides the spinner but stays on this screen.
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case MSG_TOAST:
                    ToastUtil.showToast(LauncherActivity.this, R.string.not_permission);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Taken before any dialog or loading, so the minimum display time in MSG_CHECK_OK counts
        // from screen creation, including time spent in dialogs.
        start = System.currentTimeMillis();
        settingHelper = SettingHelper.getInstance(this);
        setContentView(R.layout.activity_launcher);
        // Must run after setContentView and before the visibility calls below, which would
        // otherwise use null views.
        bindView(getWindow().getDecorView());
        progressBar.setVisibility(View.VISIBLE);
        tvLoad.setVisibility(View.VISIBLE);
        boolean netFirst = settingHelper.getNetFirst();
        int netType = settingHelper.getNetType();
        // Clears the stored version string on every launch.
        settingHelper.setVersionStr("");
        // Hands the stored network preferences to the SDL layer at start-up.
        SDLActivity.setNetType(netFirst, netType);
        showUserAndPrivacyTips();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onCreate: orientation  " + newConfig.orientation);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    public void showUserAndPrivacyTips(){
        // The dialog appears only while privacy acceptance is not stored; otherwise control goes
        // straight to the permission step.
        if(!settingHelper.isCheckPrivacy()){
            UniversalDialog privacyDialog = UniversalDialog.newInstance(this, R.layout.dialog_user_privacy, new int[]{R.id.user_select, R.id.privacy_select, R.id.user_terms_tv, R.id.privacy_agreement_tv, R.id.submit_tv, R.id.cancel_tv});
            // Checkboxes start from the stored flags.
            privacyDialog.getViewForID(R.id.user_select).setSelected(settingHelper.isCheckPolicy());
            privacyDialog.getViewForID(R.id.privacy_select).setSelected(settingHelper.isCheckPrivacy());
            ((TextView) privacyDialog.getViewForID(R.id.privacy_agreement_tv)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            ((TextView) privacyDialog.getViewForID(R.id.user_terms_tv)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            privacyDialog.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                @Override
                public void onClickView(View view, int mId, UniversalDialog dialog) {
                    switch (mId){
                        case R.id.cancel_tv:
                            // Cancel clears both acceptance flags, then picks the next step from
                            // the privacy flag it has just written; the else path starts asset
                            // loading without asking for permissions.
                            dialog.dismiss();
                            settingHelper.setCheckPolicy(false);
                            settingHelper.setCheckPrivacy(false);
                            if(settingHelper.isCheckPrivacy()){
                                chickPermission();
                            } else {
                                onPermissionSucceed();
                            }
                            break;
                        case R.id.privacy_agreement_tv:
                            // Opens a scrollable dialog with the HTML privacy text; its only
                            // button closes it and leaves the outer dialog open.
                            UniversalDialog.newInstance(LauncherActivity.this, R.layout.dialog_check_scorll, new int[]{R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View view, int id, UniversalDialog dialog) {
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                    dialog.dismiss();
                                }
                            }).setTextForID(Html.fromHtml(getString(R.string.policy_privacy_text),Html.FROM_HTML_MODE_COMPACT), R.id.content_tv).setTextForID(getString(R.string.policy_privacy_title), R.id.title_tv).show();
                            break;
                        case R.id.user_terms_tv:
                            UniversalDialog.newInstance(LauncherActivity.this, R.layout.dialog_check_scorll, new int[]{R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View view, int id, UniversalDialog dialog) {
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                    dialog.dismiss();
                                }
                            }).setTextForID(Html.fromHtml(getString(R.string.user_notice_text),Html.FROM_HTML_MODE_COMPACT), R.id.content_tv).setTextForID(getString(R.string.user_notice_title), R.id.title_tv).show();
                            break;
                        // Accepting stores both flags whether or not the checkboxes were ticked,
                        // so the dialog is skipped on later launches.
                        case R.id.submit_tv:
                            settingHelper.setCheckPolicy(true);
                            settingHelper.setCheckPrivacy(true);
                            dialog.dismiss();
                            chickPermission();
                            break;
                        case R.id.privacy_select:
                            // Checkbox taps flip the selection and store it at once, without
                            // closing the dialog.
                            view.setSelected(!view.isSelected());
                            settingHelper.setCheckPrivacy(view.isSelected());
                            break;
                        case R.id.user_select:
                            view.setSelected(!view.isSelected());
                            settingHelper.setCheckPolicy(view.isSelected());
                            break;
                    }
                    // Runs after every branch, so each tap in the dialog plays the button sound.
                    soundPoolHelper.play(soundPoolHelper.buttomId);
                }
            }).show();
        } else {
            chickPermission();
        }
    }

    private void chickPermission() {
        Log.i(TAG, "chickPermission");
        // After an earlier denial, the user is first asked whether to grant now, instead of the
        // system prompt appearing straight away.
        if (settingHelper.isRejectPermission()) {
            for (String permission : Constant.getPermissions()) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    // Only one dialog is shown, for the first missing permission; the return keeps
                    // the direct request below from also running.
                    UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View view, int id, UniversalDialog dialog) {
                            switch (id) {
                                case R.id.cancel_tv:
                                    // Declining skips the request and goes on to loading.
                                    onPermissionSucceed();
                                    break;
                                case R.id.submit_tv:
                                    getPermission();
                                    break;
                                default:
                                    break;
                            }
                            dialog.dismiss();
                        }
                    }).setTextForID(getResources().getString(R.string.permission_get_tips), R.id.content_tv).setTextForID(getResources().getString(R.string.grant_now), R.id.submit_tv).show();
                    return;
                }
            }
        }
        // Reached when no denial is stored, or when every listed permission is already granted.
        getPermission();
    }

    /**
     * Requests all permissions from Constant.getPermissions through DynamicPermissionEmitter and
     * goes on to loading whatever the answers are.
     */
    private void getPermission() {
        new DynamicPermissionEmitter(this).emitterPermission(new DynamicPermissionEmitter.ApplyPermissionsCallback() {
            @Override
            public void applyPermissionResult(Map<String, DynamicPermissionEntity> permissionEntityMap) {
                // Each requested permission is looked up in the result map. A denial stores the
                // reject flag, so chickPermission shows its choice dialog on the next run, and
                // every branch leaves Constant.checkPermissionSucceed false.
                for (int i = 0; i < Constant.getPermissions().length; i++) {
                    DynamicPermissionEntity permissionEntity = permissionEntityMap.get(Constant.getPermissions()[i]);
                    if (permissionEntity != null) {
                        Log.i(TAG, "permissionEntity.isGranted():" + permissionEntity.isGranted());
                        if (permissionEntity.isGranted()) {
                            if (Constant.checkPermissionSucceed) {
                                Constant.checkPermissionSucceed = false;
                            }
                        } else {
                            settingHelper.setRejectPermission(true);
                            if (Constant.checkPermissionSucceed) {
                                Constant.checkPermissionSucceed = false;
                            }
                        }
                    } else {
                        if (Constant.checkPermissionSucceed) {
                            Constant.checkPermissionSucceed = false;
                        }
                    }
                }
                // Loading starts even when permissions were denied.
                onPermissionSucceed();
            }
        }, Constant.getPermissions());
    }

    public void onPermissionSucceed() {
        // The loader thread receives the application context rather than the activity.
        reloadFile(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed MSG_START_ACTIVITY, so no start-up screen opens after the
        // launcher is gone. A MSG_CHECK_OK sent later by the loading thread is caught by the
        // isFinishing and isDestroyed check.
        handler.removeCallbacksAndMessages(null);
        Log.i(TAG, "onDestroy");
    }
    //加载文件
    private void reloadFile(final Context context) {
        // Copying runs off the main thread, one step after another, and MSG_CHECK_OK is posted
        // only after the copies and the upload call have returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts the timer whose reading is logged after the copies.
                TimeUtil.initTime();
                DevMountUtil devMountUtil = DevMountUtil.getInstance(LauncherActivity.this);
                devMountUtil.copyAccFromAssets();
                devMountUtil.copyFileFromAssets("help");
                devMountUtil.copyFileFromAssets("MVModel");
                devMountUtil.copyFileFromAssets("ARModel");
                devMountUtil.copyFileFromAssets("sound");
                Log.d(TAG, "reloadFile silentUploadFlyRecordData  " + TimeUtil.getTime());
                SilentUploadUtil.silentUploadFlyRecordData(context);
                handler.sendMessage(handler.obtainMessage(MSG_CHECK_OK));
            }
        }).start();
    }

    private void bindView(View view){
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvLoad = (TextView)view.findViewById(R.id.tv_load);
    }
}
