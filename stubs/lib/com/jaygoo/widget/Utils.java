/* Stand-in for com.jaygoo.widget.Utils of the RangeSeekBar library (not served by a registry the
 * build uses): the unit helper its callers use. */
package com.jaygoo.widget;

import android.content.Context;

public class Utils {
    public static int dp2px(Context context, float dpValue) {
        if (context == null || Float.compare(dpValue, 0f) == 0) return 0;
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
