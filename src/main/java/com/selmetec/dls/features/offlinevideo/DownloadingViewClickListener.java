/*
 * Routes a click to one of three static DownloadingView handlers, chosen by an integer code fixed
 * at construction, so one listener class can serve the pause, resume and delete buttons. The
 * listener and view captured at construction are passed through unchanged, together with the
 * clicked view.
 */
package com.selmetec.dls.features.offlinevideo;

import android.view.View;

public final class DownloadingViewClickListener implements View.OnClickListener {
    // Selects which DownloadingView action this listener dispatches to.
    public final int type;
    public final DownloadingView.Listener listener;
    public final DownloadingView downloadingView;

    public DownloadingViewClickListener(DownloadingView.Listener listener, DownloadingView downloadingView, int type) {
        this.type = type;
        this.listener = listener;
        this.downloadingView = downloadingView;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        DownloadingView.Listener listener = this.listener;
        DownloadingView downloadingView = this.downloadingView;

        // Code 0 pauses and 1 resumes; every other value falls through to delete, not only one
        // particular code.
        switch (type) {
            case 0: {
                DownloadingView.pauseDownloadClick(listener, downloadingView, view);
                break;
            }
            case 1: {
                DownloadingView.resumeDownloadClick(listener, downloadingView, view);
                break;
            }
            default: {
                DownloadingView.deleteDownloadClick(listener, downloadingView, view);
                break;
            }
        }
    }
}
