/*
 * Routes a click on a course row to one of two static CoursesAdapter handlers. It passes along the
 * course bound at construction and the clicked view.
 */
package com.selmetec.dls.ui.courselist;

import android.view.View;

import com.selmetec.dls.data.Course;

public final class CourseClickListener implements View.OnClickListener {
    // Selects the handler: 0 extends the course, any other value requests the certificate.
    public final int kind;
    public final Course course;

    public CourseClickListener(Course course, int kind) {
        this.kind = kind;
        this.course = course;
    }

    @Override
    public final void onClick(View view) {
        // Any nonzero kind, not only 1, takes the certificate path.
        if (this.kind != 0) {
            CoursesAdapter.onRequestCertificateClick(this.course, view);
        } else {
            CoursesAdapter.onExtendClick(this.course, view);
        }
    }
}
