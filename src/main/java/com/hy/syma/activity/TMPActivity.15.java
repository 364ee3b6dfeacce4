package com.hy.syma.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.hy.syma.R;
import com.hy.syma.adapter.MVARAdapter;
import com.hy.syma.arControl.EGLARThread;
import com.hy.syma.constants.Config;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.map.MapActivity;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.ChannelModel;
import com.hy.syma.ota.FtpManager;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.FileUtil;
import com.hy.syma.util.MediaUtil;
import com.hy.syma.util.SendTcpUtil;
import com.pl.wheelview.WheelView;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import org.libsdl.app.SDLActivity;

public class TMPActivity extends MapActivity {

    private static boolean debug = true;
    private ImageView flyTruco1Img, flyTruco2Img, flyTruco3Img;
    private TextView trucolParam;
    private WheelView paramWheel;
    private int trucoType;
    private TcpObservable tcpObservable;
    private SettingHelper settingHelper;
    private CameraInfo cameraInfo;
    private int mediaCodecHeight;
    private boolean isTakingPhoto;//是否在拍照
    private GPUImageFilterFactory gpuImageFilterManager;
    private MVARAdapter mvarAdapter;
    private boolean isBottom;
    private AccessoryUsbHelper accessoryUsbHelper;
    private Handler handler;

    private void getWIFIChannelInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Over the USB accessory link the channel table is requested over TCP. Otherwise
                // acschan.conf is fetched by FTP, and a failed download or an IOException falls
                // back to the same TCP request.
                if (accessoryUsbHelper.isConnect()) {
                    SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                } else {
                    FtpManager ftpManager = FtpManager.getInstance(SDLActivity.getContext());
                    try {
                        boolean result = ftpManager.download(-1, "/tmp/", "acschan.conf", DevMountUtil.getAvailablePath(), null, 113);
                        if (result) {
                            String str = FileUtil.readToBuffer(DevMountUtil.getAvailablePath() + "/acschan.conf");
                            analyzeWIFIChannel(str);
                        } else {
                            SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                    }
                }
            }
        }).start();
    }

    List<ChannelModel> channelList;
    int channelIndex;

    private void analyzeWIFIChannel(String str) {
        if (debug)
            Log.i("Main70Activity", "getWIFIChannelInfo str:" + str);
        String[] arry = str.split("\n");
        channelList = new ArrayList<>();
        int is = -1;
        String ss = "N/A";
        for (int i = 0; i < arry.length; i++) {
            String s = arry[i];
            if (debug)
                Log.i("Main70Activity", "getWIFIChannelInfo lineText:" + s);
            // Lines that are empty, shorter than 5 characters or contain "Ideal" are skipped.
            if (s.isEmpty() || s.length() < 5 || s.contains("Ideal"))
                continue;
            if (s.contains("current channel")) {
                // Splitting on a single space means repeated spaces yield empty tokens, so the
                // fixed indices 2, 4 and 8 count those empties too.
                String[] split = s.split(" ");
                if (split.length < 3)
                    return;
                ss = split[2];
            } else {
                String[] split = s.split(" ");
                if (split.length < 9)
                    continue;
                if (debug)
                    Log.i("Main70Activity", "getWIFIChannelInfo channel:" + split[4] + " " + split[8]);
                String channel = split[4].replace(":", "");
                // Signals in "e-" notation are taken as 0.001, then every signal is clamped to
                // 0.001..0.1, so "0.5" becomes 0.1 and "3.2e-05" becomes 0.001. Non-numeric
                // channel or signal tokens throw NumberFormatException, which is not caught here.
                float signal = split[8].contains("e-") ? 0.001f : Float.parseFloat(split[8]);
                if (signal < 0.001)
                    signal = 0.001f;
                if (signal > 0.1) {
                    signal = 0.1f;
                }
                ChannelModel channelModel = new ChannelModel(Integer.parseInt(channel), signal);
                channelList.add(channelModel);
                if (debug)
                    Log.i("Main70Activity", "getWIFIChannelInfo channelModel:" + channelModel.toString());
            }
        }
        // If the same channel appears twice, the last match wins; with no "current channel" line
        // ss stays "N/A" and channelIndex becomes -1.
        for (int j = 0; j < channelList.size(); j++) {
            if (("" + channelList.get(j).getChannel()).equals(ss)) {
                is = j;
            }
        }
        channelIndex = is;
    }

    @Override
    public void updateDroneLocation() {
    }

    @Override
    public void changeMapSizeCallback(boolean zoomIn) {
    }

    public void onMediaCodecError(int errorCode) {
    }

    public void onNcnnDetectTime(int time) {
    }

    public void resetAvoData() {
    }

    protected boolean isPortrait;

    /**
     * Switches the selected truco type and updates the parameter label and wheel.
     */
    public void selectTrucoType(int type) {
        // The old view is deselected before the new one is selected, so reselecting the current
        // type keeps it selected. Types outside 1..3 select flyTruco2Img and leave the label and
        // wheel unchanged.
        getTrucoTypeView(trucoType).setSelected(false);
        getTrucoTypeView(type).setSelected(true);
        trucoType = type;
        switch (trucoType) {
            case 1:
                trucolParam.setText(R.string.dis2);
                paramWheel.setVisibility(View.VISIBLE);
                break;
            case 2:
                trucolParam.setText(R.string.height2);
                paramWheel.setVisibility(View.VISIBLE);
                break;
            case 3:
                trucolParam.setText("");
                paramWheel.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public ImageView getTrucoTypeView(int type) {
        switch (type) {
            case 1:
                return flyTruco1Img;
            case 2:
                return flyTruco2Img;
            case 3:
                return flyTruco3Img;
        }
        // Any type other than 1, 2 or 3 maps to flyTruco2Img.
        return flyTruco2Img;
    }

    public void onTakeOff() {
    }

    public EGLARThread getGLARThread() {
        return null;
    }

    private class TakePhotoThread extends Thread {
        private int[] data;
        private int width;
        private int height;
        private boolean sendTcp = false;
        private Object lock = new Object();

        public TakePhotoThread() {
        }

        public void notifyTakePhoto(int width, int height, int[] data) {
            this.data = data;
            this.width = width;
            this.height = height;
            synchronized (lock) {
                lock.notify();
            }
        }

        public void setData(int[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            if (debug)
                Log.i("Main70Activity", "TakePhotoThread start");
            soundPoolHelper.play(soundPoolHelper.soudId);
            isTakingPhoto = true;
            String lastPicName = settingHelper.getLastPicName();
            String dir = DevMountUtil.getInstance(SDLActivity.getContext()).getDir(1);
            boolean result = false;
            //攝像頭拍照〈大圖〉
            if (!isBottom && settingHelper.getTakeHD()
                    && !getGLARThread().isFlipAction()
                    && gpuImageFilterManager.getIndex() == 0
                    && mediaCodecHeight != 800
                    && !isMVModelState()
                    && mvarAdapter.getSelect() <= 0
                    && cameraInfo.getWidth() > 2000
            ) {
                try {
                    if (debug)
                        Log.d("Main70Activity", "TakePhotoThread start ftp download");
                    // 99 is sent before the download and 100 after it, on success, failure and
                    // exception alike.
                    handler.sendEmptyMessage(99);
                    FtpManager ftpManager = FtpManager.getInstance(TMPActivity.this);
                    String name = null;
                    int i = 0;
                    // Up to 3 attempts, each preceded by a 1 s sleep, so the HD photo can take
                    // about 3 s plus download time.
                    while (i < 3) {
                        sleep(1000);
                        name = ftpManager.downloadLast(lastPicName, "/tmp/photo/", dir, handler, 113);
                        if (debug)
                            Log.d("Main70Activity", "TakePhotoThread ftp download name:" + name);
                        if (name != null && !name.isEmpty()) {
                            result = true;
                            break;
                        }
                        i++;
                    }
                    if (result) {
                        // The downloaded picture is scaled to 2048x1080 except on platforms 6, 7
                        // and 9 or in portrait.
                        if (cameraInfo.getPlatform() != 6 && cameraInfo.getPlatform() != 7 && cameraInfo.getPlatform() != 9 && !isPortrait) {
                            compress(dir + "/" + name, 2048, 1080);
                        }
                        MediaUtil.NofitySystemToPhoto(getApplicationContext(), dir + name);
                        settingHelper.setLastPicName(name);
                    }
                    handler.sendEmptyMessage(100);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(100);
                }
            }
            if (debug)
                Log.i("Main70Activity", "TakePhotoThread result:" + result);
            // Runs when the HD path was not taken or returned no file: a 1280x720 frame from the
            // GL thread is saved as a JPEG at quality 90.
            if (!result) {
                String jpegPath = DevMountUtil.getInstance(TMPActivity.this).getNextFileName(1);
                if (debug)
                    Log.i("Main70Activity", "TakePhotoThread jpegPath:" + jpegPath);
                //取data小圖生成jpeg
                if (jpegPath != null) {
                    if (getGLARThread() == null)
                        return;
                    if (debug)
                        Log.i("Main70Activity", "TakePhotoThread take data");
                    if (isBottom)
                        getGLARThread().offerStartTakePhoto(1280, 720);// taking  bottom
                    else
                        getGLARThread().offerStartTakePhoto(1280, 720);// taking
                    try {
                        // Blocks until notifyTakePhoto supplies the frame; the fields are set
                        // before notify so they are in place when this wakes.
                        synchronized (lock) {
                            lock.wait();
                        }
                        if (debug)
                            Log.i("Main70Activity", "TakePhotoThread create photo start");
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        // The int array must hold at least width * height pixels, e.g. 1280 * 720
                        // = 921600 for the requested frame.
                        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(data));
                        File file = new File(jpegPath);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
                            MediaUtil.NofitySystemToPhoto(getApplicationContext(), jpegPath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (debug)
                            Log.i("Main70Activity", "TakePhotoThread create photo end");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Message 40 is sent both when the wait is interrupted and when no next
                        // file name is available.
                        if (handler != null)
                            handler.sendEmptyMessage(40);
                    }
                } else {
                    if (handler != null)
                        handler.sendEmptyMessage(40);
                }
            }
            // Clearing both flags lets the next photo start.
            isTakingPhoto = false;
            isStartTakePhotoThread = false;
        }
    }

    /**
     * Volatile because it is cleared on the photo thread and read from others.
     */
    private volatile boolean isStartTakePhotoThread;

    private class TcpInitThread extends Thread {
        private boolean isTag;
        private byte[] dstData = new byte[17];

        public TcpInitThread() {
            // getEncData fills the 17-byte buffer with the bytes sent on every retry.
            dstData = SDLActivity.getEncData(dstData, dstData.length);
            if (debug)
                Log.i("Main70Activity", "live555 TcpInitThread dst getEncData:" + ConverterUtil.bytes2Hex(dstData));
        }

        public boolean isTag() {
            return isTag;
        }

        public void setTag(boolean tag) {
            isTag = tag;
        }

        @Override
        public void run() {
            super.run();
            if (debug)
                Log.i("Main70Activity", "TcpInitThread；");
            // Every 800 ms, while TCP is connected and SDLActivity.isPassEnc() is false, the same
            // bytes are resent. Once it is true, message 33 is sent and the loop ends.
            // setTag(true) also stops it; an interrupt only cuts one sleep short.
            while (!isTag) {
                if (tcpObservable.isConnect()) {
                    if (SDLActivity.isPassEnc()) {
                        if (debug)
                            Log.i("Main70Activity", "outputBufferIndex TcpInitThread live555 followMode；MSG_TCP_CONNECTED");
                        handler.sendEmptyMessage(33);
                        isTag = true;
                        break;
                    } else {
                        tcpObservable.send(dstData);
                    }
                }
                try {
                    sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Throws any Throwable, checked or not, without a throws clause at the call site, because T is
     * inferred as an unchecked type and the cast is erased. It never returns normally; the return
     * type only lets callers write "throw rethrow(x)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }

}
