/*
 * Fetches controller_ajaxchat.getMessages on the chat endpoint for one channel and user. Each
 * entry of result.messages becomes a ChatMessage with id, sender id, name and role, channel, text
 * and time. The list is created before the request, so a failure returns it empty, or partly
 * filled when parsing stops midway.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.ChatMessage;
import com.selmetec.dls.util.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsChatGetMessagesTask extends DlsWebTask<DlsWebParams.GetChatMessages, Void, List<ChatMessage>> {

	private static final String TAG = DlsChatGetMessagesTask.class.getSimpleName();

	@Override
	public String getRpcHandlerUrl() {
		// Potrebno je da ovde bude URL jer se od ostalih razlikuje
		return "https://www.school.example/ajaxchat/rpcservice/jsonrpcserver.php";
	}

	@Override
	public List<ChatMessage> doInBackground(DlsWebParams.GetChatMessages... params) {

		// Only the first parameter object is used; it supplies the channel and the user id for the
		// query.
		DlsWebParams.GetChatMessages getChatMessages = params[0];
		List<ChatMessage> messages = new ArrayList<ChatMessage>();

		String webAction = getRpcHandlerUrl() +
			"?data[method]=controller_ajaxchat.getMessages" + 
			"&data[licence][]=" + 
			"&data[licence][]=" + pk() + 
			"&data[id][]=" + getNextWebActionToken() +
			"&data[params][0][channel]=" + getChatMessages.channel +
			"&data[params][0][userID]=" + String.valueOf(getChatMessages.userId);
		
		String webResult = getDlsResponseBody(webAction);

		if (webResult != null) {
			try {
				// Format JSON rezultata
				JSONObject object = new JSONObject(webResult);
				// getJSONObject throws when result is absent, so an error reply reaches the catch
				// and the list is returned as it stands.
				JSONObject resultObject = object.getJSONObject("result");
				if (resultObject != null) {
					JSONArray messageArray = resultObject.getJSONArray("messages");
					for (int index = 0; index < messageArray.length(); index++) {
						// Keys here are lower-case (userid, username, userrole), unlike the userID
						// and userName keys read from the getChat reply.
						JSONObject messageObject = messageArray.getJSONObject(index);
						ChatMessage message = new ChatMessage();
						message.setId(JSONTools.getInt(messageObject, "id"));
						message.setUserId(JSONTools.getInt(messageObject, "userid"));
						message.setUserName(JSONTools.getString(messageObject, "username"));
						message.setUserRole(JSONTools.getInt(messageObject, "userrole"));
						message.setChannel(JSONTools.getString(messageObject, "channel"));
						message.setText(JSONTools.getString(messageObject, "text"));
						message.setTime(JSONTools.getString(messageObject, "time"));
						messages.add(message);
					}
				}
			}
			catch (JSONException e) {
				Log.e(TAG, "doInBackground: ", e);
			}
		}
		return messages;
	}

}
