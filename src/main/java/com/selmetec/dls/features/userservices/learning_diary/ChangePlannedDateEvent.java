/*
 * Immutable holder of a single duty id, set once in the constructor and read through getDutyId.
 */
package com.selmetec.dls.features.userservices.learning_diary;

public final class ChangePlannedDateEvent {
    private final int dutyId;

    public ChangePlannedDateEvent(int dutyId) {
        this.dutyId = dutyId;
    }

    public final int getDutyId() {
        return this.dutyId;
    }
}
