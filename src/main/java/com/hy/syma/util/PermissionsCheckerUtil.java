/*
 * Checks runtime permissions and, from an Activity, asks the user for any that are missing.
 * lacksPermissions reports true as soon as one listed permission is denied. The isGrant methods
 * call it, and when something is lacking they call requestPermissions with PERMISSION_CODE and
 * return false, leaving the outcome to the Activity's onRequestPermissionsResult.
 */
package com.hy.syma.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检测
 */

public class PermissionsCheckerUtil {

    /**
     * Request code passed to every requestPermissions call here, to be matched in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_CODE = 1;

    /**
     * 权限检测
     * 即检测是否缺少权限，缺少任何一个权限都为true
     *
     * @param permissions 需要检测的权限
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        // Returns on the first denied permission; with an empty list the loop never runs and the
        // result is false.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 单个权限检测
     */
    private static boolean lacksPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * 访问外部存储的所有权限（包括WRITE_EXTERNAL_STORAGE、READ_EXTERNAL_STORAGE）
     *
     * @param permissions {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}
     * @return 是否获取权限
     */
    public static boolean isGrantExternal(Activity context, String[] permissions) {
        //检测是否缺少权限
        if (lacksPermissions(context, permissions)) {
            // Requests the whole array, not only the missing entries; a false return means the
            // request is pending, not that it was refused.
            context.requestPermissions(permissions, PERMISSION_CODE);
            return false;
        }
        return true;
    }

    /**
     * 访问外部存储读取权限（READ_EXTERNAL_STORAGE）
     *
     * @return 是否获取权限
     */
    public static boolean isGrantExternalR(Activity context) {
        String permissionR = Manifest.permission.READ_EXTERNAL_STORAGE;
        //检测是否缺少权限
        if (lacksPermissions(context, permissionR)) {
            context.requestPermissions(new String[]{permissionR}, PERMISSION_CODE);
            return false;
        }
        return true;
    }

    /**
     * 访问外部存储写入权限（WRITE_EXTERNAL_STORAGE）
     *
     * @return 是否获取权限
     */
    public static boolean isGrantExternalW(Activity context) {
        String permissionW = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        //检测是否缺少权限
        if (lacksPermissions(context, permissionW)) {
            context.requestPermissions(new String[]{permissionW}, PERMISSION_CODE);
            return false;
        }
        return true;
    }
}
