/*
 * Sends a forum post's topic id, id and its Naziv and Opis texts to JsonForum.savePost. It returns
 * true only when the response's result object carries saved equal to 1.
 */
package com.selmetec.dls.web;

import com.selmetec.dls.util.UrlParamAppender;

import android.net.Uri;
import android.util.Log;

import com.selmetec.dls.util.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsForumsSavePostTask
        extends DlsWebTask<DlsWebParams.ForumSavePost, Void, Boolean> {

    private final static String TAG = "DlsForumsSavePostTask";

    @Override
    public String getJsonpCallback() {
        return "jsonpCallbackSavePost";
    }

    @Override
    public Boolean doInBackground(DlsWebParams.ForumSavePost... params) {
        boolean saved = false;
        DlsWebParams.ForumSavePost post = params[0];

        StringBuilder request = new StringBuilder();
        request.append(getRpcHandlerUrl());
        request.append("?data[method]=JsonForum.savePost&data[licence][]=&data[licence][]=");
        request.append(pk());
        request.append("&data[id][]=");
        request.append(getNextWebActionToken());
        request.append("&data[params][0][IdTema]=");
        request.append(String.valueOf(post.idTema));
        request.append("&data[params][0][Id]=");
        request.append(String.valueOf(post.id));
        request.append("&data[params][0][Naziv]=");
        // The Naziv text is handed to UrlParamAppender.appendEncoded together with the Opis key.
        // The Opis value itself is appended right after with Uri.encode, which percent-encodes
        // characters such as spaces and &.
        UrlParamAppender.appendEncoded(post.naziv, request, "&data[params][0][Opis]=");

        String responseBody =
                getDlsResponseBody(request.append(Uri.encode(post.opis)).toString());

        if (responseBody != null) {
            try {
                JSONObject result = new JSONObject(responseBody).getJSONObject("result");
                // saved defaults to 0 when absent. A missing flag, any value other than 1, a null
                // body or a JSON error all lead to false.
                if (result != null && JSONTools.getInt(result, "saved", 0) == 1) {
                    saved = true;
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return saved;
    }
}
