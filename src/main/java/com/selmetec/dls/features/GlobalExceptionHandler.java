package com.selmetec.dls.features;

import androidx.loader.content.g_2;

import com.google.firebase.messaging.s_2;

import da.k_2;
import da.m_2;

import p9.h_2;

import z9.c_2;

public final class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final c_2 crashlytics;

    /**
     * Throws if the crash component lookup returns null, so create this only after that component
     * is registered.
     */
    public GlobalExceptionHandler() {
        c_2 crashlytics = (c_2) h_2.d().b(c_2.class);
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        this.crashlytics = crashlytics;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        m_2 controller = crashlytics.a.g;
        Thread currentThread = Thread.currentThread();
        // Taken before queuing, so the report carries the crash time rather than the time the
        // worker runs.
        long currentTimeMillis = System.currentTimeMillis();

        // Queue the throwable as a report on the crash reporter's worker
        k_2 reportTask = new k_2(controller, currentTimeMillis, throwable, currentThread);
        s_2 worker = controller.e;
        worker.s(new g_2(3, worker, reportTask));
    }
}
