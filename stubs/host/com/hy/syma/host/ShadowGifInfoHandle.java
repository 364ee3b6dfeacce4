/*
 * Host stand-in: a Robolectric shadow of android-gif-drawable's GifInfoHandle, whose decoder is a
 * native library that can't load on the host JVM. This is not app code. A GIF opens as on a phone
 * (a resource that is no GIF fails as the native decoder fails it) and reports the size and frame
 * count from its header; no frame is decoded, so the animation draws nothing and stops after its
 * first render. Registered for the runner and the tests in com/hy/syma/robolectric.properties.
 */
package com.hy.syma.host;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    @RealObject
    private Object real;
    private int width, height, frames;

    /** The native library is not loaded. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** The descriptor is read but left open: closing one on the host needs java.io opened to Robolectric. */
    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        InputStream in = afd.createInputStream();
        byte[] b = in.readAllBytes();
        if (b.length < 13 || b[0] != 'G' || b[1] != 'I' || b[2] != 'F') {
            throw new IOException("not a GIF");
        }
        width = (b[6] & 0xff) | (b[7] & 0xff) << 8;
        height = (b[8] & 0xff) | (b[9] & 0xff) << 8;
        frames = countFrames(b);
        ReflectionHelpers.setField(real, "gifInfoPtr", 1L);
    }

    /** Counts the image descriptors, walking the blocks after the header and global colour table. */
    private static int countFrames(byte[] b) {
        int p = 13;
        if ((b[10] & 0x80) != 0) p += 3 * (1 << ((b[10] & 7) + 1));
        int n = 0;
        while (p < b.length) {
            int block = b[p] & 0xff;
            if (block == 0x3b) break;
            if (block == 0x21) {
                p += 2;
            } else if (block == 0x2c) {
                n++;
                int flags = b[p + 9] & 0xff;
                p += 10;
                if ((flags & 0x80) != 0) p += 3 * (1 << ((flags & 7) + 1));
                p++; // LZW minimum code size
            } else {
                break;
            }
            while (p < b.length && (b[p] & 0xff) != 0) p += (b[p] & 0xff) + 1;
            p++;
        }
        return Math.max(1, n);
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    @Implementation
    protected int getNumberOfFrames() {
        return frames;
    }

    /** Nothing is drawn; a negative answer ends the animation as after its last frame. */
    @Implementation
    protected long renderFrame(Bitmap frameBuffer) {
        return -1;
    }
}
