package com.selmetec.dls;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.selmetec.dls.data.Student;
import com.selmetec.dls.data.Test;
import com.selmetec.dls.data.User;
import com.selmetec.dls.features.GlobalExceptionHandler;
import com.selmetec.dls.util.Preferences;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The application: holds the logged-in student, the stored login, the shared background executor
 * and the app-wide state that the screens read through it.
 */
public class DlsApp extends Application {

    public static Fonts fonts;

    /**
     * Month names of the current locale, filled in onCreate.
     */
    public static String[] months;

    public final Executor executor = Executors.newFixedThreadPool(4);

    /**
     * Seconds spent in learning content, summed by the screens that time it.
     */
    public int timer;

    public boolean isRunningTestInBackground;

    public Thread.UncaughtExceptionHandler globalExceptionHandler;

    private final Student student = new Student();
    private Preferences preferences;
    private Test runningTest;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fonts = new Fonts();
        months = getResources().getStringArray(R.array.months);
        preferences = new Preferences(this);
        globalExceptionHandler = new GlobalExceptionHandler();
    }

    public Student getStudent() {
        return student;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public Test getRunningTest() {
        return runningTest;
    }

    public void setRunningTest(Test runningTest) {
        this.runningTest = runningTest;
    }

    /**
     * Stores the login of a user who logged in, so the next start logs in again by itself.
     */
    public void userSaveData(User user) {
        preferences.putString("login.username", user.username);
        preferences.putString("login.password", user.password);
    }

    /**
     * Forgets the logged-in user: the student data, the stored login and the session key.
     */
    public void userClearData() {
        student.clear();
        runningTest = null;
        preferences.putString("login.username", "");
        preferences.putString("login.password", "");
        preferences.putString("login.open_id", "");
        preferences.putString("login.provider", "");
        getSharedPreferences("web_preferences", MODE_PRIVATE).edit().remove("web_preferences_pk").apply();
    }

    /**
     * The typefaces the screens set on their texts.
     */
    public static class Fonts {
        private final Typeface light = Typeface.create("sans-serif-light", Typeface.NORMAL);
        private final Typeface regular = Typeface.create("sans-serif", Typeface.NORMAL);
        private final Typeface bold = Typeface.create("sans-serif", Typeface.BOLD);
        private final Typeface condensed = Typeface.create("sans-serif-condensed", Typeface.NORMAL);

        public Typeface getLightTypeface() {
            return light;
        }

        public Typeface getRegularTypeface() {
            return regular;
        }

        public Typeface getUbuntuRegularTypeFace() {
            return regular;
        }

        public Typeface getBoldTypeface() {
            return bold;
        }

        public Typeface getCondensedTypeface() {
            return condensed;
        }
    }
}
