/*
 * Start-up screen that links the app to a camera or drone over TCP and, when HyApplication.isLG is
 * set, over lgPro. It also offers a 5G region switch and runs a chain of platform and app
 * activation requests. The screen subscribes to parsed TCP replies through TcpObservable and to
 * fly-control callbacks only between onResume and onPause. Replies and HTTP results are routed as
 * message codes into the main-thread handler, which updates views and shows dialogs only while
 * isTop is set. A SYS_PARAM_GET reply loads cameraInfo, builds the region list, may request the
 * device id and may switch to StartUpActivity. Platform activation in onCreate feeds appActivate,
 * whose stored app id lets appOnline report on later launches.
 */
package com.hy.syma.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.HyApplication;
import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.R;
import com.hy.syma.ResourcesHelper;
import com.hy.syma.activity2.login.LoginActivity;
import com.hy.syma.adapter.AreaAdapter;
import com.hy.syma.constants.Config;
import com.hy.syma.constants.Config5g;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.DeregisterFragment;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.LocationHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.helper.WifiHelper;
import com.hy.syma.httpModel.MessageInfo;
import com.hy.syma.httpModel.PlatformFactoryInfo;
import com.hy.syma.httpModel.UserInfo;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.MgaResultInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.JsonInfo;
import com.hy.syma.model.ProgressStreamInfo;
import com.hy.syma.network.UserInfoService;
import com.hy.syma.network.WebRetrofitManager;
import com.hy.syma.request.AppRequest;
import com.hy.syma.request.PlatformFactoryRequest;
import com.hy.syma.request.UserRequest;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.usb.USBAoaControl;
import com.hy.syma.usb.USBAoaHeart;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.OKHttpUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.wrapper.LanguageWrapper;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlyReceiveTmpInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Of the many callbacks declared here, only onFlyReceiveProcess, updateJsonInfo, onItemClick and
 * onCntStateCbk act on their input; the others have empty bodies.
 */
public class StartUp70Activity extends BaseActivity implements TcpObserver, RecyclerOnItemClickListener, MgaResultInterface, FlyReceiveInterface,lgPro.Callback{
    private static final String TAG = "StartUp70Activity";
    /**
     * These codes are constant variables, which is what lets handleMessage use them as case
     * labels; two codes with the same value would not compile there.
     */
    private static final int MSG_DOWNLOAD_PROGRESS = 9;
    /**
     * Gates only the log line in the MSG_GET_TCP_DATE case.
     */
    private final boolean debug  = true;
    private final int MSG_GET_TCP_DATE = 1;
    private final int MSG_SWITCH_5G_RESULT = 2;
    private final int MSG_CONNECT_FAIL = 3;
    private final int MSG_SENG_MGA_DATA_SUCCESS = 4;
    private final int MSG_SENG_MGA_DATA_FAIL = 5;
    private final int MSG_SAVE_MGA_DATA_SUCCESS = 6;
    private final int MSG_SAVE_MGA_DATA_FAIL = 7;
    private final int MSG_TCP_CONNECT_FAIL = 8;
    private final int MSG_ERROR = 16;
    private final int MSG_AVTIVATE_SUCCESS = 17;
    private final int MSG_GET_INFORMATION_SUCCESS = 18;
    private final int MSG_APP_AVTIVATE_SUCCESS = 19;
    private final int MSG_APP_ONLINE_SUCCESS = 25;

    private TextView logTv;
    private ConstraintLayout mainLayout;
    private ConstraintLayout userLayout;
    private ConstraintLayout cancelAccountLayout;
    private ConstraintLayout init5gLayout;
    private ScrollView logSv;
    private ImageView readSelectImg;
    private TextView readSelectTv;
    private TextView userTermsTv;
    /**
     * A single instance is reused; showDeregisterView installs a new submit listener on it each
     * time before showing it.
     */
    private DeregisterFragment deregisterFragment = new DeregisterFragment();
    private TextView userNameTv;

    private ImageView giftImg;

    private RecyclerView areaRecyclerView;
    private AreaAdapter areaAdapter;
    private boolean showTips = false;
    private boolean showGift = false;
    /**
     * Shared singleton; this screen registers as an observer in onResume and unregisters in
     * onPause, so replies that arrive while another screen is in front are not handled here.
     */
    private TcpObservable tcpObservable;

    protected String prototxt = "5objs.prototxt";
    protected String ncnnPersonBin = "0818_14500.caffemodel";
    protected String ncnnPalmBin = "hy_pa_e.caffemodel";
    protected String ncnnGestureBin = "hy_pg_v7.caffemodel";
    /**
     * Row chosen in the 5G region list. It is passed to the adapter when the adapter is built and
     * changes only when onItemClick accepts a row.
     */
    private int selectIndex = 0;
    /**
     * 5G region table chosen in MSG_GET_TCP_DATE. onItemClick reads column 0 of a row as a
     * hexadecimal region code and column 2 as a decimal channel.
     */
    private String[][] config5G;
    /**
     * Picks the Chinese or the other copy of each 5G table; onCreate sets it from LanguageWrapper
     * before any reply can arrive.
     */
    private boolean isChinese = true;
    private ResourcesHelper resourcesHelper;

    private SettingHelper settingHelper;
    String[] params = new String[3];
    private CameraInfo cameraInfo;
    private LocationHelper locationHelper;

    private File file;
    private String fileName = "MGAData.bin";
    private String path = Environment.getExternalStorageDirectory().getPath() + "/SYMA/" + fileName;
    private String path_locat = Environment.getExternalStorageDirectory().getPath() + "/SYMA";

    /**
     * Cleared when the user picks retry in the MGA-save failure dialog.
     */
    private boolean getMGAFlog = false;
    /**
     * Reset to 0 whenever a SYS_PARAM_GET reply arrives.
     */
    private int tcpDisCount = 3;
    /**
     * Set once MSG_SAVE_MGA_DATA_SUCCESS is handled.
     */
    private boolean agpsUpdate = false;

    private WifiHelper wifiHelper;
    private WifiManager wifiManager;


    private View mStart;
    private View mHelp;
    private View mFolderImg;
    private View mMyImg;
    private View mUserLayout;
    private View mPrivacyLayout;
    private View mSafeLayout;
    private View mGiftImg;
    private View mSupportLayout;
    private View mCancelAccountLayout;
    private View mUserImg;
    private View mUserNameTv;
    private AccessoryUsbHelper accessoryUsbHelper;
    /**
     * Runs on its own HandlerThread built in initAccessoryHandler. onResume hands it to
     * AccessoryUsbHelper, and onDestroy quits its looper.
     */
    private Handler accessoryHandler;
    /**
     * True only between onResume and onPause. Every dialog case in the handler checks it, so no
     * dialog is raised while another screen covers this one.
     */
    private boolean isTop = false;
    /**
     * Keeps a double tap on start from opening Main70Activity twice. The first tap sets it, and
     * onResume clears it when the user returns.
     */
    private boolean startActivity = false;

    /**
     * Set by the first onFlyReceiveProcess after a resume; onResume and onPause clear it.
     */
    private boolean hasData = false;
    private FlyControlManager flyControlManager;
    private FlySendInfo flySendInfo;
    /**
     * Built in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, the main thread. TCP replies and HTTP results are sent here so that views and
     * dialogs are touched on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET_TCP_DATE:
                    if (debug) Log.i(TAG, "MSG_GET_TCP_DATE");
                    // Firmware above 10007 gets the LOW tables. Version 10008 picks CONFIG_5G_LOW
                    // or its Chinese copy, while 10007 or a null cameraInfo picks the full table.
                    if(cameraInfo != null && cameraInfo.getFirmwareVersion() > 10007f) {
                        config5G = isChinese? Config5g.CONFIG_5G_ZH_LOW : Config5g.CONFIG_5G_LOW;
                    }else {
                        config5G = isChinese? Config5g.CONFIG_5G_ZH : Config5g.CONFIG_5G;
                    }
                    // The adapter and the list are set up only on the first reply. Later replies
                    // only reassign config5G, which onItemClick indexes.
                    if(areaAdapter == null) {
                        areaAdapter = new AreaAdapter(config5G);
                        areaAdapter.setSelectIndex(selectIndex);
                        areaAdapter.setRecyclerOnItemClickListener(StartUp70Activity.this);
                        initRecyclerView();
                    }
                    // The switch offer appears only when wifiMode is not 2, region is -1 and this
                    // screen is in front. Confirm shows init5gLayout; cancel just closes the
                    // dialog.
                    if(cameraInfo != null && cameraInfo.getWifiMode() != 2 && cameraInfo.getRegion() == -1 && isTop) {
                        int[] Ids = {R.id.tv_confirm, R.id.tv_cancel};
                        UniversalDialog.newInstance(StartUp70Activity.this, R.layout.dialog_switch_5g_wifi, Ids)
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog fragment) {
                                        switch (id) {
                                            case R.id.tv_confirm:
                                                init5gLayout.setVisibility(View.VISIBLE);
                                                fragment.dismiss();
                                                break;
                                            case R.id.tv_cancel:
                                                fragment.dismiss();
                                                break;
                                        }
                                        // Plays for either button, after the dialog is dismissed.
                                        soundPoolHelper.play(soundPoolHelper.buttomId);
                                    }
                                }).show();
                    }

                    break;
                // Sent when the camera answers SWITCH_5G; the picker is hidden even if the screen
                // is not in front.
                case MSG_SWITCH_5G_RESULT:
                    init5gLayout.setVisibility(View.GONE);
                    if(isTop) {
                        int[] Ids = {R.id.tv_confirm};
                        UniversalDialog.newInstance(StartUp70Activity.this, R.layout.dialog_switch_5g_wifi_result, Ids)
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View view, int id, UniversalDialog fragment) {
                                    switch (id) {
                                        case R.id.tv_confirm:
                                            fragment.dismiss();
                                            break;
                                    }
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                }
                            }).show();
                    }
                    break;
                case MSG_CONNECT_FAIL:
                    if(isTop) {
                        int[] Ids = {R.id.tv_confirm};
                        UniversalDialog.newInstance(StartUp70Activity.this, R.layout.dialog_connect_tips, Ids)
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View view, int id, UniversalDialog fragment) {
                                    switch (id) {
                                        case R.id.tv_confirm:
                                            // Takes the user to the system Wi-Fi settings to join
                                            // the device network.
                                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                            fragment.dismiss();
                                            break;
                                    }
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                }
                            }).show();
                    }
                    break;
                case MSG_SAVE_MGA_DATA_SUCCESS:
                    // Unless showTips is set, this chains into MSG_CONNECT_FAIL so the user is led
                    // to the Wi-Fi settings.
                    agpsUpdate = true;
                    if(!showTips) handler.sendEmptyMessage(MSG_CONNECT_FAIL);
                    break;
                case MSG_SAVE_MGA_DATA_FAIL:
                    if(isTop) {
                        int[] Ids = {R.id.tv_again, R.id.tv_skip};
                        UniversalDialog.newInstance(StartUp70Activity.this, R.layout.dialog_connect_tips_fail, Ids)
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View view, int id, UniversalDialog fragment) {
                                    switch (id) {
                                        // Retry only clears getMGAFlog; skip opens Wi-Fi settings.
                                        // Either choice dismisses the dialog and plays the sound.
                                        case R.id.tv_again:
                                            getMGAFlog = false;
                                            break;
                                        case R.id.tv_skip:
                                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                            break;
                                    }
                                    fragment.dismiss();
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                }
                            }).show();
                    }
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    //MGA下载进度
                    Log.i(TAG,"MSG_DOWNLOAD_PROGRESS "+msg.arg1);
                    int progress = msg.arg1;
                    break;
                case MSG_AVTIVATE_SUCCESS:
                    Log.i(TAG,"MSG_AVTIVATE_SUCCESS result:"+msg.obj);
                    // The default object stays in use if parseJson throws, so the logging and id
                    // checks below still have something to read.
                    PlatformFactoryInfo platformFactoryInfo = new PlatformFactoryInfo();
                    try {
                        platformFactoryInfo = new PlatformFactoryRequest().parseJson((String) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "onResponse 激活平台：" + platformFactoryInfo.toString());
                    // Negative ids are ignored and equal ids are not rewritten. A new platform id
                    // also clears the stored mall info and resets the app tag to -1.
                    if(platformFactoryInfo.getPlatformFactoryId() >= 0 && settingHelper.getPlatformFactoryId() != platformFactoryInfo.getPlatformFactoryId()){
                        settingHelper.setPlatformFactoryId(platformFactoryInfo.getPlatformFactoryId());
                    }
                    if(platformFactoryInfo.getPlatformId() >= 0 && settingHelper.getPlatformId() != platformFactoryInfo.getPlatformId()){
                        settingHelper.setPlatformId(platformFactoryInfo.getPlatformId());
                        settingHelper.setMallInfo("");
                        settingHelper.setAppTAG(-1);
                    }
                    // App activation is attempted after every platform reply, but appActivate
                    // itself decides whether to send.
                    appActivate();
                    break;
                case MSG_APP_AVTIVATE_SUCCESS:
                    Log.i(TAG,"appActivate result:"+msg.obj);
                    // The id is stored only when parsing succeeds, so a malformed reply leaves the
                    // saved id untouched. A stored id above 0 makes appActivate skip and appOnline
                    // send on later launches.
                    int appId = -1;
                    try {
                        appId = new AppRequest().parseJson((String) msg.obj);
                        Log.i(TAG,"appId result:"+appId);
                        settingHelper.setAppID(appId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_APP_ONLINE_SUCCESS:
                    Log.i(TAG,"MSG_APP_ONLINE_SUCCESS result:"+msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG,"onCreate");
        // bindView must run before any view field is used below, because it fills those fields and
        // wires the click listeners.
        setContentView(R.layout.activity_new_start_up);
        bindView(getWindow().getDecorView());

        DevMountUtil.getInstance(this);
        locationHelper = LocationHelper.getInstance(this);
        // Registers this screen as the MGA result receiver; onGetMgaResult ignores the bytes.
        SDLActivity.setMgaResultInterface(this);
        HyApplication.getInstance().startService();
        tcpObservable = TcpObservable.getInstance(this);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        GPSisopen(locationManager);
        flyControlManager = FlyControlManager.getInstance();
        flySendInfo = new FlySendInfo();
        // Hands the fresh FlySendInfo to FlyControlManager so later changes such as setVideo(1)
        // only need another notifyFlyCommand call.
        notifyFlyCommand();
        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();
        // settingHelper has to be assigned before reloadFile, setCheckPolicy and activation, all
        // of which read it.
        settingHelper = SettingHelper.getInstance(StartUp70Activity.this);
        // The H.265 stream-format setting is reset to false on every start of this screen.
        settingHelper.setStreamFormatH265(false);
        isChinese = LanguageWrapper.getCurrentLocaleB(StartUp70Activity.this);

        reloadFile();

        wifiHelper = WifiHelper.getInstance(this);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The flags overload of registerReceiver exists from API 26 onward; older devices use the
        // plain call. onDestroy unregisters the same receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(wifiHelper.getWifiReceiver(), wifiHelper.getIntentFilter(),Context.RECEIVER_NOT_EXPORTED);
        }else{
            registerReceiver(wifiHelper.getWifiReceiver(), wifiHelper.getIntentFilter());
        }

        setCheckPolicy();
        // The terms line links the privacy policy and the user notice (spanLocalize), each at its
        // title in the line's text.
        String terms = userTermsTv.getText().toString();
        String privacyTitle = getString(R.string.policy_privacy_title), noticeTitle = getString(R.string.user_notice_title);
        SpannableString termsSpan = new SpannableString(terms);
        // Both titles must occur in the terms text, because indexOf returns -1 otherwise and
        // setSpan rejects negative bounds. Only the first occurrence of each title is linked.
        spanLocalize(termsSpan, terms.indexOf(privacyTitle), terms.indexOf(privacyTitle) + privacyTitle.length(),
                terms.indexOf(noticeTitle), terms.indexOf(noticeTitle) + noticeTitle.length());
        userTermsTv.setText(termsSpan);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        userTermsTv.setMovementMethod(LinkMovementMethod.getInstance());

        // activation starts the platform, then app activation chain. appOnline sends only if an
        // app id was stored by an earlier run.
        activation();
        appOnline();
        // A long press on the main layout opens SystemLogActivity with the log directory under the
        // key file_path.
        mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(StartUp70Activity.this, SystemLogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("file_path",DevMountUtil.getInstance(StartUp70Activity.this).getLogPath());
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            }
        });

        // The accessory thread must exist before onResume passes accessoryHandler to
        // AccessoryUsbHelper.
        initAccessoryHandler();
        accessoryUsbHelper =AccessoryUsbHelper.getInstance();

        Locale currentLocale = Locale.forLanguageTag(settingHelper.getLanguage());
        if (currentLocale.equals(Locale.SIMPLIFIED_CHINESE)  ||  currentLocale.equals(Locale.TRADITIONAL_CHINESE)  || currentLocale.equals(Locale.CHINESE)){
            showGift = false;
        }else{
            showGift = false;
        }

        int giftSmallCount = settingHelper.getGiftSmallCount();
        // The small gift image appears on at most 10 launches: a stored count of 9 shows it and
        // saves 10, and the next launch hides it.
        if(showGift && giftSmallCount < 10){
            settingHelper.setGiftSmallCount(giftSmallCount+1);
            giftImg.setVisibility(View.VISIBLE);
            giftImg.startAnimation(AnimationUtil.getInstance(StartUp70Activity.this).getRecordAnim());
        }else{
            giftImg.setVisibility(View.GONE);
        }
        int giftBigCount = settingHelper.getGiftBigCount();
        Log.i(TAG,"LanguageWrapper showGift: "+showGift+" giftSmallCount:"+giftSmallCount+" giftBigCount:"+giftBigCount+" "+currentLocale);
        // The gift dialog appears on at most 3 launches. Accepting stores 4, which fails the
        // below-3 test for good, and then opens GetGiftActivity.
        if(showGift && giftBigCount < 3){
            settingHelper.setGiftBigCount(giftBigCount+1);
            int Ids[] = {R.id.submit_tv,R.id.cancel_tv};
            UniversalDialog.newInstance(StartUp70Activity.this, R.layout.dialog_gift, Ids)
                    .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View view, int id, UniversalDialog fragment) {
                            switch (id) {
                                case R.id.cancel_tv:
                                    fragment.dismiss();
                                    break;
                                case R.id.submit_tv:
                                    settingHelper.setGiftBigCount(4);
                                    fragment.dismiss();
                                    startActivity(new Intent(StartUp70Activity.this, GetGiftActivity.class));
                                    break;
                            }
                        }
                    }).show();
        }

    }

    /**
     * Shown only when nobody is logged in. Submit opens LoginActivity, and either button plays the
     * sound and closes the dialog.
     */
    private void showLoginDialog(){
        if(!settingHelper.isLogin()){
            int[] Ids = {R.id.cancel_tv,R.id.submit_tv};
            UniversalDialog.newInstance(this, R.layout.dialog_login_tip, Ids)
                    .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View view, int id, UniversalDialog fragment) {
                            switch (id) {
                                case R.id.submit_tv:
                                    startActivity(new Intent(StartUp70Activity.this, LoginActivity.class));
                                    break;
                            }
                            soundPoolHelper.play(soundPoolHelper.buttomId);
                            fragment.dismiss();
                        }
                    }).setTextForID(this.getString(R.string.no_login_tip), R.id.content_tv)
                    .setTextForID(this.getString(R.string.tips), R.id.title_tv)
                .show();
        }
    }

    /**
     * Platform activation is requested only when stored platform data is non-empty. The reply
     * comes back as MSG_AVTIVATE_SUCCESS, and failure comes back as MSG_ERROR.
     */
    private void activation(){
        String kong = settingHelper.getPlatformData();
        if(kong.length() > 0){
            OKHttpUtil.activation(this, handler, MSG_AVTIVATE_SUCCESS, MSG_ERROR);
        }else{
            Log.w(TAG,"appActivate null:"+kong);
        }
    }

    /**
     * All four conditions must hold: no app id yet, a known location country, a device id filled
     * by CMD_GET_DEVICEID, and a platform factory id of at least 0. Otherwise the four values are
     * logged for diagnosis.
     */
    private void appActivate(){
        String kong = settingHelper.getLocationCountry();
        if(settingHelper.getAppID() <= 0 && kong.length() >0 && !settingHelper.getDeviceID().isEmpty() && settingHelper.getPlatformFactoryId() >= 0){
            OKHttpUtil.appActivate(this, handler, MSG_APP_AVTIVATE_SUCCESS, MSG_ERROR);
        }else{
            Log.w(TAG,"appActivate :"+settingHelper.getAppID()+" "+settingHelper.getLocationCountry().length()+" "+settingHelper.getDeviceID().isEmpty()+" "+settingHelper.getPlatformFactoryId());
        }
    }

    /**
     * Reports the app as online only once an app id above 0 has been stored.
     */
    private void appOnline(){
        if(settingHelper.getAppID() > 0){
            OKHttpUtil.appOnline(this, handler, MSG_APP_ONLINE_SUCCESS, MSG_ERROR);
        }
    }

    /**
     * Passes the stored network preferences to SDLActivity on a separate short-lived thread
     * instead of the main thread.
     */
    private void reloadFile(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG,"parent："+getApplication().getFilesDir());
                SDLActivity.setNetType(settingHelper.getNetFirst(),settingHelper.getNetType());
            }
        }).start();
    }

    /**
     * When the GPS provider is off, a toast and a dialog appear; the settings button opens the
     * system location settings, and cancel only closes the dialog.
     */
    private void GPSisopen(LocationManager locationManager){
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!gps){
            ToastUtil.showToast(this, R.string.open_gps);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.open_gps);
            builder.setMessage(R.string.open_gps_tips);
            builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onFlyReceiveProcess(FlyReceiveInfo receiveInfo) {
        // Flips once per resume; later packets leave it set until onPause or onResume clears it.
        if(!hasData){
            hasData = true;
        }
    }


    /**
     * This and the other empty fly callbacks below ignore their data on this screen.
     */
    @Override
    public void onFlyReceiveProcess2(FlyReceiveInfo2 receiveInfo2) {

    }

    /**
     * Pushes the shared flySendInfo to FlyControlManager; it must be called again after each
     * change to that object.
     */
    public void notifyFlyCommand() {
        flyControlManager.updateFlySendInfo(flySendInfo);
    }

    @Override
    public void onFlyReceiveTmpProcess(FlyReceiveTmpInfo receiveTmpInfo) {

    }

    @Override
    public void onFlyReceiveCircleResult(int res) {

    }

    @Override
    public void onFlyReceiveWayPointResult(int res) {

    }

    @Override
    public void onFlyReceiveBaseData(FlyReceiveBaseInfo baseInfo) {

    }

    @Override
    public void onFlyReceiveGPSData(FlyReceiveGPSInfo gpsInfo) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached here and detached in onPause, so USB, TCP and fly events reach
        // this screen only while it is in front.
        accessoryUsbHelper.setResultHandler(accessoryHandler);
        tcpObservable.register(this);
        flyControlManager.resume(this);
        isTop = true;
        startActivity = false;
        hasData = false;

        // Asks for the video status on each resume so an ongoing recording is mirrored into
        // flySendInfo by updateJsonInfo.
        startTcpThread(Config.CMD_GET_VIDEO_STATUS, 0);


        // A logged-in user sees their name and the cancel-account entry. The logged-out state is
        // set by the logout and deregister paths.
        if(settingHelper.isLogin()){
            userNameTv.setText(settingHelper.getUserName());
            cancelAccountLayout.setVisibility(View.VISIBLE);
        }
        if (HyApplication.isLG){
            // The lgPro instance is created once and reused. Each resume points its callbacks at
            // this screen and connects again.
            if(mPro==null) {
                mPro=lxSigPro.getLogicInstance();
            }
            mPro.SetDevId();
            mPro.Interface=this;
            mPro.Connect("172.16.11.1");

            // State 5 is the same value that onCntStateCbk treats as connected. If neither that
            // link nor the TCP link is up, the stored model and version fields go back to N/A and
            // empty.
            boolean connect = mPro.CntState() == 5 ? true :false;
            if(!connect && !tcpObservable.isConnect()){
                settingHelper.setDroneModel("N/A");
                settingHelper.setDroneVersionNum("");
                settingHelper.setVersionStr("");
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with register in onResume. Clearing isTop stops the handler
        // from raising dialogs while another screen is in front.
        tcpObservable.unregister(this);
        flyControlManager.pause();
        isTop =false;
        hasData = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiHelper.getWifiReceiver());
        // quitSafely lets messages that are already due finish before the accessory thread stops,
        // and drops delayed ones.
        accessoryHandler.getLooper().quitSafely();
    }


    /**
     * Replaces this screen with StartUpActivity. updateJsonInfo calls it through runOnUiThread.
     */
    public void changeUI() {
        startActivity(new Intent(StartUp70Activity.this, StartUpActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // On back, USB accessory, fly control, the service and the sound pool are torn down in
        // turn before the application exits. soundPoolHelper is nulled after release.
        accessoryUsbHelper.destroy(HyApplication.getAppContext());

        FlyControlManager.getInstance().shutDownNow();
        HyApplication.getInstance().closeService();
        if(soundPoolHelper != null){
            soundPoolHelper.release();
            soundPoolHelper = null;
        }
        //结束应用
        HyApplication.getInstance().exit();
    }

    /**
     * Dispatches on the view id. Every branch except init_5g_layout ends at the shared click
     * sound; that case returns early, so a tap there does nothing.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_account_layout:
                showDeregisterView(true);
                break;
            case R.id.explain_5g_tv:
                startActivity(new Intent(StartUp70Activity.this, Explain5GActivity.class));
                break;
            case R.id.folder_img:
                startActivity(new Intent(StartUp70Activity.this, FolderActivity.class));
                break;
            case R.id.gift_img:
                startActivity(new Intent(StartUp70Activity.this, GetGiftActivity.class));
                break;
            case R.id.help:
                startActivity(new Intent(StartUp70Activity.this, SettingNewActivity.class));
                break;
            case R.id.init_5g_layout:
                return;
            case R.id.my_img:
                userLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.privacy_layout:
                int[] Ids = {R.id.submit_tv};
                UniversalDialog.newInstance(StartUp70Activity.this, R.layout.dialog_check_scorll, Ids)
                    .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View view, int id, UniversalDialog fragment) {
                            soundPoolHelper.play(soundPoolHelper.buttomId);
                            fragment.dismiss();
                        }
                    })
                    .setTextForID(Html.fromHtml(getString(R.string.policy_privacy_text), Html.FROM_HTML_MODE_COMPACT), R.id.content_tv)
                    .setTextForID(this.getString(R.string.policy_privacy_title), R.id.title_tv)
                    .show();
                break;
            case R.id.start:

                // Only the first tap after a resume opens Main70Activity; onResume clears the
                // flag.
                if(!startActivity){
                    startActivity = true;
                    startActivity(new Intent(StartUp70Activity.this, Main70Activity.class));
                }

                break;
            case R.id.support_layout:
                startActivity(new Intent(StartUp70Activity.this, SupportActivity.class));
                break;
            case R.id.user_img:
                // A logged-in user gets a logout confirmation that clears login state, password
                // and name, turns novice mode on and hides the cancel-account entry. Otherwise the
                // login screen opens.
                if(settingHelper.isLogin()){
                    int[] choiceIds = {R.id.submit_tv,R.id.cancel_tv};
                    UniversalDialog.newInstance(StartUp70Activity.this, R.layout.dialog_choice, choiceIds)
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog fragment) {
                                switch (id) {
                                    case R.id.submit_tv:
                                        settingHelper.setLogin(false);
                                        settingHelper.setUserPWD("");
                                        settingHelper.setNoviceMode(true);
                                        cancelAccountLayout.setVisibility(View.GONE);
                                        userNameTv.setText("");
                                        settingHelper.setUserName("");
                                        break;
                                    case R.id.cancel_tv:
                                        break;
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                fragment.dismiss();
                            }
                        }).setTextForID(this.getString(R.string.logout_tips), R.id.content_tv)
                        .setTextForID(this.getString(R.string.tips), R.id.title_tv)
                        .show();
                }else{
                    startActivity(new Intent(StartUp70Activity.this, LoginActivity.class));
                }
                break;
            case R.id.user_layout:
                // The user overlay hides itself when tapped.
                userLayout.setVisibility(View.GONE);
                break;
            case R.id.user_name_tv:
                if(!settingHelper.isLogin()){
                    startActivity(new Intent(StartUp70Activity.this, LoginActivity.class));
                }
                break;
        }
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }

    private void showDeregisterView(boolean isShow) {
        if (isShow) {
            // A fresh listener is set before each show so the submit action reads the current
            // stored credentials.
            deregisterFragment.setOnEventClicked(new DeregisterFragment.OnEventClicked() {
                @Override
                public void onViewSubmit() {
                    MessageInfo messageInfo = new MessageInfo("12345678");
                    UserInfo userInfo = new UserInfo(settingHelper.getUserName(), settingHelper.getUserPWD(), settingHelper.getKeyUserType());

                    RequestBody requestBody = null;
                    try {
                        // The request body is JSON text from UserRequest, sent with a text/plain
                        // media type.
                        requestBody = RequestBody.create(MediaType.parse("text/plain"), new UserRequest().toJson(messageInfo, userInfo));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The deregister call is queued asynchronously; view changes from the callback
                    // go through handler.
                    WebRetrofitManager
                            .getInstance()
                            .getRetrofit()
                            .create(UserInfoService.class)
                            .deregister(requestBody)
                            .enqueue(new retrofit2.Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    Log.w("jsonObject:", "response.isSuccessful():" + response.isSuccessful());
                                    if (response.isSuccessful()) {
                                        try {
                                            String str = new String(response.body().bytes());
                                            JSONObject jsonObject;
                                            try {
                                                jsonObject = new JSONObject(str);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            // Only a reply whose msg field equals Success clears
                                            // the stored name, password and login flag and turns
                                            // novice mode on. Any other reply leaves the account
                                            // data as it was.
                                            if ("Success".equals(jsonObject.optString("msg"))) {
                                                settingHelper.setUserName("");
                                                settingHelper.setUserPWD("");
                                                settingHelper.setLogin(false);
                                                settingHelper.setNoviceMode(true);
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        userNameTv.setText("");
                                                    }
                                                });
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Non-success HTTP responses and transport failures are
                                        // both reported to the handler as MSG_ERROR with a text
                                        // description.
                                        handler.sendMessage(handler.obtainMessage(MSG_ERROR, response.toString()));
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    handler.sendMessage(handler.obtainMessage(MSG_ERROR, "register:" + t.toString() + "\n" + call.toString()));
                                }
                            });
                }
            });
            // The isVisible checks keep the fragment from being shown twice or dismissed when it
            // is not showing.
            if (!deregisterFragment.isVisible()) {
                deregisterFragment.show(getSupportFragmentManager(), "DeregisterFragment");
            }
        }else {

            if (deregisterFragment.isVisible()) {
                deregisterFragment.dismiss();
            }
        }
    }

    /**
     * Mirrors the stored policy-consent flag into the check image's selected state and drawable.
     */
    public void setCheckPolicy() {
        if(settingHelper.isCheckPolicy()){
            readSelectImg.setSelected(true);
            readSelectImg.setImageResource(R.drawable.gouxuan_pre);
        }else {
            readSelectImg.setSelected(false);
            readSelectImg.setImageResource(R.drawable.gouxuan);
        }
    }


    /**
     * Raw TCP bytes are ignored; this screen acts only on parsed JSON replies.
     */
    @Override
    public void update(byte[] data) {
    }

    @Override
    public void updateJsonInfo(JsonInfo jsonInfo) {
        if (jsonInfo.getCmd() == -1) return; // a {"REPORT":…} line (the card after FORMAT) has no command
        // The command number indexes Config.values(), so the enum's declaration order has to match
        // the numbers the device sends; a number past the end throws.
        Config config = Config.values()[jsonInfo.getCmd()];
        switch (config) {
            case SYS_PARAM_GET:
                tcpDisCount = 0;
                cameraInfo = SettingHelper.getInstance(this).getCameraInfo();
                handler.sendEmptyMessage(MSG_GET_TCP_DATE);
                // The && binds tighter than ||, so only platform 4 needs firmware 10205 or later.
                // Platform 4 at 10204 skips the device-id request, while platforms 6, 7 and 9
                // always send it.
                if (cameraInfo != null && (cameraInfo.getPlatform() == 4 && cameraInfo.getFirmwareVersion() >= 10205f
                        || cameraInfo.getPlatform() == 6 || cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 9)) {
                    startTcpThread(Config.CMD_GET_DEVICEID, -1, -1);
                }
                // Unless the stored drone version equals the literal compared here, the screen
                // hands over to StartUpActivity on the UI thread.
                if(!"HS790".equals(settingHelper.getDroneVersion())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changeUI();
                        }
                    });
                }
                break;
            case CMD_GET_DEVICEID:
                Log.i(TAG, "CMD_GET_DEVICEID:" + jsonInfo.getParam());
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    // getString throws when the key is missing; the exception is only logged and
                    // the stored device id stays unchanged.
                    String deviceID = jsonObject.getString("deviceID");
                    settingHelper.setDeviceID(deviceID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case CMD_GET_VIDEO_STATUS:
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    // optInt yields 0 for a missing key, so only an explicit recording value of 1
                    // sets the video flag and pushes it to fly control.
                    if(jsonObject.optInt("recording") == 1){
                        flySendInfo.setVideo(1);
                        notifyFlyCommand();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case SWITCH_5G:
                handler.sendEmptyMessage(MSG_SWITCH_5G_RESULT);
                break;
            case MAX:
                Log.w(TAG, "MAX");
                // Logged, and MSG_TCP_CONNECT_FAIL is posted to the handler.
                handler.sendEmptyMessage(MSG_TCP_CONNECT_FAIL);
                break;
            default:
                break;
        }

    }


    /**
     * The list has a fixed size and nested scrolling turned off. It is attached only once, from
     * MSG_GET_TCP_DATE.
     */
    private void initRecyclerView() {
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        areaRecyclerView.setHasFixedSize(true);
        areaRecyclerView.setNestedScrollingEnabled(false);
        areaRecyclerView.setAdapter(areaAdapter);
    }
    /**
     * Builds a 5G command with a region and a channel and hands the send to ThreadManagerHelper
     * instead of sending from the calling thread. For example, CMD_GET_DEVICEID goes out with -1,
     * -1.
     */
    private void startTcpThread(Config cmd, int region, int channel) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String str = JsonUtil.create5GJson(cmd, region, channel);
                tcpObservable.send(str);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }
    /**
     * Same as the 5G form but with one type argument, used as CMD_GET_VIDEO_STATUS with 0 and
     * AGPS_UPDATA with 1.
     */
    private void startTcpThread(Config cmd, int type) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String str = JsonUtil.createJson(cmd, type);
                tcpObservable.send(str);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    @Override
    public void onItemClick(View view, int position) {
        soundPoolHelper.play(soundPoolHelper.buttomId);
        // Rows whose channel is 0 or less are refused with a toast and leave the selection alone.
        // A row with "1A" in column 0 and "149" in column 2 sends region 26 and channel 149.
        int channel = Integer.parseInt(config5G[position][2]);

        if(channel > 0) {
            startTcpThread(Config.SWITCH_5G, Integer.parseInt(config5G[position][0], 16), channel);
            // The selection is highlighted right away, before the camera answers with SWITCH_5G.
            selectIndex = position;
            areaAdapter.setSelectIndex(position);
            areaAdapter.notifyDataSetChanged();
        }else {
            ToastUtil.showToast(this, R.string.set_5g_fail);
        }
    }

    @Override
    public void onGetMgaResult(byte[] bytes) {

    }

    /**
     * Only states 4 and 3 act; any other state is just logged.
     */
    private void setUploadProgressView(int state, int totalLength, ProgressStreamInfo progressStreamInfo) {
        Log.i(TAG,"setUploadProgressView:"+state+" "+totalLength+" ");
        switch(state){
            // upload finished
            case 4:
                Log.i(TAG,"FTP_UPLOAD_SUCCESS");
                handler.sendEmptyMessage(MSG_SENG_MGA_DATA_SUCCESS);
                startTcpThread(Config.AGPS_UPDATA, 1);
                break;
            // upload failed
            case 3:
                Log.i(TAG,"FTP_UPLOAD_FAIL");
                handler.sendEmptyMessage(MSG_SENG_MGA_DATA_FAIL);
                break;
        }
    }




    /**
     * Both ranges get the same color and their own ClickableSpan. Each span opens PolicyActivity
     * with its title under the key policy_title.
     */
    private void spanLocalize(SpannableString spannableString, int start1, int end1, int start2, int end2) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0099EE"));
        spannableString.setSpan(foregroundColorSpan, start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0099EE")), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(StartUp70Activity.this, PolicyActivity.class);
                intent.putExtra("policy_title", getString(R.string.policy_privacy_title));
                startActivity(intent);
            }
        }, start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(StartUp70Activity.this, PolicyActivity.class);
                intent.putExtra("policy_title", getString(R.string.user_notice_title));
                startActivity(intent);
            }
        }, start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    /**
     * The negative codes are USB accessory events handled on this thread: -9 logs control packets
     * only when commandid is 2, -8 logs heartbeats and -7 logs a status string. Returning true
     * marks every message handled.
     */
    private void initAccessoryHandler() {
        HandlerThread handlerThread = new HandlerThread("HeadPresenter.AccessoryHandlerThread");
        handlerThread.start();
        accessoryHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case -9:
                        USBAoaControl usbAoaRtcp = (USBAoaControl) msg.obj;
                        if(usbAoaRtcp.getCommandid() == 2) {
                            addLog("接收到" + usbAoaRtcp.toString());
                        }
                        break;
                    case -8:
                        USBAoaHeart usbAoaHeart = (USBAoaHeart) msg.obj;
                        addLog("接收到 心跳" + usbAoaHeart.toString());
                        break;
                    case -7:
                        addLog("USB设备状态刷新：" + (String) msg.obj);

                        break;
                    case -6:
                        addLog("USB设备成功连接");
                        break;
                    case -5:
                        addLog("USB设备型号不匹配");
                        break;
                    case -4:
                        addLog("权限获取异常");
                        break;
                    case -3:
                        addLog("USB设备断开连接");
                        break;
                    case -2:
                        addLog("USB设备未连接");
                        break;
                    case -1:
                        break;
                    default:

                        break;
                }
                return true;
            }
        });
    }
    /**
     * Writes to Logcat only.
     */
    private void addLog(String log) {
        Log.i(TAG,log);
    }

    /**
     * Each lambda passes its own field rather than the clicked view, which is the same object, so
     * onViewClicked can switch on its id. mUserLayout and userLayout are looked up from the same
     * id.
     */
    private void bindView(View decorView) {

        readSelectImg = (ImageView) decorView.findViewById(R.id.read_select_img);
        readSelectTv = (TextView) decorView.findViewById(R.id.read_select_tv);
        userTermsTv = (TextView) decorView.findViewById(R.id.user_terms_tv);

        giftImg = (ImageView) decorView.findViewById(R.id.gift_img);
        areaRecyclerView = (RecyclerView) decorView.findViewById(R.id.area_recyclerView);
        init5gLayout = (ConstraintLayout) decorView.findViewById(R.id.init_5g_layout);


        mainLayout = (ConstraintLayout) decorView.findViewById(R.id.main_layout);
        logTv = (TextView) decorView.findViewById(R.id.log_tv);
        logSv = (ScrollView) decorView.findViewById(R.id.log_sv);

        userLayout = (ConstraintLayout) decorView.findViewById(R.id.user_layout);
        cancelAccountLayout = (ConstraintLayout) decorView.findViewById(R.id.cancel_account_layout);
        userNameTv = (TextView) decorView.findViewById(R.id.user_name_tv);

        mStart = decorView.findViewById(R.id.start);
        mHelp = decorView.findViewById(R.id.help);
        mFolderImg = decorView.findViewById(R.id.folder_img);
        mMyImg = decorView.findViewById(R.id.my_img);
        mUserLayout = decorView.findViewById(R.id.user_layout);
        mPrivacyLayout = decorView.findViewById(R.id.privacy_layout);
        mSafeLayout = decorView.findViewById(R.id.safe_layout);
        mGiftImg = decorView.findViewById(R.id.gift_img);
        mSupportLayout = decorView.findViewById(R.id.support_layout);
        mCancelAccountLayout = decorView.findViewById(R.id.cancel_account_layout);
        mUserImg = decorView.findViewById(R.id.user_img);
        mUserNameTv = decorView.findViewById(R.id.user_name_tv);

        mStart.setOnClickListener(view -> onViewClicked(mStart));
        mHelp.setOnClickListener(view -> onViewClicked(mHelp));
        mFolderImg.setOnClickListener(view -> onViewClicked(mFolderImg));
        mMyImg.setOnClickListener(view -> onViewClicked(mMyImg));
        mUserLayout.setOnClickListener(view -> onViewClicked(mUserLayout));
        mPrivacyLayout.setOnClickListener(view -> onViewClicked(mPrivacyLayout));
        mSafeLayout.setOnClickListener(view -> onViewClicked(mSafeLayout));
        mGiftImg.setOnClickListener(view -> onViewClicked(mGiftImg));
        mSupportLayout.setOnClickListener(view -> onViewClicked(mSupportLayout));
        mCancelAccountLayout.setOnClickListener(view -> onViewClicked(mCancelAccountLayout));
        mUserImg.setOnClickListener(view -> onViewClicked(mUserImg));
        mUserNameTv.setOnClickListener(view -> onViewClicked(mUserNameTv));
    }



    /**
     * Code 5 records the lgPro link in the stored drone version and also calls changeModel when
     * the previous value was the compared literal. Codes 0 and 1 clear the stored model and
     * version only when the TCP link is also down, so either link keeps them.
     */
    @Override
    public void onCntStateCbk(lgPro pPro, int code) {
        if (code==5){//连接
            if("HS790".equals(settingHelper.getDroneVersion())){
                settingHelper.setDroneVersion("LG");
                HyApplication.getInstance().changeModel();
            }else {
                settingHelper.setDroneVersion("LG");
            }
        }else if(code==0 || code==1){//连接失败
            if(!tcpObservable.isConnect()){
                settingHelper.setDroneModel("N/A");
                settingHelper.setDroneVersionNum("");
                settingHelper.setVersionStr("");
            }
        }
    }

    /**
     * The remaining lgPro callbacks are required by the interface and ignore their arguments on
     * this screen.
     */
    @Override
    public void onCfgCbk(lgPro pPro, int i, int i1, String s) {

    }

    @Override
    public void onBoradCastCbk(lgPro pPro, lgPro.lgBroadCast lgBroadCast) {

    }

    @Override
    public void onHwInFoCbk(lgPro pPro, lgPro.lgHwInFo lgHwInFo) {

    }

    @Override
    public void onDevInFoCbk(lgPro pPro, lgPro.lgDevInFo lgDevInFo) {

    }

    @Override
    public void onDlStateCbk(lgPro pPro, int i, lgPro.lgDlState lgDlState) {

    }

    @Override
    public void onCaptureCbk(lgPro pPro, int i, String s) {

    }

    @Override
    public void onFileListCbk(lgPro pPro, int i, int i1, lgPro.lgFileItem[] lgFileItems) {

    }

    @Override
    public void onStreamCbk(lgPro pPro, lgPro.lgFrameInFo lgFrameInFo) {

    }

    @Override
    public void onSrlDataCbk(lgPro pPro, byte[] bytes) {

    }
}
