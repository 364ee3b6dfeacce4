package com.hy.syma.remoteId;

/**
 * A Remote ID message that can be written as a frame for the drone.
 */
public interface RemoteIdToByteInterface {
    byte[] onToByte();
}
