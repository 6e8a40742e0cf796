/*
 * Deletes one note through the web API, off the main thread. Unlike the add and update tasks, the
 * note id is not stored when the task is built. It is read from the first doInBackground argument,
 * so the object needs only the context. The deleteNote call is passed to executeCall, and
 * onPostExecute then calls showErrorMessage.
 */
package com.selmetec.dls.features.userservices.notes;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.selmetec.dls.features.WebApi;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.web.DlsWebTask;

public final class DeleteNoteTask extends DlsWebTask<Integer, Void, Void> {

    private final Context context;

    @Override
    public Void doInBackground(Integer... integers) {
        Intrinsics.checkNotNullParameter(integers, "integers");
        WebApi webApi = WebApiManager
                .get(context)
                .getWebApi();
        String key = pk();
        // Only the first argument is used. An empty argument array throws
        // ArrayIndexOutOfBoundsException.
        Integer noteId = integers[0];
        // A null first argument fails here, so no delete call is built for it.
        Intrinsics.checkNotNull(noteId);
        executeCall(webApi
                .deleteNote(
                        "NotesService.deleteNote",
                        "",
                        key,
                        1,
                        noteId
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

    public DeleteNoteTask(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }
}
