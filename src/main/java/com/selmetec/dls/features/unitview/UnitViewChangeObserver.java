/*
 * A single Observer class serves two LiveData streams for UnitViewActivity. The kind code, fixed
 * at construction, decides how the untyped value is cast and which static callback on the activity
 * receives it.
 */
package com.selmetec.dls.features.unitview;

import androidx.lifecycle.Observer;

import com.selmetec.dls.data.Unit;
import com.selmetec.dls.web.DlsWebParams;

public final class UnitViewChangeObserver implements Observer {
    public final UnitViewActivity activity;
    public final int kind;

    public UnitViewChangeObserver(UnitViewActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.kind) {
            // Kind 0 expects MessageData and any other kind expects a Unit. Attaching an observer
            // to a stream that does not match its kind fails with a ClassCastException.
            case 0:
                UnitViewActivity.onMessageDataLoaded(this.activity, (DlsWebParams.MessageData) value);
                return;
            default:
                UnitViewActivity.onUnitContentLoaded(this.activity, (Unit) value);
                return;
        }
    }
}
