/*
 * Routes a click inside the extend-course dialog to one of two handlers. One is the extend action
 * held by ExtendCourseDialog$onCreateDialog$3, the other the dialog's own dismiss handler. Each is
 * passed the bound dialog and the clicked view.
 */
package com.selmetec.dls.ui.courselist;

import android.view.View;

public final class ExtendCourseDialogClickListener implements View.OnClickListener {
    // Selects the handler: 0 runs the extend action, any other value dismisses.
    public final int kind;
    public final ExtendCourseDialog dialog;

    public ExtendCourseDialogClickListener(ExtendCourseDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            ExtendCourseDialog.dismissOnClick(this.dialog, view);
        } else {
            ExtendCourseDialog$onCreateDialog$3.onExtendClick(this.dialog, view);
        }
    }
}
