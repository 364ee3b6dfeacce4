/*
 * Host stand-in for the phone's H.264 decoder (Robolectric's MediaCodec has no codecs). This is not
 * app code. Registered for video/avc, it decodes the drone stand-in's live stream the plain way:
 * an IDR unit (start code, 0x65, raw YUV420 planar frame) comes out as its raw frame, copied;
 * parameter sets and other units give empty output. Its output format: ShadowHostMediaCodec.
 */
package com.hy.syma.host;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

public final class HostDecoder implements ShadowMediaCodec.CodecConfig.Codec {
    private static final int BUFFER = 1 << 20;
    public static final String NAME = "host.avc.decoder";

    /** Call in each test (Robolectric clears the codecs between tests) before the app starts its decoder. */
    public static void install() {
        ShadowMediaCodec.CodecConfig config = new ShadowMediaCodec.CodecConfig(BUFFER, BUFFER, new HostDecoder());
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, config);
        ShadowMediaCodec.addDecoder(NAME, config);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(NAME).setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setColorFormats(new int[]{19}).build())
                .build());
    }

    @Override
    public void process(ByteBuffer in, ByteBuffer out) {
        int p = in.position();
        // skip a 3- or 4-byte start code
        while (p < in.limit() && in.get(p) == 0) p++;
        if (p < in.limit() && in.get(p) == 1) p++;
        if (p < in.limit() && (in.get(p) & 0x1f) == 5) {
            ByteBuffer frame = in.duplicate();
            frame.position(p + 1);
            out.put(frame);
        }
        in.position(in.limit());
    }
}
