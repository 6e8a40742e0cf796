/*
 * Immutable wrapper around one DutyNote, fixed at construction and returned unchanged by
 * getDutyNote.
 */
package com.selmetec.dls.features.userservices.learning_diary;

public final class DeleteNoteSetupEvent {
    private final DutyNote dutyNote;

    public DeleteNoteSetupEvent(DutyNote dutyNote) {
        this.dutyNote = dutyNote;
    }

    public final DutyNote getDutyNote() {
        return this.dutyNote;
    }
}
