/*
 * Fetches the exams open for registration on the loader's background thread. It calls
 * webApi.registrationExams with a service method name, an empty string, getPK() and 1. An
 * IOException makes it return null instead of a response.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;

import com.selmetec.dls.features.BaseLoaderCpp;
import com.selmetec.dls.features.ResultCpp;
import com.selmetec.dls.features.exams.model.wrappers.ExamRegistrationResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ExamRegistrationLoader extends BaseLoaderCpp<ExamRegistrationResponse> {

  public ExamRegistrationLoader(Context context) {
    super(context);
  }

  @Override
  public Response<ResultCpp<ExamRegistrationResponse>> loadInBackground() {
    Call<ResultCpp<ExamRegistrationResponse>> call = webApi.registrationExams(
        "OnlineServiceServis.ispitiZaPrijavu",
        "",
        getPK(),
        1
    );
    try {
      // The synchronous execute is done here because loadInBackground runs off the main thread.
      return call.execute();
    } catch (IOException e) {
      return null;
    }
  }
}
