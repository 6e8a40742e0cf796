/*
 * Sends one chat message through controller_ajaxchat.sendMessage on the chat endpoint, with the
 * author's channel, id, name and role and the text. It returns true only when result.sent reads 1.
 * When the server refuses, its errorMessage goes to setErrorMessage; other failures just return
 * false.
 */
package com.selmetec.dls.web;

import com.selmetec.dls.util.UrlParamAppender;

import android.net.Uri;
import android.util.Log;

import com.selmetec.dls.util.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsChatSendMessageTask extends DlsWebTask<DlsWebParams.SendChatMessage, Void, Boolean> {

	private static final String TAG = DlsChatSendMessageTask.class.getSimpleName();

	@Override
	public String getRpcHandlerUrl() {
		// Potrebno je da ovde bude URL jer se od ostalih razlikuje
		return "https://www.school.example/ajaxchat/rpcservice/jsonrpcserver.php";
	}
	
	@Override
	public Boolean doInBackground(DlsWebParams.SendChatMessage... params) {
		boolean sent = false;

		DlsWebParams.SendChatMessage scm = params[0];

		StringBuilder sb = new StringBuilder();
		sb.append(getRpcHandlerUrl());
		sb.append("?data[method]=controller_ajaxchat.sendMessage");
		sb.append("&data[licence][]=");
		sb.append("&data[licence][]=");
		sb.append(pk());
		sb.append("&data[id][]=");
		sb.append(getNextWebActionToken());
		sb.append("&data[params][0][channel]=");
		sb.append(scm.channel);
		sb.append("&data[params][0][userID]=");
		sb.append(String.valueOf(scm.userId));
		sb.append("&data[params][0][userName]=");
		// As in the other chat tasks, UrlParamAppender writes the name and then the userRole key
		// that the next line's value completes.
		UrlParamAppender.appendValue(scm.userName, sb, "&data[params][0][userRole]=");
		sb.append(String.valueOf(scm.userRole));
		// The text is the last parameter and goes through Uri.encode, so for example "hi there" is
		// sent as hi%20there.
		sb.append("&data[params][0][text]=");
		// This part of URL can contain white spaces - must be encoded
		sb.append(Uri.encode(scm.text));
		
		String webResult = getDlsResponseBody(sb.toString());

		if (webResult != null) {
			try {
				JSONObject object = new JSONObject(webResult);
				JSONObject resulltObject = object.getJSONObject("result");
				if (resulltObject != null) {
					sent = JSONTools.getInt(resulltObject, "sent", 0) == 1;
					if (!sent) {
						setErrorMessage(JSONTools.getString(resulltObject, "errorMessage", null));
					}
				}
			}
			catch (JSONException e) {
				// A reply that is not JSON or has no result object ends here with sent still
				// false.
				Log.e(TAG, "doInBackground: ", e);
			}
		}

		return sent;
	}
}
