/*
 * Base for the app's AsyncTasks that call the RPC handler. Subclasses supply getContext, through
 * which the app, the stored pk and string resources are reached. getDlsResponseBody fetches a
 * reply, HACK_fixResponse strips a leading CRLF and the JSONP wrapper, and getDlsResponse turns
 * the text into a DlsResponse. Action tokens come from one static counter for all tasks, while
 * each task keeps its own errorMessage, set by executeCall and shown by showErrorMessage.
 */
package com.selmetec.dls.web;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.util.JSONTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public abstract class DlsWebTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private static final String TAG = DlsWebTask.class.getSimpleName();

    /**
     * Shared by all tasks; starts at 0, and the pre-increment in getNextWebActionToken makes the
     * first token 1, then 2, 3.
     */
    private static int actionToken = 0;
    private static DlsWebParams webParams;
    /**
     * Null until a failed executeCall or setErrorMessage fills it; nothing here clears it.
     */
    private String errorMessage;

    /**
     * Example: "\r\njsonpCallback({"a":1});" loses the CRLF, then the 14-char prefix and the
     * trailing ");", leaving {"a":1}. Only one CRLF goes, text lacking either end of the wrapper
     * keeps it, and null passes through.
     */
    private String HACK_fixResponse(String rsp) {
        if (rsp != null) {
            if (rsp.startsWith("\r\n")) {
                rsp = rsp.substring(2);
            }
            if (rsp.startsWith(getJsonpCallback() + "(") && rsp.endsWith(");")) {
                rsp = rsp.substring((getJsonpCallback() + "(").length(), rsp.length() - 2);
            }
        }
        return rsp;

    }

    public static DlsWebParams getParams() {
        if (webParams == null) {
            webParams = new DlsWebParams();
        }
        return webParams;
    }

    public DlsApp getApp() {
        return ((DlsApp)getContext().getApplicationContext());
    }

    public abstract Context getContext();

    /**
     * Never returns null: a null or empty body sets nothing, and after a logged JSONException the
     * fields set before it remain.
     */
    public DlsResponse getDlsResponse(String rsp) {
        DlsResponse response = new DlsResponse();

        try {
            rsp = HACK_fixResponse(rsp);

            if (rsp != null && rsp.length() > 0) {
                JSONObject obj = new JSONObject(rsp);

                if (obj.has("id")) {
                    Object idObj = obj.get("id");

                    if (idObj instanceof JSONObject) {
                        response.setId(JSONTools.getInt(obj, "id"));
                    } else if (idObj instanceof JSONArray) {
                        JSONArray arr = (JSONArray) idObj;

                        if (arr.length() > 0) {
                            response.setId(Integer.parseInt((String) arr.get(0)));
                        }
                    } else if (idObj instanceof String) {
                        response.setId(Integer.parseInt((String) idObj));
                    }
                }

                if (obj.has("time")) {
                    response.setTime(JSONTools.getInt(obj, "time"));
                }

                if (obj.has("result")) {
                    // A result reading "false" in any case takes the error branch; if error is
                    // then missing, getString throws and errorMessage stays unset.
                    if (obj.getString("result").equalsIgnoreCase("false")) {
                        response.setData(null);
                        response.setErrorMessage(obj.getString("error"));
                    } else {
                        // Only an object result passes; {"result":true} makes getJSONObject throw,
                        // which is logged and leaves data unset.
                        response.setData(obj.getJSONObject("result"));
                        response.setErrorMessage(null);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "getDlsResponse: ", e);
        }

        return response;
    }

    public String getDlsResponseBody(String url) {
        return getDlsResponseBody(url, null);
    }

    /** With a form body the request is a POST that carries it, so its values stay out of the address. */
    public String getDlsResponseBody(String url, String formBody) {
        String response = null;

        HttpURLConnection connection = null;
        try {
            URL url1 = new URL(ServerAddress.apply(url));

            connection = (HttpURLConnection) url1.openConnection();

            connection.setRequestMethod(formBody == null ? "GET" : "POST");
            if (formBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.getOutputStream().write(formBody.getBytes(StandardCharsets.UTF_8));
            }

            StringBuilder sb = new StringBuilder();
            // getInputStream throws for error statuses such as 404, so those end in the catch and
            // give null.
            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line;
            // readLine drops line breaks, so "a\r\nb" becomes "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();

            response = sb.toString();
            response = HACK_fixResponse(response);
        } catch (IOException e) {
            Log.e(TAG, "getDlsResponseBody: ", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Runs a call whose reply is not read further. A refused call leaves its HTTP code and message
     * in errorMessage, and one that does not reach the server the no-connection text.
     */
    public void executeCall(Call<?> call) {
        try {
            // execute blocks the current thread, so this belongs in doInBackground; a 404 sets
            // e.g. "404 Not Found", and a success leaves errorMessage as it was.
            Response<?> response = call.execute();
            if (!response.isSuccessful()) {
                setErrorMessage(response.code() + " " + response.message());
            }
        } catch (IOException e) {
            setErrorMessage(getContext().getString(R.string.error_message_internet_connection));
        }
    }

    /** Shows errorMessage in a toast, when a call left one. */
    public void showErrorMessage() {
        // Toasts need a Looper thread, so call this from the UI thread, e.g. in onPostExecute.
        if (errorMessage != null) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getJsonpCallback() {
        return "jsonpCallback";
    }

    public int getNextWebActionToken() {
        return ++actionToken;
    }

    public String getRpcHandlerUrl() {
        return "https://www2.portal.example/dl/service/RPCHandler.php";
    }

    public String pk() {
        return getContext().getSharedPreferences("web_preferences", Context.MODE_PRIVATE).getString("web_preferences_pk", "");
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

}
