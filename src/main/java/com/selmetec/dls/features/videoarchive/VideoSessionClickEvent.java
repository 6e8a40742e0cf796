/*
 * Event that wraps a VideoSession in a LiveClassSessionArchived built once, at construction.
 */
package com.selmetec.dls.features.videoarchive;

import com.selmetec.dls.data.LiveClassSessionArchived;
import com.selmetec.dls.features.videoarchive.model.VideoSession;

public class VideoSessionClickEvent {

    public LiveClassSessionArchived liveClassSessionArchived;

    public VideoSessionClickEvent(VideoSession videoSession) {
        // The conversion happens here, so later changes to the session object are not read by the
        // event.
        LiveClassSessionArchived liveClassSessionArchived = new LiveClassSessionArchived(videoSession);
        this.liveClassSessionArchived = liveClassSessionArchived;
    }
}
