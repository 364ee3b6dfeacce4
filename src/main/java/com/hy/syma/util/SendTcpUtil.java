/*
 * Builds JSON command strings with JsonUtil and sends them through a TcpObservable, each on a
 * background task so the caller never blocks on building or sending. Every method has the same
 * shape: wrap a Runnable in a Thread object, submit it to the ThreadManagerHelper singleton, and
 * inside run() create the payload and then call send. Some variants first sleep on the worker for
 * a given delay. One posts a Handler message after sending, and one stamps the phone's current
 * local date and time. No method waits for a reply, and none passes a send result back to its
 * caller.
 */
package com.hy.syma.util;

import android.os.Handler;
import android.text.format.Time;

import com.hy.syma.constants.Config;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.tcp.TcpObservable;

import org.json.JSONObject;

/**
 * 无人机数据发送工具类
 */
public class SendTcpUtil {

    /**
     * Sends cmd with a string parameter. Because the payload is created inside run(), JSON
     * building also happens off the calling thread.
     */
    public static void startTcpThread(final TcpObservable tcpObservable, final Config cmd, final String param){
        // The Thread object only serves as the Runnable handed to the helper; it is not started
        // here.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String send =JsonUtil.createJson(cmd,param);
                tcpObservable.send(send);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * Always uses the fixed CMD_MAINCAMERA_PIXEL_FPS_SET command, so the caller only supplies the
     * resolution and frame rate. For example, 1280, 720, 30 becomes one set request.
     */
    public static void startSetSteamThread(final TcpObservable tcpObservable, int width, int height, int fps){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String send =JsonUtil.createSetSteamJson(Config.CMD_MAINCAMERA_PIXEL_FPS_SET,width,height,fps);
                tcpObservable.send(send);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * Integer overload with the same flow as the string one; only the JsonUtil.createJson overload
     * used to build the payload differs.
     */
    public static void startTcpThread(final TcpObservable tcpObservable, final Config cmd, final int param){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String send =JsonUtil.createJson(cmd,param);
                tcpObservable.send(send);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }


    /**
     * Waits delay milliseconds on the worker before building and sending; a delay of zero or less
     * sends at once. For example, a delay of 300 sleeps 300 ms and then sends.
     */
    public static void startTcpThread(final TcpObservable tcpObservable, final Config cmd, final int param, final int delay){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is only printed, and the command is still sent,
                        // just earlier than asked.
                        e.printStackTrace();
                    }
                }
                String send =JsonUtil.createJson(cmd,param);
                tcpObservable.send(send);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * The JSONObject is handed to JsonUtil as it is when the task runs, so changes made to it
     * after this call but before run() would be included.
     */
    public static void startTcpThread(final TcpObservable tcpObservable, final Config cmd, final JSONObject param){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String send =JsonUtil.createJson(cmd,param);
                tcpObservable.send(send);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    public static void startTcpThread(final TcpObservable tcpObservable, final Config cmd, final String csi, final int param){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses createParamJson rather than createJson, which adds the csi string next to
                // the integer parameter.
                String send =JsonUtil.createParamJson(cmd,csi,param);
                tcpObservable.send(send);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    public static void startTcpChangeStreamFormatThread(final TcpObservable tcpObservable, final String format, final Handler handler , final int msg){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Mode 2 asks for a format change to the given format; the check method below uses
                // mode 1 with an empty format.
                String send =JsonUtil.createLiveFormat(2,format);
                tcpObservable.send(send);
                // A null handler simply skips the follow-up. Otherwise msg is posted 500 ms after
                // send returns, giving the caller a fixed gap before acting on it.
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(msg,500);
                }
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    public static void startTcpCheckStreamFormatThread(final TcpObservable tcpObservable ){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Only sends the query; nothing is returned to the caller here.
                String send =JsonUtil.createLiveFormat(1,"");
                tcpObservable.send(send);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    public static void getCameraParam(final TcpObservable tcpObservable, final int camera) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The camera index goes with the fixed CMD_CAMERA_RESO_FPS_GET command.
                String send = JsonUtil.createGetCameraParamJson(Config.CMD_CAMERA_RESO_FPS_GET, camera);
                tcpObservable.send(send);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * Delayed form of the camera query, with the same delay and interrupt rules as the delayed
     * startTcpThread.
     */
    public static void getCameraParam(final TcpObservable tcpObservable, final int camera, final int delay) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                String send = JsonUtil.createGetCameraParamJson(Config.CMD_CAMERA_RESO_FPS_GET, camera);
                tcpObservable.send(send);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    public static void setCameraParam(final TcpObservable tcpObservable, final int camera, final String param, final int fps) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The resolution text in param is passed to JsonUtil unchanged, with no check of
                // its format here.
                String send = JsonUtil.createSetCameraParamJson(Config.CMD_CAMERA_RESO_FPS_SET, camera, param, fps);
                tcpObservable.send(send);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    public static void startLightTcpThread(final TcpObservable tcpObservable, final Config cmd, final int r, final int g, final int b, final int strength){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The colour and strength values are not range-checked here.
                String send =JsonUtil.createLightJson(cmd,r,g,b,strength);
                tcpObservable.send(send);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    public static void startVideoConfigTcpThread(final TcpObservable tcpObservable, final Config cmd, final int type, final int param0, final int param1){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The meaning of type, param0 and param1 is left to JsonUtil.createVideoJson; they
                // are forwarded unchanged.
                String send =JsonUtil.createVideoJson(cmd,type,param0,param1);
                tcpObservable.send(send);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    public static void startTcpCPUThread(final TcpObservable tcpObservable, final Config cmd, final int control){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Forwards the control value with cmd to createCPUJson.
                String send =JsonUtil.createCPUJson(cmd, control);
                tcpObservable.send(send);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    public static void startDateTcpThread(final TcpObservable tcpObservable) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The time is read when the task runs, not when the method is called, so any queue
                // wait shifts the value that is sent.
                Time time = new Time();
                time.setToNow();
                int y = time.year;
                // Time.month counts from 0, so one is added: a month read as 2 is sent as 3.
                int m = time.month + 1; // 0--11
                int d = time.monthDay;
                int h = time.hour;
                int n = time.minute;
                int s = time.second;
                String send = JsonUtil.createDateJson(Config.DATE_TIME_SET, y, m, d, h, n, s);
                tcpObservable.send(send);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }
}
