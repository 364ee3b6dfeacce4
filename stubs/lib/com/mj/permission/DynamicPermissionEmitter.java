/* Stand-in for the runtime-permission library com.mj.permission (not served by any registry).
 * Checks each permission; if all are held the callback runs at once, otherwise the missing ones are
 * requested through a headless fragment and the callback gets every permission's result when the
 * answer arrives. */
package com.mj.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Requested permissions that are already held skip the request. If none is missing, or the
 * activity is not a FragmentActivity, the callback runs at once with the current state; in the
 * second case requestPermissions is called only after that. Otherwise a tagged headless fragment,
 * which replaces any earlier one, asks for the missing permissions and delivers one map covering
 * every requested permission.
 */
public class DynamicPermissionEmitter {
    private static final String FRAGMENT_TAG = "com.mj.permission.DynamicPermissionEmitter";
    private static final int REQUEST_CODE = 0x4D4A;

    public interface ApplyPermissionsCallback {
        void applyPermissionResult(Map<String, DynamicPermissionEntity> permissionEntityMap);
    }

    private final Activity activity;

    public DynamicPermissionEmitter(Activity activity) {
        this.activity = activity;
    }

    public void emitterPermission(ApplyPermissionsCallback callback, String... permissions) {
        if (permissions == null) permissions = new String[0];
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty() || !(activity instanceof FragmentActivity)) {
            if (callback != null) callback.applyPermissionResult(currentResults(activity, permissions));
            if (!missing.isEmpty()) {
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
            }
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        fragment.all = permissions;
        fragment.missing = missing.toArray(new String[0]);
        Fragment old = fm.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) fm.beginTransaction().remove(old).commitNowAllowingStateLoss();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    static Map<String, DynamicPermissionEntity> currentResults(Activity activity, String[] permissions) {
        Map<String, DynamicPermissionEntity> map = new LinkedHashMap<>();
        for (String p : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            map.put(p, new DynamicPermissionEntity(p, granted,
                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, p)));
        }
        return map;
    }

    /** Headless fragment that asks for the permissions and removes itself after the answer. */
    public static class PermissionFragment extends Fragment {
        ApplyPermissionsCallback callback;
        String[] all;
        String[] missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null || missing == null) {
                // Recreated by the system without a caller: nothing to deliver to.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) return;
            Activity activity = requireActivity();
            // The map starts as the current state of every requested permission in request order,
            // and the answered entries then overwrite their slots.
            Map<String, DynamicPermissionEntity> map = currentResults(activity, all);
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                map.put(permissions[i], new DynamicPermissionEntity(permissions[i], granted,
                        !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])));
            }
            ApplyPermissionsCallback cb = callback;
            callback = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            cb.applyPermissionResult(map);
        }
    }
}
