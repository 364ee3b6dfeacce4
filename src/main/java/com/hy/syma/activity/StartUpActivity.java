/*
 * Runs the start-up screen: it shows app, firmware and drone versions, offers a 5G region list,
 * and routes taps to the other screens. Drone data arrives through several callbacks (TCP JSON
 * replies, lgPro connection and hardware callbacks, flight GPS and base data). These store values
 * through settingHelper or FlyInfoHelper, then move view updates to the main thread with handler,
 * post or runOnUiThread. onResume registers with tcpObservable and flyControlManager and onPause
 * undoes it, while isTop limits dialogs to the foreground. The Wi-Fi request and receivers taken
 * in onCreate are released by onBackPressed or onDestroy, with wifiReleased keeping the Wi-Fi ones
 * from being released twice.
 */
package com.hy.syma.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.LocaleList;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hy.syma.HyApplication;
import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.R;
import com.hy.syma.ResourcesHelper;
import com.hy.syma.activity2.avatar.AvatarChangeActivity;
import com.hy.syma.activity2.login.LoginActivity;
import com.hy.syma.adapter.AreaAdapter;
import com.hy.syma.adapter.SamplePagerAdapter;
import com.hy.syma.constants.Config;
import com.hy.syma.constants.Config5g;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.FlyInfoHelper;
import com.hy.syma.helper.LocationHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.helper.WifiHelper;
import com.hy.syma.httpModel.PlatformFactoryInfo;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.MgaResultInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.JsonInfo;
import com.hy.syma.model.ProgressStreamInfo;
import com.hy.syma.ota.FtpManager;
import com.hy.syma.ota.ProgressStreamListener;
import com.hy.syma.request.AppRequest;
import com.hy.syma.request.PlatformFactoryRequest;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.usb.USBAoaControl;
import com.hy.syma.usb.USBAoaHeart;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.IntentUtils;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.OKHttpUtil;
import com.hy.syma.util.SystemUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.widget.scViewPager.DotsView;
import com.hy.syma.widget.scViewPager.SCViewPager;
import com.hy.syma.wrapper.LanguageWrapper;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlySendBaseInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;

import zendesk.support.requestlist.RequestListActivity;

public class StartUpActivity extends BaseActivity implements TcpObserver, RecyclerOnItemClickListener, MgaResultInterface, FlyReceiveInterface, lgPro.Callback {
    private final boolean debug = false;//调试开关
    private static final String TAG = "StartUpActivity";
    /**
     * Path of the log file shared by the send button. It is static, so it holds the value from
     * whichever instance ran onCreate last.
     */
    public static String dbPath;

    /**
     * Region table chosen on each MSG_GET_TCP_DATE. onItemClick reads column 0 of a row as a hex
     * region and column 2 as a decimal channel.
     */
    private String[][] config5G;

    private FlyControlManager flyControlManager;
    private FlySendInfo flySendInfo;

    private RecyclerView areaRecyclerView;
    private DotsView product_dv;
    private SCViewPager product_vp;
    private ConstraintLayout init5gLayout;
    private EditText glxs;
    private TextView test;
    private TextView appVersionTv;
    private TextView firmwareVersionTv;
    private ImageView giftImg;
    private TextView droneVersionTv;
    private ImageLinearLayout facebookBtn;
    private ImageLinearLayout loginBtn;
    private ImageView readSelectImg;
    private TextView readSelectTv;
    private Button send;
    private TextView operatingInstructionTv;
    private ImageView settingBtn;
    private TextView explain5gTv;
    private TextView readyFlyTv;
    private TextView privacyPolicyRead;
    private TextView privacyPolicyTv;
    private TextView privacyPolicyAnd;
    private TextView userTv;
    private TextView beforeTv;
    private LinearLayout areaContentLayout;
    private LinearLayout areaDropLayout;
    private ImageLinearLayout infoBtn;
    private ImageLinearLayout fileBtn;
    private ImageLinearLayout explainControlTv;
    private ImageLinearLayout explainAppTv;
    private TextView userTermsTv;
    private TextView readAndTv;
    private TextView privacyAgreementTv;
    private Guideline line1;
    private TextView lngTitle;
    private TextView lngTv;
    private TextView latTitle;
    private TextView latTv;
    private TextView heightTitle;
    private TextView heightTv;
    private TextView hSpeedTitle;
    private TextView hSpeedTv;
    private TextView vSpeedTitle;
    private TextView vSpeedTv;
    private TextView takeoffLngTitle;
    private TextView takeoffLngTv;
    private TextView takeoffLatTitle;
    private TextView takeoffLatTv;
    private TextView elevationTitle;
    private TextView elevationTv;
    private TextView timeTitle;
    private TextView timeTv;
    private ConstraintLayout flyInfoLayout;
    private View moreLine;
    private TextView loginTitle;
    private EditText loginEt;
    private TextView createTitle;
    private TextView redBall;
    private EditText createEt;
    private TextView droneModelTv;

    /**
     * Registered in checkNewMSG and unregistered in onDestroy.
     */
    private MessageReceiver messageReceiver;
    /**
     * These fields point at the same views bindView finds above and are used only to attach the
     * shared click listener.
     */
    private View mSettingBtn;
    private View mOperatingInstructionTv;
    private View mExplainControlTv;
    private View mExplainAppTv;
    private View mFacebookBtn;
    private View mGiftImg;
    private View mLoginBtn;
    private View mPrivacyAgreementTv;
    private View mUserTermsTv;
    private View mReadSelectImg;
    private View mPrivacyPolicyTv;
    private View mUserTv;
    private View mReadyFlyTv;
    private View mExplain5gTv;
    private View mFileBtn;
    private View mSend;
    private View mInfoBtn;
    private View mFlyInfoLayout;
    private View mAppVersionTv;
    private View mFirmwareVersionTv;

    private AreaAdapter areaAdapter;
    private TcpObservable tcpObservable;
    private WifiManager wifiManager;
    private CameraInfo cameraInfo;
    private ResourcesHelper resourcesHelper;
    /**
     * What codes handled by the main-thread handler below. MSG_ERROR is the failure code given to
     * every OKHttpUtil call; codes with no case fall to default and do nothing.
     */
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
    /**
     * Read only when MSG_SAVE_MGA_DATA_SUCCESS arrives; while false that message queues
     * MSG_CONNECT_FAIL.
     */
    private boolean showTips = false;//是否显示提示
    private SamplePagerAdapter adapter;
    protected String prototxt = "5objs.prototxt";
    /**
     * Counts taps on the main layout. Taps 1 to 11 raise it from 0 to 11, and the 12th tap and
     * every tap after open the log viewer.
     */
    private int mainclick = 0;
    /**
     * Package-private so GiftDialogListener can store its count through the activity.
     */
    SettingHelper settingHelper;
    private boolean showSupport = true;//是否显示聊天按钮

    /**
     * Row marked as selected in the region list. It is given to the adapter when the adapter is
     * built, and replaced only after a click with a positive channel.
     */
    private int selectIndex = 0;
    /**
     * Chooses the Chinese variants of the 5G tables in MSG_GET_TCP_DATE.
     */
    private boolean isChinese = true;
    private AccessoryUsbHelper accessoryUsbHelper;
    /**
     * Runs on its own HandlerThread from initAccessoryHandler, and onDestroy quits its looper.
     */
    private Handler accessoryHandler;


    String params[] = new String[3];//保存语言设置

    protected String ncnnPersonBin = "hy_pe_e.caffemodel";
    protected String ncnnPalmBin = "hy_pa_e.caffemodel";
    protected String ncnnGestureBin = "hy_pg_e.caffemodel";
    private File file;
    /**
     * Data file looked for on external storage; if present it is uploaded on each
     * MSG_GET_TCP_DATE.
     */
    private String fileName = "MGAData.bin";
    private String path = Environment.getExternalStorageDirectory().getPath() + "/SYMA/" + fileName;
    private String path_locat = Environment.getExternalStorageDirectory().getPath() + "/SYMA";
    private LocationHelper locationHelper;

    private boolean getMGAFlog = false;
    /**
     * Reset to 0 when SYS_PARAM_GET arrives.
     */
    private int tcpDisCount = 3;
    private boolean agpsUpdate = false;
    /**
     * True only between onResume and onPause. The 5G dialogs are shown only while it is set, so
     * they never appear over another screen.
     */
    private boolean isTop = false;
    /**
     * Stops repeated taps on the ready-to-fly button from launching MainActivity more than once;
     * onResume clears it when the user comes back.
     */
    private boolean startActivity = false;
    /**
     * Cleared on resume and pause, and set by the first flight data received after that.
     */
    private boolean hasData = false;
    /**
     * Set by onBackPressed after it unregisters the Wi-Fi receiver, so onDestroy does not
     * unregister it again; unregisterReceiver throws IllegalArgumentException for a receiver that
     * is not registered.
     */
    private boolean wifiReleased = false;

    /**
     * Counts taps on either version label. Taps 1 to 5 raise it to 5, and the 6th tap and any
     * after reveal droneVersionTv.
     */
    int showUAVVer = 0;
    private WifiHelper wifiHelper;

    /**
     * Pages of the product pager. Index 0 is shown by default and index 1 for drone version "X30";
     * the dot count is taken from this length.
     */
    private int[] drones = new int[]{R.drawable.startup_bg, R.drawable.feiji2};
    /**
     * True when the stored language tag parses to Locale.JAPANESE. It shows the extra login/create
     * fields, skips the 5G offer dialog and picks the Japanese chat link.
     */
    private boolean isJP = false;

    private boolean isAddLogin = false;
    /**
     * Info panel formats: decimalFormat2 turns 41.0105 into "41.01", and decimalFormat6 gives
     * coordinates six decimals.
     */
    DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
    DecimalFormat decimalFormat6 = new DecimalFormat("0.000000");
    /**
     * Created during construction on the main thread, so every message and post sent here runs on
     * the UI thread and can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_GET_TCP_DATE:
                    // A firmware version above 10007 selects the LOW tables, so 10008 gets
                    // CONFIG_5G_LOW (or its Chinese variant) while 10007 gets CONFIG_5G. A null
                    // cameraInfo also falls to the standard tables.
                    if (cameraInfo != null && cameraInfo.getFirmwareVersion() > 10007)
                        config5G = isChinese ? Config5g.CONFIG_5G_ZH_LOW : Config5g.CONFIG_5G_LOW;
                    else
                        config5G = isChinese ? Config5g.CONFIG_5G_ZH : Config5g.CONFIG_5G;

                    // The adapter and recycler view are set up only on the first message; later
                    // messages reuse that adapter.
                    if (areaAdapter == null) {
                        areaAdapter = new AreaAdapter(config5G);
                        areaAdapter.setSelectIndex(selectIndex);
                        areaAdapter.setRecyclerOnItemClickListener(StartUpActivity.this);
                        initRecyclerView();
                    }
                    // Pager page follows the stored drone version, and swiping is turned off so
                    // the user cannot move away from it.
                    if (settingHelper.getDroneVersion().equals("X30")) {
                        product_vp.setCurrentItem(1);
                        product_vp.setCanTouch(false);
                        product_vp.invalidate();
                    } else {
                        product_vp.setCurrentItem(0);
                        product_vp.setCanTouch(false);
                        product_vp.invalidate();
                    }

                    // If the data file exists it is uploaded on a pooled thread, keeping network
                    // I/O off the UI thread. Progress callbacks go to setUploadProgressView, which
                    // turns them into messages and follow-up commands.
                    file = new File(path);
                    if (file.exists()) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FtpManager.getInstance(StartUpActivity.this).uploadSingleFile(file, "/netPrivate/", fileName, new ProgressStreamListener() {
                                        @Override
                                        public void onProgress(int i, ProgressStreamInfo progressStreamInfo) {
                                            setUploadProgressView(i, 0, progressStreamInfo);
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        ThreadManagerHelper.getInstance().sumbit(thread);
                    }
                    if (!isJP) {
                        // Offers the 5G switch only when the camera reports region -1, Wi-Fi mode
                        // is not 2, channel change is supported and this screen is in front.
                        if (cameraInfo.getRegion() == -1 && cameraInfo.getWifiMode() != 2 && cameraInfo.isSupportChangeChannel() && isTop) {
                            int[] ids = {R.id.tv_confirm, R.id.tv_cancel};
                            UniversalDialog.newInstance(StartUpActivity.this, R.layout.dialog_switch_5g_wifi, ids).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View view, int i, UniversalDialog universalDialog) {
                                    switch (i) {
                                        case R.id.tv_confirm:
                                            // Confirm only reveals the region panel; the actual
                                            // switch is sent later, when a row is tapped in
                                            // onItemClick.
                                            init5gLayout.setVisibility(View.VISIBLE);
                                            universalDialog.dismiss();
                                            break;
                                        case R.id.tv_cancel:
                                            universalDialog.dismiss();
                                            break;
                                    }
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                }
                            }).show();
                        }
                    }
                    // Firmware label and model text are refreshed from settingHelper on every
                    // parameter reply.
                    firmwareVersionTv.setText(getResources().getString(R.string.firmware_ver).concat(settingHelper.getVersionStr()));
                    droneModelTv.setText(settingHelper.getDroneVersion());
                    break;
                case MSG_SWITCH_5G_RESULT:
                    // Sent after the camera answers SWITCH_5G. The region panel is hidden at once,
                    // but the result dialog only appears while this screen is in front.
                    init5gLayout.setVisibility(View.GONE);
                    if (isTop) {
                        int[] ids = {R.id.tv_confirm};
                        UniversalDialog.newInstance(StartUpActivity.this, R.layout.dialog_switch_5g_wifi_result, ids).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int i, UniversalDialog universalDialog) {
                                switch (i) {
                                    case R.id.tv_confirm:
                                        universalDialog.dismiss();
                                        break;
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                            }
                        }).show();
                    }
                    //设置成功
                    break;
                case MSG_SAVE_MGA_DATA_SUCCESS:
                    // Marks the data as updated; while showTips is false it also queues
                    // MSG_CONNECT_FAIL.
                    agpsUpdate = true;
                    if (!showTips)
                        handler.sendEmptyMessage(MSG_CONNECT_FAIL);
                    break;
                case MSG_TCP_CONNECT_FAIL:
                    // Sent from updateJsonInfo after the stored drone info has been cleared, so
                    // the labels show the empty values.
                    updateVer();
                    break;
                case MSG_AVTIVATE_SUCCESS:
                    // Starts from a default object so a JSONException still leaves something to
                    // read below. Each stored id changes only when the reply holds a non-negative
                    // value that differs from it.
                    PlatformFactoryInfo platformFactoryInfo = new PlatformFactoryInfo();
                    try {
                        platformFactoryInfo = new PlatformFactoryRequest().parseJson((String) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (platformFactoryInfo.getPlatformFactoryId() >= 0 && settingHelper.getPlatformFactoryId() != platformFactoryInfo.getPlatformFactoryId()) {
                        settingHelper.setPlatformFactoryId(platformFactoryInfo.getPlatformFactoryId());
                    }
                    if (platformFactoryInfo.getPlatformId() >= 0 && settingHelper.getPlatformId() != platformFactoryInfo.getPlatformId()) {
                        // A new platform id also clears the stored mall info and resets the app
                        // tag to -1, since both belong to the old platform.
                        settingHelper.setPlatformId(platformFactoryInfo.getPlatformId());
                        settingHelper.setMallInfo("");
                        settingHelper.setAppTAG(-1);
                    }
                    // Chains into app activation whether or not anything was updated; appActivate
                    // checks its own conditions.
                    appActivate();
                    break;
                case MSG_APP_AVTIVATE_SUCCESS:
                    try {
                        // The parsed id is stored only if parsing succeeds. On failure appID keeps
                        // its old value, so the next appActivate call tries again.
                        int id = new AppRequest().parseJson((String) msg.obj);
                        settingHelper.setAppID(id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reused by unitFlySendBase each time the lgPro link reaches state 5.
     */
    FlySendBaseInfo flySendBaseInfo = new FlySendBaseInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_start_up);
        // Must come first: every later step reads one of the view fields bound here.
        bindView(getWindow().getDecorView());
        locationHelper = LocationHelper.getInstance(this);
        // Log file named from the log directory, today's date and a fixed suffix; the send button
        // shares this file.
        dbPath = DevMountUtil.getInstance(this).getLogPath() + TimeUtil.getDate() + "tmp_test.log";
        settingHelper = SettingHelper.getInstance(this);

        wifiHelper = WifiHelper.getInstance(this);
        // The registerReceiver overload that takes flags is used from API 26; older versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(wifiHelper.getWifiReceiver(), wifiHelper.getIntentFilter(), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wifiHelper.getWifiReceiver(), wifiHelper.getIntentFilter());
        }
        // The network request is released either in onBackPressed or in onDestroy.
        wifiHelper.requestNetwork(this);

        // Makes this activity the receiver for MGA results coming from the SDL layer.
        SDLActivity.setMgaResultInterface(this);
        HyApplication.getInstance().startService();
        tcpObservable = TcpObservable.getInstance(StartUpActivity.this);

        //检查GPS是否打开
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Shows a toast and a dialog only when the GPS provider is off.
        GPSisopen(locationManager);

        flyControlManager = FlyControlManager.getInstance();
        flySendInfo = new FlySendInfo();
        // Hands the freshly created flySendInfo to the fly control manager.
        notifyFlyCommand();
        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();

        // Baseline for onFlyReceiveGPSData, which compares each new packet against it, so it has
        // to exist before GPS data arrives.
        flyReceiveGPSInfo = new FlyReceiveGPSInfo();

        isChinese = LanguageWrapper.getCurrentLocaleB(this);
        initAccessoryHandler();
        accessoryUsbHelper = AccessoryUsbHelper.getInstance();
        reloadFile();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        setCheckPolicy();

        // One dot per entry in drones, with the dot selection kept in step with the page below.
        product_dv.setDotRessource(R.drawable.yuan1, R.drawable.yuan2);
        product_dv.setNumberOfPage(drones.length);
        adapter = new SamplePagerAdapter(this, drones);
        product_vp.setAdapter(adapter);
        product_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                product_dv.selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Sets the starting page before any TCP data arrives; MSG_GET_TCP_DATE sets it again and
        // locks swiping.
        if (settingHelper.getDroneVersion().equals("X30")) {
            product_vp.setCurrentItem(1);
            product_vp.invalidate();
        } else {
            product_vp.setCurrentItem(0);
            product_vp.invalidate();
        }

        // The stored language tag gives the app locale. The first run with no default language
        // stores that locale's language, so later runs keep that first value.
        Locale locale = Locale.forLanguageTag(settingHelper.getLanguage());
        String defLang = settingHelper.getDefaultLanguageStr();
        if (defLang == null) {
            settingHelper.setDefaultLanguageStr(locale.getLanguage());
            defLang = locale.getLanguage();
        }
        isJP = locale.equals(Locale.JAPANESE);
        firmwareVersionTv.setText(getResources().getString(R.string.firmware_ver).concat(settingHelper.getCameraVersion()));

        int giftC = settingHelper.getGiftSmallCount();
        Locale locale1 = getSystemLanguage();
        // The ternary turns the whole OR chain into its negation: true only when the system
        // language is not German, the stored locale is neither Chinese nor German, and the default
        // language is "en". For example, a system of en_US, a stored tag of "en" and a default of
        // "en" give true.
        boolean isShowGift = locale1.equals(Locale.GERMAN) || locale1.equals(Locale.GERMANY) || locale1.getLanguage().startsWith("de") || locale.equals(Locale.CHINESE) ||
                locale.equals(Locale.GERMAN) || locale.equals(Locale.GERMANY) || !defLang.equals(Locale.ENGLISH.getLanguage()) ? false : true;
        Log.i(TAG, " locale:" + locale1 + " isShowGift:" + isShowGift);

        // The gift image is hidden whatever isShowGift came out as.
        giftImg.setVisibility(View.GONE);
        Log.i(TAG, " giftSmallCount:" + giftC + " giftBigCount:" + settingHelper.getGiftBigCount());

        appVersionTv.setText(getResources().getString(R.string.app_ver).concat(getVersion()));
        // activation reports its result through handler as MSG_AVTIVATE_SUCCESS. appOnline only
        // reports when an app id was stored on an earlier run.
        activation();
        appOnline();

        // Japanese users get the two extra fields filled from stored values; closing the info
        // panel saves them back.
        if (isJP) {
            loginEt.setText(settingHelper.getLoginNum());//getting our stored value
            createEt.setText(settingHelper.getCreateNum());//getting our stored value

            moreLine.setVisibility(View.VISIBLE);
            loginEt.setVisibility(View.VISIBLE);
            loginTitle.setVisibility(View.VISIBLE);
            createEt.setVisibility(View.VISIBLE);
            createTitle.setVisibility(View.VISIBLE);
        }


        // The badge starts from the launching intent's "messageCount" extra and is skipped when
        // the stored language equals "zh". MessageReceiver keeps it current afterwards.
        if (showSupport && !settingHelper.getLanguage().equals(Locale.CHINA.getLanguage())) {
            int messageCount = getIntent().getIntExtra("messageCount", 0);
            if (messageCount > 0) {
                redBall.setText(String.valueOf(messageCount));
                redBall.setVisibility(View.VISIBLE);
            } else {
                redBall.setVisibility(View.GONE);
            }
        }
        checkNewMSG();
    }

    /**
     * 注册未读消息与亮屏广播。
     */
    private void checkNewMSG() {
        // Listens for the package-scoped unread-count action and for screen-on. Screen-on carries
        // no count, so it reads 0 and hides the badge.
        messageReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getPackageName() + ".UnreadMessageCount");
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(messageReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, intentFilter);
        }
    }

    /**
     * HS790AD 弹窗
     */
    private void checkHS790AD() {
        //获取设备国家码
        String countryCode = SystemUtil.getDeviceCountryCode(this, false);
        // Shown only when the user has not opted out and the device country code is exactly "US"
        // or "CN".
        if (!settingHelper.getNeverShowAD() && ("US".equals(countryCode) || "CN".equals(countryCode))) {
            int[] ids = {R.id.contact_us_button_iv,
                    R.id.remind_iv, R.id.close_iv, R.id.remind_tv};
            UniversalDialog universalDialog = UniversalDialog.newInstance(this, R.layout.dialog_ad, ids)
                    .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View view, int i, UniversalDialog universalDialog) {
                            switch (i) {
                                case R.id.contact_us_button_iv:
                                    universalDialog.dismiss();
                                    RequestListActivity.builder().show(StartUpActivity.this);
                                    break;
                                case R.id.close_iv:
                                    universalDialog.dismiss();
                                    break;
                                case R.id.remind_iv:
                                case R.id.remind_tv:
                                    // Both the box and its label flip the box's selected state and
                                    // store the new state as the never-show flag, so the two
                                    // always agree.
                                    ImageView remind_iv = (ImageView) universalDialog.getViewForID(R.id.remind_iv);
                                    if (remind_iv.isSelected()) {
                                        remind_iv.setSelected(false);
                                        settingHelper.setNeverShowAD(false);
                                    } else {
                                        remind_iv.setSelected(true);
                                        settingHelper.setNeverShowAD(true);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            universalDialog.show();
        }
    }


    /**
     * Finds every view from the decor view, then sends all click listeners through onViewClicked.
     */
    private void bindView(View rootView) {
        areaRecyclerView = (RecyclerView) rootView.findViewById(R.id.area_recyclerView);
        init5gLayout = (ConstraintLayout) rootView.findViewById(R.id.init_5g_layout);
        product_vp = (SCViewPager) rootView.findViewById(R.id.product_vp);
        product_dv = (DotsView) rootView.findViewById(R.id.product_dv);
        glxs = (EditText) rootView.findViewById(R.id.glxs);
        test = (TextView) rootView.findViewById(R.id.test);
        appVersionTv = (TextView) rootView.findViewById(R.id.app_version_tv);
        firmwareVersionTv = (TextView) rootView.findViewById(R.id.firmware_version_tv);
        giftImg = (ImageView) rootView.findViewById(R.id.gift_img);
        droneVersionTv = (TextView) rootView.findViewById(R.id.drone_version_tv);
        facebookBtn = (ImageLinearLayout) rootView.findViewById(R.id.facebook_btn);
        loginBtn = (ImageLinearLayout) rootView.findViewById(R.id.login_btn);
        readSelectImg = (ImageView) rootView.findViewById(R.id.read_select_img);
        readSelectTv = (TextView) rootView.findViewById(R.id.read_select_tv);
        send = (Button) rootView.findViewById(R.id.send);
        operatingInstructionTv = (TextView) rootView.findViewById(R.id.operating_instruction_tv);
        settingBtn = (ImageView) rootView.findViewById(R.id.setting_btn);
        explain5gTv = (TextView) rootView.findViewById(R.id.explain_5g_tv);
        readyFlyTv = (TextView) rootView.findViewById(R.id.ready_fly_tv);
        privacyPolicyRead = (TextView) rootView.findViewById(R.id.privacy_policy_read);
        privacyPolicyTv = (TextView) rootView.findViewById(R.id.privacy_policy_tv);
        privacyPolicyAnd = (TextView) rootView.findViewById(R.id.privacy_policy_and);
        userTv = (TextView) rootView.findViewById(R.id.user_tv);
        beforeTv = (TextView) rootView.findViewById(R.id.before_tv);
        areaContentLayout = (LinearLayout) rootView.findViewById(R.id.area_content_layout);
        areaDropLayout = (LinearLayout) rootView.findViewById(R.id.area_drop_layout);
        infoBtn = (ImageLinearLayout) rootView.findViewById(R.id.info_btn);
        fileBtn = (ImageLinearLayout) rootView.findViewById(R.id.file_btn);
        explainControlTv = (ImageLinearLayout) rootView.findViewById(R.id.explain_control_tv);
        explainAppTv = (ImageLinearLayout) rootView.findViewById(R.id.explain_app_tv);
        userTermsTv = (TextView) rootView.findViewById(R.id.user_terms_tv);
        readAndTv = (TextView) rootView.findViewById(R.id.read_and_tv);
        privacyAgreementTv = (TextView) rootView.findViewById(R.id.privacy_agreement_tv);
        line1 = (Guideline) rootView.findViewById(R.id.line_1);
        lngTitle = (TextView) rootView.findViewById(R.id.lng_title);
        lngTv = (TextView) rootView.findViewById(R.id.lng_tv);
        latTitle = (TextView) rootView.findViewById(R.id.lat_title);
        latTv = (TextView) rootView.findViewById(R.id.lat_tv);
        heightTitle = (TextView) rootView.findViewById(R.id.height_title);
        heightTv = (TextView) rootView.findViewById(R.id.height_tv);
        hSpeedTitle = (TextView) rootView.findViewById(R.id.h_speed_title);
        hSpeedTv = (TextView) rootView.findViewById(R.id.h_speed_tv);
        vSpeedTitle = (TextView) rootView.findViewById(R.id.v_speed_title);
        vSpeedTv = (TextView) rootView.findViewById(R.id.v_speed_tv);
        takeoffLngTitle = (TextView) rootView.findViewById(R.id.takeoff_lng_title);
        takeoffLngTv = (TextView) rootView.findViewById(R.id.takeoff_lng_tv);
        takeoffLatTitle = (TextView) rootView.findViewById(R.id.takeoff_lat_title);
        takeoffLatTv = (TextView) rootView.findViewById(R.id.takeoff_lat_tv);
        elevationTitle = (TextView) rootView.findViewById(R.id.elevation_title);
        elevationTv = (TextView) rootView.findViewById(R.id.elevation_tv);
        timeTitle = (TextView) rootView.findViewById(R.id.time_title);
        timeTv = (TextView) rootView.findViewById(R.id.time_tv);
        flyInfoLayout = (ConstraintLayout) rootView.findViewById(R.id.fly_info_layout);
        moreLine = rootView.findViewById(R.id.more_line);
        loginTitle = (TextView) rootView.findViewById(R.id.login_title);
        loginEt = (EditText) rootView.findViewById(R.id.login_et);
        createTitle = (TextView) rootView.findViewById(R.id.create_title);
        redBall = (TextView) rootView.findViewById(R.id.red_ball);

        createEt = (EditText) rootView.findViewById(R.id.create_et);
        droneModelTv = (TextView) rootView.findViewById(R.id.drone_model_tv);
        mSettingBtn = rootView.findViewById(R.id.setting_btn);
        mOperatingInstructionTv = rootView.findViewById(R.id.operating_instruction_tv);
        mExplainControlTv = rootView.findViewById(R.id.explain_control_tv);
        mExplainAppTv = rootView.findViewById(R.id.explain_app_tv);
        mFacebookBtn = rootView.findViewById(R.id.facebook_btn);
        mGiftImg = rootView.findViewById(R.id.gift_img);
        mLoginBtn = rootView.findViewById(R.id.login_btn);
        mPrivacyAgreementTv = rootView.findViewById(R.id.privacy_agreement_tv);
        mUserTermsTv = rootView.findViewById(R.id.user_terms_tv);
        mReadSelectImg = rootView.findViewById(R.id.read_select_img);
        mPrivacyPolicyTv = rootView.findViewById(R.id.privacy_policy_tv);
        mUserTv = rootView.findViewById(R.id.user_tv);
        mReadyFlyTv = rootView.findViewById(R.id.ready_fly_tv);
        mExplain5gTv = rootView.findViewById(R.id.explain_5g_tv);
        mFileBtn = rootView.findViewById(R.id.file_btn);
        mSend = rootView.findViewById(R.id.send);
        mInfoBtn = rootView.findViewById(R.id.info_btn);
        mFlyInfoLayout = rootView.findViewById(R.id.fly_info_layout);
        mAppVersionTv = rootView.findViewById(R.id.app_version_tv);
        mFirmwareVersionTv = rootView.findViewById(R.id.firmware_version_tv);
        {

            // mainLayout is declared further down; its taps feed the hidden log-viewer counter.
            mainLayout = rootView.findViewById(R.id.main_layout);
            mainLayout.setOnClickListener(v -> onViewClicked(v));

            mSettingBtn.setOnClickListener(v -> onViewClicked(v));

            mOperatingInstructionTv.setOnClickListener(v -> onViewClicked(v));

            mExplainControlTv.setOnClickListener(v -> onViewClicked(v));

            mExplainAppTv.setOnClickListener(v -> onViewClicked(v));

            mFacebookBtn.setOnClickListener(v -> onViewClicked(v));

            mGiftImg.setOnClickListener(v -> onViewClicked(v));

            mLoginBtn.setOnClickListener(v -> onViewClicked(v));

            mPrivacyAgreementTv.setOnClickListener(v -> onViewClicked(v));

            mUserTermsTv.setOnClickListener(v -> onViewClicked(v));

            mReadSelectImg.setOnClickListener(v -> onViewClicked(v));

            mPrivacyPolicyTv.setOnClickListener(v -> onViewClicked(v));

            mUserTv.setOnClickListener(v -> onViewClicked(v));

            mReadyFlyTv.setOnClickListener(v -> onViewClicked(v));

            mExplain5gTv.setOnClickListener(v -> onViewClicked(v));

            mFileBtn.setOnClickListener(v -> onViewClicked(v));

            mSend.setOnClickListener(v -> onViewClicked(v));

            mInfoBtn.setOnClickListener(v -> onViewClicked(v));

            mFlyInfoLayout.setOnClickListener(v -> onViewClicked(v));

            mAppVersionTv.setOnClickListener(v -> onViewClicked(v));

            mFirmwareVersionTv.setOnClickListener(v -> onViewClicked(v));

        }
    }

    /**
     * 获取当前系统语言
     */
    public Locale getSystemLanguage() {
        // First entry of the device's preferred locale list, which is the system language rather
        // than the app's stored language.
        return LocaleList.getDefault().get(0);
    }

    private View mainLayout;

    /**
     * 显示登录提示框
     */
    private void showLoginDialog() {
        // Returns at once when already logged in. Otherwise both buttons play the click sound and
        // close the dialog, and only submit opens LoginActivity.
        if (settingHelper.isLogin()) return;
        int[] ids = {R.id.cancel_tv, R.id.submit_tv};
        UniversalDialog.newInstance(this, R.layout.dialog_login_tip, ids)
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int i, UniversalDialog universalDialog) {
                        if (i == R.id.submit_tv) {//去登录
                            startActivity(new Intent(StartUpActivity.this, LoginActivity.class));
                        }
                        soundPoolHelper.play(soundPoolHelper.buttomId);
                        universalDialog.dismiss();
                    }
                }).setTextForID(getString(R.string.no_login_tip), R.id.content_tv)
                .setTextForID(getString(R.string.tips), R.id.title_tv)
                .show();
    }

    /**
     * 激活产品
     */
    private void activation() {
        String resultMGAJson = settingHelper.getPlatformData();
        // Skipped when the stored platform data, device id or version string equals "N/A";
        // otherwise the result reaches handler as MSG_AVTIVATE_SUCCESS or MSG_ERROR.
        if (resultMGAJson.equals("N/A") || settingHelper.getDeviceID().equals("N/A") || settingHelper.getVersionStr().equals("N/A")) {
            Log.w(TAG, "appActivate null:" + resultMGAJson);
        } else {
            OKHttpUtil.activation(this, handler, MSG_AVTIVATE_SUCCESS, MSG_ERROR);
        }
    }

    /**
     * 启动产品
     */
    private void appActivate() {
        // Requests an app id only when none is stored yet (id of 0 or less), a country is known, a
        // device id exists and the factory id is not negative. Otherwise it just logs those four
        // values.
        if (settingHelper.getAppID() <= 0 && settingHelper.getLocationCountry().length() > 0
                && !settingHelper.getDeviceID().isEmpty() && settingHelper.getPlatformFactoryId() >= 0) {
            OKHttpUtil.appActivate(this, handler, MSG_APP_AVTIVATE_SUCCESS, MSG_ERROR);
        } else {
            Log.w(TAG, "appActivate :" + settingHelper.getAppID() + " " + settingHelper.getLocationCountry().length() + " " + settingHelper.getDeviceID().isEmpty() + " " + settingHelper.getPlatformFactoryId());
        }
    }

    /**
     * 上报在线
     */
    private void appOnline() {
        // Online reports are sent only after an app id has been stored.
        if (settingHelper.getAppID() > 0) {
            OKHttpUtil.appOnline(this, handler, MSG_APP_ONLINE_SUCCESS, MSG_ERROR);
        }
    }

    /**
     * Returns the versionName of this package, or "N/A" if the lookup throws.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "N/A";
    }

    private void reloadFile() {
        // Hands the stored network preferences to the SDL layer on a background thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "parent：" + StartUpActivity.this.getApplication().getFilesDir());
                SDLActivity.setNetType(settingHelper.getNetFirst(), settingHelper.getNetType());
            }
        });
        thread.start();
    }

    private void GPSisopen(LocationManager lm) {
        // Positive button opens the system location settings; negative only closes the dialog.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ToastUtil.showToast(this, R.string.open_gps);
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle(R.string.open_gps);
            ab.setMessage(R.string.open_gps_tips);

            //Go to Settings page, open GPS
            ab.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            //Cancel back
            ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            ab.show();
        }
    }

    /**
     * 下发飞控指令
     */
    public void notifyFlyCommand() {
        // Pushes the current flySendInfo to the fly control manager.
        flyControlManager.updateFlySendInfo(flySendInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connects the listeners that onPause removes: the accessory result handler, TCP observer
        // and fly control callbacks.
        accessoryUsbHelper.setResultHandler(accessoryHandler);
        tcpObservable.register(this);
        flyControlManager.resume(this);
        isTop = true;
        startActivity = false;
        hasData = false;
        droneModelTv.setText(settingHelper.getDroneVersion());
        // On LG builds the lgPro instance is created once, then reconnected to a fixed address on
        // every resume with this activity as its callback.
        if (HyApplication.isLG) {
            if (mPro == null) {
                mPro = lxSigPro.getLogicInstance();
            }
            mPro.SetDevId();
            mPro.Interface = this;
            mPro.Connect("172.16.11.1");
            // When lgPro is not in state 5 and TCP is not connected, the stored drone info is
            // cleared, so updateVer below shows the empty values.
            if (mPro.CntState() != 5 && !tcpObservable.isConnect()) {//连接不上时清空飞机信息
                settingHelper.setDroneModel("N/A");
                settingHelper.setDroneVersionNum("");
                settingHelper.setVersionStr("");
            }
        }
        // Runs last so the labels reflect anything just cleared.
        updateVer();
    }

    private void updateVer() {
        // After the stored info is cleared this reads "UAV Ver:N/A()": model "N/A" and an empty
        // version number.
        droneVersionTv.setText("UAV Ver:" + settingHelper.getDroneModel() + "(" + settingHelper.getDroneVersionNum() + ")");
        firmwareVersionTv.setText(getResources().getString(R.string.firmware_ver).concat(settingHelper.getVersionStr()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops TCP and flight callbacks while another screen is in front.
        tcpObservable.unregister(this);
        flyControlManager.pause();
        isTop = false;
        hasData = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Wi-Fi network request, the receivers and the accessory looper taken in
        // onCreate. The Wi-Fi ones may already have been released by back.
        if (!wifiReleased) {
            wifiHelper.unregisterNetwork();
            unregisterReceiver(wifiHelper.getWifiReceiver());
        }
        unregisterReceiver(messageReceiver);
        // quitSafely lets messages already queued run, then ends the accessory thread.
        accessoryHandler.getLooper().quitSafely();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, then the USB accessory, fly control, service, Wi-Fi request
        // and sound pool are torn down before the application exits.
        super.onBackPressed();
        accessoryUsbHelper.destroy(HyApplication.getAppContext());
        FlyControlManager.getInstance().shutDownNow();
        HyApplication.getInstance().closeService();
        wifiHelper.unregisterNetwork();
        unregisterReceiver(wifiHelper.getWifiReceiver());
        // Tells onDestroy that the Wi-Fi request and receiver are already gone.
        wifiReleased = true;
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
            soundPoolHelper = null;
        }
        HyApplication.getInstance().exit();

    }

    /**
     * Replaces this screen with StartUp70Activity; finish removes it from the back stack.
     */
    public void changeUI() {
        startActivity(new Intent(StartUpActivity.this, StartUp70Activity.class));
        finish();
    }


    private void onViewClicked(View view) {
        // Every branch except init_5g_layout ends by playing the click sound after the switch;
        // that case returns early and stays silent.
        switch (view.getId()) {
            case R.id.ready_fly_tv:
                // startActivity is cleared in onResume, so MainActivity opens once per visit to
                // this screen.
                if (!startActivity) {
                    startActivity = true;
                    startActivity(new Intent(StartUpActivity.this, MainActivity.class));
                }
                break;
            case R.id.main_layout:
                if (mainclick > 10) {
                    Intent intent = new Intent(this, SystemLogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("file_path", DevMountUtil.getInstance(this).getLogPath());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    mainclick++;
                }
                break;
            case R.id.gift_img:
                startActivity(new Intent(StartUpActivity.this, GetGiftActivity.class));
                break;
            case R.id.init_5g_layout: {
                return;
            }
            case R.id.explain_control_tv:
                startActivity(new Intent(StartUpActivity.this, ExplainAppActivity.class));
                break;
            case R.id.explain_5g_tv:
                startActivity(new Intent(StartUpActivity.this, Explain5GActivity.class));
                break;
            case R.id.explain_app_tv:
                startActivity(new Intent(StartUpActivity.this, ActionActivity.class));
                break;
            case R.id.read_select_img:
                // Stores the opposite of the box's current selected state, then redraws from the
                // stored value so view and setting stay in step.
                settingHelper.setCheckPolicy(!readSelectImg.isSelected());
                setCheckPolicy();
                break;
            case R.id.facebook_btn:
                // With showSupport set the support screen opens; otherwise a confirm dialog opens
                // an external chat page in the browser, using a different link for Japanese users.
                if (showSupport) {
                    startActivity(new Intent(StartUpActivity.this, SupportActivity.class));
                } else {
                    int[] ids = {R.id.cancel_tv, R.id.submit_tv};
                    UniversalDialog.newInstance(StartUpActivity.this, R.layout.dialog_choice, ids).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View view, int i, UniversalDialog universalDialog) {
                            if (i == R.id.submit_tv) {
                                if (isJP) {
                                    Uri uri = Uri.parse("https://webchat.7moor.com/wapchat.html?accessId=YOUR_JP_ACCESS_ID&fromUrl=http://HSGPSV5&urlTitle=HSGPSV5&language=EN&otherParams={\"agent\":\"8001\",\"peerId\":\"YOUR_JP_PEER_ID\"}");
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                } else {
                                    Uri uri = Uri.parse("https://webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl=http://HSGPSV5ENAS&urlTitle=HS GPS V5 EN AS&language=EN&otherParams={\"peerId\":\"YOUR_PEER_ID\"}");
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                }
                            }
                            soundPoolHelper.play(soundPoolHelper.buttomId);
                            universalDialog.dismiss();
                        }
                    }).setTextForID(getString(R.string.ok), R.id.submit_tv)
                            .setTextForID(getString(R.string.big_cancel), R.id.cancel_tv)
                            .setTextForID(getString(R.string.contact_us_tips_title), R.id.title_tv)
                            .setTextForID(getString(R.string.contact_us_tips), R.id.content_tv)
                            .show();
                }
                break;
            case R.id.file_btn:
                startActivity(new Intent(StartUpActivity.this, FolderActivity.class));
                break;
            case R.id.info_btn:
                // Fills the panel once when it opens; after that GPS callbacks keep it current
                // while it stays visible.
                if (flyInfoLayout.getVisibility() != View.VISIBLE) {
                    flyInfoLayout.setVisibility(View.VISIBLE);
                    updateDroneInfo();
                }
                break;
            case R.id.fly_info_layout:
                // Closing the panel is where the two Japanese-only text fields are saved.
                flyInfoLayout.setVisibility(View.GONE);
                settingHelper.setCreateNum(createEt.getText().toString());
                settingHelper.setLoginNum(loginEt.getText().toString());
                break;
            case R.id.login_btn:
                // Logged-in users go to avatar editing, others to the login screen.
                if (settingHelper.isLogin()){
                    startActivity(new Intent(this,AvatarChangeActivity.class));
                }else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.setting_btn:
                startActivity(new Intent(StartUpActivity.this, SettingActivity.class));
                break;
            case R.id.operating_instruction_tv:
                startActivity(new Intent(StartUpActivity.this, ShowPDFActivity.class));
                break;
            case R.id.privacy_agreement_tv:
                int[] ids1 = {R.id.submit_tv};
                // Both policy dialogs use the same scrolling layout with HTML text; only the text
                // and title differ.
                UniversalDialog universalDialog = UniversalDialog.newInstance(StartUpActivity.this, R.layout.dialog_check_scorll, ids1).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int i, UniversalDialog universalDialog) {
                        soundPoolHelper.play(soundPoolHelper.buttomId);
                        universalDialog.dismiss();
                    }
                });
                universalDialog.setTextForID(Html.fromHtml(getString(R.string.policy_privacy_text), Html.FROM_HTML_MODE_COMPACT), R.id.content_tv).setTextForID(getString(R.string.policy_privacy_title), R.id.title_tv).show();
                break;
            case R.id.user_terms_tv:
                int[] ids = {R.id.submit_tv};
                // universalDialog was declared in the case above; switch cases share one scope,
                // and it is assigned here before use.
                universalDialog = UniversalDialog.newInstance(StartUpActivity.this, R.layout.dialog_check_scorll, ids).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int i, UniversalDialog universalDialog) {
                        soundPoolHelper.play(soundPoolHelper.buttomId);
                        universalDialog.dismiss();
                    }
                });
                universalDialog.setTextForID(Html.fromHtml(getString(R.string.user_notice_text), Html.FROM_HTML_MODE_LEGACY), R.id.content_tv).setTextForID(getString(R.string.user_notice_title), R.id.title_tv).show();
                break;
            case R.id.privacy_policy_tv: {
                Intent intent = new Intent(StartUpActivity.this, PolicyActivity.class);
                intent.putExtra("policy_title", getString(R.string.policy_privacy_title));
                startActivity(intent);
                break;
            }
            case R.id.user_tv: {
                Intent intent = new Intent(StartUpActivity.this, PolicyActivity.class);
                intent.putExtra("policy_title", getString(R.string.user_notice_title));
                startActivity(intent);
                break;
            }
            case R.id.send:
                // Shares the log file named in onCreate.
                IntentUtils.shareFile(StartUpActivity.this, new File(dbPath), "share");
                break;
            case R.id.app_version_tv:
            case R.id.firmware_version_tv:
                if (showUAVVer < 5) {
                    showUAVVer++;
                } else
                    droneVersionTv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }

    /**
     * onViewClicked reads the box's selected state, so this keeps that state and the icon matching
     * the stored flag.
     */
    public void setCheckPolicy() {
        if (settingHelper.isCheckPolicy()) {
            readSelectImg.setSelected(true);
            readSelectImg.setImageResource(R.drawable.gouxuan_pre);
        } else {
            readSelectImg.setSelected(false);
            readSelectImg.setImageResource(R.drawable.gouxuan);
        }
    }

    @Override
    public void updateJsonInfo(JsonInfo jsonInfo) {
        if (jsonInfo.getCmd() == -1) return; // a {"REPORT":…} line (the card after FORMAT) has no command
        // The command number is used as an index into Config.values(), so it must be a valid
        // ordinal.
        Config mCmd = Config.values()[jsonInfo.getCmd()];
        switch (mCmd) {
            case SYS_PARAM_GET:
                // cameraInfo is refreshed before MSG_GET_TCP_DATE is queued, because the handler
                // reads it to choose the region table.
                tcpDisCount = 0;
                cameraInfo = SettingHelper.getInstance(StartUpActivity.this).getCameraInfo();
                handler.sendEmptyMessage(MSG_GET_TCP_DATE);
                // Device id request; region and channel of -1 mark them as unused in the 5G JSON
                // builder.
                startTcpThread(Config.CMD_GET_DEVICEID, -1, -1);

                // Sends the stored height and radius limits, converted from feet to whole metres
                // when unit 0 is set.
                FlySendBaseInfo sendBaseInfo = new FlySendBaseInfo();
                // With unit 0 a stored 400 is divided by 3.28084 to give 121.92, which the int
                // cast turns into 121.
                sendBaseInfo.setLimhigh(settingHelper.getUnit() == 0 ? (int) (settingHelper.getDefHeight() / 3.2808399200439453) : settingHelper.getDefHeight());
                sendBaseInfo.setLimdistance(settingHelper.getUnit() == 0 ? (int) (settingHelper.getDefRadius() / 3.2808399200439453) : settingHelper.getDefRadius());
                flyControlManager.sendBaseInfo(sendBaseInfo);

                // Platform 10 also receives a photo-mode command 18 with the size chosen by the
                // image ratio setting: 3840x2160 for ratio 0, 4096x3072 otherwise.
                if (cameraInfo.getPlatform() == 10) {
                    if (settingHelper.getImageRatio() == 0) {//下发拍照模式
                        startSetRatioThread(18, 3840, 2160);
                    } else {
                        startSetRatioThread(18, 4096, 3072);
                    }
                }

                // Posted to the main-thread handler because the labels must be changed on the UI
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateVer();
                    }
                });

                // HS790机型从STARTUP界面直接进入主界面
                if ("HS790".equals(settingHelper.getDroneVersion())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changeUI();
                        }
                    });
                }

                break;
            case CMD_GET_DEVICEID:
                try {
                    JSONObject jObj = new JSONObject(jsonInfo.getParam());
                    String deviceID = jObj.getString("deviceID");
                    // A reply without valid JSON or a "deviceID" key leaves the stored id
                    // unchanged.
                    settingHelper.setDeviceID(deviceID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case SWITCH_5G:
                // Passed to the main thread, which hides the 5G panel and shows the result.
                handler.sendEmptyMessage(MSG_SWITCH_5G_RESULT);
                break;
            case MAX:
                // Only when an lgPro instance exists and is not in state 5: stored drone info is
                // cleared and the labels are refreshed through MSG_TCP_CONNECT_FAIL.
                if (mPro != null) {
                    if (mPro.CntState() != 5) {
                        settingHelper.setDroneModel("N/A");
                        settingHelper.setDroneVersionNum("");
                        settingHelper.setVersionStr("");
                        handler.sendEmptyMessage(MSG_TCP_CONNECT_FAIL);
                    }
                }
                break;
        }
    }

    private void initRecyclerView() {
        // Fixed size and no nested scrolling, because the list sits inside the region panel.
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        areaRecyclerView.setHasFixedSize(true);
        areaRecyclerView.setNestedScrollingEnabled(false);
        areaRecyclerView.setAdapter(areaAdapter);
    }

    /**
     * Sends a 5G-style command with region and channel on a pooled thread, keeping socket writes
     * off the UI thread.
     */
    private void startTcpThread(final Config cmd, final int region, final int channel) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String sdString = JsonUtil.create5GJson(cmd, region, channel);
                tcpObservable.send(sdString);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * Overload for commands that carry a single type value, such as the AGPS update sent with 1.
     */
    private void startTcpThread(final Config cmd, final int type) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String sdString = JsonUtil.createJson(cmd, type);
                tcpObservable.send(sdString);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    @Override
    public void onItemClick(View itemView, int index) {
        soundPoolHelper.play(soundPoolHelper.buttomId);
        // Column 2 is a decimal channel and column 0 a hex region: a made-up row {"10", _, "36"}
        // sends region 16 and channel 36. A channel of 0 or less only shows a failure toast and
        // keeps the old selection.
        int ch = Integer.parseInt(config5G[index][2]);
        if (ch > 0) {
            startTcpThread(Config.SWITCH_5G, Integer.parseInt(config5G[index][0], 16), ch);

            selectIndex = index;
            areaAdapter.setSelectIndex(selectIndex);
            // The new selection is shown right away, before the camera replies with SWITCH_5G.
            areaAdapter.notifyDataSetChanged();

        } else {
            ToastUtil.showToast(StartUpActivity.this, R.string.set_5g_fail);
        }
    }

    private void setUploadProgressView(int action, int value, ProgressStreamInfo streamInfo) {
        // Only actions 3 and 4 are acted on. Action 4 also tells the camera, through AGPS_UPDATA
        // with 1, that new data was sent; other actions are ignored.
        switch (action) {
            case 3:
                handler.sendEmptyMessage(MSG_SENG_MGA_DATA_FAIL);
                break;
            case 4:
                handler.sendEmptyMessage(MSG_SENG_MGA_DATA_SUCCESS);
                startTcpThread(Config.AGPS_UPDATA, 1);
                break;
        }
    }

    @Override
    public void onGetMgaResult(byte[] data) {
    }

    @Override
    public void update(byte[] data) {
    }

    private void updateDroneInfo() {
        // Does nothing unless the panel is visible, so GPS callbacks can call it every time
        // without cost.
        if (flyInfoLayout.getVisibility() == View.VISIBLE) {
            int index = settingHelper.getUnit();
            // Unit 0 shows feet: a height of 12.5 m becomes 12.5 × 3.28084 = 41.01, shown as
            // "41.01ft". In metre mode the two speeds are printed as raw floats, such as "1.5m/s",
            // without decimalFormat2.
            boolean isMile = index == 0 ? true : false;

            FlyInfoHelper flyInfoHelper = FlyInfoHelper.getInstance();

            // Coordinates are cast to float before being formatted to six decimals.
            latTv.setText("" + decimalFormat6.format((float) flyInfoHelper.getLat()));
            lngTv.setText("" + decimalFormat6.format((float) flyInfoHelper.getLng()));
            heightTv.setText((isMile ? decimalFormat2.format(flyInfoHelper.getHeight() * 3.2808399200439453) + "ft" : decimalFormat2.format(flyInfoHelper.getHeight()) + "m"));
            hSpeedTv.setText((isMile ? decimalFormat2.format(flyInfoHelper.getH_speed() * 3.2808399200439453) + "ft/s" : flyInfoHelper.getH_speed() + "m/s"));
            vSpeedTv.setText((isMile ? decimalFormat2.format(flyInfoHelper.getV_speed() * 3.2808399200439453) + "ft/s" : flyInfoHelper.getV_speed() + "m/s"));
            elevationTv.setText((isMile ? decimalFormat2.format(flyInfoHelper.getTakeoff_height() * 3.2808399200439453) + "ft" : decimalFormat2.format(flyInfoHelper.getTakeoff_height()) + "m"));
            takeoffLatTv.setText("" + decimalFormat6.format((float) flyInfoHelper.getTakeoffLat()));
            takeoffLngTv.setText("" + decimalFormat6.format((float) flyInfoHelper.getTakeoffLng()));
            // The time shown is when the panel was last drawn, not a time taken from the drone.
            timeTv.setText(TimeUtil.getData3(System.currentTimeMillis()));

        }
    }

    @Override
    public void onFlyReceiveProcess(FlyReceiveInfo flyReceiveInfo) {
        if (!hasData) {
            // Marks that flight data has arrived since the last resume or pause.
            hasData = true;
        }
    }

    @Override
    public void onFlyReceiveProcess2(FlyReceiveInfo2 flyReceiveInfo2) {

    }

    @Override
    public void onFlyReceiveCircleResult(int result) {

    }

    @Override
    public void onFlyReceiveWayPointResult(int result) {

    }

    @Override
    public void onFlyReceiveBaseData(FlyReceiveBaseInfo info) {
        // 收到飞机基础数据时刷新飞机版本号
        Log.i(TAG, "UAV Ver " + info.toString());
        // Shows the model and version already stored in settingHelper rather than fields of info,
        // posted to the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                droneVersionTv.setText("UAV Ver:" + settingHelper.getDroneModel() + "(" + settingHelper.getDroneVersionNum() + ")");
            }
        });
    }

    private FlyReceiveGPSInfo flyReceiveGPSInfo;

    @Override
    public void onFlyReceiveGPSData(FlyReceiveGPSInfo info) {
        // Packets that equals reports as the same as the baseline are dropped. Otherwise only
        // changed fields are copied into the baseline and converted into FlyInfoHelper.
        if (flyReceiveGPSInfo.equals(info)) return;
        if (info.getAirplaneLon() != flyReceiveGPSInfo.getAirplaneLon() || info.getAirplaneLat() != flyReceiveGPSInfo.getAirplaneLat()) {
            flyReceiveGPSInfo.setAirplaneLon(info.getAirplaneLon());
            flyReceiveGPSInfo.setAirplaneLat(info.getAirplaneLat());
            // Raw coordinates are divided by 1E7, so 225431234 becomes 22.5431234.
            FlyInfoHelper.getInstance().setLat(info.getAirplaneLat() / 1E7);
            FlyInfoHelper.getInstance().setLng(info.getAirplaneLon() / 1E7);
        }
        if (info.getAltitude() != flyReceiveGPSInfo.getAltitude()) {
            flyReceiveGPSInfo.setAltitude(info.getAltitude());
            // Raw altitude is offset by 1000 and divided by 10: 1250 gives (1250 − 1000) / 10 =
            // 25.0.
            FlyInfoHelper.getInstance().setHeight((info.getAltitude() - 1000) / 10f);
        }
        if (info.getDistance() != flyReceiveGPSInfo.getDistance()) {
            // Distance updates the baseline only and goes to no helper.
            flyReceiveGPSInfo.setDistance(info.getDistance());
        }
        if (info.getSpeed() != flyReceiveGPSInfo.getSpeed()) {
            flyReceiveGPSInfo.setSpeed(info.getSpeed());
            // Speeds are divided by 10, so raw 35 becomes 3.5.
            FlyInfoHelper.getInstance().setH_speed(info.getSpeed() / 10f);
        }
        if (info.getVelocity() != flyReceiveGPSInfo.getVelocity()) {
            flyReceiveGPSInfo.setVelocity(info.getVelocity());
            FlyInfoHelper.getInstance().setV_speed(info.getVelocity() / 10f);
        }
        // Always posted to the UI thread; updateDroneInfo returns at once while the panel is
        // hidden.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateDroneInfo();
            }
        });
    }


    //1. Start handler with background logic thread
    //2. Handler for background logic, processing USB accessory messages
    private void initAccessoryHandler() {
        // The accessory handler runs on its own thread and is given to accessoryUsbHelper in
        // onResume. Returning true marks each message as handled.
        HandlerThread accessoryThread = new HandlerThread("HeadPresenter.AccessoryHandlerThread");
        accessoryThread.start();
        accessoryHandler = new Handler(accessoryThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case -8: {// 心跳数据
                        USBAoaHeart bean = (USBAoaHeart) msg.obj;
                        break;
                    }
                    case -9: {// 控制指令
                        USBAoaControl bean = (USBAoaControl) msg.obj;
                        bean.getCommandid();
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCntStateCbk(lgPro Pro, int CntState) {
        // State 5 stores "LG" as the drone version. If the previous version was "HS790", the
        // application is also asked to change model.
        if (CntState == 5) {
            if ("HS790".equals(settingHelper.getDroneVersion())) {
                settingHelper.setDroneVersion("LG");
                HyApplication.getInstance().changeModel();
            } else {
                settingHelper.setDroneVersion("LG");
            }
            droneModelTv.setText("LG");
            // Novice mode forces both limits to 20 before they are converted and sent.
            if (settingHelper.isNoviceMode()) {
                settingHelper.setDefHeight(20);
                settingHelper.setDefRadius(20);
            }
            unitFlySendBase();
            flyControlManager.sendBaseInfo(flySendBaseInfo);
        } else if (CntState == 0 || CntState == 1) {
            if (!tcpObservable.isConnect()){
                settingHelper.setDroneModel("N/A");
                settingHelper.setDroneVersionNum("");
                settingHelper.setVersionStr("");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateVer();
                    }
                });
            }

        }
    }

    /**
     * 发送基础配置项
     */
    private void unitFlySendBase() {
        // Same conversion as the SYS_PARAM_GET path: with unit 0 a limit of 20 becomes 20 /
        // 3.28084 = 6.096, cut to 6. Other units are sent unchanged.
        int distance = settingHelper.getDefRadius();
        int height = settingHelper.getDefHeight();
        if (settingHelper.getUnit() == 0) {
            flySendBaseInfo.setLimhigh((int) (height / 3.2808399200439453));
            flySendBaseInfo.setLimdistance((int) (distance / 3.2808399200439453));
        } else {
            flySendBaseInfo.setLimhigh(height);
            flySendBaseInfo.setLimdistance(distance);
        }
    }

    @Override
    public void onSrlDataCbk(lgPro Pro, byte[] Data) {
        // Serial data from lgPro goes whole, with its length, to decodeDataUtil.
        decodeDataUtil.checkData(Data, Data.length);
    }

    @Override
    public void onCaptureCbk(lgPro Pro, int Index, String FileName) {
    }

    @Override
    public void onDlStateCbk(lgPro Pro, int FileIndex, lgPro.lgDlState DlState) {
    }

    @Override
    public void onFileListCbk(lgPro Pro, int FileIndex, int TotalCount, lgPro.lgFileItem[] FileList) {
    }

    @Override
    public void onHwInFoCbk(lgPro Pro, lgPro.lgHwInFo HwInFo) {
        String ver = "v" + ((HwInFo.FmtVer >> 24) & 0xFF) + "." + ((HwInFo.FmtVer >> 16) & 0xFF) + "." + ((HwInFo.FmtVer >> 8) & 0xFF) + "." + (HwInFo.FmtVer & 0xFF);
        settingHelper.setVersionStr(ver);
        firmwareVersionTv.setText(getResources().getString(R.string.firmware_ver).concat(settingHelper.getVersionStr()));
    }

    @Override
    public void onDevInFoCbk(lgPro Pro, lgPro.lgDevInFo DevInFo) {
    }

    @Override
    public void onCfgCbk(lgPro Pro, int CfgIdx, int CfgVal, String CfgStr) {
    }

    @Override
    public void onStreamCbk(lgPro Pro, lgPro.lgFrameInFo FrameInFo) {
    }

    /**
     * Builds the set-ratio JSON and sends it on a pooled thread, like startTcpThread.
     */
    private void startSetRatioThread(final int cmd, final int width, final int height) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String sdString = JsonUtil.createSetRatioJson(cmd, width, height);
                TcpObservable.getInstance(StartUpActivity.this).send(sdString);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    private void addLog(final String Str) {
    }

    @Override
    public void onBoradCastCbk(lgPro Pro, lgPro.lgBroadCast BroadCast) {
    }

    /**
     * Keeps the unread badge in step with count broadcasts. It is registered for screen-on as
     * well, which carries no count and so hides the badge.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int un_read_msg_count = intent.getIntExtra("UnreadMessageCount", 0);
            // Work goes to the UI thread because it changes views.
            runOnUiThread(() -> {
                if (un_read_msg_count > 0) {
                    // Compares the new count with the number shown in the badge; an equal count
                    // changes nothing.
                    int count = Integer.parseInt(redBall.getText().toString());
                    if (count != un_read_msg_count) {
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        redBall.setVisibility(View.VISIBLE);
                        redBall.setText(String.valueOf(un_read_msg_count));
                        // Sound and vibration play only when the count rose, so 2 to 3 rings and
                        // vibrates while 3 to 1 just updates the number.
                        if (un_read_msg_count > count) {
                            Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), defaultUri);
                            ringtone.play();
                            if (vibrator != null && vibrator.hasVibrator()) {
                                long pattern[] = {10, 60};
                                // Pattern {10, 60} waits 10 ms then vibrates 60 ms, and repeat
                                // index -1 plays it once.
                                vibrator.vibrate(pattern, -1);//单次震动
                            }
                        }
                    }
                } else {
                    // A count of 0 or less resets the badge text and hides it.
                    redBall.setText(String.valueOf(un_read_msg_count));
                    redBall.setVisibility(View.GONE);
                }
            });
        }
    }
}
