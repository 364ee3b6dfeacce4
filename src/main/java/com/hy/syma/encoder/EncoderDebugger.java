/*
 * Searches the device's regular codecs for an H.264 encoder that accepts the requested frame size
 * and offers a matching YUV 4:2:0 input colour format. All encoders are tried with the planar
 * formats before any semi-planar one, so a later planar-capable encoder beats an earlier
 * semi-planar one. The first match yields an instance recording the encoder name, the format and
 * whether it is planar; if nothing matches, debug throws.
 */
package com.hy.syma.encoder;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;

/**
 * Chooses an H.264 encoder and a YUV 4:2:0 input colour format it accepts for frames of the given
 * size, preferring planar input.
 */
public class EncoderDebugger {
    private static final String TAG = "EncoderDebugger";
    private static final int[] PLANAR = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar};
    private static final int[] SEMI_PLANAR = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar};

    private final String encoderName;
    private final int encoderColorFormat;
    private final NV21Convertor nv21Convertor;

    /**
     * Private, so instances come only from debug, already matched to an encoder.
     */
    private EncoderDebugger(String encoderName, int encoderColorFormat, boolean planar) {
        this.encoderName = encoderName;
        this.encoderColorFormat = encoderColorFormat;
        this.nv21Convertor = new NV21Convertor(planar);
    }

    /**
     * @throws IOException when no encoder takes a YUV 4:2:0 format at this size
     */
    public static EncoderDebugger debug(Context context, int width, int height) throws IOException {
        MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        // Format groups form the outer loop, making planar preferred across all encoders, not just
        // within one.
        for (int[] formats : new int[][]{PLANAR, SEMI_PLANAR}) {
            for (MediaCodecInfo info : infos) {
                if (!info.isEncoder() || !supportsAvc(info)) continue;
                MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
                // When an encoder reports no video capabilities, the size check is skipped and it
                // stays a candidate.
                if (caps.getVideoCapabilities() != null
                        && !caps.getVideoCapabilities().isSizeSupported(width, height)) continue;
                // Within a group, the order of the wanted array decides, e.g. Planar is picked
                // over PackedPlanar even if the encoder lists PackedPlanar first.
                for (int wanted : formats) {
                    for (int format : caps.colorFormats) {
                        if (format == wanted) {
                            Log.i(TAG, "encoder " + info.getName() + " color format " + format);
                            // Reference comparison with PLANAR is exact because formats is always
                            // one of the two constant arrays.
                            return new EncoderDebugger(info.getName(), format, formats == PLANAR);
                        }
                    }
                }
            }
        }
        // Reached only when no encoder and format pair matched in either group.
        throw new IOException("No H.264 encoder with YUV420 input for " + width + "x" + height);
    }

    private static boolean supportsAvc(MediaCodecInfo info) {
        // Types are compared ignoring case against the AVC MIME type.
        for (String type : info.getSupportedTypes()) {
            if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) return true;
        }
        return false;
    }

    public String getEncoderName() {
        return encoderName;
    }

    public int getEncoderColorFormat() {
        return encoderColorFormat;
    }

    public NV21Convertor getNV21Convertor() {
        return nv21Convertor;
    }

    /**
     * Describes the input layout the encoder expects: planar (Y, U, V planes) or semi-planar
     * (Y plane, then interleaved U and V).
     */
    public static class NV21Convertor {
        /**
         * Fixed at construction from the group the chosen format came from.
         */
        private final boolean planar;

        NV21Convertor(boolean planar) {
            this.planar = planar;
        }

        public boolean getPlanar() {
            return planar;
        }
    }
}
