/*
 * An event carrying an archived session, one of its streams and a download flag, all set in the
 * constructor as public, mutable fields.
 */
package com.selmetec.dls.features.videoarchive;

import com.selmetec.dls.data.LiveClassSessionArchived;
import com.selmetec.dls.data.LiveClassSessionArchivedStream;

public class PlayArchivedVideoEvent {
    public LiveClassSessionArchivedStream stream;
    public LiveClassSessionArchived session;
    public boolean download;

    public PlayArchivedVideoEvent(LiveClassSessionArchivedStream stream, LiveClassSessionArchived session, boolean download) {
        this.stream = stream;
        this.session = session;
        this.download = download;
    }
}
