/*
 * A loader that fetches playlists by running the Retrofit call synchronously in loadInBackground,
 * using the webApi and getPK it inherits from BaseLoaderVA.
 */
package com.selmetec.dls.features.videoarchive;

import android.content.Context;

import com.selmetec.dls.features.videoarchive.model.Playlist;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PlaylistsLoader extends BaseLoaderVA<List<Playlist>> {

    public PlaylistsLoader(Context context) {
        super(context);
    }

    @Override
    public Response<ResultVA<List<Playlist>>> loadInBackground() {
        Call<ResultVA<List<Playlist>>> call = webApi.videoArchivePlaylists(
                "VideoArhivaServis.getPlayLista",
                "",
                getPK(),
                1
        );

        // An IOException becomes null, which LoaderCallbacksVA reports as a connection error;
        // other exceptions are not caught here.
        try {
            return call.execute();
        } catch (IOException e) {
            return null;
        }
    }
}
