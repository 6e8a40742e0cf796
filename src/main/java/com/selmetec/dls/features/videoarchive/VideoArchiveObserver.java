/*
 * LiveData observer that forwards each value, cast to UiState, to one of the fragment's two
 * handlers. The kind chooses the handler: 0 goes to the sessions list, and any other value goes to
 * the stream dialog.
 */
package com.selmetec.dls.features.videoarchive;

import androidx.lifecycle.Observer;

import com.selmetec.dls.common.UiState;

public final class VideoArchiveObserver implements Observer {

    public final int kind;
    public final VideoArchiveFragment fragment;


    public VideoArchiveObserver(VideoArchiveFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object it) {
        switch (kind) {
            case 0:
                // A null value passes the cast, and both handlers return on null.
                VideoArchiveFragment.dispatchSessionsState(fragment, (UiState) it);
                break;
            default:
                VideoArchiveFragment.dispatchDialogState(fragment, (UiState) it);
                break;
        }
    }
}
