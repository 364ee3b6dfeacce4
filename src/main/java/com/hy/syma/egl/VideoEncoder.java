/*
 * Drives a hardware H.264 encoder fed through an input Surface and passes each encoded frame to
 * the MP4 writer in SDLActivity. The constructor configures and starts the codec, retrying at
 * 1920x1080 or 1280x720 if configuration throws. A renderer draws into getInputSurface and calls
 * update, which wakes the run loop to drain every ready output buffer. The first codec-config
 * buffer supplies SPS and PPS, which saveMp4 needs before it opens a file on the first frame.
 * Interrupting the thread sends end of stream, drains the rest, writes the music track in MV mode,
 * and closes the file through release.
 */
package com.hy.syma.egl;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.hy.syma.helper.SettingHelper;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.MediaUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.libsdl.app.SDLActivity;

/**
 * Encodes frames drawn on the input Surface to H.264 and writes them to an MP4 file.
 * Methods are not thread safe.
 */
public class VideoEncoder extends Thread {
    private static final String TAG = "VideoEncoder";
    // parameters for the encoder
    private static final int FRAME_RATE = 25;      // video帧率
    /**
     * Passed as KEY_I_FRAME_INTERVAL, which is measured in seconds, so the encoder emits one sync
     * frame every second.
     */
    private static final int I_FRAME_INTERVAL = 1; // i帧间隔
    /**
     * Monitor shared by update and run: update increments h264FrameCount under it and notifies,
     * and run waits on it before each non-final drain.
     */
    private Object lock = new Object();

    private Context context;            // 上下文
    private MediaCodec mEncoder;        // 编码器
    private Surface mInputSurface;      // 输入表面  录屏，这个是从这里获取的数据
    private MediaCodec.BufferInfo mBufferInfo;
    /**
     * Reused copy target for every encoded output buffer, sized in the constructor to
     * width*height*3/2, the byte size of one 4:2:0 picture.
     */
    private byte frameBytes[];

    private String h264Path = null;
    private int h264FileCount = 0; // 文件个数统计

    /**
     * Counts update calls, one per frame the renderer signals, and is read back through
     * getH264FrameCount.
     */
    private int h264FrameCount = 0; // 帧数统计
    private long h264TotalFrameCount = 0;
    /**
     * Frames actually handed to the MP4 writer; release multiplies it by frameTime to get the
     * gallery entry's duration in milliseconds.
     */
    private int mp4FrameCount = 0;

    private ArrayList<String> h264List;
    private ArrayList<GalleryInfo> galleryInfos;
    private List<Integer> randCuts = new ArrayList<>();
    private int width;
    private int height;
    private int recordFps;
    /**
     * Milliseconds per frame by integer division, e.g. 1000 / 30 = 33 and 1000 / 25 = 40.
     */
    private long frameTime;
    private String mvPath;
    /**
     * These three are static, so parameter sets from an earlier instance stay visible to later
     * ones; saveMp4 hands spsData and ppsData to the writer, and headData's length is the number
     * of bytes drainEncoder skips when a frame repeats them.
     */
    private static byte[] spsData;
    private static byte[] ppsData;
    private static byte[] headData;
    private String mp4Path;
    private boolean isMVModel;
    private static boolean isNowRandCut;
    private boolean isRandCut;
    /**
     * Set once saveMp4 has opened an output file; release only closes a file and adds a gallery
     * entry when it is true.
     */
    private boolean isRecordMp4 = false;
    private MusicManagerInfo musicManagerInfo;

    private VideoInterface videoInterface;

    public int getRecordFps() {
        return recordFps;
    }

    public void setNowRandCut() {
        isNowRandCut = true;
    }


    /**
     * Configures encoder state, and prepares the input Surface.
     */
    public VideoEncoder(Context context, int width, int height, boolean isMVModel, MusicManagerInfo musicManagerInfo, VideoInterface videoInterface, int recordFps) {
        this.context = context;
        this.isMVModel = isMVModel;
        isRandCut = false;
        this.musicManagerInfo = musicManagerInfo;
        this.videoInterface = videoInterface;
        this.recordFps = recordFps;
        frameTime = 1000 / recordFps;
        // 1088高度按1080处理
        if (height == 1088) {
            height = 1080;
        }
        try {
            // The bit rate is pixels per second divided by 10, e.g. 1920*1080*30/10 = 6,220,800
            // bits per second; it is taken from the requested size, before the name check below
            // may shrink the picture.
            int BPP = 10;
            int bitRate = width * height * recordFps / BPP;   //码率
            //编码媒体信息
            mBufferInfo = new MediaCodec.BufferInfo();
            mEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            Log.i(TAG, "mEncoder:" + mEncoder.getName());
            // Encoders whose names contain MT in either case are limited to 1920x1080 whenever the
            // requested width exceeds 2000.
            if (mEncoder.getName().contains("MTK") || mEncoder.getName().contains("mtk") || mEncoder.getName().contains("MT") || mEncoder.getName().contains("mt")) {
                if (width>2000) {
                    width = 1920;
                    height = 1080;
                }
            }
            MediaFormat mEncoderFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            // COLOR_FormatSurface makes the codec read frames from createInputSurface rather than
            // from queued input buffers, which is why no input buffer is ever dequeued in this
            // class.
            mEncoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            mEncoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            // The format advertises the fixed 25 fps, while the bit rate and the MP4 writer use
            // recordFps.
            mEncoderFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            mEncoderFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
            mEncoder.configure(mEncoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            e.printStackTrace();
            // 配置失败时降为1080p或720p
            int BPP = 10;
            // Only widths above 1920 fall back to 1920x1080; anything else, 1920x1080 included,
            // drops to 1280x720.
            if (width > 1920) {
                width = 1920;
                height = 1080;
            } else {
                width = 1280;
                height = 720;
            }
            int bitRate = width * height * recordFps / BPP;   //码率
            //编码媒体信息
            mBufferInfo = new MediaCodec.BufferInfo();
            MediaFormat mEncoderFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            mEncoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            mEncoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            mEncoderFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            mEncoderFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
            //创建编码器
            try {
                // The codec from the failed attempt is released before a fresh one is created; it
                // is still null if the first createEncoderByType threw.
                if (mEncoder != null) {
                    mEncoder.release();
                }
                mEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // A second configuration failure is not caught and propagates out of the constructor.
            mEncoder.configure(mEncoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        }
        this.width = width;
        this.height = height;
        frameBytes = new byte[width * height * 3 / 2];
        Log.i(TAG, "mEncoder:" + mEncoder.getCodecInfo().getName() + ";  width:" + width + ", height:" + height);
        //创建输入表面  实际是个Surface对象
        mInputSurface = mEncoder.createInputSurface();
        mEncoder.start();
        // 初始化统计
        h264FileCount = 0; // 总共用几个文件
        mp4FrameCount = 0;

        h264List = new ArrayList<>();
        galleryInfos = new ArrayList<>();
        randCuts.add(0);
    }

    /**
     * Returns the encoder's input surface.
     */
    public Surface getInputSurface() {
        return mInputSurface;
    }

    // 每帧做标记传递给VE
    public void update() {
        synchronized (lock) {
            h264FrameCount++;
            lock.notify();
        }
    }

    /**
     * Thread主方法   一直进行读取
     */
    @Override
    public void run() {
        super.run();
        try {
            // Each wake from update runs one drain that takes what is ready and returns as soon as
            // the codec has nothing more, without waiting for end of stream.
            while (!interrupted()) {
                synchronized (lock) {
                    lock.wait();
                }
                drainEncoder(false);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // What the encoder still holds goes into the file before it is closed.
        drainEncoder(true);
        // The music track is written only after the final drain has fixed mp4FrameCount and before
        // release closes the file.
        if (isMVModel) {
            SDLActivity.onRecordMp4WriteAac(musicManagerInfo.getLocalPath(), 0, mp4FrameCount, recordFps);
        }
        release();
    }

    public int getH264FrameCount() {
        return this.h264FrameCount;
    }

    /**
     * 停止视频流的录制
     */
    public void release() {
        Log.d(TAG, "releasing encoder objects：" + isRecordMp4 + " " + isMVModel + " mp4Path：" + mp4Path + " mp4FrameCount:" + mp4FrameCount);
        if (mEncoder != null) {
            // Stop comes before release as MediaCodec requires; nulling mEncoder makes a second
            // call do nothing, so at most one gallery entry is added.
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
            if (isRecordMp4) {
                SDLActivity.onRecordMp4Close();
                // Duration is mp4FrameCount * frameTime, e.g. 250 frames at 25 fps (40 ms each)
                // gives 10,000 ms.
                galleryInfos.add(new GalleryInfo(1, new File(mp4Path).getAbsolutePath(), new File(mp4Path).getName(), mp4FrameCount * frameTime, new File(mp4Path).lastModified()));
                MediaUtil.NofitySystemToVideo(context, mp4Path);
                SettingHelper.getInstance(context).setGalleryInfo(galleryInfos);
            }
        }
    }

    /**
     * Opens the output lazily on the first frame: DevMountUtil supplies the next file name, and
     * the writer is initialised with the size, fps and stored SPS/PPS; every later call only
     * writes and counts the frame.
     */
    private void saveMp4(byte bytes[], int offset, int size) {
        if (mp4Path == null) {
            mp4Path = DevMountUtil.getInstance(context).getNextFileName(0);
            // With no name available the frame is dropped and the space callback fires; mp4Path
            // stays null, so every following frame repeats the lookup and the callback.
            if (mp4Path == null) {
                if (videoInterface != null) {
                    videoInterface.onInsufficientMp4Space();
                }
                return;
            }
            SDLActivity.onRecordMp4Init(mp4Path, width, height, recordFps);
            // spsData must already be set here; drainEncoder calls saveMp4 only once it is
            // non-null.
            SDLActivity.onRecordSetSPSPPS(spsData, spsData.length, ppsData, ppsData.length);
            isRecordMp4 = true;
        }
        SDLActivity.onRecordMp4WriteVideo(bytes, offset, size);
        mp4FrameCount++;
    }

    /**
     * The value -1 means not started; the first drainEncoder call replaces it with the current
     * time, and getRecordTime measures from then.
     */
    private long recordStartTime = -1l;

    public long getRecordTime() {
        return System.currentTimeMillis() - recordStartTime;
    }

    /**
     * 将所有编码完成的画面放到mp4封装
     *
     * @param endOfStream 是否向编码器发送结束信号
     */
    public void drainEncoder(boolean endOfStream) {
        if (recordStartTime==-1l) {
            recordStartTime = System.currentTimeMillis();
        }
        // After signalEndOfInputStream the codec flushes its pending frames and tags the last
        // buffer with BUFFER_FLAG_END_OF_STREAM, which is what ends the loop below.
        if (endOfStream) {
            Log.d(TAG, "sending EOS to encoder");
            mEncoder.signalEndOfInputStream();
        }

        // Each pass takes every buffer the encoder has ready; at the end of stream it waits for
        // the last one. The timeout is in microseconds, so each read waits at most 10 ms.
        while (true) {
            int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, 10000);
            //取得输出缓冲区
            ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                Log.d(TAG, "MediaCodec.INFO_TRY_AGAIN_LATER");
                // Without end of stream an empty queue ends this pass; with it, the loop keeps
                // polling until the end-of-stream buffer appears.
                if (!endOfStream) {
                    return;
                } else {
                    Log.d(TAG, "no output available, spinning to await EOS");
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {   // -3
                // not expected for an encoder
                encoderOutputBuffers = mEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {   // -2
                // should happen before receiving buffers, and should only happen once
                Log.d(TAG, "MediaCodec.INFO_OUTPUT_FORMAT_CHANGED");
            } else if (encoderStatus < 0) {
                Log.d(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
            } else { // encoderStatus >= 0
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];   // 存放目标文件的数据
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }
                // The codec-config buffer holds SPS and PPS behind 00000001 start codes; it is
                // turned into hex so getSPS and getPPS can split on those codes, and size is
                // zeroed so the blob is not also written as a frame.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // 配置数据，存储sps,pps
                    byte[] tempData = new byte[mBufferInfo.size];
                    encodedData.get(tempData);
                    // Keeps the whole config blob, start codes included; only its length is used
                    // later, as the skip offset.
                    headData = new byte[mBufferInfo.size];
                    String sps_pps = ConverterUtil.bytes2HexNoBlank(tempData);
                    Log.d(TAG, "BUFFER_FLAG_CODEC_CONFIG mp4FrameCount sps_pps:" + sps_pps);
                    byte[] spsData = getSPS(sps_pps);
                    byte[] ppsData = getPPS(sps_pps);
                    VideoEncoder.spsData = new byte[spsData.length];
                    VideoEncoder.ppsData = new byte[ppsData.length];
                    System.arraycopy(spsData, 0, VideoEncoder.spsData, 0, spsData.length);
                    System.arraycopy(ppsData, 0, VideoEncoder.ppsData, 0, ppsData.length);
                    System.arraycopy(tempData, 0, headData, 0, mBufferInfo.size);
                    mBufferInfo.size = 0;
                }
                // Frames that arrive before any config buffer, while spsData is null, are released
                // without being written.
                if (mBufferInfo.size != 0 && spsData != null) {
                    Log.d(TAG, "save frame encodedData.size:" + encodedData.remaining() + ", mBufferInfo.size:" + mBufferInfo.size);
                    encodedData.get(frameBytes, 0, mBufferInfo.size);
                    // After a 4-byte start code, byte 4 is the NAL header, whose low five bits
                    // give the unit type, and 7 marks an SPS; such a frame is written from
                    // headData.length onward, which relies on the repeated sets being exactly as
                    // long as the stored blob. The size check keeps index 4 inside the copied
                    // data.
                    if (mBufferInfo.size > 5) {
                        // 帧以SPS开头时跳过头部的SPS和PPS
                        if ((frameBytes[4] & 0x1f) == 7) {
                            saveMp4(frameBytes, headData.length, mBufferInfo.size - headData.length);
                        } else {
                            saveMp4(frameBytes, 0, mBufferInfo.size);
                        }
                    } else {
                        saveMp4(frameBytes, 0, mBufferInfo.size);
                    }
                }
                // The buffer is returned to the codec only after its bytes are copied out; false
                // is passed because there is no output surface to render to.
                mEncoder.releaseOutputBuffer(encoderStatus, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.w(TAG, "reached end of stream unexpectedly");
                    } else {
                        Log.d(TAG, "end of stream reached");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Takes from the last start code to the end, so the PPS keeps its own 00000001 prefix, e.g.
     * 00000001AA00000001BB gives 00000001BB; without any start code, lastIndexOf returns -1 and
     * substring throws.
     */
    private byte[] getPPS(String encodeData) {
        int s1s4 = encodeData.lastIndexOf("00000001");
        String pps = encodeData.substring(s1s4, encodeData.length());
        return ConverterUtil.hexStringToBytes(pps);
    }

    /**
     * Takes from the first start code up to, but not including, the last, so with two units this
     * is the SPS with its prefix and with a single unit the result is empty.
     */
    private byte[] getSPS(String encodeData) {
        int s1s4 = encodeData.indexOf("00000001");
        int s1e4 = encodeData.lastIndexOf("00000001");
        String sps = encodeData.substring(s1s4, s1e4);
        return ConverterUtil.hexStringToBytes(sps);
    }

    /**
     * Writes count bytes starting at offset, appending or overwriting by the flag; every I/O error
     * is printed and swallowed, so callers get no failure signal, and the stream is flushed and
     * closed in finally.
     */
    public static void saveH264(byte[] buffer, int offset, int count, String filePath, boolean append) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath, append);
            fos.write(buffer, offset, count);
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

    public int getWidth() {
        return width;
    }

    /**
     * A new size changes only what saveMp4 later passes to the writer; the running codec keeps the
     * size it was configured with.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
