/*
 * Process-wide hub between the TCP service, the USB accessory link and the rest of the app. Sends
 * go to the USB helper when it is connected and paired, and otherwise to the TcpManager given to
 * setTcpManager. Incoming data reaches the registered TcpObserver objects through the two notify
 * methods, on whichever thread calls them.
 */
package com.hy.syma.tcp;

import android.content.Context;
import android.util.Log;

import com.hy.syma.model.JsonInfo;
import com.hy.syma.usb.AccessoryUsbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * TcpManager被观察者，其它地方可通过此类得到
 */
public class TcpObservable {
    private static TcpObservable tcpObservable;
    private List<TcpObserver> tcpObservers = new ArrayList<TcpObserver>();
    private Context context;
    private TcpManager tcpManager;
    private AccessoryUsbHelper accessoryUsbHelper;

    public TcpObservable(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates one shared instance; the context from the first call is kept and later
     * arguments are ignored.
     */
    public static TcpObservable getInstance(Context context) {
        if (tcpObservable == null) {
            tcpObservable = new TcpObservable(context);
        }
        return tcpObservable;
    }

    public void setTcpManager(TcpManager tcpManager) {
        this.tcpManager = tcpManager;
    }

    public boolean isConnect() {
        // Connected means either a TCP socket on the registered manager or a paired USB link.
        return (tcpManager != null && tcpManager.isConnect()) || isUSBConnect();
    }

    public boolean isUSBConnect() {
        // Needs setAccessoryUsbHelper to have been called; until then USB is never chosen.
        return (accessoryUsbHelper != null && accessoryUsbHelper.isConnect() && accessoryUsbHelper.getPairflag());
    }

    /**
     * The lock together with the 50 ms sleep below keeps TCP string commands from all threads at
     * least 50 ms apart. The sleep happens even when the send fails, but never on the USB path.
     */
    public synchronized boolean send(String str) {
        if (isUSBConnect()) {
            return sendToUSB(str);
        }
        boolean flag = false;
        if (tcpManager != null) {
            flag = tcpManager.send(str);
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean sendToUSB(String message) {
        Log.i("TAG", "sendToUSB " + message);
        if (accessoryUsbHelper != null) {
            return accessoryUsbHelper.sendTcp(message);
        }
        return false;

    }

    /**
     * No lock or delay here, unlike the String overload.
     */
    public boolean send(byte[] data) {
        if (isUSBConnect()) {
            return sendToUSB(data);
        } else if (tcpManager != null) {
            return tcpManager.send(data);
        }
        return false;
    }

    public boolean sendToUSB(byte[] data) {
        if (accessoryUsbHelper != null) {
            return accessoryUsbHelper.sendTcp(data);
        }
        return false;
    }

    public void shutdown() {
        if (tcpManager != null) {
            // closeSocket(true) starts a new InitThread, so this drops the current connection and
            // the service then reconnects.
            tcpManager.closeSocket(true);
        }
    }

    public void notify(byte[] bytes) {
        // Observers run on the calling thread, usually ReceiveThread; an observer registered twice
        // is called twice.
        for (int i = 0; i < tcpObservers.size(); i++) {
            TcpObserver observer = tcpObservers.get(i);
            observer.update(bytes);
        }
    }

    public void notify(JsonInfo info) {
        for (int i = 0; i < tcpObservers.size(); i++) {
            TcpObserver observer = tcpObservers.get(i);
            observer.updateJsonInfo(info);
        }
    }

    public AccessoryUsbHelper getAccessoryUsbHelper() {
        return accessoryUsbHelper;
    }

    public void setAccessoryUsbHelper(AccessoryUsbHelper accessoryUsbHelper) {
        this.accessoryUsbHelper = accessoryUsbHelper;
    }

    public void register(TcpObserver observer) {
        // Duplicates are allowed; unregister removes only the first match.
        tcpObservers.add(observer);
    }

    public void unregister(TcpObserver observer) {
        tcpObservers.remove(observer);
    }
}
