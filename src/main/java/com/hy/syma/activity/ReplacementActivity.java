/*
 * Takes an email and an order number and files them as a support request with the Zendesk SDK.
 * bindView routes the back and send buttons to onClick. Send checks the inputs, saves the email
 * through SettingHelper and calls upload. upload shows a progress dialog, sets an anonymous
 * identity built from the email, initialises Support and creates a request whose description lists
 * the inputs and app details. On success the request is stored, a success screen opens and this
 * activity finishes; on failure a toast appears, the dialog closes and the form stays for another
 * try.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.syma.R;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.util.FormatUtil;
import com.hy.syma.util.SystemUtil;
import com.hy.syma.util.ToastUtil;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.support.CreateRequest;
import zendesk.support.Request;
import zendesk.support.RequestProvider;
import zendesk.support.Support;

public class ReplacementActivity extends BaseActivity {
    /**
     * TAG2 labels the log line written when a support request succeeds.
     */
    private final String TAG = "ReportActivity", TAG2 = "Support";
    private boolean debug = true;

    private ConstraintLayout topLayout;
    private ImageView backImg;
    private TextView title;
    private EditText emailEt;
    private CardView emailCard;
    private EditText orderNumberEt;
    private CardView orderNumberCard;
    private Button send;
    private UniversalDialog universalDialog;
    /**
     * Handler on a given looper; any message closes universalDialog if it is showing.
     */
    public class GiftHandler extends Handler {
        public GiftHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                default:
                    if (universalDialog != null && universalDialog.isVisible()){
                        universalDialog.dismiss();
                    }
                    break;
            }
        }
    }

    private View mBackImg;
    private View mSend;

    private void bindView(View view) {
        backImg = (ImageView) view.findViewById(R.id.back_img);
        title = (TextView) view.findViewById(R.id.title);
        topLayout = (ConstraintLayout) view.findViewById(R.id.top_layout);
        emailEt = (EditText) view.findViewById(R.id.email_et);
        emailCard = (CardView) view.findViewById(R.id.email_card);
        orderNumberEt = (EditText) view.findViewById(R.id.order_number_et);
        orderNumberCard = (CardView) view.findViewById(R.id.order_number_card);
        send = (Button) view.findViewById(R.id.send);

        // Plain View references used only to attach the click listeners.
        mBackImg = view.findViewById(R.id.back_img);
        mSend = view.findViewById(R.id.send);

        mBackImg.setOnClickListener(v -> onClick(v));
        mSend.setOnClickListener(v -> onClick(v));
    }

    SettingHelper settingHelper;
    SoundPoolHelper soundPoolHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacement);

        bindView(getWindow().getDecorView());

        settingHelper = SettingHelper.getInstance(this);
        // Prefills the email saved by the last valid submission.
        emailEt.setText(settingHelper.getEmail());
        soundPoolHelper = SoundPoolHelper.getInstance(this);
    }

    private void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.send:
                // Checks run in order and stop at the first failure, each with its own toast; e.g.
                // a malformed email plus an empty order number reports only the email format.
                String email = emailEt.getText().toString();
                if (email.length() == 0){
                    ToastUtil.showToast(this, R.string.please_enter_email);
                } else if (!FormatUtil.isValidEmail(email)){
                    ToastUtil.showToast(this, R.string.input_email_bad_format);
                } else if (orderNumberEt.getText().length() <= 0){
                    ToastUtil.showToast(this, R.string.input_order_number_bad_format);
                } else {
                    settingHelper.setEmail(emailEt.getText().toString());
                    upload();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    UniversalDialog sendDlg;
    private void upload() {
        // Dialog
        sendDlg = UniversalDialog.newInstance(this, R.layout.dialog_progress_delay, new int[]{R.id.constraint_layout})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View clickView, int positionDialog, UniversalDialog universalDialog) {

                    }
                });
        sendDlg.show();


        // The email serves as both the name and the email identifier, and it is set before Support
        // is initialised and the provider is fetched, so the request is filed under it.
        Identity identity = new AnonymousIdentity.Builder()
                .withNameIdentifier(emailEt.getText().toString())
                .withEmailIdentifier(emailEt.getText().toString())
                .build();
        Zendesk.INSTANCE.setIdentity(identity);
        Support.INSTANCE.init(Zendesk.INSTANCE);
        RequestProvider provider = Support.INSTANCE.provider().requestProvider();

        CreateRequest request = new CreateRequest();
        PackageInfo packageInfo = SystemUtil.getPackageInfo(this);
        request.setSubject("HS GPS V5 replacement");
        // The description is a block of key:value lines; DroneType and AppName both come from the
        // application label, one through PackageManager and one through the labelRes string.
        String text = "";
        text += "Email:" + emailEt.getText() + "\n";
        text += "Order number:" + orderNumberEt.getText() + "\n";
        text += "AppVersion:" + packageInfo.versionName + "\n";
        text += "DroneType:" + getPackageManager().getApplicationLabel(packageInfo.applicationInfo) + "\n";
        text += "AppName:" + getString(packageInfo.applicationInfo.labelRes) + "\n";
        request.setDescription(text);
        provider.createRequest(request, new ZendeskCallback<Request>() {
            @Override
            public void onSuccess(Request request) {
                Log.i(TAG2, " request.getId: " + request.getId() + " " + request.getType() + " " + request.getCreatedAt() + " "
                        + request.getUpdatedAt() + " " + request.getCommentCount() + " " + request.getPublicUpdatedAt());
                // The created request is kept through SettingHelper.
                settingHelper.setRequest(request);
                ToastUtil.showToast(ReplacementActivity.this, R.string.success_to_upload);
                if (sendDlg != null) {
                    sendDlg.dismiss();
                    sendDlg = null;
                }
                // Finishing after the success screen opens means back does not return to the
                // filled form.
                startActivity(new Intent(ReplacementActivity.this, ReportSuccessActivity.class));
                finish();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                ToastUtil.showToast(ReplacementActivity.this, R.string.fail_to_upload);
                // Clearing sendDlg matches the success path, so no finished dialog stays
                // referenced.
                if (sendDlg != null) {
                    sendDlg.dismiss();
                    sendDlg = null;
                }
            }
        });
    }
}
