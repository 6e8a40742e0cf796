/*
 * Routes clicks in the date-and-notes dialog to one of two static DateAndNotesDialog methods,
 * passing the shared binding and the clicked view. Kind 0 shows the date picker, and every other
 * kind value hides it.
 */
package com.selmetec.dls.features.userservices.learning_diary;

import android.view.View;

import com.selmetec.dls.databinding.DialogDateAndNotesBinding;

public final class DateAndNotesClickListener implements View.OnClickListener {
    public final DialogDateAndNotesBinding binding;
    public final int kind;

    public DateAndNotesClickListener(DialogDateAndNotesBinding binding, int kind) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                DateAndNotesDialog.showDatePicker(binding, view);
                break;
            default:
                DateAndNotesDialog.hideDatePicker(binding, view);
        }
    }
}
