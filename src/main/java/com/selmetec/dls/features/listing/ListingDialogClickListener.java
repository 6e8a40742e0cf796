/*
 * Routes a dialog button click to one of five static handlers in the listing, support, test, task
 * and course-list screens, chosen by kind. The two Object fields carry that handler's two leading
 * arguments and are cast only when the click arrives, so a field holding the wrong type fails then
 * with ClassCastException.
 */
package com.selmetec.dls.features.listing;

import android.content.DialogInterface;
import android.widget.TextView;

import com.selmetec.dls.data.ConnectTestItem;
import com.selmetec.dls.data.Course;
import com.selmetec.dls.data.Test;
import com.selmetec.dls.features.support.SendEmailActivity;
import com.selmetec.dls.features.test.TestExecutionActivity;
import com.selmetec.dls.ui.ZadatakFragment;
import com.selmetec.dls.ui.courselist.ActiveCoursesFragment;
import com.selmetec.dls.web.DlsWebParams;

public final class ListingDialogClickListener implements DialogInterface.OnClickListener {
    public final Object activity;
    public final Object data;
    public final int kind;

    public ListingDialogClickListener(int kind, Object activity, Object data) {
        this.kind = kind;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Kinds 0 to 3 each have their own case; every other value, including negatives, reaches
        // the course-list handler.
        switch (kind) {
            case 0:
                ListingConfirmDialog.lambda$onCreateDialog$4((ListingConfirmDialog) activity, (Listing.Data) data, dialog, which);
                return;
            case 1:
                SendEmailActivity.AsyncTasks.GetGroupManualsTask.lambda$runGetGroupManualsAsync$5(
                        (SendEmailActivity.AsyncTasks.GetGroupManualsTask) activity,
                        (DlsWebParams.GroupManualData) data, dialog, which);
                return;
            case 2:
                TestExecutionActivity.lambda$onCreate$1((TestExecutionActivity) activity, (Test) data, dialog, which);
                return;
            case 3:
                ZadatakFragment.lambda$requestConnectAnswer$1((TextView) activity, (ConnectTestItem) data, dialog, which);
                return;
            default:
                // Here the fields swap roles: activity must hold the Course and data the fragment,
                // the reverse of every other case.
                ActiveCoursesFragment.lambda$CopyActiveCoursesOnLongItemClickListener$0((Course) activity, (ActiveCoursesFragment) data, dialog, which);
        }
    }
}
