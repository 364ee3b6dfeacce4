/*
 * Receives drone data: raw bytes when JSON parsing fails, JsonInfo otherwise.
 */
package com.hy.syma.tcp;

import com.hy.syma.model.JsonInfo;

public interface TcpObserver {
    public void update(byte[] bytes);

    public void updateJsonInfo(JsonInfo jsonInfo);

}
