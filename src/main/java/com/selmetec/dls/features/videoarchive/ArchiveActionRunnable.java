package com.selmetec.dls.features.videoarchive;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.support.v4.media.session.e0_2;
import android.util.Log;

import com.selmetec.dls.features.videoarchive.model.VideoSession;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Runnable with two forms chosen by constructor. Kind 0 posts a session stream request; kind 1
 * sets or clears the notification delegate and then completes a task.
 */
public final class ArchiveActionRunnable implements Runnable {
    public final int kind;

    public final boolean flag;

    public final Object context;
    public final Object payload;

    /**
     * Here flag is the download flag passed to postVideoSessionStream.
     */
    public ArchiveActionRunnable(VideoArchiveViewModel context, VideoSession payload, boolean flag) {
        kind = 0;
        this.context = context;
        this.payload = payload;
        this.flag = flag;
    }

    /**
     * Here flag chooses between enabling and clearing the delegate, and the task is completed when
     * done.
     */
    public ArchiveActionRunnable(Context context, boolean flag, TaskCompletionSource payload) {
        kind = 1;
        this.context = context;
        this.payload = payload;
        this.flag = flag;
    }


    @Override
    public final void run() {

        switch (kind) {
            case 0:
                VideoArchiveViewModel.postVideoSessionStream(
                        (VideoArchiveViewModel) context, (VideoSession) payload, flag
                );
                break;
            default:
                Context context = (Context) this.context;
                boolean enabled = flag;
                TaskCompletionSource task = (TaskCompletionSource) payload;
                try {
                    // Configuration runs only when the calling uid equals the app's own uid.
                    // Otherwise it only logs an error.
                    boolean isMainProcess =
                            Binder.getCallingUid()
                                    == context.getApplicationInfo().uid;
                    if (!isMainProcess) {
                        Log.e(
                                "FirebaseMessaging",
                                "error configuring notification delegate for package "
                                        + context.getPackageName());
                    } else {
                        // Falls back to the given context when no application context is
                        // available.
                        Context appContext = context.getApplicationContext();
                        if (appContext == null) {
                            appContext = context;
                        }
                        SharedPreferences sharedPreferences =
                                appContext.getSharedPreferences("com.google.firebase.messaging", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Records that setup has run; apply writes in the background.
                        editor.putBoolean("proxy_notification_initialized", true);
                        editor.apply();

                        NotificationManager notificationManager =
                                context.getSystemService(NotificationManager.class);
                        if (enabled) {
                            e0_2.s(notificationManager);
                        } else {
                            // Disabling acts only when the current delegate is the GMS package, so
                            // any other delegate is left alone.
                            String GMS_PACKAGE = "com.google.android.gms";
                            if (GMS_PACKAGE.equals(notificationManager.getNotificationDelegate())) {
                                e0_2.z(notificationManager);
                            }
                        }
                    }
                } finally {
                    // In finally, so the task always completes with null, even if configuration
                    // throws. trySetResult does not throw if the task is already complete.
                    task.trySetResult(null);
                }
                return;
        }

    }
}
