/*
 * Routes a click on the compose screen to one of four static handlers in MessageComposeActivity,
 * chosen by the type given at construction: 0 attach, 1 remove attachment, 2 record, and any other
 * value delete.
 */
package com.selmetec.dls.features.mailbox.compose;

import android.view.View;

public final class ComposeClickListener implements View.OnClickListener {
    public final int type;
    public final MessageComposeActivity activity;

    public ComposeClickListener(MessageComposeActivity messageComposeActivity, int type) {
        this.type = type;
        this.activity = messageComposeActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MessageComposeActivity.onAttachClick(this.activity, view);
                return;
            case 1:
                MessageComposeActivity.onRemoveAttachClick(this.activity, view);
                return;
            case 2:
                MessageComposeActivity.onRecordClick(this.activity, view);
                return;
            default:
                // Any type outside 0 to 2 lands here, so an unexpected value still triggers
                // delete.
                MessageComposeActivity.onDeleteClick(this.activity, view);
                return;
        }
    }
}
