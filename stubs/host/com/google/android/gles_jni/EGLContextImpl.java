/*
 * Host stand-in for the phone's EGL context (android-all's class of this name makes a native GL).
 * This is not app code; it lies ahead of android-all on the test class path, as EGLImpl does. Its
 * GL (GL10 and GL11) draws nothing and names itself an OpenGL ES 2.0 driver, as libGDX reads it
 * when its surface is created; other calls return zero.
 */
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;
    private GL gl;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public synchronized GL getGL() {
        if (gl == null) {
            gl = (GL) Proxy.newProxyInstance(GL.class.getClassLoader(), new Class<?>[]{GL10.class, GL11.class}, (proxy, method, args) -> {
                if (method.getName().equals("glGetString")) {
                    int name = (Integer) args[0];
                    return name == GL10.GL_VERSION ? "OpenGL ES 2.0 host" : name == GL10.GL_EXTENSIONS ? "" : "host";
                }
                Class<?> r = method.getReturnType();
                if (r == boolean.class) return false;
                if (r == int.class) return 0;
                if (r == float.class) return 0f;
                if (r == long.class) return 0L;
                return null;
            });
        }
        return gl;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
