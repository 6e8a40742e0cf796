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
 * Posts one new note for the unit history entry given at construction; each instance carries
 * exactly one note.
 */
public final class AddNoteTask extends DlsWebTask<Void, Void, Void> {

    private final Context context;
    private final int unitHistoryId;
    private final String noteText;

    @Override
    public Void doInBackground(Void... voids) {
        Intrinsics.checkNotNullParameter(voids, "voids");
        try {
            Response<ResponseBody> response = WebApiManager
                    .get(context)
                    .getWebApi()
                    .addNote(
                            "NotesService.insertNote",
                            "",
                            pk(),
                            1,
                            unitHistoryId,
                            noteText
                    )
                    .execute();
            if (!response.isSuccessful()) {
                setErrorMessage(response.code() + " " + response.message());
            }
        } catch (IOException e) {
            setErrorMessage(context.getString(R.string.error_message_internet_connection));
        }
        // Always returns null, so the caller gets no result from the insert request.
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

    public AddNoteTask(Context context, int unitHistoryId, String noteText) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(noteText, "noteText");
        this.context = context;
        this.unitHistoryId = unitHistoryId;
        this.noteText = noteText;
    }
}
