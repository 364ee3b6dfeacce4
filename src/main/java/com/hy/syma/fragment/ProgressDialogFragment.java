/*
 * Full-screen dialog whose circular progress view creeps upward while it is shown. A main-thread
 * Handler adds 10 every 200 ms until the view's maximum is reached, then keeps ticking without
 * change. Ticks start 100 ms after onResume and are cleared in onPause. They stop for good when
 * showSubmitView hides the spinner and bottom label and reveals the content text. setContentView
 * writes to whichever label is currently in use.
 */
package com.hy.syma.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.syma.R;
import com.hy.syma.circularProgressView.CircularProgressView;
import com.hy.syma.widget.BaseDialogFragment;

public class ProgressDialogFragment extends BaseDialogFragment {
    private ConstraintLayout constraintLayout;
    private TextView contentTv;
    private CircularProgressView progressView;
    private TextView bottomTv;

    private static final int SET_PROGRESS = 0;

    private static final boolean debug = false;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SET_PROGRESS) {
                // Once progress reaches the maximum, nothing more is added, but the loop still
                // reschedules below.
                if (progressView.getProgress() < progressView.getMaxProgress()) {
                    progressView.setProgress(progressView.getProgress() + 10);
                }
                // Reschedules unconditionally, so the loop runs until onPause or showSubmitView
                // removes the messages.
                sendEmptyMessageDelayed(SET_PROGRESS, 200);
            }
        }
    };

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_calibrate_progress, container, false);
        bindView(view);

        setFullScreen();

        bottomTv.setText(mTitle);
        // Progress restarts from 0 each time the view is created.
        progressView.setProgress(0);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        progressView.startAnimation();
        handler.sendEmptyMessageDelayed(SET_PROGRESS, 100);

    }

    @Override
    public void onPause() {
        super.onPause();
        progressView.stopAnimation();
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Requires the created view. Before showSubmitView the text lands in bottomTv, after it in
     * contentTv.
     */
    public void setContentView(int stringId) {
        if (bottomTv.getVisibility() == View.VISIBLE) {
            bottomTv.setText(stringId);
        } else {
            contentTv.setText(stringId);
        }
    }

    public void showSubmitView() {
        handler.removeCallbacksAndMessages(null);
        progressView.setVisibility(View.INVISIBLE);
        bottomTv.setVisibility(View.INVISIBLE);
        contentTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void bindView(View view) {
        progressView = view.findViewById(R.id.progress_view);
        contentTv = view.findViewById(R.id.content_tv);
        constraintLayout = view.findViewById(R.id.constraint_layout);
        bottomTv = view.findViewById(R.id.bottom_tv);
    }
}
