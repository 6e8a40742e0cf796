/*
 * Logs that the live class with the given id was watched and returns the server's IsLogged flag. A
 * null response, a null or missing result, or a parse error all return false.
 */
package com.selmetec.dls.web;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsLiveClassLogWatchedSessionTask  extends DlsWebTask<Integer, Void, Boolean> {
    private final static String TAG = "DlsLiveClassLogWatchedS";

    @Override
    public Boolean doInBackground(Integer... params) {
        Integer liveClassId = params[0];
        Boolean result = false;
        StringBuilder url = new StringBuilder(getRpcHandlerUrl());
        url.append("?data[method]=LiveClassServis.logWatchedSession");
        url.append("&data[licence][]=");
        url.append("&data[licence][]=");
        url.append(pk());
        url.append("&data[id][]=");
        url.append(getNextWebActionToken());
        url.append("&data[params][0][live_id]=");
        url.append(liveClassId);
        String response = getDlsResponseBody(url.toString());

        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // isNull covers both a missing key and an explicit JSON null, so getJSONObject is
                // not reached in those cases.
                if (!json.isNull("result")) {
                    json = json.getJSONObject("result");
                    if (json != null) {
                        // optBoolean yields false when IsLogged is absent or cannot be read as a
                        // boolean.
                        result = json.optBoolean("IsLogged", false);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return result;
    }
}
