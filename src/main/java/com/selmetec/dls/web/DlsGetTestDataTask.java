/*
 * Fetches the details of one test from the RPC handler and writes them into the Test passed as the
 * first argument, which is returned in every case. The request URL carries the method name, the
 * session pk in the second licence slot, a fresh action token and the test type, followed by the
 * history id that belongs to that type. The caller can tell success by dataLoaded, which becomes
 * true only when the whole result object was parsed.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.Test;
import com.selmetec.dls.util.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsGetTestDataTask extends DlsWebTask<Test, Void, Test> {
	private final static String TAG = DlsGetTestDataTask.class.getSimpleName();

	@Override
	public Test doInBackground(Test... params) {
		Test test = params[0];
    	// Cleared first so that a null response or a parse error leaves the flag false, even if
    	// this object was loaded before.
    	test.dataLoaded = false;
		StringBuilder url = new StringBuilder(getRpcHandlerUrl());
        url.append("?data[method]=JsonTls.getTestData");
        url.append("&data[licence][]=");
        url.append("&data[licence][]=");
        url.append(pk());
        url.append("&data[id][]=");
        url.append(getNextWebActionToken());
        url.append("&data[params][data][vrstaTesta]=");
        url.append(test.testType);
        // Each test type sends its id under a different parameter: COURSE_TEST uses IDIKST and the
        // other three reuse testModuleId. A type that matches none of them sends no id at all.
        if(test.testType == Test.COURSE_TEST)
        {
        	url.append("&data[params][data][IDIstorijaKursSadrziTest]=");
            url.append(test.IDIKST);
        	
        }
        else if(test.testType == Test.SINGLE_TEST)
        {
        	url.append("&data[params][data][idIstorijaTest]=");
            url.append(test.testModuleId);
        }
        else if(test.testType == Test.MODULE_TEST)
        {
        	url.append("&data[params][data][IDIstorijaTestoviModul]=");
            url.append(test.testModuleId);
        }
        else if(test.testType==Test.UNIT_TEST)
        {
        	url.append("&data[params][data][IDIstorijaElement]=");
            url.append(test.testModuleId);	
        }

		String response = getDlsResponseBody(url.toString());

        if(response != null) {
	        try {
		    	JSONObject json = new JSONObject(response);
	            json = json.getJSONObject("result");
	            if (json != null) {
		            test.id = JSONTools.getInt(json, "testID");
					test.name = JSONTools.getString(json, "nazivTesta");
		            test.maxTestDuration = JSONTools.getString(json, "predvidjenoVremeTrajanja");
		            test.numberOfQuestions = JSONTools.getInt(json, "brojPitanja");
		            test.pointsWorth = JSONTools.getInt(json, "vrediPoena");
		            test.pointsWon = JSONTools.getInt(json, "osvojenoPoena");
		            test.percentageWon = JSONTools.getInt(json, "procenatOsvojen", 0);
		            test.timesOpened = JSONTools.getInt(json, "brojOtvaranja");
		            test.maxTimesOpened = JSONTools.getInt(json, "maxBrojOtvaranja");
		            test.allowed = JSONTools.getBoolean(json, "dozvoljenRad");
		            test.notForTablet = JSONTools.getInt(json, "nijeZaTabletUredjaje") == 1;
		            test.unitId = JSONTools.getInt(json, "IDIstorijaNastavniModul");
		            // Replaces the testModuleId that was sent for single and unit tests with the
		            // value the server returns.
		            test.testModuleId = JSONTools.getInt(json, "IDIstorijaTestoviModul");
	                // Set last, after every field; fields assigned before a JSONException keep
	                // their new values.
	                test.dataLoaded = true;
	            }
	        } catch(JSONException e) {
	        	Log.e(TAG, "doInBackground: ", e);
	        }
        }
		return test;
    }
}
