/*
 * Carries the id of one note, set once in the constructor and read back through getNoteId.
 */
package com.selmetec.dls.features.userservices.notes;

public final class UpdateNoteEvent {

    private final int noteId;

    public UpdateNoteEvent(int noteId) {
        this.noteId = noteId;
    }

    public final int getNoteId() {
        return noteId;
    }
}
