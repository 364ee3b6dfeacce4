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
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.adapter.MVARAdapter;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.controlListeners.ARViewTouchListener;
import com.hy.syma.egl.VideoEncoder;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.encoder.RecordTask;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.fragment.PreviewFragment;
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
import com.hy.syma.util.OnClickUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.view.MarqueeTextView;
import com.hy.syma.view.TrailLayoutView;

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

public class Main70Activity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener,
        ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface, TrailLayoutView.TrailListener, MusicObserver {
    private static boolean debug = true;
    private FlySendInfo flySendInfo;
    private FlyReceiveInfo flyReceiveInfo;
    private CameraInfo cameraInfo;
    private int[] space;
    protected boolean isPortrait;
    private boolean isTmpPortrait;
    private AccessoryUsbHelper accessoryUsbHelper;
    private RecordTask recordTask;
    private int recordFps;
    private Handler handler;
    private MVARAdapter mvarAdapter;
    private ARViewTouchListener arViewTouchListener;
    private ConstraintLayout mvLayout;
    private ImageView mvVideoImg;
    private MusicManagerInfo musicManagerInfo;
    private MVMusicHelper mvMusicHelper;
    private PreviewFragment previewFragment;
    private ImageView videoImg;
    private SeekBar mvSeekBar;
    private SettingHelper settingHelper;
    private VideoEncoder videoEncoder;
    private TextView mvCurrentTimeTv, mvTimeLongTv, recordTimeTv, mv_recordTimeTv;
    private Bundle bundle;
    // record mov
    private int recordTime, videoCount;
    private MarqueeTextView tvBottomTips;
    private boolean isRecording, isFirstKeyFrame, isTakingPhoto, recordAudio, isMVRandCut, isAPPRecord;
    private volatile boolean isStartTakePhotoThread; // true开始拍照,false暂停拍照
    private GPUImageFilterFactory gpuImageFilterManager;
    private SDLSurface sdlSurface;
    private SDLMain sdlThread;
    private int photoNumber;
    private String mp4Path;

    private void recordStart(boolean isAPPRecord, boolean sendCommand) {
        if(!this.isPreviewing()) {
            return;
        } else {
            // refuse to record when the card has less than 10% free space
            if(this.settingHelper.getCardStatus() && (this.space == null || (float)this.space[0] * 1.0F / (float)this.space[1] < 0.1)) {
                this.handler.sendEmptyMessage(39);
                return;
            } else if(this.isRecording || this.isStartTakePhotoThread || OnClickUtil.isFastClickLong()) {
                return;
            } else {
                // Set before the command goes out and the encoder is built, so a repeated call is
                // stopped by the check above.
                this.isRecording = true;
                this.isAPPRecord = isAPPRecord;
                this.flySendInfo.setVideo(1);
                this.notifyFlyCommand();
                // This condition must stay identical to the one in recordStop so that every start
                // command sent over TCP is paired with a stop command.
                if(sendCommand && (!this.accessoryUsbHelper.isConnect() || !isAPPRecord) && (!isAPPRecord || this.cameraInfo.getPlatform() == 7 || this.cameraInfo.getPlatform() == 9)) {
                    this.startTcpThread(Config.VID_ENC_START, -1);
                }

                // videoCount grows only when getArmed() reads 2; it is never reset here.
                if(this.flyReceiveInfo.getArmed() == 2) {
                    ++this.videoCount;
                }

                String nextFileName = DevMountUtil.getInstance(this.getApplicationContext()).getNextFileName(0);
                // mp4Path is assigned before the null check, so it can hold null after a refused
                // start.
                this.mp4Path = nextFileName;
                if(nextFileName == null) {
                    this.handler.sendEmptyMessage(39);
                    return;
                } else {
                    if(!this.isMVModelState()) {
                        // Portrait, or temporary portrait, swaps the frame to 720x1280. MV mode
                        // below always uses 1280x720, whatever the orientation.
                        if(this.isPortrait || this.isTmpPortrait) {
                            this.videoEncoder = new VideoEncoder(this.getContext(), 720, 1280, false, null, null, this.recordFps);
                        } else {
                            this.videoEncoder = new VideoEncoder(this.getApplicationContext(), 1280, 720, false, null, null, this.recordFps);
                        }

                        // The GL thread owns the encoder from here, and recordStop ends it with
                        // offerVideoStop.
                        this.getGLARThread().offerVideoStart(this.videoEncoder);
                        // Separate audio capture runs only outside MV mode; recordStop ends it
                        // through setRecording(false).
                        if(this.recordAudio) {
                            this.recordTask = new RecordTask();
                            this.recordTask.execute(new Void[0]);
                        }

                        String tips;
                        // The version is compared as a float. A null cameraInfo falls through to
                        // the 720P tip.
                        if(this.cameraInfo != null && this.cameraInfo.getFirmwareVersion() >= 10008.0F) {
                            tips = this.getString(R.string.record_roll_tips, "2K");
                        } else {
                            tips = this.getString(R.string.record_roll_tips, "720P");
                        }

                        this.tvBottomTips.setText(tips);
                        this.tvBottomTips.startScroll();
                        this.recordTime = 0;
                        // recordTime restarts at 0, and the first message 1 is posted one second
                        // later; recordStop removes any pending one.
                        this.handler.sendEmptyMessageDelayed(1, 1000L);
                        this.videoImg.setSelected(true);
                        // The "TF:" prefix appears only while the card status is true.
                        if(this.settingHelper.getCardStatus()) {
                            this.recordTimeTv.setText("TF:" + TimeUtil.secToTime(this.recordTime));
                        } else {
                            this.recordTimeTv.setText(TimeUtil.secToTime(this.recordTime));
                        }

                        this.recordTimeTv.setVisibility(View.VISIBLE);
                    } else {
                        this.mvVideoImg.setImageResource(R.drawable.btn_video_suspended_pre);
                        // Music is passed to the encoder only when musicManagerInfo is set.
                        this.videoEncoder = new VideoEncoder(this.getApplicationContext(), 1280, 720, this.musicManagerInfo != null, this.musicManagerInfo, null, this.recordFps);
                        this.getGLARThread().offerVideoStart(this.videoEncoder);
                        this.recordTime = 0;
                        this.handler.sendEmptyMessageDelayed(1, 1000L);
                        if(this.settingHelper.getCardStatus()) {
                            this.mv_recordTimeTv.setText("TF:" + TimeUtil.secToTime(this.recordTime));
                        } else {
                            this.mv_recordTimeTv.setText(TimeUtil.secToTime(this.recordTime));
                        }

                        this.mv_recordTimeTv.setVisibility(View.VISIBLE);
                        if(this.musicManagerInfo != null) {
                            Log.e("Main70Activity", "mediaCodecManager:" + this.musicManagerInfo.toString());
                            // Random cut sizes the bar by getMaxCount() and shows times with
                            // secToTime. Otherwise the bar uses getTime() and both labels show
                            // plain seconds with an "s" suffix.
                            if(this.isMVRandCut) {
                                this.mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                                this.mvTimeLongTv.setText(TimeUtil.secToTime(this.musicManagerInfo.getMaxCount()));
                                this.mvSeekBar.setMax(musicManagerInfo.getMaxCount());
                            } else {
                                this.mvCurrentTimeTv.setText(this.musicManagerInfo.getTime() + "s");
                                this.mvTimeLongTv.setText(this.musicManagerInfo.getTime() + "s");
                                this.mvSeekBar.setMax(this.musicManagerInfo.getTime());
                            }

                            this.mvMusicHelper.start(this.musicManagerInfo.getLocalPath());
                        }
                    }

                }
            }
        }
    }
    /**
     * True only when the GL thread exists and is not flipping, the filter index is 0, the scale is
     * exactly 1.0, nothing is selected in the adapter, stabilisation is off and MV mode is not
     * showing.
     */
    private boolean notRunLocatFun() {
        boolean result;
        if(getGLARThread() != null && !getGLARThread().isFlipAction() && this.gpuImageFilterManager.getIndex() == 0 && this.arViewTouchListener.getScale() == 1.0F && this.mvarAdapter.getSelect() <= 0 && this.settingHelper.getStabilitation() <= 0 && !this.isMVModelState()) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * MV mode is read purely from the layout's current visibility, so INVISIBLE and GONE both
     * count as not MV. recordStop picks its branch from the visibility at stop time, not from the
     * visibility at start.
     */
    private boolean isMVModelState() {
        boolean result;
        if(this.mvLayout.getVisibility() == View.VISIBLE) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Does nothing apart from the log line unless a recording is running, so repeated calls are
     * harmless.
     */
    private void recordStop(boolean isAPPRecord, boolean sendCommand, boolean showPreview, boolean skipPreview) {
        Log.i("Main70Activity", "recordStop:" + sendCommand + " " + showPreview + " " + skipPreview);
        if(this.isRecording) {
            this.flySendInfo.setVideo(0);
            this.notifyFlyCommand();
            if(sendCommand && (!this.accessoryUsbHelper.isConnect() || !isAPPRecord) && (!isAPPRecord || this.cameraInfo.getPlatform() == 7 || this.cameraInfo.getPlatform() == 9)) {
                this.startTcpThread(Config.VID_ENC_STOP, -1);
            }

            this.isRecording = false;
            this.isFirstKeyFrame = false;
            // The video stop is offered in both modes, before the mode-specific UI reset.
            this.getGLARThread().offerVideoStop();
            if(!this.isMVModelState()) {
                if(this.recordTask != null) {
                    this.recordTask.setRecording(false);
                }

                this.handler.removeMessages(1);
                this.videoImg.setSelected(false);
                this.recordTimeTv.setText(TimeUtil.secToTime(this.recordTime));
                this.recordTimeTv.setVisibility(View.INVISIBLE);
                // In normal mode the stored gallery list is replaced with an empty one.
                SettingHelper.getInstance(this.getContext()).setGalleryInfo(new ArrayList<>());
            } else {
                this.mvVideoImg.setImageResource(R.drawable.btn_video_suspended);
                this.handler.removeMessages(1);
                this.mvMusicHelper.pause();
                this.mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                this.mvTimeLongTv.setText(TimeUtil.secToTime(0));
                this.mv_recordTimeTv.setText(TimeUtil.secToTime(this.recordTime));
                this.mv_recordTimeTv.setVisibility(View.INVISIBLE);
                this.mvSeekBar.setProgress(0);
                // skipPreview suppresses the saving dialog entirely; showPreview is only passed to
                // the fragment.
                if(!skipPreview) {
                    this.previewFragment = new PreviewFragment();
                    this.previewFragment.setShowPreview(showPreview);
                    this.previewFragment.setPreviewOnListener(new PreviewFragment.PreviewOnListener() {
                        @Override
                        public void setGallerys(ArrayList<GalleryInfo> galleryInfos, boolean isPhoto) {
                            // The gallery list is handed back through handler message 86 instead
                            // of being handled inside the callback.
                            Main70Activity.this.handler.sendMessage(Main70Activity.this.handler.obtainMessage(86, 0, 0, galleryInfos));
                        }
                    });
                    Bundle args = new Bundle();
                    args.putString("extra_dialog_title_key", this.getResources().getString(R.string.saving));
                    // The saving dialog cannot be dismissed by the user.
                    args.putBoolean("extra_dialog_cancelable", false);
                    this.previewFragment.setArguments(args);
                    this.previewFragment.show(this.getSupportFragmentManager(), "ProgressDialogFragment");
                }
            }

        }
    }

    /**
     * Previewing counts as true when either the SDL surface or the SDL thread exists.
     */
    private boolean isPreviewing() {
        return this.sdlSurface != null || this.sdlThread != null;
    }


    /**
     * Stretches the image to exactly width x height without keeping the aspect ratio, re-encodes
     * it as JPEG at quality 100, and overwrites the same path. The whole output is buffered in
     * memory first, so the source is fully read before the file is truncated. IO errors are only
     * printed.
     */
    public void compress(String filePath, int width, int height) {
        File file = new File(filePath);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outBitmap);
        canvas.drawBitmap(bitmap, null, new RectF(0, 0, width, height), null);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        outBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        try {
            FileOutputStream fos = new FileOutputStream(new File(filePath));
            fos.write(baos.toByteArray());

            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTakePhoto() {
        if (debug)
            Log.i("Main70Activity", "Android_JNI_OnTakePhoto onTakePhoto "
                    + isTakingPhoto+" "+photoNumber);
    }

    @Override
    public void onPalmResult(int info, int num) {
        if (debug) Log.d("Main70Activity", "onPalmResult " + info + " " + num);
    }

    @Override
    public void quitMaster() {
        if (debug) {
            Log.d("Main70Activity", "quitMaster");
        }
        if (handler != null) {
            handler.sendEmptyMessage(58);
        }
    }

    @Override
    public void onRecordFromJni(int info) {
        if (debug) {
            Log.d("Main70Activity", "onRecordFromJni：" + info);
        }
        if (cameraInfo != null) {
            // Only the first two conditions look at info. The userDesc 9 case and the userDesc 4
            // with child 1 case accept any info value.
            if ((info == 5 && cameraInfo.isSupportGestureRecord())
                    || ((info == 1 && cameraInfo.isSupportPalmGestureRecord()))
                    || (cameraInfo.isSupportGestureRecord()
                    && cameraInfo.getUserDesc() == 9)
                    || (cameraInfo.isSupportGestureRecord()
                    && cameraInfo.getUserDesc() == 4 && cameraInfo
                    .getChild() == 1)) {
                // Posts message 59 with arg1 = 1 only when no message 7 is pending and photoNumber
                // is negative.
                if (!handler.hasMessages(7) && photoNumber < 0) {
                    Message msg = handler.obtainMessage();
                    msg.arg1 = 1;
                    msg.what = 59;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void update(byte[] enDecodeDatas) {
        if (debug)
            Log.i("Main70Activity", "live555 checkEncData:" + ConverterUtil.bytes2Hex(enDecodeDatas) + " // " + enDecodeDatas.length
                    + " " + SDLActivity.isPassEnc());
        // Either isPassEnc() being true or a non-zero checkEncData result takes the failure path,
        // which posts message 55 and leaves the TCP init thread running.
        if (SDLActivity.isPassEnc()
                || SDLActivity.checkEncData(enDecodeDatas,
                enDecodeDatas.length) != 0) {
            if (debug)
                Log.w("Main70Activity", " live555 checkEncData:oh that is wrong!!");
            handler.sendEmptyMessage(55);
            return;
        }
        if (debug)
            Log.d("Main70Activity", " outputBufferIndex TcpInitThread MSG_TCP_CONNECTED" + ConverterUtil.bytes2Hex(enDecodeDatas));
        // On success, the init thread is stopped before message 33 is posted.
        stopTcpInitThread();
        handler.sendEmptyMessage(33);
    }
}
