/*
 * Decodes a stream of H.264 frames with a MediaCodec, using two threads that share the codec and a
 * volatile stop flag. putData queues frames, and this thread's run loop feeds each one into a
 * codec input buffer with flags chosen from its NAL type. A second thread, started alongside it,
 * drains decoded frames. On a format change it gives SDLActivity the plane layout and size,
 * allocates a YUV buffer and posts it through the handler; each later frame goes to native code
 * with that buffer. setFlag(true) ends both loops, and saveH264 separately appends raw stream data
 * to a file.
 */
package com.hy.syma.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.hy.syma.activity.MainActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

import org.libsdl.app.SDLActivity;

public class DecoderThread extends Thread {
    /**
     * Receives the MSG_CHANG_CONFIG message carrying the decoded width, height and the new YUV
     * buffer.
     */
    private Handler handler;
    private int MSG_CHANG_CONFIG;

    /**
     * Shared stop signal for both loops; volatile so each thread sees a change made by another.
     */
    private volatile boolean flag = false;
    /**
     * Set by the input loop when a non-interrupt exception occurs; the loop keeps running
     * afterwards.
     */
    private boolean isError;
    private MediaCodec mCodec;
    /**
     * Direct buffer sized for one 4:2:0 frame. It is replaced on each format change and released
     * when the output thread ends; the same object is posted to the handler and handed to native
     * code.
     */
    private ByteBuffer byteBuffer;
    /**
     * Unbounded, so putData never waits for space; run is its only consumer.
     */
    private LinkedBlockingQueue<byte[]> linkedBlockingQueue = new LinkedBlockingQueue<>();
    private String TAG = "DecoderThread";
    private boolean debug = true;
    private Thread resultThread;
    /**
     * Counts input buffers obtained from the codec, including ones for which no writable buffer
     * came back.
     */
    private long live555Count = 0;
    private int platform;
    private boolean isWide;

    /**
     * The codec is used as given; nothing here configures or starts it.
     */
    public DecoderThread(int platform, boolean isWide, int msgChangConfig, Handler handler, MediaCodec mCodec) {
        this.platform = platform;
        this.isWide = isWide;
        this.handler = handler;
        this.mCodec = mCodec;
        this.MSG_CHANG_CONFIG = msgChangConfig;
    }

    @Override
    public synchronized void start() {
        super.start();
        resultThread = new Thread(resultRun);
        resultThread.start();

    }

    Runnable resultRun = new Runnable() {
        @Override
        public void run() {
            while (!flag) {
                if (mCodec != null) {
                    try {
                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();


                        ByteBuffer[] outputBuffers = mCodec.getOutputBuffers();
                        // Waits at most 10 ms (the timeout is in microseconds) so the loop
                        // rechecks flag regularly; other negative results, such as no output yet,
                        // only reach the debug log.
                        int outputBufferIndex = mCodec.dequeueOutputBuffer(bufferInfo, 10000);
                        if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            outputBuffers = mCodec.getOutputBuffers();
                            if (debug) {
                                Log.w(TAG, "outputBufferIndex buffers have changed.");
                            }

                        } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            MediaFormat mediaFormat = mCodec.getOutputFormat();
                            int plane = mediaFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                            int stride = mediaFormat.getInteger(MediaFormat.KEY_STRIDE);
                            int sliceHeight = mediaFormat.getInteger(MediaFormat.KEY_SLICE_HEIGHT);
                            // Crop values are inclusive edges, so a crop right of 1279 gives a
                            // width of 1280.
                            int width = mediaFormat.getInteger(MediaFormat.KEY_CROP_RIGHT) + 1;
                            int height = mediaFormat.getInteger(MediaFormat.KEY_CROP_BOTTOM) + 1;
                            //判断分割平面
                            SDLActivity.setYUVPlane(plane, stride, sliceHeight);
                            //平台选择
                            SDLActivity.setPlatform(platform, width, height);
                            if (byteBuffer != null) {
                                byteBuffer.clear();
                            }
                            // Width*height*3/2 bytes hold one 4:2:0 YUV frame; for example,
                            // 1280×720 gives 1382400 bytes.
                            byteBuffer = MappedByteBuffer.allocateDirect(width * height * 3 / 2);
                            // Sends width and height as arg1 and arg2 and the buffer as obj, so
                            // the handler side learns the new size along with the buffer.
                            handler.sendMessage(handler.obtainMessage(MSG_CHANG_CONFIG, width, height, byteBuffer));
                            if (debug) {
                                Log.w(TAG, "outputBufferIndex format has changed to plane:" + plane + "  format:" + mediaFormat);
                            }

                        } else if (debug) {
                            Log.i(TAG, "outputBufferIndex " + outputBufferIndex);
                        }

                        // Only a non-negative index carries a frame; the info codes handled above
                        // are negative and skip this block.
                        if (outputBufferIndex >= 0) {
                            int outputBufSize = bufferInfo.size;
                            byte[] outputBuf = new byte[outputBufSize];
                            //取出解码后数据
                            ByteBuffer temp = outputBuffers[outputBufferIndex];
                            // Position and limit restrict the copy to the valid bytes the codec
                            // reported for this frame.
                            temp.position(bufferInfo.offset);
                            temp.limit(bufferInfo.offset + bufferInfo.size);
                            temp.get(outputBuf);
                            if (debug) {
                                Log.i(TAG, "rtpTimestamp nativeUdpData " + "frameSize:" + outputBufSize + " linesize[0]:" + outputBuf[0]);

                            }
                            // While MainActivity.isMosaic is true, decoded frames are dropped, but
                            // the buffer is still released below so the codec keeps producing
                            // output.
                            if(!MainActivity.isMosaic) {
                                long start = System.currentTimeMillis();
                                SDLActivity.nativeUpdateDecodeYUV(byteBuffer, byteBuffer.capacity(),outputBuf,outputBufSize);
                                long end = System.currentTimeMillis();
                                Log.i(TAG, "run time UpdateDecodeYUV end " + (end-start));
                            }
                            if (debug) {

                                Log.i(TAG, "rtpTimestamp nativeUdpData end");
                            }
                            // Returns the buffer without rendering it to a surface; without this
                            // call the codec would run out of output buffers and decoding would
                            // stall.
                            mCodec.releaseOutputBuffer(outputBufferIndex, false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            // clear only resets position and limit; nulling the field drops this thread's
            // reference once decoding stops.
            if (byteBuffer != null) {
                byteBuffer.clear();
                byteBuffer = null;
            }


        }
    };

    @Override
    public void run() {
        // Thread.run has no Runnable target in this subclass and does nothing, so only the loop
        // below does work.
        super.run();

        while (!flag) {
            if (mCodec != null) {
                try {
                    if (debug)
                        Log.w(TAG, "linkedBlockingQueue.size :" + linkedBlockingQueue.size());
                    // Each frame must begin with a 4-byte start code, because frame[4] is read
                    // below as the NAL header.
                    byte[] frame = linkedBlockingQueue.take();
                    long start = System.currentTimeMillis();

                    if (debug)
                        Log.w(TAG, " linkedBlockingQueue getframe :" + frame[4]);
                    //在给指定Index的inputbuffer[]填充数据后，调用这个函数把数据传给解码器

                    ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
                    // A timeout of -1 waits as long as it takes for a free input buffer.
                    int inputBufferId = mCodec.dequeueInputBuffer(-1);

                    if (debug)
                        Log.w(TAG, "inputBufferIndex :" + inputBufferId);
                    if (inputBufferId >= 0) {
                        ByteBuffer inputBuffer = inputBuffers[inputBufferId];
                        ByteBuffer inputBuffer2 = mCodec.getInputBuffer(inputBufferId);
                        if (inputBuffer2 != null) {
                            // The frame must fit in the input buffer; an oversized frame throws,
                            // is caught below and sets isError.
                            inputBuffer2.put(frame, 0, frame.length);

                            // NAL 类型：1 非IDR片，5 IDR片，其余按配置数据提交
                            int start_code = frame[4] & 0x1f;

                            // Example: a header byte 0x65 masks to 5 and is queued as a key frame,
                            // while 0x67 masks to 7 and falls to the default case as codec
                            // configuration.
                            switch (start_code) {
                                case 1:
                                    //P、B帧
                                    mCodec.queueInputBuffer(inputBufferId, 0, frame.length, 0, 0);
                                    break;
                                case 5:
                                    //I帧
                                    mCodec.queueInputBuffer(inputBufferId, 0, frame.length, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                                    break;
                                default:
                                    mCodec.queueInputBuffer(inputBufferId, 0, frame.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                                    break;
                            }
                        } else if (debug)
                            Log.w(TAG, "queueInputBuffer: frame is not input-- " + frame[0]);

                        live555Count++;


                    }
                    long end = System.currentTimeMillis();
                    Log.i(TAG, "run time input end " + (end-start));

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    isError = true;
                    if (debug)
                        Log.e(TAG, "printStackTrace:" + e.getMessage());
                }
            }

        }
        // Discards frames still waiting once the loop has ended.
        if (linkedBlockingQueue != null) {
            linkedBlockingQueue.clear();
            linkedBlockingQueue = null;
        }
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Interrupts only the output thread, and on stop closes the output file. The input loop keeps
     * waiting in take until one more frame is put.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
        if (resultThread != null) {
            resultThread.interrupt();
            resultThread = null;
        }
        // The file opened by saveH264 is closed only when stopping; passing false leaves it open.
        if (flag && outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports how many frames are waiting ahead of the decoder.
     */
    public int getQueueSize() {
        return linkedBlockingQueue.size();

    }

    /**
     * Doesn't wait for space because the queue has no capacity bound; if interrupted, it logs the
     * exception and drops the frame.
     */
    public void putData(byte[] frame) {
        try {
            linkedBlockingQueue.put(frame);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set after the first open attempt, even one that fails, so the file is opened at most once
     * and a failed open is not retried.
     */
    private boolean h264Init = false;
    private OutputStream outputStream = null;
    private String outFile = "";

    /**
     * Appends data to test.h264 in external storage. The first call creates or truncates the file,
     * and every write is flushed at once.
     */
    public void saveH264(byte[] data) {
        if (debug)
            Log.w(TAG, "saveH264:" + data.length);

        if (!h264Init) {
            outFile = Environment.getExternalStorageDirectory().getPath() + "/test.h264";
            try {
                outputStream = new FileOutputStream(outFile);
                if (debug)
                    Log.w(TAG, "saveH264 outFile:" + outFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            h264Init = true;
        }

        // 文件打开失败时不写入
        if (outputStream == null)
            return;

        try {
            outputStream.write(data, 0, data.length);
            outputStream.flush();
            if (debug)
                Log.w(TAG, "saveH264 write data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
