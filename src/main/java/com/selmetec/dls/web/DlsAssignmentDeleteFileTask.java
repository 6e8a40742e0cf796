/*
 * Calls AssignmentServis.obrisiFajl on the RPC handler for one assignment id and returns whether
 * the server confirmed the removal. The request is a single URL of data[...] query parameters, and
 * only a JSON reply whose result.deleted reads 1 gives true.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.util.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsAssignmentDeleteFileTask extends DlsWebTask<Integer, Void, Boolean> {

	private static final String TAG = "DlsAssignmentDeleteFile";

	@Override
	public Boolean doInBackground(Integer... params) {
		boolean deleted = false;
		
		// Only the first argument is read; calling with none throws
		// ArrayIndexOutOfBoundsException.
		Integer assignmentId = params[0];
		String javascriptWebAction = 
			"?data[method]=AssignmentServis.obrisiFajl" + 
			"&data[licence][]=" + 
			"&data[licence][]=" + pk() + 
			"&data[id][]=" + getNextWebActionToken() +
			"&data[params][0][IDIstorijaAssignment]=" + assignmentId;
		String webResult = getDlsResponseBody(getRpcHandlerUrl() + javascriptWebAction);
		
		if (webResult != null) {
			try {
				// Format JSON rezultata
				JSONObject object = new JSONObject(webResult);
				JSONObject resultObject = object.getJSONObject("result");

				if (resultObject != null) {
					deleted = JSONTools.getInt(resultObject, "deleted", 0) == 1;
					if (!deleted) {
						setErrorMessage(JSONTools.getString(resultObject, "errorMessage", null));
					}
				}
			} catch (JSONException e) {
				// Text that is not JSON, or a reply without a result object, ends here, so the
				// method returns false.
				Log.e(TAG, "doInBackground: ", e);
			}
		}
		
		return deleted;
	}

}
