package com.selmetec.dls.features.userservices.notes;

import ab.b_2;

import android.content.Context;

import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.web.DlsWebTask;

import java.io.IOException;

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
        b_2.k(voids, "voids");
        try {
            WebApiManager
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
        } catch (IOException ignored) {
        }
        // Always returns null, so the caller gets no result from the insert request.
        return null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public AddNoteTask(Context context, int unitHistoryId, String noteText) {
        super();
        b_2.k(context, "context");
        b_2.k(noteText, "noteText");
        this.context = context;
        this.unitHistoryId = unitHistoryId;
        this.noteText = noteText;
    }
}
