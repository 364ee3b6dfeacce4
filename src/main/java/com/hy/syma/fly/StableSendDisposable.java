/*
 * Sends byte arrays as UDP datagrams to FlyControlManager.URL port 19799, either once through
 * sendData or repeatedly every 20 ms on a CycleThread. sendData, startCycleSend and stopCycle
 * share the instance lock, so a cycle send never overlaps a direct send or a change of cycle
 * state.
 */
package com.hy.syma.fly;

import com.hy.syma.fly.util.FlyDataSendUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("all")
public class StableSendDisposable {
    private static final String TAG = StableSendDisposable.class.getSimpleName();
    private static final boolean debug = false;

    private DatagramSocket datagramSocket;
    private DatagramPacket sendDatagramPacket;
    private volatile boolean cycleFlag = false;
    Timer timer = new Timer(); //计时器，在startCycleSend中重新计时
    TimerTask timerTask; //计时任务
    volatile CycleThread cycleThread;

    public StableSendDisposable(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
        updateIp();
    }

    public void setDatagramSocket(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
    }

    //设置IP
    public void updateIp() {
        try {
            byte[] buf = new byte[1024];
            // Re-resolves the host; on failure, the previous packet stays in place, or null on the
            // first call.
            sendDatagramPacket = new DatagramPacket(buf, 1024, InetAddress.getByName(FlyControlManager.URL), 19799);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    //设置发送的data
    public synchronized boolean sendData(byte[] data) {
        // The shared packet's data and length are swapped per call under the lock. The method
        // returns true when FlyDataSendUtil raised no IOException.
        sendDatagramPacket.setData(data);
        sendDatagramPacket.setLength(data.length);
        try {
            FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    //间隔发送
    public void startCycleSend(final byte[] data) {
        synchronized (StableSendDisposable.this) {
            // A running cycle just takes the new data, and its stop timer is pushed to 1000 ms
            // from now. The first call starts a thread but arms no timer, so that cycle runs until
            // a later call's timer or stopCycle ends it.
            if (cycleFlag && cycleThread != null) {
                //如果cycle循环线程是开启的，设置data发送数据后关闭timer，重新开启timer，并设置好时间
                cycleThread.setData(data);
                if (timerTask != null) {
                    timerTask.cancel();
                }
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        stopCycle();
                    }
                };
                timer.schedule(timerTask, 1000);
            } else {
                cycleFlag = true;
                cycleThread = new CycleThread();
                cycleThread.setData(data);
                cycleThread.start();
            }
        }
    }

    public synchronized void stopCycle() {
        // Clearing the reference stops the current CycleThread at its next check without
        // interrupting it; the next startCycleSend then starts a new thread.
        cycleFlag = false;
        cycleThread = null;
    }

    private class CycleThread extends Thread {
        private byte[] data;

        public void setData(final byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            // The identity check lets a thread left over from a stopped cycle exit, even if a
            // newer cycle has already set cycleFlag again.
            while (cycleFlag && cycleThread == this) {
                sendData(data);

                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
