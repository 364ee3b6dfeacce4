package com.hy.syma.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a view to the whole physical display.
 */
public class WindowDisplayUtil {

    /** Sets the view's layout size to the real display size (system bars included) and returns the params. */
    public static ViewGroup.LayoutParams getFullParams(Activity activity, View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(metrics.widthPixels, metrics.heightPixels);
        }
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        view.setLayoutParams(params);
        return params;
    }
}
