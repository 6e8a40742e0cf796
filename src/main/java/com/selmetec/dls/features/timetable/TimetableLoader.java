/*
 * Background loader that fetches one month of timetable data through the shared web API. It runs
 * the call synchronously and returns null on a network failure, which callers can tell apart from
 * an HTTP error response.
 */
package com.selmetec.dls.features.timetable;

import android.content.Context;

import com.selmetec.dls.features.BaseLoader;
import com.selmetec.dls.features.ResponseDls;
import com.selmetec.dls.features.WebApi;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

class TimetableLoader extends BaseLoader<Response<ResponseDls>>{

    private int year;
    private int month;

    public TimetableLoader(Context context, int year, int month) {
        super(context);
        this.year = year;
        this.month = month;
    }

    @Override
    public Response<ResponseDls> loadInBackground() {
        WebApi webApi = this.webApi;
        // month is zero-based as in Calendar, so adding 1 sends January (0) as 1.
        Call<ResponseDls> call = webApi.timetable("RasporedServis.getRasporedNew", "", getPK(), month + 1, year, month + 1, 0);

        try {
            return call.execute();
        } catch (IOException e) {
            return null;
        }
    }
}
