package com.selmetec.dls.features.listing;

import android.view.View;

public final class ListingClickListener implements View.OnClickListener {
    public final ListingActivity activity;
    public final int kind;

    public ListingClickListener(ListingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Kind 0 runs the cancel handler. Every other value, not just 1, falls through to
        // the send handler.
        switch (kind) {
            case 0:
                activity.onCancelClick(view);
                return;
            default:
                activity.onSendClick(view);
        }
    }
}
