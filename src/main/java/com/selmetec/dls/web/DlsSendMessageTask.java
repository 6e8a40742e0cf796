/*
 * Sends a message via JsonPregledPoruka.sendMessage and returns the new message's PorukaID. The
 * request is one URL with the session key and a series of unnamed data[params][] entries, so their
 * order here alone tells them apart. The task returns -1 when there is no reply, when the reply
 * has no "result" object, or when parsing fails.
 */
package com.selmetec.dls.web;

import com.selmetec.dls.util.UrlParamAppender;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsSendMessageTask extends DlsWebTask<DlsWebParams.SendMessage, Void, Integer> {
    private static final String TAG = DlsSendMessageTask.class.getSimpleName();

    @Override
    public Integer doInBackground(DlsWebParams.SendMessage... params) {
        DlsWebParams.SendMessage webParams = params[0];

        StringBuilder sb = new StringBuilder();
        sb.append(getRpcHandlerUrl());
        sb.append("?data[method]=JsonPregledPoruka.sendMessage");
        sb.append("&data[licence][]=");
        sb.append("&data[licence][]=");
        sb.append(pk());
        sb.append("&data[id][]=");
        sb.append(getNextWebActionToken());
        // recipient id
        sb.append("&data[params][]=");
        sb.append(webParams.receiverId);
        // course id
        sb.append("&data[params][]=");
        sb.append(webParams.courseId);
        // three empty parameters
        sb.append("&data[params][]=");
        sb.append("&data[params][]=");
        sb.append("&data[params][]=");
        // message title
        UrlParamAppender.append(webParams.title, sb, "&data[params][]=");
        // message content
        UrlParamAppender.append(webParams.content, sb, "&data[params][]=");
        // isSystem is sent as "1" or "0".
        sb.append(webParams.isSystem ? "1" : "0");
        sb.append("&data[params][]=");
        // originalMsgId is appended unencoded, and it is followed by one more empty parameter.
        sb.append(webParams.originalMsgId);
        sb.append("&data[params][]=");

        int messageId = -1;
        String webResult = getDlsResponseBody(sb.toString());
        if (webResult != null) {
            try {
                JSONObject root = new JSONObject(webResult);
                JSONObject messageJO = root.optJSONObject("result");
                if (messageJO != null) {
                    // getInt throws when "PorukaID" is missing, and the catch below then leaves
                    // messageId at -1.
                    messageId = messageJO.getInt("PorukaID");
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return messageId;
    }
}
