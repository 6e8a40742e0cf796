/*
 * Routes a click to one of three static handlers chosen by kind: 0 and 1 go to the delete dialog's
 * positive and negative handlers. Any other kind treats the target as a program certification for
 * the school fragment.
 */
package com.selmetec.dls.ui.personalrecord;

import android.view.View;

import com.selmetec.dls.features.certification.ProgramCertification;

public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * obj must have the type that onClick casts to for this kind, or the click throws a
     * ClassCastException.
     */
    public MultiClickListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }


    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DeleteDialog.handlePositiveClick((DeleteDialog) this.target, view);
                return;
            case 1:
                DeleteDialog.handleNegativeClick((DeleteDialog) this.target, view);
                return;
            default:
                PersonalRecordSchoolFragment.handleProgramCertClick((ProgramCertification) this.target, view);
                return;
        }
    }
}
