package com.selmetec.dls.features.userservices.notes;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.Toast;

import com.selmetec.dls.R;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.web.DlsWebTask;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Sends the note's course id, id and content together as one update request.
 */
public final class UpdateNoteTask extends DlsWebTask<Void, Void, Void> {

    private final Context context;
    private final Note note;

    @Override
    public Void doInBackground(Void... voids) {
        Intrinsics.checkNotNullParameter(voids, "voids");
        try {
            // The note's getters are read here, when the task runs, not when the task was
            // constructed.
            Response<ResponseBody> response = WebApiManager
                    .get(context)
                    .getWebApi()
                    .updateNote(
                            "NotesService.updateNote",
                            "",
                            pk(),
                            1,
                            note.getCourseId(),
                            note.getId(),
                            note.getContent()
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

    public UpdateNoteTask(Context context, Note note) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(note, "note");
        this.context = context;
        this.note = note;
    }
}
