/*
 * Fetches the timetable images for one lecturer uid and one location uid from the web API on the
 * loader's background thread.
 */
package com.selmetec.dls.features.timetable;

import android.content.Context;

import com.selmetec.dls.features.BaseLoader;
import com.selmetec.dls.features.ResponseDls;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

class TimetableImagesLoader extends BaseLoader<Response<ResponseDls>> {
    private String lecturerUid;
    private String locationUid;

    public TimetableImagesLoader(Context context, String lecturerUid, String locationUid) {
        super(context);
        this.lecturerUid = lecturerUid;
        this.locationUid = locationUid;
    }

    @Override
    public Response<ResponseDls> loadInBackground() {
        // The call runs synchronously. An IOException becomes a null result, so the receiver has
        // to treat null as a failed request.
        Call<ResponseDls> call = webApi.timetableImages("RasporedServis.getSlika", "", getPK(), 1, lecturerUid, locationUid);
        try {
            return call.execute();
        } catch (IOException e) {
            return null;
        }
    }
}
