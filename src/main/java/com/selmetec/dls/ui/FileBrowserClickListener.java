/*
 * Forwards view clicks to one of two static dispatch methods on FileBrowserActivity, chosen by the
 * kind given at construction.
 */
package com.selmetec.dls.ui;

import android.view.View;

public final class FileBrowserClickListener implements View.OnClickListener {
    public final int kind;
    public final FileBrowserActivity activity;

    public FileBrowserClickListener(final FileBrowserActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                FileBrowserActivity.dispatchPrimaryClick(activity, v);
                break;
            // Only kind 0 is primary; every other value, including negatives, goes to the
            // secondary handler.
            default:
                FileBrowserActivity.dispatchSecondaryClick(activity, v);
        }
    }
}
