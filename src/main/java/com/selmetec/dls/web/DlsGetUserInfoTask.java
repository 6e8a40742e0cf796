/*
 * Requests the user's dashboard counters from the RPC handler and stores them in protected fields
 * for subclasses to read; the method itself returns null.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.util.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsGetUserInfoTask extends DlsWebTask<Void, Void, Void> {

    /**
     * These keep their previous values, 0 at first, when the response is null or cannot be parsed.
     */
    protected int brojAktivnihKurseva;
    protected int brojNovihPoruka;
    protected int brojObaveza;
    protected int brojZakazanihLiveClassPredavanja;
    protected int brojZakazanihChatKonsultacija;

    private final static String TAG = DlsGetUserInfoTask.class.getSimpleName();
	
	@Override
	public Void doInBackground(Void... params) {

		StringBuilder url = new StringBuilder(getRpcHandlerUrl());
        url.append("?data[method]=UserInfoServis.getUserInfo");
        url.append("&data[licence][]=");
        url.append("&data[licence][]=");
        url.append(pk());
        url.append("&data[id][]=");
        url.append(getNextWebActionToken());
        url.append("&data[params][]=");

		String response = getDlsResponseBody(url.toString());

        if(response != null) {
	        try {
		    	JSONObject json = new JSONObject(response);
	            json = json.getJSONObject("result");
	            if (json != null) {
		            brojAktivnihKurseva = JSONTools.getInt(json, "brojAktivnihKurseva", 0);
		            brojNovihPoruka = JSONTools.getInt(json, "brojNovihPoruka", 0);
		            brojZakazanihChatKonsultacija = JSONTools.getInt(json, "BrojZakazanihChatKonsultacija", 0);
		            brojZakazanihLiveClassPredavanja = JSONTools.getInt(json, "BrojZakazanihLiveClassPredavanja", 0);
					// If brojObaveza is missing, this throws after the four counters above are
					// already updated, and brojObaveza keeps its old value.
					JSONObject jsonInfo = json.getJSONObject("brojObaveza");
		            // Sum of the three obligation kinds; for example, test 2, assignment 1 and
		            // task 0 give 3.
		            brojObaveza = JSONTools.getInt(jsonInfo, "test", 0) +
		            		      JSONTools.getInt(jsonInfo, "assignment", 0) +
		            		      JSONTools.getInt(jsonInfo, "task", 0);
	            }
	        } catch(JSONException e) {
	        	Log.e(TAG, "doInBackground: ", e);
	        }
        }
		return null;
    }


    /**
     * Supplies a JSONP callback name specific to this request in place of the base class value.
     */
    @Override
    public String getJsonpCallback() {
	    return "jsonpCallbackGetUserInfo";
	}
}
