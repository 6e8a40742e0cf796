package com.selmetec.dls.features.userservices.notes;

import kotlin.jvm.internal.Intrinsics;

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
 * The note id is passed to doInBackground rather than the constructor, so an instance can be built
 * before the id is known.
 */
public final class DeleteNoteTask extends DlsWebTask<Integer, Void, Void> {

    private final Context context;

    @Override
    public Void doInBackground(Integer... integers) {
        Intrinsics.checkNotNullParameter(integers, "integers");
        try {
            WebApi webApi = WebApiManager
                    .get(context)
                    .getWebApi();
            String key = pk();
            // Only the first argument is used. An empty argument array throws
            // ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
            Integer noteId = integers[0];
            Intrinsics.checkNotNull(noteId);
            Response<ResponseBody> response = webApi
                    .deleteNote(
                            "NotesService.deleteNote",
                            "",
                            key,
                            1,
                            noteId
                    )
                    .execute();
            if (!response.isSuccessful()) {
                setErrorMessage(response.code() + " " + response.message());
            }
        } catch (IOException e) {
            setErrorMessage(context.getString(R.string.error_message_internet_connection));
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (getErrorMessage() != null) {
            Toast.makeText(context, getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    public DeleteNoteTask(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }
}
