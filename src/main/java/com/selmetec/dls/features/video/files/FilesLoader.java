/*
 * Loader that fetches the list of video files for a stream name through the inherited web API. It
 * returns null when the call throws an IOException, and returns the raw Retrofit response
 * otherwise.
 */
package com.selmetec.dls.features.video.files;

import android.content.Context;

import com.selmetec.dls.features.RpcHandlerLoader;
import com.selmetec.dls.features.RpcHandlerResponse;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

public final class FilesLoader extends RpcHandlerLoader<ArrayList<VideoFile>> {
    private final String streamName;

    @Override
    public Response<RpcHandlerResponse<ArrayList<VideoFile>>> loadInBackground() {
        try {
            return this.webApi.unitVideoFiles("LiveClassServis.getCallUisForOtherMaterials", "", getPK(), 1, this.streamName).execute();
        } catch (IOException e) {
            return null;
        }
    }

    public FilesLoader(Context context, String streamName) {
        super(context);
        this.streamName = streamName;
    }
}
