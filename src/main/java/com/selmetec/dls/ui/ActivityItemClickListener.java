/*
 * Routes list-item clicks from three different screens through one listener class, chosen by an
 * integer kind set at construction. Each click is cast to the matching activity type and handed to
 * that activity's static dispatch method, which calls its private item-click handler.
 */
package com.selmetec.dls.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * The kind and activity must match: kind 0 needs a FileBrowserActivity, 1 a
 * LiveClassSessionsActivity, and any other value a TeacherSelectionActivity. Otherwise the cast in
 * onItemClick throws ClassCastException.
 */
public final class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    public final Activity activity;
    public final int kind;

    public ActivityItemClickListener(final Activity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        switch (this.kind) {
            case 0:
                FileBrowserActivity.dispatchFileItemClick((FileBrowserActivity) activity,parent,view, position, id);
                break;
            case 1:
                LiveClassSessionsActivity.dispatchLiveClassItemClick(
                        (LiveClassSessionsActivity) activity, parent, view, position, id
                );
                break;
            // Every kind other than 0 or 1 lands here, so TeacherSelectionActivity's kind 2
            // reaches this branch.
            default:
                TeacherSelectionActivity.dispatchTeacherItemClick(
                        (TeacherSelectionActivity) activity, parent, view, position, id
                );
        }
    }
}
