/*
 * Fetches chat sessions from AjaxChatServis.getChatSessions, optionally narrowed to one course,
 * and maps each JSON entry to a ChatSession carrying id, name and date. The returned list is
 * created before the request. A failed request, an error reply or a parse failure therefore each
 * yield an empty or partial list.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.ChatSession;
import com.selmetec.dls.data.Course;
import com.selmetec.dls.util.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsChatGetChatSessionsTask extends DlsWebTask<Course, Void, List<ChatSession>> {

	private static final String TAG = "DlsChatGetChatSessionsT";
	
	@Override
	public List<ChatSession> doInBackground(Course... params) {

		Course course = null;
		// The course is optional; with no arguments, or a null one, the IDKurs filter is left out
		// of the URL.
		if (params.length > 0) {
			course = params[0];
		}

		// Sessions added before a JSON error stay in the list, so a failure part-way returns what
		// was parsed so far.
		List<ChatSession> chatSessions = new ArrayList<ChatSession>();

		StringBuilder sb = new StringBuilder(getRpcHandlerUrl());
		sb.append("?data[method]=AjaxChatServis.getChatSessions");
		sb.append("&data[licence][]=");
		sb.append("&data[licence][]=");
		sb.append(pk());
		sb.append("&data[id][]=");
		sb.append(getNextWebActionToken());

		if (course != null) {
			sb.append("&data[params][0][IDKurs]=");
			sb.append(String.valueOf(course.id));
		}
		
		String webResult = getDlsResponseBody(sb.toString());
		
		if (webResult != null) {
			try {
				// Format JSON rezultata
				// {"result":{"chatSessions":[{"id":"XXX", ...}]}}
				JSONObject object = new JSONObject(webResult);
				// isNull is true both for a missing result and for a JSON null. Either case takes
				// the error text from the top-level error key and leaves the list empty.
				if (object.isNull("result")) {
					setErrorMessage(JSONTools.getString(object, "error"));
				} else {
					JSONObject resultObject = object.getJSONObject("result");
					if (resultObject != null) {
						JSONArray chatSessionArray = resultObject.getJSONArray("chatSessions");
						for (int index = 0; index < chatSessionArray.length(); index++) {
							JSONObject chatSessionObject = chatSessionArray.getJSONObject(index);
							ChatSession chatSession = new ChatSession();
							chatSession.setId(JSONTools.getInt(chatSessionObject, "id"));
							chatSession.setName(JSONTools.getString(chatSessionObject, "naziv"));
							chatSession.setDate(JSONTools.getString(chatSessionObject, "datum"));
							chatSessions.add(chatSession);
						}
					}

				}
			}
			catch (JSONException e) {
				Log.e(TAG, "doInBackground: ", e);
			}
		}
		return chatSessions;
	}

}
