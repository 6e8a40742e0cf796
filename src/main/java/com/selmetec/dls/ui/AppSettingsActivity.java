/*
 * Settings screen that hosts a preference fragment built from R.xml.preferences. The fragment
 * fills the live chat refresh list with fixed choices from 5 to 25 and shows the current choice in
 * its summary. A shared-preferences listener, registered only between onResume and onPause, keeps
 * that summary up to date. The fragment also shows a fixed version text and applies the dark theme
 * switch to AppCompat's night mode, both on creation and on each toggle.
 */
package com.selmetec.dls.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.selmetec.dls.R;

public class AppSettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            fm.beginTransaction()
                    .add(android.R.id.content, new AppSettingsFragment())
                    .commit();
        }
    }

    public static class AppSettingsFragment extends PreferenceFragmentCompat
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        private SharedPreferences sp;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.preferences);

            sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

            ListPreference listPreference = findPreference(getString(R.string.settings_live_chat_refresh_key));

            String defaultValue = "5";

            // Selects the stored refresh value, or "5" when none is stored.
            // ListPreference.setValue also persists it, so the default gets saved on first open.
            listPreference.setValue(sp.getString(getString(R.string.settings_live_chat_refresh_key), defaultValue));

            CharSequence[] charSequences = new CharSequence[] { "5", "10", "15", "20", "25" };
            listPreference.setEntries(charSequences);
            // Entries and values are the same strings, so choosing "15" both shows and stores
            // "15".
            listPreference.setEntryValues(charSequences);

            // The summary format string receives the selected value, for example "10", as its
            // argument.
            listPreference.setSummary(String.format(getString(R.string.settings_live_chat_refresh_summary), listPreference.getValue()));

            Preference infoAbout = findPreference("Info_About");
            infoAbout.setSummary("3.2.5");
            infoAbout.setIconSpaceReserved(false);

            SwitchPreference isDarkMode = findPreference("is_dark_theme");
            boolean isDark = sp.getBoolean("is_dark_theme", false);

            // Night mode is applied from the stored flag every time the fragment builds its
            // preferences, not only when the switch changes.
            AppCompatDelegate.setDefaultNightMode(isDark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

            isDarkMode.setChecked(isDark);

            isDarkMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Drops the logo drawable cached in BaseActivity's static field before the
                    // night mode changes. Returning true lets the switch save the new value.
                    caLogoDrawable = null;
                    AppCompatDelegate.setDefaultNightMode(((boolean)newValue) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
                    return true;
                }
            });

        }

        @Override
        public void onPause() {
            super.onPause();
            // Paired with the registration in onResume, so summary updates happen only while this
            // screen is in front.
            sp.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            sp.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            // Ignores changes to any other key, and changes that arrive while the fragment has no
            // activity.
            if (getActivity() == null || !key.equals(requireActivity().getString(R.string.settings_live_chat_refresh_key))) {
                return;
            }

            ListPreference listPreference = findPreference(getString(R.string.settings_live_chat_refresh_key));

            listPreference.setSummary(String.format(getString(R.string.settings_live_chat_refresh_summary), listPreference.getValue()));
        }
    }
}
