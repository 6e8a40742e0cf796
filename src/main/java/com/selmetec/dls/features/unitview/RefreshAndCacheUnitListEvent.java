/*
 * Wraps one Unit in a public, non-final field so it can be passed around as an event object.
 */
package com.selmetec.dls.features.unitview;

import com.selmetec.dls.data.Unit;

public class RefreshAndCacheUnitListEvent {
    public Unit unit;

    public RefreshAndCacheUnitListEvent(Unit unit) {
        this.unit = unit;
    }
}
