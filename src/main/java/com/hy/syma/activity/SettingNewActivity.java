/*
 * Help-and-settings screen: bindView wires the back image, app-help and help-video views to one
 * click handler that switches on the view id. Back acts like the system Back key. App help opens
 * the in-app PDF viewer, and the help video opens a web address in whatever app can view it.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hy.syma.R;

/** @noinspection ALL*/
public class SettingNewActivity extends BaseActivity {

    private static final String TAG = "LauncherActivity";

    private static final boolean debug = false;

    private ImageView backImg;

    private TextView contactUs;

    private View mBackImg;

    private View mAppHelp;

    private View mHelpVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_setting);
        bindView(getWindow().getDecorView());
    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    private void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.app_help:
                Intent intent = new Intent(this, ShowPDFActivity.class);
                // The extra is a full path built from the app's private files directory plus the
                // guide's file name, sent alongside a title string for the viewer.
                intent.putExtra("fileName", getFilesDir().toString()+"/790APP指引.pdf");
                intent.putExtra("title", getString(R.string.app_help));
                startActivity(intent);
                break;
            case R.id.help_video:
                jumpBrowser("https://www.youtube.com/embed/Nb2n2dtpArU?si=NX9gL-gruCcytH7r?&rel=0");
                break;
        }
    }

    // 打开浏览器并转到指定的URL
    private void jumpBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK starts the viewer in its own task; startActivity throws
        // ActivityNotFoundException if no installed app can view the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void bindView(View view) {
        backImg = (ImageView) view.findViewById(R.id.back_img);
        contactUs = (TextView) view.findViewById(R.id.contact_us);
        // back_img is looked up twice, once typed as ImageView and once as a plain View; both
        // fields refer to the same view.
        mBackImg = view.findViewById(R.id.back_img);
        mAppHelp = view.findViewById(R.id.app_help);
        mHelpVideo = view.findViewById(R.id.help_video);
        mBackImg.setOnClickListener((view1) -> {
            this.onClick(view1);
        });
        mAppHelp.setOnClickListener((view1) -> {
            this.onClick(view1);
        });
        mHelpVideo.setOnClickListener((view1) -> {
            this.onClick(view1);
        });
    }
}
