/*
 * Routes item clicks from two lists in the timetable fragment to static handlers on
 * TimetableFragment, picking the handler by an integer fixed at construction so that one listener
 * class serves both lists.
 */
package com.selmetec.dls.features.timetable;

import android.view.View;
import android.widget.AdapterView;

public final class TimetableFragmentClickListener implements AdapterView.OnItemClickListener {
    public final int selector;
    public final TimetableFragment fragment;

    /**
     * The fragment is passed unchanged as the first argument to either handler, so the handlers
     * act on that instance.
     */
    public TimetableFragmentClickListener(TimetableFragment timetableFragment, int n) {
        this.selector = n;
        this.fragment = timetableFragment;
    }

    // Selector 0 dispatches to the day list handler, any other value to the popup list handler
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        switch (this.selector) {
            case 0:
                TimetableFragment.onDayItemClick(this.fragment, adapterView, view, n, l);
                return;
            default:
                TimetableFragment.onPopupItemClick(this.fragment, adapterView, view, n, l);
                return;
        }
    }
}
