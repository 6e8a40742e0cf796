/*
 * Retrieves playback details for one archived live class. doInBackground sends
 * LiveClassServis.getDataForLiveClassView with the session's id and stream name. It fills a
 * LiveClassSessionArchivedStream with the hash, suffix, stream name, RTMP link, MP4 flag and lists
 * of file names, HTTP links and RTSP links. The session argument is kept in the protected
 * liveClass field so subclass code can reach it after the background step. An empty stream object
 * is returned when the body or result is null, and JSON errors are logged rather than thrown.
 */
package com.selmetec.dls.web;

import android.util.Log;

import com.selmetec.dls.data.LiveClassSessionArchived;
import com.selmetec.dls.data.LiveClassSessionArchivedStream;
import com.selmetec.dls.util.JSONTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DlsGetArchivedLiveClassDataTask extends
        DlsWebTask<LiveClassSessionArchived, Void, LiveClassSessionArchivedStream> {

    private final static String TAG = "DlsGetArchivedLiveClass";

    /**
     * Set from params[0] on each doInBackground call and null before the first one.
     */
    protected LiveClassSessionArchived liveClass = null;

    @Override
    public String getJsonpCallback() {
        return "jsonpCallbackLiveClassById";
    }

    @Override
    public LiveClassSessionArchivedStream doInBackground(LiveClassSessionArchived... params) {
        // An empty argument array throws here. A null session makes the getId call below throw
        // NullPointerException, which the JSONException catch does not handle.
        liveClass = params[0];

        // Created before the request so the method never returns null; a null body or null result
        // returns this empty instance.
        LiveClassSessionArchivedStream lcs = new LiveClassSessionArchivedStream();

        try {
            StringBuilder request = new StringBuilder();
            // The id and stream name are appended exactly as the getters return them, without URL
            // encoding.
            request.append(getRpcHandlerUrl())
                    .append("?data[method]=LiveClassServis.getDataForLiveClassView")
                    .append("&data[licence][]=")
                    .append("&data[licence][]=")
                    .append(pk())
                    .append("&data[id][]=")
                    .append(getNextWebActionToken())
                    .append("&data[params][0][live_id]=")
                    .append(liveClass.getId())
                    .append("&data[params][0][stream_name]=")
                    .append(liveClass.getStreamName());

            String responseBody =
                    getDlsResponseBody(request.toString());

            if (responseBody != null) {
                JSONObject jsonObject = new JSONObject(responseBody);

                if (!jsonObject.isNull("result")) {

                    JSONObject objStreamData = jsonObject.getJSONObject("result");
                    if (objStreamData != null) {
                        // lcs is replaced by a fresh object, so the returned instance carries only
                        // fields read from this response.
                        lcs = new LiveClassSessionArchivedStream();
                        lcs.setHash(JSONTools.getString(objStreamData, "hash"));
                        lcs.setSuffix(JSONTools.getString(objStreamData, "suffix"));
                        lcs.setStreamName(JSONTools.getString(objStreamData, "stream_name"));
                        lcs.setRtmpLink(JSONTools.getString(objStreamData, "rtmp_link"));
                        lcs.setMp4(JSONTools.getBoolean(objStreamData, "is_mp4"));


                        // Each of the three arrays is required, and a missing one throws
                        // JSONException out of this block.
                        ArrayList<String> file_names = new ArrayList<>();
                        JSONArray jsonFileNames = objStreamData.getJSONArray("file_names");
                        for (int index = 0; index < jsonFileNames.length(); ++index) {
                            file_names.add(jsonFileNames.getString(index));
                        }
                        lcs.setFileNames(file_names);


                        ArrayList<String> http_links = new ArrayList<>();
                        // If http_links is missing, parsing stops here. The caller then gets the
                        // hash, suffix, stream name, RTMP link, MP4 flag and file names already
                        // set, but no HTTP or RTSP lists.
                        JSONArray jsonHttpLinks = objStreamData.getJSONArray("http_links");
                        for (int index = 0; index < jsonHttpLinks.length(); ++index) {
                            http_links.add(jsonHttpLinks.getString(index));
                        }
                        lcs.setHttpLinks(http_links);


                        ArrayList<String> rtsp_links = new ArrayList<>();
                        JSONArray jsonRtspLinks = objStreamData.getJSONArray("rtsp_links");
                        for (int index = 0; index < jsonRtspLinks.length(); ++index) {
                            rtsp_links.add(jsonRtspLinks.getString(index));
                        }
                        lcs.setRtspLinks(rtsp_links);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "doInBackground: ", e);
        }

        return lcs;
    }
}
