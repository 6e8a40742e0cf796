/*
 * Background web task that registers the push token passed as its first parameter, using the
 * default shared preferences to track the last user uid, the last sent token and a sent flag. The
 * request is skipped when the flag says this token was already sent for this user. A change of uid
 * or a different stored token resets the flag. A different stored token is first sent in its own
 * request before the new one. Only a successful response for the new token stores it and sets the
 * flag; a failure leaves the flag false for the next run.
 */
package com.selmetec.dls.gcm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selmetec.dls.R;
import com.selmetec.dls.features.WebApi;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.web.DlsWebTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Class which is being used when we attach token to device at our database
 */
public final class SaveTokenTask extends DlsWebTask<String, Void, Void> {

    private final Context ctx;
    private final String uid;

    public SaveTokenTask(Context ctx, String uid) {
        this.ctx = ctx;
        this.uid = uid;
    }

    @Override
    public Context getContext() {
        return ctx;
    }

    public final Context getCtx() {
        return ctx;
    }

    public final String getUid() {
        return uid;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public Void doInBackground(final String... params) {
        String token = params[0];
        Objects.requireNonNull(token);

        boolean sent = false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);

        // A missing flag reads as false, which means the token was never sent.
        sent = sp.getBoolean(ctx.getString(R.string.preferences_token_sent), false);

        SharedPreferences.Editor editor = sp.edit();
        String prevUid = sp.getString(ctx.getString(R.string.preferences_user_uid), "");
        // A stored uid that differs from this one forces a resend. The new uid is committed right
        // away, even if the send later fails.
        if (!Objects.equals(prevUid, uid)) {
            sent = false;
        }
        editor.putString(ctx.getString(R.string.preferences_user_uid), uid);
        editor.commit();

        String prevToken = sp.getString(ctx.getString(R.string.preferences_token), "");
        Objects.requireNonNull(prevToken);
        // Example: stored "A" and new "B" give true; stored "B" and new "B" give false; with
        // nothing stored the result is false.
        boolean deleteOldToken = !prevToken.isEmpty() && !prevToken.equals(token);

        if (deleteOldToken) {
            sent = false;
        }

        if (!sent) {
            // The outdated token goes out in its own request built with Params(1, ...), like
            // DeleteTokenTask builds its request. Its response is ignored and an IOException is
            // only logged, so the new token is still sent.
            if (deleteOldToken) {
                try {
                    List<FcmTokenRequest.Params> listParams = new ArrayList<>(1);
                    listParams.add(new FcmTokenRequest.Params(1, prevToken));
                    WebApi api = WebApiManager.get(ctx).getWebApi();
                    FcmTokenRequest req = new FcmTokenRequest(
                            new FcmTokenRequest.Licence(
                                    pk()),
                            listParams
                    );
                    api.sendFcmToken(req).execute();
                } catch (IOException e) {
                    Log.e("DlsLoginTask", "FcmToken", e);
                }
            }

            try {
                List<FcmTokenRequest.Params> listParams = new ArrayList<>(1);
                // The new token uses the one-argument Params constructor, unlike the request for
                // the outdated token.
                listParams.add(new FcmTokenRequest.Params(token));
                WebApi api = WebApiManager.get(ctx).getWebApi();
                FcmTokenRequest req = new FcmTokenRequest(
                        new FcmTokenRequest.Licence(
                                pk()),
                        listParams
                );
                // sent becomes the isSuccessful() result of this call alone; an unsuccessful
                // response or an IOException leaves it false.
                sent = api.sendFcmToken(req).execute().isSuccessful();
            } catch (IOException e) {
                Log.e("DlsLoginTask", "FcmToken", e);
                sent = false;
            }
        }

        // The token is stored only after a confirmed send, so a failed attempt keeps the older
        // stored token for the next comparison. The flag is written either way.
        if (sent) {
            editor.putString(ctx.getString(R.string.preferences_token), token);
        }
        editor.putBoolean(ctx.getString(R.string.preferences_token_sent), sent);
        editor.commit();
        return null;
    }
}
