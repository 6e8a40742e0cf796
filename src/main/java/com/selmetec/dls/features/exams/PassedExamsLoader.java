/*
 * Fetches the passed-exams response synchronously on the loader's background thread and returns
 * the Retrofit Response, or null when the call fails with an IOException.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;

import com.selmetec.dls.features.BaseLoaderCpp;
import com.selmetec.dls.features.ResultCpp;
import com.selmetec.dls.features.exams.model.wrappers.PassedExamsResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class PassedExamsLoader extends BaseLoaderCpp<PassedExamsResponse> {

    public PassedExamsLoader(Context context) {
        super(context);
    }

    @Override
    public Response<ResultCpp<PassedExamsResponse>> loadInBackground() {

        Call<ResultCpp<PassedExamsResponse>> request = webApi.passedExams("OnlineServiceServis.polozeniIspiti", "", getPK(), 1);

        try {
            // HTTP error statuses still come back as a Response here; only network or I/O failures
            // reach the catch.
            return request.execute();
        } catch (IOException e) {
            return null;
        }
    }
}
