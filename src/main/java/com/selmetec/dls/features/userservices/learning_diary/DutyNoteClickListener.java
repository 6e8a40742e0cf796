/*
 * Forwards a click on a note's buttons to a static DutyNoteHolder handler together with the note
 * and the view. Kind 0 means edit, and any other kind means delete.
 */
package com.selmetec.dls.features.userservices.learning_diary;

import android.view.View;

public final class DutyNoteClickListener implements View.OnClickListener {
    public final DutyNote note;
    public final int kind;

    public DutyNoteClickListener(DutyNote note, int kind) {
        this.kind = kind;
        this.note = note;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                DutyNotesAdapter.DutyNoteHolder.onEditClick(note, view);
                break;
            default:
                DutyNotesAdapter.DutyNoteHolder.onDeleteClick(note, view);
        }
    }
}
