/*
 * Loads failed exams on the loader's background thread with one blocking Retrofit call through the
 * inherited webApi. It returns the raw Response, or null if the call throws IOException, and
 * FailedExamsFragment's callbacks treat null as "no data".
 */
package com.selmetec.dls.features.exams;

import android.content.Context;

import com.selmetec.dls.features.BaseLoaderCpp;
import com.selmetec.dls.features.ResultCpp;
import com.selmetec.dls.features.exams.model.wrappers.FailedExamsResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class FailedExamsLoader
        extends BaseLoaderCpp<FailedExamsResponse> {

    public FailedExamsLoader(Context context) {
        super(context);
    }

    @Override
    public Response<ResultCpp<FailedExamsResponse>> loadInBackground() {
        Call<ResultCpp<FailedExamsResponse>> call
                = webApi.failedExams("OnlineServiceServis.nepolozeniIspiti", "", getPK(), 1);

        try {
            return call.execute();
        } catch (IOException e) {
            // A network failure becomes a null result instead of an exception on the loader
            // thread.
            return null;
        }
    }
}
