package com.selmetec.dls.features.videoarchive;

import com.selmetec.dls.features.videoarchive.model.VideoSession;

/**
 * Runnable that posts a session stream request for a VideoArchiveViewModel.
 */
public final class ArchiveActionRunnable implements Runnable {
    public final int kind;

    public final boolean flag;

    public final Object context;
    public final Object payload;

    /**
     * Here flag is the download flag passed to postVideoSessionStream.
     */
    public ArchiveActionRunnable(VideoArchiveViewModel context, VideoSession payload, boolean flag) {
        kind = 0;
        this.context = context;
        this.payload = payload;
        this.flag = flag;
    }


    @Override
    public final void run() {

        switch (kind) {
            case 0:
                VideoArchiveViewModel.postVideoSessionStream(
                        (VideoArchiveViewModel) context, (VideoSession) payload, flag
                );
                break;
        }

    }
}
