/*
 * Host stand-in: Robolectric's MediaCodec shadow, with one difference. This is not app code. A phone's
 * codec runs asynchronously once a callback is set, also when it is set after configure (as the app
 * does); Robolectric's shadow decides that at configure only, so here setting a callback on a
 * configured codec switches it to the asynchronous mode too. And a decoder's output format carries
 * the stride, slice height and crop of its frames: the configured size here. A codec has its name
 * (getCanonicalName and getOwnCodecInfo, so getName and getCodecInfo), and an encoder its input surface and its end of
 * stream. Registered for
 * the runner and the tests in com/hy/syma/robolectric.properties; the codecs themselves are
 * HostDecoder and HostEncoder.
 */
package com.hy.syma.host;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaCodec.class)
public class ShadowHostMediaCodec extends ShadowMediaCodec {
    @Implementation
    @Override
    protected void native_setCallback(MediaCodec.Callback callback) {
        super.native_setCallback(callback);
        ReflectionHelpers.setField(ShadowMediaCodec.class, this, "isAsync", callback != null);
    }

    @Implementation
    @Override
    protected void native_start() {
        String[] keys = ReflectionHelpers.getField(this, "initialPendingOutputFormatKeys");
        Object[] values = ReflectionHelpers.getField(this, "initialPendingOutputFormatValues");
        if (keys != null && values != null) {
            List<String> k = new ArrayList<>(Arrays.asList(keys));
            List<Object> v = new ArrayList<>(Arrays.asList(values));
            int w = intOf(k, v, MediaFormat.KEY_WIDTH, 1280), h = intOf(k, v, MediaFormat.KEY_HEIGHT, 720);
            put(k, v, MediaFormat.KEY_STRIDE, w);
            put(k, v, MediaFormat.KEY_SLICE_HEIGHT, h);
            put(k, v, MediaFormat.KEY_CROP_RIGHT, w - 1);
            put(k, v, MediaFormat.KEY_CROP_BOTTOM, h - 1);
            put(k, v, MediaFormat.KEY_COLOR_FORMAT, intOf(k, v, MediaFormat.KEY_COLOR_FORMAT, 19));
            ReflectionHelpers.setField(ShadowMediaCodec.class, this, "initialPendingOutputFormatKeys", k.toArray(new String[0]));
            ReflectionHelpers.setField(ShadowMediaCodec.class, this, "initialPendingOutputFormatValues", v.toArray());
        }
        super.native_start();
    }

    @Implementation
    protected String getCanonicalName() {
        Object codec = ReflectionHelpers.getField(this, "fakeCodec");
        return codec instanceof HostEncoder ? HostEncoder.NAME : codec instanceof HostDecoder ? HostDecoder.NAME : null;
    }

    @Implementation
    protected MediaCodecInfo getOwnCodecInfo() {
        String name = getCanonicalName();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.getName().equals(name)) return info;
        }
        return null;
    }

    @Implementation
    protected Surface createInputSurface() {
        return HostEncoder.inputSurface(ReflectionHelpers.getField(this, "realCodec"));
    }

    /** The encoder ends its output with an empty unit flagged end of stream, as a phone's does. */
    @Implementation
    protected void signalEndOfInputStream() {
        HostEncoder.endOfStream(ReflectionHelpers.getField(this, "realCodec"));
    }

    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        HostEncoder.released(ReflectionHelpers.getField(this, "realCodec"));
    }

    private static int intOf(List<String> k, List<Object> v, String key, int def) {
        int i = k.indexOf(key);
        return i >= 0 && v.get(i) instanceof Integer ? (Integer) v.get(i) : def;
    }

    private static void put(List<String> k, List<Object> v, String key, int value) {
        int i = k.indexOf(key);
        if (i >= 0) v.set(i, value);
        else {
            k.add(key);
            v.add(value);
        }
    }
}
