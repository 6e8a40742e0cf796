package com.selmetec.dls.features.certification;

import androidx.lifecycle.Observer;

/**
 * Kind 0 expects CourseCertification values and any other kind expects CourseCertResponse. A value
 * of the wrong type fails its cast when it is dispatched.
 */
public final class CourseCertChangeObserver implements Observer {
    public final int kind;
    public final RequestCourseCertActivity activity;

    public CourseCertChangeObserver(RequestCourseCertActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object given0) {
        switch (kind) {
            case 0:
                RequestCourseCertActivity.showCertification(activity, (CourseCertification) given0);
                break;
            default:
                RequestCourseCertActivity.showCertResponse(activity, (CourseCertResponse) given0);
                break;
        }
    }
}
