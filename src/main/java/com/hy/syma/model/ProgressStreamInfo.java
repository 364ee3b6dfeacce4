package com.hy.syma.model;

import com.jcraft.jsch.ChannelSftp;

import java.io.File;
import java.util.List;

/**
 * Progress of one file transfer (size done of total bytes), or, when found on the firmware
 * server, one firmware version: its directory there, the files it holds and its platform.
 */
public class ProgressStreamInfo {
    private File file;
    private long size;
    private long total;
    private int version;
    private String serverDirPath;
    private List<ChannelSftp.LsEntry> lsEntrys;
    private int platform;

    /**
     * A local file to upload; total is its length.
     */
    public ProgressStreamInfo(File file) {
        this.file = file;
        this.total = file != null ? file.length() : 0;
    }

    public ProgressStreamInfo(int version, String serverDirPath, List<ChannelSftp.LsEntry> lsEntrys, int platform) {
        this.version = version;
        this.serverDirPath = serverDirPath;
        this.lsEntrys = lsEntrys;
        this.platform = platform;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getVersion() {
        return version;
    }

    public String getServerDirPath() {
        return serverDirPath;
    }

    public List<ChannelSftp.LsEntry> getLsEntrys() {
        return lsEntrys;
    }

    public int getPlatform() {
        return platform;
    }

    @Override
    public String toString() {
        return "ProgressStreamInfo{" +
                "file=" + file +
                ", size=" + size +
                ", total=" + total +
                ", version=" + version +
                ", serverDirPath='" + serverDirPath + '\'' +
                ", platform=" + platform +
                '}';
    }
}
