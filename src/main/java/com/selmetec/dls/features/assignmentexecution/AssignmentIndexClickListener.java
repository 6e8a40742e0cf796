/*
 * Routes a dialog button press to one of ten static handlers spread across several screens,
 * forwarding only the dialog and the pressed button index. It holds no target, so each handler
 * works from those two values alone. One listener class can back dialogs on many screens just by
 * changing the selector.
 */
package com.selmetec.dls.features.assignmentexecution;

import android.content.DialogInterface;

import com.selmetec.dls.features.learningsupport.eduwall.EduWallThreadListActivity;
import com.selmetec.dls.features.mailbox.MessageViewActivity;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.tasks.TaskExecutionActivity;
import com.selmetec.dls.features.tasks.TaskExecutionFileFragment;
import com.selmetec.dls.features.test.TestExecutionActivity;
import com.selmetec.dls.features.userservices.statisticsnew.StatisticsChartActivity;

// Shared dialog click listener; the selector picks which screen's handler runs.
public final class AssignmentIndexClickListener implements DialogInterface.OnClickListener {
    public final int selector;
    public AssignmentIndexClickListener(int i) {
        this.selector = i;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Selectors 0 to 8 map to fixed handlers; TestExecutionActivity has two of them, 7 and 8,
        // for separate dialogs on the same screen.
        switch(this.selector) {
            case 0:
                AssignmentExecutionActivity.dismissDialog(dialog, which);
                return;
            case 1:
                AssignmentExecutionFragmentFile.onDeleteCancelled(dialog, which);
                return;
            case 2:
                EduWallThreadListActivity.dismissDialog(dialog, which);
                return;
            case 3:
                MessageViewActivity.dismissDialog(dialog, which);
                return;
            case 4:
                MainActivity.dismissDialog(dialog, which);
                return;
            case 5:
                TaskExecutionActivity.onFinishTaskCancelled(dialog, which);
                return;
            case 6:
                TaskExecutionFileFragment.onDeleteDialogCancelled(dialog, which);
                return;
            case 7:
                TestExecutionActivity.onCancelNoClicked(dialog, which);
                return;
            case 8:
                TestExecutionActivity.onFinishNoClicked(dialog, which);
                return;
            // Any other value, including 9, anything larger or a negative number, ends at the
            // statistics chart handler.
            default:
                StatisticsChartActivity.dismissDialog(dialog, which);
                return;
        }
    }
}
