/*
 * Asks controller_ajaxchat.kickUser on the chat endpoint to remove one user from a channel. It
 * sends the acting user's channel, id, name and role plus the kickUserID of the target. It returns
 * true only when result.kicked reads 1; otherwise the server's errorMessage is passed to
 * setErrorMessage.
 */
package com.selmetec.dls.web;

import com.selmetec.dls.util.UrlParamAppender;

import android.util.Log;

import com.selmetec.dls.util.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsChatKickUserTask extends DlsWebTask<DlsWebParams.KickChatUser, Void, Boolean> {

	private static final String TAG = DlsChatKickUserTask.class.getSimpleName();

	@Override
	public String getRpcHandlerUrl() {
		// Potrebno je da ovde bude URL jer se od ostalih razlikuje
		return "https://www.school.example/ajaxchat/rpcservice/jsonrpcserver.php";
	}

	@Override
	public Boolean doInBackground(DlsWebParams.KickChatUser... params) {
		boolean kicked = false;

		DlsWebParams.KickChatUser kcu = params[0];

		StringBuilder sb = new StringBuilder();
		sb.append(getRpcHandlerUrl());
		sb.append("?data[method]=controller_ajaxchat.kickUser");
		sb.append("&data[licence][]=");
		sb.append("&data[licence][]=");
		sb.append(pk());
		sb.append("&data[id][]=");
		sb.append(getNextWebActionToken());
		sb.append("&data[params][0][channel]=");
		sb.append(kcu.channel);
		sb.append("&data[params][0][userID]=");
		sb.append(String.valueOf(kcu.userId));
		sb.append("&data[params][0][userName]=");
		// UrlParamAppender writes the name followed by the userRole key, which the role value on
		// the next line completes.
		UrlParamAppender.appendValue(kcu.userName, sb, "&data[params][0][userRole]=");
		sb.append(String.valueOf(kcu.userRole));
		sb.append("&data[params][0][kickUserID]=");
		// The target's id goes under kickUserID, separate from the userID sent above.
		sb.append(String.valueOf(kcu.kickUserId));

		String webResult = getDlsResponseBody(sb.toString());

		if (webResult != null) {
			try {
				JSONObject object = new JSONObject(webResult);
				JSONObject resulltObject = object.getJSONObject("result");
				if (resulltObject != null) {
					kicked = JSONTools.getInt(resulltObject, "kicked", 0) == 1;
					if (!kicked) {
						setErrorMessage(JSONTools.getString(resulltObject, "errorMessage", null));
					}
				}
			}
			catch (JSONException e) {
				// Text that is not JSON, or a missing result, leaves kicked false.
				Log.e(TAG, "doInBackground: ", e);
			}
		}
		return kicked;
	}

}
