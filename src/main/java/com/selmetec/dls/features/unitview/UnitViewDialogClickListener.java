/*
 * Handles item taps in chooser dialogs by passing the activity, the shared list and the tapped
 * index to a static UnitViewActivity handler. The kind code picks that handler.
 */
package com.selmetec.dls.features.unitview;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public final class UnitViewDialogClickListener implements DialogInterface.OnClickListener {
    public final UnitViewActivity activity;
    public final int kind;
    public final List list;

    public UnitViewDialogClickListener(UnitViewActivity activity, ArrayList arrayList, int i) {
        this.kind = i;
        this.activity = activity;
        // The list reference given to the constructor is stored as is, so the handler sees any
        // later changes made to it.
        this.list = arrayList;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Kind 0 goes to the video chooser and kind 1 to the PDF chooser. Every other value goes
        // to the task chooser, and each handler gets the dialog and the index i of the chosen row.
        switch (this.kind) {
            case 0:
                UnitViewActivity.onVideoChooserClick(this.activity, this.list, dialogInterface, i);
                return;
            case 1:
                UnitViewActivity.onPdfChooserClick(this.activity, this.list, dialogInterface, i);
                return;
            default:
                UnitViewActivity.onTaskChooserClick(this.activity, this.list, dialogInterface, i);
                return;
        }
    }
}
