/*
 * Routes a click on one of a ChooseFileDialog's options to the dialog method picked by the action
 * index given at construction: 0 goes to onCameraClick, 1 to onGalleryClick, and any other value
 * to onFileManagerClick.
 */
package com.selmetec.dls.features.homework;

import android.view.View;

public final class ChooseFileClickListener implements View.OnClickListener {
    public final int action;
    public final ChooseFileDialog dialog;

    public ChooseFileClickListener(ChooseFileDialog chooseFileDialog, int i) {
        this.action = i;
        this.dialog = chooseFileDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.dialog.onCameraClick(view);
                return;
            case 1:
                this.dialog.onGalleryClick(view);
                return;
            default:
                this.dialog.onFileManagerClick(view);
                return;
        }
    }
}
