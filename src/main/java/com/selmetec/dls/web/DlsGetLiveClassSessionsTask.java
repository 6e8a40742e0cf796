/*
 * Fetches the user's upcoming live class sessions and maps each one to a LiveClassSession with its
 * stream links, hash and metadata. It also overrides getJsonpCallback to return a fixed name for
 * this request. The result list is never null. It is empty when the body is null, when "result" is
 * null or missing, or when parsing fails before the first session.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.LiveClassSession;
import com.selmetec.dls.util.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsGetLiveClassSessionsTask
        extends DlsWebTask<Void, Void, List<LiveClassSession>> {

    private static final String TAG = "DlsGetLiveClassSessions";

    @Override
    public List<LiveClassSession> doInBackground(Void... args) {
        // Created up front so every exit path returns a list.
        List<LiveClassSession> result = new ArrayList<>();

        StringBuilder webMethodUrl = new StringBuilder();
        webMethodUrl.append(getRpcHandlerUrl());
        webMethodUrl.append("?data[method]=LiveClassServis.getFuturedClassesForUser");
        webMethodUrl.append("&data[licence][]=&data[licence][]=");
        webMethodUrl.append(pk());
        webMethodUrl.append("&data[id][]=");
        webMethodUrl.append(getNextWebActionToken());
        webMethodUrl.append("&data[params][]=");

        String response = getDlsResponseBody(webMethodUrl.toString());
        if (response != null) {
            try {
                JSONObject jsonResponse = new JSONObject(response);

                // A null or missing result just returns the empty list; unlike the message tasks,
                // no error message is set here.
                if (!jsonResponse.isNull("result")) {
                    // Throws when result is present but is not an array, which also ends in an
                    // empty list.
                    JSONArray jsonArray = jsonResponse.getJSONArray("result");

                    if (jsonArray != null) {
                        // Sessions keep the server's order. An element that is not an object
                        // throws, and the sessions already added are returned.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            LiveClassSession session = new LiveClassSession();

                            session.setUid(JSONTools.getString(jsonObject, "UID"));
                            session.setId(JSONTools.getInt(jsonObject, "ID"));
                            session.setName(JSONTools.getString(jsonObject, "Naziv"));
                            session.setDescription(JSONTools.getString(jsonObject, "Opis"));
                            // The date is stored as the raw string, with no parsing here.
                            session.setDate(JSONTools.getString(jsonObject, "DatumOdrzavanja"));
                            session.setPlayStatus(JSONTools.getInt(jsonObject, "PlayStatus"));
                            session.setVideoResolution(JSONTools.getString(jsonObject, "VideoRezolucija"));
                            session.setRtmpLink(JSONTools.getString(jsonObject, "RTMPLink"));
                            session.setHttpLink(JSONTools.getString(jsonObject, "HTTPLink"));
                            session.setRtspLink(JSONTools.getString(jsonObject, "RTSPLink"));
                            session.setHash(JSONTools.getString(jsonObject, "hash"));
                            session.setStreamName(JSONTools.getString(jsonObject, "StreamName"));
                            result.add(session);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return result;
    }

    /**
     * Returns a fixed callback name for this task in place of the inherited one.
     */
    @Override
    public String getJsonpCallback() {
        return "jsonpCallbackLiveClass";
    }
}
