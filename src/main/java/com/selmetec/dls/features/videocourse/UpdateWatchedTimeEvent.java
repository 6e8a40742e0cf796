package com.selmetec.dls.features.videocourse;

/**
 * Događaj za ažuriranje odgledanog vremena videa.
 */
class UpdateWatchedTimeEvent {
    /**
     * Carries no data; the event type itself is the whole message.
     */
    public UpdateWatchedTimeEvent() {
    }
}
