/*
 * An update dialog with three states. The prompt state shows content, download and cancel. The
 * download state shows a circular progress view, percent text and bottom text. The done state
 * shows content and submit. Callers switch states with showDownloadView and showSubmitView, and
 * feed progress through showCenterView and showBottomView. Tapping download switches to the
 * progress state and notifies OnDownloadClickListener. After 200 ms, onCreateView starts the
 * progress animation, and for a determinate view a background thread steps the progress through
 * the handler. onDestroyView clears pending posts, interrupts that thread and nulls progressView
 * so late steps stop.
 */
package com.hy.syma.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.syma.R;
import com.hy.syma.circularProgressView.CircularProgressView;
import com.hy.syma.widget.BaseDialogFragment;

public class UpdateDialogFragment extends BaseDialogFragment  {

    private CircularProgressView progressView;
    private TextView progressCenterTv;
    private TextView contentTv, submitTv, cancelTv, downloadTv, bottomTv;

    private View mSubmitTv, mCancelTv, mDownloadTv;
    /**
     * At most one stepping thread is meant to run; startAnimationThreadStuff interrupts a live one
     * first.
     */
    private Thread updateThread;
    /**
     * Replaced on every animation start; the stepping thread posts its progress changes through
     * it.
     */
    private Handler handler;

    public UpdateDialogFragment() {
        // Required empty public constructor
    }


    public static UpdateDialogFragment newInstance() {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_custom_setting, container, false);

        bindView(view);
        // setFullScreen comes from BaseDialogFragment.
        setFullScreen();
        // mTitle fills the bottom text until showBottomView replaces it.
        bottomTv.setText(mTitle);
        startAnimationThreadStuff(200);
        return view;
    }

    /**
     * Shows the given text in the content view.
     *
     * @param stringResId
     */
    public void showContentView(int stringResId) {
        // The argument is read as a string resource id. It must be called after onCreateView,
        // because contentTv is null before that.
        contentTv.setText(stringResId);
    }

    /**
     * bottomview
     *
     * @param stringResId
     * @param count
     */
    public void showBottomView(int stringResId, int count) {
        // The resource string is used as a format pattern; a pattern "Left: %d" with 3 gives
        // "Left: 3".
        String s = String.format(getResources().getString(stringResId), count);
        bottomTv.setText(s);
    }

    /**
     * progressview
     *
     * @param count
     */
    public void showCenterView(int count) {
        // Also makes the percent text visible, so 42 shows "42%".
        if (progressCenterTv.getVisibility() != View.VISIBLE)
            progressCenterTv.setVisibility(View.VISIBLE);
        String s = count + "%";
        progressCenterTv.setText(s);
    }

    /**
     * 成功没有进度
     */
    public void showSubmitView() {
        // Hides every progress element and download/cancel, leaving only content and submit.
        progressView.setVisibility(View.INVISIBLE);
        bottomTv.setVisibility(View.INVISIBLE);
        progressCenterTv.setVisibility(View.INVISIBLE);

        downloadTv.setVisibility(View.INVISIBLE);
        cancelTv.setVisibility(View.INVISIBLE);
        contentTv.setVisibility(View.VISIBLE);
        submitTv.setVisibility(View.VISIBLE);
    }

    /**
     * 开始下载
     */
    public void showDownloadView() {
        // Returns the dialog to the prompt state: content with download and cancel.
        progressCenterTv.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        bottomTv.setVisibility(View.INVISIBLE);
        submitTv.setVisibility(View.INVISIBLE);

        contentTv.setVisibility(View.VISIBLE);
        downloadTv.setVisibility(View.VISIBLE);
        cancelTv.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Removes the delayed start and any queued progress steps, so none of them run after
            // the views are gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (updateThread != null) {
            // The loop notices the interrupt at its next check. SystemClock.sleep does not end
            // early on an interrupt, so that can take up to 250 ms.
            updateThread.interrupt();
        }
        // The delayed start checks this and returns if it runs late.
        progressView = null;
        super.onDestroyView();
    }

    private void startAnimationThreadStuff(long delay) {
        if (updateThread != null && updateThread.isAlive()) {
            updateThread.interrupt();
        }

        // Created on the thread running onCreateView, so posted steps run there and can touch
        // views.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (progressView == null) {
                    return;
                }
                // Only a determinate view is stepped by the thread; an indeterminate view only
                // gets startAnimation below.
                if (!progressView.isIndeterminate()) {
                    progressView.setProgress(0);
                    // The thread holds this local reference, so it keeps a valid view after
                    // onDestroyView nulls the field.
                    final CircularProgressView stepView = progressView;
                    updateThread = new Thread(new Runnable() {
                        public void run() {
                            // Each pass posts +10 and sleeps 250 ms. With a maximum of 100 that is
                            // about ten steps over roughly 2.5 seconds.
                            while (stepView.getProgress() < stepView.getMaxProgress() &&
                                    !Thread.interrupted()) {
                                handler.post(new Runnable() {
                                    public void run() {
                                        stepView.setProgress(stepView.getProgress() + 10);
                                    }
                                });
                                SystemClock.sleep(250);
                            }
                        }
                    });
                    updateThread.start();
                }
                progressView.startAnimation();
            }
        }, delay);
    }

    OnDownloadClickListener onViewClickListener;

    public void setOnViewClickListener(OnDownloadClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnDownloadClickListener {
        void onDownloadClick();
    }

    /**
     * Cancel and submit both just dismiss; download switches the dialog to the progress state.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.download_tv:
                progressCenterTv.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                bottomTv.setVisibility(View.VISIBLE);
                contentTv.setVisibility(View.INVISIBLE);
                submitTv.setVisibility(View.INVISIBLE);
                downloadTv.setVisibility(View.INVISIBLE);
                cancelTv.setVisibility(View.INVISIBLE);

                // Runs after the switch, so the callback can update the progress views straight
                // away.
                if (onViewClickListener != null)
                    onViewClickListener.onDownloadClick();

                break;
            case R.id.submit_tv:
                dismiss();
                break;
        }
    }

    private void bindView(View view) {
        progressView = (CircularProgressView) view.findViewById(R.id.progress_view);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        submitTv = (TextView) view.findViewById(R.id.submit_tv);
        cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        downloadTv = (TextView) view.findViewById(R.id.download_tv);
        bottomTv = (TextView) view.findViewById(R.id.bottom_tv);
        progressCenterTv = (TextView) view.findViewById(R.id.progress_center_tv);

        // These refer to the same views as submitTv, cancelTv and downloadTv; each listener routes
        // to onViewClicked by id.
        mSubmitTv = view.findViewById(R.id.submit_tv);
        mCancelTv = view.findViewById(R.id.cancel_tv);
        mDownloadTv = view.findViewById(R.id.download_tv);
        mSubmitTv.setOnClickListener(view1 -> onViewClicked(view1));
        mCancelTv.setOnClickListener(view1 -> onViewClicked(view1));
        mDownloadTv.setOnClickListener(view1 -> onViewClicked(view1));
    }
}
