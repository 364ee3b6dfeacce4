/*
 * Separates USB input from decoding: putData queues each incoming array in an unbounded
 * LinkedBlockingQueue. run takes the arrays in arrival order and passes each, with its full
 * length, to DecodeDataUtil.checkData.
 */
package com.hy.syma.fly;

import com.hy.syma.fly.util.DecodeDataUtil;

import java.util.concurrent.LinkedBlockingQueue;

import org.libsdl.app.SDLActivity;

/**
 * 接收信息
 */
@SuppressWarnings("all")
public class USBReceiveRunnable implements Runnable {
    private static final String TAG = USBReceiveRunnable.class.getSimpleName();
    private static final boolean debug = false;

    private DecodeDataUtil decodeDataUtil;                  //处理接收的数据
    private LinkedBlockingQueue<byte[]> linkedBlockingQueue;

    public USBReceiveRunnable(DecodeDataUtil decodeDataUtil) {
        linkedBlockingQueue = new LinkedBlockingQueue<>();
        this.decodeDataUtil = decodeDataUtil;
    }

    //是否停止
    private volatile boolean isTag = false;

    public void setTag(boolean isTag) {
        this.isTag = isTag;
    }

    //插入数据
    public void putData(byte[] data) {
        try {
            // put never waits on an unbounded queue, and a null array is rejected with
            // NullPointerException.
            linkedBlockingQueue.put(data);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        while (!isTag) {
            byte[] data = null;
            try {
                // take() blocks on an empty queue, so setTag(true) ends the loop only after one
                // more array arrives. An interrupt returns at once and skips
                // releaseFlyReceiveData.
                data = linkedBlockingQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            decodeDataUtil.checkData(data, data.length);
        }
        SDLActivity.releaseFlyReceiveData();
    }

}
