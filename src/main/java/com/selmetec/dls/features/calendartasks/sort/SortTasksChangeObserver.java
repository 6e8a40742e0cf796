/*
 * A single LiveData observer class serves two screens and picks its handler by kind. Kind 0
 * forwards a CalendarTasksState to the sort fragment along with its adapter, and any other kind
 * forwards an OptionalSelection to the optional courses activity along with a view.
 */
package com.selmetec.dls.features.calendartasks.sort;

import android.view.View;

import androidx.lifecycle.Observer;

import com.selmetec.dls.features.calendartasks.CalendarTasksState;
import com.selmetec.dls.features.optionalcoursesselection.OptionalCoursesSelectionActivity;
import com.selmetec.dls.features.optionalcoursesselection.OptionalSelection;

public final class SortTasksChangeObserver implements Observer {
    public final int kind;
    /**
     * onChanged casts target and extra according to kind, so they must match the types that kind
     * expects or a ClassCastException is thrown.
     */
    public final Object target, extra;

    public SortTasksChangeObserver(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onChanged(final Object value) {
        switch (kind) {
            case 0:
                SortCalendarTasksFragment.onCalendarTasksChanged((SortCalendarTasksFragment) target, (SortCalendarTaskAdapter) extra, (CalendarTasksState) value);
                break;
            default:
                OptionalCoursesSelectionActivity.onSelectionSaved((OptionalCoursesSelectionActivity) target, (View) extra, (OptionalSelection) value);
                break;
        }
    }
}
