/*
 * Settings screen for a connected device: it shows and saves user preferences through
 * SettingHelper and sends device commands over TCP. The preferences are hand mode, audio
 * recording, bottom tips, stabilisation, units, language, 5G area and image ratio. The commands,
 * sent from worker threads through TcpObservable, are a parameter query, a 5G region and channel
 * switch, a picture size and a firmware update. The update flow copies the OTA files from assets,
 * uploads them with FtpManager and then sends FIRMWARE_UPDATE; the device's JSON replies arrive in
 * updateJsonInfo. Worker threads and callbacks only post message codes to the handler, which
 * updates the UpdateDialogFragment on the main thread and only while that dialog is visible.
 * onResume registers with TcpObservable and FlyControlManager and reloads saved state; onPause
 * undoes both, drops pending messages and writes some settings back.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.HyApplication;
import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.R;
import com.hy.syma.adapter.AreaAdapter;
import com.hy.syma.constants.Config;
import com.hy.syma.constants.Config5g;
import com.hy.syma.constants.Constant;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.UpdateDialogFragment;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.JsonInfo;
import com.hy.syma.model.ProgressStreamInfo;
import com.hy.syma.ota.FtpManager;
import com.hy.syma.ota.ProgressStreamListener;
import com.hy.syma.ota.SFTPManager;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.GPSUtil;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.wrapper.LanguageWrapper;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlySendInfo;

public class SettingActivity extends BaseActivity implements TcpObserver, FlyReceiveInterface, RecyclerOnItemClickListener {

    private static final String TAG = "SettingActivity";

    private TcpObservable tcpObservable;
    private FlyControlManager flyControlManager;
    private FlySendInfo flySendInfo;
    /**
     * Last hand mode applied by setAccModeView; onPause writes it back through setAccMode.
     */
    private boolean accMode;
    private int detectionMode;
    /**
     * Gates every diagnostic Log call. It is private and nothing in this class assigns it, so it
     * keeps its default false.
     */
    private static boolean debug;
    private TextView leftHandTv;
    private TextView rightHandTv;
    private TextView recordOnTv;
    private TextView recordOffTv;
    private TextView chineseTv;
    private TextView englishTv;
    private TextView deTv;
    private TextView japaneseTv;
    private LinearLayout areaLayout;
    private TextView tipsOnTv;
    private TextView tipsOffTv;

    /**
     * The three values below are the update states kept in isAvailableUpdate. checkOtaUpdate sets
     * them, and a successful FIRMWARE_UPDATE reply sets VERSION_LAST.
     */
    private static final int VERSION_UNCONNECT = 0;

    private static final int VERSION_AVAILABLE_UPDATE = 1;

    private static final int VERSION_LAST = 2;

    private int isAvailableUpdate = VERSION_UNCONNECT;

    /**
     * The message codes the handler switches on. They must stay distinct from each other and from
     * MSG_SWITCH_5G_RESULT, which is declared further down.
     */
    private static final int MSG_FTP_UPLOAD_START = 0;
    private static final int MSG_FTP_UPLOAD_PROGRESS = 1;
    private static final int MSG_FTP_UPLOAD_SUCCESS = 2;
    private static final int MSG_FTP_UPLOAD_FAIL = 3;
    private static final int MSG_TCP_SEND_SUCCESS = 4;
    private static final int MSG_TCP_SEND_FAIL = 5;
    private static final int MSG_FIRMWARE_UPDATE_SUCCESS = 6;
    /**
     * 发送陀螺仪校准指令
     */
    private static final int MSG_FLY_SEND_GYRO_ADJUST = 7;
    private static final int MSG_DISMISS_PROGRESS_FRAGMENT = 8;
    private static final int MSG_TCP_BREAK = 9;
    private static final int MSG_SFTP_DOWNLOAD_SUCCESS = 17;
    private static final int MSG_SFTP_DOWNLOAD_PROGRESS = 18;
    private static final int MSG_SFTP_DOWNLOAD_FAIL = 19;
    private static final int MSG_SFTP_AVAIL_VERSION = 23;
    private static final int MSG_FTP_UPLOAD_AGAIN = 16;
    private static final int MSG_SFTP_LAST_VERSION = 20;
    private static final int MSG_SFTP_IS_BEING_MAINTAINED = 21;
    private static final int MSG_SFTP_NET_WRONG = 22;


    private ImageView backImg;
    private TextView titleTv;

    private UpdateDialogFragment updateDialogFragment;
    /**
     * Result code of the last FIRMWARE_UPDATE reply, where 0 means success. It stays -1 while no
     * result is waiting to be replayed by resumeFragment.
     */
    private int updateRet = -1;
    private CameraInfo cameraInfo;
    private SettingHelper settingHelper;
    private DevMountUtil devMountUtil;
    private FtpManager ftpManager;
    private ImageButton updateBtn;
    /**
     * Set when FIRMWARE_UPDATE is sent after an upload finishes. The two-minute retry message acts
     * only if it is still set, and a success or failure outcome clears it.
     */
    private boolean isUpdateAgain = false;
    private TextView version;

    private TextView stabilitationOnTv;
    private TextView stabilitationOffTv;
    private TextView stabilitationTestTv;
    private TextView footTv;
    private TextView meterTv;
    /**
     * 1 selects meters and 0 selects feet, as setUnitView shows. Clicks change only this field;
     * onPause saves it when it differs from the stored unit.
     */
    private int unit;
    private LinearLayout stabilitationLayout;
    private LinearLayout areaSelectLl;
    private TextView areaName;
    private LinearLayout areaDropLayout;
    private RecyclerView areaRecyclerView;
    /**
     * Row of config5G that is currently shown as selected. It is 0 when nothing matches.
     */
    private int selectIndex = 0;
    private AreaAdapter areaAdapter;
    /**
     * Each row holds, in column 0, a region code parsed as hexadecimal; in column 1, a display
     * name; and in column 2, a channel parsed as decimal.
     */
    private String[][] config5G;
    private TextView languageTv;
    private ConstraintLayout languageSelectLayout;
    private boolean isChinese = true;
    /**
     * Counts taps on the title and is never reset. From the fifth tap on, every tap writes the
     * platform version into the version view.
     */
    private int tmp = 0;
    private LinearLayout imageRatioLayout;
    private TextView imageRatioTv1;
    private TextView imageRatioTv2;
    /**
     * Second lookups of the same views, kept only so that bindView can attach click listeners to
     * them.
     */
    private View mBackImg;
    private View mUpdateBtn;
    private View mChineseTv;
    private View mRecordOnTv;
    private View mAreaLayout;
    private View mTitleTv;
    private View mIvExitBtn;
    private View mStabilitationOnTv;
    private View mStabilitationOffTv;
    private View mStabilitationTestTv;
    private View mJpTv;
    private View mEnglishTv;
    private View mDeTv;
    private View mFrTv;
    private View mEsTv;
    private View mItTv;
    private View mLanguageTv;
    private View mLanguageSelectLayout;
    private View mLeftHandTv;
    private View mRightHandTv;
    private View mRecordOffTv;
    private View mSettingMain;
    private View mImageRatioTv1;
    private View mImageRatioTv2;
    private View mTipsOnTv;
    private View mTipsOffTv;
    private View mMeterTv;
    private View mFootTv;
    /**
     * The handler is created while the activity is being constructed, so it is bound to the main
     * looper and every case below runs on the UI thread. Worker threads and network callbacks only
     * post codes here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                // arg1 is the step code from the upload listener, and arg2 is the file's step
                // number: 1 for the uImage and 2 for the rootfs.
                case MSG_FTP_UPLOAD_PROGRESS:
                    if (updateDialogFragment != null && updateDialogFragment.isVisible()) {
                        setUploadProgressView(msg.arg1, msg.arg2, (ProgressStreamInfo) msg.obj);
                    }
                    break;
                // Both files are uploaded, so the device is told to install them. A 120000 ms
                // (two-minute) timeout is also queued: if no FIRMWARE_UPDATE reply clears
                // isUpdateAgain before it fires, the dialog offers an update retry. onPause
                // removes this timeout along with every other pending message.
                case MSG_FTP_UPLOAD_SUCCESS:
                    isUpdateAgain = true;
                    startTcpThread(Config.FIRMWARE_UPDATE, "");
                    handler.sendEmptyMessageDelayed(MSG_FTP_UPLOAD_AGAIN, 120000);
                    break;
                case MSG_FTP_UPLOAD_AGAIN:
                    if (isUpdateAgain) {
                        isUpdateAgain = false;
                        if (updateDialogFragment != null && updateDialogFragment.isVisible()) {
                            updateDialogFragment.showSubmitView();
                            updateDialogFragment.showContentView(R.string.software_update_failed_update_again);
                        }
                    }
                    break;
                case MSG_FTP_UPLOAD_FAIL:
                    isUpdateAgain = false;
                    if (updateDialogFragment != null && updateDialogFragment.isVisible()) {
                        updateDialogFragment.showSubmitView();
                        updateDialogFragment.showContentView(R.string.software_update_failed);
                    }
                    break;
                // A successful send needs no UI change; the outcome arrives later as a
                // FIRMWARE_UPDATE reply in updateJsonInfo.
                case MSG_TCP_SEND_SUCCESS:
                    break;
                case MSG_TCP_SEND_FAIL:
                    if (updateDialogFragment != null && updateDialogFragment.isVisible()) {
                        updateDialogFragment.showSubmitView();
                        updateDialogFragment.showContentView(R.string.software_update_failed);
                    }
                    break;
                case MSG_FIRMWARE_UPDATE_SUCCESS:
                    isUpdateAgain = false;
                    isAvailableUpdate = VERSION_LAST;
                    if (updateDialogFragment != null && updateDialogFragment.isVisible()) {
                        updateDialogFragment.showSubmitView();
                        updateDialogFragment.showContentView(R.string.software_update_successfully);
                    }
                    break;
                case MSG_FLY_SEND_GYRO_ADJUST:
                    // Clears the level correction in the outgoing fly data and pushes it to
                    // FlyControlManager.
                    flySendInfo.setLevelCor(0);
                    notifyFlyCommand();
                    break;
                case MSG_SFTP_DOWNLOAD_SUCCESS:
                    if (debug) {
                        Log.i(TAG, "MSG_SFTP_DOWNLOAD_SUCCESS");
                    }
                    if (updateDialogFragment != null && updateDialogFragment.isVisible()) {
                        updateDialogFragment.showSubmitView();
                        updateDialogFragment.showContentView(R.string.sftp_download_successfully);
                    }
                    break;
                case MSG_SFTP_DOWNLOAD_PROGRESS:
                    if (updateDialogFragment != null && updateDialogFragment.isVisible()) {
                        // downFileByLsEntry puts the zero-based entry index in arg2, so adding 1
                        // makes the dialog show step 1 for index 0.
                        setDownloadProgressView(msg.arg1, msg.arg2 + 1, (ProgressStreamInfo) msg.obj);
                    }
                    break;
                case MSG_SFTP_LAST_VERSION:
                    if (updateDialogFragment != null && updateDialogFragment.isVisible()) {
                        updateDialogFragment.showSubmitView();
                        updateDialogFragment.showContentView(R.string.it_is_the_latest_version);
                    }
                    break;
                case MSG_SFTP_IS_BEING_MAINTAINED:
                    if (updateDialogFragment != null && updateDialogFragment.isVisible()) {
                        updateDialogFragment.showSubmitView();
                        updateDialogFragment.showContentView(R.string.sftp_is_maintaining);
                    }
                    break;
                // A failed download has no UI of its own here. An IOException in downFileByLsEntry
                // posts MSG_SFTP_NET_WRONG instead.
                case MSG_SFTP_DOWNLOAD_FAIL:
                    break;
                case MSG_SFTP_NET_WRONG:
                    if (updateDialogFragment != null && updateDialogFragment.isVisible()) {
                        updateDialogFragment.showSubmitView();
                        updateDialogFragment.showContentView(R.string.sftp_net_wrong);
                    }
                    break;
                // sftpUpdate found a newer server version and stored it in progressStreamInfo. The
                // dialog switches to its download view.
                case MSG_SFTP_AVAIL_VERSION:
                    if (updateDialogFragment != null && updateDialogFragment.isVisible()) {
                        updateDialogFragment.showDownloadView();
                        updateDialogFragment.showContentView(R.string.sftp_avail_version);
                    }
                    break;
                // Posted as soon as the switch command thread is submitted, not after any device
                // reply.
                case MSG_SWITCH_5G_RESULT:
                    ToastUtil.showToast(SettingActivity.this, "设置成功，重启飞行器后生效");
                    break;
                case MSG_TCP_BREAK:
                    break;
                case MSG_DISMISS_PROGRESS_FRAGMENT:
                    break;
                // Re-evaluates whether an update is available. updateJsonInfo posts this code
                // after FIRMWARE_VERSION and SYS_PARAM_GET replies, so the check reflects fresh
                // device data.
                case MSG_FTP_UPLOAD_START:
                    checkOtaUpdate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Newer server package found by sftpUpdate, with the entries and paths that downFileByLsEntry
     * reads.
     */
    private ProgressStreamInfo progressStreamInfo = null;
    private static final int MSG_SWITCH_5G_RESULT = 24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        bindView(getWindow().getDecorView());
        settingHelper = SettingHelper.getInstance(getApplicationContext());

        titleTv.setText(R.string.setting);
        tcpObservable = TcpObservable.getInstance(this);
        ftpManager = FtpManager.getInstance(this);
        flyControlManager = FlyControlManager.getInstance();
        flySendInfo = new FlySendInfo();
        isChinese = LanguageWrapper.getCurrentLocaleB(SettingActivity.this);
        devMountUtil = DevMountUtil.getInstance(SettingActivity.this);
        cameraInfo = settingHelper.getCameraInfo();
        unit = settingHelper.getUnit();
        detectionMode = settingHelper.getDetectionMode();
        setUnitView();
        // Firmware above 10007, or the stored version flag, selects the LOW 5G tables. The device
        // language then picks between the Chinese and the default table: for example, firmware
        // 10008 on a Chinese locale uses CONFIG_5G_ZH_LOW.
        if ((cameraInfo != null && cameraInfo.getFirmwareVersion() > 10007) || settingHelper.getVersionB()) {
            config5G = isChinese ? Config5g.CONFIG_5G_ZH_LOW : Config5g.CONFIG_5G_LOW;
        } else {
            config5G = isChinese ? Config5g.CONFIG_5G_ZH : Config5g.CONFIG_5G;
        }
        // The image ratio choice is offered only for platform 10.
        if (cameraInfo != null && cameraInfo.getPlatform() == 10){
            imageRatioLayout.setVisibility(View.VISIBLE);
        }
        areaAdapter = new AreaAdapter(config5G);
        areaAdapter.setRecyclerOnItemClickListener(this);
        initRecyclerView();
        TcpObservable.getInstance(this).register(this);
        soundPoolHelper = SoundPoolHelper.getInstance(this.getApplicationContext());
        soundPoolHelper.load();
    }

    /**
     * Returns the row whose hex region code matches, or 0 when none does. For example, a region of
     * 26 matches a row whose column 0 is "1A". A column 0 that is not valid hexadecimal throws
     * NumberFormatException.
     */
    private int findIndex(int region) {
        for (int i = 0; i < config5G.length; i++) {
            if (region == Integer.parseInt(config5G[i][0], 16)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Row 0 is shown by name alone; every other row gets the "(5G)" suffix.
     */
    private void resetName(int selectIndex) {
        String name = config5G[selectIndex][1];
        if (selectIndex > 0) {
            name += "(5G)";
        }
        areaName.setText(name);
    }

    /**
     * Reloads the camera info before checkOtaUpdate and findIndex run, so both use the latest
     * saved values. The screen is then redrawn from stored settings with the save flags false, so
     * nothing is written or restarted. SYS_PARAM_GET is also requested, and its reply reruns the
     * update check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        flyControlManager.resume(this);
        tcpObservable.register(this);
        cameraInfo = settingHelper.getCameraInfo();
        checkOtaUpdate();
        setLanguageView(new Locale(settingHelper.getLanguage()), false);
        setAccModeView(settingHelper.getAccMode());
        setRecordAudioView(settingHelper.getRecordAudio(), false);
        setBottomTipsView(settingHelper.getBottomTips(), false);
        setBottomStabilitationView(settingHelper.getStabilitation(), false);
        resumeFragment();
        startTcpThread(Config.SYS_PARAM_GET, -1);
        if (cameraInfo != null) {
            selectIndex = findIndex(cameraInfo.getRegion());
        }
        resetName(selectIndex);
        areaAdapter.setSelectIndex(selectIndex);
        areaAdapter.notifyDataSetChanged();
        // The area selector is hidden when GPSUtil places the phone in Japan, for wifi mode 2,
        // when the device cannot change channel, or for platform 2 on camera version "1.4.9".
        // Nothing in this class makes it visible again, and isJP is never set back to false.
        if (GPSUtil.isJP(settingHelper.getPhoneLat(), settingHelper.getPhoneLon())) {
            isJP = true;
            areaSelectLl.setVisibility(View.GONE);
        } else {
            if ((cameraInfo != null && cameraInfo.getWifiMode() == 2) || (cameraInfo != null && !cameraInfo.isSupportChangeChannel())) {
                areaSelectLl.setVisibility(View.GONE);
            } else if (cameraInfo != null && (cameraInfo.getPlatform() == 2) && (settingHelper.getCameraVersion().equals("1.4.9"))) {
                areaSelectLl.setVisibility(View.GONE);
            }
        }
        changeRatioSelect(settingHelper.getImageRatio(), false);
    }

    /**
     * Removing every callback and message also drops the two-minute retry timeout and any queued
     * dialog updates. Worker threads that are still running can post again after this point.
     */
    @Override
    protected void onPause() {
        super.onPause();
        tcpObservable.unregister(this);
        flyControlManager.pause();
        handler.removeCallbacksAndMessages(null);
        settingHelper.setDetectionMode(detectionMode);
        settingHelper.setAccMode(accMode);
        // The unit is written only when it changed; detection and accelerator modes are always
        // written, the detection mode as it was read in onCreate.
        if (settingHelper.getUnit() != unit) {
            settingHelper.setUnit(unit);
        }
    }

    @Override
    protected void onDestroy() {
        TcpObservable.getInstance((this)).unregister(this);
        super.onDestroy();
    }


    /**
     * updateJsonInfo does not clear updateRet itself, so a result that was already shown is posted
     * again on a later resume while the dialog is still visible. The reset below limits this to
     * one replay per resume.
     */
    private void resumeFragment() {
        // If a FIRMWARE_UPDATE result was recorded while the screen was away and the dialog is
        // still visible, it is reported again: 0 as success, any other value as failure.
        if (updateRet >= 0 && updateDialogFragment != null && updateDialogFragment.isVisible()) {
            handler.sendEmptyMessage(updateRet == 0 ? MSG_FIRMWARE_UPDATE_SUCCESS : MSG_FTP_UPLOAD_FAIL);
            updateRet = -1;
        }
    }

    /**
     * There are three outcomes. With no connection the state is VERSION_UNCONNECT. With a
     * connection but no camera info it is VERSION_LAST. Otherwise the bundled firmware version is
     * compared with the device's: for example, bundled 10010 against device 10008, with a
     * description present, gives VERSION_AVAILABLE_UPDATE.
     */
    private void checkOtaUpdate() {
        if (tcpObservable.isConnect()) {
            if (cameraInfo != null) {
                int version = settingHelper.getFirmwareVersion();
                if (debug) {
                    Log.i(TAG, "checkOtaUpdate " + cameraInfo.getFirmwareVersion() + " version:" + version);
                }
                if (version > cameraInfo.getFirmwareVersion() && cameraInfo.isHaveDesc()) {
                    isAvailableUpdate = VERSION_AVAILABLE_UPDATE;
                    setOtaUpdateView(true);
                } else {
                    isAvailableUpdate = VERSION_LAST;
                    setOtaUpdateView(false);
                }
            } else {
                isAvailableUpdate = VERSION_LAST;
                setOtaUpdateView(false);
            }
        } else {
            if (debug) {
                Log.i(TAG, "checkOtaUpdate VERSION_UNCONNECT");
            }
            isAvailableUpdate = VERSION_UNCONNECT;
            setOtaUpdateView(false);
        }
    }

    /**
     * Step code 5 is progress, 4 is a finished file and 3 is a network error. The percentage is
     * size*100f/total; for example, 512 of 2048 bytes shows 25. A missing total skips the centre
     * view but still updates the bottom text. Callers run this only while the dialog is visible.
     */
    private void setDownloadProgressView(int progressStep, int step, ProgressStreamInfo progressStreamInfo) {
        switch (progressStep) {
            case 5:
                if (progressStreamInfo != null && progressStreamInfo.getTotal() > 0) {
                    float progress = (progressStreamInfo.getSize() * 100f / progressStreamInfo.getTotal());
                    updateDialogFragment.showCenterView((int) progress);
                }
                updateDialogFragment.showBottomView(R.string.sftp_downloading, step);
                break;
            case 4:
                updateDialogFragment.showCenterView(100);
                updateDialogFragment.showBottomView(R.string.sftp_downloading, step);
                break;
            case 3:
                handler.sendEmptyMessage(MSG_SFTP_NET_WRONG);
                break;
            default:
                break;
        }
    }

    /**
     * Step code 4 means a file finished. Only the second file (step 2, the rootfs) triggers
     * MSG_FTP_UPLOAD_SUCCESS, so finishing the uImage does not start the install.
     */
    private void setUploadProgressView(int progressStep, int step, ProgressStreamInfo progressStreamInfo) {
        switch (progressStep) {
            case 4:
                updateDialogFragment.showBottomView(R.string.software_updating, step);
                if (step == 2) {
                    handler.sendEmptyMessage(MSG_FTP_UPLOAD_SUCCESS);
                }
                break;
            case 5:
                if (progressStreamInfo != null && progressStreamInfo.getTotal() > 0) {
                    // The 100L factor forces long arithmetic. For example, 30,000,000 bytes times
                    // 100 would overflow an int; in long it gives 3,000,000,000, and dividing by a
                    // 60,000,000-byte total gives 50.
                    int progress = (int) (progressStreamInfo.getSize() * 100L / progressStreamInfo.getTotal());
                    updateDialogFragment.showCenterView(progress);
                }
                updateDialogFragment.showBottomView(R.string.software_updating, step);
                break;
            case 1:
                updateDialogFragment.showSubmitView();
                updateDialogFragment.showContentView(R.string.device_connect_failed);
                break;
            case 3:
                updateDialogFragment.showSubmitView();
                updateDialogFragment.showContentView(R.string.software_update_failed);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the JSON and sends it off the main thread through ThreadManagerHelper. Only a
     * FIRMWARE_UPDATE send reports its outcome back, as MSG_TCP_SEND_SUCCESS or MSG_TCP_SEND_FAIL.
     */
    private void startTcpThread(Config cmd, String value) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSend = tcpObservable.send(JsonUtil.createJson(cmd, value));
                if (cmd == Config.FIRMWARE_UPDATE) {
                    handler.sendEmptyMessage(isSend ? MSG_TCP_SEND_SUCCESS : MSG_TCP_SEND_FAIL);
                }
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * Same as the String overload but with an int value. onResume uses it to send SYS_PARAM_GET
     * with -1.
     */
    private void startTcpThread(Config cmd, int value) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSend = tcpObservable.send(JsonUtil.createJson(cmd, value));
                if (cmd == Config.FIRMWARE_UPDATE) {
                    handler.sendEmptyMessage(isSend ? MSG_TCP_SEND_SUCCESS : MSG_TCP_SEND_FAIL);
                }
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * Sends a key/value parameter command. Whether the send succeeded is not checked.
     */
    private void startTcpThread(Config cmd, String key, int value) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createParamJson(cmd, key, value));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * Set to true in onResume when GPSUtil reports a location in Japan, and never reset in this
     * class.
     */
    boolean isJP = false;

    /**
     * Sends a 5G switch that carries both the region code and the channel. Whether the send
     * succeeded is not checked.
     */
    private void startTcpThread(Config cmd, int region, int channel) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String str = JsonUtil.create5GJson(cmd, region,channel);
                if(debug){
                    Log.i(TAG, "str:"+str);
                }
                tcpObservable.send(str);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * Shows a dialog that cannot be cancelled before any work starts, so the handler has a visible
     * target for the progress and result messages that follow. Without a connection, the dialog
     * immediately shows the failed-update text.
     */
    private void otaUpdate() {
        if (debug) {
            Log.i(TAG, "otaUpdate ");
        }
        Bundle bundle = new Bundle();
        String str = getResources().getString(R.string.device_connecting);
        bundle.putString("extra_dialog_title_key", str);
        bundle.putBoolean("extra_dialog_cancelable", false);
        updateDialogFragment = new UpdateDialogFragment();
        updateDialogFragment.setArguments(bundle);
        updateDialogFragment.show(getSupportFragmentManager(), "updateDialogFragment");

        if (tcpObservable.isConnect()) {
            if (debug) {
                Log.i(TAG, "otaUpdate isTestFTP||tcpObservable.isConnect()" + cameraInfo.getPlatform());
            }
            // The platform is read on the main thread before the worker starts. It appears only in
            // debug logs.
            int platform = cameraInfo.getPlatform();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (debug) {
                        Log.i(TAG, "otaUpdate getInstance");
                    }
                    if (debug) {
                        Log.i(TAG, "otaUpdate isTestFT" + platform);
                    }
                    // Both OTA files are copied out of assets with the versions recorded in
                    // SettingHelper. Either path can be null, and updateByPath then reports
                    // failure.
                    String imgFilePath = devMountUtil.copyOtaFromAssets(Constant.OTA_PARENT, Constant.OTA_UIMAGE, settingHelper.getFirmwareVersion(),false);
                    String rootFilePath = devMountUtil.copyOtaFromAssets(Constant.OTA_PARENT, Constant.OTA_ROOTFS, settingHelper.getRootVersion(),true);

                    if (debug) {
                        Log.i(TAG, "rootPath:" + rootFilePath + " imgPath:" + imgFilePath);
                    }

                    // the rootfs is uploaded only after the uImage upload was started
                    boolean imgResult = updateByPath(imgFilePath, 1, Constant.OTA_FILE_NAME_UIMAGE);
                    if (imgResult) {
                        updateByPath(rootFilePath, 2, Constant.OTA_FILE_NAME_ROOTFS);
                    }
                }
            });
            ThreadManagerHelper.getInstance().sumbit(thread);
        } else {
            if (debug) {
                Log.i(TAG, "isConnect:" + MSG_FTP_UPLOAD_FAIL);
            }
            handler.sendEmptyMessage(MSG_FTP_UPLOAD_FAIL);
        }
    }

    /**
     * Returns false only when the path is null or the file does not exist, and in both cases it
     * posts a failure first. An IOException during upload also posts a failure and returns
     * false.
     */
    private boolean updateByPath(String localFilePath, int startStep, String name) {
        if (localFilePath == null) {
            if (debug) {
                Log.w(TAG, "localFile.exists():");
            }
            // The boxed 0 passed as the object is not read by the MSG_FTP_UPLOAD_FAIL case.
            handler.sendMessage(handler.obtainMessage(MSG_FTP_UPLOAD_FAIL, 0, 0, 0));
            return false;
        }
        File localFile = new File(localFilePath);
        if (!localFile.exists()) {
            if (debug) {
                Log.w(TAG, "localFile.exists():");
            }
            handler.sendMessage(handler.obtainMessage(MSG_FTP_UPLOAD_FAIL, 0, 0, 0));
            return false;
        }
        try {
            ftpManager.uploadSingleFile(localFile, "", name, new ProgressStreamListener() {
                @Override
                public void onProgress(int progressStep, ProgressStreamInfo progressStreamInfo) {
                    if (debug) {
                        Log.i(TAG, "onUploadProgress:" + progressStep + " progressStreamInfo " + progressStreamInfo);
                    }
                    // arg2 carries startStep so that the handler can tell which of the two files
                    // this progress belongs to.
                    handler.sendMessage(handler.obtainMessage(MSG_FTP_UPLOAD_PROGRESS, progressStep, startStep, progressStreamInfo));
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (debug) {
                Log.w(TAG, "onUploadProgress e:" + e.toString());
            }
            handler.sendMessage(handler.obtainMessage(MSG_FTP_UPLOAD_FAIL, 0, 0, 0));
            return false;
        }
        return true;
    }

    @Override
    public void updateJsonInfo(JsonInfo jsonInfo) {
        // The cmd field is used as an ordinal into Config.values(), so reordering that enum
        // changes how replies are decoded. A value outside its range throws
        // ArrayIndexOutOfBoundsException. Every case only posts to the handler, so replies never
        // touch views directly.
        Config cmd = Config.values()[jsonInfo.getCmd()];
        switch (cmd) {
            case FIRMWARE_VERSION:
                handler.sendEmptyMessage(MSG_FTP_UPLOAD_START);
                break;
            case FIRMWARE_UPDATE:
                // The result is stored before posting so that resumeFragment can replay it if the
                // screen returns while the dialog is still showing.
                updateRet = jsonInfo.getResult();
                if (debug) {
                    Log.w(TAG, "FIRMWARE_UPDATE e:" + updateRet);
                }
                if (jsonInfo.getResult() == 0) {
                    handler.sendEmptyMessage(MSG_FIRMWARE_UPDATE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_FTP_UPLOAD_FAIL);
                }
                break;
            case MAX:
                handler.sendEmptyMessage(MSG_TCP_BREAK);
                break;
            case SYS_PARAM_GET:
                handler.sendEmptyMessage(MSG_FTP_UPLOAD_START);
            default:
                break;
        }

    }

    /**
     * Checks network reachability with a plain GET to a fixed HTTPS host before any SFTP work. A
     * failure shows the network error after 1500 ms. Any response, whatever its status, goes on to
     * sftpUpdate, which therefore runs on OkHttp's callback thread and not the UI thread.
     */
    private void checkOtaUpdateByHttp() {
        OkHttpClient okHttpClient = new OkHttpClient();
        //构建HttpUrl，设置协议，请求地址
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme("https")
                .host("www.baidu.com")
                .build();
        //构建Request，设置请求方式，请求body
        Request.Builder requestBuilder = new Request.Builder().url(httpUrl);
        requestBuilder.method("GET", null);
        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (debug) {
                    Log.w(TAG, "cache---onFailure " + call.toString() + " " + e.toString());
                }
                handler.sendEmptyMessageDelayed(MSG_SFTP_NET_WRONG, 1500);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This client has no cache configured, so the network branch is the one normally
                // taken. Reading the body with string() also closes it.
                if (response.cacheResponse() != null) {
                    //查看从缓存中返回的信息
                    String cacheResponse = response.cacheResponse().toString();
                    if (debug) {
                        Log.i(TAG, "cache---onResponse " + cacheResponse);
                    }
                } else {
                    //查看从服务器返回的信息
                    response.body().string();
                    String netResponse = response.networkResponse().toString();
                    if (debug) {
                        Log.i(TAG, "network---" + netResponse);
                    }
                }
                sftpUpdate();
            }
        });
    }

    /**
     * Asks the SFTP server for the newest package for the stored platform. A null result is shown
     * as server maintenance. Otherwise the server version is compared with the locally stored
     * version for platforms 0, 1 and 2; any other platform keeps 1, so every server version above
     * 1 counts as newer. For example, on platform 1 a stored 10005 against a server 10006 posts
     * MSG_SFTP_AVAIL_VERSION.
     */
    private void sftpUpdate() {
        SFTPManager sftpManager = new SFTPManager();

        try {
            int platform = settingHelper.getPlatform();
            ProgressStreamInfo realProgressStreamInfo = sftpManager.searchVersion(platform);

            if (realProgressStreamInfo != null) {
                int currentVersion = 1;
                switch (platform) {
                    case 0:
                        currentVersion = settingHelper.getFirmwareVersionH8();
                        break;
                    case 1:
                        currentVersion = settingHelper.getFirmwareVersionM8();
                        break;
                    case 2:
                        currentVersion = settingHelper.getFirmwareVersionA7_4M();
                        break;
                    default:
                        break;
                }

                if (realProgressStreamInfo.getVersion() > currentVersion) {
                    progressStreamInfo = realProgressStreamInfo;
                    handler.sendEmptyMessage(MSG_SFTP_AVAIL_VERSION);
                } else {
                    handler.sendEmptyMessage(MSG_SFTP_LAST_VERSION);
                }
            } else {
                handler.sendEmptyMessage(MSG_SFTP_IS_BEING_MAINTAINED);
            }
        } catch (SftpException e) {
            e.printStackTrace();
            if (debug) {
                Log.w(TAG, "listFiles e: " + e.toString());
            }
            // An SFTP error is reported as a network problem, shown after a 1500 ms delay.
            handler.sendEmptyMessageDelayed(MSG_SFTP_NET_WRONG, 1500);
        }
        if (debug) {
            Log.w(TAG, "listFiles:sumbit(sThread); ");
        }
    }


    /**
     * Dispatches every click that bindView wired up. The button sound plays after every branch,
     * including back and exit. Language choices restart the app, while meter and foot change only
     * the field that onPause saves. The update button only logs.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_hand_tv:
                setAccModeView(false);
                break;
            case R.id.right_hand_tv:
                setAccModeView(true);
                break;
            case R.id.record_on_tv:
                setRecordAudioView(true, true);
                break;
            case R.id.record_off_tv:
                setRecordAudioView(false, true);
                break;
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.tips_on_tv:
                setBottomTipsView(true, true);
                break;
            case R.id.tips_off_tv:
                setBottomTipsView(false, true);
                break;
            case R.id.stabilitation_on_tv:
                setBottomStabilitationView(1, true);
                break;
            case R.id.stabilitation_off_tv:
                setBottomStabilitationView(0, true);
                break;
            case R.id.stabilitation_test_tv:
                setBottomStabilitationView(2, true);
                break;
            case R.id.chinese_tv:
                setLanguageView(Locale.SIMPLIFIED_CHINESE, true);
                break;
            case R.id.english_tv:
                setLanguageView(Locale.ENGLISH, true);
                break;
            case R.id.fr_tv:
                setLanguageView(Locale.FRENCH, true);
                break;
            case R.id.de_tv:
                setLanguageView(Locale.GERMAN, true);
                break;
            case R.id.it_tv:
                setLanguageView(Locale.ITALIAN, true);
                break;
            case R.id.es_tv:
                setLanguageView(new Locale("es"), true);
                break;
            case R.id.meter_tv:
                unit = 1;
                setUnitView();
                break;
            case R.id.foot_tv:
                unit = 0;
                setUnitView();
                break;
            case R.id.language_select_layout:
                languageSelectLayout.setVisibility(View.GONE);
                break;
            case R.id.language_tv:
                languageSelectLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.jp_tv:
                setLanguageView(Locale.JAPANESE, true);
                break;
            case R.id.iv_exit_btn:
                HyApplication.getInstance().exit();
                break;
            case R.id.update_btn:
                if (debug) {
                    Log.w(TAG, "update_layout click ");
                }
                break;
            case R.id.title_tv:
                // tapping the title five times reveals the platform version
                tmp++;
                if (tmp >= 5) {
                    version.setText(settingHelper.getPlatformVersion());
                }
                break;
            case R.id.area_layout:
                if (areaDropLayout.getVisibility() == View.VISIBLE) {
                    areaDropLayout.setVisibility(View.GONE);
                } else {
                    areaDropLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.image_ratio_tv1:
                changeRatioSelect(0, true);
                break;
            case R.id.image_ratio_tv2:
                changeRatioSelect(1, true);
                break;
            case R.id.setting_main:
                if (areaDropLayout.getVisibility() != View.GONE) {
                    areaDropLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }

    /**
     * Exactly one unit label is selected, based on the unit field.
     */
    private void setUnitView() {
        meterTv.setSelected(unit == 1);
        footTv.setSelected(unit == 0);
    }

    /**
     * Replaces the stored firmware file for a platform with a freshly downloaded one. The file
     * type comes from whether the path contains the rootfs name, and any previous file for that
     * platform is found with getAbsolutePath and deleted. The download is renamed to filesDir,
     * joined with the file name, the platform postfix and the version: for example, platform 1 and
     * version 10006 give OTA_FILE_NAME_UIMAGE + OTA_M8_POSTFIX + "10006". An unknown platform
     * deletes nothing and adds no postfix.
     */
    private void updateLocalFirmware(String localFilePath, ProgressStreamInfo progressStreamInfo) {
        int platform = progressStreamInfo.getPlatform();
        String otaFileName = null;
        String localProductFileName = null;
        if (localFilePath.contains(Constant.OTA_FILE_NAME_ROOTFS)) {
            otaFileName = Constant.OTA_FILE_NAME_ROOTFS;
            switch (platform) {
                case 0:
                    localProductFileName = getAbsolutePath(Constant.OTA_H8_ROOTFS);
                    break;
                case 1:
                    localProductFileName = getAbsolutePath(Constant.OTA_M8_ROOTFS);
                    break;
                case 2:
                    localProductFileName = getAbsolutePath(Constant.OTA_A7_4M_ROOTFS);
                    break;
                default:
                    break;
            }
        } else {
            otaFileName = Constant.OTA_FILE_NAME_UIMAGE;

            switch (platform) {
                case 0:
                    localProductFileName = getAbsolutePath(Constant.OTA_H8_UIMAGE);
                    break;
                case 1:
                    localProductFileName = getAbsolutePath(Constant.OTA_M8_UIMAGE);
                    break;
                case 2:
                    localProductFileName = getAbsolutePath(Constant.OTA_A7_4M_UIMAGE);
                    break;
                default:
                    break;
            }
        }
        if (localProductFileName != null) {
            File localProductFile = new File(localProductFileName);
            if (localProductFile.exists()) {
                localProductFile.delete();
            }
        }

        File rootFile = getFilesDir();
        File localFile = new File(localFilePath);
        String path = rootFile.getAbsolutePath() + File.separator + otaFileName;

        switch (platform) {
            case 0:
                path += Constant.OTA_H8_POSTFIX;
                break;
            case 1:
                path += Constant.OTA_M8_POSTFIX;
                break;
            case 2:
                path += Constant.OTA_A7_4M_POSTFIX;
                break;
            default:
                break;
        }

        path += progressStreamInfo.getVersion();
        if (debug) {
            Log.w(TAG, "updateLocalFirmware: " + path + " / path " + localFilePath);
        }
        localFile.renameTo(new File(path));
    }

    /**
     * Matches by substring against every name in filesDir, so when several names contain the key,
     * the last match in the list wins. Returns null when none match.
     */
    private String getAbsolutePath(String version) {
        String[] fileStrings = this.fileList();
        File rootFile = this.getFilesDir();
        String path = null;
        for (int i = 0; i < fileStrings.length; i++) {
            if (fileStrings[i].contains(version)) {
                path = rootFile.getAbsolutePath() + "/" + fileStrings[i];
            }
        }
        if (debug) {
            Log.w(TAG, "getAbsolutePath: " + path);
        }
        return path;
    }

    /**
     * Downloads one listed server entry into filesDir as "_tmp_<platform>_<name>", deleting any
     * stale copy first. The total is set from the entry's size before the transfer so that
     * progress can be shown as a percentage. Returns the local path on success and null otherwise.
     * An IOException also removes the partial file and posts a network error.
     */
    private String downFileByLsEntry(int index, ProgressStreamInfo progressStreamInfo) {
        ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) progressStreamInfo.getLsEntrys().get(index);
        String localFilePath = getFilesDir().getAbsolutePath() + "/_tmp_" + progressStreamInfo.getPlatform() + "_" + entry.getFilename();
        File localFile = new File(localFilePath);
        if (localFile.exists()) {
            localFile.delete();
        }
        progressStreamInfo.setFile(localFile);
        progressStreamInfo.setTotal(entry.getAttrs().getSize());
        SFTPManager sftpManager = new SFTPManager();
        String remotePath = progressStreamInfo.getServerDirPath() + "/" + entry.getFilename();
        try {
            boolean downRet = sftpManager.downSingleFile(remotePath, progressStreamInfo, new ProgressStreamListener() {
                @Override
                public void onProgress(int progressStep, ProgressStreamInfo progressStreamInfo) {
                    if (debug) {
                        Log.w(TAG, "listFiles currentStep: " + progressStep);
                    }
                    handler.sendMessage(handler.obtainMessage(MSG_SFTP_DOWNLOAD_PROGRESS, progressStep, index, progressStreamInfo));
                }
            });
            if (downRet) {
                if (debug) {
                    Log.w(TAG, "downSingleFile: " + localFile.toString());
                }
                return localFilePath;
            }
        } catch (IOException e) {
            if (debug) {
                Log.w(TAG, "downFileByLsEntry: " + e.toString());
            }
            e.printStackTrace();
            if (localFile.exists()) {
                localFile.delete();
            }
            handler.sendEmptyMessage(MSG_SFTP_NET_WRONG);
        }
        return null;
    }

    /**
     * true selects right-hand mode and always saves it. false saves left-hand mode only while the
     * right-hand option is enabled. Either way, accMode is written again in onPause.
     */
    private void setAccModeView(boolean mode) {
        accMode = mode;
        if (mode) {
            leftHandTv.setSelected(false);
            rightHandTv.setSelected(true);
            settingHelper.setHandMode(true);
        } else {
            leftHandTv.setSelected(true);
            rightHandTv.setSelected(false);
            if (rightHandTv.isEnabled()) {
                settingHelper.setHandMode(false);
            }
        }
    }

    /**
     * cmd false only mirrors the stored value, as onResume does; cmd true also saves the choice.
     */
    private void setRecordAudioView(boolean on, boolean cmd) {
        if (on) {
            recordOnTv.setSelected(true);
            recordOffTv.setSelected(false);
        } else {
            recordOnTv.setSelected(false);
            recordOffTv.setSelected(true);
        }
        if (cmd) {
            settingHelper.setRecordAudio(on);
        }
    }

    /**
     * Same pattern as setRecordAudioView, for the bottom tips setting.
     */
    private void setBottomTipsView(boolean on, boolean cmd) {
        if (on) {
            tipsOnTv.setSelected(true);
            tipsOffTv.setSelected(false);
        } else {
            tipsOnTv.setSelected(false);
            tipsOffTv.setSelected(true);
        }
        if (cmd) {
            settingHelper.setBottomTips(on);
        }
    }

    /**
     * 0 is off, 1 is on and 2 is test. Any other value leaves the selection unchanged but is still
     * saved when cmd is true.
     */
    private void setBottomStabilitationView(int stabilitation, boolean cmd) {
        switch (stabilitation) {
            case 0:
                stabilitationOnTv.setSelected(false);
                stabilitationOffTv.setSelected(true);
                stabilitationTestTv.setSelected(false);
                break;
            case 1:
                stabilitationOnTv.setSelected(true);
                stabilitationOffTv.setSelected(false);
                stabilitationTestTv.setSelected(false);
                break;
            case 2:
                stabilitationOnTv.setSelected(false);
                stabilitationOffTv.setSelected(false);
                stabilitationTestTv.setSelected(true);
                break;
            default:
                break;
        }

        if (cmd) {
            settingHelper.setStabilitation(stabilitation);
        }
    }

    /**
     * FlyReceiveInterface callbacks: this screen registers with FlyControlManager but ignores all
     * incoming flight data.
     */
    @Override
    public void onFlyReceiveBaseData(FlyReceiveBaseInfo flyReceiveBaseInfo) {

    }

    @Override
    public void onFlyReceiveProcess(FlyReceiveInfo flyReceiveInfo) {


    }

    @Override
    public void onFlyReceiveProcess2(FlyReceiveInfo2 flyReceiveInfo) {

    }

    @Override
    public void onFlyReceiveWayPointResult(int i) {

    }

    @Override
    public void onFlyReceiveCircleResult(int i) {

    }

    @Override
    public void onFlyReceiveGPSData(FlyReceiveGPSInfo gpsInfo) {

    }

    /**
     * Raw TCP bytes are ignored here; device replies are handled as parsed JSON in updateJsonInfo.
     */
    @Override
    public void update(byte[] bytes) {

    }

    /**
     * Pushes the current outgoing fly data to FlyControlManager. The gyro adjustment message uses
     * this after clearing the level correction.
     */
    public void notifyFlyCommand() {
        flyControlManager.updateFlySendInfo(flySendInfo);
    }

    private void setOtaUpdateView(boolean visible) {
    }

    /**
     * Chinese, German, Japanese, French, Italian and Spanish have their own label; every other
     * locale shows "English". ToastUtil.clear runs before the restart.
     */
    private void setLanguageView(Locale locale, boolean save) {
        Log.i(TAG, "setLanguageView " + locale.toString());
        if (locale.getLanguage().equals(Locale.CHINA.getLanguage())) {
            languageTv.setText("简体中文");
        } else if (locale.getLanguage().equals(Locale.GERMAN.getLanguage())) {
            languageTv.setText("Deutsch");
        } else if (locale.getLanguage().equals(Locale.JAPAN.getLanguage())) {
            languageTv.setText("日本语");
        } else if (locale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
            languageTv.setText("Français");
        } else if (locale.getLanguage().equals(Locale.ITALIAN.getLanguage())) {
            languageTv.setText("Italiano");
        } else if (locale.getLanguage().equals("es")) {
            languageTv.setText("Español");
        } else {
            languageTv.setText("English");
        }

        // onResume passes false, so showing the stored language neither clears toasts nor restarts
        // the app.
        if (save) {
            ToastUtil.clear();
            changeLanguage(locale);
        }
    }

    /**
     * Only the language code is saved, so the region is dropped: zh_CN is stored as "zh", and
     * onResume later rebuilds it with new Locale(code). StartUpActivity is launched with NEW_TASK
     * and CLEAR_TOP so that the app comes back up under the new language.
     */
    private void changeLanguage(Locale newLocal) {
        settingHelper.setLanguage(newLocal.getLanguage());
        Intent intent = new Intent();
        intent.setClass(this, StartUpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Requires areaAdapter to exist already, which is why onCreate builds the adapter first.
     */
    private void initRecyclerView() {
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        areaRecyclerView.setHasFixedSize(true);
        areaRecyclerView.setNestedScrollingEnabled(false);
        areaRecyclerView.setAdapter(areaAdapter);
    }

    /**
     * Column 2 must be a positive decimal channel, and column 0 is read as hex. For example, a row
     * with "10" and "36" sends region 16 on channel 36. The selection, name and list are updated,
     * and the toast is posted, as soon as the send thread is queued, before the device confirms
     * the switch.
     */
    @Override
    public void onItemClick(View view, int position) {
        soundPoolHelper.play(soundPoolHelper.buttomId);
        int channel = Integer.parseInt(config5G[position][2]);
        if (channel > 0) {
            if (tcpObservable.isConnect()) {
                startTcpThread(Config.SWITCH_5G, Integer.parseInt(config5G[position][0], 16), channel);
                selectIndex = position;
                areaAdapter.setSelectIndex(selectIndex);
                areaDropLayout.setVisibility(View.GONE);
                resetName(selectIndex);
                areaAdapter.notifyDataSetChanged();
                handler.sendEmptyMessage(MSG_SWITCH_5G_RESULT);
            } else {
                ToastUtil.showToast(this, R.string.connect_device);
            }
        } else {
            ToastUtil.showToast(this, R.string.set_5g_fail);
        }
    }

    /**
     * Type 0 sends 3840x2160 and type 1 sends 4096x3072, both with command type 18. The choice is
     * saved before the command is sent, and cmd false only mirrors the stored value. Type 2
     * changes nothing, and any other value hides both options.
     */
    private void changeRatioSelect(int type, boolean cmd) {
        if (cmd) {
            settingHelper.setImageRatio(type);
        }
        switch (type) {
            case 0:
                if (cmd) {
                    startSetRatioThread(18, 3840, 2160);
                }
                imageRatioTv1.setSelected(true);
                imageRatioTv2.setSelected(false);
                break;
            case 1:
                if (cmd) {
                    startSetRatioThread(18, 4096, 3072);
                }
                imageRatioTv2.setSelected(true);
                imageRatioTv1.setSelected(false);
                break;
            case 2:
                break;
            default:
                imageRatioTv1.setVisibility(View.GONE);
                imageRatioTv2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends the picture size command off the main thread through ThreadManagerHelper. Whether the
     * send succeeded is not checked.
     */
    private void startSetRatioThread(int type, int width, int height) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                TcpObservable.getInstance(SettingActivity.this).send(JsonUtil.createSetRatioJson(type, width, height));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * Each view is looked up twice: the typed fields hold the views whose state this screen
     * changes, and the m-prefixed fields get the click listeners. Every listener forwards to
     * onViewClicked, so a new clickable view needs both a listener here and a case there.
     */
    private void bindView(View rootView){
        backImg = rootView.findViewById(R.id.back_img);
        titleTv = rootView.findViewById(R.id.title_tv);
        updateBtn = rootView.findViewById(R.id.update_btn);
        languageSelectLayout = rootView.findViewById(R.id.language_select_layout);
        chineseTv = rootView.findViewById(R.id.chinese_tv);
        englishTv = rootView.findViewById(R.id.english_tv);
        japaneseTv = rootView.findViewById(R.id.jp_tv);
        deTv = rootView.findViewById(R.id.de_tv);
        leftHandTv = rootView.findViewById(R.id.left_hand_tv);
        rightHandTv = rootView.findViewById(R.id.right_hand_tv);
        recordOnTv = rootView.findViewById(R.id.record_on_tv);
        recordOffTv = rootView.findViewById(R.id.record_off_tv);
        tipsOnTv = rootView.findViewById(R.id.tips_on_tv);
        tipsOffTv = rootView.findViewById(R.id.tips_off_tv);
        meterTv = rootView.findViewById(R.id.meter_tv);
        footTv = rootView.findViewById(R.id.foot_tv);
        areaName = rootView.findViewById(R.id.area_name);
        version = rootView.findViewById(R.id.version);
        stabilitationOnTv = rootView.findViewById(R.id.stabilitation_on_tv);
        stabilitationOffTv = rootView.findViewById(R.id.stabilitation_off_tv);
        stabilitationTestTv = rootView.findViewById(R.id.stabilitation_test_tv);
        stabilitationLayout = rootView.findViewById(R.id.stabilitation_layout);
        areaSelectLl = rootView.findViewById(R.id.area_select_ll);
        areaLayout = rootView.findViewById(R.id.area_layout);
        areaDropLayout = rootView.findViewById(R.id.area_drop_layout);
        areaRecyclerView = rootView.findViewById(R.id.area_recyclerView);
        languageTv = rootView.findViewById(R.id.language_tv);
        imageRatioLayout = rootView.findViewById(R.id.image_ratio_layout);
        imageRatioTv1 = rootView.findViewById(R.id.image_ratio_tv1);
        imageRatioTv2 = rootView.findViewById(R.id.image_ratio_tv2);
        mBackImg = rootView.findViewById(R.id.back_img);
        mUpdateBtn = rootView.findViewById(R.id.update_btn);
        mChineseTv = rootView.findViewById(R.id.chinese_tv);
        mRecordOnTv = rootView.findViewById(R.id.record_on_tv);
        mAreaLayout = rootView.findViewById(R.id.area_layout);
        mTitleTv = rootView.findViewById(R.id.title_tv);
        mIvExitBtn = rootView.findViewById(R.id.iv_exit_btn);
        mStabilitationOnTv = rootView.findViewById(R.id.stabilitation_on_tv);
        mStabilitationOffTv = rootView.findViewById(R.id.stabilitation_off_tv);
        mStabilitationTestTv = rootView.findViewById(R.id.stabilitation_test_tv);
        mJpTv = rootView.findViewById(R.id.jp_tv);
        mEnglishTv = rootView.findViewById(R.id.english_tv);
        mDeTv = rootView.findViewById(R.id.de_tv);
        mFrTv = rootView.findViewById(R.id.fr_tv);
        mEsTv = rootView.findViewById(R.id.es_tv);
        mItTv = rootView.findViewById(R.id.it_tv);
        mLanguageTv = rootView.findViewById(R.id.language_tv);
        mLanguageSelectLayout = rootView.findViewById(R.id.language_select_layout);
        mLeftHandTv = rootView.findViewById(R.id.left_hand_tv);
        mRightHandTv = rootView.findViewById(R.id.right_hand_tv);
        mRecordOffTv = rootView.findViewById(R.id.record_off_tv);
        mSettingMain = rootView.findViewById(R.id.setting_main);
        mImageRatioTv1 = rootView.findViewById(R.id.image_ratio_tv1);
        mImageRatioTv2 = rootView.findViewById(R.id.image_ratio_tv2);
        mTipsOnTv = rootView.findViewById(R.id.tips_on_tv);
        mTipsOffTv = rootView.findViewById(R.id.tips_off_tv);
        mMeterTv = rootView.findViewById(R.id.meter_tv);
        mFootTv = rootView.findViewById(R.id.foot_tv);
        mBackImg.setOnClickListener(v -> onViewClicked(v));
        mUpdateBtn.setOnClickListener(v -> onViewClicked(v));
        mChineseTv.setOnClickListener(v -> onViewClicked(v));
        mRecordOnTv.setOnClickListener(v -> onViewClicked(v));
        mAreaLayout.setOnClickListener(v -> onViewClicked(v));
        mTitleTv.setOnClickListener(v -> onViewClicked(v));
        mIvExitBtn.setOnClickListener(v -> onViewClicked(v));
        mStabilitationOnTv.setOnClickListener(v -> onViewClicked(v));
        mStabilitationOffTv.setOnClickListener(v -> onViewClicked(v));
        mStabilitationTestTv.setOnClickListener(v -> onViewClicked(v));
        mJpTv.setOnClickListener(v -> onViewClicked(v));
        mEnglishTv.setOnClickListener(v -> onViewClicked(v));
        mDeTv.setOnClickListener(v -> onViewClicked(v));
        mFrTv.setOnClickListener(v -> onViewClicked(v));
        mEsTv.setOnClickListener(v -> onViewClicked(v));
        mItTv.setOnClickListener(v -> onViewClicked(v));
        mLanguageTv.setOnClickListener(v -> onViewClicked(v));
        mLanguageSelectLayout.setOnClickListener(v -> onViewClicked(v));
        mLeftHandTv.setOnClickListener(v -> onViewClicked(v));
        mRightHandTv.setOnClickListener(v -> onViewClicked(v));
        mRecordOffTv.setOnClickListener(v -> onViewClicked(v));
        mSettingMain.setOnClickListener(v -> onViewClicked(v));
        mImageRatioTv1.setOnClickListener(v -> onViewClicked(v));
        mImageRatioTv2.setOnClickListener(v -> onViewClicked(v));
        mTipsOnTv.setOnClickListener(v -> onViewClicked(v));
        mTipsOffTv.setOnClickListener(v -> onViewClicked(v));
        mMeterTv.setOnClickListener(v -> onViewClicked(v));
        mFootTv.setOnClickListener(v -> onViewClicked(v));
    }
}
