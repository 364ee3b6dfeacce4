/*
 * Shows a full-screen progress dialog whose circular ring fills in steps while the fragment is
 * resumed, and can then switch to a message with a submit button. The handler ticks only between
 * onResume and onPause, or until showSubmitView stops it; setContentView writes to whichever text
 * view is currently showing. Tapping submit dismisses the dialog and then notifies
 * OnSubmitClicked.
 */
package com.hy.syma.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.syma.R;
import com.hy.syma.circularProgressView.CircularProgressView;
import com.hy.syma.widget.BaseDialogFragment;

public class DetectionFragment extends BaseDialogFragment {

    private CircularProgressView progressView;
    private TextView contentTv;
    private TextView submitTv;
    private View mSubmitTv;
    private OnSubmitClicked onSubmitClicked;
    private ConstraintLayout constraintLayout;
    private TextView bottomTv;
    private static final int SET_PROGRESS = 0x00;
    private static final boolean debug = false;
    // Advances the progress ring every 200 ms until it reaches its maximum
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SET_PROGRESS) {
                if (progressView.getProgress() < progressView.getMaxProgress()) {
                    progressView.setProgress(progressView.getProgress() + 10);
                }
                // The next tick is queued even when the ring is full, so the loop runs until
                // onPause or showSubmitView clears the queue. Each tick adds 10, so from 0 the
                // ring shows 30 after three ticks, about 100 + 2×200 = 500 ms after onResume.
                sendEmptyMessageDelayed(SET_PROGRESS, 200);
            }
        }
    };

    public static DetectionFragment newInstance() {
        return new DetectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.dialog_detection_progress, container, false);
        bindView(itemView);
        setFullScreen();
        // Each time the view is created, the bottom text starts with mTitle and the ring at zero.
        bottomTv.setText(mTitle);
        progressView.setProgress(0);
        return itemView;
    }

    @Override
    public void onResume() {
        super.onResume();
        progressView.startAnimation();
        // The first tick comes 100 ms after resuming; pausing removes every queued tick, so on
        // returning to the foreground the ring continues from its current progress.
        handler.sendEmptyMessageDelayed(SET_PROGRESS, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        progressView.stopAnimation();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Before showSubmitView the bottom text is visible and receives the string; once
     * showSubmitView hides it, the content text receives it instead.
     */
    public void setContentView(int contentId) {
        if (bottomTv.getVisibility() == View.VISIBLE) {
            bottomTv.setText(contentId);
            return;
        }
        contentTv.setText(contentId);
    }

    /**
     * Stops the ticks and swaps the ring and bottom text for the content text and submit button.
     */
    public void showSubmitView() {
        handler.removeCallbacksAndMessages(null);
        progressView.setVisibility(View.INVISIBLE);
        bottomTv.setVisibility(View.INVISIBLE);
        contentTv.setVisibility(View.VISIBLE);
        submitTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setOnSubmitClicked(OnSubmitClicked onSubmitClicked) {
        this.onSubmitClicked = onSubmitClicked;
    }

    public interface OnSubmitClicked {
        void onViewClicked();
    }

    /**
     * The dialog is dismissed before the listener runs.
     */
    private void onViewClicked() {
        dismiss();
        if (onSubmitClicked != null) {
            onSubmitClicked.onViewClicked();
        }
    }

    private void bindView(View itemView) {
        progressView = itemView.findViewById(R.id.progress_view);
        contentTv = itemView.findViewById(R.id.content_tv);
        submitTv = itemView.findViewById(R.id.submit_tv);
        constraintLayout = itemView.findViewById(R.id.constraint_layout);
        bottomTv = itemView.findViewById(R.id.bottom_tv);
        // mSubmitTv and submitTv refer to the same view; the click listener is attached through
        // mSubmitTv.
        mSubmitTv = itemView.findViewById(R.id.submit_tv);

        mSubmitTv.setOnClickListener(view -> {
            onViewClicked();
        });

    }
}
