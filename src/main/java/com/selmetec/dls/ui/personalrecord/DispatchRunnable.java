/*
 * Wraps a kind code, a target and an argument into a Runnable, so any of many small deferred
 * actions can be passed around as one plain Runnable and run later. run() switches on kind, casts
 * target and argument to the types that branch expects, and calls into them, so a kind paired with
 * the wrong objects fails with a ClassCastException. The actions include a photo upload, job
 * completion, player state updates, codec start counting, surface swaps, provider wiring, thread
 * setup, future completion, forced event sending and Firebase Messaging task completion. No state
 * is kept beyond the three final fields, so each run repeats the same action.
 */
package com.selmetec.dls.ui.personalrecord;

import android.app.job.JobParameters;
import android.database.SQLException;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.Surface;

import c5.o_2;
import c5.s_2;
import c5.z_2;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

import i7.r_2;

import id.i_2;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import t6.y_2;

import u4.a0_2;
import u4.b0_2;
import u4.b2_2;
import u4.e0_2;
import u4.h0_2;
import u4.j2_2;
import u4.l0_2;
import u4.l2_2;
import u4.m1_2;
import u4.p_2;
import u4.w1_2;
import u4.x1_2;

import u6.k_2;

import w4.l_2;

import w5.j_2;
import w5.t_2;
import w5.v_2;

import x9.q_2;

import y5.n0_2;
import y5.w_2;

import z4.g_2;
import z4.h_2;

import z5.c_2;

/**
 * Runs one of several deferred actions, chosen by {@code kind}, on a target with an argument.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Target and argument are typed Object and only cast inside run(), so their runtime types must
     * match what the branch selected by kind expects.
     */
    public final Object argument;
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        // position and positionDiscontinuity are used only by kind 2, and lengthUnknown only by
        // kind 10. position keeps this starting value unless kind 2 computes one, and
        // positionDiscontinuity starts at 1 until that branch clears it.
        long position = -9223372036854775807L;
        int positionDiscontinuity = 1;
        boolean lengthUnknown = false;
        switch (kind) {
            case 0:
                PersonalRecordViewModel.uploadPhotoFromUri((PersonalRecordViewModel) this.target, (Uri) this.argument);
                return;
            case 1:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.argument;
                int serviceField = JobInfoSchedulerService.a;
                // Passing false to jobFinished tells the JobScheduler not to reschedule this job.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            case 2:
                b0_2 player = (b0_2) this.target;
                e0_2 update = (e0_2) this.argument;
                // Subtracts the update's operation count c from the pending counter u and keeps
                // the result. The timeline work below runs only when that result is zero; for
                // example, u=3 and c=1 leaves 2, and the branch returns without applying it.
                int pendingOperations = player.u -= update.c;
                // Flags from each update are stored on the player even while operations are still
                // pending, so values from an earlier update carry into the one that finally brings
                // the counter to zero.
                if (update.d) {
                    player.v = update.e;
                    player.w = true;
                }
                if (update.f) {
                    player.x = update.g;
                }
                if (pendingOperations == 0) {
                    l2_2 timeline = update.b.a;
                    if (!player.C.a.p() && timeline.p()) {
                        player.D = -1;
                        player.E = 0L;
                    }
                    if (!timeline.p()) {
                        List list = Arrays.asList(((x1_2) timeline).B);
                        // The equality checked here lets the loop pair entry i of the timeline's B
                        // array with entry i of player.k.
                        b3.f_2.h(list.size() == player.k.size());
                        for (int index = 0; index < list.size(); index++) {
                            ((a0_2) player.k.get(index)).b = (l2_2) list.get(index);
                        }
                    }
                    if (player.w) {
                        // An unchanged period id, together with d equal to the current s, clears
                        // the discontinuity flag, so no new position is derived.
                        if (update.b.b.equals(player.C.b) && update.b.d == player.C.s) {
                            positionDiscontinuity = 0;
                        }
                        if (positionDiscontinuity != 0) {
                            // When p() is true on the timeline or a() is true on the id, d is used
                            // as it is. Otherwise g() fills the shared holder player.j for the
                            // period uid and its e is added; for example, d=5000 and e=2000 give
                            // 7000.
                            if (timeline.p() || update.b.b.a()) {
                                position = update.b.d;
                            } else {
                                m1_2 playbackInfo = update.b;
                                w_2 mediaPeriodId = playbackInfo.b;
                                long requestedPosition = playbackInfo.d;
                                Object periodUid = mediaPeriodId.a;
                                j2_2 periodHolder = player.j;
                                timeline.g(periodUid, periodHolder);
                                position = requestedPosition + periodHolder.e;
                            }
                        }
                    } else {
                        // When the w flag is not set, no discontinuity is reported and position
                        // keeps its starting value.
                        positionDiscontinuity = 0;
                    }
                    // w is cleared before j0 runs, so the next batch of updates starts without the
                    // flag.
                    player.w = false;
                    player.j0(update.b, 1, player.x, false, positionDiscontinuity != 0, player.v, position, -1);
                    return;
                }
                return;
            case 3:
                h0_2 internal = (h0_2) this.target;
                w1_2 message = (w1_2) this.argument;
                internal.getClass();
                try {
                    if (false) {
                        throw (p_2) null;
                    }
                    synchronized (message) {
                    }
                    try {
                        // The finally block calls b(true) on the message whether c returns
                        // normally or throws.
                        message.a.c(message.d, message.e);
                        return;
                    } finally {
                        message.b(true);
                    }
                } catch (p_2 exception) {
                    p9.b_2.d("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exception);
                    throw new RuntimeException(exception);
                }
            case 4:
                i_2 sourceWrapper = (i_2) this.target;
                String text = (String) this.argument;
                l_2 eventListener = (l_2) sourceWrapper.b;
                int utilFieldOnText = s6.a0_2.a;
                eventListener.u(text);
                return;
            case 5:
                g_2 reference = (g_2) this.target;
                l0_2 format = (l0_2) this.argument;
                h_2 manager = reference.d;
                // The branch acts only when manager.p is nonzero and reference.c is false;
                // otherwise the format is dropped without effect.
                if (manager.p != 0 && !reference.c) {
                    Looper looper = manager.t;
                    // getClass() throws a NullPointerException when t is null, before f is called.
                    looper.getClass();
                    reference.b = manager.f(looper, reference.a, format, false);
                    // The reference joins manager.n only after b already holds the result of f.
                    manager.n.add(reference);
                }
                return;
            case 6:
                n5.f_2 codecCallback = (n5.f_2) this.target;
                MediaCodec mediaCodec = (MediaCodec) this.argument;
                // Everything runs under the callback's a lock, and nothing happens once l is set.
                synchronized (codecCallback.a) {
                    if (!codecCallback.l) {
                        // k drops by one on each run. Only the run that brings it to exactly zero
                        // calls a() and starts the codec, and going below zero reports an
                        // IllegalStateException through b. For example, k=2 needs two runs, and a
                        // third run drives it to -1.
                        long remaining = codecCallback.k - 1;
                        codecCallback.k = remaining;
                        if (remaining <= 0) {
                            if (remaining < 0) {
                                codecCallback.b(new IllegalStateException());
                            } else {
                                codecCallback.a();
                                // A null codec skips start(), but a() has still run.
                                if (mediaCodec != null) {
                                    try {
                                        mediaCodec.start();
                                    } catch (IllegalStateException illegalState) {
                                        codecCallback.b(illegalState);
                                    } catch (Exception startError) {
                                        codecCallback.b(new IllegalStateException(startError));
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            case 7:
                j_2 preparedPeriod = (j_2) this.target;
                w5.e_2 prepareCallback = (w5.e_2) this.argument;
                int periodField = j_2.n;
                preparedPeriod.getClass();
                prepareCallback.onPrepared(preparedPeriod);
                return;
            case 8:
                j_2 failedPeriod = (j_2) this.target;
                IOException prepareError = (IOException) this.argument;
                // The error goes to the callback stored in the period's h field, not to one
                // carried by this runnable as in kind 7.
                w5.e_2 errorCallback = failedPeriod.h;
                errorCallback.getClass();
                errorCallback.onPrepareError(failedPeriod, prepareError);
                return;
            case 9:
                t_2 task = (t_2) this.target;
                v_2._access$300((v_2) this.argument, task.b.m);
                return;
            case 10:
                n0_2 extractorPeriod = (n0_2) this.target;
                z_2 seekMap = (z_2) this.argument;
                // S takes the seek map only when L is null; otherwise it gets a new s_2 built from
                // the value shown. T still reads j() from the incoming map in both cases.
                extractorPeriod.S = extractorPeriod.L == null ? seekMap : new s_2(-9223372036854775807L);
                extractorPeriod.T = seekMap.j();
                // lengthUnknown is true only when Z is -1 and j() returns the same value that
                // position starts with. V then becomes 7, and otherwise 1.
                if (extractorPeriod.Z == -1 && seekMap.j() == -9223372036854775807L) {
                    lengthUnknown = true;
                }
                extractorPeriod.U = lengthUnknown;
                extractorPeriod.V = lengthUnknown ? 7 : 1;
                extractorPeriod.A.q(extractorPeriod.T, seekMap.g(), extractorPeriod.U);
                // A() is called only when P is false.
                if (extractorPeriod.P) {
                    return;
                }
                extractorPeriod.A();
                return;
            case 11:
                ab.a_2.v(((c5.t_2) this.target).c);
                int chunkField = c_2.j;
                throw null;
            case 12:
                d6.b_2 loader = (d6.b_2) this.target;
                Uri uri = (Uri) this.argument;
                // C is cleared before b(uri) is called, so b runs with the flag already false.
                loader.C = false;
                loader.b(uri);
                return;
            case 13:
                s6.t_2 observer = (s6.t_2) this.target;
                q6.s_2 observerListener = (q6.s_2) this.argument;
                int observedValue;
                // a is read while holding the d lock, but the listener is called after the lock is
                // released, so it never runs while holding d.
                synchronized (observer.d) {
                    observedValue = observer.a;
                }
                observerListener.a(observedValue);
                return;
            case 14:
                // Kinds 14 to 16 forward a decoder name, a video size and a codec error to the
                // listener in the dispatcher's b field. getClass() throws first if the dispatcher
                // is null.
                t6.w_2 videoDispatcher = (t6.w_2) this.target;
                String decoderName = (String) this.argument;
                videoDispatcher.getClass();
                int utilFieldOnName = s6.a0_2.a;
                videoDispatcher.b.b(decoderName);
                return;
            case 15:
                t6.w_2 sizeDispatcher = (t6.w_2) this.target;
                y_2 videoSize = (y_2) this.argument;
                sizeDispatcher.getClass();
                int utilFieldOnSize = s6.a0_2.a;
                sizeDispatcher.b.onVideoSizeChanged(videoSize);
                return;
            case 16:
                t6.w_2 errorDispatcher = (t6.w_2) this.target;
                Exception codecError = (Exception) this.argument;
                errorDispatcher.getClass();
                int utilFieldOnError = s6.a0_2.a;
                errorDispatcher.b.r(codecError);
                return;
            case 17:
                k_2 textureHolder = (k_2) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
                // The old texture and surface are saved first and released only after every
                // listener in a has received the new Surface through h0. Null old values are
                // skipped.
                SurfaceTexture oldTexture = textureHolder.A;
                Surface oldSurface = textureHolder.B;
                Surface newSurface = new Surface(surfaceTexture);
                textureHolder.A = surfaceTexture;
                textureHolder.B = newSurface;
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // during the loop don't disturb it.
                for (b2_2 surfaceListener : (CopyOnWriteArrayList<b2_2>) textureHolder.a) {
                    surfaceListener.a.h0(newSurface);
                }
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    return;
                }
                return;
            case 18:
                x9.s_2 deferred = (x9.s_2) this.target;
                ta.c_2 provider = (ta.c_2) this.argument;
                // b must still equal the shared marker d, so a second provide() throws before any
                // state changes.
                if (deferred.b != x9.s_2.d) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ta.a_2 handler;
                // The handler is taken from a, a is cleared and b is set to the provider in one
                // locked step. The handler's d is then called outside the lock.
                synchronized (deferred) {
                    handler = deferred.a;
                    deferred.a = null;
                    deferred.b = provider;
                }
                handler.d(provider);
                return;
            case 19:
                q_2 lazySet = (q_2) this.target;
                ta.c_2 setProvider = (ta.c_2) this.argument;
                Object element = setProvider;
                synchronized (lazySet) {
                    Set targetSet;
                    // While b is null, the provider itself is added to a. Once b exists, the
                    // provider is resolved with get() and its value goes into b instead, all under
                    // the lock on lazySet.
                    if (lazySet.b == null) {
                        targetSet = lazySet.a;
                    } else {
                        targetSet = lazySet.b;
                        element = setProvider.get();
                    }
                    targetSet.add(element);
                }
                return;
            case 21:
                y9.a_2 threadFactory = (y9.a_2) this.target;
                Runnable delegate = (Runnable) this.argument;
                // The priority and the optional StrictMode policy are applied to the current
                // thread before the delegate starts, so they hold for its whole run. A null policy
                // leaves the thread's existing policy in place.
                android.os.Process.setThreadPriority(threadFactory.c);
                StrictMode.ThreadPolicy threadPolicy = threadFactory.d;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                delegate.run();
                return;
            case 22:
                Callable callable = (Callable) this.target;
                r_2 completer = (r_2) this.argument;
                try {
                    Object result = callable.call();
                    y9.h_2 future = (y9.h_2) completer.b;
                    int futureField = y9.h_2.C;
                    future.getClass();
                    // A null result is replaced by the shared value A before g is called with null
                    // as the expected value. c runs only when g returns true.
                    if (result == null) {
                        result = s.h_2.A;
                    }
                    if (s.h_2.z.g(future, null, result)) {
                        s.h_2.c(future);
                        return;
                    }
                    return;
                } catch (Exception callError) {
                    completer.i(callError);
                    return;
                }
            case 23:
                ia.c_2 sender = (ia.c_2) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) this.argument;
                sender.getClass();
                try {
                    h4.e_2 transport = sender.h;
                    h4.c_2 priority = h4.c_2.HIGHEST;
                    // Only a k4.p_2 transport gets an event built by c at HIGHEST priority and
                    // passed to d.a with 1. Any other transport is logged as a warning when that
                    // level is enabled for the tag.
                    if (transport instanceof k4.p_2) {
                        k4.i_2 event = ((k4.p_2) transport).a.c(priority);
                        k4.r_2.a().d.a(event, 1);
                    } else {
                        String logTag = o_2.p("ForcedSender");
                        if (Log.isLoggable(logTag, 5)) {
                            Log.w(logTag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport));
                        }
                    }
                } catch (SQLException sqlException) {
                }
                // countDown runs after the try, including when an SQLException was caught, so
                // anything waiting on the latch is released in both cases.
                countDownLatch.countDown();
                return;
            case 25:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.argument;
                r_2 sharedState = FirebaseMessaging.k;
                firebaseMessaging.getClass();
                try {
                    // Either the result of a() or the exception it throws completes the task
                    // source, so its Task settles one way or the other.
                    taskCompletionSource.setResult(firebaseMessaging.a());
                    return;
                } catch (Exception tokenError) {
                    taskCompletionSource.setException(tokenError);
                    return;
                }
            default:
                // Kinds 20 and 24, and any value not matched above, land here and treat target as
                // a messaging task. Its result or exception completes the TaskCompletionSource as
                // in kind 25.
                com.google.firebase.messaging.o_2 messagingTask = (com.google.firebase.messaging.o_2) this.target;
                TaskCompletionSource resultSource = (TaskCompletionSource) this.argument;
                messagingTask.getClass();
                try {
                    resultSource.setResult(messagingTask.a());
                    return;
                } catch (Exception taskError) {
                    resultSource.setException(taskError);
                    return;
                }
        }
    }
}
