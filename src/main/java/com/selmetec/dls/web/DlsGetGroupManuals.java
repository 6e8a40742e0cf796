/*
 * Requests the manuals for the user's group and returns their names and file paths as two parallel
 * lists in a GroupManualData. When "result" is null, the server's error text goes to
 * setErrorMessage and null is returned. An entry that lacks either its name or its path is left
 * out of both lists, so index i in one list always matches index i in the other.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.util.JSONTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsGetGroupManuals
    extends DlsWebTask<Void, Void, DlsWebParams.GroupManualData> {

    private static final String TAG = "DlsGetGroupManuals";

    @Override
    public DlsWebParams.GroupManualData doInBackground(Void... args) {
        // Stays null for a null body, an error response, or an exception raised before the object
        // is created.
        DlsWebParams.GroupManualData result = null;
        StringBuilder webMethodUrl = new StringBuilder();
        webMethodUrl.append(getRpcHandlerUrl());
        webMethodUrl.append("?data[method]=UputstvaServis.vratiUputstvaZaGrupu");
        webMethodUrl.append("&data[licence][]=&data[licence][]=");
        webMethodUrl.append(pk());
        webMethodUrl.append("&data[id][]=");
        webMethodUrl.append(getNextWebActionToken());
        webMethodUrl.append("&data[params][]=");
        String response = getDlsResponseBody(webMethodUrl.toString());

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.isNull("result")) {
                    setErrorMessage(JSONTools.getString(jsonObject, "error"));
                } else {
                    jsonObject = jsonObject.getJSONObject("result");
                    if (jsonObject != null) {

                        // GroupManualData is an inner class of the params instance, so it is
                        // created through DlsWebTask.getParams().
                        result = DlsWebTask.getParams().new GroupManualData();

                        // uputstva is required; if it is missing, the call throws and the empty
                        // GroupManualData is returned.
                        JSONArray jsonArray = jsonObject.getJSONArray("uputstva");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonGroupManual = jsonArray.getJSONObject(i);
                            String fName = JSONTools
                                    .getString(jsonGroupManual, "naziv", "");
                            String fPath = JSONTools
                                    .getString(jsonGroupManual, "file", "");
                            // Both values must be non-empty. For example, a name of "Guide" with
                            // an empty path is skipped in both lists, which keeps the indices
                            // aligned.
                            if (fName.length() > 0 && fPath.length() > 0) {
                                result.fileNameList.add(fName);
                                result.filePathList.add(fPath);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // The error is only logged; entries added before it remain.
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return result;
    }
}
