/*
 * Combines GLSurfaceView.Renderer with callbacks that hand the renderer camera changes
 * (ARCameraInfo), model animation, rotation, scale, translation and load requests (ARManageInfo),
 * plus dispose.
 */
package com.hy.syma.arBase;

import android.opengl.GLSurfaceView;

import com.hy.syma.arManage.ARManageInfo;

/**
 * 自定义的功能监听器
 */
public interface ARViewRenderer extends GLSurfaceView.Renderer {

    void onCameraListener(ARCameraInfo cameraInfo);

    void onCameraRotateListener(ARCameraInfo cameraRotateInfo);

    void onCameraDirectionListener(ARCameraInfo cameraDirectionInfo);

    void onAnimationListener(ARManageInfo arManageInfo);

    void onModelRotateAllListener(float rotate);

    void onModelRotateListener(ARManageInfo arManageInfo);

    void onModelScaleListener(ARManageInfo arManageInfo);

    void onModelTranslateListener(ARManageInfo arManageInfo);

    /**
     * Takes Object; ARGame casts it to ARManageInfo, and with reload true first drops all loaded
     * models.
     */
    void onModelLoadListener(Object arManageInfo, boolean reload);

    void dispose();
}
