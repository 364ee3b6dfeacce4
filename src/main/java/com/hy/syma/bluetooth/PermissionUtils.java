/*
 * Checks and requests the runtime permissions a Bluetooth scan needs on the running Android
 * version. When false is returned, the caller learns the outcome from the activity's
 * permission-result callback for the request code it passed.
 */
package com.hy.syma.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions a Bluetooth scan needs: scan/connect from Android 12 on, location before.
 */
public class PermissionUtils {
    private final Activity activity;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    private static String[] bluetoothPermissions() {
        // VERSION_CODES.S is Android 12 (API 31). Below it, the two location permissions are
        // requested instead of scan and connect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /**
     * Asks for the permissions not granted yet; returns true when all are granted already.
     */
    public boolean requestBluetoothPermissions(int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : bluetoothPermissions()) {
            // Only ungranted permissions are collected. For example, if fine location is granted
            // but coarse is not, the request asks for coarse alone.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
