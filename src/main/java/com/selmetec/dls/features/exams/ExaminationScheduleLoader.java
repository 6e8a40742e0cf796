/*
 * Fetches the examination schedule on the loader's background thread with one blocking Retrofit
 * call through the inherited webApi. It returns the raw Response, or null when the call throws
 * IOException, so the fragment's callbacks see null when the network fails.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;

import com.selmetec.dls.features.BaseLoaderCpp;
import com.selmetec.dls.features.ResultCpp;
import com.selmetec.dls.features.exams.model.wrappers.ExaminationScheduleResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ExaminationScheduleLoader
        extends BaseLoaderCpp<ExaminationScheduleResponse> {

    public ExaminationScheduleLoader(Context context) {
        super(context);
    }

    @Override
    public Response<ResultCpp<ExaminationScheduleResponse>> loadInBackground() {
        // The service method string, the empty string, getPK() and 1 are passed to the request
        // exactly as written.
        Call<ResultCpp<ExaminationScheduleResponse>> call
                = webApi.examinationSchedule("OnlineServiceServis.rasporedPolaganjaIspita",
                "", getPK(), 1);

        try {
            return call.execute();
        } catch (IOException e) {
            // An IOException becomes a null result, which the callbacks treat as "no data".
            return null;
        }
    }
}
