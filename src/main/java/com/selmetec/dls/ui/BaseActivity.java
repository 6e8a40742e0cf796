/*
 * Common base for the app's activities. It applies the locale from LocaleManager to the base
 * context, fills the shared fields and turns on the action bar's up button. When no user is logged
 * in, it sends the user to the login screen, except on the login, register, downloads and offline
 * video screens. While the activity is resumed, it listens for local broadcasts with the
 * push-message action and passes them to onGcmMessageReceived, which opens the chat, live class or
 * downloads screen according to the notification id.
 */
package com.selmetec.dls.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.LocaleManager;
import com.selmetec.dls.R;
import com.selmetec.dls.features.chat.ChatSessionsActivity;
import com.selmetec.dls.features.login.LoginActivity;
import com.selmetec.dls.features.login.register.RegisterActivity;
import com.selmetec.dls.features.offlinevideo.MyDownloadsActivity;
import com.selmetec.dls.features.video.OfflineVideoActivity;
import com.selmetec.dls.gcm.GcmMessageListener;
import com.selmetec.dls.util.Preferences;

public abstract class BaseActivity extends AppCompatActivity implements GcmMessageListener {

    protected BroadcastReceiver gcmMessageReceiver;

    protected FragmentManager fragmentManager;

    protected DlsApp app;

    protected Preferences prefs;

    protected ActionBar actionBar;

    /**
     * Static, so all activities share one cached logo; AppSettingsFragment resets it to null when
     * the theme changes.
     */
    protected static BitmapDrawable caLogoDrawable;


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver only forwards to onGcmMessageReceived, so a subclass can override that
        // method to change how messages are handled.
        gcmMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onGcmMessageReceived(intent);
            }
        };

        fragmentManager = getSupportFragmentManager();
        app = (DlsApp) getApplicationContext();
        prefs = app.getPreferences();

        // In the redirect case, NEW_TASK plus CLEAR_TASK replaces the whole back stack with the
        // login screen and this activity finishes. finish() does not return early, so the rest of
        // onCreate still runs.
        if (app.getStudent().getUser() == null &&
                !(this instanceof LoginActivity) &&
                !(this instanceof RegisterActivity) &&
                !(this instanceof MyDownloadsActivity) &&
                !(this instanceof OfflineVideoActivity)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onGcmMessageReceived(Intent extras) {
        // A missing extra reads as 0, which matches no case and does nothing. Ids 2 and 3 are the
        // same ids NotificationLab keeps lists for.
        int notificationId = extras.getIntExtra("notificationId", 0);
        switch (notificationId) {
            case 2:
                Intent i = new Intent(this, ChatSessionsActivity.class);
                startActivity(i);
                break;
            case 3:
                LiveClassSessionsActivity.start(this);
                break;
            case 50341:
                MyDownloadsActivity.start(this);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow in the action bar acts like the back button; the call still goes on to
            // the superclass afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered in onResume and removed here, so push broadcasts reach only
        // the activity in front.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gcmMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(
                gcmMessageReceiver, new IntentFilter(getString(R.string.intent_action_gcm_message_received))
        );
    }
}
