/*
 * Asks the RPC handler to delete the file attached to the task whose history id is passed in, and
 * reports whether the server confirmed the deletion.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.util.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsTaskDeleteFileTask extends DlsWebTask<Integer, Void, Boolean> {

  private static final String TAG = "DlsTaskDeleteFileTask";

  @Override
  public Boolean doInBackground(Integer... params) {
    Integer id = params[0];
    boolean isDeleted = false;

    StringBuilder sb = new StringBuilder(getRpcHandlerUrl());
    sb.append("?data[method]=TaskServis.obrisiFajl");
    sb.append("&data[licence][]=&data[licence][]=").append(pk());
    sb.append("&data[id][]=").append(getNextWebActionToken());
    sb.append("&data[params][0][IDIstorijaTask]=").append(id);

    String json = getDlsResponseBody(sb.toString());
    if (json != null) {
      try {
        JSONObject responseObj = new JSONObject(json);
        JSONObject result = responseObj.getJSONObject("result");
        if (result != null) {
          // Success needs "deleted" equal to 1, and a missing key counts as 0. Any other value
          // returns false and passes the server's "errorMessage" to setErrorMessage.
          isDeleted = JSONTools.getInt(result, "deleted", 0) == 1;
          if (!isDeleted) {
            setErrorMessage(JSONTools.getString(result, "errorMessage", null));
          }
        }
      } catch (JSONException e) {
        // A missing "result" or a malformed body ends here and returns false without setting an
        // error message.
        Log.e(TAG, "doInBackground: ", e);
      }
    }

    return isDeleted;
  }
}
