/*
 * Callbacks from remote ID handling: lifecycle changes, text output of parsed data, and status
 * updates.
 */
package com.hy.syma.remoteId;

import com.hy.syma.remoteId.data.LocationData;

public interface OnRemoteIdObserver {
    void onLifeCycle(boolean isCreated);

    void onPrintlnData(String data);

    void onUpdateRemoteIdStatus(LocationData.StatusEnum status);
}
