/*
 * Sends a support email through the KontaktServis.sendEmailToSupport call: the subject, message,
 * type and the platform name "Android" go into the URL with the session key from pk(). The task
 * returns true only when the reply parses and its "result" field is true.
 */
package com.selmetec.dls.web;

import android.net.Uri;
import android.util.Log;

import com.selmetec.dls.data.Email;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsSendEmailTask extends DlsWebTask<Email, Void, Boolean> {
    private static final String TAG = DlsSendEmailTask.class.getSimpleName();

    @Override
    public Boolean doInBackground(Email... params) {
        Email email = params[0];

        StringBuilder sb = new StringBuilder(getRpcHandlerUrl());
        sb.append("?data[method]=KontaktServis.sendEmailToSupport");
        sb.append("&data[licence][]=");
        sb.append("&data[licence][]=");
        sb.append(pk());
        sb.append("&data[id][]=");
        sb.append(getNextWebActionToken());
        // The subject and message are percent-encoded, but getType() is appended as is.
        sb.append("&data[params][]=");
        sb.append(Uri.encode(email.getSubject()));
        sb.append("&data[params][]=");
        sb.append(Uri.encode(email.getMessage()));
        sb.append("&data[params][]=");
        sb.append(email.getType());
        sb.append("&data[params][]=");
        sb.append("Android");

        boolean result = false;
        String responseData = getDlsResponseBody(sb.toString());
        if (responseData != null) {
            // {"result":false}
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                // Reports false if the reply has no "result", if it is JSON null, or if it is
                // false as in the sample above; a reply that is not valid JSON is logged and also
                // yields false.
                result = !jsonObject.isNull("result") && jsonObject.getBoolean("result");
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return result;
    }

    @Override
    public String getJsonpCallback() {
        // Supplies a fixed callback name in place of the base class's value.
        return "jsonpCallbackSendEmail";
    }
}
