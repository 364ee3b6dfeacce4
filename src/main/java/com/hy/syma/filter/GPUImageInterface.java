package com.hy.syma.filter;

/**
 * Callbacks from the render thread.
 */
public interface GPUImageInterface {

    /**
     * Asks for the pixels of the given area of frameBuffer to be read in glFormat/glType; w and h
     * are the size of the surface.
     */
    void onReadPixelRGBA(int x, int y, int width, int height, int glFormat, int glType, int frameBuffer, int w, int h);

    /**
     * Delivers a read-back picture, one RGBA int per pixel, bottom row first.
     */
    void onReadPixelRGBA(int width, int height, int[] buffer);

    /**
     * The surface and the filters are ready.
     */
    void onInitSurface();
}
