/*
 * Issues the pause-course remote call synchronously on the loader's background thread with the
 * stored course history id. It returns the raw Retrofit response for the caller to inspect.
 */
package com.selmetec.dls.ui.courselist.courseoptions;

import android.content.Context;

import com.selmetec.dls.features.RpcHandlerLoader;
import com.selmetec.dls.features.RpcHandlerResponse;

import java.io.IOException;

import retrofit2.Response;

public class PauseCourseLoader extends RpcHandlerLoader<PauseCourseResponse> {
    private final int courseHistoryId;

    @Override
    public Response<RpcHandlerResponse<PauseCourseResponse>> loadInBackground() {
        try {
            // Unlike activation, no date is sent. An IOException from execute() becomes a null
            // result.
            return this.webApi.pauseCourse("PauziranjeKursevaServis.PauzirajKurs", "", getPK(), 1, this.courseHistoryId).execute();
        } catch (IOException e) {
            return null;
        }
    }

    public PauseCourseLoader(Context context, int courseHistoryId) {
        super(context);
        this.courseHistoryId = courseHistoryId;
    }
}
