/*
 * Forwards a click to one of the school fragment's static handlers, passing along the fragment and
 * the clicked view. Kind 0 goes to the delete handler and every other kind goes to the menu
 * handler, so any unknown kind value opens the menu path.
 */
package com.selmetec.dls.ui.personalrecord;

import android.view.View;

public final class SchoolFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final PersonalRecordSchoolFragment fragment;

    public SchoolFragmentClickListener(PersonalRecordSchoolFragment personalRecordSchoolFragment, int kind) {
        this.kind = kind;
        this.fragment = personalRecordSchoolFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        PersonalRecordSchoolFragment personalRecordSchoolFragment = this.fragment;
        switch (kind) {
            case 0:
                PersonalRecordSchoolFragment.handleDeleteClick(personalRecordSchoolFragment, view);
                return;
            default:
                PersonalRecordSchoolFragment.handleMenuClick(personalRecordSchoolFragment, view);
                return;
        }
    }
}
