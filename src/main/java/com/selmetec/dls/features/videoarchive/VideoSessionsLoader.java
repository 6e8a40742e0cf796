/*
 * Background loader that fetches archive sessions for one playlist, filter and search query from
 * the web API. The values are fixed at construction; args packs the same three values into a
 * Bundle under the key constants.
 */
package com.selmetec.dls.features.videoarchive;

import android.content.Context;
import android.os.Bundle;

import com.selmetec.dls.features.videoarchive.model.VideoSession;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class VideoSessionsLoader extends BaseLoaderVA<List<VideoSession>> {

    private final int playlistId;
    private final int filter;
    private final String searchQuery;

    public static final String PLAYLIST_ID_ARG = "arg_playlist_id";
    public static final String FILTER_ARG = "arg_filter";
    public static final String SEARCH_QUERY_ARG = "arg_search_query";

    public VideoSessionsLoader(
            Context context, int playlistId, int filter, String searchQuery
    ) {
        super(context);
        this.playlistId = playlistId;
        this.filter = filter;
        this.searchQuery = searchQuery;
    }

    /**
     * The Bundle is created with capacity 2 but holds three entries.
     */
    public static Bundle args(int playlistId, int filter, String searchQuery) {
        Bundle b = new Bundle(2);
        b.putInt(PLAYLIST_ID_ARG, playlistId);
        b.putInt(FILTER_ARG, filter);
        b.putString(SEARCH_QUERY_ARG, searchQuery);
        return b;
    }

    @Override
    public Response<ResultVA<List<VideoSession>>> loadInBackground() {

        // webApi and getPK() come from BaseLoaderVA. The fixed strings and the constant 1 are
        // passed as they stand, and the filter is sent negated, so 2 becomes -2.
        Call<ResultVA<List<VideoSession>>> videoArchiveVideoSessionsCall =
                webApi.videoArchiveVideoSessions("VideoArhivaServis.getPredavanjaZaPrikaz", "",
                        getPK(), 1, playlistId, -filter,searchQuery);
        try {
            // execute() runs the request synchronously on the loader's background thread; an
            // IOException makes the method return null instead of a response.
            return videoArchiveVideoSessionsCall.execute();
        } catch (IOException e) {
        }
        return null;
    }
}
