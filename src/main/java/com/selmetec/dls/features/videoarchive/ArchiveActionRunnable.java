/*
 * Runnable that calls VideoArchiveViewModel.postVideoSessionStream with the view model, session
 * and live flag it was built with.
 */
package com.selmetec.dls.features.videoarchive;

import com.selmetec.dls.features.videoarchive.model.VideoSession;

/**
 * Runnable that posts a session stream request for a VideoArchiveViewModel.
 */
public final class ArchiveActionRunnable implements Runnable {
    public final int kind;

    public final boolean isLive;

    public final VideoArchiveViewModel viewModel;
    public final VideoSession session;

    /**
     * isLive is passed on unchanged to postVideoSessionStream.
     */
    public ArchiveActionRunnable(VideoArchiveViewModel viewModel, VideoSession session, boolean isLive) {
        // kind is always 0 from this constructor, so run() always takes the single case below.
        kind = 0;
        this.viewModel = viewModel;
        this.session = session;
        this.isLive = isLive;
    }


    @Override
    public final void run() {

        // Any kind other than 0 would make run() do nothing.
        switch (kind) {
            case 0:
                VideoArchiveViewModel.postVideoSessionStream(
                        viewModel, session, isLive
                );
                break;
        }

    }
}
