/*
 * Opens a live help request and waits for an operator, returning the accepted session id or 0. It
 * registers the request with setStatusUser status 0, then polls zahtevJePrihvacen every 10 seconds
 * until a session id arrives, cancelRequest is set, or 25 polls pass. It then calls setStatusUser
 * with status 1 and the request's insertId, and returns the session id only if that call reports
 * updated equal to 1.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.util.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsLiveHelpConnectTask extends DlsWebTask<Void, Void, Integer> {

    private final static String TAG = DlsLiveHelpConnectTask.class.getSimpleName();

    /**
     * Checked before each poll; setting it to true stops the waiting after the current poll and
     * its sleep, and the method then returns 0.
     */
    protected boolean cancelRequest = false;
    /**
     * Holds the thread running doInBackground, stored as soon as that method starts.
     */
    protected Thread backgroundThread;

	@Override
	public Integer doInBackground(Void... params) {
		backgroundThread = Thread.currentThread();
		StringBuilder url = new StringBuilder(getRpcHandlerUrl());
        url.append("?data[method]=AjaxChatServis.setStatusUser");
        url.append("&data[licence][]=");
        url.append("&data[licence][]=");
        url.append(pk());
        url.append("&data[id][]=");
        url.append(getNextWebActionToken());
		url.append("&data[params][0][status]=0");
		url.append("&data[params][0][id]=0");

		String response = getDlsResponseBody(url.toString());

        int helpSessionId = 0;
        int connectedSessionId = 0;
		boolean cancelByteState = false;
        if(response != null) {
	        try {
	        	JSONObject json = new JSONObject(response);
	            if (!json.isNull("result")) {
	            	json = json.getJSONObject("result");
		            if (json != null) {
		            	int statusId = JSONTools.getInt(json, "insertId", 0);
		            	// A non-positive insertId means the request was not registered, so no
		            	// polling happens and 0 is returned.
		            	if(statusId > 0) {
			            	// Poll until an operator accepts the request, at most 25 times
							int repeat = 25;
			            	while (!cancelRequest && helpSessionId == 0 && repeat > 0) {
								repeat--;
			            		StringBuilder urlWaiting = new StringBuilder(getRpcHandlerUrl());
			            		urlWaiting.append("?data[method]=AjaxChatServis.zahtevJePrihvacen");
			            		urlWaiting.append("&data[licence][]=");
			            		urlWaiting.append("&data[licence][]=");
			            		urlWaiting.append(pk());
			            		urlWaiting.append("&data[id][]=");
			            		urlWaiting.append(getNextWebActionToken());

								String responseWaiting = getDlsResponseBody(urlWaiting.toString());

								if(responseWaiting != null) {
									// A parse error here jumps to the outer catch, which ends the
									// polling and returns 0.
									JSONObject jsonsWaiting = new JSONObject(responseWaiting);
									if (!jsonsWaiting.isNull("result")) {
										jsonsWaiting = jsonsWaiting.getJSONObject("result");
										if (jsonsWaiting != null) {
											helpSessionId  = JSONTools.getInt(jsonsWaiting, "IDSesija", 0);
										}
									}
								}
								// Sleeps after every failed poll, including the 25th, so a request
								// that no operator takes waits about 250 seconds plus request
								// time. An interrupt during the sleep is logged and polling
								// continues.
								if(helpSessionId == 0) {
			            			try {
			            				Thread.sleep(10 * 1000);
			            			} catch (InterruptedException e) {
										Log.e(TAG, "doInBackground: ", e);
									}
			            		}
			            	}
			            	// Still 0 after cancellation or after running out of polls, in which
			            	// case no status update is sent.
			            	if(helpSessionId > 0) {
				                StringBuilder urlCancel = new StringBuilder(getRpcHandlerUrl());
				                urlCancel.append("?data[method]=AjaxChatServis.setStatusUser");
				                urlCancel.append("&data[licence][]=");
				                urlCancel.append("&data[licence][]=");
				                urlCancel.append(pk());
				                urlCancel.append("&data[id][]=");
				                urlCancel.append(getNextWebActionToken());
				        		urlCancel.append("&data[params][0][status]=");
				        		urlCancel.append(String.valueOf(1));
				        		urlCancel.append("&data[params][0][id]=");
				        		urlCancel.append(String.valueOf(statusId));

								String responseCancel = getDlsResponseBody(urlCancel.toString());

				                if(responseCancel != null) {
					            	JSONObject jsonC = new JSONObject(responseCancel);
					                if (!jsonC.isNull("result")) {
						               	jsonC = jsonC.getJSONObject("result");
						                if (jsonC != null) {
						                	// connectedSessionId is set only when the status
						                	// update succeeds, so an accepted session whose update
						                	// fails still returns 0.
						                	cancelByteState = JSONTools.getInt(jsonC, "updated", 0) == 1;
						                	if(cancelByteState) {
								                connectedSessionId = helpSessionId;
						                	}
						                }
					                }
				                }
			            	}
		            	}
		            }
		        }
        	} catch(JSONException e) {
	        	Log.e(TAG, "doInBackground: ", e);
	        }
        }
		return connectedSessionId;
    }
}
