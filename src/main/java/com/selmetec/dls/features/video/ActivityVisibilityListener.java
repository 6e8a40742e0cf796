package com.selmetec.dls.features.video;

import com.selmetec.dls.ui.BaseActivity;

import com.google.android.exoplayer2.ui.PlayerControlView;

/**
 * One listener class serves three activities; the activity passed must match the type, or the cast
 * throws.
 */
public final class ActivityVisibilityListener implements PlayerControlView.VisibilityListener {
    public final BaseActivity activity;
    public final int type;

    public ActivityVisibilityListener(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onVisibilityChange(int i) {
        int i2 = this.type;
        BaseActivity baseActivity = this.activity;
        // The type selects which video activity receives the change
        switch (i2) {
            case 0:
                LiveVideoActivity.onControllerVisibilityChanged((LiveVideoActivity) baseActivity, i);
                return;
            case 1:
                OfflineVideoActivity.onControllerVisibilityChanged((OfflineVideoActivity) baseActivity, i);
                return;
            // Any type other than 0 or 1 is treated as a VideoActivity.
            default:
                VideoActivity.handleSystemUiVisibilityChange((VideoActivity) baseActivity, i);
                return;
        }
    }
}
