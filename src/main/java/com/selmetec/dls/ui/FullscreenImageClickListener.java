/*
 * Sends every view click to FullscreenImageActivity's static image-click handler.
 */
package com.selmetec.dls.ui;

import android.view.View;

public final class FullscreenImageClickListener implements View.OnClickListener {
    /**
     * Held as Object, so a non-FullscreenImageActivity here only fails when the cast in onClick
     * runs.
     */
    public final Object activity;

    public FullscreenImageClickListener (final Object activity) { this.activity = activity; }

    @Override
    public final  void onClick(View v) {
        FullscreenImageActivity.onImageClick((FullscreenImageActivity) activity, v);
    }
}
