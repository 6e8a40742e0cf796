/*
 * Click listener that passes its bound session to VideoSessionsAdapter.Listener.onSessionClicked
 * through the holder's static dispatch.
 */
package com.selmetec.dls.features.videoarchive;

import android.view.View;

import com.selmetec.dls.features.videoarchive.model.VideoSession;

public final class SessionClickListener implements View.OnClickListener {

    public final VideoSession session;
    public final VideoSessionsAdapter.Listener listener;


    public SessionClickListener(VideoSession session, VideoSessionsAdapter.Listener listener) {
        this.listener = listener;
        this.session = session;
    }

    @Override
    public final void onClick(View it) {
        // The clicked view is handed on, but the dispatch only uses the listener and session.
        VideoSessionsAdapter.VideoSessionHolder.dispatchSessionClick(
                listener, session, it
        );

    }

}
