/*
 * Settings screen with a sound switch, a voice-tip switch and a drop-down list of interface
 * languages, all backed by SettingHelper. onCreate binds the views, shows the stored sound and
 * voice-tip flags, and builds the language list with the stored language selected. A sound change
 * is written to SettingHelper at once. The voice-tip flag is kept in a field and written only in
 * onDestroy. Picking a language stores its language code and restarts the app from
 * LauncherActivity in a new task.
 */
package com.hy.syma.activity2.language;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.R;
import com.hy.syma.activity.BaseActivity;
import com.hy.syma.activity.LauncherActivity;
import com.hy.syma.adapter.LanguageAdapter;
import com.hy.syma.helper.SettingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言。
 *
 */
public class LanguageActivity extends BaseActivity {
    private final String TAG = "LanguageActivity";
    private View mBackImg, mSoundImg, mLanguageCardView, mVoiceTipImg,
            mVoiceChineseTv, mVoiceChineseImg, mVoiceCantoneseTv,
            mVoiceCantoneseImg, mVoiceEnglishTv, mVoiceEnglishImg;
    private ImageView backImg, soundImg, attitudeImg, languageImg, voiceTipImg,
            voiceTipBottomImg, voiceChineseImg, voiceCantoneseImg,
            voiceEnglishImg, screenImg, sensorScreenImg;
    private TextView titleTv, soundTv, attitudeTv, languageChooseTv,
            languageTv, voiceTipTv, voiceChineseTv, voiceCantoneseTv, voiceEnglishTv,
            screenTv, sensorScreenTv;
    private Guideline lineH12, lineSV852, lineV88, lineSV851, lineSV85, lineSV853,
            lineSV8521, lineSV8522;
    private ConstraintLayout voiceTipLayout;
    private CardView soundCardView, attitudeCardView, languageCardView, voiceTipCardView,
            screenCardView, sensorScreenCardView, languageListCardView;
    private RecyclerView languageListRv;

    private LanguageAdapter languageAdapter;
    private SettingHelper settingHelper;

    /**
     * Only onViewClicked writes this, setting it to 0, 1 or 2 just before it calls
     * setVoiceTipType.
     */
    private int voiceTipType = 0;// 0:Chinese 1:Cantonese 2:English
    // true:开启，false:关闭。
    private boolean isVoiceTipOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // Must run after setContentView, because it looks up every view in the layout that was
        // just set. Before that, the lookups return null and registering the click listeners
        // throws.
        bindView(getWindow().getDecorView());
        titleTv.setText(R.string.language);

        // Must be assigned before the three init calls below, since each of them reads stored
        // settings through it.
        settingHelper = SettingHelper.getInstance(this);

        setSound();
        initVoiceTipView();
        initLanguageListView();
    }

    /**
     * Copies the stored sound flag onto the button's selected state. onViewClicked negates that
     * selected state to get the new value, so the two must match.
     */
    private void setSound() {
        if (settingHelper.isSoundOpen()) {
            soundImg.setSelected(true);
        } else {
            soundImg.setSelected(false);
        }
    }

    /**
     * Loads the stored flag into isVoiceTipOpen. That field is the working copy that clicks toggle
     * and onDestroy saves.
     */
    private void initVoiceTipView() {
        isVoiceTipOpen = settingHelper.isSoundTips();
        voiceTipImg.setSelected(isVoiceTipOpen);
    }

    private void setVoiceTipType() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes only when the value differs from the stored one. Leaving without a toggle, or
        // after an even number of toggles, writes nothing.
        if (isVoiceTipOpen != settingHelper.isSoundTips()) {
            settingHelper.setSoundTips(isVoiceTipOpen);
        }


    }

    /**
     * Runs when a language row is tapped, and position indexes the adapter list. AUTO has a null
     * locale, so it is stored as an empty string, which initLanguageListView reads back as
     * automatic. Any other type stores only its language code, so ENGLISH stores "en" and
     * CHINESE_SIMPLE stores "zh" without its country.
     */
    private LanguageAdapter.OnItemClickListener languageClickListener = (view, position) -> {
        // 设置语言。
        if (languageAdapter.getArrayList().get(position).getLocale() != null) {
            settingHelper.setLanguage(languageAdapter.getArrayList().get(position).getLocale().getLanguage());
        } else {
            settingHelper.setLanguage("");
        }
        // 更新视图。
        languageChooseTv.setText(languageAdapter.getArrayList().get(position).getrId());
        // 更新语言。
        changeLanguage();

    };

    /**
     * Builds the list from every LanguageType and finds the row to mark as selected. An empty or
     * null stored value means automatic, and the position stays 0, which is AUTO's ordinal.
     * Otherwise each non-AUTO code is compared with the stored one. For example, a stored "de"
     * matches DEUTSCH, so the label shows its name and the position becomes 3. If nothing matches,
     * the position stays 0 and the label keeps its layout text.
     */
    private void initLanguageListView() {
        List<LanguageType> languageList = new ArrayList<>();
        int languageChoosePosition = 0;
        // 设置语言列表。
        String lStr = settingHelper.getLanguage();
        boolean isAuto = TextUtils.isEmpty(lStr);

        if (isAuto) {
            languageChooseTv.setText(R.string.auto);
        }
        for (LanguageType type : LanguageType.values()) {
            languageList.add(type);
            if (!isAuto) {
                // AUTO must be skipped because its locale is null, and getLanguage would throw a
                // NullPointerException.
                if (!type.equals(LanguageType.AUTO)) {
                    if (type.getLocale().getLanguage().equals(lStr)) {
                        languageChooseTv.setText(type.getrId());
                        // The ordinal equals the list position only because every value is added
                        // in declaration order and none is filtered out.
                        languageChoosePosition = type.ordinal();
                    }
                }
            }
        }

        languageAdapter = new LanguageAdapter(languageList, this, languageClickListener);
        languageAdapter.setSelect(languageChoosePosition);
        languageListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        // With no item animator, rows redraw without change animations when the selection is
        // updated.
        languageListRv.setItemAnimator(null);
        languageListRv.setAdapter(languageAdapter);
    }

    /**
     * CLEAR_TASK together with NEW_TASK finishes every activity in the current task, including
     * this one. LauncherActivity then starts as the root of a fresh task.
     */
    private void changeLanguage() {
        Intent intent = new Intent();
        intent.setClass(this, LauncherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    /**
     * One handler for the ten views registered in bindView, chosen by view id. The text and the
     * image of each voice option share a case, so either one selects that option.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.sound_img:
                // The new value is the opposite of what the button shows. setSound then re-reads
                // the stored value, so the button reflects what was saved.
                settingHelper.setSoundOpen(!soundImg.isSelected());
                setSound();
                break;
            case R.id.language_card_view:
                // INVISIBLE keeps the list's layout space, so opening and closing it does not
                // shift other views. The arrow drawable is swapped to match.
                if (languageListCardView.getVisibility() == View.VISIBLE) {
                    languageListCardView.setVisibility(View.INVISIBLE);
                    languageImg.setImageResource(R.drawable.xiala1);
                } else {
                    languageListCardView.setVisibility(View.VISIBLE);
                    languageImg.setImageResource(R.drawable.xiala);
                }
                break;
            case R.id.voice_tip_img:
                // Changes only the field and the button; the stored value is updated in onDestroy.
                isVoiceTipOpen = !isVoiceTipOpen;
                voiceTipImg.setSelected(isVoiceTipOpen);
                break;
            case R.id.voice_chinese_img:
            case R.id.voice_chinese_tv:
                voiceTipType = 0;
                setVoiceTipType();
                break;
            case R.id.voice_cantonese_img:
            case R.id.voice_cantonese_tv:
                voiceTipType = 1;
                setVoiceTipType();
                break;
            case R.id.voice_english_img:
            case R.id.voice_english_tv:
                voiceTipType = 2;
                setVoiceTipType();
                break;
        }
    }


    /**
     * The first block fills every typed view field. The second block looks up the ten clickable
     * ids again as plain View references, and only those get onViewClicked as their listener.
     */
    private void bindView(View view) {
        backImg = view.findViewById(R.id.back_img);
        titleTv = view.findViewById(R.id.title_tv);
        lineH12 = view.findViewById(R.id.line_h_12);
        lineSV852 = view.findViewById(R.id.line_s_v_852);
        soundImg = view.findViewById(R.id.sound_img);
        soundTv = view.findViewById(R.id.sound_tv);
        soundCardView = view.findViewById(R.id.sound_card_view);
        lineV88 = view.findViewById(R.id.line_v_88);
        lineSV851 = view.findViewById(R.id.line_s_v_851);
        attitudeImg = view.findViewById(R.id.attitude_img);
        attitudeTv = view.findViewById(R.id.attitude_tv);
        attitudeCardView = view.findViewById(R.id.attitude_card_view);
        lineSV85 = view.findViewById(R.id.line_s_v_85);
        languageImg = view.findViewById(R.id.language_img);
        languageChooseTv = view.findViewById(R.id.language_choose_tv);
        languageTv = view.findViewById(R.id.language_tv);
        languageCardView = view.findViewById(R.id.language_card_view);
        lineSV853 = view.findViewById(R.id.line_s_v_853);
        voiceTipImg = view.findViewById(R.id.voice_tip_img);
        voiceTipTv = view.findViewById(R.id.voice_tip_tv);
        voiceTipBottomImg = view.findViewById(R.id.voice_tip_bottom_img);
        voiceChineseTv = view.findViewById(R.id.voice_chinese_tv);
        voiceChineseImg = view.findViewById(R.id.voice_chinese_img);
        voiceCantoneseTv = view.findViewById(R.id.voice_cantonese_tv);
        voiceCantoneseImg = view.findViewById(R.id.voice_cantonese_img);
        voiceEnglishTv = view.findViewById(R.id.voice_english_tv);
        voiceEnglishImg = view.findViewById(R.id.voice_english_img);
        voiceTipLayout = view.findViewById(R.id.voice_tip_layout);
        voiceTipCardView = view.findViewById(R.id.voice_tip_card_view);
        lineSV8521 = view.findViewById(R.id.line_s_v_8521);
        screenImg = view.findViewById(R.id.screen_img);
        screenTv = view.findViewById(R.id.screen_tv);
        screenCardView = view.findViewById(R.id.screen_card_view);
        lineSV8522 = view.findViewById(R.id.line_s_v_8522);
        sensorScreenImg = view.findViewById(R.id.sensor_screen_img);
        sensorScreenTv = view.findViewById(R.id.sensor_screen_tv);
        sensorScreenCardView = view.findViewById(R.id.sensor_screen_card_view);
        languageListRv = view.findViewById(R.id.language_list_rv);
        languageListCardView = view.findViewById(R.id.language_list_card_view);

        mBackImg = view.findViewById(R.id.back_img);
        mSoundImg = view.findViewById(R.id.sound_img);
        mLanguageCardView = view.findViewById(R.id.language_card_view);
        mVoiceTipImg = view.findViewById(R.id.voice_tip_img);
        mVoiceChineseTv = view.findViewById(R.id.voice_chinese_tv);
        mVoiceChineseImg = view.findViewById(R.id.voice_chinese_img);
        mVoiceCantoneseTv = view.findViewById(R.id.voice_cantonese_tv);
        mVoiceCantoneseImg = view.findViewById(R.id.voice_cantonese_img);
        mVoiceEnglishTv = view.findViewById(R.id.voice_english_tv);
        mVoiceEnglishImg = view.findViewById(R.id.voice_english_img);

        //添加监听
        mBackImg.setOnClickListener(this::onViewClicked);
        mSoundImg.setOnClickListener(this::onViewClicked);
        mLanguageCardView.setOnClickListener(this::onViewClicked);
        mVoiceTipImg.setOnClickListener(this::onViewClicked);
        mVoiceChineseTv.setOnClickListener(this::onViewClicked);
        mVoiceChineseImg.setOnClickListener(this::onViewClicked);
        mVoiceCantoneseTv.setOnClickListener(this::onViewClicked);
        mVoiceCantoneseImg.setOnClickListener(this::onViewClicked);
        mVoiceEnglishTv.setOnClickListener(this::onViewClicked);
        mVoiceEnglishImg.setOnClickListener(this::onViewClicked);
    }


}
