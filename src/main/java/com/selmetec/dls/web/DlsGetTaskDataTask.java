/*
 * Fetches the full details of one task and writes them into the Task passed in, then returns that
 * same object. It follows the same steps as the assignment fetch: it sends vratiTask with
 * IDIstorijaTask as a named field of the first parameter and copies fields from
 * result.istorija_task. The description is wrapped into a themed HTML page. dataLoaded is not
 * cleared beforehand, so a task that was loaded earlier keeps dataLoaded true when this fetch
 * fails.
 */
package com.selmetec.dls.web;

import android.util.Log;

import androidx.preference.PreferenceManager;

import com.selmetec.dls.data.Task;
import com.selmetec.dls.util.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsGetTaskDataTask
        extends DlsWebTask<Task, Void, Task> {

    private static final String TAG = "DlsGetTaskDataTask";

    @Override
    public Task doInBackground(Task... args) {
        // Only the first argument is read, and it is updated in place.
        final Task t = args[0];

        StringBuilder webMethodUrl = new StringBuilder();
        webMethodUrl.append(getRpcHandlerUrl());
        webMethodUrl.append("?data[method]=TaskServis.vratiTask");
        webMethodUrl.append("&data[licence][]=&data[licence][]=");
        webMethodUrl.append(pk());
        webMethodUrl.append("&data[id][]=");
        webMethodUrl.append(getNextWebActionToken());
        webMethodUrl.append("&data[params][0][IDIstorijaTask]=");
        webMethodUrl.append(t.id);

        String response = getDlsResponseBody(webMethodUrl.toString());
        if (response != null) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                // Throws when result is missing or is not an object, which leaves the task
                // unchanged.
                JSONObject jsonTest = jsonResponse.getJSONObject("result");
                // A result without istorija_task leaves every field of the task as it was.
                if (jsonTest != null && jsonTest.has("istorija_task")) {
                    jsonTest = jsonTest.getJSONObject("istorija_task");
                    if (jsonTest != null) {
                        t.name = JSONTools
                                .getString(jsonTest, "naziv");

                        t.description = JSONTools
                                .getString(jsonTest, "opis");
                        // The description now holds a whole HTML document rather than the server's
                        // fragment.
                        t.description = makeProperHtmlPageWithCss(t.description);

                        t.answer = JSONTools
                                .getString(jsonTest, "odgovor");

                        t.fileName = JSONTools
                                .getString(jsonTest, "nazivFajla");

                        t.fileSize = JSONTools
                                .getInt(jsonTest, "velicinaFajla");

                        // optInt makes a missing status 0 instead of throwing.
                        t.status = jsonTest.optInt("status");

                        // Set last, so an exception on any field above leaves its earlier value in
                        // place even though some fields were already overwritten.
                        t.dataLoaded = true;
                    }
                }
            } catch (JSONException e) {
                // The error is only logged, and the task is returned in whatever state it reached.
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return t;
    }

    // Wraps the HTML fragment in a page that links the stylesheet for the current theme.
    private String makeProperHtmlPageWithCss(String testHtml) {
        StringBuilder resultSb = new StringBuilder();
        resultSb.append("<!DOCTYPE html><html lang=\"en\"><head>");

        // Reads the same is_dark_theme preference as the assignment page, counting an unset key as
        // light, to choose the css-dark-mode or css folder.
        boolean isDarkTheme = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("is_dark_theme", false);

        if (isDarkTheme) {
            resultSb.append("<link href=\"https://www.courses.example/dl/portal/views/default/css-dark-mode/style-");
        } else {
            resultSb.append("<link href=\"https://www.courses.example/dl/portal/views/default/css/style-");
        }

        // Both themes load style-its.css; only the folder differs.
        resultSb.append("its");
        resultSb.append(".css\" rel=\"stylesheet\">");

        resultSb.append("</head><body>");
        resultSb.append(testHtml);
        resultSb.append("</body></head></html>");
        return resultSb.toString();
    }
}
