/*
 * Sends an edited note to the web API, off the main thread. The constructor keeps the Note.
 * doInBackground reads the note's course id, id and content to build the updateNote call, with the
 * key from pk(), and passes it to executeCall. onPostExecute then calls showErrorMessage.
 */
package com.selmetec.dls.features.userservices.notes;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.web.DlsWebTask;

public final class UpdateNoteTask extends DlsWebTask<Void, Void, Void> {

    private final Context context;
    private final Note note;

    @Override
    public Void doInBackground(Void... voids) {
        Intrinsics.checkNotNullParameter(voids, "voids");
        // The note's values are read here on the background thread, not at construction, so the
        // call sends whatever the Note holds when the task runs.
        executeCall(WebApiManager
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
                ));
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        showErrorMessage();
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
