/*
 * Host stand-in: Robolectric's GLES20 shadow (OpenGL ES 2.0 draws nothing here) answering, as a
 * phone's driver does, the limit a renderer reads before it draws (its texture units); buffer
 * names; shaders compile and programs link, also when asked through an IntBuffer (libGDX's
 * models). This is not app code. Registered in com/hy/syma/robolectric.properties.
 */
package com.hy.syma.host;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowHostGLES20 extends ShadowGLES20 {
    @Implementation
    protected static void glGetIntegerv(int name, IntBuffer params) {
        params.put(params.position(), name == GLES20.GL_MAX_TEXTURE_IMAGE_UNITS ? 16 : 0);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int name, IntBuffer params) {
        int[] value = new int[1];
        glGetShaderiv(shader, name, value, 0);
        params.put(params.position(), value[0]);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int name, IntBuffer params) {
        int[] value = new int[1];
        glGetProgramiv(program, name, value, 0);
        params.put(params.position(), value[0]);
    }

    private static int bufferCount;

    @Implementation
    protected static synchronized void glGenBuffers(int n, int[] buffers, int offset) {
        for (int i = 0; i < n; i++) buffers[offset + i] = ++bufferCount;
    }
}
