/*
 * Encodes raw video frames to H.264 with an Android MediaCodec and hands the output to native MP4
 * recording calls on SDLActivity. Frames arrive through onRecordFrame and are copied into an
 * unbounded queue. A worker thread started by the constructor takes them one at a time and runs
 * encodeFrame, which creates the encoder lazily, on the first frame, using the size that frame
 * reported. When the encoder first emits its codec-config buffer, the SPS/PPS bytes are split out,
 * the MP4 writer is initialised and optional audio capture through RecordTask begins; later output
 * buffers are written as video. stopRecord ends the worker loop, which then releases the encoder
 * on that same thread.
 */
package com.hy.syma.encoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.hy.syma.helper.SettingHelper;
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.MediaUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

import org.libsdl.app.SDLActivity;

/** 视频编码 */
public class MediaCodecManager implements RecordInterface {
  private static final String TAG = "MediaCodecManager";
  private EncoderDebugger debugger;


  /**
   * Static flag gating the verbose logs below; being static it is shared by all instances and
   * defaults to false.
   */
  private static boolean debug;
  private int width;
  private int height;
  private int bitrate;
  private int frameRate;


  private static String path = "/storage/emulated/0/test_media_codec4.h264";



  private static final String MIME_VIDEO_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;


  private MediaCodec mMediaCodec;

  private MediaFormat mediaFormat;


  private long index;
  private LinkedBlockingQueue<byte[]> queue;


  private MediaCodec.BufferInfo mBufferInfo;
  private Context context;

  private int sampleRate = 44100; // 44.1kHz
  private int rate = 96000;
  private int channelCount = 2;// 立体声

  public static final String MIMETYPE_AUDIO_AAC = "audio/mp4a-latm";

  private boolean isInitMp4 = false;

  /**
   * Frame counter used for presentation times; reset to 0 when the encoder is created and
   * incremented once per frame queued to the codec.
   */
  private long generateIndex = 0;
  private static final int TIMEOUT_USEC = 10000;

  /**
   * Static, so shared across instances; set true once the MP4 writer is initialised and false in
   * stopRecord.
   */
  private static boolean isStartRecord = false;

  private int videoTrackIndex = -1;

  private OnMediaCodecErrorListener onMediaCodecErrorListener;
  private int audioTrackIndex = -1;

  private RecordVideoThread recordVideoThread;

  /**
   * Staging copy of the latest frame, allocated on the first frame with that frame's length; while
   * it is null, width and height have not been set yet.
   */
  private byte[] tmp = null;

  private String mp4Path;

  private SettingHelper settingHelper;
  private RecordTask recordTask;
  private boolean recordAudio = false;
  /**
   * Writes length bytes from buf at offset to filePath, appending or truncating per append; the
   * stream is opened and closed on each call, and I/O errors are only printed, never thrown.
   */
  public static void saveH264(byte[] buf, int offset, final int length, String filePath,
      boolean append) {
    FileOutputStream outputStream = null;
    try {
      outputStream = new FileOutputStream(filePath, append);

      outputStream.write(buf, offset, length);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (outputStream != null) {
        try {
          // close the stream
          outputStream.flush();
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Sets the worker's flag before interrupting it, so a thread blocked in queue.take wakes, sees
   * the flag, leaves its loop and releases the encoder; frames still queued are not encoded. Call
   * it at most once, since the thread field is dereferenced first and then nulled.
   */
  public void stopRecord() {
    recordVideoThread.stopRecord();
    recordVideoThread.interrupt();
    recordVideoThread = null;


    MediaUtil.NofitySystemToVideo(context, mp4Path);
    MediaUtil.NofitySystemToVideo(context, "/storage/emulated/0/slow_41.mp4");

    isStartRecord = false;

    // Audio is stopped only if a RecordTask exists, which initMediaCodec creates only when
    // recordAudio is set.
    if (recordTask != null && recordAudio) {
      recordTask.setRecording(false);
    }

  }

  /**
   * The worker starts here and blocks on the empty queue until the first frame; recordAudio is
   * read once from settings and stays fixed for this instance.
   */
  public MediaCodecManager(Context c, String path) {
    this.context = c;
    queue = new LinkedBlockingQueue<>();

    recordVideoThread = new RecordVideoThread();
    recordVideoThread.start();

    settingHelper = SettingHelper.getInstance(context);

    recordAudio = settingHelper.getRecordAudio();

    this.mp4Path = path;
  }

  /**
   * Worker that makes every MediaCodec call: it encodes queued frames in arrival order and, once
   * its flag is set, releases the encoder before ending.
   */
  public class RecordVideoThread extends Thread {
    private boolean isTag = false;

    @Override
    public void run() {
      while (!isTag) {
        try {
          // Blocks until a frame is queued; an interrupt from stopRecord lands here and is caught,
          // after which the loop condition is checked again.
          byte[] data = queue.take();

          encodeFrame(data);
        } catch (InterruptedException e) {
          e.printStackTrace();
          if (debug) {
            Log.e(TAG, "RecordVideoThread-->" + e.toString() + " " + queue.size());
          }
        }

      }
      if (debug) {
        Log.i(TAG, "RecordVideoThread-->" + queue.size());
      }
      releaseMediaCodec();
    }

    public void stopRecord() {
      isTag = true;
    }
  }

  public void setOnMediaCodecErrorListener(OnMediaCodecErrorListener onMediaCodecErrorListener) {
    this.onMediaCodecErrorListener = onMediaCodecErrorListener;
  }

  /**
   * Creates and starts the encoder only once, on the first frame, because width and height are
   * only known after onRecordFrame has stored them; later calls return at the null check.
   */
  @SuppressLint("NewApi")
  private void initMediaCodec(Context context) {
    // 等到宽高确定之后再进行mediacodec的初始化

    if (mMediaCodec != null) {
      return;
    }

    mBufferInfo = new MediaCodec.BufferInfo();
    this.frameRate = 25;
    generateIndex = 0;
    // Bitrate scales with the pixel count, e.g. 1280 x 720 gives 1280 * 720 * 3 = 2,764,800 bit/s.
    this.bitrate = width * height * 3;
    try {
      // EncoderDebugger supplies the encoder name and input color format for this size;
      // encodeFrame later asks the same object whether input is planar.
      debugger = EncoderDebugger.debug(context, width, height);
      mMediaCodec = MediaCodec.createByCodecName(debugger.getEncoderName());
      if (debug) {
        Log.d(TAG, "initMediaCodec testCodecName:" + debugger.getEncoderName() + "/"
            + debugger.getEncoderColorFormat());
      }
      mediaFormat = MediaFormat.createVideoFormat(MIME_VIDEO_TYPE, width, height);
      mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate); // 视频编码比特率
      mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
      mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, debugger.getEncoderColorFormat());
      mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1); // I帧间隔（秒）

      if (debug) {
        Log.d(TAG, "debugger.getEncoderName():" + debugger.getEncoderName() + " "
            + debugger.getEncoderColorFormat());
      }
      if (debug) {
        Log.i(TAG, "initMediaCodec:mediaMuxer  mediaFormat " + mediaFormat.toString());
      }
      mMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      mMediaCodec.start();
      // 音频单独线程进行


      if (recordAudio) {
        // The audio task is only constructed here; it is executed later, when the codec-config
        // data first arrives.
        recordTask = new RecordTask();
      }
    } catch (IOException e) {
      // If an IOException leaves mMediaCodec null, encodeFrame drops the current frame and the
      // next frame retries this whole setup.
      e.printStackTrace();
      if (debug) {
        Log.e(TAG, "initMediaCodec:MP4v2  " + e.toString());
      }
    }


    if (debug) {
      Log.d(TAG, "initMediaCodec:mediaMuxer end  "
          + ConverterUtil.hexStringToBytes("00000001674d001fe5402802d880") + "\n"
          + ConverterUtil.hexStringToBytes("0000000168ee3112"));
    }
  }

  /**
   * Copies the smaller of the buffer capacity and the array length; with capacity 100 and a
   * 150-byte frame, only the first 100 bytes are put.
   */
  private void convert(byte[] yuv420sp, ByteBuffer inputBuffer) {
    if (inputBuffer.capacity() < yuv420sp.length) {
      inputBuffer.put(yuv420sp, 0, inputBuffer.capacity());
    } else {
      inputBuffer.put(yuv420sp, 0, yuv420sp.length);
    }
  }

  /**
   * Feeds one frame to the encoder, then drains the output that is ready, so config data and
   * encoded frames reach the MP4 writer in the order the codec emits them.
   */
  @SuppressLint("NewApi")
  private void encodeFrame(byte[] data) {
    initMediaCodec(context);
    if (mMediaCodec == null) {
      return;
    }
    byte[] outByte = null;
    // When the chosen input format is not planar, the planar frame is repacked with interleaved
    // chroma; otherwise the bytes pass unchanged.
    if (!debugger.getNV21Convertor().getPlanar()) {
      outByte = YUV420PToYUV420SP(data); // YV12 YUV420P 视频格式数据转成标准的YUV420SP格式
    } else {
      outByte = data;
    }

    ByteBuffer[] mediaCodecInputBuffers = mMediaCodec.getInputBuffers();
    ByteBuffer[] mediaCodecOutputBuffers = mMediaCodec.getOutputBuffers();

    // Waits up to TIMEOUT_USEC (10 ms) for a free input buffer; if none frees up, this frame is
    // not given to the codec, but pending output is still drained below.
    int inputBufferIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
    if (debug) {
      Log.i(TAG, "inputBufferIndex-->" + inputBufferIndex);
    }
    if (inputBufferIndex >= 0) {
      // The timestamp comes from the count of frames queued so far, not from capture time.
      long pts = computePresentationTime(generateIndex++);
      if (debug) {
        Log.i(TAG, "resentationTime: " + pts);
      }
      ByteBuffer inputBuffer = mediaCodecInputBuffers[inputBufferIndex];
      // Clearing resets position to 0 and limit to capacity, so the frame is written from the
      // buffer's start.
      inputBuffer.clear();

      inputBuffer.put(outByte); // 紧凑型和平面型，编码yuv格式跟传过来的字节格式一致才行
      mMediaCodec.queueInputBuffer(inputBufferIndex, 0, outByte.length, pts, 0);

    } else {
      // either all in use, or we timed out during initial setup
      if (debug) {
        Log.e(TAG, "input buffer not available");
      }
    }

    int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
    if (debug) {
      Log.w(TAG, "outputBufferIndex-->" + outputBufferIndex);
    }

    // Each pass handles the current result, then dequeues again; the loop goes on only while that
    // new result is a buffer index of 0 or more.
    do {
      if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
        // no output available yet
      } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
        // 输出缓冲区发生变化，重新获取
        mediaCodecOutputBuffers = mMediaCodec.getOutputBuffers();

      } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        // this status indicates the output format of the codec has changed
        // this should only happen once at the start before any frames are normally encoded
        MediaFormat mediaFormat = mMediaCodec.getOutputFormat();
        if (debug) {
          Log.i(TAG, " INFO_OUTPUT_FORMAT_CHANGED mediaFormat " + mediaFormat.toString() + "\n"
              + " csd-0:"
              + ConverterUtil.bytes2Hex(mediaFormat.getByteBuffer("csd-0").array()) + "\n" + " "
              + "csd-1:"
              + ConverterUtil.bytes2Hex(mediaFormat.getByteBuffer("csd-1").array()));
        }

      } else if (outputBufferIndex < 0) {
        if (debug) {
          Log.w(TAG, "perform encoding:videoTrackIndex  " + videoTrackIndex);
        }
      } else {
        if (debug) {
          Log.d(TAG, "perform encoding:videoTrackIndex  " + videoTrackIndex);
        }

        ByteBuffer encoderOutputBuffer = mediaCodecOutputBuffers[outputBufferIndex];
        if (encoderOutputBuffer == null) {
          throw new RuntimeException(
              "encoderOutputBuffer " + outputBufferIndex + " was null");
        }



        // The codec-config buffer holds the parameter sets; it comes before encoded frames and
        // triggers MP4 and audio start-up.
        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
          // 编码器配置数据（SPS/PPS），用于初始化 MP4 写入
          byte[] bfData = new byte[mBufferInfo.size];
          encoderOutputBuffer.get(bfData);

          String str = ConverterUtil.bytes2HexNoBlank(bfData);

          // The config bytes become one hex string so both parameter sets can be cut out by text
          // search.
          byte[] sps = getSPS(str);

          byte[] pps = getPPS(str);

          if (debug) {
            Log.i(TAG,
                "ignoring BUFFER_FLAG_CODEC_CONFIG " + mBufferInfo.size + "/"
                    + ConverterUtil.bytes2Hex(bfData) + "\n" + ConverterUtil.bytes2Hex(sps) + " "
                    + sps.length + " \n" + ConverterUtil.bytes2Hex(pps) + " " + pps.length);
          }

          // Native recording is initialised with the encoder's width and height and the 25 fps
          // frame rate set in initMediaCodec.
          SDLActivity.onRecordMp4Init(mp4Path, width, height, frameRate);

          SDLActivity.onRecordSetSPSPPS(bfData, bfData.length, pps, pps.length);

          isStartRecord = true;

          if (recordAudio) {
            if (recordTask != null) {
              recordTask.execute();
            }
          }

          // Zeroing size keeps the config bytes from also being written as a video frame by the
          // block below.
          mBufferInfo.size = 0;
          index = 1;

        }
        if (debug) {
          Log.w(TAG, "MediaCodecManager outputBuffers :" + mBufferInfo.offset + " "
              + mBufferInfo.size + " " + mBufferInfo.flags + "/ "
              + mBufferInfo.presentationTimeUs);
        }
        // Each non-empty buffer is copied out and written whole; a config buffer reaches here with
        // size 0 and is skipped.
        if (mBufferInfo.size != 0) {

          byte[] yuv = new byte[mBufferInfo.size];
          encoderOutputBuffer.get(yuv);


          SDLActivity.onRecordMp4WriteVideo(yuv, 0, yuv.length);

          if (debug) {
            Log.i(TAG, "onRecordMp4Write " + yuv[4]);
          }


        }

        // Every real output buffer is handed back to the codec so it can be reused for later
        // output.
        mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);

      }

      outputBufferIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
    } while (outputBufferIndex >= 0);

  }

  /**
   * Returns the bytes from the first occurrence of the hex text "00000001" up to, but not
   * including, its last occurrence; e.g. "00000001AA00000001BB" yields the bytes of "00000001AA".
   */
  private byte[] getSPS(String str) {
    int startSPS = str.indexOf("00000001");

    int endSPS = str.lastIndexOf("00000001");


    str = str.substring(startSPS, endSPS);

    if (debug) {
      Log.w(TAG,
          "MP4v2 getSPS :" + startSPS + " " + endSPS + " " + str + " " + str.length());
    }

    byte[] sps = ConverterUtil.hexStringToBytes(str);

    return sps;

  }

  /**
   * Returns the bytes from the last "00000001" to the end; for "00000001AA00000001BB" that is
   * "00000001BB".
   */
  private byte[] getPPS(String str) {

    int startPPS = str.lastIndexOf("00000001");

    str = str.substring(startPPS, str.length());

    if (debug) {
      Log.w(TAG, "MP4v2 getPPS :" + startPPS + " " + str + " " + str.length());
    }

    byte[] pps = ConverterUtil.hexStringToBytes(str);


    return pps;
  }

  /**
   * Generates the presentation time in microseconds for frame N, assuming 20 frames per second
   */
  private long computePresentationTime(long frameIndex) {
    // Frames are 50,000 µs apart, e.g. frame 25 gets 25 * 1,000,000 / 20 = 1,250,000 µs.
    return frameIndex * 1000000L / 20;
  }



  /**
   * Stops and releases the encoder; called when the record thread ends.
   */
  private void releaseMediaCodec() {
    Log.w(TAG, "releaseMediaCodec " + mMediaCodec);

    // Stop comes before release, and nulling the field lets the guard in initMediaCodec create a
    // fresh encoder.
    if (mMediaCodec != null) {
      mMediaCodec.stop();
      mMediaCodec.release();
      mMediaCodec = null;
    }
    videoTrackIndex = -1;
    Log.w(TAG, "releaseMediaCodec ");
  }

  /**
   * Size is taken from the first frame only, and each frame is queued as its own copy, so the
   * caller may reuse its array.
   */
  @Override
  public void onRecordFrame(int width, int height, byte[] nv21) {
    try {
      if (tmp == null) {
        this.width = width;
        this.height = height;
        tmp = new byte[nv21.length];
      }

      // tmp keeps the first frame's length, so each later frame must be no longer than that or
      // this copy throws IndexOutOfBoundsException.
      System.arraycopy(nv21, 0, tmp, 0, nv21.length);

      // The queue is unbounded, so put does not block and the backlog grows if encoding falls
      // behind.
      queue.put(tmp.clone());
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /* YUV420P 转 YUV420SP：复制 Y 平面，再把 U、V 交错排列 */
  private byte[] YUV420PToYUV420SP(byte[] data) {
    // Expects Y, then the whole U plane, then the whole V plane; for 640 x 480 (460,800 bytes) Y
    // is 307,200 bytes, U starts at 307,200 and V at 384,000.
    byte[] ret = new byte[data.length];
    int y_length = data.length * 2 / 3;
    if (debug) {
      Log.i(TAG, "PixelsCount:" + y_length + " ;" + ret.length);
    }
    if (data == null) {
      return null;
    }
    for (int i = 0; i < y_length; i++) {
      ret[i] = data[i];
    }
    // i steps by 2 up to y_length / 2, so j covers y_length / 4 samples, one full chroma plane:
    // 76,800 U/V pairs for 640 x 480.
    for (int i = 0, j = 0; i < y_length / 2; i += 2, j++) {
      // U 在前，V 在后
      ret[y_length + i] = data[y_length + j];
      ret[y_length + i + 1] = data[y_length * 5 / 4 + j];
    }
    return ret;
  }


  private void initMediaTrack(byte[] sps) {
  }
}
