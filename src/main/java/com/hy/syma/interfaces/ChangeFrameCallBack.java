/*
 * Callback handed a frame buffer together with its new width and height.
 */
package com.hy.syma.interfaces;

import java.nio.ByteBuffer;

public interface ChangeFrameCallBack {
    void changeFrameSize(ByteBuffer buffer, int width, int height);
}
