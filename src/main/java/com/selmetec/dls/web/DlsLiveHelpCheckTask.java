/*
 * Asks the RPC handler whether live help is available and returns true only when the result's
 * operater value equals 1. A null response, a null result or unparseable JSON return false, the
 * same as an explicit 0.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.util.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsLiveHelpCheckTask extends DlsWebTask<Void, Void, Boolean> {

    private final static String TAG = DlsLiveHelpCheckTask.class.getSimpleName();

	@Override
	public Boolean doInBackground(Void... params) {
		StringBuilder url = new StringBuilder(getRpcHandlerUrl());
        url.append("?data[method]=AjaxChatServis.checkLiveHelp");
        url.append("&data[licence][]=");
        url.append("&data[licence][]=");
        url.append(pk());
        url.append("&data[id][]=");
        url.append(getNextWebActionToken());

		String response = getDlsResponseBody(url.toString());

        boolean operator = false;
        if(response != null) {
	        try {
	        	JSONObject json = new JSONObject(response);
	            if (!json.isNull("result")) {
		            json = json.getJSONObject("result");
		            if (json != null) {
		    			// 0 is passed as the fallback for operater, and any value other than 1,
		    			// such as 2, still gives false.
		    			operator = JSONTools.getInt(json, "operater", 0) == 1;
		            }
	            }
	        } catch(JSONException e) {
	        	Log.e(TAG, "doInBackground: ", e);
	        }
        }
		return operator;
    }
}
