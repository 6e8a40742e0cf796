/*
 * Fetches the exam schedule on the loader's background thread. It calls webApi.examSchedule with a
 * service method name, an empty string, getPK() and 1. An IOException makes it return null instead
 * of a response.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;

import com.selmetec.dls.features.BaseLoaderCpp;
import com.selmetec.dls.features.ResultCpp;
import com.selmetec.dls.features.exams.model.wrappers.ScheduleExamResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ExamScheduleLoader extends BaseLoaderCpp<ScheduleExamResponse> {

  public ExamScheduleLoader(Context context) {
    super(context);
  }

  @Override
  public Response<ResultCpp<ScheduleExamResponse>> loadInBackground() {
    Call<ResultCpp<ScheduleExamResponse>> call = webApi.examSchedule(
        "OnlineServiceServis.rasporedIspitaPoDatumima",
        "",
        getPK(),
        1
    );
    try {
      // The blocking execute is done here because loadInBackground runs off the main thread.
      return call.execute();
    } catch(IOException e) {
      return null;
    }
  }
}
