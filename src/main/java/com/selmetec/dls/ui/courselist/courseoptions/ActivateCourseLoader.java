/*
 * Performs the course-activation remote call synchronously on the loader's background thread. It
 * sends the stored course history id and date and hands back the raw Retrofit response.
 */
package com.selmetec.dls.ui.courselist.courseoptions;

import android.content.Context;

import com.selmetec.dls.features.RpcHandlerLoader;
import com.selmetec.dls.features.RpcHandlerResponse;

import java.io.IOException;

import retrofit2.Response;

public class ActivateCourseLoader extends RpcHandlerLoader<ActivateCourseResponse> {
    private final int courseHistoryId;
    private final String date;

    @Override
    public Response<RpcHandlerResponse<ActivateCourseResponse>> loadInBackground() {
        try {
            // execute() blocks until the reply arrives. An IOException yields null, so consumers
            // have to treat null as a failed call.
            return this.webApi.activateCourse("PauziranjeKursevaServis.aktivirajKurs", "", getPK(), 1, this.courseHistoryId, this.date).execute();
        } catch (IOException e) {
            return null;
        }
    }

    public ActivateCourseLoader(Context context, int courseHistoryId, String date) {
        super(context);
        this.courseHistoryId = courseHistoryId;
        this.date = date;
    }
}
