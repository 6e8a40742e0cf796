package com.selmetec.dls;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the language the user chose and wraps contexts so their resources use it.
 */
public final class LocaleManager {

    private static final String PREFS_NAME = "locale_preferences";
    private static final String KEY_LANGUAGE = "language";

    private LocaleManager() {
    }

    /**
     * Applies the stored language, if one was chosen; otherwise the device's stands.
     */
    public static Context setLocale(Context context) {
        String language = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "");
        return language.isEmpty() ? context : updateResources(context, language);
    }

    public static Context setNewLocale(Context context, String language) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).commit();
        return updateResources(context, language);
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
