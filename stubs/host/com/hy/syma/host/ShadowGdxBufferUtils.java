/*
 * Host stand-in for the native part of libGDX's BufferUtils (the "gdx" library that a phone loads
 * from the app's package; no such library for every JVM host here). This is not app code. The
 * buffers a model's meshes are built in are direct buffers of the JVM, filled in the machine's byte
 * order as the native copy does. Registered with the class instrumented in
 * com/hy/syma/robolectric.properties.
 */
package com.hy.syma.host;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.utils.BufferUtils", isInAndroidSdk = false)
public class ShadowGdxBufferUtils {
    @Implementation
    protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
        return ByteBuffer.allocateDirect(numBytes);
    }

    /** The JVM frees a direct buffer once nothing holds it. */
    @Implementation
    protected static void freeMemory(ByteBuffer buffer) {
    }

    /** numFloats of src from offset on, to the start of dst (its position is not used). */
    @Implementation
    protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
        if (dst instanceof ByteBuffer) {
            ByteBuffer bytes = ((ByteBuffer) dst).duplicate().order(ByteOrder.nativeOrder());
            for (int i = 0; i < numFloats; i++) bytes.putFloat(i << 2, src[offset + i]);
        } else {
            FloatBuffer floats = ((FloatBuffer) dst).duplicate();
            floats.clear();
            floats.put(src, offset, numFloats);
        }
    }
}
