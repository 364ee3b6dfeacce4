/*
 * Shows a full-screen confirmation dialog from the dialog_deregister layout with cancel and submit
 * buttons; submit calls the registered OnEventClicked listener, and either button then closes the
 * dialog.
 */
package com.hy.syma.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hy.syma.R;
import com.hy.syma.widget.BaseDialogFragment;

public class DeregisterFragment extends BaseDialogFragment {

    private View mCancelTv;
    private View mSubmitTv;
    private OnEventClicked onEventClicked;
    private static final int SET_PROGRESS = 0x00;
    private static final boolean debug = false;

    public static DeregisterFragment newInstance() {
        return new DeregisterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.dialog_deregister, container, false);
        bindView(itemView);
        setFullScreen();
        return itemView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Has to be set before the user taps a button, otherwise the taps are ignored.
     */
    public void setOnEventClicked(OnEventClicked onEventClicked) {
        this.onEventClicked = onEventClicked;
    }

    public interface OnEventClicked {

        void onViewSubmit();
    }

    /**
     * Both buttons arrive here, but nothing happens, not even dismissal, when no listener is set;
     * with a listener, submit triggers onViewSubmit before the dialog is dismissed and cancel only
     * dismisses it.
     */
    private void onViewClicked(View view) {
        if (onEventClicked != null) {
            if (view.getId() == R.id.submit_tv) {
                onEventClicked.onViewSubmit();
            }
            dismiss();
        }
    }

    private void bindView(View itemView) {
        mCancelTv = itemView.findViewById(R.id.cancel_tv);
        mSubmitTv = itemView.findViewById(R.id.submit_tv);

        mCancelTv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mSubmitTv.setOnClickListener(view -> {
            onViewClicked(view);
        });

    }
}
