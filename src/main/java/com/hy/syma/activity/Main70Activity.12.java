package com.hy.syma.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaCodec;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.decoder.HYMediaCodecCallback;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.filter.GPUImageSquareInfo;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.helper.WifiHelper;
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
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.SendTcpUtil;
import com.hy.syma.view.TrailLayoutView;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import org.libsdl.app.SDLActivity;


/**
 * Activity that takes live video frames, gates them by NAL unit type until the decoder can start
 * cleanly, adds Annex-B start codes and hands YUV output to the GL thread.
 */
public class Main70Activity extends ARApplication implements
        OnMapCallback,
        TcpObserver,
        OnMediaCodecErrorListener,
        ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface,
        FromJNIInterface, LiveInterface,
        TrailLayoutView.TrailListener,
        MusicObserver {
    private static boolean debug = true;
    public static int followMode = 4;
    private static MediaCodec mCodec;
    public static boolean isMosaic = false;
    protected boolean isPortrait;
    private TcpObservable tcpObservable;
    private AccessoryUsbHelper accessoryUsbHelper;
    private MusicManagerInfo musicManagerInfo;
    private boolean isError;
    private SensorManager mSensorManager;
    private WifiInfo wifiInfo;
    private int signalLevel;
    private boolean isSetGPUImageView;

    private boolean h264Init;
    private OutputStream outputStream;
    private String outFile;
    private byte[] sps;
    private byte[] pps;
    private String lastSPS;
    private SimpleDataPool<byte[]> yuvPool;
    private SimpleDataPool<byte[]> framePool;
    private HYMediaCodecCallback hyMediaCodecCallback;
    private View arView;
    private CameraInfo cameraInfo;
    private boolean delayIFrame;
    private boolean isBottom;
    private boolean showMiniFrame;
    private int switchCameraIndex;
    private int tempWidth;
    private int tempHeight;
    private boolean isTmpPortrait;
    private boolean isTestMosaic;
    private long decodecCount;
    private ImageView mvDetectImg;
    private TextView mvNameTv;
    private ConstraintLayout mvArLayout;
    private MVMusicFragment mvMusicFragment;
    private SettingHelper settingHelper;
    private SensorEventListener listener;
    private Handler handler;
    private ByteBuffer byteBuffer;
    private int mediaCodecWidth;
    private int mediaCodecHeight;


    @Override
    public void onSetNetType(int netType) {
        settingHelper.setNetFirst(false);
        settingHelper.setNetType(netType);
        // Stores the choice first, then tells the UI thread through message 56 with the type as
        // its payload.
        handler.sendMessage(
                handler.obtainMessage(56, Integer.valueOf(netType))
        );
        if (debug)
            Log.w("Main70Activity", "onSetNetType netFirst:" + netType + " " + settingHelper.getNetFirst());
    }

    @Override
    public void onStartFollow() {
        if (debug)
            Log.w("Main70Activity", "onStartFollow");
        handler.sendEmptyMessage(88);
    }

    /**
     * Errors are only printed, never rethrown; with append false an existing file is truncated
     * before writing.
     */
    public static void saveFile(byte[] data, int offset, int length, String path, boolean append) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path, append);
            outputStream.write(data, offset, length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flush and close happen in finally, so the stream is released even when the write
            // fails.
            if (null != outputStream) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void saveH264(byte[] data) {
        if (debug)
            Log.w("Main70Activity", "saveH264:" + data.length);

        // The output file is created, and truncated, only on the first call; later calls reuse the
        // same stream.
        if (!h264Init) {
            outFile = Environment.getExternalStorageDirectory().getPath() + "/test.h264";
            try {
                outputStream = new FileOutputStream(outFile);
                if (debug)
                    Log.w("Main70Activity", "saveH264 outFile:" + outFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            h264Init = true;
        }
        try {
            outputStream.write(data, 0, data.length);
            outputStream.flush();
            if (debug)
                Log.w("Main70Activity", "saveH264 write data");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }


    private boolean isH265;
    private int dataCount;
    private int fps;

    //live555 连接错误回调
    @Override
    public void onGetResult(int result) {
        if (debug)
            Log.v("Main70Activity", "onGetResult:live555  /" + (result == 0));
        if (handler != null) {
            // Zero means success and is ignored; any other value triggers message 49.
            if (result != 0) {
                handler.sendEmptyMessage(49);
            }
        }

    }

    private long live555Count;

    //live555 获取到视频帧
    @Override
    public void onGetFrame(byte[] buffer) {
        // Empty buffers are dropped here, so later code can always read buffer[0].
        if (isTestMosaic || buffer.length == 0) {
            if (debug)
                Log.d("Main70Activity", "live555:I am a mosaic");
            return;
        }

        // This is a watchdog. Every frame re-arms message 260, so it fires only after 20 s without
        // frames, and only when not in USB accessory mode.
        if (!accessoryUsbHelper.isUsbAccessoryModel()) {
            if (handler.hasMessages(260)) {
                handler.removeMessages(260);
            }
            handler.sendEmptyMessageDelayed(260, 20000);
        }


        // While the codec is missing or in error, frames are dropped. Message 262 throttles the
        // parameter request to at most once every 2 s.
        if (mCodec == null || isError) {
            if (!handler.hasMessages(262)) {
                handler.sendEmptyMessageDelayed(262, 2000);
                SendTcpUtil.startTcpThread(tcpObservable, Config.SYS_PARAM_GET, -1);
                if ((this.cameraInfo = settingHelper.getCameraInfo()) != null) {
                    if (!isPreviewing()) {
                        handler.sendEmptyMessage(33);
                    }

                }
            }
            return;
        }

        if (debug)
            Log.w("Main70Activity", "live555 mCount_xx :" + buffer[0] + " mCount: " + live555Count + " " + buffer.length);
        int count = buffer.length;
        dataCount += count;
        // live555Count tracks the H.264 start sequence: 0 means waiting for SPS (type 7), 1 means
        // SPS seen, 2 means PPS (type 8) seen, and then only an IDR (type 5) is let through. Any
        // new SPS restarts the count at 1.
        if (!isH265) {

            //H264判断是否是sps/pps/idr

            if (live555Count == 0 || ((byte) (buffer[0] & 0x1f)) == 7) {

                if (((byte) (buffer[0] & 0x1f)) == 7) {
                    live555Count = 1;
                } else {
                    return;
                }
                //  sps
            } else if (((byte) (buffer[0] & 0x1f)) == 8) {
                //  pps
                live555Count++;
            } else {
                //如果是sps pps已经收到，只接收关键帧
                if (live555Count == 2 || (delayIFrame)) {
                    // idr
                    if (((byte) (buffer[0] & 0x1f)) == 5) {
                        delayIFrame = false;
                    } else {
                        return;
                    }
                    live555Count++;
                }
            }

        } else {
            //H265判断是否是vps/sps/pps/idr

            if (live555Count == 0 || ((buffer[0] & 0x7E) >> 1) == 32) {
                if (((buffer[0] & 0x7E) >> 1) == 32) {
                    live555Count = 1;
                } else {
                    return;
                }
                //  sps
            } else if (((buffer[0] & 0x7E) >> 1) == 33) {
                String sps = ConverterUtil.bytes2Hex(buffer);
                if (lastSPS.isEmpty()) {
                    lastSPS = sps;
                } else {
                    // A changed H.265 SPS means new stream parameters, so the codec is restarted.
                    // The first SPS is only recorded.
                    if (!lastSPS.equals(sps)) {
                        lastSPS = sps;
                        stopCodec();
                        startCodec();
                    }
                }
                live555Count++;
            } else if (((buffer[0] & 0x7E) >> 1) == 34) {
                //  PPS
                live555Count++;
            } else {
                //如果是vps/sps/pps 已经收到，只接收关键帧
                if (live555Count == 3 || delayIFrame) {
                    //IDR_W_RADL 19
                    if (((buffer[0] & 0x7E) >> 1) == 19) {
                        delayIFrame = false;
                    } else {
                        return;
                    }
                    live555Count++;
                }
            }

        }

        try {
            fps++;
            // 加入起始码 0x00 0x00 0x00 0x01
            byte[] realData = framePool.borrowObject();
            System.arraycopy(buffer, 0, realData, 4, buffer.length);
            realData[0] = 0;
            realData[1] = 0;
            realData[2] = 0;
            realData[3] = 1;
            if (!isH265 && (realData[4] & 0x1F) == 7) {
                // 记录下最新的sps
                if (debug) {
                    Log.i("Main70Activity", "live555 new sps!" + ConverterUtil.bytes2Hex(realData));

                }
                // Once the stream is running, an SPS that differs from the previous one sets
                // isMosaic.
                if (live555Count > 0) {
                    if (!Arrays.equals(sps, realData)) {
                        isMosaic = true;
                    }
                }
                sps = realData;
            } else if (!isH265 && (realData[4] & 0x1F) == 8) {
                if (debug) {
                    Log.i("Main70Activity", "live555 new pps!" + ConverterUtil.bytes2Hex(realData));

                }
                pps = realData;
            }

            // A buffer passed to putData belongs to the decoder from then on. Otherwise it goes
            // straight back to the pool, so frames that arrive before the codec is ready are lost.
            if (hyMediaCodecCallback != null && hyMediaCodecCallback.isCodecReady()) {
                hyMediaCodecCallback.putData(realData, count + 4);
            } else {
                framePool.returnObject(realData);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (debug)
                Log.e("Main70Activity", "printStackTrace:" + e.getMessage());
            handler.sendEmptyMessage(57);
        }
    }

    //启动直播
    private void liveInit(int type, String ip, boolean isFlyPan) {
        if (accessoryUsbHelper.isConnect()) {
            String addr = "";
            // Type 0 is H.264, type 3 is H.265 and type 1 uses a different stream path. Any other
            // type leaves addr empty.
            switch (type) {
                case 0:
                    addr = "rtsp://rtsp_user:PASSWORD_PLACEHOLDER@" + ip + ":19200/HYSymaH264VideoSMS";
                    break;
                case 3:
                    addr = "rtsp://rtsp_user:PASSWORD_PLACEHOLDER@" + ip + ":19200/HYSymaH265VideoSMS";
                    break;
                case 1:
                    addr = "rtsp://" + ip + "/encavc0-stream";
                    break;
            }
            accessoryUsbHelper.connectFileOrStream(1, addr);

        } else {
            SDLActivity.liveInit(type, isFlyPan);
        }
    }

    @Override
    public void changeFrameSize(ByteBuffer texture, final int mWidth, final int mHeight) {
        // 4 is above both gate values (2 for H.264, 3 for H.265), so after a size change frames
        // are no longer held back for parameter sets.
        live555Count = 4;

        mediaCodecWidth = mWidth;
        mediaCodecHeight = mHeight;
        if (debug) {
            Log.i("Main70Activity", "set mediaCodecWidth:" + mediaCodecWidth + "," + mediaCodecHeight);

        }
        byteBuffer = texture;
        Supplier<byte[]> yuvFactory = () -> {
            Log.i("Main70Activity", "对象池 创建yuvFactory");
            // This is YUV 4:2:0 at 1.5 bytes per pixel. For example, 1280x720 gives 921600 * 3 / 2
            // = 1382400 bytes.
            return new byte[mWidth * mHeight * 3 / 2];
        };
        // The old pool is cleared and the GL thread gets the new one, so no buffer of the old size
        // is handed out again.
        if (yuvPool != null) {
            yuvPool.clear();
        }
        yuvPool = new SimpleDataPool<>(yuvFactory, 5, 20, mWidth * mHeight * 3 / 2);
        if (getGLARThread() != null) getGLARThread().setYuvPool(yuvPool);
        isMosaic = false;
        handler.sendEmptyMessage(52);
    }

    //live555关闭
    private void liveStop() {
        if (mCodec != null) {
            if (debug)
                Log.d("Main70Activity", "liveStop");
            // The native stream is shut down before the codec. If stopCodec throws, mCodec is set
            // to null so that onGetFrame takes the restart path.
            SDLActivity.liveShutDown();
            try {
                decodecCount = 0;
                stopCodec();

            } catch (Exception e) {
                e.printStackTrace();
                if (debug)
                    Log.d("Main70Activity", "top:" + e.toString());
                mCodec = null;
            }
            if (debug)
                Log.d("Main70Activity", "liveStop end");
        }
    }

    /*  设置解码后回调数据 */
    public void setYuvBufferToQueue(byte[] yuv) {
        if (getGLARThread() != null) {
            // One-shot flag: message 114 goes out only for the first frame after it is set.
            if (isSetGPUImageView) {
                isSetGPUImageView = false;
                handler.sendEmptyMessage(114);
            }
            getGLARThread().offerRequestRender(yuv);
        }
    }

    public void startSensorListening() {
        mSensorManager.registerListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopSensorListening() {
        mSensorManager.unregisterListener(listener);
    }

    /**
     * 选择音乐
     */
    @Override
    public void updateMusicManagerInfo(MusicManagerInfo musicManagerInfo) {
        this.musicManagerInfo = musicManagerInfo;
        if (mvMusicFragment != null && mvMusicFragment.isAdded()) {
            mvMusicFragment.dismiss();
        }
        if (musicManagerInfo != null) {
            mvNameTv.setText(musicManagerInfo.getName());
            mvDetectImg.setImageResource(com.hy.syma.R.drawable.mv_music_delect);
        }
    }

    @Override
    public void onSetDetectSquare(boolean isPlay, boolean isShowRect, int[] rectInfo) {
        if (getGLARThread() != null)
            getGLARThread().offerRequestSquare(new GPUImageSquareInfo(
                    isPlay,
                    isShowRect,
                    rectInfo
            ));
    }

    @Override
    public void onSetYuvBuffer(int width, int height, byte[] realData) {
        System.currentTimeMillis();
        byte[] yuv;
        if (byteBuffer != null) {
            // A frame is skipped until the decoder has written a whole frame. clear() resets the
            // position so the next frame is read from the start.
            if (byteBuffer.remaining() < width * height * 3 / 2) {
                return;
            }
            yuv = yuvPool.borrowObject();
            byteBuffer.get(yuv);
            byteBuffer.clear();
        } else if (realData != null) {
            yuv = yuvPool.borrowObject();
            // The copy length is the pool size from changeFrameSize, so realData must be at least
            // that long.
            System.arraycopy(realData, 0, yuv, 0, yuv.length);
        } else {
            return;
        }


        if (getGLARThread() != null) {
            // The GL thread learns the new size before the frame is queued. The layout change is
            // posted to the handler and reads tempWidth and tempHeight when it runs.
            if (tempWidth != width || tempHeight != height) {
                getGLARThread().offerChangeSize(width, height);
                tempWidth = width;
                tempHeight = height;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        changeAspectModel(tempWidth, tempHeight);
                    }
                });
            }
        }

        setYuvBufferToQueue(yuv);
        System.currentTimeMillis();
    }

    /**
     * 适配尺寸
     */
    public void changeAspectModel(int inputWidth, int inputHeight) {
        if (isPreviewing()) {

            if (debug) {
                Log.i("Main70Activity", "onSetYuvBuffer changeInputSize ---------------changeAspectModel");
            }
            int[] videoSize = getVideoWidthHeight(inputWidth, inputHeight);
            int width = videoSize[0], height = videoSize[1];
            if (debug) {
                Log.w("Main70Activity", "onSetYuvBuffer changeInputSize width:" + inputWidth + "; height:" + inputHeight + " surfaceWidth:" + width + " " + height);
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
            arView.setLayoutParams(params);

            // 切换为竖屏
            if (width < height) {
                if (!isPortrait) {
                    isTmpPortrait = true;
                }
                setFollowModel(10);
            } else {
                // 切换回横屏
                setFollowModel(followMode);
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("Main70Activity", "The selected resultCode is:" + resultCode
                + "; requestCode:" + requestCode);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1000:
                // Only the first entry of "paths" is used, and only if ".aac" appears anywhere in
                // its absolute path.
                List<String> mlist = data.getStringArrayListExtra("paths");
                Log.i("Main70Activity", "selected " + mlist.size());
                String cpath = data.getStringExtra("path");
                Log.i("Main70Activity", "The selected paths is:" + cpath);
                String path = mlist.get(0);
                Log.i("Main70Activity", "The selected path is:" + path);
                File music = new File(path);
                String suffixName = music.getAbsolutePath();
                if (suffixName.contains(".aac")) {
                    String name = music.getName().replace(".aac", "");
                    AACInfo aacInfo = new AACInfo(0, music.getAbsolutePath(), 20, name, music.getName());
                    if (debug)
                        Log.i("Main70Activity", "getAACListFrom aacInfo:" + aacInfo.toString());
                    updateMusicManagerInfo(new MusicManagerInfo(aacInfo));
                }
                break;
        }
    }

    /**
     * 切换镜头
     *
     * @param nIndex 0 到 3
     */
    private void switchCamera(int nIndex) {
        // Cases 0 and 1 choose the camera and wait for a fresh IDR. Cases 2 and 3 only toggle the
        // mini frame on index 0. Any other value resends the current index.
        switch (nIndex) {
            case 0:
                delayIFrame = true;
                isBottom = true;
                switchCameraIndex = 1;
                break;
            case 1:
                // Firmware exactly 10007 fails both this check and the check below.
                if (cameraInfo != null && cameraInfo.getFirmwareVersion() > 10007
                        && cameraInfo.isSupportFrameInFrame()) {
                    showMiniFrame = true;
                    switchCameraIndex = 2;
                } else {
                    switchCameraIndex = 0;
                }
                delayIFrame = true;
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
            default:
                break;
        }
        startTcpThread(Config.PERSPECTIVE, "csi_num", switchCameraIndex);
        settingHelper.setCameraId(switchCameraIndex);
        // On firmware below 10007 the count becomes -1. This is neither 0 nor a gate value, so
        // frames are not held back until the next SPS or VPS sets it back to 1.
        if (cameraInfo != null && cameraInfo.getFirmwareVersion() < 10007) {
            live555Count = -1;
        }

    }

    private void showARLayout() {
        if (mvArLayout.getVisibility() == View.VISIBLE) {
            mvArLayout.setVisibility(View.INVISIBLE);
        } else {
            // The frame layout is hidden before the AR layout is shown.
            hideFrameLayout(false);
            mvArLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 更新信号强度
     */
    private void updateRSSI() {
        String ssid = (wifiInfo = WifiHelper.getInstance(this.getApplicationContext()).getWifiInfo()).getSSID();
        if (wifiInfo != null) {
            // With 5 levels, signalLevel ranges from 0 to 4.
            signalLevel = WifiManager.calculateSignalLevel(
                    wifiInfo.getRssi(), 5);
            int speed = wifiInfo.getLinkSpeed();
            Log.i("Main70Activity", "ssid=" + ssid + ",signalLevel=" + signalLevel
                    + ",speed=" + speed + ",units=Mbps");
            handler.sendEmptyMessage(81);
        }

    }

}
