/*
 * Fetches the repositories of a course history, optionally limited to one module. It calls
 * JsonRepozitorijum.getRepo synchronously on the loader thread and returns the raw Retrofit
 * response.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;

import androidx.annotation.NonNull;

import com.selmetec.dls.features.RpcHandlerLoader;
import com.selmetec.dls.features.RpcHandlerResponse;
import com.selmetec.dls.features.videocourse.model.Repository;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RepositoryLoader extends RpcHandlerLoader<List<Repository>> {

    private int courseHistoryId;
    private int moduleId;

    public RepositoryLoader(@NonNull Context context, int courseHistoryId, int moduleId) {
        super(context);
        this.courseHistoryId = courseHistoryId;
        this.moduleId = moduleId;
    }

    @Override public Response<RpcHandlerResponse<List<Repository>>> loadInBackground() {
        System.out.println("JSON GET REPO");
        Call<RpcHandlerResponse<List<Repository>>> call = webApi.repositories("JsonRepozitorijum.getRepo", "", getPK(), 1, courseHistoryId, moduleId);
        Response<RpcHandlerResponse<List<Repository>>> execute = null;
        try {
            execute = call.execute();
        } catch (IOException ignored) {
        }
        // Returns null when the call throws IOException, so the receiver must handle a missing
        // response as well as an unsuccessful one.
        return execute;
    }
}
