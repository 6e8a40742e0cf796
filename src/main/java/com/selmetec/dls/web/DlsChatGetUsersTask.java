/*
 * Fetches the users of one chat channel through controller_ajaxchat.getUsers on the chat endpoint
 * and maps each entry of result.users to a ChatUser with id, name and role. The list is created
 * before the request. A failed call therefore returns it empty, and a parse error midway returns
 * the users read so far.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.ChatUser;
import com.selmetec.dls.util.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsChatGetUsersTask extends DlsWebTask<String, Void, List<ChatUser>> {

	private static final String TAG = DlsChatGetUsersTask.class.getSimpleName();

	@Override
	public String getRpcHandlerUrl() {
		// Potrebno je da ovde bude URL jer se od ostalih razlikuje
		return "https://www.school.example/ajaxchat/rpcservice/jsonrpcserver.php";
	}

	@Override
	public List<ChatUser> doInBackground(String... params) {
		// The channel string is the first argument and is appended to the URL as given.
		String channel = params[0];
		List<ChatUser> users = new ArrayList<ChatUser>();

		StringBuilder sb = new StringBuilder();
		sb.append(getRpcHandlerUrl());
		sb.append("?data[method]=controller_ajaxchat.getUsers");
		sb.append("&data[licence][]=");
		sb.append("&data[licence][]=");
		sb.append(pk());
		sb.append("&data[id][]=");
		sb.append(getNextWebActionToken());
		sb.append("&data[params][0][channel]=");
		sb.append(channel);
		
		String webResult = getDlsResponseBody(sb.toString());

		if (webResult != null) {
			try {
				// Format JSON rezultata
				JSONObject object = new JSONObject(webResult);
				JSONObject resultObject = object.getJSONObject("result");
				if (resultObject != null) {
					JSONArray userArray = resultObject.getJSONArray("users");
					for (int index = 0; index < userArray.length(); index++) {
						JSONObject userObject = userArray.getJSONObject(index);
						ChatUser user = new ChatUser();
						user.setId(JSONTools.getInt(userObject, "userid"));
						user.setName(JSONTools.getString(userObject, "username"));
						// Role is read with 1 passed as default, as in the getChat task; id and
						// name have none.
						user.setRole(JSONTools.getInt(userObject, "userrole", 1));
						users.add(user);
					}
				}
			}
			catch (JSONException e) {
				Log.e(TAG, "doInBackground: ", e);
			}
		}

		return users;
	}

}
