/*
 * Requests controller_ajaxchat.getChat on the chat endpoint for one chat session and builds a
 * ChatUser from the reply's userID, userName, userRole and channel. It returns null when there is
 * no usable result. The pk() value is sent twice, in the licence list and as a separate pk
 * parameter.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.ChatSession;
import com.selmetec.dls.data.ChatUser;
import com.selmetec.dls.util.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsChatGetChatTask extends DlsWebTask<ChatSession, Void, ChatUser> {

	private static final String TAG = DlsChatGetChatTask.class.getSimpleName();

	@Override
	public String getRpcHandlerUrl() {
		// Potrebno je da ovde bude URL jer se od ostalih razlikuje
		return "https://www.school.example/ajaxchat/rpcservice/jsonrpcserver.php";
	}

	@Override
	public ChatUser doInBackground(ChatSession... params) {

		ChatSession chatSession = params[0];

		String webAction = getRpcHandlerUrl() +
			"?data[method]=controller_ajaxchat.getChat" + 
			"&data[licence][]=" + 
			"&data[licence][]=" + pk() + 
			"&data[id][]=" + getNextWebActionToken() +
			"&data[params][0][id]=" + String.valueOf(chatSession.getId()) +
			"&data[params][0][pk]=" + pk();

		String webResult = getDlsResponseBody(webAction);
		ChatUser user = null;
		if (webResult != null) {
			try {
				// Format JSON rezultata
				JSONObject object = new JSONObject(webResult);
				// A null or absent result leaves user null, the only failure signal callers get;
				// no error message is set here.
				if (!object.isNull("result")) {
					JSONObject resultObject = object.getJSONObject("result");
					if (resultObject != null) {
						user = new ChatUser();
						user.setId(JSONTools.getInt(resultObject, "userID"));
						user.setName(JSONTools.getString(resultObject, "userName"));
						// userRole is the one field read with a default, 1, passed to JSONTools.
						user.setRole(JSONTools.getInt(resultObject, "userRole", 1));
						user.setChannel(JSONTools.getString(resultObject, "channel"));
					}
				}
			}
			catch (JSONException e) {
				Log.e(TAG, "doInBackground: ", e);
			}
		}

		return user;
	}

}
