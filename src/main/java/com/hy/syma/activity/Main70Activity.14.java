package com.hy.syma.activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.ChannelModel;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.ota.FtpManager;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.FileUtil;
import com.hy.syma.util.MapMathUtil;
import com.hy.syma.util.MediaUtil;
import com.hy.syma.util.SendTcpUtil;
import com.hy.syma.util.StringUtil;
import com.hy.syma.view.TrailLayoutView;
import com.pl.wheelview.WheelView;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.SDLActivity;

public class Main70Activity extends ARApplication implements OnMapCallback, TcpObserver,
        OnMediaCodecErrorListener, ChangeFrameCallBack, UdpHandlerInterface,
        FlyReceiveInterface, FromJNIInterface, LiveInterface, TrailLayoutView.TrailListener, MusicObserver {
    private static boolean debug = true;
    private FlyReceiveBaseInfo flyReceiveBaseInfo;

    protected boolean isPortrait;

    private TextView locationInfoTv;

    private AccessoryUsbHelper accessoryUsbHelper;
    private SettingHelper settingHelper;

    private CameraInfo cameraInfo;
    private TcpObservable tcpObservable;

    private FlyControlManager flyControlManager;
    private int homeType;
    private TextView trucolParam;
    private WheelView paramWheel;

    private ImageView flyTruco1Img, flyTruco2Img, flyTruco3Img;

    List<ChannelModel> channelList;

    private boolean isTakingPhoto;

    private int trucoType;
    private boolean isBottom;

    private volatile boolean isStartTakePhotoThread;

    private Handler handler;

    @Override
    public void updateMapCenterLocation(double lat, double lng) {
        String latStr = StringUtil.getDoubleMaxDigits(lat, 6);
        String lngStr = StringUtil.getDoubleMaxDigits(lng, 6);
        // Distance is in meters, truncated to a whole number, e.g. 152.9 shows as "152m".
        int dis = (int) MapMathUtil.getDistance(lat, lng,
                getGps_fly_lat(), getGps_fly_lng());

        // Moving the map center switches the home type to 4, which is the type updateHomeLocation
        // sends.
        setHomeType(4);
        locationInfoTv.setText("Lat:" + latStr + " Lon:" + lngStr + " " + dis + "m");
    }

    public boolean checkEnableUpdateHome() {
        // Only the value 1 permits a home change; any other value refuses it.
        return flyReceiveBaseInfo.getEnable_home_position_modify() == 1;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    public void updateHomeLocation() {
        flyControlManager.updateHomeLocation(homeType,
                getCenterLocationLatLng());
    }


    /**
     * Runs off the calling thread because the FTP download blocks. Over a USB accessory link the
     * config is requested over TCP. Otherwise the FTP file is tried first, and TCP is the fallback
     * when the download fails or throws.
     */
    private void getWIFIChannelInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (accessoryUsbHelper.isConnect()) {
                    SendTcpUtil.startTcpThread(tcpObservable,
                            Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                } else {
                    FtpManager ftpManager = FtpManager.getInstance(SDLActivity.getContext());
                    try {
                        boolean result = ftpManager.download(-1, "/tmp/",
                                "acschan.conf", DevMountUtil.getAvailablePath(), null, 113);
                        if (result) {
                            String str = FileUtil.readToBuffer(DevMountUtil.getAvailablePath() + "/acschan.conf");
                            analyzeWIFIChannel(str);
                        } else {
                            SendTcpUtil.startTcpThread(tcpObservable,
                                    Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        SendTcpUtil.startTcpThread(tcpObservable,
                                Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                    }
                }
            }
        }).start();
    }

    private void analyzeWIFIChannel(String str) {
        if (debug) {
            Log.i("Main70Activity", "getWIFIChannelInfo str:" + str);
        }
        String[] lines = str.split("\n");
        channelList = new ArrayList<>();
        String curChannel = "N/A";
        for (int i = 0; i < lines.length; i++) {
            String lineStr = lines[i];
            if (debug) {
                Log.i("Main70Activity", "getWIFIChannelInfo lineText:" + lineStr);
            }
            // Blank lines and lines under 5 characters are skipped. So are "Ideal" lines, which
            // are not channel rows.
            if (lineStr.isEmpty() || lineStr.length() < 5) {
                continue;
            }
            if (lineStr.contains("Ideal")) {
                continue;
            }

            if (lineStr.contains("current channel")) {
                String[] lineTextArray = lineStr.split(" ");
                // A short "current channel" line ends parsing at once. channelIndex is left
                // unchanged and the list holds only the lines read so far.
                if (lineTextArray.length < 3) {
                    return;
                } else {
                    curChannel = lineTextArray[2];
                }
            } else {
                String[] lineTextArray = lineStr.split(" ");
                // Split is on single spaces, so repeated spaces leave empty tokens that still
                // count toward these indexes. Token 4, minus its colon, is the channel and token 8
                // is the value to clamp. Lines with fewer than 9 tokens are ignored.
                if (lineTextArray.length >= 9) {
                    if (debug) {
                        Log.i("Main70Activity", "getWIFIChannelInfo channel:" + lineTextArray[4]
                                + " " + lineTextArray[8]);
                    }
                    String channelStr = lineTextArray[4].replace(":", "");
                    float ber;
                    // Exponent notation such as "1e-05" is never parsed; it is taken as 0.001, the
                    // floor of the clamp below.
                    float tmp = lineTextArray[8].contains("e-") ? (float) 0.001 : Float.parseFloat(lineTextArray[8]);
                    // clamp the value to [0.001, 0.1]
                    ber = tmp < 0.001 ? 0.001f : tmp;
                    // Example: 0.5 is stored as 0.1 and 0.0002 as 0.001, so every stored value
                    // lies in [0.001, 0.1].
                    ber = ber > 0.1 ? 0.1f : ber;
                    // A non-numeric channel token makes parseInt throw. The list is then left
                    // partly filled and channelIndex keeps its old value.
                    ChannelModel channelModel = new ChannelModel(Integer.parseInt(channelStr), ber);
                    channelList.add(channelModel);
                    if (debug) {
                        Log.i("Main70Activity", "getWIFIChannelInfo channelModel:" + channelModel.toString());
                    }
                }
            }
        }

        int curCheckIndex = -1;
        // Matching is by text, so "6" matches channel 6 but "06" would not. The last match wins,
        // and -1 means the current channel is not in the list.
        for (int i = 0; i < channelList.size(); i++) {
            if (("" + channelList.get(i).getChannel()).equals(curChannel)) {
                curCheckIndex = i;
            }
        }
        channelIndex = curCheckIndex;
    }

    int channelIndex;

    public void selectTrucoType(final int takeType) {
        // The old type's view must be deselected before trucoType is overwritten.
        getTrucoTypeView(trucoType).setSelected(false);
        getTrucoTypeView(takeType).setSelected(true);
        this.trucoType = takeType;

        // Types other than 1–3 leave the label and wheel as they were.
        switch (takeType) {
            case 1:
                trucolParam.setText(com.hy.syma.R.string.dis2);
                paramWheel.setVisibility(View.VISIBLE);
                break;
            case 2:
                trucolParam.setText(com.hy.syma.R.string.height2);
                paramWheel.setVisibility(View.VISIBLE);
                break;
            case 3:
                trucolParam.setText("");
                paramWheel.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public ImageView getTrucoTypeView(int trucoType) {
        switch (trucoType) {
            case 1:
                return flyTruco1Img;
            case 2:
                return flyTruco2Img;
            case 3:
                return flyTruco3Img;
        }
        // Unknown types fall back to the second image, so they still return a view.
        return flyTruco2Img;
    }

    @Override
    public void onNcnnDetectTime(final int time) {
    }

    public void resetAvoData() {
    }

    @Override
    public void onTakeOff() {

    }

    @Override
    public void onMediaCodecError(int err) {
    }


    private class TcpInitThread extends Thread {
        private boolean isTag;
        private byte[] dstData = new byte[17];

        /**
         * Fills the 17-byte payload once. run() resends the same bytes on each attempt.
         */
        public TcpInitThread() {
            super();
            dstData = SDLActivity.getEncData(dstData, dstData.length);
            if (debug) {
                Log.i("Main70Activity", "live555 TcpInitThread dst getEncData:" + ConverterUtil.bytes2Hex(dstData));
            }
        }

        public boolean isTag() {
            return isTag;
        }

        public void setTag(boolean isTag) {
            this.isTag = isTag;
        }

        @Override
        public void run() {
            super.run();
            if (debug) {
                Log.i("Main70Activity", "TcpInitThread；");
            }
            // While TCP is connected and the check has not passed, the payload is resent every 800
            // ms. On pass, message 33 is posted once and the loop ends. setTag(true) also stops it
            // within one sleep period. An interrupt only logs, and polling goes on.
            while (!isTag) {
                if (tcpObservable.isConnect()) {
                    if (SDLActivity.isPassEnc()) {
                        if (debug) {
                            Log.i("Main70Activity", "outputBufferIndex TcpInitThread live555 followMode；MSG_TCP_CONNECTED");
                        }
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

    private class TakePhotoThread extends Thread {
        private boolean sendTcp = false;
        private int[] data;
        private int width;
        private int height;
        private Object lock = new Object();

        public TakePhotoThread() {
        }

        /**
         * Fields are assigned before notify so the woken thread sees this frame.
         */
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
            if (debug) {
                Log.i("Main70Activity", "TakePhotoThread start");
            }
            soundPoolHelper.play(soundPoolHelper.soudId);
            isTakingPhoto = true;
            boolean result = false;
            String name = settingHelper.getLastPicName();
            DevMountUtil.getInstance(SDLActivity.getContext());
            String path = DevMountUtil.getDir(1);

            if (debug) {
                Log.d("Main70Activity", "TakePhotoThread isBottom:" + isBottom + "," + settingHelper.getTakeHD());
            }

            // The camera-side file is fetched only when isBottom is false and HD capture is on.
            // Any other case, or a failed fetch, falls through to a frame grab from the GL thread.
            if (!isBottom && settingHelper.getTakeHD()) {
                try {
                    if (debug) {
                        Log.d("Main70Activity", "TakePhotoThread start ftp download");
                    }
                    // Message 99 is always paired with 100, on success and on exception alike.
                    handler.sendEmptyMessage(99);
                    FtpManager ftpManager = FtpManager.getInstance(Main70Activity.this);
                    int count = 0;
                    // Up to three attempts with a 1 s sleep before each, so a failed fetch waits
                    // at least 3 s before the fallback.
                    while (count < 3) {
                        sleep(1000);
                        String fileName = ftpManager.downloadLast(name, "/tmp/photo/", path, handler, 113);
                        if (debug) {
                            Log.d("Main70Activity", "TakePhotoThread ftp download name:" + fileName);
                        }
                        if (fileName != null && !fileName.isEmpty()) {
                            result = true;
                            // Platforms 6, 7 and 9 and portrait mode keep the downloaded file
                            // uncompressed.
                            if (cameraInfo.getPlatform() != 6 &&
                                    cameraInfo.getPlatform() != 7 &&
                                    cameraInfo.getPlatform() != 9) {
                                if (!isPortrait) {
                                    String photoName = path + "/" + fileName;
                                    compress(photoName, 2048, 1080);
                                }
                            }
                            MediaUtil.NofitySystemToPhoto(getApplicationContext(), path + fileName);
                            settingHelper.setLastPicName(fileName);
                            break;
                        }
                        count++;
                    }
                    handler.sendEmptyMessage(100);
                } catch (Exception e) {
                    Log.e("Main70Activity", "TakePhotoThread error:" + e.toString());
                    handler.sendEmptyMessage(100);
                }
            }
            if (debug) {
                Log.i("Main70Activity", "TakePhotoThread result:" + result);
            }
            if (!result) {
                String jpegPath = DevMountUtil.getInstance(Main70Activity.this)
                        .getNextFileName(1);
                if (debug) {
                    Log.i("Main70Activity", "TakePhotoThread jpegPath:" + jpegPath);
                }
                if (jpegPath != null) {
                    // Without a GL thread no frame can be grabbed. The busy flags are cleared here
                    // because the return skips the reset at the end.
                    if (getGLARThread() == null) {
                        isTakingPhoto = false;
                        isStartTakePhotoThread = false;
                        return;
                    } else {
                        if (debug) {
                            Log.i("Main70Activity", "TakePhotoThread take data");
                        }
                        if (isBottom) {
                            getGLARThread().offerStartTakePhoto(1280, 720);
                        } else {
                            getGLARThread().offerStartTakePhoto(1280, 720);
                        }
                        try {
                            // wait until notifyTakePhoto delivers the frame
                            synchronized (lock) {
                                lock.wait();
                            }
                            if (debug) {
                                Log.i("Main70Activity", "TakePhotoThread create photo start");
                            }
                            // data must hold at least width*height ints, one ARGB pixel each, or
                            // copyPixelsFromBuffer throws.
                            Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            mBitmap.copyPixelsFromBuffer(IntBuffer.wrap(data));
                            File file = new File(jpegPath);
                            try {
                                mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
                                MediaUtil.NofitySystemToPhoto(getApplicationContext(), jpegPath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (debug) {
                                Log.i("Main70Activity", "TakePhotoThread create photo end");
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            if (handler != null) {
                                handler.sendEmptyMessage(40);
                            }
                        }
                    }

                } else if (handler != null) {
                    // Message 40 is sent when no output file name is available. It is also sent
                    // when the wait for the frame is interrupted.
                    handler.sendEmptyMessage(40);
                }
            }
            // Both flags are cleared on every normal exit so another capture can start.
            isTakingPhoto = false;
            isStartTakePhotoThread = false;
        }
    }
}
