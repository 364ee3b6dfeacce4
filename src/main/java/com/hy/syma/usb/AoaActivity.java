/*
 * Acts as a pass-through entry point: on creation, if the application reports no activity, it
 * stores "HS790" as the drone version, sets the go-to-main flag and starts LauncherActivity, and
 * in either case it finishes itself at once.
 */
package com.hy.syma.usb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.hy.syma.HyApplication;
import com.hy.syma.activity.LauncherActivity;
import com.hy.syma.helper.SettingHelper;

public class AoaActivity extends Activity {
    private final String TAG = "AoaActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean haveActivity = HyApplication.getInstance().haveActivity();
        Log.i(TAG, "onCreate " + haveActivity);

        if (!haveActivity) {
            SettingHelper.getInstance(this).setDroneVersion("HS790");
            HyApplication.getInstance().setGoToMain(true);
            Intent intent = new Intent(this, LauncherActivity.class);
            startActivity(intent);
        }
        // Called on both branches, so this activity does not stay on screen.
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }


}
