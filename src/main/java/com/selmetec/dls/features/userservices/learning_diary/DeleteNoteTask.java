/*
 * Sends one delete-note web call in the background, using the context given at construction to get
 * the WebApi. It returns no result, and onPostExecute then calls showErrorMessage from the base
 * class.
 */
package com.selmetec.dls.features.userservices.learning_diary;

import android.content.Context;

import com.selmetec.dls.features.WebApi;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.web.DlsWebTask;

public final class DeleteNoteTask extends DlsWebTask<Integer, Void, Void> {
    private final Context context;

    public DeleteNoteTask(Context context) {
        this.context = context;
    }

    @Override
    public Void doInBackground(Integer... params) {
        // The task expects at least two Integer parameters: note id first, then profile id. Fewer
        // parameters throw an index error, and a null note id throws when it is unboxed.
        Integer noteId = params[0];
        Integer zeroProfileId = params[1];
        WebApi webApi = WebApiManager.get(this.context).getWebApi();
        String pk = pk();
        int intValue = noteId;
        executeCall(webApi.deleteDutyNote("PomeriDatum.delete", "", pk, 1, intValue, zeroProfileId));
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        showErrorMessage();
    }

    @Override
    public Context getContext() {
        return this.context;
    }
}
