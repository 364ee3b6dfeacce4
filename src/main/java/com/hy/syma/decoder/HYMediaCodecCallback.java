/*
 * Feeds queued H.264 or H.265 NAL units into an asynchronous MediaCodec and passes each decoded
 * frame to the native SDL renderer. Producers call putData to enqueue frames. run, on its own
 * thread, takes each frame, waits for an input buffer index posted by onInputBufferAvailable,
 * copies the bytes in and queues them with flags chosen from the NAL header. onOutputFormatChanged
 * must fire before output arrives: it sets the native plane layout and allocates the shared direct
 * byteBuffer that onOutputBufferAvailable hands to the renderer with each copied frame. initFormat
 * is set by that callback and cleared by changeFormat; while it is set, run drops parameter sets
 * and putData may flush a backlog.
 */
package com.hy.syma.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.util.Log;

import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.model.FrameDataInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.libsdl.app.SDLActivity;

public class HYMediaCodecCallback extends MediaCodec.Callback implements Runnable
{

    private String TAG = "HYMediaCodecCallback";
    private Handler handler;
    /**
     * Unbounded frame queue, filled by putData and drained by run; arrays leaving it go back to
     * framePool when one is set.
     */
    private LinkedBlockingQueue<FrameDataInfo> linkedBlockingQueue = new LinkedBlockingQueue();
    private MediaCodec mCodec;
    private boolean debug = false;
    private int lastWidth;
    private int lastHeight;
    private boolean inChangeHead = false;
    /**
     * Indices of codec input buffers the codec has offered; run blocks on take until one exists,
     * so input pacing follows the codec.
     */
    private BlockingQueue<Integer> freeInputBuffers = new LinkedBlockingQueue();
    private int platform;
    private ByteBuffer byteBuffer;
    private LinkedBlockingQueue<byte[]> freeOutputBuffers = new LinkedBlockingQueue<>();
    private boolean codecReady = false;
    private boolean isH265;
    private int MSG_CHANG_CONFIG;
    private boolean initFormat = false;
    ChangeFrameCallBack changeFrameCallBack;
    private SimpleDataPool<byte[]> framePool;

    public HYMediaCodecCallback(MediaCodec mediaCodec, int platform, int MSG_CHANG_CONFIG, Handler handler, ChangeFrameCallBack changeFrameCallBack)
    {
        this.platform = platform;
        this.handler = handler;
        this.mCodec = mediaCodec;
        this.MSG_CHANG_CONFIG = MSG_CHANG_CONFIG;
        this.changeFrameCallBack = changeFrameCallBack;
    }

    /**
     * Without a pool, consumed arrays are simply left to the garbage collector.
     */
    public void setFramePool(SimpleDataPool<byte[]> framePool)
    {
        this.framePool = framePool;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index)
    {
        // codecReady flips to true on the first offered buffer and is never reset, so isCodecReady
        // reports that the codec has started asking for input.
        if (!this.codecReady)
        {
            this.codecReady = true;
        }
        this.freeInputBuffers.add(index);

    }

    public void setH265(boolean isH265)
    {
        this.isH265 = isH265;
    }

    public boolean isCodecReady()
    {
        return this.codecReady;
    }


    @Override
    public void run()
    {
        while (!Thread.interrupted())
        {
            if (debug)
                Log.w(TAG, "onInputBufferAvailable linkedBlockingQueue.size :" + linkedBlockingQueue.size() + " " + isH265);

            byte[] bytes = null;
            int size;
            try
            {
                FrameDataInfo frameDataInfo = linkedBlockingQueue.take();
                bytes = frameDataInfo.getBytes();
                if (isH265)
                {
                    // The byte after an assumed four-byte start code is read as the NAL header,
                    // and bits 1 to 6 give the type, e.g. 0x40 & 0x7e = 0x40, then >> 1 = 32.
                    int type = (bytes[4] & 0x7e) >> 1;
                    if (initFormat)
                    {
                        // VPS/SPS/PPS are dropped once the output format is known
                        if (type == 32 || type == 33 || type == 34)
                        {
                            if (framePool != null)
                            {
                                framePool.returnObject(bytes);
                            }
                            continue;
                        }
                    }
                }
                size = frameDataInfo.getSize();
                // Blocks until onInputBufferAvailable supplies an index; the frame is already off
                // the queue, so it waits here rather than being lost.
                int inIndex = freeInputBuffers.take();
                long startTime = System.currentTimeMillis();
                ByteBuffer buffer = mCodec.getInputBuffer(inIndex);
                if (buffer != null)
                {
                    buffer.put(bytes, 0, size);
                    if (isH265)
                    {
                        // H.265 units are queued with no flags, and parameter sets pass through
                        // this way until the format is known.
                        mCodec.queueInputBuffer(inIndex, 0, size, 0, 0);
                    }
                    else
                    {
                        // The low five bits give the H.264 type, e.g. 0x65 & 0x1f = 5, which is
                        // queued as a key frame; any type other than 1 or 5 is flagged as codec
                        // config.
                        int keyframe = bytes[4] & 0x1f;
                        switch (keyframe)
                        {
                            case 1:
                                mCodec.queueInputBuffer(inIndex, 0, size, 0, 0);//queue normal nalu
                                break;
                            case 5:
                                mCodec.queueInputBuffer(inIndex, 0, size, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);//queue keyframe
                                break;
                            default:

                                mCodec.queueInputBuffer(inIndex, 0, size, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);//queue config
                                break;
                        }
                    }
                    // The array goes back to the pool only after its bytes have been copied into
                    // the codec buffer.
                    if (framePool != null)
                    {
                        framePool.returnObject(bytes);
                    }
                }
                else
                {
                    if (debug)
                    {
                        Log.w(TAG, "queueInputBuffer: frame is not input-- " + bytes[0]);
                    }
                }
                long endTime = System.currentTimeMillis();
                if (debug)
                {
                    Log.i(TAG, "run time input end " + (endTime - startTime));
                }
            } catch (InterruptedException e)
            {
                e.printStackTrace();
                // An interrupt ends the feeding loop and leaves any queued frames in place.
                break;
            }
        }
    }

    /**
     * Parameter sets reach the codec again until the next onOutputFormatChanged sets the flag.
     */
    public void changeFormat()
    {
        initFormat = false;
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int outputBufferIndex, MediaCodec.BufferInfo info)
    {

        if (debug)
        {
            Log.i(TAG, "rtpTimestamp nativeUdpData start");
        }
        ByteBuffer outPutBuffer;
        try
        {
            outPutBuffer = mCodec.getOutputBuffer(outputBufferIndex);
            // The copy array is reused while the frame size stays the same and is reallocated when
            // it changes, e.g. after a resolution switch.
            if (outputBufferData == null || outputBufferData.length != info.size)
            {
                if (debug)
                {
                    Log.i(TAG, "rtpTimestamp nativeUdpData start new data");
                }
                outputBufferData = new byte[info.size];
            }
            // copy the decoded frame out of the codec buffer
            ((Buffer) outPutBuffer).position(info.offset);
            ((Buffer) outPutBuffer).limit(info.offset + info.size);
            outPutBuffer.get(outputBufferData);
            if (debug)
            {
                Log.i(TAG, "rtpTimestamp nativeUdpData frameSize:" + outputBufferData.length + " linesize[0]:" + outputBufferData[0] + "; byteBuffer.capacity():" + byteBuffer.capacity());
            }
            // Passes the frame buffer allocated in onOutputFormatChanged along with the copied
            // frame; the output buffer is then released without rendering to a surface.
            SDLActivity.nativeUpdateDecodeYUV(byteBuffer, byteBuffer.capacity(), outputBufferData, outputBufferData.length);
            mCodec.releaseOutputBuffer(outputBufferIndex, false);
            if (debug)
            {
                Log.i(TAG, "rtpTimestamp nativeUdpData end");
            }
        } catch (IllegalStateException e)
        {
        }


    }

    /**
     * Reusable copy target for decoded frames, resized in onOutputBufferAvailable.
     */
    byte[] outputBufferData;

    // Hands queued output frames to the native renderer
    Runnable resultRun = new Runnable()
    {
        @Override
        public void run()
        {
            while (!Thread.interrupted())
            {
                byte[] frame;
                try
                {
                    // Blocks until a frame is queued; an interrupt returns from the loop.
                    frame = freeOutputBuffers.take();
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                    return;
                }
                SDLActivity.nativeUpdateDecodeYUV(byteBuffer, byteBuffer.capacity(), frame, frame.length);
            }
        }
    };

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e)
    {
        // Errors are only logged; the codec is not reset here.
        Log.e(TAG, "onError " + e.getDiagnosticInfo() + " \n" + e.isRecoverable() + " " + e.isTransient());
    }

    public void setInChangeHead(boolean inChangeHead)
    {
        this.inChangeHead = inChangeHead;
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat mediaFormat)
    {
        if (debug)
        {
            Log.w(TAG, "mCodec.getOutputFormat start");
        }

        // From here on, run drops H.265 parameter sets and putData may flush its backlog, until
        // changeFormat clears the flag.
        initFormat = true;
        int colorFormat = mediaFormat
                .getInteger(MediaFormat.KEY_COLOR_FORMAT);
        int stride = mediaFormat
                .getInteger(MediaFormat.KEY_STRIDE);
        int sliceHeight = mediaFormat
                .getInteger(MediaFormat.KEY_SLICE_HEIGHT);
        // Crop edges are inclusive, so the width is crop right plus one, e.g. 1919 + 1 = 1920.
        int w = mediaFormat
                .getInteger(MediaFormat.KEY_CROP_RIGHT) + 1;
        int h = mediaFormat
                .getInteger(MediaFormat.KEY_CROP_BOTTOM) + 1;


        SDLActivity.setYUVPlane(colorFormat, stride, sliceHeight);

        // The renderer gets the true size; only the buffer below is clamped.
        SDLActivity.setPlatform(platform, w, h);

        // the frame buffer is never smaller than 1280x720
        if (w < 1280)
        {
            w = 1280;
        }
        if (h < 720)
        {
            h = 720;
        }
        if (byteBuffer != null)
        {
            ((Buffer) byteBuffer).clear();
        }
        // Sized at one and a half bytes per pixel, w * h * 3 / 2, e.g. 1920 x 1080 gives 3110400
        // bytes, while a 640 x 480 stream is clamped to 1280 x 720 and gives 1382400.
        byteBuffer = ByteBuffer.allocateDirect(w * h * 3 / 2);

        inChangeHead = false;
        // The listener receives the new buffer and its clamped size.
        changeFrameCallBack.changeFrameSize(byteBuffer, w, h);

        if (debug)
        {
            Log.w(TAG, "outputBufferIndex format has changed to plane:" + colorFormat + "  format:" + mediaFormat);
        }
        if (debug)
        {
            Log.w(TAG, "mCodec.getOutputFormat end");
        }


    }


    /**
     * Backlog size, the same count putData compares against 25.
     */
    public int getQueueSize()
    {
        return linkedBlockingQueue.size();
    }

    /**
     * 推送数据
     *
     * @param data   可用字节数组
     * @param length 可用字节数量
     */
    public void putData(byte[] data, int length)
    {
        // A flush happens only when more than 25 frames wait, the stream is H.265, the format is
        // known and the incoming unit has type 19. The whole backlog is then dropped and decoding
        // resumes from this unit.
        if (linkedBlockingQueue.size() > 25)
        {
            boolean back = false;
            if (isH265)
            {
                int type = (data[4] & 0x7e) >> 1;
                if (initFormat)
                {
                    if (type == 19)
                    {
                        back = true;
                    }
                }
            }
            if (back)
            {
                FrameDataInfo bytes;
                while ((bytes = linkedBlockingQueue.poll()) != null)
                {
                    if (framePool != null)
                    {
                        framePool.returnObject(bytes.getBytes());
                    }
                }
            }
        }
        try
        {
            // The queue has no capacity bound, so put does not wait for space.
            linkedBlockingQueue.put(new FrameDataInfo(data, length));
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Drops queued frames without returning their arrays to framePool and without stopping the
     * codec.
     */
    public void relese()
    {
        if (linkedBlockingQueue != null)
        {
            linkedBlockingQueue.clear();
        }
    }
}
