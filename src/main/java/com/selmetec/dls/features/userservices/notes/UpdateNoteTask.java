package com.selmetec.dls.features.userservices.notes;

import ab.b_2;

import android.content.Context;

import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.web.DlsWebTask;

import java.io.IOException;

/**
 * Sends the note's course id, id and content together as one update request.
 */
public final class UpdateNoteTask extends DlsWebTask<Void, Void, Void> {

    private final Context context;
    private final Note note;

    @Override
    public Void doInBackground(Void... voids) {
        b_2.k(voids, "voids");
        try {
            // The note's getters are read here, when the task runs, not when the task was
            // constructed.
            WebApiManager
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
        } catch (IOException ignored) {
        }
        return null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public UpdateNoteTask(Context context, Note note) {
        super();
        b_2.k(context, "context");
        b_2.k(note, "note");
        this.context = context;
        this.note = note;
    }
}
