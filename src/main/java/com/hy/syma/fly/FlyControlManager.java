/*
 * Sets up the UDP links to the aircraft and to the gimbal, and gives the app one shared entry
 * point for sending them commands. One socket on the client port carries flight control, GPS and
 * one-off packets and receives telemetry. A second socket on STABLE_PORT carries gimbal packets.
 * The constructor starts five long-running runnables on a fixed pool, and the manager mostly
 * forwards settings to them. Most one-off commands run on fresh threads that repeat a packet at 20
 * ms gaps, while a waypoint upload resends each point until addWaySendOKIndex records it and then
 * notifies a FlyControlSendCallBack.
 */
package com.hy.syma.fly;

import android.content.Context;

import com.hy.syma.fly.util.DecodeDataUtil;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.WayPoint;
import com.hy.syma.util.GPSUtil;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.libsdl.app.FlyHY0FInfo;
import org.libsdl.app.FlySendBaseInfo;
import org.libsdl.app.FlySendCircleInfo;
import org.libsdl.app.FlySendControl;
import org.libsdl.app.FlySendGPSInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.FlySendWayPointInfo;

/**
 * Used as a process-wide instance: the constructor stores itself in the static field, so
 * getInstance returns the manager built last until shutDownNow clears it.
 */
public class FlyControlManager {

    private static FlyControlManager flyControlManager;

    /**
     * Host of the aircraft, read from the syma.drone system property with a built-in default;
     * receive packets are built with this host and FLY_SERVER_PORT.
     */
    public static final String URL = System.getProperty("syma.drone", "192.168.100.1");
    public static final int FLY_SERVER_PORT = 19798;
    /**
     * Local port that both the constructor and restartSocket bind the main socket to; address
     * reuse lets it be bound again right after a close.
     */
    private static final int FLY_CLIENT_PORT = 9961;

    private ExecutorService threadPool;
    private FlySendRunnable flySendRunnable;
    private FlySendGPSRunnable flySendGPSRunnable;
    private FlyReceiveRunnable flyReceiveRunnable;
    private FlySendDisposable flySendDisposable;
    private DatagramSocket socket;
    private StableSendDisposable stableSendDisposable;

    /**
     * Covers the five runnables the constructor starts, with one thread to spare.
     */
    private final static int THREAD_POOL_MAX = 6;

    private USBReceiveRunnable usbReceiveRunnable;
    private DecodeDataUtil decodeDataUtil;

    private FlyControlSendCallBack flyControlSendCallBack;
    /**
     * Written by the caller's thread and read by each waypoint upload thread, hence volatile;
     * clearing it ends the current upload loop without calling sendWayPointOver.
     */
    private volatile boolean inSendWaySend = false;
    /**
     * Bumped by every sendWayPointInfo call; an upload thread keeps running only while its
     * captured value still matches this one.
     */
    private volatile int waySendGeneration;

    private List<WayPoint> wayPointList;
    /**
     * Indices of acknowledged waypoints, created as a synchronized list on the first upload
     * because the upload thread reads it while addWaySendOKIndex writes it.
     */
    private volatile List<Integer> waySendOKIndex;

    private FlySendWayPointInfo flySendWayPointInfo;
    private int height;

    /***************************************************************/
    /**
     * 云台 START
     **/
    private StableReceiveRunnable stableReceiveRunnable;
    private DatagramSocket stableSocket;

    public static final int STABLE_PORT = 19799;

    public void setCameraInfo(CameraInfo cameraInfo) {
        flySendRunnable.setCameraInfo(cameraInfo);
    }

    /**
     * 云台 END
     **/

    public FlyControlManager() {
        try {
            // Created unbound so that address reuse can be switched on before binding; a failure
            // is only printed and startup carries on.
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(FLY_CLIENT_PORT));
        } catch (SocketException e) {
            e.printStackTrace();
        }
        decodeDataUtil = DecodeDataUtil.getInstance();
        flySendRunnable = new FlySendRunnable(socket);
        flySendGPSRunnable = new FlySendGPSRunnable(socket);
        flyReceiveRunnable = new FlyReceiveRunnable(socket, decodeDataUtil);
        flySendDisposable = new FlySendDisposable(socket);
        usbReceiveRunnable = new USBReceiveRunnable(decodeDataUtil);
        try {
            stableSocket = new DatagramSocket(null);
            stableSocket.setReuseAddress(true);
            stableSocket.bind(new InetSocketAddress(STABLE_PORT));
        } catch (SocketException e) {
            e.printStackTrace();
        }
        stableSendDisposable = new StableSendDisposable(stableSocket);
        stableReceiveRunnable = new StableReceiveRunnable(stableSocket, decodeDataUtil);
        this.threadPool = Executors.newFixedThreadPool(THREAD_POOL_MAX);
        // These loops run until shutDownNow sets their tags and interrupts the pool.
        this.threadPool.execute(flySendRunnable);
        this.threadPool.execute(flySendGPSRunnable);
        this.threadPool.execute(flyReceiveRunnable);
        this.threadPool.execute(usbReceiveRunnable);
        this.threadPool.execute(stableReceiveRunnable);
        // Registers this instance as the shared one even when it was built directly rather than
        // through getInstance.
        flyControlManager = this;
        flySendWayPointInfo = new FlySendWayPointInfo();
    }

    public void sendXLBaseInfo(final FlySendBaseInfo flySendBaseInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 25 sends 20 ms apart keep the packet going for about half a second; each call
                // gets its own thread, so calls made close together interleave.
                for (int i = 0; i < 25; i++) {
                    flySendDisposable.sendXLBaseInfo(flySendBaseInfo);
                    try {
                        Thread.sleep(20L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void restartSocket() {
        // Both sockets are closed first so their ports are free before rebinding; until the
        // setters below run, the runnables still hold the closed sockets and their calls fail with
        // exceptions.
        socket.close();
        try {
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(FLY_CLIENT_PORT));
        } catch (SocketException e) {
            e.printStackTrace();
        }

        stableSocket.close();
        try {
            stableSocket = new DatagramSocket(null);
            stableSocket.setReuseAddress(true);
            stableSocket.bind(new InetSocketAddress(STABLE_PORT));
        } catch (SocketException e) {
            e.printStackTrace();
        }

        flySendRunnable.setDatagramSocket(socket);
        flySendGPSRunnable.setDatagramSocket(socket);
        flyReceiveRunnable.setDatagramSocket(socket);
        flySendDisposable.setDatagramSocket(socket);

        stableSendDisposable.setDatagramSocket(stableSocket);
        stableReceiveRunnable.setDatagramSocket(stableSocket);
    }

    /**
     * Synchronized so that two first callers cannot both build a manager.
     */
    public static synchronized FlyControlManager getInstance() {
        if (flyControlManager == null) {
            flyControlManager = new FlyControlManager();
        }
        return flyControlManager;
    }

    public void updateFlySendInfo(FlySendInfo flySendInfo) {
        flySendRunnable.setFlySendInfo(flySendInfo);
    }

    public void updateFlySendControl(FlySendControl flySendControl) {
        flySendRunnable.setFlySendControl(flySendControl);
    }

    public void setTracker(boolean isTracker) {
        flySendRunnable.setInTracker(isTracker);
    }

    public void setProtocol(int protocol){
        flySendRunnable.setProtocol(protocol);
        flySendDisposable.setProtocol(protocol);
        flySendGPSRunnable.setProtocol(protocol);
    }

    public void updateFlySendInfoLength(int info_length, Context context) {
        // The decoder gets the stored camera settings even when there are none; the protocol is
        // chosen only when they exist.
        CameraInfo cameraInfo = SettingHelper.getInstance(context).getCameraInfo();

        decodeDataUtil.setCameraInfo(cameraInfo);
        if (flySendRunnable != null && cameraInfo != null) {
            setCameraInfo(cameraInfo);
            flySendRunnable.setFlySendInfoLength(info_length);
            // Platforms 4, 5, 7, 9 and 10, or a protocol version of 1000 or more, select protocol
            // 4. Any other camera selects protocol 2 and is also handed to the receive loop, so
            // platform 3 with protoVersion 12 ends with protocol 2.
            if (cameraInfo != null && (cameraInfo.getPlatform() == 4 || cameraInfo.getPlatform() == 5 || cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 10 || cameraInfo.getPlatform() == 9||cameraInfo.getProtoVersion()>=1000)) {
                flySendRunnable.setFlySendInfoLength(info_length);
                setProtocol(4);
            } else {
                flyReceiveRunnable.setCameraInfo(cameraInfo);
                setProtocol(2);
            }
        }
    }

    public void updateFlySendGPSInfo(FlySendGPSInfo flySendGPSInfo) {
        flySendGPSRunnable.setFlySendGPSInfo(flySendGPSInfo);
    }

    public void sendBaseInfo(final FlySendBaseInfo flySendBaseInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 25; i++) {
                    flySendDisposable.sendBaseInfo(flySendBaseInfo);

                    try {
                        Thread.sleep(20L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    public void sendCircleInfo(final FlySendCircleInfo flySendCircleInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 25; i++) {
                    flySendDisposable.sendCircleInfo(flySendCircleInfo);
                    try {
                        Thread.sleep(20L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Synchronized so that the list copy, the cleared acknowledgements and the new generation are
     * set together. An empty list finishes at once: zero acknowledgements equal zero points, so
     * sendWayPointOver fires on the first pass.
     */
    public synchronized void sendWayPointInfo(List<WayPoint> list, int height) {
        // Copied, so later changes to the caller's list do not alter the points being sent.
        this.wayPointList = new ArrayList<>(list);
        this.height = height;

        if (waySendOKIndex == null) {
            waySendOKIndex = Collections.synchronizedList(new ArrayList<Integer>());
        }
        // Acknowledgements from an earlier upload are dropped so they cannot count toward this
        // one.
        waySendOKIndex.clear();

        // Each upload keeps its own list and packet; a newer upload ends the older loop.
        final List<WayPoint> wayPointList = this.wayPointList;
        final FlySendWayPointInfo flySendWayPointInfo = new FlySendWayPointInfo();
        final int generation = ++waySendGeneration;
        inSendWaySend = true;
        new Thread(new Runnable() {
            @Override
            public void run() {

                while (inSendWaySend && generation == waySendGeneration) {
                    // Finishes only when the acknowledgement count equals the full list size;
                    // until then every pass scans the indices again.
                    if (waySendOKIndex.size() != wayPointList.size()) {
                        int maxSize = wayPointList.size();
                        // At most indices 0 to 30 are sent, so a 40-point list sends indices 0 to
                        // 30.
                        maxSize = maxSize > 31 ? 31 : maxSize;
                        int i = 0;
                        // a point is resent until its index has been acknowledged
                        while (i < maxSize && inSendWaySend && generation == waySendGeneration) {
                            // indexOf boxes i and compares it by value, so an index counts as done
                            // once any entry equal to it has been added.
                            if (waySendOKIndex.indexOf(i) == -1) {
                                WayPoint wayPoint = wayPointList.get(i);

                                // Points that GPSUtil.isInArea accepts go through gcj02_To_Gps84
                                // first, and the rest go out unchanged. Degrees are scaled by 10^7
                                // and truncated, so 22.5 becomes 225000000.
                                if (GPSUtil.isInArea(wayPoint.getLat(), wayPoint.getLon())) {
                                    double[] latLng = GPSUtil.gcj02_To_Gps84(wayPoint.getLat(), wayPoint.getLon());
                                    flySendWayPointInfo.setPointGpsLat(new Double(latLng[0] * 10000000).intValue());
                                    flySendWayPointInfo.setPointGpsLon(new Double(latLng[1] * 10000000).intValue());
                                } else {
                                    flySendWayPointInfo.setPointGpsLat(new Double(wayPoint.getLat() * 10000000).intValue());
                                    flySendWayPointInfo.setPointGpsLon(new Double(wayPoint.getLon() * 10000000).intValue());
                                }
                                // The height set for the point, in tenths of a metre like the speed.
                                flySendWayPointInfo.setPointAltitude(wayPoint.getHeight() * 10);
                                // The index and hover time go out as given; a speed of 5 is sent
                                // as 50.
                                flySendWayPointInfo.setPointNum(i);
                                flySendWayPointInfo.setPointTime(wayPoint.getHoverTime());
                                flySendWayPointInfo.setPointSpeed(wayPoint.getSpeed() * 10);
                                flySendDisposable.sendWayPointInfo(flySendWayPointInfo);

                                try {
                                    Thread.sleep(20L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // continue skips i++, so the same index is sent again every 20 ms
                                // until it is acknowledged or the upload stops, and later points
                                // wait behind it.
                                continue;
                            }
                            i++;
                        }
                    } else {
                        // The callback runs on the upload thread, not on the caller's thread.
                        if (flyControlSendCallBack != null) {
                            flyControlSendCallBack.sendWayPointOver();
                        }
                        break;
                    }
                }
            }
        }).start();

    }

    public void addWaySendOKIndex(int index) {
        // Calls made before the first upload are ignored because the list does not exist yet.
        if (waySendOKIndex != null) {
            waySendOKIndex.add(index);
        }
    }

    /**
     * Returns the live synchronized list itself, or null before any upload.
     */
    public List<Integer> getWaySendOKIndexs() {
        return waySendOKIndex;
    }

    public void setSendOverTime() {
        // The upload loop sees this at its next check and ends without calling sendWayPointOver.
        inSendWaySend = false;
    }

    public void setFlyControlSendCallBack(FlyControlSendCallBack flyControlSendCallBack) {
        this.flyControlSendCallBack = flyControlSendCallBack;
    }

    public void updateHomeLocation(int home_type, double[] latLngs) {
        FlyHY0FInfo flyInfo = new FlyHY0FInfo();
        flyInfo.setHome_reset_flag(1);
        flyInfo.setHome_type(home_type);
        // latLngs holds latitude at index 0 and longitude at index 1, each scaled by 10^7 and
        // truncated by the int cast.
        flyInfo.setHome_gps_lon((int) (latLngs[1] * 10000000));
        flyInfo.setHome_gps_lat((int) (latLngs[0] * 10000000));
        sendData(flyInfo.getData());
    }

    public void cancelAutoGoHome() {
        FlyHY0FInfo flyInfo = new FlyHY0FInfo();
        flyInfo.setAbort_lowbat_rtl_flag(1);
        sendData(flyInfo.getData());
    }

    public void sendData(final byte[] data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call repeats the array 25 times over about half a second on its own thread.
                for (int i = 0; i < 25; i++) {
                    flySendDisposable.sendData(data);
                    try {
                        Thread.sleep(20L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 检查vvtk相机
     */
    public void checkEptzVersion() {
        // Only the four header bytes are set, and the last byte holds the XOR of bytes 1 to 56,
        // leaving byte 0 out of the checksum.
        byte[] data = new byte[58];

        data[0] = (byte) 0xaa;
        data[1] = (byte) 0x33;
        data[2] = (byte) 0x35;
        data[3] = (byte) 0x00;
        data[57] = 0;
        data[57] ^= data[1];
        for (int i = 2; i < 57; i++) {
            data[57] ^= data[i];
        }
        data[57] = (byte) (data[57] & 0xff);
        // Goes through the static instance rather than this, so it needs the shared manager to
        // still be set.
        flyControlManager.sendStableData(data);
    }

    /**
     * 向云台发送数据的方法，一对一通信
     */
    public void sendStableData(final byte[] data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sent once, unlike the repeated flight packets.
                stableSendDisposable.sendData(data);
            }
        }).start();
    }

    /**
     * vvtk相机画面控制，开启循环发送，受协议控制
     */
    public void controlStable(byte[] data) {
        // The repeating runs inside stableSendDisposable; stopControlStable is the call here that
        // ends it.
        stableSendDisposable.startCycleSend(data);
    }

    /**
     * 停止所有的循环，包含vvtk相机的画面控制和控制云台转动的角速度循环
     */
    public void stopControlStable() {
        stableSendDisposable.stopCycle();
    }


    /**
     * 云台转动的角度控制，上下左右
     */
    public void eptzControl(int percent, int on_off) {
        byte[] data = new byte[6];
        data[0] = (byte) 0xaa;
        data[1] = (byte) 0x3e;
        data[2] = (byte) 0x01;
        data[3] = 0x00;

        // Byte 4 holds the direction in its low bits, with 50 meaning none, above 50 giving 1 and
        // below 50 giving 2, and on_off from bit 4 up. Percent 80 with on_off 1 gives 1 | 16 =
        // 0x11.
        if (percent == 50)
            data[4] = 0;
        else if (percent > 50)
            data[4] = 1;
        else
            data[4] = 2;
        data[4] = (byte) (data[4] | (on_off << 4));

        data[5] = 0;
        // The checksum is the XOR of bytes 1 to 4, leaving byte 0 out.
        data[5] ^= data[1];
        for (int i = 2; i < 5; i++)
            data[5] ^= data[i];
        data[5] = (byte) (data[5] & 0xff);
        flyControlManager.controlStable(data);
    }

    /**
     * 云台转动的角度控制，上下左右
     */
    public void eptzControlLeftRight(int percent, int on_off) {
        byte[] data = new byte[6];
        data[0] = (byte) 0xaa;
        data[1] = (byte) 0x3e;
        data[2] = (byte) 0x01;
        data[3] = 0x00;

        if (percent == 50)
            data[4] = 0;
        else if (percent < 50)
            data[4] = 2;
        else
            data[4] = 1;
        // Same layout as eptzControl, but the direction is shifted into bits 2 and 3, so percent
        // 20 with on_off 1 gives (2 << 2) | 16 = 0x18.
        data[4] = (byte) (data[4] << 2 | (on_off << 4));

        data[5] = 0;
        data[5] ^= data[1];
        for (int i = 2; i < 5; i++)
            data[5] ^= data[i];
        data[5] = (byte) (data[5] & 0xff);
        flyControlManager.controlStable(data);
    }

    public void pauseGPS() {
        flySendGPSRunnable.setWait(true);
    }

    public void resumeGPS() {
        flySendGPSRunnable.setWait(false);
    }

    /**
     * Stops both send loops and detaches the receive handler; resume restarts only the control
     * loop, so GPS sending stays paused until resumeGPS.
     */
    public void pause() {
        flySendRunnable.setWait(true);
        flySendGPSRunnable.setWait(true);
        decodeDataUtil.setFlyReceiveHandle(null);
    }

    public void resume(FlyReceiveInterface flyReceiveData) {
        flySendRunnable.setWait(false);
        decodeDataUtil.setFlyReceiveHandle(flyReceiveData);
    }

    public void usbUploadData2Fly(byte[] data) {
        // Both USB entry points feed the same putData queue, so nothing here keeps aircraft and
        // gimbal data apart.
        usbReceiveRunnable.putData(data);
    }

    public void usbUploadData2Stable(byte[] data) {
        usbReceiveRunnable.putData(data);
    }

    public void sendOneDataNotHead(final byte[] data){
        new Thread(new Runnable() {
            @Override
            public void run() {
                flySendDisposable.sendDataNotHead(data);
            }
        }).start();
    }

    public void sendDataNotHead(final byte[] data, final int time){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // time is in milliseconds with one send every 20 ms, so 500 gives 25 sends and
                // anything below 20 sends nothing.
                for (int i=0;i<time/20;i++){
                    flySendDisposable.sendDataNotHead(data);
                    try {
                        Thread.sleep(20L);
                    } catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Closing both sockets also unblocks any pending receive. The shared instance is cleared, so
     * getInstance builds a new manager next time, and this one cannot send again because its
     * runnables are set to null.
     */
    public void shutDownNow() {
        flySendRunnable.setTag(true);
        flySendRunnable = null;
        flySendGPSRunnable.setTag(true);
        flySendGPSRunnable = null;
        decodeDataUtil.setFlyReceiveHandle(null);
        flyReceiveRunnable.setTag(true);
        flyReceiveRunnable = null;
        this.threadPool.shutdownNow();
        stableReceiveRunnable.setTag(true);
        socket.close();
        stableSocket.close();
        flyControlManager = null;
        inSendWaySend = false;
    }

    /**
     * Notified at most once per upload, when every point has been acknowledged.
     */
    public interface FlyControlSendCallBack {

        void sendWayPointOver();
    }
}
