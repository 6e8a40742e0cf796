/*
 * Reports a watched session to the web service on a background thread and ignores the reply. The
 * session id is taken from params[0]. An IOException is swallowed, so a failed report is neither
 * retried nor passed back to the caller.
 */
package com.selmetec.dls.features.video;

import android.annotation.SuppressLint;
import android.content.Context;

import com.selmetec.dls.features.WebApi;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.web.DlsWebTask;

import java.io.IOException;

@SuppressLint({"StaticFieldLeak"})
public final class LogWatchedSessionTask extends DlsWebTask<Integer, Void, Void> {
    // VideoSessionLogger supplies the application context here, which is then used to look up the
    // web API.
    private final Context ctx;

    @Override
    public Context getContext() {
        return this.ctx;
    }

    @Override
    public Void doInBackground(Integer... params) {
        try {
            WebApi webApi = WebApiManager.get(getContext()).getWebApi();
            String pk = pk();
            Integer num = params[0];
            webApi.logWatchedSession("LiveClassServis.logWatchedSession", "", pk, 1, num).execute();
        } catch (IOException unused) {
        }
        return null;
    }

    public LogWatchedSessionTask(Context ctx) {
        super();
        this.ctx = ctx;
    }
}
