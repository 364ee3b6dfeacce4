/*
 * Host stand-in for the phone's EGL 1.0 driver (android-all's class of this name binds native code,
 * which the JVM hasn't). This is not app code. javax.microedition.khronos.* comes from the test
 * class path outside Robolectric's sandbox, so this class, ahead of android-all there, is the EGL
 * that EGLContext.getEGL() gives. It keeps displays, configs, contexts and surfaces as a driver
 * does and draws nothing: a config has the sizes it was chosen with, a window surface remembers its
 * window, and a swap on an encoder's input surface hands the picture to that encoder
 * (com.hy.syma.host.HostEncoder, reached through the window's own class loader).
 */
package com.google.android.gles_jni;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    private static final AtomicLong ids = new AtomicLong(1);
    /** The attributes each config was chosen with. */
    private final Map<Long, Map<Integer, Integer>> configs = new ConcurrentHashMap<>();
    /** The window each window surface draws into. */
    private final Map<Long, Object> windows = new ConcurrentHashMap<>();
    /** The context and the draw surface current on each thread. */
    private final ThreadLocal<Object[]> current = ThreadLocal.withInitial(() -> new Object[2]);
    private final EGLDisplayImpl display = new EGLDisplayImpl(1);

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return display;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (majorMinor != null && majorMinor.length >= 2) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    /** One config matches: the one with the attributes asked for. */
    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] spec, EGLConfig[] out, int size, int[] num) {
        if (num != null) num[0] = 1;
        if (out != null && size > 0) {
            Map<Integer, Integer> attributes = new HashMap<>();
            for (int i = 0; spec != null && i + 1 < spec.length && spec[i] != EGL_NONE; i += 2) attributes.put(spec[i], spec[i + 1]);
            long id = ids.incrementAndGet();
            configs.put(id, attributes);
            out[0] = new EGLConfigImpl(id);
        }
        return true;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] out, int size, int[] num) {
        return eglChooseConfig(display, null, out, size, num);
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        Map<Integer, Integer> attributes = configs.get(((EGLConfigImpl) config).get());
        if (attributes == null) return false;
        value[0] = attributes.getOrDefault(attribute, 0);
        return true;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attributes) {
        return new EGLContextImpl(ids.incrementAndGet());
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes) {
        long id = ids.incrementAndGet();
        windows.put(id, window);
        return new EGLSurfaceImpl(id);
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes) {
        return new EGLSurfaceImpl(ids.incrementAndGet());
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attributes) {
        return new EGLSurfaceImpl(ids.incrementAndGet());
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        windows.remove(((EGLSurfaceImpl) surface).mEGLSurface);
        return true;
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        current.get()[0] = context;
        current.get()[1] = draw;
        return true;
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        Object c = current.get()[0];
        return c == null ? EGL_NO_CONTEXT : (EGLContext) c;
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readDraw) {
        Object s = current.get()[1];
        return s == null ? EGL_NO_SURFACE : (EGLSurface) s;
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return current.get()[0] == null ? EGL_NO_DISPLAY : display;
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return true;
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return true;
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        return name == EGL_VERSION ? "1.4 host" : name == EGL_VENDOR ? "host" : "";
    }

    /** The picture drawn is shown; on an encoder's input surface it is that encoder's next frame. */
    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        Object window = windows.get(((EGLSurfaceImpl) surface).mEGLSurface);
        if (window != null && window.getClass().getName().equals("android.view.Surface")) {
            try {
                Class<?> encoder = Class.forName("com.hy.syma.host.HostEncoder", true, window.getClass().getClassLoader());
                Method drawn = encoder.getDeclaredMethod("frameDrawn", Object.class);
                drawn.setAccessible(true);
                drawn.invoke(null, window);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
        return true;
    }

    @Override
    public int eglGetError() {
        return EGL_SUCCESS;
    }

    @Override
    public boolean eglReleaseThread() {
        current.remove();
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
