/*
 * The first construction loads the stored UUID or creates and stores a new one. Later instances
 * share the static value, so getDeviceUuid gives the same id everywhere in the process.
 */
package com.hy.syma.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id of this installation: made once at random, then kept in SharedPreferences so it stays the
 * same across starts.
 */
public class DeviceUuidUtil {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static UUID uuid;

    public DeviceUuidUtil(Context context) {
        // The double check lets only the first construction touch the preferences, even when
        // several threads construct at once.
        if (uuid == null) {
            synchronized (DeviceUuidUtil.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        uuid = UUID.fromString(id);
                    } else {
                        uuid = UUID.randomUUID();
                        // apply writes in the background; the in-memory uuid is used at once
                        // either way.
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                    }
                }
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
