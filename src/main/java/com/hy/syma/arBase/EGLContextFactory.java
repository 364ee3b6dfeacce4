package com.hy.syma.arBase;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Replaceable creation and destruction of the EGL context; destroy a context with the display it
 * was created on.
 */
public interface EGLContextFactory {

    /**
     * 创建上下文的工厂方法
     *
     * @param egl     EGL10
     * @param display EGLDisplay
     * @param config  EGLConfig
     * @return EGLContext 返回一个新定义的EGL上下文
     */
    EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config);

    /**
     * destroy context
     */
    void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);

}
