package com.hy.syma.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.gprinter.utils.CallbackListener;
import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.adapter.MVARAdapter;
import com.hy.syma.adapter.MVFilterAdapter;
import com.hy.syma.adapter.MVScreenAdapter;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.arManage.ARManageInfo;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.factory.MVTextureFactory;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.MVPictureTextureInfo;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.view.TrailLayoutView;
import com.lgProLib.lgPro;

import java.io.File;
import org.libsdl.app.SDLActivity;

public class MainActivity extends ARApplication implements
        OnMapCallback, TcpObserver,
        OnMediaCodecErrorListener,
        ChangeFrameCallBack,UdpHandlerInterface,
        FlyReceiveInterface, FromJNIInterface,
        LiveInterface, TrailLayoutView.TrailListener,
        MusicObserver,CallbackListener,lgPro.Callback {


    private boolean isRotate = false;
    private boolean isBottom = false;
    private SettingHelper settingHelper;
    private int switchCameraIndex;
    private AnimationUtil animationUtil;
    private ConstraintLayout dialogTipsLayout;


    private String arMusicPath;
    private boolean isShowControl = false;
    private long lastModelTime;
    private int modelCount;


    /**
     * The views, gpuImageFilterManager and mvLayout must already be assigned before this runs.
     */
    private void initMVView() {
        mvFilterAdapter = new MVFilterAdapter(this, gpuImageFilterManager);
        mvFilterView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mvFilterView.setHasFixedSize(true);
        mvFilterView.setAdapter(mvFilterAdapter);
        // Item animations are disabled, so list refreshes do not animate.
        mvFilterView.setItemAnimator(null);
        mvFilterAdapter.notifyDataSetChanged();
        mvFilterAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks are ignored unless the preview is running.
                if (isPreviewing()) {

                    getGLARThread().offerFilterChange(mvFilterAdapter.getItemInfo(position));
                    // Position 0 shows the plain filter icon, and any other position shows the
                    // selected one.
                    mvFilterImg.setImageResource(position == 0 ? R.drawable.mv_filter : R.drawable.mv_filter_pre);
                }
            }
        });



        //分屏列表
        mvScreenAdapter = new MVScreenAdapter(this, new int[]{
                R.drawable.screen1,
                R.drawable.screen2,
                R.drawable.screen3,
                R.drawable.screen4,
                R.drawable.screen6,
                R.drawable.screen9
        });
        mvScreenView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mvScreenView.setHasFixedSize(true);
        mvScreenView.setAdapter(mvScreenAdapter);
        mvScreenView.setItemAnimator(null);
        mvScreenAdapter.notifyDataSetChanged();
        mvScreenAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isPreviewing()) {
                	// While the final matrix list is non-empty, the chartlet is reset to the first
                	// texture info before the split count changes, so getTextureInfos() must not
                	// be empty here.
                	if (getGLARThread().getFinalMatrixList().size() > 0){
                		Log.d("MainActivity", "mvScreenAdapter:" + position);
						getGLARThread().offerFilterChartlet((MVPictureTextureInfo) MVTextureFactory.getTextureInfos().get(0));
					}
                    getGLARThread().setCount(position);
                }
            }
        });

        //ar列表
        mvarAdapter = new MVARAdapter(this);
        mvArView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mvArView.setHasFixedSize(true);
        mvArView.setAdapter(mvarAdapter);
        mvArView.setItemAnimator(null);
        mvarAdapter.setAROnItemClickListener(new MVARAdapter.AROnItemClickListener() {
            @Override
            public void onItemClick(int position, ARManageInfo info) {
                if (isPreviewing()) {
                	// Choosing any AR item drops the split-screen count back to 0.
                	if (getGLARThread().getCount() != 0){
                		getGLARThread().setCount(0);
					}
                    if (position > 0) {
                        long currentTime = System.currentTimeMillis();
                        boolean isFirst = true;

                        // Throttles model loads. The first click in a window loads with isFirst
                        // true and allows two more non-first loads within 3000 ms. For example,
                        // clicks at 0, 1000, 2000 and 2500 ms give true, false, false, then true
                        // again, because the count is used up and the window restarts at 2500.
                        if (currentTime - lastModelTime < 3000 && modelCount > 0) {
                            isFirst = false;
                            --modelCount;
                        } else {
                            isFirst = true;
                            lastModelTime = currentTime;
                            modelCount = 2;
                        }
                        getGLARThread().offerLoadModel(info, isFirst);
                        // The music path is resolved under the app's files directory.
                        arMusicPath = getFilesDir().toString() + File.separator+ info.getMusicPath();
                        // isShowControl makes setControlView run only when the state flips, not on
                        // every click.
                        if (isShowControl){
                            isShowControl = false;
                            setControlView(4,false,true);
                        }
                        Log.i("MainActivity","arMusicPath："+arMusicPath);
                    } else {
                        // Position 0 skips the throttle, always loads as first and clears
                        // arMusicPath.
                        if (!isShowControl){
                            isShowControl = true;
                            setControlView(0,false,true);
                        }
                        getGLARThread().offerLoadModel(info, true);
                        arMusicPath = null;
                    }
                }
            }
        });




        mvLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches reach native code only while isRotate is set. Otherwise false is
                // returned so the layout does not consume them.
                if (isRotate) {
                    if (debug)
                        Log.i("MainActivity", "onTouch: " + event.getAction());
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (OnClickUtil.isFastClick()) {
                                if (debug)
                                    Log.i("MainActivity", "onTouch isFastClick");
                                // Maps the touch into a fixed 1280x720 space. For example, with a
                                // width of 1920, x = 960 becomes 640. A fast repeated down is sent
                                // as action 3 instead of ACTION_DOWN and is consumed here.
                                SDLActivity.nativeOnTouchEvent(3, (int) (event.getX() / width * 1280), (int) (event.getY() / height * 720));
                                return true;
                            }
                            // not a fast click: forwarded like up/move below
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE:
                            SDLActivity.nativeOnTouchEvent(event.getAction(), (int) (event.getX() / width * 1280), (int) (event.getY() / height * 720));
                            return true;
                        // Other actions, such as pointer down and up, are not forwarded or
                        // consumed.
                        default:
                            return false;
                    }
                }
                return false;
            }
        });


    }

    private void initSwitchCameraView() {
        switchCameraIndex = settingHelper.getCameraId();
        // Camera id 1 marks isBottom; any other id clears it.
        isBottom = switchCameraIndex == 1;
    }

    //显示提示对话框
    public void showTipDialog(String tips) {
        // The text is set on every call, even when the dialog is already visible.
        if (dialogTipsLayout.getVisibility() != View.VISIBLE) {
            dialogTipsLayout.setVisibility(View.VISIBLE);
        }
        tipsDialogTv.setText(tips);
    }

    //隐藏提示对话框
    public void hideTipDialog() {
        if (dialogTipsLayout.getVisibility() != View.GONE) {
            // The check keeps repeated hide calls from replaying the exit animation. The animation
            // starts before the view is set to GONE.
            dialogTipsLayout.startAnimation(animationUtil.getAlphaExitAnim());
            dialogTipsLayout.setVisibility(View.GONE);
        }
    }
    private static boolean debug = true;

    private ConstraintLayout mvLayout;
    private MVFilterAdapter mvFilterAdapter;
    private RecyclerView mvFilterView;
    private MVScreenAdapter mvScreenAdapter;
    private RecyclerView mvScreenView;
    private MVARAdapter mvarAdapter;
    private RecyclerView mvArView;

    private ImageView mvFilterImg;


    private TextView tipsDialogTv;

    private GPUImageFilterFactory gpuImageFilterManager;


}
