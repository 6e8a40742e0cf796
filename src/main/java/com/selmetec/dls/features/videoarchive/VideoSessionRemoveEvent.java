/*
 * Holds a single session id, set at construction.
 */
package com.selmetec.dls.features.videoarchive;

public class VideoSessionRemoveEvent {
    public int sessionId;
    public VideoSessionRemoveEvent(int sessionId) {
        this.sessionId = sessionId;
    }
}
