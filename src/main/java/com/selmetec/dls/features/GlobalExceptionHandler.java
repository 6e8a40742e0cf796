/*
 * Uncaught-exception handler that records the throwable with Firebase Crashlytics and then passes
 * it on to the default handler that existed when this instance was built. It must therefore be
 * constructed before being installed as the default, or there is nothing earlier to chain to.
 */
package com.selmetec.dls.features;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final FirebaseCrashlytics crashlytics;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public GlobalExceptionHandler() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        this.crashlytics = crashlytics;
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Queue the throwable as a report on the crash reporter's worker
        crashlytics.recordException(throwable);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        } else {
            // With no earlier handler to delegate to, the process is ended directly rather than
            // left running after the failure.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
