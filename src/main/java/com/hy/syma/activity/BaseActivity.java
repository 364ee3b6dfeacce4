package com.hy.syma.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hy.syma.fly.util.DecodeDataUtil;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.widget.DialogFactory;
import com.hy.syma.wrapper.LanguageWrapper;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;

/**
 * Base of the app's screens: applies the stored language, and holds the sound helper, the vendor
 * camera link, the flight data decoder and the dialog factory that the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    protected SoundPoolHelper soundPoolHelper;
    protected lgPro mPro = lxSigPro.getLogicInstance();
    protected DecodeDataUtil decodeDataUtil;
    public DialogFactory mDialogFactory;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogFactory = new DialogFactory(getSupportFragmentManager(), savedInstanceState);
        // Not loaded here: the screens load it once the launcher has copied the prompt files.
        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        // After the sound helper, which creates the SettingHelper that DecodeDataUtil reads.
        decodeDataUtil = DecodeDataUtil.getInstance();
    }
}
