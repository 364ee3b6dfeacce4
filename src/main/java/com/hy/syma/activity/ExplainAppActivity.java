/*
 * Shows the explain_app layout with its background image set in code. Its back button calls
 * onBackPressed and plays the shared button sound.
 */
package com.hy.syma.activity;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.syma.R;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;

public class ExplainAppActivity extends BaseActivity {
    private View mIvBack;
    private ConstraintLayout main_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_app);
        bindView(getWindow().getDecorView());
        SettingHelper.getInstance(this);
        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();

        // Needs main_layout, so bindView must run first; the background is set here in code rather
        // than in the layout.
        main_layout.setBackgroundResource(R.drawable.yaokongshuoming);

    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
        // The click sound plays for any view routed here, after the back action.
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }

    private void bindView(View view) {
        main_layout = view.findViewById(R.id.main_layout);
        // Only the back view gets a listener; main_layout is kept just for its background.
        mIvBack = view.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this::onViewClicked);
    }
}
