/*
 * Android Service that keeps a TCP client connection to the drone and moves bytes over it.
 * onCreate starts an InitThread that calls isConnectSocket every 500 ms until it connects; success
 * starts a ReceiveThread that hands each read to TCPDataUtil.checkTcpData, which notifies
 * TcpObservable's observers. Read or write failures, end of stream and Wi-Fi state 1 call
 * closeSocket(true), which starts a fresh InitThread, so reconnecting continues until onDestroy
 * sets isDestroyed. The socket, streams and isConnect are shared by these threads; isConnectSocket
 * and closeSocket are synchronized on the service.
 */
package com.hy.syma.tcp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import com.hy.syma.HyApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.WifiHelper;
import com.hy.syma.model.JsonInfo;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.ConverterUtil;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Socket,TCP,Client,客户端.负责socket,连接,获取IP,发送，接收
 */
public class TcpManager extends Service implements WifiHelper.WifiReceiverListener {

    private static boolean debug;
    /**
     * Drone port, used with SERVER_URL, or with testIP when isTest is set.
     */
    protected static int TCP_PORT = 4646;
    /**
     * The "syma.drone" system property overrides the default drone address.
     */
    private final static String SERVER_URL = System.getProperty("syma.drone", "192.168.100.1");
    private static final String TAG = "TcpManager";
    private static String socketServerAddress;
    private static SocketAddress address;
    private Socket socket;// 通信套接字
    private WifiHelper wifiHelper;
    private boolean isConnect = false;
    private TcpObservable tcpObservable;
    private SettingHelper settingHelper;
    private static WifiManager manager;

    private LinkedBlockingQueue<Map<Config, String>> socketDatas;// 发送给SOCKET的指令，如按键
    private AccessoryUsbHelper accessoryUsbHelper;
    /**
     * When true, isConnectSocket connects to testIP instead of SERVER_URL.
     */
    private static boolean isTest = false;// 用户测试的时候才使用
    private String testIP = "192.168.100.120";
    private FlyControlManager flyControlManager;
    private BufferedWriter bufferedWriter = null;
    private OutputStream outputStream = null;
    private InitThread initThread;
    private ReceiveThread receiveThread;
    private InputStream inputStream = null;
    /**
     * Volatile because ReceiveThread reads it to decide whether a lost connection should restart
     * InitThread.
     */
    private volatile boolean isDestroyed = false;

    @Override
    public void onCreate() {
        super.onCreate();
        if (debug)
            Log.v(TAG, "onCreate  ");
        // Creates SettingHelper with this context before any data can arrive, since TCPDataUtil
        // later asks for it with null.
        SettingHelper.getInstance(this);
        flyControlManager = FlyControlManager.getInstance();
        tcpObservable = TcpObservable.getInstance(this);
        // Lets TcpObservable.send and isConnect reach this socket.
        tcpObservable.setTcpManager(this);
        wifiHelper = WifiHelper.getInstance(this.getApplicationContext());
        wifiHelper.register(this);
        accessoryUsbHelper = AccessoryUsbHelper.getInstance();
        manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        settingHelper = SettingHelper.getInstance(this);
        // Starts the reconnect loop, which ends once isConnectSocket succeeds.
        initThread = new InitThread();
        initThread.start();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wifiHelper.unregister(this);
        // Set before closeSocket so that a ReceiveThread woken by the closed socket does not
        // restart InitThread.
        isDestroyed = true;
        // false: no new InitThread is started while the service shuts down.
        closeSocket(false);
        if (initThread != null) {
            // Flags a still-polling InitThread; it exits at its next loop check.
            initThread.setTag(true);
            initThread = null;
        }
    }

    public void onWifiStateChangeAction(int wifiState) {
        // State 1 drops the socket and restarts the reconnect loop. case 1 falls through to
        // default, which does nothing, and other values are ignored.
        switch (wifiState) {
            case 0:
                break;
            case 1:
                closeSocket(true);
            default:
                break;
        }

    }

    public void onNetworkStateChangeAction(NetworkInfo info) {
        if (debug)
            Log.i(TAG, "onNetworkStateChangeAction:  " + info.getState());
    }

    public void onScanResultsAvailableAction() {
    }

    /**
     * 初始化，连接SOCKET，后进入从SOCKET读取控制指令
     */
    private synchronized boolean isConnectSocket() {
        if (debug)
            Log.i(TAG, "isConnectSocket:  " + isConnect);
        // When already connected, or when HyApplication.activityStatic is non-zero, nothing is
        // done and the current isConnect is returned.
        if (!isConnect && HyApplication.activityStatic == 0) {
            // 不是USB连接的时候，才做以下处理
            NetworkInfo networkInfo = null;
            try {
                // In USB accessory mode the Wi-Fi check is skipped, but a TCP connect is still
                // attempted.
                if (!accessoryUsbHelper.isUsbAccessoryModel()) {
                    networkInfo = wifiHelper.getNetworkInfo();
                    if (networkInfo == null) {
                        if (debug)
                            Log.i(TAG, "isConnectSocket: networkInfo null");
                        // Observers get a Config.MAX JsonInfo when Wi-Fi is missing or not
                        // connected, the same signal closeSocket sends on disconnect.
                        tcpObservable.notify(new JsonInfo(Config.MAX.ordinal()));
                        return false;
                    }
                    if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                        if (debug)
                            Log.i(TAG, "isConnectSocket: networkInfo.getState() CONNECTED");
                        tcpObservable.notify(new JsonInfo(Config.MAX.ordinal()));
                        return false;
                    }
                }
                // A leftover closed socket goes through closeSocket(false) first, which also
                // resets the writer and the receive-thread reference.
                if (socket != null && socket.isClosed()) {
                    closeSocket(false);
                }
                socket = new Socket();
                // Disables Nagle's algorithm so small control packets go out at once instead of
                // being batched.
                socket.setTcpNoDelay(true);
                socketServerAddress = SERVER_URL;
                if (isTest) {
                    socketServerAddress = testIP;
                }
                if (wifiHelper.getWifiInfo() != null) {
                    if (debug)
                        Log.i(TAG, "socketServerAddress:" + socketServerAddress + " " + wifiHelper.getWifiInfo().getSSID());
                } else {
                    if (debug)
                        Log.w(TAG, "socketServerAddress:" + socketServerAddress + "  wifiHelper.getWifiInfo()=null");
                }
                address = new InetSocketAddress(socketServerAddress, TCP_PORT);
                if (socket != null && !socket.isConnected()) {
                    // Connect timeout of 2000 ms. A timeout or refusal throws IOException, handled
                    // below, and InitThread retries 500 ms later.
                    socket.connect(address, 2000);
                } else {
                    closeSocket(false);
                    return false;
                }
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
                // String sends go through this writer; byte sends write straight to outputStream.
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            } catch (IOException e) {
                if (debug)
                    Log.w(TAG, "isConnectSocket e:" + e.toString());
                // Only closes the socket. The retry comes from the running InitThread or from the
                // next String send.
                closeSocket(false);
                return false;
            }
            if (debug)
                Log.i(TAG, "isConnectSocket sendTCP Socket:" + socket.toString() + " " + socket.isConnected());
            isConnect = true;
            // closeSocket nulls receiveThread, so each new connection gets its own reader over the
            // new input stream.
            if (receiveThread == null) {
                receiveThread = new ReceiveThread(inputStream);
                receiveThread.start();
            }

        }
        return isConnect;
    }

    public boolean isConnect() {
        return isConnect;
    }

    /**
     * 服务器发送数据
     */
    public boolean send(String readdata) {
        // May open the connection on the caller's thread, blocking for up to the 2000 ms connect
        // timeout.
        if (isConnectSocket()) {
            try {
                if (debug)
                    Log.d(TAG, "BufferedWriter: ");
                // 这一个不可少或者在这里加"\n"
                readdata = readdata.replace("\n", " ") + "\n";
                // Not behind the debug flag, so every sent string is logged.
                Log.i(TAG, "send content:" + readdata);
                bufferedWriter.write(readdata);
                bufferedWriter.flush();
            } catch (IOException e) {
                if (debug)
                    Log.e(TAG, "connet fail:" + e.toString());
                // true restarts the reconnect loop after a write failure.
                closeSocket(true);
                return false;
            }
        }

        if (debug)
            Log.d(TAG, "sendTCP end ");
        // false when no connection could be made, even though nothing was thrown.
        return isConnect;
    }

    /**
     * 服务器发送数据,二进制码
     */
    public boolean send(byte[] data) {
        // Unlike the String overload, this never tries to connect. While disconnected it writes
        // nothing and returns false.
        if (isConnect) {
            try {
                if (debug)
                    Log.d(TAG, "BufferedWriter: " + ConverterUtil.bytes2Hex(data, 50));
                outputStream.write(data);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                if (debug)
                    Log.e(TAG, "send fail:" + e.toString());
                closeSocket(true);
                return false;
            }
        }

        if (debug)
            Log.d(TAG, "sendTCP end ");
        return isConnect;
    }

    public boolean isVpnConnected() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();

            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    // Skips interfaces that are down or have no address; an up tun0 or ppp0 with
                    // an address counts as a VPN.
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true; // The VPN is up
                    }
                }
            }
        } catch (Throwable t) {
            // Any error, including a SocketException from the enumeration, reads as no VPN.
            t.printStackTrace();
        }
        return false;
    }

    /**
     * 关闭连接套接字
     */
    public synchronized void closeSocket(boolean isInit) {
        if (debug)
            Log.d(TAG, "\tcloseSocket:" + isInit);
        // tcpObservable stays null until onCreate runs. Outside USB accessory mode, each call
        // clears the stored camera info and sends observers a Config.MAX JsonInfo, even when no
        // socket was open.
        if (tcpObservable != null) {
            if (!accessoryUsbHelper.isUsbAccessoryModel()) {
                settingHelper.setCameraInfo(null);
                tcpObservable.notify(new JsonInfo(Config.MAX.ordinal()));
            }
        }
        if (socket != null) {
            try {
                // isConnect is cleared only when a socket exists.
                isConnect = false;
                if (debug)
                    Log.d(TAG, "socket.closeSocket()");
                if (bufferedWriter != null) {
                    try {
                        // Closing the writer also closes the socket's output stream. If that close
                        // fails, the failure is logged and the socket is still closed below.
                        bufferedWriter.close();
                    } catch (IOException e) {
                        if (debug)
                            Log.d(TAG, "closeSocket writer e" + e.toString());
                    }
                    bufferedWriter = null;
                }
                // Closing the socket makes a ReceiveThread that is blocked in read throw, which
                // ends that thread.
                socket.close();
                socket = null;
            } catch (IOException e) {
                if (debug)
                    Log.d(TAG, "closeSocket e" + e.toString());
            }
        }
        if (receiveThread != null) {
            // The old reader is flagged and dropped, so the next successful connect starts a new
            // one.
            receiveThread.setTag(true);
            receiveThread = null;
        }
        // true replaces any running InitThread with a new one, so connect attempts resume every
        // 500 ms.
        if (isInit) {
            if (initThread != null) {
                initThread.setTag(true);
                initThread = null;
            }
            initThread = new InitThread();
            initThread.start();
        }
    }

    /**
     * 客户连接无人机，不断检测是否连接socket
     */
    private class InitThread extends Thread {

        /**
         * Set by setTag(true) from closeSocket or onDestroy to stop polling, and by run itself
         * after a successful connect.
         */
        private boolean isTag;

        public void setTag(boolean tag) {
            isTag = tag;
        }

        @Override
        public void run() {
            while (!isTag) {
                // In USB accessory mode polling only pauses; attempts resume once that mode ends.
                if (!accessoryUsbHelper.isUsbAccessoryModel() && isConnectSocket()) {
                    isTag = true;
                    break;
                } else {
                    try {
                        // Waits 500 ms between attempts; an interrupt is only logged and the loop
                        // continues.
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Acquire data from the service side thread<br>
     * 接收服务线程,从服务器不断接收数据,接收到的数据分类，存放
     */
    class ReceiveThread extends Thread {
        private boolean isTag = false;
        /**
         * Reused for every read; each chunk is copied out before it is handed on.
         */
        private byte[] bytes = new byte[1024];
        private DataInputStream dataInputStream = null;

        public ReceiveThread(InputStream input) {
            dataInputStream = new DataInputStream(input);
        }

        public boolean isTag() {
            return isTag;
        }

        public void setTag(boolean tag) {
            isTag = tag;
        }

        @Override
        public void run() {
            while (!isTag) {
                try {
                    if (socket != null && !socket.isInputShutdown()) {
                        if (debug)
                            Log.w(TAG, "dataInputStream readBoolean:");
                        // Blocks until at least one byte arrives. One read may hold part of a
                        // message, one message or several joined messages.
                        int readlen = dataInputStream.read(bytes);
                        if (readlen != -1) {
                            if (debug)
                                Log.w(TAG, "dataInputStream readBoolean:" + readlen);
                        }
                        if (readlen > 0) {
                            // Copying exactly readlen bytes matters because checkTcpData decodes
                            // the whole array once it sees a leading '{'.
                            byte[] tmp = new byte[readlen];
                            System.arraycopy(bytes, 0, tmp, 0, readlen);
                            TCPDataUtil.checkTcpData(tcpObservable, tmp, readlen);
                        } else {
                            // read returns -1 when the drone closes the connection. closeSocket
                            // then nulls the socket and flags this thread, so the loop stops.
                            isTag = false;
                            if (!isDestroyed)
                                closeSocket(true);
                            if (debug) {
                                Log.w(TAG, "dataInputStream Thread:" + readlen);
                            }
                        }
                    } else {
                        // Exits once the socket is gone or its input is shut down.
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // An I/O error ends this reader. Unless the service is being destroyed,
                    // closeSocket(true) starts reconnecting.
                    isTag = true;
                    if (debug)
                        Log.w(TAG, "ReceiveThread e.printStackTrace()");
                    if (!isDestroyed)
                        closeSocket(true);
                    return;
                }
            }
            if (debug)
                Log.w(TAG, "ReceiveThread edn:");
        }
    }

}
