package com.hy.syma.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.gprinter.utils.CallbackListener;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.MainFlySetFragment;
import com.hy.syma.fragment.ParameterFragment;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.ota.FtpManager;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.FileUtil;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.MediaUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.TrailLayoutView;
import com.lgProLib.lgPro;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.IntBuffer;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;

    /**
     * Activity that ties the flight link, the camera stream, the map and the photo pipeline
     * together; many listener methods are implemented empty.
     */
    public class MainActivity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener,
        ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface,
        TrailLayoutView.TrailListener, MusicObserver, CallbackListener, lgPro.Callback {
    private static boolean debug=true;

    private Handler handler;
    private SettingHelper settingHelper;
    private boolean isRecording = false;

    private TcpObservable tcpObservable;


    private boolean isTakingPhoto = false;






    private int imageSteamConfigIndex = 0;

    private CameraInfo cameraInfo;
    private int recordParamIndex = 0;
    private FlySendInfo flySendInfo;

    private MainFlySetFragment mainFlySetFragment;

    private TextView statusTv;
    private TextView latTv;
    private TextView lonTv;
    private TextView altTv;
    private ImageView idIv;
    private ImageView droneIv;
    private boolean isBottom = false;



    @Override
    public void onReceive(byte[] bytes) {

    }

    /**
     * Codes 0 to 2 show green and select the ID icon, 3 and 4 show red and deselect it, and any
     * other code leaves the status untouched; the coordinates are written in every case.
     */
    public void updateFlyRemoteIdInfo(int genarlType, final float lat, final float lng, final float altitude) {
        switch (genarlType) {
            case 0:
                statusTv.setTextColor(Color.GREEN);
                statusTv.setText(R.string.rid_success);
                idIv.setSelected(true);
                break;
            case 1:
                statusTv.setTextColor(Color.GREEN);
                statusTv.setText(R.string.on_the_ground);
                idIv.setSelected(true);
                break;
            case 2:
                statusTv.setTextColor(Color.GREEN);
                statusTv.setText(R.string.airborne);
                idIv.setSelected(true);
                break;
            case 3:
                statusTv.setTextColor(Color.RED);
                statusTv.setText(R.string.emergency);
                idIv.setSelected(false);
                break;
            case 4:
                statusTv.setTextColor(Color.RED);
                statusTv.setText(R.string.remote_id_system_has_failed);
                idIv.setSelected(false);
                break;
            default:

                break;
        }
        latTv.setText(lat + " deg");
        lonTv.setText(lng + " deg");
        altTv.setText(altitude + " m");
    }


    public void updateDroneLocation(int yaw, Point point) {
        if(point == null){
            return;
        }
        // The margins place the marker's centre on the point: a 40x40 marker at (300, 200) gets
        // top 180 and left 280. Before the view is measured its size is 0, so its top-left corner
        // lands on the point instead.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) droneIv.getLayoutParams();

        // center the drone marker on the given point
            layoutParams.topMargin = point.y - droneIv.getHeight()/2;
            layoutParams.leftMargin = point.x - droneIv.getWidth()/2;

            droneIv.setLayoutParams(layoutParams);
            droneIv.setRotation(yaw);
            droneIv.bringToFront();
    }


    /**
     * Builds the settings fragment only once; later calls keep the first instance and its
     * listeners.
     */
    private void initSetting() {
        if (mainFlySetFragment == null) {
            mainFlySetFragment = new MainFlySetFragment(this);
            mainFlySetFragment.onCreateView(mainSetLayout);
            mainFlySetFragment.setOnClickReViewListener(new ParameterFragment.OnClickReViewListener() {
                @Override
                public boolean onRecordClick(int index, String paramString) {
                    // Parameter changes are refused while there is no preview or while recording;
                    // returning false reports the refusal.
                    if (!isPreviewing()) {

                        ToastUtil.showToast(MainActivity.this, R.string.connect_device);
                        return false;
                    }
                    if (isRecording) {
                        ToastUtil.showToast(MainActivity.this, R.string.switch_record_tips);
                        return false;

                    }

                    recordParamIndex = index;
                    changeRecordParam(paramString);
                    return true;
                }

                @Override
                public void onUpdateOSD() {
                    updateOSD();
                }

                @Override
                public boolean onImageClick(int index, String paramString) {
                    if (!isPreviewing()) {

                        ToastUtil.showToast(MainActivity.this, R.string.connect_device);
                        return false;
                    }
                    if (isRecording) {
                        ToastUtil.showToast(MainActivity.this, R.string.switch_record_tips);
                        return false;

                    }


                    // Indexes 0 to 3 map to a resolution and frame rate; any other index starts no
                    // stream change but is still stored and shown in the OSD.
                    switch (index) {
                        case 0:
                            startSetSteamThread(1280, 720, 25);
                            break;
                        case 1:
                            startSetSteamThread(1280, 720, 30);

                            break;
                        case 2:
                            startSetSteamThread(1280, 720, 40);

                            break;
                        case 3:
                            startSetSteamThread(2048, 1080, 25);
                            break;
                    }
                    imageSteamConfigIndex = index;
                    updateOSD();
                    return true;
                }

                @Override
                public boolean onImageRatioClick(int index, String paramString) {
                    if (!isPreviewing()) {

                        ToastUtil.showToast(MainActivity.this, R.string.connect_device);
                        return false;
                    }
                    if (isRecording) {
                        ToastUtil.showToast(MainActivity.this, R.string.switch_record_tips);
                        return false;

                    }
                    return true;
                }

                @Override
                public boolean onMagCalibrate() {
                    // Calibration is a pulse: the flag is sent as 1, then reset to 0 after 1000
                    // ms. The reset sends the shared flySendInfo, including any fields changed in
                    // the meantime.
                    mainFlySetFragment.dismiss();
                    flySendInfo.setMagCor(1);
                    FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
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
                public boolean onLevelCalibrate() {
                    mainFlySetFragment.dismiss();
                    flySendInfo.setLevelCor(1);
                    FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flySendInfo.setLevelCor(0);
                            FlyControlManager.getInstance().updateFlySendInfo(flySendInfo);
                        }
                    }, 1000);
                    return true;
                }

                @Override
                public boolean onUpdateHomePoint() {
                    return false;
                }
            });
            mainFlySetFragment.setFindDroneCallBack(new MainFlySetFragment.FindDroneCallBack() {
                @Override
                public void onClickFind() {
                    mainFlySetFragment.dismiss();
                    // A live position within ±1 degree on both axes counts as no fix, so the saved
                    // position is used; for example, 0.0, 0.0 falls back to the settings.
                    if (MainActivity.this.fly_lat > 1 || MainActivity.this.fly_lat < -1 || MainActivity.this.fly_lng > 1 || MainActivity.this.fly_lng < -1) {
                        refreshFlyLatLng(MainActivity.this.fly_lat, MainActivity.this.fly_lng, true,true);

                    } else {
                        refreshFlyLatLng(settingHelper.getFlyLat(), settingHelper.getFlyLon(), true,true);
                    }

                    switchToBigMap();
                }

                @Override
                public void onShowCameraConfig() {
                    mainFlySetFragment.dismiss();

                }

                @Override
                public void onClose() {
                    // Closing restores the default radius and height limits from the settings
                    // before the path is cleared.
                    def_maxRadius = settingHelper.getDefRadius();
                    def_maxHight = settingHelper.getDefHeight();
                    clearPath();
                }
            });
        }
    }



    //tcp 初始化线程
    private class TcpInitThread extends Thread {
        /**
         * isTag is the only thing that ends the loop; it is set either by a successful send or
         * from outside through setTag.
         */
        private boolean isTag;
        private byte[] dstData = new byte[17];

        /**
         * The 17-byte packet is filled once, on the thread that creates this object, and the same
         * bytes are sent on every retry.
         */
        public TcpInitThread() {
            dstData = SDLActivity.getEncData(dstData, dstData.length);
            if (debug)
                Log.i("MainActivity", "live555 TcpInitThread dst getEncData:" + ConverterUtil.bytes2Hex(dstData));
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
            if (debug) Log.i("MainActivity", "TcpInitThread；");
            // Retries every 200 ms until the socket is connected and a send succeeds.
            while (!isTag) {
                if (debug) Log.i("MainActivity", "TcpInitThread RUN");
                boolean result = false;
                if (tcpObservable.isConnect()) {
                    //是否非跟随模式
                    if (!SDLActivity.isPassEnc()) {
                        // A false return from send leaves result false, so the packet is sent
                        // again on the next pass.
                        result = tcpObservable.send(dstData);

                    } else {
                        //跟随模式
                        if (debug) Log.i("MainActivity", "TcpInitThread live555 followMode；MSG_TCP_CONNECTED");
                        // In pass-enc mode the send result is ignored: message 33 is posted and
                        // the attempt counts as a success.
                        tcpObservable.send(JsonUtil.createLiveFormat(1, ""));
                        handler.sendEmptyMessage(33);
                        result = true;
                    }
                }
                if (result) {
                    isTag = true;
                    return;
                }

                // An interrupt only cuts the sleep short; the loop keeps running until isTag is
                // true.
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //拍照线程
    private class TakePhotoThread extends Thread {
        /**
         * Hand-off lock: notifyTakePhoto stores the frame and then notifies. A notify that comes
         * before run() reaches lock.wait() is not remembered.
         */
        private Object lock = new Object();
        private int[] data;
        private int width;
        private int height;

        public TakePhotoThread() {
        }

        public void setData(int[] data) {
            this.data = data;
        }

        public void notifyTakePhoto(int width, int height, int[] data) {
            this.data = data;
            this.width = width;
            this.height = height;
            synchronized (lock) {
                lock.notify();
            }

        }

        @Override
        public void run() {
            if (debug) Log.i("MainActivity", "TakePhotoThread start");
            soundPoolHelper.play(soundPoolHelper.soudId);
            // With CntState() 5 no image is taken here. Progress messages 113 from 10 to 90 are
            // posted over 1.9 s, message 100 follows at 2 s, and isTakingPhoto is cleared at once.
            if(mPro!=null && mPro.CntState() == 5) {
                handler.sendEmptyMessage(99);
                handler.sendMessageDelayed(handler.obtainMessage(113, 10, 0),200);
                handler.sendMessageDelayed(handler.obtainMessage(113, 20, 0),400);
                handler.sendMessageDelayed(handler.obtainMessage(113, 30, 0),800);
                handler.sendMessageDelayed(handler.obtainMessage(113, 40, 0),1000);
                handler.sendMessageDelayed(handler.obtainMessage(113, 50, 0),1300);
                handler.sendMessageDelayed(handler.obtainMessage(113, 60, 0),1500);
                handler.sendMessageDelayed(handler.obtainMessage(113, 70, 0),1600);
                handler.sendMessageDelayed(handler.obtainMessage(113, 80, 0),1700);
                handler.sendMessageDelayed(handler.obtainMessage(113, 90, 0),1900);
                handler.sendEmptyMessageDelayed(100,2000);
                isTakingPhoto = false;
                return;
            }
            String imageName = settingHelper.getLastPicName();
            DevMountUtil mountUtil = DevMountUtil.getInstance(SDLActivity.getContext());
            String mainPath = mountUtil.getDir(1);
            boolean result = false;
            String fileName = null;
            if (debug)
                Log.i("MainActivity", "TakePhotoThread start:" + cameraInfo.getFirmwareVersion() + " ' " + cameraInfo.getWidth() + " " + cameraInfo.getPlatform());
            // fetch the photo from the camera over FTP
            if ((!isBottom) && cameraInfo.getPlatform() != 2 && (cameraInfo.getWidth() > 2000 || (cameraInfo.getPlatform() == 6 && !settingHelper.getCardStatus())||(cameraInfo.getPlatform() == 7 && !settingHelper.getCardStatus())
             || (cameraInfo.getPlatform() == 10 && !settingHelper.getCardStatus()) || (cameraInfo.getPlatform() == 9 && !settingHelper.getCardStatus()))) {
                // Reached when not on the bottom camera, the platform is not 2, and either the
                // width is above 2000 or the platform is 6, 7, 9 or 10 without a card.
                try {
                try {
                    if (debug) Log.d("MainActivity", "TakePhotoThread start ftp download");
                    handler.sendEmptyMessage(99);
                    FtpManager ftpManager = FtpManager.getInstance(MainActivity.this);
                    // Up to three tries, each preceded by a 1 s sleep, so a full failure takes at
                    // least 3 s.
                    int maxCount = 3;
                    while (maxCount > 0) {
                        Thread.sleep(1000);
                        fileName = ftpManager.downloadLast(imageName, (cameraInfo.getPlatform() == 6 && settingHelper.getCardStatus())||(cameraInfo.getPlatform() == 7&&settingHelper.getCardStatus()) ? "/mnt/photo/" : "/tmp/photo/", mainPath, handler, 113);
                        if (debug) Log.d("MainActivity", "TakePhotoThread ftp download name:" + fileName);
                        if (!(fileName == null || fileName.isEmpty())) {
                            result = true;
                            // The 2048x1080 compression is skipped for HS460 and for platforms 6,
                            // 7, 9 and 10.
                            if (!("HS460".equals(settingHelper.getDroneVersion())) && cameraInfo.getPlatform() != 6
                                && cameraInfo.getPlatform() != 7 && cameraInfo.getPlatform() != 10 && cameraInfo.getPlatform() != 9) {
                                FileUtil.compress(mainPath + "/" + fileName, 2048, 1080);
                            }
                            MediaUtil.NofitySystemToPhoto(getApplicationContext(), mainPath + "/" + fileName);
                            if (handler != null) {
                                handler.sendMessage(handler.obtainMessage(35, mainPath + "/" + fileName));
                            }
                            // The stored name is what downloadLast receives as the starting name
                            // on the next photo.
                            settingHelper.setLastPicName(fileName);
                            break;
                        }
                        maxCount--;
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } finally {
                    // Message 100 is sent whether the download succeeded, failed or threw.
                    handler.sendEmptyMessage(100);
                    if( fileName!=null && !fileName.isEmpty());
                }
            }
            if (debug) Log.i("MainActivity", "TakePhotoThread result:" + result);
            // If FTP was not used or produced no file, the photo is grabbed from the GL frame
            // instead.
            if (!result) {
                String path = DevMountUtil.getInstance(MainActivity.this).getNextFileName(1);
                if (debug) Log.i("MainActivity", "TakePhotoThread jpegPath:" + path);
                if (path != null) {
                    // Returning here sends no message 40 and leaves isTakingPhoto unchanged.
                    if (getGLARThread() == null) {
                        return;
                    }
                    if (debug)
                        Log.i("MainActivity", "TakePhotoThread take data");
                    // Capture size: bottom camera 1280x720; HS460 3840x2160; platforms other than
                    // 6, 7, 9 and 10 use 2048x1080; platform 10 uses 3840x2160 at image ratio 0
                    // and otherwise 4096x3072; platforms 6, 7 and 9 use 4096x3072.
                    if (isBottom) {
                        getGLARThread().offerStartTakePhoto(1280, 720);
                    } else if ("HS460".equals(settingHelper.getDroneVersion())) {
                        getGLARThread().offerStartTakePhoto(3840, 2160);
                    } else if(cameraInfo.getPlatform() != 6 && cameraInfo.getPlatform() != 7 && cameraInfo.getPlatform() != 10 && cameraInfo.getPlatform() != 9){
                        getGLARThread().offerStartTakePhoto(2048, 1080);
                    }else{
                        if (cameraInfo.getPlatform() == 10) {
                            if (settingHelper.getImageRatio() == 0) {
                                getGLARThread().offerStartTakePhoto(3840, 2160);
                            } else {
                                getGLARThread().offerStartTakePhoto(4096, 3072);
                            }
                        } else {
                            getGLARThread().offerStartTakePhoto(4096, 3072);
                        }
                    }
                    try {
                        // wait for notifyTakePhoto to deliver the frame
                        synchronized (lock) {
                            lock.wait();
                        }
                        if (debug)
                            Log.i("MainActivity", "TakePhotoThread create photo start");
                        // data must hold at least width*height ints, for example 2,211,840 for
                        // 2048x1080; copyPixelsFromBuffer throws if the buffer is too small.
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(data));
                        File infoTxtPath = new File(path);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(infoTxtPath));
                            MediaUtil.NofitySystemToPhoto(getApplicationContext(), path);
                            if (handler != null) {
                                handler.sendMessage(handler.obtainMessage(35, path));
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (debug)
                            Log.i("MainActivity", "TakePhotoThread create photo end");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        if (handler != null) {
                            handler.sendEmptyMessage(40);
                        }
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(40);
                    }
                }
            } else {
                // After an FTP success, message 35 was already sent with the getDir(1) path; this
                // sends a second one built from getDir(0).
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(35, DevMountUtil.getInstance(MainActivity.this).getDir(0) + "/" + fileName));
                }
            }
            // For the listed platforms, and for platforms 6 and 2 only above the given firmware,
            // isTakingPhoto stays set here. Platform 6 at exactly 10108.08 is cleared.
            if ((cameraInfo.getPlatform() == 6 && cameraInfo.getFirmwareVersion() > 10108.08) || (cameraInfo.getPlatform() == 2 && cameraInfo.getFirmwareVersion() > 10206) || (cameraInfo.getPlatform() == 8) || (cameraInfo.getPlatform() == 7)
            || (cameraInfo.getPlatform() == 10) || (cameraInfo.getPlatform() == 9)) {
            } else {
                isTakingPhoto = false;
            }
        }
    }


    @Override
    public void onMediaCodecError(int i) {

    }


    @Override
    public void updateMapCenterLocation(double lat, double lng) {
    }

    @Override
    public void onBoradCastCbk(lgPro pro, lgPro.lgBroadCast dev) {

    }

    @Override
    public void onCaptureCbk(lgPro pro, int res, String path) {

    }

    @Override
    public void onCfgCbk(lgPro pro, int type, int val, String str) {

    }

    @Override
    public void onDlStateCbk(lgPro pro, int id, lgPro.lgDlState state) {

    }

    @Override
    public void onFileListCbk(lgPro pro, int num, int idx, lgPro.lgFileItem[] files) {

    }

    @Override
    public void onTakeOff() {

    }
}
