/*
 * Sends the selected exams, already serialized as a JSON array string, to the registration call on
 * the loader's background thread and returns the raw Retrofit Response. Unlike PassedExamsLoader,
 * the body type is not wrapped in ResultCpp. An IOException yields null, so callers must treat
 * null as a failed request.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;

import com.selmetec.dls.features.BaseLoader;
import com.selmetec.dls.features.exams.model.wrappers.ExamSuccessRegistrationResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterExamLoader extends BaseLoader<Response<ExamSuccessRegistrationResponse>> {

    private final String jsonArray;

    public RegisterExamLoader(Context context, String jsonArray) {
        super(context);
        this.jsonArray = jsonArray;
    }

    @Override
    public Response<ExamSuccessRegistrationResponse> loadInBackground() {

        Call<ExamSuccessRegistrationResponse> request = webApi.registerExams("OnlineServiceServis.prijava", "", getPK(), 1, jsonArray);

        try {
            return request.execute();
        } catch (IOException e) {
            return null;
        }
    }
}
