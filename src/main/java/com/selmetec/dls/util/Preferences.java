/*
 * Reads and writes boolean and string values in the app's private shared preferences named
 * "preferences", opened through the stored Context on each call.
 */
package com.selmetec.dls.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Basic preferences class.
 */
public final class Preferences {

    private final String PREFS_NAME = "preferences";

    private Context context;

    public Preferences(final Context context) {
        this.context = context;
    }

    public boolean getBoolean(final String name, final boolean defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(name, defValue);
    }

    public String getString(final String name, final String defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(name, defValue);
    }

    public void putBoolean(final String name, final boolean value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(name, value);
        // apply updates the in-memory values at once and writes to disk in the background, so it
        // reports no failure.
        editor.apply();
    }

    public void putString(final String name, final String value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(name, value);
        editor.apply();
    }
}
