/*
 * Loads the body of one message. It requests the collection for message.id and copies the content
 * and system flag from the entry whose ID matches into the Message passed in, then returns that
 * same object. If no entry matches, the body is null, or parsing fails before the match, the
 * message is left unchanged.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.Message;
import com.selmetec.dls.util.JSONTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsGetMessageCollectionTask extends DlsWebTask<Message, Void, Message> {

    private static final String TAG = "DlsGetMessageCollection";

    @Override
    public Message doInBackground(Message... args) {
        // Only the first argument is read, and it is updated in place.
        Message message = args[0];

        StringBuilder webMethodUrl = new StringBuilder();
        webMethodUrl.append(getRpcHandlerUrl());
        webMethodUrl.append("?data[method]=JsonPregledPoruka.getPorukaCollection");
        webMethodUrl.append("&data[licence][]=&data[licence][]=");
        webMethodUrl.append(pk());
        webMethodUrl.append("&data[id][]=");
        webMethodUrl.append(getNextWebActionToken());
        webMethodUrl.append("&data[params][]=");
        webMethodUrl.append(message.id);

        String response = getDlsResponseBody(webMethodUrl.toString());

        if (response != null) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                // Throws when result is missing or is not an array, which leaves the message
                // unchanged.
                JSONArray jsonMessages = jsonResponse.getJSONArray("result");

                for (int i = 0; i < jsonMessages.length(); i++) {
                    JSONObject jsonMessage = jsonMessages.getJSONObject(i);

                    // optInt gives 0 for a missing ID, so such an entry could match only a message
                    // whose id is 0. The loop stops at the first match.
                    if (jsonMessage.optInt("ID") == message.id) {
                        message.content = JSONTools.getString(jsonMessage, "Sadrzaj");
                        // The strict getter throws when JeSistemska is missing, after content has
                        // already been set. A value of "1" means system, and anything else means
                        // not.
                        String isSystem = jsonMessage.getString("JeSistemska");
                        message.isSystem = isSystem.equalsIgnoreCase("1");
                        break;
                    }
                }

            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return message;
    }
}
