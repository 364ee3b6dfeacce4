/*
 * Languages shown in LanguageActivity's list, each pairing a display string resource with a
 * Locale. AUTO has no locale, and LanguageActivity stores it as an empty string.
 */
package com.hy.syma.activity2.language;

import com.hy.syma.R;

import java.util.Locale;

public enum LanguageType {
    // 自动，中文，英文，德语，日语
    AUTO(R.string.auto, null),
    CHINESE_SIMPLE(R.string.l_chinese_simple, Locale.SIMPLIFIED_CHINESE),
    ENGLISH(R.string.l_english, Locale.ENGLISH),
    DEUTSCH(R.string.l_deutsch, Locale.GERMAN),
    JANPANESE(R.string.l_janpanese, Locale.JAPANESE);

    private final int rId;
    private final Locale locale;

    LanguageType(int rId, Locale locale) {
        this.rId = rId;
        this.locale = locale;
    }

    public int getrId() {
        return rId;
    }

    public Locale getLocale() {
        return locale;
    }
}
