/*
 * Connects the app to a USB accessory over Android's accessory mode and decodes the framed packets
 * it sends. A broadcast receiver follows permission, attach, detach and USB state broadcasts. When
 * no other USB function is active, findUsbAccessory matches the first accessory against the
 * subclass's manufacturer and model, gets permission, and opens it. open starts a read loop on a
 * private worker thread that parses frames with a 16-byte "HYUSB2" head and posts decoded objects
 * to the handler given by setCommunicationHandler. That handler is used on every broadcast, so set
 * it before create. close stops the loop under a shared lock and releases the descriptor, streams
 * and channels.
 */
package com.hy.syma.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Locale;

public abstract class AccessoryInterface {
    private static final String TAG = "AccessoryInterface";
    private final boolean debug = false;
    //接收数据类型
    public static final int MSG_WHAT_ACCESSORY_ROW_DATA = 0xFFFFFFFF;
    /**
     * 0xFFFFFFFF is -1 as an int, so these message codes step down from -1 for raw data to -17 for
     * the download timeout; they are the 'what' values posted to the communication handler.
     */
    public static final int MSG_WHAT_ACCESSORY_NOT_CONNECTED = 0xFFFFFFFF - 1;
    public static final int MSG_WHAT_ACCESSORY_DETACHED = 0xFFFFFFFF - 2;
    public static final int MSG_WHAT_ACCESSORY_PERMISSION_NOT_GRANTED = 0xFFFFFFFF - 3;
    public static final int MSG_WHAT_ACCESSORY_INEQUALITY = 0xFFFFFFFF - 4;
    public static final int MSG_WHAT_ACCESSORY_ATTACHED = 0xFFFFFFFF - 5;
    public static final int MSG_WHAT_ACCESSORY_UPDATE_STATE = 0xFFFFFFFF - 6;
    public static final int MSG_WHAT_ACCESSORY_UPDATE_HEART = 0xFFFFFFFF - 7;
    public static final int MSG_WHAT_ACCESSORY_UPDATE_CONTROL = 0xFFFFFFFF - 8;
    public static final int MSG_WHAT_ACCESSORY_UPDATE_FILE_CONNECT = 0xFFFFFFFF - 9;
    public static final int MSG_WHAT_ACCESSORY_UPDATE_STREAM = 0xFFFFFFFF - 10;
    public static final int MSG_WHAT_RNDIS_STATUS_UPDATA = 0xFFFFFFFF - 11;
    public static final int MSG_WHAT_ACCESSORY_UPDATE_UPLOAD = 0xFFFFFFFF - 12;
    public static final int MSG_WHAT_1514_TEST_LOG = 0xFFFFFFFF - 13;
    public static final int MSG_WHAT_ACCESSORY_FILE_PROTOCOL = 0xFFFFFFFF - 14;
    public static final int MSG_WHAT_ACCESSORY_UPDATE_HEART_CHANGE_PAIR_FLAG = 0xFFFFFFFF - 15;
    public static final int MSG_DOWNLOAD_TIME_OUT = 0xFFFFFFFF - 16;
    /**
     * Receives every status message and decoded packet, and also runs the delayed retries in
     * findUsbAccessory; it must be set before create or before any broadcast arrives.
     */
    private Handler mCommunicationHandler;
    /**
     * Private action for the permission result; create builds the PendingIntent with it and
     * registers the receiver for it.
     */
    private static final String ACTION_USB_PERMISSION = "com.AccessoryInterface.USB_PERMISSION";
    /**
     * True while a permission dialog is outstanding, so findUsbAccessory does not ask again;
     * cleared by the permission broadcast and by close.
     */
    private boolean mIsPermissionRequestPending = false;
    private UsbManager mUsbManager = null;
    private PendingIntent permissionIntent;
    /**
     * Non-null exactly while an accessory is open; findUsbAccessory uses it to tell a new attach
     * from a quick re-plug.
     */
    private ParcelFileDescriptor mFileDescriptor = null;
    private FileInputStream mInputStream = null;
    private FileOutputStream mOutputStream = null;
    private FileChannel mInChanel = null;
    private FileChannel mOutChanel = null;
    /**
     * Shared read buffer of MAX_SIZE bytes, used only on the worker thread; decodeAoaData2 flips
     * it after each read and clears it once a packet and its leftovers are taken out.
     */
    private ByteBuffer mInBuffer;
    //升级下载标志
    protected boolean downloading = false;
    //文件缓冲区
    private ByteBuffer fileProtocolChip;
    /**
     * fileProtocolChip holds a 13-byte inner file-protocol header that arrived split across
     * frames, and filePayloadBuffer collects file data until the header's datalen bytes are in; at
     * most one of them is in use at a time.
     */
    private ByteBuffer filePayloadBuffer;
    /**
     * 1024 * 8 * 4 = 32768 bytes, the most one channel read can return into mInBuffer.
     */
    private final int MAX_SIZE = 1024 * 8 * 4;


    /**
     * Inner header of the file-protocol transfer in progress; sendFileProtocolMSG attaches the
     * collected payload to it and posts it.
     */
    private USBAoaStream usbAoaFileProtocol;
    //设备基本参数
    protected String version = "";

    /**
     * Starts the worker thread that the read loop runs on and allocates the read buffer; messages
     * sent to the worker handler (not posted runnables) go to callback.
     */
    protected AccessoryInterface() {
        HandlerThread thread = new HandlerThread("AccessoryInterface.WorkerHandlerThread");
        thread.start();
        mWorkerHandler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                callback(msg);
                return true;
            }
        });
        mInBuffer = ByteBuffer.allocate(MAX_SIZE);
    }

    /**
     * Both strings are compared with the accessory's values using equals on the returned string,
     * so a subclass must not return null here.
     */
    public abstract String getManufacturer();

    public abstract String getModel();

    public abstract String getVersion();

    /**
     * Must run before the lookup, getState or isUsbAccessoryModel, because they all use
     * mUsbManager set here.
     */
    public final void create(Context context) {
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        // The PendingIntent is mutable from Android 12 on because the system adds the permission
        // result and accessory extras to it; from Android 14 the intent is also made explicit with
        // the package name, as mutable PendingIntents then require.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        }

        // 动态注册
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // From Android 14 a context-registered receiver must state whether it is exported; the
            // permission and state broadcasts here come from the system, so it is not exported.
            context.registerReceiver(mUsbReceiver, new IntentFilter() {
                {
                    addAction(ACTION_USB_PERMISSION);
                    addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
                    addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
                    addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                    addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                    // 添加自己想接收的广播
                    addAction("android.hardware.usb.action.USB_STATE");
                }
            }, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mUsbReceiver, new IntentFilter() {
                {
                    addAction(ACTION_USB_PERMISSION);
                    addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
                    addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
                    addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                    addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                    // 添加自己想接收的广播
                    addAction("android.hardware.usb.action.USB_STATE");
                }
            });
        }
    }

    /**
     * Unregisters the receiver first so no late broadcast reopens the accessory, then tears the
     * connection down.
     */
    public final void destroy(Context context) {
        context.unregisterReceiver(mUsbReceiver);

        close();
    }

    /**
     * Default handler for plain messages sent to the worker handler; it only builds a description,
     * adding the byte array from msg.obj for raw-data messages, so subclasses override it to act
     * on them.
     */
    protected void callback(Message msg) {
        String message = String.format(Locale.ENGLISH, "default callback; override it; message code: %d", msg.what);
        if (msg.what == MSG_WHAT_ACCESSORY_ROW_DATA) {
            message = String.format(Locale.ENGLISH, "%s; row data: %s", message, Arrays.toString((byte[]) msg.obj));
        }
    }

    /**
     * Replaces the target of all later status and data messages; messages already posted stay with
     * the old handler.
     */
    public void setCommunicationHandler(Handler handler) {
        mCommunicationHandler = handler;
    }

    /**
     * Current and previous values from the USB state broadcast; the previous values are saved only
     * after a configured broadcast, so a change is measured against the last configured state.
     */
    private boolean connected, last_connected;
    private boolean function_rndis, last_function_rndis;

    /**
     * Runs on the main thread; it drives the whole connection life cycle from system broadcasts.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Every broadcast is reported first, before it is handled, so the handler sees the
            // full sequence of actions.
            Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_STATE, "action : " + action).sendToTarget();

            // A granted permission restarts the lookup, which now finds hasPermission true and
            // opens the accessory; a denial is reported and the 2-second retry stops because the
            // pending flag is cleared below.
            if (ACTION_USB_PERMISSION.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    findUsbAccessory();
                } else {
                    Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_PERMISSION_NOT_GRANTED).sendToTarget();
                }

                mIsPermissionRequestPending = false;
            } else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
                // The connection is torn down before DETACHED is posted, so handlers that react to
                // it find no open descriptor.
                close();
                Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_DETACHED).sendToTarget();
            } else {
                // Handles USB state and device or accessory attach broadcasts; an intent that
                // lacks these extras reads all false, so it is reported and then stops at the
                // configured check.
                String message;

                message = action + "\n";

                connected = intent.getBooleanExtra("connected", false);
                message += "connected : " + connected + "; ";
                boolean configured = intent.getBooleanExtra("configured", false);
                message += "configured : " + configured + "; ";
                boolean function_adb = intent.getBooleanExtra("adb", false);
                message += "function_adb : " + function_adb + "; ";
                function_rndis = intent.getBooleanExtra("rndis", false);
                message += "function_rndis : " + function_rndis + "; ";
                boolean usb_function_mtp = intent.getBooleanExtra("mtp", false);
                message += "function_mtp : " + usb_function_mtp + "; ";
                boolean usb_function_ptp = intent.getBooleanExtra("ptp", false);
                message += "usb_function_ptp : " + usb_function_ptp + "; ";
                boolean usb_function_audio_source = intent.getBooleanExtra("audio_source", false);
                message += "function_audio_source : " + usb_function_audio_source + "; ";
                boolean usb_function_midi = intent.getBooleanExtra("midi", false);
                message += "function_midi : " + usb_function_midi + "; ";
                Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_STATE, message).sendToTarget();

                // Unconfigured states change nothing, and last_connected and last_function_rndis
                // keep their old values.
                if (!configured) return;

                if (connected) {
                    Log.i(TAG, "last_function_rndis:" + last_function_rndis + " isUsbAccessoryModel:" + isUsbAccessoryModel());
                    // The RNDIS update is scheduled only on a change and only while no accessory
                    // is listed; any pending update is replaced, so only the latest value is
                    // delivered.
                    if ((last_connected != connected || last_function_rndis != function_rndis) && !isUsbAccessoryModel()) {
                        if (mCommunicationHandler.hasMessages(MSG_WHAT_RNDIS_STATUS_UPDATA)) {
                            mCommunicationHandler.removeMessages(MSG_WHAT_RNDIS_STATUS_UPDATA);
                        }
                        // obj carries the new RNDIS flag; when it is on the update fires after 100
                        // ms, and when it is off after 3000 ms.
                        mCommunicationHandler.sendMessageDelayed(mCommunicationHandler.obtainMessage(MSG_WHAT_RNDIS_STATUS_UPDATA, function_rndis), function_rndis ? 100 : 3000);
                    }
                    // The accessory is looked for only when none of RNDIS, PTP, MTP, audio source
                    // or MIDI is on; ADB is not in this list, so ADB alone does not block the
                    // lookup.
                    if (!(function_rndis || usb_function_ptp || usb_function_mtp || usb_function_audio_source || usb_function_midi))
                        findUsbAccessory();
                } else {
                    // On disconnect the link is closed and a queued RNDIS update is dropped, so it
                    // cannot arrive after DETACHED.
                    close();
                    if (mCommunicationHandler.hasMessages(MSG_WHAT_RNDIS_STATUS_UPDATA)) {
                        mCommunicationHandler.removeMessages(MSG_WHAT_RNDIS_STATUS_UPDATA);
                    }
                    Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_DETACHED).sendToTarget();
                }
                last_connected = connected;
                last_function_rndis = function_rndis;
            }
        }
    };

    /**
     * Runs on the main thread from the receiver and on the communication handler's thread from its
     * delayed retries.
     */
    private void findUsbAccessory() {
        // An open descriptor here means the cable was re-plugged before detach was handled; the
        // old link is closed and the lookup runs again after 500 ms, when mFileDescriptor is null.
        if (mFileDescriptor != null) {
            Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_STATE, "快速插拔，关闭上次连接的设备").sendToTarget();
            close();//防止快速插拔
            mCommunicationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_STATE, "重新查找设备").sendToTarget();
                    findUsbAccessory();
                }
            }, 500);
        } else {
            if (null == mFileDescriptor) {
                Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_STATE, "查找设备").sendToTarget();

                // getAccessoryList returns null when no accessory is attached, which is reported
                // as NOT_CONNECTED below.
                final UsbAccessory[] accessories = mUsbManager.getAccessoryList();

                if (accessories != null) {
                    for (UsbAccessory a : accessories) {
                        // Any attached accessory cancels a queued RNDIS update, because accessory
                        // mode is active.
                        if (mCommunicationHandler.hasMessages(MSG_WHAT_RNDIS_STATUS_UPDATA)) {
                            mCommunicationHandler.removeMessages(MSG_WHAT_RNDIS_STATUS_UPDATA);
                        }
                        Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_STATE, "找到设备" + (a != null ? a.toString() : " NULL")).sendToTarget();
                    }
                }

                UsbAccessory accessory;
                if (accessories != null) {
                    // Only the first listed accessory is used; a null entry, a manufacturer
                    // mismatch or a model mismatch each posts one message and stops without
                    // opening.
                    accessory = accessories[0];
                    if (accessory == null) {
                        Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_NOT_CONNECTED).sendToTarget();
                        return;
                    }

                    if (!getManufacturer().equals(accessory.getManufacturer())) {
                        Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_INEQUALITY, "Manufacturer is not matched!").sendToTarget();
                        return;
                    }
                    //检查配置机型
                    if (!getModel().equals(accessory.getModel())) {
                        Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_INEQUALITY, "Model is not matched!").sendToTarget();
                        return;
                    }
                } else {
                    Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_NOT_CONNECTED).sendToTarget();
                    return;
                }

                Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_STATE, "检查权限").sendToTarget();
                // With permission the accessory opens at once; otherwise one request is made and
                // the pending flag blocks further requests until the result arrives or close runs.
                if (mUsbManager.hasPermission(accessory)) {
                    open(accessory);
                } else {
                    if (!mIsPermissionRequestPending) {
                        Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_STATE, "请求权限").sendToTarget();
                        mUsbManager.requestPermission(accessory, permissionIntent);

                        mIsPermissionRequestPending = true;
                        // If no permission broadcast has cleared the flag within 2000 ms, the
                        // lookup runs again; the flag is still set then, so it re-checks
                        // permission without asking again.
                        mCommunicationHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsPermissionRequestPending) {
                                    findUsbAccessory();
                                }
                            }
                        }, 2000);
                    }
                }
            } else {
                Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_STATE, "设备已打开无需重新查找").sendToTarget();
            }
        }
    }

    /**
     * Held by each pass of the read loop and by close while it tears down, so the descriptor and
     * channels are not freed in the middle of a decode.
     */
    private final Object lock = new Object();

    /**
     * Looper of the worker thread; the read loop reposts itself here and close removes it from
     * here.
     */
    private final Handler mWorkerHandler;

    /**
     * Input and output streams wrap the same descriptor, so reads and writes share one accessory
     * connection.
     */
    private void open(UsbAccessory accessory) {
        Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_STATE, "打开设备").sendToTarget();

        mFileDescriptor = mUsbManager.openAccessory(accessory);

        if (mFileDescriptor != null) {
            Message.obtain(mCommunicationHandler, AccessoryInterface.MSG_WHAT_ACCESSORY_ATTACHED).sendToTarget();

            FileDescriptor fd = mFileDescriptor.getFileDescriptor();

            mInputStream = new FileInputStream(fd);
            mInChanel = mInputStream.getChannel();

            mOutputStream = new FileOutputStream(fd);
            mOutChanel = mOutputStream.getChannel();


            // Each run decodes one blocking read plus any packets left in it, then reposts itself,
            // so packets are decoded in arrival order on the worker thread.
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reading while holding the lock is why close closes the input channel
                        // before taking the lock: the close wakes the blocked read, which would
                        // otherwise keep the lock.
                        synchronized (lock) {
                            if (mInChanel != null) {
                                decodeAoaData2(null);
                                // The repost happens only if the channel is still open; close
                                // nulls it and removes pending callbacks, which ends the loop.
                                mWorkerHandler.post(this);
                            }
                        }
                    } catch (IOException e) {
                        // An I/O error ends the loop by not reposting; removeCallbacks also drops
                        // any copy already queued.
                        mWorkerHandler.removeCallbacks(this);
                        // ClosedChannelException, which includes AsynchronousCloseException, means
                        // close interrupted the read and is already handling teardown; other
                        // errors, such as end of stream or a bad length from readMoreData, close
                        // the link and post DETACHED.
                        if (!(e instanceof ClosedChannelException)) {
                            close();
                            Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_DETACHED).sendToTarget();
                        }
                    }
                }
            });
        } else {
            Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_STATE, "打开设备失败").sendToTarget();
        }
    }

    /**
     * Locks on the object, not on lock, so it can run on any thread during a read; it loops
     * because one channel write may take only part of the buffer. Returns false when nothing is
     * open or a write fails.
     */
    protected final synchronized boolean write(byte[] data) {
        try {
            if (mOutChanel == null) return false;
            ByteBuffer buffer = ByteBuffer.wrap(data);
            while (buffer.hasRemaining()) {
                mOutChanel.write(buffer);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the byte range in one stream call; errors are only printed and the caller is not
     * told.
     */
    protected final synchronized void directWrite(byte[] data, int offset, int length) {
        try {
            if (mOutputStream != null) {
                mOutputStream.write(data, offset, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callable from the main thread, the worker thread and the handler thread; taking the input
     * channel first, outside the lock, wakes a read blocked inside the loop so the lock becomes
     * free.
     */
    private void close() {
        FileChannel inChanel = mInChanel;
        try {
            if (inChanel != null) {
                inChanel.close();//唤醒阻塞的读取
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Clearing the worker queue under the lock stops the loop from running again after its
        // current pass.
        synchronized (lock) {
            mIsPermissionRequestPending = false;
            // Also drops any plain messages queued for callback.
            mWorkerHandler.removeCallbacksAndMessages(null);
            try {
                if (mFileDescriptor != null) {
                    mFileDescriptor.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Each field is nulled in finally so a failed close still leaves the fields empty
                // for the next open.
                mFileDescriptor = null;
            }

            try {
                if (mInputStream != null) {
                    mInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mInputStream = null;
            }

            try {
                if (mInChanel != null) {
                    mInChanel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mInChanel = null;
            }

            try {
                if (mOutputStream != null) {
                    mOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mOutputStream = null;
            }

            try {
                if (mOutChanel != null) {
                    mOutChanel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mOutChanel = null;
            }
        }
    }

    /*
     * 解码USB数据
     * */
    private void decodeAoaData2(byte[] incomingBytes) throws IOException {

        // null starts a fresh blocking read; a non-null array holds the bytes left after the
        // previous packet from the same read and is decoded first.
        if (incomingBytes != null) {
            // More than 53 leftover bytes are decoded as they are; 53 or fewer get one more read
            // of up to 16384 bytes appended after them before decoding.
            if (incomingBytes.length > 53) {//存在大数据
                mInBuffer.put(incomingBytes);
                mInBuffer.flip();

            } else {
                mInBuffer.put(incomingBytes);
                ByteBuffer streamBuffer = ByteBuffer.allocate(1024 * 8 * 2);
                mInChanel.read(streamBuffer);
                streamBuffer.flip();
                mInBuffer.put(streamBuffer);
                mInBuffer.flip();
            }
        } else {
            // Blocks the worker thread until the accessory sends data; closing the channel in
            // close ends the wait with an exception.
            mInChanel.read(mInBuffer);//阻塞当前线程
            mInBuffer.flip();
        }


        // The first 16 bytes are the frame head; if its name is not "HYUSB2" the whole buffer is
        // dropped, including later packets in it, and decoding waits for the next read.
        byte[] HeadBytes = new byte[16];
        mInBuffer.get(HeadBytes);
        USBAoaHead usbAoaHead = new USBAoaHead(HeadBytes);
        if (!"HYUSB2".equals(usbAoaHead.getName())) {
            mInBuffer.clear();
            return;
        } else {

            // The head's packet type selects a fixed-size body; types 1 to 5 may pull a payload of
            // the stated length through readMoreData, which reads on from the channel when the
            // buffer runs short. Other types consume only the head.
            switch (usbAoaHead.getPacketType()) {
                case 0:
                    //心跳包
                    byte[] HeartBytes = new byte[37];
                    // A heartbeat body is a fixed 37 bytes with no payload.
                    mInBuffer.get(HeartBytes);
                    USBAoaHeart usbAoaHeart = new USBAoaHeart(HeartBytes);
                    Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_HEART, usbAoaHeart).sendToTarget();

                    break;
                case 1:

                    //控制类消息
                    byte[] ControlBytes = new byte[25];
                    mInBuffer.get(ControlBytes);
                    USBAoaControl usbAoaControl = new USBAoaControl(ControlBytes);
                    // The control body is 25 bytes; a positive payload length reads that many more
                    // bytes before the object is posted.
                    if (usbAoaControl.getPayloadlen() > 0) {
                        byte[] payloadBytes = readMoreData(usbAoaControl.getPayloadlen());
                        usbAoaControl.setPayload(payloadBytes);
                    }

                    Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_CONTROL, usbAoaControl).sendToTarget();

                    break;
                case 2:
                    //文件类型
                    byte[] FileConnectBytes = new byte[5];
                    mInBuffer.get(FileConnectBytes);
                    USBAoaFileConnect usbAoaFileConnect = new USBAoaFileConnect(FileConnectBytes);
                    if (usbAoaFileConnect.getPayloadlen() > 0) {
                        byte[] payloadBytes = readMoreData(usbAoaFileConnect.getPayloadlen());
                        usbAoaFileConnect.setPayload(payloadBytes);
                    }

                    Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_FILE_CONNECT, usbAoaFileConnect).sendToTarget();

                    break;

                case 3:
                    byte[] StreamBytes = new byte[13];
                    mInBuffer.get(StreamBytes);

                    USBAoaStream usbAoaStream = new USBAoaStream(StreamBytes);

                    // A stream body is 13 bytes followed by datalen payload bytes, read into an
                    // array sized exactly to datalen.
                    if (usbAoaStream.getDatalen() > 0) {
                        int chunkLen = usbAoaStream.getDatalen();
                        byte[] payloadBytes = new byte[chunkLen];
                        readMoreData(payloadBytes, chunkLen);

                        usbAoaStream.setPayloadBytes(payloadBytes);
                    }

                    Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_STREAM, usbAoaStream).sendToTarget();

                    break;
                case 4:
                    byte[] UploadBytes = new byte[13];
                    mInBuffer.get(UploadBytes);

                    // Upload bodies use the same 13-byte layout as stream bodies and are parsed by
                    // the same class, but posted with the UPLOAD code.
                    USBAoaStream usbAoaUpload = new USBAoaStream(UploadBytes);

                    if (usbAoaUpload.getDatalen() > 0) {
                        usbAoaUpload.setPayloadBytes(readMoreData(usbAoaUpload.getDatalen()));
                    }

                    Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_UPDATE_UPLOAD, usbAoaUpload).sendToTarget();

                    break;
                case 5:
                    // The file head's payload carries a 13-byte inner file-protocol header and
                    // file data, and either may be split across several frames.
                    byte[] FileHeadBytes = new byte[USBAoaFileHead.length];
                    mInBuffer.get(FileHeadBytes);

                    USBAoaFileHead usbAoaFileHead = new USBAoaFileHead(FileHeadBytes);

                    // Frames with any port other than 4645 have their payload read and dropped so
                    // the next packet starts at the right byte.
                    if (usbAoaFileHead.getPort() != 4645) {//非文件协议协议
                        readMoreData(usbAoaFileHead.getPayloadlen());//清除
                        break;
                    }

                    if (usbAoaFileHead.getPayloadlen() > 0) {//存在负载

                        // With no payload buffer open, this frame starts a new inner header,
                        // possibly completing one begun in an earlier frame.
                        if (filePayloadBuffer == null) {//当前未开启缓冲
                            int payLen = 0;
                            byte[] payBytes = null;
                            // Part of an inner header is already held; for example with 5 bytes
                            // held and a 6-byte payload, 5 + 6 = 11 < 13, so all 6 bytes are added
                            // and the frame ends.
                            if (fileProtocolChip != null && fileProtocolChip.position() > 0) {//其次协议包包头

                                if (usbAoaFileHead.getPayloadlen() + fileProtocolChip.position() < 13) {//还不够
                                    payBytes = readMoreData(usbAoaFileHead.getPayloadlen());
                                    fileProtocolChip.put(payBytes);
                                    break;
                                }

                                // With 5 bytes held, need = 13 - 5 = 8 bytes finish the header,
                                // and payLen counts those 8 against this frame's payload.
                                int need = 13 - fileProtocolChip.position();
                                payBytes = readMoreData(need);
                                fileProtocolChip.put(payBytes);//追加
                                fileProtocolChip.flip();
                                byte[] payloadBytes = new byte[13];
                                fileProtocolChip.get(payloadBytes);
                                fileProtocolChip = null;

                                payLen = need;

                                usbAoaFileProtocol = new USBAoaStream(payloadBytes);
                            } else {//存在新的协议包包
                                // A payload shorter than 13 bytes starts a new partial header that
                                // the next frames complete.
                                if (usbAoaFileHead.getPayloadlen() < 13) {//包头需要多个包才能拼包,
                                    payBytes = readMoreData(usbAoaFileHead.getPayloadlen());//先加入缓存
                                    //上一个还有协议包头的包
                                    fileProtocolChip = ByteBuffer.allocate(13);
                                    fileProtocolChip.put(payBytes);
                                    break;
                                }

                                // payLen tracks how much of this frame's payload is used, so the
                                // rest computed below is exactly the file data in it.
                                payBytes = readMoreData(13);//读取协议包头
                                payLen = 13;

                                usbAoaFileProtocol = new USBAoaStream(payBytes);
                            }

                            // Datatype 5 headers with a current packet other than -1 carry 4 more
                            // bytes, which are read and dropped.
                            if (usbAoaFileProtocol.getDatatype() == 5 && usbAoaFileProtocol.getCurrentpacket() != -1) {
                                byte[] discardBytes = readMoreData(4);//丢弃
                                payLen += 4;
                            }

                            // Datatype 9 and above carry no data to keep; the rest of the payload
                            // is read and dropped, and no payload buffer opens, so the next frame
                            // starts a new header.
                            if (usbAoaFileProtocol.getDatatype() >= 9) {
                                //可以丢弃
                                byte[] discardBytes = readMoreData(usbAoaFileHead.getPayloadlen() - payLen);//读取

                            } else if (usbAoaFileProtocol.getDatatype() == 3 && !downloading) {
                                //丢弃较大数据
                                byte[] discardBytes = readMoreData(usbAoaFileHead.getPayloadlen() - payLen);//读取
                                // Datatype 3 data arriving while downloading is false is dropped,
                                // a datatype 8 request with an empty name is sent, and all partial
                                // state is cleared.
                                getFileOrDirectory(8, "");
                                clearDownLoadCache();
                            } else if (usbAoaFileProtocol.getDatalen() > 10240 || usbAoaFileProtocol.getDatalen() < 0) {
                                //数据长度异常，停止下载
                                getFileOrDirectory(8, "");
                                // A datalen above 10240 or below 0 also sends the datatype 8
                                // request and clears partial state; no buffer is allocated for it.
                                clearDownLoadCache();
                            } else {
                                //分配缓冲
                                filePayloadBuffer = ByteBuffer.allocate(usbAoaFileProtocol.getDatalen());
                                //取文件内容
                                if (usbAoaFileHead.getPayloadlen() - payLen > 0) {
                                    // The rest of this frame goes to putFileBuffer, which may
                                    // finish the payload, post it, and start the next inner header
                                    // from the same bytes.
                                    byte[] trunk = readMoreData(usbAoaFileHead.getPayloadlen() - payLen);
                                    putFileBuffer(trunk);
                                }
                            }
                        } else {
                            // While a payload buffer is open the whole frame payload is file data,
                            // or data plus the start of the next inner header, which putFileBuffer
                            // separates.
                            byte[] readMoreData = readMoreData(usbAoaFileHead.getPayloadlen());
                            putFileBuffer(readMoreData);

                        }
                    }
                    break;
            }
        }


        //检查还剩余多少个数据可读
        byte[] nextHeadBytes = null;
        // Bytes after the packet just decoded, including any extra that readMoreData read past the
        // needed length, belong to the next packet.
        if (mInBuffer.remaining() > 0) {
            nextHeadBytes = new byte[mInBuffer.remaining()];
            mInBuffer.get(nextHeadBytes);//后移到下一个指令位置
        }
        // Resets position and limit only; the leftovers were copied out first, so clearing loses
        // nothing.
        mInBuffer.clear();//只是指针归零
        if (nextHeadBytes != null) {
            // Each remaining packet in the same read is decoded by one more nested call.
            decodeAoaData2(nextHeadBytes);//递归处理下一个数据
        }
    }

    /**
     * Drops a partial inner header and any partly filled payload, so the next file frame is read
     * as the start of a new header.
     */
    protected void clearDownLoadCache() {
        if (fileProtocolChip != null) {
            fileProtocolChip.clear();
            fileProtocolChip = null;
        }

        if (filePayloadBuffer != null) {
            filePayloadBuffer.clear();
            filePayloadBuffer = null;
        }
    }


    byte[] streamPayloadTmpBytes = new byte[1024 * 8 * 2 * 1];


    /**
     * Returns exactly lenTag bytes from mInBuffer, doing more blocking reads when it holds fewer;
     * a negative length throws IOException, which ends the read loop.
     */
    private byte[] readMoreData(int lenTag) throws IOException {
        if (lenTag < 0) {
            throw new IOException("Invalid payload length: " + lenTag);
        }
        byte[] payloadBytes = new byte[lenTag];
        // Example: lenTag 100 with 30 bytes left copies those 30; a read of 200 gives nextLen 230
        // > 100, so only 70 are copied and 130 stay in mInBuffer for the next packet.
        if (lenTag > mInBuffer.remaining()) {
            //不足
            int remainingLen = mInBuffer.remaining();
            int payLen = remainingLen;
            mInBuffer.get(payloadBytes, 0, remainingLen);

            // Zero-byte reads just repeat the loop; the loop exits once the count reaches lenTag.
            while (payLen < lenTag) {//开始读取

                mInBuffer.clear();//只是指针归零
                int readLen = mInChanel.read(mInBuffer);//阻塞当前线程
                mInBuffer.flip();
                // End of stream throws, which the read loop treats as a lost accessory.
                if (readLen < 0) {
                    throw new IOException("End of stream");
                }
                int nextLen = payLen + readLen;

                // Clipping keeps the extra bytes in the buffer instead of writing past the array.
                if (nextLen > lenTag) {//多了，裁剪
                    readLen = lenTag - payLen;//裁剪
                }

                mInBuffer.get(payloadBytes, payLen, readLen);
                // payLen takes the unclipped total, which only happens on the last pass, so it
                // still ends the loop.
                payLen = nextLen;

            }

        } else {
            mInBuffer.get(payloadBytes);
        }
        return payloadBytes;
    }

    /**
     * Same as the version above, but fills the caller's array, so the stream case can size the
     * array itself.
     */
    private void readMoreData(byte[] payloadBytes, int lenTag) throws IOException {
        // The else branch copies payloadBytes.length bytes, which equals lenTag for the stream
        // case that calls it.
        if (lenTag < 0 || lenTag > payloadBytes.length) {
            throw new IOException("Invalid payload length: " + lenTag);
        }
        if (lenTag > mInBuffer.remaining()) {
            //不足
            int remainingLen = mInBuffer.remaining();
            int payLen = remainingLen;
            mInBuffer.get(payloadBytes, 0, remainingLen);

            while (payLen < lenTag) {//开始读取

                mInBuffer.clear();//只是指针归零
                int readLen = mInChanel.read(mInBuffer);//阻塞当前线程
                mInBuffer.flip();
                if (readLen < 0) {
                    throw new IOException("End of stream");
                }

                int nextLen = payLen + readLen;

                if (nextLen > lenTag) {//多了，裁剪
                    readLen = lenTag - payLen;//裁剪

                }

                mInBuffer.get(payloadBytes, payLen, readLen);
                payLen = nextLen;

            }

        } else {
            mInBuffer.get(payloadBytes);
        }
    }

    /**
     * Reads the current USB state without waiting for a broadcast and schedules the same RNDIS
     * update the receiver would.
     */
    public void getState(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.hardware.usb.action.USB_STATE");
        // Registering a null receiver for a sticky broadcast returns its last intent, or null if
        // none has been sent.
        Intent intent = context.registerReceiver(null, filter);
        if (intent != null) {
            connected = intent.getBooleanExtra("connected", false);
            function_rndis = intent.getBooleanExtra("rndis", false);
            // Setting the previous RNDIS value to the current one means the next broadcast reacts
            // only if RNDIS then changes.
            last_function_rndis = function_rndis;
            // As in the receiver, the update is replaced rather than queued twice, with a 100 ms
            // delay when RNDIS is on and 3000 ms when off.
            if (connected && !isUsbAccessoryModel()) {
                if (mCommunicationHandler.hasMessages(MSG_WHAT_RNDIS_STATUS_UPDATA)) {
                    mCommunicationHandler.removeMessages(MSG_WHAT_RNDIS_STATUS_UPDATA);
                }
                mCommunicationHandler.sendMessageDelayed(mCommunicationHandler.obtainMessage(MSG_WHAT_RNDIS_STATUS_UPDATA, function_rndis), function_rndis ? 100 : 3000);
            }
        }
    }

    /**
     * Reflects the last USB state broadcast or getState call, not a fresh query.
     */
    public boolean isFunctionRndis() {
        return function_rndis;
    }

    /**
     * True when at least one accessory is listed; a non-null empty list also counts as false.
     */
    public boolean isUsbAccessoryModel() {
        final UsbAccessory[] accessories = mUsbManager.getAccessoryList();
        if (accessories != null && accessories.length > 0) {
            return true;
        }
        return false;
    }

    /**
     * Adds file data to the open payload buffer; bytes past its capacity are the start of the next
     * inner header and are parsed here.
     */
    private void putFileBuffer(byte[] value) {

        // Example: capacity 50, position 0 and 87 bytes: 50 fill the buffer and are posted, and
        // the other 37 hold a 13-byte header plus 24 data bytes.
        if (filePayloadBuffer.position() + value.length > filePayloadBuffer.capacity()) {

            //截断多余
            int remaining = filePayloadBuffer.capacity() - filePayloadBuffer.position();
            // remaining is the offset in value where the next header starts; the test is strict,
            // so at least one byte always follows it.
            filePayloadBuffer.put(value, 0, remaining);//填入剩余空间

            // The buffer is full here, so this posts the finished payload and nulls
            // filePayloadBuffer before the next header is handled.
            sendFileProtocolMSG();

            //存在多的，说明头在下次读包
            if (value.length - remaining >= 13) {//一定能读到
                // The next 13 bytes become the new current header, replacing the one just posted.
                byte[] payloadBytes = new byte[13];
                System.arraycopy(value, remaining, payloadBytes, 0, 13);
                USBAoaStream usbAoaFileProtocol = new USBAoaStream(payloadBytes);
                this.usbAoaFileProtocol = usbAoaFileProtocol;
                // Datatype 9 and above discards the rest of these bytes; the buffer stays null, so
                // the next frame starts a new header.
                if (usbAoaFileProtocol.getDatatype() >= 9) {
                    return;//多余的丢弃，可以丢弃
                }
                // For datatype 5 the offset moves past 4 more bytes, so data begins at remaining +
                // 13.
                if (usbAoaFileProtocol.getDatatype() == 5) {
                    //文件下载去除头信息
                    remaining += 4;
                }

                // The same rules as in the frame decoder apply: datatype 3 while downloading is
                // false, or a datalen outside 0 to 10240, sends the datatype 8 request and clears
                // partial state.
                if (usbAoaFileProtocol.getDatatype() == 3 && !downloading) {
                    //丢弃较大数据
                    getFileOrDirectory(8, "");
                    clearDownLoadCache();
                    return;
                } else if (usbAoaFileProtocol.getDatalen() > 10240 || usbAoaFileProtocol.getDatalen() < 0) {
                    //丢弃较大数据
                    Log.e(TAG, "下载出错，停止下载 " + usbAoaFileProtocol.toString());
                    getFileOrDirectory(8, "");
                    clearDownLoadCache();
                    return;
                } else {
                    //分配缓冲
                    filePayloadBuffer = ByteBuffer.allocate(usbAoaFileProtocol.getDatalen());
                    //取文件内容
                    if (value.length - remaining - 13 > 0) {
                        // Bytes after the header are fed back in, so several small payloads in one
                        // frame are each posted in turn.
                        byte[] trunk = new byte[value.length - remaining - 13];
                        System.arraycopy(value, remaining + 13, trunk, 0, trunk.length);
                        putFileBuffer(trunk);
                    }
                }
            } else {//包头需要2个包才能拼包
                //上一个还有协议包头的包
                fileProtocolChip = ByteBuffer.allocate(13);
                // Fewer than 13 bytes are left, so they start a partial header that the next file
                // frame completes through the chip path in the decoder.
                fileProtocolChip.put(value, remaining, value.length - remaining);
            }

        } else {
            // Fits in the buffer; the payload is posted only when this put makes the buffer full.
            filePayloadBuffer.put(value);
            sendFileProtocolMSG();
        }
    }

    /**
     * Posts the current header with its collected data once the buffer holds exactly datalen
     * bytes, otherwise does nothing.
     */
    private void sendFileProtocolMSG() {
        //通知获取数据
        if (usbAoaFileProtocol != null) {
            if (filePayloadBuffer != null) {
                // Example: datalen 50 and position 50 posts; at position 30 the message waits for
                // more frames.
                if (usbAoaFileProtocol.getDatalen() == filePayloadBuffer.position()) {//满载
                    filePayloadBuffer.flip();
                    byte[] byteArrayBuffer = new byte[filePayloadBuffer.remaining()];
                    filePayloadBuffer.get(byteArrayBuffer);

                    usbAoaFileProtocol.setPayloadBytes(byteArrayBuffer);
                    //解包完成,可能是多个包
                    Message.obtain(mCommunicationHandler, MSG_WHAT_ACCESSORY_FILE_PROTOCOL, usbAoaFileProtocol).sendToTarget();

                    // Nulling the buffer makes the next file frame parse a new inner header
                    // instead of adding to this one.
                    filePayloadBuffer = null;
                }
            }
        }
    }

    /**
     * Builds one outgoing frame: a 13-byte-style file-protocol body with the datatype and name,
     * inside a file head, inside a 16-byte frame head, then writes it.
     */
    protected boolean getFileOrDirectory(int datatype, String name) {
        USBAoaStream usbAoaStream = new USBAoaStream();
        // getBytes with no charset uses the platform default; an empty name gives an empty
        // payload, as in the datatype 8 request the decoder sends.
        byte[] fileNameBytes = name.getBytes();
        usbAoaStream.setDatatype(datatype);
        usbAoaStream.setCurrentpacket(0);
        usbAoaStream.setLastpacket(0);
        usbAoaStream.setPayloadBytes(fileNameBytes);


        USBAoaFileHead usbAoaFileHead = new USBAoaFileHead();
        // Uses the same port value the decoder accepts for incoming file frames.
        usbAoaFileHead.setPort(4645);
        usbAoaFileHead.setPayload(usbAoaStream.package2bytes());

        USBAoaHead usbAoaHead = new USBAoaHead(5);
        // Total length is the 16-byte head plus the file head plus its payload.
        usbAoaHead.setPackLength(16 + USBAoaFileHead.length + usbAoaFileHead.getPayloadlen());

        USBAoaFrame usbAoaFrame = new USBAoaFrame(usbAoaHead);

        usbAoaFrame.setUsbAoaFileHead(usbAoaFileHead);
        byte[] data = usbAoaFrame.packFrameData();

        // If packing fails nothing is written and false is returned; otherwise the result is that
        // of write.
        if (data == null) return false;

        return write(data);
    }
}
