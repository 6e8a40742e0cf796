/*
 * Forwards player-controller visibility changes to a static handler on one of three video
 * activities, which one chosen by type. The activity passed in must be the class that matches
 * type, otherwise the cast in onVisibilityChange throws ClassCastException.
 */
package com.selmetec.dls.features.video;

import com.selmetec.dls.ui.BaseActivity;

import com.google.android.exoplayer2.ui.PlayerControlView;

public final class ActivityVisibilityListener implements PlayerControlView.VisibilityListener {
    public final BaseActivity activity;
    /**
     * 0 means LiveVideoActivity, 1 means OfflineVideoActivity, and any other value means
     * VideoActivity.
     */
    public final int type;

    public ActivityVisibilityListener(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChange(int visibility) {
        // The type selects which video activity receives the change
        switch (this.type) {
            case 0:
                LiveVideoActivity.onControllerVisibilityChanged((LiveVideoActivity) this.activity, visibility);
                return;
            case 1:
                OfflineVideoActivity.onControllerVisibilityChanged((OfflineVideoActivity) this.activity, visibility);
                return;
            // Any type besides 0 and 1, for example 2, lands here.
            default:
                VideoActivity.handleSystemUiVisibilityChange((VideoActivity) this.activity, visibility);
                return;
        }
    }
}
