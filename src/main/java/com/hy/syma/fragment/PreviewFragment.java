/*
 * Full-screen progress dialog that also polls for gallery entries. Once resumed, a main-thread
 * Handler raises the circular progress by 10 on each tick and reads the stored gallery list from
 * SettingHelper. When entries appear, they go to PreviewOnListener with the isShowPreview flag and
 * the stored list is reset, which ends the loop. Otherwise the loop retries every 200 ms. onPause
 * clears pending ticks and onResume restarts them, while showSubmitView stops them and swaps the
 * spinner for the content text.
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
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.widget.BaseDialogFragment;

import java.util.ArrayList;

public class PreviewFragment extends BaseDialogFragment {
    private ConstraintLayout constraintLayout;
    private TextView contentTv;
    private CircularProgressView progressView;
    private ArrayList<GalleryInfo> galleryInfos;
    private TextView bottomTv;

    private static final int SET_PROGRESS = 0;
    private PreviewOnListener previewOnListener;
    /**
     * Read at delivery time and passed unchanged as the listener's isShow argument.
     */
    private boolean isShowPreview;

    public void setShowPreview(boolean showPreview) {
        isShowPreview = showPreview;
    }

    public void setPreviewOnListener(PreviewOnListener previewOnListener) {
        this.previewOnListener = previewOnListener;
    }

    private static final boolean debug = false;
    /**
     * Runs on the main thread, so handleMessage can touch the views directly; each SET_PROGRESS
     * message is one poll tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SET_PROGRESS) {
                // Progress only advances while below the maximum; at the cap the bar stays still
                // but polling continues.
                if (progressView.getProgress() < progressView.getMaxProgress()) {
                    progressView.setProgress(progressView.getProgress() + 10);
                }
                // Poll until gallery entries are available, then hand them to the listener
                galleryInfos = SettingHelper.getInstance(getActivity()).getGalleryInfo();
                if (galleryInfos.size()>0){
                    // With no listener set, the loop still stops here and the stored entries stay
                    // in SettingHelper.
                    if (previewOnListener != null) {
                        previewOnListener.setGallerys(galleryInfos,isShowPreview);
                        // Clearing the store keeps a later resume from delivering the same entries
                        // again.
                        SettingHelper.getInstance(getContext()).setGalleryInfo(new ArrayList<>());
                    }
                }else {
                    // Only the empty case reschedules, so a delivery ends the loop.
                    sendEmptyMessageDelayed(SET_PROGRESS, 200);
                }
            }
        }
    };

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
        progressView.setProgress(0);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        progressView.startAnimation();
        // The first tick comes after 100 ms; later ones are 200 ms apart.
        handler.sendEmptyMessageDelayed(SET_PROGRESS, 100);

    }

    @Override
    public void onPause() {
        super.onPause();
        progressView.stopAnimation();
        // Dropping every message stops polling while the dialog is in the background.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Needs the view to exist. Text goes to bottomTv until showSubmitView hides it, and to
     * contentTv after that.
     */
    public void setContentView(int stringId) {
        if (bottomTv.getVisibility() == View.VISIBLE) {
            bottomTv.setText(stringId);
        } else {
            contentTv.setText(stringId);
        }
    }

    public void showSubmitView() {
        // Cancels pending ticks, so progress freezes and no further gallery delivery happens.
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


    public interface PreviewOnListener {
         void setGallerys(ArrayList<GalleryInfo> gallerys,boolean isShow);
    }
}
