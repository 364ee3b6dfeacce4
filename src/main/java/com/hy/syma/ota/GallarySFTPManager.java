/*
 * Finds the newest OTA update on the device over SFTP with JSch, and downloads or deletes files
 * there. searchVersion lists PATH, turns each entry name into a version number through StringUtil,
 * keeps the directories that hold both of the OTA file names from Constant, and returns the
 * ProgressStreamInfo with the highest version. Each public operation, and each directory listing,
 * opens its own session through connect and closes it with disconnect. The channelSftp field holds
 * the open channel between those two calls, and upload acts only while a channel is open.
 */
package com.hy.syma.ota;

import android.util.Log;

import com.hy.syma.constants.Constant;
import com.hy.syma.model.ProgressStreamInfo;
import com.hy.syma.util.StringUtil;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class GallarySFTPManager {
    private static final String TAG = "GallarySFTPManager";
    private static final boolean debug = true;

    /**
     * Uses the same syma.drone property and fallback address as the FTP path.
     */
    private String hostName = System.getProperty("syma.drone", "192.168.100.1");
    private int serverPort = 21;
    private String userName = "HY819";
    private String password = "FTP_PASSWORD_PLACEHOLDER";
    /**
     * The root directory that searchVersion scans for version directories; searchVersion returns
     * null when it is null.
     */
    private static String PATH = "/PHOTO";

    /**
     * Set by connect and cleared by disconnect, or by a failed connect, so non-null means a
     * channel is currently open.
     */
    private ChannelSftp channelSftp;

    /**
     * 建立sftp连接.
     */
    private boolean connect() {

        try {

            JSch jSch = new JSch(); // 创建JSch对象
            Session session = jSch.getSession(userName, hostName, serverPort); // 根据用户名，主机ip，端口获取一个Session对象
            Log.i(TAG, "Session userName:" + userName + "; hostName:" + hostName + "; serverPort:" + serverPort);
            Log.i(TAG, "Session created.");
            session.setPassword(password); // 设置密码
            Properties config = new Properties();
            config.put("StrictHostKeyChecking", "no");

            session.setConfig(config); // 为Session对象设置properties
            session.connect(); // 通过Session建立连接
            Log.i(TAG, "Session connected.");

            Log.i(TAG, "Opening Channel.");
            Channel channel = session.openChannel("sftp"); // 打开SFTP通道
            channel.connect(); // 建立SFTP通道的连接
            channelSftp = (ChannelSftp) channel;
            Log.i(TAG, "Connected to " + hostName + ".");
        } catch (Exception e) {
            channelSftp = null;
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 关闭sftp连接.
     */
    private void disconnect() {

        if (channelSftp != null) {
            Session session = null;
            try {
                session = channelSftp.getSession();
            } catch (Exception e) {
                e.printStackTrace();
            }
            channelSftp.disconnect();
            channelSftp = null;
            if (session != null) {
                session.disconnect();
            }
        }

    }

    /**
     * 功能描述：上传文件到指定路径.
     */
    public void upload(String serverDirPath, File file) {
        if (channelSftp != null) {
            FileInputStream inputStream = null;
            try {
                channelSftp.cd(serverDirPath);
                inputStream = new FileInputStream(file);
                channelSftp.put(inputStream, file.getName());
                Log.i(TAG, "上传成功！");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 下载文件到本地
     *
     * @param remoteDirPath    远程文件
     * @param listener         进度监听
     */

    private boolean download(String remoteDirPath, ProgressStreamInfo streamInfo, ProgressStreamListener listener) {
        BufferedOutputStream outputStream = null;
        try {
            channelSftp.cd(streamInfo.getServerDirPath()); // sftp 进入服务器对应目录
            outputStream = new BufferedOutputStream(new FileOutputStream(streamInfo.getFile()));
            ProgressOutputStream progressInput = new ProgressOutputStream(outputStream, listener, streamInfo);
            channelSftp.get(remoteDirPath, progressInput);
            outputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 功能描述：删除文件.
     */
    public boolean delete(String serverDirPath, String fileName) {
        if (connect()) {
            boolean delete = false;
            try {
                channelSftp.cd(serverDirPath);
                channelSftp.rm(fileName);
                delete = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
            disconnect();
            return delete;
        }
        return false;
    }

    /**
     * 获取路径下的所有文件或文件夹.
     */
    @SuppressWarnings({"unchecked"})
    private Vector listFiles(String path) throws SftpException {

        if (connect()) {
            Vector vector;
            try {
                vector = channelSftp.ls(path);
            } finally {
                disconnect();
            }
            return vector;
        }
        return null;
    }

    /**
     * Each entry whose name maps to a version above 0 causes one more connection to inspect that
     * directory. The directory is kept only when both OTA files are in it. The result is null when
     * nothing qualifies.
     */
    public ProgressStreamInfo searchVersion(int mediaId) throws SftpException {
        if (PATH == null)
            return null;

        Vector vector = listFiles(PATH);
        List list = new ArrayList();
        if (vector != null) {
            for (Object it : vector) {
                ChannelSftp.LsEntry entry = ((ChannelSftp.LsEntry) it);
                Log.i(TAG, "listFiles: " + entry.toString());
                if (!entry.getFilename().equals(".") && !entry.getFilename().equals("..")) {
                    int tmp = (int) StringUtil.getNumberByVersion(entry.getFilename());
                    Log.i(TAG, "FILENAME: " + entry.getFilename() + "; tmp:" + tmp);
                    if (tmp > 0) {
                        List<ChannelSftp.LsEntry> lsEntries = getLsEntryByDir(PATH + "/" + entry.getFilename());
                        if (lsEntries != null) {
                            list.add(new ProgressStreamInfo(tmp, PATH + "/" + entry.getFilename(), lsEntries, mediaId));
                        }
                    }
                }
            }

            //sort list
            if (list.size() > 0) {
                // Collections.sort is stable, so among equal versions the entry listed last ends
                // up last and is the one returned.
                Collections.sort(list, new Comparator<ProgressStreamInfo>() {

                    @Override
                    public int compare(ProgressStreamInfo o1, ProgressStreamInfo o2) {
                        // Ascending by version, so the last element is the highest. Equal versions
                        // compare as 0.
                        if (o1.getVersion() > o2.getVersion())
                            return 1;
                        else if (o1.getVersion() < o2.getVersion())
                            return -1;
                        else
                            return 0;
                    }
                });

                ProgressStreamInfo streamInfo = (ProgressStreamInfo) list.get(list.size() - 1);
                Log.w(TAG, "vector version: " + streamInfo.toString());
                return streamInfo;
            }

        } else {
            Log.w(TAG, "vector:null ");
        }

        return null;
    }

    /**
     * Keeps only entries named exactly as one of the two OTA files. The list is returned only when
     * both are present, which within one directory means a count of 2; otherwise the result is
     * null.
     */
    private List<ChannelSftp.LsEntry> getLsEntryByDir(String dir) throws SftpException {
        Vector vector = listFiles(dir);
        List<ChannelSftp.LsEntry> list = new ArrayList<ChannelSftp.LsEntry>();
        if (vector != null) {
            for (Object it : vector) {
                ChannelSftp.LsEntry item = (ChannelSftp.LsEntry) it;
                if (item.getFilename().equals(Constant.OTA_FILE_NAME_ROOTFS)
                        || item.getFilename().equals(Constant.OTA_FILE_NAME_UIMAGE)) {
                    list.add(item);
                }
            }
        }

        for (int i = 0; i < list.size(); i++) {
            Log.w(TAG, "getSizeBySftpATTRS: " + list.get(i).toString());
        }

        // 需要同时包含rootfs和uImage
        if (list.size() == 2) {
            return list;
        } else
            return null;
    }

    /**
     * 下载文件
     *
     * @param remoteDirPath [hava filename]
     * @param listener
     * @return
     */
    public boolean downSingleFile(String remoteDirPath, ProgressStreamInfo streamInfo, ProgressStreamListener listener) throws IOException {
        if (connect()) {

            boolean msg = download(remoteDirPath, streamInfo, listener);

            disconnect();
            if (msg)
                listener.onProgress(4, streamInfo);  //<download finish
            else
                listener.onProgress(3, streamInfo);  //<download error

            return msg;
        }
        return false;
    }
}
