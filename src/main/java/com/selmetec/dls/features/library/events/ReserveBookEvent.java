/*
 * Carries the BookLocation whose reserve button was pressed in ReserveBookAdapter. Subscribers
 * read it through getLocation, and setLocation can swap it for another location.
 */
package com.selmetec.dls.features.library.events;

import com.selmetec.dls.features.library.model.BookLocation;

public final class ReserveBookEvent {
    private BookLocation location;

    public ReserveBookEvent(BookLocation bookLocation) {
        this.location = bookLocation;
    }

    public final BookLocation getLocation() {
        return this.location;
    }

    public final void setLocation(BookLocation bookLocation) {
        this.location = bookLocation;
    }
}
