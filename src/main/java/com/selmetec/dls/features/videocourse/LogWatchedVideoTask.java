/*
 * Sends the watched time of a video to the server method VideoKurseviServis.logWatchedVideo in the
 * background, together with pk(). The reply is not read, and an IOException is only logged.
 */
package com.selmetec.dls.features.videocourse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.web.DlsWebTask;

import java.io.IOException;

/**
 * Salje serveru zapis o gledanju videa.
 */
public class LogWatchedVideoTask extends DlsWebTask<Integer, Void, Void> {

    @SuppressLint("StaticFieldLeak")
    private Context appContext;

    public LogWatchedVideoTask(@NonNull Context context) {
        // Keeps only the application context, so a running request does not hold an Activity in
        // memory.
        appContext = context.getApplicationContext();
    }

    @Override
    public Void doInBackground(Integer... args) {
        // Callers must pass at least one non-null value. An empty array or a null value throws
        // before any request is made.
        int watchingTime = args[0];

        try {
            WebApiManager.get(appContext).getWebApi()
                    .logWatchedVideo("VideoKurseviServis.logWatchedVideo", "", pk(), 1,
                            watchingTime).execute();
        } catch (IOException exc) {
            Log.e("LogWatchedVideoTask", exc.getMessage(), exc);
        }

        return null;
    }

    @Override
    public Context getContext() {
        return appContext;
    }
}
