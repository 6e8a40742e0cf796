/*
 * Click listener shared by two buttons of RequestProgramCertActivity: kind 0 routes the click to
 * onSendRequestButtonClick and any other kind to onCancelButtonClick, each given the activity and
 * the clicked view.
 */
package com.selmetec.dls.features.certification;

import android.view.View;

public final class ProgramCertClickListener implements View.OnClickListener {
    public final int kind;
    public final RequestProgramCertActivity activity;

    public ProgramCertClickListener(RequestProgramCertActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                RequestProgramCertActivity.onSendRequestButtonClick(activity, view);
                break;
            default:
                RequestProgramCertActivity.onCancelButtonClick(activity, view);
                break;
        }
    }
}
