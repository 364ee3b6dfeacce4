/*
 * After a report is sent, shows a confirmation layout whose check view, once tapped, opens the
 * Zendesk request list and closes this screen.
 */
package com.hy.syma.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hy.syma.R;

import zendesk.support.requestlist.RequestListActivity;

public class ReportSuccessActivity extends BaseActivity {

    private TextView checkTv;

    private View mCheckTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_success);
        bindView(getWindow().getDecorView());
    }

    private void onClick(){
        RequestListActivity.builder()
                .show(this);
        // Finishing after launching the list removes this screen from the back stack, so Back from
        // the list skips it.
        finish();
    }


    private void bindView(View view) {
        checkTv = (TextView) view.findViewById(R.id.check_tv);
        mCheckTv = view.findViewById(R.id.check_tv);
        mCheckTv.setOnClickListener((view1) -> {
            this.onClick();
        });
    }
}
