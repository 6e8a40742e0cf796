/*
 * Routes a click to one of two static CoursesAdapter messages about an extension being
 * unavailable. Each gets the context captured at construction and the clicked view.
 */
package com.selmetec.dls.ui.courselist;

import android.content.Context;
import android.view.View;

public final class CoursesAdapterClickListener implements View.OnClickListener {
    // Selects the handler: 0 shows the notice, any other value the toast.
    public final int kind;
    public final Context context;

    public CoursesAdapterClickListener(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Any nonzero kind, such as 1 or -1, shows the toast.
        if (this.kind != 0) {
            CoursesAdapter.showExtensionUnavailableToast(this.context, view);
        } else {
            CoursesAdapter.showExtensionUnavailableNotice(this.context, view);
        }
    }
}
