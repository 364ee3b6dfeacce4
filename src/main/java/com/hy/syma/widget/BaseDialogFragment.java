package com.hy.syma.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.hy.syma.activity.BaseActivity;

/**
 * Base of the app's dialogs. The arguments give the title (mTitle) and whether the dialog can be
 * cancelled; the listener comes from the activity's DialogFactory when the dialog is attached.
 */
public class BaseDialogFragment extends DialogFragment {
    public static final String EXTRA_DIALOG_TITLE_KEY = "extra_dialog_title_key";
    public static final String EXTRA_DIALOG_CANCELABLE = "extra_dialog_cancelable";

    protected String mTitle;
    protected BaseDialogListener mDialogListener;

    /** Marker of the listeners the dialogs report to. */
    public interface BaseDialogListener {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            DialogFactory dialogFactory = ((BaseActivity) context).mDialogFactory;
            if (dialogFactory != null && dialogFactory.mListenerHolder.getDialogListener() != null) {
                onReceiveDialogListener(dialogFactory.mListenerHolder.getDialogListener());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mTitle = args.getString(EXTRA_DIALOG_TITLE_KEY);
            setCancelable(args.getBoolean(EXTRA_DIALOG_CANCELABLE, true));
        }
    }

    protected void onReceiveDialogListener(@NonNull BaseDialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    /** Shows the dialog over the whole screen, without title and with a see-through background. */
    protected void setFullScreen() {
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (RuntimeException ignored) {
            // the content is already set; the title stays as it is
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
