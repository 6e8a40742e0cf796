/*
 * Adds a note to one unit history entry through the web API, off the main thread. The constructor
 * stores the context, the unit history id and the text. doInBackground builds the addNote call
 * from them, with the key from pk(), and passes it to executeCall. onPostExecute then calls
 * showErrorMessage, and no value is produced at any stage.
 */
package com.selmetec.dls.features.userservices.notes;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.web.DlsWebTask;

public final class AddNoteTask extends DlsWebTask<Void, Void, Void> {

    private final Context context;
    private final int unitHistoryId;
    private final String noteText;

    @Override
    public Void doInBackground(Void... voids) {
        Intrinsics.checkNotNullParameter(voids, "voids");
        executeCall(WebApiManager
                .get(context)
                .getWebApi()
                .addNote(
                        "NotesService.insertNote",
                        "",
                        pk(),
                        1,
                        unitHistoryId,
                        noteText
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

    /**
     * The context and the note text must be non-null. The id is a primitive, so any value is sent
     * as given.
     */
    public AddNoteTask(Context context, int unitHistoryId, String noteText) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(noteText, "noteText");
        this.context = context;
        this.unitHistoryId = unitHistoryId;
        this.noteText = noteText;
    }
}
