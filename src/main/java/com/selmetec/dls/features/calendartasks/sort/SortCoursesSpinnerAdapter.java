/*
 * Array adapter that shows SortCourse values in a spinner, using the platform's simple spinner
 * layouts for the closed item and for the dropdown rows.
 */
package com.selmetec.dls.features.calendartasks.sort;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class SortCoursesSpinnerAdapter extends ArrayAdapter<SortCourse> {

    public SortCoursesSpinnerAdapter(Context context, SortCourse[] sortCourses) {
        super(context, android.R.layout.simple_spinner_item, sortCourses);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(sortCourses, "sortCourses");

        // Dropdown rows use a separate layout from the selected item.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

}
