/*
 * Holds one description string, set by the constructor and read or replaced through the getter and
 * setter.
 */
package com.selmetec.dls.features.library.events;

public final class BookDescriptionEvent {
    private String description;

    public BookDescriptionEvent(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
}
