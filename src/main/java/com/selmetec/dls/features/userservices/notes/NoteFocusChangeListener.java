/*
 * Passes focus changes from a note view to one of two dialog fragments, chosen by an int id that
 * is fixed at construction.
 */
package com.selmetec.dls.features.userservices.notes;

import android.view.View;

import androidx.fragment.app.s_2;

/** Forwards focus changes to the add (0) or update (any other id) note dialog. */
public final class NoteFocusChangeListener implements View.OnFocusChangeListener {
    public final int handlerId;
    public final s_2 fragment;

    public NoteFocusChangeListener(s_2 fragment, int handlerId) {
        this.handlerId = handlerId;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Id 0 casts the fragment to AddNoteDialogFragment, and every other id casts it to
        // UpdateNoteDialogFragment. Pairing an id with the other fragment type throws
        // ClassCastException.
        switch(handlerId) {
            case 0:
                AddNoteDialogFragment.onNoteFocusChange((AddNoteDialogFragment)fragment, view, hasFocus);
                break;
            default:
                UpdateNoteDialogFragment.onNoteFocusChange((UpdateNoteDialogFragment)fragment, view, hasFocus);
                break;
        }
    }
}
