package com.selmetec.dls.features.userservices.learning_diary;

import android.content.Context;
import android.widget.Toast;

import com.selmetec.dls.R;
import com.selmetec.dls.features.WebApi;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.web.DlsWebTask;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Takes the note id and a profile id as Integer parameters, and produces no progress and no
 * result.
 */
public final class DeleteNoteTask extends DlsWebTask<Integer, Void, Void> {
    private final Context context;

    public DeleteNoteTask(Context context) {
        this.context = context;
    }

    @Override
    public Void doInBackground(Integer... params) {
        // Callers must pass two values, the note id then the profile id. Fewer throws
        // ArrayIndexOutOfBoundsException, and a null note id fails when unboxed.
        Integer noteId = params[0];
        Integer zeroProfileId = params[1];
        try {
            WebApi webApi = WebApiManager.get(this.context).getWebApi();
            String pk = pk();
            int intValue = noteId;
            Response<ResponseBody> response = webApi.deleteDutyNote("PomeriDatum.delete", "", pk, 1, intValue, zeroProfileId).execute();
            if (!response.isSuccessful()) {
                setErrorMessage(response.code() + " " + response.message());
            }
            return null;
        } catch (IOException ex) {
            setErrorMessage(context.getString(R.string.error_message_internet_connection));
            return null;
        }
    }

    @Override
    public void onPostExecute(Void result) {
        if (getErrorMessage() != null) {
            Toast.makeText(context, getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }
}
