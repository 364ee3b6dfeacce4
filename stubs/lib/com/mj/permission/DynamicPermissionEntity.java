/* Stand-in for the runtime-permission library com.mj.permission (not served by any registry):
 * the outcome for one permission. */
package com.mj.permission;

/**
 * Holds one permission's outcome; DynamicPermissionEmitter sets the rationale flag only for denied
 * permissions.
 */
public class DynamicPermissionEntity {
    private final String permissionName;
    private final boolean granted;
    private final boolean shouldShowRationale;

    public DynamicPermissionEntity(String permissionName, boolean granted, boolean shouldShowRationale) {
        this.permissionName = permissionName;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }

    public String getPermissionName() { return permissionName; }
    public boolean isGranted() { return granted; }
    public boolean shouldShowRequestPermissionRationale() { return shouldShowRationale; }

    @Override
    public String toString() {
        return permissionName + (granted ? " granted" : " denied");
    }
}
