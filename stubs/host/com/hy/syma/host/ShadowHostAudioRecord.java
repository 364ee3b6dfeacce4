/*
 * Host stand-in for the phone's microphone behind AudioRecord. This is not app code. Robolectric's own
 * shadow gives a minimum buffer size that need not be whole sample frames (22050 bytes for 44.1 kHz
 * stereo 16-bit, which AudioRecord's constructor refuses), and its reads return at once with nothing
 * heard. Here, as on a phone, the minimum buffer is 20 ms of whole frames, and a blocking read returns
 * once the sound it holds has been heard (in real time since startRecording). The microphone hears a
 * steady 440 Hz tone (16-bit PCM, every channel alike). Registered in com/hy/syma/robolectric.properties.
 */
package com.hy.syma.host;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(AudioRecord.class)
public class ShadowHostAudioRecord {
    private static final int TONE = 440, LEVEL = 8000;
    @RealObject private AudioRecord record;
    private long started;
    private long frames; // sample frames heard since the start

    /** 20 ms of 16-bit sample frames (the app records 16-bit PCM, as the reads below give). */
    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        return sampleRate / 50 * channelCount * 2;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        started = System.nanoTime();
        frames = 0;
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking) {
        int channels = record.getChannelCount(), rate = record.getSampleRate(), n = size / (2 * channels);
        for (int f = 0; f < n; f++) {
            short sample = (short) (LEVEL * Math.sin(2 * Math.PI * TONE * (frames + f) / rate));
            for (int c = 0; c < channels; c++) {
                int i = offset + (f * channels + c) * 2;
                data[i] = (byte) sample;
                data[i + 1] = (byte) (sample >> 8);
            }
        }
        frames += n;
        long wait = started + frames * 1_000_000_000L / rate - System.nanoTime();
        if (blocking && wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return n * 2 * channels;
    }
}
