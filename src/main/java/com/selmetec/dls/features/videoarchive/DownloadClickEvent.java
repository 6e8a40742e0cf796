/*
 * An event carrying the archived live class session whose download was clicked. The constructor
 * sets it once, and it is only read afterwards.
 */
package com.selmetec.dls.features.videoarchive;

import com.selmetec.dls.data.LiveClassSessionArchived;

public final class DownloadClickEvent {

    private final LiveClassSessionArchived liveClassSessionArchived;

    public DownloadClickEvent(LiveClassSessionArchived liveClassSessionArchived) {
        this.liveClassSessionArchived = liveClassSessionArchived;
    }

    public final LiveClassSessionArchived getLiveClassSessionArchived() {
        return liveClassSessionArchived;
    }
}
