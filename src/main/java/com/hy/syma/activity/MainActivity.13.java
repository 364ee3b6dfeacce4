package com.hy.syma.activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.gprinter.utils.CallbackListener;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.filter.GPUImageSquareInfo;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.MainFlySetFragment;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.AACInfo;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.mv.MVMusicFragment;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.usb.USBAoaHeart;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.TrailLayoutView;
import com.lgProLib.lgPro;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendControl;
import org.libsdl.app.FlySendInfo;

public class MainActivity extends ARApplication implements OnMapCallback, TcpObserver,  OnMediaCodecErrorListener, ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface, TrailLayoutView.TrailListener,MusicObserver ,CallbackListener,lgPro.Callback {

    private static boolean debug = true;

    private boolean h264Init;

    private boolean delayIFrame;


    private CameraInfo cameraInfo;//摄像设备返回的信息


    private ArrayList<String> imageParamData;// 图传参数数据
    private int imageSteamConfigIndex;
    private boolean isSetGPUImageView;
    private long live555Count;

    private int tempWidth, tempHeight;

    private boolean showMiniFrame;

    private int switchCameraIndex;

    private Handler accessoryHandler;


    private void initAccessoryHandler() {
        // Gives accessory messages their own looper thread, separate from handler. Returning true
        // marks every message as handled, including values other than -3 and -8.
        HandlerThread handlerThread = new HandlerThread("HeadPresenter.AccessoryHandlerThread");
        handlerThread.start();
        accessoryHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case -3:
                        live555Count = 0;
                        break;
                    case -8:
                        // The heartbeat is handed to handler, so the fragment and live555Count are
                        // touched on that handler's thread rather than on the accessory thread.
                        USBAoaHeart newHeart = (USBAoaHeart) msg.obj;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (newHeart.getPairflag() == 0) {
                                    live555Count = 0;
                                }
                                if (mainFlySetFragment != null)
                                    mainFlySetFragment.updateRcVersion(accessoryUsbHelper.getVersion());
                            }
                        });
                        break;
                }
                return true;
            }
        });
    }




    public static void saveFile(byte[] array, int offset, int count, String fileName, boolean append) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName, append);
            fos.write(array, offset, count);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String outFile;
    private OutputStream outputStream;
    public void saveH264(byte[] data) {
        if(debug)Log.w("MainActivity","saveH264:"+data.length);
        // The stream is opened only on the first call and kept for later calls. Without append,
        // opening it overwrites any existing test.h264.
        if(!h264Init){
            outFile  = Environment.getExternalStorageDirectory().getPath() + "/test.h264";
            try {
                outputStream = new FileOutputStream(outFile);
                if(debug)Log.w("MainActivity","saveH264 outFile:"+outFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            h264Init = true;
        }
        try {
            outputStream.write(data, 0, data.length);
            // Flushing after each write keeps every chunk on disk, since the stream is never
            // closed here.
            outputStream.flush();
            if(debug)Log.w("MainActivity","saveH264 write data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    private SimpleDataPool<byte[]> yuvPool;
    private ByteBuffer byteBuffer;

    private int recordFps;
    private FlySendControl      flySendControl;
    // 飞机遥控发送控制包
    private FlySendInfo flySendInfo;
    // 飞机回传数据包
    private FlyReceiveInfo      flyReceiveInfo;


    private AnimationUtil animationUtil;
    private FlyControlManager flyControlManager;
    private AccessoryUsbHelper accessoryUsbHelper;

    private SettingHelper settingHelper;
    private TcpObservable tcpObservable;

    private MainFlySetFragment   mainFlySetFragment;

    private ConstraintLayout mvArLayout;

    private TextView mvNameTv;

    private ImageView mvDetectImg;

    private ConstraintLayout tipsLayout;
    private TextView tipsTv;
    private TextView osdInfo;
    private TextView tvModeInfo;
    private ImageView topBg;

    private ImageView mainGpsInfoBtn;


    ///////// MV ////////
    private MVMusicFragment   mvMusicFragment;
    private MusicManagerInfo musicManagerInfo;

    private int ncnnTimeCount;
    private int ncnnCount;

    //传感器
    private SensorManager mSensorManager;


    private Handler handler ;

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("MainActivity", "The selected resultCode is:" + resultCode + "; requestCode:" + requestCode);
        // Only request 1000 is handled, and only the first entry of "paths" is used, so the list
        // must be non-empty.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            List<String> paths = data.getStringArrayListExtra("paths");

            Log.i("MainActivity", "selected " + paths.size());
            Log.i("MainActivity", "The selected paths is:" + data.getStringExtra("path"));
            Log.i("MainActivity", "The selected path is:" + paths.get(0));
            File file = new File(paths.get(0));
            // The test is on the whole absolute path. The display name drops ".aac", so "song.aac"
            // becomes "song".
            if(file.getAbsolutePath().contains(".aac")){
                AACInfo aacInfo = new AACInfo(0, file.getAbsolutePath(), 20, file.getName().replace(".aac",""),file.getName());
                if (debug) Log.i("MainActivity", "getAACListFrom aacInfo:" + aacInfo.toString());
                MusicManagerInfo musicManagerInfo = new MusicManagerInfo(aacInfo);
                //播放音乐
                updateMusicManagerInfo(musicManagerInfo);
            }
        }
    }


    @Override
    public void onSetYuvBuffer(int width, int height, byte[] animBuffer) {
        if (debug) Log.i("MainActivity", "onSetYuvBuffer NEW outputBuffer");
        long timer = System.currentTimeMillis();
        byte[] buffer;
        // Every frame takes a buffer from yuvPool. When byteBuffer is set it supplies the bytes
        // and is cleared for the next frame. Otherwise animBuffer must hold at least as many bytes
        // as the pooled buffer.
        if (byteBuffer != null) {
            buffer = yuvPool.borrowObject();
            byteBuffer.get(buffer);
            if (debug) Log.i("MainActivity", "onSetYuvBuffer clear");
            byteBuffer.clear();
        } else {
            buffer = yuvPool.borrowObject();
            System.arraycopy(animBuffer, 0, buffer, 0, buffer.length);
            if (debug)
                Log.w("onSetYuvBuffer", "changeInputSize width:" + width + "; height:" + height + "; bufferSize:" + animBuffer.length);
        }
        if (debug) Log.w("onSetYuvBuffer", "changeInputSize width:" + width + "; height:" + height);
        // The new size is sent only when it differs from the last one sent. tempWidth and
        // tempHeight change only once a GL thread has taken the size, so a change seen while no
        // thread exists is sent again with a later frame.
        if (getGLARThread()!=null&&(tempWidth != width || tempHeight != height)) {
            getGLARThread().offerChangeSize(width, height);
            tempWidth = width;
            tempHeight = height;
        }
        setYuvBufferToQueue(buffer);
        timer = System.currentTimeMillis() - timer;
    }

    @Override
    public void onNcnnDetectTime(int time) {
        // These running totals allow an average detection time to be taken later as ncnnTimeCount
        // / ncnnCount.
        ncnnTimeCount += time;
        ncnnCount++;
        handler.sendMessage(handler.obtainMessage(117, time));
    }

    public void setYuvBufferToQueue(byte[] buffer) {
        if(getGLARThread()!=null){
            // One-shot flag: message 114 is sent only for the first frame queued after
            // isSetGPUImageView is set.
            if(isSetGPUImageView){
                isSetGPUImageView = false;
                handler.sendEmptyMessage(114);
            }
            getGLARThread().offerRequestRender(buffer);
        }
    }

    @Override
    public void onSetNetType(int netType) {
        // netFirst is cleared before the type is stored, and the message carries the new type.
        settingHelper.setNetFirst(false);
        settingHelper.setNetType(netType);
        handler.sendMessage(handler.obtainMessage(56, netType));
        if (debug)
            Log.w("MainActivity", "onSetNetType netFirst:" + netType + " " + settingHelper.getNetFirst());
    }

    @Override
    public void onStartFollow() {
        // 启动跟随功能
        if (debug) Log.w("MainActivity", "onStartFollow");
        handler.sendEmptyMessage(88);

    }

    @Override
    public void updateMusicManagerInfo(MusicManagerInfo musicManagerInfo) {
        this.musicManagerInfo = musicManagerInfo;
        // The fragment is dismissed even for null. Null clears the field but leaves the name and
        // icon as they were.
        mvMusicFragment.dismiss();
        if(musicManagerInfo!=null){
            mvNameTv.setText(musicManagerInfo.getName());
            mvDetectImg.setImageResource(R.drawable.mv_music_delect);
        }

    }

    @Override
    public void onSetDetectSquare(boolean singlePersonMode, boolean multiPersonMode, int[] squareData) {
        if(getGLARThread()!=null){
            getGLARThread().offerRequestSquare(new GPUImageSquareInfo(singlePersonMode,multiPersonMode,squareData));
        }

    }

    private void switchCamera(int cameraIndex){
        // Each case sets the next camera index: 0 goes to 1, and 1 goes to 2 only on firmware
        // above 10007 with frame-in-frame support, otherwise to 0. Both 2 and 3 go to 0, turning
        // the mini frame on or off. Only cases 0 and 1 set delayIFrame.
        switch (cameraIndex){
            case 0:
                delayIFrame =  true;
                isBottom = true;
                switchCameraIndex = 1;
                break;
            case 1:
                if(cameraInfo != null && cameraInfo.getFirmwareVersion() > 10007 && cameraInfo.isSupportFrameInFrame()){
                    showMiniFrame = true;
                    switchCameraIndex = 2;
                }else{
                    switchCameraIndex = 0;
                }
                delayIFrame =  true;
                isBottom = false;
                break;
            case 2:
                showMiniFrame = true;
                isBottom = false;
                switchCameraIndex = 0;
                break;

            case 3:
                showMiniFrame = false;
                isBottom = false;
                switchCameraIndex = 0;
                break;
        }

        //发送设置相机状态指令
        startTcpThread(Config.PERSPECTIVE,"csi_num", switchCameraIndex);
        settingHelper.setCameraId(switchCameraIndex);

        // Firmware exactly 10007 matches neither this test nor the frame-in-frame test above.
        if (cameraInfo != null && cameraInfo.getFirmwareVersion() < 10007) {
            live555Count = -1;
        }

    }

    public void startSensorListening() {
        // 注册监听
        mSensorManager.registerListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopSensorListening() {
        // Unregistering removes the listener from every sensor it was registered for.
        mSensorManager.unregisterListener(listener);
    }


    private SensorEventListener listener;

    private void showARLayout(){
        if(mvArLayout.getVisibility() == View.VISIBLE){
            mvArLayout.setVisibility(View.GONE);
        }else{
            hideFrameLayout(false);
            mvArLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideFrameLayout(boolean needDelay) {
        mvArLayout.setVisibility(View.GONE);
    }

    // 获取两点间角度函数
    private double getAngle(double LatA, double LonA, double LatB, double LonB) {
        // Turns two latitude/longitude points in degrees into the direction of B as seen from A,
        // in degrees counterclockwise from east. For example, A=(0,0) and B=(0,1) gives 0, B due
        // north gives 90, due west gives 180 and due south gives 270. Identical points return -1.
        double a = LatA / 180 * Math.PI;
        double b = LonA / 180 * Math.PI;
        double c = LatB / 180 * Math.PI;
        double d = LonB / 180 * Math.PI;

        if (b == d) {
            if (a > c) {
                return 270;
            } else if (a < c) {
                return 90;
            } else {
                return -1;
            }
        } else {
            double d1 = 4 * Math.pow(Math.sin((a - c) / 2), 2);
            double d2 = Math.pow((Math.sin((b - d) / 2) * (Math.cos(a) - Math.cos(c))), 2);
            double d3 = Math.sin(Math.abs(b - d) / 2) * (Math.cos(a) + Math.cos(c));
            // When d3 is positive, pk lies between 0 and 90. The four branches below then move it
            // into the quadrant given by the signs of the latitude and longitude differences.
            double pk = Math.atan(Math.sqrt((d1 - d2)) / d3) / Math.PI * 180;

            if (b > d) {
                if (a > c)
                    return 180 + pk;
                else {
                    return 180 - pk;
                }

            } else {
                if (a > c)
                    return 360 - pk;
                else
                    return pk;
            }
        }
    }


    private void startSetSteamThread(int width, int height, int fps) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The send runs in the task given to ThreadManagerHelper, keeping socket I/O off
                // the caller's thread.
                tcpObservable.send(JsonUtil.createSetSteamJson(Config.CMD_MAINCAMERA_PIXEL_FPS_SET, width, height, fps));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(t);
    }






    private void startTcpCheckStreamFormatThread() {
        // 视屏流格式検出
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createLiveFormat(1, ""));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(t);
    }


    private boolean isBottom ;


    // 调用此方法来处理OSD
    private void updateOSD() {
        // 主屏OSD处理
        if (settingHelper.isShowOSD() && imageSteamConfigIndex >= 0) {
            // Shows the entry text before its first "(", so "ab(cd)" shows "ab". Every entry
            // reaches this substring call and must contain "(".
            String info = imageParamData.get(imageSteamConfigIndex).substring(0,
                    imageParamData.get(imageSteamConfigIndex).indexOf("("));
            osdInfo.setText(info);
        } else {
            // 分配录像帧率
            if (imageSteamConfigIndex == 1) {
                recordFps = 30;
            } else if (imageSteamConfigIndex == 2) {
                recordFps = 40;
            } else {
                recordFps = 25;
            }
            osdInfo.setText("");
        }
    }



    public void openFarFly() {
        // With no cameraInfo, or protocol 1001 or 1002, the command goes through flySendInfo and
        // is cleared after 1000 ms. Otherwise it goes through flySendControl and is cleared after
        // 1500 ms. The flag is a pulse: it is set to 1, sent, and set back to 0 later.
        if (cameraInfo != null && cameraInfo.getProtoVersion() != 1001 && cameraInfo.getProtoVersion() != 1002) {
            flySendControl.setFarFly(1);
            flyControlManager.updateFlySendControl(flySendControl);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendControl.setFarFly(0);
                    flyControlManager.updateFlySendControl(flySendControl);
                }
            }, 1500);
        } else {
            flySendInfo.setGoaway(1);
            notifyFlyCommand();
            // GPS is resumed only for the length of the pulse and paused again when the flag is
            // cleared.
            flyControlManager.resumeGPS();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setGoaway(0);
                    notifyFlyCommand();
                    flyControlManager.pauseGPS();
                }
            }, 1000);
        }
    }

    public void openSkyFly() {
        if (cameraInfo != null && cameraInfo.getProtoVersion() != 1001 && cameraInfo.getProtoVersion() != 1002) {
            flySendControl.setSkyFly(1);
            flyControlManager.updateFlySendControl(flySendControl);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendControl.setSkyFly(0);
                    flyControlManager.updateFlySendControl(flySendControl);
                }
            }, 1500);
        } else {
            flySendInfo.setFastup(1);
            notifyFlyCommand();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setFastup(0);
                    notifyFlyCommand();
                }
            }, 1000);
        }
    }

    public void openSpiraFly() {
        if (cameraInfo != null && cameraInfo.getProtoVersion() != 1001 && cameraInfo.getProtoVersion() != 1002) {
            flySendControl.setSpiraFly(1);
            flyControlManager.updateFlySendControl(flySendControl);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendControl.setSpiraFly(0);
                    flyControlManager.updateFlySendControl(flySendControl);
                }
            }, 1500);
        } else {
            flySendInfo.setTurnaround(1);
            notifyFlyCommand();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setTurnaround(0);
                    notifyFlyCommand();
                }
            }, 1000);
        }
    }

    private void setTipsText(int strId, boolean isForceUpdate) {
        ToastUtil.showToast(this,strId);
    }

    private void setTipsText(int strId) {
        setTipsText(strId, true);
    }


    private void checkDialogTips() {

        // With no TCP connection the tips stay hidden whatever the battery level. Level 1 and
        // level 2 show different texts.
        if (!tcpObservable.isConnect()) {
            tipsLayout.setVisibility(View.GONE);
            return;
        }

        if (flyReceiveInfo.getLowBat() == 1) {
            // 第一档低电压
            tipsLayout.setVisibility(View.VISIBLE);

            tipsTv.setText(R.string.low_bat_tips1_pre);
        } else if (flyReceiveInfo.getLowBat() == 2) {
            // 第二档低电压
            tipsLayout.setVisibility(View.VISIBLE);

            tipsTv.setText(R.string.low_bat_tips2_pre);
        } else {
            tipsLayout.setVisibility(View.GONE);

        }
    }
    private void updateFlyModel() {
        String CurrentFlyMode;
        // An RC state of 3 takes precedence over every GPS mode.
        if (flyReceiveInfo.getRcFastMode() == 3) {
            CurrentFlyMode = getString(R.string.rc_disconnect);
            topBg.setImageResource(R.drawable.hong);
        } else if (flyReceiveInfo.getMode_gps() == 1) {
            CurrentFlyMode = getString(R.string.gps_mode);
            if (flyReceiveInfo.getGpsFine() == 1) {
                topBg.setImageResource(R.drawable.lv);
                // The blink animation starts only when the button changes to selected and stops
                // only when it changes back, so repeated updates do not restart it.
                if (mainGpsInfoBtn.isSelected()) {
                    mainGpsInfoBtn.setSelected(false);
                    mainGpsInfoBtn.clearAnimation();
                }
            } else {
                topBg.setImageResource(R.drawable.hong);
                if (mainGpsInfoBtn.isSelected() == false) {
                    mainGpsInfoBtn.setSelected(true);
                    mainGpsInfoBtn.startAnimation(animationUtil.getRecordAnim());
                }
            }
        } else if (flyReceiveInfo.getMode_gps() == 2) {
            CurrentFlyMode = getString(R.string.optical_mode);
            topBg.setImageResource(R.drawable.huang);
            if (mainGpsInfoBtn.isSelected() == false) {
                mainGpsInfoBtn.setSelected(true);
                mainGpsInfoBtn.startAnimation(animationUtil.getRecordAnim());
            }
        } else {
            CurrentFlyMode = getString(R.string.optical_mode);
            topBg.setImageResource(R.drawable.hong);
            if (mainGpsInfoBtn.isSelected() == false) {
                mainGpsInfoBtn.setSelected(true);
                mainGpsInfoBtn.startAnimation(animationUtil.getRecordAnim());
            }
        }

        // Specialfly replaces the flight-mode suffix; modes 0 and unknown values add no suffix.
        if (flyReceiveInfo.getSpecialfly() == 1) {
            CurrentFlyMode = CurrentFlyMode + "(" + getString(R.string.specialfly) + ")";
        } else {
            switch (flyReceiveInfo.getFlyMode()) {
                case 2:
                    CurrentFlyMode = CurrentFlyMode + "(" + getString(R.string.gps_track) + ")";
                    break;
                case 3:
                    CurrentFlyMode = CurrentFlyMode + "(" + getString(R.string.round) + ")";
                    break;
                case 4:
                    CurrentFlyMode = CurrentFlyMode + "(" + getString(R.string.way) + ")";
                    break;
                case 0:
                default:
                    break;
            }
        }
        tvModeInfo.setText(CurrentFlyMode);
    }

}
