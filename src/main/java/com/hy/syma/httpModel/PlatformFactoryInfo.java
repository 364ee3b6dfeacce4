/*
 * Holds the two ids given on activation. Both start at -1, so after the object is filled a caller
 * can tell a missing value from a real id.
 */
package com.hy.syma.httpModel;

/**
 * Factory and platform ids the server assigns on activation; -1 when the reply lacks one.
 */
public class PlatformFactoryInfo {
    private int platformFactoryId = -1;
    private int platformId = -1;

    public int getPlatformFactoryId() {
        return platformFactoryId;
    }

    public void setPlatformFactoryId(int platformFactoryId) {
        this.platformFactoryId = platformFactoryId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    /**
     * Prints both ids, so a -1 in a log shows which one the reply did not supply.
     */
    @Override
    public String toString() {
        return "PlatformFactoryInfo{" +
                "platformFactoryId=" + platformFactoryId +
                ", platformId=" + platformId +
                '}';
    }
}
