/*
 * Fetches the full details of one assignment and writes them into the Assignment passed in, then
 * returns that same object. doInBackground builds a GET URL from the inherited handler URL, pk()
 * and a fresh action token. It parses the JSON body and copies fields out of
 * result.istorija_assignment. The question text is wrapped into a themed HTML page by
 * makeProperHtmlPageWithCss. dataLoaded is cleared first and set only after every field has been
 * read, so it separates a complete load from a failed or partial one.
 */
package com.selmetec.dls.web;

import android.util.Log;

import androidx.preference.PreferenceManager;

import com.selmetec.dls.data.Assignment;
import com.selmetec.dls.util.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsGetAssignmentDataTask
        extends DlsWebTask<Assignment, Void, Assignment> {

    private static final String TAG = "DlsGetAssignmentDataTas";

    @Override
    public Assignment doInBackground(Assignment... args) {
        // Only the first argument is used and it is mutated in place; calling with no arguments
        // throws ArrayIndexOutOfBoundsException.
        final Assignment assignment = args[0];
        // Reset before the request so that a true value left over from an earlier load does not
        // survive a failed fetch.
        assignment.dataLoaded = false;

        StringBuilder webMethodUrl = new StringBuilder();
        webMethodUrl.append(getRpcHandlerUrl());
        webMethodUrl.append("?data[method]=AssignmentServis.vratiAssignment");
        // The licence parameter is sent as two entries: an empty first one and pk() as the second.
        webMethodUrl.append("&data[licence][]=&data[licence][]=");
        webMethodUrl.append(pk());
        webMethodUrl.append("&data[id][]=");
        webMethodUrl.append(getNextWebActionToken());
        webMethodUrl.append("&data[params][0][IDIstorijaAssignment]=");
        webMethodUrl.append(assignment.id);

        // A null body skips parsing entirely, which leaves dataLoaded false.
        String response = getDlsResponseBody(webMethodUrl.toString());
        if (response != null) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                // getJSONObject throws JSONException when "result" is missing or is not an object,
                // so such a response ends in the catch with dataLoaded still false.
                JSONObject jsonTest = jsonResponse.getJSONObject("result");
                if (jsonTest != null && jsonTest.has("istorija_assignment")) {
                    jsonTest = jsonTest.getJSONObject("istorija_assignment");
                    if (jsonTest != null) {
                        assignment.name = JSONTools
                                .getString(jsonTest, "nazivAssignmenta");

                        assignment.description = JSONTools
                                .getString(jsonTest, "pitanje");
                        // The description now holds a whole HTML document rather than the raw
                        // fragment the server sent.
                        assignment.description = makeProperHtmlPageWithCss(assignment.description);

                        assignment.answer = JSONTools
                                .getString(jsonTest, "odgovor");

                        assignment.status = JSONTools
                                .getInt(jsonTest, "status");

                        // The call passes 0 as its fallback argument, and only a value of exactly
                        // 1 counts as accepted.
                        assignment.accepted = JSONTools
                                .getInt(jsonTest, "prihvacen",
                                        0) == 1;

                        assignment.fileName = JSONTools
                                .getString(jsonTest, "fajlNaziv", "");

                        assignment.fileSize = JSONTools
                                .getInt(jsonTest, "fajlVelicina");

                        // Derived rather than read: a name such as "a.pdf" gives true, and an
                        // empty name gives false.
                        assignment.fileUploaded = assignment.fileName.length() > 0;
                        // Set last, so an exception on any field above leaves it false even though
                        // the fields before it were already written.
                        assignment.dataLoaded = true;
                    }
                }
            } catch (JSONException e) {
                // The error is only logged, and the partly filled assignment is still returned.
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return assignment;
    }

    // Wraps the HTML fragment in a page that links the stylesheet for the current theme.
    private String makeProperHtmlPageWithCss(String testHtml) {
        StringBuilder resultSb = new StringBuilder();
        resultSb.append("<!DOCTYPE html><html lang=\"en\"><head>");

        // The theme comes from the default SharedPreferences key is_dark_theme and counts as light
        // when the key is unset; it chooses between the css-dark-mode and css stylesheet folders.
        boolean isDarkTheme = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("is_dark_theme", false);

        if (isDarkTheme) {
            resultSb.append("<link href=\"https://www.courses.example/dl/portal/views/default/css-dark-mode/style-");
        } else {
            resultSb.append("<link href=\"https://www.courses.example/dl/portal/views/default/css/style-");
        }

        // Both themes use the same file name, style-its.css; only the folder differs.
        resultSb.append("its");
        resultSb.append(".css\" rel=\"stylesheet\">");

        resultSb.append("</head><body>");
        resultSb.append(testHtml);
        resultSb.append("</body></head></html>");
        return resultSb.toString();
    }
}
