/*
 * Menu screen linking to two help sections. The back icon returns through onBackPressed. For each
 * section, both its image and its text label start the same activity: ActionVideoActivity or
 * HelpActivity.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.os.Bundle;

import com.hy.syma.R;

public class ActionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);
        findViewById(R.id.back_img).setOnClickListener(view -> {
            onBackPressed();
        });
        // Image and label share one target, so tapping either opens the same entry.
        findViewById(R.id.caozuo_img).setOnClickListener(view -> {
            Intent intent = new Intent(this, ActionVideoActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.caozuo_tv).setOnClickListener(view -> {
            Intent intent = new Intent(this, ActionVideoActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.jieshao_img).setOnClickListener(view -> {
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.jieshao_tv).setOnClickListener(view -> {
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
        });
    }
}
