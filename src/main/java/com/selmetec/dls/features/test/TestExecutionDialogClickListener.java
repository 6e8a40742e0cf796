/*
 * Dialog click listener that routes a button press to one of four static handlers on
 * TestExecutionActivity, picked by the buttonId fixed at construction: 0 cancel-yes, 1
 * create-exit, 2 finish-yes, and any other value the offer-results dismiss handler.
 */
package com.selmetec.dls.features.test;

import android.content.DialogInterface;

public final class TestExecutionDialogClickListener implements DialogInterface.OnClickListener {
    public final int buttonId;
    public final TestExecutionActivity activity;

    public TestExecutionDialogClickListener(TestExecutionActivity activity, int buttonId) {
        this.buttonId = buttonId;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int buttonId = this.buttonId;
        TestExecutionActivity activity = this.activity;
        switch (buttonId) {
            case 0:
                // The dialog and which arguments are passed through unchanged.
                TestExecutionActivity.onCancelYesClicked(activity, dialog, which);
                return;
            case 1:
                TestExecutionActivity.onCreateExitClicked(activity, dialog, which);
                return;
            case 2:
                TestExecutionActivity.onFinishYesClicked(activity, dialog, which);
                return;
            default:
                TestExecutionActivity.onOfferResultsDismissClicked(activity, dialog, which);
        }
    }
}
