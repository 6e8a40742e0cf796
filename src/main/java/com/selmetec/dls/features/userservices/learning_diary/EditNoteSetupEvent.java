package com.selmetec.dls.features.userservices.learning_diary;

/**
 * Immutable payload carrying the note to edit.
 */
public final class EditNoteSetupEvent {
    private final DutyNote dutyNote;

    public EditNoteSetupEvent(DutyNote dutyNote) {
        this.dutyNote = dutyNote;
    }

    public final DutyNote getDutyNote() {
        return this.dutyNote;
    }
}
