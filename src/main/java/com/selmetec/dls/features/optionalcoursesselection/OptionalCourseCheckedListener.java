/*
 * Forwards a checked-state change to one of two static handlers, chosen by an integer code fixed
 * at construction, so one class can serve both optional course rows and radio test items. Parent
 * and item are stored as Object and cast only when the event fires.
 */
package com.selmetec.dls.features.optionalcoursesselection;

import android.widget.CompoundButton;

import com.selmetec.dls.data.RadioTestItem;
import com.selmetec.dls.ui.ZadatakFragment;

public final class OptionalCourseCheckedListener implements CompoundButton.OnCheckedChangeListener {
    // 0 dispatches to the course holder, anything else to the fragment.
    public final int type;
    public final Object parent;
    public final Object item;

    public OptionalCourseCheckedListener(int type, Object parent, Object item) {
        this.type = type;
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean check) {
        int type = this.type;
        Object item = this.item;
        Object parentObj = this.parent;

        // The code, parent and item must agree: code 0 needs a CourseHolder and
        // SelectionOptionalCourse, and any other code needs a ZadatakFragment and RadioTestItem. A
        // mismatched pair throws ClassCastException when the box is toggled, not when the listener
        // is built.
        switch (type) {
            case 0: {
                OptionalCoursesSelectionAdapter.CourseHolder.onCheckedChanged(
                        (OptionalCoursesSelectionAdapter.CourseHolder) parentObj,
                        (SelectionOptionalCourse) item,
                        compoundButton,
                        check);
                break;
            }
            default: {
                ZadatakFragment.onRadioCheckedChanged(
                        (ZadatakFragment) parentObj,
                        (RadioTestItem) item,
                        compoundButton,
                        check);
                break;
            }
        }
    }
}
