/*
 * Drives capture over a device connection held in mPro: photos and recordings are saved both on
 * the device's SD card and on the phone, and SD-card files can be listed and downloaded. Taking a
 * photo or starting a recording requires CntState 5 and PlayState 1, pushes the phone clock to the
 * device before any SD-side action, then saves locally. Phone-side recording feeds
 * hardware-encoder callbacks into SDLActivity MP4 calls, with mp4FrameCount marking whether the
 * file has been opened. Listing and downloading install a fresh mPro.Interface listener, send the
 * request and block on lock until that listener notifies or a timeout passes.
 */
package com.hy.syma.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.MediaUtils;
import com.hy.syma.R;
import com.hy.syma.util.FileUtil;
import com.hy.syma.util.MediaUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.util.ToastUtil;
import com.lgGlView.lgHwEncoder;
import com.lgGlView.lgXxhView;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.SDLActivity;

/**
 * 直播的帮助类
 */

public class LGLiveHelper {
    //同步标志锁
    Object lock = new Object();

    /**
     * Created lazily in getInstance; making that method synchronized keeps two threads from
     * building separate instances.
     */
    private static LGLiveHelper lgLiveHelper;

    //单例
    public static synchronized LGLiveHelper getInstance() {
        if (lgLiveHelper == null) {
            lgLiveHelper = new LGLiveHelper();
        }
        return lgLiveHelper;
    }

    /**
     * Obtained once when the helper is constructed; GetSdDirAndWait and SdDlStart each overwrite
     * its Interface field, so only the most recently installed listener receives events.
     */
    private lgPro mPro = lxSigPro.getLogicInstance();

    /**
     * 截图
     *
     * @param context
     */
    public void onScreenshot(Context context, lgXxhView surfaceView, String PicPath) {
        // Nothing at all happens unless CntState is 5, PlayState is 1 and a last frame exists;
        // onAppTakerPhoto repeats the same check.
        if (mPro.CntState() == 5 && mPro.PlayState() == 1 && mPro.lastFrame != null) {
            Log.d("Main", "issdfull==" + mPro.sdCarIsFull());
            //设备sd卡在线时，同时在设备端截图保存
            if (mPro.sdCarIsOnline()) {
                //保存的时候需要和系统时间一起
                updateSystemTime();
                // updateSystemTime runs first, so the time setting is sent ahead of the SD capture
                // request.
                mPro.SdCapture(1);
            }
            //手机截图存储
            int ret = onAppTakerPhoto(context, surfaceView, PicPath);
            // Only a zero result leads to the scan and the toast. For FrameType 1 the JPEG is
            // written by saveImageToGallery, and ret is 0 once the file exists.
            if (ret == 0) {
                //延迟调用媒体库扫描  1s
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //延迟调用媒体库扫描
                        MediaUtil.NofitySystemToPhoto(context, PicPath);
                        // Scan and toast run one second later on the Looper of the thread that
                        // called onScreenshot, because a no-argument Handler binds to the current
                        // thread's Looper.
                        ToastUtil.showToast(context, R.string.take_photo_success, 0);
                    }
                }, 1000L);
            }
        }
    }

    /**
     * 更新系统时间
     */
    private void updateSystemTime() {
        // Formats the current phone time with TimeUtil.getDataLg and sends it as the config text
        // {"cmd":131072,"result":0,"data":{"RealtimeSet":time}}.
        long time = System.currentTimeMillis();
        String currTime = TimeUtil.getDataLg(time);
        JSONObject obj_cfg = new JSONObject();
        try {
            obj_cfg.put("cmd", 131072);
            obj_cfg.put("result", 0);
            JSONObject obj_pro_cfg = new JSONObject();
            obj_pro_cfg.put("RealtimeSet", currTime);
            obj_cfg.put("data", obj_pro_cfg);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("LGLive", "updateSystemTime " + obj_cfg.toString());
        // Sent under the key id from lgExtendCfg; no reply is awaited or checked.
        mPro.SetCfg(lgPro.lgExtendCfg.getKId(), obj_cfg.toString());
    }

    /**
     * 开始录像
     *
     * @param context
     */
    public synchronized void onStartRecode(Context context, lgXxhView surfaceView, String recPath) {
        // A missing mPro or any state other than connection 5 and playback 1 makes this a silent
        // no-op.
        if (mPro == null || mPro.CntState() != 5 || mPro.PlayState() != 1) {
            return;
        }

        mPro.sdCarIsFull();

        // Device recording starts only while its SD card is online; phone-side recording below
        // starts either way, and its result code is discarded.
        if (mPro.sdCarIsOnline()) {
            updateSystemTime();
            mPro.SdRecode(true);
        }

        //APP端录制当前帧画面处理，当需要保存当前播放帧画面时 APP 处理逻辑
        onAppStartRecord(context, surfaceView, recPath);
    }

    /**
     * 停止录像
     *
     * @param context
     */
    public synchronized void onStopRecode(Context context, lgXxhView surfaceView, String recVPath) {
        // No connection check here, so stopping still runs after the link drops; the device is
        // told to stop only while its SD card reports online.
        if (mPro != null && mPro.sdCarIsOnline()) {
            //sd卡录像
            mPro.SdRecode(false);
        }

        //本地录像
        if (surfaceView.getRecState() != 0) {
            // Only an active local recording, one with a nonzero getRecState, is stopped and
            // announced to the media scanner.
            surfaceView.stopRecord();

            // notify that a new media record has been created
            Uri uriDir = Uri.parse("file://" + recVPath);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriDir));
        }

        //将录制好的视频保存一份到公共的相册目录里去
        if (recVPath != null) {
            // Runs whenever a path is given, even if no local recording was active.
            MediaUtils.saveVideoToAlbumIfNeed(context, recVPath);
        }
    }

    //APP端录制当前帧画面处理，当需要保存当前播放帧画面时 APP 处理逻辑
    private int onAppStartRecord(final Context context, lgXxhView surfaceView, final String recVPath) {
        // Returns -2 for a wrong state or an empty path, -1 when the view is already recording,
        // otherwise the result of startLRecord.
        if (mPro.CntState() != 5 || mPro.PlayState() != 1 || mPro.lastFrame == null) {
            return -2;
        }

        if (TextUtils.isEmpty(recVPath)) {
            return -2;
        }

        if (surfaceView.getRecState() != 0) {
            return -1;
        }

        // Reset so the first SPS/PPS callback opens the MP4 file; initMp4 then raises it above
        // zero and later SPS/PPS callbacks are ignored.
        mp4FrameCount = 0;
        // The width and height passed to initMp4 come from the encoder's own SPS/PPS callback, not
        // from these requested values.
        return surfaceView.startLRecord(1280, 720, new lgHwEncoder.lgHwEncoderInterface() {
            @Override
            public void lgHwEncoderSpsPps(byte[] sps, byte[] pps, int w, int h) {
                if (sps == null || pps == null) {
                    return;
                }
                Log.e("lgHwEncoder", "init sps/pps mp4FrameCount:" + mp4FrameCount
                        + "  w:" + w + "  h:" + h);
                if (mp4FrameCount == 0) {
                    // The frame rate recorded in the file is fixed at 30.
                    initMp4(recVPath, w, h, 30, sps, pps);
                }
            }

            @Override
            public void lgHwEncoderH264(byte[] frame, long mStampUs, int keyFrame) {
                if (frame == null) {
                    return;
                }
                Log.d("lgHwEncoder", "keyFrame: " + keyFrame + "  pts:" + mStampUs
                        + " us  recstate:" + mPro.RecState() + "  " + mPro.RecMode());
                saveMp4(frame);
            }

            @Override
            public void lgHwEncoderStop() {
                // Closes the MP4 file through SDLActivity when the encoder reports that it has
                // stopped.
                SDLActivity.onRecordMp4Close();
                Log.d("lgHwEncoder", "Stop");
            }
        });
    }

    //jni 创建视频文件
    private void initMp4(String fileName, int w, int h, int fps, byte[] sps, byte[] pps) {
        // Opens the file before handing over SPS and PPS; the lengths read here need non-null
        // arrays, which the callback has already checked.
        SDLActivity.onRecordMp4Init(fileName, w, h, fps);
        SDLActivity.onRecordSetSPSPPS(sps, sps.length, pps, pps.length);
        mp4FrameCount++;
    }

    /**
     * Counts the SPS/PPS setup plus every written frame; only whether it is zero is tested.
     */
    int mp4FrameCount = 0;

    //jni 写视频帧
    private void saveMp4(byte[] self) {
        SDLActivity.onRecordMp4WriteVideo(self, 0, self.length);
        mp4FrameCount++;
    }

    //保存手机照片
    private int onAppTakerPhoto(Context context, lgXxhView surfaceView, String photoPath) {
        if (mPro.CntState() != 5 || mPro.PlayState() != 1 || mPro.lastFrame == null) {
            return -2;
        }

        if (TextUtils.isEmpty(photoPath)) {
            return -2;
        }

        // Stays -1 when the FrameType 1 branch leaves no file behind.
        int ret = -1;

        //当需要保存设备返回jpg图片流时可调用以下函数进行保存
        if (mPro.lastFrame.FrameType == 2) {
            // FrameType 2 is captured by the device library at 3840x2160, FrameType 1 holds
            // encoded image bytes that are decoded and saved as JPEG, and any other type is a
            // snapshot of the view at 3840x2160.
            ret = (int) mPro.Capture(3840, 2160, photoPath);
        } else {
            if (mPro.lastFrame.FrameType == 1) {
                Bitmap bmp = BitmapFactory.decodeByteArray(mPro.lastFrame.FrameBuf, 0, mPro.lastFrame.FrameBuf.length);
                saveImageToGallery(context, bmp, photoPath);
                // Checking bmp matters because saveImageToGallery returns early on a null bitmap
                // without deleting an older file at the same path, which would otherwise make
                // exists() true.
                ret = (bmp != null && new File(photoPath).exists()) ? 0 : -1;
            } else {
                //抓取当前帧画面
                ret = (int) surfaceView.lxSnapshot(3840, 2160, photoPath);
            }
        }
        return ret;
    }

    /**
     * 保存图片到sd card  bitmap里面
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, String filePath) {
        // A null bitmap or path returns without touching the disk or notifying the scanner.
        if (bmp == null || filePath == null) {
            return;
        }

        File f = new File(filePath);
        // Any earlier file at this path is removed first, so an old image cannot pass for the new
        // one.
        if (f.exists()) {
            f.delete();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            // Quality 100 is the JPEG maximum; write and close failures are caught and ignored, so
            // callers have to inspect the file themselves.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (Exception e) {
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                }
            }
        }

        //通知MediaStore存储
        Uri uriDir = Uri.parse("file://" + filePath);
        // The scanner broadcast is sent even when writing failed.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriDir));
    }

    public interface SearchSDFilesCallback {
        void onFileList(lgPro.lgFileItem[] array);
    }

    //首次加载的时候请求资源
    public synchronized void GetSdDirAndWait(boolean jpg, final SearchSDFilesCallback searchSDFilesCallback) {
        // Holding lock while installing the listener and sending the request means a callback on
        // another thread cannot reach notify until lock.wait releases the monitor, so the wake-up
        // is not lost. The method is also synchronized on this, so listing and downloading never
        // overlap.
        synchronized (lock) {
            mPro.Interface = new lgPro.Callback() {
                @Override
                public void onStreamCbk(lgPro lgPro, lgPro.lgFrameInFo lgFrameInFo) {
                }

                @Override
                public void onFileListCbk(lgPro lgPro, int i, int i1, lgPro.lgFileItem[] lgFileItems) {
                    // The caller's callback runs before notify, so its result is in place when the
                    // wait ends by notification.
                    searchSDFilesCallback.onFileList(lgFileItems);
                    synchronized (lock) {
                        lock.notify();
                    }
                }

                @Override
                public void onCntStateCbk(lgPro lgPro, int i) {
                }

                @Override
                public void onDlStateCbk(lgPro lgPro, int i, lgPro.lgDlState lgDlState) {
                }

                @Override
                public void onCfgCbk(lgPro lgPro, int i, int i1, String s) {
                }

                @Override
                public void onSrlDataCbk(lgPro lgPro, byte[] bytes) {
                }

                @Override
                public void onCaptureCbk(lgPro lgPro, int i, String s) {
                }

                @Override
                public void onHwInFoCbk(lgPro lgPro, lgPro.lgHwInFo lgHwInFo) {
                }

                @Override
                public void onBoradCastCbk(lgPro lgPro, lgPro.lgBroadCast lgBroadCast) {
                }

                @Override
                public void onDevInFoCbk(lgPro lgPro, lgPro.lgDevInFo lgDevInFo) {
                }
            };

            // Requests type 1 for pictures and 2 otherwise.
            mPro.GetSdDir(jpg ? 1 : 2);

            //阻塞等待请求完成，超时5s
            try {
                // Returns after at most 5 s; on timeout nothing signals the caller, and
                // searchSDFilesCallback is simply never invoked.
                lock.wait(5 * 1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    //下载资源
    public synchronized void SdDlStart(final int type, String fileID, final String filePath, final Handler handler, final int pro_msg) {
        synchronized (lock) {
            Log.i("LGtest", "SdDlStart type:" + type + ", fileName:" + fileID);
            final File file = new File(filePath);
            mPro.Interface = new lgPro.Callback() {
                @Override
                public void onStreamCbk(lgPro lgPro, lgPro.lgFrameInFo lgFrameInFo) {
                }

                @Override
                public void onFileListCbk(lgPro lgPro, int i, int i1, lgPro.lgFileItem[] lgFileItems) {
                }

                @Override
                public void onCntStateCbk(lgPro lgPro, int i) {
                }

                @Override
                public void onDlStateCbk(lgPro lgPro, int i, lgPro.lgDlState lgDlState) {
                    if (handler == null || lgDlState == null) {
                        return;
                    }

                    // Percent received, computed in long arithmetic through 100L; for example
                    // 512000 of 2048000 bytes gives 25.
                    int progress = (int) (lgDlState.Receive * 100L / lgDlState.Size);
                    Log.i("LGtest", "SdDlStart type:" + lgDlState.FType + ", fileName:" + lgDlState.Name + ", pro:" + progress);

                    // Completion is recognised only at exactly 100; the temporary file is renamed
                    // to filePath and the waiting caller is woken.
                    if (progress == 100) {
                        if (type == 0) {
                            FileUtil.rename(filePath + ".Pic", filePath);
                            FileUtil.rename(filePath + ".pic", filePath);
                        } else {
                            // Non-zero types use filePath followed by "jpg" with no dot as the
                            // temporary name.
                            FileUtil.rename(filePath + "jpg", filePath);
                        }

                        synchronized (lock) {
                            lock.notify();
                        }
                    }

                    // Sent as what=pro_msg, arg1=percent, obj=file on every update, including the
                    // final 100 after the rename.
                    Message progress_msg = handler.obtainMessage(pro_msg, progress, 0, file);
                    progress_msg.sendToTarget();
                }

                @Override
                public void onCfgCbk(lgPro lgPro, int i, int i1, String s) {
                }

                @Override
                public void onSrlDataCbk(lgPro lgPro, byte[] bytes) {
                }

                @Override
                public void onCaptureCbk(lgPro lgPro, int i, String s) {
                }

                @Override
                public void onHwInFoCbk(lgPro lgPro, lgPro.lgHwInFo lgHwInFo) {
                }

                @Override
                public void onBoradCastCbk(lgPro lgPro, lgPro.lgBroadCast lgBroadCast) {
                }

                @Override
                public void onDevInFoCbk(lgPro lgPro, lgPro.lgDevInFo lgDevInFo) {
                }
            };

            mPro.SdDlStart(type, fileID, filePath, 0L);

            try {
                // Type 0 waits up to 2 s, other types up to 30 s; after a timeout this listener
                // stays installed on mPro until another one replaces it.
                if (type == 0) {
                    lock.wait(2000);
                } else {
                    lock.wait(30000);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

}
