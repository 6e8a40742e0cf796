/*
 * Lists archived live classes, either in general or for one course, by calling
 * LiveClassServis.getArchivedLiveClasses once or twice. Every returned entry is appended to a
 * single list of LiveClassSessionArchived. With no course id, the method first requests
 * kursIliSeminar -1 with an empty idKursa and then kursIliSeminar -2. With a course id, only the
 * -2 request is sent, carrying that id. Both requests share one try block, so a JSON error in the
 * first skips the second, and entries parsed before the error are still returned.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.LiveClassSessionArchived;
import com.selmetec.dls.util.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsGetArchivedLiveClassesTask
        extends DlsWebTask<Integer, Void, List<LiveClassSessionArchived>> {

    private final static String TAG = "DlsGetArchivedLiveClass";

    @Override
    public String getJsonpCallback() {
        return "jsonpCallbackLiveClass";
    }

    @Override
    public List<LiveClassSessionArchived> doInBackground(Integer... params) {
        // The course id is optional: a null or empty argument array, or a null first element,
        // selects the two-request mode.
        Integer idCourse = null;
        if (params != null && params.length > 0) {
            idCourse = params[0];
        }

        List<LiveClassSessionArchived> lcList = new ArrayList<>();

        try {
            // This first request runs only without a course id, and its entries come before those
            // of the second request in the returned list.
            if (idCourse == null) {
                StringBuilder request = new StringBuilder();
                request.append(getRpcHandlerUrl())
                        .append("?data[method]=LiveClassServis.getArchivedLiveClasses")
                        .append("&data[licence][]=")
                        .append("&data[licence][]=")
                        .append(pk())
                        .append("&data[id][]=")
                        .append(getNextWebActionToken())
                        .append("&data[params][0][kursIliSeminar]=-1")
                        .append("&data[params][0][idKursa]=");

                String responseBody =
                        getDlsResponseBody(request.toString());

                if (responseBody != null) {
                    JSONObject jsonObject = new JSONObject(responseBody);

                    if (!jsonObject.isNull("result")) {
                        // result must be an array here. An object or other value makes
                        // getJSONArray throw, which ends the whole method through the catch.
                        JSONArray resultArray = jsonObject.getJSONArray("result");
                        if (resultArray != null) {
                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject objLiveClass = resultArray.getJSONObject(i);
                                LiveClassSessionArchived lc = new LiveClassSessionArchived();
                                lc.setId(JSONTools.getInt(objLiveClass, "ID"));
                                lc.setName(JSONTools.getString(objLiveClass, "Naziv"));
                                // The keys Naziv kursa and Datum kreiranja contain spaces and are
                                // matched exactly as written; the creation date is kept as a raw
                                // string.
                                lc.setCourseName(JSONTools.getString(objLiveClass, "Naziv kursa"));
                                lc.setDescription(JSONTools.getString(objLiveClass, "Opis"));
                                lc.setStreamName(JSONTools.getString(objLiveClass, "StreamName"));
                                lc.setDateCreated(JSONTools.getString(objLiveClass, "Datum kreiranja"));
                                lcList.add(lc);
                            }
                        }
                    }
                }
            }

            // Sent in both modes, with its own token from getNextWebActionToken. For example,
            // idCourse 5 ends the query with [kursIliSeminar]=-2&data[params][0][idKursa]=5, while
            // a null id leaves idKursa empty.
            StringBuilder request = new StringBuilder();
            request.append(getRpcHandlerUrl())
                    .append("?data[method]=LiveClassServis.getArchivedLiveClasses")
                    .append("&data[licence][]=")
                    .append("&data[licence][]=")
                    .append(pk())
                    .append("&data[id][]=")
                    .append(getNextWebActionToken())
                    .append("&data[params][0][kursIliSeminar]=-2")
                    .append("&data[params][0][idKursa]=")
                    .append((idCourse == null) ? "" : idCourse);

            // A null body here leaves only the entries from the first request, if there were any.
            String responseBody =
                    getDlsResponseBody(request.toString());

            if (responseBody != null) {
                JSONObject jsonObject = new JSONObject(responseBody);

                if (!jsonObject.isNull("result")) {
                    // The same array requirement applies. A failure here keeps the entries already
                    // added from the first request.
                    JSONArray resultArray = jsonObject.getJSONArray("result");
                    if (resultArray != null) {
                        for (int i = 0; i < resultArray.length(); i++) {
                            JSONObject objLiveClass = resultArray.getJSONObject(i);
                            LiveClassSessionArchived lc = new LiveClassSessionArchived();
                            lc.setId(JSONTools.getInt(objLiveClass, "ID"));
                            lc.setName(JSONTools.getString(objLiveClass, "Naziv"));
                            lc.setCourseName(JSONTools.getString(objLiveClass, "Naziv kursa"));
                            lc.setDescription(JSONTools.getString(objLiveClass, "Opis"));
                            lc.setStreamName(JSONTools.getString(objLiveClass, "StreamName"));
                            lc.setDateCreated(JSONTools.getString(objLiveClass, "Datum kreiranja"));
                            lcList.add(lc);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "doInBackground: ", e);
        }

        return lcList;
    }
}
