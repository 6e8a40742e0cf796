/*
 * Sends a view click to one of two static handlers, chosen by the integer type fixed at
 * construction. The untyped target and argument fields are cast to whatever that handler expects,
 * so a listener built with a mismatched pair fails with ClassCastException when clicked, not when
 * constructed.
 */
package com.selmetec.dls.features.paynow;

import android.view.View;

import com.selmetec.dls.features.userservices.notes.Note;
import com.selmetec.dls.features.userservices.notes.NotesAdapter;

// Shared click listener: type 0 forwards to PayNowDialog, any other type to NotesAdapter.
public final class PayNowClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object argument;
    public final int position;

    public PayNowClickListener(Object target, Object argument, int position, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
        this.position = position;
    }

    @Override public void onClick(View view) {
        switch (type) {
            case 0:
                PayNowDialog.handlePayClick((PayNowDialog) target, (String) argument, position, view);
                return;
            default:
                NotesAdapter.handleNoteClick((Note) target, (NotesAdapter) argument, position, view);
                return;
        }
    }
}
