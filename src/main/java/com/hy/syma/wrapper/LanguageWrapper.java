package com.hy.syma.wrapper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.hy.syma.activity2.language.LanguageType;
import com.hy.syma.helper.SettingHelper;

import java.util.Locale;

/**
 * Applies the language stored in the settings to a context. An empty stored language is AUTO,
 * which follows the system.
 */
public class LanguageWrapper extends ContextWrapper {

    public LanguageWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context) {
        return wrap(context, SettingHelper.getInstance(context).getLanguage());
    }

    public static ContextWrapper wrap(Context context, String language) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getLocale(language));
        return new LanguageWrapper(context.createConfigurationContext(config));
    }

    /** The locale for a stored language code: the LanguageType with that code, else the code itself. */
    public static Locale getLocale(String language) {
        if (TextUtils.isEmpty(language)) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        for (LanguageType type : LanguageType.values()) {
            if (type.getLocale() != null && type.getLocale().getLanguage().equals(language)) {
                return type.getLocale();
            }
        }
        return Locale.forLanguageTag(language);
    }

    /** Whether the context shows Chinese. */
    public static boolean getCurrentLocaleB(Context context) {
        return Locale.CHINESE.getLanguage().equals(SettingHelper.getCurrentLocale(context).getLanguage());
    }
}
