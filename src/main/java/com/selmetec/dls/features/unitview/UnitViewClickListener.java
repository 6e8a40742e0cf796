/*
 * Routes clicks from several views in the unit screen through one listener class. The kind code
 * chosen at construction selects which static UnitViewActivity handler gets the activity and the
 * clicked view.
 */
package com.selmetec.dls.features.unitview;

import android.view.View;

public final class UnitViewClickListener implements View.OnClickListener {
    public final UnitViewActivity activity;
    public final int kind;

    public UnitViewClickListener(UnitViewActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 0 to 3 map to expand sheet, collapse sheet, open drawer and previous unit. Any
        // other value, including 4, a negative number or a typo, falls through to next unit.
        switch (this.kind) {
            case 0:
                UnitViewActivity.onExpandSheetClick(this.activity, view);
                return;
            case 1:
                UnitViewActivity.onCollapseSheetClick(this.activity, view);
                return;
            case 2:
                UnitViewActivity.onOpenDrawerClick(this.activity, view);
                return;
            case 3:
                UnitViewActivity.onPreviousUnitClick(this.activity, view);
                return;
            default:
                UnitViewActivity.onNextUnitClick(this.activity, view);
                return;
        }
    }
}
