/*
 * Shows the explain_5g layout, whose only control is a back button. Tapping it calls onBackPressed
 * and plays the shared button sound.
 */
package com.hy.syma.activity;

import android.os.Bundle;
import android.view.View;

import com.hy.syma.R;
import com.hy.syma.helper.SoundPoolHelper;

public class Explain5GActivity extends BaseActivity {
    private View mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_5g);
        bindView(getWindow().getDecorView());
        // The shared sound helper is loaded here with the application context, before any tap can
        // play it.
        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
        // Plays after the switch, so any clicked view sounds.
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }

    private void bindView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this::onViewClicked);
    }
}
