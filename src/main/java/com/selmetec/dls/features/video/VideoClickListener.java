/*
 * Routes a click on the video screen to one of seven static handlers on VideoActivity, chosen by
 * the type given at construction. One listener instance per button is expected, each built with
 * its own type.
 */
package com.selmetec.dls.features.video;

import android.view.View;

public final class VideoClickListener implements View.OnClickListener {
    public final VideoActivity activity;
    public final int type;

    public VideoClickListener(VideoActivity videoActivity, int i) {
        this.type = i;
        this.activity = videoActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        VideoActivity videoActivity = this.activity;
        // The type selects which button handler runs
        switch (i) {
            case 0:
                VideoActivity.handlePlaybackSpeedClick(videoActivity, view);
                return;
            case 1:
                VideoActivity.handlePreviousVideoClick(videoActivity, view);
                return;
            case 2:
                VideoActivity.handleNextVideoClick(videoActivity, view);
                return;
            case 3:
                VideoActivity.handleReloadClick(videoActivity, view);
                return;
            case 4:
                VideoActivity.handleRatioFitClick(videoActivity, view);
                return;
            case 5:
                VideoActivity.handleRatioFillClick(videoActivity, view);
                return;
            // Type 6, or any value outside 0 to 5, opens the files handler.
            default:
                VideoActivity.handleFilesButtonClick(videoActivity, view);
                return;
        }
    }
}
