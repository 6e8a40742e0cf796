/*
 * Lists the messages of one type. The type number is sent as the only parameter, and each entry
 * becomes a Message with sender, sender photo, recipient, title, send date, read flag and course
 * name. When "result" is null, the server's error text goes to setErrorMessage. The method always
 * returns a list, which may be empty.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.Message;
import com.selmetec.dls.util.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsGetMessagesByTypeTask extends DlsWebTask<Integer, Void, List<Message>> {

    private static final String TAG = "DlsGetMessagesByTypeTas";

    @Override
    public List<Message> doInBackground(Integer... args) {
        // Created first so every path returns a non-null list.
        List<Message> messages = new ArrayList<>();
        // The Integer is auto-unboxed, so a null argument throws NullPointerException.
        int messageType = args[0];

        StringBuilder webMethodUrl = new StringBuilder();
        webMethodUrl.append(getRpcHandlerUrl());
        webMethodUrl.append("?data[method]=JsonPregledPoruka.getPorukeTip");
        webMethodUrl.append("&data[licence][]=&data[licence][]=");
        webMethodUrl.append(pk());
        webMethodUrl.append("&data[id][]=");
        webMethodUrl.append(getNextWebActionToken());
        webMethodUrl.append("&data[params][]=");
        webMethodUrl.append(String.valueOf(messageType));

        String response = getDlsResponseBody(webMethodUrl.toString());

        if (response != null) {
            try {
                JSONObject jsonResponse = new JSONObject(response);

                if (jsonResponse.isNull("result")) {
                    setErrorMessage(JSONTools.getString(jsonResponse, "error"));
                } else {
                    // optJSONArray returns null when result is not an array, such as an object, so
                    // that case gives an empty list without setting an error message.
                    JSONArray jsonMessages = jsonResponse.optJSONArray("result");

                    if (jsonMessages != null) {
                        for (int i = 0; i < jsonMessages.length(); i++) {
                            JSONObject jsonMessage = jsonMessages.getJSONObject(i);

                            Message m = new Message();
                            m.id = JSONTools.getInt(jsonMessage, "ID");
                            m.from = JSONTools.getString(jsonMessage, "From");
                            m.fromPhoto = JSONTools.getString(jsonMessage, "FromPhoto");
                            m.to = JSONTools.getString(jsonMessage, "To");
                            m.title = JSONTools.getString(jsonMessage, "Naslov");
                            m.dateSent = JSONTools.getString(jsonMessage, "DatumSlanja");

                            String isRead = JSONTools.getString(jsonMessage, "jeProcitana");
                            // Only "1", compared case-insensitively, means read; "0" or any other
                            // text means unread.
                            m.isRead = isRead.equalsIgnoreCase("1");

                            m.courseName = JSONTools.getString(jsonMessage, "Kurs");

                            messages.add(m);
                        }
                    }
                }
            } catch (JSONException e) {
                // The error is only logged; messages parsed before it are still returned.
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return messages;
    }
}
