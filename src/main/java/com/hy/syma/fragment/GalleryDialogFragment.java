/*
 * Confirmation dialog with a message and cancel and submit buttons. onCreateView inflates the
 * layout, wires both buttons to onViewClicked and shows the base class's mTitle as the message.
 * The listener arrives through onReceiveDialogListener and is kept only when it is a
 * GalleryDialogListener. Each button dismisses the dialog first and then, if a listener is set,
 * reports which button was pressed.
 */
package com.hy.syma.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.syma.R;
import com.hy.syma.widget.BaseDialogFragment;

public class GalleryDialogFragment extends BaseDialogFragment {

    private View mCancelTv;
    private View mSubmitTv;
    private TextView contentTv;
    private GalleryDialogListener mListener;

    private TextView cancelTv;
    private TextView submitTv;

    public static GalleryDialogFragment newInstance() {
        GalleryDialogFragment fragment = new GalleryDialogFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_custom_delect, container, false);
        bindView(view);
        setFullScreen();
        // bindView must run first, or contentTv is still null here; the text is the base class's
        // mTitle.
        contentTv.setText(mTitle);
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener baseDialogListener) {
        super.onReceiveDialogListener(baseDialogListener);

        // Any other listener type leaves mListener as it was, so a click with no listener only
        // dismisses.
        if (baseDialogListener instanceof GalleryDialogListener) {
            this.mListener = (GalleryDialogListener) baseDialogListener;
        }
    }

    private void onViewClicked(View view) {
        int id = view.getId();

        // Both buttons share this handler, which tells them apart by view id; clicks from any
        // other id are ignored.
        if (id == R.id.cancel_tv) {
            dismiss();
            if (mListener != null) {
                mListener.onClickCancel();
            }

        } else if (id == R.id.submit_tv) {
            dismiss();
            if (mListener != null) {
                mListener.onClickSubmit();
            }
        }
    }

    private void bindView(View view) {
        contentTv = view.findViewById(R.id.content_tv);
        cancelTv = view.findViewById(R.id.cancel_tv);
        submitTv = view.findViewById(R.id.submit_tv);
        // mCancelTv and mSubmitTv are the same views as cancelTv and submitTv; the click handlers
        // are attached to them.
        mCancelTv = view.findViewById(R.id.cancel_tv);
        mSubmitTv = view.findViewById(R.id.submit_tv);
        mCancelTv.setOnClickListener(clickedView -> {
            onViewClicked(clickedView);
        });
        mSubmitTv.setOnClickListener(clickedView -> {
            onViewClicked(clickedView);
        });
    }

    /**
     * Implemented by the host to learn whether the dialog was closed by cancel or by submit.
     */
    public interface GalleryDialogListener extends BaseDialogListener {
        void onClickCancel();

        void onClickSubmit();
    }
}
