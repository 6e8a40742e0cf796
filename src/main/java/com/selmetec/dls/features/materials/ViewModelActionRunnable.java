/*
 * Runnable that calls one of two static MaterialCategoriesViewModel actions with the stored model
 * and text, chosen by kind: 0 selects runFileDownload, and any other value selects
 * runMaterialForCourse.
 */
package com.selmetec.dls.features.materials;

public final class ViewModelActionRunnable implements Runnable {
    public final int kind;
    public final MaterialCategoriesViewModel model;
    public final String text;

    public ViewModelActionRunnable(final MaterialCategoriesViewModel model, final String text,
                                   final int kind) {
        super();
        this.kind = kind;
        this.model = model;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MaterialCategoriesViewModel.runFileDownload(model, text);
                return;

            default:
                MaterialCategoriesViewModel.runMaterialForCourse(model, text);
                return;
        }
    }
}
