/*
 * Routes a dialog button click to one of two static handlers on TaskExecutionActivity, chosen by
 * the kind code fixed at construction. The activity, the dialog and the button index are passed
 * through unchanged.
 */
package com.selmetec.dls.features.tasks;

import android.content.DialogInterface;

public final class TaskExecutionActivityClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final TaskExecutionActivity activity;

    public TaskExecutionActivityClickListener(TaskExecutionActivity taskExecutionActivity, int i) {
        this.kind = i;
        this.activity = taskExecutionActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Kind 0 means the send confirmation; every other value, not only 1, means the finish
        // confirmation.
        switch (this.kind) {
            case 0:
                TaskExecutionActivity.onSendTaskConfirmed(this.activity, dialogInterface, i);
                return;
            default:
                TaskExecutionActivity.onFinishTaskConfirmed(this.activity, dialogInterface, i);
                return;
        }
    }
}
