/*
 * Calls WallServis.checkPostOptions for one wall post and returns the server's error flag, which
 * defaults to false. The post is kept in the protected post field, which is set at the start of
 * each call.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.EduWallPost;
import com.selmetec.dls.util.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsEduWallCheckPostOptions extends DlsWebTask<EduWallPost, Void, Boolean> {

	private static final String TAG = "DlsEduWallCheckPostOpti";
	protected EduWallPost post;

	@Override
	public Boolean doInBackground(EduWallPost... params) {
		Boolean error = Boolean.FALSE;

		post = params[0];

		StringBuilder sb = new StringBuilder();
		sb.append(getRpcHandlerUrl());
		sb.append("?data[method]=WallServis.checkPostOptions");
		sb.append("&data[licence][]=");
		sb.append("&data[licence][]=");
		sb.append(pk());
		sb.append("&data[id][]=");
		sb.append(getNextWebActionToken());
		sb.append("&data[params][postId]=");
		sb.append(String.valueOf(post.getPostId()));

		String webResult = getDlsResponseBody(sb.toString());

		if (webResult != null) {
			try {
				JSONObject object = new JSONObject(webResult);
				JSONObject result = object.getJSONObject("result");

				// The error flag is taken only when the reply echoes an idPost equal to the
				// requested post id. A mismatch, a missing key or a parse failure keeps false.
				if (result != null && result.has("idPost") && JSONTools.getInt(result, "idPost") == post.getPostId()) {
					error = JSONTools.getBoolean(result, "error");
				}
			}
			catch (JSONException e) {
				Log.e(TAG, "doInBackground: ", e);
			}
		}
		
		return error;
	}
	
}
