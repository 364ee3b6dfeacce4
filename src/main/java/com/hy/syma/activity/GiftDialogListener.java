/*
 * Click handler for a StartUpActivity dialog: cancel only dismisses it, while submit stores a
 * big-gift count of 4, dismisses it and opens GetGiftActivity.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.view.View;

import com.hy.syma.R;
import com.hy.syma.fragment.UniversalDialog;

class GiftDialogListener implements UniversalDialog.OnClickViewListener {
    final StartUpActivity activity;

    GiftDialogListener(final StartUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickView(View view, int i, UniversalDialog universalDialog) {
        switch (i) {
            case R.id.cancel_tv:
                universalDialog.dismiss();
                break;
            case R.id.submit_tv:
                // settingHelper is assigned in the activity's onCreate, so this handler must only
                // run after that.
                activity.settingHelper.setGiftBigCount(4);
                universalDialog.dismiss();
                activity.startActivity(new Intent(activity, GetGiftActivity.class));
                break;
        }
    }
}
