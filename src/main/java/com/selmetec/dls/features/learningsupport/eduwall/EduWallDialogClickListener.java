/*
 * Routes a dialog button click to one of several activity handlers, chosen by an integer mode
 * fixed at construction. Modes 0 and 1 treat the activity as an EduWallThreadListActivity and the
 * payload as an EduWallPost. Every other mode treats them as an EduWallPostComposeActivity and an
 * int array.
 */
package com.selmetec.dls.features.learningsupport.eduwall;

import android.content.DialogInterface;

import com.selmetec.dls.data.EduWallPost;
import com.selmetec.dls.ui.BaseActivity;

import java.io.Serializable;

public final class EduWallDialogClickListener
implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final int mode;
    public final Serializable payload;

    /**
     * onClick casts activity and payload without checks, so a pair that does not fit the mode
     * throws ClassCastException when the dialog is clicked.
     */
    public EduWallDialogClickListener(BaseActivity baseActivity, Serializable serializable, int n) {
        this.mode = n;
        this.activity = baseActivity;
        this.payload = serializable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // The mode selects which activity handler receives the click.
        switch (this.mode) {
            default: {
                EduWallPostComposeActivity.dispatchAttachmentMenuSelected((EduWallPostComposeActivity)this.activity, (int[])this.payload, dialogInterface, n);
                break;
            }
            case 1: {
                ((EduWallThreadListActivity)this.activity).confirmDelete((EduWallPost)this.payload, dialogInterface, n);
                break;
            }
            case 0: {
                ((EduWallThreadListActivity)this.activity).dispatchAttachmentChoice((EduWallPost)this.payload, dialogInterface, n);
            }
        }
    }
}
