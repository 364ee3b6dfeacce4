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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.hy.syma.R;
import com.hy.syma.constants.Config;
import com.hy.syma.decoder.HYMediaCodecCallback;
import com.hy.syma.filter.GPUImageSquareInfo;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.helper.WifiHelper;
import com.hy.syma.map.MapActivity;
import com.hy.syma.model.AACInfo;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.mv.MVMusicFragment;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.SendTcpUtil;
import com.hy.syma.view.MyScrollView;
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
 * Receives live video NAL units and YUV frames, gates decoding on parameter sets and key frames,
 * and hands YUV buffers to the GL AR thread. Much of the UI work is posted to the handler as
 * numbered messages.
 */
public class TMPActivity extends MapActivity {

    private boolean isTestMosaic;

    private View arView;


    public static boolean isMosaic;  //是否处于马赛克状态

    public static int followMode = 4;


    protected boolean isPortrait;  //当前是竖屏还是横屏模式

    private boolean isTmpPortrait;

    private int dataCount; //累计接收的数据量

    private MusicManagerInfo musicManagerInfo;  //当前使用的MV信息

    private boolean isError;

    private static boolean debug = true;

    private boolean showMiniFrame;

    private boolean delayIFrame; //为true时需等到收到I帧再解码
    private boolean h264Init;

    private String outFile;
    private OutputStream outputStream;


    private static MediaCodec mCodec;

    private long live555Count;

    private long decodecCount;
    private int fps;

    private AccessoryUsbHelper accessoryUsbHelper;
    private ByteBuffer byteBuffer;
    private CameraInfo cameraInfo;
    private LinearLayout dialogTipsLayout;
    private SimpleDataPool<byte[]> framePool;
    private HYMediaCodecCallback hyMediaCodecCallback;
    private SensorManager mSensorManager;
    private int mediaCodecHeight;
    private int mediaCodecWidth;
    private ConstraintLayout mvArLayout;
    private ImageView mvDetectImg;
    private MVMusicFragment mvMusicFragment;
    private TextView mvNameTv;
    private MyScrollView myScrollView;
    private byte[] pps;
    private SettingHelper settingHelper;
    private byte[] sps;
    private TcpObservable tcpObservable;
    private int tempWidth;
    private WifiInfo wifiInfo;
    private SimpleDataPool<byte[]> yuvPool;
    private boolean isH265;
    private int signalLevel;
    private boolean isBottom;
    private int tempHeight;
    private int switchCameraIndex;
    private String lastSPS;
    private boolean isSetGPUImageView;
    private Handler handler;
    private SensorEventListener listener;


    /**
     * Called when the decoded frame size changes. Rebuilds the YUV pool so every pooled buffer
     * holds exactly one frame at the new size.
     */
    public void changeFrameSize(ByteBuffer frameBuffer, int width, int height) {
        // 4 is past both start-up gates below (2 for H.264, 3 for H.265), so only delayIFrame can
        // still hold frames back.
        live555Count = 4;
        mediaCodecWidth = width;
        mediaCodecHeight = height;
        if (debug)
            Log.i("Main70Activity", "set mediaCodecWidth:" + mediaCodecWidth + "," + mediaCodecHeight);

        byteBuffer = frameBuffer;


        // One YUV 4:2:0 frame is width*height*3/2 bytes. For example, 1280x720 gives 1,382,400
        // bytes.
        Supplier<byte[]> theSupplier = () -> new byte[(width * height * 3) / 2];
        if (null != yuvPool) {
            yuvPool.clear();
        }
        yuvPool = new SimpleDataPool<>(theSupplier, 5, 20, width * height * 3 / 2);

        // The GL thread must be given the new pool, or it keeps using buffers sized for the old
        // frame.
        if (null != getGLARThread()) {
            getGLARThread().setYuvPool(yuvPool);
        }

        // A new frame size starts clean, so any mosaic flag raised by an earlier SPS change is
        // cleared.
        isMosaic = false;
        handler.sendEmptyMessage(52);

    }

    private void liveStop() {
        if (mCodec != null) {
            if (debug)
                Log.d("Main70Activity", "liveStop");

            SDLActivity.liveShutDown();

            try {
                decodecCount = 0;
                stopCodec();
            } catch (Exception e) {
                e.printStackTrace();
                if (debug)
                    Log.d("Main70Activity", "top:" + e.toString());
                // After a failed stop the codec is dropped, so onGetFrame takes its "no codec"
                // path from then on.
                mCodec = null;
            }
            if (debug)
                Log.d("Main70Activity", "liveStop end");
        }
    }

    /**
     * live555获取流的返回状态
     *
     * @param code 返回码
     */
    public void onGetResult(int code) {  //根据连接结果进行操作
        if (debug) {
            boolean b = (code == 0);
            Log.v("Main70Activity", "onGetResult:live555  /" + b);
        }
        // Only a non-zero result code is treated as a failure and reported to the handler.
        if (handler != null && code != 0) {
            handler.sendEmptyMessage(49);
        }

    }

    public void onGetFrame(byte[] frame) {  //获取实时流信息

        // Empty frames are rejected before frame[0] is read.
        if (isTestMosaic || frame.length == 0) {
            if (debug)
                Log.d("Main70Activity", "live555:I am a mosaic");
            return;
        }

        //防止video超时设置
        if (!accessoryUsbHelper.isUsbAccessoryModel()) {
            // Each frame pushes message 260 back by 20 s, so it only fires after 20 s with no
            // frames. USB accessory mode skips this.
            if (handler.hasMessages(260)) {
                handler.removeMessages(260);
            }
            handler.sendEmptyMessageDelayed(260, 20000L);
        }


        if (mCodec == null || isError) {

            // Message 262 works as a 2 s throttle. The TCP parameter request and camera info read
            // run at most once per 2 s while there is no usable codec.
            if (!handler.hasMessages(262)) {
                handler.sendEmptyMessageDelayed(262, 2000);
                SendTcpUtil.startTcpThread(tcpObservable, Config.SYS_PARAM_GET, -1);
                cameraInfo = settingHelper.getCameraInfo();
                if (cameraInfo != null && !isPreviewing()) {
                    handler.sendEmptyMessage(33);
                }
            }

        } else {
            if (debug)
                Log.w("Main70Activity", "live555 mCount_xx :" + frame[0] + " mCount: " + live555Count + " " + frame.length);
            // This counts every frame received while a codec exists, including frames the gate
            // below drops.
            dataCount += frame.length;
            int length;
            if (!isH265) {
                //count判断防止切换摄像头后不是以关键帧开始解码
                if (live555Count != 0 && (frame[0] & 0x1f) != 0x07) {  //0x07 sps
                    if ((frame[0] & 0x1f) == 0x08) { //pps
                        live555Count += 1;
                    } else if (live555Count == 2 || delayIFrame) { //等到收到I帧之后再解码
                        if ((frame[0] & 0x1f) != 0x05) {//I frame
                            return;
                        } else {
                            delayIFrame = false;
                            live555Count += 1;
                        }
                    }
                } else if ((frame[0] & 0x1f) == 0x07) {
                    // Every SPS restarts the sequence count at 1.
                    live555Count = 1;
                } else {
                    return;
                }
            } else {
                // The H.265 NAL type is bits 1..6 of the first byte: 32 is VPS, 33 is SPS, 34 is
                // PPS, 19 is an IDR frame.
                if (live555Count != 0 && (((frame[0] & 0x7e) >> 1) != 32)) {  //32 vps
                    if (((frame[0] & 0x7e) >> 1) == 33) { //sps
                        String calcPred = ConverterUtil.bytes2Hex(frame);
                        // The first SPS is only recorded. A later, different SPS restarts the
                        // codec so it can reconfigure for the new stream.
                        if (lastSPS.isEmpty()) {
                            lastSPS = calcPred;
                        } else if (!lastSPS.equals(calcPred)) {
                            lastSPS = calcPred;
                            stopCodec();
                            startCodec();
                        }
                        live555Count += 1;
                    } else if (((frame[0] & 0x7e) >> 1) == 34) { //pps
                        live555Count += 1;
                    } else if (live555Count == 3 || delayIFrame) { //等到收到I帧之后再解码
                        if (((frame[0] & 0x7e) >> 1) != 19) {//I frame
                            return;
                        } else {
                            delayIFrame = false;
                            live555Count += 1;
                        }
                    }
                } else if (((frame[0] & 0x7e) >> 1) == 32) {
                    live555Count = 1;
                } else {
                    return;
                }

            }

            length = frame.length;

            try {
                fps++;

                byte[] videoF = framePool.borrowObject();
                // The payload is copied at offset 4, behind an Annex B start code 00 00 00 01.
                // Pooled buffers must therefore hold length + 4 bytes. A 1000-byte NAL becomes
                // 1004 bytes.
                System.arraycopy(frame, 0, videoF, 4, length);
                videoF[0] = 0;
                videoF[1] = 0;
                videoF[2] = 0;
                videoF[3] = 1;

                if (!isH265 && (videoF[4] & 0x1f) == 0x07) { //sps
                    if (debug)
                        Log.i("Main70Activity", "live555 new sps!" + ConverterUtil.bytes2Hex(videoF));

                    // A changed SPS after decoding has started marks the picture as mosaic until
                    // the frame size is reset.
                    if (live555Count > 0 && !Arrays.equals(sps, videoF)) {
                        TMPActivity.isMosaic = true;
                    }
                    sps = videoF;
                } else if (!isH265 && (videoF[4] & 0x1f) == 0x08) { //pps
                    if (debug)
                        Log.i("Main70Activity", "live555 new pps!" + ConverterUtil.bytes2Hex(videoF));
                    pps = videoF;
                }

                // The pooled buffer goes either to the codec callback or back to the pool, never
                // to both.
                if (null != hyMediaCodecCallback && hyMediaCodecCallback.isCodecReady()) {
                    hyMediaCodecCallback.putData(videoF, length + 4);
                } else {
                    framePool.returnObject(videoF);
                }


            } catch (Exception e) {
                e.printStackTrace();
                if (debug)
                    Log.e("Main70Activity", "printStackTrace:" + e.getMessage());
                // Any failure while queueing the frame is reported to the handler as message 57.
                handler.sendEmptyMessage(57);
            }


        }
    }


    public void saveH264(byte[] frame) {

        if (debug)
            Log.w("Main70Activity", "saveH264:" + frame.length);
        // h264Init is set even when opening fails, so the open is attempted only once. Later calls
        // return at the null check.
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
        if (outputStream == null) {
            return;
        }

        try {
            outputStream.write(frame, 0, frame.length);
            outputStream.flush();
            if (debug)
                Log.w("Main70Activity", "saveH264 write data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * isBSF is passed as the append flag. length is used as the start offset into frame, and
     * codeLength as the number of bytes written.
     */
    public static void saveFile(byte[] frame, int length, int codeLength, String fileName, boolean isBSF) {


        FileOutputStream fileOutputStream = null; //存放数据
        try {
            fileOutputStream = new FileOutputStream(fileName, isBSF);
            try {
                fileOutputStream.write(frame, length, codeLength);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != fileOutputStream) {
                    try {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }


    public void onSetNetType(final int wifiState) {

        settingHelper.setNetFirst(false);
        settingHelper.setNetType(wifiState);
        handler.sendMessage(handler.obtainMessage(56, wifiState));
        if (debug)
            Log.w("Main70Activity", "onSetNetType netFirst:" + wifiState + " " + settingHelper.getNetFirst());


    }


    public void onStartFollow() {
        if (debug)
            Log.w("Main70Activity", "onStartFollow");
        handler.sendEmptyMessage(88);
    }


    public void setYuvBufferToQueue(byte[] buffer) {

        if (null != getGLARThread()) {
            // This is a one-shot flag: message 114 is sent for the first buffer after the flag is
            // set, not for every buffer.
            if (isSetGPUImageView) {
                isSetGPUImageView = false;
                handler.sendEmptyMessage(114);
            }
            getGLARThread().offerRequestRender(buffer);
        }
    }


    public void updateMusicManagerInfo(MusicManagerInfo musicManagerInfo) {
        this.musicManagerInfo = musicManagerInfo;
        if (mvMusicFragment != null && mvMusicFragment.isAdded()) {
            mvMusicFragment.dismiss();
        }
        if (musicManagerInfo != null) {
            mvNameTv.setText(musicManagerInfo.getName());
            mvDetectImg.setImageResource(R.drawable.mv_music_delect);
        }
    }


    public void onSetDetectSquare(boolean isShow, boolean isSuccess, int[] trackinSquareSize) {
        if (null != getGLARThread()) {
            getGLARThread().offerRequestSquare(new GPUImageSquareInfo(isShow, isSuccess, trackinSquareSize));
        }
    }


    public void onSetYuvBuffer(final int width, final int height, byte[] data) {
        if (debug)
            Log.i("Main70Activity", "onSetYuvBuffer");
        System.currentTimeMillis();
        byte[] yuvBufferPooled;
        if (null != byteBuffer) {
            // A short direct buffer drops the frame without borrowing from the pool. clear() then
            // resets the buffer for the next frame.
            if (byteBuffer.remaining() < width * height * 3 / 2) {
                return;
            }
            yuvBufferPooled = yuvPool.borrowObject();
            byteBuffer.get(yuvBufferPooled);
            byteBuffer.clear();
        } else {
            if (null == data) {
                return;
            }
            yuvBufferPooled = yuvPool.borrowObject();
            // This copies a full pooled frame, so data must hold at least width*height*3/2 bytes.
            System.arraycopy(data, 0, yuvBufferPooled, 0, yuvBufferPooled.length);
        }


        if (null != getGLARThread()) {
            if (tempWidth != width || tempHeight != height) {
                getGLARThread().offerChangeSize(width, height);

                // The new size is stored before the post, so the runnable reads the size current
                // at the time it runs.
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

        setYuvBufferToQueue(yuvBufferPooled);

        System.currentTimeMillis();
    }

    public void changeAspectModel(int width, int height) {
        if (!isPreviewing()) {
            return;
        } else {
            if (debug)
                Log.i("Main70Activity", "onSetYuvBuffer changeInputSize ---------------changeAspectModel");
        }
        int[] widthHeight = getVideoWidthHeight(width, height);
        int surfaceWidth = widthHeight[0];
        int surfaceHeight = widthHeight[1];
        if (debug)
            Log.w("Main70Activity", "onSetYuvBuffer changeInputSize width:" + width + "; height:" + height + " surfaceWidth:" + surfaceWidth + " " + surfaceHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight, Gravity.CENTER);

        arView.setLayoutParams(layoutParams);

        // A surface taller than it is wide switches to follow model 10. Otherwise the shared
        // followMode is used.
        if (surfaceWidth < surfaceHeight) {
            if (!isPortrait) {
                isTmpPortrait = true;
            }
            setFollowModel(10);
        } else {
            setFollowModel(followMode);
        }
    }

    private void updateRSSI() {
        wifiInfo = WifiHelper.getInstance(getApplicationContext()).getWifiInfo();
        String ssid = wifiInfo != null ? wifiInfo.getSSID() : null;
        if (wifiInfo != null) {

            // With 5 levels, the result is in the range 0..4.
            signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            int speed = wifiInfo.getLinkSpeed();
            Log.i("Main70Activity", "ssid=" + ssid + ",signalLevel=" + signalLevel + ",speed=" + speed + ",units=Mbps");
            handler.sendEmptyMessage(81);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("Main70Activity", "The selected resultCode is:" + resultCode + "; requestCode:" + requestCode);
        //返回数据成功
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            //得到了选择的文件Path
            List<String> pathList = data.getStringArrayListExtra("paths");
            Log.i("Main70Activity", "selected " + pathList.size());
            String path1 = data.getStringExtra("path");
            Log.i("Main70Activity", "The selected paths is:" + path1);
            Log.i("Main70Activity", "The selected path is:" + pathList.get(0));
            File file = new File(pathList.get(0));
            // Only the first selected path is used. For "song.aac", the name becomes "song".
            if (file.getAbsolutePath().contains(".aac")) {
                String name = file.getName().replace(".aac", "");
                AACInfo aacInfo = new AACInfo(0, file.getAbsolutePath(), 20, name, file.getName());
                if (debug)
                    Log.i("Main70Activity", "getAACListFrom aacInfo:" + aacInfo.toString());
                MusicManagerInfo musicManagerInfo = new MusicManagerInfo(aacInfo);
                updateMusicManagerInfo(musicManagerInfo);
            }
        }
    }


    private void switchCamera(int mode) {
        switch (mode) {
            case 3:
                showMiniFrame = false;
                isBottom = false;
                switchCameraIndex = 0;
                break;
            case 0:
                // Modes 0 and 1 set delayIFrame, so decoding after the switch resumes only at the
                // next key frame.
                delayIFrame = true;
                isBottom = true;
                switchCameraIndex = 1;
                break;
            case 1:
                // Frame-in-frame (index 2) needs firmware above 10007 and device support.
                // Otherwise index 0 is used.
                if (cameraInfo != null && cameraInfo.getFirmwareVersion() > 10007 && cameraInfo.isSupportFrameInFrame()) {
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
        }

        startTcpThread(Config.PERSPECTIVE, "csi_num", switchCameraIndex);
        settingHelper.setCameraId(switchCameraIndex);
        // Older firmware sets the count to -1. This is non-zero, so frames are not held back
        // waiting for a first SPS.
        if(cameraInfo != null && cameraInfo.getFirmwareVersion() < 10007.0f)
            live555Count = -1;
    }

    public void startSensorListening() {
        mSensorManager.registerListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopSensorListening() {
        mSensorManager.unregisterListener(listener);

    }

    private void showARLayout() {
        // Toggles the AR layout. Showing it first hides the frame layout.
        if (mvArLayout.getVisibility() == View.VISIBLE) {
            mvArLayout.setVisibility(View.INVISIBLE);

        } else {
            hideFrameLayout(false);
            mvArLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showTipDialog(String msg, int res, int type) {
        if (myScrollView.getVisibility() != View.VISIBLE) {
            myScrollView.setVisibility(View.VISIBLE);
        }

        long showTime = System.currentTimeMillis();
        if (dialogTipsLayout.getChildCount() > 0) {
            for (int i = 0; i < dialogTipsLayout.getChildCount(); i++) {
                View itemView = dialogTipsLayout.getChildAt(i);
                // Only one tip is kept per type. A repeat refreshes the existing tip's timestamp
                // and resets its image tag, without adding a view.
                if (itemView.getTag() != null && (int) itemView.getTag() == type) {
                    itemView.findViewById(R.id.tips_dialog_tv).setTag(showTime);
                    itemView.findViewById(R.id.tips_dialog_img).setTag(false);
                    return;
                }
            }
        }


        View view = LayoutInflater.from(this).inflate(R.layout.item_tips_dialog, null);
        view.setTag(type);
        view.findViewById(R.id.item_dialog_bg).setBackgroundResource(res);
        if (res == R.drawable.bg_dialog_red) {
            view.findViewById(R.id.tips_dialog_img).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tips_dialog_img).setVisibility(View.INVISIBLE);
        }
        TextView tips_dialog_tv = view.findViewById(R.id.tips_dialog_tv);

        tips_dialog_tv.setText(msg);
        tips_dialog_tv.setTag(showTime);
        dialogTipsLayout.addView(view);
        Log.i("MYScrollview", "view height:" + view.getHeight());
        // Auto-scrolling starts once 4 or more tips are stacked.
        if (dialogTipsLayout.getChildCount() >= 4) {
            myScrollView.startAutoPost();
        }
    }
}
