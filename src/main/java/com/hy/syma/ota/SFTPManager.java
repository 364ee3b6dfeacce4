/*
 * Finds and downloads firmware over SFTP. searchVersion maps a platform number to a server
 * directory and lists its subdirectories. It keeps those whose name parses to a positive version
 * and that hold both expected image files, then returns the highest version. downSingleFile
 * connects, streams one remote file to info's local file through a ProgressOutputStream,
 * disconnects, and tells the listener whether the download finished or failed. Each operation that
 * connects opens its own session and shares the single channelSftp field, so overlapping calls on
 * one instance would replace each other's channel.
 */
package com.hy.syma.ota;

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

/**
 *
 * Descr: ota manager
 */
public class SFTPManager {
    private static final String TAG = SFTPManager.class.getSimpleName();
    private static final boolean debug = false;
    private ChannelSftp channelSftp;
    /**
     * The host comes from the syma.firmware system property, with a built-in fallback.
     */
    private String hostName = System.getProperty("syma.firmware", "203.0.113.10");
    private int serverPort = 22;
    private String userName = "<ftp_user>";
    private String password = "<ftp_password>";
    /**
     * searchVersion maps platforms 0, 1 and 2 to the H8, M8 and A7_4M directories.
     */
    private static String PLATFORM_DIR_H8 = "/firmware/h8/vga"; // ota相对目录
    private static String PLATFORM_DIR_M8 = "/firmware/m8/720p";
    private static String PLATFORM_DIR_A7_4M = "/firmware/a7/A7-720P-4-1-1-2-00020003-2-1-1-1";
    private static String PLATFORM_DIR_A7_8M = "/firmware/a7/A7-720P-4-1-1-2-00020003-1-1-1-1";


    public SFTPManager() {
    }

    /**
     * 连接sftp服务器
     *
     * @return
     */
    private boolean connect() {
        // Opens a password session and an sftp channel and stores the channel in channelSftp. On
        // any exception it clears the field and returns false, so callers test the result before
        // using the channel.
        Session session = null;
        Channel channel = null;
        try {
            JSch jsch = new JSch();
            jsch.getSession(userName, hostName, serverPort);
            session = jsch.getSession(userName, hostName, serverPort);
            session.setPassword(password);
            Properties sshConfig = new Properties();
            sshConfig.put("StrictHostKeyChecking", "no");
            session.setConfig(sshConfig);
            session.connect();
            channel = session.openChannel("sftp");
            channel.connect();
            channelSftp = (ChannelSftp) channel;
            return true;
        } catch (Exception e) {
            channelSftp = null;
        }
        return false;

    }

    private void disconnect() {
        // Does nothing when not connected; clearing the field marks the manager as disconnected.
        if (channelSftp != null) {
            channelSftp.disconnect();
            try {
                channelSftp.getSession().disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            channelSftp = null;
        }
    }

    /**
     * 上传文件 --- 服务端
     *
     * @param remotePath 远程服务端路径
     * @param file       要上传的本地文件
     */
    public void upload(String remotePath, File file) {
        // Does not connect by itself: it acts only while a channel is already open, and otherwise
        // does nothing. Errors are printed, not thrown.
        if (channelSftp != null) {
            try {
                channelSftp.cd(remotePath);
                FileInputStream in = new FileInputStream(file);
                try {
                    channelSftp.put(in, file.getName());
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载单个文件
     *
     * @param remoteName 下载文件名称
     */
    private boolean download(String remoteName, ProgressStreamInfo info, ProgressStreamListener listener) {
        // The caller must already be connected. The cd makes remoteName relative to info's server
        // directory.
        try {
            channelSftp.cd(info.getServerDirPath());
            // Closing the buffered stream in finally flushes its remaining bytes to info's local
            // file.
            BufferedOutputStream buff = new BufferedOutputStream(new FileOutputStream(info.getFile()));
            try {
                // Every byte that jsch writes passes through the wrapper and is counted.
                ProgressOutputStream progressOutputStream = new ProgressOutputStream(buff,listener, info);
                channelSftp.get(remoteName, progressOutputStream);
            } finally {
                buff.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 服务器删除
     *
     * @param dir
     * @param remoteName
     * @return
     */
    public boolean delete(String dir, String remoteName) {
        // Connects by itself, then runs cd and rm; the result is true only if both succeed. The
        // session is closed after every successful connect.
        boolean result = false;
        if (connect()) {
            try {
                channelSftp.cd(dir);
                channelSftp.rm(remoteName);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            disconnect();
        }
        return result;
    }

    /**
     * Each listing opens and closes its own connection. A failed connect returns null. Exceptions
     * from ls propagate after the finally block disconnects.
     */
    private Vector listFiles(String directory) throws SftpException {
        if (connect()) {
            try {
                Vector<ChannelSftp.LsEntry> list = channelSftp.ls(directory);
                return list;
            } finally {
                disconnect();
            }
        } else {
            return null;
        }
    }

    public ProgressStreamInfo searchVersion(int platform) throws SftpException {
        // Any platform other than 0, 1 or 2 returns null without contacting the server.
        String dir = null;
        if (platform == 0){
            dir = PLATFORM_DIR_H8;
        }else if (platform == 1){
            dir = PLATFORM_DIR_M8;
        }else if (platform == 2){
            dir = PLATFORM_DIR_A7_4M;
        }

        if (dir == null){
            return null;
        }

        // Each candidate subdirectory is listed again by getLsEntryByDir, so one search opens one
        // connection for the top directory plus one per candidate.
        Vector dirList = listFiles(dir);
        List<ProgressStreamInfo> items = new ArrayList<>();
        if (dirList != null) {
            for (int i = 0; i < dirList.size(); i++) {
                ChannelSftp.LsEntry info = (ChannelSftp.LsEntry) dirList.get(i);
                // Skips the . and .. entries; names whose parsed number is not positive are
                // ignored.
                if (!info.getFilename().equals(".") && !info.getFilename().equals("..")) {
                    int version = (int) StringUtil.getNumberByVersion(info.getFilename());
                    if (version > 0) {
                        List<ChannelSftp.LsEntry> lsEntryByDir = getLsEntryByDir(dir + "/" + info.getFilename());
                        if (lsEntryByDir != null) {
                            ProgressStreamInfo item = new ProgressStreamInfo(version, dir + "/" + info.getFilename(), lsEntryByDir, platform);
                            items.add(item);
                        }
                    }
                }
            }
        }
        ProgressStreamInfo result = null;
        if (items.size() > 0) {
            // Sorts ascending by version, so the last item is the highest. Example: versions 3, 7,
            // 5 sort to 3, 5, 7, and the entry for 7 is returned. The sort is stable, so among
            // equal versions the one listed last wins.
            Collections.sort(items, new Comparator<ProgressStreamInfo>() {
                @Override
                public int compare(ProgressStreamInfo progressStreamInfo, ProgressStreamInfo t1) {
                    return progressStreamInfo.getVersion() > t1.getVersion() ? 1 : (progressStreamInfo.getVersion() < t1.getVersion() ? -1 : 0);
                }

            });
            result = items.get(items.size() - 1);
        }
        return result;
    }

    private List<ChannelSftp.LsEntry> getLsEntryByDir(String path) throws SftpException {
        // Keeps only entries named like the rootfs or uImage constants. Names are unique within a
        // directory, so exactly two matches means both files are present. Otherwise it returns
        // null and searchVersion skips that directory.
        Vector list = listFiles(path);
        List<ChannelSftp.LsEntry> entries = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ChannelSftp.LsEntry info = (ChannelSftp.LsEntry) list.get(i);
                if (info.getFilename().equals(Constant.OTA_FILE_NAME_ROOTFS) || info.getFilename().equals(Constant.OTA_FILE_NAME_UIMAGE)) {
                    entries.add(info);
                }
            }
        }

        if (entries.size() == 2) {
            return entries;
        } else {
            return null;
        }
    }

    public boolean downSingleFile(String remoteName, ProgressStreamInfo info, ProgressStreamListener listener) throws IOException {
        // A failed connect returns false with no callback. The session is closed before the
        // listener hears 4 or 3. The listener must not be null here, because it is called without
        // a check.
        if (connect()){
            boolean download = download(remoteName, info, listener);
            disconnect();
            if (download){
                // 4: download finished
                listener.onProgress(4,info);
            }else {
                // 3: download failed
                listener.onProgress(3,info);
            }
            return download;
        }
        return false;
    }
}
