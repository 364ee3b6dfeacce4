/*
 * Bridges the app and a USB-connected accessory through one shared instance. Outgoing TCP, UDP,
 * file-connect and stream packets are packed into USBAoaFrame byte arrays and written. Incoming
 * frames arrive as messages on a private HandlerThread, which routes each code to the fly-control
 * manager, the TCP observable, remote-ID parsing, FTP list and download reassembly, video frame
 * reassembly or the UI's resultHandler. Threads that list, download or upload files block on
 * monitor objects or poll a shared packet counter. The handler thread wakes them with notify or by
 * advancing that counter.
 */
package com.hy.syma.usb;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.hy.syma.HyApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.model.JsonInfo;
import com.hy.syma.model.ProgressStreamInfo;
import com.hy.syma.ota.ProgressStreamListener;
import com.hy.syma.remoteId.RemoteIdDataManager;
import com.hy.syma.remoteId.RemoteIdInfo;
import com.hy.syma.remoteId.UdpRemoteIdThread;
import com.hy.syma.remoteId.data.Identification;
import com.hy.syma.remoteId.data.LocationData;
import com.hy.syma.tcp.TCPDataUtil;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.FileUtil;
import com.hy.syma.util.SendTcpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileEntryParser;
import org.apache.commons.net.ftp.parser.DefaultFTPFileEntryParserFactory;

/**
 * Extends AccessoryInterface, which supplies write, create, setCommunicationHandler,
 * getFileOrDirectory and the version and downloading fields used below.
 */
public class AccessoryUsbHelper extends AccessoryInterface {
    /**
     * When true, frames and payloads are logged; every log call below is guarded by it.
     */
    private boolean debug = false;
    private final String TAG = this.getClass().getSimpleName();
    private Context context;

    private static AccessoryUsbHelper accessoryUsbHelper;

    public Handler getResultHandler() {
        return resultHandler;
    }

    private LiveInterface liveListener;

    public void setOnRemoteIdListener(UdpRemoteIdThread.OnRemoteIdListener onRemoteIdListener) {
        this.onRemoteIdListener = onRemoteIdListener;
    }

    private UdpRemoteIdThread.OnRemoteIdListener onRemoteIdListener;

    /**
     * Lazily builds the shared instance; synchronized so two first callers cannot each construct
     * one, which would start two handler threads and register with TcpObservable twice.
     */
    public static synchronized AccessoryUsbHelper getInstance() {
        if (accessoryUsbHelper == null) {
            accessoryUsbHelper = new AccessoryUsbHelper();
        }
        return accessoryUsbHelper;
    }

    /**
     * True only when the cached heartbeat's pair flag is 1; after a disconnect the cache is a
     * fresh USBAoaHeart until the next heartbeat replaces it.
     */
    public boolean getPairflag() {
        return usbAoaHeart.getPairflag() == 1;
    }

    /**
     * Last heartbeat accepted by the handler thread; replaced when a heartbeat's text differs and
     * reset on disconnect.
     */
    private USBAoaHeart usbAoaHeart = new USBAoaHeart();
    /**
     * Sum of the declared data lengths of the video packets collected so far for the current
     * frame.
     */
    private int bufferLen = 0;
    /**
     * Capacity in bytes of byteBuffer, and so the largest video frame that can be reassembled; a
     * frame that would exceed it is dropped.
     */
    private final int BUFFER_MAX_SIZE = 300000;
    private boolean isConnect = false;
    /**
     * Written on the handler thread from each upload reply and polled by sendUploadWaitCallBack on
     * the uploading thread; uploadFile sets it to -1 before sending.
     */
    private int uploadCurrent = 0;//发送更新包服务器回应的的包序号
    /**
     * Guards each read and post through resultHandler, so setResultHandler cannot swap it between
     * the null check and the post.
     */
    private final Object lock = new Object();
    /**
     * Monitor that getFtpFilesWaitCallback waits on and the handler thread notifies when a listing
     * is complete.
     */
    private final Object ftpListLock = new Object();
    /**
     * Monitor that downloadFTPFile waits on; notified on completion, failure, a lost packet,
     * cancel or the -17 timeout.
     */
    private final Object ftpDownloadLock = new Object();
    /**
     * Accumulated FTP listing text; set to null while a list request is pending.
     */
    private String ftpList = "";
    private Handler resultHandler;
    /**
     * Direct buffer that collects video packets until the last packet of a frame arrives.
     */
    private ByteBuffer byteBuffer = ByteBuffer.allocateDirect(BUFFER_MAX_SIZE);

    public boolean isConnect() {
        return isConnect;
    }
    public LiveInterface getLiveListener() {
        return liveListener;
    }

    public void setLiveListener(LiveInterface liveListener) {
        this.liveListener = liveListener;
    }

    /**
     * Posting code reads resultHandler under the same lock, so a replacement takes effect between
     * posts, never during one.
     */
    public void setResultHandler(Handler resultHandler) {
        synchronized (lock) {
            this.resultHandler = resultHandler;
        }
    }

    /**
     * Handler on the private HandlerThread; it is handed to the parent as the communication
     * handler and also carries the -17 download timeout.
     */
    private Handler accessoryHandler;
    private FlyControlManager flyControlManager = FlyControlManager.getInstance();
    private TcpObservable tcpObservable = TcpObservable.getInstance(HyApplication.getAppContext());
    /**
     * Parses remote-ID payloads (command id 4) and reports results through the callback built in
     * the constructor.
     */
    private final RemoteIdDataManager remoteIdDataManager;

    /**
     * Fixed manufacturer string returned through the AccessoryInterface contract.
     */
    @Override
    public String getManufacturer() {
        return "HUIYUAN";
    }

    @Override
    public String getModel() {
        return "android.usbaoa";
    }

    /**
     * Returns the inherited version field, which the heartbeat case rebuilds from hardware,
     * software, RSSI, channel and pair flag.
     */
    @Override
    public String getVersion() {
        return version;
    }

    /**
     * Order matters: the handler thread must exist before it is passed to setCommunicationHandler,
     * and create is called only after that, with the application context.
     */
    public AccessoryUsbHelper() {
        tcpObservable.setAccessoryUsbHelper(this);
        initAccessoryHandler();
        setCommunicationHandler(accessoryHandler);
        AccessoryUsbHelper.this.create(HyApplication.getAppContext());
        // Callbacks forward location and basic-ID updates to onRemoteIdListener when one is set;
        // with no listener they are dropped.
        remoteIdDataManager = new RemoteIdDataManager(new RemoteIdDataManager.CallStatusBack() {
            @Override
            public void onStatusListener(LocationData locationData) {
                synchronized (this) {
                    if(onRemoteIdListener != null){
                        onRemoteIdListener.onUpdateRemoteIdStatus(locationData);
                    }
                }
            }

            @Override
            public void onUpdateBasic(Identification identification) {
                synchronized (this) {
                    if(onRemoteIdListener != null){
                        onRemoteIdListener.onUpdateRemoteId(identification.getUasId());
                    }
                }
            }
        });
    }

    private void initAccessoryHandler() {
        // Inbound messages are handled one at a time on this thread, so reassembly state such as
        // downloadLastPacket, byteBuffer and bufferLen is advanced by this single thread.
        HandlerThread accessoryHandlerThread = new HandlerThread("HeadPresenter.AccessoryHandlerThread");
        accessoryHandlerThread.start();
        accessoryHandler = new Handler(accessoryHandlerThread.getLooper(),
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Any code not matched below is forwarded unchanged, with its object, to
                        // resultHandler.
                        switch (msg.what) {
                            case -5:
                                break;
                            case -4:
                                break;
                            // On connect, mark connected, tell the UI with -6 and start a TCP
                            // thread for Config.SYS_PARAM_GET.
                            case -6://连接
                                isConnect = true;
                                synchronized (lock) {
                                    if (resultHandler != null) {
                                        resultHandler.sendEmptyMessage(-6);
                                    }
                                }
                                SendTcpUtil.startTcpThread(tcpObservable, Config.SYS_PARAM_GET, -1, 1000);
                                break;
                            case -2:
                                synchronized (lock) {
                                    if (resultHandler != null) {
                                        resultHandler.sendEmptyMessage(-2);
                                    }
                                }
                                break;
                            case -3://断开
                                // On disconnect, drop the cached heartbeat so pair state and
                                // version comparison start over, and notify TCP observers with a
                                // JsonInfo built from Config.MAX's ordinal.
                                isConnect = false;
                                usbAoaHeart = new USBAoaHeart();
                                tcpObservable.notify(new JsonInfo(Config.MAX.ordinal()));
                                synchronized (lock) {
                                    if (resultHandler != null) {
                                        resultHandler.sendEmptyMessage(-3);
                                    }
                                }
                                break;
                            case -8://心跳
                                USBAoaHeart tmpUsbAoaHeart = (USBAoaHeart) msg.obj;
                                // The pair flag is compared with the previous heartbeat before
                                // that heartbeat is replaced; a change is posted as -16 with the
                                // new heartbeat.
                                if (usbAoaHeart.getPairflag() != tmpUsbAoaHeart.getPairflag()) {
                                    synchronized (lock) {
                                        if (resultHandler != null) {
                                            resultHandler.obtainMessage(-16,
                                                    tmpUsbAoaHeart).sendToTarget();
                                        }
                                    }
                                }
                                // Heartbeats are compared by their toString text; only a change
                                // replaces the cache and rebuilds the version string, so an
                                // identical heartbeat leaves both untouched.
                                if (!usbAoaHeart.toString().equals(tmpUsbAoaHeart.toString())) {
                                    usbAoaHeart = tmpUsbAoaHeart;
                                    version = "hw(" + usbAoaHeart.getHwver() + ") sw(" + usbAoaHeart.getSwver() + ") rssi:" +
                                            usbAoaHeart.getWifirssi() + " channal:" + usbAoaHeart.getChannel() + " Pairflag:" + usbAoaHeart.getPairflag();
                                }

                                // Every heartbeat is still forwarded as -8, with the cached
                                // object, even when nothing changed.
                                synchronized (lock) {
                                    if (resultHandler != null) {
                                        resultHandler.obtainMessage(-8,
                                                usbAoaHeart).sendToTarget();
                                    }
                                }
                                break;
                            case -9://udp 包
                                USBAoaControl usbAoaControl = (USBAoaControl) msg.obj;
                                if (debug) {
                                    Log.i(TAG, "USBAoaControl：" + usbAoaControl.toString());
                                }
                                // The payload is dispatched by command id first, then the frame is
                                // also forwarded to the UI as -9.
                                unpackControlPact(usbAoaControl);
                                synchronized (lock) {
                                    if (resultHandler != null) {
                                        resultHandler.obtainMessage(-9,
                                                usbAoaControl).sendToTarget();
                                    }
                                }
                                break;
                            case -1:
                            {
                                byte[] byteArray = (byte[]) msg.obj;
                                int result = msg.arg1;
                            }
                            break;
                            case -10: {
                                USBAoaFileConnect usbAoaFileConnect = (USBAoaFileConnect) msg.obj;
                                usbAoaFileConnect.getRequestype();
                            }
                            break;
                            case -15: {
                                USBAoaStream usbAoaStream = (USBAoaStream) msg.obj;
                                if (debug) {
                                    Log.i(TAG, "MSG_WHAT_ACCESSORY_FILE_PROTOCOL " + usbAoaStream.toString());
                                }
                                // File-protocol frames drive FTP listing and download reassembly.
                                unpackFileProtocol(usbAoaStream);
                            }
                            break;
                            case -11: {
                                USBAoaStream usbAoaStream = (USBAoaStream) msg.obj;
                                if (debug) {
                                    Log.i(TAG, "MSG_WHAT_ACCESSORY_UPDATE_STREAM " + usbAoaStream.toString());
                                }
                                unpackStreamPact(usbAoaStream);
                                // The stream is released right after unpacking, so
                                // unpackStreamPact must copy anything it keeps, as byteBuffer.put
                                // does.
                                usbAoaStream.release();
                            }
                            break;
                            case -12:
                                synchronized (lock) {
                                    if (resultHandler != null) {
                                        resultHandler.obtainMessage(-12,
                                                msg.obj).sendToTarget();
                                    }
                                }
                                break;
                            case -13:
                                USBAoaStream usbAoaStream = (USBAoaStream) msg.obj;
                                if (debug) {
                                    Log.i(TAG, "MSG_WHAT_ACCESSORY_UPDATE_UPLOAD " + usbAoaStream.toString());
                                }
                                // An upload reply's packet number becomes uploadCurrent, which
                                // lets sendUploadWaitCallBack stop resending that packet.
                                uploadCurrent = usbAoaStream.getCurrentpacket();
                                synchronized (lock) {
                                    if (resultHandler != null) {
                                        resultHandler.obtainMessage(-13,
                                                usbAoaStream).sendToTarget();
                                    }
                                }
                                break;
                            case -17://下载超时
                                // Download watchdog: it fires when no download packet has pushed
                                // it back within 2000 ms, marks failure and wakes downloadFTPFile.
                                downloadResult = false;
                                synchronized (ftpDownloadLock) {
                                    ftpDownloadLock.notify();
                                }
                                break;
                            default:
                                synchronized (lock) {
                                    if (resultHandler != null) {
                                        resultHandler.obtainMessage(msg.what, msg.obj).sendToTarget();
                                    }
                                }
                                break;
                        }
                        return true;
                    }
                });
    }

    private void unpackControlPact(USBAoaControl usbAoaControl) {
        // The command id selects the destination; ids 0, 1 and 4 match the ids sendUdp assigns for
        // ports 19798, 19799 and 23333, and id 2 matches sendTcp.
        int usbPort = usbAoaControl.getCommandid();
        switch (usbPort) {
            case 0: {
                flyControlManager.usbUploadData2Fly(usbAoaControl.getPayload());
            }
            break;
            case 1: {
                flyControlManager.usbUploadData2Stable(usbAoaControl.getPayload());
            }
            break;
            case 2: {
                try {
                    // Encoding failures while parsing TCP text are logged, and the frame is
                    // otherwise ignored.
                    TCPDataUtil.checkTcpData(tcpObservable, usbAoaControl.getPayload(), usbAoaControl.getPayloadlen());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 3:
                //错误信息
                synchronized (lock) {
                    if (resultHandler != null) {
                        // Command id 3 carries text, decoded with the platform default charset and
                        // posted as -14.
                        resultHandler.obtainMessage(-14, new String(usbAoaControl.getPayload())).sendToTarget();
                    }
                }
                break;
            case 4: {
                // The payload is wrapped in RemoteIdInfo and its data handed to the data manager
                // with a fixed label and 0; results come back through the constructor's callback.
                RemoteIdInfo remoteIdInfo = new RemoteIdInfo(usbAoaControl.getPayload());
                remoteIdDataManager.processRemoteIdVendorIE("xxx", 0, remoteIdInfo.getData());
            }
            break;
            default:
                break;

        }
    }

    /**
     * Outcome read by downloadFTPFile after it wakes; failures, the timeout and cancel set it
     * false, and only a finished download sets it true.
     */
    private boolean downloadResult;
    /**
     * Caller-supplied handler that receives progress messages whose what is downloadMSG.
     */
    private Handler downloadHandler;
    private int downloadMSG;
    /**
     * Cache file that download packets are appended to before the finished file is copied to
     * downloadLocationPath.
     */
    private File cachePathFile;

    /**
     * Reassembles file-protocol replies: data type 1 is an FTP listing and type 3 a file download,
     * and packets are accepted only in order, each exactly one past downloadLastPacket.
     */
    private void unpackFileProtocol(USBAoaStream usbAoaStream) {
        byte[] buffer = usbAoaStream.getPayloadBytes();
        int type = usbAoaStream.getDatatype();
        switch (type) {
            case 1: {//获取列表
                // Packet 1 always starts a new listing and discards any earlier partial text.
                if (usbAoaStream.getCurrentpacket() == 1) {
                    downloadLastPacket = 1;
                    ftpList = new String(buffer);
                    if (usbAoaStream.getCurrentpacket() == usbAoaStream.getLastpacket()) {
                        // Single-packet listing: text up to and including the first newline is
                        // dropped, so "head\nline1\nline2" becomes "line1\nline2"; with no
                        // newline, indexOf gives -1 and the whole text is kept.
                        ftpList = ftpList.substring(ftpList.indexOf("\n") + 1);
                        if (debug) {
                            Log.i(TAG, "ftpListLock ftpList0:" + ftpList);
                        }
                        String[] result = ftpList.split("\n");
                        // With more than two lines, a last line that splits on whitespace into
                        // fewer than 9 fields is cut off, together with the newline before it.
                        if (result.length > 2) {
                            String[] lasts = result[result.length - 1].split("\\s+");
                            if (lasts.length < 9) {
                                ftpList = ftpList.substring(0, ftpList.lastIndexOf("\n"));
                            }
                        }
                        if (debug) {
                            Log.i(TAG, "ftpListLock ftpList1:" + ftpList);
                        }
                        synchronized (ftpListLock) {
                            ftpListLock.notify();
                        }
                    }
                } else {
                    //分包
                    if (usbAoaStream.getCurrentpacket() > downloadLastPacket) {
                        // Packets at or below downloadLastPacket are duplicates and are ignored;
                        // the next packet in order is appended, and a gap such as packet 4 after 2
                        // cancels the transfer.
                        if (usbAoaStream.getCurrentpacket() == downloadLastPacket + 1) {
                            downloadLastPacket = usbAoaStream.getCurrentpacket();
                            ftpList += new String(buffer);
                            // On completion, a multi-packet listing only has its first line
                            // dropped; the trailing-line check above runs for single packets only.
                            if (usbAoaStream.getCurrentpacket() == usbAoaStream.getLastpacket()) {
                                ftpList = ftpList.substring(ftpList.indexOf("\n") + 1);
                                if (debug) {
                                    Log.i(TAG, "ftpListLock ftpList1:" + ftpList);
                                }
                                synchronized (ftpListLock) {
                                    ftpListLock.notify();
                                }
                            }
                        } else {
                            if (debug) {
                                Log.i(TAG, "下载失败(中途丢帧)" + usbAoaStream.getCurrentpacket() + "," + downloadLastPacket);
                            }
                            // cancelDownload notifies ftpDownloadLock, not ftpListLock, so a
                            // pending list request returns when its 2000 ms wait ends.
                            cancelDownload();
                        }
                    }
                }
            }
            break;
            case 3: {//下载
                // Each download packet pushes a pending watchdog 2000 ms further out; once the
                // watchdog has fired or been removed, it is not re-armed here.
                if (accessoryHandler.hasMessages(-17)) {
                    accessoryHandler.removeMessages(-17);
                    accessoryHandler.sendEmptyMessageDelayed(-17, 2000);
                }
                //分包
                if (usbAoaStream.getCurrentpacket() == 0) {
                    //从0包开始
                    downloadLastPacket = 0;
                } else {
                    // Reached only for packets after 0; packet 0 just resets downloadLastPacket to
                    // 0 and writes nothing.
                    int currentPacket = usbAoaStream.getCurrentpacket();
                    // A last-packet value of -1 reports failure, and the payload then holds the
                    // error text.
                    if (usbAoaStream.getLastpacket() == -1) {
                        if (debug) {
                            Log.i(TAG, "下载失败：" + new String(usbAoaStream.getPayloadBytes()));
                        }
                        downloadResult = false;
                        synchronized (ftpDownloadLock) {
                            ftpDownloadLock.notify();
                        }
                    } else if (currentPacket > downloadLastPacket) {
                        // One progress message is sent for each in-order or out-of-order packet;
                        // duplicates send none.
                        Message message = downloadHandler.obtainMessage(downloadMSG);
                        if (currentPacket == downloadLastPacket + 1) {
                            // Chunks are appended to the cache file in arrival order, which is why
                            // the sequence check must pass before writing.
                            downloadLastPacket = currentPacket;
                            //写入本地
                            FileUtil.saveFile(buffer, 0, buffer.length, cachePathFile.getAbsolutePath(), true);
                            // Integer percent: packet 3 of 12 gives 25, and 12 of 12 gives 100,
                            // which triggers the copy to the target path.
                            int percent = usbAoaStream.getCurrentpacket() * 100 / usbAoaStream.getLastpacket();
                            if (percent == 100) {
                                if (debug) {
                                    Log.i(TAG, "下载成功，拷贝到目录");
                                }
                                //拷贝到目录
                                DevMountUtil.copyFile(cachePathFile.getAbsolutePath(), downloadLocationPath);
                                message.obj = new File(downloadLocationPath);
                                downloadResult = true;
                                // The watchdog is removed on completion so it cannot later
                                // overwrite downloadResult with false.
                                accessoryHandler.removeMessages(-17);
                                synchronized (ftpDownloadLock) {
                                    ftpDownloadLock.notify();
                                }
                            }
                            message.arg1 = percent;
                            message.arg2 = ftpDownloadId;
                        } else {
                            if (debug) {
                                Log.i(TAG, "下载失败(中途丢帧)" + currentPacket + "," + downloadLastPacket);
                            }
                            // An arg1 of -1 tells the caller's handler that the download failed.
                            message.arg1 = -1;
                            message.arg2 = ftpDownloadId;
                            cancelDownload();
                        }
                        downloadHandler.sendMessage(message);
                    }
                }
            }
            break;
        }
    }

    /**
     * Sequence number of the last accepted packet; listing and download reassembly share it.
     */
    private int downloadLastPacket;

    /**
     * 解包
     *
     * @param usbAoaStream
     */
    private void unpackStreamPact(USBAoaStream usbAoaStream) {
        // Data type 0 carries list or download replies, with the request id in byte 0, an error
        // code in byte 3 and content after a 6-byte prefix; type 1 carries video packets.
        int type = usbAoaStream.getDatatype();
        switch (type) {
            case 0x00: {
                byte[] buffer = usbAoaStream.getPayloadBytes();
                byte id = buffer[0];
                byte error = buffer[3];
                // The id byte is sign-extended before it is compared with the int ids, so only ids
                // in -128..127 can match.
                if (id == ftpListId) {
                    //获取的ftp列表
                    if(error == 0 && buffer.length > 6){
                        // Only a zero error with some content replaces ftpList; otherwise it stays
                        // null as getFtpFilesWaitCallback left it, and the waiter returns an empty
                        // list.
                        byte[] datas = new byte[buffer.length - 6];
                        System.arraycopy(buffer,6,datas,0,datas.length);
                        ftpList = new String(datas);
                    }
                    synchronized (ftpListLock) {
                        ftpListLock.notify();
                    }
                } else if (id == ftpDownloadId) {
                    Message message = downloadHandler.obtainMessage(downloadMSG);
                    // Bytes after the 6-byte prefix are appended to the cache file; this path
                    // makes no sequence check, and percent comes from the packet numbers as in the
                    // file protocol.
                    if (error == 0 && buffer.length > 6) {
                        //写入本地
                        FileUtil.saveFile(buffer, 6, buffer.length - 6, cachePathFile.getAbsolutePath(), true);
                        int percent = usbAoaStream.getCurrentpacket() * 100 / usbAoaStream.getLastpacket();
                        if (percent == 100) {
                            if (debug) {
                                Log.i(TAG, "下载成功，拷贝到目录");
                            }
                            //拷贝到目录
                            DevMountUtil.copyFile(cachePathFile.getAbsolutePath(), downloadLocationPath);
                            message.obj = new File(downloadLocationPath);
                            downloadResult = true;
                            accessoryHandler.removeMessages(-17);
                            synchronized (ftpDownloadLock) {
                                ftpDownloadLock.notify();
                            }
                        }
                        message.arg1 = percent;
                        message.arg2 = id;
                    } else {
                        if (debug) {
                            Log.i(TAG, "下载失败");
                        }
                        message.arg1 = -1;//代表失败
                        message.arg2 = id;
                        downloadResult = false;
                        synchronized (ftpDownloadLock) {
                            ftpDownloadLock.notify();
                        }
                    }
                    downloadHandler.sendMessage(message);
                }
            }
            break;
            case 0x01://图传的媒体流
            {
                // Packet 1 starts a new frame and discards any unfinished one.
                if (usbAoaStream.getCurrentpacket() == 1) {
                    byteBuffer.clear();
                    bufferLen = 0;
                }
                byte[] buffer = usbAoaStream.getPayloadBytes();
                // A null payload, or one that would overflow the 300000-byte buffer, drops the
                // frame collected so far.
                if (buffer == null || buffer.length > byteBuffer.remaining()) {
                    byteBuffer.clear();
                    bufferLen = 0;
                    break;
                }
                byteBuffer.put(buffer);
                // bufferLen sums the declared lengths, which can differ from the number of bytes
                // actually put.
                bufferLen += usbAoaStream.getDatalen();
                if (usbAoaStream.getCurrentpacket() == usbAoaStream.getLastpacket()) {
                    byteBuffer.flip();
                    if (debug) {
                        Log.i(TAG, "unpackStreamPact byteBuffer " + byteBuffer.remaining());
                    }
                    // Copies the smaller of bufferLen and the bytes in the buffer, never fewer
                    // than zero; three 1400-byte packets give a 4200-byte frame.
                    byte[] byteBufferBytes = new byte[Math.max(0, Math.min(bufferLen, byteBuffer.remaining()))];
                    byteBuffer.get(byteBufferBytes);
                    if (debug) {
                        Log.i(TAG, "unpackStreamPact " + liveListener);
                    }
                    if (liveListener != null) {
                        liveListener.onGetFrame(byteBufferBytes);
                    }
                    // The buffer is reset after delivery, ready for the next frame.
                    byteBuffer.clear();
                    bufferLen = 0;
                }
            }
            break;
        }
    }

    /**
     * Wraps data as a single-packet control frame with command id 2, addressed to
     * FlyControlManager.URL port 4646, and writes it; returns false only when packing yields null.
     */
    public boolean sendTcp(byte[] data) {
        if (debug) {
            Log.i(TAG, "sendTcp " + ConverterUtil.bytes2Hex(data));
        }
        USBAoaHead usbAoaHead = new USBAoaHead(1);
        USBAoaControl usbAoaControl = new USBAoaControl();
        usbAoaControl.setIpaddr(FlyControlManager.URL);
        usbAoaControl.setPort(4646);
        usbAoaControl.setIptype(0);
        usbAoaControl.setCommandid(2);
        usbAoaControl.setCurrentpacket(1);
        usbAoaControl.setLastpacket(1);
        usbAoaControl.setCrc16(0);
        usbAoaControl.setPayload(data);
        usbAoaControl.setPayloadlen(data.length);
        // Pack length is 41 plus the payload, so a 100-byte payload gives 141.
        usbAoaHead.setPackLength(41 + data.length);
        USBAoaFrame usbAoaFrame = new USBAoaFrame(usbAoaHead);
        usbAoaFrame.setUsbAoaControl(usbAoaControl);
        if (debug) {
            Log.i(TAG, "sendTcp by USB " + usbAoaFrame.toString());
        }
        byte[] sendBuffer = usbAoaFrame.packFrameData();
        if (sendBuffer == null)
            return false;
        write(sendBuffer);
        return true;
    }

    /**
     * Encodes the text with the platform default charset.
     */
    public boolean sendTcp(String data) {
        return sendTcp(data.getBytes());
    }

    /**
     * Builds the same single-packet control frame as sendTcp but with IP type 1 and the given
     * port; the port chooses the command id.
     */
    public boolean sendUdp(byte[] data, int port) {
        USBAoaHead usbAoaHead = new USBAoaHead(1);
        USBAoaControl usbAoaControl = new USBAoaControl();
        usbAoaControl.setIpaddr(FlyControlManager.URL);
        usbAoaControl.setPort(port);
        usbAoaControl.setIptype(1);
        // Ports other than these three leave the command id unset here.
        switch (port) {
            case 19798:
                usbAoaControl.setCommandid(0);
                break;
            case 19799:
                usbAoaControl.setCommandid(1);
                break;
            case 23333:
                usbAoaControl.setCommandid(4);
                break;
        }
        usbAoaControl.setCurrentpacket(1);
        usbAoaControl.setLastpacket(1);
        usbAoaControl.setCrc16(0);
        usbAoaControl.setPayload(data);
        usbAoaControl.setPayloadlen(data.length);
        usbAoaHead.setPackLength(41 + data.length);
        USBAoaFrame usbAoaFrame = new USBAoaFrame(usbAoaHead);
        usbAoaFrame.setUsbAoaControl(usbAoaControl);
        byte[] sendBuffer = usbAoaFrame.packFrameData();
        if (debug) {
            Log.i(TAG, "sendUDP by USB " + usbAoaFrame.toString());
        }
        if (sendBuffer == null)
            return false;
        write(sendBuffer);
        return true;
    }

    /**
     * 取消操作
     */
    public void cancelDownload() {
        // Marks failure and wakes downloadFTPFile; the handler thread also calls this when a
        // listing packet is skipped or a download packet is out of order.
        downloadResult = false;
        downloading = false;
        synchronized (ftpDownloadLock) {
            ftpDownloadLock.notify();
        }
    }

    /**
     * USB连接服务器标示
     *
     * @param type
     * @param ip
     * @return
     */
    public boolean connectFileOrStream(int type, String ip) {
        // Sends a file-connect frame whose payload is the bytes of ip; the pack length is 0x15
        // plus the payload length.
        USBAoaHead usbAoaHead = new USBAoaHead(2);
        USBAoaFileConnect usbAoaFileConnect = new USBAoaFileConnect(type);
        usbAoaFileConnect.setPayload(ip.getBytes());
        usbAoaHead.setPackLength(0x15 + usbAoaFileConnect.getPayloadlen());
        USBAoaFrame usbAoaFrame = new USBAoaFrame(usbAoaHead);
        usbAoaFrame.setUsbAoaFileConnect(usbAoaFileConnect);
        byte[] sendBuffer = usbAoaFrame.packFrameData();
        if (debug) {
            Log.i(TAG, "connectFileOrStream by USB " + usbAoaFrame.toString());
        }
        if (sendBuffer == null)
            return false;
        write(sendBuffer);
        return true;
    }

    /**
     * 发送包
     *
     * @param currentPacket
     * @param lastPacket
     * @param dataLen
     * @param data
     * @return
     */
    public synchronized boolean sendUpload(int type, int currentPacket, int lastPacket, int dataLen, byte[] data) {
        // Synchronized so packets from concurrent callers are framed and written one at a time; a
        // progress text is posted as -7 before the write, and the write's result is returned.
        USBAoaHead usbAoaHead = new USBAoaHead(4);
        USBAoaStream usbAoaStream = new USBAoaStream();
        usbAoaStream.setDatatype(type);
        usbAoaStream.setCurrentpacket(currentPacket);
        usbAoaStream.setLastpacket(lastPacket);
        usbAoaStream.setDatalen(dataLen);
        usbAoaStream.setPayloadBytes(data);
        // Pack length is 0x0d + 0x10 + data length, so 15360 data bytes give 15389.
        usbAoaHead.setPackLength(0x0d + 0x10 + usbAoaStream.getDatalen());
        USBAoaFrame usbAoaFrame = new USBAoaFrame(usbAoaHead);
        usbAoaFrame.setUsbAoaStream(usbAoaStream);
        byte[] sendBuffer = usbAoaFrame.packFrameData();
        if (sendBuffer == null) {
            return false;
        }
        synchronized (lock) {
            if (resultHandler != null) {
                resultHandler.obtainMessage(-7,
                        currentPacket + "/" + lastPacket + "  len:" + dataLen).sendToTarget();
            }
        }
        return write(sendBuffer);
    }

    private boolean sendUploadWaitCallBack(int type, int currentPacket, int lastPacket, int dataLen, byte[] data) {
        // Resends the same packet every 20 ms until the handler thread sets uploadCurrent to at
        // least currentPacket; returns false only if a send fails, so it keeps waiting as long as
        // no such reply arrives.
        while (currentPacket > uploadCurrent) {
            if (sendUpload(type, currentPacket, lastPacket, dataLen, data)) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Payload size of each upload packet: 15360 bytes.
     */
    private final int BUFFER_SIZE = 1024 * 15;//15KB

    /**
     * 上传文件
     * 发包等待回调写法
     *
     * @param path
     */
    public synchronized void uploadFile(int type, String path, ProgressStreamListener listener, ProgressStreamInfo info, String header) {
        // A missing file is reported with listener code 3 and a text posted to resultHandler.
        File file = new File(path);
        if (!file.exists()) {
            if (listener != null) {
                listener.onProgress(3, info);
            }
            synchronized (lock) {
                if (resultHandler != null) {
                    resultHandler.obtainMessage(-7,
                            "本地文件不存在").sendToTarget();
                }
            }
            return;
        }
        long fileLen = file.length();
        if (info != null) {
            info.setTotal(fileLen);
        }
        //包的最大数
        int bufferPacketLastPacket = (int) Math.ceil(fileLen * 1f / BUFFER_SIZE);
        // Packet count is ceil(length / 15360), so 40000 bytes give 3 packets; setting
        // uploadCurrent to -1 lets packet 0, the header, be sent and acknowledged.
        uploadCurrent = -1;
        synchronized (lock) {
            if (resultHandler != null) {
                resultHandler.obtainMessage(-7,
                        "总大小：" + fileLen + "; 总包数：" + bufferPacketLastPacket).sendToTarget();
            }
        }
        //当前包序号
        int bufferPacketCurrentPacket = 1;
        int bufferCurrent = 0;//当前可用的字节数
        byte[] bufferPacket = new byte[BUFFER_SIZE];//当前的缓冲区
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The optional header goes out as packet 0, before any file data.
            if (header != null) {
                byte[] data = header.getBytes();
                sendUploadWaitCallBack(type, 0, bufferPacketLastPacket, data.length, data);
            }
            // The file is read in 1024-byte chunks and packed into 15360-byte packets, so a full
            // packet normally takes 15 reads.
            byte[] bysK = new byte[1024];
            int len;
            long current = 0;
            while ((len = fileInputStream.read(bysK)) != -1) {
                int offset = 0;
                // Only a short read leaves bufferCurrent off a 1024 boundary; the chunk is then
                // split, so with bufferCurrent 15000 and len 1024, 360 bytes finish the packet and
                // 664 carry into the next one.
                if (bufferCurrent + len > BUFFER_SIZE) {
                    //超出包大小限制
                    int rightLen = BUFFER_SIZE - bufferCurrent;
                    System.arraycopy(bysK, 0, bufferPacket, bufferCurrent, rightLen);
                    len = len - rightLen;
                    offset = rightLen;
                    // Progress advances by whole packets, and listener code 5 reports it before
                    // the packet is sent.
                    current += BUFFER_SIZE;
                    if (listener != null && info != null) {
                        info.setSize(current);
                        listener.onProgress(5, info);
                    }
                    boolean sent = sendUploadWaitCallBack(type,
                            bufferPacketCurrentPacket,
                            bufferPacketLastPacket,
                            BUFFER_SIZE,
                            bufferPacket);
                    if (!sent)
                        return;
                    bufferPacketCurrentPacket++;
                    bufferCurrent = 0;
                    // Nothing of the chunk remains when it exactly finished the packet.
                    if (len <= 0)
                        continue;
                }
                //拷贝给bufferPacket
                System.arraycopy(bysK, offset, bufferPacket, bufferCurrent, len);
                // When the buffer becomes exactly full, the packet is sent at once and the buffer
                // restarts at 0.
                bufferCurrent += len;
                //等于包大小限制
                if (bufferCurrent == BUFFER_SIZE) {
                    current += bufferCurrent;
                    if (listener != null && info != null) {
                        info.setSize(current);
                        listener.onProgress(5, info);
                    }
                    boolean sent = sendUploadWaitCallBack(type,
                            bufferPacketCurrentPacket,
                            bufferPacketLastPacket,
                            bufferCurrent,
                            bufferPacket);
                    if (!sent)
                        return;
                    bufferPacketCurrentPacket++;
                    bufferCurrent = 0;
                }
            }
            // The last partial packet is copied into an array of its exact size, so stale bytes
            // from earlier packets are not sent.
            if (bufferCurrent > 0) {
                //当前还有包,但未满buffer
                current += bufferCurrent;
                if (listener != null && info != null) {
                    info.setSize(current);
                    listener.onProgress(5, info);
                }
                byte[] tempData = new byte[bufferCurrent];
                System.arraycopy(bufferPacket, 0, tempData, 0, bufferCurrent);
                boolean sent = sendUploadWaitCallBack(type,
                        bufferPacketCurrentPacket,
                        bufferPacketLastPacket,
                        bufferCurrent,
                        tempData);
                if (!sent)
                    return;
            }
            // Listener code 4 signals completion; the stream is closed again in finally, which has
            // no effect on an already closed FileInputStream.
            fileInputStream.close();
            if (resultHandler != null) {
                resultHandler.obtainMessage(-7,
                        "本地文件上传结束").sendToTarget();
            }
            if (listener != null && info != null) {
                info.setSize(current);
                listener.onProgress(4, info);
            }
        } catch (IOException e) {
            // Read errors are reported with listener code 3 and a text posted to resultHandler.
            e.printStackTrace();
            if (listener != null && info != null) {
                listener.onProgress(3, info);
            }
            synchronized (lock) {
                if (resultHandler != null) {
                    resultHandler.obtainMessage(-7,
                            "本地文件读取失败").sendToTarget();
                }
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 连接FTP
     */
    private boolean connectFTP(int type, int requestType, String host, String user, String password) {
        USBAoaHead usbAoaHead = new USBAoaHead(2);
        USBAoaFileConnect usbAoaFileConnect = new USBAoaFileConnect(type);
        // Builds "i::host::user::password" and then replaces its first byte with requestType, so
        // requestType 2 makes that byte 0x02; the result is sent as a file-connect frame of the
        // given type.
        String string = "i::" + host + "::" + user + "::" + password;
        byte[] data = string.getBytes();
        // first byte carries the request type
        data[0] = (byte) requestType;
        usbAoaFileConnect.setPayload(data);
        usbAoaHead.setPackLength(0x15 + usbAoaFileConnect.getPayloadlen());
        USBAoaFrame usbAoaFrame = new USBAoaFrame(usbAoaHead);
        usbAoaFrame.setUsbAoaFileConnect(usbAoaFileConnect);
        byte[] sendBuffer = usbAoaFrame.packFrameData();
        if (sendBuffer == null)
            return false;
        return write(sendBuffer);
    }

    /**
     * Synchronized so only one listing runs at a time; it sends a list request for folder and
     * waits up to 2000 ms for the handler thread to fill ftpList.
     */
    public synchronized List<FTPFile> getFtpFilesWaitCallback(int listId, String user, String password, String folder) {
        List<FTPFile> ftpFileList = new ArrayList<>();
        // Clearing ftpList lets a timeout be told apart from a reply; ftpListId is the id that
        // type-0 stream replies are matched against.
        ftpList = null;
        ftpListId = listId;
        try {
            synchronized (ftpListLock) {
                downloading = true;
                // The request is sent while ftpListLock is held, so the handler thread's notify
                // cannot run until wait has released the lock, and an early reply is not missed.
                getFileOrDirectory(0, folder);
                ftpListLock.wait(2000);
                if (debug) {
                    Log.i(TAG, "ftpListLock lock wait end" + ftpListLock);
                }
                downloading = false;
                if (ftpList != null && !ftpList.isEmpty()) {
                    DefaultFTPFileEntryParserFactory defaultFTPFileEntryParserFactory = new DefaultFTPFileEntryParserFactory();
                    // Each line is parsed as a UNIX-style listing entry by Apache Commons Net;
                    // lines it cannot parse come back null and are skipped.
                    FTPFileEntryParser ftpFileEntryParser = defaultFTPFileEntryParserFactory.createFileEntryParser("UNIX");
                    String[] result = ftpList.split("\n");
                    for (String eachFile : result) {
                        FTPFile ftpFile = ftpFileEntryParser.parseFTPEntry(eachFile);
                        if (ftpFile != null) {
                            ftpFileList.add(ftpFile);
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Empty on timeout, an empty reply or interruption.
        return ftpFileList;
    }

    private int ftpListId;
    private int ftpDownloadId;
    private String downloadLocationPath;

    /**
     * 下载FTP文件文件到指定文件夹内文件
     *
     * @param listId
     * @param user
     * @param password
     * @param folder
     * @param downloadPath
     * @param fileName
     */
    public boolean downloadFTPFile(int listId, String user, String password, String folder, String downloadPath, String fileName, Handler handler, int msg) {
        // ftpDownloadId is matched against type-0 replies; downloadHandler and downloadMSG receive
        // progress with arg1 as a percent or -1 and arg2 as the id.
        ftpDownloadId = listId;
        downloadHandler = handler;
        downloadMSG = msg;
        //初始化结果，便于多次实例
        downloadResult = false;
        // The cache directory is emptied, and the file is rebuilt there from appended packets
        // before being copied to downloadPath.
        DevMountUtil.cleanLocalDirectory(new File(DevMountUtil.getCacheDir()));
        cachePathFile = new File(DevMountUtil.getCacheDir() + "/" + fileName);
        downloadLocationPath = downloadPath;
        downloading = true;
        // Request type 2 starts the download; the watchdog is armed next, so a silent accessory
        // ends the wait after 2000 ms.
        getFileOrDirectory(2, folder);
        try {
            accessoryHandler.sendEmptyMessageDelayed(-17, 2000);
            synchronized (ftpDownloadLock) {
                // Waits with no timeout of its own; completion, failure, cancel or the -17
                // watchdog must notify.
                ftpDownloadLock.wait();
            }
            downloading = false;
            // True only if the last packet arrived and the copy step ran.
            return downloadResult;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 上传文件到指定文件夹内文件
     *
     * @param requestType
     * @param host
     * @param user
     * @param password
     * @param uploadPath
     */
    public void uploadFTPFile(int requestType, String host, String user, String password,
                              String uploadPath,
                              ProgressStreamListener listener,
                              ProgressStreamInfo info) {
        // File-connect type 3 is sent first, then 50 ms pass before the file is streamed as upload
        // packets of type 0 with no header.
        connectFTP(3, requestType, host, user, password);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        uploadFile(0, uploadPath, listener, info, null);
    }
}
