/*
 * Decides, at launch or after a notification tap, whether the stored credentials can log the user
 * in and where to go next. onCreate builds a SplashViewModel through its Factory and observes its
 * login LiveData. It then starts a password or social login from the saved preferences, or goes
 * straight to LoginActivity if no username is stored. Results arrive through onLoginState: an
 * error goes to LoginActivity, while a success copies the returned profile into the app's student
 * and opens a screen chosen by the notif_id extra. Each outcome that leaves the splash finishes
 * it, so Back does not return here.
 */
package com.selmetec.dls.features.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.lifecycle.ViewModelProvider;
import android.view.Window;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.common.UiState;
import com.selmetec.dls.data.User;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.features.calendartasks.ChangeObserver;
import com.selmetec.dls.features.chat.ChatSessionsActivity;
import com.selmetec.dls.features.login.LoginActivity;
import com.selmetec.dls.features.login.LoginRepository;
import com.selmetec.dls.features.login.UserPart1;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.medalofhonor.MedalOfHonorActivity;
import com.selmetec.dls.features.offlinevideo.MyDownloadsActivity;
import com.selmetec.dls.gcm.FcmPreferences;
import com.selmetec.dls.gcm.FcmRepository;
import com.selmetec.dls.ui.LiveClassSessionsActivity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    SplashViewModel splashViewModel;
    int notificationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this precedes
        // the layout inflation below.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        setContentView(R.layout.activity_splash);

        // Defaults to 0 when the activity starts normally; 0 matches none of the notification
        // cases in handleLoginState, so the default screen opens.
        notificationId = getIntent().getIntExtra("notif_id", 0);

        DlsApp app = (DlsApp) getApplication();

        // create ViewModel
        LoginRepository loginRepository = LoginRepository.getInstance(WebApiManager.get(this).getWebApi());
        FcmRepository fcmRepository = FcmRepository.getInstance(WebApiManager.get(this),
                FcmPreferences.getInstance(PreferenceManager.getDefaultSharedPreferences(this)));
        SplashViewModel.Factory splashViewModelFactory = new SplashViewModel.Factory(WebApiManager.get(this), loginRepository, fcmRepository, app.executor);
        splashViewModel = (SplashViewModel) (new ViewModelProvider(this, splashViewModelFactory)).get(SplashViewModel.class);
        // The observer is attached before any login starts below, and with this activity as
        // lifecycle owner it receives results only while the activity is at least started.
        splashViewModel.getLoginLiveData().observe(this, new ChangeObserver(this, 10));

        // read login information
        String username = app.getPreferences().getString("login.username", "");
        String password = app.getPreferences().getString("login.password", "");
        String openId = app.getPreferences().getString("login.open_id", "");
        String socialProvider = app.getPreferences().getString("login.provider", "");

        // An empty username, including the "" default when nothing was saved, means there is no
        // stored login; otherwise a non-empty open ID selects social login over password login.
        if (username.isEmpty()) {
            LoginActivity.start(this);
            finish();
        } else {
            if (!openId.isEmpty()) {
                splashViewModel.socialLogin(username, openId, socialProvider, null);
            } else {
                splashViewModel.login(username, password);
            }
        }
    }

    public static void startFromNotification(Context context, int messageId) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK allows starting from a non-activity context; CLEAR_TOP removes activities above
        // an existing SplashActivity in the task, so the splash runs again from the top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("notif_id", messageId);
        context.startActivity(intent);
    }

    // Called by the login LiveData observer.
    public static void onLoginState(SplashActivity activity, UiState state) {
        activity.handleLoginState(state);
    }

    private void handleLoginState(UiState state) {
        // handle login error
        if (state instanceof UiState.Error) {
            LoginActivity.start(this);
            finish();
        }

        // handle login success
        else if (state instanceof UiState.Success) {
            UserPart1 user = (UserPart1) ((UiState.Success) state).getData();
            // The logged-in user becomes the app's student, as after a login on the login screen;
            // every later screen reads it.
            DlsApp app = (DlsApp) getApplication();
            // Username and password come from preferences rather than from the returned user;
            // every other field is copied from the server's UserPart1, and the old student is
            // cleared before this one is set.
            User student = new User(app.getPreferences().getString("login.username", ""),
                    app.getPreferences().getString("login.password", ""));
            student.email = user.getEmail();
            student.firstName = user.getFirstName();
            student.lastName = user.getLastName();
            student.UID = user.getUid();
            student.language = user.getLanguage();
            student.schoolStartDate = user.getSchoolStartDate();
            student.schoolDuration = user.getSchoolDuration();
            student.setMedalOfHonor(user.getMedalOfHonor());
            student.accessLevelId = user.getAccessLevelId();
            student.isDeletable = user.isDeletable();
            app.getStudent().clear();
            app.getStudent().setUser(student);
            // Notification ids 2, 3 and 50341 each start MainActivity with a second activity on
            // top, so Back from that screen lands on MainActivity. Any other id, including the
            // default 0, opens the medal screen or MainActivity, depending on
            // getShowMedalOfHonor().
            switch (notificationId) {
                case 2:
                    Intent forum = new Intent(SplashActivity.this, MainActivity.class);
                    Intent chatMessages = new Intent(SplashActivity.this, ChatSessionsActivity.class);
                    startActivities(new Intent[]{forum, chatMessages});
                    break;

                case 3:
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    Intent intent2 = new Intent(SplashActivity.this, LiveClassSessionsActivity.class);
                    startActivities(new Intent[]{intent, intent2});
                    break;

                case 50341:
                    Intent events = new Intent(SplashActivity.this, MainActivity.class);
                    Intent account = new Intent(SplashActivity.this, MyDownloadsActivity.class);
                    startActivities(new Intent[]{events, account});
                    break;

                default:
                    if(user.getShowMedalOfHonor()) {
                        MedalOfHonorActivity.start(SplashActivity.this);
                    } else {
                        MainActivity.start(SplashActivity.this);
                    }
                    break;
            }
            // Finishing after the next screen is started keeps the splash out of the back stack on
            // every success path.
            finish();
        }
    }
}
