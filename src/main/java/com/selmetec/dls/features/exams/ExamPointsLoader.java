/*
 * Fetches the current user's exam points with one blocking web call made through the inherited
 * webApi, using a fixed function name and the key from getPK. The raw Retrofit response is
 * returned, and an I/O failure yields null, which callers must check.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;

import com.selmetec.dls.features.BaseLoaderCpp;
import com.selmetec.dls.features.ResultCpp;
import com.selmetec.dls.features.exams.model.wrappers.PointsResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

class ExamPointsLoader extends BaseLoaderCpp<PointsResponse> {

  public ExamPointsLoader(Context context) {
    super(context);
  }

  @Override
  public Response<ResultCpp<PointsResponse>> loadInBackground() {
    String functionName = "OnlineServiceServis.poeniSaIspita";
    String convertType = "";
    String pk = getPK();
    int odogovorId = 1;

    Call<ResultCpp<PointsResponse>> call = webApi.examPoints(functionName, convertType, pk, odogovorId);

    try {
      // execute blocks until the reply arrives. That is acceptable here because loadInBackground
      // runs off the main thread.
      return call.execute();
    } catch (IOException e) {
      return null;
    }
  }
}
