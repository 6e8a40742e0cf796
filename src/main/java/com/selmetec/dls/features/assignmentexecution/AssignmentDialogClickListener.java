/*
 * Routes a dialog button press to one of three static handlers. It casts the stored target to the
 * type that handler expects, then forwards it with the dialog and the index of the pressed button.
 */
package com.selmetec.dls.features.assignmentexecution;

import android.content.DialogInterface;

// Dialog click listener bound to a target; the selector picks the handler.
public final class AssignmentDialogClickListener implements DialogInterface.OnClickListener {
    public final int selector;
    public final Object target;
    public AssignmentDialogClickListener(Object target, int i) {
        this.selector = i;
        this.target = target;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch(this.selector) {
            case 0:
                AssignmentExecutionActivity$sendAssignment$1.finishAfterSentDialog((AssignmentExecutionActivity) target, dialog, which);
                return;
            case 1:
                AssignmentExecutionActivity.confirmFinishAssignment((AssignmentExecutionActivity) target, dialog, which);
                return;
            // Any selector other than 0 or 1 lands here, so the target must then be an
            // AssignmentExecutionFragmentFile or the cast throws ClassCastException.
            default:
                AssignmentExecutionFragmentFile.onDeleteConfirmed((AssignmentExecutionFragmentFile) target, dialog, which);
                return;
        }
    }
}
