package com.hy.syma.widget;

import android.os.Bundle;

/**
 * Holds the listener of the dialog on show. Its class name is kept in the saved state, so that
 * after a restore restoreDialogListener can hand the same kind of listener back.
 */
public class DialogListenerHolder {
    private static final String EXTRA_DIALOG_LISTENER_KEY = "extra_dialog_listener_key";
    private BaseDialogFragment.BaseDialogListener mDialogListener;
    private String mDialogListenerKey;

    public void setDialogListener(BaseDialogFragment.BaseDialogListener dialogListener) {
        mDialogListener = dialogListener;
        mDialogListenerKey = dialogListener == null ? null : dialogListener.getClass().getName();
    }

    public BaseDialogFragment.BaseDialogListener getDialogListener() {
        return mDialogListener;
    }

    public void saveDialogListenerKey(Bundle outState) {
        if (outState != null) {
            outState.putString(EXTRA_DIALOG_LISTENER_KEY, mDialogListenerKey);
        }
    }

    public void getDialogListenerKey(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mDialogListenerKey = savedInstanceState.getString(EXTRA_DIALOG_LISTENER_KEY);
        }
    }

    /** Takes dialogListener back when it is of the saved listener's class. */
    public void restoreDialogListener(Object dialogListener) {
        if (dialogListener instanceof BaseDialogFragment.BaseDialogListener && mDialogListenerKey != null
                && mDialogListenerKey.equals(dialogListener.getClass().getName())) {
            mDialogListener = (BaseDialogFragment.BaseDialogListener) dialogListener;
        }
    }
}
