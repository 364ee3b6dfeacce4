package com.hy.syma.activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.gprinter.utils.CallbackListener;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.adapter.MVARAdapter;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.controlListeners.ARViewTouchListener;
import com.hy.syma.egl.EGLRenderer;
import com.hy.syma.egl.VideoEncoder;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.encoder.RecordTask;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.fragment.PreviewFragment;
import com.hy.syma.helper.LGLiveHelper;
import com.hy.syma.helper.MVMusicHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.view.MarqueeTextView;
import com.hy.syma.view.TrailLayoutView;
import com.lgGlView.lgXxhView;
import com.lgProLib.lgPro;
import java.util.ArrayList;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLMain;
import org.libsdl.app.SDLSurface;

/**
 * Main screen that starts and stops recording and turns flight-control, TCP, JNI and live-stream
 * callbacks into handler messages.
 */
public class MainActivity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener, ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface,  FromJNIInterface, LiveInterface, TrailLayoutView.TrailListener, MusicObserver, CallbackListener, lgPro.Callback {
    private static boolean debug = true;

    lgXxhView mPlyView;
    private boolean isMVRandCut;
    private SDLMain sdlThread;
    private SDLSurface sdlSurface;
    /**飞控接受数据解析的结果*/
    private FlyReceiveInfo flyReceiveInfo;
    /**APP要告诉飞控的状态*/
    private FlySendInfo flySendInfo;
    private ImageView videoImg, mvVideoImg;
    /**录制时间文本*/
    private TextView recordTimeTv, mv_recordTimeTv;
    /**是否正在录像*/
    private boolean isRecording;
    /**跑马灯提示*/
    private MarqueeTextView tvBottomTips;

    private TextView mvCurrentTimeTv, mvTimeLongTv;

    private int videoCount;
    int totalSpace, freeSpace;

    private AccessoryUsbHelper accessoryUsbHelper;
    private ARViewTouchListener arViewTouchListener;
    private Bundle bundle;
    private CameraInfo cameraInfo;
    private EGLRenderer eglRenderer;
    private GPUImageFilterFactory gpuImageFilterManager;
    private int mediaCodecHeight;
    private int mediaCodecWidth;
    private String mp4Path;
    private MusicManagerInfo musicManagerInfo;
    private ConstraintLayout mvLayout;
    private MVMusicHelper mvMusicHelper;
    private SeekBar mvSeekBar;
    private MVARAdapter mvarAdapter;
    private PreviewFragment previewFragment;
    private RecordTask recordTask;
    private int recordTime;
    private SettingHelper settingHelper;
    private VideoEncoder videoEncoder;
    private int recordFps;
    private boolean isFirstKeyFrame;
    private boolean isTakingPhoto;
    private boolean recordAudio;
    private boolean isBottom;
    private boolean isAPPRecord;
    private int imageSteamConfigIndex;
    private LGLiveHelper lgLiveHelper;
    private Handler handler;
    String fileName;

    // Returns the name of the last entry of the SD card listing, or an empty string.
    private String searchSDFileNameByLG(boolean z) {
        // Reset first so that a call which finds no items does not return the name from an earlier
        // call.
        fileName = "";
        // The callback writes the field, so the return value is whatever it stored by the time
        // GetSdDirAndWait returns.
        LGLiveHelper.SearchSDFilesCallback callback = items -> {
            if (items.length > 0) {
                // Only the last entry is kept; earlier items are ignored.
                fileName = items[items.length - 1].Name;
                Log.i("MainActivity", "searchSDFileNameByLG " + fileName);
            }
        };
        LGLiveHelper.getInstance().GetSdDirAndWait(z, callback);
        return fileName;
    }

    /**
     * True only when there is no flip, filter index is 0, scale is exactly 1, there is no MV
     * selection, stabilization is off and the MV layout is hidden.
     */
    private boolean notRunLocatFun(){
        return !getGLARThread().isFlipAction() && gpuImageFilterManager.getIndex() == 0 && arViewTouchListener.getScale() == 1 &&mvarAdapter.getSelect() <=0 &&
                settingHelper.getStabilitation() <=0 &&!isMVModelState();
    }
    private void recordStart(boolean isAPPRecord, boolean sendFlyTcp) {
        // Recording needs either an SDL preview or an mPro link with CntState 5 and PlayState 1.
        if(!isPreviewing() && !(mPro!=null && mPro.CntState()== 5 && mPro.PlayState()== 1))
            return;

        // A recording or a photo already in progress makes this call do nothing.
        if (isRecording || isTakingPhoto)
            return;
        // The totalSpace check avoids a float division by zero. Example: freeSpace 8 and
        // totalSpace 100 give 8%, so message 98 is sent and recording does not start.
        if (settingHelper.getCardStatus() && totalSpace != 0) {
            float size = freeSpace * 100f / totalSpace;
            if (size <= 10) {
                handler.sendEmptyMessage(98);
                return;
            }
        }
        isRecording = true;
        this.isAPPRecord = isAPPRecord;

        flySendInfo.setVideo(1);
        notifyFlyCommand();

        if (cameraInfo != null && cameraInfo.getPlatform() != 0) {
            if (sendFlyTcp) {
                // Without app recording, the start command is always sent. With app recording, it
                // is sent only when the USB accessory is disconnected and the platform is 7, 8, 9
                // or 10.
                if (!accessoryUsbHelper.isConnect() || !isAPPRecord) {
                    if (!isAPPRecord || (cameraInfo.getPlatform() == 8 || cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 10 ||
                            cameraInfo.getPlatform() == 9)) {
                        startTcpThread(Config.VID_ENC_START, -1);
                    }
                }
            }
        }
        // The video count only goes up when the armed state is 2.
        if (this.flyReceiveInfo.getArmed() == 2)
            videoCount++;
        this.mp4Path = DevMountUtil.getInstance(getApplicationContext()).getNextFileName(0);
        if (mp4Path == null) {
            handler.sendEmptyMessage(39);
            return;
        }
        // This mPro state records through the live helper, and the GL encoder is not used.
        if (mPro !=null && mPro.CntState() == 5 && mPro.PlayState() == 1) {

            lgLiveHelper.onStartRecode(getContext(),mPlyView,mp4Path);

            recordTime = 0;
            handler.sendEmptyMessageDelayed(1, 1000);
            videoImg.setSelected(true);
            if (settingHelper.getCardStatus()) {
                recordTimeTv.setText("TF:" + TimeUtil.secToTime(recordTime));
            } else {
                recordTimeTv.setText(TimeUtil.secToTime(recordTime));
            }
            recordTimeTv.setVisibility(View.VISIBLE);
            if (recordAudio) {
                recordTask = new RecordTask();
                // Only this path tells the audio task to save to a file.
                recordTask.setSaveToFile(true);
            }
            if (recordAudio && recordTask != null) {
                recordTask.execute();
            }
        }
        else {
            // dFPS only applies to the 1280x720 bottom encoder and the MV encoder. The main
            // encoder always uses recordFps.
            int dFPS = recordFps;
            if (cameraInfo != null && cameraInfo.getUserDesc() == 4 && cameraInfo.getChild() == 105)
                dFPS = 16;
            else if (cameraInfo != null && cameraInfo.getUserDesc() == 4 && cameraInfo.getChild() == 109) {
                dFPS = 30;
            }
            if (cameraInfo != null) {
                if (!isMVModelState()) {
                    if (!isBottom) {
                        // A negative config index falls back to a fixed 1920x1080 encoder size.
                        if (imageSteamConfigIndex >= 0)
                            videoEncoder = new VideoEncoder(getApplicationContext(), mediaCodecWidth, mediaCodecHeight, false, null, null, recordFps);
                        else
                            videoEncoder = new VideoEncoder(getApplicationContext(), 1920, 1080, false, null, null, recordFps);
                    } else {
                        videoEncoder = new VideoEncoder(getApplicationContext(), 1280, 720, false, null, null, dFPS);
                    }
                    getGLARThread().offerVideoStart(videoEncoder);
                    if (recordAudio) {
                        recordTask = new RecordTask();
                    }
                    if (recordAudio && recordTask != null) {
                        recordTask.execute();
                    }
                    // Firmware 10008 or higher shows 2K in the tip, and any lower value shows
                    // 720P.
                    String rollTips = getString(R.string.record_roll_tips, (cameraInfo != null && cameraInfo.getFirmwareVersion() >= 10008) ? "2K" : "720P");
                    tvBottomTips.setText(rollTips);
                    tvBottomTips.startScroll();
                    recordTime = 0;
                    // Message 1 is the one-second record tick; recordStop removes it.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    videoImg.setSelected(true);
                    if (settingHelper.getCardStatus()) {
                        recordTimeTv.setText("TF:" + TimeUtil.secToTime(recordTime));
                    } else {
                        recordTimeTv.setText(TimeUtil.secToTime(recordTime));
                    }
                    recordTimeTv.setVisibility(View.VISIBLE);
                } else {
                    mvVideoImg.setImageResource(R.drawable.btn_video_suspended_pre);
                    // An audio or music track is requested exactly when musicManagerInfo is
                    // present.
                    videoEncoder = new VideoEncoder(getApplicationContext(), 1280, 720, musicManagerInfo != null,musicManagerInfo,null,dFPS);
                    eglRenderer.startVideo(videoEncoder);
                    recordTime = 0;
                    handler.sendEmptyMessageDelayed(1, 1000);
                    if (settingHelper.getCardStatus()) {
                        mv_recordTimeTv.setText("TF:" + TimeUtil.secToTime(recordTime));
                    } else {
                        mv_recordTimeTv.setText(TimeUtil.secToTime(recordTime));
                    }
                    mv_recordTimeTv.setVisibility(View.VISIBLE);
                    if (musicManagerInfo != null) {
                        Log.e("MainActivity","mediaCodecManager:" + musicManagerInfo.toString());
                        // In random-cut mode the seek bar spans getMaxCount. Otherwise it spans
                        // getTime, which is shown in seconds.
                        if (isMVRandCut) {
                            mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                            mvTimeLongTv.setText(TimeUtil.secToTime(musicManagerInfo.getMaxCount()));
                            mvSeekBar.setMax(musicManagerInfo.getMaxCount());
                        } else {
                            mvCurrentTimeTv.setText(musicManagerInfo.getTime() + "s");
                            mvTimeLongTv.setText(musicManagerInfo.getTime() + "s");
                            mvSeekBar.setMax(musicManagerInfo.getTime());
                        }
                        mvMusicHelper.start(musicManagerInfo.getLocalPath());
                    }
                }
            } else {
                // Without camera info, only the on-screen timer starts and no encoder is created.
                recordTime = 0;
                handler.sendEmptyMessageDelayed(1, 1000);
                videoImg.setSelected(true);
                if (settingHelper.getCardStatus()) {
                    recordTimeTv.setText("TF:" + TimeUtil.secToTime(recordTime));
                } else {
                    recordTimeTv.setText(TimeUtil.secToTime(recordTime));
                }
                recordTimeTv.setVisibility(View.VISIBLE);
            }
        }
    }
    private boolean isMVModelState() {
        return mvLayout.getVisibility() == View.VISIBLE;
    }
    /**
     * Does nothing unless a recording is in progress. isNF sets the preview mode and isMerge skips
     * the saving dialog.
     */
    private void recordStop(boolean isAPPRecord, boolean sendFlyTcp, boolean isNF, boolean isMerge) {
        if (isRecording) {
            flySendInfo.setVideo(0);
            notifyFlyCommand();

            // The stop command is sent under the same platform, USB and app-record rule as the
            // start command.
            if (cameraInfo != null && cameraInfo.getPlatform() != 0) {
                if (sendFlyTcp) {
                    if (!accessoryUsbHelper.isConnect() || !isAPPRecord) {
                        if (cameraInfo != null && (!isAPPRecord || (cameraInfo.getPlatform() == 8 || cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 10 || cameraInfo.getPlatform() == 9))) {
                            startTcpThread(Config.VID_ENC_STOP, -1);
                        }
                    }
                }
            }
            isRecording = false;
            isFirstKeyFrame = false;

            // The mPro state is checked again here to choose which recorder to stop.
            if (mPro !=null && mPro.CntState() == 5 && mPro.PlayState() == 1) {
                lgLiveHelper.onStopRecode(getContext(),mPlyView,mp4Path);
            }
            else  getGLARThread().offerVideoStop();

            if (!isMVModelState()) {
                if (recordTask != null) {
                    if (recordAudio) {
                        recordTask.setRecording(false);
                    }
                }

                handler.removeMessages(1);
                videoImg.setSelected(false);
                recordTimeTv.setText(TimeUtil.secToTime(recordTime));
                recordTimeTv.setVisibility(View.INVISIBLE);
                // Recording in normal mode ends by replacing the stored gallery list with an empty
                // one.
                SettingHelper.getInstance(getContext()).setGalleryInfo(new ArrayList<GalleryInfo>());

            } else {
                mvVideoImg.setImageResource(R.drawable.btn_video_suspended);
                handler.removeMessages(1);
                mvMusicHelper.pause();
                mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                mvTimeLongTv.setText(TimeUtil.secToTime(0));
                mv_recordTimeTv.setText(TimeUtil.secToTime(recordTime));
                mv_recordTimeTv.setVisibility(View.INVISIBLE);
                mvSeekBar.setProgress(0);
                // A merge stop leaves the MV controls reset but shows no saving dialog.
                if (!isMerge) {
                    previewFragment = new PreviewFragment();
                    previewFragment.setShowPreview(isNF);
                    previewFragment.setPreviewOnListener(new PreviewFragment.PreviewOnListener() {
                        @Override
                        public void setGallerys(ArrayList<GalleryInfo> galleryInfos, boolean isMutilVideo) {
                            // The gallery list is sent as the message object of message 86, so it
                            // is handled on the handler's thread.
                            handler.sendMessage(handler.obtainMessage(86, 0, 0, galleryInfos));
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_dialog_title_key", getResources().getString(R.string.saving));
                    // The saving dialog cannot be dismissed by the user.
                    bundle.putBoolean("extra_dialog_cancelable", false);
                    previewFragment.setArguments(bundle);
                    previewFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
                }
            }
        }
    }

    /**
     * Either the SDL surface or the SDL thread being set counts as previewing.
     */
    private boolean isPreviewing() {
        return  sdlSurface != null || sdlThread != null;
    }

    @Override
    public void onTakePhoto() {
        if (debug)
            Log.i("MainActivity", "Android_JNI_OnTakePhoto onTakePhoto");
    }
    @Override
    public void onPalmResult(int i, int i1) {
        if (debug)
            Log.d("MainActivity", "onPalmResult " + i + " " + i1);
        // If the handler is not set yet, this callback is dropped.
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(51, i, i1));
    }

    @Override
    public void quitMaster() {
        if (debug)
            Log.d("MainActivity", "quitMaster");
        if (handler != null)
            handler.sendEmptyMessage(58);
    }

    @Override
    public void onRecordFromJni(int i) {
        if (debug)
            Log.d("MainActivity", "onRecordFromJni\uFF1A" + i);
    }

    @Override
    public void update(byte[] encData) {
        // This debug log reads encData.length, so it needs a non-null array.
        if (debug) Log.i("MainActivity", "live555 checkEncData:" + ConverterUtil.bytes2Hex(encData) + " // " + encData.length + " " + SDLActivity.isPassEnc());
        // Message 33 is sent only when the check is not bypassed and checkEncData returns 0. A
        // bypassed check and every other result send message 55.
        if (!SDLActivity.isPassEnc() && SDLActivity.checkEncData(encData, encData.length) == 0) {
            stopTcpInitThread();
            handler.sendEmptyMessage(33);
            if (debug)
                Log.i("MainActivity", " live555 checkEncData:" + ConverterUtil.bytes2Hex(encData));
        }else {
            if (debug) Log.w("MainActivity", " live555 checkEncData:oh that is wrong!!");
            handler.sendEmptyMessage(55);
        }
    }

}
