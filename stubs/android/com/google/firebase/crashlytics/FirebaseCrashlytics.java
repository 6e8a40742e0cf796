/*
 * Stand-in for Firebase Crashlytics (not served here): crash reports are not sent anywhere; each
 * recorded exception and custom key is written to the device log instead.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "recorded exception", throwable);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }
}
