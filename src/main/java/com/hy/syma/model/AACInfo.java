/*
 * Serializable record of one local music file. The constructor fixes everything except name and
 * aacType, and only those two fields can change after creation.
 */
package com.hy.syma.model;

import java.io.Serializable;

/**
 * A local music file: its raw id, path, length in seconds, shown name, file name and AACTYPE ordinal.
 */
public class AACInfo implements Serializable {
    private int localId;
    private String path;
    private int time;
    private String name;
    private String fileName;
    /**
     * The constructor does not set aacType, so it stays 0 until setAacType is called.
     */
    private int aacType;

    /**
     * Nothing here checks that time is positive or that the path exists.
     */
    public AACInfo(int localId, String path, int time, String name, String fileName) {
        this.localId = localId;
        this.path = path;
        this.time = time;
        this.name = name;
        this.fileName = fileName;
    }

    public int getLocalId() {
        return localId;
    }

    public String getPath() {
        return path;
    }

    public int getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public int getAacType() {
        return aacType;
    }

    public void setAacType(int aacType) {
        this.aacType = aacType;
    }

    @Override
    public String toString() {
        return "AACInfo{localId=" + localId + ", path='" + path + "', time=" + time + ", name='" + name
                + "', fileName='" + fileName + "', aacType=" + aacType + '}';
    }
}
