/*
 * Runnable that carries one of two background jobs, chosen by the constructor that built it and
 * recorded in kind. The first constructor makes run pass the view model, id, query map and Test to
 * TestDetailsViewModel.loadTestData. The second makes run handle one attempt for a request using
 * the owner's fields. If a network is connected, it calls the owner's a with the current attempt.
 * Otherwise, or when a_2 is thrown, it gives the request to the retrier with the attempt raised by
 * one. The completion Runnable then runs in every outcome.
 */
package com.selmetec.dls.features.test;

import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selmetec.dls.data.Test;

import java.util.Map;
import java.util.Objects;

import p4.i_2;
import p4.k_2;

import q4.e_2;
import q4.l_2;

import r4.a_2;
import r4.c_2;

public final class TestBackgroundTask implements Runnable {
    // 0 loads test data for a view model; any other value runs an upload attempt
    public final int kind;
    /**
     * The TestDetailsViewModel for kind 0, or the i_2 whose fields drive the kind 1 path.
     */
    public final Object owner;
    public final int attempt;
    /**
     * A query Map for kind 0, or the k4.i_2 request for kind 1.
     */
    public final Object extra;
    /**
     * The Test for kind 0, or the completion Runnable for kind 1.
     */
    public final Object payload;

    public TestBackgroundTask(TestDetailsViewModel owner, int attempt, Map extra, Test payload) {
        this.kind = 0;
        this.owner = owner;
        this.attempt = attempt;
        this.extra = extra;
        this.payload = payload;
    }

    /**
     * Arguments come in a different order from the first constructor: extra precedes attempt.
     */
    public TestBackgroundTask(i_2 owner, k4.i_2 extra, int attempt, Runnable payload) {
        this.kind = 1;
        this.owner = owner;
        this.extra = extra;
        this.attempt = attempt;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int attempt = this.attempt;
        Object payload = this.payload;
        Object extra = this.extra;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                TestDetailsViewModel.loadTestData((TestDetailsViewModel) owner, attempt, (Map) extra, (Test) payload);
                return;
            default:
                i_2 syncer = (i_2) owner;
                k4.i_2 request = (k4.i_2) extra;
                Runnable onDone = (Runnable) payload;
                k_2 retrier = syncer.d;
                c_2 store = syncer.f;
                try {
                    q4.d_2 listener = syncer.c;
                    Objects.requireNonNull(listener);
                    ((l_2) store).A(new b0.i_2(listener, 12));
                    // getActiveNetworkInfo returns null when no network is active, so null and
                    // not-connected both take the offline branch.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) syncer.a.getSystemService("connectivity")).getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        syncer.a(request, attempt);
                    } else {
                        l_2 dbStore = (l_2) store;
                        SQLiteDatabase database = dbStore.a();
                        dbStore.u(new b0.i_2(database, 17), new e_2(1));
                        // For example, offline with attempt 2, the retrier receives 3; the a_2
                        // catch applies the same +1.
                        int nextAttempt = attempt + 1;
                        try {
                            ((p4.c_2) retrier).a(request, nextAttempt, false);
                            database.setTransactionSuccessful();
                        } finally {
                            // If the retrier call throws before setTransactionSuccessful,
                            // endTransaction ends the transaction unmarked, so SQLite rolls its
                            // changes back.
                            database.endTransaction();
                        }
                    }
                } catch (a_2 ex) {
                    ((p4.c_2) retrier).a(request, attempt + 1, false);
                } finally {
                    // Runs after either branch, after a_2 is handled, and also when another
                    // exception escapes.
                    onDone.run();
                }
        }
    }
}
