/*
 * Moves files between the app and a remote FTP server, either directly over TCP with Apache
 * Commons Net or, when AccessoryUsbHelper reports a connection, by handing the request to that
 * helper with a rolling request id. Every direct operation runs openConnect, works with the one
 * shared ftpClient, then runs closeConnect, so operations must not overlap on it. Uploads report
 * stage codes to a ProgressStreamListener. Downloads report a percentage to an Android Handler in
 * Message.arg1, with the caller's id in arg2. Direct downloads go through downloadAndProcess,
 * which streams the file, checks the byte count against the listed size and stops when
 * cancelDownload sets the cancelled flag.
 */
package com.hy.syma.ota;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hy.syma.model.ProgressStreamInfo;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.DevMountUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Singleton around one shared FTPClient. When the USB accessory reports a connection, each
 * operation goes through AccessoryUsbHelper. Otherwise it opens its own FTP session and closes it
 * afterwards. List, delete, find, download and the upload to an IP hold the instance lock around
 * that open/close, because they all use the same client.
 */
public class FtpManager {
    private static final String TAG = "FtpManager";
    private static final boolean debug = true;

    /**
     * The single client every direct-path method uses; each operation connects and disconnects it,
     * so no session is kept between calls.
     */
    private FTPClient ftpClient;
    private AccessoryUsbHelper accessoryUsbHelper;
    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static FtpManager ftpManager;
    private int serverPort = 21;
    private String userName = "HY819";
    private String password = "FTP_PASSWORD_PLACEHOLDER";
    /**
     * Read from the syma.drone system property, with a fixed address as fallback;
     * uploadSingleFileToIP replaces it only for the length of its own upload.
     */
    private String hostName;
    private Context context;
    /**
     * Rolling request id for USB requests: it is incremented before each use and wraps to 0 after
     * 0xFF, so 255 becomes 256 and then 0, and ids stay in 0..255.
     */
    private int id;
    /**
     * Volatile so that a cancelDownload call from another thread is seen by the read loop in
     * downloadAndProcess, which clears it when a transfer starts.
     */
    private volatile boolean cancelled;

    /**
     * downloadAndProcess returns only Download_New_Success or Download_New_Failed; the other
     * values are not produced here.
     */
    public enum DownloadStatus {
        Remote_File_Noexist, // 远程文件不存在

        Local_Bigger_Remote, // 本地文件大于远程文件

        Download_From_Break_Success, // 断点下载文件成功

        Download_From_Break_Failed, // 断点下载文件失败

        Download_New_Success, // 全新下载文件成功

        Download_New_Failed, // 全新下载文件失败
    }

    public FtpManager(Context context) {
        this.context = context;
        hostName = System.getProperty("syma.drone", "192.168.100.1");
        ftpClient = new FTPClient();
        accessoryUsbHelper = AccessoryUsbHelper.getInstance();
    }

    /**
     * Synchronized so that two first callers cannot build two instances; only the context from the
     * first call is kept, and later arguments are ignored.
     */
    public static synchronized FtpManager getInstance(Context context) {
        if (ftpManager == null) {
            ftpManager = new FtpManager(context);
        }
        return ftpManager;
    }

    /**
     * Direct-path listener stages: 2 after connecting, then 4 if storeFile succeeded or 3 if it
     * returned false, then 0 after closing. A failed connection reports 1 and rethrows. This
     * method does not take the instance lock itself.
     */
    public void uploadSingleFile(File localFile, String remotePath, String remoteFileName, ProgressStreamListener listener) throws IOException {

        if (accessoryUsbHelper.isConnect()) {
            uploadSingleFileByUSB(localFile, remotePath, remoteFileName, listener);
        } else {
            uploadBeforeOperate(remotePath, listener);
            ProgressStreamInfo streamInfo = new ProgressStreamInfo(localFile);
            boolean upload = uploadingSingle(localFile, remoteFileName, listener, streamInfo);
            if (upload) {
                listener.onProgress(4, streamInfo);
            } else {
                listener.onProgress(3, streamInfo);
            }
            uploadAfterOperate(listener);
        }
    }

    /**
     * Does nothing when the accessory is not connected; the remote target is remotePath + "/" +
     * remoteFileName, and progress reaches the listener through the helper using streamInfo.
     */
    public void uploadSingleFileByUSB(File localFile, String remotePath, String remoteFileName, ProgressStreamListener listener) throws IOException {

        ProgressStreamInfo streamInfo = new ProgressStreamInfo(localFile);
        if (accessoryUsbHelper.isConnect()) {
            id++;
            if (id > 0xFF) {
                id = 0;
            }
            int rid = id;
            accessoryUsbHelper.uploadFTPFile(rid, userName, password, remotePath + "/" + remoteFileName,
                    localFile.getAbsolutePath(), listener, streamInfo);
        }
    }

    /**
     * Sends the same stage codes as the direct path of uploadSingleFile, but always over TCP, even
     * when the USB accessory is connected.
     */
    public synchronized void uploadSingleFileToIP(String ip, File localFile, String remotePath, String remoteFileName, ProgressStreamListener listener) throws IOException {
        // hostName is switched to ip for this upload, under the instance lock, and restored to
        // the default however the steps below end.
        hostName = ip;
        try {
            uploadBeforeOperate(remotePath, listener);
            ProgressStreamInfo streamInfo = new ProgressStreamInfo(localFile);
            boolean upload = uploadingSingle(localFile, remoteFileName, listener, streamInfo);
            if (upload) {
                listener.onProgress(4, streamInfo);
            } else {
                listener.onProgress(3, streamInfo);
            }
            uploadAfterOperate(listener);
        } finally {
            hostName = System.getProperty("syma.drone", "192.168.100.1");
        }
    }

    /**
     * 上传单个文件.
     *
     * @param remoteFileName RemoteFileName,
     *                       设置保存的文件的名称.如果参数只是文件名，那么文件上传到当前目录。
     */
    private boolean uploadingSingle(File localFile, String remoteFileName, ProgressStreamListener listener, ProgressStreamInfo streamInfo) throws IOException {
        // The file stream is wrapped in ProgressInputStream, so every read that storeFile makes
        // drives the listener. The name is resolved against the working directory set by
        // uploadBeforeOperate, and false means the server refused the store.
        boolean flag = false;
        BufferedInputStream inputStream = new BufferedInputStream(
                new FileInputStream(localFile));
        ProgressInputStream progressInput = new ProgressInputStream(inputStream, listener, streamInfo);
        flag = ftpClient.storeFile(remoteFileName, progressInput);
        inputStream.close();
        return flag;
    }

    /**
     * The order matters: connect, then set stream mode, then create the directory and change into
     * it, so that the relative name given to storeFile lands inside remotePath.
     */
    private void uploadBeforeOperate(String remotePath, ProgressStreamListener listener) throws IOException {
        try {
            openConnect();
            listener.onProgress(2, null);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onProgress(1, null);
            // the upload does not go on without a connection
            throw e;
        }
        ftpClient.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);

        // 更改工作路径
        ftpClient.makeDirectory(remotePath);
        ftpClient.changeWorkingDirectory(remotePath);
    }

    /**
     * The connection is closed before stage 0 is reported, so listeners see 0 only after the
     * session has ended.
     */
    private void uploadAfterOperate(ProgressStreamListener listener) throws IOException {
        this.closeConnect();
        listener.onProgress(0, null);
    }

    /**
     * Over USB the list comes from listFilesByUSB unchanged. On the direct path the listing array
     * is copied into a new list, so an empty directory gives an empty list, not null.
     */
    public List<FTPFile> listFiles(String remotePath) throws IOException {
        synchronized (this) {
            Log.i(TAG, "listFiles remotePath:" + remotePath);
            List<FTPFile> list = null;
            if (accessoryUsbHelper.isConnect()) {
                list = listFilesByUSB(remotePath);
            } else {
                openConnect();

                list = new ArrayList<>();
                FTPFile[] files = ftpClient.listFiles(remotePath);
                for (FTPFile file : files) {
                    Log.i(TAG, "remotePath:" + remotePath + ";   file:" + file.getName());
                    list.add(file);
                }
                closeConnect();
            }

            Log.i(TAG, "listFiles end");
            return list;
        }
    }

    /**
     * Returns null when the accessory is not connected; otherwise it spends one request id and
     * returns the helper's list for remotePath. Callers that already hold the lock re-enter it
     * without blocking.
     */
    public synchronized List<FTPFile> listFilesByUSB(String remotePath) throws IOException {
        List<FTPFile> list = null;
        if (accessoryUsbHelper.isConnect()) {
            id++;
            if (id > 0xFF)
                id = 0;
            int rid = id;
            list = accessoryUsbHelper.getFtpFilesWaitCallback(rid, userName, password, remotePath);
        }
        return list;
    }

    /**
     * 删除一个文件.
     */
    public void deleteFile(String remotePath, String pathname) throws IOException {
        synchronized (this) {
            openConnect();
            // 更改工作路径
            ftpClient.changeWorkingDirectory(remotePath);

            ftpClient.deleteFile(pathname);
            closeConnect();
        }
    }

    /**
     * 查找文件是否存在，第一个同名文件大小为5630时返回null
     *
     * @param remotePath remotePath
     * @param fileName   fileName
     * @return FTPFile
     * @throws IOException
     */
    public FTPFile findFile(String remotePath, String fileName) throws IOException {
        synchronized (this) {
            openConnect();
            FTPFile ftpFile = null;
            FTPFile[] files = ftpClient.listFiles(remotePath);
            for (FTPFile file : files) {
                Log.i(TAG, "file:" + file.getName() + "; file.getSize():" + file.getSize());
                if (file.getName().equals(fileName)) {
                    if (file.getSize() != 5630) {
                        ftpFile = file;
                    }
                    break;
                }
            }
            closeConnect();
            return ftpFile;
        }
    }


    /**
     * 从ftp服务器上下载指定文件.
     *
     * @param id         mediaId 为-1时 代表即时的非延时拍摄模式
     * @param remotePath 远程文件路径
     * @param fileName   文件名
     * @param localPath  本地路径
     * @param backhander 下载进度handler
     * @throws IOException
     */
    public boolean download(int id, String remotePath, String fileName, String localPath, Handler backhander, int what) throws IOException {
        synchronized (this) {
            boolean downloadStatus = false;
            Log.i(TAG, "download id:" + id + "; remotePath:" + remotePath + "; localPath:" + localPath + "; fileName:" + fileName);
            // 下载单个文件
            if (accessoryUsbHelper.isConnect()) {
                downloadStatus = downloadByUSB(id, remotePath, fileName, localPath, backhander, what);
            } else {
                openConnect();

                Log.i(TAG, "remotePath:" + remotePath + "; localPath:" + localPath);
                // 更改工作路径
                ftpClient.changeWorkingDirectory(remotePath);
                // 列出该目录下所有文件
                FTPFile[] files = ftpClient.listFiles();
                // 遍历所有文件找到指定需要下载的文件
                for (FTPFile file : files) {
                    // 根据文件名找到指定文件
                    if (file.getName().equals(fileName)) {
                        // Emptying the cache first means downloadAndProcess always does a fresh
                        // transfer, instead of taking a leftover file with the same name as
                        // already complete.
                        DevMountUtil.cleanLocalDirectory(new File(DevMountUtil.getCacheDir()));
                        // 先下载到缓存目录
                        File downFile = new File(DevMountUtil.getCacheDir() + "/" + fileName);
                        // 开始下载到本地
                        if (!file.isDirectory()) {
                            downloadStatus = file.getSize() > 100
                                    && downloadAndProcess(id, downFile, file, backhander, what) == DownloadStatus.Download_New_Success;
                        }
                        // 下载成功后，把缓存文件复制到指定目录
                        if (downloadStatus) {
                            // The copy happens only after a full download, so localPath never
                            // receives a partial file.
                            DevMountUtil.copyFile(downFile.getAbsolutePath(), localPath + "/" + fileName);
                        }
                    }
                }
                closeConnect();
            }
            Log.i(TAG, "download end");
            return downloadStatus;
        }
    }

    /**
     * A negative id means "use the rolling id": with id -1 and this.id at 255, the request goes
     * out as 0. A non-negative id is passed through as the request id. Returns false when the
     * accessory is not connected.
     */
    public synchronized boolean downloadByUSB(int id, String remotePath, String fileName, String localPath, Handler backhander, int what) {
        Log.i(TAG, "downloadByUSB remotePath:" + remotePath + "; localPath:" + localPath);
        boolean downloadStatus = false;
        if (accessoryUsbHelper.isConnect()) {
            // 未指定id时使用自增的请求id
            if (id < 0) {
                this.id++;
                if (this.id > 0xFF) {
                    this.id = 0;
                }
                id = this.id;
            }
            int rid = id;
            downloadStatus = accessoryUsbHelper.downloadFTPFile(rid, userName, password, remotePath + "/" + fileName,
                    localPath + "/" + fileName, fileName, backhander, what);
        }
        return downloadStatus;
    }

    /**
     * 取消文件下载
     */
    public void cancelDownload() {
        if (accessoryUsbHelper.isConnect()) {
            accessoryUsbHelper.cancelDownload();
        } else {
            cancelled = true; // Wi-Fi: downloadAndProcess stops reading and drops the partial file
        }
    }

    /**
     * 从ftp服务器上下载指定路径最近的一个jpg文件放到localPath下
     *
     * @param remotePath 远程文件路径
     * @param localPath  本地路径
     * @param backhander 下载进度handler
     * @return 下载的文件名；与lastFileName相同时返回""
     * @throws IOException
     */
    public String downloadLast(String lastFileName, String remotePath, String localPath, Handler backhander, int what) throws IOException {
        synchronized (this) {
            Log.i(TAG, "downloadLast remotePath:" + remotePath + "; localPath:" + localPath);
            String fileName = "";
            if (accessoryUsbHelper.isConnect()) {
                fileName = downloadLastByUSB(lastFileName, remotePath, localPath, backhander, what);
            } else {
                openConnect();
                Log.i(TAG, "remotePath:" + remotePath + "; localPath:" + localPath);
                // 更改工作路径
                ftpClient.changeWorkingDirectory(remotePath);
                // 列出该目录下所有文件
                FTPFile files[] = ftpClient.listFiles();
                FTPFile lastFile = null;
                boolean downloadStatus = false;
                int end = -1;
                for (int i = files.length - 1; i >= 0; i--) {
                    String tmpName = files[i].getName();
                    Log.i(TAG, "ftp File:" + tmpName);
                    // contains, not endsWith, so a name such as x.jpg.tmp is also picked.
                    if (isPlainFileName(tmpName) && (tmpName.contains(".jpg") || tmpName.contains(".JPG"))) {
                        end = i;
                        break;
                    }
                }
                if (end >= 0) {
                    Log.i(TAG, "lastName:" + lastFileName + "; name:" + files[end].getName());
                    if (lastFileName != null && lastFileName.equals(files[end].getName())) {
                        fileName = "";
                    } else {
                        lastFile = files[end];
                        // 根据需要将文件下载保存到本地目录
                        File downFile = new File(localPath + "/" + files[end].getName());
                        long lRemoteSize = files[end].getSize();
                        if (lRemoteSize > 0) {
                            DownloadStatus status = downloadAndProcess(0, downFile, lastFile, backhander, what);
                            if (status != DownloadStatus.Download_New_Success) {
                                downloadStatus = false;
                            } else {
                                downloadStatus = true;
                            }
                        }
                        closeConnect();
                        if (downloadStatus) {
                            fileName = downFile.getName(); // 返回下载文件名
                        } else {
                            fileName = null;
                        }
                    }
                } else {
                    closeConnect();
                    fileName = null;
                }
            }
            return fileName;
        }
    }

    /**
     * Unlike downloadLast, this never returns null: it returns "" when the newest jpg matches
     * lastFileName, when the download fails, or when the accessory is not connected. It uses two
     * request ids, one for the listing and one inside downloadByUSB(-1); from id 10 those are 11
     * and 12.
     */
    public synchronized String downloadLastByUSB(String lastFileName, String remotePath, String localPath, Handler backhander, int what) {
        Log.i(TAG, "remotePath:" + remotePath + "; localPath:" + localPath);
        String fileName = "";
        if (accessoryUsbHelper.isConnect()) {
            id++;
            if (id > 0xFF) {
                id = 0;
            }
            int rid = id;
            List<FTPFile> files = accessoryUsbHelper.getFtpFilesWaitCallback(rid, userName, password, remotePath);
            int end = -1;
            for (int i = files.size() - 1; i >= 0; i--) {
                String tmpName = files.get(i).getName();
                Log.i(TAG, "ftp File:" + tmpName);
                if (isPlainFileName(tmpName) && (tmpName.contains(".jpg") || tmpName.contains(".JPG"))) {
                    end = i;
                    break;
                }
            }
            if (end >= 0) {
                Log.i(TAG, "lastName:" + lastFileName + "; name:" + files.get(end).getName());
                if (lastFileName != null && lastFileName.equals(files.get(end).getName())) {
                    fileName = "";
                } else {
                    // 根据需要将文件下载保存到本地目录
                    File downFile = new File(localPath + "/" + files.get(end).getName());
                    if (downloadByUSB(-1, remotePath, files.get(end).getName(), localPath, backhander, what)) {
                        fileName = downFile.getName(); // 返回下载文件名
                    }
                }
            }
        }
        return fileName;
    }

    /**
     * Rejects null, empty, "." and "..", and any name containing / or \, so joining the name to
     * localPath adds exactly one path segment.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
    }

    /**
     * 从ftp服务器上下载一个文件到本地
     *
     * @param downFile   本地文件
     * @param remoteFile 远程文件
     * @return boolean
     * @throws IOException
     */
    private boolean downloadSingle(File downFile, FTPFile remoteFile) throws IOException {
        boolean flag = false;
        OutputStream os = new FileOutputStream(downFile);
        flag = ftpClient.retrieveFile(downFile.getName(), os);
        os.close();

        return flag;
    }


    /**
     * Steps: set UTF-8 control encoding and a 2 s connect timeout, connect, and check the reply;
     * then log in and check again. Any reply outside 2xx disconnects and throws IOException. After
     * that, the parser is configured from the server system type, and passive mode and binary type
     * are set. Every call must be paired with closeConnect.
     */
    public void openConnect() throws IOException {
        ftpClient.setControlEncoding("UTF-8");
        ftpClient.setConnectTimeout(2 * 1000);
        // 连接
        ftpClient.connect(hostName, serverPort);
        // 判断ftp是否可用
        int reply = ftpClient.getReplyCode();
        Log.i(TAG, "connect reply:" + reply);
        if (!FTPReply.isPositiveCompletion(reply)) {
            ftpClient.disconnect();
            throw new IOException("connect fail: " + reply);
        }

        // 登录
        ftpClient.login(userName, password);
        reply = ftpClient.getReplyCode();

        if (!FTPReply.isPositiveCompletion(reply)) {
            ftpClient.disconnect();
            throw new IOException("connect fail: " + reply);
        }

        // Only the first word of the SYST reply is used, so "UNIX Type: L8" configures the client
        // for "UNIX".
        FTPClientConfig conf = new FTPClientConfig(ftpClient.getSystemType().split(" ")[0]);
        conf.setServerLanguageCode("zh");
        ftpClient.configure(conf);

        ftpClient.enterLocalPassiveMode();
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
    }

    /**
     * Runs the same connect, login and configure steps as openConnect, with the same timeout and
     * reply checks, against hostName.
     */
    public void openConnectByUSB() throws IOException {
        ftpClient.setControlEncoding("UTF-8");
        ftpClient.setConnectTimeout(2 * 1000);
        // 连接
        ftpClient.connect(hostName, serverPort);
        // 判断ftp是否可用
        int reply = ftpClient.getReplyCode();
        Log.i(TAG, "connect reply:" + reply);
        if (!FTPReply.isPositiveCompletion(reply)) {
            ftpClient.disconnect();
            throw new IOException("connect fail: " + reply);
        }

        // 登录
        ftpClient.login(userName, password);
        reply = ftpClient.getReplyCode();

        if (!FTPReply.isPositiveCompletion(reply)) {
            ftpClient.disconnect();
            throw new IOException("connect fail: " + reply);
        }

        FTPClientConfig conf = new FTPClientConfig(ftpClient.getSystemType().split(" ")[0]);
        conf.setServerLanguageCode("zh");
        ftpClient.configure(conf);

        ftpClient.enterLocalPassiveMode();
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
    }

    /**
     * 从ftp服务器上下载一个文件到本地
     *
     * @param id         通过Message.arg2回传的id
     * @param downFile   本地文件
     * @param remoteFile 远程文件
     * @param backhander 下载进度handler，可为空
     * @param what       Message.what
     * @return DownloadStatus
     * @throws IOException
     */
    public DownloadStatus downloadAndProcess(int id, File downFile, FTPFile remoteFile, Handler backhander, int what) throws IOException {

        // 设置被动模式
        ftpClient.enterLocalPassiveMode();
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        // 取得服务器上文件大小
        long lRemoteSize = remoteFile.getSize();
        // A local file that already exists is reported at 100 and returned as success without
        // contacting the server.
        if (downFile.exists()) {
            // 本地已存在文件，直接报告完成
            if (backhander != null) {
                Message msg = Message.obtain();
                msg.what = what;
                msg.arg1 = 100;
                msg.arg2 = id;
                msg.obj = downFile;
                backhander.sendMessage(msg);
            }
            return DownloadStatus.Download_New_Success;
        } else {
            long process = 0;
            // 进行全新下载
            byte[] bts = new byte[100 * 1024];
            int nRead = 0;
            long sbsize = lRemoteSize / 100;
            long localszie = 0l;
            try {
                OutputStream out = new FileOutputStream(downFile);
                InputStream in = ftpClient.retrieveFileStream(new String(remoteFile.getName().getBytes("GBK"), "iso-8859-1"));
                // Cleared just before reading so that a cancel left over from an earlier transfer
                // does not stop this one.
                cancelled = false;
                while (!cancelled && (nRead = in.read(bts)) != -1) {
                    out.write(bts, 0, nRead);
                    localszie += nRead;
                    long percent = localszie / sbsize;
                    if (percent > process) {
                        process = percent;
                        Log.i(TAG, "download 下载进度：" + process);
                        if (backhander != null) {
                            Message msg = Message.obtain();
                            msg.what = what;
                            msg.arg1 = (int) process;
                            msg.arg2 = id;
                            msg.obj = downFile;
                            backhander.sendMessage(msg);
                        }
                    }
                }
                in.close();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i(TAG, "download localSize：" + localszie + "; lRemoteSize:" + lRemoteSize);
            DownloadStatus result;
            // 如果下载不完整，删除本地文件
            if (localszie < lRemoteSize && downFile.exists()) {
                downFile.delete();
                result = DownloadStatus.Download_New_Failed;
            } else {
                // completePendingCommand has to run after retrieveFileStream to finish the
                // transfer reply; without it the client cannot be used for the next command before
                // closeConnect.
                if (!ftpClient.completePendingCommand() || localszie < lRemoteSize) {
                    result = DownloadStatus.Download_New_Failed;
                } else {
                    result = DownloadStatus.Download_New_Success;
                }
            }

            return result;
        }
    }

    /**
     * closeConnect:关闭连接. <br/>
     *
     * @throws IOException
     */
    public void closeConnect() throws IOException {
        if (ftpClient != null) {
            // 取消登录
            ftpClient.logout();
            // 断开连接
            ftpClient.disconnect();
        }
    }
}
