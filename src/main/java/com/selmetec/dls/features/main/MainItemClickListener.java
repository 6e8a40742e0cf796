/*
 * Sends a click to MainItemsAdapter's item handler when type is 0, treating target as a MainItem.
 * Any other type goes to MainActivity's header handler, treating target as a MainActivity. A
 * target of the wrong class fails with ClassCastException on click.
 */
package com.selmetec.dls.features.main;

import android.view.View;

public final class MainItemClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MainItemsAdapter.MainItemHolder.onItemClick((MainItem) this.target, view);
                return;
            default:
                MainActivity.onHeaderClick((MainActivity) this.target, view);
                return;
        }
    }

    public MainItemClickListener(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }
}
