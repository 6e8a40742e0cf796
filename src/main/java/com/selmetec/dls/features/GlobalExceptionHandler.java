package com.selmetec.dls.features;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final FirebaseCrashlytics crashlytics;

    /**
     * Throws if the crash component lookup returns null, so create this only after that component
     * is registered.
     */
    public GlobalExceptionHandler() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        this.crashlytics = crashlytics;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Queue the throwable as a report on the crash reporter's worker
        crashlytics.recordException(throwable);
    }
}
