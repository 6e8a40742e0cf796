/*
 * Immutable pair of a LearningDiaryPosDuty and a changeable flag, both fixed at construction and
 * exposed only through getters. Neither value is checked, so a null duty is passed on as is.
 */
package com.selmetec.dls.features.userservices.learning_diary;

public final class OpenDateAndNotesDialogEvent {
    private final boolean changeable;
    private final LearningDiaryPosDuty duty;

    public OpenDateAndNotesDialogEvent(LearningDiaryPosDuty duty, boolean changeable) {
        this.duty = duty;
        this.changeable = changeable;
    }

    public final boolean getChangeable() {
        return this.changeable;
    }

    public final LearningDiaryPosDuty getDuty() {
        return this.duty;
    }
}
