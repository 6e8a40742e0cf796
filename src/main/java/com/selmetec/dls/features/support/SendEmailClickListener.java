package com.selmetec.dls.features.support;

import android.view.View;

// Shared click listener for SendEmailActivity: id 0 and any other id go to different handlers.
public final class SendEmailClickListener implements View.OnClickListener {
    public final int id;
    public final SendEmailActivity activity;

    /**
     * id 0 goes to handleResult; every other value, not only 1, goes to handleSecondaryClick.
     */
    public SendEmailClickListener(SendEmailActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        switch (id) {
            case 0:
                SendEmailActivity.handleResult(activity, view);
                return;
            default:
                SendEmailActivity.handleSecondaryClick(activity, view);
                return;
        }
    }
}
