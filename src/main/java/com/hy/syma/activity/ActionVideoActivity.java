/*
 * Lists video guides for several models and opens the chosen one in an external viewer through an
 * ACTION_VIEW intent. Each model array holds two links, and a helper picks index 0 or 1 by locale;
 * one model has a single fixed link.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hy.syma.R;
import com.hy.syma.helper.SettingHelper;

import java.util.Locale;

public class ActionVideoActivity extends AppCompatActivity {
    /**
     * Each array holds exactly two entries: index 0 for the matching locale and index 1 for all
     * others.
     */
    private String[] HS175 = {
            "https://youtu.be/EHEwWfvrR5Y",
            "https://youtu.be/srpvvwH9NhM",
    };
    private String[] HS175D = {
            "https://youtu.be/A1LOABRXKOw",
            "https://youtu.be/tluIua8iMqE",
    };
    private String[] HS460 = {
            "https://www.youtube.com/embed/Lmxzn-gdNgo?si=ONx71972f4BAim5b?&rel=0",
            "https://www.youtube.com/embed/jOWuWQ2G4Wc?si=C4bshH_Fd4moyyny?&rel=0",
    };
    private Locale language;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_vido);
        // The language comes from the app's saved setting, parsed as a BCP 47 tag; only
        // jumpBrowserJP reads it.
        language =Locale.forLanguageTag(SettingHelper.getInstance(this).getLanguage());
        findViewById(R.id.back_img).setOnClickListener(view -> {
            onBackPressed();
        });
        findViewById(R.id.hs175_tv).setOnClickListener(view -> {
            jumpBrowserJP(HS175);
        });
        findViewById(R.id.hs175d_tv).setOnClickListener(view -> {
            jumpBrowserJP(HS175D);
        });
        findViewById(R.id.hs460_tv).setOnClickListener(view -> {
            jumpBrowserD(HS460);
        });
        findViewById(R.id.hs175g_tv).setOnClickListener(view -> {
            jumpBrowser("https://www.youtube.com/embed/oYV29Qlbg6s?si=udqiGYeuOFgv-Se4?&rel=0");
        });
    }

    /**
     * Uses index 0 only when the saved locale equals plain Japanese or Japanese-Japan, e.g. tag
     * "ja" or "ja-JP"; a tag such as "ja-Latn" does not match and falls to index 1.
     */
    private void jumpBrowserJP(String[] jumpUrls) {
        String jumpUrl = jumpUrls[0];
        if (!language.equals(Locale.JAPANESE) && !language.equals(Locale.JAPAN)) {
            jumpUrl = jumpUrls [1];
        }
        jumpBrowser(jumpUrl);
    }

    /**
     * Unlike jumpBrowserJP, this checks the device configuration locale, not the saved setting;
     * only German or German-Germany gets index 0, so e.g. de-AT gets index 1.
     */
    private void jumpBrowserD(String[] jumpUrls) {
        String jumpUrl = jumpUrls[0];
        if (!getResources().getConfiguration().locale.equals(Locale.GERMAN) && !getResources().getConfiguration().locale.equals(Locale.GERMANY)) {
            jumpUrl = jumpUrls [1];
        }
        jumpBrowser(jumpUrl);
    }
    private void jumpBrowser(String jumpUrl){
        Uri uri = Uri.parse(jumpUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the viewer app open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
