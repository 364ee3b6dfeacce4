/*
 * Runs a single daemon thread that owns one UDP socket and alternates between sending and
 * receiving. Each loop pass may send the operator frame built from appSystemInfo, then waits up to
 * 200 ms for a datagram from the drone. Callers on other threads change the shared appSystemInfo
 * through setCmd and send, under its lock, and raise the volatile changed flag, so the next pass
 * sends at once instead of waiting out the one-second interval. Datagrams that pass the header
 * checks are wrapped in RemoteIdInfo and handed to RemoteIdDataManager. The listener calls made
 * from onReceive and setAlive run on this thread.
 */
package com.hy.syma.remoteId;

import android.location.Location;
import android.util.Log;

import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fly.util.FlyDataSendUtil;
import com.hy.syma.remoteId.data.Identification;
import com.hy.syma.remoteId.data.LocationData;
import com.hy.syma.remoteId.utils.CommonUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import org.libsdl.app.RemoteIdAppSystemInfo;

/**
 * Remote ID link with the drone on UDP port 23333 (over USB when the accessory is connected):
 * sends the operator position and app command (RemoteIdAppSystemInfo frames) once a second and at
 * once on a change, and decodes the Remote ID frames (0x52, type, length, message) the drone sends.
 */
public class UdpRemoteIdThread extends Thread {
    private static final String TAG = "UdpRemoteIdThread";
    /**
     * PORT is only the destination port of sent frames; the socket itself binds to any free local
     * port, and replies arrive there.
     */
    public static final int PORT = 23333;
    private static final int FRAME_MAGIC = 0x52;
    /**
     * One second is both the resend period of the operator frame and, times three, the silence
     * after which the link counts as lost.
     */
    private static final long SEND_INTERVAL = 1000;

    public interface OnRemoteIdListener {
        void onPrintlnData(String msg);

        void onUpdateRemoteIdStatus(LocationData locationData);

        void onUpdateRemoteId(byte[] rid);

        void onLifeCycle(boolean isAlive);

        void updateRidInfo(RemoteIdInfo remoteIdInfo);
    }

    private static UdpRemoteIdThread instance;
    private final RemoteIdAppSystemInfo appSystemInfo = new RemoteIdAppSystemInfo();
    /**
     * Set from callers' threads and read on this thread. Each use copies it to a local first, so a
     * concurrent set to null between the check and the call cannot throw.
     */
    private volatile OnRemoteIdListener onRemoteIdListener;
    /**
     * Set by setCmd and send on caller threads and cleared by sendAppSystem; being volatile, the
     * loop sees it on its next pass.
     */
    private volatile boolean changed;
    /**
     * hasLocation is written and read only under the appSystemInfo lock; alive, lastSend and
     * lastReceive are touched only on this thread.
     */
    private boolean hasLocation;
    private boolean alive;
    private long lastSend;
    private long lastReceive;

    /**
     * Both callbacks forward to whatever listener is current and do nothing when none is set.
     */
    private final RemoteIdDataManager remoteIdDataManager = new RemoteIdDataManager(new RemoteIdDataManager.CallStatusBack() {
        @Override
        public void onStatusListener(LocationData locationData) {
            OnRemoteIdListener listener = onRemoteIdListener;
            if (listener != null) {
                listener.onUpdateRemoteIdStatus(locationData);
            }
        }

        @Override
        public void onUpdateBasic(Identification identification) {
            OnRemoteIdListener listener = onRemoteIdListener;
            if (listener != null) {
                listener.onUpdateRemoteId(identification.getUasId());
            }
        }
    });

    private UdpRemoteIdThread() {
        super(TAG);
        setDaemon(true);
    }

    /**
     * Creates and starts the thread on the first call; synchronized so two callers cannot start
     * two threads. Later calls return the same instance even after its run loop has ended.
     */
    public static synchronized UdpRemoteIdThread getInstance() {
        if (instance == null) {
            instance = new UdpRemoteIdThread();
            instance.start();
        }
        return instance;
    }

    public void setOnRemoteIdListener(OnRemoteIdListener onRemoteIdListener) {
        this.onRemoteIdListener = onRemoteIdListener;
    }

    /** The app command for the drone's Remote ID: 0 none, 1 emergency, 2 Bluetooth mode. */
    public void setCmd(int cmd) {
        // Written under the appSystemInfo lock so sendAppSystem never builds a frame from a
        // half-updated object; changed is raised afterwards so the next pass sends at once.
        synchronized (appSystemInfo) {
            appSystemInfo.setAppCMD(cmd);
        }
        changed = true;
    }

    /** The phone's fix becomes the operator position. */
    public void send(Location location) {
        // All operator fields and hasLocation are set in one locked block, so a frame never mixes
        // two fixes. The timestamp is whole seconds since the epoch, cast to int.
        synchronized (appSystemInfo) {
            appSystemInfo.setOperatorLatitude(location.getLatitude());
            appSystemInfo.setOperatorLongitude(location.getLongitude());
            appSystemInfo.setOperatorAltitudeGeo((float) location.getAltitude());
            appSystemInfo.setTimestamp((int) (System.currentTimeMillis() / 1000));
            hasLocation = true;
        }
        changed = true;
    }

    public static String bytesToHexString(byte[] bytes) {
        return CommonUtil.bytesToHexString(bytes);
    }

    @Override
    public void run() {
        // A datagram longer than 256 bytes is cut to 256 by receive.
        byte[] buffer = new byte[256];
        DatagramPacket receivePacket = new DatagramPacket(buffer, buffer.length);
        try (DatagramSocket socket = new DatagramSocket()) {
            // The 200 ms timeout keeps receive from blocking, so the loop returns to sendAppSystem
            // several times a second and a pending change goes out within about 200 ms.
            socket.setSoTimeout(200);
            while (!isInterrupted()) {
                sendAppSystem(socket);
                try {
                    // receive shrinks the packet length to the last datagram's size; without this
                    // reset, one short packet would cap every later one.
                    receivePacket.setLength(buffer.length);
                    socket.receive(receivePacket);
                    onReceive(receivePacket);
                } catch (SocketTimeoutException e) {
                    // After more than 3 s (3 * SEND_INTERVAL) without a valid frame the link is
                    // reported lost. This is checked only when a receive times out.
                    if (alive && System.currentTimeMillis() - lastReceive > 3 * SEND_INTERVAL) {
                        setAlive(false);
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception, including failure to create the socket, ends the loop and the
            // thread.
            Log.e(TAG, "run " + e);
        }
    }

    /**
     * Sends when a change is pending or a second has passed since the last send, but only once
     * there is a location or a non-zero command; with cmd 0 and no fix nothing is sent. The frame
     * is built inside the lock and sent outside it, so callers are not held up by network I/O.
     */
    private void sendAppSystem(DatagramSocket socket) {
        byte[] frame;
        synchronized (appSystemInfo) {
            boolean due = changed || System.currentTimeMillis() - lastSend >= SEND_INTERVAL;
            if (!due || (!hasLocation && appSystemInfo.getAppCMD() == 0)) {
                return;
            }
            frame = appSystemInfo.onToByte();
        }
        changed = false;
        // lastSend is stamped even when the send below fails, so a failed frame is tried again
        // after the interval, not on the next pass.
        lastSend = System.currentTimeMillis();
        try {
            DatagramPacket packet = new DatagramPacket(frame, frame.length, InetAddress.getByName(FlyControlManager.URL), PORT);
            FlyDataSendUtil.getInstance().sendData(socket, packet);
        } catch (Exception e) {
            Log.w(TAG, "send " + e);
        }
    }

    private void onReceive(DatagramPacket packet) {
        int length = packet.getLength();
        // Copies just the received bytes, because the shared buffer is overwritten by the next
        // receive.
        byte[] bytes = new byte[length];
        System.arraycopy(packet.getData(), packet.getOffset(), bytes, 0, length);
        OnRemoteIdListener listener = onRemoteIdListener;
        if (listener != null) {
            // Every datagram, valid or not, goes to the listener as hex text.
            listener.onPrintlnData(bytesToHexString(bytes));
        }
        // Drops datagrams shorter than the 3-byte header plus one message, those without the 0x52
        // magic, and those whose length byte at index 2 exceeds the bytes that follow; a 30-byte
        // datagram may declare at most 27.
        if (length < 3 + RemoteIdDataManager.MESSAGE_SIZE || (bytes[0] & 0xFF) != FRAME_MAGIC
                || (bytes[2] & 0xFF) > length - 3) {
            return;
        }
        // Only frames that pass the checks refresh lastReceive and mark the link alive.
        lastReceive = System.currentTimeMillis();
        setAlive(true);
        RemoteIdInfo remoteIdInfo = new RemoteIdInfo(bytes);
        if (listener != null) {
            listener.updateRidInfo(remoteIdInfo);
        }
        // The sender's IP address is the source key given to RemoteIdDataManager, together with
        // the arrival time and the message bytes taken from RemoteIdInfo.
        remoteIdDataManager.processRemoteIdVendorIE(packet.getAddress().getHostAddress(), System.currentTimeMillis(), remoteIdInfo.getData());
    }

    /**
     * Reports only transitions, so onLifeCycle fires once per change rather than on every frame or
     * timeout.
     */
    private void setAlive(boolean alive) {
        if (this.alive == alive) {
            return;
        }
        this.alive = alive;
        OnRemoteIdListener listener = onRemoteIdListener;
        if (listener != null) {
            listener.onLifeCycle(alive);
        }
    }
}
