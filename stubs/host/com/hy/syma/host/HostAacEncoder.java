/*
 * Host stand-in for the phone's AAC encoder (Robolectric's MediaCodec has no codecs; its default one
 * passes 512 bytes of each buffer through). This is not app code. Registered for audio/mp4a-latm, it
 * takes input buffers of up to 16 KiB (the KEY_MAX_INPUT_SIZE that AacEncode asks for) and codes each
 * buffer of 16-bit PCM the plain way: one unit holding its number of sample frames and each channel's
 * peak level (the sound itself is not kept). It counts the units that carried sound.
 */
package com.hy.syma.host;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowMediaCodec;

public final class HostAacEncoder implements ShadowMediaCodec.CodecConfig.Codec {
    private static final int INPUT = 16 * 1024, OUTPUT = 1 << 11;
    private static final AtomicInteger heard = new AtomicInteger();
    private volatile int channels = 2;

    /** Call in each test (Robolectric clears the codecs between tests) before the app makes its encoder. */
    public static void install() {
        heard.set(0);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(INPUT, OUTPUT, new HostAacEncoder()));
    }

    /** The units coded since install that carried sound. */
    public static int heard() {
        return heard.get();
    }

    @Override
    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        channels = Math.max(1, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT, 1));
    }

    /** One unit a buffer of PCM: its sample frames, then each channel's peak level. */
    @Override
    public void process(ByteBuffer in, ByteBuffer out) {
        ShortBuffer pcm = in.duplicate().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int frames = pcm.remaining() / channels;
        int[] peak = new int[channels];
        for (int i = 0; i < frames * channels; i++) peak[i % channels] = Math.max(peak[i % channels], Math.abs(pcm.get(i)));
        out.putShort((short) frames);
        boolean sound = false;
        for (int level : peak) {
            out.putShort((short) Math.min(level, Short.MAX_VALUE));
            sound |= level > 0;
        }
        if (sound) heard.incrementAndGet();
    }
}
