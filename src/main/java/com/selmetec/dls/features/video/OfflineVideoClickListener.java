/*
 * Routes a click on the offline video screen to one of three static handlers on the activity,
 * chosen by type. Type 0 reloads, type 1 applies the fill ratio, and any other value applies the
 * fit ratio. This is the reverse of the live screen's fit/fill numbering.
 */
package com.selmetec.dls.features.video;

import android.view.View;

public final class OfflineVideoClickListener implements View.OnClickListener {
    public final OfflineVideoActivity activity;
    public final int type;

    public OfflineVideoClickListener(OfflineVideoActivity offlineVideoActivity, int i) {
        this.type = i;
        this.activity = offlineVideoActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        OfflineVideoActivity offlineVideoActivity = this.activity;
        // The type selects which button handler runs
        switch (i) {
            case 0:
                OfflineVideoActivity.onReloadClick(offlineVideoActivity, view);
                return;
            case 1:
                OfflineVideoActivity.onRatioFillClick(offlineVideoActivity, view);
                return;
            default:
                OfflineVideoActivity.onRatioFitClick(offlineVideoActivity, view);
                return;
        }
    }
}
