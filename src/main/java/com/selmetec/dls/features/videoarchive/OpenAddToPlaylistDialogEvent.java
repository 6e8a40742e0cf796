/*
 * An event carrying the id of the session to be added to a playlist.
 */
package com.selmetec.dls.features.videoarchive;

public class OpenAddToPlaylistDialogEvent {
    public int sessionId;

    public OpenAddToPlaylistDialogEvent(int sessionId) {
        this.sessionId = sessionId;
    }
}
