/*
 * Confirmation-style dialog that shows the inherited mTitle in its content text and offers cancel
 * and submit buttons. A listener arrives through onReceiveDialogListener and is kept only if it is
 * a DialogListener. Each button dismisses the dialog and then calls the matching hook on that
 * listener, if one is set.
 */
package com.hy.syma.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.syma.R;
import com.hy.syma.widget.BaseDialogFragment;

public class ContactUsFragment extends BaseDialogFragment {
    private View mCancelTv;
    private View mSubmitTv;
    private DialogListener mListener;
    private TextView contentTv; // 提示语
    private TextView cancelTv;
    private TextView submitTv;

    public static ContactUsFragment newInstance(){
        ContactUsFragment dialog = new ContactUsFragment();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_custom_contact_us, container, false);
        // bindView must come first, since contentTv is null until it runs.
        bindView(contentView);
        setFullScreen();
        contentTv.setText(mTitle);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener listener) {
        super.onReceiveDialogListener(listener);
        // Any other listener type is ignored and mListener is left as it was, so with no
        // DialogListener the buttons only dismiss.
        if (listener instanceof DialogListener)
            mListener = (DialogListener) listener;
    }
    /**
     * Only the two ids bound in bindView are handled; any other view id matches no case and has no
     * effect.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                dismiss();
                if (mListener != null)
                    mListener.onClickCancel();
                break;
            case R.id.submit_tv:
                dismiss();
                if (mListener != null)
                    mListener.onClickSubmit();

                break;
        }
    }

    private void bindView(View view){
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        submitTv = (TextView) view.findViewById(R.id.submit_tv);
        // mCancelTv and mSubmitTv are looked up by the same ids as cancelTv and submitTv, so they
        // refer to the same views; the click listeners are set on these.
        mCancelTv = view.findViewById(R.id.cancel_tv);
        mSubmitTv = view.findViewById(R.id.submit_tv);

        mCancelTv.setOnClickListener(v -> onViewClicked(v));
        mSubmitTv.setOnClickListener(v -> onViewClicked(v));
    }


    /**
     * Implemented by the caller to learn which button closed the dialog.
     */
    public interface DialogListener extends BaseDialogListener{
        void onClickCancel();
        void onClickSubmit();
    }
}
