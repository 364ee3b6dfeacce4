/*
 * Wraps a started MediaCodec AAC encoder: callers feed raw PCM through offerEncoder, which queues
 * it, stamps it with a running timestamp and then drains every ready output frame. Each frame gets
 * an ADTS header and is counted, then written to the stream when one was opened. The codec and
 * file stream are shared by offerEncoder and close, both synchronized; close must come last, after
 * which the codec is released.
 */
package com.hy.syma.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes 44.1 kHz stereo 16-bit PCM to AAC-LC at 96 kbit/s. When saveToFile is set each AAC
 * frame is written with a 7-byte ADTS header to FILE_NAME in the external storage directory.
 */
public class AacEncode {
    private static final String TAG = "AacEncode";
    public static final String FILE_NAME = "record_audio.aac";
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;
    private static final int BIT_RATE = 96000;
    private static final int TIMEOUT_US = 10000;

    private final MediaCodec mediaCodec;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private FileOutputStream outputStream;
    private long presentationTimeUs;
    private int frameCount;

    /**
     * Throws if the codec cannot be created or the file cannot be opened; in the latter case the
     * already started codec is stopped and released first.
     */
    public AacEncode(boolean saveToFile) throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, CHANNELS);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        // PCM arrays longer than the codec's input buffer are cut to fit below, not split.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024);
        mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();
        if (saveToFile) {
            try {
                outputStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), FILE_NAME));
            } catch (IOException e) {
                mediaCodec.stop();
                mediaCodec.release();
                throw e;
            }
        }
    }

    /**
     * Queues one PCM buffer (dropped when the encoder has no free input within 10 ms) and drains
     * what the encoder has produced.
     */
    public synchronized void offerEncoder(byte[] pcm) {
        // Waits at most TIMEOUT_US (10 ms) for a free input buffer; on timeout the PCM is lost but
        // pending output is still drained.
        int inputIndex = mediaCodec.dequeueInputBuffer(TIMEOUT_US);
        if (inputIndex >= 0) {
            ByteBuffer input = mediaCodec.getInputBuffer(inputIndex);
            input.clear();
            int length = Math.min(pcm.length, input.remaining());
            input.put(pcm, 0, length);
            // The buffer carries the timestamp before it advances; the 1000000L keeps the product
            // in long range, since an int would overflow past 2147 bytes. For 4096 bytes the step
            // is 1000000 * 4096 / 176400 = 23219 µs, truncated.
            mediaCodec.queueInputBuffer(inputIndex, 0, length, presentationTimeUs, 0);
            // 2 bytes per sample and channel
            presentationTimeUs += 1000000L * length / (2 * CHANNELS * SAMPLE_RATE);
        }
        int outputIndex;
        // Timeout 0 makes draining non-blocking; any negative result, such as try-again or
        // format-changed, ends the loop until the next call.
        while ((outputIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0)) >= 0) {
            ByteBuffer output = mediaCodec.getOutputBuffer(outputIndex);
            // Codec-config output is skipped because the ADTS header carries profile, rate and
            // channels itself.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && bufferInfo.size > 0) {
                // The ADTS frame-length field counts the 7 header bytes too, so the full array
                // length is passed.
                byte[] frame = new byte[bufferInfo.size + 7];
                addAdtsHeader(frame, frame.length);
                output.position(bufferInfo.offset);
                output.get(frame, 7, bufferInfo.size);
                frameCount++;
                write(frame);
            }
            // Every dequeued buffer is released, including skipped config and empty ones, or the
            // codec would run out of output buffers.
            mediaCodec.releaseOutputBuffer(outputIndex, false);
        }
    }

    private void write(byte[] frame) {
        // Without saveToFile frames are still built and counted, only not stored.
        if (outputStream == null) return;
        try {
            outputStream.write(frame);
        } catch (IOException e) {
            Log.e(TAG, "write: " + e);
        }
    }

    /**
     * ADTS header for AAC-LC, 44.1 kHz (frequency index 4), two channels, no CRC.
     */
    private static void addAdtsHeader(byte[] packet, int packetLength) {
        int profile = 2;
        int freqIndex = 4;
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        // Profile 2 (LC) is stored as 1; channel count 2 has its third bit (0) here and its low
        // two bits in the next byte.
        packet[2] = (byte) (((profile - 1) << 6) + (freqIndex << 2) + (CHANNELS >> 2));
        packet[3] = (byte) (((CHANNELS & 3) << 6) + (packetLength >> 11));
        // The 13-bit length is split over three bytes: for 375 bytes, byte 3 gets 375 >> 11 = 0,
        // byte 4 gets 375 >> 3 = 46, byte 5 gets (375 & 7) << 5 = 224 plus 0x1F.
        packet[4] = (byte) ((packetLength & 0x7FF) >> 3);
        // The 0x1F here and the top six bits of 0xFC form buffer fullness 0x7FF; the last two bits
        // give one raw data block.
        packet[5] = (byte) (((packetLength & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public synchronized void close() {
        try {
            // stop throws IllegalStateException in an unsuitable codec state; it is logged so
            // release and the stream close still run.
            mediaCodec.stop();
        } catch (IllegalStateException e) {
            Log.w(TAG, "stop: " + e);
        }
        mediaCodec.release();
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "close: " + e);
            }
            // Nulling the stream makes later writes no-ops instead of failing on a closed stream.
            outputStream = null;
        }
    }
}
