/*
 * LiveData observer for RequestCourseCertActivity whose kind selects the callback: kind 0 passes
 * the value as a CourseCertification to showCertification, and any other kind passes it as a
 * CourseCertResponse to showCertResponse.
 */
package com.selmetec.dls.features.certification;

import androidx.lifecycle.Observer;

public final class CourseCertChangeObserver implements Observer {
    public final int kind;
    public final RequestCourseCertActivity activity;

    public CourseCertChangeObserver(RequestCourseCertActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object value) {
        switch (kind) {
            case 0:
                RequestCourseCertActivity.showCertification(activity, (CourseCertification) value);
                break;
            default:
                RequestCourseCertActivity.showCertResponse(activity, (CourseCertResponse) value);
                break;
        }
    }
}
