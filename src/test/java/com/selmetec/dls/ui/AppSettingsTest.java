/*
 * Checks the settings screen opened from the home drawer. The test turns on the dark-theme switch
 * and expects two results: the value stored in the default shared preferences, and the home screen
 * recreated in night mode once settings is closed. The After method puts the process-wide default
 * night mode back to day mode, because that setting outlives the activity and would otherwise
 * affect later tests.
 */
package com.selmetec.dls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.google.android.material.navigation.NavigationView;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The app settings screen from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    @After
    public void dayMode() {
        // setDefaultNightMode is static and applies to the whole app, so it must be reset after
        // every test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void darkThemeSwitchIsStoredAndTurnsTheHomeScreenDark() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.drawer_main_settings, 0);
        Activity settings = host.settle();

        assertEquals(AppSettingsActivity.class, settings.getClass());
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Live chat refresh interval", "Every 5 seconds", "Notifications")));
        // The settings activity's first fragment is its preference fragment, and is_dark_theme is
        // the key of the switch.
        SwitchPreference dark = ((PreferenceFragmentCompat) ((AppCompatActivity) settings).getSupportFragmentManager()
                .getFragments().get(0)).findPreference("is_dark_theme");
        assertFalse(dark.isChecked());

        // Clicking the switch turns it on, and the value is written under the same key in the
        // default shared preferences.
        dark.performClick();
        host.settle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("is_dark_theme", false));
        // Closing settings brings back the home screen. Its configuration's night bits, masked out
        // of uiMode, must report night mode.
        host.current().finish();
        Activity home = host.settle();
        assertEquals(MainActivity.class, home.getClass());
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                home.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }
}
