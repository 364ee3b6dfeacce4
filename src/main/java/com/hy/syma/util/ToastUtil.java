/*
 * Shows short messages in one shared Toast built from R.layout.toast_layout. Each showToast
 * overload ignores a null context, builds the Toast on first use, then sets the duration and text
 * on the cached TextView and shows it. Because both are static, later calls reuse the context of
 * the first call until clear() drops the Toast and the next show rebuilds it.
 */
package com.hy.syma.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.hy.syma.R;
import com.jaygoo.widget.Utils;

public class ToastUtil {
    private static TextView toastTv;
    private static Toast toast;

    public static void showToast(Context context, CharSequence charSequence) {
        if (context == null) {
            return;
        }
        if (toast == null) {
            initToast(context);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        setText(charSequence);
        toast.show();
    }

    public static void showToast(Context context, @StringRes int msgID) {
        if (context == null) {
            return;
        }
        if (toast == null) {
            initToast(context);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        setText(msgID);
        toast.show();
    }

    public static void showToast(Context context, @StringRes int msgID, int duration) {
        if (context == null) {
            return;
        }
        if (toast == null) {
            initToast(context);
        }
        toast.setDuration(duration);
        setText(msgID);
        toast.show();
    }

    public static void showToast(Context context, String str, int duration) {
        if (context == null) {
            return;
        }
        if (toast == null) {
            initToast(context);
        }
        toast.setDuration(duration);
        // A String resolves to the CharSequence setText overload, so it is shown as-is rather than
        // looked up as a resource.
        setText(str);
        toast.show();
    }

    public static void initToast(Context context) {
        LinearLayout toastLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        toastTv = toastLayout.findViewById(R.id.toast_tv);
        toast = new Toast(context);
        // Pinned to the bottom across the full width and raised by 100 dp, converted to pixels for
        // this context's density.
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, Utils.dp2px(context, 100));
        toast.setView(toastLayout);
    }

    private static void setText(int msgID) {
        toastTv.setText(msgID);
    }

    private static void setText(CharSequence charSequence) {
        toastTv.setText(charSequence);
    }

    public static void clear() {
        toast = null;
    }
}
