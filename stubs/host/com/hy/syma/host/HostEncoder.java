/*
 * Host stand-in for the phone's H.264 encoder with an input surface (Robolectric's MediaCodec has
 * no codecs and no input surfaces). This is not app code. Registered for video/avc, it encodes each
 * picture drawn on its input surface (the host's EGLImpl tells it of each swap) the plain way: first the
 * codec config (SPS with the configured size, PPS), then one unit a frame, a key frame (IDR) every
 * KEY_I_FRAME_INTERVAL seconds of KEY_FRAME_RATE frames, others as non-IDR slices; a unit carries
 * its frame number; the end of input (signalEndOfInputStream) comes out as an empty unit flagged end
 * of stream. Its name and input surface: ShadowHostMediaCodec.
 */
package com.hy.syma.host;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

public final class HostEncoder implements ShadowMediaCodec.CodecConfig.Codec {
    private static final int BUFFER = 1 << 16;
    public static final String NAME = "host.avc.encoder";
    private static final Map<Surface, MediaCodec> inputs = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<MediaCodec, Integer> frames = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<MediaCodec, Boolean> endPending = Collections.synchronizedMap(new WeakHashMap<>());

    /** Call in each test (Robolectric clears the codecs between tests) before the app makes its encoder. */
    public static void install() {
        ShadowMediaCodec.CodecConfig config = new ShadowMediaCodec.CodecConfig(BUFFER, BUFFER, new HostEncoder());
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, config);
        ShadowMediaCodec.addEncoder(NAME, config);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(NAME).setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
    }

    /** The encoder's input surface (MediaCodec.createInputSurface). */
    static Surface inputSurface(MediaCodec codec) {
        Surface surface = new Surface(new SurfaceTexture(0));
        inputs.put(surface, codec);
        return surface;
    }

    /** A picture was drawn on the surface: if it is an encoder's input, that encoder codes one frame. */
    static void frameDrawn(Object surface) {
        MediaCodec codec = inputs.get(surface);
        if (codec == null) return;
        try {
            MediaFormat format = codec.getInputFormat();
            int n = frames.getOrDefault(codec, 0);
            if (n == 0) {
                int w = format.getInteger(MediaFormat.KEY_WIDTH), h = format.getInteger(MediaFormat.KEY_HEIGHT);
                byte[] config = {0, 0, 0, 1, 0x67, 0x42, 0x1f, (byte) (w >> 8), (byte) w, (byte) (h >> 8), (byte) h,
                        0, 0, 0, 1, 0x68, (byte) 0xce, 0x38, (byte) 0x80};
                if (!queue(codec, config, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG)) return;
            }
            int rate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 25;
            int interval = format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL) ? format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL) : 1;
            boolean key = n % Math.max(1, rate * interval) == 0;
            byte[] unit = {0, 0, 0, 1, (byte) (key ? 0x65 : 0x41), (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n};
            if (queue(codec, unit, n * 1_000_000L / rate, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0)) frames.put(codec, n + 1);
        } catch (IllegalStateException e) {
            // the encoder was stopped or released meanwhile: the picture is not coded
        }
    }

    /** The frames the encoder has coded. */
    public static int coded(MediaCodec codec) {
        return frames.getOrDefault(codec, 0);
    }

    /**
     * The app signalled the end of its input: the last unit out is an empty one flagged end of
     * stream, queued as soon as the app has given a buffer back if none is free now.
     */
    static void endOfStream(MediaCodec codec) {
        if (!queue(codec, new byte[0], 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)) endPending.put(codec, true);
    }

    /** The app gave an output buffer back. */
    static void released(MediaCodec codec) {
        if (endPending.remove(codec) != null) endOfStream(codec);
    }

    private static boolean queue(MediaCodec codec, byte[] unit, long timeUs, int flags) {
        int index = codec.dequeueInputBuffer(0);
        if (index < 0) return false;
        ByteBuffer in = codec.getInputBuffer(index);
        in.clear();
        in.put(unit);
        codec.queueInputBuffer(index, 0, unit.length, timeUs, flags);
        return true;
    }

    /** The coded unit comes out as it went in. */
    @Override
    public void process(ByteBuffer in, ByteBuffer out) {
        out.put(in);
    }
}
