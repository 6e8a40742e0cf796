/*
 * Asks controller_ajaxchat.deleteMessage on the chat endpoint to remove one message, identifying
 * the acting user by channel, id, name and role. It returns true only when the reply's deleted
 * value is 1. When the server refuses, its errorMessage is passed to setErrorMessage.
 */
package com.selmetec.dls.web;

import com.selmetec.dls.util.UrlParamAppender;

import android.util.Log;

import com.selmetec.dls.util.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsChatDeleteMessageTask extends DlsWebTask<DlsWebParams.DeleteChatMessage, Void, Boolean> {

	private static final String TAG = "DlsChatDeleteMessageTas";

	@Override
	public String getRpcHandlerUrl() {
		// Potrebno je da ovde bude URL jer se od ostalih razlikuje
		return "https://www.school.example/ajaxchat/rpcservice/jsonrpcserver.php";
	}

	@Override
	public Boolean doInBackground(DlsWebParams.DeleteChatMessage... params) {
		boolean deleted = false;

		DlsWebParams.DeleteChatMessage dcm = params[0];

		StringBuilder sb = new StringBuilder();
		// The URL starts from getRpcHandlerUrl, so the override above sends this request to the
		// chat endpoint rather than the inherited one.
		sb.append(getRpcHandlerUrl());
		sb.append("?data[method]=controller_ajaxchat.deleteMessage");
		sb.append("&data[licence][]=");
		sb.append("&data[licence][]=");
		sb.append(pk());
		sb.append("&data[id][]=");
		sb.append(getNextWebActionToken());
		sb.append("&data[params][0][channel]=");
		sb.append(dcm.channel);
		sb.append("&data[params][0][userID]=");
		sb.append(String.valueOf(dcm.userId));
		sb.append("&data[params][0][userName]=");
		// UrlParamAppender writes the user name together with the following userRole key, which
		// the role value on the next line completes.
		UrlParamAppender.appendValue(dcm.userName, sb, "&data[params][0][userRole]=");
		sb.append(String.valueOf(dcm.userRole));
		sb.append("&data[params][0][id]=");
		sb.append(String.valueOf(dcm.messageId));
		String webResult = getDlsResponseBody(sb.toString());

		if (webResult != null) {
			try {
				JSONObject object = new JSONObject(webResult);
				JSONObject resultObject = object.getJSONObject("result");
				if (resultObject != null) {
					deleted = JSONTools.getInt(resultObject, "deleted", 0) == 1;

					if (!deleted) {
						setErrorMessage(JSONTools.getString(resultObject, "errorMessage", null));
					}
				}
			}
			catch (JSONException e) {
				// Unparsable text or a missing result object leaves deleted false.
				Log.e(TAG, "doInBackground: ", e);
			}
		}

		return deleted;
	}

}
