/*
 * Shows a support screen whose rows open a help request list, a feedback screen or a replacement
 * screen, or expand to reveal e-mail addresses and a phone number. onCreate binds the views and
 * seeds the unread badge from the launching intent. It then registers a broadcast receiver that
 * keeps the badge current, and shows the e-mail addresses that match the saved app language.
 * Tapping an address hands it to an e-mail client through a chooser. Tapping the number places a
 * call once CALL_PHONE is granted, either at once or later through the permission result, which
 * reaches the call through the handler.
 */
package com.hy.syma.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.syma.R;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.util.PermissionsCheckerUtil;

import java.util.Locale;

import zendesk.support.requestlist.RequestListActivity;

public class SupportActivity extends BaseActivity {
    /**
     * Message code that the permission result posts to handler when CALL_PHONE is granted. The
     * handler's check for a pending message with this code keeps repeated grants from queuing more
     * than one call.
     */
    private static final int MSG_CHECK_PERMISSION_SUCCEED = 4;
    private ImageView backImg;
    private TextView title;
    private ConstraintLayout topLayout;
    private ImageView img1;
    /**
     * Unread-message badge. Its text holds the count currently shown, and showMessageCount parses
     * it to decide whether the count changed.
     */
    private TextView redBall;
    private ImageView img0;
    private ConstraintLayout onlineLayout;
    private ImageView goImg;
    private ConstraintLayout feedbackLayout;
    private ImageView img2;
    private ImageView emailGoImg;
    private ConstraintLayout emailLayout;
    private TextView uaTv;
    private TextView caTv;
    private TextView euTv;
    private TextView auTv;
    private TextView jpTv;
    private ConstraintLayout emailContentLayout;
    private ImageView img3;
    private ImageView phoneGoImg;
    private ConstraintLayout phoneLayout;
    private TextView phoneTv;
    private ConstraintLayout phoneContentLayout;
    /**
     * Created and registered in checkNewMSG during onCreate; onDestroy unregisters this same
     * instance.
     */
    private MessageReceiver messageReceiver;
    /**
     * Created while the activity is built on the main thread, so its messages run there. Only
     * MSG_CHECK_PERMISSION_SUCCEED is acted on, and it turns a granted permission into a phone
     * call.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CHECK_PERMISSION_SUCCEED) {
                onPermissionSucceed();
            }
        }
    };
    /**
     * Permissions checked before calling the number, and tested again as a whole in
     * onRequestPermissionsResult.
     */
    private String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
    /**
     * Second references to clickable views, found by the same ids as the typed fields above and
     * used only to attach the click listener.
     */
    private View mBackImg;
    private View mEmailLayout;
    private View mUaTv;
    private View mCaTv;
    private View mEuTv;
    private View mAuTv;
    private View mJpTv;
    private View mPhoneLayout;
    private View mPhoneTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        bindView(getWindow().getDecorView());
        // The initial unread count comes from the launching intent; a missing extra reads as 0 and
        // hides the badge.
        int messageCount = getIntent().getIntExtra("messageCount", 0);
        if (messageCount > 0) {
            redBall.setText(String.valueOf(messageCount));
            redBall.setVisibility(View.VISIBLE);
        } else {
            redBall.setVisibility(View.GONE);
        }
        // Registered after bindView, so any broadcast that arrives later finds redBall already
        // bound.
        checkNewMSG();
        // Language codes are compared against Locale's: "en" shows the ua, au and ca addresses,
        // "ja" shows the jp address and "de" shows the eu address. For any other code no branch
        // changes visibility, so the layout's own settings stand.
        String language = SettingHelper.getInstance(this).getLanguage();
        if (language.equals(Locale.ENGLISH.getLanguage())) {
            uaTv.setVisibility(View.VISIBLE);
            auTv.setVisibility(View.VISIBLE);
            caTv.setVisibility(View.VISIBLE);
        } else if (language.equals(Locale.JAPANESE.getLanguage())) {
            jpTv.setVisibility(View.VISIBLE);
        } else if (language.equals(Locale.GERMAN.getLanguage())) {
            euTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The receiver is always assigned there, so this
        // is the instance that was registered.
        unregisterReceiver(messageReceiver);
    }

    /**
     * Single dispatcher for every listener set in bindView, chosen by view id.
     */
    private void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.online_layout:
                RequestListActivity.builder().show(this);
                break;
            case R.id.feedback_layout:
                startActivity(new Intent(SupportActivity.this, ReportActivity.class));
                break;
            case R.id.email_layout:
                // The email and phone rows work as expand/collapse toggles. The content layout
                // flips between VISIBLE and GONE, and the arrow switches to help5 when open and
                // help6 when closed.
                if (emailContentLayout.getVisibility() == View.VISIBLE) {
                    emailContentLayout.setVisibility(View.GONE);
                    emailGoImg.setImageResource(R.drawable.help6);
                } else {
                    emailGoImg.setImageResource(R.drawable.help5);
                    emailContentLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.phone_layout:
                if (phoneContentLayout.getVisibility() == View.VISIBLE) {
                    phoneContentLayout.setVisibility(View.GONE);
                    phoneGoImg.setImageResource(R.drawable.help6);
                } else {
                    phoneGoImg.setImageResource(R.drawable.help5);
                    phoneContentLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.phone_tv:
                // When the check returns true the call starts now. Otherwise nothing happens here,
                // and the call can only follow from onRequestPermissionsResult.
                if (PermissionsCheckerUtil.isGrantExternal(this, permissions)) {
                    onPermissionSucceed();
                }
                break;
            case R.id.replacement_layout:
                startActivity(new Intent(SupportActivity.this, ReplacementActivity.class));
                break;
            case R.id.ua_tv:
            case R.id.ca_tv:
            case R.id.au_tv:
            case R.id.eu_tv:
            case R.id.jp_tv:
                // The tapped TextView's text is used as the recipient address.
                sendEmail(((TextView) v).getText().toString());
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 1 are handled; a grant result of 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == 0) {
                    // The call is queued only once PermissionsCheckerUtil.lacksPermissions returns
                    // false for the whole array, and only if no such message is already pending.
                    // One grant pass therefore yields at most one call.
                    if (!PermissionsCheckerUtil.lacksPermissions(this, permissions)) {
                        if (!handler.hasMessages(MSG_CHECK_PERMISSION_SUCCEED))
                            handler.sendEmptyMessage(MSG_CHECK_PERMISSION_SUCCEED);
                    }
                } else if (shouldShowRequestPermissionRationale(permission)) {
                    // Each denied permission that the system still lets be asked is requested
                    // again on its own, with the same code, so this method runs again for it.
                    requestPermissions(new String[]{permission}, 1);
                }
            }
        }
    }

    private void onPermissionSucceed() {
        // ACTION_CALL dials straight away instead of opening the dialer, which is why CALL_PHONE
        // must be held first. For example, phoneTv text "12345" becomes the URI tel:12345.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneTv.getText());
        intent.setData(data);
        startActivity(intent);
    }

    private void sendEmail(String emailTo) {
        Uri uri = Uri.parse(emailTo);
        String[] email = {emailTo};
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to e-mail apps. The address
        // goes in EXTRA_EMAIL as a one-element array, with an empty subject and body.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        startActivity(Intent.createChooser(intent, "Choose an Email Client"));
    }

    /**
     * Runs the update on the UI thread so it can touch the badge. A positive count that differs
     * from the shown number replaces the text and makes the badge visible. Only a rise also plays
     * the default notification tone and vibrates once: pattern {10, 60} means a 10 ms wait then 60
     * ms on, and repeat -1 means no repeat. Shown 2 and new 3 gives "3" with sound; shown 3 and
     * new 1 gives "1" silently. A count of 0 or less hides the badge.
     */
    private void showMessageCount(int messageCount) {
        runOnUiThread(() -> {
            if (messageCount > 0) {
                int num = Integer.parseInt(redBall.getText().toString());
                if (num != messageCount) {
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    redBall.setVisibility(View.VISIBLE);
                    redBall.setText(String.valueOf(messageCount));
                    if (messageCount > num) {
                        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), uri);
                        rt.play();
                        if (vibrator != null && vibrator.hasVibrator()) {
                            long[] pattern = {10, 60};
                            vibrator.vibrate(pattern, -1);
                        }
                    }
                }
            } else {
                redBall.setText(String.valueOf(messageCount));
                redBall.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up every view under the decor view and routes clicks on the back, email, address,
     * phone, online, feedback and replacement views to onClick. The replacement row is reachable
     * only through mReplacementLayout.
     */
    private void bindView(View view) {
        backImg = view.findViewById(R.id.back_img);
        title = view.findViewById(R.id.title);
        topLayout = view.findViewById(R.id.top_layout);
        img1 = view.findViewById(R.id.img1);
        redBall = view.findViewById(R.id.red_ball);
        img0 = view.findViewById(R.id.img0);
        onlineLayout = view.findViewById(R.id.online_layout);
        goImg = view.findViewById(R.id.go_img);
        feedbackLayout = view.findViewById(R.id.feedback_layout);
        img2 = view.findViewById(R.id.img2);
        emailGoImg = view.findViewById(R.id.email_go_img);
        emailLayout = view.findViewById(R.id.email_layout);
        uaTv = view.findViewById(R.id.ua_tv);
        caTv = view.findViewById(R.id.ca_tv);
        euTv = view.findViewById(R.id.eu_tv);
        auTv = view.findViewById(R.id.au_tv);
        jpTv = view.findViewById(R.id.jp_tv);
        emailContentLayout = view.findViewById(R.id.email_content_layout);
        img3 = view.findViewById(R.id.img3);
        phoneGoImg = view.findViewById(R.id.phone_go_img);
        phoneLayout = view.findViewById(R.id.phone_layout);
        phoneTv = view.findViewById(R.id.phone_tv);
        phoneContentLayout = view.findViewById(R.id.phone_content_layout);
        mBackImg = view.findViewById(R.id.back_img);
        mBackImg.setOnClickListener(v -> onClick(v));
        mEmailLayout = view.findViewById(R.id.email_layout);
        mEmailLayout.setOnClickListener(v -> onClick(v));
        mUaTv = view.findViewById(R.id.ua_tv);
        mUaTv.setOnClickListener(v -> onClick(v));
        mCaTv = view.findViewById(R.id.ca_tv);
        mCaTv.setOnClickListener(v -> onClick(v));
        mEuTv = view.findViewById(R.id.eu_tv);
        mEuTv.setOnClickListener(v -> onClick(v));
        mAuTv = view.findViewById(R.id.au_tv);
        mAuTv.setOnClickListener(v -> onClick(v));
        mJpTv = view.findViewById(R.id.jp_tv);
        mJpTv.setOnClickListener(v -> onClick(v));
        mPhoneLayout = view.findViewById(R.id.phone_layout);
        mPhoneLayout.setOnClickListener(v -> onClick(v));
        mPhoneTv = view.findViewById(R.id.phone_tv);
        mPhoneTv.setOnClickListener(v -> onClick(v));
        mOnlineLayout = view.findViewById(R.id.online_layout);
        mOnlineLayout.setOnClickListener(v -> onClick(v));
        mFeedbackLayout = view.findViewById(R.id.feedback_layout);
        mFeedbackLayout.setOnClickListener(v -> onClick(v));
        mReplacementLayout = view.findViewById(R.id.replacement_layout);
        mReplacementLayout.setOnClickListener(v -> onClick(v));
    }

    private View mOnlineLayout;
    private View mFeedbackLayout;
    private View mReplacementLayout;

    /**
     * Listens for this app's package name plus ".UnreadMessageCount", and for screen-on. A
     * screen-on broadcast carries no count extra, so it reads as 0 and hides the badge. From API
     * 26 the flags overload registers the receiver as not exported, so other apps cannot send to
     * it.
     */
    private void checkNewMSG() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter(getPackageName() + ".UnreadMessageCount");
        filter.addAction("android.intent.action.SCREEN_ON");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            registerReceiver(messageReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, filter);
        }
    }

    /**
     * Forwards the "UnreadMessageCount" extra, defaulting to 0, to showMessageCount.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int messageCount = intent.getIntExtra("UnreadMessageCount", 0);
            showMessageCount(messageCount);
        }
    }
}
