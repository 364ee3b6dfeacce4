/*
 * Full-screen start-up tip dialog whose text reports a fixed height of 1.2 m, shown in feet or
 * metres according to the stored unit setting. onCreateView binds the views, loads the shared
 * sound pool and fills in the text. Pressing the close button plays the button sound, notifies
 * GalleryDialogListener through onClickCancel and dismisses the dialog.
 */
package com.hy.syma.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hy.syma.R;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.widget.BaseDialogFragment;

import java.text.DecimalFormat;

public class StartTipsFragment extends BaseDialogFragment {
    private TextView contentTv;
    private GalleryDialogListener galleryDialogListener;
    private SoundPoolHelper soundPoolHelper;
    private View mTipsClossBtn;
    private View mConstraintLayout;


    public static StartTipsFragment newInstance() {
        return new StartTipsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_start_tips, container, false);
        bindView(view);

        setFullScreen();
        soundPoolHelper = SoundPoolHelper.getInstance(getContext());
        // load is called while the view is built, before any click can reach play in
        // onViewClicked.
        soundPoolHelper.load();
        int unit = SettingHelper.getInstance(getContext()).getUnit();
        String unitSuffix = "";
        DecimalFormat decimalFormat = new DecimalFormat("0");
        // unit 0: 1.2 m expressed in feet
        if (unit==0) {
            // Pattern "0" rounds 3.937… to "4", so the text reads "4ft".
            unitSuffix = decimalFormat.format(3.9370079040527344)+"ft";
        }else{
            unitSuffix = "1.2m";
        }
        // Reuses the slide-unlock content string as the format, with unitSuffix as its one
        // argument.
        contentTv.setText(String.format(getResources().getString(R.string.dialog_slideUnlock_content), unitSuffix));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onReceiveDialogListener(@NonNull BaseDialogListener dialogListener) {
        super.onReceiveDialogListener(dialogListener);
    }


    /**
     * Only tips_closs_btn acts. Clicks on constraint_layout also arrive here but match no branch,
     * so they are taken up without effect.
     */
    private void onViewClicked(View view) {
        if (view.getId() == R.id.tips_closs_btn) {
            soundPoolHelper.play(soundPoolHelper.buttomId);
            // The listener is optional; the dialog dismisses either way.
            if (this.galleryDialogListener != null) {
                this.galleryDialogListener.onClickCancel();
            }
            dismiss();
        }
    }

    private void bindView(View view) {
        contentTv = view.findViewById(R.id.content_tv);
        mTipsClossBtn = view.findViewById(R.id.tips_closs_btn);
        mConstraintLayout = view.findViewById(R.id.constraint_layout);
        mTipsClossBtn.setOnClickListener(view1 -> onViewClicked(view1));
        mConstraintLayout.setOnClickListener(view2 -> onViewClicked(view2));
    }


    public interface GalleryDialogListener extends BaseDialogListener {
        void onClickSubmit();

        void onClickCancel();
    }

    public GalleryDialogListener getGalleryDialogListener() {
        return galleryDialogListener;
    }

    public void setGalleryDialogListener(GalleryDialogListener galleryDialogListener) {
        this.galleryDialogListener = galleryDialogListener;
    }
}
