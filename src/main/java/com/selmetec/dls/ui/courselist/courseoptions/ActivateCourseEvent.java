/*
 * Wraps a single course as an event payload that can be replaced after creation. Both the
 * constructor and setCourse reject null, so the getter always returns a course.
 */
package com.selmetec.dls.ui.courselist.courseoptions;

import kotlin.jvm.internal.Intrinsics;

import com.selmetec.dls.data.Course;

public final class ActivateCourseEvent {
    private Course course;

    public ActivateCourseEvent(Course course) {
        Intrinsics.checkNotNullParameter(course, "course");
        this.course = course;
    }

    public final Course getCourse() {
        return this.course;
    }

    public final void setCourse(Course course) {
        Intrinsics.checkNotNullParameter(course, "<set-?>");
        this.course = course;
    }
}
