/*
 * Dialog that asks the user to confirm an action by sliding a SlideUnlockView. Flags set before
 * the view is built choose the text: isGohome wins over isLanding. With neither flag set, the
 * content reports the height in feet or metres, depending on the stored unit setting. A slide that
 * reaches state 1 calls SlideUnlockCallBack and then dismisses, while tapping fl_dialog dismisses
 * without the callback.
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
import com.hy.syma.view.SlideUnlockView;
import com.hy.syma.widget.BaseDialogFragment;

import java.text.DecimalFormat;

public class SlideUnlockFragment extends BaseDialogFragment {


    private String title;
    private String content;
    private SlideUnlockCallBack slideUnlockCallBack;
    private boolean isLanding = false;//降落
    private boolean isGohome = false;// 回航

    /**
     * Height in metres, used only in initView's default branch; it stays 1.5 unless setHeight is
     * called before the view is created.
     */
    private float height = 1.5f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sildeunlock, container, false);
        bindView(view);
        initView();
        return view;
    }

    /**
     * Runs from onCreateView, so setGohome, setLanding, setHeight, setTitle and setContent must be
     * called before the dialog is shown. The go-home and landing branches overwrite any title and
     * content set earlier.
     */
    private void initView() {

        if (isGohome) {
            slideunlock.setTextString(getString(R.string.dialog_slideUnlock_text2));
            setTitle(getString(R.string.dialog_slideUnlock_title2));
            setContent(getString(R.string.dialog_slideUnlock_content2));
        } else if (isLanding) {
            slideunlock.setTextString(getString(R.string.dialog_slideUnlock_text1));
            setTitle(getString(R.string.dialog_slideUnlock_title1));
            setContent(getString(R.string.dialog_slideUnlock_content1));
        } else {
            int unit = SettingHelper.getInstance(getContext()).getUnit();
            DecimalFormat decimalFormat = new DecimalFormat("0");
            String unitSuffix = "";
            // unit 0: show the height converted from metres to feet
            if (unit==0) {
                // Example: 1.5 × 3.28084 ≈ 4.92, which pattern "0" rounds to "5", giving "5ft";
                // the metres branch gives "1.5m".
                unitSuffix = decimalFormat.format(height * 3.2808399200439453)+"ft";
            }else{
                unitSuffix = height+"m";
            }
            // This branch sets no title, so the title view keeps its layout text unless setTitle
            // was called.
            setContent(String.format(getResources().getString(R.string.dialog_slideUnlock_content), unitSuffix));
        }
        // The null checks leave the layout's own text in place when nothing was provided.
        if (title!=null){
            tvSlideTitle.setText(title);
        }
        if (content!=null){
            tvSlideContext.setText(content);
        }

        slideunlock.setStateChangeListenter(new SlideUnlockView.StateChangeListenter() {
            @Override
            public void onStateChange(int state) {
                // Only state 1 counts as unlocked; other states are ignored.
                if (state==1){
                    if (slideUnlockCallBack!=null) {
                        slideUnlockCallBack.slideUnlockResult();
                    }
                    dismiss();
                }
            }
        });
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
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
     * fl_dialog is the only view wired here; tapping it closes the dialog without calling
     * slideUnlockResult.
     */
    private void onViewClicked(View view) {
        if (view.getId() == R.id.fl_dialog) {
            dismiss();
        }
    }

    private TextView tvSlideTitle;
    private TextView tvSlideContext;
    private SlideUnlockView slideunlock;
    private View mFlDialog;
    private void bindView(View view) {
        tvSlideTitle = view.findViewById(R.id.tv_slide_title);
        tvSlideContext = view.findViewById(R.id.tv_slide_context);
        slideunlock = view.findViewById(R.id.view_dialog_slideunlock);
        mFlDialog = view.findViewById(R.id.fl_dialog);
        mFlDialog.setOnClickListener(view1 -> onViewClicked(view1));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public SlideUnlockCallBack getSlideUnlockCallBack() {
        return slideUnlockCallBack;
    }

    public void setSlideUnlockCallBack(SlideUnlockCallBack slideUnlockCallBack) {
        this.slideUnlockCallBack = slideUnlockCallBack;
    }

    public boolean isLanding() {
        return isLanding;
    }

    public void setLanding(boolean landing) {
        isLanding = landing;
    }

    public boolean isGohome() {
        return isGohome;
    }

    public void setGohome(boolean gohome) {
        isGohome = gohome;
    }

    public interface SlideUnlockCallBack {
        void slideUnlockResult();

    }
}
