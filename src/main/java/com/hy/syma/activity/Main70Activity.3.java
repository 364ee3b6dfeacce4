package com.hy.syma.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.hy.syma.R;
import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.adapter.MVARAdapter;
import com.hy.syma.adapter.MVFilterAdapter;
import com.hy.syma.adapter.MVScreenAdapter;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.arManage.ARManageInfo;
import com.hy.syma.constants.Config;
import com.hy.syma.controlListeners.OnMoveChangeListener;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.factory.MVTextureFactory;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.MVPictureTextureInfo;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.view.CompassView;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.MainVerticalSeekBar2;
import com.hy.syma.view.MarqueeTextView;
import com.hy.syma.view.SensoryLeftView;
import com.hy.syma.view.TrailLayoutView;
import com.pl.wheelview.WheelView;
import java.io.File;
import java.util.ArrayList;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;

public class Main70Activity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener, ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface, TrailLayoutView.TrailListener, MusicObserver
{
    /**
     * Gates the touch logging in the mvLayout touch listener.
     */
    private static boolean debug = true;
    private SettingHelper settingHelper;
    private ImageView ivBat;
    private FlySendInfo flySendInfo;
    private FlyReceiveInfo flyReceiveInfo;
    private ConstraintLayout radarLayout;
    private CompassView radarView;
    private MainVerticalSeekBar2 ptzView;
    private ImageView ptzUp, ptzDown;
    private LinearLayout eptzRollLayout;
    private ImageLinearLayout ptezImg;
    private ImageLinearLayout recordVoiceBtn;
    private ImageView leftImg, rightImg;
    private MarqueeTextView tvBottomTips;
    private WheelView paramWheel;
    private SensoryLeftView sensoryLeftView;

    private RecyclerView mvFilterView;// 滤镜
    private MVFilterAdapter mvFilterAdapter;

    private RecyclerView mvScreenView;// 贴图
    private MVScreenAdapter mvScreenAdapter;

    private RecyclerView mvArView;  // AR 模型
    private MVARAdapter mvarAdapter;

    private ImageView mvFilterImg;
    private ConstraintLayout mvLayout;
    private GPUImageFilterFactory gpuImageFilterManager; // 滤镜

    private FlyControlManager flyControlManager; // 飞行动作控制

    private String arMusicPath;
    private long lastModelTime;
    private int modelCount;
    private boolean isBottom;
    private boolean isShowControl;
    private int switchCameraIndex;
    private boolean isRotate;

    private void initView()
    {
        mContainerLayout = findViewById(R.id.map_parent_layout);
        mVideoLayout = findViewById(R.id.video_layout);
        mainControlLayout = findViewById(R.id.main_control_layout);
        mainLayout = findViewById(R.id.main_layout);
        mapLayoutParams = (ConstraintLayout.LayoutParams) mContainerLayout.getLayoutParams();
        imgLayoutParams = (ConstraintLayout.LayoutParams) mVideoLayout.getLayoutParams();
        SDInfoLayout = findViewById(R.id.sd_info_layout);
        showRadarIv = findViewById(R.id.show_radar_iv);
        if (settingHelper.getBottomTips()) {
            tvBottomTips.startScroll();
        }else {
            tvBottomTips.setVisibility(View.GONE);
        }


        ivBat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startTcpCPUThread(Config.CMD_RK_CPU_TEMP_REPORT,0);
                // Returning false leaves the long press unconsumed, so a click listener on ivBat
                // can still run when the finger lifts.
                return false;
            }
        });

        radarView.setStyle(1);//设置罗盘风格
        radarView.setDroneRes(R.drawable.hs790_control_gesture1);//设置无人机图标

        ptzUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing sends the full value and releasing sends 50. Returning true consumes
                // the touch so the up event that recentres the control is still delivered.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onEptzTracking(100);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    onEptzTracking(50);
                }
                return true;
            }
        });
        ptzDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onEptzTracking(0);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    onEptzTracking(50);
                }
                return true;
            }
        });

        ptzView.setMax(85);

        ptezImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (eptzRollLayout!= null){
                    if (eptzRollLayout.getVisibility() != View.VISIBLE){
                        eptzRollLayout.setVisibility(View.VISIBLE);
                    }else {
                        eptzRollLayout.setVisibility(View.INVISIBLE);
                    }
                }
                return true;
            }
        });
        // Left sends 0, right sends 100, and release sends 50, which is the same neutral value the
        // pitch buttons use.
        leftImg.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onEptzLeftRight(0);
            }else if(event.getAction() == MotionEvent.ACTION_UP){
                onEptzLeftRight(50);
            }
            return true;
        });
        rightImg.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onEptzLeftRight(100);
            }else if(event.getAction() == MotionEvent.ACTION_UP){
                onEptzLeftRight(50);
            }
            return true;
        });

        // Heights run from 30m to 100m in 10m steps, and the default index 0 selects 30m.
        ArrayList<String> data = new ArrayList<>();
        data.add("30m");
        data.add("40m");
        data.add("50m");
        data.add("60m");
        data.add("70m");
        data.add("80m");
        data.add("90m");
        data.add("100m");
        paramWheel.setData(data);//设置数据
        paramWheel.setDefault(0);//设置默认选中
        // The wheel shows three items at a time.
        paramWheel.setItemNumber(3);//设置item项数，3则显示奇数项
    }

    /**
     * Sends the value both through flyControlManager, together with the current fast mode, and
     * through flySendInfo.
     */
    public void onEptzTracking(int progress){// 俯仰
        flyControlManager.eptzControl(progress, flyReceiveInfo.getRcFastMode());
        controlEPTZ(progress);
    }

    public void controlEPTZ(int progress){
        // 50 is the neutral point and sends 0. Values above 50 send 2 and values below send 1, so
        // the up button's 100 gives 2 and the down button's 0 gives 1.
        if(progress == 50){
            flySendInfo.setPTZ_V(0);
        }else{
            flySendInfo.setPTZ_V(progress > 50 ? 2 : 1);
        }
        notifyFlyCommand();
    }

    public void changeShowMap(boolean isShowMap){
        mContainerLayout.setVisibility(isShowMap ? View.VISIBLE : View.INVISIBLE);
        showRadarIv.setVisibility(isShowMap ? View.VISIBLE : View.INVISIBLE);
        if(isShowMap){
            showRadarIv.bringToFront();
        }
        // The radar and the map are never shown together. bringToFront keeps showRadarIv above the
        // map while the map is visible.
        radarLayout.setVisibility(isShowMap ? View.INVISIBLE : View.VISIBLE);
    }

    private void initSensoryView(){
        sensoryLeftView.setYData(0,255);
        sensoryLeftView.setCanTouch(true);
        sensoryLeftView.setOnMoveChangeListener(new OnMoveChangeListener() {
            @Override
            public void onMoveChange(int type, float x, float y) {
                Log.i("Main70Activity","onMoveChange y:"+y);
                if (type == MotionEvent.ACTION_UP) {
                    flySendInfo.setPTZ_V(0);
                } else {
                    // The y range is 0 to 255, set in initSensoryView, and 128 is the split.
                    // Exactly 128 still sends 1, and lifting the finger sends 0.
                    flySendInfo.setPTZ_V(y > 128 ? 2 : 1);
                }
                notifyFlyCommand();
            }
        });
    }

    private void initMVView(){
        // 1.设置滤镜
        mvFilterAdapter = new MVFilterAdapter(this, gpuImageFilterManager);
        mvFilterView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mvFilterView.setHasFixedSize(true);
        mvFilterView.setAdapter(mvFilterAdapter);
        // No item animator, so rebinding the list does not animate its rows.
        mvFilterView.setItemAnimator(null);
        mvFilterAdapter.notifyDataSetChanged();
        mvFilterAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks are ignored unless preview is running, because each change is queued on
                // the GL thread.
                if (isPreviewing()) {
                    // 切换滤镜
                    getGLARThread().offerFilterChange(gpuImageFilterManager.getFilterById(SDLActivity.getContext(), position));
                    // Any filter except position 0 switches the icon to its highlighted image.
                    mvFilterImg.setImageResource(position != 0 ? R.drawable.mv_filter_pre : R.drawable.mv_filter);
                }
            }
        });
        // 2. screen
        mvScreenAdapter = new MVScreenAdapter(this, new int[]{
                R.drawable.screen1, R.drawable.screen2, R.drawable.screen3,
                R.drawable.screen4, R.drawable.screen6, R.drawable.screen9
        });
        mvScreenView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mvScreenView.setHasFixedSize(true);
        mvScreenView.setAdapter(mvScreenAdapter);
        mvScreenView.setItemAnimator(null);
        mvScreenAdapter.notifyDataSetChanged();
        mvScreenAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isPreviewing()) {
                    // 切换贴图
                    if (getGLARThread().getFinalMatrixList().size() > 0) {//需要有模型在屏幕里才进行帖子的切换刷新
                        Log.d("Main70Activity", "mvScreenAdapter:" + position);
                        getGLARThread().offerFilterChartlet((MVPictureTextureInfo) MVTextureFactory.getTextureInfos().get(0));
                    }
                    getGLARThread().setCount(position);
                }
            }
        });
        // 3.模型
        mvarAdapter = new MVARAdapter(this);
        mvArView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mvArView.setHasFixedSize(true);
        mvArView.setAdapter(mvarAdapter);
        mvArView.setItemAnimator(null);

        mvarAdapter.setAROnItemClickListener(new MVARAdapter.AROnItemClickListener() {
            @Override
            public void onItemClick(int position, ARManageInfo manageInfo) {
                if (isPreviewing()) {
                    // Opening any model resets the sticker count to 0, so stickers and models are
                    // never active together.
                    if (getGLARThread().getCount() != 0) {
                        //只要开启模型就要停止贴图
                        getGLARThread().setCount(0);
                    }
                    // Position 0 shows the control views again and clears the music path. Any
                    // other position hides the controls and points the music path at the model's
                    // file under the app's files directory.
                    if (position > 0) {
                        // 3 秒内快速连续切换模型时的处理
                        long currentModelModify = System.currentTimeMillis();
                        // Only the first load in a 3-second window passes true. It then allows two
                        // more loads that pass false. For example, loads at 0 s, 1 s and 2 s pass
                        // true, false and false, and one at 2.5 s passes true again and restarts
                        // the window.
                        if (currentModelModify - lastModelTime < 3000 && modelCount > 0) {
                            getGLARThread().offerLoadModel(manageInfo, false);
                            modelCount--;
                        } else {
                            lastModelTime = currentModelModify;
                            modelCount = 2;
                            getGLARThread().offerLoadModel(manageInfo, true);
                        }
                        arMusicPath = getFilesDir().toString() + File.separator + manageInfo.getMusicPath();
                        // isShowControl keeps setControlView from being called again when the
                        // state has not changed.
                        if (isShowControl) {
                            isShowControl = false;
                            setControlView(View.INVISIBLE, false, true);
                        }
                        Log.i("Main70Activity", "arMusicPath："+arMusicPath);
                    } else {
                        if (!isShowControl) {
                            isShowControl = true;
                            setControlView(View.VISIBLE, false, true);
                        }
                        getGLARThread().offerLoadModel(manageInfo, true);
                        arMusicPath = null;
                    }
                }
            }
        });
        mvLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (isRotate) {
                    if (debug) {
                        Log.i("Main70Activity", "onTouch: " + event.getAction());
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (OnClickUtil.isFastClick()) {//双击
                                if (debug) {
                                    Log.i("Main70Activity", "onTouch isFastClick");
                                }
                                // A second touch-down soon enough to count as a fast click is sent
                                // to native code as event type 3 and consumed here. Coordinates
                                // are scaled from the view's width and height into a 1280x720
                                // space, so x=540 on a 1080-wide view becomes 640.
                                SDLActivity.nativeOnTouchEvent(3, (int) (event.getX() / width * 1280), (int) (event.getY() / height * 720));
                                return true;
                            }
                        // A down event that is not a fast click has no break, so it falls through
                        // and is sent with its own action code, like move and up.
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_UP:
                            SDLActivity.nativeOnTouchEvent(event.getAction(), (int) (event.getX() / width * 1280), (int) (event.getY() / height * 720));
                            return true;
                    }
                }

                return false;
            }
        });
    }

    private void initSwitchCameraView(){
        switchCameraIndex = settingHelper.getCameraId();
        // isBottom is true only when the stored camera id is 1.
        isBottom = switchCameraIndex == 1;
    }

    private void setRecordAudioView(boolean isStart,boolean notify){
        recordVoiceBtn.setSelected(isStart);
        // notify decides whether the new state is also saved in settings. Either way the button
        // shows it.
        if (notify) {
            settingHelper.setRecordAudio(isStart);
        }
    }

}
