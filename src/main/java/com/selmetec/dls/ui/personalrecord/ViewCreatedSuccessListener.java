/*
 * Adapts a Tasks success callback: the result is passed, along with the stored target cast to l_2,
 * to the static invokeCallback helper.
 */
package com.selmetec.dls.ui.personalrecord;

import com.google.android.gms.tasks.OnSuccessListener;

import gc.l_2;

public final class ViewCreatedSuccessListener implements OnSuccessListener {
    public final Object target;

    public ViewCreatedSuccessListener(Object obj) {
        this.target = obj;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        PersonalRecordSchoolFragment$onViewCreated$2.invokeCallback((l_2) this.target, obj);
    }
}
