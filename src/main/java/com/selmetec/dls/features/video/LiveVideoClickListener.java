/*
 * Routes a click on the live video screen to one of three static handlers on the activity, chosen
 * by type. Type 0 reloads, type 1 applies the fit ratio, and any other value applies the fill
 * ratio.
 */
package com.selmetec.dls.features.video;

import android.view.View;

public final class LiveVideoClickListener implements View.OnClickListener {
    public final LiveVideoActivity activity;
    public final int type;

    public LiveVideoClickListener(LiveVideoActivity liveVideoActivity, int i) {
        this.type = i;
        this.activity = liveVideoActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        LiveVideoActivity liveVideoActivity = this.activity;
        // The type selects which button handler runs
        switch (i) {
            case 0:
                LiveVideoActivity.reloadClick(liveVideoActivity, view);
                return;
            case 1:
                LiveVideoActivity.ratioFitClick(liveVideoActivity, view);
                return;
            default:
                LiveVideoActivity.ratioFillClick(liveVideoActivity, view);
                return;
        }
    }
}
