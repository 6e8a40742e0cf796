/*
 * Background web task that takes a token as its first parameter. It wipes every entry in the
 * default shared preferences and then sends the web API one FcmTokenRequest holding that token. An
 * IOException is only logged, and the task returns no result.
 */
package com.selmetec.dls.gcm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selmetec.dls.features.WebApi;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.web.DlsWebTask;

import java.io.IOException;
import java.util.Collections;
import java.util.Objects;

/**
 * Class which is being used when we delete token on server side
 */
public final class DeleteTokenTask extends DlsWebTask<String, Void, Void> {

    private final Context context;

    public DeleteTokenTask(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public Void doInBackground(final String... params) {
        // An empty parameter array or a null first parameter throws before any preference is
        // touched.
        String token = params[0];
        Objects.requireNonNull(token);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sp.edit();
        // clear() removes all keys in the default preferences, not only token entries, and that
        // includes the stored uid, token and sent flag that SaveTokenTask reads. The next
        // SaveTokenTask run therefore always sends again.
        editor.clear();
        editor.commit();

        try {
            WebApi api = WebApiManager.get(context).getWebApi();
            // Builds the request the same way SaveTokenTask builds its request for an outdated
            // token, with Params(1, token).
            FcmTokenRequest req = new FcmTokenRequest(
                    new FcmTokenRequest.Licence(
                            pk()),
                    Collections.singletonList(new FcmTokenRequest.Params(1, token))
            );
            api.sendFcmToken(req).execute();
        } catch (IOException e) {
            Log.e("DeleteTokenTask", "delete old token", e);
        }
        return null;
    }
}
