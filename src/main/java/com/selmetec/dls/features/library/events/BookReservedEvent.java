/*
 * Holds a single message string, given to the constructor and exposed through a getter and a
 * setter.
 */
package com.selmetec.dls.features.library.events;

public final class BookReservedEvent {
    private String message;

    public BookReservedEvent(String message) {
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
