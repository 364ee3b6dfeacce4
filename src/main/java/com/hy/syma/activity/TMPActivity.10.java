package com.hy.syma.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.hy.syma.R;
import com.hy.syma.adapter.MVARAdapter;
import com.hy.syma.constants.Config;
import com.hy.syma.controlListeners.ARViewTouchListener;
import com.hy.syma.egl.VideoEncoder;
import com.hy.syma.encoder.RecordTask;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.fragment.PreviewFragment;
import com.hy.syma.helper.MVMusicHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.map.MapActivity;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.view.MarqueeTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLMain;
import org.libsdl.app.SDLSurface;

public class TMPActivity extends MapActivity {
    private static boolean debug = true;

    private ConstraintLayout mvLayout;
    private TextView mvTimeLongTv;
    private SeekBar mvSeekBar;
    private TextView mvCurrentTimeTv;
    private ImageView mvVideoImg;
    private ImageView videoImg;

    private MVARAdapter mvarAdapter;

    private Handler handler;

    private PreviewFragment previewFragment;

    private SDLSurface sdlSurface;

    protected boolean isPortrait;

    private Bundle bundle;

    private SDLMain sdlThread;

    private boolean isAPPRecord;


    private CameraInfo cameraInfo;

    private boolean isMVRandCut;

    private boolean isTmpPortrait;
    /**
     * 录像相关
     */
    private int recordFps;
    private VideoEncoder videoEncoder;
    private boolean isRecording;
    private TextView recordTimeTv;
    private TextView mv_recordTimeTv;
    private int recordTime;
    private boolean isFirstKeyFrame;
    private String mp4Path;//录制视频的路径
    private int[] space;//内存
    private int photoNumber;
    private boolean isTakingPhoto;
    private int videoCount;

    private boolean recordAudio;
    private RecordTask recordTask;
    private GPUImageFilterFactory gpuImageFilterManager;
    private ARViewTouchListener arViewTouchListener;
    private MusicManagerInfo musicManagerInfo;
    private MVMusicHelper mvMusicHelper;
    private volatile boolean isStartTakePhotoThread;
    private SettingHelper settingHelper;
    private MarqueeTextView tvBottomTips;

    /**
     * USB通讯
     */
    private AccessoryUsbHelper accessoryUsbHelper;
    private FlyReceiveInfo flyReceiveInfo;
    private FlySendInfo flySendInfo;

    public void compress(String imagePath, int widthPx, int heightPx) {
        // Scales the image to exactly widthPx by heightPx without keeping its aspect ratio. The
        // result overwrites the source file as JPEG at quality 100.
        Bitmap bitmapOld = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
        Bitmap bitmapNew = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapNew);
        canvas.drawBitmap(bitmapOld, null, new RectF(0, 0, widthPx, heightPx), null);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmapNew.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(imagePath));
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 录制短视屏
     */
    private void recordStart(boolean k1Record, boolean isKeep) {
        if (!isPreviewing())
            return;
        if (settingHelper.getCardStatus()) {
            // Multiplying by 1.0f keeps the division from being integer, so 3 and 40 give 0.075
            // and block recording instead of 0. A null space array also blocks it.
            if (space == null || 1.0f * space[0] / space[1] < 0.1) {
                handler.sendEmptyMessage(39);
                return;
            }

        }
        if (isRecording || isStartTakePhotoThread || OnClickUtil.isFastClickLong())
            return;
        // isRecording is set before the file name is fetched, and the busy checks above read it to
        // block a second start.
        isRecording = true;
        isAPPRecord = k1Record;
        flySendInfo.setVideo(1);
        notifyFlyCommand();
        if (isKeep) {
            // Sends VID_ENC_START unless this is a k1Record over a connected USB accessory. A
            // k1Record without USB sends it only on platforms 7 or 9. recordStop repeats the same
            // split for VID_ENC_STOP, so change both together.
            if (!(accessoryUsbHelper.isConnect() && k1Record) && (!k1Record || (cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 9))) {
                startTcpThread(Config.VID_ENC_START, -1);
            }
        }
        // videoCount counts only recordings started while getArmed() reports 2.
        if (flyReceiveInfo.getArmed() == 2) {
            videoCount++;
        }
        mp4Path = DevMountUtil.getInstance(getApplicationContext()).getNextFileName(0);
        if (mp4Path == null) {
            handler.sendEmptyMessage(39);
            return;
        }
        if (!isMVModelState()) {
            if (isPortrait || isTmpPortrait) {
                // Portrait recordings are encoded as 720x1280 and landscape ones as 1280x720.
                videoEncoder = new VideoEncoder(getContext(), 720, 1280, false, null, null, recordFps);
            } else {
                videoEncoder = new VideoEncoder(getApplicationContext(), 1280, 720, false, null, null, recordFps);
            }
            getGLARThread().offerVideoStart(videoEncoder);
            //添加录音
            if (recordAudio) {
                recordTask = new RecordTask();
                recordTask.execute();
            }
            // The tip shows "2K" for firmware version 10008 and above, otherwise "720P".
            String message = getString(R.string.record_roll_tips, cameraInfo != null && cameraInfo.getFirmwareVersion() >= 10008 ? "2K" : "720P");
            tvBottomTips.setText(message);
            tvBottomTips.startScroll();
            recordTime = 0;
            // Message 1, delayed by one second, drives the record time display. recordStop removes
            // it.
            handler.sendEmptyMessageDelayed(1, 1000);
            videoImg.setSelected(true);
            if (settingHelper.getCardStatus()) {
                recordTimeTv.setText("TF:" + TimeUtil.secToTime(recordTime));
            } else {
                recordTimeTv.setText(TimeUtil.secToTime(recordTime));
            }
            recordTimeTv.setVisibility(View.VISIBLE);

        } else {
            //mv控制
            mvVideoImg.setImageResource(R.drawable.btn_video_suspended_pre);

            // MV recordings are always 1280x720. Background music is passed to the encoder only
            // when musicManagerInfo is set.
            videoEncoder = new VideoEncoder(getApplicationContext(), 1280, 720, musicManagerInfo != null, musicManagerInfo,
                    null, recordFps);
            getGLARThread().offerVideoStart(videoEncoder);
            recordTime = 0;
            handler.sendEmptyMessageDelayed(1, 1000);
            if (settingHelper.getCardStatus()) {
                mv_recordTimeTv.setText("TF:" + TimeUtil.secToTime(recordTime));
            } else {
                mv_recordTimeTv.setText(TimeUtil.secToTime(recordTime));
            }
            mv_recordTimeTv.setVisibility(View.VISIBLE);
            if (musicManagerInfo != null) {
                Log.e("Main70Activity", "mediaCodecManager:" + musicManagerInfo.toString());
                // In random-cut mode the seek bar spans getMaxCount(); otherwise it spans
                // getTime() seconds.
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
    }

    /**
     * @return 当前是否没有启用翻转、滤镜、缩放、AR、防抖和MV等画面效果
     */
    private boolean notRunLocatFun() {
        // Returns false while the GL thread is null. Otherwise it is true only when flip, filter
        // index, zoom scale, AR selection, stabilisation and MV mode are all at their neutral
        // values.
        return (getGLARThread() != null && !getGLARThread().isFlipAction()) && gpuImageFilterManager.getIndex() == 0 && arViewTouchListener.getScale() == 1 && mvarAdapter.getSelect() <= 0 && settingHelper.getStabilitation() <= 0 && !isMVModelState();
    }

    private boolean isMVModelState() {
        // MV mode is read from the visibility of mvLayout, so hiding that layout switches
        // recording and stopping to the normal branch.
        return mvLayout.getVisibility() == View.VISIBLE;
    }

    private void recordStop(boolean k1Record, boolean isKeep, boolean longRecord, boolean isSwitch) {
        Log.i("Main70Activity", "recordStop:" + isKeep + " " + longRecord + " " + isSwitch);
        // Does nothing unless a recording is running, so calling it twice is harmless.
        if (isRecording) {
            flySendInfo.setVideo(0);
            notifyFlyCommand();
            if (isKeep) {
                if (accessoryUsbHelper.isConnect() && k1Record) {

                } else if (k1Record && cameraInfo.getPlatform() != 7 && cameraInfo.getPlatform() != 9) {

                } else {
                    startTcpThread(Config.VID_ENC_STOP, -1);
                }

            }
            isRecording = false;
            isFirstKeyFrame = false;
            //停止推流等操作
            getGLARThread().offerVideoStop();
            if (!isMVModelState()) {
                if (recordTask != null)
                    recordTask.setRecording(false);
                handler.removeMessages(1);
                videoImg.setSelected(false);
                recordTimeTv.setText(TimeUtil.secToTime(recordTime));
                recordTimeTv.setVisibility(View.INVISIBLE);


                // Stopping a normal recording resets the stored gallery list to empty.
                SettingHelper.getInstance(getContext()).setGalleryInfo(new ArrayList<>());


            } else {
                mvVideoImg.setImageResource(R.drawable.btn_video_suspended);
                handler.removeMessages(1);
                mvMusicHelper.pause();
                mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                mvTimeLongTv.setText(TimeUtil.secToTime(0));
                mv_recordTimeTv.setText(TimeUtil.secToTime(recordTime));
                mv_recordTimeTv.setVisibility(View.INVISIBLE);
                mvSeekBar.setProgress(0);
                //录制完成后展示录制预览界面
                if (!isSwitch) {
                    previewFragment = new PreviewFragment();
                    previewFragment.setShowPreview(longRecord);
                    previewFragment.setPreviewOnListener(new PreviewFragment.PreviewOnListener() {
                        @Override
                        public void setGallerys(ArrayList<GalleryInfo> data, boolean isFromMV) {
                            // Message 86 carries the gallery list in obj.
                            handler.sendMessage(handler.obtainMessage(86, 0, 0, data));
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_dialog_title_key", getResources().getString(R.string.saving));
                    bundle.putBoolean("extra_dialog_cancelable", false);
                    previewFragment.setArguments(bundle);
                    previewFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");

                }
            }
        }
    }

    private boolean isPreviewing() {
        // Preview counts as running when either the SDL surface or the SDL thread exists.
        return sdlSurface != null || sdlThread != null;
    }

    public void onTakePhoto() {
        if (debug) {
            Log.i("Main70Activity", "Android_JNI_OnTakePhoto onTakePhoto " + isTakingPhoto + " " + photoNumber);
        }
    }

    public void onPalmResult(int x, int y) {
        if (debug) {
            Log.d("Main70Activity", "onPalmResult " + x + " " + y);
        }
    }

    public void quitMaster() {
        if (debug) {
            Log.d("Main70Activity", "quitMaster");
        }
        if (handler != null) {
            // Message 58 is sent only once the handler exists.
            handler.sendEmptyMessage(58);
        }
    }

    public void onRecordFromJni(int mode) {
        if (debug) {
            Log.d("Main70Activity", "onRecordFromJni：" + mode);
        }
        // A gesture starts recording only when the camera supports the matching gesture, no
        // message 7 is pending and photoNumber is negative. Message 59 with arg1 = 1 carries the
        // request.
        if (cameraInfo != null && ((mode == 5 && cameraInfo.isSupportGestureRecord())
                || (mode == 1 && cameraInfo.isSupportPalmGestureRecord())
                || (cameraInfo.isSupportGestureRecord() && cameraInfo.getUserDesc() == 9)
                || (cameraInfo.isSupportGestureRecord() && cameraInfo.getUserDesc() == 4 && cameraInfo.getChild() == 1)) && !handler.hasMessages(7) && photoNumber < 0) {
            Message message = handler.obtainMessage();
            message.arg1 = 1;
            message.what = 59;
            handler.sendMessage(message);
        }
    }

    public  void  update(byte[] b ) {
        if (debug) {
            Log.i("Main70Activity", "live555 checkEncData:" + ConverterUtil.bytes2Hex(b) + " // " + b.length + " " + SDLActivity.isPassEnc());
        }
        // The link counts as connected only when the check is not bypassed and checkEncData
        // returns 0. Then the TCP init thread stops and message 33 is sent. Any other result,
        // including a bypassed check, sends message 55.
        if (!SDLActivity.isPassEnc() && SDLActivity.checkEncData(b, b.length) == 0) {
            if (debug) {
                Log.d("Main70Activity", " outputBufferIndex TcpInitThread MSG_TCP_CONNECTED" + ConverterUtil.bytes2Hex(b));
            }
            stopTcpInitThread();
            handler.sendEmptyMessage(33);
        } else {
            if (debug) {
                Log.w("Main70Activity", " live555 checkEncData:oh that is wrong!!");
            }
            handler.sendEmptyMessage(55);
        }
    }
}
