package com.hy.syma.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.hy.syma.R;
import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.adapter.MVARAdapter;
import com.hy.syma.adapter.MVFilterAdapter;
import com.hy.syma.adapter.MVScreenAdapter;
import com.hy.syma.arManage.ARManageInfo;
import com.hy.syma.constants.Config;
import com.hy.syma.controlListeners.ARViewTouchListener;
import com.hy.syma.controlListeners.OnMoveChangeListener;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.factory.MVTextureFactory;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.MainFlySetFragment;
import com.hy.syma.fragment.ParameterFragment;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.map.MapActivity;
import com.hy.syma.remoteId.data.LocationData;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.util.SendTcpUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.MarqueeTextView;
import com.hy.syma.view.SensoryLeftView;
import java.io.File;
import java.util.function.Supplier;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;

public class TMPActivity extends MapActivity {

    private static boolean debug = true;

    protected boolean isPortrait;
    private Bundle state;
    //mv
    private ConstraintLayout mvLayout;
    private ImageView mvFilterImg;

    //mv filter
    private RecyclerView mvFilterView;
    private RecyclerView mvScreenView;
    private RecyclerView mvArView;
    private MVFilterAdapter mvFilterAdapter;
    private MVScreenAdapter mvScreenAdapter;
    private MVARAdapter mvarAdapter;

    private FlyControlManager flyControlManager;

    /**
     * Stays at -1 until onClose reads the unit from settingHelper.
     */
    private int unit = -1;//单位切换
    private boolean isRecording;//录制视频

    private boolean isBottom;
    private int switchCameraIndex;//摄像头
    private boolean isShowControl;

    private int imageSteamConfigIndex;
    private int imageRatioConfigIndex;
    private int recordFps;
    private int recordParamIndex;

    //飞机下发数据
    private FlySendInfo flySendInfo;
    private FlyReceiveInfo flyReceiveInfo;//飞机接收数据

    private TcpObservable tcpObservable;

    private ConstraintLayout updateHomeLayout;
    private ConstraintLayout radarLayout;
    private ConstraintLayout mapRightLayout;
    private TextView altSpeedTitle;
    private TextView altSpeedTv;
    private TextView disSpeedTitle;
    private TextView disSpeedTv;
    private TextView disTitle;
    private TextView disTv;

    private GPUImageFilterFactory gpuImageFilterManager;

    private SensoryLeftView sensoryLeftView;

    private ARViewTouchListener arViewTouchListener;
    private String arMusicPath;

    public void scaleProgress(int progress, boolean pc) {
        if (arViewTouchListener != null) {
            // progress / 2 is integer division, so odd values round down before scaling. Progress
            // 0 gives 1.0, 5 gives 1.2 and 20 gives 2.0.
            float scalex = progress / 2 * 0.1F + 1.0F;
            arViewTouchListener.setScale(scalex);
        }
    }

    private boolean isRotate;

    private MarqueeTextView tvBottomTips;

    private SimpleDataPool<byte[]> framePool;

    private ImageLinearLayout recordVoiceBtn;


    private long lastModelTime;
    private int modelCount;
    /**
     * Calling this again clears the old pool before replacing it. Each supplied buffer is 800 *
     * 1024 = 819200 bytes.
     */
    private void initFramePool() {
        // 创建对象池，要求参数为一帧最大大小
        Supplier<byte[]> supplier = () -> new byte[800 * 1024];
        if (framePool != null) {
            framePool.clear();
        }
        framePool = new SimpleDataPool<>(supplier, 5, 10, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The portrait branch reads isPortrait and state. Both are fields, so they must hold their
        // values before onCreate reaches this call.
        setContentLayout();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display, system bars included. width and height are read
        // after the layout is set and are later used to scale touches.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        Log.i("Main70Activity", "getWindowManager1:" + width + "," + height);
    }

    public void onRemoteIdUpdateRemoteIdStatus(LocationData data) {
        if (handler != null) {
            // The message is posted only when handler exists; otherwise this update is dropped.
            handler.obtainMessage(272, 1, 0, data).sendToTarget();
        }
    }

    public void onRemoteIdUpdateRemoteId(byte[] bs) {
        if (handler != null) {
            // Same null check as above, sending the raw bytes as message 273.
            handler.obtainMessage(273, 1, 0, bs).sendToTarget();
        }
    }

    private void showRIDMoreInfo() {
        disTitle.setVisibility(View.VISIBLE);
        disTv.setVisibility(View.VISIBLE);
        disSpeedTitle.setVisibility(View.VISIBLE);
        disSpeedTv.setVisibility(View.VISIBLE);
        altSpeedTitle.setVisibility(View.VISIBLE);
        altSpeedTv.setVisibility(View.VISIBLE);
    }

    private SettingHelper settingHelper;

    private void initAllView(Bundle savedInstanceState) {
        // 初始化各种图层
        initView();
        findBtn = findViewById(R.id.find_btn);
        // 地图
        initMapModule();
        miniMapFlag = true;
    }

    private Handler handler;

    MainFlySetFragment mainFlySetFragment;

    private void initSetting() {
        // The fragment and its callbacks are set up only on the first call. Later calls reuse the
        // same instance.
        if (mainFlySetFragment == null) {
            mainFlySetFragment = new MainFlySetFragment(this);
            mainFlySetFragment.onCreateView(mainSetLayout);
            mainFlySetFragment.setChannelCallBack(new MainFlySetFragment.ChannelCallBack() {
                @Override
                public boolean onChangeChannel(int isFre, int channel) {
                    SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_CHANNEL_SET, "channel", channel);
                    showDetectionView(SDLActivity.getContext().getResources().getString(R.string.set_channel_ing));
                    //发送一个延时操作
                    handler.sendEmptyMessageDelayed(308, 5000);
                    return true;
                }
            });
            mainFlySetFragment.setOnClickReViewListener(new ParameterFragment.OnClickReViewListener() {
                @Override
                public boolean onRecordClick(int recordParamIndex, String recordParamValue) {
                    // Record, stream and ratio changes all need a live preview and no recording in
                    // progress. Otherwise they show a toast and return false.
                    if (!isPreviewing()) {
                        ToastUtil.showToast(TMPActivity.this, R.string.connect_device);
                        return false;
                    }
                    if (isRecording) {
                        ToastUtil.showToast(TMPActivity.this, R.string.switch_record_tips);
                        return false;
                    }
                    TMPActivity.this.recordParamIndex = recordParamIndex;
                    changeRecordParam(recordParamValue);
                    return true;
                }

                @Override
                public void onUpdateOSD() {
                    updateOSD();
                }

                @Override
                public boolean onImageClick(int imageSteamConfigIndex, String imageSteamConfigValue) {
                    if (!isPreviewing()) {
                        ToastUtil.showToast(TMPActivity.this, R.string.connect_device);
                        return false;
                    }
                    if (isRecording) {
                        ToastUtil.showToast(TMPActivity.this, R.string.switch_record_tips);
                        return false;
                    }
                    // Each index picks a stream size and frame rate, and recordFps is kept equal
                    // to that rate. An index outside 0 to 3 sends nothing, but it is still stored
                    // and the OSD is still refreshed.
                    switch (imageSteamConfigIndex) {
                        case 0:
                            startSetSteamThread(1280, 720, 25);
                            recordFps = 25;
                            break;
                        case 1:
                            startSetSteamThread(1280, 720, 30);
                            recordFps = 30;
                            break;
                        case 2:
                            startSetSteamThread(1280, 720, 40);
                            recordFps = 40;
                            break;
                        case 3:
                            startSetSteamThread(2048, 1080, 25);
                            recordFps = 25;
                            break;
                    }
                    TMPActivity.this.imageSteamConfigIndex = imageSteamConfigIndex;
                    updateOSD();
                    return true;
                }

                @Override
                public boolean onImageRatioClick(int imageRatioConfigIndex, String imageRatioConfigValue) {
                    if (!isPreviewing()) {
                        ToastUtil.showToast(TMPActivity.this, R.string.connect_device);
                        return false;
                    }
                    if (isRecording) {
                        ToastUtil.showToast(TMPActivity.this, R.string.switch_record_tips);
                        return false;
                    }
                    // An index outside 0 to 2 sends no ratio command, but it is still stored
                    // below.
                    switch (imageRatioConfigIndex) {
                        case 0:
                            startSetRatioThread(18, 3840, 2160);
                            break;
                        case 1:
                            startSetRatioThread(18, 4096, 3072);
                            break;
                        case 2:
                            startSetRatioThread(18, 5700, 3200);
                            break;
                    }
                    TMPActivity.this.imageRatioConfigIndex = imageRatioConfigIndex;
                    return true;
                }

                @Override
                public boolean onMagCalibrate() {
                    mainFlySetFragment.dismiss();
                    flySendInfo.setMagCor(1);
                    FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
                    // This sends a one-second pulse: the flag goes out as 1, then as 0 after 1000
                    // ms. The no-argument Handler posts to the looper of the calling thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flySendInfo.setMagCor(0);
                            FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
                        }
                    }, 1000);
                    return true;
                }

                @Override
                public boolean onUpdateHomePoint() {
                    mainFlySetFragment.dismiss();
                    switchToBigMap();
                    setAllViewVisibleButMap(View.INVISIBLE);
                    updateHomeLayout.setVisibility(View.VISIBLE);
                    mapRightLayout.setVisibility(View.INVISIBLE);
                    findDrone();
                    setHomeType(1);

                    return false;
                }

                @Override
                public boolean onLevelCalibrate() {
                    mainFlySetFragment.dismiss();
                    flySendInfo.setLevelCor(1);
                    FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
                    // Same one-second pulse as the magnetometer calibration, using the level flag.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flySendInfo.setLevelCor(0);
                            FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
                        }
                    }, 1000);
                    return true;
                }
            });

            mainFlySetFragment.setFindDroneCallBack(new MainFlySetFragment.FindDroneCallBack() {
                @Override
                public void onClickFind() {
                    mainFlySetFragment.dismiss();
                    // A latitude and longitude both within ±1 are treated as having no live fix.
                    // The map then centres on the position stored by settingHelper.
                    if (fly_lat > 1 || fly_lat < -1 || fly_lng > 1 || fly_lng < -1) {
                        refreshFlyLatLng(fly_lat, fly_lng, true, true);
                    } else {
                        refreshFlyLatLng(settingHelper.getFlyLat(), settingHelper.getFlyLon(), true, true);
                    }
                    switchToBigMap();
                }

                @Override
                public void onShowCameraConfig() {
                    mainFlySetFragment.dismiss();
                }

                @Override
                public void onClose() {
                    // Closing the settings reloads unit, tips, radius and height from
                    // settingHelper. It then resets the helper, data and path so they start from
                    // the new values.
                    unit = settingHelper.getUnit();
                    if (settingHelper.getBottomTips()) {
                        tvBottomTips.setVisibility(View.VISIBLE);
                        tvBottomTips.startScroll();
                    } else {
                        tvBottomTips.setVisibility(View.GONE);
                    }
                    def_maxRadius = settingHelper.getDefRadius();
                    def_maxHight = settingHelper.getDefHeight();
                    setFly_maxRadius(def_maxRadius);

                    resetHelper();
                    resetData();
                    clearPath();
                }
            });
        }
    }

    private void setContentLayout(){
        // Portrait hides the map, the radar icon and the radar layout. It also shows the saved
        // record-audio setting without writing it back.
        if (isPortrait) {
            setContentView(R.layout.activity_new_main_70_port);
            bindView(getWindow().getDecorView());
            initAllView(state);
            mContainerLayout.setVisibility(View.INVISIBLE);
            showRadarIv.setVisibility(View.INVISIBLE);
            radarLayout.setVisibility(View.INVISIBLE);
            setRecordAudioView(settingHelper.getRecordAudio(), false);
        } else {
            setContentView(R.layout.activity_new_main_70);
            bindView(getWindow().getDecorView());
            initAllView(state);
        }
    }

    /**
     * 需要在地图控件初始化之前就进行初始化
     */
    private void initView() {
        mainSetLayout = findViewById(R.id.main_set_layout);
        mContainerLayout = findViewById(R.id.map_parent_layout);
        mVideoLayout = findViewById(R.id.video_layout);

        mainControlLayout = findViewById(R.id.main_control_layout);
        mainLayout = findViewById(R.id.main_layout);
        mapLayoutParams = (ConstraintLayout.LayoutParams) mContainerLayout.getLayoutParams();
        imgLayoutParams = (ConstraintLayout.LayoutParams) mVideoLayout.getLayoutParams();
        SDInfoLayout = findViewById(R.id.sd_info_layout);

        showRadarIv = findViewById(R.id.show_radar_iv);
    }

    public void onEptzTracking(int direction) {
        flyControlManager.eptzControl(direction, flyReceiveInfo.getRcFastMode());
        controlEPTZ(direction);
    }


    public void controlEPTZ(int direction) {
        // Direction 50 is the centre and stops the tilt. Values above 50 map to 2 and values below
        // map to 1.
        if (direction == 50) {
            flySendInfo.setPTZ_V(0);
        } else if (direction > 50) {
            flySendInfo.setPTZ_V(2);
        } else {
            flySendInfo.setPTZ_V(1);
        }
        notifyFlyCommand();
    }

    public void changeShowMap(boolean isChecked) {
        mContainerLayout.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        showRadarIv.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        if (isChecked) {
            // The radar icon is raised so it stays above the map while the map is shown.
            showRadarIv.bringToFront();
        }
        // The radar layout is always shown in the opposite state to the map.
        radarLayout.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
    }

    private void initSensoryView() {
        sensoryLeftView.setYData(0, 255);
        sensoryLeftView.setCanTouch(true);
        sensoryLeftView.setOnMoveChangeListener(new OnMoveChangeListener() {
            @Override
            public void onMoveChange(int action, float x, float y) {
                Log.i("Main70Activity", "onMoveChange y:" + y);
                if (action == 1) {
                    flySendInfo.setPTZ_V(0);
                } else {
                    // y runs from 0 to 255, as set on the view above. Values above 128 send 2,
                    // values up to 128 send 1, and action 1 resets to 0.
                    flySendInfo.setPTZ_V(y > 128 ? 2 : 1);
                }
                notifyFlyCommand();
            }
        });
    }

    private void initMVView() {
        mvFilterAdapter = new MVFilterAdapter(this, gpuImageFilterManager);
        mvFilterView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mvFilterView.setHasFixedSize(true);
        mvFilterView.setAdapter(mvFilterAdapter);
        mvFilterView.setItemAnimator(null);
        mvFilterAdapter.notifyDataSetChanged();
        mvFilterAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isPreviewing()) {
                    getGLARThread().offerFilterChange(gpuImageFilterManager.getFilterById(SDLActivity.getContext(),position));
                    // Any filter other than position 0 switches the icon to its active image.
                    mvFilterImg.setImageResource(position != 0 ? R.drawable.mv_filter_pre : R.drawable.mv_filter);
                }
            }
        });
        mvScreenAdapter = new MVScreenAdapter(this,
                new int[]{R.drawable.screen1, R.drawable.screen2, R.drawable.screen3, R.drawable.screen4, R.drawable.screen6, R.drawable.screen9});
        mvScreenView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mvScreenView.setHasFixedSize(true);
        mvScreenView.setAdapter(mvScreenAdapter);
        mvScreenView.setItemAnimator(null);
        mvScreenAdapter.notifyDataSetChanged();
        mvScreenAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isPreviewing()) {
                    // Changing the screen count first offers the first texture, but only when
                    // final matrices already exist.
                    if (getGLARThread().getFinalMatrixList().size() > 0) {
                        Log.d("Main70Activity", "mvScreenAdapter:" + position);
                        getGLARThread().offerFilterChartlet(MVTextureFactory.getTextureInfos().get(0));
                    }
                    getGLARThread().setCount(position);
                }
            }
        });
        mvarAdapter = new MVARAdapter(this);
        mvArView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mvArView.setHasFixedSize(true);
        mvArView.setAdapter(mvarAdapter);
        mvArView.setItemAnimator(null);
        mvarAdapter.setAROnItemClickListener(new MVARAdapter.AROnItemClickListener() {
            @Override
            public void onItemClick(int position, ARManageInfo arManageInfo) {
                if (isPreviewing()) {
                    // Choosing any AR item first sets the screen count back to 0.
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    if (position > 0) {
                        long tmpModelTime = System.currentTimeMillis();
                        // This throttles model loads. A load outside the 3000 ms window passes
                        // true and opens a window with two more loads that pass false. Clicks at 0
                        // s, 1 s and 2 s pass true, false, false; a fourth click at 2.5 s finds
                        // modelCount at 0, so it passes true and restarts the window.
                        if (tmpModelTime - lastModelTime < 3000 && modelCount > 0) {
                            getGLARThread().offerLoadModel(arManageInfo, false);
                            modelCount--;
                        } else {
                            lastModelTime = tmpModelTime;
                            modelCount = 2;
                            getGLARThread().offerLoadModel(arManageInfo, true);
                        }
                        // The music path points into the app files directory. Position 0 clears
                        // it.
                        arMusicPath = getFilesDir().toString() + File.separator + arManageInfo.getMusicPath();
                        if (isShowControl) {
                            isShowControl = false;
                            setControlView(View.INVISIBLE, false, true);
                        }
                        Log.i("Main70Activity", "arMusicPath：" + arMusicPath);
                    } else {
                        if (!isShowControl) {
                            isShowControl = true;
                            setControlView(View.VISIBLE, false, true);
                        }
                        getGLARThread().offerLoadModel(arManageInfo, true);
                        arMusicPath = null;
                    }
                }
            }
        });
        //处理接收滑动和单机事件
        mvLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches go to the native side only while isRotate is set. Otherwise the listener
                // returns false and leaves the event alone.
                if (isRotate) {
                    if (debug) {
                        Log.i("Main70Activity", "onTouch: " + event.getAction());
                    }
                    switch (event.getAction()) {
                        // A fast repeat ACTION_DOWN sends code 3 instead and breaks. Any other
                        // ACTION_DOWN falls through on purpose and is sent as it stands.
                        case MotionEvent.ACTION_DOWN:
                            if (OnClickUtil.isFastClick()) {
                                if (debug) {
                                    Log.i("Main70Activity", "onTouch isFastClick");
                                }
                                // Touch points are scaled from the real screen size in width and
                                // height to a 1280x720 space. On a 2340-pixel-wide screen, x =
                                // 1170 becomes 640.
                                SDLActivity.nativeOnTouchEvent(3, (int) (event.getX() / width * 1280), (int) (event.getY() / height * 720));
                                break;
                            }
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE:
                            SDLActivity.nativeOnTouchEvent(event.getAction(), (int) (event.getX() / width * 1280), (int) (event.getY() / height * 720));
                            break;
                        default:
                            // Other actions, such as cancel or extra pointers, are not consumed
                            // and pass on to other handlers.
                            return false;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void initSwitchCameraView() {
        switchCameraIndex = settingHelper.getCameraId();
        // Camera id 1 is the one treated as the bottom camera.
        isBottom = switchCameraIndex == 1;
    }

    /**
     * With update false, only the button state changes and the stored setting is left as it is.
     */
    private void setRecordAudioView(boolean tag, boolean update) {
        recordVoiceBtn.setSelected(tag);
        if (update) {
            settingHelper.setRecordAudio(tag);
        }
    }

}
